package oracle.apps.fnd.i18n.common.text.resources;

import java.time.chrono.Era;
import java.time.chrono.HijrahEra;
import java.time.chrono.IsoEra;
import java.time.chrono.JapaneseEra;
import java.time.chrono.MinguoEra;
import java.time.chrono.ThaiBuddhistEra;
import java.time.format.TextStyle;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.CalendarFormatter;
import oracle.apps.fnd.i18n.common.text.DateFormatter;

/**
 * Date and time masks of a locale, read from the bundles calendarDefault.LocaleElements*, and the
 * era names of each calendar, read from the JDK's locale data. Era arrays are indexed by the ERA
 * field of the matching util calendar: Gregorian {BC, AD}, Japanese {before Meiji, Meiji, Taisho,
 * Showa, Heisei, Reiwa}, Thai {before BE, BE}, Hijrah {BH, AH}, ROC {before ROC, ROC}.
 */
public class CalendarResourceAccessor
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources");

    private static final String BUNDLE =
        "oracle.apps.fnd.i18n.common.text.resources.calendarDefault.LocaleElements";

    private static Hashtable m_Cache = new Hashtable(10);

    private Locale m_Locale;

    private CalendarResourceAccessor(Locale locale)
    {
        m_Locale = locale;
    }

    public static CalendarResourceAccessor getInstance(Locale locale)
    {
        CalendarResourceAccessor res = (CalendarResourceAccessor)m_Cache.get(locale);
        if (res == null)
        {
            res = new CalendarResourceAccessor(locale);
            m_Cache.put(locale, res);
        }
        return res;
    }

    /**
     * Styles: 10/11/12 short/medium/long date, 13 month-year, 14 weekday-month-day; 15 12-hour
     * time, 16 24-hour time, 17 the locale's time; 20/21/22 the short/medium/long date with the
     * locale's time, 30/31/32 the same with the time zone.
     */
    public static String getDateTimeFormatMask(int style, Locale locale)
    {
        ResourceBundle res = ResourceBundle.getBundle(BUNDLE, locale,
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));
        switch (style)
        {
        case CalendarFormatter.SHORT: return res.getString("Date_Short_Format_Mask");
        case CalendarFormatter.MEDIUM: return res.getString("Date_Medium_Format_Mask");
        case CalendarFormatter.LONG: return res.getString("Date_Long_Format_Mask");
        case CalendarFormatter.MONTH_YEAR: return res.getString("Date_Month_Year_Format_Mask");
        case CalendarFormatter.DOW_MONTH_DAY: return res.getString("Date_Dow_Month_Day_Format_Mask");
        case CalendarFormatter.TIME_12: return getTimeMask(res, true);
        case CalendarFormatter.TIME_24: return getTimeMask(res, false);
        case CalendarFormatter.TIME_DEFAULT: return getTimeMask(res, "0".equals(res.getString("Time_AM_PM")));
        case DateFormatter.SHORT_TIME: case DateFormatter.MEDIUM_TIME: case DateFormatter.LONG_TIME:
            return getDateTimeFormatMask(style - 10, locale) + " " + getDateTimeFormatMask(CalendarFormatter.TIME_DEFAULT, locale);
        case DateFormatter.SHORT_TIME_TZ: case DateFormatter.MEDIUM_TIME_TZ: case DateFormatter.LONG_TIME_TZ:
            return getDateTimeFormatMask(style - 10, locale) + " z";
        }
        throw new IllegalArgumentException("Unknown format style: " + style);
    }

    /**
     * Time_AM_PM "0" is the 12-hour clock with the marker, "1" the 24-hour clock; Time_Digit "1"
     * pads the hour to two digits; Time_AM_PM_Position "1" puts the marker first.
     */
    private static String getTimeMask(ResourceBundle res, boolean twelveHour)
    {
        String hour = twelveHour ? "h" : "H";
        if ("1".equals(res.getString("Time_Digit")))
            hour += hour;
        String time = hour + res.getString("Time_Separator") + "mm";
        if (!twelveHour)
            return time;
        return "1".equals(res.getString("Time_AM_PM_Position")) ? "a " + time : time + " a";
    }

    public String[] getEraResources()
    {
        return names(new Era[] {IsoEra.BCE, IsoEra.CE}, TextStyle.FULL);
    }

    public String[] getShortEraResources()
    {
        return names(new Era[] {IsoEra.BCE, IsoEra.CE}, TextStyle.SHORT);
    }

    public String[] getJapaneseEraResources()
    {
        return japanese(TextStyle.FULL);
    }

    public String[] getJapaneseShortEraResources()
    {
        return japanese(TextStyle.NARROW);
    }

    public String[] getThaiEraResources()
    {
        return names(new Era[] {ThaiBuddhistEra.BEFORE_BE, ThaiBuddhistEra.BE}, TextStyle.FULL);
    }

    public String[] getThaiShortEraResources()
    {
        return names(new Era[] {ThaiBuddhistEra.BEFORE_BE, ThaiBuddhistEra.BE}, TextStyle.SHORT);
    }

    /**
     * The JDK names only the era after the Hijrah; the one before it is "BH".
     */
    public String[] getHijrahEraResources()
    {
        return new String[] {"BH", HijrahEra.AH.getDisplayName(TextStyle.FULL, m_Locale)};
    }

    public String[] getHijrahShortEraResources()
    {
        return new String[] {"BH", HijrahEra.AH.getDisplayName(TextStyle.SHORT, m_Locale)};
    }

    public String[] getChinaEraResources()
    {
        return names(new Era[] {MinguoEra.BEFORE_ROC, MinguoEra.ROC}, TextStyle.FULL);
    }

    public String[] getChinaShortEraResources()
    {
        return names(new Era[] {MinguoEra.BEFORE_ROC, MinguoEra.ROC}, TextStyle.SHORT);
    }

    // before Meiji the Gregorian era name is used
    private String[] japanese(TextStyle style)
    {
        JapaneseEra[] eras = JapaneseEra.values();
        String[] names = new String[eras.length + 1];
        names[0] = IsoEra.CE.getDisplayName(style == TextStyle.NARROW ? TextStyle.SHORT : style, m_Locale);
        for (int i = 0; i < eras.length; i++)
            names[i + 1] = eras[i].getDisplayName(style, m_Locale);
        return names;
    }

    private String[] names(Era[] eras, TextStyle style)
    {
        String[] names = new String[eras.length];
        for (int i = 0; i < eras.length; i++)
            names[i] = eras[i].getDisplayName(style, m_Locale);
        return names;
    }
}
