/*
 * Splits one worksheet's BIFF record stream into an ordered list of blocks and writes them back
 * out in the same order. parse must run first. It walks the bytes between the BOUNDSHEET positions
 * and keeps leading and trailing record spans as raw blocks. It also builds a fresh INDEX, a
 * RowBlock that owns the rows and cells, and the post-row records, and inserts MERGEDCELLS,
 * conditional-format and hyperlink blocks where they are needed. After parsing, merged ranges
 * become spans on cells and conditional formats are attached to cells; prepareToWrite reverses
 * this from the cells before writeTo emits every block.
 */
package oracle.apps.xdo.excel.user.bimpl;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.CellRef;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.biff.BIFFBlock;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;
import oracle.apps.xdo.excel.user.biff.BOUNDSHEET;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;
import oracle.apps.xdo.excel.user.biff.HLINKBlock;
import oracle.apps.xdo.excel.user.biff.INDEX;
import oracle.apps.xdo.excel.user.biff.MERGEDCELLS;
import oracle.apps.xdo.excel.user.biff.RecordType;
import oracle.apps.xdo.excel.user.biff.RowBlock;
import oracle.apps.xdo.excel.user.biff.UnknownBlock;
import oracle.apps.xdo.excel.user.biff.UnknownRecord;

/**
 * sheet
 *
 */
public class BSheet implements Sheet {
    public static
      final String RCS_ID = "$Header: BSheet.java 115.5 2006/08/17 02:49:20 devuser noship $";
    public static
      final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

  private byte[] mData;
  private BOUNDSHEET mBOUNDSHEET;

  /**
   * Blocks in file order, and writeTo emits them in this order, so parse inserts each block it
   * creates at the index of the first record it must precede.
   */
  private Vector mBlocks = new Vector();
    private INDEX mINDEX;
    private RowBlock mRowBlock;
    private HLINKBlock mHyperlinkBlock;
    /**
     * Raw span between the row data and WINDOW2 or MERGEDCELLS; null when neither follows the row
     * data.
     */
    private BIFFBlock mUnparsedBlock;

  /**
   * Package-visible; passed to RowBlock and used to map the sheet name to its number.
   */
  GlobalBlock mGlobal;

    /// DEFAULTROWHEIGHT 레코드가 없으면 -1임.
    public static float DEFAULTROWHEIGHT_NOT_DEFINED = -1.0f;
    /**
     * Stays -1 when the pre-row scan meets no DEFAULTROWHEIGHT record; createRow gives this value
     * to each new row as its height.
     */
    private float mDefaultRowHeight = DEFAULTROWHEIGHT_NOT_DEFINED;

    private MERGEDCELLS mMergedCells;

    /**
     * Changed only when parse meets a PROTECT record.
     */
    private boolean mIsProtected = false;

    /**
     * Null until parse. It is set at the first CONDFMT record, or inserted empty before the first
     * HLINK, QUICKTIP, DVAL, DV, SHEETLAYOUT, SHEETPROTECTION, RANGEPROTECTION or EOF record.
     */
    private CFBlock mCFBlock;

  /**
   * @param data        sheet binary data
   * @param boundsheet  BOUNDSHEET record giving the sheet's start and end positions
   * @param global      workbook global block
   */
  public BSheet( byte[] data, BOUNDSHEET boundsheet, GlobalBlock global)
  {
    // Nothing is read from the data until parse runs.
    mData = data;
    mGlobal = global;
    mBOUNDSHEET = boundsheet;
  }

  public GlobalBlock getGlobalBlock()
  {
    return mGlobal;
  }

    public CFBlock getCFBlock()
    {
        return mCFBlock;
    }

  public void parse()
  {
        int startPos = (int) mBOUNDSHEET.getStartPosition();
    // The BOUNDSHEET end position is the sheet's last byte; parse takes the offset past it.
    int endPos = (int) mBOUNDSHEET.getEndPosition() + 1;

        parse(mData, startPos, endPos);
    }

