package oracle.apps.fnd.i18n.common.text;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Every per-section array below has four slots indexed by SECTION_FIRST to SECTION_FOURTH.
 * applyPattern calls reset and then refills the slots of each section it parses. A new per-section
 * field therefore needs a default in reset and, if sections two and three should inherit it, a
 * copy in the first-section copy loop of applyPattern.
 */
public class ExcelNumberFormat extends NumberFormat {
	public static final String  RCS_ID = "$Header: ExcelNumberFormat.java 115.0 2004/11/20 01:35:43 jdoe noship $";
	/**
	 * Evaluated during class initialization, so the header string is handed to
	 * VersionInfo.recordClassVersion once, when the class is first loaded.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");
	
	  /**
	   * Maps a Locale to the java.text pattern string derived for it. It is shared by all
	   * instances and filled only by the Locale constructor. Hashtable synchronizes its own get
	   * and put; two threads that miss at the same moment each compute the pattern and store it.
	   */
	  private static Hashtable m_CachedLocaleData = new Hashtable(3);
    /**
     * Locale symbols read while formatting, parsing and expanding affixes. Constructors build a
     * fresh instance or store a clone of the one passed in. It must be set before applyPattern
     * runs, because expandAffixes reads it at the end of every pattern.
     */
    private ExcelNumberFormatSymbols m_Symbols = null;

    /**
     * Group size for the run of digits nearest the decimal point; subformat switches to
     * m_SecondGroupingSize after the first separator. For "#,##,##0" applyPattern stores 3 here
     * and 2 in the second array, so 12345678 prints as 1,23,45,678.
     */
    private int[]                    m_FirstGroupingSize          = {3,3,3,3};
    private int[]                    m_SecondGroupingSize         = {3,3,3,3};

    /**
     * Factor applied to the value before formatting and removed again by parse. applyPattern sets
     * 100 for a percent sign, 1000 for per mille and 1 otherwise.
     */
    private int[]                    m_Multiplier                 = {1,1,1,1};
    /**
     * Power of ten matching m_Scale, written only by setScale (scale 3 gives 1000). Formatting and
     * parsing shift by m_Scale directly; this array takes part in equals.
     */
    private int[]                    m_Divider                    = {1,1,1,1};
    /**
     * Number of decimal places the value is shifted left before display, taken from scaling commas
     * in the pattern; "0,," stores 6.
     */
    private int[]                    m_Scale                      = new int [4];
    /**
     * Count of '?' placeholders on the integer side; subformat writes spaces instead of zeros or
     * separators in that many leftmost integer positions.
     */
    private int[]                    m_IntegerSpaceCount          = new int [4];
    /**
     * Count of '?' placeholders on the fraction side; the last that many unused fraction positions
     * become spaces instead of zeros.
     */
    private int[]                    m_FractionSpaceCount         = new int [4];

    /**
     * Set once a digit placeholder or separator appears in the section. Without it, and without
     * exponential notation or the General forced exponent, subformat writes no number text at all,
     * only affixes and padding.
     */
    private boolean[]                m_DigitShown                 = new boolean [4];
    /**
     * Set once '@' appears in the section; a digit placeholder after it, or '@' after a digit
     * placeholder, makes applyPattern throw.
     */
    private boolean[]                m_TextPlaceHolderShown       = new boolean [4];
    /**
     * When set, the decimal separator is written even with no fraction digits. applyPattern sets
     * it when the separator stands first or last among the placeholders, as in "0." or ".0".
     */
    private boolean[]                m_DecimalSeparatorAlwaysShown= new boolean [4];
    /**
     * Set by a currency sign in the pattern; subformat and subparse then use the monetary
     * separator in place of the decimal separator.
     */
    private transient boolean        m_IsCurrencyFormat           = false;

    /**
     * BigDecimal rounding constant passed to every DigitList.set call and to the division in
     * parse; it defaults to half-even.
     */
    private int                      m_RoundingMode               = BigDecimal.ROUND_HALF_EVEN;

    /**
     * Per-section grouping switch, set by applyPattern from whether a grouping comma was found.
     * subparse consults only slot 0, through isGroupingUsed().
     */
    private boolean[]                m_GroupingUsed               = {true,true,true,true};

    /**
     * Set when the section holds a '/' fraction; subformat then prints numerator and denominator
     * instead of decimal fraction digits.
     */
    private boolean[]                m_UseFraction                = new boolean [4];
    /**
     * Width of the numerator and denominator: the count of placeholders after '/', or the digit
     * count of a fixed denominator. Both "??/??" and "?/16" store 2.
     */
    private int[]                    m_MinFractionDigits          = new int [4];
    /**
     * Fixed denominator from a pattern such as "?/8", or -1 when the closest fraction is searched
     * for instead.
     */
    private int[]                    m_FractionNum                = {-1,-1,-1,-1};
    /**
     * Set by 'E' or 'e' inside the digit run; each section decides this on its own.
     */
    private boolean[]                m_UseExponentialNotation     = new boolean [4];
    /**
     * Set when the exponent was written "E+", so positive exponents get an explicit plus sign;
     * negative exponents show a minus either way.
     */
    private boolean[]                m_UseExponentialSign         = new boolean [4];
    /**
     * Count of placeholders after 'E'; shorter exponents are left-padded with zeros to this width,
     * so "0.0E+00" prints an exponent of 4 as "04".
     */
    private byte[]                   m_MinExponentDigits          = new byte [4];

    /**
     * Digit limits per section, derived from placeholder counts in applyPattern. The per-section
     * setters clamp them to 0 through DOUBLE_INTEGER_DIGITS or DOUBLE_FRACTION_DIGITS and move the
     * paired limit when the two would cross.
     */
    private int[]                    m_MinimumIntegerDigits       = new int [4];
    private int[]                    m_MaximumIntegerDigits       = new int [4];
    private int[]                    m_MinimumFractionDigits      = new int [4];
    private int[]                    m_MaximumFractionDigits      = new int [4];

    /**
     * Scratch holder of the digits being formatted or parsed. Every path that fills and reads it
     * does so inside synchronized(m_DigitList), so calls on one instance that use it run one at a
     * time. clone puts m_DigitList.clone() into the copy.
     */
    private transient DigitList      m_DigitList                  = new DigitList();

    /**
     * Expanded affixes written to the output. Slot 1 starts as "-", so before any pattern is
     * applied negatives carry a plain minus; setPrefix and expandAffixes overwrite these.
     */
    private String []                m_Prefixes                   = {"","-","",""};
    /**
     * Prefix text that follows a repeat character. subformat writes it after the prefix, and
     * repeat padding placed after the prefix lands between the two.
     */
    private String []                m_Prefixes2                  = {"","","",""};
    /**
     * Expanded suffixes; appendAffix returns their length so addRepeatChars can insert padding
     * just before them.
     */
    private String []                m_Suffixes                   = {"","","",""};

    /**
     * Affix patterns in which a QUOTE escapes percent, per mille, minus and currency codes.
     * expandAffixes expands only non-null entries, so setPrefix and setSuffix null them to keep a
     * literal value in place.
     */
    private String []                m_PrefixPatterns             = new String [4];
    private String []                m_Prefix2Patterns            = new String [4];
    private String []                m_SuffixPatterns             = new String [4];
    /**
     * Fill character, taken from the character after '*'; the first section's fill is copied to
     * all other sections.
     */
    private String []                m_RepeatChars                = new String [4];
    /**
     * One of the REPEAT_ constants, or -1 for no fill; chosen by where '*' stands relative to the
     * affix text.
     */
    private int[]                    m_RepeatPositions            = {-1,-1,-1,-1};
    /**
     * Character that followed '_' in the section; it is only recorded, while the affix gets a
     * single space in its place.
     */
    private String []                m_SkipChars                  = new String [4];
    /**
     * COLOR_ constant from a bracketed color name, or -1; subformat copies the chosen section's
     * value into m_Color.
     */
    private int[]                    m_Colors                     = {-1,-1,-1,-1};
    /**
     * Comparison per section; identifySection evaluates only slots 0 and 1, and only when
     * m_UseCondition is set. The defaults mirror sign-based selection: greater than 0, less than
     * 0, equal to 0.
     */
    private int[]                    m_Conditions                 =  {CONDITION_GREATER_THAN, CONDITION_LESS_THAN, CONDITION_EQUAL_TO, CONDITION_UNDEFINED};
    /**
     * Comparison operands, parsed from the bracket text; each slot is replaced with a fresh zero
     * by reset.
     */
    private BigDecimal []            m_ConditionValues            = {new BigDecimal("0"),new BigDecimal("0"),new BigDecimal("0"),new BigDecimal("0")};
    /**
     * Becomes true when any section carries a bracketed condition. It switches identifySection to
     * comparisons and stops applyPattern from adding the automatic minus prefix to the second
     * section.
     */
    private boolean                  m_UseCondition               = false;

    /**
     * Kept for error messages, since applyPattern replaces its working pattern for "General" and
     * "@".
     */
    private String                   m_OriginalPattern;

    /**
     * Column width in characters; 0 means none. When set, addRepeatChars pads up to it and
     * subformat replaces any longer result with that many '#' characters. A General format with no
     * width sets it to 12 on its first subformat call, and it stays 12 for later calls.
     */
    private int                      m_FormatWidth;
    
    /**
     * Set for "General" or "@" patterns; it enables the width-driven rounding and the exponential
     * fallback in subformat.
     */
    private boolean                  m_General_Format             = false;

    /**
     * Color of the section used by the most recent format call on this instance, or -1; each
     * numeric format call clears it first.
     */
    private        int               m_Color                      = -1;
   /*
    * Excel formatting characters
    */
    private static final char PATTERN_ZERO_DIGIT         = '0';
    private static final char PATTERN_GROUPING_SEPARATOR = ',';
    private static final char PATTERN_DECIMAL_SEPARATOR  = '.';
    private static final char PATTERN_PER_MILLE          = '\u2030';
    private static final char PATTERN_PERCENT            = '%';
    private static final char PATTERN_DIGIT              = '#';
    private static final char PATTERN_SEPARATOR          = ';';
    private static final char PATTERN_EXPONENT           = 'E';
    private static final char PATTERN_MINUS              = '-';
    private static final char PATTERN_PLUS               = '+';
    /**
     * Fraction marker; applyPattern also accepts Character.toLowerCase of it, which is the same
     * character.
     */
    private static final char PATTERN_FLACTION           = '/';
    /**
     * Digit placeholder that pads with a space instead of a zero.
     */
    private static final char PATTERN_SPACE              = '?';
    /**
     * Marks the next pattern character as the fill used to pad the output to m_FormatWidth.
     */
    private static final char PATTERN_REPEAT             = '*';
    /**
     * Reserves the width of the next character; applyPattern writes one space in its place.
     */
    private static final char PATTERN_SKIP               = '_';
    private static final char PATTERN_TEXT               = '@';
    /**
     * Makes the next pattern character literal text.
     */
    private static final char PATTERN_DISPLAY_CHAR       = '\\';
    private static final char CURRENCY_SIGN              = '\u00A4';
    /**
     * Delimits quoted literal text in patterns and is also the escape marker inside stored affix
     * patterns, where a doubled quote expands to one literal quote.
     */
    private static final char QUOTE                      = '"';

    /**
     * Upper limits that the digit-count setters clamp to.
     */
    private static final int   DOUBLE_INTEGER_DIGITS  = 309;
    private static final int   DOUBLE_FRACTION_DIGITS = 340;

    /**
     * Special value to track infinite numbers.
     */
    private static final int   STATUS_INFINITE = 0;

    /**
     * Index of the positive flag in the parse status.
     */
    private static final int   STATUS_POSITIVE = 1;

    /**
     * Special value to track parse length.
     */
    private static final int   STATUS_LENGTH = 2;

    /**
     * Public section indices. Numbers go to one of the first three by sign or condition;
     * format(String) always uses the fourth.
     */
    public static final int    SECTION_FIRST          = 0;
    public static final int    SECTION_SECOND         = 1;
    public static final int    SECTION_THIRD          = 2;
    public static final int    SECTION_FOURTH         = 3;
     
     /**
      * Maps a loop index to its section constant so identifySection can report the section whose
      * condition matched.
      */
     private  static final int[ ]                SECTIONS                       = {SECTION_FIRST,
                                                                                   SECTION_SECOND,
                                                                                   SECTION_THIRD,
                                                                                   SECTION_FOURTH
                                                                                  };

      // Position of repeat char
      private static final int                    REPEAT_BEFORE_PREFIX      = 0;
      /**
       * Insert positions used by addRepeatChars: before everything, between the prefix and
       * prefix2, just before the suffix, or at the very end.
       */
      private static final int                    REPEAT_AFTER_PREFIX       = 1;
      private static final int                    REPEAT_BEFORE_SUFFIX      = 2;
      private static final int                    REPEAT_AFTER_SUFFIX       = 3;
      
      // Color name
      public static final int                    COLOR_UNDEFINED                = -1;
      /**
       * Each value equals its index in COLOR_FORMAT_MASKS and COLOR_NUMS; getColorName relies on
       * that to look up the name.
       */
      public static final int                    COLOR_BLACK                    = 0;
      public static final int                    COLOR_BLUE                     = 1;
      public static final int                    COLOR_CYAN                     = 2;
      public static final int                    COLOR_GREEN                    = 3;
      public static final int                    COLOR_MAGENTA                  = 4;
      public static final int                    COLOR_RED                      = 5;
      public static final int                    COLOR_WHITE                    = 6;
      public static final int                    COLOR_YELLOW                   = 7;

      // Condition name
      private static final int                    CONDITION_UNDEFINED               = -1;
      /**
       * Index-aligned with CONDITION_FORMAT_MASKS through CONDITION_NUMS; -1 marks a section with
       * no comparison.
       */
      private static final int                    CONDITION_NOT_EQUAL_TO            = 0;
      private static final int                    CONDITION_GREATER_THAN_OR_EQUAL_TO= 1;
      private static final int                    CONDITION_LESS_THAN_OR_EQUAL_TO   = 2;
      private static final int                    CONDITION_EQUAL_TO                = 3;
      private static final int                    CONDITION_GREATER_THAN            = 4;
      private static final int                    CONDITION_LESS_THAN               = 5;

      /**
       * Color names matched exactly, case included, against the text inside brackets.
       */
      private static String []                    COLOR_FORMAT_MASKS             = 
      	{"Black","Blue","Cyan","Green","Magenta","Red","White","Yellow"};
      private static int[ ]                       COLOR_NUMS         = 
      	                                            {COLOR_BLACK,
                                                      COLOR_BLUE, 
                                                      COLOR_CYAN, 
                                                      COLOR_GREEN,
                                                      COLOR_MAGENTA,
                                                      COLOR_RED,
                                                      COLOR_WHITE,
                                                      COLOR_YELLOW
                                                     };

      /**
       * Searched in this order with indexOf, so "<>", ">=" and "<=" are found before the
       * one-character operators they contain: "[>=10]" yields greater-or-equal with value 10, not
       * greater-than with value "=10".
       */
      private static String []                    CONDITION_FORMAT_MASKS          
      	= {"<>",">=","<=","=",">","<"};
      private static int[ ]                       CONDITION_NUMS           = 
      	                                            {CONDITION_NOT_EQUAL_TO,
                                                      CONDITION_GREATER_THAN_OR_EQUAL_TO, 
                                                      CONDITION_LESS_THAN_OR_EQUAL_TO, 
                                                      CONDITION_EQUAL_TO,
                                                      CONDITION_GREATER_THAN,
                                                      CONDITION_LESS_THAN
                                                     };
                                                     
    /**
     * Characters refused when they appear unquoted in a section's affix text; the test is
     * case-sensitive, so only these lowercase letters are refused.
     */
    private static final char[] profibitedMask = new char[]{'m','d','y','h','s'};

    /**
     * Creates a format using the default number pattern and the symbols
     * for the default locale.
     */
    public ExcelNumberFormat() 
    {
      // Delegates to the Locale constructor, which supplies both the cached default pattern and
      // the symbols.
      this(Locale.getDefault());
    }

    /**
     * Creates a format from the given pattern and the symbols
     * for the default locale.
     * @param pattern A non-localized pattern string
     */

    public ExcelNumberFormat(String pattern) {
      // Delegates with the default locale, so the pattern's escaped affixes expand with that
      // locale's symbols.
      this(pattern, Locale.getDefault());
    }

