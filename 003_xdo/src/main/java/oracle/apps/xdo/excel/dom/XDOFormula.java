package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.Formula;
import oracle.apps.xdo.excel.common.Hex;
import oracle.apps.xdo.excel.formula.FormulaToken;
import oracle.apps.xdo.excel.formula.FormulaTokenizer;

/**
 * XDOFormula is formula tokens.
 * The formula is consisted of various token.<BR>
 * It handles tokens and the main purpose of this class is to
 * give high level interface to the formula.
 */
public class XDOFormula implements IFormula
{
  public static final String RCS_ID = "$Header: XDOFormula.java 115.3 2005/05/14 01:08:20 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  private Formula mFormula = null;

  /**
   * constructor.
   * @param formula formula to be wrapped
   */
  protected XDOFormula(Formula formula)
  {
    mFormula = formula;
  }

  /**
   * changing CellRef by row, col.
   */
  public void changeAddress(int row, int col)
  {
    // A fresh tokenizer is used on every call, so each call walks the whole formula from the
    // start.
    FormulaTokenizer tokenizer = new FormulaTokenizer(mFormula);

    FormulaToken token = null;
    while (tokenizer.hasMoreTokens())
    {
      token = tokenizer.nextToken();
      // Only the listed reference token types are shifted; every other token is left unchanged.
      switch (token.getType())
      {
        // cell reference and area tokens
        case FormulaToken.RefR:
        case FormulaToken.AreaR:
        case FormulaToken.RefV:
        case FormulaToken.AreaV:
        case FormulaToken.RefA:
        case FormulaToken.AreaA:
          // Tokens are dumped before and after changeAddress, so the log shows each edit side by
          // side.
          if (Logger.isEnabled(Logger.STATEMENT))
            Logger.log(this,Hex.dump(token.getBytes()),Logger.STATEMENT);
          token.changeAddress(row, col);
          if (Logger.isEnabled(Logger.STATEMENT))
          {
            Logger.log("------------------------------------------------------",Logger.STATEMENT);
            Logger.log(this,Hex.dump(token.getBytes()),Logger.STATEMENT);
          }
          break;
      }
    }
  }

  /**
   * In case that name changes, you can apply this
   * function to change refer id map.
   */
  public void changeName(IName name)
  {
    FormulaTokenizer tokenizer = new FormulaTokenizer(mFormula);

    FormulaToken token = null;
    while (tokenizer.hasMoreTokens())
    {
      token = tokenizer.nextToken();
      switch (token.getType())
      {
        // name reference token
        case FormulaToken.NameR:
        case FormulaToken.NameV:
        case FormulaToken.NameA:
          // The token gets the name's index, not its string. The name must be an XDOName, or a
          // ClassCastException is thrown.
          token.changeName(((XDOName)name).getNameIndex());
          break;
      }
    }
  }

  /**
   * get internal formula
   */
  protected Formula getFormula()
  {
    return mFormula;
  }

  public Object clone()
  {
    // The copy wraps a clone of the internal formula instead of sharing this wrapper's formula.
    return new XDOFormula((Formula)mFormula.clone());
  }
}
