/*
 * Models a normal distribution with a given mean and standard deviation: density and cumulative
 * values come from MathUtil.evalNormDist, and inverse answers edge probabilities directly before
 * handing the rest to the inherited evalRoot.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.MathUtil;

/**
 * 正規分布
 */
public class NormDistFunc extends DistFunc
{
  public static final String RCS_ID = "$Header: NormDistFunc.java 115.0 2005/08/26 17:20:33 bokim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mMean;
  protected double mStdev;

  public NormDistFunc(double mean , double stdev)
  {
    mMean = mean;
    mStdev = stdev;
  }

  // 分布密度関数
  // f(x) = (1.0 / (sqrt(2 * PI) * s)) * exp(-1.0 * pow(x - m, 2.0) / (2.0 * pow(s, 2.0)))
  public double probability( double x )
  {
    return MathUtil.evalNormDist( x , mMean , mStdev , false );
  }

  // 累積分布関数
  public double cumulative(double x)
  {
    return MathUtil.evalNormDist( x , mMean , mStdev , true );
  }

  // 逆分布関数
  public double inverse( double p )
  {
    // Probabilities 0 and 1 map to the most negative and largest finite doubles, and 0.5 returns
    // the mean because half of a normal distribution lies below it.
    if (p == 0.0D)
      return (-1.7976931348623157E+308D);
    if (p == 1.0D)
      return Double.MAX_VALUE;
    if (p == 0.5D)
      return mMean;

    double mean = mMean;
    double stdev = mStdev;
    double stdMean = 0.0;
    double stdStdev = 1.0;

    // The fields are saved and restored around evalRoot, and the result comes back unchanged,
    // since multiplying by sqrt(1) and adding 0 leave it as is.
    double value = evalRoot( p , 0.1D , -100.0D , 100.0D );
    mMean = mean;
    mStdev = stdev;
    return value * Math.sqrt(stdStdev) + stdMean;
  }
}
