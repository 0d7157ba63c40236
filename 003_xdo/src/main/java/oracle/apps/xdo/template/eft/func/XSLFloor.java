/*
 * Supplies the one-operand floor expression for the XSLToChar path: the operand is converted to a
 * number and rounded down, so 2.7 gives 2 and -2.1 gives -3.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLFloor extends XSLToChar
{
  
  static public final String  RCS_ID = "$Header: XSLFloor.java 115.5 2005/05/14 00:51:10 devuser1 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLFloor()
  {
  }
  
  protected String makeExpression(SqlExpComponent comp)
  {
    StringBuffer exp = new StringBuffer(100);
    
    exp.append("floor(number(")
    .append(valueOf(comp))
    .append("))");
    
    return exp.toString();
  }
  
};
