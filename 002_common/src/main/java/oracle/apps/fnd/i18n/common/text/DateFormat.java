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
     * Parses from pos; on failure returns null, leaves pos.getIndex() unchanged and sets
     * pos.getErrorIndex().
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

    public Calendar getCalendar()
    {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar)
    {
        mCalendar = calendar;
    }

    public TimeZone getTimeZone()
    {
        return mCalendar.getTimeZone();
    }

    public void setTimeZone(TimeZone zone)
    {
        mCalendar.setTimeZone(zone);
    }

    public void setLenient(boolean lenient)
    {
        mCalendar.setLenient(lenient);
    }

    public boolean isLenient()
    {
        return mCalendar.isLenient();
    }

    public Object clone()
    {
        try
        {
            DateFormat other = (DateFormat)super.clone();
            other.mCalendar = (Calendar)mCalendar.clone();
            return other;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
