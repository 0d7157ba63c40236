/*
 * Plain mutable holder for one cell: its style, its value as a string, number, boolean or formula,
 * and its span; spans default to one row and one column.
 */
package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.Formula;

public class CellValue
{
  public static final String RCS_ID =
    "$Header: CellValue.java 115.0 2006/08/15 17:53:55 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.excel.object");

  public CellStyle mStyle;

  // Cell value
  public String mStr;
  public double mNumeric;
  public boolean mBoolean = false;
  public Formula mFormula;

  public int mColumnSpan = 1;
  public int mRowSpan = 1;
}
