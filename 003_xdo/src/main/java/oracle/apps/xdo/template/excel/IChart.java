/*
 * Marker type for a chart, holding nothing beyond its version record.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

public interface IChart
{
  public static final String RCS_ID = "$Header: IChart.java 115.2 2005/05/14 00:45:23 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

}