    /**
     * Creates a format using the default number pattern and the symbols
     * for the given locale. The default pattern is taken from
     * java.text.DecimalFormat and cached per locale.
     * @param locale The locale in which to format numbers
     */
    public ExcelNumberFormat (Locale locale) {

      // The java.text pattern for a locale is built once and reused by later instances; it is then
      // read by this class's own applyPattern, so its characters follow that parser's rules.
      String pattern = (String)m_CachedLocaleData.get(locale);
      if (pattern == null) 
     {
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance(locale);
        pattern = ((java.text.DecimalFormat)numberFormat).toPattern();
        m_CachedLocaleData.put(locale, pattern);
      }

      // Symbols are created before applyPattern because expandAffixes, which runs at its end,
      // reads them.
      m_Symbols = new ExcelNumberFormatSymbols(locale);
      applyPattern(pattern, false);
      
    }

    /**
     * Creates a format from the given pattern and the symbols
     * for the given locale.
     * @param pattern A non-localized pattern string
     * @param locale The locale in which to format numbers
     */
    public ExcelNumberFormat(String pattern, Locale locale) {
       m_Symbols = new ExcelNumberFormatSymbols(locale);
       applyPattern(pattern, false);
    }

    /**
     * Creates a format from the given pattern and a copy of the given symbols.
     * @param pattern A non-localized pattern string
     * @param symbols Formatting symbols to be used
     */
     public ExcelNumberFormat(String pattern, ExcelNumberFormatSymbols symbols) {
        // The stored symbols are a clone, not the caller's instance.
        m_Symbols = (ExcelNumberFormatSymbols) symbols.clone();
        applyPattern(pattern, false);
     }

    /**
     * Formats a double to produce a string.
     * @param number    The double to format
     * @param result    where the text is to be appended
     * @param fieldPosition On input: an alignment field, if desired.
     * On output: the offsets of the alignment field.
     * @return          The formatted number string
     */
    public StringBuffer format(double number, StringBuffer result,
                               FieldPosition fieldPosition) {
      // Cleared first so that NaN and infinite results, which never reach subformat, report no
      // color.
      m_Color = -1;                             
      fieldPosition.mBeginIndex = 0;
      fieldPosition.mEndIndex = 0;

      // NaN gets no section, affixes or padding, only the NaN symbol, with the alignment field
      // spanning it when field 0 is requested.
      if (Double.isNaN(number)) {
        if (fieldPosition.mField == 0) fieldPosition.mBeginIndex = result.length();
         result.append(m_Symbols.mNaN);
         if (fieldPosition.mField == 0) fieldPosition.mEndIndex = result.length();
         return result;
      }
      
      // The section is chosen from the signed value, before negation, multiplier and scale, so
      // conditions compare the number as passed in.
      int section = identifySection(new Double(number));
      
      // Also treats negative zero as negative, since 1 / -0.0 is negative infinity. Without
      // conditions identifySection still sends -0.0 to the third section, because it is neither
      // above nor below zero.
      boolean isNegative = ((number < 0.0) || (number == 0.0 && 1 / number < 0.0));
      if (isNegative) {
         // Only the magnitude is formatted; the sign comes from the section's prefix, such as the
         // escaped minus applyPattern adds to the second section.
         number = -number;
      }

 	     // For "0%" the multiplier is 100, so 0.25 becomes 25 before digits are produced.
 	     if (m_Multiplier[section] != 1) {
         number *= m_Multiplier[section];
      }
      
      // Trailing commas divide by 10^scale: "#,##0," shows 1234567 as 1,235.
      if (m_Scale[section] != 0) {
         number /= Math.pow(10, m_Scale[section]);
      }

      // Checked after multiplying and scaling because a large finite value can become infinite
      // there. The result carries the section's affixes around the infinity symbol but gets no
      // repeat padding or width check.
      if (Double.isInfinite(number)) {
         appendAffix(result, section, true);
         if (fieldPosition.mField == 0) fieldPosition.mBeginIndex = result.length();
         result.append(m_Symbols.mInfinity);
         if (fieldPosition.mField == 0) fieldPosition.mEndIndex = result.length();
         appendAffix(result, section, false);
         return result;
      }

      // In exponential mode the digit limit is the maximum integer plus maximum fraction digits;
      // otherwise it is the maximum fraction digits, with the boolean argument true only in that
      // non-exponential case.
      synchronized(m_DigitList) {
        m_DigitList.set(number, m_UseExponentialNotation[section] ?
                    getMaximumIntegerDigits(section) + getMaximumFractionDigits(section) :
                    getMaximumFractionDigits(section),
                    !m_UseExponentialNotation[section],
                    m_RoundingMode,
                    isNegative);
		// isInteger is false, so fraction digits held in the list may be printed.
		return subformat(result, fieldPosition, section, false, isNegative);
      }
    }

    /**
     * Format a long to produce a string.
     * @param number    The long to format
     * @param result    where the text is to be appended
     * @param fieldPosition On input: an alignment field, if desired.
     * On output: the offsets of the alignment field.
     * @return          The formatted number string
     */
    public StringBuffer format(long number, StringBuffer result,
                               FieldPosition fieldPosition) {
      // Same start as the double overload: no color until subformat picks the section's color, and
      // field offsets zeroed.
      m_Color = -1;                             
      fieldPosition.mBeginIndex = 0;
      fieldPosition.mEndIndex = 0;

      int section = identifySection(new Long(number));
      // Negating Long.MIN_VALUE leaves it negative, so it is the only value that reaches the
      // number < 0 branch below.
      boolean isNegative = (number < 0);
      if (isNegative) {
          number = -number;
      }

      // Fall back to double when the multiplication would overflow a long
      boolean useDouble = false;
      // Overflow guard: with multiplier 100 the cutoff is Long.MAX_VALUE / 100, about 9.2e16, so
      // 10^17 is sent to the double overload instead of wrapping. A multiplier of 0 skips the
      // guard because the product cannot overflow.
      if ( m_Multiplier[section] != 1 && m_Multiplier[section] != 0) {
           if (number < 0) {
              long cutoff = Long.MIN_VALUE / Math.abs(m_Multiplier[section]);
              useDouble = number < cutoff;
           }
           else {
              long cutoff = Long.MAX_VALUE / Math.abs(m_Multiplier[section]);
              useDouble = number > cutoff;
           }
           if (useDouble) {
              // The sign is restored because the double overload chooses its own section and takes
              // the magnitude again.
              double dnumber = isNegative ? -number : number;
              return format(dnumber, result, fieldPosition);
           }
            	
      }

      // Scaled sections go through BigDecimal, which shifts the decimal point exactly. The
      // multiplier has not been applied yet, so the BigDecimal overload applies it exactly once.
      if (m_Scale[section] != 0) {
          long lnumber = isNegative ? -number: number;
          return format(BigDecimal.valueOf(lnumber), result, fieldPosition);
      }

      // The cutoff check above has already diverted every magnitude whose product would leave the
      // long range.
      number *= m_Multiplier[section];

      synchronized(m_DigitList) {
        // In non-exponential mode the fraction limit is 0, since a long has no fraction digits.
        m_DigitList.set(number, m_UseExponentialNotation[section] ?
                    getMaximumIntegerDigits(section) + getMaximumFractionDigits(section) :
                    0,
                    m_RoundingMode);
		     // isInteger true tells subformat to print no fraction digits from the value, only
		     // those the pattern requires as zeros.
		     return subformat(result, fieldPosition, section, true, isNegative);
      }
    }

    /**
     * Formats a BigDecimal to produce a string.
     * @param number    The BigDecimal to format
     * @param result    where the text is to be appended
     * @param fieldPosition On input: an alignment field, if desired.
     * On output: the offsets of the alignment field.
     * @return          The formatted number string
     */
    public StringBuffer format(BigDecimal number, StringBuffer result,
                               FieldPosition fieldPosition) {
      
      m_Color = -1;                             
      // Sign and section are taken before the multiplier and scale are applied, so conditions
      // compare the value as passed in.
      boolean isNegative = ( number.signum() < 0 );
      int section = identifySection(number);

      // BigDecimal multiplication is exact, so large multipliers cannot overflow here.
      if (m_Multiplier[section] != 1) {
          number = number.multiply(BigDecimal.valueOf(m_Multiplier[section]));
      }

      if (m_Scale[section] != 0) {
          // Exact shift: with "#,##0," the scale is 3 and 1234567 becomes 1234.567, which rounding
          // then turns into 1,235.
          number = number.movePointLeft(m_Scale[section]);
      }

      synchronized(m_DigitList) {
        m_DigitList.set(number, m_UseExponentialNotation[section] ?
                    getMaximumIntegerDigits(section) + getMaximumFractionDigits(section) :
                    getMaximumFractionDigits(section),
                    !m_UseExponentialNotation[section],
                    m_RoundingMode);
 		    // isInteger is false even for integral input, so fraction digits created by scaling
 		    // can print.
 		    return subformat(result, fieldPosition, section, false, isNegative);
      }
    }

    /**
     * Formats a BigInteger to produce a string.
     * @param number    The BigInteger to format
     * @param result    where the text is to be appended
     * @param fieldPosition On input: an alignment field, if desired.
     * On output: the offsets of the alignment field.
     * @return          The formatted number string
     */
    public StringBuffer format(BigInteger number, StringBuffer result,
                               FieldPosition fieldPosition) {
      m_Color = -1; 
      boolean isNegative = ( number.signum() < 0 );
      int section = identifySection(number);

      // Scaling needs a decimal point, so scaled sections are delegated to the BigDecimal
      // overload, which also applies the multiplier.
      if ( m_Scale[section] != 0) {
        return format(new BigDecimal(number),result,fieldPosition);
      }
      
      if (m_Multiplier[section] != 1) {
          // BigInteger multiplication is exact, so no overflow guard is needed, unlike the long
          // overload.
          number = number.multiply(BigInteger.valueOf(m_Multiplier[section]));
      }

      synchronized(m_DigitList) {
        // As with long, the non-exponential fraction limit is 0.
        m_DigitList.set(number, m_UseExponentialNotation[section] ?
                    getMaximumIntegerDigits(section) + getMaximumFractionDigits(section) :
                    0,
                    m_RoundingMode);
				return subformat(result, fieldPosition, section, false, isNegative);
      }
    }
    
    /**
     * Text always uses the fourth section: its color, its prefix and suffix around the text, and
     * its repeat fill. No '@' placement takes place; the text sits between the whole prefix and
     * suffix, and prefix2 is not written.
     */
    public StringBuffer format(String string, StringBuffer result,
                               FieldPosition fieldPosition) 
     {
                               
      // always display string section's behavior
      m_Color = m_Colors[SECTION_FOURTH];
      int prefixLen = appendAffix(result, SECTION_FOURTH, true);
       
      fieldPosition.mField = result.length();
      int fieldStart = result.length();
      result.append(string);
      int fieldEnd = result.length();

      // The alignment field spans exactly the inserted text; addRepeatChars shifts these offsets
      // when it inserts padding in front of them.
      fieldPosition.mBeginIndex = fieldStart;
      fieldPosition.mEndIndex = fieldEnd;

      int suffixLen = appendAffix(result, SECTION_FOURTH, false);
      addRepeatChars(result,fieldPosition,prefixLen,suffixLen,SECTION_FOURTH);
      
      return result;
    }

    /**
     * Formats a number or a string and appends the resulting text to the
     * given string buffer.
     * <p>
     * Long and Integer values are formatted as long, BigDecimal and
     * BigInteger values are formatted exactly, other Numbers are formatted
     * as double, and Strings are formatted with the text section.
     * @param number     the number or string to format
     * @param toAppendTo the StringBuffer to which the formatted text is to be
     *                   appended
     * @param pos        keeps track on the position of the field within the
     *                   returned string
     * @return           the formatted text
     * @exception IllegalArgumentException if number is neither a Number
     *            nor a String
     */
    public StringBuffer format(Object number,
                               StringBuffer toAppendTo,
                               FieldPosition pos) 
    {

      // Integer is widened to long; Float, Short, Byte and any other Number type fall through to
      // doubleValue.
      if (number instanceof Long) 
      {
          return format(((Long)number).longValue(), toAppendTo, pos);
      } 
      else if (number instanceof Integer) 
      {
         return format(((Integer)number).longValue(), toAppendTo, pos);
      } 
      else if (number instanceof BigDecimal) 
      {
          return format((BigDecimal)number, toAppendTo, pos);
      } 
      else if (number instanceof BigInteger) 
      {
          return format((BigInteger)number, toAppendTo, pos);
      } 
      else if (number instanceof Number) 
      {
          return format(((Number)number).doubleValue(), toAppendTo, pos);
      } 
      else if (number instanceof String) 
      {
         return format((String)number, toAppendTo, pos);
      } 
      else 
      {
          // Any other type, null included, ends here.
          throw new IllegalArgumentException("Cannot format given Object as a Number or String");
      }
    }

  public String format(String string)
   {
    // Formats text through the fourth section into a fresh buffer and returns only the string.
    return format(string, new StringBuffer(), new FieldPosition(0)).toString();
   }

  public int getColor()
  {
    // Reflects only the latest format call on this instance; -1 when that call chose no colored
    // section or produced NaN or infinity.
    return m_Color;
  }
  
  public String getColorName()
  {
   if (m_Color == -1) return "Undefined";
   // Indexes COLOR_FORMAT_MASKS with the color number, which works because every defined COLOR_
   // constant equals its name's index.
   return COLOR_FORMAT_MASKS[m_Color];
   
  }
 
    /**
     * Parse the given string using this format's pattern
     * and with a given position.
     * @exception NullPointerException if <code>pos</code> is null.
     */
    public Number parse(String text, ParsePosition pos) {

      // NaN is recognized first, at the current index, and returned as a Double without any prefix
      // or suffix matching.
      if (text.regionMatches(pos.mIndex, m_Symbols.mNaN, 0, m_Symbols.mNaN.length())) {
		pos.mIndex = pos.mIndex + m_Symbols.mNaN.length();
                return new Double(Double.NaN);
      }
      // subparse fills both slots: whether the infinity symbol was read, and whether the positive
      // affixes matched.
      boolean status[] = new boolean[2];
      synchronized(m_DigitList)
    	{
        // null signals failure; subparse has already set the error index.
        if (!subparse(text, pos, m_DigitList, false,status)) 
        {
          return null;
        }

       Number number = null;
        // Infinity is returned as a signed Double, untouched by multiplier or scale.
        if (status[STATUS_INFINITE]) 
        {
          number = new Double((status[STATUS_POSITIVE]) ?
                              Double.POSITIVE_INFINITY :
                              Double.NEGATIVE_INFINITY);
        } 
        else 
        {
          // A zero read with the negative affixes skips this block and yields -0.0, keeping a sign
          // that a Long could not hold.
          if (status[STATUS_POSITIVE] || !m_DigitList.isZero()) 
          {
              int sign = m_DigitList.isZero() ? SECTION_THIRD : SECTION_SECOND;
              // Only the sign picks the section whose multiplier and scale are undone; conditions
              // play no part when parsing.
              sign = status[STATUS_POSITIVE] ? SECTION_FIRST : SECTION_SECOND;

              // Apply the powers of ten of the multiplier and divider
              // by shifting the decimal point.
              int multiplier = m_Multiplier[sign];
              // Powers of ten in the multiplier are removed by moving the decimal point left:
              // "25%" reads digits 25 at position 2, the multiplier 100 moves the point to 0,
              // giving 0.25 with a remaining multiplier of 1.
              while (multiplier != 0 && multiplier % 10 == 0) 
              {
                 --m_DigitList.mDecimalAt;
                 multiplier /= 10;
              }

              // Scaling commas are undone by moving the point right: with "#,##0," the text "1235"
              // becomes 1235000.
              m_DigitList.mDecimalAt += m_Scale[sign];

              // Integral values are returned exactly as Long or BigInteger.
              if (multiplier == 1 && m_DigitList.isIntegral()) 
              {
                BigInteger big = m_DigitList.getBigInteger(status[STATUS_POSITIVE]);
                if (big.bitLength() < 64) {
                  number = new Long(big.longValue());
                } else {
                  number = big;
                }
                return number;
              }

              // Other values become BigDecimal. A remaining multiplier that is not a power of ten,
              // such as 3, is divided out with the format's rounding mode at the scale of the
              // parsed value.
              BigDecimal big = m_DigitList.getBigDecimal(status[STATUS_POSITIVE]);
              number = (multiplier > 1) ? big.divide(BigDecimal.valueOf(multiplier), m_RoundingMode) : big;
              return number;
              
          } 
          // Reached only for a zero read with the negative affixes.
          number = new Double(-0.0);
        }

        return number;
      }
    }

    /**
     * Applies the given pattern to this formatter. The given pattern is
     * assumed to be in a <em>non-localized</em> form.
     * @param pattern Pattern specifying format to use
     * @exception java.lang.IllegalArgumentException if pattern is invalid
     */
    public void applyPattern(String pattern) {
        // The public entry always treats the pattern as non-localized, so the PATTERN_ constants,
        // not the locale symbols, are the special characters.
        applyPattern(pattern, false);
    }

