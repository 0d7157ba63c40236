/*
 * Builds the font table from the fonttbl group. Each subgroup opened at level one starts a fresh
 * RTFFont that receives the entry's text and keywords. When the subgroup closes, the font is
 * stored in _fonts under its font number as a string. A group marked with \* is skipped until its
 * end, and findFontByName searches the stored fonts one by one.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This is helper group to process font group
 */
public final class RTFFontGroup extends RTFGroup {

  public static final String RCS_ID =
    "$Header: RTFFontGroup.java 115.1 2003/10/29 20:06:15 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public final static String PROPERTY_NAME = "fonttbl";

  protected Hashtable _fonts;

  protected boolean _omit = false;

  protected RTFProperty _currentFont;

  public RTFFontGroup() {
    super(PROPERTY_NAME);
    _fonts = new Hashtable(10);
    _currentFont = new RTFFont();
    // Each begingroup raises the level; only one reaching level 1 starts a new font, so deeper
    // subgroups keep the current font.
    _level = 0;
  }

  public Hashtable getFonts() {
    return _fonts;
  }

  public void handleText(String text) {
    //skipp an entire group if it does not conatin any useful property
    if (!_omit) {
      if (_level == 1) {
        _currentFont.parseText(text);
      } else {
        // Text outside a font entry is only warned about.
        RTFGroup.warning("Wrong place of the text");
      }
    }
  }

  public boolean handleKeyword(String keyword) {
    if (!_omit) {
      // A starred destination turns off all handling until the group closes.
      if ("*".equals(keyword)) {
        omitGroup();
        return true;
      } else {
        return _currentFont.parseKeyword(keyword);
      }
    } else {
      return true;
    }
  }

  public boolean handleKeyword(String keyword, int param) {
    if (!_omit) {
      return _currentFont.parseKeyword(keyword, param);
    } else {
      return true;
    }
  }

  protected void omitGroup() {
    _omit = true;
  }

  /**
   * Compares the exact, case-sensitive name, stored without its trailing semicolon. Returns -1
   * when nothing matches.
   */
  public int findFontByName(String fontName) {
    for (Enumeration fe = _fonts.elements(); fe.hasMoreElements();) {
      RTFFont font = (RTFFont) fe.nextElement();
      if (fontName.equals(font.getFontName())) {
        return font.getF();
      }
    }
    return -1;
  }

  public void begingroup() {
    _level++;
    if (_level < 2) {
      _currentFont = new RTFFont();
    }
  }

  public void endgroup() {
    if (_level == 1) {
      // A font without a number is stored under "-1". A repeated number replaces the earlier font.
      String key = String.valueOf((((RTFFont) _currentFont)).getF());
      _fonts.put(key, _currentFont);
    }
    _omit = false; // not omitted any more, even on a grouping error
    _level--;
  }
}
