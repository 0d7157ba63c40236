/*
 * Keeps the workbook's fonts in write order and maps each font's FONT data, as a hex string, to
 * its font index. Index 4 is never assigned. Positions 0 to 3 keep their number and later
 * positions shift up by one, both here and when reading back in getFont. getFontNoFor reuses the
 * index for identical data or appends a copy. writeTo emits one 0x0031 record per font.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.user.bimpl.BFont;

public class FONTBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: FONTBlock.java 115.2 2006/03/23 11:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector mFonts = new Vector();
  private Hashtable mFontsHash = new Hashtable();

  private GlobalBlock mGlobalBlock = null;

  public FONTBlock(GlobalBlock globalBlock)
  {
    super();
    mGlobalBlock = globalBlock;
  }

  public void addFont(BFont pFont)
  {
    // The index is computed before the append below, since it comes from the current list size.
    // Adding the same data twice leaves both fonts in the list and the map pointing at the newer
    // index.
    mFontsHash.put(Hex.dump(pFont.getFONTData()), new Integer(getNextFontNo()));

    // 글꼴 정보 저장
    mFonts.addElement(pFont);
  }

  /*
  * Return how many font are used
  */
  public int getFontCount()
  {
    return mFonts.size();
  }

  /*
  * 실제 글꼴이 있는 위치를 글꼴 인덱스로 변환
  */
  private int posToFontNo(int pPos)
  {
    // 글꼴 인덱스 4번은 사용되지 않음
    if(pPos >= 4) pPos++;

    return pPos;
  }

  /*
  * 다음 글꼴의 글꼴 인덱스값
  */
  private int getNextFontNo()
  {
    return posToFontNo(mFonts.size());
  }

  public int getFontNoFor(BFont pFont)
  {
    int fontNo;

    Integer fontNoObj = (Integer)mFontsHash.get(Hex.dump(pFont.getFONTData()));  

    if(fontNoObj == null) {
      fontNo = getNextFontNo();
      this.addFont(new BFont(pFont));
    } else {
      fontNo = fontNoObj.intValue();
    }

    return fontNo;

  }

  /*
  * [글꼴 인덱스] 위치에 있는 글꼴 정보 반환
  */
  public BFont getFont(int ixFont)
  {
    BFont font;
 
    if(ixFont < 4) {
      font = (BFont)mFonts.elementAt(ixFont);

    } else if(ixFont == 4) {  // 4번째의 글꼴은 사용되지 않음

      font = null;

    } else {

      font = (BFont)mFonts.elementAt(ixFont-1);

    }
    return font;
  }

  public Vector getFonts()
  {
    return mFonts;
  }

  /*
  * 글꼴 정보 기록
  */
  public void writeTo(BIFFWriter pWriter) throws IOException
  {
    int ii;
    BFont bFont;
    byte[] fontData;
    byte[] wBuffer = new byte[4];

    // Only the length bytes change per font; byte 1 stays zero, so the header reads as record
    // 0x0031.
    wBuffer[0] = 0x31;

    for(ii = 0; ii < mFonts.size(); ii++) {
      bFont = (BFont)mFonts.elementAt(ii);

      fontData = bFont.getFONTData();

      LE.writeUInt16(fontData.length, wBuffer, 2);

      pWriter.write(wBuffer);  // 레코드 헤더 기록
      pWriter.write(fontData); // 글꼴 정보 기록
    }
  }
}
