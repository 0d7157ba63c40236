package oracle.apps.xdo.template.rtf.xpath;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.Vector;

/**
 * Reads the value of a template instruction such as <code>EMP[SAL&gt;100]</code> or
 * <code>NAME;'descending';data-type='number'</code>: an XPath expression, optionally followed by
 * ';'-separated sections. {@link #parse()} checks the syntax and builds the grammar, a Vector of
 * {@link Token}s (the text, white space kept) and {@link XPathControlToken}s that mark the relative
 * location paths of the main expression and of its expression sections, the end of the main
 * expression, and the kind of each section.
 */
public class XPathParser
{
  private static final int WS = 0;
  private static final int LITERAL = 1;
  private static final int NUMBER = 2;
  private static final int NAME = 3;
  private static final int VARIABLE = 4;
  private static final int OP = 5;

  protected Reader mReader;
  protected Vector mGrammar = new Vector();

  /** Raw token texts and kinds of the input. */
  private Vector mTexts;
  private Vector mKinds;

  public XPathParser(Reader reader)
  {
    mReader = reader;
  }

  /** @return the grammar built by {@link #parse()} */
  public Vector getGrammar()
  {
    return mGrammar;
  }

  /**
   * Reads the input and builds the grammar.
   * @throws ParseException if the input is not an expression with sections
   */
  public void parse() throws IOException, ParseException
  {
    StringBuffer sb = new StringBuffer();
    char[] buf = new char[256];
    int n;
    while ((n = mReader.read(buf)) > 0)
      sb.append(buf, 0, n);

    mGrammar = new Vector();
    tokenize(sb.toString());

    // split at the ';' outside brackets
    int depth = 0;
    int start = 0;
    boolean main = true;
    for (int i = 0; i <= mTexts.size(); i++)
    {
      String t = i < mTexts.size() ? (String)mTexts.elementAt(i) : null;
      if (t != null && kind(i) == OP)
      {
        if ("(".equals(t) || "[".equals(t))
          depth++;
        else if (")".equals(t) || "]".equals(t))
        {
          if (--depth < 0)
            throw new ParseException("Unbalanced '" + t + "'", i);
        }
      }
      if (t == null || (depth == 0 && ";".equals(t) && kind(i) == OP))
      {
        if (t == null && depth != 0)
          throw new ParseException("Unclosed bracket", i);
        if (main)
        {
          expression(start, i);
          mGrammar.addElement(new XPathControlToken(XPathControlToken.END_OF_PATH));
          main = false;
        }
        else
          section(start, i);
        start = i + 1;
      }
    }
  }

  private int kind(int i)
  {
    return ((Integer)mKinds.elementAt(i)).intValue();
  }

  private String text(int i)
  {
    return (String)mTexts.elementAt(i);
  }

  /** Index of the next token after i that is not white space, or -1. */
  private int nextSolid(int i, int end)
  {
    for (int j = i + 1; j < end; j++)
      if (kind(j) != WS)
        return j;
    return -1;
  }

  /** A section: name='value', a string literal, or an expression. */
  private void section(int start, int end)
  {
    while (start < end && kind(start) == WS)
      start++;
    while (end > start && kind(end - 1) == WS)
      end--;

    if (end - start == 1 && kind(start) == LITERAL)
    {
      mGrammar.addElement(new XPathControlToken(XPathControlToken.QUOTED_FLAG));
      mGrammar.addElement(new Token(text(start)));
      return;
    }
    if (start < end && kind(start) == NAME)
    {
      int eq = nextSolid(start, end);
      int val = eq < 0 ? -1 : nextSolid(eq, end);
      if (eq > 0 && "=".equals(text(eq)) && val == end - 1 && kind(val) == LITERAL)
      {
        mGrammar.addElement(new XPathControlToken(XPathControlToken.ATTRIBUTE));
        mGrammar.addElement(new Token(text(start)));
        mGrammar.addElement(new Token(text(val)));
        return;
      }
    }
    mGrammar.addElement(new XPathControlToken(XPathControlToken.SECTION_START));
    expression(start, end);
    mGrammar.addElement(new XPathControlToken(XPathControlToken.SECTION_END));
  }

