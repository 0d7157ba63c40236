package oracle.apps.fnd.i18n.common.text;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Abstract entry point for calendar formatting. Both factories always return a
 * DefaultCalendarFormatter, so callers never choose the implementation.
 */
public abstract class CalendarFormatter
{
    public final static String RCS_ID =
    "$Header: CalendarFormatter.java 115.1 2004/11/20 01:33:28 jdoe noship $";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    // TODO: are these values acceptable for C/I?
    public static final int SHORT         = 10;
    public static final int MEDIUM        = 11;
    public static final int LONG          = 12;

    // TODO: are these the right names?
    public static final int MONTH_YEAR    = 13;
    public static final int DOW_MONTH_DAY = 14;

    // time with hour format style
    public static final int TIME_12       = 15; // 12 hour clock
    public static final int TIME_24       = 16; // 24 hour clock
    public static final int TIME_DEFAULT  = 17; // locale default

    // Get a calendar formatter for the default timezone and the given locale.
    public static CalendarFormatter getInstance(Locale locale)
    {
        // Reads the JVM default TimeZone once, when the formatter is built.
        return new DefaultCalendarFormatter(locale);
    }

    // Get a calendar formatter for the given timezone and locale.
    public static CalendarFormatter getInstance(TimeZone timezone, Locale locale)
    {
        return new DefaultCalendarFormatter(timezone, locale);
    }

    // Format a Date to a String.
    public abstract String format(Date date, int formatStyle);

    // Format a Timestamp to a String.
    public abstract String format(Timestamp timestamp, int formatStyle);
}
