/*
 * Builds single-cell formulas from raw token bytes and checks what they evaluate to, and also
 * calls the statistical and financial routines directly against fixed expected values. Each
 * formula test goes through `cell`: it writes the tokens into a fresh copy of the employees
 * workbook, then reads the value back through a `FormulaCell` at the same position. `num` and
 * `cat` assemble token streams. `plusZero` wraps a text in a "text + 0" formula so that date and
 * number parsing can be checked.
 */
package oracle.apps.xdo.excel.calcmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Hashtable;

import oracle.apps.xdo.excel.calcmodel.func.BetaDistFunc;
import oracle.apps.xdo.excel.calcmodel.func.FDistFunc;
import oracle.apps.xdo.excel.calcmodel.func.LogNormDistFunc;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.excel.user.bimpl.BFormula;

import org.junit.jupiter.api.Test;

/**
 * Formulas evaluated from their tokens, and the statistical and financial functions against the
 * values Excel gives.
 */
public class FormulaTest
{
  /**
   * Default tolerance for results given to six decimals; asserts whose inputs are themselves
   * rounded use 1e-4 instead.
   */
  private static final double E = 1e-6;

  /**
   * Every call reopens the workbook, so one formula never sees another test's edits. Row index 2
   * and column index 5 passed to `FormulaCell` must match the cell given the formula on the line
   * that creates it.
   */
  private static FormulaCell cell(byte[] tokens) throws Exception
  {
    // The resource URL is turned into a file path, so the workbook must sit on disk rather than
    // inside a jar.
    Workbook wb = new Workbook(new File(FormulaTest.class.getResource(
      "/oracle/apps/xdo/template/excel/employees.xls").toURI()).getPath(), null);
    Cell c = wb.getSheet(0).getRow(2).createCell(5);
    BFormula f = new BFormula();
    f.setFormulaData(tokens);
    c.setFormula(f);
    return new FormulaCell(wb, 0, 2, 5, new Hashtable());
  }

  /**
   * Encodes a double as nine token bytes: the marker 0x1F, then the IEEE 754 bits lowest byte
   * first. For example, 1.0 has bits 0x3FF0000000000000 and becomes 1F 00 00 00 00 00 00 F0 3F.
   */
  private static byte[] num(double d)
  {
    byte[] b = new byte[9];
    b[0] = 0x1F;
    long bits = Double.doubleToLongBits(d);
    for (int i = 0; i < 8; i++)
      b[1 + i] = (byte)(bits >>> (8 * i));
    return b;
  }

  /**
   * Joins the parts in the order given; with no parts it returns an empty array.
   */
  private static byte[] cat(byte[]... parts)
  {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (byte[] p : parts)
      out.write(p, 0, p.length);
    return out.toByteArray();
  }

  @Test
  public void functionsAndOperatorsEvaluate() throws Exception
  {
    // NORMSDIST(1.333333), TINV(0.054645, 60) (int 60 then FUNC 332), "ab"&"cd", 50%
    assertEquals(0.908789, ((Number)cell(cat(num(1.333333), new byte[] { 0x41, 0x26, 0x01 }))
                                   .getCellValue()).doubleValue(), E);
    // TINV is checked only to 1e-4 because its probability argument is already rounded.
    assertEquals(1.96, ((Number)cell(cat(num(0.054645), new byte[] { 0x1E, 60, 0, 0x41, 0x4C, 0x01 }))
                                   .getCellValue()).doubleValue(), 1e-4);
    // Each text token is the marker, a length byte, a zero byte and then the characters, the same
    // shape `plusZero` builds.
    assertEquals("abcd", cell(new byte[] { 0x17, 2, 0, 'a', 'b', 0x17, 2, 0, 'c', 'd', 0x08 })
                           .getCellValue());
    // The percent token divides by 100, so 50 gives exactly 0.5 and the delta can be 0.
    assertEquals(0.5, ((Number)cell(new byte[] { 0x1E, 50, 0, 0x14 }).getCellValue()).doubleValue(), 0);
  }

