package oracle.apps.fnd.i18n.common.text.resources;

import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Number symbols of a locale. Every resource id (7 Java, 8 and 9 Oracle) reads the JDK's own
 * locale data; instances are cached per locale and resource id. Digits are Latin, as in the
 * dates of the same locale, and the narrow no-break space and minus sign of the JDK's newer data
 * (U+202F, U+2212) give way to the no-break space and hyphen-minus, which the base PDF fonts have.
 */
public class NumberResourceAccessor
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources");

    private static Hashtable m_Cache = new Hashtable(10);

    private java.text.DecimalFormatSymbols m_Symbols;

    private NumberResourceAccessor(Locale locale)
    {
        m_Symbols = java.text.DecimalFormatSymbols.getInstance(locale);
        if (m_Symbols.getZeroDigit() != '0')
            m_Symbols = java.text.DecimalFormatSymbols.getInstance(new Locale.Builder()
                .setLanguage(locale.getLanguage()).setRegion(locale.getCountry())
                .setUnicodeLocaleKeyword("nu", "latn").build());
    }

    public static NumberResourceAccessor getInstance(Locale locale, int resourceId)
    {
        String key = locale.toString() + '#' + resourceId;
        NumberResourceAccessor res = (NumberResourceAccessor)m_Cache.get(key);
        if (res == null)
        {
            res = new NumberResourceAccessor(locale);
            m_Cache.put(key, res);
        }
        return res;
    }

    public char getZeroDigitRes()                { return m_Symbols.getZeroDigit(); }
    public char getGroupingSeparatorRes()
    {
        char c = m_Symbols.getGroupingSeparator();
        return c == '\u202f' ? '\u00a0' : c;
    }
    public char getDecimalSeparatorRes()         { return m_Symbols.getDecimalSeparator(); }
    public char getPerMillRes()                  { return m_Symbols.getPerMill(); }
    public char getPercentRes()                  { return m_Symbols.getPercent(); }
    public char getDigitRes()                    { return m_Symbols.getDigit(); }
    public char getPatternSeparatorRes()         { return m_Symbols.getPatternSeparator(); }
    public String getInfinityRes()               { return m_Symbols.getInfinity(); }
    public String getNaNRes()                    { return m_Symbols.getNaN(); }
    public char getMinusSignRes()
    {
        char c = m_Symbols.getMinusSign();
        return c == '\u2212' ? '-' : c;
    }
    public String getCurrencySymbolRes()         { return m_Symbols.getCurrencySymbol(); }
    public String getInternationalCurrencySymbolRes() { return m_Symbols.getInternationalCurrencySymbol(); }
    public char getMonetaryDecimalSeparatorRes() { return m_Symbols.getMonetaryDecimalSeparator(); }
}
