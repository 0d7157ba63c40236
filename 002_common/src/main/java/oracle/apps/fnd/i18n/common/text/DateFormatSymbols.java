package oracle.apps.fnd.i18n.common.text;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.resources.CalendarResourceAccessor;
import oracle.apps.fnd.i18n.common.text.resources.DateResourceAccessor;
import oracle.apps.fnd.i18n.common.util.Calendar;

/**
 * This class represents our localizable date-time formatting data.  It
 * contains the month, day-of-the week, eras etc Strings used in each locale's
 * Oracle Calendar/Date resources.
 */

public class DateFormatSymbols implements Cloneable, java.io.Serializable
{
    public final static String RCS_ID =
    "$Header: DateFormatSymbols.java 115.2 2004/12/01 19:32:30 jdoe noship $";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    // constants for resource types
    public static final int RESOURCE_JAVA         = 7; // Use Java resources
    public static final int RESOURCE_ORACLE_V8    = 8; // Use the 8i version of the old Oracle resources
    public static final int RESOURCE_ORACLE_V9    = 9; // Use our newer Oracle resources
    /**
     * Both names hold 9, so RESOURCE_ORACLE and RESOURCE_ORACLE_V9 select the same resources.
     */
    public static final int RESOURCE_ORACLE       = 9; // should be a constant representing the latest Oracle resource version

    /**
     * Constructors without a resourceId use Java resources (7). DEFAULT_CALENDAR 0 selects the
     * Gregorian branch of setCalendarResources.
     */
    private static final int RESOURCE_DEFAULT     = RESOURCE_JAVA;
    private static final int DEFAULT_CALENDAR     = 0;

    // the following are the arrays for the respective data elements
    String[] mEras = null;
    String[] mShortEras = null;
    String[] mMonths = null;
    String[] mShortMonths = null;
    String[] mWeekdays = null;
    String[] mShortWeekdays = null;
    String[] mAmpms = null;
    String[][] mZoneStrings = null;

    // This must be kept in synch with the local versions in
    // SimpleDateFormat
    static final String mPatternChars = "GyMdkHmsSEDFwWahKzZtTfCYOAxRrgo";

    Locale mLocale;
    int mResourceId;
    /**
     * Maps a zone ID, exactly as passed, to its row in mZoneStrings, or to -1 on a miss. It must
     * be cleared whenever mZoneStrings is replaced. Matching ignores case but keys do not, so
     * "utc" and "UTC" are cached separately even though both resolve to the same row.
     */
    private Hashtable m_ZoneIndexCache = new Hashtable(3);

    /**
     * Construct a DateFormatSymbols object by looking up the correct
     * zone data in the current locale.
     */
    public DateFormatSymbols()
    {
        this(Locale.getDefault(), RESOURCE_DEFAULT);
    }

    /**
     * Construct a DateFormatSymbols object by looking up the correct
     * zone data in the given locale.
     */
    public DateFormatSymbols(Locale locale)
    {
        this(locale, RESOURCE_DEFAULT);
    }

    /**
     * Construct a DateFormatSymbols object by looking up the correct
     * zone data in the given locale.
     */
    public DateFormatSymbols(Locale locale, int resourceId)
    {
        initialize(locale, resourceId, DEFAULT_CALENDAR);
    }

    /**
     * Construct a DateFormatSymbols object by looking up the correct
     * zone data in the given locale for the given calendar type.
     */
    public DateFormatSymbols(Locale locale, int resourceId, int calendarType)
    {
        initialize(locale, resourceId, calendarType);
    }

    /**
     * Gets era strings. For example: "AD" and "BC".
     * @return the era strings.
     */
    public String[] getEras()
    {
        // Each getter returns a fresh copy, so changing the returned array does not change this
        // object.
        return duplicate(mEras);
    }

    /**
     * Sets era strings. For example: "AD" and "BC".
     * @param newEras the new era strings.
     */
    public void setEras(String[] newEras)
    {
        mEras = duplicate(newEras);
    }

