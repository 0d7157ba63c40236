/*
 * Models the binomial distribution for a fixed trial count and success chance. Its density and
 * cumulative values both come from MathUtil.evalBinomDist, with the flag picking between them.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.MathUtil;

/**
 * 이항 분포 함수 객체를 생성한다.
 *
 */
public class BiNomialDistFunc extends DistFunc {
  public static final String RCS_ID = "$Header: BiNomialDistFunc.java 115.0 2005/08/26 17:19:51 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected long mTrial;
  protected double mProbability;

  public BiNomialDistFunc(long trial, double prob) {
    mTrial = trial;
    mProbability = prob;
  }

  public double probability(double k) {
    return MathUtil.evalBinomDist(k, mTrial, mProbability, false);
  }

  public double cumulative(double k) {
    return MathUtil.evalBinomDist(k, mTrial, mProbability, true);
  }

  public double inverse(double p) {
    // The inverse searches between 0 and the trial count, starting from the middle, and the root
    // is floored to a whole count.
    return Math.floor(evalRoot(p, mTrial/2.0, 0, mTrial));
  }
}
