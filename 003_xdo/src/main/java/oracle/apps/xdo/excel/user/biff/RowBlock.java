package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.common.AutoExpandVector;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.bimpl.BCell;
import oracle.apps.xdo.excel.user.bimpl.BFormula;
import oracle.apps.xdo.excel.user.bimpl.BHyperlink;
import oracle.apps.xdo.excel.user.bimpl.BRow;
import oracle.apps.xdo.excel.user.bimpl.BSheet;
import oracle.apps.xdo.excel.user.bimpl.BStyle;

/**
 row and column block implementation class.
 this class handles DEFCOLWIDTH/COLINFO, DIMENSIONS/ROW/cell records.
 information of the parsed records is put on BRow class instances.
 **/
public class RowBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: RowBlock.java 115.4 2006/03/23 11:15 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
                   VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private ColInfoBlock mColInfo = new ColInfoBlock();
  /**
   * Holds only the raw records of type 0x90, written back unchanged.
   */
  private Vector mBlocks = new Vector();

  // Rows is Vector of BRow
  private AutoExpandVector mRows = new AutoExpandVector();
  /**
   * Pending MULRK and MULBLANK runs for the row being written. They are null when nothing is
   * pending.
   */
  private RK  mRK;
  private BLANK mBLANK;
  
  /** used for parsing */
  GlobalBlock mGlobal;
  /** used for parsing and writing */
  SST         mSST; 

  /** sheet this block belongs to */
  BSheet mSheet;
  /** used for writing */
  DIMENSIONS mDIMENSIONS;

  /** used for parsing. */
  SharedFormulas mSharedFormulas = new SharedFormulas();

  /**
     constructor.
     @param data raw stream
     @param start start offset of stream region
     @param end end offset of stream region
     @param global GlobalBlock for SST reference
     @param sheet sheet instance, used for setting BRow instance
  */
  public RowBlock(final byte[] data, final int start, final int end,
                  final GlobalBlock global, final BSheet sheet)
  {
    mData = data;
    mStart = start;
    mEnd = end;
    mGlobal = global;
    mSheet = sheet;
    mSST   = global.getSST();
    parse();
  }

  // parse ROW, cell, and DEFCOLWIDTH, COLINFO records. and iterate all records.
  // first pass reads shared formulas, second pass reads the other records.
  private void parse()
  {
    BFormula formula = null;
    // First pass reads only SHRFMLA records. A record whose 4-byte header or body would run past
    // the end of mData stops the scan instead of reading out of bounds.
    for( int ptr = mStart ; ptr < mEnd ; ) {
      if( ptr + 4 > mData.length ) {
        break;
      }
      final int type   = LE.readUInt16(mData, ptr);
      final int length = LE.readUInt16(mData, ptr + 2);
      if( ptr + 4 + length > mData.length ) {
        break;
      }

      switch( type ) {
      case 0x4BC: { // SHRFMLA
        mSharedFormulas.add(mData, ptr + 4, length);
        break;
      }
      default: break;
      }

      ptr += 4 + length;
    }

    // Second pass. Shared formulas were collected in the first pass, so a FORMULA record can be
    // converted even when its SHRFMLA record comes later in the stream.
    for( int ptr = mStart ; ptr < mEnd ; ) {
      if( ptr + 4 > mData.length ) {
        break;
      }
      final int type   = LE.readUInt16(mData, ptr);
      final int length = LE.readUInt16(mData, ptr + 2);
      if( ptr + 4 + length > mData.length ) {
        break;
      }

      switch( type ) {
      case 0x208: { // ROW
        addROW(ptr + 4, length);
        break;
      }
      case 0x201: { // BLANK
        addBLANK(ptr + 4, length);
        break;
      }
      case 0x205: { // BOOLERR
        addBOOLERR(ptr + 4, length);
        break;
      }
      case 0xFD: { // LABELSST
        addLABELSST(ptr + 4, length);
        break;
      }
      case 0x27E: {
        // detect RK record.
        addRK(ptr + 4, length);
        break;
      }
      case 0xBD: {
        // detect MULRK record.
        addMULRK(ptr + 4, length);
        break;
      }
      case 0xBE: {
        // detect MULBLANK record.
        addMULBLANK(ptr + 4, length);
        break;
      }
      case 0x203: { // NUMBER
        addNUMBER(ptr + 4, length);
        break;
      }
      case 0x55: { // DEFCOLWIDTH
        mColInfo.setDEFCOLWIDTH(mData, ptr + 4);
        break;
      }
      case 0x7D: { // COLINFO
        mColInfo.addCOLINFO(mData, ptr + 4);
        break;
      }
      case 0x06: { // FORMULA
        // Keeps the most recent FORMULA so a following STRING record can receive its result text.
        // The value is null when the FORMULA was too short or its row does not exist, and then the
        // STRING is ignored.
        formula = addFORMULA(ptr + 4, length);
        break;
      }
      case 0x207: { // STRING
        addSTRING(ptr + 4, length, formula);
        break;
      }
      case 0x4BC: break; // SHRFMLA
      case 0x221: break; // ARRAY
      case 0x236: break; // TABLE
      case 0x200: break; // DIMENSIONS
      case 0xD7: break;  // DBCELL
      case 0x90: {
        // Kept as a raw block. ptr + length + 3 is the index of the record's last byte, header
        // included. writeTo() re-emits these before DIMENSIONS.
        UnknownBlock block = new UnknownBlock(mData, ptr, ptr + length + 3);
        mBlocks.addElement(block);
        break;
      }
      default: {
        // Unknown records are only logged. They are neither stored nor written back.
        Logger.log("Unknown record!!: record type=" + Hex.hex(type), Logger.ERROR);
      }
      }

      ptr += 4 + length;
    }
  }

  private void addROW(final int ptr, final int length)
  {
    if( length < 8 ) {
      return;
    }
    final int rowno  = LE.readUInt16(mData, ptr);
    final int height = LE.readUInt16(mData, ptr + 6);
    float theight;

    // Bit 15 set means the default height. Otherwise the low 15 bits are twips, for example 300 /
    // 20 = 15.0 points.
    if ((height & 0x8000) != 0) {
      theight = mSheet.getDefaultRowHeight();
    } else {
      theight = ((float)(height & 0x7fff))/20f;
    }
      
    BRow brow = new BRow(mSheet);
    brow.setHeight(theight);
    // Replaces any BRow already stored at this row number, together with its cells.
    mRows.setAt(rowno, brow);
  }
  
  /**
     add BLANK record into row/cell information.
     this method only handles Cell.type and Cell.XFNo
  */
  private void addBLANK(final int ptr, final int length)
  {
    if( length < 6 ) {
      return;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int colno = LE.readUInt16(mData, ptr + 2);
    final int xfno  = LE.readUInt16(mData, ptr + 4);
    // Cell records only attach to rows created by a ROW record. A cell whose row has no BRow is
    // dropped.
    final BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    BCell cell = (BCell)row.createCell(colno);
    cell.setXFNo(xfno);
    cell.setType(Cell.TYPE_BLANK);
  }

  /**
     add BOOLERR record into order collection
  */
  private void addBOOLERR(final int ptr, final int length)
  {
    if( length < 8 ) {
      return;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int colno = LE.readUInt16(mData, ptr + 2);
    final int xfno  = LE.readUInt16(mData, ptr + 4);
    final int value = LE.readUInt8(mData, ptr + 6);
    final int type  = LE.readUInt8(mData, ptr + 7);

    final BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    BCell cell = (BCell)row.createCell(colno);
    cell.setXFNo(xfno);
      
    // Any value other than VAL_FALSE is read as true.
    if (type == BOOLERR.TYPE_BOOLEAN) {
      if (value == BOOLERR.VAL_FALSE) {
        cell.setBooleanValue(false);
      } else {
        cell.setBooleanValue(true);
      }
    } else {
      cell.setErrorValue(value);
    }
  }

  /**
     add STRING record into previous FORMULA information.
     this method sets the result string of the formula.
  */
  private void addSTRING(final int ptr, final int length,final BFormula formula)
  {
    if( formula == null ) {
      return;
    }
    BIFFString bs =  new BIFFString(mData, ptr, 16);
    formula.setResultString(bs.toString());
  }

  /**
     add FORMULA record into order collection
  */
  private BFormula addFORMULA(final int ptr, final int length)
  {
    if( length < 20 ) {
      return null;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int colno = LE.readUInt16(mData, ptr + 2);
    final int xfno  = LE.readUInt16(mData, ptr + 4);
    final int optionFlags  = LE.readUInt16(mData, ptr + 14);
    final BFormula bf = new BFormula();

    // parsed expression
    bf.setParsedExpression(mData, ptr + 20, length - 20);
    // Layout used here: 8 result bytes at offset 6, option flags at 14, parsed expression from 20
    // to the end of the record.
    bf.setResultBytes(mData, ptr + 6, 8);
    bf.setOptionFlags(optionFlags);
      
    // The shared formula is converted before the row check, so this runs even when the cell is
    // later dropped.
    if( bf.isPartOfSharedFormula() ) {
      mSharedFormulas.convertFormula(bf, rowno, colno);
    }

    final BRow row = getRow(rowno);
    if( row == null ) {
      return null;
    }
    BCell cell = (BCell)row.createCell(colno);
    cell.setXFNo(xfno);
    cell.setFormula(bf);
    return bf;
  }

  /**
     add LABELSST record into order collection
  */
  private void addLABELSST(final int ptr, final int length)
  {
    if( length < 10 ) {
      return;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int colno = LE.readUInt16(mData, ptr + 2);
    final int xfno  = LE.readUInt16(mData, ptr + 4);
    // An unsigned 32-bit index of 2^31 or more becomes negative after the int cast.
    final int sstno = (int)LE.readUInt32(mData, ptr + 6);

    final BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    BCell cell = (BCell)row.createCell(colno);
    cell.setXFNo(xfno);
    cell.setStringValue(mSST.getString(sstno));
  }

  /**
     add RK record into order collection
  */
  private void addRK(final int ptr, final int length)
  {
    if( length < 10 ) {
      return;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int colno = LE.readUInt16(mData, ptr + 2);
    final int xfno  = LE.readUInt16(mData, ptr + 4);

    final double value = RK.decode(mData, ptr + 6);

    final BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    BCell cell = (BCell)row.createCell(colno);
    cell.setXFNo(xfno);
    cell.setNumericValue(value);
  }

  /**
     add MULRK record into order collection.
  */
  private void addMULRK(final int ptr, final int length)
  {
    if( length < 4 ) {
      return;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int firstCol = LE.readUInt16(mData, ptr + 2);

    // After row and first column, each cell is a 2-byte XF plus a 4-byte RK value. The trailing 2
    // bytes are not read. For example, length 18 gives (18 - 6) / 6 = 2 cells. Lengths 4 and 5
    // give 0.
    final int size = (length - (2 + 2 + 2)) / 6; // each cell is 6 bytes
    
    BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    
    for(int i = 0; i < size; i++ ) {
      int xfno  = LE.readUInt16(mData, ptr + 4 + 6*i);
      final double value = RK.decode(mData, ptr + 4 + 6*i + 2);

      BCell cell = (BCell)row.createCell(firstCol + i);
      cell.setXFNo(xfno);
      cell.setNumericValue(value);
    }
  }

  private void addMULBLANK(final int ptr, final int length)
  {
    if( length < 4 ) {
      return;
    }
    final int rowno    = LE.readUInt16(mData, ptr);
    final int firstCol = LE.readUInt16(mData, ptr + 2);

    // Each cell is a 2-byte XF. For example, length 12 gives (12 - 6) / 2 = 3 cells.
    final int size = (length - (2 + 2 + 2)) / 2; // each cell  uses 2 bytes
    
    BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    for(int i = 0; i < size; i++ ) {
      int xfno  = LE.readUInt16(mData, ptr + 4 + 2*i);            

      BCell cell = (BCell)row.createCell(firstCol + i);
      cell.setXFNo(xfno);
      cell.setType(Cell.TYPE_BLANK);
    }
  }

  /**
     add NUMBER record into order collection
  */
  private void addNUMBER(final int ptr, final int length)
  {
    // 6 bytes of row, column and XF, plus an 8-byte double.
    if( length < 14 ) {
      return;
    }
    final int rowno = LE.readUInt16(mData, ptr);
    final int colno = LE.readUInt16(mData, ptr + 2);
    final int xfno  = LE.readUInt16(mData, ptr + 4);

    final double value = NUMBER.decode(mData, ptr + 6);

    final BRow row = getRow(rowno);
    if( row == null ) {
      return;
    }
    BCell cell = (BCell)row.createCell(colno);
    cell.setXFNo(xfno);
    cell.setNumericValue(value);
  }

  /**
     get BRow instance.
     this method returns null when BRow does not exist
  */
  public BRow getRow(final int rowno)
  {
    // Also returns null for a row number inside the range whose slot is empty.
    if( rowno >= mRows.size() ) {
      return null;
    }
    return (BRow)mRows.elementAt(rowno);
  }

  /**
     get row no. this method returns -1 when row does not found.
  */
  public int getRowNo(final BRow r)
  {
    final int size = mRows.size();
    for( int i = 0 ; i < size ; i++ ) {
      BRow row = (BRow)mRows.elementAt(i);
      if( row == null )continue;
      // Compares with equals(), in a linear scan over all slots.
      if( row.equals(r) ) {
        return i;
      }
    }
    return -1;
  }
  
  /**
     set row
  */
  public void setRow(final int rowno,final BRow r)
  {
    mRows.setAt(rowno, r);
  }

  /**
     delete row
  */
  public void deleteRow(final int rowno)
  {
    if( rowno >= mRows.size() ) {
      return;
    }
    // The slot is set to null rather than removed, so later rows keep their numbers.
    mRows.setElementAt(null, rowno);
  }

  /**
     get ColInfoBlock which is handles DEFCOLWIDTH/COLINFO records.
  */
  public ColInfoBlock getColInfo()
  {
    return mColInfo;
  }

  /** collect SST strings, first/last row no and column no.
      also first and last row on sheet and hyperlink information .
      used for writing. */
  public void prepareToWrite()
  {
    // Must run before writeTo(), which reads mDIMENSIONS created here. It also fills mSST, which
    // writeCELL() needs for LABELSST indexes.
    HLINKBlock hlinkb = mSheet.getHyperlinkBlock();

    // calculate sheet's dimensions.
    // calculate cell dimensions, row dimensions, and hyperlink Src cells
    int firstRowNo = -1 ;
    int lastRowNo  = -1 ;
    int firstColNo = -1 ;
    int nextColNo  = -1 ;
    mDIMENSIONS = new DIMENSIONS();
    mRows.shrink();
    final int rmax = mRows.size();
    for( int ii = 0 ; ii < rmax ; ii++ ) {
      BRow r = (BRow)mRows.elementAt(ii);
      if( r == null ) {
        continue;
      }
      final int fc = r.getFirstColumnNo(); 
      final int lc = r.getLastColumnNo();

      if( fc >= 0 && lc >= 0 ) {
        // set row's first column no and last column no
        // collect SST string to instance.
        // and collect hyperlink Src information.
        for( int col_no = fc ; col_no <= lc ; col_no++ ) {
          Cell cell = r.getCell(col_no);
          if( cell == null )continue;

          // handle hyperlink 
          final BHyperlink hl = ((BCell)cell).getHyperlink();
          if( hl != null ) {
            // the link source is the position of the cell in this sheet.
            hl.setLinkSrc(new CellRange(mSheet, col_no, ii, col_no, ii));
            if( cell.getType() == Cell.TYPE_STRING ) {
              hl.setDescription(cell.getStringValue());
            }
            hlinkb.addHyperlink(hl);
          }
            
          if( cell.getType() == Cell.TYPE_STRING ) {
            mSST.addString(cell.getStringValue());
          }
        }
        
        if( firstColNo == -1 || fc < firstColNo ) firstColNo = fc;
        if( lc + 1 > nextColNo ) nextColNo = lc + 1;
      } else {
        // if row have not cells, then remove from rows collection,
        // if row does not have customized height.
        if( r.getHeight() == mSheet.getDefaultRowHeight() ) {
          mRows.setElementAt(null, ii);
        }
      }
    }
    if( firstColNo != -1 ) {
      mDIMENSIONS.setFirstColNo(firstColNo);
      mDIMENSIONS.setNextColNo(nextColNo);
    }
    firstRowNo = getFirstRowNo();
    // An empty sheet gets first row 0 and next row 0. Otherwise the next row is one past the last,
    // for example rows 5..70 give 5 and 71.
    if( firstRowNo  == -1 ) firstRowNo = 0;
    lastRowNo  = getLastRowNo();
    if( lastRowNo == -1 ) {
      lastRowNo = 0;
    } else {
      lastRowNo++;
    }

    mDIMENSIONS.setFirstRowNo(firstRowNo);
    mDIMENSIONS.setNextRowNo(lastRowNo);
  }

  /**
     write this instance into stream
  */
  public void writeTo(final BIFFWriter dest) throws IOException
  {
    // set first row and next row on the writer.
    dest.setFirstRowNo(mDIMENSIONS.getFirstRowNo());
    dest.setNextRowNo(mDIMENSIONS.getNextRowNo());

    // Order: DEFCOLWIDTH position, column info, raw blocks, DIMENSIONS, then the ROW, cell and
    // DBCELL groups.
    dest.setDEFCOLWIDTHPosition();
    mColInfo.writeTo(dest);

    for( int ii = 0 ; ii < mBlocks.size() ; ii++ ) {
      BIFFBlock rec = (BIFFBlock)mBlocks.elementAt(ii);
      rec.writeTo(dest);
    }
    mDIMENSIONS.writeTo(dest);

    writeRowAndCellRecords( dest );
  }

  /**
     get first row.
     @return first row no on this sheet. if does not exists then -1
  */
  public int getFirstRowNo()
  {
    mRows.shrink();

    final int rmax = mRows.size();
    if( rmax == 0 )return -1;

    for( int rr = 0 ; rr < rmax ; rr++ ) {
      BRow p = (BRow)mRows.elementAt(rr);
      if( p != null )return (rr);
    }
    return (-1);
  }
  
  /**
     get last row.
     @return last row no on this sheet. -1 means there is no row.
  */
  public int getLastRowNo()
  {
    mRows.shrink();
    
    final int rmax= mRows.size();
    if( rmax == 0 )return -1;
    // This is the last slot index after shrink(), not a search for the last non-null row.
    return rmax - 1;
  }
  
  /**
     get number of DBCELL records. in excel sheets, there are DBCELL for each 32 rows.
     @return number of DBCELL records
  */
  public int getNumDBCELL()
  {
    int num;
    final int firstRow = getFirstRowNo();
    final int lastRow  = getLastRowNo();
    
    if( firstRow == -1 || lastRow - firstRow + 1 == 0 ) {
      return 0;
    }
    
    // Rounds up to whole 32-row blocks. For example, rows 5..70 are 66 rows, which gives 3
    // DBCELLs.
    num = (lastRow - firstRow + 1);
    if( num % 32 == 0 ) {
      num /= 32;
    } else {
      num /= 32;
      num += 1;
    }
    return num;
  }
  
  /**
     write ROW and cell blocks to stream.
     a 'DBCELL' record is written for each 32 rows.
  */
  private void writeRowAndCellRecords(BIFFWriter dest) throws IOException
  {
    final int firstRow = getFirstRowNo();
    final int lastRow  = getLastRowNo();

    if( firstRow == -1 || lastRow - firstRow + 1 == 0 ) {
      return;
    }

    int num = getNumDBCELL();
    
    // now we know the number of DBCELL, so we can write ROW/cell for each 32 rows.
    for( int ii = 0 ; ii < num ; ii++ ) {
      // Block ii covers 32 rows from firstRow, and the last block is clamped. For example,
      // firstRow 5 and lastRow 70 give 5..36, 37..68 and 69..70.
      int fromRow = firstRow + 32 * ii;
      int toRow   = fromRow  + 31;

      if( toRow > lastRow ) {
        toRow = lastRow;
      }
      
      writeRowAndCellRecords( fromRow, toRow, dest);
    }
  }

  /**
     write row and cell records for 32 rows(fromRow, toRow).
  */
  private void writeRowAndCellRecords(int fromRow, int toRow, BIFFWriter dest)
    throws IOException
  {
    boolean _isFirstRow = true;
    DBCELL dbcell  = new DBCELL();

    // write ROW
    for( int rr = fromRow ; rr <= toRow ; rr++ ) {


      BRow row = (BRow)mRows.elementAt(rr);
      if( row == null )continue;
      if( _isFirstRow ) {
        dbcell.setFirstRowStart(dest.getFilePointer());
      }
      writeROW(rr, row, dest);
      if( _isFirstRow ) {
        dbcell.setSecondRowStart(dest.getFilePointer());
        _isFirstRow = false;
      }
    }
    // write cells   (after whole ROWs, then write cells).
    
    // for each row.
    for( int rr = fromRow ; rr <= toRow ; rr++ ) {
      BRow row = (BRow)mRows.elementAt(rr);
      if( row == null )continue;
      dbcell.addCellStart(dest.getFilePointer());
      writeCELLs(rr, row, dest);
    }
    // The DBCELL position is registered with the writer before the record itself is written, so
    // the recorded position is this record's start.
    dest.addDBCELLPosition();
    dbcell.writeTo(dest);
  }
  
  // write ROW instance to stream.
  private void writeROW(final int rowno, final BRow row, final BIFFWriter dest)
    throws IOException
  {
    int first = row.getFirstColumnNo();
    int last  = row.getLastColumnNo();
    // The last column is stored exclusive. A row without cells writes 0 and 0.
    if( first >= 0 && last >= 0 ) {
      last  = last + 1;
    } else {
      first = 0;
      last  = 0;
    }
    // Heights are converted back to twips and truncated, for example 15.0 points times 20 gives
    // 300.
    ROW r = new ROW(rowno, first, last,
                    (int)(mSheet.getDefaultRowHeight()*20), (int)(row.getHeight()*20));
    r.writeTo(dest);
  }

  // write cell. 
  // because MULRK and MULBLANK cells are sequential BLANK cells and RK cells.
  // we have to use CELL specific fields for keeping those information.
  private void writeCELLs(final int rowno, final BRow row, final BIFFWriter dest)
    throws IOException
  {
    dest.getFilePointer();
    int first = row.getFirstColumnNo();
    int last  = row.getLastColumnNo();
    if( first == -1 ) return;
    mRK       = null;
    mBLANK    = null;
    // Consecutive RK numbers and blanks gather in mRK and mBLANK. An empty column flushes both, so
    // one MULRK or MULBLANK never covers a gap. The reset above and the flush below keep a run
    // from spanning two rows.
    for( int cc = first ; cc <= last ; cc++ ) {
      final Cell cell = row.getCell(cc);
      if( cell == null ) {
        // write MULBLANK and MULRK if not written.
        writeMULBLANK(dest);
        writeMULRK(dest);
      } else {
        writeCELL(cell , rowno, cc, dest);
      }
    }
    // force write MULRK and MULBLANK
    writeMULBLANK(dest);
    writeMULRK(dest);
  }

  // writes records for each cell.
  private void writeCELL(Cell cell, final int rowno, final int cc,
                                     final BIFFWriter dest)
    throws IOException
  {
    final int xfno = ((BStyle)cell.getStyle()).getXFNo();

    switch(cell.getType()) {
    case Cell.TYPE_STRING: {
      // this is not STRING record.
      writeMULBLANK(dest);
      writeMULRK(dest);

      // The string must already be in mSST, which prepareToWrite() ensures by adding every string
      // cell.
      int sstno = mSST.getSSTNo(cell.getStringValue());
      (new LABELSST(rowno, cc, xfno, sstno)).writeTo(dest);
      break;
    }
    case Cell.TYPE_NUMERIC: {
      final double dbl = cell.getNumericValue();
      // Values RK can hold join the pending MULRK run. Other values are written as an 8-byte
      // NUMBER record.
      if (RK.isRK(dbl)) {
        writeMULBLANK(dest);
        if (mRK == null) {
          mRK = new RK();
        }
        mRK.add(rowno, cc, xfno, dbl);
      } else {
        writeMULBLANK(dest);
        writeMULRK(dest);
        (new NUMBER(rowno, cc, xfno, dbl)).writeTo(dest);
      }
      break;
    }
    case Cell.TYPE_BOOLEAN: {
      writeMULBLANK(dest);
      writeMULRK(dest);
      final int type = BOOLERR.TYPE_BOOLEAN;
      final int val  = (cell.getBooleanValue() ? BOOLERR.VAL_TRUE : BOOLERR.VAL_FALSE); 
      (new BOOLERR(rowno, cc, xfno, type, val)).writeTo(dest);
      break;
    }

    case Cell.TYPE_ERROR: {
      writeMULBLANK(dest);
      writeMULRK(dest);
      final int type = BOOLERR.TYPE_ERROR;
      final int val  = cell.getErrorValue();
      (new BOOLERR(rowno, cc, xfno, type, val)).writeTo(dest);
      break;
    }

    case Cell.TYPE_BLANK: {
      // A blank ends any pending RK run but extends the pending blank run.
      writeMULRK(dest);
      if (mBLANK == null) {
        mBLANK = new BLANK();
      }
      mBLANK.add(rowno, cc, xfno);
      break;
    }

    case Cell.TYPE_FORMULA: {
      writeMULBLANK(dest);
      writeMULRK(dest);
      (new FORMULA(rowno, cc, xfno, (BFormula)cell.getFormula())).writeTo(dest);
      break;
    }

    default:break;
    }
  }
  
  private void writeMULRK(BIFFWriter dest)throws IOException
  {
    if( mRK != null ) {
      mRK.writeTo(dest);
      mRK = null;
    }
  }
  private void writeMULBLANK(BIFFWriter dest)throws IOException
  {
    if( mBLANK != null ) {
      mBLANK.writeTo(dest);
      mBLANK = null;
    }
  }

  private void dumpRows()
  {
    for( int ii = 0 ; ii < mRows.size() ; ii++ ) {
      BRow row = (BRow)mRows.elementAt(ii);
      if( row != null ) {
        Logger.log(ii + ": Row height=" + row.getHeight() + "pt.", Logger.STATEMENT);
        dumpRow(row);
      } else {
        Logger.log(ii + ": (null)", Logger.STATEMENT);
      }
    }
  }

  private void dumpRow(final BRow row)
  {
    final int first = row.getFirstColumnNo();
    final int last   = row.getLastColumnNo();
    if( first == -1 ) {
      return;
      }

    for( int i = first ; i <= last ; i++ ) {
      Cell cell = row.getCell(i);
      if(cell != null ) {
        String type = getCellType(cell);
        String val  = getCellValue(cell);
        Logger.log(" " + i + ":" + "Cell type=" + type + " val=[" + val + "]", Logger.STATEMENT);
      } else {
        Logger.log(" " + i + ":" + "(null)", Logger.STATEMENT);
      }
    }
  }

  private String getCellType(Cell cell) {
    String typestr = "UNKNOWN";    
    switch (cell.getType()) {
    case Cell.TYPE_BLANK: typestr = "BLANK";   break;
    case Cell.TYPE_BOOLEAN: typestr = "BOOLEAN"; break;
    case Cell.TYPE_ERROR: typestr = "ERROR";   break;
    case Cell.TYPE_FORMULA: typestr = "FORMULA"; break;
    case Cell.TYPE_NUMERIC: typestr = "NUMERIC"; break;
    case Cell.TYPE_STRING: typestr = "STRING";  break;
    default: typestr = "UNKNOWN"; break;
    }
    return typestr;
  }

  private String getCellValue(Cell cell) {
    String valstr = "UNKNOWN";
    switch (cell.getType()) {
    case Cell.TYPE_BLANK: valstr = "BLANK";   break;
    case Cell.TYPE_BOOLEAN: valstr = "BOOLEAN"; break;
    case Cell.TYPE_ERROR: valstr = "ERROR";   break;
    case Cell.TYPE_FORMULA: valstr = "FORMULA"; break;
    case Cell.TYPE_NUMERIC: valstr = String.valueOf(cell.getNumericValue()); break;
    case Cell.TYPE_STRING: valstr = cell.getStringValue();  break;
    default: valstr = "UNKNOWN"; break;
    }
    return valstr;
  }

}
