/*
 * Turns a two-operand SQL equality into an XSL variable whose select compares both operands with
 * XPath =. Callers pass either a Vector of exactly two SqlExpComponent operands or the pair
 * directly. Both paths call validate, append a variable under topElement and set select from
 * makeExpression, which XSLAnd overrides.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLEQ extends XSLFunction {
  public static final String RCS_ID = "$Header: XSLEQ.java 115.0 2003/12/19 01:21:53 devuser2 noship $";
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
   * Unlike XSLAdd, the operands are not wrapped in number(), so XPath's own comparison rules
   * choose a numeric, string or boolean comparison from the operand types.
   */
  protected String makeExpression(SqlExpComponent left, 
    SqlExpComponent right) {
    StringBuffer buff = new StringBuffer(100);
    buff.append(valueOf(left)).append("=")
      .append(valueOf(right));
    return buff.toString();
  }
  
  public Element create(XMLDocument doc, Element topElement, SqlExpComponent left, 
    SqlExpComponent right, String varName) throws ParseException {
    Element child = null;
    // Called before the try, so its ParseException is not rewrapped.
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
  
  public static void main(String args[]) throws Exception{
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLEQ custom = new XSLEQ();
    custom.create(doc, topElement, 
       new SqlExpComponent("v1", 6000),
       new SqlExpComponent("123", 111),
       "result");
    Logger.log("Testing XSLEQ", Logger.ERROR);
    RTFProperty.output(topElement);
  }
}
