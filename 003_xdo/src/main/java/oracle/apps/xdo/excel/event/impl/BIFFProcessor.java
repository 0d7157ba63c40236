package oracle.apps.xdo.excel.event.impl;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.biff.BIFFString;
import oracle.apps.xdo.excel.biff.BOOLERR;
import oracle.apps.xdo.excel.biff.NUMBER;
import oracle.apps.xdo.excel.biff.RK;
import oracle.apps.xdo.excel.biff.SST;
import oracle.apps.xdo.excel.event.Cell;
import oracle.apps.xdo.excel.event.EventListener;
import oracle.apps.xdo.excel.event.Formula;
import oracle.apps.xdo.excel.ole.OleInputStream;

/**
 * Reads the workbook stream record by record and turns BOUNDSHEET, BOF, ROW and cell records into
 * sheet, row and cell events for the listener, in stream order.
 */
public class BIFFProcessor
{
    static public final String RCS_ID=
            "$Header: BIFFProcessor.java 115.5 2006/03/17 17:09 devuser1 noship $";
    static public final boolean   RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");

    /**
     * One entry per worksheet BOUNDSHEET record, in the order they appear in the globals
     * substream; a sheet BOF is matched to its entry by position.
     */
    protected class BOUNDSHEET
    {
        public String mSheetName;
        public int     mVisibility;
    }

    private EventListener     mListner;
    private OleInputStream    mIn;

    // Status of Workbook-Globals Stream
    private static final int IN_GLOBAL    = 0x0005;

    // Status of VBA Module Stream
    private static final int IN_VB_MODULE = 0x0006;

    // Status of Sheet Stream
    private static final int IN_SHEET     = 0x0010;

    // Status of Chart Stream
    private static final int IN_CHART     = 0x0020;

    // Status of BIFF4 Macro Sheet Stream
    private static final int IN_BIFF4_MACRO = 0x0040;

    // Status of Workspace Stream
    private static final int IN_WORKPLACE = 0x0100;

    /**
     * Substream type from the most recent BOF, compared with the IN_ constants; cell records are
     * handled only while it equals IN_SHEET.
     */
    private int      mStatus;

    // used at the processing of the BOUNDSHEET records
    private Vector  mBOUNDSHEETs = new Vector();
    /**
     * Starts at -1 so the first worksheet BOF moves it to 0, the index of the first BOUNDSHEET
     * entry.
     */
    private int     mCurSheetNo = -1;

    // used at general record processing
    private SST     mSST;

    // used at the processing of the ROW recoreds
    private Hashtable mRows = new Hashtable();
    /**
     * -1 means no row event has been fired in the current substream, so the first cell always
     * fires one.
     */
    private int       mCurRowNo = -1;
    /**
     * Height reported for a row that has no stored ROW record.
     */
    private double    mDefaultRowHeight = 12.0;

    // status on handling of the FORMULA record
    private int            mPrevRecType;
    /**
     * Formula cell whose string result arrives in the following STRING record; held here until
     * then.
     */
    private CellImpl       mSavedFormulaCell;

    // Sheet visibility
    public static final int V_VISIBLE       = 0x0000;
    public static final int V_HIDDEN        = 0x0001;
    public static final int V_STRONG_HIDDEN = 0x0002;

    public BIFFProcessor(OleInputStream in,EventListener listner)
    {
        mIn     = in;
        mListner = listner; 
    }

