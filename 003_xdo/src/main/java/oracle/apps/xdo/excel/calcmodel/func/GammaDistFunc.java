/*
 * Models the gamma distribution with shape and scale; the scale defaults to 1. Density and
 * cumulative values both come from MathUtil.evalGammaDist.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.MathUtil;

/**
 * 감마 분포 객체를 생성한다.
 *
 */
public class GammaDistFunc extends DistFunc {
  public static final String RCS_ID = "$Header: GammaDistFunc.java 115.0 2005/08/26 17:20:10 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mAlpha;
  protected double mBeta;

  public GammaDistFunc(double alpha) {
    this(alpha, 1);
  }

  public GammaDistFunc(double alpha, double beta) {
    mAlpha = alpha;
    mBeta  = beta;
  }

  public double probability(double x) {
    return MathUtil.evalGammaDist(x, mAlpha, mBeta, false);
  }

  public double cumulative(double x) {
    return MathUtil.evalGammaDist(x, mAlpha, mBeta, true);
  }

  public double inverse(double p) {
    if (p == 0) return 0;
    if (p == 1) return Double.MAX_VALUE;
    // Probabilities 0 and 1 return 0 and the largest double. Any other p is searched from mAlpha
    // over [0, largest double].
    return evalRoot(p, mAlpha, 0, Double.MAX_VALUE);
  }
}