    private void parse(byte[] data, int startPos, int endPos)
    {
        // Clamps the range to the array; a negative start is moved to endPos, so the leading scans
        // find no records.
        if (endPos > data.length)
            endPos = data.length;
        if (startPos < 0)
            startPos = endPos;

    // bof 찾기
        int pos = startPos;
    // Declared outside the loops so that each phase sees the code and size of the record on which
    // the previous phase stopped.
    int recCode = 0;
    int recDataSize = 0;

    Logger.log( "===== SHEET start=" + Hex.hex( startPos)
                      + " end=" + Hex.hex( endPos) + "=====",
                      Logger.STATEMENT);

        // Leading BOF and UNCALCED records are skipped. The span from startPos to the byte
        // before the first other record is kept as one raw block. That record's code and size stay
        // in recCode and recDataSize for the INDEX check below.
        while (pos + 4 <= endPos) {
            recCode = LE.readUInt16(data, pos);
        recDataSize = LE.readUInt16( data, pos+2);
        if( recCode != RecordType.BOF
                            && recCode != RecordType.UNCALCED) {
                // End offsets are inclusive throughout, hence pos-1 here and pos + recDataSize + 3
                // for a single record.
                mBlocks.addElement( new UnknownBlock( data, startPos, pos-1));
        break;
      }

      // Each record is a 2-byte code, a 2-byte data size, then the data, so the next record starts
      // recDataSize + 4 bytes on; a 16-byte record at 0x100 is followed by one at 0x114.
      pos += (recDataSize + 4);
    }

    // INDEX 찾기
    if( recCode == RecordType.INDEX)
    {
      // The INDEX record itself is not kept; a new INDEX takes its place and pos steps past it.
      // Without that record an INDEX is still added, so mINDEX is set after every parse, as
      // prepareToWrite requires.
      mINDEX = new INDEX();
      mBlocks.addElement( mINDEX);
      pos += (recDataSize + 4);
    }
    else
    {
      Logger.log( "No INDEX record found.", Logger.STATEMENT);

      mINDEX = new INDEX();
      mBlocks.addElement( mINDEX);
    }

    /////////////////////////////////////////////////////////////////////
    //pre row 찾기
    int startOfPreRows = pos;
    // Scans up to the first DEFCOLWIDTH, COLINFO, SORT or DIMENSIONS record, reading default row
    // height and protection on the way. The height is the second word of the record data, in
    // twips, so 255 gives 12.75 points.
    while( pos + 4 <= endPos)
    {
      recCode = LE.readUInt16( data, pos);
      recDataSize = LE.readUInt16( data, pos + 2);

      // DEFAULTROWHEIGHT, stored in twips
      if (recCode == RecordType.DEFAULTROWHEIGHT && pos + 8 <= endPos)
          mDefaultRowHeight = (float)LE.readUInt16(data, pos + 4 + 2) / 20f;

      // PROTECT
      if (recCode == RecordType.PROTECT && pos + 6 <= endPos) {
          // First data word of PROTECT; only the value 1 sets protection, and any other value
          // clears it.
          int val = LE.readUInt16(data, pos + 4);
          if (val == 1)
              setProtected(true);
          else
              setProtected(false);
      }

        // These records open the row block, so the pre-row span ends just before the matching
        // record, which is the first record the row scan reads. If none appears, no pre-row block
        // is added.
        if( recCode == RecordType.DEFCOLWIDTH ||
            recCode == RecordType.COLINFO ||
            recCode == RecordType.SORT ||
            recCode == RecordType.DIMENSIONS
           )
        {
          mBlocks.addElement( new UnknownBlock( data, startOfPreRows, pos-1));
            break;
        }

      pos += (recDataSize + 4);
    }

    // row 찾기
    int startOfRows = pos;
    // -1 marks an end offset that has not been seen.
    int rowsEndPos = -1;
    int dimensionEndPos = -1;
    int cellsEndPos = -1;
    // Stops at a record that would run past endPos, or at WINDOW2 or BOF. The row block ends
    // after the last DBCELL record; a sheet without DBCELL records (as other writers make them)
    // ends it after the last row or cell record, or else after the last DIMENSIONS record.
    while( pos + 4 <= endPos)
    {
      recCode = LE.readUInt16( data, pos);
      recDataSize = LE.readUInt16( data, pos + 2);

      // A record that would run past endPos ends the scan without being counted.
      if( pos + recDataSize + 4 > endPos)
      {
        break;
      }

      if( recCode == RecordType.DBCELL)
      {
        // Each DBCELL moves the end, so the last one wins; an 8-byte DBCELL at 0x200 ends at
        // 0x20B.
        rowsEndPos = pos + recDataSize + 4 - 1;
      }
      else if( recCode == RecordType.DIMENSIONS)
      {
        dimensionEndPos = pos + recDataSize + 4 - 1;
      }
      else if (        recCode == RecordType.WINDOW2
                      || recCode == RecordType.BOF)
      {
        // A WINDOW2 or BOF record ends the row scan.
        break;
      }
      else if( recCode == RecordType.ROW || recCode == RecordType.BLANK || recCode == RecordType.BOOLERR || recCode == RecordType.LABELSST
               || recCode == RecordType.RK || recCode == RecordType.MULRK || recCode == RecordType.MULBLANK || recCode == RecordType.NUMBER
               || recCode == RecordType.FORMULA || recCode == RecordType.STRING || recCode == RecordType.SHRFMLA || recCode == RecordType.ARRAY
               || recCode == RecordType.TABLEOP)
      {
        cellsEndPos = pos + recDataSize + 4 - 1;
      }

      pos += (recDataSize + 4);
    }
    if( rowsEndPos == -1)
    {
      // Takes whichever end lies later; if neither was seen the result is -1, and the post-row
      // scan then starts at offset 0.
      rowsEndPos = Math.max(dimensionEndPos, cellsEndPos);
    }

    // All row, cell and column-width access in this class goes through mRowBlock.
    mRowBlock = new RowBlock( data, startOfRows, rowsEndPos,
                                                  mGlobal, this);
    mBlocks.addElement( mRowBlock);

    //row 이후 블럭 찾기
    pos = rowsEndPos + 1;
    // Scanning resumes right after the row block, so records the loop above passed over are
    // scanned again here. Everything before WINDOW2, or before a MERGEDCELLS record that
    // comes first as LibreOffice writes it, becomes the unparsed block. Without either no block
    // is added, mUnparsedBlock stays null and the loop below does not run.
    int startOfPostRows = pos;
    while( pos + 4 <= endPos)
    {
      recCode = LE.readUInt16( data, pos);
      recDataSize = LE.readUInt16( data, pos + 2);

      if( recCode == RecordType.WINDOW2 || recCode == RecordType.MERGEDCELLS)
      {
        // getUnparsedBlock returns this span.
        UnknownBlock b = new UnknownBlock( data, startOfPostRows, pos-1);
        mBlocks.addElement( b);
          mUnparsedBlock = b;
        break;
      }

      pos += (recDataSize + 4);
    }

    //post row 블럭 찾기 -- merge cell 위치 찾기
        int firstPostRowBlock = mBlocks.size();

        // Reset so that the passes after the scan can tell whether the scan found these records.
        mMergedCells = null;
        mCFBlock = null;

    while( pos + 4 <= endPos)
    {
      recCode = LE.readUInt16( data, pos);
      recDataSize = LE.readUInt16( data, pos + 2);

      // A zero code with a zero size is taken as the end of the record data.
      if( recCode == 0 && recDataSize == 0)
      {
        break;
      }

      if( pos + recDataSize + 4 > endPos)
      {
        break;
      }

          switch (recCode) {
          case RecordType.MERGEDCELLS:
            // Each MERGEDCELLS record is added to mBlocks, but only the last one stays in
            // mMergedCells.
            mMergedCells = new MERGEDCELLS( data, pos, pos + recDataSize + 3);
            mBlocks.addElement( mMergedCells);
          break;
          case RecordType.CONDFMT:
            {
                // Every CONDFMT group of the sheet goes into one CFBlock, placed where the first
                // CONDFMT appeared.
                if (mCFBlock == null) {
                    mCFBlock = new CFBlock();
                    mBlocks.addElement(mCFBlock);
                }

                CONDFMT condFmt = new CONDFMT(data, pos, pos + recDataSize + 3);

                // CF records following the CONDFMT belong to it
                do {
                    // Stops at the first record that is not CF, leaving pos on it. A CF record
                    // that would run past endPos ends the group with pos on that record.
                    pos += (recDataSize + 4);
                    if (pos + 4 > endPos)
                        break;
                    recCode = LE.readUInt16(data, pos);
                    recDataSize = LE.readUInt16(data, pos + 2);

                    if (recCode == RecordType.CF) {
                        if (pos + recDataSize + 4 > endPos)
                            break;
                        CF cf = new CF(data, pos, pos + recDataSize + 3);
                        condFmt.addCF(cf);
                    }
                } while (recCode == RecordType.CF);

                // Added only after the CF loop, so the group already holds all of its CF records.
                mCFBlock.addCONDFMT(condFmt);
            }

            // pos already points at the record after the last CF
            continue;
          default:
              // Any other record is kept as raw bytes; the passes below choose insertion points by
              // its type.
              mBlocks.addElement(new UnknownRecord(data, pos,
                                                      pos + recDataSize + 3));
                break;
            }

      pos += (recDataSize + 4);
    }

        // Places an empty MERGEDCELLS just before the first post-row record of a listed type, so
        // that setSpans and prepareToWrite have one to work on.
        if (mMergedCells == null) {
            for (int i = firstPostRowBlock; i < mBlocks.size(); i++) {
                Object obj = mBlocks.elementAt(i);

                if (obj instanceof UnknownRecord) {
                    UnknownRecord record = (UnknownRecord)obj;
                    int type = record.getType();
                  if (type == RecordType.LABELRANGES ||
                            type == RecordType.PHONETIC ||
                            type == RecordType.CONDFMT ||
                            type == RecordType.CF ||
                            type == RecordType.HLINK ||
                            type == RecordType.QUICKTIP ||
                            type == RecordType.DVAL ||
                            type == RecordType.DV ||
                            type == RecordType.SHEETLAYOUT ||
                            type == RecordType.SHEETPROTECTION ||
                            type == RecordType.RANGEPROTECTION ||
                            type == RecordType.EOF) {
                          // insert empty MERGEDCELLS record
                          mMergedCells = new MERGEDCELLS();
                          mBlocks.insertElementAt(mMergedCells, i);
                        break;
                    }
                }
            }
        }
        // Must run after the MERGEDCELLS pass above, because it reads mMergedCells.
        setSpans();

        // Same insertion for an empty CFBlock, using the shorter list of record types that begins
        // at HLINK.
        if (mCFBlock == null) {
            for (int i = firstPostRowBlock; i < mBlocks.size(); i++) {
                Object obj = mBlocks.elementAt(i);

                if (obj instanceof UnknownRecord) {
                    UnknownRecord record = (UnknownRecord)obj;
                    int type = record.getType();
                    if (type == RecordType.HLINK ||
                            type == RecordType.QUICKTIP ||
                            type == RecordType.DVAL ||
                            type == RecordType.DV ||
                            type == RecordType.SHEETLAYOUT ||
                            type == RecordType.SHEETPROTECTION ||
                            type == RecordType.RANGEPROTECTION ||
                            type == RecordType.EOF) {
                        // insert empty CF block
                        mCFBlock = new CFBlock();
                        mBlocks.insertElementAt(mCFBlock, i);
                        break;
                    }
                }
            }
        }
        // Must run after the CFBlock pass above, because it reads mCFBlock.
        setCFs();

        // An HLINKBlock is created only here, empty, before the first DVAL, DV, SHEETLAYOUT,
        // SHEETPROTECTION, RANGEPROTECTION or EOF record. HLINK records read from the file stay
        // raw UnknownRecords, and mHyperlinkBlock stays null if no listed type occurs.
        for (int i = firstPostRowBlock; i < mBlocks.size(); i++) {
            Object obj = mBlocks.elementAt(i);

            if (obj instanceof UnknownRecord) {
                UnknownRecord record = (UnknownRecord)obj;
                int type = record.getType();

                if (type == RecordType.DVAL ||
                            type == RecordType.DV ||
                            type == RecordType.SHEETLAYOUT ||
                            type == RecordType.SHEETPROTECTION ||
                            type == RecordType.RANGEPROTECTION ||
                            type == RecordType.EOF) {
                    mHyperlinkBlock = new HLINKBlock(mGlobal);
                    mBlocks.insertElementAt(mHyperlinkBlock, i);
                    break;
                }
            }
        }
    }

