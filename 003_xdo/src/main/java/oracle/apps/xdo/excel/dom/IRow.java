package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <CODE>IRow</CODE> is representing row tag.
 * In excel viewpoint, it can be regarded as single line separated from other
 * lines.
 */
public interface IRow
{
  public static final String RCS_ID = "$Header: IRow.java 115.4 2005/08/25 21:14:22 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  /**
   * create cell as "column" column. if there is already cell, the cell will be
   * cleaned up before returning cell to be clean.
   */
  public ICell createCell(short column);

  /**
   * get cell in "column" column.
   */
  public ICell getCell(short column);

  /**
   * get index of first column number.
   */
  public short getFirstColumnNum();

  /**
   * get the row's index.
   */
  public int getRowNum();

  /**
   * get last column number which has cell.
   */
  public short getLastColumnNum();

  /**
   * set row height
   */
  public void setHeight(float height);

  /**
   * get row height.
   */
  public float getHeight();
}
