/*
 * Builds the XPath text for a division as a call to the xdoxslt:div extension function, overriding
 * the two-operand makeExpression that XSLAdd declares, so the rest of the translation comes from
 * XSLAdd.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLDivide extends XSLAdd
{
  
  static public final String  RCS_ID = "$Header: XSLDivide.java 115.8 2006/08/07 16:50:53 devuser2 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLDivide()
  {
  }
  
  /**
   * Creates xdoxslt:div expression
   */
  protected String makeExpression(SqlExpComponent comp1, SqlExpComponent comp2)
  {
    StringBuffer exp = new StringBuffer(100);

    // If the operands render as A and B, the text is xdoxslt:div(A,B), with no spaces and no
    // number() conversion.
    exp.append("xdoxslt:").append("div")
    .append("(")
    .append(valueOf(comp1))
    .append(",")
    .append(valueOf(comp2))
    .append(")");
    
    return exp.toString();
  }


}
