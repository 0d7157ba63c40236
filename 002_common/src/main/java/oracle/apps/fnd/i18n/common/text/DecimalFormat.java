package oracle.apps.fnd.i18n.common.text;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <code>DecimalFormat</code> is used to format numbers,
 * currency, or percentages. The methods follow the same naming fashion
 * as those at <code>java.text.DecimalFormat</code>. The pattern specifies
 * details like commas, delimiters and other image elements of the number
 * string. Pattern strings follow either Java or Oracle number format
 * rules, depending on the format mask type.
 *
 * @see NumberFormat
 */

public class DecimalFormat extends NumberFormat {
    
    public final static String RCS_ID = "$Header: DecimalFormat.java 115.0 2004/11/20 01:35:43 devuser noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    /**
     * Locale specific set of symbols
     *
     * @aggregation composite
     */
    private DecimalFormatSymbols m_Symbols = null;

    /**
     * grouping strings for numbers.
     */
    private int m_GroupingSize = 3;
    private int m_SecondGroupingSize = 3;

    /**
     * Multipler applied to number to be formatted to get value actually
     * formatted.
     */
    private int m_Multiplier = 1;

    /**
     * Divider derived from the scale (10 to the power of the scale)
     */
    private int m_Divider = 1;

    /**
     * Scale
     */
    private int m_Scale = 0;
    
    /**
     * false if we need to suppress trailing decimal separator.
     */
    private boolean m_DecimalSeparatorAlwaysShown = false;


    /**
     * Indicate if currency format
     */
    private transient boolean m_IsCurrencyFormat = false;
    
    /**
     * Indicates rounding mode to use.
     */
    private int m_RoundingMode = BigDecimal.ROUND_HALF_EVEN;
    
    /**
     * Exponential notation determination flag
     */
    private boolean m_UseExponentialNotation;
    
    /**
     * Append "+" if set to true
     */
    private boolean m_UseExponentialSign = false;

    /**
     * Minimum number of exponent digits
     */
    private byte m_MinExponentDigits;

    /**
     * DigitList to process the number to be formatted
     */
    private transient DigitList m_DigitList = new DigitList();

    /**
     * String used to prefix a positive number, for example "+".
     * This is prepended to the positive mantissa.
     */
    private String m_PositivePrefix = "";

    /**
     * String used to suffix a positive number, for example percent sign.
     */
    private String m_PositiveSuffix = "";

    /**
     * String used to prefix a negative number, for example "-".
     * This is prepended to the negative mantissa.
     */
    private String m_NegativePrefix = "-";

    /**
     * String used to suffix a negative number, for example accounting
     * symbol.
     */
    private String m_NegativeSuffix = "";

    /**
     * The affix pattern for positive prefixes
     */
    private String m_PosPrefixPattern;

    /**
     * The affix pattern for positive suffixes
     */
    private String m_PosSuffixPattern;

    /**
     * The affix pattern for negative prefixes
     */
    private String m_NegPrefixPattern;

    /**
     * The affix pattern for negative suffixes.
     */
    private String m_NegSuffixPattern;

    /**
     * The pattern as passed in, before any conversion
     */
    private String m_OriginalPattern;

    /**
     * Basic digit
     */
    private static final char PATTERN_ZERO_DIGIT = '0';

    private static final char PATTERN_GROUPING_SEPARATOR = ',';

    private static final char PATTERN_DECIMAL_SEPARATOR = '.';

    /**
     * Per mile = 1/1000
     */
    private static final char PATTERN_PER_MILLE = '\u2030';

    /**
     * Percent symbol
     */
    private static final char PATTERN_PERCENT = '%';

    /**
     * Special character digit
     */
    private static final char PATTERN_DIGIT = '#';

    /**
     * Separates positive and negative subpatterns
     */
    private static final char PATTERN_SEPARATOR = ';';

    private static final char PATTERN_EXPONENT = 'E';

    private static final char PATTERN_MINUS = '-';

    /**
     * Prepend to mantissa if exponent present.
     */
    private static final char PATTERN_PLUS = '+';

    /**
     * Currency sign.  Substituted with the currency symbol when 
     * formatting.
     */
    private static final char CURRENCY_SIGN = '\u00A4';

    /**
     * Quote sign
     */
    private static final char QUOTE = '\'';

    /**
     * Maximum number of integer and fraction digits of a double.
     */
    private static final int DOUBLE_INTEGER_DIGITS  = 309;
    private static final int DOUBLE_FRACTION_DIGITS = 340;

    /**
     * Indexes into the parse status array
     */
    private static final int STATUS_INFINITE = 0;
    private static final int STATUS_POSITIVE = 1;
    private static final int STATUS_LENGTH   = 2;

    /**
     * Default grouping size used for number scaling
     */
    private static final int SCALE_SIZE = 3;

    /**
     * Cache for the locale data.  This is used to avoid having to call
     * java.text.NumberFormat.getNumberInstance() and toPattern() multiple
     * times.  Locale/String pairs are stored.
     */
    private static Hashtable m_CachedLocaleData = new Hashtable(3);
    
    /**
     * Cache for the converted Oracle patterns.
     */
    private static Hashtable m_CachedConvertedPatternOracleToJava = new Hashtable(10);


    /*****************************************************************************  
     * Create a new <code>DecimalFormat</code> object using the default locale.<br>
     * The pattern used is the Java number pattern of that locale.
     *
     * @return A newly constructed <code>DecimalFormat<code/> object.
     */
    public DecimalFormat() {
        this(Locale.getDefault());
    }

    /*****************************************************************************  
     * Create a new <code>DecimalFormat</code> object using the default locale.<br>
     *
     * The pattern is interpreted according to the format rule identified
     * by formatMaskType.
     *
     * @param formatMaskType     Type of format style
     * @param oracleDecimalFormatPattern       String pattern specific to this DecimalFormat
     *
     * @return A newly constructed <code>DecimalFormat<code/> object.
     */
    public DecimalFormat(int formatMaskType, String oracleDecimalFormatPattern) {
        this(formatMaskType, oracleDecimalFormatPattern, Locale.getDefault());
    }

    /*****************************************************************************
     * Create a new <code>DecimalFormat</code> object using the Java number
     * pattern of the given locale.
     *
     * @param locale The java.util.Locale object
     *
     * @return A newly constructed DecimalFormat<code/> object.
     */

    public DecimalFormat(Locale locale) {
      // Each locale's Java pattern is computed once and kept in a static cache shared by all
      // instances.
      String pattern = (String)m_CachedLocaleData.get(locale);
      if (pattern == null) {
        java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance(locale);
        pattern = ((java.text.DecimalFormat)nf).toPattern();
        m_CachedLocaleData.put(locale, pattern);
      }
      m_Symbols = new DecimalFormatSymbols(locale);
      // 11: Java pattern
      applyPattern(NumberFormatter.FORMAT_JAVA, pattern, false);
    }

    /*****************************************************************************  
     * Create a new <code>DecimalFormat</code> object using the given
     * format type, pattern and locale.
     *
     * @param formatMaskType Type of format style
     * @param pattern        String pattern specific to this DecimalFormat
     * @param locale         The java.util.Locale object
     *
     * @return A newly constructed 
     *         A <code>DecimalFormat<code/> object.
     */
    public DecimalFormat(int formatMaskType, String pattern, Locale locale) {
        m_Symbols = new DecimalFormatSymbols(locale);
        applyPattern(formatMaskType, pattern, false);
     }

    
    /*****************************************************************************  
     * Create a new <code>DecimalFormat</code> object with the pattern specific to
     * the format type and the <code>DecimalFormatSymbols</code> that the user
     * defines. The symbols are cloned.
     *
     * @param formatMaskType Type of format style
     * @param pattern          String pattern specific to this DecimalFormat
     * @param symbols DecimalFormatSymbols Object
     *
     * @return A newly constructed
     * A <code>DecimalFormat<code/> object.
     */

    public DecimalFormat(int formatMaskType, String pattern, DecimalFormatSymbols symbols)
    {
      m_Symbols = (DecimalFormatSymbols) symbols.clone();
      applyPattern(formatMaskType, pattern, false);
    }
    
