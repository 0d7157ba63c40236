package oracle.apps.fnd.i18n.common.text.resources;

import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Number symbols of a locale. Every resource id (7 Java, 8 and 9 Oracle) reads the JDK's own
 * locale data; instances are cached per locale and resource id.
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
    public char getGroupingSeparatorRes()        { return m_Symbols.getGroupingSeparator(); }
    public char getDecimalSeparatorRes()         { return m_Symbols.getDecimalSeparator(); }
    public char getPerMillRes()                  { return m_Symbols.getPerMill(); }
    public char getPercentRes()                  { return m_Symbols.getPercent(); }
    public char getDigitRes()                    { return m_Symbols.getDigit(); }
    public char getPatternSeparatorRes()         { return m_Symbols.getPatternSeparator(); }
    public String getInfinityRes()               { return m_Symbols.getInfinity(); }
    public String getNaNRes()                    { return m_Symbols.getNaN(); }
    public char getMinusSignRes()                { return m_Symbols.getMinusSign(); }
    public String getCurrencySymbolRes()         { return m_Symbols.getCurrencySymbol(); }
    public String getInternationalCurrencySymbolRes() { return m_Symbols.getInternationalCurrencySymbol(); }
    public char getMonetaryDecimalSeparatorRes() { return m_Symbols.getMonetaryDecimalSeparator(); }
}