    /**
     * Clamps to 0 through DOUBLE_INTEGER_DIGITS and lowers the minimum when it would exceed the
     * new maximum.
     */
    public void setMaximumIntegerDigits(int section, int newValue) {
      m_MaximumIntegerDigits[section] = Math.max(0, Math.min(newValue, DOUBLE_INTEGER_DIGITS));
      if (m_MinimumIntegerDigits[section] > m_MaximumIntegerDigits[section]) {
          m_MinimumIntegerDigits[section] = m_MaximumIntegerDigits[section];
      }
    }

    public int getMinimumIntegerDigits(int section) {
        return m_MinimumIntegerDigits[section];
    }

    public int getMaximumIntegerDigits(int section) {
        return m_MaximumIntegerDigits[section];
    }

    /**
     * Clamped the same way, but the maximum is raised instead: 400 is stored as 309, and a lower
     * maximum becomes 309 as well.
     */
    public void setMinimumIntegerDigits(int section, int newValue) {
      m_MinimumIntegerDigits[section] = Math.max(0, Math.min(newValue, DOUBLE_INTEGER_DIGITS));
      if (m_MinimumIntegerDigits[section] > m_MaximumIntegerDigits[section]) {
          m_MaximumIntegerDigits[section] = m_MinimumIntegerDigits[section];
      }
    }

    public int getMinimumFractionDigits(int section) {
        return m_MinimumFractionDigits[section];
    }

    /**
     * Clamps to DOUBLE_FRACTION_DIGITS and pulls the minimum down when it would exceed the new
     * maximum.
     */
    public void setMaximumFractionDigits(int section, int newValue) {
        m_MaximumFractionDigits[section] = Math.max(0, Math.min(newValue, DOUBLE_FRACTION_DIGITS));
        if (m_MaximumFractionDigits[section] < m_MinimumFractionDigits[section]) {
             m_MinimumFractionDigits[section] = m_MaximumFractionDigits[section];
        }
     }

    /**
     * applyPattern calls this with 20 for fraction sections, which also raises the maximum to 20.
     */
    public void setMinimumFractionDigits(int section, int newValue) {
          m_MinimumFractionDigits[section] = Math.max(0, Math.min(newValue, DOUBLE_FRACTION_DIGITS));
          if (m_MaximumFractionDigits[section] < m_MinimumFractionDigits[section]) {
              m_MaximumFractionDigits[section] = m_MinimumFractionDigits[section];
          }
    }

    public int getMaximumFractionDigits(int section) {
        return m_MaximumFractionDigits[section];
    }

    public void setMaximumIntegerDigits(int newValue)
    {
      // Updates the superclass value and then all four sections, each clamped again by the
      // per-section setter; the three all-section setters below work the same way.
      super.setMaximumIntegerDigits(Math.min(newValue,DOUBLE_INTEGER_DIGITS));
      for(int i=0; i < 4; i++ )
        setMaximumIntegerDigits(i,newValue);
    }

    public void setMinimumIntegerDigits(int newValue)
    {
      super.setMinimumIntegerDigits(Math.min(newValue,DOUBLE_INTEGER_DIGITS));
      for(int i=0; i < 4; i++ )
        setMinimumIntegerDigits(i,newValue);
    }

    public void setMaximumFractionDigits(int newValue)
    {
     super.setMaximumFractionDigits(Math.min(newValue,DOUBLE_FRACTION_DIGITS));
     for(int i=0; i < 4; i++ )
         setMaximumFractionDigits(i,newValue);
    }

    public void setMinimumFractionDigits(int newValue)
    {
      super.setMinimumFractionDigits(Math.min(newValue,DOUBLE_FRACTION_DIGITS));
      for(int i=0; i < 4; i++ )
        setMinimumFractionDigits(i,newValue);
    }

    /**
     * Sets the rounding mode used in this format.
     *
     * @param roundingMode The rounding mode to be used
     */
    public void setRoundingMode(int roundingMode) {
         // Stored as given and used by every later DigitList.set call and by the division in
         // parse.
         m_RoundingMode = roundingMode;
    }

     /**
     * Gets the rounding mode used in this format.
     *
     * @return The rounding mode used for this format.
     */
     public int getRoundingMode() {
           return m_RoundingMode;
     }

     public int getFirstGroupingSize(int section) {
         return m_FirstGroupingSize[section];
     }

     public int getSecondGroupingSize(int section) {
           return m_SecondGroupingSize[section];
     }

     public void setFirstGroupingSize(int section,int newValue) {
           m_FirstGroupingSize[section] = (byte) newValue;
     }

     public void setSecondGroupingSize(int section,int newValue) {
         m_SecondGroupingSize[section] = (byte) newValue;
      }

     /**
     * Returns whether grouping is used in the first section.
     * @see #setGroupingUsed(boolean)
     */
     public boolean isGroupingUsed() {
        // Reports only the first section, which is also the only slot subparse consults.
        return m_GroupingUsed[0];
     }

     /**
     * Returns whether grouping is used in the given section.
     * @see #setGroupingUsed(int, boolean)
     */
     public boolean isGroupingUsed(int section) {
        return m_GroupingUsed[section];
     }

     /**
     * Sets whether grouping is used in all sections.
     * @see #isGroupingUsed
     */
     public void setGroupingUsed(boolean newValue) {
       // Also updates the superclass flag so the superclass view and the per-section slots agree.
       super.setGroupingUsed(newValue);
       for(int i=0; i < 4; i++ )
          m_GroupingUsed[i] = newValue;
     }

    /**
     * Sets whether grouping is used in the given section.
     * @see #isGroupingUsed(int)
     */
    public void setGroupingUsed(int section, boolean newValue) {
         // Changes one section only; the superclass flag is untouched.
         m_GroupingUsed[section] = newValue;
    }

    /**
     * Returns a copy of the ExcelNumberFormatSymbols used by this format.
     * @return desired ExcelNumberFormatSymbols
     * @see #setFormatSymbols(ExcelNumberFormatSymbols)
     */
    public ExcelNumberFormatSymbols getExcelNumberFormatSymbols() {
        try {
            // Hands out a clone, or null if cloning throws.
            return (ExcelNumberFormatSymbols) m_Symbols.clone();
        } catch (Exception foo) {
            return null;
        }
    }

     /**
     * Sets the ExcelNumberFormatSymbols used by this format.
     * @param newSymbols desired ExcelNumberFormatSymbols
     * @see #getExcelNumberFormatSymbols()
     */
     public void setFormatSymbols(ExcelNumberFormatSymbols newSymbols) {
          try {
            // Affixes are expanded again so that escaped codes pick up the new minus, percent, per
            // mille and currency symbols. A null argument throws inside the try and is swallowed,
            // leaving the previous symbols in place.
            m_Symbols = (ExcelNumberFormatSymbols) newSymbols.clone();
            expandAffixes();
          } catch (Exception foo) {
            
          }
     }

     public String getPrefix(int section)
     {
       return m_Prefixes[section];
     }
     
     public void setPrefix(int section, String newValue) 
     {
        m_Prefixes[section] = newValue;
        // Clearing the pattern keeps expandAffixes from overwriting this literal text when symbols
        // change later.
        m_PrefixPatterns[section] = null;
     }

     public  String getSuffix(int section)
     {
        return m_Suffixes[section];
      }
      
     public void setSuffix(int section, String newValue) 
     {
        m_Suffixes[section] = newValue;
        m_SuffixPatterns[section] = null;
      
     }

     public int getMultiplier(int section) {
        return m_Multiplier[section];
     }
      
     public void setMultiplier(int section, int newValue) {
        // Zero is accepted; format then multiplies by 0, and the long overload skips its overflow
        // guard.
        if (newValue < 0) {
           throw new ArithmeticException("Negative multiplier");
        }
        m_Multiplier[section] = newValue;
     }
     
     public int getScale(int section)
     {
     	 return m_Scale[section];
     }
     
     public void setScale(int section, int scale)
     {
     	 if (scale < 0) {
           throw new ArithmeticException("Negative scale");
         }
         
         m_Scale[section] = scale;
         // Built by repeated multiplication: scale 3 gives 1000.
         int divider = 1;
         if (scale != 0)
         {
           for (int i = 0; i < scale ; i++)
           {
             divider *= 10;
           }
         }
         m_Divider[section] = divider;
     }

   public void setFormatWidth(int width) {
      // Zero and below are refused, so once set the width cannot be switched back off through this
      // method.
      if (width<=0) throw new IllegalArgumentException("Zero or Negative number is not allowed.");
      m_FormatWidth = width;
   }
   
   /**
    * Return format Column Width
    * @return format width
    */
   public int getFormatWidth() {
      return m_FormatWidth;
   }

    /**
     * Allows you to get the behavior of the decimal separator with integers.
     * (The decimal separator will always appear with decimals.)
     * @see #setDecimalSeparatorAlwaysShown(boolean)
     */
    public boolean isDecimalSeparatorAlwaysShown() {
        // Reports only the first section's flag.
        return m_DecimalSeparatorAlwaysShown[SECTION_FIRST];
    }

    /**
     * Allows you to get the behavior of the decimal separator with integers.
     * (The decimal separator will always appear with decimals.)
     * @see #setDecimalSeparatorAlwaysShown(int, boolean)
     */
    public boolean isDecimalSeparatorAlwaysShown(int section) {
        return m_DecimalSeparatorAlwaysShown[section];
    }

    /**
     * Allows you to set the behavior of the decimal separator with integers.
     * (The decimal separator will always appear with decimals.)
     * @see #isDecimalSeparatorAlwaysShown
     */
    public void setDecimalSeparatorAlwaysShown(boolean newValue) {
        // Sets only the first section; other sections keep what applyPattern derived.
        m_DecimalSeparatorAlwaysShown[SECTION_FIRST] = newValue;
    }

    /**
     * Allows you to set the behavior of the decimal separator with integers
     * in the given section.
     * (The decimal separator will always appear with decimals.)
     * @see #isDecimalSeparatorAlwaysShown(int)
     */
    public void setDecimalSeparatorAlwaysShown(int section, boolean newValue) {
        m_DecimalSeparatorAlwaysShown[section] = newValue;
    }

    // private section

   private int identifySection(Number number)
   {
      // With conditions, each supported type is turned into a BigDecimal so that one compareTo
      // serves every comparison.
      if (m_UseCondition)
      {
        BigDecimal value;
        // Double, Long, Integer, BigDecimal and BigInteger are compared; any other Number throws.
        if (number instanceof Double) {
            double d = ((Double)number).doubleValue();
            // BigDecimal has no infinity, so infinite doubles compare as plus or minus
            // Double.MAX_VALUE. Finite ones go through toString, so 0.1 compares as exactly 0.1
            // rather than its binary expansion.
            value = Double.isInfinite(d) ? new BigDecimal(d > 0 ? Double.MAX_VALUE : -Double.MAX_VALUE)
                                         : new BigDecimal(number.toString());
        } else if (number instanceof Long) {
            value = new BigDecimal(((Long)number).toString());
        } else if (number instanceof Integer) {     	        
            value = new BigDecimal(((Integer)number).toString());
        } else if (number instanceof BigDecimal) {     	        
            value = (BigDecimal)number;
        } else if (number instanceof BigInteger) {     	        
            value = new BigDecimal(((BigInteger)number).toString());
        } else
        {
          throw new IllegalArgumentException("Cannot format given Object as a Number");
        }
        
        // Only the first two conditions are tested, in order; the first match wins and no match
        // falls back to the third section. With "[>100]0;[<-100]0;0.0", both 50 and -50 use the
        // third section.
        int section = SECTION_THIRD;
        for (int i = 0; i < 2 ; i++)
        {
          // BigDecimal.compareTo returns exactly -1, 0 or 1, which the case tests below rely on.
          int comp = value.compareTo(m_ConditionValues[i]);
          int condition = m_Conditions[i];
          boolean foundCondition = false;
          switch (condition)
          {
            case CONDITION_EQUAL_TO:
              if (comp == 0) 
              {
                section = SECTIONS[i];
                foundCondition = true;
              }
              break;
            case CONDITION_NOT_EQUAL_TO:
              if (comp != 0) 
              {
                section = SECTIONS[i];
                foundCondition = true;
              }
              break;
            case CONDITION_LESS_THAN:
              if (comp == -1) 
              {
                section = SECTIONS[i];
                foundCondition = true;
              }
              break;
            case CONDITION_GREATER_THAN:
              if (comp == 1) 
              {
                section = SECTIONS[i];
                foundCondition = true;
              }
              break;
            case CONDITION_LESS_THAN_OR_EQUAL_TO:
              if ((comp == -1) || (comp == 0)) 
              {
                section = SECTIONS[i];
                foundCondition = true;
              }
              break;
            case CONDITION_GREATER_THAN_OR_EQUAL_TO:
              if ((comp == 1) || (comp == 0)) 
              {
                section = SECTIONS[i];
                foundCondition = true;
              }
              break;
            default:
          }
          if (foundCondition)
          {
            break;
          }
        }
        return section;
      } 
      else 
      {
        // Sign-based selection: positive values use the first section, negative the second, zero
        // the third.
        if (number instanceof Long) 
        {
          if (((Long)number).longValue() > 0) 
          {
            return SECTION_FIRST;
          } 
          else if (((Long)number).longValue() < 0)
          {
            return  SECTION_SECOND;
          } 
          else 
          {
            return SECTION_THIRD;	
          }
        } else if (number instanceof Integer) {     	        
          if (((Integer)number).intValue() > 0) 
          {
            return SECTION_FIRST;
          } 
          else if (((Integer)number).intValue() < 0)
          {
            return SECTION_SECOND;
          } 
          else 
          {
            return SECTION_THIRD;	
          }
        } else if (number instanceof Double) {     	        
          double val = ((Double)number).doubleValue();
          // Zero of either sign maps to the third section, as for the other number types.
          if (val > 0) {
             return  SECTION_FIRST;
          } 
          else if (val < 0)
          {
              return SECTION_SECOND;
          } 
          else 
          {
              return SECTION_THIRD;	
          }
        } else if (number instanceof BigDecimal) {     	        
          if (((BigDecimal)number).signum() > 0) 
          {
            return SECTION_FIRST;
          } 
          else if (((BigDecimal)number).signum() < 0)
          {
            return SECTION_SECOND;
          } 
          else 
          {
            return SECTION_THIRD;	
          }
        } else if (number instanceof BigInteger) {
          if (((BigInteger)number).signum() > 0) 
          {
              return SECTION_FIRST;
          } 
          else if (((BigInteger)number).signum() < 0)
          {
              return SECTION_SECOND;
          } 
          else 
          {
             return SECTION_THIRD;			
          }
        } else {
            // Other Number types do not arrive here from format, since format(Object) routes them
            // through double.
            throw new IllegalArgumentException("Cannot format given Object as a Number");
        }
      }
      
   }

   /**
    * Returns the affix length so addRepeatChars knows where the prefix ends and where the suffix
    * begins.
    */
   private int appendAffix(StringBuffer buf, int section, boolean isPrefix) {
      String affix = null;
      if (isPrefix) {
          affix = m_Prefixes[section];
      } else {
          affix = m_Suffixes[section];
      }
      buf.append(affix);
      return affix.length();
   }

  /**
   * Writes the prefix text that follows the repeat point; its length is not needed because padding
   * is inserted before it.
   */
  private int appendAffix2(StringBuffer buf, int section) 
  {
      String affix;
      affix = m_Prefixes2[section];
      buf.append(affix);
      return affix.length();
  }


