package oracle.apps.fnd.i18n.common.text;

import java.io.Serializable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.resources.NumberResourceAccessor;

/**
 * This class represents our localizable monetary numeric formatting data.
 * It contains the number representations Strings used in each locale's
 * Oracle Number resources.
 */

public class DecimalFormatSymbols implements Cloneable, java.io.Serializable
{
    public final static String RCS_ID =
    "$Header: DecimalFormatSymbols.java 115.0 2004/11/20 01:35:46 jdoe noship $";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    /**
     * Constructors without a resourceId use Java resources (7), the same value as RESOURCE_JAVA in
     * DateFormatSymbols.
     */
    private static final int RESOURCE_JAVA        = 7;
    private static final int RESOURCE_DEFAULT     = RESOURCE_JAVA;

    char mZeroDigit;
    char mGroupingSeparator;
    char mDecimalSeparator;
    char mPerMill;
    char mPercent;
    char mDigit;
    char mPatternSeparator;
    String mInfinity;
    String mNaN;
    char mMinusSign;
    String mCurrencySymbol;
    String mIntlCurrencySymbol;
    char mMonetarySeparator;

    /**
     * initialize never sets these two, so they keep 'E' and '+' for every locale unless their
     * setters are called.
     */
    char mExponential = 'E';
    char mPlusSign = '+';

    /**
     * Construct a DecimalFormatSymbols object by looking up the correct
     * number data in the current locale using RESOURCE_JAVA.
     */
    public DecimalFormatSymbols()
    {
        initialize(Locale.getDefault(), RESOURCE_DEFAULT);
    }

    /**
     * Construct a DecimalFormatSymbols object by looking up the correct
     * number data in the given locale using RESOURCE_JAVA.
     */
    public DecimalFormatSymbols(Locale locale)
    {
        initialize(locale, RESOURCE_DEFAULT);
    }

    /**
     * Construct a DecimalFormatSymbols object by looking up the correct
     * number data in the given locale for the given resource type.
     */
    public DecimalFormatSymbols(Locale locale, int resourceId)
    {
        initialize(locale, resourceId);
    }

    /**
     * Gets the character used for zero. Different for Arabic, etc.
     */
    public char getZeroDigit()
    {
        return mZeroDigit;
    }

    /**
     * Sets the character used for zero.
     * @param zeroDigit the character used for zero
     */
    public void setZeroDigit(char zeroDigit)
    {
        mZeroDigit = zeroDigit;
    }

    /**
     * Gets the character used for thousands separator;
     * i.e. group separator.
     * @return the character used for thousands separator
     */
    public char getGroupingSeparator()
    {
        return mGroupingSeparator;
    }

    /**
     * Sets the character used for thousands separator;
     * i.e. group separator.
     * @param groupingSeparator the character used for thousands separator
     */
    public void setGroupingSeparator(char groupingSeparator)
    {
        mGroupingSeparator = groupingSeparator;
    }

    /**
     * Gets the character used for decimal sign.
     * @return the character used for decimal sign
     */
    public char getDecimalSeparator()
    {
        return mDecimalSeparator;
    }

    /**
     * Sets the character used for decimal sign.
     * @param decimalSeparator the character used for decimal sign
     */
    public void setDecimalSeparator(char decimalSeparator)
    {
        mDecimalSeparator = decimalSeparator;
    }


    /**
     * Gets the character used for per mille sign.
     * @return the character used for per mille sign
     */
    public char getPerMill()
    {
        return mPerMill;
    }

    /**
     * Sets the character used for per mille sign.
     * @param perMill the character used for per mille sign
     */
    public void setPerMill(char perMill)
    {
        mPerMill = perMill;
    }


    /**
     * Gets the character used for percent sign.
     * @return the character used for percent sign
     */
    public char getPercent()
    {
        return mPercent;
    }

    /**
     * Sets the character used for percent sign.
     * @param percent the character used for percent sign
     */
    public void setPercent(char percent)
    {
        mPercent = percent;
    }


    /**
     * Gets the character used for minimum number of digits.
     * @return the character used for minimum number of digits
     */
    public char getDigit()
    {
        return mDigit;
    }

    /**
     * Sets the character used for minimum number of digits.
     * @param digit the character used for minimum number of digits
     */
    public void setDigit(char digit)
    {
        mDigit = digit;
    }


    /**
     * Gets the character used to separate positive and negative
     * subpatterns.
     * @return the character used to separate positive and negative
     * subpatterns
     */
    public char getPatternSeparator()
    {
        return mPatternSeparator;
    }

    /**
     * Sets the character used to separate positive and negative
     * subpatterns.
     * @param patternSeparator the character used to separate positive and negative
     * subpatterns
     */
    public void setPatternSeparator(char patternSeparator)
    {
        mPatternSeparator = patternSeparator;
    }

    /**
     * Gets the string used to represent infinity.
     * @return the string used to represent infinity
     */
    public String getInfinity()
    {
        return mInfinity;
    }

    /**
     * Sets the string used to represent infinity.
     * @param infinity  the string used to represent infinity
     */
    public void setInfinity(String infinity)
    {
        mInfinity = infinity;
    }

    /**
     * Gets the string used to represent "not a number".
     * @return the string used to represent "not a number"
     */
    public String getNaN()
    {
        return mNaN;
    }

    /**
     * Sets the string used to represent "not a number".
     * @param NaN the string used to represent "not a 
     * number"
     */
    public void setNaN(String NaN)
    {
        mNaN = NaN;
    }

    /**
     * Gets the character used to represent minus sign.
     * @return the character used to represent minus sign
     */
    public char getMinusSign()
    {
        return mMinusSign;
    }

