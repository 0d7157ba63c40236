package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

/**
 * setCellReference takes the row before the column, the reverse of CellRef's (colNo, rowNo)
 * constructors.
 */
public interface Hyperlink
{
  public static final String RCS_ID = "$Header: Hyperlink.java 115.0 2005/12/27 14:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  /**
   * Sets the URL of this hyperlink.
   * Only URL link or cell reference can be set.
   */
  public void setURL(String url);

  /**
   * Sets the screen tip of this hyperlink.
   * This may be ignored.
   */
  public void setScreenTip(String screenTip);

  /**
   * Sets the cell reference of this hyperlink.
   * Only URL link or cell reference can be set.
   */
  public void setCellReference(String otherSheetName, int rowNo, int colNo);
}
