/*
 * Holds one sheet's entry in the workbook sheet list, read from a record whose header begins at
 * start. It writes the entry back with a zero sheet-start offset, which BIFFWriter.setBOUNDSHEET
 * later replaces once the sheet's own records have been written.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BOUNDSHEET extends BIFFBlock {
  public static final String RCS_ID = 
  "$Header: BOUNDSHEET.java 115.1 2006/03/20 12:23 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BOUNDSHEET.java 115.1 2006/03/20 12:23 bgkim noship $", "oracle.apps.xdo.excel.user.biff" );

  private long mStartPos;
  private long mEndPos;
  private int mHiddenState;  
  private String    mSheetName;
  
  public static final int    TYPE_WORKSHEET = 0x00;
  public static final int    TYPE_CHART     = 0x02;
  public static final int    TYPE_VB_MODULE = 0x06;
  private int        mSheetType;


  public BOUNDSHEET( byte[] b, int start, int size ) {
    parse( b, start, size );
  }
  
  private void parse( byte[] b, int start, int size ) {
    // Adding 4 skips the type and length words. The body holds the 32-bit start offset, the
    // hidden-state byte and the type byte, then the name with a one-byte length.
    mStartPos      = LE.readInt32( b, start + 4 );
    mHiddenState  = LE.readUInt8( b, start+4+4 );
    mSheetType     = LE.readUInt8( b, start+4+5 );
    mSheetName     = new BIFFString( b, start+4+6, 8 ).toString();
  }
  
  
  public long getStartPosition() { return mStartPos; }
  
  public void  setEndPosition( long end ) { mEndPos = end; }
  public long  getEndPosition() { return mEndPos; }
  
  public String getSheetName() { return mSheetName; }
  
  public void   setSheetName( String name ) { mSheetName = name; }
  
  public int getSheetType() { return mSheetType; }
  
 /** 
  * set hidden state.<br>
  * The first bit basis of the Offset 4 indicates the existence of concealment.
  * The second bit basis is most concealed sheet.
  * 
  * @param hiddenState
  */
  public void setHiddenState( int hiddenState ) {
    mHiddenState = hiddenState;
  }
  
  /**
   * Only the low two bits are returned, giving 0 to 3, of which Sheet defines 0, 1 and 2. writeTo
   * still writes the stored value unmasked.
   */
  public int getHiddenState() {
    return (mHiddenState & 0x03);
    
  } 

  public void writeTo( BIFFWriter w ) throws IOException {

    // Marking first records this record's start, so the later patch lands four bytes after it, on
    // the zero written at offset 4.
    w.markBOUNDSHEET();
     
    byte[] strBuf = BIFFStringEncoder.encode( mSheetName );
    // The length byte counts characters, while strBuf also holds the leading flag byte. For a
    // six-letter ASCII name, strBuf is 7 bytes, recSize is 14 and data is 18.
    int strLen    = mSheetName.length();
    
    int recSize = 7 + strBuf.length;
    byte[] data = new byte[ 4 + recSize ];
    
    LE.writeUInt16( 0x0085, data, 0 );       // BOUNDSHEET
    LE.writeUInt16( recSize, data, 2 );      // length
    LE.writeInt32( 0, data, 4 );             // beginning of the sheet
    LE.writeUInt8( mHiddenState, data, 8 );
    LE.writeUInt8( mSheetType, data, 9 );
    LE.writeUInt8( strLen, data, 10 );                // strlength
    System.arraycopy( strBuf, 0, data, 11, strBuf.length);

    w.write( data );
  }
}
