package oracle.apps.xdo.excel.event;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Sheet represents  the sheet of Excel workbook and is fired
 * everytime processor passes a sheet.
 *
 */

 public interface Sheet extends Event
{
   /**
    * Visibility is only reported here; XDOSheet.setVisible in the dom package does nothing.
    */
   String RCS_ID = "$Header: Sheet.java 115.3 2005/05/14 01:06:47 devuser noship $";
   boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Sheet.java 115.3 2005/05/14 01:06:47 devuser noship $",
                                                            "oracle.apps.xdo.excel.event");

   /**
    * Returns whether this sheet is visible or not
    */
   boolean isVisible ();

   /**
    * Returns the name of the current sheet
    */
   String getSheetName ();

}
