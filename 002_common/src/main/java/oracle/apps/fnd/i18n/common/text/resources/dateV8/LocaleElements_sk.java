package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Slovak Language resources
 **/
public class LocaleElements_sk extends ListResourceBundle
{
   /**
    * Header text recorded through VersionInfo when the class loads.
    */
   public static final String RCS_ID="$Header: LocaleElements_sk.java 115.3 2004/11/19 23:50:32 devuser noship $";

   /**
    * Because the field is static final, the recording call happens once during class
    * initialization and never on a getContents call.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * Returns a new table on each call. ListResourceBundle reads it once and caches the pairs.
     */
    public Object[][] getContents() {
        // Month arrays have 12 entries starting with January. Day arrays have 8 entries with index
        // 0 empty and Sunday at 1. AmPm and AmPmPeriod hold the same two words, with the
        // before-noon word first.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "jan", "feb", "mar", "apr", "m\u00e1j", "j\u00fan",
                       "j\u00fal", "aug", "sep", "okt", "nov", "dec"}
      },
      {
        /**
         * Complete names of months
         */
        "LongMonth",
        new String[] { "janu\u00e1r", "febru\u00e1r", "marec", "apr\u00edl", "m\u00e1j", "j\u00fan",
                       "j\u00fal", "august", "september", "okt\u00f3ber", "november", "december" }
      },
      {
        /**
         * Short names of week  days
         */
        "ShortDay",
        new String[] { "", "ne", "po", "ut", "st", "\u0161t", "pi", "so" }
      },
      {
        /**
         * Complete names of week days
         */
        "LongDay",
        new String[] { "", "nedela", "pondelok", "utorok", "streda",
                       "\u0161tvrtok", "piatok", "sobota" }
      },
      {
        /**
         * Designation for A.M. and P.M.
         */
        "AmPm",
        new String[] { "DOPOLUDNIE", "POPOLUDNIE" }
      },
      {
        /**
         * Designation for time period, for samples A.M. and P.M.
         */
        "AmPmPeriod",
        new String[] { "DOPOLUDNIE", "POPOLUDNIE" }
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