  /**
   * Renders the digit list for the chosen section into result between its prefix and suffix, along
   * one of four paths: a forced exponential form for General formats that do not fit, the
   * section's own exponential notation, decimal digits with optional fraction, or nothing when no
   * digits are shown. isInteger means the value came from a long and must print no fraction digits
   * of its own; isNegative feeds the width estimates, re-rounding, the fraction spacing and the
   * explicit minus of condition sections.
   */
  private StringBuffer subformat(StringBuffer result, FieldPosition fieldPosition,int section, boolean isInteger,boolean isNegative)
  {
    // The section's color becomes the instance color that getColor reports.
    m_Color = m_Colors[section];
    char zero                 = m_Symbols.mZeroDigit;
    char space                = ' ';
    // mDigits hold the characters '0' to '9'; adding this delta moves each into the locale's digit
    // range, and a locale zero of '0' gives a delta of 0.
    int  zeroDelta            = (int)zero - (int)'0';
    char grouping             = m_Symbols.mGroupingSeparator;
    char decimal              = m_IsCurrencyFormat ? m_Symbols.mMonetarySeparator : m_Symbols.mDecimalSeparator;

     if (m_DigitList.isZero()) 
     {
       // Zero is normalized to decimal position 0 so the integer loop treats it like any value
       // below one.
       m_DigitList.mDecimalAt = 0; // Normalize
     }

     // Prefix first, then prefix2; the integer field begins after both.
     int prefixLen = appendAffix(result, section, true);
     appendAffix2(result, section);
     int field = fieldPosition.mField;
     int iFieldStart   = result.length();
     int iFieldEnd     = -1;
     int fFieldStart   = -1;
     int fFieldEnd     = -1;

     // Field 0 is the integer part and field 1 the fraction part; their ends stay -1 until known.
     if (field== 0)
     {
       fieldPosition.mBeginIndex = iFieldStart;
       fieldPosition.mEndIndex   = iFieldEnd;
     }
     else if (field == 1)
     {
        fieldPosition.mBeginIndex = fFieldStart;
        fieldPosition.mEndIndex   = fFieldEnd;
     }
     // -1 means the section's maximum fraction digits apply; the General width logic below may
     // lower it.
     int cellMaxFractionDigit = -1;
     boolean forceExponential = false;
     // Width reserved for the forced exponent, one character more for a negative value.
     int expWidth = isNegative ? 5 : 4;
     // General formats show at most 11 digits.
     int defaultMaxDigit = 11;
     // Screen output Format = General, Calculate the total digit, 
     //if much more than column width, use ex number
     if (m_General_Format)
     {
        // re-calculate output digit maxlimit
        int affixLength = m_Prefixes[section].length() + m_Prefixes2[section].length() + m_Suffixes[section].length(); 
        // Example: 1234.5 with no affixes has decimal position 4 and five digits, so integerLength
        // is 4 and digitLength is 6 counting the decimal point. A value below one counts a single
        // integer position.
        int integerLength = affixLength + ( ( m_DigitList.mDecimalAt != 0 ) ? m_DigitList.mDecimalAt : 1 );
        int digitLength = affixLength + m_DigitList.mCount;
        digitLength = ( isInteger ) ? digitLength : digitLength + 1; //with decimal point
        int expLength = expWidth + affixLength;

        // Cell Column Width transfer
        if (m_FormatWidth != 0 ) 
        {
          // The integer part fits both the width and the 11-digit cap.
          if ( m_FormatWidth >= integerLength && integerLength <= defaultMaxDigit  ) 
          {
            // The whole number fits as it is, so nothing is re-rounded.
            if ( m_FormatWidth >= digitLength && digitLength <= defaultMaxDigit )
            {
                // ignor the format width, continue process
            }
            else 
            {
               // cellFractionDigit = format width - integer part digit - point 
               cellMaxFractionDigit = m_FormatWidth - integerLength - 1;
               // Fraction digits are capped by the width less the integer part and decimal point,
               // and also by the 11-digit budget; for 3.14159265 in width 6 that is min(6 - 1 - 1,
               // 11 - 1) = 4.
               int maxFractionDigit = (defaultMaxDigit - integerLength); // we restrict no more that 11 place.
               if (cellMaxFractionDigit > maxFractionDigit) 
               {
                 cellMaxFractionDigit = maxFractionDigit;
               }
               
               //add precision
                int maxDigit = m_FormatWidth - affixLength;
                // maxDigit counts the digits that fit: one slot goes to the decimal point and, for
                // values below one, another to the leading zero. 3.14159265 in width 6 gets 5, and
                // 0.123456789 in width 6 gets 4.
                if (maxDigit > m_DigitList.mDecimalAt) 
                {
                   --maxDigit; //without zero
                   if(maxDigit > 0 && m_DigitList.mDecimalAt == 0) --maxDigit; //without zero
                }
                
                //parser limited
                int roundingDigit = maxDigit;
                if (maxDigit > defaultMaxDigit) roundingDigit = defaultMaxDigit;
                
               // Reloads the digit list from its own signed BigDecimal value with roundingDigit as
               // the digit limit and the boolean argument false.
               m_DigitList.set(m_DigitList.getBigDecimal(!isNegative),roundingDigit,false,m_RoundingMode);

               // integer part does not fit into the format width
               if ( m_FormatWidth < affixLength + m_DigitList.mDecimalAt && m_FormatWidth > expLength ) 
               {
                 // Checked after re-rounding, since rounding may lengthen the integer part; the
                 // switch happens only when an exponent form fits in the width.
                 forceExponential = true;
               }
            }
          } 
          else 
          {
            // The integer part alone is too wide or exceeds 11 digits. Exponential form is used if
            // the width can hold it; otherwise the normal path runs and the final width check
            // fills the result with '#'.
            if (m_FormatWidth > expLength) forceExponential = true;
          }
        }
        else 
        {
          // Default screen display format
          m_FormatWidth = defaultMaxDigit + 1; // we add one space for extra decimal point display
          // Without a width the default is 12 characters, and more than 11 integer digits force
          // exponential form, so 123456789012 is written with one integer digit, at most seven
          // digits in all and the exponent E+11.
          if ( m_DigitList.mDecimalAt > defaultMaxDigit) forceExponential = true;
        }
     } // End Column width Transfer

     if ( forceExponential )
     {
 		    int integerDigit  = 1;	 		
 	  	  // Digits left after the exponent and the decimal point: width 12 and a positive value
 	  	  // give 12 - 4 - 1 = 7, further capped by the list's digit count and by 11 - expWidth.
 	  	  int totalDigit = m_FormatWidth - expWidth - 1;
 	  	  // Keeps at least one digit when the width leaves none.
 	  	  if (totalDigit == 0) totalDigit = 1;
 	  	  if (totalDigit>m_DigitList.mCount) totalDigit = m_DigitList.mCount; 
 	  	  int maxDigit = defaultMaxDigit - expWidth;  // before calculate
 	  	  if (totalDigit > maxDigit) totalDigit = maxDigit;
 	  	  iFieldEnd = result.length();	  	    	  	  
 	      if ( isInteger ) 
        {
            m_DigitList.set(m_DigitList.getBigInteger(!isNegative),totalDigit,m_RoundingMode);
        } 
        else
        {
            m_DigitList.set(m_DigitList.getBigDecimal(!isNegative),totalDigit,false,m_RoundingMode);
        }
        
        // The list may now hold fewer digits than requested, so the loop bound follows its count.
        if (totalDigit>m_DigitList.mCount)
        {
           totalDigit = m_DigitList.mCount;
        }
        
        // Writes one digit before the decimal point and the rest after it.
        for (int i=0; i <totalDigit; ++i) 
        {
         // recite decimal point	sign	 
          if (i == integerDigit)
          {
            result.append(decimal);
            fFieldStart=result.length();
          }
          if (i < m_DigitList.mCount)
          {                                  
            result.append(m_DigitList.mDigits[i]);
          }
          else
          {
            result.append(zero);
          }
        }
        
       if (iFieldEnd==-1)
        {
          iFieldEnd=result.length();
        }

        if (fFieldStart==-1)
        {
           fFieldStart=result.length();            
        }

        if(field == 0) {
           fieldPosition.mEndIndex = iFieldEnd;            
        }
        else if(field == 1) {
           fieldPosition.mBeginIndex = fFieldStart;
           fieldPosition.mEndIndex   = fFieldStart;                   
        }
        
 	      result.append(m_Symbols.mExponential);
        result.append(m_Symbols.mPlusSign); 
        // The exponent counts the places the point moved: decimal position 12 with one integer
        // digit gives 11. Values below 10 get a leading zero, so 5 prints as "05"; the plus sign
        // is always written.
        int exponent = m_DigitList.mDecimalAt - integerDigit;   	 	
        if(exponent < 10) 
        {
           result.append(zero);
           result.append(exponent);
        }
        else 
        {
            result.append(exponent);                           
        }

        fFieldEnd=result.length();            

        if(field == 1) {
            fieldPosition.mEndIndex = fFieldEnd;
        }        
     }
     else if (m_UseExponentialNotation[section])
     {
        // The section's own exponential notation, driven by the placeholder counts from
        // applyPattern.
        int exponent = m_DigitList.mDecimalAt;
        int repeat = getMaximumIntegerDigits(section);
        int minimumIntegerDigits = getMinimumIntegerDigits(section);       
        // Engineering form: when the maximum integer digits exceed one and the minimum, the
        // exponent is kept a multiple of that maximum. For "##0.0E+0" the maximum is 3: 12345
        // (position 5) gets exponent ((5 - 1) / 3) * 3 = 3 and two integer digits, 0.0012345
        // (position -2) gets ((-2 - 3) / 3) * 3 = -3 and one.
        if (repeat > 1 && repeat > minimumIntegerDigits)
        {
          if (exponent >= 1)
          {
            exponent = ((exponent - 1) / repeat) * repeat;
          }
          else
          {
            exponent = ((exponent - repeat) / repeat) * repeat;
          }
          minimumIntegerDigits = 1;
        } 
        else 
        {
          // Plain scientific form: the exponent leaves exactly the minimum integer digits before
          // the point, so "0.00E+00" gives 12345 the exponent 4.
          exponent -= minimumIntegerDigits;
        }
        // The mantissa prints at least the minimum integer plus minimum fraction digits and at
        // most the integer digits plus the maximum fraction digits.
        int minimumDigits = minimumIntegerDigits + getMinimumFractionDigits(section);
        int integerDigits = m_DigitList.isZero() ? minimumIntegerDigits : m_DigitList.mDecimalAt - exponent;
        if (minimumDigits < integerDigits)
        {
          minimumDigits = integerDigits;
        }
        int totalDigits = integerDigits + getMaximumFractionDigits(section);
        if (minimumDigits > totalDigits)
        {
          totalDigits = minimumDigits;
        }

        // Positions at or beyond showDigit are skipped rather than zero-filled, so unused optional
        // places leave nothing behind.
        int showDigit = integerDigits + getMinimumFractionDigits(section);
        if (m_DigitList.mCount > showDigit) {
           showDigit = m_DigitList.mCount;
        }

        for (int i=0; i<totalDigits; ++i) 
        {
          // The decimal separator is written when the loop reaches the first fraction position; a
          // mantissa without fraction positions gets none.
          if (i == integerDigits)
          {
               iFieldEnd = result.length();
               result.append(decimal);
               fFieldStart=result.length();
          }
          
          if (i < showDigit)
          {
               result.append((i < m_DigitList.mCount) ?
                          (char)(m_DigitList.mDigits[i] + zeroDelta) :
                          zero);
          }
        }

        if (iFieldEnd==-1)
        {
          iFieldEnd=result.length();
        }

        if (fFieldStart==-1)
        {
           fFieldStart=result.length();            
        }

        if(field == 0) 
        {
           fieldPosition.mEndIndex = iFieldEnd;            
        }
        else if(field == 1) 
        {
           fieldPosition.mBeginIndex = fFieldStart;
           fieldPosition.mEndIndex   = fFieldStart;                   
        }
        
        // Append the exponent symbol and its sign
        result.append(m_Symbols.mExponential);
        // A zero mantissa always shows exponent 0.
        if (m_DigitList.isZero())
        {
          exponent = 0;
        }

        // The exponent carries its own sign, whatever the section's prefix is.
        boolean negativeExponent = (exponent < 0);
        if (negativeExponent) {
            exponent = -exponent;
            result.append(m_Symbols.mMinusSign);
        }
        else if (m_UseExponentialSign[section])
        {
            result.append(m_Symbols.mPlusSign);
        }

        // The digit list is reused for the exponent's digits, replacing the mantissa, which is
        // already written. Leading zeros pad it to m_MinExponentDigits, so 4 with two exponent
        // placeholders prints "04".
        m_DigitList.set(exponent,m_RoundingMode);
        for (int i = m_DigitList.mDecimalAt; i < m_MinExponentDigits[section]; ++i)
        {
          result.append(zero);
        }
        for (int i = 0; i < m_DigitList.mDecimalAt; ++i)
        {
          result.append((i < m_DigitList.mCount) ?
                   (char)(m_DigitList.mDigits[i] + zeroDelta) :
                   zero);
        }
        
        fFieldEnd=result.length();
        if(field == 1) 
        {
            fieldPosition.mEndIndex = fFieldEnd;
        }
    }
    else if (m_DigitShown[section]) // Decimal
    {
        // Decimal form. The integer part spans the larger of the minimum integer digits and the
        // value's own integer digits, capped at the maximum, and is built right to left in
        // numBuffer by inserting each character at the front.
        int count = getMinimumIntegerDigits(section);
        // digitIndex walks left from the decimal position; positions past mCount, such as the
        // trailing zeros of 1200 stored as digits 12 at position 4, print as zero.
        int digitIndex = m_DigitList.mDecimalAt;
        if (m_DigitList.mDecimalAt > 0 && count < m_DigitList.mDecimalAt)
        {
            count = m_DigitList.mDecimalAt;
        }
        int maximunIntgerDigits = getMaximumIntegerDigits(section);
        if (count > maximunIntgerDigits)
        {
           count = maximunIntgerDigits;
        }
        int sizeBeforeIntegerPart = result.length();
        boolean isGroupingUsed = isGroupingUsed(section);
        boolean groupAppended = false;
        StringBuffer numBuffer = new StringBuffer();
        for (int i = 1; i <= count; i++) 
        {
           // After the first separator the second group size applies; the test below counts from
           // the end of the first group.
           int groupingSize = (groupAppended) ? m_SecondGroupingSize[section] : m_FirstGroupingSize[section];
           if (digitIndex > 0) 
           {
               --digitIndex;
               char digit = (char)(m_DigitList.mDigits[digitIndex] + zeroDelta);

               if(digitIndex < m_DigitList.mCount) 
               {
                  numBuffer.insert( 0, digit );
               } 
               else
               {
                   numBuffer.insert( 0, zero);
               }

              // A separator is due when i reaches a group boundary. None is written at the
              // leftmost value digit, so 123 with "#,##0" gets no leading comma, and inside the
              // '?' region a space takes its place.
              if (isGroupingUsed && groupingSize != 0 && ((i - ((groupAppended) ? m_FirstGroupingSize[section] : 0)) % groupingSize == 0)) { 
                 if (m_DigitList.mDecimalAt != i) 
                 {
                   if (i <= count) 
                   {
                     // Positions left of the value's digits that fall within the '?' region get a
                     // space instead of a separator.
                     if (i > (count - m_IntegerSpaceCount[section]) && i > m_DigitList.mDecimalAt ) 
                     {
                       numBuffer.insert(0,space);
                     } 
                     else 
                     {
                       numBuffer.insert(0,grouping);
                     }
                     groupAppended = true;
                   }
                 }
                 else
                 { //  mDecimalAt == i
                    if (i < count )
                    {
                      if (i < (count-m_IntegerSpaceCount[section]))
                      {
                         numBuffer.insert(0,grouping);
                      } 
                      else 
                      {
                        numBuffer.insert(0,space);
                      }
                      groupAppended = true;
                   }
                 }
              }

           } else {
              // Positions beyond the value's digits get zeros for '0' placeholders and spaces for
              // the leftmost m_IntegerSpaceCount positions: "??0" prints 5 as two spaces followed
              // by 5.
              if (i <= (count - m_IntegerSpaceCount[section]))
              {
                numBuffer.insert(0,zero);
              }
              else
              {
                numBuffer.insert(0,space);
              }

              // Separators in the padding follow the same group boundaries but never lead the
              // number, and become spaces inside the '?' region.
              if (isGroupingUsed && groupingSize != 0 && ((i - ((groupAppended) ? m_FirstGroupingSize[section] : 0)) % groupingSize == 0) && i < count) {
                    groupAppended = true;
                    if (i < (count - m_IntegerSpaceCount[section]) )
                    {
                       numBuffer.insert(0,grouping);
                    }
                    else 
                    {
                      numBuffer.insert(0,space);
                    }
               }
            }
        }

        // Condition sections get no automatic minus prefix from applyPattern, so the minus is
        // written here, after any prefix and in front of the digits.
        if (isNegative && m_UseCondition)
        {
           numBuffer.insert(0,m_Symbols.mMinusSign);
        }

       result.append(numBuffer.toString());

        // The integer field ends here whether or not any digits were written.
        iFieldEnd=result.length();
        if(field == 0) 
        {
           fieldPosition.mEndIndex = iFieldEnd;
        }

        // Fraction sections print numerator/denominator after the integer digits instead of
        // decimal fraction digits.
        if (m_UseFraction[section])
        {
           // Process 0 integer;          
           if (m_DigitList.isIntegral() && m_DigitList.isZero())
           {
               // Zero prints "0" followed by blanks as wide as a space, numerator, slash and
               // denominator: with two-digit fractions that is "0" and six spaces.
               if (m_DigitList.isZero())
               {
                  result.append("0");// add for int
                  for (int i=0;i<m_MinFractionDigits[section]*2 + 1 + 1;i++)
                  {
                     result.append(" ");
                  }
               }
               fFieldStart = result.length();
               if(field == 1) 
               {
                  fieldPosition.mBeginIndex = fFieldStart;
                  fieldPosition.mEndIndex   = fFieldStart;
               }
           }
           else
           {
             // Take digit number facter
             double number = m_DigitList.getDouble() % 1.0; // caculate fracion part
             // Only the fractional part becomes a fraction; the integer digits above stay. A
             // separating space is written only when integer text exists or the value is negative.
             if (numBuffer.length() > 0 || isNegative)
             {
                result.append(" ");
             }
           
             fFieldStart = result.length();
             if(field == 1) 
             {
                 fieldPosition.mBeginIndex = fFieldStart;
                 fieldPosition.mEndIndex   = fFieldStart;
             }
           
             int []fraction = null;

             // A fixed denominator takes the nearest multiple of it; otherwise
             // getCloseFractionValue searches starting from a denominator of 10 to the power
             // m_MinFractionDigits.
             if (m_FractionNum[section] != -1)
             {
                fraction = getFractionValue(number,m_FractionNum[section]);
             }
             else
             {
               fraction = getCloseFractionValue(number,m_MinFractionDigits[section]);
             }
           
             String fraction0 =  Integer.toString(fraction[0]);
             String fraction1 =  Integer.toString(fraction[1]);
           
             // The numerator gets leading and the denominator trailing spaces up to the minimum
             // width, so slashes line up: 1/4 with width 2 prints " 1/4 ".
             if (fraction0.length()<m_MinFractionDigits[section])
             {    
                for (int i=0; i<m_MinFractionDigits[section]-fraction0.length(); i++)
                {
                  fraction0 = new StringBuffer(" ").append(fraction0).toString();
                }
             } 
             if (fraction1.length()< m_MinFractionDigits[section])
             {
                for (int i=0; i<m_MinFractionDigits[section]-fraction1.length(); i++)
                {
                  fraction1 = new StringBuffer(fraction1).append(" ").toString();
                }
             }
             result.append(new StringBuffer(fraction0).append("/").append(fraction1).toString());
           }
        }
        else
        {          
 		       // Fraction digits start right after the integer digits; for values below one, at
 		       // the first stored digit.
 		       digitIndex = m_DigitList.mDecimalAt > 0 ? m_DigitList.mDecimalAt : 0;
           // In General mode the width-derived limit replaces the section maximum; the minimum
           // still wins if it is larger.
           int maxFractionDigits = cellMaxFractionDigit == -1 ? getMaximumFractionDigits(section) : cellMaxFractionDigit;           
           int minFractionDigits = getMinimumFractionDigits(section);
           maxFractionDigits = (maxFractionDigits > minFractionDigits) ? maxFractionDigits : minFractionDigits;

           // Fraction text is needed when the pattern demands fraction digits or a non-integer
           // value has digits beyond the integer part.
           boolean fractionPresent = ((minFractionDigits > 0) || (!isInteger && digitIndex < m_DigitList.mCount));

           // If the integer loop wrote nothing and no fraction follows, a single zero is written,
           // so "#" prints 0 as "0" rather than nothing.
           if (!fractionPresent && result.length() == sizeBeforeIntegerPart)
           {
              result.append(zero);
           }
           // Written for a pattern such as "0." even when no fraction digits follow.
           if (m_DecimalSeparatorAlwaysShown[section] || fractionPresent)
           {
              result.append(decimal);
           }
           
           fFieldStart=result.length();
           if(field == 1) 
           {
                fieldPosition.mBeginIndex = fFieldStart;
                fieldPosition.mEndIndex   = fFieldStart;
           }
           
           // Runs up to the maximum while value digits remain, or up to the minimum when the
           // pattern asks for more.
           for (int i = 0; i < maxFractionDigits && (i < minFractionDigits || (!isInteger && digitIndex < m_DigitList.mCount)); ++i) 
           {
              // True for the leading zero positions of values below 0.1: 0.005 has decimal
              // position -2, so positions 0 and 1 print zeros and position 2 prints the 5.
              if (-1-i > (m_DigitList.mDecimalAt-1))
              {
                // Even in that leading-zero region, positions in the '?' tail print spaces.
                if (i<(maxFractionDigits-m_FractionSpaceCount[section])) 
                {
                  result.append(zero);
                }
                else
                {
                   result.append (space);
                }
              }
              else
              {
                 // Convert digit
                 if (!isInteger && digitIndex < m_DigitList.mCount && digitIndex >= 0) 
                 {
                    result.append ((char)(m_DigitList.mDigits[digitIndex++] + zeroDelta));
                 }
                 else 
                 {
                    // Value digits have run out; '0' positions pad with zeros and the last
                    // m_FractionSpaceCount positions with spaces, so "0.0??" shows 1.5 as "1.5"
                    // followed by two spaces.
                    if (i<(maxFractionDigits-m_FractionSpaceCount[section])) 
                    {
                      result.append(zero);
                    }
                    else
                    {
                      result.append(space);
                    }
                 }
              }
           }
        }
      }
      // End Else the Decimal Shown
      fFieldEnd=result.length();
      if(field == 1) 
      {
         fieldPosition.mEndIndex = fFieldEnd;
      }

      // Suffix first, then repeat padding, which needs both affix lengths to place the fill.
      int suffixLen = appendAffix(result, section, false);
      addRepeatChars(result,fieldPosition,prefixLen,suffixLen,section);

      //ok, finished Format, so till now, where we can check Format Width
      if ( m_FormatWidth>0 && result.length() > m_FormatWidth) 
      {
        // The finished text is wider than the column: a new buffer of m_FormatWidth '#' characters
        // is returned and the field offsets cover all of it, so width 4 turns 12345 into "####".
        StringBuffer numBuffer = new StringBuffer();
        for (int i=0; i<m_FormatWidth; i++)
        {
           numBuffer.append("#");
        }
        if (field== 0)
        {
           fieldPosition.mBeginIndex =0;
           fieldPosition.mEndIndex   =m_FormatWidth;
        }
        else if (field == 1)
        {
          fieldPosition.mBeginIndex =0;
          fieldPosition.mEndIndex   =m_FormatWidth;
        }
        return numBuffer;
      }
      return result;
   }

