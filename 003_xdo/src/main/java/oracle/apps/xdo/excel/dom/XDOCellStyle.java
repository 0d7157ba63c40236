package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * XDOCellStyle holds a cell style number.
 * It is used to apply certain style to cells.
 */
public class XDOCellStyle implements ICellStyle
{
  public static final String RCS_ID = "$Header: XDOCellStyle.java 115.2 2005/05/14 01:08:15 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  /**
   * The -1 default is always replaced by the constructor. Only package code can create styles,
   * since the constructor is protected.
   */
  private int mCellStyleNumber = -1;

  /**
   * constructor
   */
  protected XDOCellStyle(int cellStyleNumber)
  {
    mCellStyleNumber = cellStyleNumber;
  }

  /**
   * get CellStyleNumber.
   */
  public int getCellStyleNumber()
  {
    return mCellStyleNumber;
  }

}
