package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Hungarian language resources
 **/
public class LocaleElements_hu extends ListResourceBundle
{

   /**
    * Version header handed to VersionInfo by the field below.
    */
   public static final String RCS_ID="$Header: LocaleElements_hu.java 115.3 2004/11/19 23:49:40 devuser noship $";

   /**
    * Evaluated once, when the class is initialized. The boolean keeps whatever recordClassVersion
    * returns.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * ListResourceBundle builds its lookup from this table on first access, and null keys or
     * values are rejected there.
     */
    public Object[][] getContents() {
        // Months fill indexes 0-11 from January. Weekdays use 1-7 from Sunday, behind an empty
        // index 0. A twoDigitYearStart of 1950 with a 100-year window reads "49" as 2049 and "50"
        // as 1950.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "jan", "feb", "m\u00e1r","\u00e1pr","m\u00e1j","j\u00fan",
                       "j\u00fal","aug", "sze","okt","nov", "dec" }
      },
      {
        /**
         * Complete names of months
         */
        "LongMonth",
        new String[] { "janu\u00e1r", "febru\u00e1r", "m\u00e1rcius", "\u00e1prilis","m\u00e1jus","j\u00fanius",
                       "j\u00falius","augusztus", "szeptember", "okt\u00f3ber",
                       "november", "december" }
      },
      {
        /**
         * Short names of week  days
         */
        "ShortDay",
        new String[] { "", "v.", "h.", "k.", "sze", "cs.","p.", "szo" }
      },
      {
        /**
         * Complete names of week days
         */
        "LongDay",
        new String[] { "", "vas\u00e1rnap", "h\u00e9tf\u0151", "kedd", "szerda",
                       "cs\u00fct\u00f6rt\u00f6k", "p\u00e9ntek", "szombat" }
      },
      {
        /**
         * Designation for A.M. and P.M.
         */
        "AmPm",
        new String[] { "DE.", "DU." }
      },
      {
        /**
         * Designation for time period, for samples A.M. and P.M.
         */
        "AmPmPeriod",
        new String[] { "DE.", "DU." }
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
