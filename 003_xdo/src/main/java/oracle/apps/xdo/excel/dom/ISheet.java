/*
 * Declares sheet operations: creating, fetching and deleting rows by index, reading the first and
 * last row numbers, and getting or setting the sheet name.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Sheet is the collection of cells.
 * <CODE>ISheet</CODE> gives API to handle Sheet tag.
 */
public interface ISheet
{
  public static final String RCS_ID = "$Header: ISheet.java 115.4 2005/08/25 21:14:26 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  public void deleteRow(int rowIndex);

  public void deleteRows(int firstRow, int lastRow);

  public IRow createRow(int rowIndex);

  /**
   * With getLastRowNumber, gives the row index bounds to pass to getRow.
   */
  public int getFirstRowNumber();

  public int getLastRowNumber();

  /**
   * Returns the row at rowIndex as an IRow, whose getRowNum reports that index.
   */
  public IRow getRow(int rowIndex);

  public String getSheetName();

  public void setSheetName(String sheetName);
}
