/*
 * Holds one cell with a boolean or error value and writes it as a fixed 12-byte record: a 4-byte
 * type and length header followed by an 8-byte body.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BOOLERR {
  public static final String RCS_ID = 
  "$Header: BOOLERR.java 115.1 2006/03/20 12:23 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BOOLERR.java 115.1 2006/03/20 12:23 bgkim noship $", "oracle.apps.xdo.excel.user.biff" );

  public static int TYPE_BOOLEAN = 0;
  public static int TYPE_ERROR = 1;
  public static int VAL_TRUE = 1;
  public static int VAL_FALSE = 0;
  
  private int mRowNo;
  private int mColNo;
  private int mXF;
  private int mType;
  private int mVal;
  
  /**
   * type is TYPE_BOOLEAN or TYPE_ERROR, and for booleans val is VAL_TRUE or VAL_FALSE; both are
   * stored exactly as given.
   */
  public BOOLERR( int rowNo, int colNo, int xf, int type, int val ) {
    mRowNo = rowNo;
    mColNo = colNo;
    mXF = xf;
    mType = type;
    mVal = val;
  }
  
  public void writeTo( BIFFWriter w ) throws IOException {
    int rowNo = mRowNo;
    int colNo = mColNo;
    int xf = mXF;
    
    byte[] data = new byte[ 12 ];
    LE.writeUInt16( 0x0205, data, 0 );   // type
    LE.writeUInt16( 8, data, 2 );        // length
    LE.writeUInt16( rowNo, data, 4 );    // row
    LE.writeUInt16( colNo, data, 6 );    // col
    LE.writeUInt16( xf, data, 8 );       // xf
    // The value byte comes before the type byte, at offsets 10 and 11 of the record.
    LE.writeUInt8( mVal, data, 10 );      // val
    LE.writeUInt8( mType, data, 11 );     // type
    
    w.write( data );
  }
}
