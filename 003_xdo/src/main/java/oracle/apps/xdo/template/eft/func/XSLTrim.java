/*
 * A variant of XSLToChar whose one-operand form emits normalize-space(operand). The two-operand
 * to_char path is inherited unchanged.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLTrim extends XSLToChar
{
  public static final String RCS_ID= "$Header: XSLTrim.java 115.7 2005/05/14 00:54:45 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLTrim()
  {

  }

  protected String makeExpression(SqlExpComponent aVar1)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // XPath strips leading and trailing whitespace and collapses inner runs into one space, so '
    // a   b ' becomes 'a b'.
    lResultValue.append("normalize-space(").append(valueOf(aVar1)).append(")");

    return lResultValue.toString();
  }
}