    /**
     * Turns each merged range into a span on its top-left cell. When both corner cells exist, the
     * main cell takes the right and bottom borders of the bottom-right cell. It then gets the
     * column and row counts, and every other cell in the range is deleted. Columns 1-2 with rows
     * 1-3 give column span 2, row span 3 and five deleted cells.
     */
    private void setSpans()
    {
      for (int index = 0; index < mMergedCells.getNumRanges(); index++) {
            CellRange cellRange = mMergedCells.getRange(index);
        int firstRowNo = cellRange.getFirstRowNo();
        int lastRowNo = cellRange.getLastRowNo();
        int firstColNo = cellRange.getFirstColNo();
        int lastColNo = cellRange.getLastColNo();

        Cell mainCell = getCell(firstColNo, firstRowNo);
        Cell lastCell = getCell(lastColNo, lastRowNo);
        if (mainCell != null && lastCell != null) {
            CellStyle mainCellStyle = mainCell.getStyle();
            CellStyle lastCellStyle = lastCell.getStyle();

            mainCellStyle.setRightBorderStyle(lastCellStyle.getRightBorderStyle());
            mainCellStyle.setRightBorderColor(lastCellStyle.getRightBorderColor());
            mainCellStyle.setBottomBorderStyle(lastCellStyle.getBottomBorderStyle());
            mainCellStyle.setBottomBorderColor(lastCellStyle.getBottomBorderColor());

            mainCell.setStyle(mainCellStyle);
        }

        for (int rowNo = firstRowNo; rowNo <= lastRowNo; rowNo++) {
          for (int colNo = firstColNo; colNo <= lastColNo; colNo++) {
                    if (rowNo == firstRowNo && colNo == firstColNo) {
                        Cell cell = getCell(colNo, rowNo);

                      if (cell != null) {
                          cell.setColumnSpan(lastColNo - firstColNo + 1);
                          cell.setRowSpan(lastRowNo - firstRowNo + 1);
                      }
                    } else {
                        // deleteCell skips positions whose row is missing.
                        deleteCell(colNo, rowNo);
                }
            }
        }
        }
    }