  @Test
  public void functionsGiveExcelResults() throws Exception
  {
    // EVEN(1), PMT(0,10,1000) (FUNCVAR 59), REPLACE("abc",2,10,"X"), 0/0
    assertEquals(2, ((Number)cell(new byte[] { 0x1E, 1, 0, 0x41, 0x17, 0x01 }).getCellValue())
                      .doubleValue(), 0);
    // The pair (byte)0xE8, 3 read low byte first is 232 + 3*256 = 1000. With a zero rate the
    // payment is -1000/10 = -100.
    assertEquals(-100, ((Number)cell(new byte[] { 0x1E, 0, 0, 0x1E, 10, 0, 0x1E, (byte)0xE8, 3,
                                                  0x42, 3, 59, 0 }).getCellValue()).doubleValue(), E);
    // REPLACE from position 2 asks for 10 characters but only "bc" is there, so "a" stays and "X"
    // follows it.
    assertEquals("aX", cell(new byte[] { 0x17, 3, 0, 'a', 'b', 'c', 0x1E, 2, 0, 0x1E, 10, 0,
                                         0x17, 1, 0, 'X', 0x41, 0x77, 0x00 }).getCellValue());
    // Division by zero yields the `ErrorToken` constant itself, not a `Number`, so no cast is
    // applied here.
    assertEquals(ErrorToken.ERROR_DIV0,
                 cell(new byte[] { 0x1E, 0, 0, 0x1E, 0, 0, 0x06 }).getCellValue());
  }

  @Test
  public void numericTextIsAddedAsANumber() throws Exception
  {
    // "1.5"+1 and "5"+0, and a date text "3/15/2024"+0 still gives the day's serial
    assertEquals(2.5, ((Number)cell(new byte[] { 0x17, 3, 0, '1', '.', '5', 0x1E, 1, 0, 0x03 })
                        .getCellValue()).doubleValue(), 0);
    assertEquals(5.0, plusZero("5"), 0);
    // The same text-plus-zero shape must turn a slash-separated date into its day serial instead
    // of an error.
    assertEquals(45366.0, ((Number)cell(new byte[] { 0x17, 9, 0, '3', '/', '1', '5', '/', '2', '0',
                                                     '2', '4', 0x1E, 0, 0, 0x03 }).getCellValue())
                            .doubleValue(), 0);
  }

  /**
   * The text must be at most 255 ASCII characters, because its length is cast into a single byte.
   * A result that is not a `Number` fails with a ClassCastException.
   */
  private static double plusZero(String text) throws Exception
  {
    return ((Number)cell(cat(new byte[] { 0x17, (byte)text.length(), 0 }, text.getBytes("US-ASCII"),
                             new byte[] { 0x1E, 0, 0, 0x03 })).getCellValue()).doubleValue();
  }

  @Test
  public void dateTextWithTheFullNameOfFebruaryIsRead() throws Exception
  {
    assertEquals(38398.0, plusZero("15-February 2005"), 0);
  }

  @Test
  public void dateTextWithAOneDigitDayIsRead() throws Exception
  {
    assertEquals(38416.0, plusZero("5-March 2005"), 0);
  }

  @Test
  public void dateTextWithTheDayBeforeTheMonthKeepsTheMonth() throws Exception
  {
    // This is ten more than the 38416 of the one-digit day 5 in the same month, so the day is read
    // as 15 and the month is kept.
    assertEquals(38426.0, plusZero("15 March 2005"), 0);
  }

  /**
   * The range A1:C2 covers columns A, B and C, so the count is 3.
   */
  @Test
  public void indirectRangeReachesItsLastColumn() throws Exception
  {
    // COLUMNS(INDIRECT("A1:C2"))
    assertEquals(3, ((Number)cell(new byte[] { 0x17, 5, 0, 'A', '1', ':', 'C', '2', 0x42, 1,
                                               (byte)0x94, 0, 0x41, 0x4D, 0 }).getCellValue())
                      .intValue());
  }