    /**
     * Each record is a 4-byte little-endian header (type, length) followed by length bytes. offset
     * counts header lengths, so a 14-byte NUMBER record moves it by 18. The loop stops at
     * streamSize, at a short header or at an all-zero header.
     */
    public void process() throws IOException
    {
        int   streamSize;

        streamSize = (int)(mIn.getStreamSize() );

        for (int offset = 0; offset < streamSize;)
        {
            // read record header
            mIn.getFilePointer();
            byte[] headerArray = new byte[4];
            // Fewer than 4 header bytes means the stream ended mid-record; events already fired
            // stand.
            int bytesRead = mIn.readFully(headerArray);
            if(bytesRead<4)
            {
                Logger.log("Unexpected EOF in BIFF Stream",Logger.ERROR);
                break;
            }
            int type = LE.readUInt16( headerArray, 0 );
            int length = LE.readUInt16(headerArray,2);
            // A zero type with zero length is taken as the end of the records.
            if((type == 0L) && (length == 0L))
            {
                break;  //next position wouldn't be good if last record is dummy with 0 len.
            }
            byte[] recordByte=null;
            // A zero-length record is passed on as null; every handler checks for null first, so
            // it is skipped.
            if( length != 0 )
            {
                recordByte = new byte[length];
                mIn.readFully( recordByte );
            }
            processRecord(type,length,recordByte);
            offset += length + 4;
        }
    }

    /**
     * Each handler is called only when the record holds at least its fixed fields, so shorter
     * records are dropped quietly. Unknown types are ignored but still become the previous record
     * type.
     */
    private void processRecord( int type, int len, byte[] record )
    {
        switch( type )
        {
        case 0x0809: // BOF
            if (hasLength(record, 4))
            {
                processBOF( record );
            }
            break;
        case 0x0085: // BOUNDSHEET
            if (hasLength(record, 8))
            {
                processBOUNDSHEET( record );
            }
            break;
        case 0x00FC: // SST
            if (record != null)
            {
                mSST = new SST(record);
            }
            break;
        case 0x003C: // CONTINUE
            // CONTINUE follows SST only
            if (mPrevRecType == 0x00FC && mSST != null && record != null)
            {
                mSST.addCONTINUE(record);
            }
            break;
        // Stored row attributes last only until the end of their row block; a later cell for such
        // a row gets the default height.
        case 0x00D7: // DBCELL - end of a row block
            if (mStatus == IN_SHEET)
            {
                mRows = new Hashtable();
            }
            break;
        case 0x0208: // ROW
            if (mStatus == IN_SHEET && hasLength(record, 16))
            {
                processROW(record);
            }
            break;
        case 0x027E: // RK
            if (mStatus == IN_SHEET && hasLength(record, 10))
            {
                processRK(record);
            }
            break;
        case 0x00BD: // MULRK
            if (mStatus == IN_SHEET && hasLength(record, 6))
            {
                processMULRK(record);
            }
            break;
        case 0x0203: // NUMBER
            if (mStatus == IN_SHEET && hasLength(record, 14))
            {
                processNUMBER(record);
            }
            break;
        case 0x00FD: // LABELSST
            if (mStatus == IN_SHEET && hasLength(record, 10))
            {
                processLABELSST(record);
            }
            break;
        case 0x0201: // BLANK
            if (mStatus == IN_SHEET && hasLength(record, 6))
            {
                processBLANK(record);
            }
            break;
        case 0x00BE: // MULBLANK
            if (mStatus == IN_SHEET && hasLength(record, 6))
            {
                processMULBLANK(record);
            }
            break;
        case 0x0205: // BOOLERR
            if (mStatus == IN_SHEET && hasLength(record, 8))
            {
                processBOOLERR(record);
            }
            break;
        case 0x0006: // FORMULA
            if (mStatus == IN_SHEET && hasLength(record, 14))
            {
                processFORMULA(record);
            }
            break;
        case 0x0207: // STRING
            if (mStatus == IN_SHEET && hasLength(record, 3))
            {
                processSTRING(record);
            }
            break;
        }
        // Save previous record type
        if (type != 0x003C)
        {
            // CONTINUE is not stored as the previous type, so a run of CONTINUE records after an
            // SST all extend it.
            mPrevRecType = type;
        }
    }

    /**
     * record is null for zero-length records.
     */
    private static boolean hasLength(byte[] record, int minLength)
    {
        return record != null && record.length >= minLength;
    }

