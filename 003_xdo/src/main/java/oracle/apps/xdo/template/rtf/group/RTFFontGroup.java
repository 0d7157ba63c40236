package oracle.apps.xdo.template.rtf.group;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class for handling fonttbl groups.
 */
public final class RTFFontGroup extends RTFGroup 
{
  public static final String RCS_ID = "$Header: RTFFontGroup.java 115.9 2005/05/14 00:26:08 asmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");


  public final static String PROPERTY_NAME = "fonttbl";

  /**
   * Keys are String.valueOf(font id). A later entry with the same id replaces the earlier one.
   */
  protected Hashtable mFonts;
  /**
   * Set by \* and cleared at every endgroup, so skipping stops when the innermost open group
   * closes.
   */
  protected boolean mOmit = false;

  protected RTFFont mCurrentFont;

  /**
   * Constructor.
   */
  public RTFFontGroup()
  {
    super(PROPERTY_NAME);
    mFonts = new Hashtable(10);
    mCurrentFont = new RTFFont();
    mLevel = 0;
  }

  /**
   * Gets fonts table
   * The key is the font id as a String.
   * @return fonts table
   */
  public Hashtable getFonts()
  {
    return mFonts;
  }

  /**
   * Parses the plain text.
   * @param textToHandle text to be parsed.
   */
  public void handleText(String textToHandle)
  {
    if ( !mOmit )
    {
      // Text is taken only at level 1, directly inside a font entry.
      if ( mLevel != 1 )
      {
        warning("Wrong place of the text");
        return;
      }
      mCurrentFont.parseText( textToHandle );
    }
  }

  /**
   * Parses the f.tbl specific keywords that does not take parameter, like \*.
   * @param keywordToHandle to be parsed.
   * @return true if successfully parsed.
   */
  public boolean handleKeyword(String keywordToHandle)
  {
    if ( !mOmit )
    {
      if ( "*".equals(keywordToHandle) )
      {
        omitGroup();
        return true;
      }
      // A keyword before the first begingroup goes to the font made by the constructor.
      return mCurrentFont.parseKeyword(keywordToHandle);
    }
    else
    {
      return true;
    }
  }

  /**
   * Parses the f.tbl specific keywords that take parameter, like \bin123.
   * @param keywordToHandle to be parsed.
   * @param parameterToHandle to be parsed.
   * @return true if successfully parsed.
   */
  public boolean handleKeyword(String keywordToHandle, int parameterToHandle)
  {
    if ( !mOmit )
    {
      return mCurrentFont.parseKeyword(keywordToHandle, parameterToHandle);
    }
    else
    {
      return true;
    }
  }

  /** 
   * Stops parsing this group after current group ends.
   */
  protected void omitGroup()
  {
    mOmit = true;
  }

  /**
   * Gets the font id by the font name.
   * @param fontName name of the font.
   * @return  the font id.
   */
  public int findFontByName(final String fontName)
  {
    for (Enumeration font = mFonts.elements(); font.hasMoreElements();)
    {
      RTFFont currentFont = (RTFFont)font.nextElement();
      String curName = currentFont.getFontName();

      // fontName must not be null. Enumeration order is unspecified, so with duplicate names any
      // match may be returned.
      if ( fontName.equals(curName) )
      {
        return currentFont.getF();
      }
    }
    return -1;
  }


  /**
   * Starts a group.
   */
  public void begingroup()
  {
    mLevel++;
 
    // A new font starts only at level 1; deeper groups keep adding to the current entry.
    if ( mLevel < 2 )
    {
      mCurrentFont = new RTFFont();
    }
  }


  /**
   * Ends a group.
   */
  public void endgroup()
  {
    /* Finishing current font. */
    if ( mLevel == 1 )
    {
      // The entry is stored when its group closes, after all its keywords and text.
      mFonts.put(String.valueOf(mCurrentFont.getF()), mCurrentFont);
    }

    mOmit = false;

    mLevel--;
  }

  /**
   * Returns mCurrentFont
   */
  public RTFFont getCurrentFont()
  {
    return mCurrentFont;
  }
}
