/*
 * Tests one DateFormatter under several calendar systems, each obtained from Calendar.getInstance
 * and set on the formatter. It covers era years and era names, the first day of each era, rolling
 * the day of the year, and reading two-digit years. Every date is built at noon Tokyo time and
 * formatted in Tokyo, so the day shown never shifts with the zone.
 */
package oracle.apps.fnd.i18n.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.i18n.common.text.CalendarFormatter;
import oracle.apps.fnd.i18n.common.text.DateFormatter;

import org.junit.jupiter.api.Test;

class CalendarTest
{
    static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");

    static Date date(int year, int month, int day)
    {
        java.util.Calendar cal = java.util.Calendar.getInstance(TOKYO);
        cal.clear();
        // Noon keeps the instant far from either end of the day. The month is shifted to
        // Calendar's 0-based form.
        cal.set(year, month - 1, day, 12, 0, 0);
        return cal.getTime();
    }

    static String format(Locale locale, int calendarType, Date date, String mask)
    {
        DateFormatter df = DateFormatter.getInstance(TOKYO, locale);
        df.setCalendar(Calendar.getInstance(calendarType));
        df.setTimeZone(TOKYO);
        // A null mask uses the locale's MEDIUM style, so those assertions show each locale's own
        // layout.
        return mask == null ? df.format(date, DateFormatter.MEDIUM, 9) : df.format(date, 11, mask, 9);
    }

    @Test
    void showsTheSameDateInEraYearsAndHijrahMonths()
    {
        Date d = date(2004, 11, 20);
        // The same day gives year 16 in the Japanese form (2004 - 1988), 2547 in the Buddhist one
        // (2004 + 543), and 93 in the Taiwan one (2004 - 1911).
        assertEquals("\u5e73\u621016\u5e7411\u670820\u65e5", format(Locale.JAPAN, 1, d, null));
        assertEquals("BE 2547-11-20", format(Locale.US, 2, d, "G yyyy-MM-dd"));
        assertEquals("Shawwal 7, 1425", format(Locale.US, 3, d, "MMMM d, yyyy"));
        assertEquals("\u6c11\u570b93\u5e7411\u670820\u65e5", format(Locale.TAIWAN, 5, d, null));
        assertEquals("November 2004", CalendarFormatter.getInstance(TOKYO, Locale.US).format(d, CalendarFormatter.MONTH_YEAR));
    }

    @Test
    void erasChangeOnTheirFirstDay()
    {
        // Each boundary is checked on both sides. 7 January 1989 is year 64 and 8 January is year
        // 1. 30 April 2019 is year 31 and 1 May is year 1. 31 December 1911 is Before R.O.C. 1,
        // and there is no year 0.
        assertEquals("\u662d\u548c 64", format(Locale.JAPAN, 1, date(1989, 1, 7), "gg o"));
        assertEquals("\u5e73\u6210 1", format(Locale.JAPAN, 1, date(1989, 1, 8), "gg o"));
        assertEquals("\u5e73\u6210 31", format(Locale.JAPAN, 1, date(2019, 4, 30), "gg o"));
        assertEquals("\u4ee4\u548c 1", format(Locale.JAPAN, 1, date(2019, 5, 1), "gg o"));
        assertEquals("Before R.O.C. 1", format(Locale.US, 5, date(1911, 12, 31), "gg o"));
        assertEquals("Minguo 1", format(Locale.US, 5, date(1912, 1, 1), "gg o"));

        // Setting the era with year 1, January, day 8 at 12:00 must give the same instant the
        // Gregorian helper builds.
        JapaneseCalendar heisei = new JapaneseCalendar(TOKYO, Locale.JAPAN);
        heisei.clear();
        heisei.set(Calendar.ERA, JapaneseCalendar.HEISEI);
        heisei.set(1, 0, 8, 12, 0);
        assertEquals(date(1989, 1, 8), heisei.getTime());
    }

    @Test
    void dayOfYearRollsOverTheLeapYearsOfEachEra()
    {
        // 1908 and 2020 are both leap years, one before 1912 and one after. Rolling from day 366
        // wraps to 1 January of the same year instead of advancing the year.
        for (int year : new int[] {1908, 2020})
        {
            Calendar roc = Calendar.getInstance(TOKYO, Calendar.ROC_OFFICIAL);
            roc.setTime(date(year, 12, 31));
            roc.roll(Calendar.DAY_OF_YEAR, 1);
            assertEquals(date(year, 1, 1), roc.getTime());
        }
    }

    @Test
    void localeVariantEraNamesAndTwoDigitYearsFollowTheCalendar() throws Exception
    {
        DateFormatter df = DateFormatter.getInstance(TOKYO, Locale.JAPAN);
        df.setCalendar(Calendar.getInstance(TOKYO, Calendar.JAPANESE_IMPERIAL));
        assertEquals("\u5e73\u621016\u5e7411\u670820\u65e5", df.format(date(2004, 11, 20), DateFormatter.MEDIUM, 9));
        assertEquals("\u5e73\u621016 H16", df.format(date(2004, 11, 20), 12, "ggge ge", 9));
        // The formatter is reused, so the Gregorian layout must come back once the calendar is
        // swapped.
        df.setCalendar(Calendar.getInstance(TOKYO, Calendar.GREGORIAN));
        assertEquals("2004/11/20", df.format(date(2004, 11, 20), DateFormatter.MEDIUM, 9));
        df.setCalendar(Calendar.getInstance(TOKYO, Calendar.THAI_BUDDHA));
        // Two-digit year 47 is read in the calendar's own years: 2547 minus 543 is 2004. Hour 12
        // matches the noon the helper builds.
        assertEquals(date(2004, 11, 20), df.parse("47/11/20 12", 11, "yy/MM/dd HH", 9));
    }
}
