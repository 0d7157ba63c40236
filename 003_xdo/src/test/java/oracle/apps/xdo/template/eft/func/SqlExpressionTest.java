/*
 * Tests the eText expression engine in two ways. parse resets the static SqlExpression parser,
 * parses one expression and returns its grammar stack, which postfix prints as component:type
 * pairs so operator order can be checked. eval converts the expression with SQLFunctionConverter
 * into an XSL template named "E", puts it in a stylesheet whose /R template calls it, and runs
 * that on DATA with EFTGenerator to get the text it produces. Each parse must start with ReInit,
 * because the parser is used through static methods and keeps its state between calls.
 */
package oracle.apps.xdo.template.eft.func;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.apps.xdo.template.eft.EFTFormat;
import oracle.apps.xdo.template.eft.EFTGenerator;
import oracle.apps.xdo.template.eft.EFTPadding;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.junit.jupiter.api.Test;

/**
 * The eText expression engine: the grammar of SqlExpression, and the XSL that
 * SQLFunctionConverter and the XSLFunction classes make of it, run on data.
 */
public class SqlExpressionTest
{
  /**
   * Two P records give the aggregate tests their numbers: V is 1 and 2.5, so SUM is 3.5, SUM(V*2)
   * is 7, MAX is 2.5, MIN is 1 and COUNT is 2. AMOUNT 12.5 feeds the padding tests, e.g.
   * AMOUNT*100 = 1250, left-padded to 8 with '0' is 00001250.
   */
  private static final String DATA =
    "<R><NAME>Acme</NAME><AMOUNT>12.5</AMOUNT><CUR>USD</CUR>" +
    "<P><V>1</V></P><P><V>2.5</V></P></R>";

  /**
   * ReInit must come before parse, or the parser would go on from the previous expression's input.
   * The stack comes back in postfix order, so "1+2*3" gives 1 2 3 * +.
   */
  private static Vector parse(String expression) throws ParseException
  {
    SqlExpression.ReInit(new StringReader(expression));
    SqlExpression.parse();
    return SqlExpression.getGrammerStack();
  }

  /** the postfix form, each component followed by its kind */
  private static String postfix(String expression) throws ParseException
  {
    StringBuffer sb = new StringBuffer();
    for (Object o : parse(expression))
    {
      SqlExpComponent c = (SqlExpComponent)o;
      sb.append(sb.length() > 0 ? " " : "").append(c.getComponent()).append(':').append(c.getType());
    }
    return sb.toString();
  }

