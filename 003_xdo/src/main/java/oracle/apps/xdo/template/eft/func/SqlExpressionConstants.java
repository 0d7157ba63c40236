package oracle.apps.xdo.template.eft.func;

/**
 * Token kinds of the SQL expression lexer (see SqlExpression). A literal's
 * kind is also the type of its SqlExpComponent: 18 NULL, 23 to 26 numbers,
 * 34 and 36 strings.
 */
public interface SqlExpressionConstants
{
  int EOF = 0;

  // kinds 1 to 4 are the skipped white space characters
  int LINE_COMMENT = 5;
  int MULTI_LINE_COMMENT = 6;

  int K_AND = 7;
  int K_OR = 8;
  int K_NOT = 9;
  int K_IS = 10;

  int O_EQ = 11;
  int O_LTGT = 12;
  int O_NE = 13;
  int O_LT = 14;
  int O_LE = 15;
  int O_GT = 16;
  int O_GE = 17;

  /** NULL literal */
  int K_NULL = 18;

  int O_CONCAT = 19;
  int O_PLUS = 20;
  int O_MINUS = 21;
  int O_MULTIPLY = 22;

  /** integer literal, e.g. 10 */
  int S_INTEGER = 23;
  /** decimal literal, e.g. 1.5 or .5 */
  int S_DECIMAL = 24;
  /** literal with an exponent, e.g. 1.5E3; its component is the plain decimal */
  int S_FLOAT = 25;
  /** a digit; only part of the numeric literals */
  int DIGIT = 26;

  int O_DIVIDE = 27;
  int O_POWER = 28;
  int O_LPAREN = 29;
  int O_RPAREN = 30;
  int O_COMMA = 31;

  /** column name or XPath step list, e.g. AMOUNT, Payee/Name, ../TOTAL, REC[2] */
  int S_IDENTIFIER = 32;
  /** a letter; only part of identifiers */
  int LETTER = 33;
  /** string literal in single quotes, e.g. 'abc'; '' stands for one quote */
  int S_CHAR_LITERAL = 34;
  /** the characters besides letters and digits an identifier may hold */
  int SPECIAL_CHARS = 35;
  /** string literal in double quotes, e.g. "abc" */
  int S_QUOTED_LITERAL = 36;

  /** lexical state */
  int DEFAULT = 0;

  /** printable form of each kind, indexed by kind */
  String[] tokenImage =
  {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<LINE_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "\"AND\"",
    "\"OR\"",
    "\"NOT\"",
    "\"IS\"",
    "\"=\"",
    "\"<>\"",
    "\"!=\"",
    "\"<\"",
    "\"<=\"",
    "\">\"",
    "\">=\"",
    "\"NULL\"",
    "\"||\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "<S_INTEGER>",
    "<S_DECIMAL>",
    "<S_FLOAT>",
    "<DIGIT>",
    "\"/\"",
    "\"**\"",
    "\"(\"",
    "\")\"",
    "\",\"",
    "<S_IDENTIFIER>",
    "<LETTER>",
    "<S_CHAR_LITERAL>",
    "<SPECIAL_CHARS>",
    "<S_QUOTED_LITERAL>"
  };
}
