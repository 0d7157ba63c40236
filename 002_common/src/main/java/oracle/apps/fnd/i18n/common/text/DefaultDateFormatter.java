/*
 * Formats and parses dates and timestamps for one locale, keeping one SimpleDateFormat for each
 * combination of mode, mask or style, and calendar type in a per-instance cache that is filled on
 * first use. Date format symbols are kept in a static table shared by every instance of this
 * class. setTimeZone and setCalendar push each change into every format already cached, so cached
 * formats follow later changes. setCalendar may also give the locale a calendar variant.
 */
package oracle.apps.fnd.i18n.common.text;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.resources.CalendarResourceAccessor;
import oracle.apps.fnd.i18n.common.text.resources.DateResourceAccessor;
import oracle.apps.fnd.i18n.common.util.Calendar;

class DefaultDateFormatter extends DateFormatter
{
    //-------------------------------------------------------------------------
    // define consts
    //-------------------------------------------------------------------------
    public static final String RCS_ID = "$Header: DefaultDateFormatter.java 115.8 2004/11/20 01:33:40 devuser noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    //-------------------------------------------------------------------------
    // define attributes 
    //-------------------------------------------------------------------------
    private static final int CACHE_SIZE = 100;
    // to cache date formats
    private Hashtable m_CachedDateFormat = new Hashtable(CACHE_SIZE);
    // to cache dateformatsymbols
    private static Hashtable m_CachedDateFormatSymbols = new Hashtable(CACHE_SIZE);
    // locale
    private Locale m_Locale;
    // the locale given, before setCalendar adds a calendar variant
    private Locale m_BaseLocale;
    
    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------
    DefaultDateFormatter(Locale locale)
    {
        // Delegates with the JVM default time zone, so the initial calendar is built for that
        // zone.
        this(TimeZone.getDefault(), locale);
    }
    
    DefaultDateFormatter(TimeZone timezone, Locale locale)
    {
        // Both fields start as the given locale; m_BaseLocale is never reassigned after this, so
        // setCalendar can always return to it.
        m_Locale = m_BaseLocale = locale;
        
        // default calendar
        mCalendar = Calendar.getInstance(timezone, locale);
    }
    
    //-------------------------------------------------------------------------
    // define public methods
    //-------------------------------------------------------------------------
    public String format(Date source, int mode, String maskOrStyle, int calendarType)
    {
        // Every format and parse overload shares this cache, so repeating the same mode, mask and
        // calendar type reuses one formatter instance.
        SimpleDateFormat dateFormatter = getDateFormat(mode, maskOrStyle, calendarType);
        return dateFormatter.format(source);
    }

    public String format(Date source, int style, int calendarType)
    {
        String formatMask = CalendarResourceAccessor.getDateTimeFormatMask(style, m_Locale);
        // The style is first turned into this locale's date-time mask, which is then used with
        // FORMAT_JAVA. Formats built this way share the cache with the mask-based overloads.
        SimpleDateFormat dateFormatter = getDateFormat(FORMAT_JAVA, formatMask, calendarType);
        return dateFormatter.format(source);
    }
    
    /**
     * Takes the same cached formatter as the Date overload with equal arguments; only the type of
     * the source differs.
     */
    public String format(Timestamp source, int mode, String maskOrStyle, int calendarType)
    {
        SimpleDateFormat dateFormatter = getDateFormat(mode, maskOrStyle, calendarType);
        return dateFormatter.format(source);
    }

    public String format(Timestamp source, int style, int calendarType)
    {
        String formatMask = CalendarResourceAccessor.getDateTimeFormatMask(style, m_Locale);
        SimpleDateFormat dateFormatter =  getDateFormat(FORMAT_JAVA, formatMask, calendarType);
        return dateFormatter.format(source);
    }
    
    /**
     * Looks up the same mask as format(Date, int, int) for this style and locale, so both go
     * through one cached pattern.
     */
    public Date parse(String source, int style, int calendarType) throws ParseException
    {
        String formatMask = CalendarResourceAccessor.getDateTimeFormatMask(style, m_Locale);
        SimpleDateFormat dateFormatter = getDateFormat(FORMAT_JAVA, formatMask, calendarType);
        return dateFormatter.parse(source);
    }
    
    /**
     * A mask given here shares cache entries with the format calls that use the same mode, mask
     * and calendar type.
     */
    public Date parse(String source, int mode, String maskOrStyle, int calendarType) throws ParseException
    {
        SimpleDateFormat dateFormatter = getDateFormat(mode, maskOrStyle, calendarType);

        return dateFormatter.parse(source);
    }
    
