/*
 * Reuses XSLEQ's two-operand flow and replaces only the expression text, joining the two rendered
 * operands with the XPath or operator.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

public class XSLOr extends XSLEQ
{
  public static final String RCS_ID =
      "$Header: XSLOr.java 115.7 2005/05/14 00:53:17 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  /**
   * A and B give "A or B"; no parentheses are added around the result.
   */
  protected String makeExpression(SqlExpComponent comp1, SqlExpComponent comp2)
  {
      StringBuffer expressionBuffer = new StringBuffer(100);
      expressionBuffer.append(XSLFunction.valueOf(comp1)).append(" or ").
          append(XSLFunction.valueOf(comp2));
      return expressionBuffer.toString();
  }
}
