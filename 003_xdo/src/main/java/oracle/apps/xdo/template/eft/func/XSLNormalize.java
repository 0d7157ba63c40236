package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements remove extra spaces
 * see EFTFuncParser
 */
public class XSLNormalize extends XSLToChar
{
  public static final String  RCS_ID = "$Header: XSLNormalize.java 115.5 2005/05/14 00:53:02 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Generate XSLT constructs for this particular function
   */
  protected String makeExpression(SqlExpComponent sc)
  {
    StringBuffer buffer = new StringBuffer(100);
    String exprStr = valueOf(sc);
    // Delegates to xdoxslt:normalize_string with the $_XDOCTX context, rather than XPath
    // normalize-space as XSLLtrim does.
    buffer.append("xdoxslt:").append("normalize_string($");
    buffer.append("_XDOCTX").append(", ").append(exprStr).append(")");

    return buffer.toString();
  }
}
