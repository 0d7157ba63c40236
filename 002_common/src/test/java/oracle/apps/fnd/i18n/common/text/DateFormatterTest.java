/*
 * Tests DateFormatter and SimpleDateFormat, formatting and parsing dates for several locales and
 * mask syntaxes. It also covers mask-syntax detection in FormatMaskUtil, the two-digit year
 * window, and rejection of bad masks and impossible dates. Each expected date is built by one
 * helper in an explicit time zone, so the results do not depend on the machine's default zone.
 */
package oracle.apps.fnd.i18n.common.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.i18n.common.util.FormatMaskUtil;

import org.junit.jupiter.api.Test;

class DateFormatterTest
{
    static final TimeZone LA = TimeZone.getTimeZone("America/Los_Angeles");
    static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The month is given 1-based and shifted to Calendar's 0-based month. clear() runs first so
     * that no field of the current time leaks into the result.
     */
    static Date date(TimeZone zone, int year, int month, int day, int hour, int minute, int second, int millis)
    {
        GregorianCalendar cal = new GregorianCalendar(zone);
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, second);
        cal.set(GregorianCalendar.MILLISECOND, millis);
        return cal.getTime();
    }

    @Test
    void formatsAndParsesStylesAndMasksInSeveralLocales() throws Exception
    {
        // This is 14:05:09.123 in Los Angeles on 20 November 2004, standard time, at offset -08:00
        // as the canonical output below shows.
        Date d = date(LA, 2004, 11, 20, 14, 5, 9, 123);
        DateFormatter us = DateFormatter.getInstance(LA, Locale.US);
        assertEquals("Saturday, November 20, 2004", us.format(d, DateFormatter.LONG, 9));
        assertEquals("20-NOV-2004", us.format(d, 10, "DD-MON-YYYY", 9));
        // FM drops padding, so the minutes and seconds print as 5 and 9 rather than 05 and 09.
        assertEquals("Saturday, 20 November 2004 14:5:9", us.format(d, 10, "FMDay, DD Month YYYY HH24:MI:SS", 9));
        String canonical = "YYYY-MM-DD\"T\"HH24:MI:SS.FF3TZH:TZM";
        assertEquals("2004-11-20T14:05:09.123-08:00", us.format(d, 10, canonical, 9));
        // Parsing applies the offset in the text. 23:05 at +01:00 is 22:05 UTC, the same instant
        // as 14:05 at -08:00, so the result equals d.
        assertEquals(d, us.parse("2004-11-20T23:05:09.123+01:00", 10, canonical, 9));

        DateFormatter de = DateFormatter.getInstance(LA, Locale.GERMANY);
        assertEquals("20.11.2004", de.format(d, DateFormatter.MEDIUM, 9));
        // A style with no time part parses to midnight in the formatter's zone.
        assertEquals(date(LA, 2004, 11, 20, 0, 0, 0, 0), de.parse("20.11.2004", DateFormatter.MEDIUM, 9));
        assertEquals("Samstag, 20. November 2004", de.format(d, 11, "EEEE, d. MMMM yyyy", 9));
        // Day and month names are expected to parse whatever their case.
        assertEquals(date(LA, 2004, 11, 20, 0, 0, 0, 0), de.parse("samstag, 20. NOVEMBER 2004", 11, "EEEE, d. MMMM yyyy", 9));

        DateFormatter fr = DateFormatter.getInstance(LA, Locale.FRANCE);
        assertEquals("samedi 20 novembre 2004 2:05", fr.format(d, 12, "dddd d MMMM yyyy h:mm", 9));
        assertEquals("2004/11/20", DateFormatter.getInstance(LA, Locale.JAPAN).format(d, DateFormatter.MEDIUM, 9));

        Timestamp before1970 = new Timestamp(date(UTC, 1969, 12, 31, 23, 59, 58, 500).getTime());
        // The instant is before 1970, so its epoch value is negative. The fraction must still
        // print as .500 with the seconds at 58.
        assertEquals("1969-12-31 23:59:58.500", DateFormatter.getInstance(UTC, Locale.US).format(before1970, 10, "YYYY-MM-DD HH24:MI:SS.FF3", 9));
    }

    @Test
    void detectsTheSyntaxOfAMask()
    {
        // The Oracle-style canonical mask used above with type 10 is detected as 10. The
        // Java-style shape used with type 11 is detected as 11.
        assertEquals(10, FormatMaskUtil.detectDateFormatMaskType("YYYY-MM-DD\"T\"HH24:MI:SS.FF3TZH:TZM"));
        assertEquals(11, FormatMaskUtil.detectDateFormatMaskType("dd-MMM-yyyy"));
        assertEquals(12, FormatMaskUtil.detectDateFormatMaskType("dddd, MMMM dd, yyyy"));
        assertEquals(13, FormatMaskUtil.detectDateFormatMaskType("yyyy-MM-dd HH:mm:ss.SSS"));
    }

    @Test
    void twoDigitYearsFallIntoTheHundredYearsFromTheStart() throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat(10, "DD-MM-RR", Locale.US);
        f.setTimeZone(UTC);
        f.set2DigitYearStart(date(UTC, 1950, 1, 1, 0, 0, 0, 0));
        // With the window starting on 1 January 1950, RR 49 lands in 2049 and RR 50 in 1950, both
        // within the hundred years from 1950. A four-digit year such as 1849 is taken as written.
        assertEquals(date(UTC, 2049, 3, 1, 0, 0, 0, 0), f.parse("01-03-49"));
        assertEquals(date(UTC, 1950, 3, 1, 0, 0, 0, 0), f.parse("01-03-50"));
        assertEquals(date(UTC, 1849, 3, 1, 0, 0, 0, 0), f.parse("01-03-1849"));
    }

    @Test
    void rejectsInvalidMasksAndDates()
    {
        // An unknown pattern letter and an unclosed double quote must both fail when the format is
        // built, not later when it is used.
        assertThrows(IllegalArgumentException.class, () -> new SimpleDateFormat(11, "yyyy-QQ", Locale.US));
        assertThrows(IllegalArgumentException.class, () -> new SimpleDateFormat(10, "DD-\"MON", Locale.US));
        SimpleDateFormat strict = new SimpleDateFormat(11, "dd/MM/yyyy", Locale.US);
        // With lenient parsing off, an impossible day such as 31 February and text whose layout
        // differs from the mask both throw ParseException.
        strict.setLenient(false);
        assertThrows(ParseException.class, () -> strict.parse("31/02/2004"));
        assertThrows(ParseException.class, () -> strict.parse("2004-02-01"));
    }
}
