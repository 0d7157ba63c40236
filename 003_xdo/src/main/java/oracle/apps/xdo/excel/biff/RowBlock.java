/*
 * Parses the row-and-cell region of a BIFF worksheet stream into a sparse list of Row objects and
 * writes it back out as BIFF records. The constructor runs parse at once; parse walks the
 * length-prefixed records between mStart and mEnd and passes each cell record to an add method,
 * which fills a cell in a row created by an earlier ROW record. DEFCOLWIDTH, COLINFO and SORT
 * records are kept as raw blocks. Callers may then edit rows through getRow, setRow and deleteRow.
 * prepareToWrite must run before writeTo, because it drops empty rows, registers string cells in
 * the shared SST and builds the DIMENSIONS record that writeTo needs.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.api.Cell;
import oracle.apps.xdo.excel.api.Formula;
import oracle.apps.xdo.excel.api.Row;
import oracle.apps.xdo.excel.common.AutoExpandVector;

public class RowBlock extends BIFFBlock
{
  public final static String RCS_ID = "$Header: RowBlock.java 115.5 2006/03/23 10:59:29 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
                         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
  
  /**
   * Raw records kept byte for byte; writeTo emits them ahead of DIMENSIONS and the row data.
   */
  private Vector mBlocks = new Vector();
  
  /**
   * Slots are indexed by 0-based row number, and a null slot means no row there; getRow treats
   * indexes at or past size as absent too.
   */
  private AutoExpandVector mRows = new AutoExpandVector();

  
  /**
   * Pending run of consecutive RK-encodable numeric cells in the current row; writeMULRK writes it
   * and clears it, so any gap or other cell type must flush it first to keep the run contiguous.
   */
  private RK     mRK;			// For MULRK
  private BLANK  mBLANK;		// For MULBLANK

  

  GlobalBlock      mGlobal;
  /**
   * Used on read to resolve LABELSST indexes, and filled in prepareToWrite so that writeCELL can
   * look up each string's index.
   */
  SST              mSST;
  /**
   * Height in points used when a ROW record sets its default flag; prepareToWrite also compares
   * against it to find untouched empty rows.
   */
  private float    mDefaultRowHeight;

  /**
   * Built only by prepareToWrite; writeTo reads it, so writeTo must not be called first.
   */
  DIMENSIONS       mDIMENSIONS;

  public RowBlock(byte[] data, int start, int end, GlobalBlock global,float defaultRowHeight)
  {
    mData = data;
    mStart = start;
    mEnd = end;
    mGlobal = global;
    mSST = mGlobal.getSST();
    mDefaultRowHeight = defaultRowHeight;
    // Rows and cells exist only after this parse.
    parse();
  }

  private void parse()
  {
    Formula formula = null;
    int offset = mStart;
    // mEnd is the block's last byte; end is the offset past it.
    int end = Math.min(mEnd + 1, mData.length);

    Logger.log("RowBlock start="+Hex.hex(mStart)+" end="+Hex.hex(mEnd),Logger.STATEMENT);

    // Each record is a 4-byte header (16-bit little-endian type, then data length) followed by
    // dataLen bytes; e.g. a header at 0x100 with dataLen 0x10 moves offset to 0x114, and the loop
    // stops once no full header fits.
    while (offset + 4 <= end) {
      int recordType = LE.readUInt16(mData, offset + 0);
      int dataLen = LE.readUInt16(mData, offset + 2);

      // A record that runs past the block stops parsing; records handled before it stay in place.
      if (offset + 4 + dataLen > end) {
      	Logger.log("Record exceeds block end: record type="+Hex.hex(recordType),Logger.ERROR);
	break;
      }

      // Cell records are kept only if the ROW record for their row came earlier, because every add
      // method drops cells whose row slot is empty.
      switch(recordType) {
      case RecordType.ROW:
	addROW(offset + 4, dataLen);
	break;
      case RecordType.DBCELL:			// Ignore DBCELL records
      case RecordType.DIMENSIONS:
      case RecordType.ARRAY:
      case RecordType.TABLEOP:
      case RecordType.SHRFMLA:
	break;
      case RecordType.BLANK:
	addBLANK(offset+4,dataLen);
	break;
      case RecordType.BOOLERR:
	addBOOLERR(offset+4,dataLen);
	break;
      case RecordType.LABELSST:
	addLABELSST(offset+4,dataLen);
	break;
      case RecordType.NUMBER:
	addNUMBER(offset+4,dataLen);
	break;
      case RecordType.FORMULA:
	// Remembered so that a later STRING record can attach its text result; it is null when the
	// FORMULA record was skipped.
	formula = addFORMULA(offset+4,dataLen);
	break;
      case RecordType.STRING:
	addSTRING(offset+4,dataLen,formula);
	break;
      case RecordType.MULRK:
	addMULRK(offset+4,dataLen);
	break;
      case RecordType.RK:
	addRK(offset+4,dataLen);
	break;
      case RecordType.MULBLANK:
	addMULBLANK(offset+4,dataLen);
	break;
	
	// Unknown Blocks
	//
      case RecordType.DEFCOLWIDTH:
      case RecordType.COLINFO:
      case RecordType.SORT:
	// UnknownBlock takes an inclusive end: header start plus 4 + dataLen - 1, i.e. offset +
	// dataLen + 3.
	UnknownBlock ublock = new UnknownBlock(mData,offset,offset+dataLen+3);
	mBlocks.addElement(ublock);
	break;
      default:
      	// Other record types are logged and skipped, and offset still advances past them.
      	Logger.log("Unknown record!!: record type="+Hex.hex(recordType),Logger.ERROR);
      }

      offset += 4 + dataLen;
    }
  }

  /**
   * BIFF ROW record 
   */
  private void addROW(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int options = LE.readUInt16(mData, offset + 6);
    float height;

    // bit 15 set: default height, otherwise height in twips (1/20 pt)
    if ((options & 0x8000) != 0) {
      height = mDefaultRowHeight;
    } else {
      // E.g. options 0x00F0 gives 240 twips, so 12.0 pt.
      height = (options & 0x7fff) / 20.0f;
    }

    Row row = new Row();
    row.setHeight(height);
    
    // Replaces any row already at this index, together with its cells.
    mRows.setAt(rowNo, row);
  }

  /**
   * BIFF BLANK cell record
   */
  private void addBLANK(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int colNo = LE.readUInt16(mData, offset + 2);
    int cellStyle = LE.readUInt16(mData, offset + 4);

    // A cell whose row was never declared is dropped.
    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    Cell cell = row.createCell(colNo);

    cell.setCellStyle(cellStyle);
    cell.setBlank();
  }

  /**
   * BIFF BOOLERR cell record
   */
  private void addBOOLERR(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int colNo = LE.readUInt16(mData, offset + 2);
    int cellStyle = LE.readUInt16(mData, offset + 4);
    int value = LE.readUInt8(mData, offset + 6);
    int bolerr = LE.readUInt8(mData, offset + 7);

    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    Cell cell = row.createCell(colNo);

    cell.setCellStyle(cellStyle);

    // Any other flag value means the byte is stored as an error code.
    if (bolerr == BOOLERR.TYPE_BOOLEAN) {
        if ( value == BOOLERR.VAL_FALSE )
          cell.setBoolean(false);
        else
          cell.setBoolean(true);
    } else {
        cell.setError(value);
    }

  }

  /**
   * BIFF STRING record
   */
  private void addSTRING(int offset, int dataLen, Formula formula)
  {
    // A STRING with no usable preceding formula is ignored.
    if ( formula == null ) {
      return;
    }

    BIFFString str = new BIFFString(mData, offset, 16);

    formula.setResultString(str.toString());
  }

  /**
   * BIFF FORMULA cell record
   */
  private Formula addFORMULA(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int colNo = LE.readUInt16(mData, offset + 2);
    int cellStyle = LE.readUInt16(mData, offset + 4);
    int options = LE.readUInt16(mData, offset + 14);
    // Length of the formula token bytes, which start at offset 22 of the body.
    int cchn= LE.readUInt16(mData, offset + 20);

    // If the tokens would run past the record, e.g. dataLen 30 with cchn 10 (32 > 30), the cell is
    // skipped and null returned, so a following STRING is ignored too.
    if (22 + cchn > dataLen) {
      return null;
    }

    Row row = getRow(rowNo);
    if (row == null) {
      return null;
    }

    Formula formula = new Formula();
    formula.setFormulaData(mData, offset + 22, cchn);
    // The 8 bytes at body offset 6 are the cached result.
    formula.setResultBytes(mData, offset + 6, 8);
    formula.setOptionFlags(options);

    // Bytes after the tokens are kept as additional data; e.g. dataLen 30 with cchn 5 keeps 3
    // bytes starting at offset + 27.
    if (dataLen > 22 + cchn) {
      formula.setAdditionalData(mData, offset + 22 + cchn, dataLen - (22 + cchn));
    }

    Cell cell = row.createCell(colNo);

    cell.setCellStyle(cellStyle);
    cell.setFormula(formula);

    return formula;
  }

  /**
   * BIFF LABELSST cell record
   */
  private void addLABELSST(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int colNo = LE.readUInt16(mData, offset + 2);
    int cellStyle = LE.readUInt16(mData, offset + 4);
    // Read as unsigned 32-bit, then narrowed to int for the SST lookup.
    int sstIndex = (int)LE.readUInt32(mData, offset + 6);

    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    Cell cell = row.createCell(colNo);

    cell.setCellStyle(cellStyle);
    cell.setString(mSST.getString(sstIndex));
  }

  /**
   * BIFF RK cell record
   */
  private void addRK(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int colNo = LE.readUInt16(mData, offset + 2);
    int cellStyle = LE.readUInt16(mData, offset + 4);
    double value = RK.decode(mData, offset + 6);

    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    Cell cell = row.createCell(colNo);
    
    cell.setCellStyle(cellStyle);
    cell.setNumeric(value);
  }

  /**
   * BIFF MULRK cell record
   */
  private void addMULRK(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int firstColNo = LE.readUInt16(mData, offset + 2);
    // The body has 4 leading bytes (row, first column), 6-byte entries (2 style + 4 RK) and 2
    // trailing bytes not read here; e.g. dataLen 24 gives (24 - 6) / 6 = 3 cells.
    int cellNum = (dataLen - 6) / 6;

    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    
    for (int i = 0; i < cellNum; ++i) {
      int cellStyle = LE.readUInt16(mData, offset + 4 + i * 6);
      double value = RK.decode(mData, offset + 4 + i * 6 + 2);

      Cell cell = row.createCell(firstColNo + i);

      cell.setCellStyle(cellStyle);
      cell.setNumeric(value);
    }
  }

  /**
   * BIFF MULBLANK cell record
   */
  private void addMULBLANK(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int firstColNo = LE.readUInt16(mData, offset + 2);
    // Same layout as MULRK with 2-byte style entries; e.g. dataLen 12 gives 3 blank cells.
    int cellNum = (dataLen - 6) / 2;

    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    
    for (int i = 0; i < cellNum; ++i) {
      int cellStyle = LE.readUInt16(mData, offset + 4 + i * 2);

      Cell cell = row.createCell(firstColNo + i);

      cell.setCellStyle(cellStyle);
      cell.setBlank();
    }
  }

  /**
   * BIFF NUMBER cell record
   */
  private void addNUMBER(int offset, int dataLen)
  {
    int rowNo = LE.readUInt16(mData, offset + 0);
    int colNo = LE.readUInt16(mData, offset + 2);
    int cellStyle = LE.readUInt16(mData, offset + 4);
    double value = NUMBER.decode(mData, offset + 6);

    Row row = getRow(rowNo);
    if (row == null) {
      return;
    }
    Cell cell = row.createCell(colNo);

    cell.setCellStyle(cellStyle);
    cell.setNumeric(value);
  }

  /**
   * Get a row at rowNo
   * @param rowNo 0 based row number
   * @return null if rowNo is bigger than the last row.
   *         Row object located at rowNo if exists.
   */
  public Row getRow(int rowNo)
  {
    // A slot below size can still be null, so callers must check the result either way.
    if ( rowNo >= mRows.size() ) {
      return null;
    }
    return (Row)mRows.elementAt(rowNo);
  }

  /**
   * Set a row at rowNo
   * @param rowNo 0 based row number
   * @param row Row object to set
   */
  public void setRow(int rowNo, Row row)
  {
    // Replaces any row already at rowNo.
    mRows.setAt(rowNo,row);
  }

  /**
   * Delete a row at rowNo
   * @param rowNo 0 based row number
   */
  public void deleteRow(int rowNo)
  {
    if ( rowNo >= mRows.size() ) {
      return;
    }
    // Nulling instead of removing keeps later rows at their numbers; trailing nulls go at the next
    // shrink.
    mRows.setElementAt(null,rowNo);
  }

  /**
   * The end method called just before writing to the underlying stream.
   */
  public void prepareToWrite()
  {
    mDIMENSIONS = new DIMENSIONS();
    
    // Remove trailing empty rows
    mRows.shrink();

    int numRows = mRows.size();

    for (int rowNo = 0; rowNo < numRows; ++rowNo) {
      Row row = (Row)mRows.elementAt(rowNo);
      if ( row == null ) {
	continue;
      }

      int firstColNo = row.getFirstCellNo();
      int lastColNo  = row.getLastCellNo();

      // Both column bounds are -1 when the row has no cells.
      if (firstColNo >= 0 && lastColNo >= 0) { // REAL Row
	// Add SST items
	for (int colNo = firstColNo; colNo <= lastColNo; ++colNo) {
	  Cell cell = row.getCell(colNo);
	  if (cell != null) {
	    if (cell.getType() == Cell.TYPE_STRING) { // string cell
	      // Every string cell's text is registered here so that getSSTNo can find it while
	      // writing.
	      mSST.addString(cell.getString());
	    }
	  }
	}

	// Update DIMENSIONS
	//
	mDIMENSIONS.setFirstColNo(firstColNo);
	// Each populated row passes its column range, and DIMENSIONS combines these calls.
	mDIMENSIONS.setNextColNo(lastColNo + 1);
      } else {	// EMPTY Row
	float rowHeight = row.getHeight();
	// Exact float compare: only a row still at the very default height is dropped; a changed
	// height keeps it as a formatting-only row.
	if ( rowHeight == mDefaultRowHeight ) {
	  // because firstColNo and lastColNo are -1:
	  // - it hasn't any cell
	  // - it hasn't been changed (its height is still default)
	  // so, we shoud delete this row
	  mRows.setElementAt(null,rowNo);
	}
      }
    }

    // getFirstRowNo shrinks again, so empty rows just nulled at the tail drop out; e.g. rows 0..9
    // with 8 and 9 empty at default height give first 0 and next 8.
    int firstRowNo = getFirstRowNo();
    if ( firstRowNo == -1 ) { // no row exists
      firstRowNo = 0;
    }

    int nextRowNo = 0;
    int lastRowNo = getLastRowNo();
    if ( lastRowNo == -1 ) { // No row exists
      nextRowNo = 0;
    } else {
      nextRowNo = lastRowNo + 1;
    }

    mDIMENSIONS.setFirstRowNo(firstRowNo);
    mDIMENSIONS.setNextRowNo(nextRowNo);
  }

  public void writeTo(BIFFWriter writer)
    throws IOException
  {
    // The order is fixed: row bounds and the DEFCOLWIDTH mark go to the writer, then the raw
    // blocks, DIMENSIONS and finally the rows.
    writer.setFirstRowNo(mDIMENSIONS.getFirstRowNo());
    writer.setNextRowNo(mDIMENSIONS.getNextRowNo());
    writer.setDEFCOLWIDTHPosition();

    for (int i = 0; i < mBlocks.size(); ++i) {
      BIFFBlock block = (BIFFBlock)mBlocks.elementAt(i);
      block.writeTo(writer);
    }

    mDIMENSIONS.writeTo(writer);

    writeRowAndCellRecords(writer);
  }

  public int getFirstRowNo()
  {
    // Scans from row 0 for the first non-null slot; returns -1 when no row exists.
    mRows.shrink();

    int numRows = mRows.size();

    if ( numRows == 0 ) { // No row registered
      return -1;
    }

    for (int rowNo = 0; rowNo < numRows; rowNo++) {
      if ( null != (Row)mRows.elementAt(rowNo) )
	return rowNo;
    }
    return -1;
  }

  public int getLastRowNo()
  {
    mRows.shrink();
    int numRows = mRows.size();

    if ( numRows == 0 ) { // No row registered
      return -1;
    }

    // Relies on shrink leaving a non-null last slot, so the last index is the last row.
    return numRows - 1;
  }

  public int getNumDBCELL()
  {
    int firstRowNo = getFirstRowNo();
    int lastRowNo  = getLastRowNo();
    int numRows = lastRowNo - firstRowNo + 1;

    if (firstRowNo == -1 || numRows == 0) {
      return 0;
    }

    // Ceiling of numRows / 32; e.g. rows 3..70 give 68 rows, so 3 groups.
    if (numRows % 32 == 0) {
      return numRows / 32;
    }
    return numRows / 32 + 1;
  }

  private void writeRowAndCellRecords(BIFFWriter writer)
    throws IOException
  {
    int firstRowNo = getFirstRowNo();
    int lastRowNo = getLastRowNo();
    int numRows = lastRowNo - firstRowNo + 1;

    if (firstRowNo == -1 || numRows == 0) { // No row registered
      return;
    }

    int numDBCELL = getNumDBCELL();

    for (int i = 0; i < numDBCELL; ++i) {
      // Groups start at firstRowNo in steps of 32 and the last is clipped; e.g. from 3 to 70:
      // 3-34, 35-66, 67-70.
      int firstRow = firstRowNo + i * 32;
      int lastRow  = firstRow + 31;

      if (lastRow > lastRowNo) {
	lastRow = lastRowNo;
      }
      writeRowAndCellRecords(firstRow, lastRow, writer);
    }
  }

  private void writeRowAndCellRecords(int firstRowNo, int lastRowNo, BIFFWriter writer)
    throws IOException
  {
    // Writes every ROW record of the group first, then all their cell records, then a DBCELL that
    // indexes them by file position.
    boolean isFirst = true;

    DBCELL dbcell = new DBCELL();

    // writes ROW records
    for (int rowNo = firstRowNo; rowNo <= lastRowNo; rowNo++) {
      Row row = (Row)mRows.elementAt(rowNo);

      if ( null == row ) { // empty row; don't write
	continue;
      }

      if (isFirst) {
	// The DBCELL keeps where the group's first ROW starts and where writing resumed right after
	// it.
	dbcell.setFirstRowStart(writer.getFilePointer());
      }

      writeROW(rowNo, row, writer);

      if (isFirst) {
	dbcell.setSecondRowStart(writer.getFilePointer());
	isFirst = false;
      }
    }

    // writes CELL records
    for (int rowNo = firstRowNo; rowNo <= lastRowNo; rowNo++) {
      Row row = (Row)mRows.elementAt(rowNo);

      if ( null == row ) {
 	continue;
      }

      // Records each present row's cell start, even for a row with no cells.
      dbcell.addCellStart(writer.getFilePointer());

      writeCELLs(rowNo, row, writer);
    }

    // The writer notes this DBCELL's position before it is written, so it can be indexed.
    writer.addDBCELLPosition();
    dbcell.writeTo(writer);
  }

  /**
   * Builds a BIFF ROW record and writes it to the underlying stream
   * managed by BIFFWriter.
   */
  private void writeROW(int rowNo, Row row, BIFFWriter writer)
    throws IOException
  {
    int firstCellNo = row.getFirstCellNo();
    int lastCellNo = row.getLastCellNo();
    int firstColNo;
    int nextColNo;
    
    if (firstCellNo < 0 || lastCellNo < 0) {
      // there isn't any cell
      firstColNo = 0;
      nextColNo = 0;
    } else {
      firstColNo = firstCellNo;
      nextColNo = lastCellNo + 1;
    }

    // Points become twips, truncated; e.g. 12.75 pt gives 255.
    int defaultHeight = (int)(mDefaultRowHeight * 20);
    int rowHeight = (int)(row.getHeight() * 20);
    ROW rec = new ROW(rowNo, firstColNo, nextColNo, defaultHeight, rowHeight);
    rec.writeTo(writer);
  }

  /**
   * BIFF-CELL-RECORDS = *(BIFF-Cell-Record)
   */
  private void writeCELLs(int rowNo, Row row, BIFFWriter writer)
    throws IOException
  {
    writer.getFilePointer();
    int    firstColNo = row.getFirstCellNo();
    int    lastColNo  = row.getLastCellNo();

    if (firstColNo == -1) { // there is no cell in the row
      return;
    }

    // Pending runs are cleared per row, so a run never spans two rows.
    mRK = null;
    mBLANK = null;

    for (int colNo = firstColNo; colNo <= lastColNo; colNo++) {
      Cell cell = row.getCell(colNo);

      if (cell != null) {
	writeCELL(cell, rowNo, colNo, writer);
      } else {			// no cell
	// A missing column breaks contiguity, so both pending runs are flushed.
	writeMULBLANK(writer);
	writeMULRK(writer);
      }
    }

    // Final flush of whatever run is still open at the end of the row.
    writeMULBLANK(writer);
    writeMULRK(writer);
  }

  /**
   * BIFF-Cell-Records = *BIFF-Cell-Record
   */
  private void writeCELL(Cell cell, int rowNo, int colNo, BIFFWriter writer)
    throws IOException
  {
    int cellStyle = cell.getCellStyle();

    switch (cell.getType()) {
    case Cell.TYPE_NUMERIC:
      {
	double value = cell.getNumeric();

	// RK-encodable numbers join the pending run after any blank run is flushed; other numbers
	// flush both runs and go out as a single NUMBER record.
	if (RK.isRK(value)) {
	  writeMULBLANK(writer);

	  if (mRK == null) {
	    mRK = new RK();
	  }
	  mRK.add(rowNo, colNo, cellStyle, value);
	} else {
	  writeMULBLANK(writer);
	  writeMULRK(writer);
	  (new NUMBER(rowNo, colNo, cellStyle, value)).writeTo(writer);
	}
      }
      break;

    case Cell.TYPE_STRING:
      {
	
	writeMULBLANK(writer);
	writeMULRK(writer);
	// The index exists only because prepareToWrite added this string to the SST.
	int sstNo = mSST.getSSTNo(cell.getString());
	(new LABELSST(rowNo, colNo, cellStyle, sstNo)).writeTo(writer);
      }
      break;

    case Cell.TYPE_FORMULA:
      writeMULBLANK(writer);
      writeMULRK(writer);
      (new FORMULA(rowNo, colNo, cellStyle, cell.getFormula())).writeTo(writer);
      break;

    case Cell.TYPE_BLANK:
      // A blank ends any RK run, then joins or starts the pending blank run.
      writeMULRK(writer);

      if (mBLANK == null) {
	mBLANK = new BLANK();
      }
      mBLANK.add(rowNo, colNo, cellStyle);
      break;

    case Cell.TYPE_BOOLEAN:
      {
	writeMULBLANK(writer);
	writeMULRK(writer);
	int boolerr = BOOLERR.TYPE_BOOLEAN;
	int value;
	if ( cell.getBoolen() )
	  value = BOOLERR.VAL_TRUE;
	else
	  value = BOOLERR.VAL_FALSE;
	(new BOOLERR(rowNo, colNo, cellStyle, boolerr, value)).writeTo(writer);
      }
      break;
    case Cell.TYPE_ERROR:
      {
	writeMULBLANK(writer);
	writeMULRK(writer);
	int boolerr = BOOLERR.TYPE_ERROR;
	int error = cell.getError();
	(new BOOLERR(rowNo, colNo, cellStyle, boolerr, error)).writeTo(writer);
      }
      break;
    }
  }

  private void writeMULRK(BIFFWriter writer)
    throws IOException
  {
    if (mRK != null) {
      mRK.writeTo(writer);
      // Cleared so the next RK cell starts a new run.
      mRK = null;		// reset
    }
  }

  private void writeMULBLANK(BIFFWriter writer)
    throws IOException
  {
    if (mBLANK != null) {
      mBLANK.writeTo(writer);
      mBLANK = null;		// reset
    }
  }

  /**
   * Debug dump of every row slot and its cells to the statement log.
   */
  private void dumpRows()
  {
    for (int i = 0; i < mRows.size(); ++i) {
      Row row = (Row)mRows.elementAt(i);
      if (row != null) {
	Logger.log(i+": Row height="+row.getHeight()+"pt.",Logger.STATEMENT);
	dumpRow(row);
      } else {
	Logger.log(i+": (null)",Logger.STATEMENT);
      }      
    }
  }

  private void dumpRow(Row row)
  {
    int firstColNo = row.getFirstCellNo();
    int lastColNo  = row.getLastCellNo();

    if (firstColNo == -1) {
      // Empty row
      return;
    }

    for (int colNo = firstColNo; colNo <= lastColNo; ++colNo) {
      Cell cell = row.getCell(colNo);

      String typeStr;
      String valueStr;

      if (cell != null) {
	typeStr = getCellType(cell);
	valueStr = getCellValue(cell);

	Logger.log(" "+colNo+":Cell type="+typeStr+" val=["+valueStr+"]",Logger.STATEMENT);
      } else {
	Logger.log(" "+colNo+":(null)",Logger.STATEMENT);
      }
    }
  }

  private String getCellType(Cell cell)
  {
    int type = cell.getType();

    String result = "UNKNOWN";

    switch (type) {
    case Cell.TYPE_NUMERIC:
      result = "NUMERIC";
      break;

    case Cell.TYPE_STRING:
      result = "STRING" ;
      break;

    case Cell.TYPE_FORMULA:
      result = "FORMULA";
      break;

    case Cell.TYPE_BLANK:
      result = "BLANK";
      break;

    case Cell.TYPE_BOOLEAN:
      result = "BOOLEAN";
      break;

    case Cell.TYPE_ERROR:
      result = "ERROR";
      break;
    }
    return result;
  }

  private String getCellValue(Cell cell)
  {
    int type = cell.getType();

    // Only numeric and string cells show real values; other known types log their type name, and
    // unknown types log UNKNOWN.
    String result = "UNKNOWN";

    switch (type) {
    case Cell.TYPE_NUMERIC:
      result = String.valueOf(cell.getNumeric());
      break;

    case Cell.TYPE_STRING:
      result = cell.getString();
      break;

    case Cell.TYPE_FORMULA:
      result = "FORMULA";
      break;

    case Cell.TYPE_BLANK:
      result = "BLANK";
      break;

    case Cell.TYPE_BOOLEAN:
      result = "BOOLEAN";
      break;

    case Cell.TYPE_ERROR:
      result = "ERROR";
      break;
    }

    return result;
  }
}
