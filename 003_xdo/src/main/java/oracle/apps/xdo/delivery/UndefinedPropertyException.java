package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

/***************************************************************************
 *
 * Represents delivery property undefined exception.
 * 
 ***************************************************************************/

public class UndefinedPropertyException extends DeliveryException
{
   public final static String RCS_ID = "$Header: UndefinedPropertyException.java 115.6 2005/05/14 01:13:41 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
      RCS_ID, "oracle.apps.xdo.delivery");

   /**
    * Instantiates UndefinedPropertyException.
    * @param message error message
    */
   public UndefinedPropertyException (String message)
   {
      super(message);
   }

   /**
    * Instantiates UndefinedPropertyException.
    * @param cause root cause of the error
    */
   public UndefinedPropertyException (Throwable cause)
   {
      super(cause);
   }

   /**
    * Instantiates UndefinedPropertyException.
    */
   public UndefinedPropertyException ()
   {
      super();
   }
}
