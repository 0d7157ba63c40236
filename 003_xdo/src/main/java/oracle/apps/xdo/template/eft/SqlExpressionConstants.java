/*
 * Maps each token kind of a SQL and PL/SQL grammar to an int, and gives the printable image of
 * every kind in tokenImage, so a kind number is also an index into that array. The named keyword
 * constants run from 5 to 110 in the same order as their quoted images. The convenience, comment
 * and literal kinds follow at 111 to 122. After those, the array holds punctuation and operator
 * images that have no named constant. Every field is implicitly public, static and final, and
 * implementing classes see the fields unqualified.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Holds only constants, so a class implements it just to use names such as EOF, K_SELECT or
 * tokenImage without the interface prefix.
 */
public interface SqlExpressionConstants
{
  /** Revision information */
  public static final String RCS_ID =
    "$Header: SqlExpressionConstants.java 115.2 2005/09/13 00:26:50 devuser1 noship $";

  /** Revision information */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.eft");


  /**
   * Kind 0 pairs with the "<EOF>" image at index 0. Kinds 1 to 4 are space, tab, carriage return
   * and line feed, which have images but no named constant.
   */
  public int EOF = 0;

  //
  // Keywords in the grammar are enumerated here
  // Keywords used in the Lexer - the token manager
  //
  public int K_ALL = 5;
  /**
   * Each keyword value equals the index of its image, so K_AND is 6 and tokenImage[6] is the AND
   * image. Inserting a keyword means shifting every later constant and the array together.
   */
  public int K_AND = 6;
  public int K_ANY = 7;
  public int K_AS = 8;
  public int K_ASC = 9;
  public int K_BEGIN = 10;
  public int K_BETWEEN = 11;
  public int K_BINARY_INTEGER = 12;
  public int K_BOOLEAN = 13;
  public int K_BY = 14;
  public int K_CHAR = 15;
  public int K_CLOSE = 16;
  public int K_COMMENT = 17;
  public int K_COMMIT = 18;
  public int K_CONNECT = 19;
  public int K_CONSTANT = 20;
  public int K_CURRENT = 21;
  public int K_CURSOR = 22;
  public int K_DATE = 23;
  public int K_DECIMAL = 24;
  public int K_DECLARE = 25;
  public int K_DEFAULT = 26;
  public int K_DELETE = 27;
  public int K_DESC = 28;
  public int K_DISTINCT = 29;
  public int K_DO = 30;
  public int K_ELSE = 31;
  public int K_ELSIF = 32;
  public int K_END = 33;
  public int K_EXCEPTION = 34;
  public int K_EXCEPTION_INIT = 35;
  public int K_EXCLUSIVE = 36;
  public int K_EXISTS = 37;
  public int K_EXIT = 38;
  public int K_FETCH = 39;
  public int K_FLOAT = 40;
  public int K_FOR = 41;
  public int K_FROM = 42;
  public int K_FUNCTION = 43;
  public int K_GOTO = 44;
  public int K_GROUP = 45;
  public int K_HAVING = 46;
  public int K_IF = 47;
  public int K_IN = 48;
  public int K_INDEX = 49;
  public int K_INSERT = 50;
  public int K_INTEGER = 51;
  public int K_INTERSECT = 52;
  public int K_INTO = 53;
  public int K_IS = 54;
  public int K_LEVEL = 55;
  public int K_LIKE = 56;
  public int K_LOCK = 57;
  public int K_LOOP = 58;
  public int K_MINUS = 59;
  public int K_MODE = 60;
  public int K_NATURAL = 61;
  public int K_NOT = 62;
  public int K_NOWAIT = 63;
  public int K_NULL = 64;
  public int K_NUMBER = 65;
  public int K_OF = 66;
  public int K_ONLY = 67;
  public int K_OPEN = 68;
  public int K_OR = 69;
  public int K_ORDER = 70;
  public int K_OTHERS = 71;
  public int K_OUT = 72;
  public int K_PACKAGE = 73;
  public int K_POSITIVE = 74;
  public int K_PRAGMA = 75;
  public int K_PRIOR = 76;
  public int K_PROCEDURE = 77;
  public int K_RAISE = 78;
  public int K_READ = 79;
  public int K_REAL = 80;
  public int K_RECORD = 81;
  public int K_REF = 82;
  public int K_RETURN = 83;
  public int K_REVERSE = 84;
  public int K_ROLLBACK = 85;
  public int K_ROW = 86;
  public int K_SAVEPOINT = 87;
  public int K_SEGMENT = 88;
  public int K_SELECT = 89;
  public int K_SET = 90;
  public int K_SHARE = 91;
  public int K_SMALLINT = 92;
  public int K_SQL = 93;
  public int K_START = 94;
  public int K_TABLE = 95;
  public int K_THEN = 96;
  public int K_TO = 97;
  public int K_TRANSACTION = 98;
  public int K_UNION = 99;
  public int K_UPDATE = 100;
  public int K_USE = 101;
  public int K_VALUES = 102;
  /**
   * VARCHAR2 takes 103 ahead of VARCHAR at 104, matching the array order, so the numbering is not
   * strictly alphabetical here.
   */
  public int K_VARCHAR2 = 103;
  public int K_VARCHAR = 104;
  public int K_WHEN = 105;
  public int K_WHERE = 106;
  public int K_WHILE = 107;
  public int K_WITH = 108;
  public int K_WORK = 109;
  public int K_WRITE = 110;

  //
  // Convenience tokens
  //
  public int S_NUMBER = 111;
  /**
   * FLOAT (112) and INTEGER (113) are numeric literal kinds, distinct from the type keywords
   * K_FLOAT (40) and K_INTEGER (51).
   */
  public int FLOAT = 112;
  public int INTEGER = 113;
  public int DIGIT = 114;

