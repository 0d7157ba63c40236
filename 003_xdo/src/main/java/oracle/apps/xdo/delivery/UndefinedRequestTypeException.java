package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/***************************************************************************
 *
 * Represents delivery request type undefined exception.
 * 
 ***************************************************************************/

public class UndefinedRequestTypeException extends DeliveryException
{
   public final static String RCS_ID = "$Header: UndefinedRequestTypeException.java 115.6 2005/05/14 01:13:46 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
      RCS_ID, "oracle.apps.xdo.delivery");

   /**
    * Instantiates UndefinedRequestTypeException.
    */
   public UndefinedRequestTypeException ()
   {
      super();
   }

   /**
    * Instantiates UndefinedRequestTypeException.
    * @param message error message
    */
   public UndefinedRequestTypeException (String message)
   {
      super(message);
   }

   /**
    * Instantiates UndefinedRequestTypeException.
    * @param cause root cause of the error
    */
   public UndefinedRequestTypeException (Throwable cause)
   {
      super(cause);
   }
}
