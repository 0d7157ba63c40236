package oracle.apps.xdo.excel.formula;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Formula;

/**
 * Splits the token data of a legacy excel.api formula into tokens; changes made through the
 * tokens go into the formula's data.
 */
public class FormulaTokenizer
{
  static public final String RCS_ID =
    "$Header: FormulaTokenizer.java 115.0 2005/05/14 01:08:20 jdoe noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.formula");

  private byte[] mData;
  private int    mPos;

  public FormulaTokenizer(Formula formula)
  {
    mData = formula.getFormulaData();
    mPos  = 0;
  }

  public boolean hasMoreTokens()
  {
    return mPos < mData.length;
  }

  public FormulaToken nextToken()
  {
    FormulaToken token = new FormulaToken(mData, mPos);
    mPos += token.size();
    return token;
  }
}