   /**
    * Pads the output up to m_FormatWidth with the section's fill character at the position '*'
    * chose. With "$* #,##0" and width 10, 1234 yields "$", four spaces, then "1,234".
    */
   private void addRepeatChars(StringBuffer result,FieldPosition fieldPosition,int prefixLen,int suffixLen,int sign)
   {
      if (m_FormatWidth>0)
      {
          int repeatPosition= m_RepeatPositions[sign];
          if (repeatPosition != -1)
          {
            int len = m_FormatWidth - result.length();
            if (len>0)
            {
              String padding = "";
              for (int i=0; i< len; i++ )
              {
                padding = new StringBuffer(padding).append(m_RepeatChars[sign]).toString();
              }
              switch (repeatPosition)
              {
                case REPEAT_BEFORE_PREFIX:
                      result.insert(0,padding);
                      break;
                case REPEAT_AFTER_PREFIX:
                      result.insert(prefixLen,padding);
                      break;
                case REPEAT_BEFORE_SUFFIX:
                      result.insert(result.length()-suffixLen,padding);
                      break;
                case REPEAT_AFTER_SUFFIX:
                      result.append(padding);
                      break;
              }
              if(repeatPosition == REPEAT_BEFORE_PREFIX || repeatPosition == REPEAT_AFTER_PREFIX ) {
                // Padding inserted in front of the field shifts its offsets by the padding length;
                // padding after it leaves them as they are.
                fieldPosition.setBeginIndex(fieldPosition.getBeginIndex()+len);
                fieldPosition.setEndIndex(fieldPosition.getEndIndex()+len);
              }
            }
          }
      }
   }

