package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;

/**
 * HyperlinkToken is the result of the HYPERLINK function: the link location and the text shown
 * in the cell.
 */
public class HyperlinkToken extends AbstractToken
{
  public static final String RCS_ID = "$Header: HyperlinkToken.java 115.0 2006/03/20 15:06:36 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  private String mLink;
  private String mText;

  public HyperlinkToken(String link, String text)
  {
    mLink = link;
    mText = text;
  }

  public String getLink()
  {
    return mLink;
  }

  public String getText()
  {
    return mText;
  }

  /**
   * The cell shows the text.
   */
  public String toString()
  {
    return mText;
  }
}
