package oracle.apps.xdo.excel.api;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.biff.BIFFBlock;
import oracle.apps.xdo.excel.biff.BIFFWriter;
import oracle.apps.xdo.excel.biff.BOUNDSHEET;
import oracle.apps.xdo.excel.biff.GlobalBlock;
import oracle.apps.xdo.excel.biff.INDEX;
import oracle.apps.xdo.excel.biff.RowBlock;
import oracle.apps.xdo.excel.biff.UnknownBlock;

/**
 * Represents excel sheet.
 */
public class Sheet
{

  public static final String RCS_ID =
      "$Header: Sheet.java 115.6 2006/03/23 10:58:33 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  private byte[] mData;
  int mStart;
  int mEnd;
  private BOUNDSHEET mBOUNDSHEET;
  private Vector mBlocks = new Vector();
  private INDEX mINDEX;
  private RowBlock mRowBlock;
  GlobalBlock mGlobal;

  /**
   * Marks that the sheet has no DEFAULTROWHEIGHT record.
   */
  public static float DEFAULTROWHEIGHT_NOT_DEFINED = -1.0f; 
  private float mDefaultRowHeight = DEFAULTROWHEIGHT_NOT_DEFINED;
  
  /**
   * data is shared, not copied. start and end are inclusive offsets, and parsing runs here.
   */
  protected Sheet( byte[] data, int start, int end,
         BOUNDSHEET bs, GlobalBlock global )
  {
    mData = data;
    mStart = start;
    mEnd = end;
    mGlobal = global;

    mBOUNDSHEET = bs;

    parse();
  }

  protected long getStart()
  {
    return mStart;
  }

  protected long getEnd()
  {
    return mEnd;
  }

  private void parse()
  {
    int pos = mStart;

    Logger.log("===== SHEET start="+Hex.hex(mStart)
                       +" end="+Hex.hex(mEnd)+"=====",
                       Logger.STATEMENT );

    // Each record is a 2-byte id and a 2-byte length, both little-endian, then len data bytes, so
    // the next record is at pos+len+4. Block ends are inclusive. Example: an INDEX at 0x100 with
    // len 0x10 covers 0x100-0x113. Bytes from mStart up to the INDEX become one UnknownBlock.
    while( pos < mEnd )
    {
      int recId = LE.readUInt16( mData, pos );
      int len = LE.readUInt16( mData, pos+2 );

      if( recId != 0x20B ) //INDEX
      {
        pos += len + 4;
        continue;
      }
      mBlocks.addElement( new UnknownBlock( mData, mStart, pos-1 ));
      mINDEX = new INDEX( mData, pos, pos+len+4-1 );
      mBlocks.addElement( mINDEX );
      pos += len + 4;
      break;
    }
    if( mINDEX == null )
    {
      pos = mStart;
    }
    // default row height
    while( pos<mEnd )
    {
      int recId = LE.readUInt16(mData, pos);
      int len = LE.readUInt16(mData, pos+2);
      // The height is the second data word, in 1/20 point units. Example: 255 gives 12.75.
      if(recId == 0x225)
      {
        // DEFAULTROWHEIGHT record
        mDefaultRowHeight = (float)LE.readUInt16(mData, pos+6)/20;
      }

      // The first of these records ends the section after INDEX. The bytes between INDEX and this
      // record become one UnknownBlock, and pos stays on the record so the row block starts there.
      // A DEFAULTROWHEIGHT after this point is not read.
      if( recId == 0x55 || // DEFCOLWIDTH
          recId == 0x7D || // COLINFO
          recId == 0x90 || // SORT
          recId == 0x200 ) // DIMENSION
      {
        int endPos = ( mINDEX != null ) ? mINDEX.getEnd() : mStart-1;
        mBlocks.addElement( new UnknownBlock( mData, endPos+1, pos-1 ));
        break;
      }
      pos += len + 4;
    }
    
    int calRowStart = pos;

    // Calculate row block end position.
    int endPos = ( mINDEX != null ) ? mINDEX.getEndOfRowBlock() : -1;
    // When INDEX gives no row block end (-1), the row block ends on the last byte of the first
    // DIMENSION record at or after pos.
    if( endPos == -1 )
    {
      int pos2 = pos;
      while( pos2<mEnd )
      {
        int recId = LE.readUInt16( mData,pos2 );
        int len = LE.readUInt16( mData,pos2+2 );

        if( recId == 0x200 )
        {
          endPos = pos2+len+4-1;
          break;
        }

        pos2 += len+4;
      }
    }

    // Creates RowBlock object.
    mRowBlock = new RowBlock( mData, calRowStart, endPos, mGlobal,
                              mDefaultRowHeight);
    mBlocks.addElement( mRowBlock );

    // Others
    int start = mRowBlock.getEnd() + 1;
    int end = mEnd;
    mBlocks.addElement( new UnknownBlock( mData, start, end ));

    // DEBUG
    dumpBlocks();

  }

