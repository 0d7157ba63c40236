/*
 * Converts spreadsheet cell values between the types a formula evaluator passes around: String,
 * Double, Long, Boolean, FormulaCell and arrays of them. It also converts to and from serial day
 * numbers counted from 1900. Date/time text goes through parseDateTimeStringAsDouble, which sends
 * each space-separated token to the time parser or the date parser; the date parser fills a shared
 * int[]{year, month, day} that getDatePartsAsDouble turns into a day number, and
 * doubleToDate/dateToDouble convert against java.util.Date. Reference text in A1 or R1C1 form is
 * parsed into packed row/column indexes and resolved to cells through a FormulaCell, and
 * references can be written back to text. The remaining helpers decode little-endian bytes, map
 * full-width characters, build Roman numerals and sort doubles in place; no method writes to a
 * static field.
 */
package oracle.apps.xdo.excel.calcmodel;

import java.util.Date;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.log.Logger;

/**
 *  
 * This class provides util functions for various value manipulations 
 * including type conversion and Date conversion
 * 
 */
public class ValueUtil {
    public static final String RCS_ID =
        "$Header: ValueUtil.java 115.4 2006/03/17 17:08:31 jdoe noship $";

    /**
     * Registers RCS_ID with VersionInfo while the class is being initialized; the returned flag is
     * kept only as a constant.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");


    /**
     * Tolerance getStringValue uses to decide whether a Double holds a whole number.
     */
    public final static double SMALLEST_VALUE = 0.000000000001;

    /**
     * Time units as fractions of one day: HOUR_VALUE is 1/24 ≈ 0.041667, so 6:00 is 0.25 and 18:00
     * is 0.75; MILLIS_PER_DAY is 86,400,000.
     */
    public final static double HOUR_VALUE = 1 / 24.0;
    public final static double MINUTE_VALUE = 1 / (24 * 60.0);
    public final static double SECOND_VALUE = 1 / (24 * 3600.0);
    public final static double MILLIS_PER_DAY = 24 * 3600 * 1000.0;

    private static final String FULLWIDTH_CHARS = "";
    private static final String FULLWIDTH2_CHARS =
        "゛゜ガギグゲゴザジズゼゾダヂヅデドバパビピブプベペボポ";
    private static final String HALFWIDTH2_CHARS = "";

    /**
     * Matched case-insensitively by isMonth and getMonthIndex; getMonthIndex maps entry i to i %
     * 12 + 1, so entry 16 ("may") gives 5 and entry 23 ("dec") gives 12.
     */
    public final static String[] MONTH_NAMES =
        {
            "january", "february", "march", "april", "may", "june", "july", "august",
            "september", "october", "november", "december", "", "", "", "", "may",
            "", "", "", "", "", "", "dec" };

    public final static int[] CJK_RANGE = { };

    private static final char[] ROMAN_NUM_LOOKUP = { };

    private static final int[] ROMAN_NUM = { };
    /**
     * For each position of ROMAN_NUM, the base index in ROMAN_NUM_LOOKUP of the symbols
     * getRomanString may place in front of that position's symbol to subtract from it.
     */
    private static final int[] ROMAN_OFFSET = { 2, 2, 4, 4, 6, 6, 0 };

