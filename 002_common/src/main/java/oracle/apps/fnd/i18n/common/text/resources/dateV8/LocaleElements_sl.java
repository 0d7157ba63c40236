package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Slovenian Language resources
 **/
public class LocaleElements_sl extends ListResourceBundle
{
   /**
    * Version header, which the initializer below passes along with the package name.
    */
   public static final String RCS_ID="$Header: LocaleElements_sl.java 115.3 2004/11/19 23:50:36 devuser noship $";

   /**
    * Runs once when the class is initialized, before any instance can call getContents.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * Keys are case-sensitive strings looked up by name, so renaming one breaks every reader of
     * that key.
     */
    public Object[][] getContents() {
        // January sits at index 0 of the month arrays. Sunday sits at index 1 of the day arrays,
        // after an empty slot. Setting isLenient to "false" keeps parsing strict.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "jan", "feb", "mar", "apr", "maj", "jun",
                       "jul", "avg", "sep", "okt", "nov", "dec"}
      },
      {
        /**
         * Complete names of months
         */
        "LongMonth",
        new String[] { "januar", "februar", "marec", "april", "maj", "junij",
                       "julij", "avgust", "september", "oktober", "november", "december" }
      },
      {
        /**
         * Short names of week  days
         */
        "ShortDay",
        new String[] { "", "ne", "po", "to", "sr", "\u010de", "pe", "so" }
      },
      {
        /**
         * Complete names of week days
         */
        "LongDay",
        new String[] { "", "nedelja", "ponedeljek", "torek", "sreda",
                       "\u010detrtek", "petek", "sobota" }
      },
      {
        /**
         * Designation for A.M. and P.M.
         */
        "AmPm",
        new String[] { "DOP.", "POP." }
      },
      {
        /**
         * Designation for time period, for samples A.M. and P.M.
         */
        "AmPmPeriod",
        new String[] { "DOP.", "POP." }
      },

      {
        /**
         * Start year used to parse twp-digit years.
         *   The format is a string representing a four-digit year
         */
        "twoDigitYearStart",
        new String[] { "1950" }
      },

      {
        /**
         * Flag whether date/time parse is lenient.  "false" disables
         * lenient parsing (invalid days of month, month values, incorrect
         * day of week will be reported).  Any other string enables lenient
         * parsing (for example, if day of week is invaid, the code tries
         * to correct the value).
         */
        "isLenient",
        new String[] { "false" }
      },

   };
    }

}