  /** runs the converted expression on DATA */
  private static String eval(String expression, int length, EFTPadding padding, EFTFormat format)
    throws Exception
  {
    SQLFunctionConverter converter = new SQLFunctionConverter();
    converter.setXMLDocument(new XMLDocument());
    // The converter returns the xsl:template element named "E". Its text is printed into the
    // stylesheet below, which binds the xdoxslt prefix and declares _XDOCTX so the converted
    // template can use them.
    XMLElement template = (XMLElement)converter.parse(expression, "E", length, padding, format, null);
    StringWriter sw = new StringWriter();
    template.print(new PrintWriter(sw));
    // Text output gives the bare value. Calling E from the /R template makes names such as AMOUNT
    // and V resolve below the R root of DATA.
    String xsl =
      "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' " +
      "xmlns:xdoxslt='http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions'>" +
      "<xsl:output method='text'/><xsl:param name='_XDOCTX'>#</xsl:param>" +
      "<xsl:template match='/R'><xsl:call-template name='E'/></xsl:template>" + sw + "</xsl:stylesheet>";
    EFTGenerator generator = new EFTGenerator();
    generator.loadXML(new ByteArrayInputStream(DATA.getBytes("UTF-8")));
    generator.loadXSL(new ByteArrayInputStream(xsl.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    generator.process(out);
    return out.toString("UTF-8");
  }

  private static String eval(String expression) throws Exception
  {
    return eval(expression, -1, null, null);
  }

  @Test
  void precedenceAndAssociativity() throws Exception
  {
    // Operands come before their operator, so * after 3 means it binds tighter than +. In the
    // second case the parentheses move + ahead of the 3.
    assertEquals("1:23 2:23 3:23 *:3000 +:3000", postfix("1+2*3"));
    assertEquals("1:23 2:23 +:3000 3:23 *:3000", postfix("(1+2)*3"));
    // Unary minus comes after **, so -2**2 is -(2**2) = -4, as the eval below shows.
    assertEquals("2:23 2:23 **:3000 -:3000", postfix("-2**2"));
    assertEquals("A:2000 1:23 =:4000 NOT:4000 B:2000 IS NOT NULL:4000 AND:4000 C:2000 :18 <>:4000 OR:4000",
                 postfix("not A=1 AND B is not null OR C<>NULL"));
    assertEquals(SqlExpCalculation.TYPE_UNARY_MINUS, ((SqlExpComponent)parse("-X").lastElement()).getSubType());

    assertEquals("7", eval("1+2*3"));
    assertEquals("9", eval("(1+2)*3"));
    assertEquals("-4", eval("-2**2"));
    // Evaluated left to right: 10 / 4 = 2.5, then 2.5 * 2 = 5.
    assertEquals("5", eval("10 / 4 * 2"));
    assertEquals("true", eval("AMOUNT > 10 AND NAME = 'Acme' AND NOT CUR <> 'USD'"));
  }

  @Test
  void literalsStringsAndNull() throws Exception
  {
    // A doubled quote inside single quotes gives one quote, 1.5E3 is stored as 1500, and NULL is a
    // component with empty text. The function F comes after all seven of its arguments.
    assertEquals("\"it's\":34 \"q\":36 12:23 1.5:24 1500:25 .5:24 :18 F:1000",
                 postfix("F('it''s', \"q\", 12, 1.5, 1.5E3, .5, NULL)"));
    assertEquals("Acme-it's", eval("NAME || '-' || 'it''s'"));
    // columns are element names or paths; a division needs spaces around "/"
    assertEquals("Payee/Name:2000 ../TOTAL:2000 ||:3000 REC[KEY='a b']:2000 2:23 /:3000 ||:3000",
                 postfix("Payee/Name || ../TOTAL || REC[KEY='a b'] / 2"));
    // NAME exists in DATA, so IS NULL is false; MISSING is absent, so it is true.
    assertEquals("false true", eval("NAME IS NULL") + " " + eval("MISSING IS NULL"));
    assertEquals("none", eval("NVL(MISSING, 'none')"));
  }

  @Test
  void nestedFunctionCalls() throws Exception
  {
    assertEquals("AMOUNT:2000 100:23 *:3000 TO_CHAR:1000 8:23 '0':34 LPAD:1000",
                 postfix("lpad(to_char(AMOUNT*100),8,'0')"));
    // getCount is the number of arguments the function was parsed with, here 3.
    assertEquals(3, ((SqlExpFunction)parse("LPAD(A,8,'0')").lastElement()).getCount());
    assertEquals("00001250", eval("LPAD(TO_CHAR(AMOUNT*100),8,'0')"));
    assertEquals("D/Acme", eval("DECODE(CUR,'USD','D','F') || '/' || SUBSTR(NAME, 1, 4)"));
  }

  @Test
  void trimsKeepInnerSpaces() throws Exception
  {
    // Each trim removes spaces from one end only; the two inner spaces stay.
    assertEquals("[  a  b]", eval("'[' || RTRIM('  a  b  ') || ']'"));
    assertEquals("[a  b  ]", eval("'[' || LTRIM('  a  b  ') || ']'"));
  }

  @Test
  void aggregatesRunOverTheRecordsOfTheirColumn() throws Exception
  {
    Vector stack = parse("SUM(V*2)");
    SqlExpFunction sum = (SqlExpFunction)stack.lastElement();
    // validateAggregateMode looks back through the stack from the function's own index. It marks
    // SUM as aggregate and marks the first component as the start of the aggregation over
    // ".//V/..", which are the parent P records of each V.
    sum.validateAggregateMode(stack, stack.size() - 1);
    SqlExpComponent first = (SqlExpComponent)stack.firstElement();
    assertTrue(sum.isAggregateMode());
    assertTrue(first.isStartAggregation());
    assertEquals(8000, first.getType());
    assertEquals(".//V/..", first.getAggregateColumn());

    stack = parse("MAX(V, 3)");
    ((SqlExpFunction)stack.lastElement()).validateAggregateMode(stack, stack.size() - 1);
    // With a second argument, MAX is not an aggregate.
    assertFalse(((SqlExpFunction)stack.lastElement()).isAggregateMode());

    assertEquals("3.5 7 2.5 1 2", eval("SUM(V)") + " " + eval("SUM(V*2)") + " " + eval("MAX(V)") + " " +
                 eval("MIN(V)") + " " + eval("COUNT(V)"));
  }

  @Test
  void syntaxAndLexicalErrors() throws Exception
  {
    // Input that lexes but is incomplete raises ParseException. An unclosed string or a character
    // such as & fails in the token manager instead.
    assertThrows(ParseException.class, () -> parse("LPAD(A,"));
    assertThrows(ParseException.class, () -> parse("1 +"));
    assertThrows(ParseException.class, () -> parse("(1"));
    assertThrows(TokenMgrError.class, () -> parse("'open"));
    assertThrows(TokenMgrError.class, () -> parse("A & B"));
    // an expression that fails to parse gives the placeholder of its length
    assertEquals("???", eval("LPAD(A,", 3, null, null));
  }

  @Test
  void paddingAndTruncationToTheFieldLength() throws Exception
  {
    // numbers pad left with zeros, text pads right with spaces
    assertEquals("0012.5", eval("AMOUNT", 6, null, EFTFormat.parseFormat("Number")));
    // With the Integer option, 12.5 loses its fraction and the 12 is padded to six digits with
    // zeros.
    assertEquals("000012", eval("AMOUNT", 6, null, EFTFormat.parseFormat("Number, Integer")));
    assertEquals("Acme  ", eval("NAME", 6, null, EFTFormat.parseFormat("Alpha")));
    assertEquals("Acme  ", eval("NAME", 6, null, null));
    // An explicit padding overrides the default. Side L with '*' adds two stars before the four
    // letters to reach length 6.
    assertEquals("**Acme", eval("NAME", 6, EFTPadding.parsePadding("L, '*'"), null));
    assertEquals("Acme..", eval("NAME", 6, EFTPadding.parsePadding("R, '.'"), null));
    // too long: cut to the length
    assertEquals("AcmeA", eval("NAME || NAME", 5, null, EFTFormat.parseFormat("Alpha")));
  }
}
