package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.user.bimpl.BStyle;

/**
 * This class includes all XF that appears in XFBlock.
 * The validity of XF no in this class is only within this class.
 * Please remember you can't refer this XF no outside of this class because
 * this object can be merged into other XFBlock.
 */
public
class XFBlock extends BIFFBlock
{
  public static final    String  RCS_ID = 
    "$Header: XFBlock.java 115.1 2006/03/23 11:17 devuser noship $";
  public static final    boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector  mStyles = new Vector();
  private Hashtable mStylesHash = new Hashtable();
  private GlobalBlock mGlobalBlock;

  public
  XFBlock(GlobalBlock pGlobalBlock)
  {
    mGlobalBlock = pGlobalBlock;
  }

  public
  void addStyle (BStyle pStyle)
  {
    // Styles are keyed by the hex of their XF bytes, so identical XF data shares one number.
    // Adding a duplicate repoints the key to the newer index.
    mStylesHash.put(Hex.dump(pStyle.getXFData()), new Integer(mStyles.size()));
    mStyles.addElement(pStyle);
  }

  public
  int getStyleCount ()
  {
    return  mStyles.size();
  }

  public
  BStyle getStyle (int pXFNo)
  {
    // A number outside 0 to getStyleCount() - 1 throws.
    return  (BStyle)mStyles.elementAt(pXFNo);
  }

  /**
   * Get XF no for this style.
   * If this style is not included in this XFBlock, it will be added
   * and returns its XF no.
   */
  public
  int getXFNoFor (BStyle pStyle)
  {
    Integer  i;

    i = (Integer)mStylesHash.get(Hex.dump(pStyle.getXFData()));

    if (i == null)
    {
      // The new number is the current size, so the vector position and the hashed number stay
      // equal.
      int  tmp = mStyles.size();
      addStyle(new BStyle(tmp, pStyle));

      return  tmp;
    }
    else
    {
      return  i.intValue();
    }
  }

  /**
   * Get all styles.
   * Do not modify this vector.
   */
  public
  Vector getStyles()
  {
    // This is the live vector, not a copy.
    return  mStyles;
  }

  public
  void writeTo(BIFFWriter pOut)
    throws IOException
  {
    byte[]  xfRecordHeader;
    int     size;
    BStyle   style;

    xfRecordHeader = new byte[4];
    // XF record type 0x00E0, little-endian, followed by the record size 20
    xfRecordHeader[0] = (byte)0xE0;
    // The same header precedes every style, so each style's XF data must be exactly 20 bytes.
    xfRecordHeader[2] = 20;

    size = mStyles.size();

    // XF numbers are the positions in this write order.
    for (int i = 0; i < size; i++)
    {
      style = (BStyle)mStyles.elementAt(i);
      pOut.write(xfRecordHeader);
      pOut.write(style.getXFData());
    }
  }
}
