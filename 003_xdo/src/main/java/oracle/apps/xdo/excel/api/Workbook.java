package oracle.apps.xdo.excel.api;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.biff.BIFFWriter;
import oracle.apps.xdo.excel.biff.BOUNDSHEET;
import oracle.apps.xdo.excel.biff.GlobalBlock;

/**
 * Represnts Excel WorkBook.
 */
public class Workbook
{
  public static final String RCS_ID =
      "$Header: Workbook.java 115.5 2005/12/23 19:02:48 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  byte[] mData;

  GlobalBlock mGlobal;
  Vector mSheets = new Vector();

  /**
   * Constructs a Workbook object.
   * @param data Workbook data in a byte array.
   */
  public Workbook( byte[] data )
  {
    // The array is kept by reference, and every Sheet parses from this same array.
    mData = data;

    parseGlobal();
  }

  private void parseGlobal()
  {
    mGlobal = new GlobalBlock( mData );
    mGlobal.parse();

    prepareSheets();
  }

  private void prepareSheets()
  {
    Vector boundsheets = mGlobal.getBOUNDSHEETs();
    int numSheets = boundsheets.size();
    // Each sheet ends one byte before the next sheet's start, and the last sheet ends at the data
    // end. Example: starts 0x800 and 0x1400 with length 0x2000 give 0x800-0x13FF and
    // 0x1400-0x1FFF. This relies on the BOUNDSHEETs being in increasing start order.
    long[] sheetBound = new long[numSheets+1];
    for( int i=0; i<numSheets; i++ )
    {
      sheetBound[i] = ((BOUNDSHEET)boundsheets.elementAt(i)).getStartPosition();
    }
    sheetBound[numSheets] = mData.length;

    for( int i=0; i<numSheets; i++ )
    {
      BOUNDSHEET bs = (BOUNDSHEET)boundsheets.elementAt(i);
      Sheet sheet = new Sheet( mData, (int)sheetBound[i], 
                               (int)sheetBound[i+1]-1, bs, mGlobal );
      mSheets.addElement( sheet );
    }
  }

  /**
   * Gets number of sheets.
   */
  public int getNumberOfSheets()
  {
    return mSheets.size();
  }

  /**
   * Gets Sheet object corresponding to specified sheetIndex.
   * @param sheetIndex sheet index which starts from 0.
   * @return a Sheet object.
   */
  public Sheet getSheet( int sheetIndex )
  {
    return (Sheet)mSheets.elementAt( sheetIndex );
  }

  /**
   * Obtains the number of name.
   * @return number of name.
   */
  public int getNameCount()
  {
    return mGlobal.getNameCount();
  }

  /**
   * Obtains Name object corresponding to specified nameIndex.
   * @param nameIndex name index which starts from 0.
   * @return a Name object.
   */
  public Name getName( int nameIndex )
  {
    return mGlobal.getName( nameIndex );
  }

  /**
   * Creates Name object.
   * @param nameString name string.
   * @param range cell range.
   * @return Name object.
   */
  public Name createName( String nameString, CellRange range )
  {
    Name name = new Name( nameString, range );
    mGlobal.addName( name );
    return name;
  }

  protected void writeTo( File output )
    throws IOException
  {
    BIFFWriter writer = new BIFFWriter( output );

    // All sheets are prepared before the global block is written, so nothing is emitted until
    // every sheet's INDEX count is set.
    mGlobal.clearSST();

    for( int i=0; i<mSheets.size(); i++ )
    {
      ((Sheet)mSheets.elementAt(i)).prepareToWrite();
    }

    mGlobal.writeTo( writer );

    for( int i=0; i<mSheets.size(); i++ )
    {
      ((Sheet)mSheets.elementAt(i)).writeTo( writer );
    }

    // Pad the output to at least 4096 bytes.
    long fp = writer.getFilePointer();
    // Example: 3000 bytes written gives 1096 zero bytes. Output already at 4096 bytes or more is
    // left as is.
    if( fp < 0x1000 )
    {
      for( int i=0; i<0x1000-fp; i++ )
      {
        writer.write( 0x00 );
      }
    }
    writer.close();
  }

}