    /**
     * Format a double value
     *
     * @param  number         The double value to format.
     * @param  appendTo       The <code>StringBuffer</code> with
     *         the result.
     * @param  fieldPosition  On input, an alignment field,if desired;
     *         on output, the offsets of the string.
     *
     * @return the buffer with the formatted value appended.
     */
    public StringBuffer format(double number, StringBuffer appendTo,
                               FieldPosition fieldPosition)
    {
      fieldPosition.mBeginIndex = fieldPosition.mEndIndex = 0;
      
      if (Double.isNaN(number))
      {
        if (fieldPosition.mField == 0)
        {
          fieldPosition.mBeginIndex = appendTo.length();
        }
        appendTo.append(m_Symbols.mNaN);
        if (fieldPosition.mField == 0)
        {
          fieldPosition.mEndIndex = appendTo.length();
        }
        
        return appendTo;
      }

      // A value is negative when its product with the multiplier is below zero. For zero, 1/(-0.0)
      // is negative infinity, so negative zero also counts as negative and gets the negative
      // affixes.
      boolean negative = (((number * m_Multiplier) < 0.0) ||
                          ((number == 0.0) && 
                           ((1/(number * m_Multiplier)) < 0.0)));
      if (negative)
      {
        number = -number;
      }

      // Do this BEFORE checking to see if value is infinite
      if (m_Multiplier != 1) 
      {
        // A large finite value can become infinite here; e.g. 1e307 * 100 is Infinity, which the
        // check below then formats with the infinity symbol.
        number *= m_Multiplier;
      }

      if (m_Scale != 0)
      {
        // The point moves left by m_Scale places: with scale 3 the divider is 1000 and 1234567.0
        // is formatted as 1234.567.
        number /= Math.pow(10, m_Scale);
      }
      
      if (Double.isInfinite(number))
      {
        appendAffix(appendTo, negative, true);
        
        if (fieldPosition.mField == 0)
        {
          fieldPosition.mBeginIndex = appendTo.length();
        }
        appendTo.append(m_Symbols.mInfinity);
        if (fieldPosition.mField == 0)
        {
          fieldPosition.mEndIndex = appendTo.length();
        }

        appendAffix(appendTo, negative, false);

        return appendTo;
      }
      
      // m_DigitList is one scratch buffer per instance. Every format and parse call fills and
      // reads it under this lock, so concurrent calls on the same instance do not mix their
      // digits.
      synchronized(m_DigitList)
      {
        // In exponential notation up to maxInt + maxFrac significant digits are kept; otherwise
        // maxFrac digits after the point, in fixed-point mode.
        m_DigitList.set(number, m_UseExponentialNotation ?
                        getMaximumIntegerDigits() + getMaximumFractionDigits() :
                        getMaximumFractionDigits(), !m_UseExponentialNotation,
                        m_RoundingMode, negative);

        // Finalize format
        return subformat(appendTo, fieldPosition, negative, false);
      }
    }

    /**
     * Format a long value
     *
     * @param  number         The long value to format.
     * @param  appendTo       The <code>StringBuffer</code> with
     *         the result.
     * @param  fieldPosition  On input, an alignment field,if desired;
     *         on output, the offsets of the string.
     *
     * @return the buffer with the formatted value appended.
     */
    public StringBuffer format(long number, StringBuffer appendTo,
                               FieldPosition fieldPosition)
    {
      fieldPosition.mBeginIndex = fieldPosition.mEndIndex = 0;
      // The sign comes from the product with the multiplier, so a negative multiplier changes
      // which affixes are used.
      boolean negative = (number*m_Multiplier) < 0;
      boolean useDouble = false;
      double dnumber = 0.0D;
            
      if (negative)
      {
        number = -number;
      }

      // abs(Long.MIN_VALUE) overflows, so when multiplying longs by the
      // multiplier we have to check that they are not too big.
      if (m_Multiplier!= 1 && m_Multiplier != 0)
      {
        // After negation the value is still below zero only in two cases: it was Long.MIN_VALUE,
        // whose negation is itself, or a negative multiplier made a positive input count as
        // negative.
        if (number < 0) 
        {
          // Products beyond these cutoffs would overflow a long. With multiplier 100 the cutoffs
          // are -92233720368547758 and 92233720368547758, and larger magnitudes are formatted
          // through the double path.
          long cutoff = Long.MIN_VALUE / Math.abs(m_Multiplier);
          useDouble = (number < cutoff);
        }
        else
        {
          long cutoff = Long.MAX_VALUE / Math.abs(m_Multiplier);
          useDouble = (number > cutoff);
        }

        if (useDouble)
        {
          // The sign is restored and the multiplier left unapplied, because format(double) detects
          // the sign and multiplies by itself. Digits beyond a double's 53-bit precision are lost
          // on this path.
          dnumber = ((negative) ? (-number) : number);
          return format(dnumber, appendTo, fieldPosition);
        }
      }
      
      if (m_Scale != 0)
      {
        // The BigDecimal overload applies both the multiplier and the scale, so the value goes
        // there with its original sign and before the multiplication below.
        long lnumber = (negative) ? (-number) : number;
        return format(BigDecimal.valueOf(lnumber), appendTo, fieldPosition);
      }

      number *= m_Multiplier;
      
      synchronized(m_DigitList)
      {
        m_DigitList.set(number, m_UseExponentialNotation ?
                        getMaximumIntegerDigits() + getMaximumFractionDigits() :
                        0, m_RoundingMode);

        // isInteger keeps subformat from emitting fraction digits beyond the pattern's minimum.
        return subformat(appendTo, fieldPosition, negative, true);
      }
    }

    /**
     * Format a BigDecimal value
     *
     * @param  number         The BigDecimal  value to format.
     * @param  appendTo       The <code>StringBuffer</code> with the result.
     * @param  fieldPosition  On input, an alignment field, if desired.
     *                        on output, the offsets of the string.
     * @return the buffer with the formatted value appended.
     */
    public StringBuffer format(BigDecimal number, StringBuffer appendTo, FieldPosition fieldPosition)
    {
      if (m_Multiplier != 1) 
      {
        // Multiplier and scale are applied exactly. With multiplier 100 and scale 2, 12.345
        // becomes 1234.500 and then 12.34500.
        number = number.multiply(BigDecimal.valueOf(m_Multiplier));
      }
      
      if (m_Scale != 0)
      {
        number = number.movePointLeft(m_Scale);
      }
      
      synchronized(m_DigitList)
      {
        // The sign is read after the multiplier is applied, so a negative multiplier selects the
        // negative affixes.
        m_DigitList.set(number, m_UseExponentialNotation ?
                        getMaximumIntegerDigits() + getMaximumFractionDigits() :
                        getMaximumFractionDigits(), !m_UseExponentialNotation, m_RoundingMode);
        
        // Finalize formatting
        return subformat(appendTo, fieldPosition, 
                         (number.signum() < 0), false);
      }
    }

    /**
     * Format a BigInteger value
     *
     * @param  number         The BigInteger value to format.
     * @param  appendTo       The <code>StringBuffer</code> with
     *                        the result.
     * @param  fieldPosition  On input, an alignment field, if desired.
     *                        on output, the offsets of the string.
     * @return the buffer with the formatted value appended.
     */
    public StringBuffer format(BigInteger number, StringBuffer appendTo, FieldPosition fieldPosition)
    {
      // Scaled BigInteger values go through the BigDecimal overload, which also applies the
      // multiplier. Multiplying here first would apply it twice.
      if (m_Scale != 0)
      {
        return format (new BigDecimal(number), appendTo, fieldPosition);
      }
      
      if (m_Multiplier != 1) 
      {
        number = number.multiply(BigInteger.valueOf(m_Multiplier));
      }
      
      synchronized(m_DigitList)
      {
        m_DigitList.set(number, m_UseExponentialNotation ?
                        getMaximumIntegerDigits() + getMaximumFractionDigits() : 0,
                        m_RoundingMode);
        
        // Finalize formatting
        return subformat(appendTo, fieldPosition, 
                         (number.signum() < 0), false);
      }
    }

