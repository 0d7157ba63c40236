/*
 * Translates an exponent operation into a call to xdoxslt:pow with both operands converted to
 * numbers. It overrides the two-operand makeExpression of XSLAdd and replaces validate so that any
 * pair of operands is accepted.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLExp extends XSLAdd
{
  
  static public final String  RCS_ID = "$Header: XSLExp.java 115.7 2005/05/14 00:51:05 devuser1 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLExp()
  {
  }
  
  protected boolean validate(SqlExpComponent comp0, SqlExpComponent comp1) throws ParseException
  {
    return true;
  }
  
  protected String makeExpression(SqlExpComponent comp1, SqlExpComponent comp2)
  {
    StringBuffer exp = new StringBuffer(30);
    
    // With operands A and B the text is xdoxslt:pow(number(A),number(B)).
    exp.append("xdoxslt:").append("pow")
    .append("(")
    .append("number(").append(valueOf(comp1)).append(")")
    .append(",")
    .append("number(").append(valueOf(comp2)).append(")")
    .append(")");
    
    return exp.toString();
  }
  
  /**
   * Demo: builds a stylesheet root, translates operands v1 and 5 into a variable named result, and
   * passes the tree to RTFProperty.output.
   */
  public static void main(String args[]) throws Exception
  {
    XMLDocument doc = new XMLDocument();
    Element parent = createXSLElement(doc, "stylesheet");
    XSLExp exp = new XSLExp();
    SqlExpComponent comp1 = new SqlExpComponent("v1", 6000);
    SqlExpComponent comp2 = new SqlExpComponent("5", 23);
    exp.create(doc, parent, comp1, comp2, "result");
    RTFProperty.output(parent);  
  }
};
