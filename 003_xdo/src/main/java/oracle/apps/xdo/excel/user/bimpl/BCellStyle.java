package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellStyle;

/*
 * The base of the CellStyle implementation (BStyle), identified by a cell style number.
 */
public abstract class BCellStyle
  implements CellStyle
{
  public final static String RCS_ID =
    "$Header: BCellStyle.java 115.0 2005/08/26 17:23:06 rroe noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.excel.user.bimpl");

  // The index to the container BStyle instance.
  private int mCellStyleNo = -1;

  /**
   * The constructor always overwrites the -1 default, so any instance holds the number it was
   * built with.
   */
  public BCellStyle(int aCellStyleNo)
  {
    mCellStyleNo = aCellStyleNo;
  }

  public int getCellStyleNo()
  {
    return mCellStyleNo;
  }

}