    /**
     * Gives each existing cell named by a CONDFMT's cell references that CONDFMT; references to
     * positions with no cell are skipped.
     */
    private void setCFs()
    {
        Vector condFmts = mCFBlock.getCONDFMTs();

      for (int index = 0; index < condFmts.size(); index++) {
            CONDFMT condFmt = (CONDFMT)condFmts.elementAt(index);
            Vector cellRefs = condFmt.getCellRefs();

          for (int index2 = 0; index2 < cellRefs.size(); index2++) {
                CellRef cellRef = (CellRef)cellRefs.elementAt(index2);
                Cell cell = getCell(cellRef.getColNo(), cellRef.getRowNo());

                if (cell != null)
                    cell.setConditionalFormat(condFmt);
            }
        }
    }

    public BIFFBlock getUnparsedBlock()
    {
        return mUnparsedBlock;
    }

  /**
   * Logs each block's index, start and end offsets and kind. A block of any other kind is logged
   * with the name of the block before it, because name is not reset.
   */
  private void dumpBlocks()
  {
    String name = "";
    for( int i=0; i<mBlocks.size(); i++)
    {
      BIFFBlock b = (BIFFBlock) mBlocks.elementAt(i);

      if( b instanceof INDEX)
        name = "INDEX";
      else if( b instanceof RowBlock)
        name = "<RowBlock>";
      else if( b instanceof UnknownBlock)
        name = "<UnknownBlock>";
          else if (b instanceof UnknownRecord) {
          int t = ((UnknownRecord) b).getType();
              name = "<UnknownRecord(" + Hex.hex(t) + ")>";
      }
            Logger.log("block(" + i + "): "
                        + Hex.hex(b.getStart()) + "-"
            + Hex.hex(b.getEnd()) + " " + name,
            Logger.STATEMENT);
    }
  }

