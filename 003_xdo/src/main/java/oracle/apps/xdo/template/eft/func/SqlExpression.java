/*
 * A recursive-descent parser with a hand-written lexer that turns one eText SQL-like expression
 * into a postfix list of components. ReInit loads the whole text and resets the position, the
 * token chain and the stack, and parse() then descends from orExpression to primary. Each grammar
 * method pushes its operands before its operator, so the stack order is the postfix order. The
 * lexer runs lazily: peek() asks nextToken() for one token of lookahead and caches it on the
 * current token. All state is static, so every instance shares one input, position and stack.
 */
package oracle.apps.xdo.template.eft.func;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Parser of the SQL-like expressions of eText templates, e.g.
 * LPAD(TO_CHAR(AMOUNT*100), 12, '0') or DECODE(TYPE,'C','CR','DR') || '-'.
 *
 * Like a static JavaCC parser it keeps its state in the class: construct it
 * once, then ReInit(Reader) and parse() for each expression. parse() leaves
 * the expression on the grammar stack in postfix order: operands
 * (SqlExpComponent of a literal kind or 2000 for a column), then the
 * operators and functions that take them (SqlExpCalculation, SqlExpLogic,
 * SqlExpFunction).
 *
 * Precedence, lowest first: OR; AND; NOT; comparisons (= <> != < <= > >=)
 * and IS [NOT] NULL; + - ||; * /; unary - and +; ** (right associative).
 * Keywords AND OR NOT IS NULL are case insensitive, function names are
 * upper-cased. A column is an XML element name or a relative path of them
 * (Payee/Name, ../TOTAL, ns:ELEMENT, REC[2]); write "A / B" with spaces to
 * divide two columns.
 */
public class SqlExpression implements SqlExpressionConstants
{
  private static String input = "";
  /**
   * pos is the index of the next unread character; line and column are 1-based and describe pos.
   */
  private static int pos, line, column;
  /** last consumed token; its next is the lookahead */
  private static Token token;
  /**
   * getGrammerStack returns this same Vector, so a caller's reference sees its contents replaced
   * by the next ReInit or parse.
   */
  private static final Vector grammerStack = new Vector();

  public SqlExpression(Reader stream)
  {
    // Creating another instance resets the shared state of every earlier one.
    ReInit(stream);
  }

  /** Starts over on a new expression. */
  public static void ReInit(Reader stream)
  {
    StringBuffer sb = new StringBuffer(100);
    char[] buf = new char[256];
    try
    {
      for (int n; (n = stream.read(buf)) > 0; )
        sb.append(buf, 0, n);
    }
    catch (IOException e)
    {
      // A read failure is reported as a lexical TokenMgrError, not as an IOException.
      throw new TokenMgrError(e.getMessage(), TokenMgrError.LEXICAL_ERROR);
    }
    input = sb.toString();
    pos = 0;
    line = 1;
    column = 1;
    // The new token has no next, so the first peek lexes from position 0.
    token = new Token();
    grammerStack.removeAllElements();
  }

  /** The components of the last parsed expression, in postfix order. */
  public static Vector getGrammerStack()
  {
    return grammerStack;
  }

  /** Parses the whole input as one expression. */
  public static void parse() throws ParseException
  {
    grammerStack.removeAllElements();
    orExpression();
    // Trailing input is rejected; "A B" fails here because the first token after a complete
    // expression must be EOF.
    expect(EOF);
  }

  //---------------------------------------------------------------- grammar

  private static void orExpression() throws ParseException
  {
    andExpression();
    // Each OR is pushed after its right operand, which makes the operator left associative: A OR B
    // OR C gives A B OR C OR.
    while (peek().kind == K_OR)
    {
      next();
      andExpression();
      grammerStack.addElement(new SqlExpLogic("OR"));
    }
  }

  private static void andExpression() throws ParseException
  {
    notExpression();
    while (peek().kind == K_AND)
    {
      next();
      notExpression();
      grammerStack.addElement(new SqlExpLogic("AND"));
    }
  }

  private static void notExpression() throws ParseException
  {
    // NOT recurses and binds looser than a comparison, so NOT A = B gives A B = NOT.
    if (peek().kind == K_NOT)
    {
      next();
      notExpression();
      grammerStack.addElement(new SqlExpLogic("NOT"));
    }
    else
      comparison();
  }

