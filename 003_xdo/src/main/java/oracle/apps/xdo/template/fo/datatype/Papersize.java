/*
 * Resolves a paper name such as "A4" or "Letter-L" into a page width and height using
 * Convert.convertLength, swapping the two for landscape. When no name is given, the choice falls
 * back on the locale. The screen flag makes getPageHeight report an unbounded height.
 */
package oracle.apps.xdo.template.fo.datatype;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * This class represents papersize, which should be processed by
 * this FO processor.
 */
public class Papersize
{
  public static final String RCS_ID =
  "$Header: Papersize.java 115.6 2005/05/14 00:40:51 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Bit values tested with & in setPaperSize, where portrait is checked first.
   */
  private final static byte PORTRAIT  = 1;
  private final static byte LANDSCAPE = 2;

  /**
   * Values represents actual width and height of this page object.
   */
  private int mWidth;
  private int mHeight;

  /**
   * "Letter" contains no hyphen, so portrait orientation is used.
   */
  public Papersize()
  {
    setPaperSize("Letter");
  }

  /**
   * If this is set to true, the page height is unbounded so that
   * a single page can hold an entire document.
   */
  private boolean mScreenFlag = false;

  private String mLocale;

  public Papersize(String papersize, String locale)
  {
    setLocale(locale);
    if (papersize == null)
    {
      // Locales ending in "-US" default to portrait Letter, and all others to portrait A4.
      papersize =
        (locale.endsWith("-US")) ? "Letter-P" : "A4-P";
    }

    setPaperSize(papersize);
  }

  public void setScreenFlag(boolean mode)
  {
    mScreenFlag = mode;
  }

  /**
   * The text before the first '-' is the name, and the character after it picks the orientation.
   * For example, "A4-L" gives name "A4" and landscape, while "A4-P" or a name with no hyphen gives
   * portrait.
   */
  public void setPaperSize(String s)
  {
    char[] c = s.toCharArray();
    int start = 0;
    int ori = PORTRAIT;
    String name = null;

    for (int i = start; i < c.length; i++)
    {
      if (c[i] == '-')
      {
        name = new String(c, start, (i - start));
        if (c[i+1] == 'L' || c[i+1] == 'l')   // landscape
          ori = LANDSCAPE;
        else
          ori = PORTRAIT; // default
        break;
      }
    }
    // Without a hyphen, the whole string is used as the name.
    setPaperSize((name != null) ? name : s, (byte)ori);
  }

  /**
   * Names are compared ignoring case. An unknown name leaves w and h at 0, so both page dimensions
   * become 0.
   */
  private void setPaperSize(String s, byte type)
  {
    int w = 0;
    int h = 0;

    if (s.equalsIgnoreCase("Letter"))
    {
      w = Convert.convertLength("8.5in");
      h = Convert.convertLength("11.0in");
    }
    else if (s.equalsIgnoreCase("A4"))
    {
      w = Convert.convertLength("210mm");
      h = Convert.convertLength("297mm");
    }
    else if (s.equalsIgnoreCase("A3"))
    {
      w = Convert.convertLength("297mm");
      h = Convert.convertLength("420mm");
    }
    else if (s.equalsIgnoreCase("A5"))
    {
      w = Convert.convertLength("148mm");
      h = Convert.convertLength("210mm");
    }
    else if (s.equalsIgnoreCase("A2"))
    {
      w = Convert.convertLength("420mm");
      h = Convert.convertLength("594mm");
    }
    else if (s.equalsIgnoreCase("A6"))
    {
      w = Convert.convertLength("105mm");
      h = Convert.convertLength("148mm");
    }
    else if (s.equalsIgnoreCase("A1"))
    {
      w = Convert.convertLength("594mm");
      h = Convert.convertLength("841mm");
    }
    else if (s.equalsIgnoreCase("A7"))
    {
      w = Convert.convertLength("74mm");
      h = Convert.convertLength("105mm");
    }

    if ((type & PORTRAIT) != 0)
    {
      mWidth  = w;
      mHeight = h;
    }
    else if ((type & LANDSCAPE) != 0)
    {
      mWidth  = h;
      mHeight = w;
    }
  }

  public int getPageWidth()
  {
    return mWidth;
  }

  public int getPageHeight()
  {
    // With the screen flag set, the height is Integer.MAX_VALUE, while the width is unchanged.
    return( mScreenFlag )? Integer.MAX_VALUE: mHeight;
  }

  public String getLocale()
  {
    return mLocale;
  }

  public void setLocale(String s)
  {
    mLocale = s;
  }
}