  /**
   * Adds the tokens of one expression, marking the first step of each relative location path
   * that stands outside predicates.
   */
  private void expression(int start, int end)
  {
    boolean operand = true;  // an operand is expected
    boolean step = false;    // the next name is a step of the current path
    int predicates = 0;

    for (int i = start; i < end; i++)
    {
      String t = text(i);
      int k = kind(i);
      if (k == WS)
      {
        mGrammar.addElement(new Token(t));
        continue;
      }

      boolean pathStart = false;
      switch (k)
      {
        case LITERAL:
        case NUMBER:
        case VARIABLE:
          operand = false;
          step = false;
          break;
        case NAME:
          if (step)
          {
            step = false;
            operand = false;
          }
          else if (operand)
          {
            int next = nextSolid(i, end);
            String nt = next < 0 ? null : text(next);
            if ("(".equals(nt) && kind(next) == OP)
            {
              // function call or node type test
            }
            else
            {
              pathStart = true;
              operand = false;
            }
          }
          else
            operand = true; // an operator name such as and, or, div, mod
          break;
        default: // OP
          if ("*".equals(t) && (operand || step))
          {
            pathStart = operand && !step;
            operand = false;
            step = false;
          }
          else if ("/".equals(t) || "//".equals(t) || "@".equals(t) || "::".equals(t))
          {
            step = true;
            operand = false;
          }
          else if (".".equals(t) || "..".equals(t))
          {
            operand = false;
            step = false;
          }
          else if (")".equals(t))
          {
            operand = false;
            step = false;
          }
          else if ("]".equals(t))
          {
            predicates--;
            operand = false;
            step = false;
          }
          else
          {
            if ("[".equals(t))
              predicates++;
            operand = true;
            step = false;
          }
      }

      if (pathStart && predicates == 0)
      {
        mGrammar.addElement(new XPathControlToken(XPathControlToken.RELATIVE_PATH_START));
        mGrammar.addElement(new Token(t));
        mGrammar.addElement(new XPathControlToken(XPathControlToken.RELATIVE_PATH_END));
      }
      else
        mGrammar.addElement(new Token(t));
    }
  }

  private static boolean isNameStart(char c)
  {
    return Character.isLetter(c) || c == '_';
  }

  private static boolean isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '\u00B7';
  }

  private void add(String text, int kind)
  {
    mTexts.addElement(text);
    mKinds.addElement(new Integer(kind));
  }

  private void tokenize(String s) throws ParseException
  {
    mTexts = new Vector();
    mKinds = new Vector();
    int len = s.length();
    int i = 0;
    while (i < len)
    {
      char c = s.charAt(i);
      int j = i + 1;
      if (Character.isWhitespace(c))
      {
        while (j < len && Character.isWhitespace(s.charAt(j)))
          j++;
        add(s.substring(i, j), WS);
      }
      else if (c == '\'' || c == '"')
      {
        j = s.indexOf(c, i + 1);
        if (j < 0)
          throw new ParseException("Unterminated string literal", i);
        j++;
        add(s.substring(i, j), LITERAL);
      }
      else if (Character.isDigit(c) ||
               (c == '.' && i + 1 < len && Character.isDigit(s.charAt(i + 1))))
      {
        while (j < len && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.'))
          j++;
        add(s.substring(i, j), NUMBER);
      }
      else if (isNameStart(c) || c == '$')
      {
        if (c == '$')
        {
          if (j >= len || !isNameStart(s.charAt(j)))
            throw new ParseException("Bad variable name", i);
          j++;
        }
        while (j < len && isNameChar(s.charAt(j)))
          j++;
        // prefix:local or prefix:*
        if (j + 1 < len && s.charAt(j) == ':' && s.charAt(j + 1) != ':')
        {
          char d = s.charAt(j + 1);
          if (d == '*')
            j += 2;
          else if (isNameStart(d))
          {
            j += 2;
            while (j < len && isNameChar(s.charAt(j)))
              j++;
          }
        }
        add(s.substring(i, j), c == '$' ? VARIABLE : NAME);
      }
      else
      {
        String op = null;
        String two = i + 1 < len ? s.substring(i, i + 2) : "";
        if ("//".equals(two) || "::".equals(two) || "..".equals(two) || "!=".equals(two) ||
            "<=".equals(two) || ">=".equals(two))
          op = two;
        else if ("/.()[]@,|=<>+-*;".indexOf(c) >= 0)
          op = String.valueOf(c);
        else
          throw new ParseException("Unexpected character '" + c + "'", i);
        j = i + op.length();
        add(op, OP);
      }
      i = j;
    }
  }
}
