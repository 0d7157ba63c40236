package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>User defined name that can be referred among different Sheets.
 *
 */
public interface Name
{
  public static final String RCS_ID = "$Header: Name.java 115.3 2006/03/20 12:37 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  /** gets the name string */
  public String getName();

  /** sets the name string */
  public void setName(String name);

  public CellRange getRange();

  public void setRange(CellRange range);

  public void setRangeString(String range);

  /**
   * Each overload names the sheet a different way (instance, name or number). All of them take
   * column before row, as CellRange does.
   */
  public void setRange(Sheet sheet, int firstCol, int firstRow, int lastCol, int lastRow);
  public void setRange(String sheetName, int firstCol, int firstRow, int lastCol, int lastRow);
  public void setRange(int sheetNo, int firstCol, int firstRow, int lastCol, int lastRow);

  public String getRangeString();

  public Sheet getSheet();

  /**
   * This is a number, while getSheet returns the instance.
   */
  public int getSheetNo();

  /** gets the first row no, zero-based */
  public int getFirstRowNo();

  /** gets the first col no, zero-based */
  public int getFirstColNo();

  /** gets the last row no, zero-based */
  public int getLastRowNo();

  /** gets the last col no, zero-based */
  public int getLastColNo();
}
