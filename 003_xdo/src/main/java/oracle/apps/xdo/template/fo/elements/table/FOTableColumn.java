/*
 * Marks a table column. FOTable.addChild copies its properties into the column server instead of
 * keeping it as a child, and the class itself adds no behaviour.
 */
package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTableColumn extends FOObject
{
  public static final String RCS_ID = "$Header: FOTableColumn.java 115.10 2005/05/14 00:38:43 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");

  public FOTableColumn()
  {
  }
}
