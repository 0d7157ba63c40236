/*
 * Writes the output file and patches fields that are only known after later records have been
 * written. The positions of BOUNDSHEET records and of one INDEX record are noted as they are
 * written. Later calls seek back into them, write the current file pointer or a row number, and
 * restore the pointer so that sequential writing continues.
 */
package oracle.apps.xdo.excel.biff;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BIFFWriter extends RandomAccessFile
{

  public final static String  RCS_ID = "$Header: BIFFWriter.java 115.4 2006/03/17 16:56:16 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
 
  /**
   * List of position in BOUNDSHEETs. 
   * In order to fill its stream position(4bytes.) after all the BOUNDSHEETs are set.
   */
  private Vector mBOUNDSHEETS = new Vector();
  /**
   * Index into mBOUNDSHEETS of the next record to patch.
   */
  private int mSheetNo;
  
  /** 
   * Position in INDEX
   */
  private long mINDEXPos;
  /**
   * DBCELLs count
   */
  private int mDBCELLNo;

  public BIFFWriter(File tmpFile) throws IOException
  {
    super(tmpFile, "rw");
    
  }
  
  /**
   * Start position of SST
   */
  private long mSSTPos = -1;
  /**
   * Total No of (written) Strings in SST
   */
  private int mTotalNumStrs;

  public void markBOUNDSHEET() throws IOException
  {
    // Must be called before the record is written, so the recorded position is the record's start;
    // resetting mSheetNo restarts patching at the first sheet.
    long pos = getFilePointer();

    mBOUNDSHEETS.addElement(new Long(pos));
    mSheetNo = 0;
  }

  public void setBOUNDSHEET() throws IOException
  {
    long oldPos = getFilePointer();
    // Skips the 4-byte record header to reach the stream-position field and writes there the
    // current position, where the sheet starts; calls must come in sheet order, one per marked
    // record.
    long curPos = ((Long)mBOUNDSHEETS.elementAt(mSheetNo)).longValue()+4;
    seek(curPos);
    LE.writeUInt32((int)oldPos, this);
    mSheetNo++;
    seek(oldPos);
  }

  public int getNumSheets()
  {
    return mBOUNDSHEETS.size();
  }

  public void markINDEX() throws IOException
  {
    mINDEXPos = getFilePointer();
    mDBCELLNo = 0;
  }
  
  public void setFirstRowNo(int firstRowNo) throws IOException
  {
    long oldPos = getFilePointer();
    // Offsets after the 4-byte header: first row at 4, next row at 8, DEFCOLWIDTH position at 12,
    // and DBCELL positions from 16 in 4-byte steps.
    long curPos = mINDEXPos + 4 + 4;
    seek(curPos);
    LE.writeUInt32(firstRowNo, this);
    seek(oldPos);
  }
  
  public void setNextRowNo(int nextRowNo) throws IOException
  {
    long oldPos = getFilePointer();
    long curPos = mINDEXPos + 4 + 8;
    seek(curPos);
    LE.writeUInt32(nextRowNo, this);
    seek(oldPos);
  }

  public void setDEFCOLWIDTHPosition() throws IOException
  {
    long oldPos = getFilePointer();
    long curPos = mINDEXPos + 4 + 12;
    seek(curPos);
    LE.writeUInt32((int)oldPos, this);
    seek(oldPos);
  }
  
  public void addDBCELLPosition() throws IOException
  {
    long oldPos = getFilePointer();
    // For example, the third DBCELL (mDBCELLNo 2) is written at mINDEXPos + 28.
    long curPos = mINDEXPos + 4 + 16 + mDBCELLNo * 4;
    seek(curPos);
    LE.writeUInt32((int)oldPos, this);
    mDBCELLNo++;
    seek(oldPos);
  }

  
  public void close() throws IOException
  {
    super.close();
  }
 
  
}
