/*
 * Tests ExcelNumberFormat on spreadsheet-style masks. The masks cover sections separated by
 * semicolons, colour tags read back through getColorName after each format call, and bracketed
 * conditions. They also cover scaling by trailing commas, percent and scientific forms.
 */
package oracle.apps.fnd.i18n.common.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ExcelNumberFormatTest
{
    @Test
    void appliesSectionsColoursAndConditions()
    {
        // The sections are positive, negative, zero and text. The parentheses of the negative
        // section replace the minus sign, and the colour reported is that of the section last
        // used.
        ExcelNumberFormat f = new ExcelNumberFormat("[Red]#,##0.00;[Blue](#,##0.00);\"zero\";\"text:\"@", Locale.US);
        assertEquals("1,234.50", f.format(1234.5));
        assertEquals("Red", f.getColorName());
        assertEquals("(1,234.50)", f.format(-1234.5));
        assertEquals("Blue", f.getColorName());
        assertEquals("zero", f.format(0.0));
        assertEquals("text:abc", f.format("abc"));

        // Conditions pick the section. 250000 meets >=1000, and the trailing comma divides by
        // 1000, giving 250K. -1234.5 meets <0. 0.25 meets neither condition and takes the last
        // section.
        ExcelNumberFormat c = new ExcelNumberFormat("[>=1000]#,##0,\"K\";[<0]0.0;0.00", Locale.US);
        assertEquals("250K", c.format(250000.0));
        assertEquals("-1234.5", c.format(-1234.5));
        assertEquals("0.25", c.format(0.25));
    }

    @Test
    void negativeSectionsKeepTheScalingOfTheFirstSection()
    {
        Locale us = Locale.US;
        // With only one section, negatives use it with a minus sign added. The trailing comma
        // still scales -1234567 to -1234.567, which prints as -1,235.
        assertEquals("-1,235", new ExcelNumberFormat("#,##0,", us).format(-1234567.0));
        assertEquals("-25%", new ExcelNumberFormat("0%", us).format(-0.25));
        assertEquals("-25.00%", new ExcelNumberFormat("0.00%;[Red]-0.00%", us).format(-0.25));
        assertEquals("-1.23E+03", new ExcelNumberFormat("0.00E+00", us).format(-1234.5));
        assertEquals("2.50E-01", new ExcelNumberFormat("0.00E+00", us).format(0.25));
    }

    @Test
    void eachSectionKeepsItsOwnScaleAndDecimals()
    {
        Locale us = Locale.US;
        // Four trailing commas divide by 10^12, turning 1234567890123456 into 1234.567…, which
        // rounds to 1,235.
        assertEquals("1,235", new ExcelNumberFormat("#,##0,,,,", us).format(1234567890123456.0));
        assertEquals("1.12", new ExcelNumberFormat("0.00;# ?/?", us).format(1.123456));
        // 1.123456 is positive, so the first section's two decimals apply. Infinity meets >0 and
        // is expected to print as the infinity sign.
        assertEquals("\u221e", new ExcelNumberFormat("[>0]0.00;0", us).format(Double.POSITIVE_INFINITY));
    }
}
