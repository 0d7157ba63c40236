package oracle.apps.xdo.excel.event;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One or more EventListeners may be registered to the 
 * EventProcessor to process and receive events.
 *
 */
public interface EventListener
{
   /**
    * processEvent is given every event type, so an implementation should check getEventType before
    * casting to Cell, Row or Sheet.
    */
   String RCS_ID = "$Header: EventListener.java 115.3 2005/05/14 01:06:33 devuser noship $";
   boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: EventListener.java 115.3 2005/05/14 01:06:33 devuser noship $",
                                                            "oracle.apps.xdo.excel.event");

   /**
    * Processes an event.
    * @param xdoEvent the event to process
    */
   void processEvent (Event xdoEvent);

}