    /**
     * Bytes 0-3 are read but not used; byte 4 is the visibility, byte 5 the sheet type and the
     * sheet name starts at byte 6. Only worksheet entries are kept.
     */
    private void processBOUNDSHEET(byte[] record)
    {
        LE.readInt32( record, 0 );
        int visibility          = LE.readUInt8(record, 4);
        int sheetType           = LE.readUInt8(record, 5);
        if (sheetType != 0)
        {
            return;
        }

        BOUNDSHEET bs = new BOUNDSHEET();
        bs.mSheetName           = new BIFFString(record,6,8).toString();
        bs.mVisibility            = visibility;

        mBOUNDSHEETs.addElement(bs);
    }

    /**
     * Bytes 2-3 of the BOF give the substream type. Every BOF resets the current row; only a
     * worksheet BOF moves to the next sheet and fires a sheet event.
     */
    private void processBOF(byte []record)
    {
        int type = LE.readUInt16(record, 2);

        mStatus = type;

        // Reset processing status of the ROW records
        mCurRowNo          = -1;

        if (type == IN_SHEET)
        {
            // prepare for new Sheet
            mCurSheetNo++;
            // With more worksheet BOFs than BOUNDSHEET entries no sheet event is fired, but
            // mStatus stays IN_SHEET, so the cells of this sheet are still reported.
            if (mCurSheetNo >= mBOUNDSHEETs.size())
            {
                Logger.log("No BOUNDSHEET record for sheet " + mCurSheetNo, Logger.ERROR);
                return;
            }
            // fire SheetEvent
            BOUNDSHEET bs      = (BOUNDSHEET)mBOUNDSHEETs.elementAt(mCurSheetNo);
            String sheetName   = bs.mSheetName;
            // Both hidden and strongly hidden sheets are reported as not visible.
            boolean visible    = (bs.mVisibility == V_VISIBLE);
            SheetImpl sheetEvent = new SheetImpl(sheetName,visible);
            mListner.processEvent(sheetEvent);
        }
    }

    /**
     * A row flagged to use the font height gets 10.0 here, while a row with no ROW record gets
     * mDefaultRowHeight. A later ROW record with the same number replaces the stored one.
     */
    private void processROW(byte[] record)
    {
        RowImpl rowEvent = new RowImpl(record,10.0);

        // Row events are fired from sendEvents(); only the attributes are kept here.
        mRows.put(new Integer(rowEvent.getRowNo()),rowEvent);
    }

    /**
     * Sends RowEvent and CellEvent to user's Listener
     */
    private void sendEvents(CellImpl cellEvent)
    {
        // A row event is fired only when the row changes from the last cell's, so it always
        // precedes that row's first cell; cells of one row split by another row fire its row event
        // again.
        int rowNo = cellEvent.getRowNo();
        if (mCurRowNo != rowNo)
        {
            RowImpl rowEvent = 
                (RowImpl)mRows.get(new Integer(rowNo));
            // No ROW record was stored for this row, or it was cleared at the end of its row
            // block.
            if (rowEvent == null)
            {
                // this is a row with default attribute
                rowEvent = new RowImpl(rowNo,mDefaultRowHeight);
            }
            // fire RowEvent
            mListner.processEvent(rowEvent);

            // fire CellEvent
            mListner.processEvent(cellEvent);
            mCurRowNo = rowNo;
        }
        else
        {
            //fire CellEvent
            mListner.processEvent(cellEvent);
        }
    }

    /**
     * Layout: row (0), column (2), XF (4), 4-byte RK value (6), hence the 10-byte minimum.
     */
    private void processRK(byte[] record)
    {
        int rowNo        = LE.readUInt16(record,0);
        int colNo        = LE.readUInt16(record,2);
        int style        = LE.readUInt16(record,4);
        double numeric   = RK.decode(record,6);

        CellImpl cellEvent = new CellImpl(Cell.TYPE_NUMERIC,rowNo,colNo,style);
        cellEvent.setNumericValue(numeric);
        sendEvents(cellEvent);
    }

