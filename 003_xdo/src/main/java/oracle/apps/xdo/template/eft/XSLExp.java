/*
 * Builds an XSL variable that raises the first operand to the power of the second through the
 * xdoxslt:pow extension function. It inherits the two-operand create path from XSLAdd.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLExp extends XSLAdd {
  public static final String RCS_ID = "$Header: XSLExp.java 115.1 2003/12/19 01:21:54 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
    "oracle.apps.xdo.template.eft");
  
  
  /**
   * Both operands pass through number() before the call, so valueOf results A and B give
   * xdoxslt:pow(number(A),number(B)). The xdoxslt prefix has to be bound in the stylesheet that
   * evaluates this expression.
   */
  protected String makeExpression(SqlExpComponent left, 
    SqlExpComponent right) {
    StringBuffer buff = new StringBuffer(30);
    buff.append("xdoxslt:pow(number(").append(valueOf(left))
      .append("),number(").append(valueOf(right)).append("))");
    return buff.toString();
  }
  
  protected boolean validate(SqlExpComponent left, SqlExpComponent right) throws ParseException {
    // Accepts any pair of operands.
    return true;
  }
  
  /**
   * Prints a variable named result that raises the operand v1 to the power 5.
   */
  public static void main(String args[]) throws Exception{
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLExp custom = new XSLExp();
    custom.create(doc, topElement, 
       new SqlExpComponent("v1", 6000),
       new SqlExpComponent("5", 111),
       "result");
    RTFProperty.output(topElement);
    
  }
}
