/*
 * Supplies only the expression text for LPAD and reuses the parent class's handling. It emits an
 * xdoxslt lpad call with the source as string(), the target length as number() and the pad text as
 * string(), all three in that fixed order.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates a structure that implements CDL LPAD().
 * see EFTFuncParser
 */
public class XSLLpad extends XSLRpad
{
  public static final String  RCS_ID = "$Header: XSLLpad.java 115.7 2005/05/14 00:52:23 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  
  protected String makeExpression(SqlExpComponent aParam1, SqlExpComponent aParam2, SqlExpComponent aParam3)
  {
    StringBuffer buffer = new StringBuffer(30);    
    buffer.append("xdoxslt:").append("lpad(");
    buffer.append("string(").append(valueOf(aParam1)).append(")");
    buffer.append(",number(").append(valueOf(aParam2)).append(")");
    buffer.append(",string(").append(valueOf(aParam3)).append(")");
    buffer.append(")");
    return buffer.toString();
  }
}
