/*
 * Inherits the two-argument check and date/number branching from XSLAdd but replaces the numeric
 * expression with string concatenation. A date first argument still takes XSLAdd's date-offset
 * form, because only makeExpression is overridden.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLConcat extends XSLAdd
{
  public static final String RCS_ID = "$Header: XSLConcat.java 115.7 2005/05/14 00:50:31 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /** Make expression for concatenating both values as strings */
  protected String makeExpression(SqlExpComponent p0, SqlExpComponent p1)
  {
    StringBuffer exstr = new StringBuffer(100);
    exstr.append("concat(string(").append(valueOf(p0)).append("),string(")
      .append(valueOf(p1)).append("))");
    return exstr.toString();
  }
}
