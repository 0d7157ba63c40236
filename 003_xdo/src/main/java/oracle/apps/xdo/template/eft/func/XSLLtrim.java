package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL LTRIM().
 * see EFTFuncParser
 *  substring($c, string-length(substring-before($c, substring(normalize-space($c), 1, 1)))+1,
 *   string-length($c)*number(string-length(normalize-space($c))>0))
 */
public class XSLLtrim extends XSLToChar
{
  public static final String  RCS_ID = "$Header: XSLLtrim.java 115.7 2005/05/14 00:52:28 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected String makeExpression(SqlExpComponent sc)
  {
    StringBuffer buffer = new StringBuffer(100);
    String exprStr = valueOf(sc);
    // Example for '  ab ': normalize-space gives 'ab', the text before its 'a' is '  ' (length 2),
    // so the substring starts at 3 with length 5, giving 'ab '. All-blank input gets length 0, so
    // the result is empty.
    buffer.append("substring(").append(exprStr).append(", ");
    buffer.append("string-length(substring-before(").append(exprStr).append(", ");
    buffer.append("substring(normalize-space(").append(exprStr).append("), 1, 1)))+1, ");
    buffer.append("string-length(").append(exprStr).append(")*");
    buffer.append("number(string-length(normalize-space(").append(exprStr).append("))>0))");
    return buffer.toString();
  }
}
