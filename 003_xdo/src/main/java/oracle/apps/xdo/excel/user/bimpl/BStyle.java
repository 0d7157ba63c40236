package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.Font;
import oracle.apps.xdo.excel.user.NumberFormat;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;

/**
 * The style of a cell: the 20 bytes of a BIFF8 XF record and its number in the XF list.
 * Fonts and number formats are held by index into the workbook lists; colors are given and taken
 * as 0xRRGGBB and stored as the nearest palette index. Changes made on a cell XF also set its
 * "attribute used" flag, so the attribute does not come from the parent style.
 */
public class BStyle extends BCellStyle
{
  public final static String RCS_ID =
    "$Header: BStyle.java 115.0 2006/03/23 11:17 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

  // "attribute used" flags at offset 9
  private static final int USED_FORMAT = 0x04;
  private static final int USED_FONT   = 0x08;
  private static final int USED_ALIGN  = 0x10;
  private static final int USED_BORDER = 0x20;
  private static final int USED_FILL   = 0x40;
  private static final int USED_PROT   = 0x80;

  private GlobalBlock mGlobal;
  private byte[] mData = new byte[20];

  /**
   * @param xfNo number of this XF
   * @param data buffer holding the XF record body
   * @param start first byte of the body
   * @param end last byte of the body (inclusive)
   * @param global the workbook
   */
  public BStyle(int xfNo, byte[] data, int start, int end, GlobalBlock global)
  {
    super(xfNo);
    mGlobal = global;
    System.arraycopy(data, start, mData, 0, Math.min(20, end - start + 1));
  }

  /** a copy of the style, with the given XF number */
  public BStyle(int xfNo, BStyle style)
  {
    super(xfNo);
    mGlobal = style.mGlobal;
    System.arraycopy(style.mData, 0, mData, 0, 20);
  }

  public int getXFNo()
  {
    return getCellStyleNo();
  }

  public byte[] getXFData()
  {
    return mData;
  }

  // ---- bit fields

  private int getBits(int offset, int size, int shift, int width)
  {
    long v = size == 4 ? LE.readUInt32(mData, offset) :
             size == 2 ? LE.readUInt16(mData, offset) : LE.readUInt8(mData, offset);
    return (int)((v >>> shift) & ((1L << width) - 1));
  }

  private void setBits(int offset, int size, int shift, int width, int value, int used)
  {
    long mask = ((1L << width) - 1) << shift;
    long v = size == 4 ? LE.readUInt32(mData, offset) :
             size == 2 ? LE.readUInt16(mData, offset) : LE.readUInt8(mData, offset);
    v = (v & ~mask) | (((long)value << shift) & mask);
    if (size == 4)
      LE.writeUInt32(v, mData, offset);
    else if (size == 2)
      LE.writeUInt16((int)v, mData, offset);
    else
      LE.writeUInt8((int)v, mData, offset);
    // a cell XF (not a style XF) marks the attribute as its own
    if ((LE.readUInt16(mData, 4) & 0x04) == 0)
      LE.writeUInt8(LE.readUInt8(mData, 9) | used, mData, 9);
  }

  private int getColor(int offset, int size, int shift)
  {
    return mGlobal.getColorRGB(getBits(offset, size, shift, 7));
  }

  /** a negative color stores the automatic index; the index kept when it is the same color */
  private void setColor(int offset, int size, int shift, int color, int auto, int used)
  {
    int index = getBits(offset, size, shift, 7);
    if (color < 0)
      index = auto;
    else if (mGlobal.getColorRGB(index) != color)
      index = mGlobal.getClosestColor(color);
    setBits(offset, size, shift, 7, index, used);
  }

  // ---- protection

  public boolean getLocked() { return getBits(4, 2, 0, 1) == 1; }
  public void setLocked(boolean locked) { setBits(4, 2, 0, 1, locked ? 1 : 0, USED_PROT); }

  public boolean getHidden() { return getBits(4, 2, 1, 1) == 1; }
  public void setHidden(boolean hidden) { setBits(4, 2, 1, 1, hidden ? 1 : 0, USED_PROT); }

  // ---- number format and font

  public NumberFormat getNumberFormat()
  {
    return mGlobal.getFormat(LE.readUInt16(mData, 2));
  }

  public void setNumberFormat(NumberFormat format)
  {
    setBits(2, 2, 0, 16, mGlobal.getFormatNoFor(format.getFormatString()), USED_FORMAT);
  }

  /** a copy of the font, to be handed back through setFont */
  public Font getFont()
  {
    BFont font = mGlobal.getFont(LE.readUInt16(mData, 0));
    return font == null ? null : new BFont(font);
  }