   /**
    * Parses the pattern one section at a time: phase 0 collects prefix text, phase 1 counts digit
    * placeholders, separators, fractions and exponents, and phase 2 collects suffix text. The
    * counts are then turned into digit limits, grouping, multiplier and scale for the section.
    * localized takes the special characters from m_Symbols instead of the PATTERN_ constants.
    * Malformed sections throw IllegalArgumentException.
    */
   private void applyPattern(String pattern, boolean localized) 
     {

      char zeroDigit         = PATTERN_ZERO_DIGIT;
      char groupingSeparator = PATTERN_GROUPING_SEPARATOR;
      char decimalSeparator  = PATTERN_DECIMAL_SEPARATOR;
      char percent           = PATTERN_PERCENT;
      char perMill           = PATTERN_PER_MILLE;
      char digit             = PATTERN_DIGIT;
      char separator         = PATTERN_SEPARATOR;
      char exponent          = PATTERN_EXPONENT;
      char minus             = PATTERN_MINUS;
      char plus              = PATTERN_PLUS;
      char fraction          = PATTERN_FLACTION;
      char spaceDigit        = PATTERN_SPACE;
      char repeat            = PATTERN_REPEAT;
      char skip              = PATTERN_SKIP;
      char textPlaceHolder   = PATTERN_TEXT;
      char displayChar       = PATTERN_DISPLAY_CHAR;

      m_OriginalPattern = pattern;
      if (localized) 
      {
         zeroDigit         = m_Symbols.mZeroDigit;
         groupingSeparator = m_Symbols.mGroupingSeparator;
         decimalSeparator  = m_Symbols.mDecimalSeparator;
         percent           = m_Symbols.mPercent;
         perMill           = m_Symbols.mPerMill;
         digit             = m_Symbols.mDigit;
         separator         = m_Symbols.mPatternSeparator;
         exponent          = Character.toUpperCase(m_Symbols.mExponential);
         minus             = m_Symbols.mMinusSign;
         plus              = m_Symbols.mPlusSign;
         fraction          = m_Symbols.mFraction;
         spaceDigit        = m_Symbols.mSpace;
         repeat            = m_Symbols.mRepeat;
         skip              = m_Symbols.mSkip;
         textPlaceHolder   = m_Symbols.mText;
         displayChar       = m_Symbols.mChar;
      }

      // Clears every per-section array so nothing from a previous pattern survives into sections
      // the new one does not define.
      reset();
      boolean gotNegative = false;
      char ch;

      m_IsCurrencyFormat   = false;
      m_General_Format       = false;
 
      int multiplier = 1;
      int start       = 0 ;
      int section     = SECTION_FOURTH;      
      
      // "General" (matched at the start of the whole pattern) and a lone "@" become
      // "#.##########", with ten optional fraction digits, and switch on the General width logic.
      if (pattern.startsWith("General") || pattern.equals("@"))
      {
        pattern = "#.##########";
        m_General_Format = true;
      }

      // Each outer iteration parses one section starting at start. Every branch that consumes the
      // last character or a ';' must advance start, or the same text is parsed again as the next
      // section. At most four sections are read.
      for (int j = 0 ;j <= section && start < pattern.length(); j++) 
      {
         m_UseExponentialNotation[j] = false;
         m_UseExponentialSign[j]     = false;
         m_DigitShown[j]             = false;
         m_TextPlaceHolderShown[j]   = false;
         m_DecimalSeparatorAlwaysShown[j] = false;
         m_UseFraction[j]            = false;
         m_FractionNum[j]            = -1;
         m_RepeatChars[j]            = null;
         m_RepeatPositions[j]        = -1;
         // percent and per mille count per section
         multiplier                  = 1;

         // Counters for this section: digitLeftCount counts '#' before any '0', zeroDigitCount
         // every '0', digitRightCount '#' after a '0', and the space counts do the same for '?'.
         int decimalPos          = -1;
         int numberScaling       = 0;
         int digitLeftCount      = 0;
         int spaceLeftCount      = 0;
         int zeroDigitCount      = 0;
         int spaceRightCount     = 0;
         int digitRightCount     = 0;
         // -1 means no grouping comma yet; after a comma it counts integer placeholders since the
         // last one.
         byte groupingCount       = -1;
         byte groupingCount2      = -1;
         int repeatPosition      = -1;
         int len                 = pattern.length();
         boolean inQuote         = false;
         StringBuffer prefix     = new StringBuffer(); // with color and condition : [red]@ or [>10]@
         StringBuffer suffix     = new StringBuffer();
         StringBuffer prefix2    = new StringBuffer(); // prefix text following a repeat char
         boolean foundGrouping   = false;
         // phase 0 is the prefix, 1 the digit run, 2 the suffix; affix points at the buffer
         // currently receiving literal text.
         int phase               = 0;
         StringBuffer affix      = prefix;

         for (int pos = start; pos < len; ++pos)
         {  
            ch = pattern.charAt(pos);
            switch (phase)
            {
               case 0:
               case 2:
                  if (inQuote)
                  {
                     if (ch == QUOTE)
                     {
                        // Inside quotes a doubled quote is stored as an escaped pair, which
                        // expandAffix turns into one literal quote; a single quote closes the
                        // quoted text.
                        if ((pos+1) < len &&
                            pattern.charAt(pos+1) == QUOTE)
                        {
                           ++pos;
                           affix.append(QUOTE).append(QUOTE);
                           if (pos == pattern.length())
                           {
                              start = pos + 1;
                           }
                        }
                        else
                        {
                           inQuote = false;
                        }
                        if (pos == pattern.length()-1)
                        {
                           start = pos + 1;
                        }                        
                        continue;
                     }
                  }
                  else
                  {
                     if (ch == digit     ||
                         ch == zeroDigit ||
                         ch == spaceDigit||
                         ch == groupingSeparator ||
                         ch == decimalSeparator) 
                     {
                       if (m_TextPlaceHolderShown[j]) 
                       {
                         throw new IllegalArgumentException ("Unexpected '#' in pattern \""
                                                           + m_OriginalPattern
                                                           + '"');
                       }
                       
                       m_DigitShown[j] = true;
                       phase = 1;
                       // Stepping back lets phase 1 count this same character.
                       --pos;
                       continue;
                     }
                     else if (ch == CURRENCY_SIGN)
                     {
                         // Currency sign; a doubled sign stands for the
                         // international currency symbol.
                        boolean doubled = ((pos+1) < len && pattern.charAt(pos+1) == CURRENCY_SIGN);

                        // The second sign is consumed so it is not read again.
                        if (doubled)
                        {
                          ++pos;
                        }
                        m_IsCurrencyFormat = true;
                        // Stored behind the escape marker so expandAffix substitutes the local or
                        // international currency symbol.
                        affix.append(doubled ? "\"\u00A4\u00A4" : "\"\u00A4");
                        if (pos == pattern.length()-1)
                           start = pos + 1;
                        continue;
                     }
                     else if (ch == QUOTE)
                     {
                        // Outside quotes a doubled quote is a literal quote; a single one starts
                        // quoted text.
                        if ((pos+1) < len &&
                            pattern.charAt(pos+1) == QUOTE)
                        {
                           ++pos;
                           affix.append(QUOTE).append(QUOTE);
                        }
                        else
                        {
                           inQuote = true;
                        }
                        if (pos == pattern.length()-1)
                           start = pos + 1;
                        continue;
                     }
                     else if (ch == separator)
                     {
                         // A fourth ';' has no section left to start.
                         if (j == section) 
                         {
                            throw new IllegalArgumentException ("Unquoted special character '"
                                                                + ch + "' in pattern \""
                                                                + pattern + '"');
                         }
                         // The next section begins after the separator; setting pos to the length
                         // ends this section's loop.
                         start = pos + 1;
                         pos = pattern.length();
                         continue;
                     }
                     else if (ch == percent)
                     {
                         // One percent or per mille sign per section: "0%%" throws.
                         if (multiplier != 1)
                         {
                            throw new IllegalArgumentException ("Too many percent/permille characters in pattern \""
                                                                + pattern + '"');
                         }
                         multiplier = 100;
                         affix.append("\"%");
                         if (pos == pattern.length()-1)
                           start = pos + 1;
                         continue;
                     }
                     else if (ch == perMill)
                     {
                         if (multiplier != 1)
                         {
                            throw new IllegalArgumentException ("Too many percent/permille characters in pattern \""
                                                                + pattern + '"');
                         }
                         multiplier = 1000;
                         affix.append("\"\u2030");
                         if (pos == pattern.length()-1)
                           start = pos + 1;
                         continue;
                     }
                     else if (ch == minus) 
                     {
                         // Stored escaped so the locale minus sign is written.
                         affix.append("\"-");
                         if (pos == pattern.length()-1)
                           start = pos + 1;
                         continue;
                     } else if (ch == repeat) 
                     {
                         // The fill position depends on whether text came before '*': "*-0" pads
                         // before everything and "$*-0" between "$" and the number, and likewise
                         // before or after suffix text. The character after '*' is the fill and is
                         // skipped.
                         if (phase == 0) 
                         {
                            if (affix.length() == 0) 
                            {
                               repeatPosition = REPEAT_BEFORE_PREFIX;
                            } 
                            else 
                            {
                              repeatPosition = REPEAT_AFTER_PREFIX;
                            }
                         } 
                         else if (phase == 2) 
                         {
                            if (affix.length() == 0) 
                            {
                              repeatPosition = REPEAT_BEFORE_SUFFIX;
                            } 
                            else 
                            {
                              repeatPosition = REPEAT_AFTER_SUFFIX;
                            }
                         }
                         if ((pos + 1) < pattern.length()) 
                         {
                             m_RepeatChars[j] = String.valueOf(pattern.charAt(pos + 1));
                         }
                         ++pos;
                         if (pos == pattern.length()-1)
                         {
                           start = pos + 1;
                         }
                         continue;
                     } else if (ch == skip) 
                     {
                        if ((pos + 1) < pattern.length()) {
                          m_SkipChars[j] = String.valueOf(pattern.charAt(pos + 1));
                        }
                        // Since && binds tighter than ||, the space goes to the suffix when the
                        // skipped character ends the section or the pattern: "0_)" ends with a
                        // one-space suffix, while "_(0" adds a space to the prefix.
                        if ((pos + 2) < pattern.length() && pattern.charAt(pos+2) == separator || pattern.length() == (pos+2)) 
                        {
                           suffix.append("\" "); 
                        } 
                        else 
                        {
                           affix.append("\" "); 
                        }
                        ++pos;
                        if (pos == pattern.length()-1)
                        {
                           start = pos + 1;
                        }
                        continue;
                     } else if (ch == textPlaceHolder)
                     {
                         if (m_DigitShown[j]) 
                         {
                            throw new IllegalArgumentException ("Unexpected '@' in pattern \""
                                                               + m_OriginalPattern + '"');
                         }
                         m_TextPlaceHolderShown[j] = true;
                         phase = 1;
                         if (pos == pattern.length()-1) 
                         {
                           start = pos + 1;
                         }
                         continue;
                     } else if (ch == displayChar) 
                     {
                           if ((pos + 1) < pattern.length()) 
                           {
                             // After a fill character in the prefix, literal text goes to prefix2
                             // so it sits between the fill and the number.
                             if (m_RepeatChars[j] != null && phase == 0) 
                             {
                                prefix2.append(pattern.charAt(pos + 1));
                             } 
                             else 
                             {
                               affix.append(pattern.charAt(pos + 1));
                             }
                           }
                           ++pos;
                           if (pos == pattern.length()-1)
                           {
                             start = pos + 1;
                           }
                           continue;
                      } else if (ch == '[')
                      {
                           // Reads up to ']'; an unclosed bracket consumes the rest of the
                           // pattern.
                           StringBuffer form = new StringBuffer();
                           ++pos;
                           while (pos < pattern.length() && pattern.charAt(pos) != ']')
                           {
                             form.append(pattern.charAt(pos++));
                           }

                           String data = form.toString();
                           boolean foundData = false;
                           // find color
                           for (int k = 0; k < COLOR_FORMAT_MASKS.length; k ++)
                           {
                             // A color name must match exactly; the color belongs to the current
                             // section only.
                             if (COLOR_FORMAT_MASKS[k].equals(data))
                             {
                                m_Colors[j] = COLOR_NUMS[k];
                                foundData = true;
                                break;
                             }
                           }
                           if (!foundData)
                           {
                              // finde condition
                              int conditionIdx = -1;
                              for (int k = 0; k < CONDITION_FORMAT_MASKS.length; k ++)
                              {
                                // The first operator found, in the listed order, splits the text:
                                // "[>-5]" yields greater-than with value -5. A value BigDecimal
                                // cannot read throws.
                                conditionIdx = data.indexOf(CONDITION_FORMAT_MASKS[k]);
                                if (conditionIdx != -1)
                                {
                                  m_Conditions[j] = CONDITION_NUMS[k];
                                  String conditionValue = data.substring(conditionIdx + CONDITION_FORMAT_MASKS[k].length(),data.length());
                                  try 
                                  {
                                    BigDecimal value = new BigDecimal(conditionValue);
                                    m_ConditionValues[j] = value;
                                    foundData = true;
                                    m_UseCondition = true;
                                    break;
                                  } 
                                  catch (NumberFormatException e)
                                  {
                                    throw new IllegalArgumentException("Condition is not defined properly with \""
                                                           + pattern + '"');
                                  }
                                }
                              }
                           }
                           if (!foundData && data.startsWith("$"))
                           {
                              // finde CurrencySymbol
                              String currency = "";
                              // "[$X-1]" adds "X" to the affix; without '-' everything after '$'
                              // is used.
                              int idx = data.indexOf("-");
                              if (idx != -1)
                              {
                                currency = data.substring(1,idx);
                                foundData = true;
                              }
                              else
                              {
                                currency = data.substring(1,data.length());
                                foundData = true;
                              }
                              affix.append(currency);
                           }
                           // Any other bracket text is refused.
                           if (!foundData)
                           {
                              throw new IllegalArgumentException("Color or Condition is not defined properly with \""
                                                                   + pattern + '"');
                           }
                           if (pos == pattern.length()-1)
                           {
                             start = pos + 1;
                           }
                           continue;
                      }
                   }/*  end ! inQuote */
                   if (!inQuote)
                   {
                     // check not allowed char , m,d,y,h,s to use in format 
                     for (int i=0; i < profibitedMask.length; i++)
                     {
                        // Checked only for unquoted characters that reach the affix.
                        if (ch == profibitedMask[i])
                        {
                           throw new IllegalArgumentException("'" 
                                                             + profibitedMask[i] 
                                                             + "' in \"" 
                                                             + m_OriginalPattern 
                                                             + '"' 
                                                             + " is not allowed to use in number formatting.");                        
                        }
                     }
                   }
                  // Literal characters after a prefix fill go to prefix2; all others go to the
                  // current affix.
                  if (m_RepeatChars[j] != null && phase == 0) 
                  {
                        prefix2.append(ch);
                  } 
                  else 
                  {
                        affix.append(ch);
                  }
                  if (pos == pattern.length()-1)
                  {
                           start = pos + 1;
                  }
                  continue;
                  
               case 1:
                  if (ch == digit)
                  {
                     // After a '0' or '?' on the integer side, '#' is only allowed past the
                     // decimal point: "0#" throws, "0.0#" is accepted.
                     if (((zeroDigitCount > 0) && (decimalPos < 0)) || 
                         ((spaceLeftCount > 0) && (decimalPos < 0)) )
                     {
                        throw new IllegalArgumentException ("Unexpected '#' in pattern \""
                                                            + m_OriginalPattern
                                                            + '"');
                     }
                     if (zeroDigitCount > 0 || spaceLeftCount > 0) 
                     {
                        ++digitRightCount;
                     } 
                     else 
                     {
                         ++digitLeftCount;
                     }
                     
                     // Integer placeholders after the last comma set the group size; placeholders
                     // after the decimal point do not.
                     if (groupingCount >= 0 && decimalPos < 0)
                     {
                       ++groupingCount;
                     }
                     break;
                  }
                  else if (ch == spaceDigit)
                  {
                     if (zeroDigitCount>0) 
                     {
                         ++spaceRightCount;
                     } else 
                     {
                         ++spaceLeftCount;
                     }
                     if (groupingCount >=0 && decimalPos < 0)
                     {
                       ++groupingCount;
                     }
                     break;
                  }
                  else if (ch == zeroDigit)
                  {
                     // '0' cannot follow '#' or '?' on the fraction side: "0.#0" throws.
                     if (digitRightCount>0 || spaceRightCount > 0)
                     {
                       throw new IllegalArgumentException ("Unexpected '0' in pattern \""
                                                            + m_OriginalPattern
                                                            + '"');
                     }
                     ++zeroDigitCount;
                     if (groupingCount >= 0 && decimalPos < 0)
                     {
                       ++groupingCount;
                     }
                     break;
                  }
                  else if (ch == groupingSeparator)
                  {
                     // Process , sign, 
                     if ((pos+1) < pattern.length() && pattern.charAt(pos+1) == groupingSeparator ) 
                     {
                        // A comma followed by another comma, a decimal point, a section separator,
                        // literal text or the end of the pattern scales instead of grouping. Each
                        // such comma adds the last group size, or 3 before any group. For example,
                        // "0,," divides by 10^6 and "#,##0," divides by 1000.
                        numberScaling += (foundGrouping ? groupingCount : 3);
                     } 
                     else if ((pos+1) < pattern.length() && pattern.charAt(pos+1) == decimalSeparator ) 
                     {
                        numberScaling += (foundGrouping ? groupingCount : 3);
                     } 
                     else if ((pos+1) < pattern.length() && pattern.charAt(pos+1) == separator ) 
                     {
                        numberScaling += (foundGrouping ? groupingCount : 3);
                     } 
                     else if (pos == pattern.length()-1
                              || (pattern.charAt(pos+1) != digit && pattern.charAt(pos+1) != zeroDigit
                                  && pattern.charAt(pos+1) != spaceDigit))
                     {
                        numberScaling += (foundGrouping ? groupingCount :3);
                     }
                     else 
                     {
                        if (foundGrouping)
                        {
                          // A second grouping comma keeps the previous group size in
                          // groupingCount2, which becomes the outer group size when it differs
                          // from the last one.
                          groupingCount2 = groupingCount;
                        }
                        groupingCount = 0;
                        foundGrouping = true;
                     }
                     break;
                  }
                  else if (ch == decimalSeparator)
                  {
                     if (decimalPos >= 0)
                     {
                       throw new IllegalArgumentException ("Multiple decimal separators in pattern \""
                                                           + pattern + '"');
                     }
                     // The decimal position is the number of placeholders seen before it.
                     decimalPos = spaceLeftCount + digitLeftCount  + zeroDigitCount + digitRightCount + spaceRightCount;
                     break;
                  }
                  else if (ch == fraction || ch == Character.toLowerCase(fraction))
                  {
                     if (m_UseFraction[j]) 
                     {
                        throw new IllegalArgumentException ("Multiple fraction symbols in pattern \"" + pattern + '"');
                     }

                     // Text collected since the whole-number digits, such as the space in "#
                     // ??/??", was gathered as suffix; starting a new suffix drops it.
                     suffix = new StringBuffer();
                     m_UseFraction[j] = true;

                     m_MinFractionDigits[j] = 0;               
                     int p = pos;
                     int i = 0;
                     // Walks back to the preceding space and removes the numerator placeholders
                     // from the integer counts: in "# ??/??" the two '?' before '/' bring
                     // spaceLeftCount back to 0, leaving only '#' for the whole part.
                     while(++i < pos && pattern.charAt(pos-i) != ' ') 
                     {
                        if(pattern.charAt(pos-i) == zeroDigit) 
                        {
                            if(zeroDigitCount > 0 ) 
                            {
                                zeroDigitCount--;
                                groupingCount--;
                            }
                        }
                        else if(pattern.charAt(pos-i) == digit) 
                        {
                            if(zeroDigitCount > 0 ) 
                            {
                               if(digitRightCount > 0) // where zero first
                               {
                                  digitRightCount--;
                                  groupingCount--;
                               }
                            }
                            else 
                            {
                               if(digitLeftCount >0)  // where space first
                               {
                                  digitLeftCount--;
                                  groupingCount--;
                               }
                            }
                        }
                        else if (pattern.charAt(pos-i) == spaceDigit) 
                        {
                            if(zeroDigitCount > 0 ) 
                            {
                               if(spaceRightCount > 0) // where zero first
                               {
                                  spaceRightCount--;
                                  groupingCount--;
                               }
                             }
                             else 
                             {
                               if(spaceLeftCount >0)  // where space first
                               {
                                  spaceLeftCount--;
                                  groupingCount--;
                               }
                             }
                        }
                     }
                        
                     p++;
                     StringBuffer fractionNum = new StringBuffer();
                     boolean foundDigitPattern = false;
                     // After '/', placeholders set the denominator width and plain digits a fixed
                     // denominator; mixing the two throws.
                     while(p < pattern.length()) 
                     {
                        if(pattern.charAt(p) == zeroDigit 
                              || pattern.charAt(p) == digit 
                              || pattern.charAt(p) == spaceDigit) 
                        { 
                              if (fractionNum.length()>0)   
                              {
                                throw new IllegalArgumentException ("Malformed fraction pattern \""
                                                                    + m_OriginalPattern + '"');
                              }
                              foundDigitPattern =true;
                              m_MinFractionDigits[j] ++;
                        }
                        else if (Character.isDigit(pattern.charAt(p)))
                        {
                           if (foundDigitPattern)
                           {
                                throw new IllegalArgumentException ("Malformed fraction pattern \""
                                                                     + m_OriginalPattern + '"');
                           }
                           fractionNum.append(pattern.charAt(p));
                        }
                        else 
                        {
                           break;
                        }
                        p++;
                     }

                     if (fractionNum.length()>0)
                     {
                        try 
                        {
                          int fractionNumber = Integer.parseInt(fractionNum.toString());
                          m_FractionNum[j] = fractionNumber;
                          // A denominator of zero is refused.
                          if(m_FractionNum[j] <= 0) 
                          {
                             throw new IllegalArgumentException ("Malformed fraction pattern \""
                                                                  + m_OriginalPattern + '"');
                          }
                          // A fixed denominator's digit count becomes the width: "?/16" gives 2.
                          m_MinFractionDigits[j] = Integer.toString(fractionNumber).length();
                        } 
                        catch (NumberFormatException e)
                        {
                           throw new IllegalArgumentException ("Malformed fraction pattern \""
                                                                + m_OriginalPattern + '"');
                        }
                     }
                     setMinimumFractionDigits(j, 20);
                     // Resumes at the first character after the denominator; the decrement below
                     // offsets the loop increment.
                     pos = p;
                     phase = 2;
                     affix   = suffix;
                     --pos;
                     if (pos == (pattern.length() - 1))
                     {
                       start = pos + 1;
                     }
                     continue;
                   }
                   else if (ch == exponent || 
                            ch == Character.toLowerCase(exponent))
                   {
                     if (m_UseExponentialNotation[j])
                     {
                        throw new IllegalArgumentException ("Multiple exponential symbols in pattern \"" + pattern + '"');
                     }
                     m_UseExponentialNotation[j] = true;
                     // '+' after the exponent character requests an explicit plus sign; '-' is
                     // skipped and changes nothing.
                     if ((pos+1) < pattern.length())
                     {
                        if (pattern.charAt(pos+1) == plus) 
                        {
                          m_UseExponentialSign[j] = true;
                          ++pos;  // Skip over '+'
                        } 
                        else if (pattern.charAt(pos+1) == minus) 
                        {
                          ++pos;
                        }
                      }

                     // Count the exponent digits; signs are skipped
                     m_MinExponentDigits[j] = 0;
                     // Counts exponent placeholders until the first other character, passing over
                     // further signs.
                     while (pos < pattern.length())
                     {
                        if (pattern.charAt(pos) == zeroDigit ||
                            pattern.charAt(pos) == digit ||
                            pattern.charAt(pos) == spaceDigit)
                        {
                           ++m_MinExponentDigits[j];
                        }
                        else if (pattern.charAt(pos) != plus &&
                                 pattern.charAt(pos) != minus)
                        {
                           break;
                        }
                        ++pos;
                     }

                     // An exponent needs an integer placeholder and at least one exponent digit:
                     // "0.0E" throws.
                     if ((digitLeftCount + spaceLeftCount + zeroDigitCount) < 1 ||
                         m_MinExponentDigits[j] < 1)
                     {
                       throw new IllegalArgumentException("Malformed exponential pattern \""
                                                          + m_OriginalPattern + '"');
                     }

                     phase = 2;
                     affix   = suffix;                     
                     --pos;
                     if (pos == pattern.length()-1) 
                     {
                       start = pos + 1;
                     }
                     continue;
                  }
                  // Any other character ends the digit run; stepping back lets phase 2 take it as
                  // suffix text.
                  phase = 2;
                  affix   = suffix;
                  --pos;
                  continue;
               }// end the switch

               if (pos == pattern.length()-1) 
               {
                  start = pos + 1;
               }
   
           } // end the for to each char

           // Handle patterns without zero digits, like "#.##"

            if (zeroDigitCount == 0 &&
                digitLeftCount > 0  &&
                decimalPos >= 0)
            {
              // Without any '0', the '#' after the point move to the fraction side and one becomes
              // a required zero: "#.##" ends with digitLeftCount 0, zeroDigitCount 1 and
              // digitRightCount 2, so one integer digit is required and up to two fraction digits
              // are shown.
              int n = decimalPos;
              if (n == 0)
              {
                ++n;
              }
              digitRightCount = digitLeftCount - n;
              digitLeftCount = n - 1;
              zeroDigitCount = 1;
            }
            // Process the space left 
           if (zeroDigitCount == 0 &&
                spaceLeftCount > 0  &&
                decimalPos >= 0)
           {
              // The same adjustment for '?' placeholders.
              int n = decimalPos;
              if (n == 0) 
              {
                ++n;
              }
              spaceRightCount = spaceLeftCount - n;
              spaceLeftCount = n - 1;
              zeroDigitCount = 1;
            }

            // Do syntax checking on the digits.
            if ((decimalPos < 0 && digitRightCount > 0) ||
                (decimalPos>=0 && (decimalPos < spaceLeftCount + digitLeftCount|| 
                  decimalPos >spaceLeftCount + digitLeftCount + zeroDigitCount)) ||
                groupingCount == 0 ||
                inQuote)
            {
               // Refuses '#' after '0' without a decimal point, a decimal position outside the
               // range the placeholder counts allow, a grouping comma left with zero counted
               // placeholders, and an unclosed quote.
               throw new IllegalArgumentException("Malformed pattern \""
                                                 + m_OriginalPattern + '"');
            }
            m_PrefixPatterns[j]   = prefix.toString();
            m_SuffixPatterns[j]   = suffix.toString();
            m_Prefix2Patterns[j]  = prefix2.toString();

            // Example "#,##0.00": three '#', three '0', point at 4, total 6, giving minimum
            // integer digits 1, exactly two fraction digits and group size 3.
            int digitTotalCount  = spaceLeftCount + digitLeftCount  + zeroDigitCount + digitRightCount + spaceRightCount ;
            int effectiveDecimalPos         = (decimalPos >= 0 ? decimalPos : digitTotalCount);

            m_IntegerSpaceCount[j]             = spaceLeftCount;
            m_FractionSpaceCount[j]            = spaceRightCount;
            setMinimumIntegerDigits(j,effectiveDecimalPos - digitLeftCount);

            // Exponential sections cap integer digits at the '#' count plus the minimum, which
            // drives the engineering exponent in subformat; others allow the full
            // DOUBLE_INTEGER_DIGITS.
            setMaximumIntegerDigits(j,m_UseExponentialNotation[j] ? digitLeftCount + getMinimumIntegerDigits(j) : DOUBLE_INTEGER_DIGITS);
            // Fraction sections keep the fraction limits set when '/' was read.
            if (!m_UseFraction[j])
            {
                setMaximumFractionDigits(j,decimalPos >= 0 ? (digitTotalCount - decimalPos) : 0);
                setMinimumFractionDigits(j,decimalPos >= 0 ? digitLeftCount+spaceLeftCount+zeroDigitCount+spaceRightCount - decimalPos:0);
            }

            setGroupingUsed(j,groupingCount > 0);
            // A group of one placeholder, as in "#,0", is widened to 3.
            m_FirstGroupingSize[j]   = (groupingCount > 0) ? ((groupingCount == 1) ? 3 : (int)groupingCount) : 0;
            m_SecondGroupingSize[j]  = ((groupingCount2 > 0) && (groupingCount2 != groupingCount)) ?
                                        ((groupingCount2 == 1) ? 3 : (int)groupingCount2) : m_FirstGroupingSize[j];
            setMultiplier(j,multiplier);
            setScale(j,numberScaling);
            // Both "0." and ".0" always show the separator.
            setDecimalSeparatorAlwaysShown(j,decimalPos == 0 || decimalPos == digitTotalCount);

            m_RepeatPositions[j]=repeatPosition;
            // The first section is copied to the second and third sections.

            if (j==SECTION_FIRST)
            {
              // Sections two and three start as copies of the first; if the pattern defines them,
              // their own iterations overwrite these values. Colors and conditions are not copied.
              for (int k=SECTION_SECOND; k <= SECTION_THIRD; k++)
              {
                m_DigitShown[k]              = m_DigitShown[j];
                m_TextPlaceHolderShown[k]    = m_TextPlaceHolderShown[j];
                m_UseFraction[k]             = m_UseFraction[j];
                m_FractionNum[k]             = m_FractionNum[j];
                m_UseExponentialNotation[k]  = m_UseExponentialNotation[j];
                m_UseExponentialSign[k]      = m_UseExponentialSign[j];
                m_MinFractionDigits[k]       = m_MinFractionDigits[j];
                m_MinExponentDigits[k]       = m_MinExponentDigits[j];
                m_IntegerSpaceCount[k]       = spaceLeftCount;
                m_FractionSpaceCount[k]      = spaceRightCount;
                m_PrefixPatterns[k]          = m_PrefixPatterns[j];
                m_SuffixPatterns[k]          = m_SuffixPatterns[j];
                m_Prefix2Patterns[k]         = m_Prefix2Patterns[j];
                setMinimumIntegerDigits(k,getMinimumIntegerDigits(j));
                setMaximumIntegerDigits(k,getMaximumIntegerDigits(j));
                setMinimumFractionDigits(k,getMinimumFractionDigits(j));
                setMaximumFractionDigits(k,getMaximumFractionDigits(j));
                setGroupingUsed(k,groupingCount > 0);
                m_FirstGroupingSize[k]   = m_FirstGroupingSize[j];
                m_SecondGroupingSize[k]  = m_SecondGroupingSize[j];
                setMultiplier(k, multiplier);
                setScale(k, numberScaling);
                setDecimalSeparatorAlwaysShown(k, isDecimalSeparatorAlwaysShown(j));
              }

              for (int k=SECTION_SECOND; k <= SECTION_FOURTH; k++)
              {
                // The fill character and position apply to every later section, the text section
                // included.
                m_RepeatChars[k] =m_RepeatChars[j];
                m_RepeatPositions[k] = repeatPosition;
              }
            } 
            else if (j == SECTION_SECOND)
            {
                gotNegative = true;
             }

    }// End start phase;

    // An empty pattern skips the loop; the first section gets empty affixes and the widest digit
    // limits.
    if (pattern.length() == 0)
    {
       m_SuffixPatterns[SECTION_FIRST] = m_PrefixPatterns[SECTION_FIRST] = "";
       setMinimumIntegerDigits(0);
       setMaximumIntegerDigits(DOUBLE_INTEGER_DIGITS);
       setMinimumFractionDigits(0);
       setMaximumFractionDigits(DOUBLE_FRACTION_DIGITS);
    }

    if (!m_UseCondition)
    {
      // Without conditions, a pattern with no distinct negative affixes gets the first section's
      // affixes with an escaped minus in front: "0.00" formats -1.5 as "-1.50", while
      // "0.00;(0.00)" keeps the parentheses and adds no minus.
      if (!gotNegative
          || (m_PrefixPatterns[SECTION_SECOND].equals(m_PrefixPatterns[SECTION_FIRST])
          && m_SuffixPatterns[SECTION_SECOND].equals(m_SuffixPatterns[SECTION_FIRST])))
      {

        m_SuffixPatterns[SECTION_SECOND] = m_SuffixPatterns[SECTION_FIRST];
        m_PrefixPatterns[SECTION_SECOND] = new StringBuffer("\"-").append(m_PrefixPatterns[SECTION_FIRST]).toString();
      }
    }
    expandAffixes();
  }

