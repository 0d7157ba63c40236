/*
 * Turns numbers and JDBC date values into canonical strings, and parses strings into Timestamps.
 * Either constructor rebuilds the static number formatter and the static date formatter from the
 * static dateFormat mask. All instances therefore share whichever formatters were built last, and
 * a change to dateFormat only affects Formats constructed afterwards. The static
 * formatCanonicalNumber needs a Format to have been constructed first, because its formatter is
 * null until then.
 */
package oracle.apps.xdo.dataengine;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.SimpleDateFormat;
import oracle.apps.fnd.i18n.common.util.FormatMaskUtil;
import oracle.apps.xdo.common.log.Logger;

/**
 *
 * NumberFormat and DateFormat utility
 */
public class Format
{
    public static final String RCS_ID =
        "$Header: Format.java 115.5 2005/10/21 18:33:58 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    NumberFormat numberFormat;
    Locale _locale;
    static DecimalFormat _formatCanonical = null;
    static SimpleDateFormat _dateCanonical = null;
    static SimpleDateFormat _dateformat = null;
    static public String dateFormat = "YYYY-MM-DD\"T\"HH24:MI:SS.FF3TZH:TZM";

    public Format(Locale locale)
    {
        _locale = locale;
        // Up to three fraction digits and no grouping: in an English default locale 1234.5678
        // becomes 1234.568 and 2.0 becomes 2.
        _formatCanonical = new DecimalFormat("###############.###");

        int maskType = FormatMaskUtil.detectDateFormatMaskType(dateFormat);
        // a DATE_TIME_MASK is applied as a JAVA_MASK
        if (maskType == FormatMaskUtil.DATE_TIME_MASK)
            maskType = FormatMaskUtil.JAVA_MASK;
        _dateformat = new SimpleDateFormat();
        _dateformat.applyPattern(maskType, dateFormat);
    }

    public Format()
    {
        _formatCanonical = new DecimalFormat("###############.###");
        int maskType = FormatMaskUtil.detectDateFormatMaskType(dateFormat);
        if (maskType == FormatMaskUtil.DATE_TIME_MASK)
            maskType = FormatMaskUtil.JAVA_MASK;
        _dateformat = new SimpleDateFormat();
        _dateformat.applyPattern(maskType, dateFormat);
    }

    public static String formatCanonicalNumber(double value)
    {
        return _formatCanonical.format(value);
    }

    /**
     * Returns null for a null date instead of formatting it; the Time and Timestamp methods below
     * follow the same rule with the same shared formatter.
     */
    public String formatToCanonicalDate(Date date)
    {
        if (date != null)
            return _dateformat.format(date);
        else
            return null;
    }

    public String formatToCanonicalTime(Time date)
    {
        if (date != null)
            return _dateformat.format(date);
        else
            return null;
    }

    public String formatToCanonicalTimestamp(Timestamp date)
    {
        if (date != null)
            return _dateformat.format(date);
        else
            return null;
    }

    /**
     * Returns String.valueOf(value) with no currency symbol, e.g. 12.5 gives 12.5 and 10000000.0
     * gives 1.0E7.
     */
    public static String formatCurrency(String currecnyCode, double value)
    {
        return String.valueOf(value);
    }

    /**
     * Returns null when value is null or empty, or when the mask or the parse fails; failures are
     * logged, not thrown.
     */
    public Timestamp getDateObject(String format, String value)
    {
        Timestamp sqlDate = null;
        try
        {
            int maskType = FormatMaskUtil.detectDateFormatMaskType(format);
            if (maskType == FormatMaskUtil.DATE_TIME_MASK)
            {
                maskType = FormatMaskUtil.JAVA_MASK;
            }
            
            // A new formatter per call leaves the shared static one and its leniency untouched.
            SimpleDateFormat dateformat = new SimpleDateFormat();
            /** Strict parsing: reject values that do not match the pattern.
              */
            dateformat.setLenient(false);
            dateformat.applyPattern(maskType, format);
            
            java.util.Date date = null;
            if (value != null && value.length() > 0)
            {
                date = dateformat.parse(value);
                sqlDate = new Timestamp(date.getTime());
            }
        } catch (Exception e)
        {
            Logger.log(e);
        }

        return sqlDate;
    }
}
