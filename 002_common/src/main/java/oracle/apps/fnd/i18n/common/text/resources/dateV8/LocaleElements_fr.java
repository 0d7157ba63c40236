package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * French Language resources
 **/
public class LocaleElements_fr extends ListResourceBundle
{
   /**
    * Passed to VersionInfo together with the package name given below.
    */
   public static final String RCS_ID="$Header: LocaleElements_fr.java 115.3 2004/11/19 23:49:27 devuser noship $";

   /**
    * Runs once, when the class is first initialized, so the version is recorded before getContents
    * is ever called.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * ListResourceBundle reads this table once and caches it. Every key and every value must be
     * non-null.
     */
    public Object[][] getContents() {
        // Month arrays hold 12 entries, with January at index 0. Day arrays hold 8 entries, with
        // an empty index 0 so Sunday is 1 and Saturday is 7.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "jan", "fev", "mar", "avr", "mai", "jun",
                       "jul", "aou", "sep", "oct", "nov", "dec" }
      },
      {
        /**
         * Complete names of months
         */
        "LongMonth",
        new String[] { "janvier","f\u00e9vrier","mars", "avril","mai","juin",
                       "juillet", "ao\u00fbt", "septembre","octobre",
                       "novembre","d\u00e9cembre" }
      },
      {
        /**
         * Short names of week  days
         */
        "ShortDay",
        new String[] { "", "di", "lu", "ma", "me", "je", "ve", "sa" }
      },
      {
        /**
         * Complete names of week days
         */
        "LongDay",
        new String[] { "", "dimanche", "lundi", "mardi", "mercredi",
                       "jeudi", "vendredi", "samedi" }
      },
      {
        /**
         * Designation for A.M. and P.M.
         */
        "AmPm",
        new String[] { "AM", "PM" }
      },
      {
        /**
         * Designation for time period, for samples A.M. and P.M.
         */
        "AmPmPeriod",
        new String[] { "AM", "PM" }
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
