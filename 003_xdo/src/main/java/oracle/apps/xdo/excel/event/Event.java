package oracle.apps.xdo.excel.event;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An event fired while processing an Excel file.
 *
 */
public interface Event
{
   /**
    * Cell, Row and Sheet extend this interface; getEventType tells a listener which of them an
    * event is before casting.
    */
   String RCS_ID = "$Header: Event.java 115.3 2005/05/14 01:06:23 devuser noship $";
   boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Event.java 115.3 2005/05/14 01:06:23 devuser noship $",
                                                            "oracle.apps.xdo.excel.event");

   /**
    * Workbook event
    */
   int WORKBOOK = 0;

   /**
    * Sheet event
    */
   int SHEET    = 1;
   
   /**
    * Row event
    */
   int ROW      = 2;
   
   /**
    * Cell event
    */
   int CELL     = 3;

   /**
    * Obtains the Event type,  which must be WORKBOOK. SHEET, ROW or 
    * CELL. When
    * EventProcessor processes and fires an Event, Event instance
    * should be sent with its type set to one of these values.
    */
   int getEventType();
}
