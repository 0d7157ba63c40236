/*
 * Gives the F distribution by mapping x to beta(p/2, q/2) through px/(q+px). The density adds the
 * change-of-variable factor y²·p/q.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * F 분포 객체를 생성한다.
 * 베타분포 객체를 활용한 로직을 구현한다.
 *
 */
public class FDistFunc extends BetaDistFunc {
  public static final String RCS_ID = "$Header: FDistFunc.java 115.0 2005/08/26 17:20:06 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mP, mQ;

  public FDistFunc(double p, double q) {
    super(p / 2.0, q / 2.0);
    mP = p;
    mQ = q;
  }

  public double probability(double x) {
    double y = mQ / (mQ + mP * x);
    return super.probability(1.0 - y) * y * y * mP / mQ;
  }

  public double cumulative(double x) {
    return super.cumulative(mP * x / (mQ + mP * x));
  }

  public double inverse(double p) {
    if (p == 0) return 0;
    if (p == 1) return Double.MAX_VALUE;

    // A separate BetaDistFunc is searched so that the root search uses the plain beta functions
    // rather than this class's overrides. Solving b = px/(q+px) for x with y = 1 - b gives (q/y -
    // q)/p.
    double y = 1.0 - new BetaDistFunc(mP / 2.0, mQ / 2.0).inverse(p);
    if (y < 2.23e-308) return Double.MAX_VALUE;
    return (mQ / y - mQ) / mP;
  }
}
