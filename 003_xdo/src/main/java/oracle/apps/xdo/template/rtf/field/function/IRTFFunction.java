/*
 * Declares the one operation RTF field functions share: turning a Vector of parsed argument parts
 * into an expression string.
 */
package oracle.apps.xdo.template.rtf.field.function;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public interface IRTFFunction
{
  public static final String RCS_ID =
     "$Header: IRTFFunction.java 115.6 2005/05/14 00:27:26 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED
     = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field.function");

  public String evaluateExpression(Vector parts);

}
