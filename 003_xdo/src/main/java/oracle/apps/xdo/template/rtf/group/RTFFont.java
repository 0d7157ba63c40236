package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * A class for handling RTFFont in font table.
 */
public final class RTFFont extends RTFProperty 
{
  public static final String RCS_ID = "$Header: RTFFont.java 115.9 2005/05/14 00:26:03 asmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  /**
   * -1 until an \f keyword sets the id; RTFFontGroup stores such fonts under the key "-1".
   */
  protected int mF;
  protected int mFcharset;
  protected int mFprq;
  protected String mFfamily;
  protected String mFname;

  /**
   * Collects the name across text chunks. It is never cleared, so an instance serves one table
   * entry.
   */
  protected StringBuffer mNameBuffer = new StringBuffer(16);

  /**
   * Maps RTF font names to shorter names, e.g. "Courier New" to "Courier".
   */
  protected final static Hashtable FONT_TABLE = new Hashtable(10, 0.75f);

  public final static String DEFAULT_FONT = "Times New Roman";

  /**
   * Values as written after \fcharset.
   */
  public final static int ANSI_CHARSET = 0;
  public final static int SYMBOL_CHARSET = 2;
  public final static int INVALID_CHARSET = 3;
  public final static int MAC_CHARSET = 77;
  public final static int SHIFTJIS_CHARSET = 128;
  public final static int HANGUL_CHARSET = 129;
  public final static int JOHAB_CHARSET = 130;
  public final static int GB2312_CHARSET = 134;
  public final static int BIG5_CHARSET = 136;
  public final static int GREEK_CHARSET = 161;
  public final static int TURKISH_CHARSET = 162;
  public final static int VIETNAMESE_CHARSET = 163;
  public final static int HEBREW_CHARSET = 177;
  public final static int ARABICSIMPLIFIED_CHARSET = 178;
  public final static int ARABICTRADITIONAL_CHARSET = 179;
  public final static int ARABICUSER_CHARSET = 180;
  public final static int HEBREWUSER_CHARSET = 181;
  public final static int BALTIC_CHARSET = 186;
  public final static int RUSSIAN_CHARSET = 204;
  public final static int THAI_CHARSET = 222;
  public final static int EASTERNEUROPE_CHARSET = 238;
  public final static int PC437_CHARSET = 254;
  public final static int OEM_CHARSET = 255;

  static
  {
    FONT_TABLE.put("Times New Roman", "Times");
    FONT_TABLE.put("CG Times", "Times");
    FONT_TABLE.put("Courier New", "Courier");
  }

  /**
   * Sets the font id to be used by following text
   * @param f font id.
   */
  public void setF(int f)
  {
    mF = f;
  }


  /**
   * Sets the font character set that corresponds to the appropriate language for this font.
   * @param fcharset character set.
   * ANSI_CHARSET, SYMBOL_CHARSET, INVALID_CHARSET, MAC_CHARSET,
   * SHIFTJIS_CHARSET, HANGUL_CHARSET, JOHAB_CHARSET, GB2312_CHARSET,
   * BIG5_CHARSET, GREEK_CHARSET, TURKISH_CHARSET, VIETNAMESE_CHARSET,
   * HEBREW_CHARSET, ARABICSIMPLIFIED_CHARSET, ARABICTRADITIONAL_CHARSET, ARABICUSER_CHARSET,
   * HEBREWUSER_CHARSET, BALTIC_CHARSET, RUSSIAN_CHARSET, THAI_CHARSET,
   * EASTERNEUROPE_CHARSET, PC437_CHARSET, OEM_CHARSET
   */
  public void setFcharset(int fcharset)
  {
    mFcharset = fcharset;
  }

  /**
   * Sets the font pitch
   * @param fprq font pitch.
   */
  public void setFprq(int fprq)
  {
    mFprq = fprq;
  }

  /**
   * Sets the font family
   * @param ff font family.
   */
  public void setFontFamily(String ff)
  {
    mFfamily = ff;
  }