    /**
     * Gets short era strings. For example: "AD" and "BC".
     * @return the short era strings.
     */
    public String[] getShortEras()
    {
        return duplicate(mShortEras);
    }

    /**
     * Sets short era strings. For example: "AD" and "BC".
     * @param newEras the new short era strings.
     */
    public void setShortEras(String[] newEras)
    {
        mShortEras = duplicate(newEras);
    }

    /**
     * Gets month strings. For example: "January", "February", etc.
     * @return the month strings.
     */
    public String[] getMonths()
    {
        return duplicate(mMonths);
    }

    /**
     * Sets month strings. For example: "January", "February", etc.
     * @param newMonths the new month strings.
     */
    public void setMonths(String[] newMonths)
    {
        mMonths = duplicate(newMonths);
    }

    /**
     * Gets short month strings. For example: "Jan", "Feb", etc.
     * @return the short month strings.
     */
    public String[] getShortMonths()
    {
        return duplicate(mShortMonths);
    }

    /**
     * Sets short month strings. For example: "Jan", "Feb", etc.
     * @param newShortMonths the new short month strings.
     */
    public void setShortMonths(String[] newShortMonths)
    {
        mShortMonths = duplicate(newShortMonths);
    }

    /**
     * Gets weekday strings. For example: "Sunday", "Monday", etc.
     * @return the weekday strings.
     */
    public String[] getWeekdays()
    {
        return duplicate(mWeekdays);
    }

    /**
     * Sets weekday strings. For example: "Sunday", "Monday", etc.
     * @param newWeekdays the new weekday strings.
     */
    public void setWeekdays(String[] newWeekdays)
    {
        mWeekdays = duplicate(newWeekdays);
    }

    /**
     * Gets short weekday strings. For example: "Sun", "Mon", etc.
     * @return the short weekday strings.
     */
    public String[] getShortWeekdays()
    {
        return duplicate(mShortWeekdays);
    }

    /**
     * Sets short weekday strings. For example: "Sun", "Mon", etc.
     * @param newShortWeekdays the new short weekday strings.
     */
    public void setShortWeekdays(String[] newShortWeekdays)
    {
        mShortWeekdays = duplicate(newShortWeekdays);
    }

    /**
     * Gets ampm strings. For example: "AM" and "PM".
     * @return the ampm strings.
     */
    public String[] getAmPmStrings()
    {
        return duplicate(mAmpms);
    }

    /**
     * Sets ampm strings. For example: "AM" and "PM".
     * @param newAmpms the new ampm strings.
     */
    public void setAmPmStrings(String[] newAmpms)
    {
        mAmpms = duplicate(newAmpms);
    }

    /**
     * Gets the time zone strings. Element [0] of each row is the
     * timezone ID.
     * @return the timezone strings.
     */
    public String[][] getZoneStrings()
    {
        // Copies both the outer array and every row. Callers therefore cannot alter the rows that
        // getZoneIndex searches and whose positions it caches.
        String[][] aCopy = new String[mZoneStrings.length][];
        for (int i = 0; i < mZoneStrings.length; i++)
        {
            aCopy[i] = duplicate(mZoneStrings[i]);
        }
        return aCopy;
    }

    /**
     * Sets the time zone strings. Element [0] of each row must be the
     * timezone ID.
     * @param newZoneStrings the new time zone strings.
     */
    public void setZoneStrings(String[][] newZoneStrings)
    {
        String[][] aCopy = new String[newZoneStrings.length][];
        for (int i = 0; i < newZoneStrings.length; i++)
        {
            aCopy[i] = duplicate(newZoneStrings[i]);
        }
        mZoneStrings = aCopy;
        // Cached indices point at rows of the old table. Clearing the cache stops getZoneIndex
        // from returning a stale position or a stale -1.
        m_ZoneIndexCache.clear();
    }

