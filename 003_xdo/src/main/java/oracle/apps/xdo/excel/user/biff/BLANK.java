/*
 * Gathers the blank cells of one row and writes them as a single-cell record when one cell was
 * added, or as a multi-cell record otherwise.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BLANK extends BIFFBlock {
  public static final String RCS_ID = 
  "$Header: BLANK.java 115.1 2006/03/20 12:22 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BLANK.java 115.1 2006/03/20 12:22 bgkim noship $", "oracle.apps.xdo.excel.user.biff" );

  private int                 mRowNo;
  private Vector              mColNos        = new Vector();
  private Vector              mXFs              = new Vector();
  
  
  /**
   * Each call overwrites the row, so the row from the last call is written for every cell.
   */
  public void add( int rowNo, int colNo, int xf ) {
    mRowNo = rowNo;
    mColNos.addElement( new Integer(colNo) );
    mXFs.addElement( new Integer(xf) );
  }
  
  
  public void writeTo( BIFFWriter w ) throws IOException {
    if ( mColNos.size() == 1 ) {
      writeBLANK( w );
    } else {
      writeMULBLANK( w );
    }
  }
  
  private void writeBLANK( BIFFWriter w ) throws IOException {
    int rowNo = mRowNo;
    int colNo = ((Integer)mColNos.elementAt( 0 )).intValue();
    int xf = ((Integer)mXFs.elementAt( 0 )).intValue();
    
    byte[] data = new byte[ 10 ];
    LE.writeUInt16( 0x0201, data, 0 ); // type
    LE.writeUInt16( 6, data, 2 );      // length
    LE.writeUInt16( rowNo, data, 4 );  // row
    LE.writeUInt16( colNo, data, 6 );  // col
    LE.writeUInt16( xf, data, 8 );     // xf
    
    w.write( data );
  }
  
  /**
   * The multi-cell record stores the first and last added column and one xf per added cell, so the
   * xf list is read as covering consecutive columns from first to last. With no cells added, the
   * first elementAt call throws.
   */
  private void writeMULBLANK( BIFFWriter w ) throws IOException {
    int numRows = mColNos.size();
    int rowNo = mRowNo;
    // The body holds the row, the first column and the last column (6 bytes), plus two bytes per
    // xf. For 3 cells the length is 12 and the buffer 16, with the xfs at 8, 10 and 12 and the
    // last column at 14.
    int length = 6 + 2*numRows;
    
    byte[] data = new byte[ 4 + length ];
    LE.writeUInt16( 0x00be, data, 0 );         // type
    LE.writeUInt16( length, data, 2 );         // length
    LE.writeUInt16( rowNo, data, 4 );          // row
    LE.writeUInt16( ((Integer)mColNos.elementAt(0)).intValue(), data, 6 ); // first col
    
    for ( int i = 0; i < numRows; i++ ) {
      LE.writeUInt16( ((Integer)mXFs.elementAt(i)).intValue(), data, 8+2*i ); // xf
    }
    LE.writeUInt16( ((Integer)mColNos.elementAt(numRows-1)).intValue(), data, 8+2*numRows ); //  last col

    w.write( data );
  } 
}
