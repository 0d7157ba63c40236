/*
 * English month, weekday and AM/PM names for the date resources, each read by key through
 * ListResourceBundle; the single-value entries are one-element String arrays too, so every value
 * of this bundle has the same type.
 */
package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Root bundle of the 8i date resources (resource id 8): English names, the parent of the
 * language bundles.
 */
public class LocaleElements extends ListResourceBundle
{
   public static final String RCS_ID = "$Header$";
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    public Object[][] getContents() {
        // Weekday arrays keep index 0 empty so that 1 to 7 run Sunday to Saturday, the numbering
        // of Calendar.SUNDAY to SATURDAY; month arrays start at index 0 for January, as Calendar
        // months do.
        return new Object[][] {
      { "ShortMonth",
        new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
                       "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" } },
      { "LongMonth",
        new String[] { "January", "February", "March", "April", "May", "June", "July",
                       "August", "September", "October", "November", "December" } },
      { "ShortDay",
        new String[] { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" } },
      { "LongDay",
        new String[] { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
                       "Friday", "Saturday" } },
      { "AmPm", new String[] { "AM", "PM" } },
      { "AmPmPeriod", new String[] { "A.M.", "P.M." } },
      { "twoDigitYearStart", new String[] { "1950" } },
      { "isLenient", new String[] { "false" } }
        };
    }
}
