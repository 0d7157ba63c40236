/*
 * A checked IOException subtype that carries only a reason message, so callers that already handle
 * IOException catch it as well.
 */
package oracle.apps.xdo.template.rtf;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

public class InvalidFormatException extends IOException
{
  public static final String RCS_ID =
  "$Header: InvalidFormatException.java 115.9 2005/05/14 00:19:51 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public InvalidFormatException(String pReason)
  {
    super(pReason);
  }
}
