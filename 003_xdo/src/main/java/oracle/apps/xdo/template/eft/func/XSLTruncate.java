/*
 * Extends XSLAdd with a two-operand makeExpression that cuts a value down to its leading
 * characters.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLTruncate extends XSLAdd
{
  public static final String RCS_ID= "$Header: XSLTruncate.java 115.7 2005/05/14 00:54:50 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLTruncate()
  {

  }

  protected String makeExpression(SqlExpComponent aVar1, SqlExpComponent aPrecision)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // Keeps the first p characters of the value's string form, counting the point: 12.345 with
    // precision 4 gives '12.3'.
    lResultValue.append("substring(").append(valueOf(aVar1)).append(",1, number(");
    lResultValue.append(valueOf(aPrecision)).append("))");

    return lResultValue.toString();
  }
}