  private static void comparison() throws ParseException
  {
    additive();
    int kind = peek().kind;
    // Only one comparison is taken, so in A = B = C the second "=" is left over and fails at the
    // enclosing expect.
    if (kind >= O_EQ && kind <= O_GE)
    {
      String op = next().image;
      additive();
      grammerStack.addElement(new SqlExpLogic(op));
    }
    else if (kind == K_IS)
    {
      next();
      boolean not = peek().kind == K_NOT;
      if (not)
        next();
      // The operand is already on the stack, and IS NOT NULL and IS NULL each take that single
      // value.
      expect(K_NULL);
      grammerStack.addElement(new SqlExpLogic(not ? "IS NOT NULL" : "IS NULL"));
    }
  }

  private static void additive() throws ParseException
  {
    multiplicative();
    for (int kind = peek().kind; kind == O_PLUS || kind == O_MINUS || kind == O_CONCAT;
         kind = peek().kind)
    {
      // A - B + C gives A B - C +.
      String op = next().image;
      multiplicative();
      grammerStack.addElement(new SqlExpCalculation(op));
    }
  }

  private static void multiplicative() throws ParseException
  {
    unary();
    for (int kind = peek().kind; kind == O_MULTIPLY || kind == O_DIVIDE; kind = peek().kind)
    {
      String op = next().image;
      unary();
      grammerStack.addElement(new SqlExpCalculation(op));
    }
  }

  private static void unary() throws ParseException
  {
    int kind = peek().kind;
    if (kind == O_MINUS)
    {
      next();
      unary();
      // --5 pushes 5 followed by two unary minus components, while unary plus pushes nothing at
      // all.
      grammerStack.addElement(new SqlExpCalculation("-", true));
    }
    else if (kind == O_PLUS)
    {
      next();
      unary();
    }
    else
      power();
  }

  private static void power() throws ParseException
  {
    primary();
    if (peek().kind == O_POWER)
    {
      next();
      // The right side is parsed through unary, which leads back into power, so 2**3**2 gives 2 3
      // 2 ** ** and 2**-1 is accepted; -2**2 gives 2 2 ** followed by unary minus.
      unary();
      grammerStack.addElement(new SqlExpCalculation("**"));
    }
  }

  private static void primary() throws ParseException
  {
    Token t = peek();
    switch (t.kind)
    {
      case S_INTEGER:
      case S_DECIMAL:
        next();
        grammerStack.addElement(new SqlExpComponent(t.image, t.kind));
        break;
      case S_FLOAT:
        next();
        // An exponent is written out in plain form, e.g. 1.5E3 becomes 1500.
        grammerStack.addElement(new SqlExpComponent(new BigDecimal(t.image).toPlainString(), t.kind));
        break;
      case S_CHAR_LITERAL:
      case S_QUOTED_LITERAL:
        next();
        grammerStack.addElement(new SqlExpComponent(xpathLiteral(t.image), t.kind));
        break;
      case K_NULL:
        next();
        grammerStack.addElement(new SqlExpComponent("", K_NULL));
        break;
      case O_LPAREN:
        next();
        // Parentheses push nothing; they change only the order in which components reach the
        // stack.
        orExpression();
        expect(O_RPAREN);
        break;
      case S_IDENTIFIER:
        next();
        // An identifier followed by "(" is a function call, otherwise it is a column (2000).
        if (peek().kind != O_LPAREN)
        {
          grammerStack.addElement(new SqlExpComponent(t.image, 2000));
          break;
        }
        next();
        // F() has a count of 0; SUBSTR(A,1,2) pushes A 1 2 and then SUBSTR with a count of 3.
        int count = 0;
        if (peek().kind != O_RPAREN)
        {
          orExpression();
          count++;
          while (peek().kind == O_COMMA)
          {
            next();
            orExpression();
            count++;
          }
        }
        expect(O_RPAREN);
        grammerStack.addElement(new SqlExpFunction(t.image, count));
        break;
      default:
        throw error(new int[] { S_IDENTIFIER, S_INTEGER, S_DECIMAL, S_CHAR_LITERAL, K_NULL,
                                O_LPAREN, O_MINUS });
    }
  }

