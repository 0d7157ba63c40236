/*
 * Builds an XSL variable that joins two operands as text. It inherits the two-operand create path
 * from XSLAdd and changes only the expression.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLConcat extends XSLAdd {
  public static final String RCS_ID = "$Header: XSLConcat.java 115.1 2003/12/19 01:21:50 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
    "oracle.apps.xdo.template.eft");
  /**
   * Applies string() to both sides before concat, so numeric operands join as text: valueOf
   * results A and B give concat(string(A),string(B)).
   */
  protected String makeExpression(SqlExpComponent left, 
    SqlExpComponent right) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("concat(string(").append(valueOf(left)).append("),")
      .append("string(").append(valueOf(right)).append("))");
    return buff.toString();
  }
  

  /**
   * Prints the variable built from the operands v1 and 123 under a stylesheet element.
   */
  public static void main(String args[]) throws Exception{
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLConcat custom = new XSLConcat();
    custom.create(doc, topElement, 
       new SqlExpComponent("v1", 6000),
       new SqlExpComponent("123", 111),
       "result");
    RTFProperty.output(topElement);
  }
}
