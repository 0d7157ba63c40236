package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * "IS NULL" function.
 */
public class XSLIsNull extends XSLNot {

  public static final String RCS_ID = "$Header: XSLIsNull.java 115.0 2003/12/19 01:22:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.eft");

  /**
   * Builds "not(param!='')", so "'123'" gives "not('123'!='')", which is false. For a field path the
   * test is true when no matched node has a value, and so also when no node matches.
   */
  protected String makeExpression(SqlExpComponent param) {
    StringBuffer sb = new StringBuffer(100);
    // Ex.   <xsl:template match="root">
    //           <xsl:value-of select="not(.//element!=&quot;&quot;)"/>
    //       </xsl:template>

    sb.append("not(").append(valueOf(param)).append("!='')");
    return sb.toString();
  }

  public static void main(String[] params) throws Exception {
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument sheet = new XMLDocument();
    Element root = createXSLElement(sheet, "stylesheet");
    XSLNot not = new XSLIsNull();
    SqlExpComponent param1 =
      new SqlExpComponent("'123'", 121);
    not.create(sheet, root, param1, "result");
    RTFProperty.output(root);

    param1 = new SqlExpComponent("v2", 6000);
    not.create(sheet, root, param1, "result");
    RTFProperty.output(root);
  }
}