  //
  // comments
  //
  public int LINE_COMMENT = 115;
  /**
   * Comment kinds use angle-bracket images like the other pattern kinds, not the quoted form of
   * literal keywords.
   */
  public int MULTI_LINE_COMMENT = 116;

  // String and String Literals
  public int S_IDENTIFIER = 117;
  public int LETTER = 118;
  public int SPECIAL_CHARS = 119;
  public int S_BIND = 120;
  public int S_CHAR_LITERAL = 121;
  /**
   * Kind 122 is the last named constant. Indexes 123 to 152, from ";" to ".*", have images only,
   * giving tokenImage 153 entries. DEFAULT below is a lexical state, not a token kind, so its
   * value of 0 does not clash with EOF.
   */
  public int S_QUOTED_IDENTIFIER = 122;

  // Default lexical state
  public int DEFAULT = 0;

  /**
   * Indexed by token kind, so tokenImage[K_SELECT] gives the SELECT image. The final modifier
   * fixes only the array reference, so its elements can still be reassigned through the interface.
   */
  public String[] tokenImage =
  {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"ALL\"",
    "\"AND\"",
    "\"ANY\"",
    "\"AS\"",
    "\"ASC\"",
    "\"BEGIN\"",
    "\"BETWEEN\"",
    "\"BINARY_INTEGER\"",
    "\"BOOLEAN\"",
    "\"BY\"",
    "\"CHAR\"",
    "\"CLOSE\"",
    "\"COMMENT\"",
    "\"COMMIT\"",
    "\"CONNECT\"",
    "\"CONSTANT\"",
    "\"CURRENT\"",
    "\"CURSOR\"",
    "\"DATE\"",
    "\"DECIMAL\"",
    "\"DECLARE\"",
    "\"DEFAULT\"",
    "\"DELETE\"",
    "\"DESC\"",
    "\"DISTINCT\"",
    "\"DO\"",
    "\"ELSE\"",
    "\"ELSIF\"",
    "\"END\"",
    "\"EXCEPTION\"",
    "\"EXCEPTION_INIT\"",
    "\"EXCLUSIVE\"",
    "\"EXISTS\"",
    "\"EXIT\"",
    "\"FETCH\"",
    "\"FLOAT\"",
    "\"FOR\"",
    "\"FROM\"",
    "\"FUNCTION\"",
    "\"GOTO\"",
    "\"GROUP\"",
    "\"HAVING\"",
    "\"IF\"",
    "\"IN\"",
    "\"INDEX\"",
    "\"INSERT\"",
    "\"INTEGER\"",
    "\"INTERSECT\"",
    "\"INTO\"",
    "\"IS\"",
    "\"LEVEL\"",
    "\"LIKE\"",
    "\"LOCK\"",
    "\"LOOP\"",
    "\"MINUS\"",
    "\"MODE\"",
    "\"NATURAL\"",
    "\"NOT\"",
    "\"NOWAIT\"",
    "\"NULL\"",
    "\"NUMBER\"",
    "\"OF\"",
    "\"ONLY\"",
    "\"OPEN\"",
    "\"OR\"",
    "\"ORDER\"",
    "\"OTHERS\"",
    "\"OUT\"",
    "\"PACKAGE\"",
    "\"POSITIVE\"",
    "\"PRAGMA\"",
    "\"PRIOR\"",
    "\"PROCEDURE\"",
    "\"RAISE\"",
    "\"READ\"",
    "\"REAL\"",
    "\"RECORD\"",
    "\"REF\"",
    "\"RETURN\"",
    "\"REVERSE\"",
    "\"ROLLBACK\"",
    "\"ROW\"",
    "\"SAVEPOINT\"",
    "\"SEGMENT\"",
    "\"SELECT\"",
    "\"SET\"",
    "\"SHARE\"",
    "\"SMALLINT\"",
    "\"SQL\"",
    "\"START\"",
    "\"TABLE\"",
    "\"THEN\"",
    "\"TO\"",
    "\"TRANSACTION\"",
    "\"UNION\"",
    "\"UPDATE\"",
    "\"USE\"",
    "\"VALUES\"",
    "\"VARCHAR2\"",
    "\"VARCHAR\"",
    "\"WHEN\"",
    "\"WHERE\"",
    "\"WHILE\"",
    "\"WITH\"",
    "\"WORK\"",
    "\"WRITE\"",
    "<S_NUMBER>",
    "<FLOAT>",
    "<INTEGER>",
    "<DIGIT>",
    "<LINE_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "<S_IDENTIFIER>",
    "<LETTER>",
    "<SPECIAL_CHARS>",
    "<S_BIND>",
    "<S_CHAR_LITERAL>",
    "<S_QUOTED_IDENTIFIER>",
    "\";\"",
    "\"(\"",
    "\")\"",
    "\",\"",
    "\":=\"",
    "\"%TYPE\"",
    "\"%ROWTYPE\"",
    "\"<<\"",
    "\">>\"",
    "\".\"",
    "\"..\"",
    "\"=\"",
    "\"+\"",
    "\"-\"",
    "\"||\"",
    "\"*\"",
    "\"/\"",
    "\"**\"",
    "\"%FOUND\"",
    "\"%NOTFOUND\"",
    "\"%ISOPEN\"",
    "\"%ROWCOUNT\"",
    "\"!=\"",
    "\"#\"",
    "\"<>\"",
    "\">\"",
    "\">=\"",
    "\"<\"",
    "\"<=\"",
    "\".*\""
  };
}
