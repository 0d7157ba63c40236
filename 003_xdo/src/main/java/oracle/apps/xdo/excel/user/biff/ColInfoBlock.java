package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.common.AutoExpandVector;

/**
 * Keeps width, XF and flag entries indexed by column number, plus the sheet default width in
 * characters, and writes them as one DEFCOLWIDTH record followed by COLINFO records.
 */
public class ColInfoBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: ColInfoBlock.java 115.1 2006/03/20 12:23 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  // data structure to hold column info
  protected class ColInfo
  {
    public int mWidth;
    public int mXF;
    public int mFlag;
    public ColInfo(int pWidth, int pXF, int pFlag)
    {
      mWidth = pWidth;
      mXF    = pXF;
      mFlag  = pFlag;
    }

    // 두 개의 ColInfo 가 같은지 비교
    // 컬럼의 너비, 사용 스타일, 플래그가 모두 같으면 같은 것으로 인정함
    public boolean equals(Object o)
    {
      ColInfo oColInfo = (ColInfo)o;
      if(   (this.mWidth == oColInfo.mWidth)
         && (this.mXF    == oColInfo.mXF)
         && (this.mFlag  == oColInfo.mFlag)) {
        return true;
      }
      return false;
    }
  }

  private static final int DEFCOLWIDTH_DEFAULT = 8;
  static final int DEFAULT_XF = 15;
  static final int DEFALUT_FLAG = 2;

  private int mDefaultWidth = DEFCOLWIDTH_DEFAULT;

  private AutoExpandVector mColInfo = new AutoExpandVector();

 /*
  * DEFCOLWIDTH
  * 시트상의 모든 컬럼에 특별한 속성(사용 스타일, 컬림 너비, 플래그 등)이 부여되지 않은 컬럼
  * 이 공통적으로 가진 디폴트 너비를 저장한다.
 */
  public void setDEFCOLWIDTH(byte[] pData, int pIndex)
  {
    // The default is kept in characters; getWidth and hideColumn multiply it by 256, so a default
    // of 8 yields a width of 2048.
    mDefaultWidth = LE.readInt16(pData, pIndex);
  }

 /*
  * COLINFO
  * 특정 컬럼이 가진 속성(컬럼 너비, 사용 스타일, 플래그 등)을 저장한다.
  * 한 번에 하나의 컬럼에 대해서만 설정할 수도 있고, 여러 개의 컬럼을 한 번에 설정할 수도 있다.
 */
  public void addCOLINFO(byte[] pData, int pIndex)
  {
    // The record holds five little-endian 16-bit fields at offsets 0, 2, 4, 6 and 8 from pIndex.
    // If colFirst is greater than colLast, nothing is stored.
    int colFirst = LE.readInt16(pData, pIndex);
    int colLast  = LE.readInt16(pData, pIndex+2);
    int colWidth = LE.readInt16(pData, pIndex+4);
    int colXF    = LE.readInt16(pData, pIndex+6);
    int colFlag  = LE.readInt16(pData, pIndex+8);

    // 이 컬럼 정보를 복사함
    for(int i = colFirst; i <= colLast; i++) {
      // Each column gets its own ColInfo, so a later setWidth or hideColumn on one column leaves
      // its neighbours unchanged.
      ColInfo colInfo = new ColInfo(colWidth, colXF, colFlag);
      mColInfo.setAt(i, colInfo);
    }
  }

  public int getWidth(int col)
  {
    // A column past the stored entries, or with an empty slot, reports the default width times
    // 256.
    if(col < mColInfo.size()) {
      ColInfo colInfo = (ColInfo)mColInfo.elementAt(col);
      if(colInfo != null) {
        return colInfo.mWidth;
      } else {
        return mDefaultWidth * 256;
      }
    } else {
      return mDefaultWidth * 256;
    }
  }

  public void setWidth(int col, int pWidth)
  {
    if(col < mColInfo.size()) {
      ColInfo colInfo = (ColInfo)mColInfo.elementAt(col);
      if(colInfo != null) {
        colInfo.mWidth = pWidth;
        // Width zero sets bit 0x0001 of the flag. A later non-zero width leaves that bit set.
        if(pWidth == 0) { colInfo.mFlag |= 0x0001;}
        return;
      }
    }

    // 해당 위치에 정보가 없을 경우 일단 생성한다.
    ColInfo colInfo;
    if(pWidth == 0) { colInfo = new ColInfo(pWidth, DEFAULT_XF, DEFALUT_FLAG|0x01); }
    else            { colInfo = new ColInfo(pWidth, DEFAULT_XF, DEFALUT_FLAG);      }
    mColInfo.setAt(col, colInfo);
  }

  /*
  * Hide a specific column
  */
  public void hideColumn(int col, boolean pHidden)
  {
    if(col < mColInfo.size()) {
      ColInfo colInfo = (ColInfo)mColInfo.elementAt(col);
      if(colInfo != null) {
        if(pHidden) {
          // The whole flag is replaced with 3 or 2, so any other bits are dropped.
          colInfo.mFlag = 0x0003;
        } else {
          colInfo.mFlag = 0x0002;
        }
        return;
      }
    }

    // 해당 위치에 정보가 없을 경우 일단 생성한다.
    ColInfo colInfo;
    if(pHidden) { colInfo = new ColInfo(mDefaultWidth * 256, DEFAULT_XF, DEFALUT_FLAG|0x01); }
    else        { colInfo = new ColInfo(mDefaultWidth * 256, DEFAULT_XF, DEFALUT_FLAG);      }
    mColInfo.setAt(col, colInfo);
  }

  public void writeTo(BIFFWriter pWriter) throws IOException
  {
    byte[] wBuffer = new byte[6];
    LE.writeUInt16(0x0055, wBuffer, 0);
    LE.writeUInt16(2, wBuffer, 2);
    // Written in characters, without the factor of 256.
    LE.writeUInt16(mDefaultWidth, wBuffer, 4);
    pWriter.write(wBuffer);

    int numColsMax = mColInfo.size();  // 정의된 컬럼수

    // 컬럼의 수가 무한대라도 256개 까지만 인식함
    if(numColsMax > 256) {
      numColsMax = 256;
    }

     /*
     * 이전의 컬럼 정보와 비교하여 완전히 동일할 경우에는 같은 컬럼 정보가 동일하게
     * 지속되는 한 반복 기록하지 않음
     */
    ColInfo lastColInfo;
    ColInfo colInfo;
    int colFirst;
    int colLast;
    for(int cCol = 0; cCol < numColsMax; cCol++) {
      colInfo = (ColInfo)mColInfo.elementAt(cCol);      // 컬럼 정보

      if(colInfo != null) {
        colFirst = cCol; colLast  = cCol;
        // Consecutive equal entries merge into one record. cCol is left at colLast so the outer
        // loop resumes after the run. For example, if 2, 3 and 4 are equal and 5 is empty, one
        // record covers 2..4.
        for(int testCol = cCol+1; testCol <= numColsMax; testCol++) {
          // 검사해야 하는 컬럼의 범위가 현재 컬럼의 이후 컬럼과 같을 경우
          // 그 직전까지의 컬럼을 마지막 컬럼으로 취하고 반복을 종료함
          if(testCol == numColsMax) {
            colLast = testCol - 1;
            cCol = testCol - 1;
            break;
          }

          lastColInfo = (ColInfo)mColInfo.elementAt(testCol);   // 마지막 컬럼 정보
          if(lastColInfo == null ||
             colInfo.equals(lastColInfo) == false) {
            colLast = testCol - 1;
            cCol = testCol - 1;
            break;
          }
        }

        // A 4-byte header plus 12 data bytes. The last two data bytes stay zero.
        wBuffer = new byte[12+4];
        LE.writeUInt16(0x007D, wBuffer, 0);

        LE.writeUInt16(12, wBuffer, 2);
        LE.writeUInt16(colFirst, wBuffer, 4);
        LE.writeUInt16(colLast, wBuffer, 6);
        LE.writeUInt16(colInfo.mWidth, wBuffer, 8);
        LE.writeUInt16(colInfo.mXF, wBuffer, 10);
        LE.writeUInt16(colInfo.mFlag, wBuffer, 12);
        pWriter.write(wBuffer);
      }
    }
  }
}
