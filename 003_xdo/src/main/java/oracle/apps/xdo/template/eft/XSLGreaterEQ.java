/*
 * Supplies the greater-or-equal test: the class subclasses XSLEQ and replaces only makeExpression.
 * main runs the inherited five-argument create on a sample variable and number under a fresh
 * stylesheet root.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Greater EQ (>=) function.
 * RTF parameter 1:parameter, 2:value
 */
public class XSLGreaterEQ extends XSLEQ {

  public static final String RCS_ID = 
    "$Header: XSLGreaterEQ.java 115.0 2003/12/19 01:21:57 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.eft");

  /**
   * Joins the operands with ">=", so "v1" (type 6000) and "123" give "$v1>=123". Both sides
   * convert to numbers, so $v1 = 123 makes this test true where XSLGreater's would be false.
   */
  protected String makeExpression(SqlExpComponent param, 
                                  SqlExpComponent value) {
    StringBuffer sb = new StringBuffer(100);
    // Ex.   <xsl:template match="root">
    //           <xsl:value-of select=".//element&gt;=&quot;A&quot;"/>
    //       </xsl:template>
    sb.append(valueOf(param))
      .append(">=").append(valueOf(value));
    return sb.toString();
  }

  public static void main(String []params) throws Exception {
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument sheet = new XMLDocument();
    Element root = createXSLElement(sheet, "stylesheet");
    XSLGreaterEQ eq = new XSLGreaterEQ();
    SqlExpComponent param1 = new SqlExpComponent("v1", 6000);
    SqlExpComponent value = new SqlExpComponent("123", 111);
    eq.create(sheet, root, param1, value, "result");
    RTFProperty.output(root);
  }
}
