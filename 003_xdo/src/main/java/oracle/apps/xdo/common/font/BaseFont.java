/*
 * Defines the contract that the font classes here implement: vertical metrics, advance widths and
 * glyph presence, each scaled to a point size. Font relies on this contract to mix a base font, a
 * UDC font and a fallback font without knowing their kinds. Size-dependent methods take the size
 * as a parameter on each call and don't store it.
 */
package oracle.apps.xdo.common.font;

import java.io.IOException;
import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public interface BaseFont extends Serializable
{
  public static final String RCS_ID = "$Header: BaseFont.java 115.13 2006/07/14 22:57:33 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  /**
   * Codes returned by getFontType: the Courier classes return TYPE_TYPE1 and AWTFont returns
   * TYPE_AWT.
   */
  public static final int TYPE_TYPE1 = 0;
  public static final int TYPE_TRUETYPE = 1;
  public static final int TYPE_AWT = 2;
  public static final int TYPE_TYPE1_CUSTOM = 3;

  public abstract float getAscent(float fontSize);
  public abstract float getDescent(float fontSize);
  public abstract float getLineGap(float fontSize);
  public abstract float getLineHeight(float fontSize);
  public abstract float getUnderlineOffset(float fontSize);
  public abstract float getUnderlineThickness(float fontSize);
  public abstract float getMaxAdvance(float fontSize);

  public abstract float getWidth(String str, float fontSize);
  public abstract float getWidth(int unicode, float fontSize);

  public String getFullName();
  public String getFamilyName();

  public int getFontType();

  /**
   * Font.getBaseFontFor calls this to decide which font supplies a glyph.
   */
  public boolean glyphExists(int unicode);

  public void close() throws IOException;
}
