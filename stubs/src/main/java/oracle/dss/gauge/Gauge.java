/*
 * Plain stand-in for the chart engine's oracle.dss.gauge.Gauge, which RTF templates load by name
 * (template/rtf/img/RTFChartUtil). Like the Graph stand-in it draws a framed box of the requested
 * size with the title of the definition, not the gauge itself.
 */
package oracle.dss.gauge;

import oracle.dss.graph.Graph;

public class Gauge extends Graph
{
}
