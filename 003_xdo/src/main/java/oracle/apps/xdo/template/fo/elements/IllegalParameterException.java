/*
 * Unchecked exception in the FO elements package that passes an optional message on to
 * XDORuntimeException, so call sites need no throws clause for it.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

public class IllegalParameterException extends XDORuntimeException
{
  public static final String RCS_ID = "$Header: IllegalParameterException.java 115.7 2005/05/14 00:37:09 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.fo.elements");

  public IllegalParameterException()
  {
  }

  public IllegalParameterException(String s)
  {
    super(s);
  }
  
}
