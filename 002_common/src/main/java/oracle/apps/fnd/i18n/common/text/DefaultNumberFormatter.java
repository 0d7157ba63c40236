/*
 * Formats and parses numbers for one locale through DecimalFormat instances cached per formatter.
 * The cache key is the mode, the mask or style, and the decimal and grouping separators in use.
 * When a caller passes no separators, the locale's own separators, read once in the constructor,
 * go into the key in their place. Each new format copies the current scale and rounding mode.
 * setScale and setRoundingMode apply new values to every cached format, so cached and new formats
 * end up with the same settings.
 */
package oracle.apps.fnd.i18n.common.text;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

class DefaultNumberFormatter extends NumberFormatter
{
    //-------------------------------------------------------------------------
    // define consts
    //-------------------------------------------------------------------------
    public static final String RCS_ID = "$Header: DefaultNumberFormatter.java 115.3 2004/11/20 01:33:44 devuser noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    //-------------------------------------------------------------------------
    // define attributes 
    //-------------------------------------------------------------------------
    // to cache decimal format
    private Hashtable m_CachedDecimalFormat = new Hashtable(100);
    // used to store locale
    private Locale m_Locale;
    // default decimal separator
    private char m_DecimalSeparator;
    // default grouping separator
    private char m_GroupingSeparator;
    
    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------    
    DefaultNumberFormatter(Locale locale)
    {
        // The locale's separators are read once here and later used only to build cache keys when
        // no separators are given.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        m_DecimalSeparator = decimalFormatSymbols.getDecimalSeparator();
        m_GroupingSeparator = decimalFormatSymbols.getGroupingSeparator();
        m_Locale = locale;
    }
    
    //-------------------------------------------------------------------------
    // define public methods
    //-------------------------------------------------------------------------
    // these method are DefaultNumberFormatter specified.
    public String format(double source, int mode, String maskOrStyle, char[] separators)
    {
        // Every format and parse overload goes through getDecimalFormat, so equal mode, mask and
        // separators share one DecimalFormat whatever the type of the source.
        DecimalFormat decimalFormat = getDecimalFormat(mode, maskOrStyle, separators);
        return decimalFormat.format(source);
    }
    
    public String format(long source, int mode, String maskOrStyle, char[] separators)
    {
        DecimalFormat decimalFormat = getDecimalFormat(mode, maskOrStyle, separators);
        return decimalFormat.format(source);
    }
    
    public String format(java.math.BigInteger source, int mode, String maskOrStyle, char[] separators)
    {
        DecimalFormat decimalFormat = getDecimalFormat(mode, maskOrStyle, separators);
        return decimalFormat.format(source);
    }
    
    public String format(java.math.BigDecimal source, int mode, String maskOrStyle, char[] separators)
    {
        DecimalFormat decimalFormat = getDecimalFormat(mode, maskOrStyle, separators);
        return decimalFormat.format(source);
    }
    
    public String format(Number source, int mode, String maskOrStyle, char[] separators)
    {
        DecimalFormat decimalFormat = getDecimalFormat(mode, maskOrStyle, separators);
        return decimalFormat.format(source);
    }
    
    /**
     * Parsing with the same arguments as a format call uses the same instance, and so the same
     * separators.
     */
    public Number parse(String source, int mode, String maskOrStyle, char[] separators) throws ParseException
    {
        DecimalFormat decimalFormat = getDecimalFormat(mode, maskOrStyle, separators);
        
        return decimalFormat.parse(source);
    }
    
    /**
     * The loop updates formats already cached, while formats built later take mRoundingMode in
     * getDecimalFormat.
     */
    public void setRoundingMode(int roundingMode)
    {
        super.setRoundingMode(roundingMode);
        
        Enumeration e = m_CachedDecimalFormat.elements();
        while (e.hasMoreElements())
        {
            DecimalFormat format = (DecimalFormat)e.nextElement();
            format.setRoundingMode(roundingMode);
        }
    }
    
    /**
     * Same pattern as setRoundingMode: cached formats get the scale here, and new ones copy mScale
     * when they are created.
     */
    public void setScale(int scale)
    {
        super.setScale(scale);
        
        Enumeration e = m_CachedDecimalFormat.elements();
        while (e.hasMoreElements())
        {
            DecimalFormat format = (DecimalFormat)e.nextElement();
            format.setScale(scale);
        }
    }
    
    //-------------------------------------------------------------------------
    // define private methods
    //-------------------------------------------------------------------------
    private synchronized DecimalFormat getDecimalFormat(int mode, String maskOrStyle, char[] separators)
    {
        // The empty string makes the two chars be joined as text rather than added as numbers. For
        // example, mode 1, mask "#,##0.00" and separators {',', '.'} give "1#,##0.00,.", while
        // null separators with a locale using '.' and ',' give "1#,##0.00.,".
        String decimalFormatId = mode + maskOrStyle;
        // the separators in use are part of the cache key
        if (separators != null)
            decimalFormatId += "" + separators[0] + separators[1];
        else
            decimalFormatId += "" + m_DecimalSeparator + m_GroupingSeparator;
        
        DecimalFormat decimalFormat = (DecimalFormat) m_CachedDecimalFormat.get(decimalFormatId);
        if (decimalFormat == null)
        {
            // modify separators in DecimalFormatSymbols
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(m_Locale);
            // A non-null separators array needs at least two elements: index 0 is the decimal
            // separator and index 1 the grouping separator.
            if (separators != null)
            {
                decimalFormatSymbols.setDecimalSeparator(separators[0]);
                decimalFormatSymbols.setGroupingSeparator(separators[1]);
            }
            // When separators is null the symbols keep the locale defaults, which are the same
            // characters the key was built from above.
            decimalFormat = new DecimalFormat(mode, maskOrStyle, decimalFormatSymbols);
            // Copies the current scale and rounding mode at creation; later changes reach this
            // format only through setScale and setRoundingMode.
            decimalFormat.setScale(mScale);
            decimalFormat.setRoundingMode(mRoundingMode);
            m_CachedDecimalFormat.put(decimalFormatId, decimalFormat);
        }
        return decimalFormat;
    }
}
