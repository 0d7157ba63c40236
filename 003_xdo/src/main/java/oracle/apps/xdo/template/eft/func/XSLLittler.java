package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL  <
 * see EFTFuncParser
 */
public class XSLLittler extends XSLEQ
{
  public static final String  RCS_ID = "$Header: XSLLittler.java 115.7 2005/05/14 00:52:09 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc1,SqlExpComponent sc2)
  {
    StringBuffer buffer = new StringBuffer(100);
    // XPath 1.0 converts both sides of < to numbers, so strings compare numerically, not
    // alphabetically.
    buffer.append(valueOf(sc1)).append("<").append(valueOf(sc2));
    return buffer.toString();
  }
}
