/*
 * Evaluates the net present value of a cash-flow series at three rates: the midpoint of the lower
 * and upper guesses, and each guess itself. The results go into the inherited result fields.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 내부 수익률을 구하기 위한 계산 객체
 *
 */
public class IRRFunc extends IteratingFunc {
  public static final String RCS_ID = "$Header: IRRFunc.java 115.0 2005/08/26 17:20:15 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double[] mValues;

  public IRRFunc(double[] values, double guess) {
    super(guess);
    mValues = values;
  }

  protected final void calculate() {
    double x0, x1, x2;
    x0 = 1.0;
    x1 = 1.0;
    x2 = 1.0;
    mUResult = 0.0;
    mDResult = 0.0;
    mResult  = 0.0;

    mGuess  = (mDGuess + mUGuess) / 2.0;

    // Each flow is weighted by the discount factor for its period, and the factor is then divided
    // by (1 + rate). For example, {-100, 110} at 0.1 gives -100 + 110/1.1 = 0.
    for(int i=0; i<mValues.length;i++) {
      mResult  += mValues[i] * x0;
      mDResult += mValues[i] * x1;
      mUResult += mValues[i] * x2;
      x0 /= (1.0 + mGuess);
      x1 /= (1.0 + mDGuess);
      x2 /= (1.0 + mUGuess);
    }
  }
}
