package oracle.apps.fnd.i18n.common.util;

import java.util.Currency;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Helpers for format masks: which syntax a date mask is written in, and the default mask of
 * each currency.
 */
public class FormatMaskUtil
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

    public static final int ORACLE_MASK    = 10;
    public static final int JAVA_MASK      = 11;
    public static final int MS_MASK        = 12;
    /** A Java mask holding both date and time fields. */
    public static final int DATE_TIME_MASK = 13;

    private static Hashtable m_OracleCurrencyFormats;

    /**
     * Oracle masks are told by their upper-case elements (YYYY, DD, MON, HH24, MI, FM, RR...) or
     * double-quoted text; Microsoft masks by dddd/ddd day names, AM/PM markers or g/e eras; the
     * rest is Java (13 when it holds date and time fields). Quoted text is not looked at.
     */
    public static int detectDateFormatMaskType(String mask)
    {
        if (mask == null)
            return JAVA_MASK;
        StringBuffer plain = new StringBuffer();
        boolean doubleQuoted = false;
        boolean singleQuoted = false;
        for (int i = 0; i < mask.length(); i++)
        {
            char c = mask.charAt(i);
            if (c == '"' && !singleQuoted)
            {
                doubleQuoted = !doubleQuoted;
                plain.append(' ');
                if (doubleQuoted)
                    return ORACLE_MASK;
            }
            else if (c == '\'' && !doubleQuoted)
            {
                singleQuoted = !singleQuoted;
                plain.append(' ');
            }
            else if (!doubleQuoted && !singleQuoted)
                plain.append(c);
        }
        String s = plain.toString();
        if (s.indexOf("AM/PM") >= 0 || s.indexOf("am/pm") >= 0 || s.indexOf("A/P") >= 0
            || s.indexOf("a/p") >= 0)
            return MS_MASK;
        String[] oracle = {"Y", "DD", "MON", "HH24", "HH12", "MI", "SS", "FM", "RR", "DAY", "DY",
                           "TZH", "TZM", "TZR", "FF", "AD", "BC", "AM", "PM", "DL", "DS",
                           "hh24", "hh12", "mon", "mi", "fm", "rr", "dy"};
        for (int i = 0; i < oracle.length; i++)
            if (s.indexOf(oracle[i]) >= 0
                && !("SS".equals(oracle[i]) && s.indexOf("SSS") >= 0 && s.indexOf("SSSSS") < 0))
                return ORACLE_MASK;
        if (s.indexOf("ddd") >= 0 || s.indexOf('g') >= 0 || s.indexOf('e') >= 0)
            return MS_MASK;
        boolean date = false, time = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if ("GyMdEDFwW".indexOf(c) >= 0)
                date = true;
            else if ("HkKhmsSaz".indexOf(c) >= 0)
                time = true;
        }
        return (date && time) ? DATE_TIME_MASK : JAVA_MASK;
    }

    /**
     * ISO 4217 code to a mask with the currency's usual number of decimals (from the JDK's
     * currency data): Oracle masks for type 10 ("FM999G999G999G999G990D00"), Java masks for 11
     * and 12; null for other types. The returned table is shared: clone it before changing it.
     */
    public static Hashtable getCurrencyFormats(int maskType)
    {
        if (maskType != ORACLE_MASK && maskType != JAVA_MASK && maskType != MS_MASK)
            return null;
        synchronized (FormatMaskUtil.class)
        {
            if (m_OracleCurrencyFormats == null)
            {
                Hashtable formats = new Hashtable();
                for (Iterator it = Currency.getAvailableCurrencies().iterator(); it.hasNext();)
                {
                    Currency currency = (Currency)it.next();
                    int digits = currency.getDefaultFractionDigits();
                    StringBuffer mask = new StringBuffer("FM999G999G999G999G990");
                    if (digits > 0)
                        mask.append('D');
                    for (int i = 0; i < digits; i++)
                        mask.append('0');
                    formats.put(currency.getCurrencyCode(), mask.toString());
                }
                m_OracleCurrencyFormats = formats;
            }
        }
        if (maskType == ORACLE_MASK)
            return m_OracleCurrencyFormats;
        Hashtable formats = new Hashtable();
        for (Iterator it = m_OracleCurrencyFormats.keySet().iterator(); it.hasNext();)
        {
            String code = (String)it.next();
            String mask = (String)m_OracleCurrencyFormats.get(code);
            int d = mask.indexOf('D');
            formats.put(code, "#,##0" + (d < 0 ? "" : "." + mask.substring(d + 1)));
        }
        return formats;
    }
}