  /**
     * Expand the affix pattern strings into the expanded affix strings.  If any
     * affix pattern string is null, do not expand it.  This method should be
     * called any time the symbols or the affix patterns change in order to keep
     * the expanded affix strings up to date.
     */
    private void expandAffixes() {
        // Reuse one StringBuffer for better performance
        StringBuffer buffer = new StringBuffer();
        // Only non-null patterns are expanded, so affixes set directly through setPrefix or
        // setSuffix survive a symbol change.
        for (int i = 0; i < 4; i++) {
            if (m_PrefixPatterns[i] != null) {
                m_Prefixes[i] = expandAffix(m_PrefixPatterns[i], buffer);
            }
            if (m_SuffixPatterns[i] != null) {
                m_Suffixes[i] = expandAffix(m_SuffixPatterns[i], buffer);
            }
            if (m_Prefix2Patterns[i] != null) {
                  m_Prefixes2[i] = expandAffix(m_Prefix2Patterns[i], buffer);
            }
      }
    }

    /**
     * Expand an affix pattern into an affix string.  All characters in the
     * pattern are literal unless prefixed by QUOTE.  The following characters
     * after QUOTE are recognized: PATTERN_PERCENT, PATTERN_PER_MILLE,
     * PATTERN_MINUS, and CURRENCY_SIGN.  If CURRENCY_SIGN is doubled (QUOTE +
     * CURRENCY_SIGN + CURRENCY_SIGN), it is replaced by the international
     * currency symbol.  Any other character after a QUOTE represents itself.
     * QUOTE must be followed by another character; QUOTE may not occur by
     * itself at the end of the pattern.
     *
     * @param pattern the non-null, possibly empty pattern
     * @param buffer a scratch StringBuffer; its contents will be lost
     * @return the expanded equivalent of pattern
     */
    private String expandAffix(String pattern, StringBuffer buffer) {
        // A quote mark, a hyphen and "(" expand to the locale minus sign followed by "("; the
        // buffer is cleared first because expandAffixes reuses it.
        buffer.setLength(0);
        for (int i=0; i<pattern.length(); ) {
            char c = pattern.charAt(i++);
            if (c == QUOTE) {
                c = pattern.charAt(i++);
                switch (c) {
                case CURRENCY_SIGN:
                    // A doubled currency sign after the escape stands for the international
                    // symbol; a single one for the local symbol.
                    if (i<pattern.length() &&
                        pattern.charAt(i) == CURRENCY_SIGN) {
                        ++i;
                        buffer.append(m_Symbols.mIntlCurrencySymbol);
                    } else {
                        buffer.append(m_Symbols.mCurrencySymbol);
                    }
                    continue;
                case PATTERN_PERCENT:
                    c = m_Symbols.mPercent;
                    break;
                case PATTERN_PER_MILLE:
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

    // Parses a number; called from parse and recursively for the exponent
    private boolean subparse(String text, ParsePosition parsePosition,
                       DigitList digits, boolean isExponent,
                       boolean status[]) {
        // Matches a prefix, digits and a suffix starting at the parse index, filling digits and
        // status. The recursive call with isExponent true reads an exponent under the same prefix
        // and suffix rules but without infinity, decimal, grouping or quotes. Only the first two
        // sections' affixes are tried.
        int position = parsePosition.mIndex;
        int oldStart = parsePosition.mIndex;

        // check for positivePrefix; take longest
        boolean gotPositive = text.regionMatches(position,m_Prefixes[0],0,m_Prefixes[0].length());
        // When both prefixes match, the longer wins; an empty positive prefix and "-" on "-5"
        // leave only the negative. Equal lengths keep both for the suffix check.
        boolean gotNegative = text.regionMatches(position,m_Prefixes[1],0,m_Prefixes[1].length());

        if (gotPositive && gotNegative) 
        {
            if (m_Prefixes[0].length() > m_Prefixes[1].length()) 
            {
              gotNegative = false;
            } 
            else if (m_Prefixes[0].length() < m_Prefixes[1].length())
            {
              gotPositive = false;
            }
        }
        if (gotPositive)
        {
            position += m_Prefixes[0].length();

        }
        else if (gotNegative)
        {
            position += m_Prefixes[1].length();
        }
        else
        {
            // No prefix matched; the error index marks where.
            parsePosition.mErrorIndex = position;
            return false;
        }

        // process digits or Inf, find decimal position
        status[STATUS_INFINITE] = false;
        // Infinity is accepted only for the mantissa, never for an exponent.
        if (!isExponent && text.regionMatches(position,m_Symbols.mInfinity,0,m_Symbols.mInfinity.length()))
        {
            position += m_Symbols.mInfinity.length();
            status[STATUS_INFINITE] = true;
        } 
        else
        {
             // We now have a string of digits, possibly with grouping symbols,
             // and decimal points.  We want to process these into a DigitList.
             // We don't want to put a bunch of leading zeros into the DigitList
             // though, so we keep track of the location of the decimal point,
             // put only significant digits into the DigitList, and adjust the
             // exponent as needed.

            digits.mCount = 0;
            digits.mDecimalAt = 0;

            char zero = m_Symbols.mZeroDigit;
            char decimal = m_IsCurrencyFormat ? 
            m_Symbols.mMonetarySeparator : m_Symbols.mDecimalSeparator;
            char grouping = m_Symbols.mGroupingSeparator;
            char exponentChar = Character.toUpperCase(m_Symbols.mExponential);
            char plusChar = m_Symbols.mPlusSign;
            boolean sawDecimal = false;
            boolean sawExponent = false;
            boolean sawDigit = false;
            int exponent = 0; // Set to the exponent value, if any
            int digitCount = 0;
            // Position of a pending grouping separator, or -1
            int backup = -1;

            for (; position < text.length(); ++position)
            {
                char ch = text.charAt(position);
                 // Check for the internationally defined digits zero through nine,
                 // and then for a locale-specific zero
                int digit = ch - zero;
                // A character counts as a digit if it lies within ten of the locale zero or
                // Character.digit accepts it, so both local and ASCII digits are read.
                if (digit < 0 || digit > 9)
                {
                    digit = Character.digit(ch, 10);
                }

                if (digit == 0) 
                {
                    // Cancel out backup setting (see grouping handler below)
                   backup = -1;
                   sawDigit = true;
                 
                   // Leading zeros are not stored; after a decimal point each one lowers the
                   // decimal position, so "0.005" stores digit 5 at position -2.
                   if (digits.mCount == 0)
                   {
                          // Ignore leading zeros in the integer part of the mant, but keep
                          // track of them in the decimal part.
                       if (sawDecimal)
                       {
                           --digits.mDecimalAt;
                       }
                   } 
                   else 
                   {
                        // Zeros after the first significant digit are stored.
                        ++digitCount;
                        digits.append((char)(digit + '0'));
                   }
                } 
                else if (digit > 0 && digit <= 9) 
                { 
                   sawDigit = true;
                // Cancel out backup setting (see grouping handler below)
                   ++digitCount;
                   digits.append((char)(digit + '0'));
                   backup = -1;
                } 
                else if (!isExponent && ch == decimal)
                {
                   // If we're only parsing integers, or if we ALREADY saw the
                   // decimal, then don't parse this one.
                   if (isParseIntegerOnly() || sawDecimal)
                   {
                      // Integer-only parsing or a second decimal separator ends the number there.
                      break;
                   }
                   digits.mDecimalAt = digitCount; // Not digitCount++;
                   sawDecimal = true; 
                } 
                else if (!isExponent && ch == grouping && isGroupingUsed())
                {
                    // A separator after the point ends the number. Before it, its position is
                    // remembered and handed back unless a digit follows, so in "1,234," the final
                    // comma is left for suffix matching.
                    if (sawDecimal) 
                    {
                        break;
                    }
                    // Ignore grouping characters, if we are using them, but require
                    // that they be followed by a digit.  Otherwise we backup and
                    // reprocess them.
                    backup = position;
                } 
                else if (!isExponent && (ch == exponentChar || ch == Character.toLowerCase(exponentChar)) && !sawExponent) 
                {
                     // Process the exponent by recursively calling this method.
                   if((position + 1) < text.length() && text.charAt(position + 1) == plusChar)
                   {
                     // An explicit plus after the exponent character is skipped; a minus is read
                     // as the negative prefix by the recursive call, so "1.5E-3" yields exponent
                     // -3.
                     ++position;
                   }
                   ParsePosition pos = new ParsePosition(position + 1);
                   boolean stat[] = new boolean[2];
                   DigitList exponentDigits = new DigitList();
    
                   if (subparse(text, pos, exponentDigits, true, stat)) 
                   {
                      position = pos.mIndex; // Advance past the exponent
                      exponent = (int)exponentDigits.getLong();
                      if (!stat[STATUS_POSITIVE]) 
                      {
                          exponent = -exponent;
                      }
                      sawExponent = true;
                   }
                   // The mantissa ends at the exponent either way; a failed exponent leaves
                   // position on the exponent character or its plus sign.
                   break; // Whether we fail or succeed, we exit this loop
                } else if (!isExponent && ch == QUOTE) {
                	    // Quoted text in the input is passed over up to the closing quote.
                	    for (position++; position<text.length(); position++) {
                	    	ch = text.charAt(position);
                	    	if (ch==QUOTE) {
                	    		break;
                	    	}
                	    }
                	    continue; 
     			} else {
                	 break;
                }
            } // For each digit processed

            if (backup != -1)
            {
               // Hands a trailing separator back to the suffix check.
               position = backup;
            }

            if (!sawDecimal) 
            {
                // Without a point the decimal position is the count of digits after leading zeros:
                // "00123" gives 3.
                digits.mDecimalAt = digitCount; //Not digits.mCount;
            }

            // The exponent moves the decimal point: digits 15 at position 1 with exponent -3 mean
            // 0.0015.
            digits.mDecimalAt += exponent;

            // No digit at all: the index is restored and the error index set.
            if (!sawDigit && digitCount == 0)
            {
                   // text could be ok for something but useless for this parse
                parsePosition.mIndex = oldStart;
                parsePosition.mErrorIndex = oldStart;
                
                return false;
            }
        }     // if Not Infinite
        

       // check for suffix
        if (gotPositive)
        {
          // Each sign still in play must also match its suffix.
          gotPositive = text.regionMatches(position,m_Suffixes[0],0,m_Suffixes[0].length());
        }

       if (gotNegative) 
       {
          gotNegative = text.regionMatches( position, m_Suffixes[1], 0, m_Suffixes[1].length() );
        }
        // If both match, take longest
       if (gotPositive && gotNegative) 
       {
          if ( m_Suffixes[0].length() > m_Suffixes[1].length() ) 
          {
              gotNegative = false;
          } 
          else if ( m_Suffixes[0].length() < m_Suffixes[1].length() ) 
          {
              gotPositive = false;
          }
       }

      // fail if neither or both
      if ( gotPositive == gotNegative ) 
      {
          // Neither or both signs left means failure; positive and negative affixes that are
          // identical therefore never parse.
          parsePosition.mErrorIndex = position;
          return false;
      }

      // The index moves past the matched suffix.
      parsePosition.mIndex = position + ( gotPositive ? m_Suffixes[0].length() : m_Suffixes[1].length() );

     status[STATUS_POSITIVE] = gotPositive;
     // Nothing consumed counts as failure.
     if ( parsePosition.mIndex == oldStart ) 
      {
         parsePosition.mErrorIndex = position;
         return false;
      }
      return true;
    }

  // Fraction Method from here

  private static int[] getFractionValue(double org, int denominator)
  {
    // For denominators up to 500, rounds org to the nearer of the two multiples of 1/denominator
    // around it, without reducing: 0.3 with denominator 8 lies between 2/8 and 3/8 and gives {2,
    // 8}. A tie keeps the larger numerator; a zero denominator gives {0, 0}.
    if (denominator == 0) // Catch divide by zero error.
    {
      return new int[2];
    }

    double div = 1d / denominator;
    int i=1;
		if (denominator > 500) { // trim start index to save time
		 int m = denominator/500;
		 for (int k =1; k<m; k++) {
			  if (org < (k/m)) {
			     if (k-1>0) {
		         i = denominator/k - 1;
		         break;
		       }
	       }
		 }
	  }
    // Finds the smallest i whose multiple of 1/denominator reaches org.
    for (; i <= denominator; i++) 
    {
        if (org <= (div * i) )
        {
          break;
        }
    }

    double firstD  =  (double)i/denominator;
    double secondD =  (double)(i-1)/denominator;
    int [] result = new int[2];
    result[0] = i;
    result[1] = denominator;
    if (Math.abs(org-firstD) > Math.abs(org-secondD))
    {
       result[0]=i-1;
    }
    return result;
  }

    private static int [] getCloseFractionValue(double org,int cnt) 
    {
      // Scales org by 10 to the power cnt into a starting numerator over that power, lowers the
      // denominator until the fraction exceeds org, then picks one candidate over that denominator
      // and one over the next larger. Each is refined by calculateCloseFraction, and the one
      // nearer org is returned.
      int scale = 1;
      double val = org;
      for (int i=0;i<cnt;i++)
      {
        val = val*10;
        scale = scale*10;
      }
      
      int initVal = (int)val%scale -1;
      if (scale==10)
      {
        initVal = ((int) val) % scale;
      }
      
      // target is an upper bound passed to the refinement, 0 when cnt is 1; for cnt 2 and org 0.3
      // it is ((int)(30 / 10) + 1) * 10 / 100 = 0.4.
      double target = 0d;
      if (scale != 10) {
        int targetInt = (int)((org*scale)/10d)+1;
        targetInt = targetInt * 10;
        target = (double)targetInt/scale; // set prefer max value
      }
      
  
      int [] start = new int[2];
      start[0] = initVal;
      start[1] = scale;

      int k=0; 
      for (k=0; start[1]-k !=0; k++)
      {    
        double d = (double)start[0]/(start[1]-k);
        if (d>org)
        {
          break;
        }
      }
      
      int j=0;
      int l = 0;

     findLoop: for (j=0;                    ; j++)
      {    
        double d = (double)(start[0]-j)/(start[1]-k);
       
        if (d<org)
        {
          for (l=0; ;l++) 
          {
            double d1 = (double)(start[0]+l)/(start[1]-(k-1));
            if (d1>org)
            {
               break findLoop;
            }
          } 
       }
      }

      int [] initFirst = new int[2];
      initFirst[0] = start[0]-j;
      initFirst[1] = start[1] - k;
      
      int [] initSecond = new int [2];
      initSecond[0] = start[0]+l -1;
      initSecond[1] = start[1]-(k-1);

     int [] candidateFirst = calculateCloseFraction(initFirst,org,target);
     int [] candidateSecond = calculateCloseFraction(initSecond,org,target);


     double firstD = (double)candidateFirst[0]/candidateFirst[1];
     double secondD = (double)candidateSecond[0]/candidateSecond[1];


     if (Math.abs(org-firstD) < Math.abs(org-secondD))
     {
        return candidateFirst;
     }
     else
     {
         return candidateSecond;
     }
   }  

  /**
   * Tries fractions formed by taking m from the numerator and the smallest n, never decreasing
   * between rounds, from the denominator with m * den < n * num, keeping whichever is nearest org.
   * It stops once a candidate exceeds target or turns negative, then reduces. Example: {3, 8} with
   * org 0.4 and target 1 tries 2/5, which is exact, then 1/2, and returns {2, 5}. A zero
   * denominator gives {0, 0}.
   */
  private static int[] calculateCloseFraction(int[] init,double org,double target)
  {
    int [] result = new int [2];
    result[0] = init[0];
    result[1] = init[1];
    
    // check Denominator
    if (init[1] == 0)
    {
      result[0] = 0;
      result[1] = 0;
      return result;
    }
  
    boolean endFlag = false;
    int prev  = 1;
    double closestVal = (double)init[0]/init[1];

    for (int m = 1; init[0]-m > 0 && !endFlag; m++)
    {   
      for (int n = prev; init[1]-n > 0;n++ )
      {
        double multi1 = m*init[1];
        double multi2 = n*init[0];

        if (multi1<multi2)
        {
          double currentVal = (double)(init[0]-m)/(init[1]-n);

          if (Math.abs(org-closestVal) > Math.abs(org-currentVal))
          {
            closestVal = currentVal;
            result[0]= init[0]-m;
            result[1]= init[1]-n;
          } 
          if (currentVal>target || currentVal<0 )
          {
            endFlag = true;
          }
          prev = n;
          break;
        }
      }
    }
    // getGCF returns 0 for a zero numerator, and such results are left unreduced.
    int div = getGCF(result[1],result[0]);
    if (div != 1 && div != 0)
    {
      result[0] = result[0]/div;
      result[1] = result[1]/div;
    }

    return result;
  }

  /**
   * Euclid's algorithm: getGCF(8, 6) becomes getGCF(6, 2) and returns 2. A zero second argument
   * returns 0, not a.
   */
  private static int getGCF(int a,int b) 
  {
    if (b==0)
    {
      return 0;
    }

    int x=0;
    if ( (x= a%b) ==0)
    {
      return b;
    }
    else
    {
      return getGCF(b,x);
    }
  }
  // Fraction Method down here

    // Reset status
    private void reset(){
        // Restores per-section defaults before applyPattern parses: no scale, grouping on, no
        // fraction, exponent, fill, color or affix patterns, and empty affixes except "-" for the
        // second prefix. Conditions return to greater than 0, less than 0, equal to 0 and none.
        // Multipliers and grouping sizes are left alone; applyPattern sets them for each section
        // it parses.
        for (int j = 0 ; j < 4; j++)
        {
          m_Divider[j]                  = 1;
          m_Scale[j]                    = 0;
          m_IntegerSpaceCount[j]        = 0;
          m_FractionSpaceCount[j]       = 0;
          m_DigitShown[j]               = false;
          m_TextPlaceHolderShown[j]     = false;
          m_DecimalSeparatorAlwaysShown[j]          = false;
          m_GroupingUsed[j]             = true;
          m_UseFraction[j]              = false;
          m_MinFractionDigits[j]        = 0;
          m_FractionNum[j]              = -1;
          m_UseExponentialNotation[j]   = false;
          m_UseExponentialSign[j]       = false;
          m_MinExponentDigits[j]        = 0;

          m_MinimumIntegerDigits[j]     = 0;
          m_MaximumIntegerDigits[j]     = 0;
          m_MinimumFractionDigits[j]    = 0;
          m_MaximumFractionDigits[j]    = 0;

          m_Prefixes2[j]                = "";
          m_Suffixes[j]                 = "";

          m_PrefixPatterns[j]           = null;
          m_Prefix2Patterns[j]          = null;
          m_SuffixPatterns[j]           = null;
          m_RepeatChars[j]              = null;
          m_RepeatPositions[j]          = -1;
          m_SkipChars[j]                = null;
          m_Colors[j]                   = -1;
          m_ConditionValues[j]          = new BigDecimal("0");
       }
       m_Prefixes[0]                    = "";
       m_Prefixes[1]                    = "-";
       m_Prefixes[2]                    = "";
       m_Prefixes[3]                    = "";
       m_Conditions[0]                  = CONDITION_GREATER_THAN;
       m_Conditions[1]                  = CONDITION_LESS_THAN;
       m_Conditions[2]                  = CONDITION_EQUAL_TO;
       m_Conditions[3]                  = CONDITION_UNDEFINED;
       m_UseCondition                   = false;
       m_IsCurrencyFormat               = false; // default is number
    }

    /**
     * Combines the superclass hash with the four expanded prefixes.
     */
    public int hashCode() {
        int prime = 37;
        int tmp = super.hashCode();
        tmp = prime*tmp + m_Prefixes[0].hashCode() + m_Prefixes[1].hashCode() + m_Prefixes[2].hashCode() + m_Prefixes[3].hashCode();
        return  tmp;
    }

    public Object clone() {
        try 
        {
            ExcelNumberFormat other = (ExcelNumberFormat) super.clone();
            // The copy gets its own symbols and its own digit list, so the two instances do not
            // lock on or overwrite the same digit list.
            other.m_Symbols     = (ExcelNumberFormatSymbols) m_Symbols.clone();
            other.m_DigitList   = (DigitList) m_DigitList.clone();
            return other;
         } catch (Exception e) 
         {
           throw new InternalError();
         }
    }

    public boolean equals(Object obj)
    {
       if (obj == null) return false;
       if (!super.equals(obj)) return false;
       ExcelNumberFormat other = (ExcelNumberFormat) obj;
      
       // Each section's affixes match when both patterns are the same reference with equal
       // expanded text, or the patterns are equal strings. Then multipliers, dividers, scales,
       // grouping sizes, decimal-separator flags, exponent flags, exponent digits where exponents
       // are used, and the symbols must match. Colors, conditions, fraction settings and fill take
       // no part.
       return( (((m_PrefixPatterns[0] == other.m_PrefixPatterns[0] && m_Prefixes[0].equals(other.m_Prefixes[0]))
                  || (m_PrefixPatterns[0] != null && m_PrefixPatterns[0].equals(other.m_PrefixPatterns[0])))
             && ((m_SuffixPatterns[0] == other.m_SuffixPatterns[0]  && m_Suffixes[0].equals(other.m_Suffixes[0]))
                  ||( m_SuffixPatterns[0] != null && m_SuffixPatterns[0].equals(other.m_SuffixPatterns[0]))))
             && (((m_PrefixPatterns[1] == other.m_PrefixPatterns[1] && m_Prefixes[1].equals(other.m_Prefixes[1]))
                  || (m_PrefixPatterns[1] != null && m_PrefixPatterns[1].equals(other.m_PrefixPatterns[1])))
             && ((m_SuffixPatterns[1] == other.m_SuffixPatterns[1]  && m_Suffixes[1].equals(other.m_Suffixes[1]))
                  ||( m_SuffixPatterns[1] != null && m_SuffixPatterns[1].equals(other.m_SuffixPatterns[1]))))
             && ((m_PrefixPatterns[2] == other.m_PrefixPatterns[2] && m_Prefixes[2].equals(other.m_Prefixes[2]))
                  || (m_PrefixPatterns[2] != null && m_PrefixPatterns[2].equals(other.m_PrefixPatterns[2])))
             && ((m_SuffixPatterns[2] == other.m_SuffixPatterns[2]  && m_Suffixes[2].equals(other.m_Suffixes[2]))
                  ||( m_SuffixPatterns[2] != null && m_SuffixPatterns[2].equals(other.m_SuffixPatterns[2])))
             && ((m_PrefixPatterns[3] == other.m_PrefixPatterns[3] && m_Prefixes[3].equals(other.m_Prefixes[3]))
                  || (m_PrefixPatterns[3] != null && m_PrefixPatterns[3].equals(other.m_PrefixPatterns[3])))
             && ((m_SuffixPatterns[3] == other.m_SuffixPatterns[3]  && m_Suffixes[3].equals(other.m_Suffixes[3]))
                  ||( m_SuffixPatterns[3] != null && m_SuffixPatterns[3].equals(other.m_SuffixPatterns[3])))
             && Arrays.equals(m_Multiplier, other.m_Multiplier)
             && Arrays.equals(m_Divider, other.m_Divider)
             && Arrays.equals(m_Scale, other.m_Scale)
             && (m_FirstGroupingSize[0] == other.m_FirstGroupingSize[0])
             && (m_FirstGroupingSize[1] == other.m_FirstGroupingSize[1])
             && (m_FirstGroupingSize[2] == other.m_FirstGroupingSize[2])
             && (m_FirstGroupingSize[3] == other.m_FirstGroupingSize[3])
             && (m_SecondGroupingSize[0] == other.m_SecondGroupingSize[0])
             && (m_SecondGroupingSize[1] == other.m_SecondGroupingSize[1])
             && (m_SecondGroupingSize[2] == other.m_SecondGroupingSize[2])
             && (m_SecondGroupingSize[3] == other.m_SecondGroupingSize[3])
             && (m_DecimalSeparatorAlwaysShown[0] == other.m_DecimalSeparatorAlwaysShown[0])
             && (m_DecimalSeparatorAlwaysShown[1] == other.m_DecimalSeparatorAlwaysShown[1])
             && (m_DecimalSeparatorAlwaysShown[2] == other.m_DecimalSeparatorAlwaysShown[2])
             && (m_DecimalSeparatorAlwaysShown[3] == other.m_DecimalSeparatorAlwaysShown[3])
             && (m_UseExponentialNotation[0] == other.m_UseExponentialNotation[0])
             && (m_UseExponentialNotation[1] == other.m_UseExponentialNotation[1])
             && (m_UseExponentialNotation[2] == other.m_UseExponentialNotation[2])
             && (m_UseExponentialNotation[3] == other.m_UseExponentialNotation[3])
             && (m_UseExponentialSign[0] == other.m_UseExponentialSign[0])
             && (m_UseExponentialSign[1] == other.m_UseExponentialSign[1])
             && (m_UseExponentialSign[2] == other.m_UseExponentialSign[2])
             && (m_UseExponentialSign[3] == other.m_UseExponentialSign[3])
             && (!m_UseExponentialNotation[0]
                 || (m_MinExponentDigits[0] == other.m_MinExponentDigits[0]))
             && (!m_UseExponentialNotation[1]
                 || (m_MinExponentDigits[1] == other.m_MinExponentDigits[1]))
             && (!m_UseExponentialNotation[2]
                 || (m_MinExponentDigits[2] == other.m_MinExponentDigits[2]))
             && (!m_UseExponentialNotation[3]
                 || (m_MinExponentDigits[3] == other.m_MinExponentDigits[3]))
             && m_Symbols.equals(other.m_Symbols)
             );
    }


}