  private void dumpBlocks()
  {
    String str = "";
    for( int i=0; i<mBlocks.size(); i++ )
    {
      BIFFBlock block = (BIFFBlock)mBlocks.elementAt(i);
      if( block instanceof INDEX )
      {
        str = "INDEX";
      }
      else if( block instanceof RowBlock )
      {
        str = "<RowBlock>";
      }
      else if( block instanceof UnknownBlock )
      {
        str = "<UnknownBlock>";
      }

      Logger.log( "block("+i+"): "
                         +Hex.hex(block.getStart())+"-"
                         +Hex.hex(block.getEnd())+" "+str,
                         Logger.STATEMENT );
    }
  }

  /**
   * Gets first row no of this sheet.  Returns -1 if no row exists.
   * @return first row no of this sheet.  Returns -1 if no row exists.
   */
  public int getFirstRowNo()
  {
    return mRowBlock.getFirstRowNo();
  }

  /**
   * Gets last row no of this sheet.  Returns -1 if no row exists.
   * @return last row no of this sheet.  Returns -1 if no row exists.
   */
  public int getLastRowNo()
  {
    return mRowBlock.getLastRowNo();
  }

  /**
   * Gets a Row object corresponding to the given rowNo.
   * @param rowNo a no of row in this sheet.
   * @return Row object.
   */
  public Row getRow( int rowNo )
  {
    return mRowBlock.getRow( rowNo );
  }

  /**
   * Creates a Row object corresponding to the given rowNo.
   * Do not call this method again for a same row.  Otherwise, the later
   * Row object will overwrite the former one.
   * @param rowNo a no of row in this sheet.
   * @return Row object.
   */
  public Row createRow( int rowNo )
  {
    Row row = new Row();
    // A new row gets the sheet default, which is -1 when the sheet had no DEFAULTROWHEIGHT record,
    // not Row's 12.75.
    row.setHeight( mDefaultRowHeight );
    mRowBlock.setRow( rowNo, row );
    return row;
  }

  /**
   * Deletes Row object corresponding to the given rowNo.
   * @param rowNo a no of row in this sheet.
   */
  public void deleteRow( int rowNo )
  {
    mRowBlock.deleteRow( rowNo );
  }

  /**
   * @return default row height.
   */
  public float getDefaultRowHeight()
  {
    return mDefaultRowHeight;
  }

  /**
   * @return (default) sheet name
   */
  public String getSheetName()
  {
    return mBOUNDSHEET.getSheetName();
  }

  /**
   * Sets sheet name of this sheet.
   * @param name sheet name
   */
  public void setSheetName( String name )
  {
    mBOUNDSHEET.setSheetName( name );
  }

  /**
   * Must run before writeTo, because INDEX takes its DBCELL count from the row block once the row
   * block is prepared.
   */
  protected void prepareToWrite()
  {
    mRowBlock.prepareToWrite();
    int numDBCELL = mRowBlock.getNumDBCELL();
    if( mINDEX != null )
    {
      mINDEX.setNumDBCELL( numDBCELL );
    }
  }

  protected void writeTo( BIFFWriter writer )
    throws IOException
  {
    writer.setBOUNDSHEET();

    for( int i=0; i<mBlocks.size(); i++ )
    {
      BIFFBlock block = (BIFFBlock)mBlocks.elementAt(i);
      block.writeTo( writer );
    }
  }


}
