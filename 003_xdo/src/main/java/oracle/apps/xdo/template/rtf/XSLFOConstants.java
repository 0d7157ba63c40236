package oracle.apps.xdo.template.rtf;

import oracle.apps.xdo.common.config.ConfigLocation;

/**
 * Constants shared by the classes that build the XSL-FO stylesheet from an RTF template.
 */
public interface XSLFOConstants
{
  /**
   * TrueType file of the default glyph font ("Albany WT J") used to draw text in shapes,
   * read from the XDO font directory.
   */
  public static final String UNICODE_GLYPH_FONT_PATH =
    ConfigLocation.getXDOFontDir() + "ALBANWTJ.ttf";

  /**
   * The characters that windows-1252 places at 0x80 to 0x9F, indexed from 0x80. Positions that
   * windows-1252 leaves undefined keep their own value.
   */
  public static final char[] UNICODE_ESCAPE_CHARS =
  {
    '\u20AC', '\u0081', '\u201A', '\u0192', '\u201E', '\u2026', '\u2020', '\u2021',
    '\u02C6', '\u2030', '\u0160', '\u2039', '\u0152', '\u008D', '\u017D', '\u008F',
    '\u0090', '\u2018', '\u2019', '\u201C', '\u201D', '\u2022', '\u2013', '\u2014',
    '\u02DC', '\u2122', '\u0161', '\u203A', '\u0153', '\u009D', '\u017E', '\u0178'
  };
}
