/*
 * Integrates the function given by eval between the two bounds. It splits at 0 when the bounds
 * have opposite signs, and otherwise bisects each piece until the midpoint lies close enough to
 * the chord between the ends.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 적분 객체의 기본 함수를 제공한다.
 *
 */
public abstract class IntegralFunc {
  public static final String RCS_ID = "$Header: IntegralFunc.java 115.0 2005/08/26 17:20:20 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  public static final double SMALLEST_VALUE = 0.00001;

  protected double mX1;
  protected double mX2;
  protected double mEpsilon;

  public IntegralFunc(double x1, double x2) {
    // The default tolerance is 1e-5 times the bound with the larger magnitude, for example 1e-4
    // for the bounds 2 and -10. A zero result is replaced by SMALLEST_VALUE in the other
    // constructor.
    this(x1, x2, Math.abs(SMALLEST_VALUE *
      (Math.abs(x1) > Math.abs(x2) ? x1 : x2)));
  }

  public IntegralFunc(double a, double b, double epsilon) {
    this.mX1 = a;
    this.mX2 = b;

    if (epsilon != 0)
      this.mEpsilon = epsilon;
    else
      this.mEpsilon = SMALLEST_VALUE;
  }

  protected abstract double eval(double x);

  public double calcDoubleValue() {
    if (mX1 * mX2 >= 0)
      return calcDoubleValue(mX1, mX2, eval(mX1), eval(mX2));
    else {
      double fZero = eval(0);
      return calcDoubleValue(mX1, 0, eval(mX1), fZero) +
             calcDoubleValue(0, mX2, fZero, eval(mX2));
    }
  }

  protected double calcDoubleValue(double x1, double x2,
                        double y1, double y2) {
    double x0 = (x1+x2)/2.0;
    double y0 = eval(x0);
    // y0 + y0 - y1 - y2 is twice the midpoint's distance from the chord, and the interval is
    // halved while this exceeds mEpsilon.
    if (Math.abs(y0 + y0 - y1 - y2) > mEpsilon)
      return calcDoubleValue(x1, x0, y1, y0) +
             calcDoubleValue(x0, x2, y0, y2);
    else {
      double h  = (x2 - x1) / 4.0;
      // s4 applies Simpson's rule over the whole piece, and s3 applies it over two halves using
      // the quarter points. s3 + (s3 - s4)/15 combines the two, and the absolute value of each
      // piece is returned.
      double s4 = h * (y1 + 4 * y0 + y2) / 1.5;
      double s3 = h * (y1 + 4*(eval(x0-h)+eval(x0+h)) + 2*y0 + y2) / 3.0;
      return Math.abs(s3 + (s3 - s4) / 15.0);
    }
  }
}