  /**
   * A quoted literal as XPath 1.0 reads it, which has no escapes: 'it''s'
   * becomes "it's".
   */
  private static String xpathLiteral(String image)
  {
    // The image still holds its quotes, and the first character tells which kind.
    char q = image.charAt(0);
    String s = image.substring(1, image.length() - 1);
    String qq = String.valueOf(q) + q;
    if (s.indexOf(qq) < 0)
      return image;
    s = s.replace(qq, String.valueOf(q));
    // For 'it''s', s becomes it's and is wrapped in double quotes as "it's".
    char other = q == '\'' ? '"' : '\'';
    return other + s + other;
  }

  //------------------------------------------------------------ token access

  private static Token peek()
  {
    // The lookahead is cached in token.next, so repeated peeks consume nothing.
    if (token.next == null)
      token.next = nextToken();
    return token.next;
  }

  private static Token next()
  {
    // The consumed token becomes current; its own next stays null until the next peek.
    token = peek();
    return token;
  }

  private static Token expect(int kind) throws ParseException
  {
    if (peek().kind != kind)
      throw error(new int[] { kind });
    return next();
  }

  private static ParseException error(int[] expected)
  {
    // The lookahead is filled in because the exception reports the token that follows the current
    // one as the token found.
    peek();
    int[][] seqs = new int[expected.length][];
    for (int i = 0; i < expected.length; i++)
      seqs[i] = new int[] { expected[i] };
    return new ParseException(token, seqs, tokenImage);
  }

  //------------------------------------------------------------------ lexer

  private static char at(int i)
  {
    // Reading past the end gives '\0', so lookahead checks need no bounds tests.
    return i < input.length() ? input.charAt(i) : '\0';
  }

  private static boolean isIdentifierStart(char c)
  {
    // '@' starts an attribute and '.' starts a ./ or ../ path.
    return Character.isLetter(c) || c == '_' || c == '@' || c == '.';
  }

  private static boolean isIdentifierPart(char c)
  {
    // ':' is allowed inside for namespace prefixes, but '-' is not, so A-B lexes as A minus B.
    return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '.' || c == ':';
  }

  private static void advance(int n)
  {
    for (int i = 0; i < n; i++)
    {
      if (input.charAt(pos++) == '\n')
      {
        line++;
        column = 1;
      }
      else
        column++;
    }
  }

