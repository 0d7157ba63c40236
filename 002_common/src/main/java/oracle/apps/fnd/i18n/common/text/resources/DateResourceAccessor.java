/*
 * Builds, once per locale and resource id, the name tables and two-digit-year start a date
 * formatter needs, and hands out shared instances. getInstance looks up a string key in a static
 * Hashtable and runs the constructor only on a miss. The constructor fills every field in one
 * pass, and the getters return those stored arrays without copying.
 */
package oracle.apps.fnd.i18n.common.text.resources;

import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormatter;

/**
 * Month, weekday, am/pm and time zone names of a locale, and the start of the two-digit-year
 * window. Resource id 8 reads the 8i bundles dateV8.LocaleElements*; ids 7 and 9 read the JDK's
 * own locale data. Hijrah month names and time zone names always come from the JDK. Weekday arrays
 * have an empty entry 0, so Sunday is 1; month arrays hold 12 names.
 */
public class DateResourceAccessor
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources");

    private static final String V8_BUNDLE =
        "oracle.apps.fnd.i18n.common.text.resources.dateV8.LocaleElements";

    private static Hashtable m_Cache = new Hashtable(10);

    private String[] m_Months;
    private String[] m_ShortMonths;
    private String[] m_Days;
    private String[] m_ShortDays;
    private String[] m_AmPm;
    private String[] m_HijrahMonths;
    private String[] m_HijrahShortMonths;
    private String[][] m_Zones;
    private Date m_TwoDigitYearStart;

    private DateResourceAccessor(Locale locale, int resourceId)
    {
        // The JDK symbols are fetched before the branch because the time zone names below come
        // from them for every resource id.
        java.text.DateFormatSymbols jdk = java.text.DateFormatSymbols.getInstance(locale);
        if (resourceId == DateFormatter.RESOURCE_ORACLE_V8)
        {
            ResourceBundle res = ResourceBundle.getBundle(V8_BUNDLE, locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));
            m_Months = res.getStringArray("LongMonth");
            m_ShortMonths = res.getStringArray("ShortMonth");
            m_Days = res.getStringArray("LongDay");
            m_ShortDays = res.getStringArray("ShortDay");
            m_AmPm = res.getStringArray("AmPm");
            java.util.Calendar start = java.util.Calendar.getInstance();
            // clear() zeroes the time fields as well, so the 8i start is midnight on 1 January; a
            // twoDigitYearStart entry of "1950" gives 1 January 1950 00:00 in the default time
            // zone.
            start.clear();
            // Month 0 is January; a non-numeric first entry throws NumberFormatException.
            start.set(Integer.parseInt(res.getStringArray("twoDigitYearStart")[0]), 0, 1);
            m_TwoDigitYearStart = start.getTime();
        }
        else
        {
            // The JDK month arrays have a thirteenth, usually empty, entry that twelve() drops.
            m_Months = twelve(jdk.getMonths());
            m_ShortMonths = twelve(jdk.getShortMonths());
            m_Days = jdk.getWeekdays();
            m_ShortDays = jdk.getShortWeekdays();
            m_AmPm = jdk.getAmPmStrings();
            // the JDK's window: from 80 years before now
            java.util.Calendar start = java.util.Calendar.getInstance();
            // Unlike the 8i branch, this start keeps the current date and time of day, shifted
            // back 80 years.
            start.add(java.util.Calendar.YEAR, -80);
            m_TwoDigitYearStart = start.getTime();
        }
        m_Zones = jdk.getZoneStrings();
        m_HijrahMonths = new String[12];
        m_HijrahShortMonths = new String[12];
        DateTimeFormatter longF = DateTimeFormatter.ofPattern("MMMM", locale);
        DateTimeFormatter shortF = DateTimeFormatter.ofPattern("MMM", locale);
        for (int m = 0; m < 12; m++)
        {
            // Day 1 of a fixed year is used only to carry the month; just the month text is
            // formatted from it.
            HijrahDate date = HijrahChronology.INSTANCE.date(1440, m + 1, 1);
            m_HijrahMonths[m] = longF.format(date);
            m_HijrahShortMonths[m] = shortF.format(date);
        }
    }

    public static DateResourceAccessor getInstance(Locale locale, int resourceId)
    {
        // Ids 7 and 9 get separate entries for the same locale (for example "fr_FR#7" and
        // "fr_FR#9") even though both read JDK data.
        String key = locale.toString() + '#' + resourceId;
        DateResourceAccessor res = (DateResourceAccessor)m_Cache.get(key);
        if (res == null)
        {
            res = new DateResourceAccessor(locale, resourceId);
            m_Cache.put(key, res);
        }
        return res;
    }

    private static String[] twelve(String[] months)
    {
        String[] result = new String[12];
        // Copies the first twelve names and throws IndexOutOfBoundsException if the source holds
        // fewer.
        System.arraycopy(months, 0, result, 0, 12);
        return result;
    }

    /**
     * Each getter returns the cached array itself, so a change to an element is seen by every
     * caller sharing this instance.
     */
    public String[] getMonthNames()             { return m_Months; }
    public String[] getShortMonthNames()        { return m_ShortMonths; }
    public String[] getDowNames()               { return m_Days; }
    public String[] getShortDowNames()          { return m_ShortDays; }
    public String[] getAmPmMarkers()            { return m_AmPm; }
    public String[][] getTimeZoneStrings()      { return m_Zones; }
    public String[] getHijrahMonthNames()       { return m_HijrahMonths; }
    public String[] getHijrahShortMonthNames()  { return m_HijrahShortMonths; }
    public Date get2DigitYearStart()            { return m_TwoDigitYearStart; }
}
