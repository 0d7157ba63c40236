package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL *.
 * see EFTFuncParser
 */
public class XSLMultiple extends XSLAdd
{
  public static final String  RCS_ID = "$Header: XSLMultiple.java 115.7 2005/05/14 00:52:52 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc1,SqlExpComponent sc2)
  {
    StringBuffer buffer = new StringBuffer(100);
    // Both operands go through numberOf, so text operands are converted to numbers before
    // multiplying.
    buffer.append(numberOf(sc1)).append("*").append(numberOf(sc2));
    return buffer.toString();
  }
}
