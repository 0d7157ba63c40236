package oracle.apps.xdo.template.rtf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.apps.xdo.template.RTFProcessorTest;

import org.junit.jupiter.api.Test;

/**
 * The xdoxslt: format functions that templates call with a time zone or a locale.
 */
class XSLTFunctionsTest
{
  @Test
  void zoneMovesTheWallTimeAndCurrencyKeepsTheCents()
  {
    assertEquals("20-NOV-2004 23:05",
      XSLTFunctions.ora_format_date_tz("2004-11-20T15:05:07+01:00", "DD-MON-YYYY HH24:MI", "Asia/Tokyo"));
    assertEquals("$1,234,567.89", XSLTFunctions.formatCurrency(1234567.89, "en_US"));
  }

  /** A date without time or zone keeps its day in a zone west of UTC; a date-time moves. */
  @Test
  void plainDateKeepsItsDay()
  {
    String ctx = XSLTFunctions.set_xslt_locale("#", "en-US", "America/Los_Angeles", "GREGORIAN", ";|;");
    assertEquals("30-APR-2019", XSLTFunctions.xdo_format_date(ctx, "2019-04-30", "DD-MON-YYYY"));
    assertEquals("29-APR-2019", XSLTFunctions.xdo_format_date(ctx, "2019-04-30T00:00:00Z", "DD-MON-YYYY"));
  }

  /** Julian days of the 20th century, midnight on the 12-hour clock, and a zone moving 1 March back. */
  @Test
  void oracleDateTokens()
  {
    assertEquals("2451225 FEBRUARY  12", XSLTFunctions.ora_format_date("1999-02-15T00:30:00", "J MONTH HH12"));
    assertEquals("28-FEB-2003", XSLTFunctions.ora_format_date("2003-03-01T05:00:00+09:00", "DD-MON-YYYY"));
  }

  /** eText's "/" reads the quotient back as a number: no exponent, no padding zeros. */
  @Test
  void quotientIsAPlainNumber()
  {
    assertEquals("0", XSLTFunctions.div("0", "100"));
    assertEquals("0.25", XSLTFunctions.div("1", "4"));
  }

  /** The value of an xdoxslt: expression over xml, as the served XSLT processor computes it. */
  static String xslt(String expr, String xml) throws Exception
  {
    return RTFProcessorTest.toFO("<xsl:stylesheet version=\"1.0\" " +
      "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:xdoxslt=" +
      "\"http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions\">" +
      "<xsl:output method=\"text\"/><xsl:template match=\"/\"><xsl:value-of select=\"" + expr +
      "\"/></xsl:template></xsl:stylesheet>", xml, null);
  }

  /** A blank, padded or grouped item neither becomes the maximum nor the minimum. */
  @Test
  void maximumAndMinimumSkipItemsThatAreNoPlainNumbers() throws Exception
  {
    String xml = "<r><n>-5</n><n></n><n>-3</n><p>7</p><p> 4 </p><p>1,000</p><p>9</p></r>";
    assertEquals("-3", xslt("xdoxslt:maximum(/r/n)", xml));
    assertEquals("4", xslt("xdoxslt:minimum(/r/p)", xml));
  }

  /** A lettered value has no binary form: it is kept, and the transformation goes on. */
  @Test
  void binaryOfALetteredValue() throws Exception
  {
    assertEquals("A1", xslt("xdoxslt:convert_base_s(string(/r), 'BINARY')", "<r>A1</r>"));
  }
}
