/*
 * Produces Excel-style output by reusing the HTML generator and forcing the HTML output type to
 * pseudo-excel whenever properties are set.
 */
package oracle.apps.xdo.generator.pseudo;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Flow (XML)/Layout (TEMPLATE.TMPL)/Output (Excel)
 */
public class FlowExcelGenerator extends FlowHTMLGenerator
{

  public final static String RCS_ID = "$Header: FlowExcelGenerator.java 115.1 2006/01/17 10:26 dev01 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  public void setProperties(Properties pProp)
  {
    // This overwrites any html-outputtype the caller supplied and changes the caller's Properties
    // object. It is set before the call to super.setProperties, so the value is already present
    // when the properties reach the HTML settings and the base class.
    pProp.put("html-outputtype", "pseudo-excel");

    super.setProperties(pProp);
  }
}
