package oracle.apps.xdo.template.eft.func;

/**
 * A token of the SQL expression lexer (see SqlExpression).
 */
public class Token
{
  /** the kind, one of SqlExpressionConstants */
  public int kind;

  /** position of the first and last character of the token, counted from 1 */
  public int beginLine, beginColumn, endLine, endColumn;

  /** the text of the token as it stands in the input */
  public String image;

  /** the next token, or null when it has not been read yet */
  public Token next;

  public String toString()
  {
    return image;
  }
}