    /**
     * Every cached format gets the new zone, whatever its mode, whereas getDateFormat copies the
     * calendar's zone only into formats in locale calendar mode.
     */
    public void setTimeZone(TimeZone timezone)
    {
        super.setTimeZone(timezone);
        
        Enumeration e = m_CachedDateFormat.elements();
        while (e.hasMoreElements())
        {
            SimpleDateFormat format = (SimpleDateFormat)e.nextElement();
            format.setTimeZone(timezone);
        }
    }
    
    public void setCalendar(Calendar calendar)
    {
        super.setCalendar(calendar);
        
        // The locale variant set here only reaches formats built after this call, because the
        // cache key has no locale in it. Already cached formats only receive the new calendar. The
        // variant follows the calendar: another calendar set later goes back to the given locale.
        m_Locale = m_BaseLocale;
        // Language is lower-cased and country upper-cased before the checks, and the variant
        // locale is built from these forms. For example, ja_JP with JAPANESE_IMPERIAL becomes
        // ja_JP_JCAL, English with no country becomes a locale with an empty country and variant
        // JCAL, and ja_US is left unchanged. Any other calendar type keeps the base locale.
        switch (calendar.getType())
        {
        case Calendar.JAPANESE_IMPERIAL:
            String language = m_Locale.getLanguage().toLowerCase();
            String country = m_Locale.getCountry().toUpperCase();
            if (((language.equals("ja")) || (language.equals("en"))) && ((country.equals("JP")) || (country.equals(""))))
                m_Locale = new Locale(language, country, "JCAL");
            break;
        case Calendar.ROC_OFFICIAL:
            language = m_Locale.getLanguage().toLowerCase();
            country = m_Locale.getCountry().toUpperCase();
            if (((language.equals("zh")) || (language.equals("en"))) && ((country.equals("TW")) || (country.equals(""))))
                m_Locale = new Locale(language, country, "ROCCAL");
            break;
        }
        
        // Each cached format is handed the same calendar object that was passed in.
        Enumeration e = m_CachedDateFormat.elements();
        while (e.hasMoreElements())
        {
            SimpleDateFormat format = (SimpleDateFormat)e.nextElement();
            format.setCalendar(calendar);
        }
    }
    
    //-------------------------------------------------------------------------
    // define private methods
    //-------------------------------------------------------------------------
    private synchronized SimpleDateFormat getDateFormat(int mode, String maskOrStyle, int calendarType)
    {
        // A null mask or style returns null at once and adds nothing to the cache.
        if (maskOrStyle == null) return null;
        
        // The key is the plain concatenation of the three parts: mode 2, mask "dd-MM-yyyy" and
        // calendar type 1 give "2dd-MM-yyyy1". Entries are never removed, and CACHE_SIZE is only
        // the Hashtable's initial capacity.
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) m_CachedDateFormat.get(new StringBuffer().append(mode).append(maskOrStyle).append(calendarType).toString());
        if (simpleDateFormat == null)
        {
            // Symbols come from the static cache and are built from m_Locale as it stands when
            // this format is first created.
            simpleDateFormat = new SimpleDateFormat(mode, maskOrStyle, getDateFormatSymbols(m_Locale, calendarType));
            simpleDateFormat.setCalendar(mCalendar);
            // Only formats in locale calendar mode take the calendar's time zone at creation.
            if (simpleDateFormat.isLocaleCalendarMode())
                simpleDateFormat.setTimeZone(mCalendar.getTimeZone());
            DateResourceAccessor res = DateResourceAccessor.getInstance(m_Locale, calendarType);
            // The two-digit year start is read from the resources for the current locale and this
            // calendar type.
            simpleDateFormat.set2DigitYearStart(res.get2DigitYearStart());
            m_CachedDateFormat.put(new StringBuffer().append(mode).append(maskOrStyle).append(calendarType).toString(), simpleDateFormat);
        }
        return simpleDateFormat;
    }
    
    private static DateFormatSymbols getDateFormatSymbols(Locale locale, int calendarType)
    {
        // The key is the locale's string form followed by the calendar type, so ja_JP_JCAL with
        // type 3 gives "ja_JP_JCAL3". Locales that differ only by variant get separate entries.
        // This method is static and not synchronized, and the table is shared by all instances.
        DateFormatSymbols dfs = (DateFormatSymbols)m_CachedDateFormatSymbols.get(locale.toString() + calendarType);
        if (dfs == null)
        {
            dfs = new DateFormatSymbols(locale, calendarType);
            m_CachedDateFormatSymbols.put(locale.toString() + calendarType, dfs);
        }
        return dfs;
    }
}
