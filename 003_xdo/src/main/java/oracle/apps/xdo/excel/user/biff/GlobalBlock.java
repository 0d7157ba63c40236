/*
 * Parses the workbook-global part of a BIFF byte stream into an ordered list of blocks that can be
 * written back. It also serves as the lookup hub for fonts, number formats, XF styles, names,
 * shared strings, sheet references and palette colours. parse walks records from offset 0 up to
 * EOF and keeps unrecognised records as raw byte ranges. It groups repeated records of one kind
 * into a single block, placed where the first of them appeared. The getters that delegate to a
 * block rely on parse having created that block. writeTo prepares the names, then emits each block
 * in list order.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.user.bimpl.BFont;
import oracle.apps.xdo.excel.user.bimpl.BName;
import oracle.apps.xdo.excel.user.bimpl.BNumberFormat;
import oracle.apps.xdo.excel.user.bimpl.BSheet;
import oracle.apps.xdo.excel.user.bimpl.BStyle;

public class GlobalBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: GlobalBlock.java 115.4 2006/03/23 11:15 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  /**
   * Global blocks in output order; writeTo emits exactly these, and BSheet objects are never added
   * here.
   */
  private Vector mBlocks = new Vector();
  /**
   * Every BOUNDSHEET record in file order, whatever its sheet type; an index here is the sheet
   * number used by getSheetNo and getSheetName.
   */
  private Vector mBoundSheets = new Vector();
  /**
   * Holds only worksheet BSheets, so an index here can be lower than the matching BOUNDSHEET index
   * when other sheet types come first; see worksheetIndex.
   */
  private Vector mSheets = new Vector();
  private FONTBlock  mFONTBlock;
  private FORMATBlock   mFORMATBlock;
  private XFBlock    mXFBlock;
  private RefBlock   mRefBlock;
  private NameBlock  mNameBlock;
  private SST        mSST;
  /**
   * 56 colours as 0x00RRGGBB for colour indexes 8 to 63, so entry i serves index i+8.
   */
  private int[]      mPalette;

  public GlobalBlock(byte[] data)
  {
    // Built-in values stay in use until a PALETTE record overwrites them; entry 0 keeps the
    // default 0.
    mPalette = new int[56];
    mPalette[1] = 0x00ffffff;
    mPalette[2] = 0x00ff0000;
    mPalette[3] = 0x0000ff00;
    mPalette[4] = 0x000000ff;
    mPalette[5] = 0x00ffff00;
    mPalette[6] = 0x00ff00ff;
    mPalette[7] = 0x0000ffff;
    mPalette[8] = 0x00800000;
    mPalette[9] = 0x00008000;
    mPalette[10] = 0x00000080;
    mPalette[11] = 0x00808000;
    mPalette[12] = 0x00800080;
    mPalette[13] = 0x00008080;
    mPalette[14] = 0x00c0c0c0;
    mPalette[15] = 0x00808080;
    mPalette[16] = 0x009999ff;
    mPalette[17] = 0x00993366;
    mPalette[18] = 0x00ffffcc;
    mPalette[19] = 0x00ccffff;
    mPalette[20] = 0x00660066;
    mPalette[21] = 0x00ff8080;
    mPalette[22] = 0x000066cc;
    mPalette[23] = 0x00ccccff;
    mPalette[24] = 0x00000080;
    mPalette[25] = 0x00ff00ff;
    mPalette[26] = 0x00ffff00;
    mPalette[27] = 0x0000ffff;
    mPalette[28] = 0x00800080;
    mPalette[29] = 0x00800000;
    mPalette[30] = 0x00008080;
    mPalette[31] = 0x000000ff;
    mPalette[32] = 0x0000ccff;
    mPalette[33] = 0x00ccffff;
    mPalette[34] = 0x00ccffcc;
    mPalette[35] = 0x00ffff99;
    mPalette[36] = 0x0099ccff;
    mPalette[37] = 0x00ff99cc;
    mPalette[38] = 0x00cc99ff;
    mPalette[39] = 0x00ffcc99;
    mPalette[40] = 0x003366ff;
    mPalette[41] = 0x0033cccc;
    mPalette[42] = 0x0099cc00;
    mPalette[43] = 0x00ffcc00;
    mPalette[44] = 0x00ff9900;
    mPalette[45] = 0x00ff6600;
    mPalette[46] = 0x00666699;
    mPalette[47] = 0x00969696;
    mPalette[48] = 0x00003366;
    mPalette[49] = 0x00339966;
    mPalette[50] = 0x00003300;
    mPalette[51] = 0x00333300;
    mPalette[52] = 0x00993300;
    mPalette[53] = 0x00993366;
    mPalette[54] = 0x00333399;
    mPalette[55] = 0x00333333;

    mData = data;
    mStart = 0;
  }

  /**
   * Each record is a 4-byte header (16-bit type, then 16-bit body length) followed by the body.
   * The start and end passed to blocks are inclusive, so a record at pos 100 with len 8 spans
   * 100..111 and the next one starts at 112. Returns the offset just past EOF, or the stream
   * length if no EOF is found.
   */
  public int parse()
  {
    int size = mData.length;

    int type = 0;
    // last record type other than CONTINUE
    int lastType = 0;

    int pos = 0;
    while(pos + 4 <= size)
    {
      type = LE.readUInt16(mData, pos);
      int len = LE.readUInt16(mData, pos+2);
      // A length that runs past the buffer is cut to the bytes left, so a truncated final record
      // is still read.
      if(pos + 4 + len > size)
        len = size - pos - 4;

      switch(type)
      {
      case 0x000a: // EOF
      case 0x01c1: // RECALCID
        // Makes sure the reference, name and string blocks exist and come before this record in
        // output, even when no SUPBOOK, NAME or SST record was seen.
        if(mRefBlock == null)
        {
          mRefBlock = new RefBlock();
          mBlocks.addElement(mRefBlock);
        }
        if(mNameBlock == null)
        {
          mNameBlock = new NameBlock(this);
          mBlocks.addElement(mNameBlock);
        }
        // A workbook without strings may have no SST; the strings written later need one.
        if(mSST == null)
        {
          mSST = new SST();
          mBlocks.addElement(mSST);
        }
        UnknownBlock unknownEnd = new UnknownBlock(mData, pos, pos+len+3);
        mBlocks.addElement(unknownEnd);
        break;
      case 0x0085: // BOUNDSHEET
        BOUNDSHEET boundsheet = new BOUNDSHEET(mData, pos, pos+len+3);
        mBlocks.addElement(boundsheet);
        mBoundSheets.addElement(boundsheet);
        Logger.log("BOUNDSHEET [" + boundsheet.getSheetName() +
                   "] start=" + Hex.hex(boundsheet.getStartPosition()), Logger.STATEMENT);

        // Only worksheets get a BSheet; other sheet types are kept just as BOUNDSHEET entries.
        if(boundsheet.getSheetType() == BOUNDSHEET.TYPE_WORKSHEET)
        {
          BSheet sheet = new BSheet(mData, boundsheet,
                                                  this);
          mSheets.addElement(sheet);
        }
        break;
      case 0x0018: // NAME
        if(mNameBlock == null)
        {
          mNameBlock = new NameBlock(this);
          mBlocks.addElement(mNameBlock);
        }

        BName name = new BName(mData, pos, pos+len+3,
                                               this);
        mNameBlock.addName(name);

        break;
      case 0x0031: // FONT
        if(mFONTBlock == null)
        {
          mFONTBlock = new FONTBlock(this);
          mBlocks.addElement(mFONTBlock);
        }
        BFont            font = new BFont(mData, pos+4, pos+len+3,
                                                          this);
        mFONTBlock.addFont(font);
        break;
      case 0x041e: // FORMAT
        if(mFORMATBlock == null)
          {
          mFORMATBlock = new FORMATBlock(this);
          mBlocks.addElement(mFORMATBlock);
        }
        BNumberFormat            format = new BNumberFormat(mData, pos+4, pos+len+3,
                                                                            this);
        mFORMATBlock.addFormat(format);
        break;
      case 0x00e0: // XF
        // 복수 XF 처리
        if(mXFBlock == null)
          {
          // The XF records refer to the formats, so the format block comes first even when the
          // workbook has no FORMAT record.
          if(mFORMATBlock == null)
          {
            mFORMATBlock = new FORMATBlock(this);
            mBlocks.addElement(mFORMATBlock);
          }
          mXFBlock = new XFBlock(this);
          mBlocks.addElement(mXFBlock);
        }
        // The count before adding becomes the XF number, so styles are numbered 0, 1, 2 in record
        // order.
        int xfno = mXFBlock.getStyleCount();

        BStyle style = new BStyle(xfno, mData, pos+4, pos+len+3,
                                                      this);
        mXFBlock.addStyle(style);
        break;
      case 0x0017: // EXTERNSHEET
        mRefBlock.addEXTERNSHEET(mData, pos, pos+len+3);
        break;
      case 0x01ae: // SUPBOOK
        if(mRefBlock == null)
        {
          mRefBlock = new RefBlock();
          mBlocks.addElement(mRefBlock);
        }
        SUPBOOK supbook = new SUPBOOK(mData, pos, pos+len+3);
        mRefBlock.addSupbook(supbook);
        break;
      case 0x00fc: // SST
        if(mRefBlock == null)
        {
          // Creating the reference and name blocks here places them before the SST in the output.
          mRefBlock = new RefBlock(); mBlocks.addElement(mRefBlock);
        }
        if(mNameBlock == null)
        {
          mNameBlock = new NameBlock(this);
          mBlocks.addElement(mNameBlock);
        }
        SST sst = new SST(mData, pos, pos+len+3);
        mSST = sst;
        mBlocks.addElement(sst);
        break;
      case 0x003c: // CONTINUE
        // SST 뒤의 CONTINUE는 SST에 추가
        if(lastType == 0x00fc)
        {
          // Because lastType skips CONTINUE, a run of several CONTINUE records after one SST are
          // all added to that SST.
          mSST.addCONTINUE(mData, pos, pos+len+3);
        }
        else
        {
          UnknownBlock unknownSST = new UnknownBlock(mData, pos, pos+len+3);
          mBlocks.addElement(unknownSST);
        }
        break;
      case 0x0092: // PALETTE
        // The colours go into mPalette, and the raw record is also kept so that it is written back
        // unchanged.
        preparePalette(mData, pos, pos+len+3);
        UnknownBlock unknownP = new UnknownBlock(mData, pos, pos+len+3);
        mBlocks.addElement(unknownP);
        break;
      case 0x00ff: // EXTSST, ignore
        // EXTSST is not added to mBlocks, so writeTo leaves it out.
        break;
      default:
        UnknownBlock unknown = new UnknownBlock(mData, pos, pos+len+3);
        mBlocks.addElement(unknown);
      }

      // lastType keeps the last non-CONTINUE type for the CONTINUE case above.
      if(type != 0x003c)
        lastType = type;
      pos += len + 4;
      // Parsing stops after EOF; bytes beyond it are not read as global records.
      if(type == 0x000a)
        break;
    }
    // mEnd is the inclusive offset of the last byte consumed.
    mEnd = pos - 1;

    int bsize = mBoundSheets.size();
    // Each sheet is taken to end one byte before the next BOUNDSHEET's start; starts of 0x800 and
    // 0xC00 give the first sheet an end of 0xBFF.
    for(int bi = 0; bi < bsize - 1; bi++)
      ((BOUNDSHEET)mBoundSheets.elementAt(bi)).setEndPosition(((BOUNDSHEET)mBoundSheets.
        elementAt(bi+1)).getStartPosition() - 1L);
    // The last sheet runs to the final byte of the buffer.
    if(bsize > 0)
      ((BOUNDSHEET)mBoundSheets.elementAt(bsize-1)).setEndPosition(mData.length -
        1);

    return pos;
  }

  /**
   * start is the record header offset: the colour count sits at start+4 and the 4-byte entries
   * begin at start+6. The count is cut to the entries that fit up to end. Example: len 226 gives
   * end start+229, available (229-5)/4 = 56.
   */
  public void preparePalette(byte[] data, int start, int end)
  {
    int last = Math.min(end, data.length - 1);
    if(start < 0 || start + 5 > last)
      return;
    int ncolors = LE.readUInt16(data, start+4);
    int available = (last - start - 5) / 4;
    if(ncolors > available)
      ncolors = available;
    for(int i = 0; i < ncolors; i++)
    {
      int b0 = LE.readUInt8(data, start+6+i*4)<<16;
      int b1 = LE.readUInt8(data, start+6+i*4+1)<<8;
      int b2 = LE.readUInt8(data, start+6+i*4+2);
      // The first three bytes of an entry are packed as 0xRRGGBB; the fourth byte is skipped.
      int color = b0 + b1 + b2;
      // Entries past the 56th are read but not stored.
      if(i < mPalette.length)
        mPalette[i] = color;
    }
  }

  /**
   * Indexes 0 to 7 come from a fixed table, where index 0 gives 0. Indexes 8 to 63 read
   * mPalette[index-8], so a PALETTE record changes them. Above 63 the result is 0. Example: index
   * 10 reads mPalette[2], 0x00ff0000 unless replaced.
   */
  public int getColorRGB(int colorIndex)
  {
    int[] rgbBasic = new int[8];
    {
      rgbBasic[1] = 0x00ffffff;
      rgbBasic[2] = 0x00ff0000;
      rgbBasic[3] = 0x0000ff00;
      rgbBasic[4] = 0x000000ff;
      rgbBasic[5] = 0x00ffff00;
      rgbBasic[6] = 0x00ff00ff;
      rgbBasic[7] = 0x0000ffff;
    }
    if(colorIndex < 8)
      return rgbBasic[colorIndex];
    else if(colorIndex > 63)
        return 0;
    else
      return mPalette[colorIndex - 8];
  }

  /**
   * Returns the index (8 to 63) of an exact match, else the one with the smallest squared RGB
   * distance; ties keep the earlier entry. The starting best of 0xffffff exceeds the maximum
   * 3*255*255 = 195075, so the first entry always becomes a candidate. Expects 0x00RRGGBB with a
   * zero top byte. Example with the built-in palette: 0x00fe0000 has distance 1 to entry 2 and
   * returns 10.
   */
  public int getClosestColor(int color)
  {
    int len = mPalette.length;
    // 쉬운 방법: 최대한 가까운 색상 고르기.
    // palette 내에 해당 색이 있으면 바로 return
    int b0 = 0xffffff;
    int minno = 0;
    for(int i = 0; i < len; i++)
    {
      if(mPalette[i] == color)
        return i + 8;
      else
      {
        int c = mPalette[i];
        int r0 = color>>>16;
        int g0 = (color & 0x00ff00)>>>8;
        int b00 = (color & 0x0000ff);
        int r1 = c>>>16;
        int g1 = (c & 0x00ff00)>>>8;
        int b1 = (c & 0x0000ff);
        int d = (r0-r1)*(r0-r1) + (g0-g1)*(g0-g1) + (b00-b1)*(b00-b1);
        if(d < b0)
        {
          b0 = d;
          minno = i;
        }
      }
    }

    return minno+8;
  }

  public Vector getBOUNDSHEETs()
  {
    return mBoundSheets;
  }

  public Vector getSheets()
  {
    return mSheets;
  }

  public BSheet getSheet(int i)
  {
    if(i >= 0 && i < mSheets.size())
      return (BSheet)(mSheets.elementAt(i));

    return null;
  }

  /**
   * Finds the bound-sheet number by name, then converts it to a position in mSheets. For bound
   * sheets [worksheet, other, worksheet], the third sheet's name gives 2, then worksheetIndex 1.
   * An unknown name or a non-worksheet gives null.
   */
  public BSheet getSheet(String s)
  {
    int no = getSheetNo(s);
    if(no != -1 && ((BOUNDSHEET)mBoundSheets.elementAt(no)).getSheetType() == BOUNDSHEET.TYPE_WORKSHEET)
      return getSheet(worksheetIndex(no));
    else
      return null;
  }

  /**
   * Counts the worksheets listed before the given bound sheet.
   */
  private int worksheetIndex(int boundSheetNo)
  {
    int idx = 0;
    for(int i = 0; i < boundSheetNo; i++)
      if(((BOUNDSHEET)mBoundSheets.elementAt(i)).getSheetType() == BOUNDSHEET.TYPE_WORKSHEET)
        idx++;
    return idx;
  }

  /**
   * An out-of-range number throws from Vector.elementAt; null is returned only for a null element.
   */
  public String getSheetName(int no)
  {
    BOUNDSHEET sb = (BOUNDSHEET)mBoundSheets.elementAt(no);
    if(sb == null)
      return null;
    else
      return sb.getSheetName();
  }

  /**
   * Names match exactly and case-sensitively; the first duplicate wins; the result is -1 when none
   * match.
   */
  public int getSheetNo(String name)
  {
    for(int i = 0; i < mBoundSheets.size(); i++)
    {
      BOUNDSHEET sb = (BOUNDSHEET)mBoundSheets.elementAt(i);
      if(sb.getSheetName().equals(name))
        return i;
    }

    return -1;
  }

  /**
   * Delegates to the reference block, which is built from SUPBOOK and EXTERNSHEET records and
   * created at EOF if still missing.
   */
  public int xtiNoToSheetNo(int ti)
  {
    return mRefBlock.xtiNoToSheetNo(ti);
  }

  public int sheetNoToXtiNo(int sheetNo)
  {
    return mRefBlock.sheetNoToXtiNo(sheetNo);
  }


  /**
   * The font, format and style getters need parse to have seen a FONT record, a FORMAT or XF
   * record, or an XF record respectively, because only those create the blocks.
   */
  public BFont getFont(int no)
  {
    return mFONTBlock.getFont(no);
  }

  public int getFontNoFor(BFont font)
  {
    return mFONTBlock.getFontNoFor(font);
  }


  public BNumberFormat getFormat(int no)
  {
    return mFORMATBlock.getFormat(no);
  }

  public int getFormatNoFor(String formatString)
  {
    return mFORMATBlock.getFormatNoFor(formatString);
  }

  public BStyle getStyle(int no)
  {
    return mXFBlock.getStyle(no);
  }

  public int getXFNoFor(BStyle style)
  {
    return mXFBlock.getXFNoFor(style);
  }

  public SST getSST()
   {
     return mSST;
   }

  /**
   * mSST exists once parse has passed an SST record or reached EOF.
   */
  public void clearSST()
   {
    mSST.clear();
  }

  /**
   * The name methods act on the block created at the first NAME, SST or EOF record.
   */
  public int getNameCount()
  {
    return mNameBlock.getNameCount();
  }

  public BName getName(int no)
  {
    return mNameBlock.getName(no);
  }

  public Vector getNames()
  {
    return mNameBlock.getNames();
  }

  public void addName(BName name)
  {
    mNameBlock.addName(name);
  }

  public void  deleteName(int no)
  {
    mNameBlock.deleteName(no);
  }

  public void deleteNames()
   {
    mNameBlock.deleteNames();
  }

  public void prepareToWrite()
  {
    mNameBlock.prepareToWrite();
  }

  public void writeTo(BIFFWriter out) throws IOException
  {
    // Names are prepared before any block is written.
    prepareToWrite();
    int size = mBlocks.size();
    for(int i = 0; i < size; i++)
    {
      // Blocks come out in the order parse first created or met them.
      BIFFBlock block = (BIFFBlock)mBlocks.elementAt(i);
      block.writeTo(out);
    }
  }
}
