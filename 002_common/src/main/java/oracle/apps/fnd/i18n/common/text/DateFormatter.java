package oracle.apps.fnd.i18n.common.text;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.Calendar;

/**
 * Abstract date/time formatter; getInstance always returns DefaultDateFormatter. setTimeZone,
 * setLenient and isLenient throw NullPointerException until mCalendar has been assigned.
 */
public abstract class DateFormatter
{
    public final static String RCS_ID =
    "$Header: DateFormatter.java 115.3 2004/11/20 01:33:33 jdoe noship $";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    // constants for simple format style
    // TODO: are these values acceptable for C/I?
    public static final int FORMAT_ORACLE    = 10; // Oracle date format
    public static final int FORMAT_JAVA      = 11; // Java date format
    public static final int FORMAT_MS        = 12; // Microsoft date format

    // constants for resource types
    public static final int RESOURCE_ORACLE_V8    = 8; // Use the 8i version of the old Oracle resources
    public static final int RESOURCE_ORACLE_V9    = 9; // Use our newer Oracle resources
    public static final int RESOURCE_JAVA         = 7; // Use Java resources
    /**
     * Follows RESOURCE_ORACLE_V9, so both select resource version 9.
     */
    public static final int RESOURCE_ORACLE       = RESOURCE_ORACLE_V9;

    /**
     * The two-argument format and parse overloads pass this value (Java resources, 7).
     */
    private static final int RESOURCE_DEFAULT     = RESOURCE_JAVA;

    // constants for date-time formatting

    // date formatting
    // TODO: are these values acceptable for C/I?
    public static final int SHORT         = 10;
    public static final int MEDIUM        = 11;
    public static final int LONG          = 12;

    // time formatting
    public static final int SHORT_TIME    = 20;
    public static final int MEDIUM_TIME   = 21;
    public static final int LONG_TIME     = 22;

    public static final int SHORT_TIME_TZ  = 30;
    public static final int MEDIUM_TIME_TZ = 31;
    public static final int LONG_TIME_TZ   = 32;

    protected Calendar mCalendar;

    // Get a date formatter for the default timezone and the given locale.
    public static DateFormatter getInstance(Locale locale)
    {
        return new DefaultDateFormatter(locale);
    }

    // Get a date formatter for the given timezone and locale.
    public static DateFormatter getInstance(TimeZone timezone, Locale locale)
    {
        return new DefaultDateFormatter(timezone, locale);
    }

    // Format a Date to appropriate date/time string
    // according to the supplied format style, mask and resourceID
    public abstract String format( Date date, int formatStyle, String maskKey,
            int resourceID);

    // Format a Date to appropriate date/time string
    // according to the supplied format style and the default resources
    public String format(Date date, int formatStyle)
    {
        return format(date, formatStyle, RESOURCE_DEFAULT);
    }

    // Format a Date to appropriate date/time string
    // according to the supplied format style and resourceID
    public abstract String format(Date date, int formatStyle, int resourceID);

    // Format a Timestamp to appropriate date/time string
    // according to the supplied format style, mask and resourceID
    // Timestamp = date+time+fraction
    public abstract String format(Timestamp timestamp, int formatStyle, String maskKey,
            int resourceID);

    // Format a Timestamp to appropriate date/time string
    // according to the supplied format style and the default resources
    // Timestamp = date+time+fraction
    public String format(Timestamp timestamp, int formatStyle)
    {
        return format(timestamp, formatStyle, RESOURCE_DEFAULT);
    }

    // Format a Timestamp to appropriate date/time string
    // according to the supplied format style and resourceID
    public abstract String format(Timestamp timestamp, int formatStyle, int resourceID);

    // Parse a valid time string and return the corresponding Date
    // according to the supplied format style, mask and resourceID
    public abstract Date parse(String timeStr, int formatStyle, String maskKey,
                      int resourceID)
        throws ParseException;

    // Parse a valid time string and return the corresponding Date
    // according to the supplied format style and the default resources
    public Date parse(String timeStr, int formatStyle)
        throws ParseException
    {
        return parse(timeStr, formatStyle, RESOURCE_DEFAULT);
    }

    // Parse a valid time string and return the corresponding Date
    // according to the supplied format style and resourceID
    public abstract Date parse(String timeStr, int formatStyle, int resourceID)
        throws ParseException;

    /**
     * Set the TimeZone used to display the date
     * @param timeZone the TimeZone to use
     */
    public void setTimeZone(TimeZone timeZone)
    {
        mCalendar.setTimeZone(timeZone);
    }

    /**
     * Set the TimeZone used to display the date
     * @param timeZoneID the ID of the TimeZone to use
     */
    public void setTimeZone(String timeZoneID)
    {
        // TimeZone.getTimeZone returns GMT for an unrecognised ID instead of failing, so a
        // misspelt ID formats silently in GMT.
        setTimeZone(TimeZone.getTimeZone(timeZoneID));
    }

    public void setCalendar(Calendar calendar)
    {
        // Time zone and leniency set on the previous calendar do not carry over, unless the same
        // object is passed again.
        mCalendar = calendar;
    }

    public void setLenient(boolean lenient)
    {
        mCalendar.setLenient(lenient);
    }

    public boolean isLenient()
    {
        return mCalendar.isLenient();
    }
}
