package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * "IS NOT NULL" function.
 */
public class XSLIsNotNull extends XSLNot {

  public static final String RCS_ID = "$Header: XSLIsNotNull.java 115.0 2003/12/19 01:21:59 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.eft");

  /**
   * Builds "param!=''", so "'123'" gives "'123'!=''", which is true. For a field path the test is
   * true when any matched node is non-empty. With no matching node the comparison is false, and
   * IS NULL gives true.
   */
  protected String makeExpression(SqlExpComponent param) {
    StringBuffer sb = new StringBuffer(100);
    // Ex.   <xsl:template match="root">
    //           <xsl:value-of select=".//element!=&quot;&quot;"/>
    //       </xsl:template>

    sb.append(valueOf(param)).append("!=''");
    return sb.toString();
  }

  public static void main(String[] params) throws Exception {
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument sheet = new XMLDocument();
    Element root = createXSLElement(sheet, "stylesheet");
    XSLNot not = new XSLIsNotNull();
    SqlExpComponent param1 =
      new SqlExpComponent("'123'", 121);
    not.create(sheet, root, param1, "result");
    RTFProperty.output(root);

    param1 = new SqlExpComponent("v2", 6000);
    not.create(sheet, root, param1, "result");
    RTFProperty.output(root);
  }
}