  /**
   * Letters A to Z take columns 1 to 26, so column 27 is the first two-letter name, AA.
   */
  @Test
  public void columnAAIsNamedAndFound() throws Exception
  {
    // ADDRESS(1,27), COLUMN(INDIRECT("AA1"))
    assertEquals("$AA$1", cell(new byte[] { 0x1E, 1, 0, 0x1E, 27, 0, 0x42, 2, (byte)0xDB, 0 })
                            .getCellValue());
    assertEquals(27, ((Number)cell(new byte[] { 0x17, 3, 0, 'A', 'A', '1', 0x42, 1, (byte)0x94, 0,
                                                0x42, 1, 9, 0 }).getCellValue()).intValue());
  }

  @Test
  public void javaExpressionImagesOfOperators() throws Exception
  {
    // The leading "" makes Java concatenate the operands as text, giving "12" rather than the sum
    // 3.
    assertEquals("return (\"\"+1+2);", cell(new byte[] { 0x1E, 1, 0, 0x1E, 2, 0, 0x08 })
                                          .getJavaExpression());
    // Dividing by 100.0 keeps the Java division in floating point; 50/100 in integers would give
    // 0.
    assertEquals("return (50/100.0);", cell(new byte[] { 0x1E, 50, 0, 0x14 }).getJavaExpression());
  }

  /**
   * Several expectations can be checked by hand. 210/1024 = 0.2050781 for six heads in ten tosses,
   * ln(3!) = ln 6 = 1.791759, 0.5*ln(1.75/0.25) = 0.9729551, 1 - e^-2 = 0.864665, and 8*7/2 = 28.
   */
  @Test
  public void distributions()
  {
    assertEquals(0.054645, MathUtil.evalTDist(1.96, 60, 2), E);
    assertEquals(0.050001, MathUtil.evalChiDist(18.307, 10), E);
    assertEquals(0.01, MathUtil.evalFDist(15.20686486, 6, 4), E);
    assertEquals(0.032639, MathUtil.evalGammaDist(10.00001131, 9, 2, false), E);
    assertEquals(0.068094, MathUtil.evalGammaDist(10.00001131, 9, 2, true), E);
    assertEquals(0.6854706, MathUtil.evalBetaDist(2, 8, 10, 1, 3), E);
    assertEquals(0.2050781, MathUtil.evalBinomDist(6, 10, 0.5, false), E);
    assertEquals(0.363261, MathUtil.evalHypGeomDist(1, 4, 8, 20), E);
    assertEquals(0.055049, MathUtil.evalNegBinomDist(10, 5, 0.25), E);
    assertEquals(0.124652, MathUtil.evalPoisson(2, 5, true), E);
    assertEquals(0.864665, MathUtil.evalExponDist(0.2, 10, true), E);
    assertEquals(0.0390836, MathUtil.evalLogNormDist(4, 3.5, 1.2), E);
    assertEquals(1.791759, MathUtil.evalLngamma(4), E);
    assertEquals(0.9729551, MathUtil.evalFisher(0.75), E);
    assertEquals(28, MathUtil.evalCombine(8, 2));
  }

