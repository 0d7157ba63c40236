/*
 * Supplies Lithuanian date-name data as a ListResourceBundle: getContents returns key/array pairs
 * for month and weekday names, AM/PM markers, the two-digit-year start and the leniency flag, and
 * the class records its version string when it is loaded.
 */
package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Lithuanian language resources
 **/
public class LocaleElements_lt extends ListResourceBundle
{
   public static final String RCS_ID="$Header: LocaleElements_lt.java 115.3 2004/11/19 23:50:02 devuser noship $";

   /**
    * Assigned during class initialization, so the version is recorded the first time this bundle
    * class loads.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * Every value is a String array, even for single settings such as "1950" and "false", so a
     * lookup by key yields an array whose element 0 holds the setting.
     */
    public Object[][] getContents() {
        // Month arrays hold twelve entries, January first; day arrays leave index 0 empty so the
        // seven names sit at indices 1 to 7.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "sau", "vas", "kov", "bal", "geg", "bir", "lie",
                       "rgp", "rgs", "spl", "lap", "grd"}
      },
      {
        /**
         * Complete names of months
         */
        "LongMonth",
        new String[] { "sausio", "vasario", "kovo", "baland\u017eio", "gegu\u017e\u0117s", "bir\u017eelio",
                       "liepos", "rugpj\u016b\u010dio", "rugs\u0117jo", "spalio", "lapkri\u010dio", "gruod\u017eio" }
      },
      {
        "ShortDay",
        new String[] { "", "sk", "pr", "an", "tr", "kt", "pn", "\u0161t" }
      },
      {
        "LongDay",
        new String[] { "", "sekmadienis", "pirmadienis", "antradienis", "tre\u010diadienis",
                       "ketvirtadienis", "penktadienis", "\u0161e\u0161tadienis" }
      },
      {
        "AmPm",
        new String[] { "AM", "PM" }
      },
      {
        "AmPmPeriod",
        new String[] { "AM", "PM" }
      },
       {
        "twoDigitYearStart",
        new String[] { "1950" }
      },
       {
        "isLenient",
        new String[] { "false" }
      },

   };
    }

}
