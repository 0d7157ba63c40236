package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Littler EQ (<=) function.
 * RTF parameter 1:parameter, 2:value
 */
public class XSLLittlerEQ extends XSLEQ {

  public static final String RCS_ID = 
    "$Header: XSLLittlerEQ.java 115.0 2003/12/19 01:22:02 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.eft");

  /**
   * Builds "param<=value", so "$v1" and "123" give "$v1<=123". XPath 1.0 compares <= as numbers.
   * Keep "<=" raw here: setAttribute takes plain text and the serializer writes "&lt;=".
   */
  protected String makeExpression(SqlExpComponent param, 
                                  SqlExpComponent value) {
    StringBuffer sb = new StringBuffer(100);
    // Ex.   <xsl:template match="root">
    //           <xsl:value-of select=".//element&lt;=&quot;A&quot;"/>
    //       </xsl:template>
    sb.append(valueOf(param))
      .append("<=").append(valueOf(value));
    return sb.toString();
  }

  public static void main(String []params) throws Exception {
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument sheet = new XMLDocument();
    Element root = createXSLElement(sheet, "stylesheet");
    XSLLittlerEQ eq = new XSLLittlerEQ();
    SqlExpComponent param1 = new SqlExpComponent("v1", 6000);
    SqlExpComponent value = new SqlExpComponent("123", 111);
    eq.create(sheet, root, param1, value, "result");
    RTFProperty.output(root);
  }
}
