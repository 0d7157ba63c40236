/*
 * Reuses XSLMax with "<", so aggregate mode keeps the smaller value. Only the expression text
 * differs: two arguments call xdoxslt min and one argument calls minimum. The single-argument
 * branch has no date-type check, so a date argument also goes to minimum.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL MAX/MIN().
 * see EFTFuncParser
 */
public class XSLMin extends XSLMax
{
  public static final String  RCS_ID = "$Header: XSLMin.java 115.5 2005/05/14 00:52:43 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public
    XSLMin()
  {
    super("<");
  }

  protected String
    makeExpression(SqlExpComponent aParam1, SqlExpComponent aParam2)
  {
    StringBuffer buffer = new StringBuffer(100);

    if (aParam2 != null) {
      buffer.append("xdoxslt:")
            .append("min(")
            .append(valueOf(aParam1))
            .append(",")
            .append(valueOf(aParam2))
            .append(")");
    }
    else
    {
      buffer.append("xdoxslt:")
            .append("minimum(")
            .append(valueOf(aParam1))
            .append(")");
    }
    return buffer.toString();
  }
}
