/*
 * A variant of XSLToChar whose one-operand form emits xdoxslt:integer_part(operand) instead of
 * string(). The two-operand to_char path is inherited unchanged.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLToInteger extends XSLToChar
{
  public static final String RCS_ID= "$Header: XSLToInteger.java 115.7 2005/05/14 00:54:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLToInteger()
  {

  }

  protected String makeExpression(SqlExpComponent aVar1)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // The operand goes in as valueOf renders it, with no string() or number() wrapper.
    lResultValue.append("xdoxslt:").append("integer_part(").append(valueOf(aVar1)).append(")");

    return lResultValue.toString();
  }
}
