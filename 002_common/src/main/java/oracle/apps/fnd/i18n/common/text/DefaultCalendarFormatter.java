/*
 * Formats Date and Timestamp values in a locale's style by looking up a date-time mask for the
 * requested style constant and running it through one SimpleDateFormat per instance. Every
 * constructor chains to the four-argument one, filling in the default time zone and Java resources
 * when not given. The formatter is built once with its symbols and zone; each format call then
 * swaps in the mask for its style before formatting.
 */
package oracle.apps.fnd.i18n.common.text;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.resources.CalendarResourceAccessor;

class DefaultCalendarFormatter extends CalendarFormatter
{
    public final static String RCS_ID =
    "$Header: DefaultCalendarFormatter.java 115.3 2004/11/20 01:33:36 jdoe noship $";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    private static final int RESOURCE_ORACLE      = 9;
    private static final int RESOURCE_JAVA        = 7;
    private static final int RESOURCE_DEFAULT     = RESOURCE_JAVA;

    private SimpleDateFormat m_SimpleDateFormat;
    /**
     * Kept apart from the formatter so each call can look up the mask for its style in this
     * locale.
     */
    private Locale m_Locale; // for resource lookup

    DefaultCalendarFormatter(Locale locale)
    {
        this(locale, RESOURCE_DEFAULT);
    }

    DefaultCalendarFormatter(TimeZone timezone, Locale locale)
    {
        this(timezone, locale, RESOURCE_DEFAULT);
    }

    DefaultCalendarFormatter(Locale locale, int resourceId)
    {
        this(TimeZone.getDefault(), locale, resourceId);
    }

    /**
     * The pattern given here is replaced by applyPattern before any output, so it never shows in
     * results.
     */
    DefaultCalendarFormatter(TimeZone timezone, Locale locale, int resourceId)
    {
        m_Locale = locale;

        // just apply the default date-time pattern
        m_SimpleDateFormat =
                new SimpleDateFormat(DateFormatter.FORMAT_JAVA,
                                     "dd mm yyyy",
                                     new DateFormatSymbols(locale, resourceId));
        // set the default timezone
        m_SimpleDateFormat.setTimeZone(timezone);
    }

    // Format a date to date string based on the specified format style
    public String format(Date date, int formatStyle)
    {
        // applyPattern changes shared state, so apply and format must run under one lock or
        // another thread's pattern could be used.
        synchronized (m_SimpleDateFormat) // thread safe
        {
            m_SimpleDateFormat.applyPattern(DateFormatter.FORMAT_JAVA,
                           CalendarResourceAccessor.getDateTimeFormatMask(formatStyle, m_Locale));
            return m_SimpleDateFormat.format(date);
        }
    }

    // Format a timestamp to date string based on the specified format style
    public String format(Timestamp timestamp, int formatStyle)
    {
        synchronized (m_SimpleDateFormat) // thread safe
        {
            m_SimpleDateFormat.applyPattern(DateFormatter.FORMAT_JAVA,
                           CalendarResourceAccessor.getDateTimeFormatMask(formatStyle, m_Locale));
            return m_SimpleDateFormat.format(timestamp);
        }
    }
}
