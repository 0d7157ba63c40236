/*
 * A worksheet known by name, whose rows are read, created or deleted by int row number, singly or
 * over a start-to-end span. The first and last row numbers give the span of rows to walk, and
 * setVisible shows or hides the sheet.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

public interface ISheet
{
  public static final String RCS_ID = "$Header: ISheet.java 115.2 2005/05/14 00:45:42 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  public abstract void deleteRow(int rowNum);
  public abstract void deleteRows(int startRow, int endRow);
  public abstract IRow createRow(int rowNum);
  public abstract int getFirstRowNumber();
  public abstract int getLastRowNumber();
  public abstract IRow getRow(int rowNum);
  public abstract String getSheetName();
  public abstract void setVisible(boolean visible);
}
