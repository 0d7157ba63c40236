/*
 * Solves for the per-period rate of an annuity: the base-class search drives testRate, the
 * combined balance of present value, payments and future value after mNper periods, to zero.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

public class RateFunc extends IteratingFunc
{
  public static final String RCS_ID = "$Header: RateFunc.java 115.0 2005/08/26 17:20:37 bokim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  protected double mNper;
  protected double mPmt;
  protected double mPv;
  protected double mFv;
  protected double mType;

  public RateFunc(double mNper, double mPmt, double mPv, double mFv, double mType, double initial)
  {
    super(initial);
    this.mNper = mNper;
    this.mPmt = mPmt;
    this.mPv = mPv;
    this.mFv = mFv;
    this.mType = mType;
  }

  final protected void calculate()
  {
    mUResult = 0.0D;
    mDResult = 0.0D;
    mResult = 0.0D;
    // The midpoint is recomputed here because the base class moves the ends without updating it.
    mGuess = (mDGuess + mUGuess) / 2.0D;
    mDResult = testRate(mDGuess);
    mResult = testRate(mGuess);
    mUResult = testRate(mUGuess);
  }

  private final double testRate(double x)
  {
    // Near zero the factor ((1+x)^n - 1)/x tends to n, so the limit pmt*n + pv + fv avoids
    // dividing by zero.
    if (Math.abs(x) < 1.0E-12D)
    {
      return (mPmt * mNper + mPv + mFv);
    }
    return (mPv * Math.pow(1.0D + x, mNper) + mPmt * (1.0D + x * mType) * ((Math.pow(1.0D + x, mNper) - 1.0D) / x) + mFv);
  }
}