 /**
  * Defers to the RowBlock; prepareMergedCellsAndCFsToWrite treats -1 as a sheet with no rows.
  */
 public int getFirstRowNo()
 {
   return mRowBlock.getFirstRowNo();
 }
 public int getLastRowNo()
 {
   return mRowBlock.getLastRowNo();
 }

  public Row getRow( int rowNo)
  {
    return mRowBlock.getRow( rowNo);
  }
  /**
   * Returns null when either the row or the cell is missing, which lets setSpans and setCFs pass
   * over gaps.
   */
  private Cell getCell( int colNo, int rowNo)
  {
    Row r = getRow( rowNo);
    if( r == null)  return null;
    return r.getCell( colNo);
  }
    private void deleteCell(int colNo, int rowNo)
    {
        Row r = getRow(rowNo);

        if (r != null)
            r.deleteCell(colNo);
    }

  public int getRowNo( BRow r)
  {
    return mRowBlock.getRowNo( r);
  }

  /**
   * The new row takes the sheet's default height, which is -1 when the sheet had no
   * DEFAULTROWHEIGHT record.
   */
  public Row createRow( int rowNo)
  {
    BRow r = new BRow(this);
      r.setHeight(mDefaultRowHeight);

    mRowBlock.setRow( rowNo, r);
    return r;
  }

