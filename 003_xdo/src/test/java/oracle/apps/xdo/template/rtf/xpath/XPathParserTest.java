/*
 * Tests XPathParser on the expressions written in template fields. It covers the token grammar the
 * parser builds, how RTFTextToken.rewriteXPath turns relative paths into descendant steps, and
 * that malformed input throws.
 */
package oracle.apps.xdo.template.rtf.xpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.util.Vector;

import oracle.apps.xdo.template.rtf.RTFTextToken;

import org.junit.jupiter.api.Test;

class XPathParserTest
{
  static Vector grammar(String xpath) throws Exception
  {
    // Runs parse on the whole string, then returns the token list the parser built.
    XPathParser p = new XPathParser(new StringReader(xpath));
    p.parse();
    return p.getGrammar();
  }

  /** The grammar written as text, control tokens as #id. */
  static String show(Vector g)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : g)
      sb.append(o instanceof XPathControlToken ? "#" + ((XPathControlToken)o).getId() : "|" + o);
    return sb.toString();
  }

  /** The main expression as the template parser rewrites it. */
  static String rewrite(String xpath) throws Exception
  {
    StringBuffer sb = new StringBuffer();
    RTFTextToken.rewriteXPath(grammar(xpath), sb, 50, true);
    return sb.toString();
  }

  @Test
  void relativePathsOutsidePredicatesGetDescendantSteps() throws Exception
  {
    // Names outside predicates gain .//, while names inside brackets such as SAL stay relative.
    // Paths that start with ./, /, a variable or @ are kept as written, but a bare function
    // argument such as E is rewritten.
    assertEquals(".//EMP[SAL>100]/NAME", rewrite("EMP[SAL>100]/NAME"));
    assertEquals(".//AMOUNT > 10 and .//STATUS = 'A'", rewrite("AMOUNT > 10 and STATUS = 'A'"));
    assertEquals("sum(.//SAL) div count(.//SAL)", rewrite("sum(SAL) div count(SAL)"));
    assertEquals("./A | /B/C | $v/D | @id | xdoxslt:f(.//E, 2)",
                 rewrite("./A | /B/C | $v/D | @id | xdoxslt:f(E, 2)"));
  }

  @Test
  void sectionsAfterThePath() throws Exception
  {
    // path end (1), quoted flag (6), attribute name='value' (2), expression section (8/9)
    assertEquals("#4|NAME#5#1#6|'descending'#2|data-type|'number'",
                 show(grammar("NAME; 'descending' ;data-type='number'")));
    // After ';' a plain path is opened by 8 and closed by 9, and its steps are again wrapped by 4
    // and 5.
    assertEquals("#4|ROW#5#1#8#4|DEPT#5|/|ID#9", show(grammar("ROW;DEPT/ID")));
  }

  @Test
  void badSyntaxIsRefused()
  {
    // An unclosed predicate, an unterminated quote and an unknown operator each throw.
    assertThrows(Exception.class, () -> grammar("EMP[SAL"));
    assertThrows(Exception.class, () -> grammar("NAME='x"));
    assertThrows(Exception.class, () -> grammar("A ! B"));
  }
}
