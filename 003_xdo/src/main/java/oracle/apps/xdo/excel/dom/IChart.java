/*
 * Declares a chart type that carries no methods, only the version constants below.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <CODE>IChart</CODE> API to handling Chart.
 */
public interface IChart
{
  public static final String RCS_ID = "$Header: IChart.java 115.3 2005/05/14 01:07:41 devuser3 noship $";
  /**
   * Set from recordClassVersion with RCS_ID and this package name.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

}