    /**
     * Layout: row, first column, then one 6-byte XF and RK pair per cell, then a 2-byte last
     * column that is not read.
     */
    private void processMULRK(byte[] record)
    {
        int rowNo    = LE.readUInt16( record, 0 );
        int colStart = LE.readUInt16( record, 2 );
        // Data format:
        // (2B)XF, (4B)value
        int baseOffset = 4;
        int unitLen    = 6;
        // The 6 subtracted covers the 4 leading bytes and the 2 trailing ones: 3 cells make 4 + 18
        // + 2 = 24 bytes, and (24 - 6) / 6 = 3.
        int valueCount = (record.length - 6)/ unitLen;
        for(int i = 0; i < valueCount; ++i)
        {
            int     style = LE.readUInt16( record, baseOffset + i * unitLen);
            // RK value can encode an integer or a decimal number.
            double  value = RK.decode(record,baseOffset + i* unitLen + 2);
            CellImpl cellEvent = new CellImpl(Cell.TYPE_NUMERIC,
                                            rowNo,
                                            colStart+i,
                                            style);
            cellEvent.setNumericValue(value);
            sendEvents(cellEvent);
        }
    }

    /**
     * Layout: row, column, XF, then an 8-byte IEEE double at byte 6.
     */
    private void processNUMBER(byte[] record)
    {
        int rowNo        = LE.readUInt16(record,0);
        int colNo        = LE.readUInt16(record,2);
        int style        = LE.readUInt16(record,4);
        double numeric   = NUMBER.decode( record, 6 );

        CellImpl cellEvent = new CellImpl(Cell.TYPE_NUMERIC,rowNo,colNo,style);
        cellEvent.setNumericValue(numeric);
        sendEvents(cellEvent);
    }

    /**
     * Layout: row, column, XF, then a 4-byte index into the shared string table at byte 6.
     */
    private void processLABELSST(byte[] record)
    {
        int rowNo        = LE.readUInt16(record,0);
        int colNo        = LE.readUInt16(record,2);
        int style        = LE.readUInt16(record,4);
        int sstIndex     = (int)LE.readUInt32(record,6);

        // An index of 2^31 or more turns negative in the int cast and is rejected here, as is any
        // cell read before an SST; such a cell is not reported.
        if (mSST == null || sstIndex < 0)
        {
            Logger.log("Invalid SST index in LABELSST record", Logger.ERROR);
            return;
        }

        CellImpl cellEvent = new CellImpl(Cell.TYPE_STRING,rowNo,colNo,style);
        cellEvent.setStringValue(mSST.getString(sstIndex));
        sendEvents(cellEvent);
    }

    /**
     * Only row, column and XF are read; the value fields keep the CellImpl defaults.
     */
    private void processBLANK(byte[] record)
    {
        int rowNo        = LE.readUInt16(record,0);
        int colNo        = LE.readUInt16(record,2);
        int style        = LE.readUInt16(record,4);

        CellImpl cellEvent = new CellImpl(Cell.TYPE_BLANK,rowNo,colNo,style);	
        // Value doesn't need  to be set - it is blank
        // This means numerical value 0.0 and empty string
        sendEvents(cellEvent);
    }

    /**
     * Layout: row, first column, one 2-byte XF per cell, then a 2-byte last column that is not
     * read.
     */
    private void processMULBLANK(byte[] record)
    {
        int rowNo = LE.readUInt16( record, 0 );
        int colStart = LE.readUInt16( record, 2 );
        // Data format:
        // (2B)XF
        int baseOffset = 4;
        int unitLen    = 2;
        // 4 blank cells make 4 + 8 + 2 = 14 bytes, and (14 - 6) / 2 = 4.
        int columnCount = (record.length - 6)/unitLen;
        for(int i = 0; i < columnCount; ++i)
        {
            int     style = LE.readUInt16( record, baseOffset + i * unitLen);

            CellImpl cellEvent = new CellImpl(Cell.TYPE_BLANK,
                                            rowNo,
                                            colStart+i,
                                            style);
            // Value doesn't need  to be set - it is blank
            // This means numerical value 0.0 and empty string
            sendEvents(cellEvent);
        }
    }

