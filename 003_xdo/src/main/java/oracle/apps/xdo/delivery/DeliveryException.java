/*
 * Signals failures in the delivery package. Each constructor hands its message or cause straight
 * to XDOException, so this type adds no state or behavior of its own.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

public class DeliveryException extends XDOException
{
  // Will be used for SCCS versioning
  public static final String RCS_ID="$Header: DeliveryException.java 115.3 2005/05/14 01:12:19 mbrown noship $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.delivery" );

  public DeliveryException()
  {
    super();
  }


  public DeliveryException(String message)
  {
    super(message);
  }


  public DeliveryException(Throwable throwable)
  {
    super(throwable);
  }

}
