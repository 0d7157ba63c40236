package oracle.apps.xdo.template.eft.func;

/**
 * Lexical error of the SQL expression lexer: a character that starts no
 * token, or a string literal or comment left open.
 */
public class TokenMgrError extends Error
{
  /** lexical error */
  static final int LEXICAL_ERROR = 0;

  /** kind of error, LEXICAL_ERROR */
  int errorCode;

  public TokenMgrError()
  {
  }

  public TokenMgrError(String message, int reason)
  {
    super(message);
    errorCode = reason;
  }

  /**
   * @param eofSeen true when the input ended inside the token
   * @param line line of the error
   * @param column column of the error
   * @param after text read of the token so far
   * @param curChar the offending character
   */
  public TokenMgrError(boolean eofSeen, int line, int column, String after, char curChar)
  {
    this("Lexical error at line " + line + ", column " + column + ".  Encountered: " +
         (eofSeen ? "<EOF> " : ("\"" + curChar + "\"") + " (" + (int)curChar + "), ") +
         "after : \"" + after + "\"", LEXICAL_ERROR);
  }
}
