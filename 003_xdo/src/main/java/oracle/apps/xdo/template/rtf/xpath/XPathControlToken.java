package oracle.apps.xdo.template.rtf.xpath;

/**
 * A marker placed by {@link XPathParser} between the text tokens of its grammar. It has no text
 * of its own. Ids:
 * <ul>
 * <li>{@link #END_OF_PATH} (1): the main expression ends; ';'-separated sections follow</li>
 * <li>{@link #ATTRIBUTE} (2): a section name='value'; the name and the quoted value follow</li>
 * <li>{@link #RELATIVE_PATH_START} (4) / {@link #RELATIVE_PATH_END} (5): enclose the first step
 *     of a relative location path, which may be rewritten to start with ".//"</li>
 * <li>{@link #QUOTED_FLAG} (6): a section that is a string literal; the literal follows</li>
 * <li>{@link #SECTION_START} (8) / {@link #SECTION_END} (9): enclose a section that is an
 *     expression</li>
 * </ul>
 */
public class XPathControlToken extends Token
{
  public static final int END_OF_PATH = 1;
  public static final int ATTRIBUTE = 2;
  public static final int RELATIVE_PATH_START = 4;
  public static final int RELATIVE_PATH_END = 5;
  public static final int QUOTED_FLAG = 6;
  public static final int SECTION_START = 8;
  public static final int SECTION_END = 9;

  protected final int mId;

  public XPathControlToken(int id)
  {
    super("");
    mId = id;
  }

  public int getId()
  {
    return mId;
  }
}
