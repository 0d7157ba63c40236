/*
 * Builds an XSL variable that divides the first operand by the second as numbers. It inherits the
 * two-operand create path from XSLAdd.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLDivide extends XSLAdd {
  public static final String RCS_ID = "$Header: XSLDivide.java 115.1 2003/12/19 01:21:52 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
    "oracle.apps.xdo.template.eft");
  
  /**
   * XPath uses div because / is its path operator. A zero divisor gives Infinity or NaN when the
   * stylesheet runs, not an error here.
   */
  protected String makeExpression(SqlExpComponent left, 
    SqlExpComponent right) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("number(").append(valueOf(left)).append(") div number(")
      .append(valueOf(right)).append(")");
    return buff.toString();
  }
  
  public static void main(String args[]) throws Exception{
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLDivide custom = new XSLDivide();
    custom.create(doc, topElement, 
       new SqlExpComponent("v1", 6000),
       new SqlExpComponent("123", 111),
       "result");
    RTFProperty.output(topElement);
  }
}
