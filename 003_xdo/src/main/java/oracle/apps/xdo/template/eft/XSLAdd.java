/*
 * Turns a two-operand SQL addition into an XSL variable whose select adds both operands as
 * numbers. XSLConcat, XSLDivide and XSLExp extend it and replace makeExpression, so they reuse its
 * create path unchanged.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLAdd extends XSLFunction {
  public static final String RCS_ID = "$Header: XSLAdd.java 115.1 2003/12/19 01:21:48 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
    "oracle.apps.xdo.template.eft");
  
  /**
   * Rejects any count other than two before the casts run.
   */
  public Element create(XMLDocument doc, Element topElement, Vector list, String varName) throws ParseException {
    if (list.size() != 2) throw new ParseException(
      "Simple operation don't accept " + list.size() + " parameters");
   return create(doc, topElement, (SqlExpComponent)list.elementAt(0),
      (SqlExpComponent)list.elementAt(1), varName); 
  }
  /**
   * With valueOf results A and B, the select reads number(A)+number(B), converting string values
   * before the sum.
   */
  protected String makeExpression(SqlExpComponent left, 
    SqlExpComponent right) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("number(").append(valueOf(left)).append(")+number(")
      .append(valueOf(right)).append(")");
    return buff.toString();
  }
  
  public Element create(XMLDocument doc, Element topElement, SqlExpComponent left, 
    SqlExpComponent right, String varName) throws ParseException {
    Element child = null;
    // Sits outside the try, so a ParseException from validate reaches the caller unwrapped.
    validate(left, right);
    try {
      child = appendVariable(doc, topElement, varName);
      child.setAttribute("select", makeExpression(left, right));
      return child;
    } catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }
  
  protected boolean validate(SqlExpComponent left, SqlExpComponent right) throws ParseException {
    // Accepts any pair of operands.
    return true;
  }
  
  /**
   * Prints a variable named result built from the operands v1 and 123.
   */
  public static void main(String args[]) throws Exception{
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLAdd custom = new XSLAdd();
    custom.create(doc, topElement, 
       new SqlExpComponent("v1", 6000),
       new SqlExpComponent("123", 111),
       "result");
    RTFProperty.output(topElement);
  }
}
