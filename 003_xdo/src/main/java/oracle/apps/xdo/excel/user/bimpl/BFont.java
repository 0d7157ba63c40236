package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.util.Bit;
import oracle.apps.xdo.excel.biff.BIFFString;
import oracle.apps.xdo.excel.user.Font;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;

/**
 * This class represents a BIFF font with all its features.
 **/
public class BFont
  implements Font
{
  public final static String RCS_ID =
    "$Header: BFont.java 115.2 2006/03/23 11:17 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.excel.user.bimpl");
  
  private GlobalBlock mGlobal;

  /**
   * Raw BIFF FONT record data.
   **/

  private byte[] mData;
    
  /**
   * Creates a new BFont from the bytes aBegin to aEnd (inclusive)
   * of the given buffer.
   *
   * @param aBuf        The buffer holding the FONT record data
   * @param aBegin      The first byte of the data
   * @param aEnd        The last byte of the data
   * @param aGlobal     The GlobalBlock of the workbook
   **/

  public BFont(byte[] aBuf, int aBegin, int aEnd,
                    GlobalBlock aGlobal)
  {
    mGlobal = aGlobal;
    // aEnd is inclusive. For example, aBegin 4 and aEnd 19 copy 16 bytes.
    mData = new byte[aEnd-aBegin+1];
    System.arraycopy(aBuf, aBegin, mData, 0, aEnd-aBegin+1);
  }

  /**
   * Copy the given BFont instance into this instance.
   *
   * @param aFont        BFont instance to be copied.
   **/

  public BFont(BFont aFont)
  {
    // The record bytes are copied, so edits to one font leave the other alone. The GlobalBlock is
    // shared.
    mGlobal = aFont.getGlobal();
    byte[] buf = aFont.getFONTData();
    mData = new byte[buf.length];
    System.arraycopy(buf, 0, mData, 0, buf.length);
  }
    
  public GlobalBlock getGlobal()
  {
    return mGlobal;
  }

  /**
   * Returns the BIFF FONT Record Data, as RAW data.
   *
   * @return        The BIFF FONT Record Data as Byte[], as RAW data.
   **/

  public byte[] getFONTData()
  {
    // This returns the internal array, not a copy. Writes into it change this font.
    return mData;
  }
    
  /**
   * Returns the size of the font in points.
   *
   * @return        The size of the font in points.
   **/

  public double getSize()
  {
    // The size is stored in twips (1/20 point)
    return LE.readUInt16(mData, 0) / 20.0F;
  }
    
  /**
   * Sets the size of the font in points.
   *
   * @param aSize        The size of the font in points.
   **/

  public void setSize(double aSize)
  {
    // The value is truncated to whole twips. For example, 10.5 points is stored as 210, and 10.04
    // points (200.8) as 200.
    LE.writeUInt16((int) (aSize * 20.0), mData, 0);
  }
    
  /**
   * Returns the color of this font.
   *
   * @return        The color of this font.
   **/

  public int getColor()
  {
    // The record holds a palette index, which is turned into RGB through the workbook palette.
    int i = LE.readUInt16(mData, 4);
    i = mGlobal.getColorRGB(i);
    return i;
  }
    
  /**
   * Sets the color of this font.
   *
   * @param aColor        The color of this font.
   **/

  public void setColor(int aColor)
  {
    int i;
    // Negative colors store 0x7fff. Other colors are stored as the nearest palette entry, so
    // getColor() can return a value that differs from the one set.
    if (aColor < 0)
      i = 0x7fff;
    else
      i = mGlobal.getClosestColor(aColor);
    LE.writeUInt16(i, mData, 4);
  }
    
  /**
   * Returns the name of this font.
   *
   * @return        The name of this font.
   **/

  public String getFontName()
  {
    // The name starts at byte 14. Bytes 0..12 are the fixed fields read elsewhere: size 0, flags
    // 2, color 4, weight 6, underline 10, family 11 and charset 12.
    return new BIFFString(mData, 14, 8).toString();
  }

  /**
   * Returns the family of this font
   *
   * @return The family of this font
   **/
  public int getFamily()
  {
    return LE.readUInt8(mData, 11);
  }

  public int getCharset()
  {
    return LE.readUInt8(mData, 12);
  }

  /**
   * Set the fontname, family number and charset.
   **/
  public void setFontNameAndFamily(String aName, int aFamily, int aCharset)
  {
    // Family and charset are written before the first 14 bytes are copied, so they carry into the
    // new array. Anything after the old name is dropped.
    LE.writeUInt8(aFamily, mData, 11);
    LE.writeUInt8(aCharset, mData, 12);
    byte[] encoded = encodeFontName(aName);
    byte[] newData = new byte[14 + encoded.length];
    System.arraycopy(mData, 0, newData, 0, 14);
    System.arraycopy(encoded, 0, newData, 14, encoded.length);
    mData = newData;
  }

  /**
   * Encode the font aName into the byte array
   **/
  private byte[] encodeFontName(String aName)
  {
    int len = aName.length();
    // The layout is a length byte, an option byte set to 1, then two bytes per character. For
    // example, "Arial" takes 2 + 5*2 = 12 bytes.
    byte[] newData = new byte[2+len*2];
    newData[0] = (byte) len;
    newData[1] = 1;
    byte[] encoded = LE.StringToUTF16LE(aName, false);
    System.arraycopy(encoded, 0, newData, 2, encoded.length);
    return newData;
  }
    
  /**
   * Returns a boolean value that indicates if the font is bold or not.
   *
   * @return Boolean value represents the boldness of the font
   **/

  public boolean isBold()
  {
    // Any weight above 400 counts as bold. setBold writes 700 or 400, so a set value always reads
    // back the same.
    int weight = LE.readUInt16(mData, 6);
    if (weight > 400)
      return true;
    return false;
  }
    
  /**
   * Sets the boldness of the font
   *
   * @param aBold        The boldness of the font
   **/

  public void setBold(boolean aBold)
  {
    // This updates both flag bit 0 and the weight field. isBold() reads only the weight.
    LE.writeUInt16(Bit.setBit(LE.readUInt16(mData, 2), 0, aBold), mData, 2);
    if (aBold)
      LE.writeUInt16(700, mData, 6);
    else
      LE.writeUInt16(400, mData, 6);
  }
    
  /**
   * Check if the font is in Italic style
   *
   * @return The italic style attribute value
   **/
  public boolean isItalic()
  {
    if ((LE.readUInt16(mData, 2) & 0x02) == 0x02)
      return true;
    return false;
  }
    
  /**
   * Sets the italic style attribute to the font
   *
   * @param aItalic Italic style attribute
   **/

  public void setItalic(boolean aItalic)
  {
    LE.writeUInt16(Bit.setBit(LE.readUInt16(mData, 2), 1, aItalic), mData, 2);
  }
    
  /**
   * Checks if the font is strikethrough-ed.
   *
   * @return If strikethrough is used on this font.
   **/

  public boolean isStrikeThrough()
  {
    if ((LE.readUInt16(mData, 2) & 0x8) == 0x8)
      return true;
    return false;
  }
    
  /**
   * Set the strikethrough to this font.
   *
   * @param aStrikeThrough if the strikethrough is set
   **/

  public void setStrikeThrough(boolean aStrikeThrough)
  {
    LE.writeUInt16(Bit.setBit(LE.readUInt16(mData, 2), 3, aStrikeThrough),
                   mData, 2);
  }
    
  /**
   * Get the outline attribute.
   *
   * @return if the outline attribute is set or not.
   **/

  public boolean isOutline()
  {
    if ((LE.readUInt16(mData, 2) & 0x10) == 0x10)
      return true;
    return false;
  }
    
  /**
   * Set the outline attributes to this font.
   *
   * @param aOutline the outline attribute to be set.
   **/

  public void setOutline(boolean aOutline)
  {
    LE.writeUInt16(Bit.setBit(LE.readUInt16(mData, 2), 4, aOutline), mData, 2);
  }
    
  /**
   * Checks if this font has the shadow effect.
   *
   * @return If this font is set with the shadow effect.
   **/

  public boolean isShadow()
  {
    if ((LE.readUInt16(mData, 2) & 0x20) == 0x20)
      return true;
    return false;
  }
    
  /**
   * Set this font with the shadow attribute.
   *
   * @param aShadow The shadow attribute to be set.
   **/

  public void setShadow(boolean aShadow)
  {
    LE.writeUInt16(Bit.setBit(LE.readUInt16(mData, 2), 5, aShadow), mData, 2);
  }
    
  /**
   * Returns the underline style used in this font.
   *
   * @return        The underline style in this font
   **/

  public int getUnderlineStyle()
  {
    return LE.readUInt8(mData, 10);
  }
        
  /**
   * Set the underline style attribute.
   *
   * @param aStyle The underline style attribute to be set.
   **/
  public void setUnderlineStyle(int aStyle)
  {
    boolean bit2 = aStyle!=0;
      
    LE.writeUInt16(Bit.setBit(LE.readUInt16(mData, 2), 2, bit2), mData, 2);
    LE.writeUInt8(aStyle, mData, 10);
  }
}
