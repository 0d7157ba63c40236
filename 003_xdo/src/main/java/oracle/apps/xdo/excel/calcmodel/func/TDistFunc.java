/*
 * Models Student's t distribution with mFreedom degrees of freedom: the constructor precomputes a
 * log constant, and probability adds the power term to it. cumulative folds a MathUtil.evalTDist
 * result by sign, and inverse negates an inherited evalRoot search.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.MathUtil;

public class TDistFunc extends DistFunc
{
  public static final String RCS_ID = "$Header: TDistFunc.java 115.0 2005/08/26 17:20:41 bokim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mFreedom;
  protected double mLnFreedomProb;

  // constructor
  public TDistFunc(double freedom)
  {
    mFreedom = freedom;
    // Computed once, so each density call needs only one log and one exp.
    mLnFreedomProb = -MathUtil.evalLogBeta( (0.5D)*mFreedom , 0.5D ) - 0.5D*Math.log(mFreedom);
  }

  // 分布密度関数
  public double probability( double x )
  {
    return Math.exp( mLnFreedomProb - ((0.5D)*(mFreedom+1.0D)) * Math.log(1.0D + x*x/mFreedom) );
  }

  // 累積分布関数
  public double cumulative( double x )
  {
    double y = MathUtil.evalTDist( x , mFreedom , 1L );
    // Positive x returns the complement 1 - y, while zero and negative x return y.
    return ( (x > 0.0D) ? (1.0D - y) : y );
  }

  // 逆分布関数
  public double inverse(double p)
  {
    if (p == 0.0D)
      return (-1.7976931348623157E+308D);
    if (p == 1.0D)
      return Double.MAX_VALUE;
    return -evalRoot(p, 0.0D, -8.988465674311579E+307D, 8.988465674311579E+307D);
  }
}
