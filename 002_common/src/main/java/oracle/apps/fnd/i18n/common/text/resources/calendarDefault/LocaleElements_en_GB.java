/*
 * Supplies en_GB date masks, time values and Calendar_Start_Dow as static pairs;
 * ListResourceBundle reads getContents to answer getObject and getString for these keys.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_GB extends ListResourceBundle
{
    public LocaleElements_en_GB()
    {
    }
    public Object[][] getContents()
    {
      return contents;
    }
    public static final String RCS_ID = "$Header: LocaleElements_en_GB.java 115.1 2004/11/20 01:05:02 devuser noship $";
    /**
     * This static initializer calls VersionInfo.recordClassVersion once, when the class is
     * initialized, passing RCS_ID and the package name, and keeps the returned boolean.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
    /**
     * Each row is a two-element array holding a key and then its value; every value here is a
     * String, so getString can read any of them.
     */
    private static final Object contents[][] = {
      {
         "Date_Short_Format_Mask", "dd/MM/yy"
      }, {
         "Date_Long_Format_Mask", "dd MMMM yyyy"
      }, {
         "Date_Medium_Format_Mask", "dd-MMM-yy"
      }, {
         "Date_Dow_Month_Day_Format_Mask", "dd MMMM"
      }, {
         "Date_Month_Year_Format_Mask", "MMMM yyyy"
      }, {
         "Time_AM_PM", "1"
      }, {
         "Time_Digit", "0"
      }, {
         "Calendar_Start_Dow", "2"
      }       
    };
}
