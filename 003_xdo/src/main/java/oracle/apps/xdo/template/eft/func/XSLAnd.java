/*
 * Overrides only the two-operand expression inherited from XSLEQ, joining the operand values with
 * the XPath and operator, so a and b give valueOf(a) and valueOf(b).
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * SQLFunc and.
 */
public class XSLAnd extends XSLEQ
{
  public static final String RCS_ID = "$Header: XSLAnd.java 115.7 2005/05/14 00:50:16 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p0,
                                  SqlExpComponent p1)
  {
    StringBuffer exstr = new StringBuffer(100);
    exstr.append(valueOf(p0)).append(" and ").append(valueOf(p1));
    return exstr.toString();
  }
}