    public void deleteRow(int rowNo)
    {
        mRowBlock.deleteRow(rowNo);
    }

    /**
     * Deletes beginRowNo through endRowNo inclusive; a failure on one row is logged and the loop
     * goes on with the next row.
     */
    public void deleteRows(int beginRowNo, int endRowNo)
    {
        for (int rowNo = beginRowNo; rowNo <= endRowNo; rowNo++) {
            try {
                deleteRow(rowNo);
            } catch (Exception e) {
                Logger.log(this, e);
            }
        }
    }

    public float getDefaultRowHeight()
    {
        return mDefaultRowHeight;
    }

  public String getSheetName()
  {
    return mBOUNDSHEET.getSheetName();
  }

  public int getSheetNo()
  {
      // Resolved through the global block by the sheet's current name.
      return mGlobal.getSheetNo( getSheetName());
  }

  public void setSheetName( String name)
  {
    mBOUNDSHEET.setSheetName( name);
  }

    public void setHiddenState( int state)
    {
    mBOUNDSHEET.setHiddenState( state);
    }
    public int getHiddenState()
    {
    return mBOUNDSHEET.getHiddenState();
    }

    private void setProtected(boolean protected_)
    {
        mIsProtected = protected_;
    }

    public boolean isProtected()
    {
        return mIsProtected;
    }

    /**
     * Column widths and hidden flags are kept in the RowBlock's column info, not in this class.
     */
    public int getColumnWidth(int colNo)
    {
        return mRowBlock.getColInfo().getWidth(colNo);
    }

    public void setColumnWidth(int colNo, int width)
    {
        mRowBlock.getColInfo().setWidth(colNo, width);
    }

    public void hideColumn(int colNo, boolean hide)
    {
        mRowBlock.getColInfo().hideColumn(colNo, hide);
    }

    /**
     * Null unless parse inserted an HLINKBlock.
     */
    public HLINKBlock getHyperlinkBlock()
    {
        return mHyperlinkBlock;
    }

  protected void writeTo( BIFFWriter out)
    throws IOException
  {
    // The writer is given the BOUNDSHEET step before any block is written. prepareToWrite
    // refreshes the INDEX, merged ranges and CF positions that are written here.
    out.setBOUNDSHEET();
    for( int i=0; i<mBlocks.size(); i++)
    {
      BIFFBlock b = (BIFFBlock) mBlocks.elementAt( i);
      b.writeTo(out);
    }
  }

  /**
   * Order matters: merged spans come first, since they may create BLANK cells and rows. The
   * RowBlock's own preparation follows, and the DBCELL count it yields goes into the INDEX last.
   */
  protected void prepareToWrite()
  {
    // update mMergedCells

      prepareMergedCellsAndCFsToWrite();
      mRowBlock.prepareToWrite();
      int numDBCELL = mRowBlock.getNumDBCELL();
      mINDEX.setNumDBCELL( numDBCELL);
  }

