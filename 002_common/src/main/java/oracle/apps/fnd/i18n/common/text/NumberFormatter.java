package oracle.apps.fnd.i18n.common.text;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Abstract number formatter; getInstance always returns DefaultNumberFormatter. The mode picks the
 * mask syntax: 10 Oracle ("FM9G990D00"), 11 Java ("#,##0.00"), 12 Microsoft. The three-argument
 * forms use the locale's own separators.
 */
public abstract class NumberFormatter
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    public static final int FORMAT_ORACLE = 10;
    public static final int FORMAT_JAVA   = 11;
    public static final int FORMAT_MS     = 12;

    /**
     * Number of places the decimal point is moved left before formatting (0: none).
     */
    protected int mScale = 0;

    /**
     * A java.math.BigDecimal ROUND_* constant; half-up, as Oracle's TO_CHAR rounds.
     */
    protected int mRoundingMode = BigDecimal.ROUND_HALF_UP;

    public static NumberFormatter getInstance(Locale locale)
    {
        return new DefaultNumberFormatter(locale);
    }

    // separators: {decimal separator, grouping separator}, or null for the locale's
    public abstract String format(double source, int mode, String maskOrStyle, char[] separators);

    public abstract String format(long source, int mode, String maskOrStyle, char[] separators);

    public abstract String format(BigInteger source, int mode, String maskOrStyle, char[] separators);

    public abstract String format(BigDecimal source, int mode, String maskOrStyle, char[] separators);

    public abstract String format(Number source, int mode, String maskOrStyle, char[] separators);

    public abstract Number parse(String source, int mode, String maskOrStyle, char[] separators)
        throws ParseException;

    public String format(double source, int mode, String maskOrStyle)
    {
        return format(source, mode, maskOrStyle, null);
    }

    public String format(long source, int mode, String maskOrStyle)
    {
        return format(source, mode, maskOrStyle, null);
    }

    public String format(BigInteger source, int mode, String maskOrStyle)
    {
        return format(source, mode, maskOrStyle, null);
    }

    public String format(BigDecimal source, int mode, String maskOrStyle)
    {
        return format(source, mode, maskOrStyle, null);
    }

    public String format(Number source, int mode, String maskOrStyle)
    {
        return format(source, mode, maskOrStyle, null);
    }

    public Number parse(String source, int mode, String maskOrStyle) throws ParseException
    {
        return parse(source, mode, maskOrStyle, null);
    }

    public void setScale(int scale)
    {
        mScale = scale;
    }

    public void setRoundingMode(int roundingMode)
    {
        mRoundingMode = roundingMode;
    }
}
