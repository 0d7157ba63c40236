package oracle.apps.xdo.excel.formula;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A token of a formula of the legacy excel.api model. The token works in place on the formula's
 * data, as its twin in excel.user.bimpl does, and adds the row-first address change.
 */
public class FormulaToken extends oracle.apps.xdo.excel.user.bimpl.FormulaToken
{
  static public final String RCS_ID =
    "$Header: FormulaToken.java 115.0 2005/05/14 01:08:20 jdoe noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.formula");

  public FormulaToken(byte[] data, int pos)
  {
    super(data, pos);
  }

  /**
   * Moves the relative parts of a cell or area reference by the given rows and columns.
   */
  public void changeAddress(int row, int col)
  {
    changeAddress(col, row, false);
  }
}