    /**
     * Byte 6 is the value and byte 7 the flag. Any flag other than TYPE_BOOLEAN is taken as an
     * error, and any value other than VAL_FALSE as true.
     */
    private void processBOOLERR(byte[] record)
    {
        int rowNo        = LE.readUInt16(record,0);
        int colNo        = LE.readUInt16(record,2);
        int style        = LE.readUInt16(record,4);
        int value        = LE.readUInt8(record,6);
        int isError      = LE.readUInt8(record,7);

        CellImpl cellEvent;

        // Process according to cell type
        if (isError == BOOLERR.TYPE_BOOLEAN)
        {
            cellEvent = new CellImpl(Cell.TYPE_BOOLEAN,rowNo,colNo,style);
            if (value == BOOLERR.VAL_FALSE)
            {
                // BOOLEAN - FALSE
                cellEvent.setBooleanValue(false);
            }
            else
            {
                // BOOLEAN - TRUE
                cellEvent.setBooleanValue(true);
            }
        }
        else
        {
            cellEvent       = new CellImpl(Cell.TYPE_ERROR,rowNo,colNo,style);
            // Error value
            cellEvent.setErrorValue(value);
        }
        sendEvents(cellEvent);
    }

    /**
     * Bytes 6-13 hold the cached result. Unless bytes 12 and 13 are both 0xFF they are an IEEE
     * double; otherwise byte 6 is the result type and byte 8 its value. An unrecognised type byte
     * leaves the FormulaImpl default, type 3.
     */
    private void processFORMULA(byte[] record)
    {
        int rowNo        = LE.readUInt16(record,0);
        int colNo        = LE.readUInt16(record,2);
        int style        = LE.readUInt16(record,4);

        FormulaImpl formulaEvent = new FormulaImpl(rowNo,colNo,style);

        // Check if it is numerical value
        if ((((int)record[12] & 0xFF) != 0xFF)
            || (((int)record[13] & 0xFF) != 0xFF))
        {
            double numeric = LE.readIEEEDouble(record,6);
            formulaEvent.setResultType(Formula.RT_NUMERIC);
            formulaEvent.setNumericValue(numeric);
        }
        else // It is  non numeric value
        {
            // Get type from byte 0
            switch(record[6])
            {
            case 0:
                // Resul it string value
                //  -> Check the following STRING record
                formulaEvent.setResultType(Formula.RT_STRING);
                break;
            case 1:
                // The result is boolean
                //  -> Save the boolean value
                boolean boolVal = (record[8] == 1);
                formulaEvent.setResultType(Formula.RT_BOOLEAN);
                formulaEvent.setBooleanValue(boolVal);
                break;
            case 2:
                // The result is error
                //   -> Save the error code
                int errVal = (int)record[8];
                formulaEvent.setResultType(Formula.RT_ERROR);
                formulaEvent.setErrorValue(errVal);
                break;
            case 3:
                // The result is empty string
                //  -> just set the empty string  for the cell
                formulaEvent.setResultType(Formula.RT_EMPTY);
                break;
            }
        }
        CellImpl cellEvent       = new CellImpl(Cell.TYPE_FORMULA,
                                            rowNo,
                                            colNo,
                                            style);
        cellEvent.setFormula(formulaEvent);

        // Fire this cell event now
        //  unless the following STRING record exists
        if (formulaEvent.getResultType() != Formula.RT_STRING)
        {
            sendEvents(cellEvent);
        }
        else
        {
            // A later string-result FORMULA replaces this one; the held cell is reported only when
            // a STRING record arrives.
            mSavedFormulaCell = cellEvent;
        }
    }

    /**
     * Supplies the string result of the held formula cell and reports that cell.
     */
    private void processSTRING(byte[] record)
    {
        if (mSavedFormulaCell == null)
        {
            // Error: No preceding FORMULA record
            return;
        }

        BIFFString biffstr  = new BIFFString(record,0,16);
        CellImpl   cellEvent = mSavedFormulaCell;

        // Add result string in CellEvent object
        ((FormulaImpl)cellEvent.getFormula()).setStringValue(biffstr.toString());
        sendEvents(cellEvent);
    }
}
