package oracle.apps.fnd.i18n.common.text.resources.dateV8;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Tamil Language resources
 **/
public class LocaleElements_ta extends ListResourceBundle
{
   /**
    * Version header passed to VersionInfo by the initializer below.
    */
   public static final String RCS_ID="$Header: LocaleElements_ta.java 115.3 2004/11/19 23:50:42 devuser noship $";

   /**
    * Evaluated once during class initialization. The field keeps the returned boolean.
    */
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion
           (RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.dateV8");

    /**
     * The text is written as Unicode escapes, so the source file stays ASCII and does not depend
     * on the compiler's source encoding. ListResourceBundle caches this table after the first
     * read.
     */
    public Object[][] getContents() {
        // Every array keeps the positional layout of the other locales. There are 12 months
        // starting with January at index 0, and 8 day slots with an empty index 0 so Sunday is 1.
        // AmPm keeps the before-noon marker first. A twoDigitYearStart of 1950 with a 100-year
        // window reads "49" as 2049 and "50" as 1950.
        return new Object[][] {
      {
        /**
         *  Short version for month names
         */
        "ShortMonth",
        new String[] { "\u0b9c\u0ba9","\u0baa\u0bbf\u0baa\u0bcd","\u0bae\u0bbe\u0bb0\u0bcd","\u0b8f\u0baa\u0bcd",
                       "\u0bae\u0bc7","\u0b9c\u0bc0\u0ba9\u0bcd","\u0b9c\u0bc0\u0bb2\u0bc8","\u0b86\u0b95",
                       "\u0b9a\u0bc6\u0baa\u0bcd","\u0b85\u0b95\u0bcd","\u0ba8\u0bb5","\u0b9f\u0bbf\u0b9a" }
      },
      {
        /**
         * Complete names of months
         */
        "LongMonth",
        new String[] { "\u0b9c\u0ba9\u0bb5\u0bb0\u0bbf","\u0baa\u0bbf\u0baa\u0bcd\u0bb0\u0bb5\u0bb0\u0bbf",
                       "\u0bae\u0bbe\u0bb0\u0bcd\u0b9a\u0bcd","\u0b8f\u0baa\u0bcd\u0bb0\u0bb2\u0bcd",
                       "\u0bae\u0bc7","\u0b9c\u0bc0\u0ba9\u0bcd","\u0b9c\u0bc0\u0bb2\u0bc8",
                       "\u0b86\u0b95\u0bb8\u0bcd\u0b9f\u0bcd","\u0b9a\u0bc6\u0baa\u0bcd\u0b9f\u0bae\u0bcd\u0baa\u0bb0\u0bcd",
                       "\u0b85\u0b95\u0bcd\u0b9f\u0bcb\u0baa\u0bb0\u0bcd","\u0ba8\u0bb5\u0bae\u0bcd\u0baa\u0bb0\u0bcd",
                       "\u0b9f\u0bbf\u0b9a\u0bae\u0bcd\u0baa\u0bb0\u0bcd" }
      },
      {
        "ShortDay",
        new String[] { "","\u0b9e\u0bbe\u0baf\u0bbf\u0bb1\u0bc1","\u0ba4\u0bbf\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
                       "\u0b9a\u0bc6\u0bb5\u0bb5\u0bbe\u0baf\u0bcd","\u0baa\u0bc1\u0ba4\u0ba9\u0bcd",
                       "\u0bb5\u0bbf\u0baf\u0bbe\u0bb4\u0ba9\u0bcd","\u0bb5\u0bc6\u0bb3\u0bcd\u0bb3\u0bbf",
                       "\u0b9a\u0ba9\u0bbf" }
      },
      {
        /**
         * Complete names of week days
         */
        "LongDay",
        new String[] {"","\u0b9e\u0bbe\u0baf\u0bbf\u0bb1\u0bc1\u0b95\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8",
                      "\u0ba4\u0bbf\u0b99\u0bcd\u0b95\u0b9f\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8",
                      "\u0b9a\u0bc6\u0bb5\u0bb5\u0bbe\u0baf\u0bcd\u0b95\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8",
                      "\u0baa\u0bc1\u0ba4\u0ba9\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8",
                      "\u0bb5\u0bbf\u0baf\u0bbe\u0bb4\u0b95\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8",
                      "\u0bb5\u0bc6\u0bb3\u0bcd\u0bb3\u0bbf\u0b95\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8",
                      "\u0b9a\u0ba9\u0bbf\u0b95\u0bcd\u0b95\u0bbf\u0bb4\u0bae\u0bc8" }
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
