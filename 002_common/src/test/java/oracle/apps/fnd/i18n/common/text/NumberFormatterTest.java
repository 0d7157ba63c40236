/*
 * Tests NumberFormatter on Oracle-style, Java-style and semicolon-sectioned masks across locales,
 * both formatting and parsing. It also covers the rounding mode, the sign elements of Oracle
 * masks, and the separators each locale prints.
 */
package oracle.apps.fnd.i18n.common.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class NumberFormatterTest
{
    @Test
    void formatsOracleJavaAndMsMasksPerLocale() throws Exception
    {
        NumberFormatter us = NumberFormatter.getInstance(Locale.US);
        NumberFormatter de = NumberFormatter.getInstance(Locale.GERMANY);
        // G and D take the locale's group and decimal separators. The same kind of mask gives
        // commas and a point for the US, but points and a comma for Germany. 1234567.891 rounds to
        // .89.
        assertEquals("1,234,567.89", us.format(new BigDecimal("1234567.891"), 10, "FM9G999G990D00"));
        assertEquals("1.234,57", de.format(1234.567, 10, "FM9G990D00"));
        assertEquals("1,234.50", us.format(1234.5, 10, "999,999.99"));
        assertEquals("+42", us.format(42L, 10, "S9999"));
        assertEquals("1.234,57", de.format(1234.567, 11, "#,##0.00"));
        assertEquals("(1.234,57)", de.format(-1234.567, 12, "#,##0.00;(#,##0.00)"));
        // BigDecimal.equals also compares scale, so the parsed value's text must be exactly
        // 1234.5, not 1234.50.
        assertEquals(new BigDecimal("1234.5"), new BigDecimal(de.parse("1.234,50", 10, "FM9G990D00").toString()));
    }

    @Test
    void roundsHalfUpUnlessToldOtherwise()
    {
        NumberFormatter nf = NumberFormatter.getInstance(Locale.US);
        // The double nearest 2.345 lies slightly below it, so expecting 2.35 needs rounding on the
        // value's decimal form. -2.5 rounds away from zero to -3.
        assertEquals("2.35", nf.format(2.345, 10, "FM990D00"));
        assertEquals("-3", nf.format(-2.5, 10, "FM990"));
        nf.setRoundingMode(BigDecimal.ROUND_HALF_EVEN);
        // Half-even rounds the tie 2.345 to the even digit, giving 2.34.
        assertEquals("2.34", nf.format(2.345, 10, "FM990D00"));
    }

    @Test
    void negativeNumbersTakeTheSignElementOfTheMask()
    {
        NumberFormatter nf = NumberFormatter.getInstance(Locale.US);
        // Without MI or PR, a leading minus is shown. MI moves the minus to the end, PR wraps the
        // number in angle brackets, and S prints the sign in front.
        assertEquals("-1,234.57", nf.format(-1234.567, 10, "9G999D99"));
        assertEquals("1,234.57-", nf.format(-1234.567, 10, "9G999D99MI"));
        assertEquals("<1,234.57>", nf.format(-1234.567, 10, "9G999D99PR"));
        assertEquals("-42", nf.format(-42L, 10, "S9999"));
        assertEquals("(1.23E+03)", nf.format(-1234.5, 11, "0.00E+00;(0.00E+00)"));
    }

    @Test
    void digitsAndSeparatorsPrintInTheBasePdfFonts()
    {
        // French groups digits with U+00A0, a no-break space. Arabic for Saudi Arabia is expected
        // with Western digits, a comma and a point.
        assertEquals("1\u00a0234,57", NumberFormatter.getInstance(Locale.FRANCE).format(1234.567, 10, "FM9G990D00"));
        assertEquals("-1\u00a0234,57", NumberFormatter.getInstance(new Locale("sv", "SE")).format(-1234.567, 10, "FM9G990D00"));
        assertEquals("1,234.57", NumberFormatter.getInstance(new Locale("ar", "SA")).format(1234.567, 10, "FM9G990D00"));
    }
}