    /**
     * Days before each month in a common year (MONTH_DAY1) and a leap year (MONTH_DAY2); e.g.
     * MONTH_DAY1[2] = 59 = 31 + 28 days before March, while MONTH_DAY2[2] = 60.
     */
    private final static int[] MONTH_DAY1 =
        { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
    private final static int[] MONTH_DAY2 =
        { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335 };

    private final static int[] MONTH_DAY_COUNT1 = { };
    private final static int[] MONTH_DAY_COUNT2 = { };

    public ValueUtil() {
        super();
    }

    /**
     * Reads lenth bytes as a little-endian long and reinterprets its bits as an IEEE 754 double,
     * so with lenth 8 it decodes a standard little-endian double.
     */
    public static final double decodeDouble(byte[] bytes, int position, int lenth) {
        return Double.longBitsToDouble(ValueUtil.decodeNumber(bytes, position, lenth));
    }

    public static final long decodeNumber(byte[] bytes, int position, int lenth) {
        long value = 0;
        // Walks from the last byte back to the first, so bytes[position] ends as the least
        // significant byte; e.g. {0x34, 0x12} with length 2 gives 0x1234. The & 0xFF stops
        // negative bytes from sign-extending over bits already shifted in.
        for (int i = position + lenth - 1; i >= position; i--)
            value = (value << 8) | (((int)bytes[i]) & 0xFF);

        return value;
    }

    public static final int decodeShort(byte[] bytes, int position) {
        // Unsigned little-endian 16-bit value in 0..65535.
        return (bytes[position] & 0xFF) | ((bytes[position + 1] & 0xFF) << 8);
    }

    public static final int decodeInt(byte[] bytes, int position) {
        // The cast keeps the low 32 bits, so a value whose top bit is set comes back negative.
        return (int)ValueUtil.decodeNumber(bytes, position, 4);
    }

    public static final int decodeByte(byte[] bytes, int position) {
        // Single byte read unsigned, 0..255.
        return (int)ValueUtil.decodeNumber(bytes, position, 1);
    }

    /**
     * size counts bytes, and each pair becomes one UTF-16 char through decodeShort; e.g. size 6
     * yields three characters.
     */
    public static final String getUnicodeString(byte[] bytes, int from, int size) {
        StringBuffer buffer = new StringBuffer(size / 2);
        for (int i = from; i < (from + size); i += 2)
            buffer.append((char)ValueUtil.decodeShort(bytes, i));
        return buffer.toString();
    }

    /**
     * Whole Doubles print without a fraction (3.0 gives "3", 2.5 gives "2.5"), booleans print as
     * TRUE/FALSE, and FormulaCells print their string cell value. Null and every other type fall
     * through to String.valueOf, so null gives "null".
     */
    public static final String getStringValue(Object value) {
        if (value instanceof String)
            return (String)value;
        else if (value instanceof Double) {
            // Wholeness is tested against intValue(), which saturates outside the int range, so a
            // value such as 3e10 differs widely from its intValue and prints through
            // Double.toString.
            if (Math.abs(((Double)value).doubleValue() - ((Double)value).intValue()) < SMALLEST_VALUE)
                return String.valueOf(((Double)value).intValue());
            else
                return String.valueOf(value);
        } else if (value instanceof Boolean) {
            if (((Boolean)value).booleanValue())
                return "TRUE";
            else
                return "FALSE";
        } else if (value instanceof FormulaCell) {
            return ((FormulaCell)value).getStringCellValue();
        }
        return String.valueOf(value);
    }

    /**
     * Numbers are true when non-zero, Strings only when they equal "TRUE" ignoring case, and
     * FormulaCells whenever getCellValue() is non-null, whatever that value is. Null and other
     * types give false.
     */
    public static final boolean getBooleanValue(Object value) {
        if (value instanceof Double) {
            if (((Double)value).doubleValue() == 0.0)
                return false;
            else
                return true;
        } else if (value instanceof Long) {
            // Only the low 32 bits of a Long are tested, so a Long of 2^32 reads as false.
            if (((Long)value).intValue() == 0)
                return false;
            else
                return true;
        } else if (value instanceof Boolean)
            return ((Boolean)value).booleanValue();
        else if (value instanceof String) {
            return "TRUE".equalsIgnoreCase((String)value);
        } else if (value instanceof FormulaCell) {
            if (((FormulaCell)value).getCellValue() == null)
                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * Strings are first tried as date/time text and only then as plain numbers; e.g. "2.5" fails
     * every date form, comes back negative, and is parsed as 2.5. The empty string and unparseable
     * text give 0.0, as do null and unknown types.
     */
    public static final double getDoubleValue(Object value) {
        double result = 0.0;
        if (value instanceof Double)
            result = ((Double)value).doubleValue();
        else if (value instanceof Long)
            result = ((Long)value).doubleValue();
        else if (value instanceof Boolean)
            result = ((Boolean)value).booleanValue() ? 1.0 : 0.0;
        else if (value instanceof String) {
            if ("".equals(value))
                return 0.0;
            result = parseDateTimeStringAsDouble((String)value);

            // A negative result means the text was not read as a date or time, so it is parsed as
            // a number instead; "12" alone sets only the day slot, gets -1, and falls back to
            // 12.0.
            if (result < 0.0)
                try {
                    result = Double.valueOf((String)value).doubleValue();
                } catch (Exception e) {
                    result = 0;
                }
        } else if (value instanceof FormulaCell)
            result = ((FormulaCell)value).getNumericCellValue();

        return result;
    }

    /**
     * Doubles truncate toward zero (3.9 gives 3, -3.9 gives -3). Strings must be plain integers,
     * so "2.5" gives 0 here even though getDoubleValue reads it as 2.5.
     */
    public static final int getIntValue(Object value) {
        if (value instanceof Double)
            return ((Double)value).intValue();
        else if (value instanceof Long)
            return ((Long)value).intValue();
        else if (value instanceof Boolean)
            return ((Boolean)value).booleanValue() ? 1 : 0;
        else if (value instanceof String) {
            try {
                return Integer.parseInt((String)value);
            } catch (Exception e) {
                return 0;
            }
        } else if (value instanceof FormulaCell)
            return (int)(((FormulaCell)value).getNumericCellValue());

        return 0;
    }

    /**
     * Plain sum; an empty array gives 0.0.
     */
    public static final double getTotal(double[] values) {
        double total = 0.0;
        for (int z = 0; z < values.length; z++)
            total += values[z];
        return total;
    }

    /**
     * Sums each row through the one-dimensional getTotal; rows may differ in length.
     */
    public static final double getTotal(double[][] values) {
        double total = 0.0;
        for (int z = 0; z < values.length; z++)
            total += ValueUtil.getTotal(values[z]);
        return total;
    }

    /**
     * An empty array gives 0.0 / 0, which is NaN.
     */
    public static final double getAverage(double[] values) {
        return ValueUtil.getTotal(values) / values.length;
    }

    // Convert 2D FormulaCell[][] to 1D FormulaCell[] 
    protected final static Object flatArray(Object obj) {
        // Anything that is not a FormulaCell[][] is returned unchanged, so callers can pass single
        // values or one-dimensional arrays through.
        if (!(obj instanceof FormulaCell[][]))
            return obj;

        FormulaCell[][] fc = (FormulaCell[][])obj;
        int length = 0, pos = 0;
        // The first pass totals the row lengths so rows of unequal length still fit; rows of 2 and
        // 3 cells give a 5-element array in row order.
        for (int i = 0; i < fc.length; i++)
            length += fc[i].length;
        FormulaCell[] temp = new FormulaCell[length];

        for (int i = 0; i < fc.length; i++) {
            int len = fc[i].length;
            System.arraycopy(fc[i], 0, temp, pos, len);
            pos += len;
        }

        return temp;
    }

    /**
     * A double[] is returned as the same array object. FormulaCell arrays, flattened first if
     * two-dimensional, give each cell's numeric value in order. Any other value becomes a
     * one-element array through getDoubleValue, e.g. "2.5" gives {2.5}.
     */
    public static final double[] getDoubleArrayValue(Object value) {
        value = ValueUtil.flatArray(value);

        double[] result = null;
        if (value instanceof double[])
            result = (double[])value;
        else if (value instanceof FormulaCell[]) {
            FormulaCell[] keys = (FormulaCell[])value;
            result = new double[keys.length];

            for (int i = 0; i < keys.length; i++)
                result[i] = keys[i].getNumericCellValue();
        } else
            result = new double[] { ValueUtil.getDoubleValue(value) };
        return result;
    }

    /**
     * Both arguments must be FormulaCell[] holding rectangular blocks in row-major order, as
     * getRowCellIndexAndCount reads them. The result lists the cells where the two blocks overlap,
     * taken from obj2's array in row-major order. A non-array argument or blocks that do not
     * overlap give an empty array.
     */
    public final static FormulaCell[] getIntersection(Object obj1, Object obj2) {
        if (!(obj1 instanceof FormulaCell[]) || !(obj2 instanceof FormulaCell[]))
            return new FormulaCell[0];

        FormulaCell[] source1 = (FormulaCell[])obj2;
        FormulaCell[] source2 = (FormulaCell[])obj1;
        int[] sourceInfo1 = ValueUtil.getRowCellIndexAndCount(source1);
        int[] sourceInfo2 = ValueUtil.getRowCellIndexAndCount(source2);
        int r1 = sourceInfo1[0], c1 = sourceInfo1[1];
        // Inclusive last row and column of a block: a block starting at row 2 with 3 rows ends at
        // row 4.
        int r1_1 = r1 + sourceInfo1[2] - 1, c1_1 = c1 + sourceInfo1[3] - 1;
        int r2 = sourceInfo2[0], c2 = sourceInfo2[1];
        int r2_1 = r2 + sourceInfo2[2] - 1, c2_1 = c2 + sourceInfo2[3] - 1;
        // A product of the two differences is positive only when one block lies wholly past the
        // other on that axis. Rows 0–1 against 3–4 give (1-3)*(0-4) = 8, so the blocks are
        // disjoint; rows 0–3 against 2–5 give (3-2)*(0-5) = -5, so they overlap.
        if ((r1_1 - r2) * (r1 - r2_1) > 0 || (c1_1 - c2) * (c1 - c2_1) > 0)
            return new FormulaCell[0];

        // The overlap runs from the larger start to the smaller end on each axis.
        int sr = (r2 > r1) ? r2 : r1, er = (r2_1 < r1_1) ? r2_1 : r1_1;
        int sc = (c2 > c1) ? c2 : c1, ec = (c2_1 < c1_1) ? c2_1 : c1_1;
        int sr_len = er - sr + 1, sc_len = ec - sc + 1;

        FormulaCell[] result = new FormulaCell[sr_len * sc_len];

        for (int i = 0; i < sr_len; i++)
            for (int j = 0; j < sc_len; j++) {
                // Row-major index into source1 using its column count sourceInfo1[3]: the row
                // offset from r1 times the width, plus the column offset from c1.
                result[i * sc_len + j] =
                        source1[(sr - r1 + i) * sourceInfo1[3] + (sc - c1 + j)];

            }

        return result;
    }

    /**
     * Splits the text on spaces. The first token with a colon after its first character is read as
     * a time of day; every other token goes to parseDateStringAsDouble, which fills {year, month,
     * day}, with -1 meaning not yet set. Returns the day number plus the day fraction, -1 when
     * neither a full date, a month nor a time was found, and NEGATIVE_INFINITY when parsing
     * throws. For example "3/15" sets month 3 and day 15 and takes the current year.
     */
    protected static double parseDateTimeStringAsDouble(String str) {
        double time = Double.NEGATIVE_INFINITY;
        double datePart = Double.NEGATIVE_INFINITY;
        int[] dateIndexies = new int[] { -1, -1, -1 };

        StringTokenizer tokenizer = new StringTokenizer(str, " ");
        try {
            while (tokenizer.hasMoreTokens()) {
                String dat = tokenizer.nextToken();
                // Testing time < 0.0 lets only the first time token through; a later token
                // containing a colon goes to the date parser.
                if (dat.indexOf(":") > 0 && time < 0.0) {
                    time = ValueUtil.parseTimeStringAsDouble(dat);
                } else
                    ValueUtil.parseDateStringAsDouble(dat, dateIndexies);

                if (dat.equalsIgnoreCase("") && time >= 0 && time < 0.5)
                    time += 0.5;
            }

            // A missing year defaults to the current year.
            if (dateIndexies[0] < 0)
                dateIndexies[0] = ValueUtil.getCurrentYear();
            // A day number needs both a month and a day; otherwise the date part stays -1 for the
            // checks below.
            datePart = (dateIndexies[1] < 0 || dateIndexies[2] < 0) ? -1.0 : ValueUtil.getDatePartsAsDouble(dateIndexies);

            // A time with no complete date is placed on today's date.
            if (time >= 0.0) {
                if (datePart < 0)
                    datePart = ValueUtil.getTodayAsDouble();
            } else {
                time = 0.0;

                // With no time, a month without a day still makes a date: "March" alone gives the
                // first of March of the current year.
                if (datePart < 0 && dateIndexies[1] > 0) {
                    if (dateIndexies[1] < 0)
                        dateIndexies[1] = 1;
                    if (dateIndexies[2] < 0)
                        dateIndexies[2] = 1;
                    datePart = getDatePartsAsDouble(dateIndexies);
                }
            }

            datePart += time;
            return datePart;
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException or the XDORuntimeException from the
            // parsers, is logged at error level and reported as NEGATIVE_INFINITY, which
            // getDoubleValue treats as "not a date".
            Logger.log(e, Logger.ERROR);
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Current date plus time of day, to whole seconds because dateToDouble reads only hours,
     * minutes and seconds.
     */
    public final static double getNowAsDouble() {
        return dateToDouble(new Date());
    }

    /**
     * Day number of the current date with no time fraction; Date.getYear() counts from 1900 and
     * getMonth() from 0, hence the adjustments.
     */
    private static final double getTodayAsDouble() {
        Date today = new Date();
        return ValueUtil.getDatePartsAsDouble(new int[] { 1900 + today.getYear(), today.getMonth() + 1,
                                                       today.getDate() });
    }

    private static final int getCurrentYear() {
        return 1900 + new Date().getYear();
    }

    /**
     * 1900 is treated as a leap year, so its dates use MONTH_DAY2; every other year follows the
     * Gregorian 4/100/400 rule below.
     */
    private static final boolean isLeapYear(int year) {
        if (year == 1900)
            return true;
        if (year % 4 != 0)
            return false;
        else if (year % 100 != 0)
            return true;
        else if (year % 400 != 0)
            return false;
        else
            return true;
    }

    /**
     * dates is {year, month, day} and is modified in place when the month is out of 1..12. Day 1
     * is {1900, 1, 1}. The day is added without checking the month's length, so {1900, 1, 0} gives
     * 0, which doubleToDate relies on. Years before 1900 give -1.0.
     */
    protected final static double getDatePartsAsDouble(int[] dates) throws XDORuntimeException {
        if (dates[1] <= 0) {
            // Months of zero or below roll back into earlier years: month 0 becomes December of
            // the previous year, month -1 November of the previous year, and month -12 December
            // two years back.
            dates[0] -= -dates[1] / 12 + 1;
            dates[1] = 12 - (-dates[1] % 12);
        } else if (dates[1] > 12) {
            // Months above 12 roll forward: month 13 becomes January of the next year, and month
            // 25 January two years on.
            dates[0] += (dates[1] - 1) / 12;
            dates[1] = ((dates[1] - 1) % 12) + 1;
        }


        if (dates[0] < 1900)
            return -1.0;

        int[] days = MONTH_DAY1;
        boolean yearis29 = ValueUtil.isLeapYear(dates[0]);
        if (yearis29)
            days = MONTH_DAY2;

        // 365 days for each whole year since 1900, plus the days before the month from the year's
        // table, plus the day of the month.
        int day = 1 + (dates[0] - 1900) * 365 + days[dates[1] - 1] + dates[2] - 1;

        if (dates[0] > 1900) {
            // Adds one day for every fourth year after 1900 up to and including this one; in a
            // leap year that count includes the year itself, whose February 29 is already in
            // MONTH_DAY2, so it is taken back.
            day += (dates[0] - 1900) / 4;
            if (yearis29)
                --day;
        }
        
        // Adds one day to every result past 61; for years after 1900 this supplies 1900's extra
        // day. Traced, {1901, 1, 1} is 366 before this step and 367 after, and {1904, 1, 1} gives
        // 1461 + 1 = 1462.
        if (day > 61)
            ++day;
        
        return (double)day;
    }

    private final static boolean isMonth(String monthName) {
        for (int i = 0; i < MONTH_NAMES.length; i++) {
            if (monthName.equalsIgnoreCase(MONTH_NAMES[i]))
                return true;
        }

        return false;
    }

    /**
     * Accepts only ASCII digits 0–9 (48 to 0x39); a sign or decimal point makes it false.
     */
    final static boolean isNumber(String numberStr) {
        char ch;
        for (int i = 0; i < numberStr.length(); i++) {
            ch = numberStr.charAt(i);
            if (ch < 48 || ch > 0x0039)
                return false;
        }

        return true;
    }

    /**
     * Accepts ASCII digits and '.' (46) only.
     */
    final static boolean isDecimal(String numberStr) {
        char ch;
        for (int i = 0; i < numberStr.length(); i++) {
            ch = numberStr.charAt(i);
            if ((ch >= 48 && ch <= 0x0039) || ch == 46)
                continue;
            else
                return false;
        }

        return true;
    }

    /**
     * Returns the month 1–12 for a name in MONTH_NAMES, or -1 when the name is not listed.
     */
    private final static int getMonthIndex(String monthName) {
        for (int i = 0; i < MONTH_NAMES.length; i++) {
            if (monthName.equalsIgnoreCase(MONTH_NAMES[i]))
                return i % 12 + 1;
        }

        return -1;
    }

    /**
     * Reads a day and a month name in one token, e.g. "15-March", "15March" or "March15"; each of
     * these sets dates[1] = 3 and dates[2] = 15 and returns true. The day has one or two digits,
     * and a two-digit day may not start above '3'. A '-' may appear once, only after digits and
     * before any letters. Anything else returns false and leaves dates untouched.
     */
    private final static boolean getMonthDayIndex(String monthDay, int[] dates) {
        char[] chs = monthDay.toCharArray();
        StringBuffer rest = new StringBuffer(10);
        StringBuffer monthName = new StringBuffer(20);
        boolean after_minus = false;
        boolean after_char = false;
        boolean after_num = false;

        for (int i = 0; i < chs.length; i++) {
            char ch = chs[i];
            if (ch >= '0' && ch <= '9') {
                // Digits after letters that themselves followed digits, as in "1a2", are rejected;
                // letters after month-then-digits are rejected the same way below.
                if (after_char)
                    return false;

                rest.append(ch);
                after_num = monthName.length() > 0;
            } else if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                if (after_num)
                    return false;

                monthName.append(ch);
                after_char = rest.length() > 0;
            } else if (ch == '-') {
                if (after_minus || rest.length() < 1 || monthName.length() > 0)
                    return false;

                after_minus = true;
            } else
                return false;
        }

        if (rest.length() > 2 || rest.length() == 0)
            return false; // invalid date

        if (rest.length() == 2 && rest.charAt(0) > '3')
            return false;

        String strMonth = monthName.toString();
        if (strMonth.length() > 0 && ValueUtil.isMonth(strMonth)) {
            dates[1] = getMonthIndex(strMonth);
            dates[2] = Integer.parseInt(rest.toString());
            return true;
        }

        return false;
    }

    private final static double parseTimeStringAsDouble(String times) throws Exception {
        int hour, min = 0, sec = 0, millis = 0;
        boolean isPM = false;
        String time = times;

        if (time.endsWith("") || time.endsWith("") || time.endsWith("") ||
            time.endsWith("")) {
            isPM =
                    "".equals(time.substring(time.length() - 2, time.length()));
            time = time.substring(0, time.length() - 2);
        }

        in:
        {

            // suc is the first colon, euc the last and pdot the first period. The check rejects
            // text with no colon, a period before either colon, or a last colon that is not past
            // the first, by throwing XDORuntimeException.
            int suc = 0, euc = 0, pdot = 0;
            if ((suc = time.indexOf(":")) < 0 || (euc = time.lastIndexOf(":")) > time.length() - 1 ||
                ((pdot = time.indexOf(".")) > 0 && (pdot < suc || pdot < euc)) || 
                (euc > 0 && euc < suc+1))
                throw new XDORuntimeException("Invalid time format: " + time);

            // The digits after the period are read as a count of milliseconds: "10:30:15.250"
            // gives millis 250, so sec becomes 15.25.
            if (pdot > 0) {
                millis = Integer.parseInt(time.substring(pdot + 1, time.length()));
                time = time.substring(0, pdot);
            }

            hour = Integer.parseInt(time.substring(0, suc));

            // Hours come before the first colon, minutes between the colons and seconds after the
            // last: "10:30:15" gives 10, 30 and 15.
            if (euc > 0) {
                min = Integer.parseInt(time.substring(suc + 1, euc));
                sec = Integer.parseInt(time.substring(euc + 1, time.length()));
            } else
                min = Integer.parseInt(time.substring(suc + 1, time.length()));
        }
        // PM hours 1–11 move to 13–23; 0 and 12 are left as they are.
        if (isPM && hour < 12 && hour > 0)
            hour = 12 + hour;


        // For 10:30:15 this is 10/24 + 30/1440 + 15/86400 ≈ 0.437674 of a day.
        return ValueUtil.parseTimeAsDouble(hour, min, sec + (millis / 1000.0));
    }

    /**
     * There is no range check, so hour 36 yields 1.5 days.
     */
    public final static double parseTimeAsDouble(int hour, int min, double sec) {
        return hour * HOUR_VALUE + min * MINUTE_VALUE + sec * SECOND_VALUE;
    }

    /**
     * Splits a serial day number into date and time and builds a Date through the deprecated
     * Date(int,int,int,int,int,int) constructor. That constructor expects a year offset from 1900
     * and a zero-based month, which is how year and month are kept here.
     */
    public final static Date doubleToDate(double value) {
        int days = (int)value;
        double restTime = value - days;
        // days * 100 / 36525 estimates the whole years since 1900 (days / 365.25).
        int year = days * 100 / 36525; // approximately days / 365.25
        
        // The serial of "day 0" of the estimated year is the day before its January 1, so value
        // minus it is the day of the year, counted from 1.
        int dat = (int)getDatePartsAsDouble(new int[]{1900 + year,1,0});
        dat = (int)(value - dat);
        
        int[] newMonthNames = ValueUtil.isLeapYear(1900 + year) ? MONTH_DAY2 : MONTH_DAY1;
        int month = -1, day = 1;

        // Searches back from December for the last month whose days-before count is below dat:
        // with dat 32 in a common year, MONTH_DAY1[1] = 31 gives month index 1 (February) and day
        // 1.
        if (dat != 0) {
            for (int i = 11; i >= 0; i--) {
                if (newMonthNames[i] < dat) {
                    month = i;
                    day = dat - newMonthNames[i];
                    break;
                }
            }
        } else {
            // dat 0 means value falls on the day before January 1 of the estimated year, i.e.
            // December 31 of the year before.
            month = 11;
            day = 31;
            --year;
        }

        // Peels off whole hours, then whole minutes, then rounds the seconds: 0.437674 gives 10 h,
        // 30 min and 15 s.
        int hour = (int) (restTime / HOUR_VALUE);
        restTime -= hour * HOUR_VALUE;
        int min = (int) (restTime / MINUTE_VALUE);
        restTime -= min * MINUTE_VALUE;
        int sec = (int) Math.round(restTime / SECOND_VALUE);
        return new Date(year, month, day, hour, min, sec);
    }

    /**
     * Date's getters use the default time zone; milliseconds are dropped because only hours,
     * minutes and seconds are read.
     */
    public final static double dateToDouble(Date date) {
        int days[] =
            new int[] { 1900 + date.getYear(), date.getMonth() + 1, date.getDate() };

        return getDatePartsAsDouble(days) + ValueUtil.parseTimeAsDouble(date.getHours(), date.getMinutes(),
                                                                        date.getSeconds());
    }

    /**
     * Tries the token in order as a slash date, a month name, a combined day-and-month token and a
     * bare number, writing only into slots still -1 in {year, month, day}. Tokens that match no
     * form, such as numbers from 32 to 1899, are ignored.
     */
    private final static void parseDateStringAsDouble(String str, int[] dateIndexies) throws Exception {
        int suc = str.indexOf("/");
        int euc = str.lastIndexOf("/");

        if (suc > 0) {
            
            // Three slash-separated fields are read as year/month/day, only while no slot is set
            // yet.
            if (euc > suc + 1) {
                if (dateIndexies[0] < 0 && dateIndexies[1] < 0 && dateIndexies[2] < 0) {
                    dateIndexies[0] = Integer.parseInt(str.substring(0, suc));
                    dateIndexies[1] = Integer.parseInt(str.substring(suc + 1, euc));
                    dateIndexies[2] = Integer.parseInt(str.substring(euc + 1, str.length()));
                    // When the last field is above 31 and the first below 31, the fields a/b/c are
                    // reordered to {c, a, b}, i.e. read as month/day/year.
                    if (dateIndexies[2] > 31 && dateIndexies[0] < 31)
                    {
                        int tmp = dateIndexies[2];
                        dateIndexies[2] = dateIndexies[1];
                        dateIndexies[1] = dateIndexies[0];
                        dateIndexies[0] = tmp;
                        return;
                    }
                }
            } else {
                // A single slash means month/day, e.g. "3/15"; it is ignored when a month or day
                // is already set.
                if (dateIndexies[1] >= 0 || dateIndexies[2] >= 0)
                    return; // Invalid format

                dateIndexies[1] = Integer.parseInt(str.substring(0, suc));
                dateIndexies[2] = Integer.parseInt(str.substring(suc + 1, str.length()));
            }
            return;
        }

        // A month name sets the month only if none is set yet.
        if (ValueUtil.isMonth(str) && dateIndexies[1] < 0) {
            dateIndexies[1] = ValueUtil.getMonthIndex(str);
            return;
        }

        if ((dateIndexies[1] < 0 && dateIndexies[2] < 0) &&
            ValueUtil.getMonthDayIndex(str, dateIndexies))
            return;

        // A bare number of 1900 or more is the year, and a second such number throws
        // XDORuntimeException. A number up to 31 fills the day first and then the year as 2000 +
        // n, so "15 7" gives day 15 and year 2007. A further small number throws.
        if (ValueUtil.isNumber(str)) {
            int num = Integer.parseInt(str);
            
            if (num >= 1900) {
                if (dateIndexies[0] > 0)
                    throw new XDORuntimeException("Resetting year: " + str);
                dateIndexies[0] = num;
                return;
            } else if (num <= 31) {
                if (dateIndexies[2] < 0)
                    dateIndexies[2] = num;
                else if (dateIndexies[0] < 0)
                    dateIndexies[0] = num + 2000;
                else
                    throw new XDORuntimeException("Invalid number: " + str);

                return;
            }
        }
    }


    /**
     * Parses one cell reference relative to the current row cr and column cc. a1 selects A1 form
     * ("$b$3"); otherwise R1C1 form is read. Returns {row, column} zero-based, with 0x4000 set in
     * the column word when the column is absolute and 0x8000 when the row is absolute. Unparseable
     * text gives null.
     */
    protected final static int[] getRCIndexByString(int cr, int cc, String rstr, boolean a1) {

        int sr = 0, sc = 0, len = rstr.length(), srAbs = 0, scAbs = 0, istr = 0;

        // Text shorter than two characters, such as "a", is rejected.
        if (len < 2)
            return null;

        if (a1) {
            // Lowercasing lets the letter checks below compare only against 'a'..'z'.
            rstr = rstr.toLowerCase();
            char[] ch = rstr.toCharArray();
            // In this branch srs collects the column letters and scs the row digits; scAbs marks a
            // '$' before the letters and srAbs a '$' before the digits.
            StringBuffer scs = new StringBuffer(6), srs = new StringBuffer(2);

            if (ch[istr] == '$') {
                ++scAbs;
                ++istr;
            }

            while (istr < len) {
                char cur = ch[istr++];
                if (cur >= 'a' && cur <= 'z')
                {
                    // At most two letters, and all of them before any digit.
                    if (scs.length() == 0 && srs.length() < 2)
                        srs.append(cur);
                    else
                        return null;
                }
                else if (cur == '$')
                {
                    // A second '$' is allowed once, after the letters and before the digits, and
                    // makes the row absolute.
                    if (srAbs != 0 || srs.length() <= 0 || scs.length() > 0)
                        return null;
                    ++srAbs;
                }
                else if (cur >= '0' && cur <= '9')
                {
                    // Digits must follow letters; at most six digits are kept.
                    if (srs.length() == 0 || scs.length() > 5)
                        return null;
                    scs.append(cur);
                }
                else
                    return null;
            }

            // Columns count from zero: "a" is 0, "aa" is 26, "ab" is 27 and "ba" is 1*26 + 26 + 0
            // = 52.
            if (srs.length() == 1)
                sc = srs.charAt(0) - 97;
            else {
                sc = (srs.charAt(0) - 97) * 26 + 26 + srs.charAt(1) - 97;
                if (scAbs > 0xFF)
                    return null;
            }

            // Row digits are one-based, so "b3" gives row 2 and column 1.
            sr = Integer.parseInt(scs.toString()) - 1;
            
            if (sc > 0xffff)
                return null;
        } else 
        {
            scAbs = srAbs = 1;
            int startIndex;
            String s1="", s2="";
            
            if ((startIndex=rstr.indexOf("")) < 0)
                return null;

            s1 = rstr.substring(0, startIndex).trim();
            s2 = rstr.substring(startIndex, rstr.length()).trim();

            if (s1.length() < 2 || s2.length() < 2)
                return null;

            if (s1.charAt(0) != 'r' || s2.charAt(0) != 'c')
                return null;

            s1 = s1.substring(1, s1.length());
            s2 = s2.substring(1, s2.length());

            // A bracketed number is an offset from the current position; an unbracketed number is
            // absolute and keeps its flag.
            if (s1.startsWith("[") && s1.endsWith("]")) {
                srAbs = 0;
                s1 = s1.substring(1, s1.length() - 1);
            }

            if (s2.startsWith("[") && s2.endsWith("]")) {
                scAbs = 0;
                s2 = s2.substring(1, s2.length() - 1);
            }

            try {
                sr = Integer.parseInt(s1);
                sc = Integer.parseInt(s2);
            } catch (Exception e) {
                return null;
            }

            if (srAbs == 0)
                sr = cr + sr;

            if (scAbs == 0)
                sc = cc + sc;

            // Columns are limited to 255 and rows to 65535 before the one-based numbers are made
            // zero-based below.
            if (sc > 0xFF || sr > 0xFFFF)
                return null;

            --sc;
            --sr;
        }

        // "$b$3" packs to {2, 1 | 0x4000 | 0x8000}, i.e. {2, 0xC001}.
        return new int[] { sr, sc | ((scAbs > 0) ? 0x4000 : 0) | ((srAbs > 0) ? 0x8000 : 0) };
    }

    /**
     * Converts the cell's zero-based indexes to one-based and writes them with no sheet name.
     */
    protected final static String getStringByRef(FormulaCell cell, boolean a1, boolean colAbs, boolean rowAbs) {
        return getStringByRef(cell.getRowIndex()+1, cell.getColumnIndex()+1, a1, colAbs, rowAbs, "");
    }
    
    /**
     * row and col are one-based. With rowAbs true the text is A1 style: colAbs puts '$' before the
     * column letters and a1 puts '$' before the row. Otherwise it is R1C1 style, where a1 chooses
     * "R<row>" over "[row]" and colAbs chooses "C<col>" over "[col]". A sheet name comes first,
     * followed by '!', and is quoted when it contains a space after its first character.
     */
    protected final static String getStringByRef(int row, int col, boolean a1, boolean colAbs, boolean rowAbs, String sheetName) {
        StringBuffer buffer = new StringBuffer(sheetName.length()+10);
        
        if (sheetName.length()>0)
        {
            if (sheetName.indexOf(" ")>0)
                buffer.append("'").append(sheetName).append("'");
            else  buffer.append(sheetName);
            
            buffer.append('!');
        }
       
        if (rowAbs) {
            if (colAbs)
                buffer.append('$');

            // Columns above 26 take two letters: col 27 gives "AA", and col 28 gives 'A' from
            // 27/26 - 1 = 0 and 'B' from 27 % 26 = 1; with both flags and row 3 this is "$AB$3".
            if (col > 26)
                buffer.append((char) (65 + (col-1) / 26 - 1)).append((char) (65 + (col-1) % 26));
            else buffer.append((char) (65 + col - 1));

            if (a1)
                buffer.append('$');
            buffer.append(row);
        } else {
            if (a1)
                buffer.append('R').append(row);
            else
               buffer.append('[').append(row).append(']');

            if (colAbs)
                buffer.append('C').append(col);
            else buffer.append('[').append(col).append(']');
        }

        return buffer.toString();
    }

    /**
     * Expects the cells of a rectangular block in row-major order, as getRefRange builds them, and
     * returns {first row, first cell index, row count, column count}. The column count is the
     * number of cells before the cell index stops rising, and the row count is length / column
     * count. Cell indexes 2,3,4,2,3,4 give 3 columns and 2 rows. A single row never breaks the
     * loop, so its row count stays 1; an empty array gives {-1, -1, 0, 0}.
     */
    protected final static int[] getRowCellIndexAndCount(FormulaCell[] values) {
        int r = -1, c = -1;
        int rl = 0, cl = 0, cUC = -1;

        for (int i = 0; i < values.length; i++) {
            if (cUC >= values[i].getCellIndex()) {
                rl = values.length / cl;
                break;
            } else if (rl == 0 && cl == 0) {
                r = values[i].getRowIndex();
                c = values[i].getCellIndex();
                rl = 1;
            }

            cUC = values[i].getCellIndex();
            ++cl;
        }

        return new int[] { r, c, rl, cl };
    }


    /**
     * A reference without ':' resolves to one cell through cell.getRefFormulaCell. "a:b" resolves
     * both ends and returns the FormulaCell[] from getRefRange on the cell's own sheet. Empty
     * text, an end that does not parse, or a start past the end gives ErrorToken.ERROR_REF.
     */
    protected final static Object getRefByString(FormulaCell cell, String rstr, boolean a1) {
        rstr = rstr.trim();
        if (rstr.length() == 0)
            return ErrorToken.ERROR_REF;

        int cr = cell.getRowIndex();
        int cc = cell.getCellIndex();
        int seg = rstr.indexOf(":");

        if (seg > 0) {
            String rstr1 = rstr.substring(0, seg).trim();
            String rstr2 = rstr.substring(seg + 1, rstr.length()).trim();
            int[] range = getRCIndexByString(cr, cc, rstr1, a1);
            int[] range2 = getRCIndexByString(cr, cc, rstr2, a1);
            if (range == null || range2 == null)
                return ErrorToken.ERROR_REF;
            else if (range[0] > range2[0] || range[1] > range2[1])
                return ErrorToken.ERROR_REF;

            return getRefRange(cell, cell.getSheetIndex(), range[0], range[1],  range2[0], range2[1]);
        } else {

            int[] range = getRCIndexByString(cr, cc, rstr, a1);
            if (range == null)
                return ErrorToken.ERROR_REF;

            return cell.getRefFormulaCell( range[0], range[1]);
        }
    }

    /**
     * Fills the block row by row, start and end inclusive: rows 0–1 by columns 2–4 give 6 cells.
     * This row-major order is the one getRowCellIndexAndCount and getIntersection expect.
     */
    public final static FormulaCell[] getRefRange(FormulaCell cell, int sheetIndex, int startRow, int startCell, int endRow, int endCell) {
        FormulaCell[] result = new FormulaCell[(endRow - startRow+1) * (endCell - startCell+1)];
        int pos = 0;
        
        for (int i = startRow; i <= endRow; i++) {
            for (int j = startCell; j <= endCell; j++) {
                result[pos++] = cell.getRefFormulaCell(sheetIndex, i, j);
            }
        }
        
        return result;
    }

    /**
     * CJK_RANGE holds pairs of inclusive bounds in ascending order; the scan stops with false as
     * soon as ch lies below a pair's start.
     */
    public static boolean isCJKRange(char ch) {
        for (int i = 0; i < CJK_RANGE.length; i += 2) {
            if (ch < CJK_RANGE[i])
                return false;
            else if (ch <= CJK_RANGE[i + 1])
                return true;
        }
        
        return false;
    }

    public final static String convertFWtoHW(String fw) {
        int len = fw.length();
        char[] chars = fw.toCharArray();
        int idx = 0;
        StringBuffer buffer = new StringBuffer(len);
        char ch;

        for (int i = 0; i < len; i++) {
            ch = chars[i];
            // The full-width ASCII block U+FF01–U+FF5E shifts down to U+0021–U+007E: U+FF21 gives
            // 33 + 32 = 65, which is 'A'.
            if (ch >= 0xFF01 && ch <= 0xFF5E) {
                buffer.append((char)(33 + (ch - 65281)));
            } else if ((idx = FULLWIDTH_CHARS.indexOf(ch)) >= 0 && ch != 0) {
                buffer.append((char)(65377 + idx));
            } else if ((idx = FULLWIDTH2_CHARS.indexOf(ch)) >= 0) {
                buffer.append(HALFWIDTH2_CHARS.substring(idx * 2, idx * 2 + 2));
            } else {
                // Characters matched by none of the tables go through single-character mappings;
                // any character without a mapping is appended unchanged.
                switch (ch) {
                    case 0x25cb:
                        ch = 0xffee;
                        break;
                    case 0x25a0:
                        ch = 0xffed;
                        break;
                    case 0xFFE2:
                        ch = 0xac;
                        break;
                    case 0xFFE3:
                        ch = 0xaf;
                        break;
                    case 0xFFE0:
                        ch = 0xa2;
                        break;
                    case 0xFFE1:
                        ch = 0xa3;
                        break;
                    case 0xFFE4:
                        ch = 0xa6;
                        break;
                    case 0xFFE5:
                        ch = 0xA5;
                        break;
                    case 0xFFE6:
                        ch = 0xA9;
                        break;
                    case 0x2190:
                        ch = 0xFFE9;
                        break;
                    case 0x2191:
                        ch = 0xFFEA;
                        break;
                    case 0x2192:
                        ch = 0xFFEB;
                        break;
                    case 0x2193:
                        ch = 0xFFEC;
                        break;
                    case 0x2502:
                        ch = 0xFFE8;
                        break;
                    case 0xFF5F:
                        ch = 0x2985;
                        break;
                    case 0xFF60:
                        ch = 0x2986;
                        break;

                    default:
                        break;
                }


                buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * step 0–4 picks how many subtractive forms each position allows, with higher steps allowing
     * more; any other step, or num above 3999, gives "?". Symbols are emitted greedily from
     * ROMAN_NUM's largest value down. When num is below a position's value but within its first
     * rule, a lower symbol is placed in front of it.
     */
    public final static String getRomanString(int num, int step) {
        int[][] rules;

        
        switch (step) {
            case 0:
                rules = 
                        new int[][] { { 100 }, { 100 }, { 10 }, { 10 }, { 1 }, { 1 }, { 0 } };
                break;
            case 1:
                rules = 
                        new int[][] { { 100, 50 }, { 100, 50 }, { 10, 5 }, { 10, 5 }, { 1 }, { 1 }, { 0 }
                };
                break;
            case 2:
                rules = 
                        new int[][] { { 100, 50, 10 }, { 100, 50, 10 }, { 10, 5, 1 }, { 10, 5, 1 }, { 1 }, { 1 }, { 0 }
                };
                break;
            case 3:
                rules = 
                        new int[][] { { 100, 50, 10, 5 }, { 100, 50, 10, 5 }, { 10, 5, 1 }, { 10, 5, 1 }, { 1 }, { 1 }, { 0 }
                };
                break;
            case 4:
                rules = 
                        new int[][] { { 100, 50, 10, 5, 1 }, { 100, 50, 10, 5, 1 }, { 10, 5, 1 }, { 10, 5, 1 }, { 1 }, { 1 }, { 0 }
                };
                break;
            default:
                return "?";
        }


        if (num > 3999)
            return "?";

        StringBuffer buffer = new StringBuffer(10);

        for (int i = 0; i < ROMAN_NUM.length;) {
            if (num >= ROMAN_NUM[i]) {
                buffer.append(ROMAN_NUM_LOOKUP[i]);
                num -= ROMAN_NUM[i];
                // i is not advanced, so the same symbol can repeat while num still covers its
                // value.
                continue;
            } else if (num >= ROMAN_NUM[i] - rules[i][0]) {

                // Tries the rule amounts from the last entry back, taking the first one num
                // reaches, and writes that symbol (found through ROMAN_OFFSET) before the
                // position's own symbol.
                for (int index = rules[i].length - 1; index >= 0; index--) {
                    if (num >= ROMAN_NUM[i] - rules[i][index]) {
                        buffer.append(ROMAN_NUM_LOOKUP[ROMAN_OFFSET[i] + index]).append(ROMAN_NUM_LOOKUP[i]);
                        num -= ROMAN_NUM[i] - rules[i][index];
                        break;
                    }
                }
            }

            if (num == 0)
                break;

            ++i;
        }

        return buffer.toString();
    }

    /**
     * Sorts in place, ascending; an empty array gives the range 0..-1, which sort leaves alone.
     */
    public final static void sortDoubleArray(double[] values) {
        ValueUtil.sort(values, 0, values.length - 1);
    }

    /**
     * Quick Sort
     */
    private final static void sort(double[] values, int p, int r) {
        // Once pivot has put one element in its final slot q, the parts on either side of it are
        // sorted separately.
        if (p < r) {
            int q = ValueUtil.pivot(values, p, r);
            sort(values, p, q - 1);
            sort(values, q + 1, r);
        }
    }

    private final static void swap(double[] values, int i, int j) {
        double t = values[i];
        values[i] = values[j];
        values[j] = t;
    }

    /**
     * Uses values[p] as the pivot. lHold moves right past values not above it and rHold moves left
     * past values above it, and misplaced pairs are swapped. When the scans cross, the pivot is
     * swapped into rHold, its final slot. {3,1,4,2} becomes {3,1,2,4}, then {2,1,3,4}, returning
     * 2.
     */
    private final static int pivot(double[] values, int p, int r) {
        double pivot = values[p];
        int lHold = p + 1, rHold = r;
        while (true) {
            while (lHold <= r && !(pivot < values[lHold]))
                ++lHold;

            while (rHold > p && !(pivot >= values[rHold]))
                --rHold;

            if (lHold <= rHold) {
                ValueUtil.swap(values, lHold, rHold);
            } else {
                ValueUtil.swap(values, p, rHold);
                return rHold;
            }
        }
    }

    public static void main(String[] args) {
    }
}
