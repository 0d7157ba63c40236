/*
 * Reuses the single-argument flow of XSLToChar but builds a ceiling expression, converting the
 * value with number() first, so an argument x yields ceiling(number(x)).
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Ceil function.
 */
public class XSLCeil extends XSLToChar
{
  public static final String RCS_ID = "$Header: XSLCeil.java 115.5 2005/05/14 00:50:26 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent p0)
  {
    StringBuffer exstr = new StringBuffer(100);
    exstr.append("ceiling(number(").append(valueOf(p0)).append("))");
    return exstr.toString();
  }
}
