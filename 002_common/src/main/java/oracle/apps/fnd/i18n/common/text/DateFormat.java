package oracle.apps.fnd.i18n.common.text;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.Calendar;

/**
 * Base class of the date formats. The calendar it holds decides the era, year, month and day that
 * a date shows, the time zone and whether parsing is lenient.
 */
public abstract class DateFormat implements Cloneable, java.io.Serializable
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    protected Calendar mCalendar;

    /**
     * A java.sql.Timestamp keeps its nanoseconds.
     */
    public abstract String format(Date date);

    /**
     * Parses from pos; on failure returns null, leaves the index of pos unchanged and sets its
     * error index.
     */
    public abstract Date parse(String source, ParsePosition pos);

    /**
     * Parses from the start of the text; text left after the date is ignored.
     */
    public Date parse(String source) throws ParseException
    {
        ParsePosition pos = new ParsePosition(0);
        Date result = parse(source, pos);
        if (result == null)
            throw new ParseException("Unparseable date: \"" + source + "\"", pos.mErrorIndex);
        return result;
    }

    public void setCalendar(Calendar calendar)
    {
        mCalendar = calendar;
    }

    public void setTimeZone(TimeZone zone)
    {
        mCalendar.setTimeZone(zone);
    }

    public void setLenient(boolean lenient)
    {
        mCalendar.setLenient(lenient);
    }
}
