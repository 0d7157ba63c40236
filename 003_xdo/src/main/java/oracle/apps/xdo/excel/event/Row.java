package oracle.apps.xdo.excel.event;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Row represents  the rows and is fired everytime processor passes a row
 *
 */
public interface Row extends Event
{
   /**
    * getRowNo is 0-based, so the first row of a sheet is 0. Heights are given in points.
    */
   String RCS_ID = "$Header: Row.java 115.3 2005/05/14 01:06:42 devuser noship $";
   boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Row.java 115.3 2005/05/14 01:06:42 devuser noship $",
                                                            "oracle.apps.xdo.excel.event");

   /**
    * Obtains the row number. 0-based row number
    */
   int getRowNo ();

   /**
    * Obtains the row height in pt. This does not support the "default" row height.
    */
   double getRowHeight ();
}