  public void setFont(Font font)
  {
    setBits(0, 2, 0, 16, mGlobal.getFontNoFor((BFont)font), USED_FONT);
  }

  // ---- alignment

  public int getHorizontalAlignment() { return getBits(6, 1, 0, 3); }
  public void setHorizontalAlignment(int halign) { setBits(6, 1, 0, 3, halign, USED_ALIGN); }

  public boolean getWrapText() { return getBits(6, 1, 3, 1) == 1; }
  public void setWrapText(boolean wrapText) { setBits(6, 1, 3, 1, wrapText ? 1 : 0, USED_ALIGN); }

  public int getVerticalAlignment() { return getBits(6, 1, 4, 3); }
  public void setVerticalAlignment(int valign) { setBits(6, 1, 4, 3, valign, USED_ALIGN); }

  public int getRotation() { return getBits(7, 1, 0, 8); }
  public void setRotation(int rotation) { setBits(7, 1, 0, 8, rotation, USED_ALIGN); }

  public int getIndentLevel() { return getBits(8, 1, 0, 4); }
  public void setIndentLevel(int indentLevel) { setBits(8, 1, 0, 4, indentLevel, USED_ALIGN); }

  public boolean getShrinkToFit() { return getBits(8, 1, 4, 1) == 1; }
  public void setShrinkToFit(boolean shrink) { setBits(8, 1, 4, 1, shrink ? 1 : 0, USED_ALIGN); }

  public int getTextDirection() { return getBits(8, 1, 6, 2); }
  public void setTextDirection(int dir) { setBits(8, 1, 6, 2, dir, USED_ALIGN); }

  // ---- borders

  public int getLeftBorderStyle() { return getBits(10, 4, 0, 4); }
  public void setLeftBorderStyle(int style) { setBits(10, 4, 0, 4, style, USED_BORDER); }

  public int getRightBorderStyle() { return getBits(10, 4, 4, 4); }
  public void setRightBorderStyle(int style) { setBits(10, 4, 4, 4, style, USED_BORDER); }

  public int getTopBorderStyle() { return getBits(10, 4, 8, 4); }
  public void setTopBorderStyle(int style) { setBits(10, 4, 8, 4, style, USED_BORDER); }

  public int getBottomBorderStyle() { return getBits(10, 4, 12, 4); }
  public void setBottomBorderStyle(int style) { setBits(10, 4, 12, 4, style, USED_BORDER); }

  public int getLeftBorderColor() { return getColor(10, 4, 16); }
  public void setLeftBorderColor(int color) { setColor(10, 4, 16, color, 64, USED_BORDER); }

  public int getRightBorderColor() { return getColor(10, 4, 23); }
  public void setRightBorderColor(int color) { setColor(10, 4, 23, color, 64, USED_BORDER); }

  public boolean getDiagonalDownLine() { return getBits(10, 4, 30, 1) == 1; }
  public void setDiagonalDownLine(boolean on) { setBits(10, 4, 30, 1, on ? 1 : 0, USED_BORDER); }

  public boolean getDiagonalUpLine() { return getBits(10, 4, 31, 1) == 1; }
  public void setDiagonalUpLine(boolean on) { setBits(10, 4, 31, 1, on ? 1 : 0, USED_BORDER); }

  public int getTopBorderColor() { return getColor(14, 4, 0); }
  public void setTopBorderColor(int color) { setColor(14, 4, 0, color, 64, USED_BORDER); }

  public int getBottomBorderColor() { return getColor(14, 4, 7); }
  public void setBottomBorderColor(int color) { setColor(14, 4, 7, color, 64, USED_BORDER); }

  public int getDiagonalLineColor() { return getColor(14, 4, 14); }
  public void setDiagonalLineColor(int color) { setColor(14, 4, 14, color, 64, USED_BORDER); }

  public int getDiagonalLineStyle() { return getBits(14, 4, 21, 4); }
  public void setDiagonalLineStyle(int style) { setBits(14, 4, 21, 4, style, USED_BORDER); }

  // ---- fill

  public int getFillPattern() { return getBits(14, 4, 26, 6); }
  public void setFillPattern(int pattern) { setBits(14, 4, 26, 6, pattern, USED_FILL); }

  public int getForegroundFillColor() { return getColor(18, 2, 0); }
  public void setForegroundFillColor(int color) { setColor(18, 2, 0, color, 64, USED_FILL); }

  public int getBackgroundFillColor() { return getColor(18, 2, 7); }
  public void setBackgroundFillColor(int color) { setColor(18, 2, 7, color, 65, USED_FILL); }
}