  private static Token nextToken()
  {
    // white space and comments
    while (pos < input.length())
    {
      char c = input.charAt(pos);
      if (Character.isWhitespace(c) || Character.isSpaceChar(c))
        advance(1);
      else if (c == '-' && at(pos + 1) == '-')
      {
        // A "--" comment runs to the end of the line; as a result, A--B reads as A followed by a
        // comment.
        int end = input.indexOf('\n', pos);
        advance((end < 0 ? input.length() : end) - pos);
      }
      else if (c == '/' && at(pos + 1) == '*')
      {
        int end = input.indexOf("*/", pos + 2);
        if (end < 0)
          throw new TokenMgrError(true, line, column, input.substring(pos), c);
        advance(end + 2 - pos);
      }
      else
        break;
    }

    Token t = new Token();
    t.beginLine = line;
    t.beginColumn = column;
    int start = pos;
    char c = at(pos);

    // Past the end an EOF token with empty text is returned, and it keeps being returned on
    // repeated calls.
    if (pos >= input.length())
    {
      t.kind = EOF;
      t.image = "";
      t.endLine = line;
      t.endColumn = column;
      return t;
    }
    else if (c == '\'' || c == '"')
    {
      int i = pos + 1;
      while (true)
      {
        if (i >= input.length())
          throw new TokenMgrError(true, line, column, input.substring(pos), c);
        if (input.charAt(i) == c)
        {
          // A doubled quote stands for the quote itself, so 'it''s' ends only at its last quote;
          // running out of input first raises a lexical error.
          if (at(i + 1) != c)
            break;
          i++;
        }
        i++;
      }
      t.kind = c == '\'' ? S_CHAR_LITERAL : S_QUOTED_LITERAL;
      pos = i + 1;
    }
    else if (Character.isDigit(c) || (c == '.' && Character.isDigit(at(pos + 1))))
    {
      int i = pos;
      t.kind = S_INTEGER;
      while (Character.isDigit(at(i)))
        i++;
      // "5." is still a decimal, and ".5" reaches this branch because of the digit check above.
      if (at(i) == '.')
      {
        t.kind = S_DECIMAL;
        i++;
        while (Character.isDigit(at(i)))
          i++;
      }
      char e = at(i);
      // An exponent needs a digit, or a sign and then a digit, after the e; so "5e" lexes as 5
      // followed by the identifier e. The step of 2 skips the e and the sign or first digit.
      if ((e == 'e' || e == 'E') &&
          (Character.isDigit(at(i + 1)) ||
           ((at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))))
      {
        t.kind = S_FLOAT;
        i += 2;
        while (Character.isDigit(at(i)))
          i++;
      }
      pos = i;
    }
    else if (isIdentifierStart(c))
    {
      int i = pos;
      // A word starting with XPATH: (any case) may also contain hyphens.
      boolean xpathFunction = input.regionMatches(true, pos, "XPATH:", 0, 6);
      while (true)
      {
        char d = at(i);
        // A slash joins a path only when a name or another slash follows it, so A/B is one column
        // while A / B and A/2 are divisions.
        if (isIdentifierPart(d) || (xpathFunction && d == '-'))
          i++;
        else if (d == '/' && (isIdentifierStart(at(i + 1)) || at(i + 1) == '/'))
          i++;
        else if (d == '[')
        {
          // predicate: everything up to the matching ']', quoted text included
          int depth = 0;
          char quote = 0;
          // The loop starts on '[' and runs until the brackets balance; a bracket inside quotes is
          // not counted.
          do
          {
            d = at(i);
            if (i >= input.length())
              throw new TokenMgrError(true, line, column, input.substring(pos), d);
            if (quote != 0)
            {
              if (d == quote)
                quote = 0;
            }
            else if (d == '\'' || d == '"')
              quote = d;
            else if (d == '[')
              depth++;
            else if (d == ']')
              depth--;
            i++;
          }
          while (depth > 0);
        }
        else
          break;
      }
      pos = i;
      String word = input.substring(start, pos);
      t.kind = S_IDENTIFIER;
      // Keywords are matched as whole words, so a column named AND cannot be written, while Band
      // stays an identifier.
      if ("AND".equalsIgnoreCase(word))
        t.kind = K_AND;
      else if ("OR".equalsIgnoreCase(word))
        t.kind = K_OR;
      else if ("NOT".equalsIgnoreCase(word))
        t.kind = K_NOT;
      else if ("IS".equalsIgnoreCase(word))
        t.kind = K_IS;
      else if ("NULL".equalsIgnoreCase(word))
        t.kind = K_NULL;
    }
    else
    {
      String two = input.substring(pos, Math.min(pos + 2, input.length()));
      int[] kinds2 = { O_CONCAT, O_POWER, O_LE, O_GE, O_LTGT, O_NE };
      String[] ops2 = { "||", "**", "<=", ">=", "<>", "!=" };
      // Two-character operators are tried first, so <= is not lexed as < followed by =.
      for (int i = 0; i < ops2.length && t.image == null; i++)
      {
        if (ops2[i].equals(two))
        {
          t.kind = kinds2[i];
          t.image = two;
        }
      }
      if (t.image == null)
      {
        int k = "=<>+-*/(),".indexOf(c);
        if (k < 0)
          throw new TokenMgrError(false, line, column, "", c);
        // The index into the character string chooses the kind at the same position; an unknown
        // character such as ';' raises a lexical error above.
        t.kind = new int[] { O_EQ, O_LT, O_GT, O_PLUS, O_MINUS, O_MULTIPLY, O_DIVIDE,
                             O_LPAREN, O_RPAREN, O_COMMA }[k];
        t.image = String.valueOf(c);
      }
      pos += t.image.length();
    }
    if (t.image == null)
      t.image = input.substring(start, pos);
    column += pos - start;
    for (int i = start; i < pos; i++)
    {
      if (input.charAt(i) == '\n')
      {
        line++;
        // After a newline inside the token, column counts only the characters that follow that
        // newline.
        column = pos - i;
      }
    }
    t.endLine = line;
    t.endColumn = column - 1;
    return t;
  }
}
