/*
 * Splits a formula byte array into tokens by creating a FormulaToken at the current offset and
 * advancing by its size(). All tokens share the array, so their edits land in it.
 */
package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 式のトークンを分ける
 */
public class FormulaTokenizer
{
  static public final String RCS_ID =
    "$Header: FormulaTokenizer.java 115.0 2005/08/26 17:23:38 asmith noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.formula");

  private byte[] mData;
  private int    mPos;


  /**
   * formula tokenizerを構成します。
   *
   * @param data バイトデータ
   */
  public FormulaTokenizer(byte[] data)
  {
    mData = data;
    mPos  = 0;
  }


  /**
   * まだ後のトークンがあるかどうか
   *
   * @return                    boolean
   */
  public boolean hasMoreTokens()
  {
    // True while the offset, which starts at 0, is still inside the array.
    if (mPos < mData.length)
    {
      return true;
    }

    return false;
  }


  /**
   * 後のトークンを返す
   *
   * @return               FormulaToken
   */
  public FormulaToken nextToken()
  {
    FormulaToken token = new FormulaToken(mData, mPos);
    mPos += token.size();

    return token;
  }
}