  /**
   * Sets the font name 
   * @param fname font name.
   */
  public void setFontName(String fname)
  {
    mFname = fname;
  }  

  public void setFroman()
  {
    setFontFamily("roman");
  }

  public void setFswiss()
  {
    setFontFamily("swiss");
  }

  public void setFmodern()
  {
    setFontFamily("modern");
  }

  public void setFscript()
  {
    setFontFamily("script");
  }

  public void setFdecor()
  {
    setFontFamily("decor");
  }

  public void setFtech()
  {
    setFontFamily("tech");
  }

  public void setFbidi()
  {
    setFontFamily("bidi");
  }

  public void setFnil()
  {
    setFontFamily("nil");
  }

  /**
   * Constructor
   */
  public RTFFont()
  {
    mF = -1;
    mFcharset = ANSI_CHARSET;
    // Defaults used when the entry omits the keyword: pitch 2, family roman, DEFAULT_FONT.
    mFprq = 2;
    mFfamily = "roman";
    mFname = DEFAULT_FONT;
  }

  public int getF()
  {
    return mF;
  }

  public int getFcharset()
  {
    return mFcharset;
  }

  public int getFprq()
  {
    return mFprq;
  }

  public String getFontFamily()
  {
    return mFfamily;
  }

  public String getFontName()
  {
    return mFname;
  }
  
  /**
   * Parses RTFFont specific keywords that does not take parameter. Ex. \*.
   * @param keyword to be parsed.
   * @return true, if successfully parsed.
   */
  public boolean parseDefaultKeyword(String keyword)
  {
    return false;
  }
  
  /**
   * Parses RTFFont specific keywords that take parameter. Ex. \bin123.
   * @param keyword to be parsed.
   * @param parameter keyword parameter.
   * @return true, if successfully parsed.
   */
  public boolean parseDefaultKeyword(String keyword, int parameter)
  {
    return false;
  }
  
  /** 
   * Parses the plain text.
   * @param text to be parsed.
   * @return true, if successfully parsed.
   */  
  public boolean parseText(String text)
  {
    // A name may arrive in pieces. It is complete when a chunk ends with ";", which is stripped,
    // e.g. "Arial" then " Black;" gives "Arial Black". Returns false until then.
    mNameBuffer.append(text);    

    if (text.endsWith(";"))
    {
      String fontName = mNameBuffer.toString();
      setFontName(fontName.substring(0,fontName.length()-1));
      return true;
    }

    return false;
  }

  protected final static String convertFontName(String name)
  {
    // Drops a " (" suffix, e.g. "Arial (Hebrew)" gives "Arial". A bracket at position 0 is kept.
    int bracket = name.indexOf(" (");
    if (bracket > 0)
    {
      name = name.substring(0, bracket);
    }
    else
    {
      if (name.endsWith(" Cyr")
          || name.endsWith(" Greek")
          || name.endsWith(" Baltic")
          || name.endsWith(" Tur")
          || name.endsWith(" Western")
          || name.endsWith(" CE")
         )
      {
        // Removes only the last word, e.g. "Arial Cyr" gives "Arial".
        name = name.substring(0, name.lastIndexOf(" "));
      }
    }
    
    return name;
  }

  /**
   * Returns the fontname string
   * @return fontname
   */
  public String toFontString()
  {
    return convertFontName(mFname);
  }

  /**
   * Returns RTFFont data in RTFFont text format. 
   * @return RTFFont in RTF text format.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(100);
    
    // Gives e.g. "{\f0\froman\fcharset0\fprq2 Times New Roman;}". The family keyword is "\f"
    // followed by the family string.
    sb.append("{")
      .append("\\f").append(getF())
      .append("\\f").append(getFontFamily())
      .append("\\fcharset").append(getFcharset())
      .append("\\fprq").append(getFprq())
      .append(" ").append(getFontName())
      .append(";}");
    
    return sb.toString();
  }
}
