/*
 * Marker type for a cell style, holding only its version record; ICell and IWorkbook pass it
 * around.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

public interface ICellStyle
{
  public static final String RCS_ID = "$Header: ICellStyle.java 115.2 2005/05/14 00:45:18 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

}
