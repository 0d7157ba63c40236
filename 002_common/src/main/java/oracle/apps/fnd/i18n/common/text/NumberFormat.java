/*
 * Holds the digit counts, grouping flag and integer-only flag that the number formats share, and
 * turns the convenience calls into calls on the subclasses' abstract format and parse methods.
 * format(Object) picks one of the four abstract overloads by the runtime type of the number, and
 * the one-argument format methods wrap those overloads with a new buffer and a FieldPosition for
 * field 0. parse(String) wraps the positional parse and throws ParseException when nothing was
 * consumed. Each setter clamps negative values to 0 and moves the opposite bound so that a minimum
 * never exceeds its maximum.
 */
package oracle.apps.fnd.i18n.common.text;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base class of the number formats (DecimalFormat, ExcelNumberFormat): the digit counts, grouping
 * and integer-only parsing that the patterns set, and the convenience format and parse methods.
 */
public abstract class NumberFormat implements Cloneable, java.io.Serializable
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    /**
     * Defaults: up to 40 integer digits and at least 1, up to 3 fraction digits and none required,
     * grouping on, parsing not limited to integers.
     */
    private int m_MaximumIntegerDigits = 40;
    private int m_MinimumIntegerDigits = 1;
    private int m_MaximumFractionDigits = 3;
    private int m_MinimumFractionDigits = 0;
    private boolean m_GroupingUsed = true;
    private boolean m_ParseIntegerOnly = false;

    public abstract StringBuffer format(double number, StringBuffer appendTo, FieldPosition pos);

    public abstract StringBuffer format(long number, StringBuffer appendTo, FieldPosition pos);

    public abstract StringBuffer format(BigDecimal number, StringBuffer appendTo, FieldPosition pos);

    public abstract StringBuffer format(BigInteger number, StringBuffer appendTo, FieldPosition pos);

    public abstract Number parse(String text, ParsePosition pos);

    /**
     * Integral boxes go to the long form, BigDecimal and BigInteger to their own forms, any other
     * Number to the double form.
     */
    public StringBuffer format(Object number, StringBuffer appendTo, FieldPosition pos)
    {
        // Integer, Long, Short and Byte widen to long without loss; BigDecimal and BigInteger are
        // tested before the general Number case because both are Numbers and would otherwise go
        // through doubleValue and lose precision.
        if (number instanceof Long || number instanceof Integer
            || number instanceof Short || number instanceof Byte)
            return format(((Number)number).longValue(), appendTo, pos);
        if (number instanceof BigDecimal)
            return format((BigDecimal)number, appendTo, pos);
        if (number instanceof BigInteger)
            return format((BigInteger)number, appendTo, pos);
        // Any other Number, such as Float or Double, is formatted through its double value.
        if (number instanceof Number)
            return format(((Number)number).doubleValue(), appendTo, pos);
        // A null argument fails every instanceof test and ends here as well.
        throw new IllegalArgumentException("Cannot format given Object as a Number");
    }

    public final String format(double number)
    {
        // The field position only names the integer field; the offsets it receives are thrown
        // away.
        return format(number, new StringBuffer(), new FieldPosition(0)).toString();
    }

    public final String format(long number)
    {
        return format(number, new StringBuffer(), new FieldPosition(0)).toString();
    }

    public final String format(BigDecimal number)
    {
        return format(number, new StringBuffer(), new FieldPosition(0)).toString();
    }

    public final String format(BigInteger number)
    {
        return format(number, new StringBuffer(), new FieldPosition(0)).toString();
    }

    public final String format(Number number)
    {
        // The cast to Object selects the three-argument form that dispatches on runtime type.
        return format((Object)number, new StringBuffer(), new FieldPosition(0)).toString();
    }

    /**
     * Parses from the start of the text; text left after the number is ignored.
     */
    public Number parse(String text) throws ParseException
    {
        ParsePosition pos = new ParsePosition(0);
        Number result = parse(text, pos);
        // Failure is detected by an index still at 0, not by a null result; the error index is
        // whatever the subclass set, and -1 if it set nothing.
        if (pos.mIndex == 0)
            throw new ParseException("Unparseable number: \"" + text + "\"", pos.mErrorIndex);
        return result;
    }

    public int getMaximumIntegerDigits()
    {
        return m_MaximumIntegerDigits;
    }

    public void setMaximumIntegerDigits(int newValue)
    {
        // Lowering the maximum pulls the minimum down with it: with minimum 5,
        // setMaximumIntegerDigits(3) leaves both at 3.
        m_MaximumIntegerDigits = Math.max(0, newValue);
        if (m_MinimumIntegerDigits > m_MaximumIntegerDigits)
            m_MinimumIntegerDigits = m_MaximumIntegerDigits;
    }

    public int getMinimumIntegerDigits()
    {
        return m_MinimumIntegerDigits;
    }

    public void setMinimumIntegerDigits(int newValue)
    {
        // Raising the minimum pushes the maximum up: with maximum 40, setMinimumIntegerDigits(50)
        // leaves both at 50.
        m_MinimumIntegerDigits = Math.max(0, newValue);
        if (m_MinimumIntegerDigits > m_MaximumIntegerDigits)
            m_MaximumIntegerDigits = m_MinimumIntegerDigits;
    }

    public int getMaximumFractionDigits()
    {
        return m_MaximumFractionDigits;
    }

    public void setMaximumFractionDigits(int newValue)
    {
        // Same rule for fractions: with minimum 2, setMaximumFractionDigits(1) makes both 1.
        m_MaximumFractionDigits = Math.max(0, newValue);
        if (m_MinimumFractionDigits > m_MaximumFractionDigits)
            m_MinimumFractionDigits = m_MaximumFractionDigits;
    }

    public int getMinimumFractionDigits()
    {
        return m_MinimumFractionDigits;
    }

    public void setMinimumFractionDigits(int newValue)
    {
        // With the default maximum 3, setMinimumFractionDigits(5) makes both 5.
        m_MinimumFractionDigits = Math.max(0, newValue);
        if (m_MinimumFractionDigits > m_MaximumFractionDigits)
            m_MaximumFractionDigits = m_MinimumFractionDigits;
    }

    public boolean isGroupingUsed()
    {
        return m_GroupingUsed;
    }

    public void setGroupingUsed(boolean newValue)
    {
        m_GroupingUsed = newValue;
    }

    public boolean isParseIntegerOnly()
    {
        return m_ParseIntegerOnly;
    }

    public int hashCode()
    {
        // Uses only two of the fields compared by equals; equal objects share these two, so equal
        // objects always hash alike.
        return m_MaximumIntegerDigits * 37 + m_MaximumFractionDigits;
    }

    public boolean equals(Object obj)
    {
        // Compares exact classes, so an instance of a subclass is never equal to an instance of
        // its parent, even with the same settings.
        if (obj == null || getClass() != obj.getClass())
            return false;
        NumberFormat other = (NumberFormat)obj;
        return m_MaximumIntegerDigits == other.m_MaximumIntegerDigits
            && m_MinimumIntegerDigits == other.m_MinimumIntegerDigits
            && m_MaximumFractionDigits == other.m_MaximumFractionDigits
            && m_MinimumFractionDigits == other.m_MinimumFractionDigits
            && m_GroupingUsed == other.m_GroupingUsed
            && m_ParseIntegerOnly == other.m_ParseIntegerOnly;
    }

    public Object clone()
    {
        try
        {
            // Object.clone copies the fields one by one; every field here is a primitive, so the
            // copy's settings change independently of the original's.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this exception cannot occur in practice;
            // InternalError marks that case.
            throw new InternalError();
        }
    }
}
