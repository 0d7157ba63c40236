/*
 * Declares a cell font: size as a double, colour, name with charset and family, bold, italic,
 * strike-through, outline, shadow and underline style. Integer codes for the underline style,
 * family and charset are defined here. CellStyle holds one Font through getFont and setFont.
 */
package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

public interface Font
{
  public static final String RCS_ID = "$Header: Font.java 115.0 2005/12/27 14:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  /**
   * Codes for setUnderlineStyle; the two accounting styles use 0x21 and 0x22 rather than following
   * on from 2.
   */
  public static final int UNDERLINE_NONE = 0;
  public static final int UNDERLINE_SINGLE = 1;
  public static final int UNDERLINE_DOUBLE = 2;
  public static final int UNDERLINE_SINGLE_ACCOUNTING = 0x21;
  public static final int UNDERLINE_DOUBLE_ACCOUNTING = 0x22;

  /**
   * Codes for the fontFamily argument of setFontNameAndFamily.
   */
  public static final int FAMILY_NONE = 0;
  public static final int FAMILY_ROMAN = 1;
  public static final int FAMILY_SWISS = 2;
  public static final int FAMILY_MODERN = 3;
  public static final int FAMILY_SCRIPT = 4;
  public static final int FAMILY_DECORATIVE = 5;

  /**
   * Codes for the charset argument of setFontNameAndFamily.
   */
  public static final int CHARSET_ANSI = 0x0;
  public static final int CHARSET_DEFAULT = 0x1;
  public static final int CHARSET_SYMBOL = 0x2;
  public static final int CHARSET_JAPANESE_SJIS = 0x80;
  public static final int CHARSET_KOREAN_HANGUL = 0x81;
  public static final int CHARSET_KOREAN_JOHAB = 0x82;
  public static final int CHARSET_CHINESE_GB2313 = 0x86;
  public static final int CHARSET_CHINESE_BIG5 = 0x88;
  public static final int CHARSET_GREEK = 0xA1;
  public static final int CHARSET_TURKISH = 0xA2;
  public static final int CHARSET_VIETNAMESE = 0xA3;
  public static final int CHARSET_HEBREW = 0xB1;
  public static final int CHARSET_ARABIC = 0xB2;
  public static final int CHARSET_BALTIC = 0xBA;
  public static final int CHARSET_CYRILLIC = 0xCC;
  public static final int CHARSET_THAI = 0xDE;
  public static final int CHARSET_LATIN2 = 0xEE;
  public static final int CHARSET_OEM_LATIN1 = 0xFF;

  public double getSize();
  public void setSize(double size);

  public int getColor();
  public void setColor(int menu2color);

  public String getFontName();
  public int getCharset();
  public int getFamily();
  /**
   * Name, charset and family can only be set together in this one call, though each has its own
   * getter.
   */
  public void setFontNameAndFamily(String fontName, int charset, int fontFamily);

  public boolean isBold();
  public void setBold(boolean isBold);

  public boolean isItalic();
  public void setItalic(boolean isItalic);

  public boolean isStrikeThrough();
  public void setStrikeThrough(boolean isStrikeThrough);

  public boolean isOutline();
  public void setOutline(boolean isOutline);

  public boolean isShadow();
  public void setShadow(boolean isShadow);

  public int getUnderlineStyle();
  public void setUnderlineStyle(int ul);
}
