package oracle.apps.xdo.excel.event;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.event.impl.EventFactoryImpl;
import oracle.apps.xdo.excel.event.impl.XDOEventFactoryImpl;

/**
 * EventFactory allows custom processor to process events from an Excel file.
 *
 */
public class EventFactory
{
   public static final String RCS_ID = "$Header: EventFactory.java 115.3 2005/05/14 01:06:28 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: EventFactory.java 115.3 2005/05/14 01:06:28 devuser noship $",
                                                                                "oracle.apps.xdo.excel.event");

   /**
    * Every call is forwarded to the XDOEventFactoryImpl created in the constructor.
    */
   private EventFactoryImpl mActualFactory;
   /**
    * Creates a factory instance.
    */
   public EventFactory ()
   {
      mActualFactory = new XDOEventFactoryImpl ();
   }
   
   /**
    * Sets the properties associated with this
    * instance of this class.
    * @param properties Properties object.
    */
   public void setProperties (Properties properties)
   {
      mActualFactory.setProperties (properties);
   }
   
   /**
    * Processes events parsed from the stream, which propagate the events 
    * to a registered EventListener.
    *
    * @param in Excel stream. No null check is done.
    */
   public void processEvents (InputStream in) throws IOException
   {
      // Only listeners added before this call can receive the events it fires.
      mActualFactory.processEvents (in);
   }
   
   /**
    * Adds an EventListener instance to receive events, which
    * is fired when processEvents is called and events are 
    * parsed and propagated.
    *
    * @param listener EventListener.
    */
   public void addListener (EventListener listener)
   {
      // More than one listener may be added.
      mActualFactory.addListener (listener);
   }
}
