/*
 * Gives the chi-square distribution as a gamma distribution with shape freedom/2. The density
 * halves the gamma density taken at x/2, and the cumulative value is the incomplete gamma at
 * (freedom/2, x/2).
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.MathUtil;

/**
 * 카이분포 함수 객체를 생성한다.
 * 감마 분포에서 구현된 로직을 활용한다.
 *
 */
public class ChiDistFunc extends GammaDistFunc {
  public static final String RCS_ID = "$Header: ChiDistFunc.java 115.0 2005/08/26 17:19:56 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mFreedom;

  public ChiDistFunc(double freedom) {
    super(freedom * 0.5);
    mFreedom = freedom;
  }

  public double probability(double x) {
    return 0.5 * super.probability(x * 0.5);
  }

  public double cumulative(double x) {
    return MathUtil.evalIncompleteGamma(mFreedom / 2.0, x / 2.0);
  }

  public double inverse(double p) {
    if (p == 0) return Double.MAX_VALUE;
    // Here p counts from the upper tail, so p = 0 returns the largest double and p = 1 becomes a
    // gamma inverse of 0, which returns 0. The gamma search calls back into this class's
    // probability and cumulative.
    return super.inverse(1 - p);
  }
}
