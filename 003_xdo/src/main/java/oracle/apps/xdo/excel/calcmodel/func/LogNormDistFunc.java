package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

public class LogNormDistFunc extends NormDistFunc
{
  public static final String RCS_ID = "$Header: LogNormDistFunc.java 115.0 2005/08/26 17:20:28 bokim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  // constructor
  public LogNormDistFunc()
  {
    this( 0.0 , 1.0 );
  }

  // constructor
  public LogNormDistFunc( double mean,double stdev )
  {
    super( mean , stdev );
  }

  public double probability( double x )
  {
    // This is the log-normal density: the normal density at ln x, divided by x for the change of
    // variable. x must be positive.
    return super.probability( Math.log(x) ) / x;
  }

  public double cumulative( double x )
  {
    // P(X <= x) equals the normal cumulative at ln x.
    return super.cumulative( Math.log(x) );
  }

  public double inverse( double p )
  {
    // Only the fixed answers of the normal inverse are on the normal scale; the search already
    // runs on this class's log-normal cumulative.
    if (p == 0.0D || p == 0.5D)
      return Math.exp( super.inverse(p) );
    return super.inverse(p);
  }
}
