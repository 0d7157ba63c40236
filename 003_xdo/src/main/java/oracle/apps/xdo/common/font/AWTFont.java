/*
 * Supplies font metrics by asking the AWT toolkit through a Graphics context, instead of reading
 * font tables. Each size-dependent getter first brings the wrapped java.awt.Font and its
 * FontMetrics up to the requested size, so f and fm are shared state that any call may replace.
 * The values are whole-pixel integers returned as float.
 */
package oracle.apps.xdo.common.font;

import java.awt.Graphics;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

public class AWTFont implements BaseFont
{
  public static final String RCS_ID = "$Header: AWTFont.java 115.14 2006/07/14 22:55:01 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  // JDK Font.
  java.awt.Font f;
  /**
   * Metrics for the current f; every size-dependent getter rebuilds this together with f.
   */
  java.awt.FontMetrics fm;
  /**
   * Kept so that fonts rebuilt at a new size can get fresh metrics from the same context.
   */
  Graphics g;

  /**
   * g must be non-null, because getFontMetrics is called at once and the getters need metrics
   * ready before their first use.
   */
  public AWTFont(Graphics g, java.awt.Font f)
  {
    this.g = g;
    this.f = f;
    this.fm = g.getFontMetrics(this.f);
  }

  public float getAscent(float fontSize)
  {
    // The size is truncated to int before the comparison, so 10.0 and 10.7 both reuse a 10-point
    // font without a rebuild. A request for 12 rebuilds f and fm, and later calls at 12 reuse
    // them.
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    return this.fm.getAscent();
  }

  public float getDescent(float fontSize)
  {
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    return this.fm.getDescent();
  }

  public float getLeading(float fontSize)
  {
    // Leading is the same figure as the line gap, which comes from FontMetrics.getLeading after
    // the resize check.
    return getLineGap(fontSize);
  }

  public float getLineGap(float fontSize)
  {
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    return this.fm.getLeading();
  }

  public float getLineHeight(float fontSize)
  {
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    return this.fm.getHeight();
  }

  public float getMaxAdvance(float fontSize)
  {
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    return this.fm.getMaxAdvance();
  }

  public float getWidth(String str, float fontSize)
  {
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    // The whole string is measured in one stringWidth call at the current integer size.
    return this.fm.stringWidth(str);
  }

  public float getWidth(int code, float fontSize)
  {
    if (this.f.getSize() != (int)fontSize)
    {
      this.f = new java.awt.Font(this.f.getFamily(), this.f.getStyle(),
                                 (int)fontSize);
      this.fm = this.g.getFontMetrics(this.f);
    }
    // charWidth takes the code point directly as an int.
    return this.fm.charWidth(code);
  }

  public String getFullName()
  {
    return f.getName();
  }

  public String getFamilyName()
  {
    return f.getFamily();
  }

  public int getFontType()
  {
    return TYPE_AWT;
  }

  /**
   * No underline data is read from AWT, so this method and getUnderlineThickness return 0 at every
   * size.
   */
  public float getUnderlineOffset(float fontSize)
  {
    return 0;
  }

  public float getUnderlineThickness(float fontSize)
  {
    return 0;
  }

  /**
   * Every code is reported as present, so Font.getBaseFontFor always keeps an AWTFont base font
   * and never moves on to a UDC or fallback font.
   */
  public boolean glyphExists(int code)
  {
    return true;
  }

  /**
   * Holds no stream or file, so there is nothing to release.
   */
  public void close() throws IOException
  {
  }
}
