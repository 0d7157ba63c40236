package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

/**
 * Area Tree of this version, there is no way for page w/ static contents
 * to know that it needs more space for the dynamic contents.
 * flow  : no static contents
 * block : unable to layout inside
 */
public class NoAvailableAreaException extends XDORuntimeException
{
  public static final String RCS_ID =
    "$Header: NoAvailableAreaException.java 115.7 2005/05/14 00:42:56 builduser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  /**
   * Constructs a new instance with null for its detail message.
   */
  public NoAvailableAreaException()
  {
    // The detail message stays null; use the String constructor to say whether the flow or a block
    // ran out of space.
    super();
  }
  
  /**
   * Constructor.
   * @param message Message.
   */
  public NoAvailableAreaException(String message)
  {
    super(message);
  }
}