    /**
     * Overrides Cloneable
     */
    public Object clone()
    {
        try
        {
            // super.clone() leaves the arrays and the Hashtable shared with this object.
            // copyMembers replaces them, so the clone and the original can be changed
            // independently.
            DateFormatSymbols other = (DateFormatSymbols)super.clone();
            copyMembers(this, other);
            return other;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }

    /**
     * Override equals
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass())
        {
            return false;
        }

        // distinct instances are never considered equal
        return false;
    }

    /**
     * Override hashCode.
     * Generates a hash code for the DateFormatSymbols object.
     */
    public int hashCode()
    {
        // Only the same instance is ever equal, so any content-based hash stays consistent with
        // equals. This XORs the strings of the first zone row, and two identical strings in that
        // row cancel each other out. An empty zone table throws ArrayIndexOutOfBoundsException
        // here.
        int hashcode = 0;
        for (int index = 0; index < mZoneStrings[0].length; index++)
        {
            // given the num of timezones, each locale should have different strings...
            // hopefully the different Strings hashcodes will spread nicely
            hashcode ^= mZoneStrings[0][index].hashCode();
        }
        return hashcode;
    }

    // get index of the zone id
    final int getZoneIndex(String ID)
    {
        // A null ID throws NullPointerException from Hashtable.get. Hits and misses are both
        // cached under the ID string as given.
        Integer idx = (Integer)m_ZoneIndexCache.get(ID);
        if ( idx == null) // not cached yet
        {
            for (int index = 0; index < mZoneStrings.length; index++)
            {
                if (ID.equalsIgnoreCase(mZoneStrings[index][0]))
                {
                    m_ZoneIndexCache.put(ID, new Integer(index));
                    return index;
                }
            }
            // not found
            m_ZoneIndexCache.put(ID, new Integer(-1));
            return -1;
        }
        return idx.intValue();
    }

    // duplicate arrays
    private final String[] duplicate(String[] srcArray)
    {
        // Copies only the references. String is immutable, so copying the array alone keeps
        // callers from changing its contents.
        String[] dstArray = new String[srcArray.length];
        System.arraycopy(srcArray, 0, dstArray, 0, srcArray.length);
        return dstArray;
    }

    // duplicate data elements
    private final void copyMembers(DateFormatSymbols src, DateFormatSymbols dst)
    {
        dst.mEras = duplicate(src.mEras);
        dst.mShortEras = duplicate(src.mShortEras);
        dst.mMonths = duplicate(src.mMonths);
        dst.mShortMonths = duplicate(src.mShortMonths);
        dst.mWeekdays = duplicate(src.mWeekdays);
        dst.mShortWeekdays = duplicate(src.mShortWeekdays);
        dst.mAmpms = duplicate(src.mAmpms);
        dst.mZoneStrings = new String[src.mZoneStrings.length][];
        for (int i=0; i<dst.mZoneStrings.length; i++)
        {
            dst.mZoneStrings[i] = duplicate(src.mZoneStrings[i]);
        }
        // The clone gets its own empty cache. A shared Hashtable would let setZoneStrings on one
        // object clear the other's cache.
        dst.m_ZoneIndexCache = new Hashtable(3);
    }

    /**
     * mLocale and mResourceId must be assigned before setCalendarResources, which reads both.
     * Months and eras depend on the calendar type. Weekdays, am/pm markers and zones always come
     * from the locale's date resources.
     */
    private void initialize(Locale locale, int resourceId, int calendarType)
    {
        mLocale = locale;
        mResourceId = resourceId;

        DateResourceAccessor dateResourceAccessor =
            DateResourceAccessor.getInstance(locale, resourceId);

        setCalendarResources( calendarType );

        setWeekdays(dateResourceAccessor.getDowNames());
        setShortWeekdays(dateResourceAccessor.getShortDowNames());
        setAmPmStrings(dateResourceAccessor.getAmPmMarkers());
        setZoneStrings(dateResourceAccessor.getTimeZoneStrings());
    }

    /**
     * Type values: 0 Gregorian, 1 Japanese, 2 Thai Buddhist, 3 and 4 Hijrah with English or Arabic
     * month names, 5 China. Any other value sets no months or eras. Those arrays then stay null,
     * and their getters and clone() throw NullPointerException.
     */
    void setCalendarResources( int type ) 
    {
        if (type == Calendar.GREGORIAN) // Gregorian
        {
            DateResourceAccessor dateRes =
                DateResourceAccessor.getInstance(mLocale,
                                                 mResourceId);
            setMonths(dateRes.getMonthNames());
            setShortMonths(dateRes.getShortMonthNames());
            
            CalendarResourceAccessor res =
                CalendarResourceAccessor.getInstance(mLocale);
            setEras(res.getEraResources());
            setShortEras(res.getShortEraResources());
        }
        else if (type == Calendar.ARABIC_HIJRAH) // Hijrah, Arabic month names
        {
            // Month names come from a fixed Arabic locale whatever mLocale is, while eras still
            // follow mLocale.
            DateResourceAccessor res =
                DateResourceAccessor.getInstance(new Locale("ar", ""),
                                                 mResourceId);
            setMonths(res.getHijrahMonthNames());
            setShortMonths(res.getHijrahShortMonthNames());
            CalendarResourceAccessor calRes =
                CalendarResourceAccessor.getInstance(mLocale);
            setEras(calRes.getHijrahEraResources());
            setShortEras(calRes.getHijrahShortEraResources());
        }
        else if (type == Calendar.ENGLISH_HIJRAH) // Hijrah, English month names
        {
            // Same as type 4, but month names come from a fixed English locale.
            DateResourceAccessor res =
                DateResourceAccessor.getInstance(new Locale("en", ""),
                                                 mResourceId);
            setMonths(res.getHijrahMonthNames());
            setShortMonths(res.getHijrahShortMonthNames());
            CalendarResourceAccessor calRes =
                CalendarResourceAccessor.getInstance(mLocale);
            setEras(calRes.getHijrahEraResources());
            setShortEras(calRes.getHijrahShortEraResources());
        }
        else if (type == Calendar.JAPANESE_IMPERIAL) // Japanese
        {
            // Uses the locale's ordinary month names; only the eras are calendar-specific.
            DateResourceAccessor dateRes =
                DateResourceAccessor.getInstance(mLocale,
                                                 mResourceId);
            setMonths(dateRes.getMonthNames());
            setShortMonths( dateRes.getShortMonthNames() );
            
            CalendarResourceAccessor res =
                CalendarResourceAccessor.getInstance(mLocale);
            setEras(res.getJapaneseEraResources());
            setShortEras(res.getJapaneseShortEraResources());
        }
        else if (type == Calendar.THAI_BUDDHA) // Thai Buddhist
        {
            DateResourceAccessor dateRes =
                DateResourceAccessor.getInstance(mLocale,
                                                 mResourceId);
            setMonths( dateRes.getMonthNames() );
            setShortMonths( dateRes.getShortMonthNames() );

            CalendarResourceAccessor res =
                    CalendarResourceAccessor.getInstance(mLocale);
            setEras( res.getThaiEraResources() );
            setShortEras( res.getThaiShortEraResources() );
        }
        else if (type == Calendar.ROC_OFFICIAL) // China
        {
            DateResourceAccessor dateRes =
                DateResourceAccessor.getInstance(mLocale,
                                                 mResourceId);
            setMonths(dateRes.getMonthNames());
            setShortMonths(dateRes.getShortMonthNames());
            
            CalendarResourceAccessor res =
                CalendarResourceAccessor.getInstance(mLocale);
            setEras(res.getChinaEraResources());
            setShortEras(res.getChinaShortEraResources());
        }
    }
}
