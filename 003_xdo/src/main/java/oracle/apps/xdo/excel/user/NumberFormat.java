/*
 * Holds a number format as a single format string, read and replaced through one getter and setter
 * pair; CellStyle holds it.
 */
package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

public interface NumberFormat
{
  public static final String RCS_ID = "$Header: NumberFormat.java 115.0 2005/12/27 14:31 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  public String getFormatString();
  public void setFormatString(String format);
}
