/*
 * A variant of XSLToChar whose one-operand form calls xdoxslt:convert_case with the operand as a
 * string and the mode 'UPPER'. The two-operand to_char path is inherited unchanged.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLUpper extends XSLToChar
{
  public static final String RCS_ID= "$Header: XSLUpper.java 115.5 2005/05/14 00:54:55 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLUpper()
  {

  }

  protected String makeExpression(SqlExpComponent aVar1)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // Every letter is mapped, not only ASCII a to z: 'abc1é' becomes 'ABC1É'.
    lResultValue.append("xdoxslt:convert_case(string(").append(valueOf(aVar1));
    // The mode is written as a quoted XPath literal, so it reaches the function as the text UPPER.
    lResultValue.append("), 'UPPER')");

    return lResultValue.toString();
  }
}
