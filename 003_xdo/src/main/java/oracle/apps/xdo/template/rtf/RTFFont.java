package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This encapsulate a single font in font table
 */
public final class RTFFont extends RTFProperty {

  public static final String RCS_ID =
    "$Header: RTFFont.java 115.3 2003/10/29 20:06:07 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected int _f;
  protected int _fcharset;
  protected int _fprq;
  protected String _ffamily;
  protected String _fname;

  protected StringBuffer _nameBuffer = new StringBuffer(16);

  /**
   * Exact, case-sensitive map to base FO family names. Other names go through convertFontName.
   */
  protected final static Hashtable FONT_TABLE = new Hashtable(10, 0.75f);

  static {
    FONT_TABLE.put("Times New Roman", "Times");
    FONT_TABLE.put("CG Times", "Times");
    FONT_TABLE.put("Courier New", "Courier");
    FONT_TABLE.put("Arial", "Helvetica");
  }


  /**
   * Font number. A properly formed RTF document can have 0, 1,
   * or more than 1 font number. The complete list could be found
   * in the font table (fonttbl).
   */

  public void setF(int f) {
    _f = f;
  }

  public void setFcharset(int fcharset) {
    _fcharset = fcharset;
  }

  public void setFprq(int fprq) {
    _fprq = fprq;
  }

  public void setFontFamily(String fontFamily) {
    _ffamily = fontFamily;
  }

  public void setFontName(String fontName) {
    _fname = fontName;
  }

  public void setFroman() {
    setFontFamily("roman");
  }   //     Roman-like valiable width serif font
  public void setFswiss() {
    setFontFamily("swiss");
  }   //      Swiss-like variable width sans serif font
  public void setFmodern() {
    setFontFamily("modern");
  }   //    Fixed pitch serif and sans serif fonts
  public void setFscript() {
    setFontFamily("script");
  }   //    Script fonts
  public void setFdecor() {
    setFontFamily("decor");
  }   //     Decorative fonts (Old English, etc...)
  public void setFtech() {
    setFontFamily("tech");
  }    //      Technical\nSymbol font (for equations, etc...)
  public void setFbidi() {
    setFontFamily("bidi");
  }    //      Arabic, Hebrew, or other bidirectional font.
  public void setFnil() {
    setFontFamily("nil");
  }      //  Unknown or default font

  public RTFFont() {
    // A font group without a number is stored under the key "-1".
    _f = -1;    // set default as invalid
    _fcharset = 0;    // default ANSI
    _fprq = 2;      // default variable
    _ffamily = "roman";    // default roman
    // This name is not a FONT_TABLE key and passes through convertFontName unchanged.
    _fname = "New Times Roman";    // invalid name
  }

  public int getF() {
    return _f;
  }

  public int getFcharset() {
    return _fcharset;
  }

  public int getFprq() {
    return _fprq;
  }

  public String getFontFamily() {
    return _ffamily;
  }

  public String getFontName() {
    return _fname;
  }


  public boolean parseDefaultKeyword(String keyword) {
    return false; /*No ! properties of fonts*/
  }

  public boolean parseDefaultKeyword(String keyword, int param) {
    return false; /*No ! properties of fonts*/
  }

  /**
   * A name may arrive in pieces and is built up until a piece ends in ';', which is dropped. For
   * example, "Arial" and " Black;" give Arial Black. Earlier pieces are warned about but kept.
   */
  public boolean parseText(String text) {
    _nameBuffer.append(text);
    if (text.endsWith(";")) {
      String fontName = _nameBuffer.toString();
      setFontName(fontName.substring(0, fontName.length()-1));
      return true;
    }
    RTFProperty.warning("Unsupported fonttbl font name: " +  text);
    return false;
  }

  protected static final String convertFontName(String fontName) {
    // Only one rule applies. "Arial (Hebrew)" gives Arial and "Times New Roman Cyr" gives Times
    // New Roman. The result is not looked up in FONT_TABLE again, so "Arial CE" stays Arial. A
    // name starting with " (" is kept.
    int index = fontName.indexOf(" (");
    if (index > 0) {
      fontName = fontName.substring(0, index);
    } else if (fontName.endsWith(" Cyr")) {
      fontName = fontName.substring(0, fontName.lastIndexOf(" "));
    } else if (fontName.endsWith(" Greek")) {
      fontName = fontName.substring(0, fontName.lastIndexOf(" "));
    } else if (fontName.endsWith(" Baltic")) {
      fontName = fontName.substring(0, fontName.lastIndexOf(" "));
    } else if (fontName.endsWith(" Tur")) {
      fontName = fontName.substring(0, fontName.lastIndexOf(" "));
    } else if (fontName.endsWith(" Western")) {
      fontName = fontName.substring(0, fontName.lastIndexOf(" "));
    } else if (fontName.endsWith(" CE")) {
      fontName = fontName.substring(0, fontName.lastIndexOf(" "));
    }
    return fontName;
  }

  public String toFontString() {
    // Print the name of the font converted from RTF to valid fos:font-family
    String ret = (String) FONT_TABLE.get(_fname);
    if (ret == null) {
      ret = convertFontName(_fname);
    }
    return ret;
  }

  /**
   * This returns the font information in the document
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(100);
    sb.append("{\\f").append(getF()).append("\\f").append(getFontFamily()).append("\\fcharset").append(getFcharset()).append("\\fprq").append(getFprq()).append(" ").append(getFontName()).append(";}");
    return sb.toString();
  }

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
}
