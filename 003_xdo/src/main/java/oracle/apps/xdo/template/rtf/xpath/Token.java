package oracle.apps.xdo.template.rtf.xpath;

/**
 * One token of an XPath expression read by {@link XPathParser}: its text as written (string
 * literals with their quotes, white space as it stood).
 */
public class Token
{
  protected final String mImage;

  public Token(String image)
  {
    mImage = image;
  }

  /** @return the token text */
  public String toString()
  {
    return mImage;
  }
}
