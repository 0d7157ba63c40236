/*
 * Builds an XSL variable whose select joins two operands with the XPath and operator. It reuses
 * the two-operand create and validate path inherited from XSLEQ.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLAnd extends XSLEQ {
  public static final String RCS_ID = "$Header: XSLAnd.java 115.0 2003/12/19 01:21:49 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
    "oracle.apps.xdo.template.eft");
  
  /**
   * No boolean() wrapping is added because XPath converts each side to boolean itself, so valueOf
   * results A and B give the select A and B.
   */
  protected String makeExpression(SqlExpComponent left, 
    SqlExpComponent right) {
    StringBuffer buff = new StringBuffer(100);
    buff.append(valueOf(left)).append(" and ")
      .append(valueOf(right));
    return buff.toString();
  }
  
  public static void main(String args[]) throws Exception{
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLAnd custom = new XSLAnd();
    custom.create(doc, topElement, 
       new SqlExpComponent("v1", 6000),
       new SqlExpComponent("123", 111),
       "result");
    RTFProperty.output(topElement);
  }
}