    /**
     * Clears the merged ranges and CF positions and rebuilds them from the cells. Each cell with a
     * CF number adds its position to that CONDFMT. Each cell with a span above 1 adds a range and
     * fills it. A cell at column 2, row 5 with column span 3 and row span 2 gives columns 2-4,
     * rows 5-6.
     */
    private void prepareMergedCellsAndCFsToWrite()
    {
      int firstRowNo = getFirstRowNo();
      int lastRowNo = getLastRowNo();
      mMergedCells.clear();
      mCFBlock.clearRanges();

      // -1 means the row block holds no rows, so both lists stay empty.
      if (firstRowNo == -1)
            return;

      for (int rowNo = firstRowNo; rowNo <= lastRowNo; rowNo++) {
            Row row = getRow(rowNo);

          if (row == null)
                continue;

          int firstColumnNo = row.getFirstColumnNo();
          int lastColumnNo = row.getLastColumnNo();

            if (firstColumnNo == -1)
                continue;

          for (int colNo = firstColumnNo; colNo <= lastColumnNo; colNo++) {
                BCell cell = (BCell)row.getCell(colNo);

                if (cell == null)
                    continue;

                int cfNo = cell.getCFNo();

              if (cfNo != -1)
                    mCFBlock.addCellPosition(cfNo, colNo, rowNo);

                int columnSpan = cell.getColumnSpan();
              int rowSpan = cell.getRowSpan();

                if (columnSpan > 1 || rowSpan > 1) {
                    CellRange range = new CellRange(null, colNo, rowNo, colNo + columnSpan - 1, rowNo + rowSpan - 1);
                    mMergedCells.addRange(range);

                    // Fills the range with BLANK cells again, matching the cells that setSpans
                    // deleted after parsing.
                    createBLANKCells(colNo, rowNo, colNo + columnSpan - 1, rowNo + rowSpan - 1);
                }
            }
        }
    }

    private void createBLANKCells(int minColNo, int minRowNo,
                                      int maxColNo, int maxRowNo)
    {
        // The caller passes only ranges whose top-left cell it has just read, so mainCell exists.
        BCell mainCell = (BCell)getCell(minColNo, minRowNo);
        CellStyle mainCellStyle = mainCell.getStyle();
        int cfNo = mainCell.getCFNo();

      // Rows missing inside the range are created first, taking the default row height.
      for (int rowNo = minRowNo; rowNo <= maxRowNo; rowNo++) {
            Row row = getRow(rowNo);

          if (row == null)
                row = createRow(rowNo);

          for (int colNo = minColNo; colNo <= maxColNo; colNo++) {
                BCell cell = null;

                if (colNo == minColNo && rowNo == minRowNo) {
                    cell = mainCell;
                } else {
                  cell = (BCell)row.createCell(colNo);

                  // set to BLANK
                  cell.setType(Cell.TYPE_BLANK);
                // Every BLANK cell carries the main cell's CF number, so the next prepare adds it
                // to the same CONDFMT.
                cell.setCFNo(cfNo);
            }

                CellStyle cellStyle = mainCell.getStyle();

                // All four borders are cleared and only the sides on the range's outer edge take
                // back the main cell's borders, so a 2x2 range keeps its outline with no inner
                // lines.
                cellStyle.setTopBorderStyle(CellStyle.BORDER_NONE);
                cellStyle.setTopBorderColor(0);
                cellStyle.setLeftBorderStyle(CellStyle.BORDER_NONE);
                cellStyle.setLeftBorderColor(0);
                cellStyle.setRightBorderStyle(CellStyle.BORDER_NONE);
                cellStyle.setRightBorderColor(0);
                cellStyle.setBottomBorderStyle(CellStyle.BORDER_NONE);
                cellStyle.setBottomBorderColor(0);

                if (colNo == minColNo) {
                    cellStyle.setLeftBorderStyle(mainCellStyle.getLeftBorderStyle());
                    cellStyle.setLeftBorderColor(mainCellStyle.getLeftBorderColor());
                }

                if (colNo == maxColNo) {
                    cellStyle.setRightBorderStyle(mainCellStyle.getRightBorderStyle());
                    cellStyle.setRightBorderColor(mainCellStyle.getRightBorderColor());
                }

                if (rowNo == minRowNo) {
                    cellStyle.setTopBorderStyle(mainCellStyle.getTopBorderStyle());
                    cellStyle.setTopBorderColor(mainCellStyle.getTopBorderColor());
                }

                if (rowNo == maxRowNo) {
                    cellStyle.setBottomBorderStyle(mainCellStyle.getBottomBorderStyle());
                    cellStyle.setBottomBorderColor(mainCellStyle.getBottomBorderColor());
                }

                cell.setStyle(cellStyle);
            }
        }
    }
}
