package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLToNumber extends XSLToChar
{
  public static final String RCS_ID= "$Header: XSLToNumber.java 115.7 2005/05/14 00:54:35 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLToNumber()
  {

  }


  protected String makeExpression(SqlExpComponent aVar1)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // S_INTEGER operands are only wrapped in number(). All others pass through xdoxslt:to_number
    // first, and that result is still wrapped in number().
    if(aVar1.getType() == SqlExpressionConstants.S_INTEGER)
      lResultValue.append("number(").append(valueOf(aVar1)).append(")");
    else
    {
      lResultValue.append("number(");
      lResultValue.append("xdoxslt:").append("to_number(");
      lResultValue.append(valueOf(aVar1)).append("))");
    }

    return lResultValue.toString();
  }
}
