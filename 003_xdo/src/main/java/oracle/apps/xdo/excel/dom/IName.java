/*
 * Declares a named range: its name string, its resolved NameRange and owning sheet, and setters
 * for the name and range text.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.NameRange;

/**
 * IName is representing name tag in the cell.
 */
public interface IName
{
  public static final String RCS_ID = "$Header: IName.java 115.4 2005/08/25 21:14:18 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  public String getNameName();
  /**
   * In XDOName this is null when resolving the range threw.
   */
  public NameRange getNameRange();
  public String getSheetName();

  public void setName(String name);
  /**
   * Takes range text; XDOName reads its sheet name, rebuilds the range and refreshes the cached
   * sheet and NameRange.
   */
  public void setNameRange(String nameRange);
}
