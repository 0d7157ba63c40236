package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.MathUtil;

/**
 * 베타 분포 함수 객체를 생성한다.
 *
 */
public class BetaDistFunc extends DistFunc {
  public static final String RCS_ID = "$Header: BetaDistFunc.java 115.0 2005/08/26 17:19:47 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mAlpha, mBeta;
  protected double mA, mB;

  /**
   * The two-argument form uses the bounds 0 and 1.
   */
  public BetaDistFunc(double a, double b) {
    this(a, b, 0.0, 1.0);
  }

  public BetaDistFunc(double a, double b, double aa, double bb) {
    mAlpha = a;
    mBeta  = b;
    mA     = aa;
    mB     = bb;
  }

  public double probability(double x) {
    // x is shifted by the lower bound and scaled by the width; with the default bounds 0 and 1 it
    // is unchanged.
    x = (x - mA) / (mB - mA);
    return Math.exp(-MathUtil.evalLogBeta(mAlpha, mBeta)
            + (mAlpha - 1.0) * Math.log(x)
            + (mBeta - 1.0) * Math.log(1.0 - x)) / (mB - mA);

  }

  public double cumulative(double x) {
    return MathUtil.evalIncompleteBeta((x - mA) / (mB - mA), mAlpha, mBeta);
  }

  public double inverse(double p) {
    // The ends are returned directly; otherwise the root is searched within the bounds, starting
    // from their middle.
    if (p == 0) return mA;
    if (p == 1) return mB;
    return evalRoot(p, (mA + mB) / 2.0, mA, mB);
  }
}
