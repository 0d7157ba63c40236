/*
 * Builds the LPAD expression as a call to the xdoxslt:lpad extension function and reuses
 * everything else from XSLRpad, which this class extends. main runs the inherited six-argument
 * create on a sample variable, count and pad string.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Lpad function.
 * RTF parameter 1:parameter, 2:count, 3:padding string
 */
public class XSLLpad extends XSLRpad {

  public static final String RCS_ID = 
    "$Header: XSLLpad.java 115.1 2003/12/19 01:22:03 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.eft");

  protected String makeExpression(SqlExpComponent param, 
                                  SqlExpComponent count, 
                                  SqlExpComponent string) {
    // <xsl:value-of select="xdoxslt:lpad(string(VALUE),number(COUNT),string(STRING))"/>
    StringBuffer sb = new StringBuffer(30);
    // Each operand is wrapped in its XPath conversion (string, number, string), so variable "vv1",
    // "10" and "'123'" give "xdoxslt:lpad(string($vv1),number(10),string('123'))". The xdoxslt
    // prefix is written literally and is not resolved here.
    sb.append("xdoxslt").append(":lpad(").append("string(").append(valueOf(param)).append("),number(").append(valueOf(count)).append("),string(").append(valueOf(string)).append("))");
    return sb.toString();
  }

  public static void main(String []params) throws Exception {
    XMLDocument sheet = new XMLDocument();
    Element root = createXSLElement(sheet, "stylesheet");
    XSLLpad lpad = new XSLLpad();
    SqlExpComponent param1 = new SqlExpComponent("vv1", 6000);
    SqlExpComponent value = new SqlExpComponent("10", 111);
    SqlExpComponent comp2 = new SqlExpComponent("'123'", 121);
    lpad.create(sheet, root, param1, value, comp2, "result");
    RTFProperty.output(root);
  }
}
