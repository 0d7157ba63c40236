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

    // Only ASCII a to z are mapped, so other letters pass through unchanged. For example, 'abc1é'
    // becomes 'ABC1é'.
    lResultValue.append("translate(string(").append(valueOf(aVar1));
    lResultValue.append("), 'abcdefghijklmnopqrstuvwxyz',");

    lResultValue.append("'ABCDEFGHIJKLMNOPQRSTUVWXYZ')");

    return lResultValue.toString();
  }
}
