/*
 * Compiles a date mask into a list of tokens, each either a run of literal text or a calendar
 * field with its letter count, fill flag and case style, then walks that list to format a date
 * from the held calendar or to parse text back into it. applyPattern turns Oracle and Microsoft
 * masks into Java masks through DateFormatMaskConverter. Oracle masks are split at FM so that each
 * piece carries its fill flag and the case of its name elements, and compile then turns each Java
 * mask into tokens. format loads the calendar from the date and appends every token, while parse
 * clears the calendar, sets fields token by token and asks the calendar for the time, recording
 * any failure in the ParsePosition. applyPattern, setCalendar, setTimeZone, format and parse are
 * synchronized because they share the calendar and the token list.
 */
package oracle.apps.fnd.i18n.common.text;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.resources.CalendarResourceAccessor;
import oracle.apps.fnd.i18n.common.util.Calendar;
import oracle.apps.fnd.i18n.common.util.DateFormatMaskConverter;

/**
 * Formats and parses dates with a mask in one of three syntaxes (the mode): 10 Oracle
 * ("DD-MON-YYYY"), 11 Java ("dd-MMM-yyyy"), 12 Microsoft ("dd-MMM-yyyy", "dddd", "AM/PM").
 * Oracle and Microsoft masks are turned into Java masks by DateFormatMaskConverter.
 * <p>
 * Java mask letters (DateFormatSymbols.mPatternChars): G era, y year (yy two digits; four or
 * more letters are not padded in the calendars other than Gregorian), M month, d day, k hour
 * 1-24, H hour 0-23, m minute, s second, S millisecond, E weekday, D day of year, F weekday of
 * month, w week of year, W week of month, a am/pm, h hour 1-12, K hour 0-11, z zone name, Z zone
 * offset (+hhmm), t zone hours (+hh), T zone minutes (mm), f fraction of a second (one letter a
 * digit), C century, g era name (g short, gg long), o year of the era (padded up to 3 letters).
 * The letters Y O A x R r have no meaning here and are rejected like any other letter.
 * <p>
 * In Oracle masks FM switches fill mode (no leading zeros) on and off, the names of months,
 * weekdays, eras and am/pm follow the case of their element (MON, Mon, mon), and the elements that
 * the converter passes through keep their Oracle meaning: TZH, TZM, FF1-FF9, CC, D (weekday
 * number), E and EE (short and long era name), DL and DS (the locale's long and short date).
 */