  /**
   * Most values here invert a result from the distributions test. The normal case is 1000 +
   * 10*1.2815516 = 1012.815516. `FDistFunc.inverse` takes the lower-tail probability, so 0.99
   * matches the upper-tail 0.01. The median of the log-normal is e to its first parameter, so the
   * inverse at 0.5 gives `Math.exp(3.5)`.
   */
  @Test
  public void inverses()
  {
    assertEquals(1012.815516, MathUtil.evalNormInverse(0.9, 1000, 10), E);
    assertEquals(18.30697, MathUtil.evalChiInverse(0.050001, 10), 1e-4);
    assertEquals(15.20686, MathUtil.evalFInverse(0.01, 6, 4), 1e-4);
    assertEquals(10.0000112, MathUtil.evalGammaInverse(0.068094, 9, 2), 1e-4);
    assertEquals(2.0, MathUtil.evalBetaInverse(0.685470581, 8, 10, 1, 3), 1e-6);
    assertEquals(4.0000252, MathUtil.evalLogInverse(0.039084, 3.5, 1.2), 1e-4);
    assertEquals(0.75, MathUtil.evalFisherInverse(0.9729551), E);
    // The binomial cumulative for six trials at one half is 42/64 = 0.656 at 3 and 57/64 = 0.89 at
    // 4, so 4 is the least count reaching 0.75.
    assertEquals(4, MathUtil.evalCritBiNom(6, 0.5, 0.75));
    // 1.959964 * 2.5 / sqrt(50) = 0.692952.
    assertEquals(0.692952, MathUtil.evalConfidence(0.05, 2.5, 50), E);
    assertEquals(15.20686, new FDistFunc(6, 4).inverse(0.99), 1e-4);
    assertEquals(Math.exp(3.5), new LogNormDistFunc(3.5, 1.2).inverse(0.5), E);
    assertEquals(4.0000252, new LogNormDistFunc(3.5, 1.2).inverse(0.039084), 1e-4);
  }

  @Test
  public void betaOnBoundsIsShiftedAndScaled()
  {
    // the beta with shapes 8 and 10 on [1, 3]: its density at 1.5, BETADIST(2, 8, 10, 1, 3)
    BetaDistFunc beta = new BetaDistFunc(8, 10, 1, 3);
    // The point 1.5 maps to 0.25 on [0, 1], and the standard beta density there, about 0.89127, is
    // halved by the interval width 2.
    assertEquals(0.445632, beta.probability(1.5), E);
    assertEquals(0.6854706, beta.cumulative(2), E);
    assertEquals(2.0, beta.inverse(0.685470581), 1e-6);
  }

  @Test
  public void testsAndFits()
  {
    assertEquals(0.648318, MathUtil.evalFTest(new double[] { 6, 7, 9, 15, 21 },
                                              new double[] { 20, 28, 31, 38, 40 }), E);
    assertEquals(0.196016, MathUtil.evalTTest(new double[] { 3, 4, 5, 8, 9, 1, 2, 4, 5 },
                                              new double[] { 6, 19, 3, 2, 14, 4, 5, 17, 1 }, 2, 1), E);
    assertEquals(0.090574, MathUtil.evalZTest(new double[] { 3, 6, 7, 8, 6, 5, 4, 2, 1, 9 }, 4,
      MathUtil.evalStdev(new double[] { 3, 6, 7, 8, 6, 5, 4, 2, 1, 9 })), E);
    // The first array holds the x values and the second the y values. Their means are 6 and 5, so
    // with slope 0.305556 the intercept is 5 - 0.305556*6 = 3.166667.
    double[] line = MathUtil.evalLine(new double[] { 6, 5, 11, 7, 5, 4, 4 },
                                      new double[] { 2, 3, 9, 1, 8, 7, 5 });
    assertEquals(3.166667, line[0], E);
    assertEquals(0.305556, line[1], E);
    // The fraction is returned as numerator then denominator.
    assertArrayEquals(new long[] { 3, 4 }, MathUtil.decimalToFraction(0.75));
  }

  @Test
  public void financial()
  {
    assertEquals(0.086630, MathUtil.evalIRR(new double[] { -70000, 12000, 15000, 18000, 21000,
                                                           26000 }, 0.1), E);
    // A per-period rate of about 0.77% for 48 payments of 200 against 8000, checked to 1e-8.
    assertEquals(0.007701472, MathUtil.evalRate(48, -200, 8000, 0, 0, 0.1), 1e-8);
  }
}
