/*
 * Writes BIFF records in sequence and patches fields of earlier records once their values are
 * known: each BOUNDSHEET's sheet start and several fields of the INDEX record. Every patch saves
 * the file pointer, seeks back, writes a 32-bit little-endian value and seeks back again, so
 * sequential writing is not disturbed.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * BIFFレコードを書き込み、書き込み後に前の位置へ戻ってオフセット情報を書き直すための
 * RandomAccessFileです。
 */
public class BIFFWriter extends RandomAccessFile {
  public static final String RCS_ID = 
  "$Header: BIFFWriter.java 115.1 2006/03/20 12:22 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BIFFWriter.java 115.1 2006/03/20 12:22 bgkim noship $", "oracle.apps.xdo.excel.user.biff" );

  private Vector mBOUNDSHEETS = new Vector();

  private int mSheetNo;

  private long mINDEXPos;

  private int mDBCELLNo;

  public BIFFWriter(File f) throws IOException {
    super(f, "rw");
  }

  // SST related
  private long mSSTPos = -1;
  private int mTotalNumStrs;

  /**
   * Each call also resets mSheetNo. All BOUNDSHEET records must therefore be marked before the
   * first setBOUNDSHEET, which then fills them in the order they were marked.
   */
  public void markBOUNDSHEET() throws IOException {
    long currentPos = getFilePointer();
    mBOUNDSHEETS.addElement( new Long(currentPos) );

    mSheetNo = 0;
  }

  public void setBOUNDSHEET() throws IOException {
    long currentPos = getFilePointer();

    // Adding 4 skips the record type and length words to reach the start-offset field.
    seek( ((Long)mBOUNDSHEETS.elementAt(mSheetNo)).longValue() + 4 );

    LE.writeUInt32( (int)currentPos, this );

    mSheetNo++;

    seek( currentPos );
  }

  public int getNumSheets() {
    return mBOUNDSHEETS.size();
  }

  public void markINDEX() throws IOException {
    mINDEXPos = getFilePointer();
    mDBCELLNo = 0;
  }

  public void setFirstRowNo( int value ) throws IOException {
    long currentPos = getFilePointer();

    seek( mINDEXPos + 4 + 4 );
    LE.writeUInt32( value, this );

    seek( currentPos );
  }

  public void setNextRowNo(int value) throws IOException {
    long currentPos = getFilePointer();

    seek( mINDEXPos + 4 + 8 );
    LE.writeUInt32( value, this );

    seek( currentPos );
  }

  public void setDEFCOLWIDTHPosition() throws IOException {
    long currentPos = getFilePointer();

    seek( mINDEXPos + 4 + 12 );
    LE.writeUInt32( (int)currentPos, this );

    seek( currentPos );
  }

  /**
   * Entries begin 16 bytes into the body and take four bytes each; for example, the third call
   * after markINDEX writes at mINDEXPos + 28.
   */
  public void addDBCELLPosition() throws IOException {
    long currentPos = getFilePointer();

    seek( mINDEXPos + 4 + 16 + mDBCELLNo*4 );
    LE.writeUInt32( (int)currentPos, this );
    mDBCELLNo++;

    seek( currentPos );
  }

  public void close() throws IOException {
    super.close();
  }
}
