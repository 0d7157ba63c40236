/*
 * Runtime exception of the FO elements package built with or without a message; the message goes
 * to XDORuntimeException, and as an unchecked type it needs no declaration.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

public class ReferenceNotFoundException extends XDORuntimeException
{
  public static final String RCS_ID = "$Header: ReferenceNotFoundException.java 115.7 2005/05/14 00:37:15 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.fo.elements");

  public ReferenceNotFoundException()
  {
  }

  public ReferenceNotFoundException(String s)
  {
    super(s);
  }
}
