/*
 * Searches for the variable value at which a subclass's residual reaches zero. The subclass's
 * calculate() must fill mDResult, mResult and mUResult for the bracket ends and midpoint.
 * calcDoubleValue then either shifts the bracket when both ends share a sign, or halves it toward
 * the sign change. It recurses until the midpoint residual is under 1.0E-12 or MAX_ITERATION steps
 * pass.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

public abstract class IteratingFunc
{
  public static final String  RCS_ID = "$Header: IteratingFunc.java 115.0 2005/08/26 17:20:24 bokim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  // 収束しない場合の最大ループ回数
  public static final int MAX_ITERATION = 50;

  protected double mDGuess;
  protected double mGuess;
  protected double mUGuess;

  protected double mDResult = Double.NEGATIVE_INFINITY;
  protected double mResult;
  protected double mUResult = Double.POSITIVE_INFINITY;

  // 0.1
  public IteratingFunc()
  {
    this(0.1D);
  }

  // initial が 0.1 の場合、以下の値で初期化される。
  // 0.05 , 0.15
  public IteratingFunc(double initial2)
  {
    // For 0.1 the ends are 0.05 and 0.15, and for -0.2 they are -0.3 and -0.1, so the lower end
    // stays first; zero gives 0 for both.
    this( (initial2 > 0 ? initial2*0.5 : initial2*1.5 ), (initial2 > 0 ? initial2*1.5 : initial2*0.5 ) );
  }

  /**
  * mDGuess < mUGuess
  */
  public IteratingFunc(double mDGuess , double mUGuess)
  {
    this.mDGuess = mDGuess;
    this.mUGuess = mUGuess;
    mGuess = (mDGuess + mUGuess) / 2;
  }

  /**
   * 算出のエントリポイント
   * このクラスの目的は「変数の値」の計算。
  */
  public double calcDoubleValue()
  {
    return calcDoubleValue(0);
  }

  protected double calcDoubleValue(int count)
  {
    // 数式の左辺の値と、すべての変数の値から算出される右辺の値の差分
    calculate();
    if (Math.abs(mResult) < 1.0E-12D)
    {
      return mGuess;
    }
    if (count >= MAX_ITERATION)
    {
      return mGuess;
    }

    // 最初の処理
    if (mDResult*mUResult > 0.0D)
    {
      // 解を挟めていないので、探索範囲をずらす
      double mGuess2 = Math.abs(mUGuess - mDGuess);
      // The end with the smaller residual is taken as nearer the root, so the window slides that
      // way by its own width.
      if (Math.abs(mDResult) < Math.abs(mUResult))
      {
        mUGuess = mDGuess;
        mDGuess -= ((mDGuess > 0.0D) ? mGuess2 : -mGuess2);
      }
      else
      {
        mDGuess = mUGuess;
        mUGuess -= ((mUGuess > 0.0D) ? mGuess2 : -mGuess2);
      }
      return calcDoubleValue(count + 1);
    }
    if (mDResult*mResult<0.0D)
    {
      mUGuess = mGuess;
    }
    else
    {
      mDGuess = mGuess;
    }
    return calcDoubleValue(count + 1);
  }

  protected abstract void calculate();
}