    /**
     * Parse text and return the number value.
     * <br>If the source is integral then a Long or BigInteger is returned.
     *
     * @param text           Text to be converted to number.
     * @param parsePosition  Position to parse from input text.
     *
     * @return Number to return (Double, Long, BigInteger, BigDecimal),
     *         or null if the text is not a valid number
     */
    public Number parse(String text, ParsePosition parsePosition)
    {
      // The NaN symbol is matched at the current position before any prefix, so NaN text carries
      // no affixes.
      if (text.regionMatches(parsePosition.mIndex, m_Symbols.mNaN,
                             0, m_Symbols.mNaN.length()))
      {
        // NaN value - result is a Double
        parsePosition.mIndex += m_Symbols.mNaN.length();
        return new Double(Double.NaN);
      }

      boolean status[] = new boolean[STATUS_LENGTH];
      
      synchronized(m_DigitList)
      {
        if (!subparse(text, parsePosition, m_DigitList, false, status))
        {
          return null;    // Not a valid number
        }

        Number number = null;
        if (status[STATUS_INFINITE])
        {
          number = new Double(status[STATUS_POSITIVE] ? 
                              Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
        }
        else
        {
          if (!(status[STATUS_POSITIVE]))
          {
            // A negative zero cannot be a Long, so it is returned as Double -0.0 to keep its sign.
            if (m_DigitList.isZero())
            {
              return new Double(-0.0);
            }
          }
          
          // Adjust the decimal point for the multiplier and the scale
          int mult = m_Multiplier;
          // Each factor of ten in the multiplier moves the decimal point one place left. With the
          // percent multiplier 100, "12%" parses as digits 12 with decimalAt 2, which becomes 0,
          // giving 0.12.
          while (mult != 0 && mult % 10 == 0)
          {
            --(m_DigitList.mDecimalAt);
            mult /= 10;
          }
          // The scale moves the point the other way to undo it. With scale 3, "1.234"
          // (decimalAt 1) becomes decimalAt 4, giving 1234.
          m_DigitList.mDecimalAt += m_Scale;

          // An integral result with no leftover multiplier becomes a Long when its bitLength is
          // below 64. 9223372036854775807 has bitLength 63 and stays a Long, while 2^63 becomes a
          // BigInteger.
          if (mult == 1 && m_DigitList.isIntegral())
          {
            BigInteger big = m_DigitList.getBigInteger(status[STATUS_POSITIVE]);
            return number = big.bitLength() < 64 ? (Number)(new Long(big.longValue())) : (Number)big;
          }

          BigDecimal big = m_DigitList.getBigDecimal(status[STATUS_POSITIVE]);
          number = big;
          // A multiplier that is not a power of ten, such as 3, leaves a factor. That factor is
          // divided out here with the current rounding mode, keeping the scale of the parsed
          // value.
          if (mult != 1 && mult != 0)
          {
            // Use divide because it preserves the precision in BigDecimal
           number = big.divide(BigDecimal.valueOf(mult), m_RoundingMode);
          }
        }
        return number;
      }
    }

    /**
     * Define pattern to be used to determine formatting schemes
     *
     * @param  formatMaskType  Type of pattern to be used
     * @param  pattern         Actual pattern string.
     */
    public void applyPattern(int formatMaskType, String pattern)
    {
      applyPattern(formatMaskType, pattern, false);
    }

    /**
     * Sets the maximum number of integer digits, limited to the
     * capacity of a double.
     *
     * @param newValue
     */
    public void setMaximumIntegerDigits(int newValue)
    {
      // A double's limits cap every digit count: at most 309 integer and 340 fraction digits.
      super.setMaximumIntegerDigits(Math.min(newValue, DOUBLE_INTEGER_DIGITS));
    }

    /**
     * Sets the minimum number of integer digits, limited to the
     * capacity of a double.
     *
     * @param newValue
     */
    public void setMinimumIntegerDigits(int newValue)
    {
      super.setMinimumIntegerDigits(Math.min(newValue, DOUBLE_INTEGER_DIGITS));
    }

    /**
     * Sets the maximum number of fraction digits, limited to the
     * capacity of a double.
     *
     * @param newValue
     */
    public void setMaximumFractionDigits(int newValue)
    {
      super.setMaximumFractionDigits(Math.min(newValue, DOUBLE_FRACTION_DIGITS));
    }

    /**
     * Sets the minimum number of fraction digits, limited to the
     * capacity of a double.
     *
     * @param newValue
     */
    public void setMinimumFractionDigits(int newValue)
    {
      super.setMinimumFractionDigits(Math.min(newValue, DOUBLE_FRACTION_DIGITS));
    }

    /**
     * Sets the rounding mode to use
     *
     * @param rounding_mode integer rounding mode
     */
    public void setRoundingMode(int rounding_mode)
    {
      m_RoundingMode = rounding_mode;
    }
    

    /**
     * Returns rounding mode that has been defined
     *
     * @return integer rounding mode
     */
    public int getRoundingMode()
    {
      return m_RoundingMode;
    }
    
    /**
     * Same as <code>getFirstGroupingSize</code>.
     */
    public int getGroupingSize() {
      return getFirstGroupingSize();
    }

    /**
     * Returns the first group grouping size.
     *
     * @return The first group grouping size.
     */
    public int getFirstGroupingSize()
    {
        return m_GroupingSize;
    }

    /**
     * Returns the second group grouping size.
     *
     * @return The second group grouping size.
     */
    public int getSecondGroupingSize()
    {
        return m_SecondGroupingSize;
    }
    
    /*
     * Sets both grouping sizes to the same value.
     */
    public void setGroupingSize(int newValue)
    {
      setFirstGroupingSize(newValue);
      setSecondGroupingSize(newValue);
    }

    /*
     * Set the first grouping size.
     */
    public void setFirstGroupingSize(int newValue)
    {
      // The value is narrowed to a byte, so only -128..127 are kept as given; 200 is stored as
      // -56. setSecondGroupingSize does the same.
      m_GroupingSize = (byte) newValue;
    }

    /*
     * Set the second grouping size.
     */
    public void setSecondGroupingSize(int newValue)
    {
      m_SecondGroupingSize = (byte)newValue;
    }

    /**
     * The symbols which are in use
     *
     * @return The formatting symbols which are being used.
     */
    public DecimalFormatSymbols getDecimalFormatSymbols()
    {
      try
      {
        return (DecimalFormatSymbols) m_Symbols.clone();
      }
      catch (Exception foo)
      {
        return null;
      }
    }

    /**
     * Set symbols for formatting
     * <br>The affixes are expanded again with the new symbols
     *                      
     * @param newSymbols
     */
    public void setDecimalFormatSymbols(DecimalFormatSymbols newSymbols)
    {
      try
      {
        // always work on clones
        m_Symbols = (DecimalFormatSymbols) newSymbols.clone();
        // Affix patterns are expanded again so quoted currency, percent and minus signs take the
        // new symbols' values. Affixes set literally have a null pattern and are left as they are.
        expandAffixes();
      } catch (Exception foo){};
    }
        
    /**
     * Prepend characters to positive numbers. Usually used
     * for a currency symbol e.g. <code>'$'</code>
     *
     * @return the positive prefix string
     */
    public String getPositivePrefix()
    {
      return m_PositivePrefix;
    }
    
    /**
     * Set the prefix string to positive numbers
     *
     * @param newValue       The String to be prepended to the positive mantissa
     *
     * @see   #getPositivePrefix
     */
    public void setPositivePrefix(String newValue)
    {
      m_PositivePrefix = newValue;
      // Clearing the pattern marks the prefix as literal, so a later expandAffixes, e.g. after new
      // symbols, keeps this string instead of rebuilding it. The other affix setters do the same.
      m_PosPrefixPattern = null;
    }

    /** 
     * Return the negative prefix wrapping the mantissa
     *
     * @return String negativeprefix
     */
    public String getNegativePrefix()
    {
      return m_NegativePrefix;
    }
    
    /**
     * Set the string prepended to the negative mantissa.        
     *
     * @param newValue
     */
    public void setNegativePrefix(String newValue)
    {
      m_NegativePrefix = newValue;
      m_NegPrefixPattern = null;
    }

    /**
     * Return the string suffixed to the positive mantissa.
     *        
     * @return      positive suffix string
     */
    public String getPositiveSuffix()
    {
      return m_PositiveSuffix;
    }

    /**
     * Set the string suffixed to the positive number
     * 
     * @param newValue       The string suffixed at end of number, e.g. <code>"%"</code>
     */
    public void setPositiveSuffix(String newValue)
    {
      m_PositiveSuffix = newValue;
      m_PosSuffixPattern = null;
    }

    /**
     * Return the string suffix appended to the negative mantissa.
     * 
     * @return String negative suffix
     */
    public String getNegativeSuffix()
    {
      return m_NegativeSuffix;
    }

    /**
     * Set the string suffixed for the negative number
     *        
     * @param newValue       The string suffixed at end of number
     */
    public void setNegativeSuffix(String newValue)
    {
      m_NegativeSuffix = newValue;
      m_NegSuffixPattern = null;
    }

    /**
     * Return the multiplier that is used to pre-adjust the number to be
     *        formatted.
     *        
     * @return value of the multiplier
     */
    public int getMultiplier()
    {
      return m_Multiplier;
    }
    
    /**
     * Set the multiplier used to adjust the value of the number to be
     *        formatted
     * 
     * @param newValue       The multiplier used to adjust the number
     * 
     * @see   #getMultiplier
     */
    public void setMultiplier(int newValue)
    {
      m_Multiplier = newValue;
    }

    /**
     * Return the scale, the number of decimal places the number to be
     *        formatted is shifted to the right.
     *        
     * @return value of the scale
     */
    public int getScale()
    {
      return m_Scale;
    }
    
    /**
     * Set the scale used to adjust the value of the number to be
     *        formatted
     * 
     * @param scale       The scale used to adjust the number
     * 
     * @exception ArithmeticException if the scale is negative
     * @see   #getScale
     */
    public void setScale(int scale)
    {
      if (scale < 0) 
      {
           throw new ArithmeticException("Negative scale");
      } 

      m_Scale = scale;

      // The divider is 10 to the power of the scale, built by repeated int multiplication; scale 3
      // gives 1000.
      int div = 1;
      if (scale != 0)
      {
        for (int scaleCounter=0; scaleCounter < scale; scaleCounter++)
        {
          div *= 10;
        }
      }
      m_Divider = div;
    }

    /**
     * Return the flag permitting or prohibiting a trailing
     * decimal separator.
     *
     * @return      trailing decimal separator
     *
     */
    public boolean isDecimalSeparatorAlwaysShown()
    {
      return m_DecimalSeparatorAlwaysShown;
    }
    
    /**
     * Set the flag which permits the trailing of decimal separator
     *
     * @param newValue       <code>true</code> if the decimal separator should be trailing
     * 
     * @see   #isDecimalSeparatorAlwaysShown
     */
    public void setDecimalSeparatorAlwaysShown(boolean newValue)
    {
      m_DecimalSeparatorAlwaysShown = newValue;
    }


    //------------------------------------------------------------------------------
    // private instance methods
    //------------------------------------------------------------------------------

    /**
     * Append the correct prefix or suffix on the buffer
     *
     * @param appendTo       thefinal string for display.
     * @param isNegative     if the number is a negative one.
     * @param isPrefix       if the prefix is to be appended.
     *
     * @return length of the appended prefix/suffix.
     */
    private int appendAffix(StringBuffer appendTo, boolean isNegative,
                                boolean isPrefix)
    {
          String affix = null;
          if (isPrefix)
          {
            affix = (isNegative) ? (m_NegativePrefix) :
                                           (m_PositivePrefix);
          }
          else
          {
            affix = (isNegative) ? (m_NegativeSuffix) :
                                           (m_PositiveSuffix);
          }
          
          appendTo.append(affix); 
            return affix.length();
    }

    /**
     * Finalize formatting.
     * <br>Necessary characters are added to the buffer.  Prefixes,
     * suffixes, groupings, and decimal or currency separator are
     * applied.
     *
     * @param   appendTo
     * @param   fieldPosition
     * @param   isNegative       Whether the digit is negative.
     * @param   isInteger  If integer (not double)
     *
     * @return  Resulting finalized string.
     *
     * @see     #format(double,StringBuffer,FieldPosition)
     * @see     #format(long,StringBuffer,FieldPosition)
     */
    private StringBuffer subformat(StringBuffer appendTo,
                                   FieldPosition fieldPosition,
                                   boolean isNegative,
                                   boolean isInteger)
    {
      char zeroDigit = m_Symbols.mZeroDigit;
      // zeroDelta shifts the stored digit values '0' to '9' onto the locale's digit characters; it
      // is 0 when the locale zero is '0'.
      int zeroDelta = zeroDigit - '0'; // delta from '0'
      char grouping = m_Symbols.mGroupingSeparator;

      // Currency formats use the monetary separator; subparse picks the same one, so formatted
      // text parses back.
      char decimal = (!(m_IsCurrencyFormat)) ?
        (m_Symbols.mDecimalSeparator) :
        (m_Symbols.mMonetarySeparator);

      // A zero may carry any decimal position; resetting it to 0 keeps the integer and fraction
      // loops from adding zeros for it.
      if (m_DigitList.isZero())
      {
        m_DigitList.mDecimalAt = 0; // Normalize
      }

      // The prefix is written first, so the field offsets below start after it.
      appendAffix(appendTo, isNegative, true);

      /* Preset fields so they can be set on the fly when formatting */
      /* Field 0 is the integer field, field 1 the fraction field */
      int field = fieldPosition.mField;
      int iFieldStart = appendTo.length();
      int iFieldEnd = -1;
      int fFieldStart = -1;
      int fFieldEnd = -1;

      if (field == 0)
      {
        fieldPosition.mBeginIndex = iFieldStart;
        fieldPosition.mEndIndex = iFieldEnd;
      }
      else
      {
        if (field == 1)
        {
          fieldPosition.mBeginIndex = fFieldStart;
          fieldPosition.mEndIndex = fFieldEnd;
        }
      }

      if (m_UseExponentialNotation)
      {
        // Digits are held as 0.d1d2... times 10 to the power mDecimalAt; iFieldDigits becomes the
        // power of ten printed after the exponent symbol.
        int iFieldDigits = m_DigitList.mDecimalAt;
        int minInt       = getMinimumIntegerDigits();
        int maxInt       = getMaximumIntegerDigits();

        // When maxInt exceeds both 1 and minInt, the exponent is kept a multiple of maxInt and one
        // to maxInt integer digits are shown. With maxInt 3, 12345 (decimalAt 5) gives exponent
        // (4/3)*3 = 3 and prints 12.345E3.
        if ((maxInt > 1) && maxInt > minInt)
        {
          if (iFieldDigits >= 1)
          {
            iFieldDigits = ((iFieldDigits - 1) / maxInt) * maxInt;
          }
          else
          {
            // Integer division truncates toward zero, so maxInt is subtracted first to round
            // negative positions down. 0.0012345 (decimalAt -2) gives (-5/3)*3 = -3 and prints
            // 1.2345E-3.
            iFieldDigits = ((iFieldDigits - maxInt) / maxInt) * maxInt;
          }
          minInt = 1;
        }
        else
        {
          // Otherwise exactly minInt integer digits are shown. With minInt 1, 12345 gives exponent
          // 5 - 1 = 4, i.e. 1.2345E4.
          iFieldDigits -= minInt;
        }
        
        int minimumDigits = minInt + getMinimumFractionDigits();

        int integerDigits = m_DigitList.isZero() ? minInt :
                            (m_DigitList.mDecimalAt - iFieldDigits);

        if (minimumDigits < integerDigits) 
        {
            minimumDigits = integerDigits;
        }

        int totalDigits = integerDigits + getMaximumFractionDigits();
        if (minimumDigits > totalDigits) 
        {
            totalDigits = minimumDigits;
        }

        // Digits are printed up to the integer digits plus the minimum fraction digits, or all
        // held digits if more. Positions beyond mCount print as zeros.
        int showDigit = integerDigits + getMinimumFractionDigits();
        
        if (m_DigitList.mCount > showDigit) 
        {
            showDigit = m_DigitList.mCount;
        }
        
        int i = 0;
        for (; i < totalDigits; ++i)
        {
          if (i == integerDigits)
          {
            iFieldEnd = appendTo.length();
            appendTo.append(decimal);
            fFieldStart = appendTo.length();
          }
          if (i < showDigit) 
          {
            appendTo.append((i < m_DigitList.mCount)
                            ? (char)(m_DigitList.mDigits[i] + zeroDelta) : zeroDigit);
          }
        }

        if (iFieldEnd == -1)
        {
          iFieldEnd = appendTo.length();
        }

        if (fFieldStart == -1)
        {
          fFieldStart = appendTo.length();
        }

        if (field == 0)
        {
          fieldPosition.mEndIndex = iFieldEnd;
        }
        else if (field == 1)
        {
          fieldPosition.mBeginIndex = fFieldStart;
          fieldPosition.mEndIndex = fFieldStart;
        }
        
        // Append the exponent symbol, its sign and its digits
        appendTo.append(m_Symbols.mExponential);

        // If we have 0, the exponent should be 0.
        if (m_DigitList.isZero())
              {
             iFieldDigits = 0;
              }

        boolean negativeExponent = iFieldDigits < 0;
        if (negativeExponent) 
        {
              iFieldDigits = -iFieldDigits;
              // A negative exponent is written with the negative prefix, not the bare minus
              // symbol. The exponent sign is parsed back with the same prefixes.
              appendTo.append(m_NegativePrefix);
        }
        else
        {
          appendTo.append(m_PositivePrefix);

          // The plus sign is written only for patterns with "E+" and only when the positive prefix
          // is empty.
          if (m_UseExponentialSign && (("".equals(m_PositivePrefix)) ||
                                   (m_PositivePrefix.length() == 0)))
        {
              
              appendTo.append(m_Symbols.mPlusSign);
        }
        }
        // The mantissa digits are no longer needed, so the shared digit list is reused for the
        // exponent's digits. This must stay after all mantissa output.
        m_DigitList.set(iFieldDigits, m_RoundingMode);

        // Leading zeros pad the exponent to m_MinExponentDigits; exponent 5 with "E00" prints 05.
        for (i = m_DigitList.mDecimalAt; i < m_MinExponentDigits; ++i) 
        {
          appendTo.append(zeroDigit);
        }

        for (i = 0; i < m_DigitList.mDecimalAt; ++i)
        {
          appendTo.append((i < m_DigitList.mCount)
                          ? (char)(m_DigitList.mDigits[i] + zeroDelta) : zeroDigit);
        }

          
        fFieldEnd = appendTo.length();

        if (field == 1)
        {
          fieldPosition.mEndIndex = fFieldEnd;
        }
      }
      else
      {
        // Output the integer portion.  Here 'count' is the total number of
        // integer digits we will display, including both leading zeros
        // required to satisfy getMinimumIntegerDigits, and actual 
        // digits present in the number
        int i;
        int count = getMinimumIntegerDigits();
        int digitIndex = m_DigitList.mDecimalAt;
        // The integer digits shown are the larger of the number's own integer digits and the
        // pattern minimum. A value below 1 has decimalAt <= 0 and shows only the minimum.
        if (m_DigitList.mDecimalAt > 0 && count < m_DigitList.mDecimalAt)
        {
          count = m_DigitList.mDecimalAt;
        }

        // Handle the case where getMaximumIntegerDigits() is smaller
        // than the real number of integer digits.  If this is so, we output
        // the least significant max integer digits.  For example, the
        // value 1997 printed with 2 max integer digits is just "97".
        int maxIntDig = getMaximumIntegerDigits();
        if (count > maxIntDig)
        {
          count = maxIntDig;
        }

        int sizeBeforeIntegerPart = appendTo.length();

        boolean currentGrouping = isGroupingUsed();
        boolean groupingAdded = false;
        StringBuffer str = new StringBuffer();
        // Digits are collected from the least significant one and inserted in front
        for (i = 1; i <= count;i++)
        {
          // The first separator falls after m_GroupingSize digits, and later ones every
          // m_SecondGroupingSize digits. Sizes 3 and 2 turn 1234567 into 12,34,567.
          int groupingSize = (groupingAdded) ? m_SecondGroupingSize : m_GroupingSize;
          
          if (digitIndex > 0)
          {
              digitIndex--;
              
              char charToAdd = (char)(m_DigitList.mDigits[digitIndex] + zeroDelta);
              // Digits past mCount are trailing zeros not stored in the list; e.g. 1200 is held as
              // digits 12 with decimalAt 4.
              if (digitIndex < m_DigitList.mCount)
              {
                str.insert(0, charToAdd);
              }
              else
              {
                str.insert(0, zeroDigit);
              }
        
              // i < count keeps a separator from being placed before the leftmost digit, and a
              // grouping size of 0 disables grouping.
              if (currentGrouping && (groupingSize != 0) && 
                  ( i - ((groupingAdded) ? (m_GroupingSize) : 0)) % groupingSize == 0 && i < count)
              {
                str.insert(0, grouping);
                  groupingAdded = true;
              }
          }
          else
          {
              // Positions left of the number's first digit are leading zeros required by the
              // minimum integer digits.
              if (i <= count)
            {
                str.insert(0, zeroDigit);
            }
              if (currentGrouping && (groupingSize != 0) && 
                  (i - ((groupingAdded) ? (m_GroupingSize) : 0)) % groupingSize == 0 && i < count)
              {
                str.insert(0, grouping);
                  groupingAdded = true;
              }
          }
        }

        appendTo.append(str.toString());

        iFieldEnd = appendTo.length();

        if (field == 0) {
            fieldPosition.mEndIndex = iFieldEnd;
        }

        // Fraction digits start at index decimalAt in the digit list, or at 0 for values below 1.
        digitIndex = (m_DigitList.mDecimalAt > 0) ? m_DigitList.mDecimalAt : 0;

        // Output the fractional portion of the number.
        // Determine the number of fraction digits available.
        int maxFraDig = getMaximumFractionDigits();
        int minFraDig = getMinimumFractionDigits();

        // For long input (isInteger), only the minimum fraction digits can produce a fraction.
        boolean fractionPresent = (minFraDig > 0) ||
                (!isInteger && digitIndex < m_DigitList.mCount);
        
        // If there is no fraction present, and we haven't printed
        // any integer digits, then print a zero.
        if (!fractionPresent && appendTo.length() == sizeBeforeIntegerPart)
        {
            appendTo.append(zeroDigit);
        }

        if ( m_DecimalSeparatorAlwaysShown || fractionPresent )
        {
          appendTo.append(decimal);
        }
        
        // decimal digits starts here
        fFieldStart = appendTo.length();

        if (field == 1)
        {
          fieldPosition.mBeginIndex= fFieldStart;
          fieldPosition.mEndIndex = fFieldStart;
        }

        for (i = 0; i < maxFraDig &&
             ((i < minFraDig) || (!isInteger && digitIndex < m_DigitList.mCount)); i++)
        {
          // This condition equals i < -mDecimalAt. For 0.00123 (digits 123, decimalAt -2), two
          // zeros precede the stored digits, within the maximum fraction digits.
          if ((-1 - i) > (m_DigitList.mDecimalAt - 1))
          {
            // Leading zero between the decimal point and the first digit
            appendTo.append(zeroDigit);
          }
          else if (!isInteger && digitIndex < m_DigitList.mCount)
          {
            appendTo.append((char)(m_DigitList.mDigits[digitIndex++] + zeroDelta));
          }
          else
          {
            appendTo.append(zeroDigit);
          }
        }
      }

      fFieldEnd = appendTo.length();

      if (field == 1)
      {
        fieldPosition.mEndIndex = fFieldEnd;
      }

      appendAffix(appendTo, isNegative, false);

      return appendTo;
    }

    /**
     * Process a format pattern to set up the numerical bounds,
     * level of granularity, grouping separations, affixes and other
     * format elements.
     * 
     * @param   formatMaskType
     *         10: 'pattern' is an Oracle number format and is translated
     *         to the corresponding Java pattern first.
     *         12: consecutive or trailing grouping separators scale the number.
     * @param   pattern
     *         The pattern string
     * @param   localized
     *         If set, the special characters of the pattern are taken
     *         from the locale symbols.
     */
    private void applyPattern(int formatMaskType, String pattern,
                              boolean localized)
    {
    int digitLeftCount = 0;
    int zeroDigitCount = 0;
    int digitRightCount = 0;
    // -1 means no grouping separator has been seen yet. From the first separator on, the counter
    // holds the digits after the latest one.
    byte groupingCount = -1;
    byte groupingCount2 = -1;

    int phase = 0;
    char zeroDigit         = PATTERN_ZERO_DIGIT;
    char groupingSeparator = PATTERN_GROUPING_SEPARATOR;
    char decimalSeparator  = PATTERN_DECIMAL_SEPARATOR;
    char percent           = PATTERN_PERCENT;
    char perMille          = PATTERN_PER_MILLE;
    char digit             = PATTERN_DIGIT;
    char separator         = PATTERN_SEPARATOR;
    char exponent          = PATTERN_EXPONENT;

    char minus             = PATTERN_MINUS;
    char plus              = PATTERN_PLUS;

    boolean foundGrouping = false; 
    m_OriginalPattern = pattern;
    
    int start = 0;
    // 10: Oracle pattern
    if (formatMaskType == NumberFormatter.FORMAT_ORACLE)
    {
      // Oracle masks are converted to a Java pattern and parsed as such; m_OriginalPattern keeps
      // the mask for some error messages.
      pattern = getJavaNumberFormatFromOracle(pattern);
    }

    // replace special characters with appropriate ones depending on locale
    if (localized)
    {
      // With localized set, the pattern's special characters are taken from the symbols instead of
      // the fixed ones.
      zeroDigit         = m_Symbols.mZeroDigit;
      groupingSeparator = m_Symbols.mGroupingSeparator;
      decimalSeparator  = m_Symbols.mDecimalSeparator;
      percent           = m_Symbols.mPercent;
      perMille          = m_Symbols.mPerMill;
      digit             = m_Symbols.mDigit;
      separator         = m_Symbols.mPatternSeparator;
      exponent          = Character.toUpperCase(m_Symbols.mExponential);
      minus             = m_Symbols.mMinusSign;
      plus              = m_Symbols.mPlusSign;      
    }
    
    boolean gotNegative = false;
    m_DecimalSeparatorAlwaysShown = false;
    m_IsCurrencyFormat = false;
    m_UseExponentialNotation = false;
    m_UseExponentialSign = false;
    int phaseOneLength = 0;

    // 2 rounds.  Round 1: positive prefix/suffix pair rules
    // Round 2: negative prefix/suffix pair rules
    for (int j = 1; j >= 0 && start < pattern.length(); --j) 
    {
      // re-init for each subpattern
      boolean inQuote = false;
      // Each subpattern is parsed from scratch. Only the positive one sets digit counts, grouping,
      // multiplier and scale.
      StringBuffer prefix = new StringBuffer();
      StringBuffer suffix = new StringBuffer();
      int decimalPos = -1;
      int multiplier = 1;
      int numberScaling = 0;

      digitLeftCount = 0;
      zeroDigitCount = 0;
      digitRightCount = 0;
      groupingCount = -1;
      groupingCount2 = -1;
      
      foundGrouping = false; 
      phase = 0; 

      // Phase 0: prefix, phase 1: number part, phase 2: suffix
      StringBuffer affix = prefix;
      for (int pos = start; pos < pattern.length(); ++pos) 
      {
        char ch = pattern.charAt(pos);
        switch (phase) {
        case 0:
        case 2:
          if (inQuote)
          {
            if (ch == QUOTE)
            {
              if (pos+1 < pattern.length() &&
                  pattern.charAt(pos+1)==QUOTE)
              {
                ++pos;
                affix.append("''"); // 'don''t'
              }
              else
              {
                inQuote = false; // 'don't'
              }
              break;
            }
          }
          else
          {
            // Unquoted case
            if (ch == digit || ch == zeroDigit ||
                ch == groupingSeparator || ch == decimalSeparator)
            {
              // The first digit, zero, grouping or decimal character ends the prefix and starts
              // the number part.
              phase = 1;
              --pos; // reprocess this character in phase 1
              break;
            }

            if (ch == CURRENCY_SIGN)
            {
              boolean octo = ((pos+1) < pattern.length() && 
                  pattern.charAt(pos+1) == CURRENCY_SIGN);
              if (octo)
              {
                ++pos; // international currency symbol rather than currency symbol
              }
              m_IsCurrencyFormat = true;
              // Special characters are stored in the affix pattern behind a quote, so expandAffix
              // replaces them with locale symbols. Literal quoted text is stored unquoted, and a
              // literal quote is stored doubled.
              affix.append(octo ? "'\u00A4\u00A4" : "'\u00A4");
              break;
            }

            if (ch == QUOTE)
            {
              if (pos+1 < pattern.length() && 
                  pattern.charAt(pos+1) == QUOTE)
              {
                 ++pos;
                 affix.append("''"); // 'don''t'
              }
              else 
              {
                 inQuote = true;
              }
              break;
            }

            if (ch == separator)
            {
              // The pattern separator is allowed only after the positive number part and only
              // once. In a prefix or in the negative subpattern it raises an error.
              if (phase == 0 || j == 0) 
              {
                throw new IllegalArgumentException("Unquoted special character '"
                                                   + ch + "' in pattern \"" + pattern + '"');
              }
              start = pos + 1;
              pos = pattern.length();
              break;
            }

            if (ch == percent)
            {
              // At most one percent or per-mille sign is allowed per subpattern. It sets a
              // multiplier of 100 or 1000, applied before formatting and undone when parsing.
              if (multiplier != 1) 
              {
                throw new IllegalArgumentException("Too many percent/permille characters in pattern \"" +
                    pattern + '"');
              }
              multiplier = 100;
              affix.append("'%");
              break;
            }

            if (ch == perMille)
            {
              if (multiplier != 1) 
              {
                throw new IllegalArgumentException("Too many percent/permille characters in pattern \"" +
                    pattern + '"');
              }
              multiplier = 1000;
              affix.append("'\u2030");
              break;
            }

            if (ch == minus)
            {
              affix.append("'-");
              break;
            }
          }
          affix.append(ch);
          break;

        case 1:
          // Only the positive subpattern's number part is analysed. phaseOneLength counts its
          // characters, so the negative subpattern skips exactly that many characters before its
          // suffix, whatever those characters are; e.g. "#,##0.00;(#,##0.00)" gives negative
          // affixes "(" and ")".
          if (j == 1) 
          {
            ++phaseOneLength;

            if (ch == digit) 
            {
              if (zeroDigitCount > 0)
              {
                ++digitRightCount;
              }
              else
              {
                ++digitLeftCount;
              }
              // groupingCount counts the integer digits after the latest separator; digits after
              // the point never enter it.
              if (groupingCount >= 0 && decimalPos < 0) 
              {
                ++groupingCount;
              }
              continue;
            }
            else if (ch == zeroDigit) 
            {
              // A '0' may not follow a '#' that came after the zeros, as in "0#0".
              if (digitRightCount > 0)
              {
                throw new IllegalArgumentException("Unexpected '0' in pattern \"" +
                    m_OriginalPattern + '"');
              }
              ++zeroDigitCount;
              if (groupingCount >= 0 && decimalPos < 0) 
              {
              ++groupingCount;
              }
              continue;
            }
            else if (ch == groupingSeparator)
            {
                // 12: grouping separators at the end of the number part scale the number
                if (formatMaskType == NumberFormatter.FORMAT_MS) {
                  // In type 12, separators that end the integer part divide the value instead of
                  // grouping it. Each one adds 3 to the scale before any separator has been seen,
                  // or the current group length after one. "#,##0,," gets scale 6, so 1234567890
                  // becomes 1234.56789 and prints as 1,235.
                  if (pos+1 < pattern.length() && 
                        pattern.charAt(pos+1) == groupingSeparator) {
                        // If followed by another grouping separator then increase numberScaling
                        numberScaling = numberScaling + (!foundGrouping ? SCALE_SIZE : groupingCount);
                        continue;
                    }
                  else if (pos+1 < pattern.length() && 
                            pattern.charAt(pos+1) == decimalSeparator) {
                        // Followed by the decimal separator: ",." pattern.
                    numberScaling = numberScaling + (!foundGrouping ? SCALE_SIZE : groupingCount);
                        continue;
                    }
                  else if (pos+1 < pattern.length() && 
                            pattern.charAt(pos+1) == separator) {
                        // Followed by ";", e.g. "9,;" or "9,.;" pattern.
                    numberScaling = numberScaling + (!foundGrouping ? SCALE_SIZE : groupingCount);
                        continue;
                    }
                  if (pos == pattern.length()-1) {
                        // If last pos then use numberScaling.
                    numberScaling = numberScaling + (!foundGrouping ? SCALE_SIZE : groupingCount);
                        continue;
                  }
        
                }
                // A second separator stores the length of the group before it, which may become
                // the secondary grouping size.
                if (foundGrouping) {
                  groupingCount2 = groupingCount;
              }
                groupingCount = 0;
              foundGrouping = true;
                continue;
            }
            else if (ch == decimalSeparator) 
            {
                if (decimalPos >= 0) 
              {
                throw new IllegalArgumentException("Multiple decimal separators in pattern \"" +
                    pattern + '"');
              }
              // decimalPos is the number of digit characters before the point.
              decimalPos = digitLeftCount + zeroDigitCount +digitRightCount;
              continue;
            }

            // Any character other than the exponent letter ends the number part. It is reprocessed
            // as the first suffix character, which is why pos and phaseOneLength are reduced.
            if (ch != exponent && ch != Character.toLowerCase(exponent)) 
            {
              // Process the suffix
              phase = 2;
              affix = suffix;
              --pos;
              // Adjust phaseOneLength
              --phaseOneLength;
              continue;
            }
              
            if (m_UseExponentialNotation) 
            {
                throw new IllegalArgumentException("Multiple exponential symbols in pattern \"" + pattern + '"');
            }        
            // Only one exponent letter is allowed per pattern. It may be followed by '+' (always
            // show the exponent sign) or '-', then the zeros giving the minimum exponent digits.
            m_UseExponentialNotation = true;

            // Optional sign after the exponent symbol
            if (pos+1 < pattern.length()) 
            {
              if (pattern.charAt(pos+1) == plus) 
              { // +0.00E+00
                m_UseExponentialSign = true;
                ++pos;
                ++phaseOneLength;
              }
              else if (pattern.charAt(pos+1) == minus) 
              { // -0.00E-00
                ++pos;
                ++phaseOneLength;
              }
            }
                  
            m_MinExponentDigits = 0;  // Reset
            for (++pos; pos < pattern.length() && pattern.charAt(pos) == zeroDigit; ++pos)
            {
              ++m_MinExponentDigits;
              // Adjust phaseOneLength
              ++phaseOneLength;
            }
                
            
            // An exponential pattern needs at least one digit or zero before the letter and at
            // least one zero after it; "0.0E0" is valid, "0.0E" is not.
            if ((digitLeftCount + zeroDigitCount) < 1 || m_MinExponentDigits < 1) 
            {
              throw new IllegalArgumentException("Malformed exponential pattern \"" + m_OriginalPattern + '"');
            }
                
            // Transition to a suffix
            phase = 2;
            affix = suffix;
            --pos;
              
            continue;
          }

          // Negative subpattern: skip the number part measured in the positive one
          if (--phaseOneLength == 0)
          {
            phase = 2;
            affix = suffix;
          }
          break;

        default:
          break;
        }
      }
    
      // Handle patterns with no zero digits, such as "#.##"
      if (zeroDigitCount == 0 && digitLeftCount > 0 && decimalPos >= 0) 
      {
        // A pattern with a point but no zeros, such as "#.##", is read as if one '#' before the
        // point were a '0': left 0, zeros 1, right 2. At least one integer digit is then shown.
        int n = decimalPos;
        if (n == 0) 
        {
          ++n;
        }
        digitRightCount = digitLeftCount - n;
        digitLeftCount = n - 1;
        zeroDigitCount = 1;
      }

      // Do syntax checking on the digits
      if ((decimalPos < 0 && digitRightCount > 0) ||
          (decimalPos >= 0 && (decimalPos < digitLeftCount ||
                               decimalPos > digitLeftCount + zeroDigitCount)) ||
          groupingCount == 0 ||
          inQuote) 
      {
        // Rejected: '#' after zeros with no point (as in "0#"), and a point followed by a '#' that
        // precedes the zeros. Also rejected: a point after a right-hand '#', a separator with no
        // digits before the point or end of the number part, and an unclosed quote.
        throw new IllegalArgumentException("Malformed pattern \"" + m_OriginalPattern + '"');
      }

      if (j == 1) 
      {
        m_PosPrefixPattern = prefix.toString();
        m_PosSuffixPattern = suffix.toString();
        // Until a negative subpattern is read, the negative affixes default to the positive ones.
        m_NegPrefixPattern = m_PosPrefixPattern;   // assume these
        m_NegSuffixPattern = m_PosSuffixPattern;
        int digitTotalCount = digitLeftCount + zeroDigitCount + digitRightCount;
        int effectiveDecimalPos = (decimalPos >= 0) ? decimalPos : digitTotalCount;
        // For "#,##0.00" the counts are left 3, zeros 3 and point at 4. This gives minimum integer
        // digits 1, fraction digits 2 to 2 and grouping 3.
        setMinimumIntegerDigits(effectiveDecimalPos - digitLeftCount);

        // The integer digit maximum is bounded only in exponential patterns, where it is the '#'
        // count plus the minimum. "##0.0E0" allows 3, so exponents come in multiples of 3.
        setMaximumIntegerDigits(m_UseExponentialNotation ?
                    digitLeftCount + getMinimumIntegerDigits() : DOUBLE_INTEGER_DIGITS);

        setMaximumFractionDigits(decimalPos >= 0 ? (digitTotalCount - decimalPos) : 0);
        setMinimumFractionDigits(decimalPos >= 0 ? (digitLeftCount + zeroDigitCount - decimalPos) : 0);
        setGroupingUsed(groupingCount > 0);
        if (formatMaskType != NumberFormatter.FORMAT_MS)
        {
          m_GroupingSize = groupingCount > 0 ? groupingCount : 0;
          // A second grouping size is kept only when two separators gave different group lengths;
          // "#,##,##0" gives primary 3 and secondary 2.
          m_SecondGroupingSize = (groupingCount2 > 0 && groupingCount2 != groupingCount) ? (int)groupingCount2 : m_GroupingSize;
        }
        else
        {
          // Type 12 turns a group length of 1 into SCALE_SIZE, so "#,#" groups by 3 rather than by
          // 1.
          m_GroupingSize = groupingCount > 0 ? (groupingCount == 1 ? SCALE_SIZE : groupingCount) : 0;
          m_SecondGroupingSize = (groupingCount2 > 0 && groupingCount2 != groupingCount) ? 
                                  (groupingCount2 == 1 ? SCALE_SIZE : (int)groupingCount2) : m_GroupingSize;
        }
          
       
        setMultiplier(multiplier);
        // The scale gathered from trailing separators (0 outside type 12) sets the divider used
        // when formatting and parsing.
        setScale(numberScaling);
        // A point at either end of the number part, as in "0.", forces the separator even when no
        // fraction digits follow.
        setDecimalSeparatorAlwaysShown(decimalPos == 0 || decimalPos == digitTotalCount);
      }
      else
      {
        m_NegPrefixPattern = prefix.toString();
        m_NegSuffixPattern = suffix.toString();
        gotNegative = true;
      }
    }

    
    // An empty pattern leaves only a double's digit limits.
    if (pattern.length() == 0) 
    {
      m_PosSuffixPattern = "";
      m_PosPrefixPattern = "";
      setMinimumIntegerDigits(0);
      setMaximumIntegerDigits(DOUBLE_INTEGER_DIGITS);
      setMinimumFractionDigits(0);
      setMaximumFractionDigits(DOUBLE_FRACTION_DIGITS);
    }
    
    // Without a distinct negative subpattern, the negative affixes are the positive ones with a
    // quoted minus before the prefix, so the minus expands to the locale minus sign. A positive
    // prefix "$" gives the negative prefix "-$".
    if (!gotNegative ||
        (m_NegPrefixPattern.equals(m_PosPrefixPattern) &&
         m_NegSuffixPattern.equals(m_PosSuffixPattern)))
    {
      m_NegSuffixPattern = m_PosSuffixPattern;
      m_NegPrefixPattern = "'-" + m_PosPrefixPattern;
    }

    expandAffixes();
    }

    /**
     * Update the affix strings by calling <code>expandAffix()</code>
     * on each of the four affix patterns.  
     */
    private void expandAffixes() 
    {
      StringBuffer buffer = new StringBuffer();
      if (m_PosPrefixPattern != null)
      {
        m_PositivePrefix = expandAffix(m_PosPrefixPattern, buffer);
      }
      if (m_PosSuffixPattern != null) 
      {
        m_PositiveSuffix = expandAffix(m_PosSuffixPattern, buffer);
      }
      if (m_NegPrefixPattern != null) 
      {
        m_NegativePrefix = expandAffix(m_NegPrefixPattern, buffer);
      }
      if (m_NegSuffixPattern != null) 
      {
        m_NegativeSuffix = expandAffix(m_NegSuffixPattern, buffer);
      }
    }

  /**
   * Expand an affix pattern into an affix string.  All characters in
   * the pattern are literal unless prepended with QUOTE.  A QUOTE
   * prepended to a special character causes the character to be replaced
   * by the matching locale symbol.  A QUOTE prepended to another QUOTE
   * is replaced with a single QUOTE.
   *
   * @param  pattern  The pattern we're expanding
   * @param  buffer   A scratch StringBuffer that can be used for the expanding.
   * @return          An expanded copy of 'pattern'
   */
  private String expandAffix(String pattern, StringBuffer buffer) 
  {
    // The buffer is shared scratch space and is reset for each affix.
    buffer.setLength(0);
    
    for (int i=0; i<pattern.length();) 
    {
      char c = pattern.charAt(i++);
      if (c == QUOTE)
      {
        // In patterns built by applyPattern, a quote is always followed by the character it marks.
        // A doubled quote yields one quote, and characters other than the handled signs stay as
        // they are.
        c = pattern.charAt(i++);
        
        switch (c) 
        {
        case CURRENCY_SIGN:
          if (i<pattern.length() && pattern.charAt(i)==CURRENCY_SIGN)
          {
            ++i;
            buffer.append(m_Symbols.mIntlCurrencySymbol);
          }
          else
          {
            buffer.append(m_Symbols.mCurrencySymbol);
          }
          continue;

        case PATTERN_PERCENT:
          c = m_Symbols.mPercent;
          break;
        case '\u2030':
          c = m_Symbols.mPerMill;
          break;
        case PATTERN_MINUS:
          c = m_Symbols.mMinusSign;
          break;
        }
      }

      buffer.append(c);
    }

    return buffer.toString();
  }

  /**
   * Parses a number from text at 'parsePosition'.
   * <br>The digits are stored in 'digits' and the sign and infinity
   * flags in 'status'.
   *
   * @param  text           Text to parse.
   * @param  parsePosition  Start at index, modified to point to ending position.
   * @param  digits         Input, modified to prepare new content
   * @param  isExponent     If the exponent part is being parsed
   * @param  status         Parsed result
   *                        status[STATUS_INFINITE] - infinite
   *                        status[STATUS_POSITIVE] - positive
   *
   * @return true if a number was found
   */
  private boolean subparse(String text, ParsePosition parsePosition,
                           DigitList digits, boolean isExponent,
                           boolean status[])
  {
    int position = parsePosition.mIndex;
    int oldStart = parsePosition.mIndex;
    
    // check for positive/negative prefixes.
    boolean gotPositive = text.regionMatches(position, m_PositivePrefix, 
                                             0, m_PositivePrefix.length());
    boolean gotNegative = text.regionMatches(position, m_NegativePrefix, 
                                             0, m_NegativePrefix.length());

    // If both prefixes match, the longer prefix is selected.
    if (gotPositive && gotNegative) 
    {
      // When both prefixes match, the longer one wins. On equal length both stay candidates and
      // the suffixes decide below.
      if (m_PositivePrefix.length() > m_NegativePrefix.length()) 
      {
        gotNegative = false;
      }
      else if (m_PositivePrefix.length() < m_NegativePrefix.length()) 
      {
        gotPositive = false;
      }
    }
      
    if (gotPositive) 
    {
      position += m_PositivePrefix.length();
    }
    else if (gotNegative)
    {
      position += m_NegativePrefix.length();
    }
    else
    {
      // No match.
      parsePosition.mErrorIndex = position;
      return false;
    }

    // Infinity is accepted only in the mantissa, never in the exponent.
    status[STATUS_INFINITE] = false;
    if (!isExponent && 
        (text.regionMatches(position,m_Symbols.mInfinity,
                            0, m_Symbols.mInfinity.length())))
    {
      position += m_Symbols.mInfinity.length();
      status[STATUS_INFINITE] = true;
    }
    else // Normal number
    {
      // The digit list is reset. mDecimalAt is set from digitCount once the text ends, unless a
      // point was seen.
      digits.mCount = 0;
      digits.mDecimalAt = 0;
      char zeroDigit = m_Symbols.mZeroDigit;
      char decimal = (!(m_IsCurrencyFormat))
      ? (m_Symbols.mDecimalSeparator)
      : (m_Symbols.mMonetarySeparator);
      char grouping = m_Symbols.mGroupingSeparator;
      char exponentChar = Character.toUpperCase(m_Symbols.mExponential);
      char plusChar = m_Symbols.mPlusSign;
      boolean sawDecimal = false;
      boolean sawExponent = false;
      boolean sawDigit = false;
      int exponent = 0; // Set to the exponent value, if any

      int digitCount = 0;
      int backup = -1;
      for (; position < text.length(); ++position)
      {
      char ch = text.charAt(position);

        // Check for zeroDigit
      int digit = ch - zeroDigit;
      // Digits relative to the locale zero are tried first; other Unicode decimal digits are
      // accepted through Character.digit.
      if (digit <0 || digit >9) 
      {
        digit = Character.digit(ch, 10);
      }

      if (digit == 0)
      {
        backup = -1;
        sawDigit = true;
        
        // Leading zeros are not stored. Before the point they are skipped; after it they lower
        // decimalAt, so "0.005" gives digits 5 with decimalAt -2.
        if (digits.mCount == 0) 
        {
          // Leading zeros are only counted after the decimal point
          if (sawDecimal) 
          {
            --(digits.mDecimalAt);
          }
          else
          {
            continue;
          }
          }
          else
          {
          ++digitCount;
          digits.append((char)(digit+'0'));
          }
          continue;
      }
      else if (digit > 0 && digit <= 9)
      {
        sawDigit = true;
        ++digitCount;
        
        digits.append((char)(digit+'0'));

        backup = -1;
        continue;
        }
        else if (!isExponent && (ch == decimal))
        {
          if (isParseIntegerOnly() || sawDecimal)
          {
            break;
          }
          // A second point, or any point when only integers are parsed, ends the number.
          digits.mDecimalAt = digitCount;
          sawDecimal = true;
          continue;
        }
        else if (!isExponent && (ch == grouping) && isGroupingUsed())
        {
          // A grouping separator is accepted only before the point and only when grouping is used.
          // backup moves the position back to a trailing separator so it is not consumed; e.g.
          // "1,234," stops before the last comma.
          if (sawDecimal)
          {
            break;
          }
          // Remember the position in case no digit follows the separator
          backup = position;                          
          continue;
        }
        else if (!isExponent && (ch == exponentChar ||
            ch == Character.toLowerCase(exponentChar)) && !sawExponent)
        {
          // Skip an explicit plus sign of the exponent
          if ((position+1) < text.length() && 
              text.charAt(position+1) == plusChar) 
          {
            ++position;
          }

          // The exponent is parsed by a recursive call with its own digit list and status. Its
          // sign comes from the same positive and negative prefixes used for numbers.
          ParsePosition pos = new ParsePosition(position+1);
          boolean stat[] = new boolean[STATUS_LENGTH];
          DigitList exponentDigits = new DigitList();
        
          if (subparse(text, pos, exponentDigits, true, stat))
          {
            position = pos.mIndex; 
            // Whether or not the exponent parses, the loop stops here; on failure the number ends
            // before the exponent letter.
            exponent = (int)(exponentDigits.getLong()); // Set the value of the exponent.
            if (!stat[STATUS_POSITIVE])
           {
              exponent = -exponent;
            }

            sawExponent = true;
          }
          break; // Whether we fail or succeed, we exit this loop
        }
        else if (!isExponent && ch == QUOTE)
        {
          while (position < text.length() && ch != QUOTE) 
          {
           ch = text.charAt(++position);
          }            
        }
        else // Unexpected character
        {
          break;
        }
      }
      
      if (backup != -1)
      {
        position = backup;
      }

      if (!sawDecimal)
      {
        // With no point, every stored digit is an integer digit. Trailing zeros are stored, so
        // "1200" gives 4.
        digits.mDecimalAt = digitCount;
      }

      // The exponent shifts the point: "1.5E3" gives digits 15 with decimalAt 1 + 3 = 4, i.e.
      // 1500.
      digits.mDecimalAt += exponent;
      if (!sawDigit && digitCount == 0) 
      {
        parsePosition.mIndex = oldStart; //backup original
        parsePosition.mErrorIndex = oldStart;
        return false;
      }
    }

    // Check for suffix
    if (gotPositive)
    {
      gotPositive = text.regionMatches(position, m_PositiveSuffix, 0, 
                                       m_PositiveSuffix.length());
    }

    if (gotNegative) 
    {
      gotNegative = text.regionMatches(position, m_NegativeSuffix, 0, 
                                       m_NegativeSuffix.length());
    }
    
    if (gotPositive && gotNegative) 
    {
      if (m_PositiveSuffix.length() > m_NegativeSuffix.length()) 
      {
        gotNegative = false;
      }
      else if (m_PositiveSuffix.length() < m_NegativeSuffix.length()) 
      {
        gotPositive = false;
      }
    }

    // Exactly one sign's prefix and suffix must match. If both or neither do, parsing fails at the
    // current position.
    if (gotPositive == gotNegative) 
    {
      // neither or both found.
      parsePosition.mErrorIndex = position;
      return false;
    }

    // Setup the parsePosition after successful parsing.
    parsePosition.mIndex = position + (gotPositive ? m_PositiveSuffix.length() : m_NegativeSuffix.length());
    status[STATUS_POSITIVE] = gotPositive;

    // A parse that consumed no characters counts as a failure.
    if (parsePosition.mIndex == oldStart) 
    {
      parsePosition.mErrorIndex = position;
      return false;
    }

    // Going here means no errors
    return true;
    }


    /**
     * Get the equivalent Java DecimalFormat pattern of the 
     * input Oracle pattern.  Converted patterns are cached.
     */
    private static String getJavaNumberFormatFromOracle(String oraclePattern)
    {
      if (oraclePattern == null) return null;
      
      // See if this pattern has been converted.
      String javaPattern = (String)m_CachedConvertedPatternOracleToJava.get(oraclePattern);

      // Converted masks are cached by mask text in a static table shared by all instances.
      if (javaPattern == null)
      {
        String[]         value = new String[3];
        
        value[0] = oraclePattern;
        value[1] = new String();   // Java Pattern
        value[2] = new String();   // negative pattern info

        convert(value, false);

        javaPattern = value[1];
        m_CachedConvertedPatternOracleToJava.put(oraclePattern, javaPattern);
      }
      return javaPattern;
    }

    /**
     * Recursive function to generate Java format string
     *
     * @param value   array of strings, modified in place
     *         value[0] - remaining Oracle pattern
     *         value[1] - Java pattern
     *         value[2] - negative pattern info
     * @param decimal if the decimal separator has been passed
     */
    private static void convert(String[] value, boolean decimal)
    {
      
      // Are we done yet?
      if (value[0] == null || value[0].length() == 0)
      {
        // Once the mask is consumed, the negative subpattern is added according to the sign token
        // seen. With none, a leading minus is used, so "9G999D99" becomes "#,###.00;-#,###.00".
        if(value[2].equals("(xxx)")){
          value[1] = value[1] + ";(" + value[1] + ")";
        }
        else if(value[2].equals("<xxx>")){
          value[1] = value[1] + ";<" + value[1] + ">";
        }
        else if(value[2].equals("xxx-")){
          value[1] = value[1] + ";" + value[1] + "-";
        }
        else if(value[2].equals("xxx+")){
          value[1] = value[1] + "+;" + value[1] + "-";
        }
        else if(value[2].equals("+xxx")){
          value[1] = "+" + value[1] + ";-" + value[1];
        }
        else{
          value[1]=value[1] + ";-" + value[1];
        }
        return;
      }

      // Each call consumes one token from the front of the mask and appends its Java equivalent. L
      // and C become the currency and international currency signs; '9' becomes '#' before the
      // decimal point and '0' after it. G and ',' become ',', and D and '.' become '.'. A token
      // not handled below ends the conversion, and no negative subpattern is added.
      if (value[0].startsWith("L"))
      {
        value[0]=value[0].substring(1);
        value[1]=value[1] + "\u00A4";
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith("C"))
      {
        value[0]=value[0].substring(1);
        value[1]=value[1] + "\u00A4\u00A4";
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith("$"))
      {
        value[0]=value[0].substring(1);
        value[1]=value[1] + "$";
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith(" "))
      {
        value[0]=value[0].substring(1);
        value[1]=value[1] + " ";
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith("9"))
      {
        value[0]=value[0].substring(1);
        if (decimal)
        {
          value[1]=value[1] + "0";
        }
        else
        {
          value[1]=value[1] + "#";
        }
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith("0"))
      {
        value[0]=value[0].substring(1);
        value[1]=value[1] + "0";
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith("G") || value[0].startsWith(","))
      {
        value[0]=value[0].substring(1);
        value[1]=value[1] + ",";
        convert(value, decimal);
        return;
      }
      if (value[0].startsWith("D") || value[0].startsWith("."))
      {
        // Handle as decimal point.
        value[0]=value[0].substring(1);
        value[1]=value[1] + ".";
        convert(value, true);
        return;
      }
      // EEEE becomes an exponent of at least two digits with an explicit sign.
      if (value[0].startsWith("EEEE"))
      {
        value[0]=value[0].substring(4);
        value[1]=value[1] + "E+00";
        convert(value, decimal);
      }
      else if (value[0].startsWith("FM"))
      {
        // FM has no Java counterpart and is dropped.
        value[0] = value[0].substring(2);
        convert(value, decimal);
        return;
      }
      else if (value[0].startsWith("MI"))
      {
        value[0]=value[0].substring(2);
        // Sign tokens only record where the sign goes, and the subpatterns are built at the end;
        // "9999MI" gives "####;####-".
        value[2]="xxx-";
        convert(value, decimal);
        return;
      }
      else if (value[0].startsWith("PR"))
      {
        value[0]=value[0].substring(2);
        value[2]="<xxx>";
        convert(value, decimal);
        return;
      }
      else if (value[0].startsWith("PT"))
      {
        value[0]=value[0].substring(2);
        value[2]="(xxx)";
        convert(value, decimal);
        return;
      }
      else if (value[0].startsWith("S"))
      {
        // S after other tokens puts the sign after the number ("9999S" gives "####+;####-"). S at
        // the start puts it before the number ("S9999" gives "+####;-####").
        value[0]=(value[0].substring(1));
        // Trailing sign if something precedes it, otherwise leading sign
        if (value[1].length() > 0) value[2] = "xxx+"; else value[2] = "+xxx";
        convert(value, decimal);
        return;
      }
    }  // END OF convert

    /**
     * Returns the hashcode for this format.
     *
     * @return  hash code
     */
    public int hashCode() 
    {
      return super.hashCode() * 37 + m_PositivePrefix.hashCode();
      // just enough fields for a reasonable distribution
    }
    
    /**
     * Creates a copy of this format, including its symbols and digit list
     *
     * @return  the cloned object of this instance
     */
    public Object clone()
    {
      try 
      {
        DecimalFormat other = (DecimalFormat) super.clone();
        // The symbols and the scratch digit list are copied, so the clone neither sees symbol
        // changes nor locks on the original's digit list.
        other.m_Symbols = (DecimalFormatSymbols) m_Symbols.clone();
        other.m_DigitList = (DigitList) m_DigitList.clone();
        
        return other;
      } 
      catch (Exception e) 
      {
        throw new InternalError();
      }
    }

    public boolean equals(Object obj) 
    {
      if (obj == null) return false;
      if (!super.equals(obj)) return false;
      DecimalFormat other = (DecimalFormat) obj;
      // Affixes compare equal when their patterns are equal, or when both were set literally (null
      // pattern) and the strings match. The minimum exponent digits count only in exponential
      // mode.
      return ((m_PosPrefixPattern == other.m_PosPrefixPattern &&
               m_PositivePrefix.equals(other.m_PositivePrefix))
              || (m_PosPrefixPattern != null &&
                  m_PosPrefixPattern.equals(other.m_PosPrefixPattern)))
          && ((m_PosSuffixPattern == other.m_PosSuffixPattern &&
               m_PositiveSuffix.equals(other.m_PositiveSuffix))
              || (m_PosSuffixPattern != null &&
                  m_PosSuffixPattern.equals(other.m_PosSuffixPattern)))
          && ((m_NegPrefixPattern == other.m_NegPrefixPattern &&
               m_NegativePrefix.equals(other.m_NegativePrefix))
              || (m_NegPrefixPattern != null &&
                  m_NegPrefixPattern.equals(other.m_NegPrefixPattern)))
          && ((m_NegSuffixPattern == other.m_NegSuffixPattern &&
               m_NegativeSuffix.equals(other.m_NegativeSuffix))
              || (m_NegSuffixPattern != null &&
                  m_NegSuffixPattern.equals(other.m_NegSuffixPattern)))
          && m_Multiplier == other.m_Multiplier
          && m_GroupingSize == other.m_GroupingSize
          && m_SecondGroupingSize == other.m_SecondGroupingSize
          && m_Divider == other.m_Divider
          && m_Scale == other.m_Scale
          && m_DecimalSeparatorAlwaysShown == other.m_DecimalSeparatorAlwaysShown
          && m_UseExponentialNotation == other.m_UseExponentialNotation
          && m_UseExponentialSign == other.m_UseExponentialSign
          && (!m_UseExponentialNotation || 
              m_MinExponentDigits == other.m_MinExponentDigits)
          && m_Symbols.equals(other.m_Symbols);
    }
    
}