    /**
     * Sets the character used to represent minus sign.
     * @param minusSign the character used to represent minus
     * sign
     */
    public void setMinusSign(char minusSign)
    {
        mMinusSign = minusSign;
    }

    /**
     * Gets the character used to represent plus sign. The default
     * plus sign is '+'. 
     * @return the character used to represent plus sign
     */
    public char getPlusSign()
    {
        return mPlusSign;
    }


    /**
     * Sets the character used to represent plus sign.
     * @param c the character used to represent plus sign
     */
    public void setPlusSign(char c)
    {
        mPlusSign = c;
    }


    /**
     * Gets the character used to represent exponential symbol. The default
     * is 'E'.
     * @return the character used to represent exponential symbol
     */
    public char getExponentialSymbol()
    {
        return mExponential;
    }


    /**
     * Sets the character used to represent exponential symbol.
     * @param exp the character used to represent exponential
     * symbol.
     */
    public void setExponentialSymbol(char exp)
    {
        mExponential = exp;
    }

    /**
     * Gets the currency string. Different from the 3 letter
     * standard symbol.
     * @return the currency string
     */
    public String getCurrencySymbol()
    {
        return mCurrencySymbol;
    }

    /**
     * Sets the currency string.
     * @param currency the currency string
     */
    public void setCurrencySymbol(String currency)
    {
        mCurrencySymbol = currency;
    }

    /**
     * Gets the currency symbol. The 3 letter symbol
     * such as USD or JPY.
     * @return the currency symbol
     */
    public String getInternationalCurrencySymbol()
    {
        return mIntlCurrencySymbol;
    }

    /**
     * Sets the currency symbol.
     * @param currencyCode the ISO 3-letter code for the currency
     */
    public void setInternationalCurrencySymbol(String currencyCode)
    {
        mIntlCurrencySymbol = currencyCode;
    }

    /**
     * Gets the character used for the decimal separator in a monetary string.
     * Usually a dot, but could be a comma, etc.
     * @return the character used for the decimal separator in a monetary string
     */
    public char getMonetaryDecimalSeparator()
    {
        return mMonetarySeparator;
    }

  

    /**
     * Sets the character used for the decimal separator in a monetary string.
     * @param sep the character used for the decimal separator in a monetary string
     */
    public void setMonetaryDecimalSeparator(char sep)
    {
        mMonetarySeparator = sep;
    }

    /**
     * Overrides Cloneable
     */
    public Object clone()
    {
        try
        {
            // Every field is a primitive or an immutable String, so the shallow copy from
            // super.clone() is already independent of the original.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }

    /**
     * Override equals
     */
    public boolean equals(Object obj)
    {
        if( obj == null )
        {
            return false;
        }

        if( this == obj )
        {
            return true;
        }

        if( getClass() != obj.getClass() )
        {
            return false;
        }

        DecimalFormatSymbols other = (DecimalFormatSymbols)obj;
        // Compares every field, including plus sign and exponential symbol. The String fields are
        // compared by calling equals on this object's values, so a null infinity, NaN or currency
        // string here throws NullPointerException.
        if( (mZeroDigit == other.mZeroDigit)
            && (mGroupingSeparator == other.mGroupingSeparator)
            && (mDecimalSeparator == other.mDecimalSeparator)
            && (mPercent == other.mPercent)
            && (mPerMill == other.mPerMill)
            && (mDigit == other.mDigit)
            && (mMinusSign == other.mMinusSign)
            && (mPlusSign == other.mPlusSign)
            && (mExponential == other.mExponential)
            && (mPatternSeparator == other.mPatternSeparator)
            && (mInfinity.equals(other.mInfinity))
            && (mNaN.equals(other.mNaN))
            && (mCurrencySymbol.equals(other.mCurrencySymbol))
            && (mIntlCurrencySymbol.equals(other.mIntlCurrencySymbol))
            && (mMonetarySeparator == other.mMonetarySeparator)
            )
        {
            return true;
        }

        return false;
    }

    /**
     * Override hashCode.
     * Generates a hash code for the DecimalFormatSymbols object.
     */
    public int hashCode()
    {
        // Hashes only three fields. That stays consistent with equals because all three are
        // compared there. Example: with '0' (48), ',' (44) and '.' (46), the result is
        // (48*37+44)*37+46 = 67386.
        int result = mZeroDigit;
        result = result * 37 + mGroupingSeparator;
        result = result * 37 + mDecimalSeparator;
        return result;
    }

    /**
     * Overwrites every resource-backed field, so nothing set before initialize survives. The
     * exponential symbol and plus sign are not touched.
     */
    private void initialize(Locale locale, int resourceId)
    {
        NumberResourceAccessor numRes = NumberResourceAccessor.getInstance(locale, resourceId);

        mZeroDigit = numRes.getZeroDigitRes();
        mGroupingSeparator = numRes.getGroupingSeparatorRes();
        mDecimalSeparator = numRes.getDecimalSeparatorRes();
        mPerMill = numRes.getPerMillRes();
        mPercent = numRes.getPercentRes();
        mDigit = numRes.getDigitRes();
        mPatternSeparator = numRes.getPatternSeparatorRes();
        mInfinity = numRes.getInfinityRes();
        mNaN = numRes.getNaNRes();
        mMinusSign = numRes.getMinusSignRes();
        mCurrencySymbol = numRes.getCurrencySymbolRes();
        mIntlCurrencySymbol = numRes.getInternationalCurrencySymbolRes();
        mMonetarySeparator = numRes.getMonetaryDecimalSeparatorRes();
    }
}
