/*
 * A spreadsheet cell with a type code from 0 to 5 and typed value accessors: a string, a number or
 * a boolean can be written, and a string, a number or a formula can be read, along with its style.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

public interface ICell
{
  public static final String RCS_ID = "$Header: ICell.java 115.2 2005/05/14 00:45:13 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  /**
   * Codes returned by getCellType and accepted by setCellType.
   */
  public static final int CELL_TYPE_NUMERIC = 0;
  public static final int CELL_TYPE_STRING  = 1;
  public static final int CELL_TYPE_FORMULA = 2;
  public static final int CELL_TYPE_BLANK   = 3;
  public static final int CELL_TYPE_BOOLEAN = 4;
  public static final int CELL_TYPE_ERROR   = 5;

  public abstract int getCellType();
  public abstract void setCellType(int celltype);
  public abstract String getCellStringValue();
  public abstract double getCellNumericValue();
  public abstract String getCellFormula();
  public abstract ICellStyle getCellStyle();
  public abstract void setCellFormula(String formula);
  public abstract void setCellStyle(ICellStyle style);
  public abstract void setCellValue(String str);
  public abstract void setCellValue(double value);
  public abstract void setCellValue(boolean value);
}
