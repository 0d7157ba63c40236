package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLRtrim extends XSLToChar
{
  public static final String RCS_ID =
      "$Header: XSLRtrim.java 115.7 2005/05/14 00:53:41 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  // RTrim function: keeps the text up to the end of its last non-space content

  protected String makeExpression(SqlExpComponent q1)
  {
    StringBuffer expressionBuffer = new StringBuffer(100);
    String s1 = XSLFunction.valueOf(q1);
    // The kept length is the last position of the normalized text's last character. For
    // "  ab  c  ", normalize-space gives "ab c", "c" is last found at 7 and the result is "  ab  c".
    expressionBuffer.append("substring(").append(s1).
        append(", 1, ").
        append("xdoxslt:instr(string(").append(s1).
        append("), substring(normalize-space(").append(s1).append("), ").
        append("string-length(normalize-space(").append(s1).
        append(")), 1), -1, 1))");
    return expressionBuffer.toString();
  }
}
