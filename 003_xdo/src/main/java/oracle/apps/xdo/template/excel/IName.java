/*
 * A defined name in a workbook: its own name, its sheet and its cell range. The range is set as a
 * string and read back as a NameRange.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

public interface IName
{
  public static final String RCS_ID = "$Header: IName.java 115.2 2005/05/14 00:45:32 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  public abstract String getNameName();
  public abstract String getSheetName();
  public abstract NameRange getNameRange();
  public abstract void setName(String name);
  public abstract void setNameRange(String nameRange);
}
