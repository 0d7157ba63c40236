/*
 * Produces RTF output by installing an RTFGenerator as the flow writer and otherwise inheriting
 * all layout behaviour.
 */
package oracle.apps.xdo.generator.pseudo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.rtf.RTFGenerator;

/**
 * Flow (XML)/Layout (TEMPLATE.TMPL)/Output (RTF)
 */
public class FlowRTFGenerator extends FlowLayoutGenerator
{

  public final static String RCS_ID = "$Header: FlowRTFGenerator.java 115.6 2005/05/14 00:58:40 dev02 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  public FlowRTFGenerator()
  {
    super();
    // Assigned after super(), so it replaces any writer the base constructor set.
    mFlow = new RTFGenerator();
  }
}
