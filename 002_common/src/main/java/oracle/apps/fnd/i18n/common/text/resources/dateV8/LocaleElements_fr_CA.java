package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * French Canada Language resources
 **/
public class LocaleElements_fr_CA extends ListResourceBundle
{
   /**
    * Header string recorded by the initializer below.
    */
   public static final String RCS_ID="$Header: LocaleElements_fr_CA.java 115.1 2004/11/19 23:49:30 devuser noship $";

   /**
    * Evaluated during class initialization, so recordClassVersion runs once for each class loader
    * that loads this bundle.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * Every key the fr bundle defines is repeated here, so none of these lookups falls back to the
     * fr parent bundle.
     */
    public Object[][] getContents() {
        // Month names take indexes 0-11 from January. Weekday names take indexes 1-7 from Sunday,
        // after an empty slot at 0. The AM marker is at index 0 and PM at index 1.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "jan", "f\u00e9v", "mar", "avr", "mai", "jun",
                       "jul", "ao\u00fb", "sep", "oct", "nov", "d\u00e9c" }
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
        new String[] { "", "dim", "lun", "mar", "mer", "jeu", "ven", "sam" }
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
        new String[] { "A.M.", "P.M." }
      },
      {
        /**
         * Designation for time period, for samples A.M. and P.M.
         */
        "AmPmPeriod",
        new String[] { "A.M.", "P.M." }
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