public class SimpleDateFormat extends DateFormat
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    // field ids are the positions of the letters in this string
    private static final String LETTERS = "GyMdkHmsSEDFwWahKzZtTfCgo";
    /**
     * Ids 0 to 24 are the positions of their letters in LETTERS; DAY_NUMBER has no letter and is
     * chosen only for a single Oracle D, and LITERAL marks tokens of plain text.
     */
    private static final int ERA = 0, YEAR = 1, MONTH = 2, DATE = 3, HOUR1_24 = 4, HOUR0_23 = 5,
        MINUTE = 6, SECOND = 7, MILLISECOND = 8, DAY_NAME = 9, DAY_OF_YEAR = 10,
        DOW_IN_MONTH = 11, WEEK_OF_YEAR = 12, WEEK_OF_MONTH = 13, AM_PM = 14, HOUR1_12 = 15,
        HOUR0_11 = 16, ZONE_NAME = 17, ZONE_RFC = 18, ZONE_HOUR = 19, ZONE_MINUTE = 20,
        FRACTION = 21, CENTURY = 22, ERA_NAME = 23, ERA_YEAR = 24, DAY_NUMBER = 25, LITERAL = -1;

    /**
     * Case styles come only from Oracle name elements; CASE_NONE prints the symbol text unchanged.
     */
    private static final int CASE_NONE = 0, CASE_UPPER = 1, CASE_LOWER = 2, CASE_INITCAP = 3;

    /**
     * count is the number of repeated letters, or a fixed value for the Oracle elements; text is
     * set only on literal tokens; fill is true for fields inside an FM section.
     */
    private static class Token implements java.io.Serializable
    {
        int field;
        int count;
        String text;
        boolean fill;
        int caseStyle;
    }

    /**
     * Used as handed in until setCalendar needs names for another calendar type and replaces it
     * with a modified copy.
     */
    private DateFormatSymbols m_Symbols;
    /**
     * The calendar type whose names m_Symbols currently holds; setCalendar compares against it so
     * the symbols are copied only when the type changes.
     */
    private int m_SymbolsCalendarType = Calendar.GREGORIAN;
    private List m_Tokens = new ArrayList();
    private int m_Mode;
    private boolean m_LocaleCalendarMode = false;
    /**
     * The start of the hundred-year window for two-digit years, kept as a date so that parse can
     * recompute its year in a non-Gregorian calendar.
     */
    private Date m_DefaultCenturyStart;
    /**
     * The same start as a year of java.util.Calendar, used directly when the calendar is
     * Gregorian.
     */
    private int m_DefaultCenturyStartYear;

    /**
     * The default locale's short date and time, Java mask.
     */
    public SimpleDateFormat()
    {
        this(DateFormatter.FORMAT_JAVA, CalendarResourceAccessor.getDateTimeFormatMask(DateFormatter.SHORT_TIME, Locale.getDefault()),
             Locale.getDefault());
    }

    public SimpleDateFormat(int mode, String pattern, Locale locale)
    {
        this(mode, pattern, new DateFormatSymbols(locale));
    }

    /**
     * The symbols are used as given (shared) until setCalendar needs other calendar names.
     */
    public SimpleDateFormat(int mode, String pattern, DateFormatSymbols symbols)
    {
        m_Symbols = symbols;
        // The calendar starts in the default time zone and the symbols' locale; setCalendar and
        // setTimeZone can change it later.
        mCalendar = Calendar.getInstance(TimeZone.getDefault(), symbols.mLocale);
        java.util.Calendar start = java.util.Calendar.getInstance();
        // The window starts 80 years before now, so if the current year is Y, two-digit years read
        // as Y-80 through Y+19.
        start.add(java.util.Calendar.YEAR, -80);
        set2DigitYearStart(start.getTime());
        // Runs last because compile reads m_Symbols, for example for DL and DS, so the symbols
        // must already be set.
        applyPattern(mode, pattern);
    }

    public synchronized void applyPattern(int mode, String pattern)
    {
        // Tokens go into a new list that replaces m_Tokens only at the end, so a mask that throws
        // leaves the previous tokens and mode in place.
        List tokens = new ArrayList();
        Locale locale = m_Symbols.mLocale;
        if (mode == DateFormatter.FORMAT_ORACLE)
        {
            // split at FM (outside quoted text); each piece is converted on its own
            boolean fill = false;
            int start = 0;
            boolean quoted = false;
            // The loop runs to i == length so the last piece is converted too; "DD-MON-FMYYYY"
            // gives "DD-MON-" without fill and "YYYY" with fill.
            for (int i = 0; i <= pattern.length(); i++)
            {
                // Text in double quotes flips the quoted flag so an FM inside it is not taken as a
                // switch; regionMatches ignores case, so "fm" also switches.
                if (i < pattern.length() && pattern.charAt(i) == '"')
                    quoted = !quoted;
                if (i == pattern.length()
                    || (!quoted && pattern.regionMatches(true, i, "FM", 0, 2)))
                {
                    String piece = pattern.substring(start, i);
                    String java;
                    try
                    {
                        java = DateFormatMaskConverter.getJavaDateFormatFromOracle(piece, locale);
                    }
                    catch (RuntimeException e)
                    {
                        // Any runtime failure of the converter is reported as an
                        // IllegalArgumentException that names the whole mask.
                        throw new IllegalArgumentException("Invalid Oracle date mask: " + pattern);
                    }
                    // Cases are read from the Oracle piece because the converted Java mask no
                    // longer shows how each name element was written.
                    compile(java, true, fill, oracleCases(piece), tokens);
                    fill = !fill;
                    // start skips the two FM letters; the i++ here and the loop's own i++ step
                    // past them.
                    start = i + 2;
                    i++;
                }
            }
        }
        else if (mode == DateFormatter.FORMAT_MS)
            compile(DateFormatMaskConverter.getJavaDateFormatFromMS(pattern), false, false, null, tokens);
        else
            compile(pattern, false, false, null, tokens);
        m_Tokens = tokens;
        m_Mode = mode;
    }

    /**
     * Formats with a clone of the given calendar (type, time zone, leniency); the names of months
     * and eras switch to that calendar's, on a copy of the symbols.
     */
    public synchronized void setCalendar(Calendar calendar)
    {
        mCalendar = (Calendar)calendar.clone();
        m_LocaleCalendarMode = true;
        if (calendar.getType() != m_SymbolsCalendarType)
        {
            DateFormatSymbols symbols = (DateFormatSymbols)m_Symbols.clone();
            symbols.setCalendarResources(calendar.getType());
            m_Symbols = symbols;
            m_SymbolsCalendarType = calendar.getType();
        }
    }

    /**
     * True once a calendar has been handed in by setCalendar; until then the format uses its own
     * Gregorian calendar.
     */
    public boolean isLocaleCalendarMode()
    {
        return m_LocaleCalendarMode;
    }

    public synchronized void setTimeZone(TimeZone zone)
    {
        mCalendar.setTimeZone(zone);
    }

    /**
     * Two-digit years are read as the years from the given date's year on, for 100 years.
     */
    public void set2DigitYearStart(Date startDate)
    {
        m_DefaultCenturyStart = startDate;
        // The year is read with java.util.Calendar in the default zone and locale; parse works out
        // the start year again when its own calendar is not Gregorian.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(startDate);
        m_DefaultCenturyStartYear = cal.get(java.util.Calendar.YEAR);
    }

    //-------------------------------------------------------------------------
    // pattern compilation
    //-------------------------------------------------------------------------

    private void compile(String pattern, boolean oracle, boolean fill, List cases, List tokens)
    {
        int caseIndex = 0;
        int i = 0;
        int length = pattern.length();
        while (i < length)
        {
            char c = pattern.charAt(i);
            if (c == '\'')
            {
                // Two quotes outside quoted text stand for one literal quote.
                if (i + 1 < length && pattern.charAt(i + 1) == '\'')
                {
                    addLiteral(tokens, "'");
                    i += 2;
                    continue;
                }
                StringBuffer text = new StringBuffer();
                i++;
                // Inside quotes, a doubled quote is an escaped quote, so 'o''clock' gives o'clock;
                // reaching the end before the closing quote throws.
                while (true)
                {
                    if (i >= length)
                        throw new IllegalArgumentException("Unterminated quote in pattern: " + pattern);
                    char q = pattern.charAt(i);
                    if (q == '\'')
                    {
                        if (i + 1 < length && pattern.charAt(i + 1) == '\'')
                        {
                            text.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    text.append(q);
                    i++;
                }
                addLiteral(tokens, text.toString());
                continue;
            }
            if (oracle)
            {
                int field = LITERAL, count = 0, used = 0;
                // Checked before the letter rule, which would otherwise split TZH into the three
                // fields T, Z and H.
                if (pattern.startsWith("TZH", i))
                {
                    field = ZONE_HOUR; count = 1; used = 3;
                }
                else if (pattern.startsWith("TZM", i))
                {
                    field = ZONE_MINUTE; count = 2; used = 3;
                }
                else if (pattern.startsWith("FF", i) && i + 2 < length
                         && pattern.charAt(i + 2) >= '1' && pattern.charAt(i + 2) <= '9')
                {
                    field = FRACTION; count = pattern.charAt(i + 2) - '0'; used = 3;
                }
                else if (pattern.startsWith("CC", i))
                {
                    field = CENTURY; count = 2; used = 2;
                }
                else if (pattern.startsWith("DL", i) || pattern.startsWith("DS", i))
                {
                    // L selects style 12 and S style 10; the locale's mask for that style is a
                    // Java mask, compiled in place with the current fill and no cases.
                    int style = (pattern.charAt(i + 1) == 'L') ? 12 : 10;
                    compile(CalendarResourceAccessor.getDateTimeFormatMask(style, m_Symbols.mLocale),
                            false, fill, null, tokens);
                    i += 2;
                    continue;
                }
                if (field != LITERAL)
                {
                    addField(tokens, field, count, fill, CASE_NONE);
                    i += used;
                    continue;
                }
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
            {
                int count = 1;
                // Counts the run of one letter, so "MMMM" gives MONTH with count 4.
                while (i + count < length && pattern.charAt(i + count) == c)
                    count++;
                int field = LETTERS.indexOf(c);
                // Only in Oracle masks: a single D is the weekday number and E or EE the era name;
                // a Java D stays day of year.
                if (oracle && c == 'D' && count == 1)
                    field = DAY_NUMBER;
                else if (oracle && c == 'E' && count <= 2)
                    field = ERA_NAME;
                // Letters outside LETTERS, apart from the two Oracle cases above, are rejected.
                if (field < 0)
                    throw new IllegalArgumentException("Illegal pattern character '" + c + "'");
                int caseStyle = CASE_NONE;
                // Name fields take the next case in order; once the list runs out, later name
                // fields get CASE_NONE.
                if (cases != null && isName(field, count) && caseIndex < cases.size())
                    caseStyle = ((Integer)cases.get(caseIndex++)).intValue();
                addField(tokens, field, count, fill, caseStyle);
                i += count;
                continue;
            }
            // Digits, punctuation and spaces are literal.
            addLiteral(tokens, String.valueOf(c));
            i++;
        }
    }

    // the fields an Oracle name element (MONTH, MON, DAY, DY, AM, AD...) turns into
    private static boolean isName(int field, int count)
    {
        // The fields that print words rather than numbers: month and weekday with three or more
        // letters, am/pm and era.
        return (field == MONTH && count >= 3) || (field == DAY_NAME && count >= 3)
            || field == AM_PM || field == ERA;
    }

    private static void addLiteral(List tokens, String text)
    {
        // Joins a literal to the literal before it, so "-" and " " in a row form one token and
        // parse matches them in one step.
        if (!tokens.isEmpty())
        {
            Token last = (Token)tokens.get(tokens.size() - 1);
            if (last.field == LITERAL)
            {
                last.text += text;
                return;
            }
        }
        Token token = new Token();
        token.field = LITERAL;
        token.text = text;
        tokens.add(token);
    }

    private static void addField(List tokens, int field, int count, boolean fill, int caseStyle)
    {
        Token token = new Token();
        token.field = field;
        token.count = count;
        token.fill = fill;
        token.caseStyle = caseStyle;
        tokens.add(token);
    }

    /**
     * The case of each name element of an Oracle mask, in order: the first letter small gives
     * lower case, two capitals upper case, a capital and a small letter initial capitals.
     */
    private static List oracleCases(String mask)
    {
        List cases = new ArrayList();
        // Element names are matched on an upper-case copy while the case is read from the original
        // characters.
        String upper = mask.toUpperCase(Locale.ENGLISH);
        int i = 0;
        while (i < mask.length())
        {
            if (mask.charAt(i) == '"')
            {
                int end = mask.indexOf('"', i + 1);
                // Quoted text is skipped; an unterminated quote skips to the end.
                i = (end < 0) ? mask.length() : end + 1;
                continue;
            }
            int name = 0, skip = 1;
            // Dotted forms are tested before their plain forms, and MONTH before MON, so the
            // longer element wins.
            if (upper.startsWith("A.D.", i) || upper.startsWith("B.C.", i)
                || upper.startsWith("A.M.", i) || upper.startsWith("P.M.", i))
                name = 4;
            else if (upper.startsWith("AD", i) || upper.startsWith("BC", i)
                     || upper.startsWith("AM", i) || upper.startsWith("PM", i))
                name = 2;
            else if (upper.startsWith("DDD", i))
                skip = 3;
            else if (upper.startsWith("DAY", i))
                name = 3;
            else if (upper.startsWith("DY", i))
                name = 2;
            else if (upper.startsWith("DD", i) || upper.startsWith("MI", i) || upper.startsWith("MM", i))
                skip = 2;
            else if (upper.startsWith("MONTH", i))
                name = 5;
            else if (upper.startsWith("MON", i))
                name = 3;
            if (name > 0)
            {
                char first = mask.charAt(i);
                // For dotted forms the second letter follows the dot: in "A.M." it is M.
                char second = mask.charAt(i + 1) == '.' ? mask.charAt(i + 2) : mask.charAt(i + 1);
                // "Mon" gives initial capitals, "MON" upper case, "mon" lower case; a small first
                // letter alone decides, so "mON" also gives lower case.
                int style = Character.isLowerCase(first) ? CASE_LOWER
                          : Character.isUpperCase(second) ? CASE_UPPER : CASE_INITCAP;
                cases.add(new Integer(style));
                skip = name;
            }
            i += skip;
        }
        return cases;
    }

    //-------------------------------------------------------------------------
    // formatting
    //-------------------------------------------------------------------------

    public synchronized String format(Date date)
    {
        // A Timestamp goes through setTimestamp so its nanoseconds reach FRACTION fields; other
        // dates go through setTime.
        if (date instanceof Timestamp)
            mCalendar.setTimestamp((Timestamp)date);
        else
            mCalendar.setTime(date);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < m_Tokens.size(); i++)
        {
            Token token = (Token)m_Tokens.get(i);
            if (token.field == LITERAL)
                buffer.append(token.text);
            else
                formatField(token, buffer);
        }
        return buffer.toString();
    }

    /**
     * Name fields append their text with the token's case style; number fields are padded to the
     * letter count, or not padded in fill mode; zone and fraction fields append their own output
     * and return early.
     */
    private void formatField(Token token, StringBuffer buffer)
    {
        Calendar cal = mCalendar;
        int count = token.count;
        String text = null;
        int value = 0;
        int digits = count;
        switch (token.field)
        {
        case ERA:
            // Era with four or more letters uses the long names; ERA_NAME switches to the long
            // names from two letters on.
            text = name(count >= 4 ? m_Symbols.mEras : m_Symbols.mShortEras, cal.get(Calendar.ERA));
            break;
        case ERA_NAME:
            text = name(count >= 2 ? m_Symbols.mEras : m_Symbols.mShortEras, cal.get(Calendar.ERA));
            break;
        case YEAR:
            value = cal.get(Calendar.YEAR);
            // Two letters keep the last two digits, so 1987 gives "87" and 2005 gives "05"; in
            // calendars other than Gregorian, four or more letters print the year without padding.
            if (count == 2)
                value %= 100;
            else if (count >= 4 && cal.getType() != Calendar.GREGORIAN)
                digits = 1;
            break;
        case ERA_YEAR:
            value = cal.get(Calendar.YEAR);
            // Up to three letters pad the year of the era to that width, so "oo" with year 5 gives
            // "05"; four or more letters do not pad.
            if (count >= 4)
                digits = 1;
            break;
        case MONTH:
            value = cal.get(Calendar.MONTH);
            // The calendar's month counts from 0: names are looked up with that index, and the
            // numeric form adds 1.
            if (count >= 4)
                text = name(m_Symbols.mMonths, value);
            else if (count == 3)
                text = name(m_Symbols.mShortMonths, value);
            value++;
            break;
        case DATE:         value = cal.get(Calendar.DAY_OF_MONTH); break;
        // For k, hour 0 is shown as 24; for h, further down, 0 is shown as 12.
        case HOUR1_24:     value = cal.get(Calendar.HOUR_OF_DAY); if (value == 0) value = 24; break;
        case HOUR0_23:     value = cal.get(Calendar.HOUR_OF_DAY); break;
        case MINUTE:       value = cal.get(Calendar.MINUTE); break;
        case SECOND:       value = cal.get(Calendar.SECOND); break;
        case MILLISECOND:  value = cal.get(Calendar.MILLISECOND); break;
        case DAY_NAME:
            text = name(count >= 4 ? m_Symbols.mWeekdays : m_Symbols.mShortWeekdays,
                        cal.get(Calendar.DAY_OF_WEEK));
            break;
        case DAY_OF_YEAR:   value = cal.get(Calendar.DAY_OF_YEAR); break;
        case DOW_IN_MONTH:  value = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH); break;
        case WEEK_OF_YEAR:  value = cal.get(Calendar.WEEK_OF_YEAR); break;
        case WEEK_OF_MONTH: value = cal.get(Calendar.WEEK_OF_MONTH); break;
        case AM_PM:         text = name(m_Symbols.mAmpms, cal.get(Calendar.AM_PM)); break;
        case HOUR1_12:      value = cal.get(Calendar.HOUR); if (value == 0) value = 12; break;
        case HOUR0_11:      value = cal.get(Calendar.HOUR); break;
        case DAY_NUMBER:
            // Weekday counted from the calendar's first day, 1 to 7: with first day 2 and
            // DAY_OF_WEEK 1, (1-2+7)%7+1 gives 7; the +7 keeps the operand of % from going
            // negative.
            value = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7 + 1;
            break;
        case CENTURY:       value = cal.get(Calendar.CENTURY); break;
        case ZONE_NAME:
            text = zoneName(count);
            break;
        case ZONE_RFC:
        case ZONE_HOUR:
        case ZONE_MINUTE:
        {
            // Offset in minutes, daylight saving included: -330 gives Z "-0530", TZH "-05" and TZM
            // "30", so TZM never carries a sign.
            int offset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
            int abs = Math.abs(offset);
            if (token.field != ZONE_MINUTE)
                buffer.append(offset < 0 ? '-' : '+');
            if (token.field != ZONE_MINUTE)
                pad(buffer, abs / 60, 2);
            if (token.field != ZONE_HOUR)
                pad(buffer, abs % 60, 2);
            return;
        }
        case FRACTION:
        {
            StringBuffer nanos = new StringBuffer();
            // Nanoseconds padded to nine digits then cut to the count: 123000000 with FF3 gives
            // "123", and 5000000 with FF3 gives "005".
            pad(nanos, cal.get(Calendar.NANOSECOND), 9);
            buffer.append(nanos.substring(0, Math.min(count, 9)));
            return;
        }
        }
        if (text != null)
        {
            buffer.append(applyCase(text, token.caseStyle));
            return;
        }
        // Fill mode drops leading zeros: DD for day 5 gives "05", FMDD gives "5".
        pad(buffer, value, token.fill ? 1 : digits);
    }

    private String applyCase(String text, int caseStyle)
    {
        Locale locale = m_Symbols.mLocale;
        switch (caseStyle)
        {
        case CASE_UPPER:
            return text.toUpperCase(locale);
        case CASE_LOWER:
            return text.toLowerCase(locale);
        case CASE_INITCAP:
            // Only the first character is capitalized and the rest lowered, so "SEPTEMBER" gives
            // "September".
            return text.length() == 0 ? text
                : text.substring(0, 1).toUpperCase(locale) + text.substring(1).toLowerCase(locale);
        }
        return text;
    }

    private static String name(String[] names, int index)
    {
        // A missing list, an index out of range or a null entry falls back to the index in digits
        // instead of throwing.
        return (names != null && index >= 0 && index < names.length && names[index] != null)
            ? names[index] : String.valueOf(index);
    }

    private static void pad(StringBuffer buffer, int value, int digits)
    {
        // The minus sign comes before the zeros, so pad(-5, 3) gives "-005".
        if (value < 0)
        {
            buffer.append('-');
            value = -value;
        }
        String s = String.valueOf(value);
        for (int i = s.length(); i < digits; i++)
            buffer.append('0');
        buffer.append(s);
    }

    // the zone's (daylight) name from the symbols, else GMT+hh:mm
    private String zoneName(int count)
    {
        boolean daylight = mCalendar.get(Calendar.DST_OFFSET) != 0;
        int index = m_Symbols.getZoneIndex(mCalendar.getTimeZone().getID());
        if (index >= 0)
        {
            String[] row = m_Symbols.mZoneStrings[index];
            // Columns 1 and 2 hold the standard long and short names, 3 and 4 the daylight ones;
            // fewer than four letters pick the short name.
            int column = (daylight ? 3 : 1) + (count < 4 ? 1 : 0);
            if (column < row.length && row[column] != null)
                return row[column];
        }
        // Without a name in the table the offset is written as GMT±hh:mm, for example 330 minutes
        // gives "GMT+05:30".
        int offset = (mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET)) / 60000;
        StringBuffer gmt = new StringBuffer("GMT");
        gmt.append(offset < 0 ? '-' : '+');
        pad(gmt, Math.abs(offset) / 60, 2);
        gmt.append(':');
        pad(gmt, Math.abs(offset) % 60, 2);
        return gmt.toString();
    }

    //-------------------------------------------------------------------------
    // parsing
    //-------------------------------------------------------------------------

    /**
     * Names match in any case. A number directly followed by another number field takes as many
     * digits as its letters. A two-digit Gregorian year ("yy") falls into the 100 years from the
     * two-digit year start. In strict mode (setLenient(false)) a field out of range fails.
     */
    public synchronized Date parse(String text, ParsePosition pos)
    {
        Calendar cal = mCalendar;
        // Fields left over from an earlier parse are cleared first; reading starts at pos.mIndex,
        // and pos.mIndex moves only on success.
        cal.clear();
        int p = pos.mIndex;
        boolean zoneNegative = false;
        int zoneHour = 0;
        for (int i = 0; i < m_Tokens.size(); i++)
        {
            Token token = (Token)m_Tokens.get(i);
            if (token.field == LITERAL)
            {
                // Literals match regardless of case and must appear at exactly this position.
                if (!text.regionMatches(true, p, token.text, 0, token.text.length()))
                    return fail(pos, p);
                p += token.text.length();
                continue;
            }
            int width = 0;
            // A number followed by another number field takes at most its letter count, so "HHmm"
            // splits "0930" into 09 and 30; otherwise the digit run is unbounded.
            if (i + 1 < m_Tokens.size() && isNumeric((Token)m_Tokens.get(i + 1)))
                width = token.count;
            int[] number = new int[2];
            int end;
            switch (token.field)
            {
            case ERA:
            case ERA_NAME:
                // Long and short names are both tried and the longest match wins.
                end = matchName(text, p, new String[][] {m_Symbols.mEras, m_Symbols.mShortEras}, number);
                if (end < 0)
                    return fail(pos, p);
                cal.set(Calendar.ERA, number[0]);
                p = end;
                continue;
            case MONTH:
                // M and MM are not names and drop to the numeric parse below.
                if (token.count >= 3)
                {
                    end = matchName(text, p, new String[][] {m_Symbols.mMonths, m_Symbols.mShortMonths}, number);
                    if (end < 0)
                        return fail(pos, p);
                    cal.set(Calendar.MONTH, number[0]);
                    p = end;
                    continue;
                }
                break;
            case DAY_NAME:
                end = matchName(text, p, new String[][] {m_Symbols.mWeekdays, m_Symbols.mShortWeekdays}, number);
                if (end < 0)
                    return fail(pos, p);
                cal.set(Calendar.DAY_OF_WEEK, number[0]);
                p = end;
                continue;
            case AM_PM:
                end = matchName(text, p, new String[][] {m_Symbols.mAmpms}, number);
                if (end < 0)
                    return fail(pos, p);
                cal.set(Calendar.AM_PM, number[0]);
                p = end;
                continue;
            case ZONE_NAME:
                end = parseZoneName(text, p);
                if (end < 0)
                    return fail(pos, p);
                p = end;
                continue;
            case ZONE_RFC:
            case ZONE_HOUR:
                if (p >= text.length() || (text.charAt(p) != '+' && text.charAt(p) != '-'))
                    return fail(pos, p);
                zoneNegative = text.charAt(p) == '-';
                // Z reads up to four digits as hhmm: "-0530" gives 530, then 5*60+30 = 330
                // minutes, stored as -330*60000 ms; TZH reads up to two digits.
                end = parseNumber(text, p + 1, token.field == ZONE_RFC ? 4 : 2, number);
                if (end < 0)
                    return fail(pos, p);
                if (token.field == ZONE_RFC)
                {
                    int minutes = (number[0] / 100) * 60 + number[0] % 100;
                    cal.set(Calendar.ZONE_OFFSET, (zoneNegative ? -minutes : minutes) * 60000);
                    cal.set(Calendar.DST_OFFSET, 0);
                }
                else
                {
                    zoneHour = number[0];
                    cal.set(Calendar.ZONE_HOUR, zoneNegative ? -zoneHour : zoneHour);
                }
                p = end;
                continue;
            case ZONE_MINUTE:
                end = parseNumber(text, p, 2, number);
                if (end < 0)
                    return fail(pos, p);
                // the minutes take the sign of the hours; with hour 0 they carry it themselves
                cal.set(Calendar.ZONE_MINUTE, (zoneNegative && zoneHour == 0) ? -number[0] : number[0]);
                p = end;
                continue;
            case FRACTION:
            {
                // Read digits are scaled to nanoseconds: "5" gives 500000000 and "123" gives
                // 123000000.
                end = parseNumber(text, p, width > 0 ? width : 9, number);
                if (end < 0)
                    return fail(pos, p);
                int nanos = number[0];
                for (int d = end - p; d < 9; d++)
                    nanos *= 10;
                cal.set(Calendar.NANOSECOND, nanos);
                p = end;
                continue;
            }
            }
            // Every remaining field is numeric; width 0 reads every digit in the run.
            end = parseNumber(text, p, width, number);
            if (end < 0)
                return fail(pos, p);
            int value = number[0];
            switch (token.field)
            {
            case YEAR:
                // two digits fall in the hundred years from the start, counted in the calendar's
                // own years (Thai 2547, Hijrah 1425); Japanese and ROC era years stay as written
                if (token.count <= 2 && number[1] == 2 && cal.getType() != Calendar.JAPANESE_IMPERIAL
                    && cal.getType() != Calendar.ROC_OFFICIAL)
                {
                    int startYear = m_DefaultCenturyStartYear;
                    if (cal.getType() != Calendar.GREGORIAN)
                    {
                        // In other calendars the start date is converted into that calendar's
                        // years before the window is applied.
                        Calendar start = (Calendar)cal.clone();
                        start.setTime(m_DefaultCenturyStart);
                        startYear = start.get(Calendar.YEAR);
                    }
                    value += (startYear / 100) * 100;
                    if (value < startYear)
                        value += 100;
                }
                cal.set(Calendar.YEAR, value);
                break;
            case ERA_YEAR:      cal.set(Calendar.YEAR, value); break;
            case MONTH:         cal.set(Calendar.MONTH, value - 1); break;
            case DATE:          cal.set(Calendar.DAY_OF_MONTH, value); break;
            // Hour 24 of k and hour 12 of h both mean 0.
            case HOUR1_24:      cal.set(Calendar.HOUR_OF_DAY, value == 24 ? 0 : value); break;
            case HOUR0_23:      cal.set(Calendar.HOUR_OF_DAY, value); break;
            case MINUTE:        cal.set(Calendar.MINUTE, value); break;
            case SECOND:        cal.set(Calendar.SECOND, value); break;
            case MILLISECOND:   cal.set(Calendar.MILLISECOND, value); break;
            case DAY_OF_YEAR:   cal.set(Calendar.DAY_OF_YEAR, value); break;
            case DOW_IN_MONTH:  cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, value); break;
            case WEEK_OF_YEAR:  cal.set(Calendar.WEEK_OF_YEAR, value); break;
            case WEEK_OF_MONTH: cal.set(Calendar.WEEK_OF_MONTH, value); break;
            case HOUR1_12:      cal.set(Calendar.HOUR, value == 12 ? 0 : value); break;
            case HOUR0_11:      cal.set(Calendar.HOUR, value); break;
            case DAY_NUMBER:
                // Inverse of the formatting rule: weekday number 7 with first day 2 gives
                // (7-1+2-1)%7+1 = 1.
                cal.set(Calendar.DAY_OF_WEEK, (value - 1 + cal.getFirstDayOfWeek() - 1) % 7 + 1);
                break;
            }
            p = end;
        }
        try
        {
            // In strict mode getTime throws for a field out of range; that is reported with the
            // error index at the start and pos.mIndex unchanged.
            Date date = cal.getTime();
            pos.mIndex = p;
            return date;
        }
        catch (IllegalArgumentException e)
        {
            return fail(pos, pos.mIndex);
        }
    }

    /**
     * Decides whether the field before this token must stop at its letter count; numeric months,
     * zone minutes and fractions count as numeric, so "mmTT" is split by width.
     */
    private static boolean isNumeric(Token token)
    {
        switch (token.field)
        {
        case LITERAL: case ERA: case ERA_NAME: case DAY_NAME: case AM_PM: case ZONE_NAME:
        case ZONE_RFC: case ZONE_HOUR:
            return false;
        case MONTH:
            return token.count < 3;
        }
        return true;
    }

    private static Date fail(ParsePosition pos, int errorIndex)
    {
        // pos.mIndex is left unchanged, so callers see where parsing began.
        pos.mErrorIndex = errorIndex;
        return null;
    }

    // number[0] the value, number[1] the count of digits; at most maxDigits if above 0
    private static int parseNumber(String text, int p, int maxDigits, int[] number)
    {
        // maxDigits of 0 or less means no limit; reading stops at the first character that
        // Character.digit does not accept as a decimal digit.
        int value = 0, digits = 0;
        while (p < text.length() && (maxDigits <= 0 || digits < maxDigits))
        {
            int d = Character.digit(text.charAt(p), 10);
            if (d < 0)
                break;
            value = value * 10 + d;
            digits++;
            p++;
        }
        number[0] = value;
        number[1] = digits;
        // -1 when no digit was read, so an empty field fails.
        return (digits == 0) ? -1 : p;
    }

    // longest name of any of the lists; number[0] its index
    private static int matchName(String text, int p, String[][] lists, int[] number)
    {
        int best = -1;
        for (int l = 0; l < lists.length; l++)
        {
            String[] names = lists[l];
            for (int i = 0; names != null && i < names.length; i++)
            {
                String name = names[i];
                // best - p is the length of the current best match; the strict > keeps the first
                // of equally long names, and number[0] is the index within its own list.
                if (name != null && name.length() > 0 && (best < 0 || name.length() > best - p)
                    && text.regionMatches(true, p, name, 0, name.length()))
                {
                    best = p + name.length();
                    number[0] = i;
                }
            }
        }
        return best;
    }

    // GMT+hh:mm, or a name of the symbols' zone table
    private int parseZoneName(String text, int p)
    {
        Calendar cal = mCalendar;
        // "GMT" alone gives offset 0, "GMT+5:30" gives 330 minutes and "GMT-05" gives -300; hours
        // and minutes take up to two digits each.
        if (text.regionMatches(true, p, "GMT", 0, 3))
        {
            int q = p + 3;
            int offset = 0;
            if (q < text.length() && (text.charAt(q) == '+' || text.charAt(q) == '-'))
            {
                boolean negative = text.charAt(q) == '-';
                int[] number = new int[2];
                int end = parseNumber(text, q + 1, 2, number);
                if (end < 0)
                    return -1;
                offset = number[0] * 60;
                q = end;
                if (q < text.length() && text.charAt(q) == ':')
                {
                    end = parseNumber(text, q + 1, 2, number);
                    if (end < 0)
                        return -1;
                    offset += number[0];
                    q = end;
                }
                if (negative)
                    offset = -offset;
            }
            cal.set(Calendar.ZONE_OFFSET, offset * 60000);
            cal.set(Calendar.DST_OFFSET, 0);
            return q;
        }
        String[][] zones = m_Symbols.mZoneStrings;
        int best = -1, row = -1, column = -1;
        for (int i = 0; i < zones.length; i++)
        {
            // Column 0 of each row is the zone ID and columns 1 to 4 its names; the longest name
            // found anywhere in the table wins.
            for (int j = 1; j < zones[i].length && j <= 4; j++)
            {
                String name = zones[i][j];
                if (name != null && name.length() > 0 && (best < 0 || name.length() > best - p)
                    && text.regionMatches(true, p, name, 0, name.length()))
                {
                    best = p + name.length();
                    row = i;
                    column = j;
                }
            }
        }
        if (best < 0)
            return -1;
        TimeZone zone = TimeZone.getTimeZone(zones[row][0]);
        cal.set(Calendar.ZONE_OFFSET, zone.getRawOffset());
        // Daylight names in columns 3 and 4 add the zone's daylight saving to the offset.
        cal.set(Calendar.DST_OFFSET, column >= 3 ? zone.getDSTSavings() : 0);
        return best;
    }
}
