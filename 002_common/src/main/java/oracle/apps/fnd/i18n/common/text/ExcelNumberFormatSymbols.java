package oracle.apps.fnd.i18n.common.text;

import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The locale's number symbols plus the characters that have a meaning of their own in an Excel
 * number format: fraction '/', digit-or-space '?', repeat '*', skip '_', text '@' and the
 * escape '\'.
 */
public class ExcelNumberFormatSymbols extends DecimalFormatSymbols
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    char mFraction = '/';
    char mSpace = '?';
    char mRepeat = '*';
    char mSkip = '_';
    char mText = '@';
    char mChar = '\\';

    public ExcelNumberFormatSymbols()
    {
        super();
    }

    public ExcelNumberFormatSymbols(Locale locale)
    {
        super(locale);
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;
        ExcelNumberFormatSymbols other = (ExcelNumberFormatSymbols)obj;
        return mFraction == other.mFraction && mSpace == other.mSpace && mRepeat == other.mRepeat
            && mSkip == other.mSkip && mText == other.mText && mChar == other.mChar;
    }

    public int hashCode()
    {
        return super.hashCode();
    }
}
