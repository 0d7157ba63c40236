/*
 * Reads a sheet entry from a record buffer and writes it back, possibly with a changed name.
 * Writing leaves the stream-position field at zero and registers the record with BIFFWriter, which
 * fills the field once the sheet's start is known.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BOUNDSHEET extends BIFFBlock
{

  public final static String  RCS_ID = "$Header: BOUNDSHEET.java 115.4 2006/03/17 16:57:32 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
    
  //mutable
  private long mStartPosition;
  private int mVisibility;
  private int mSheetType;
  private String mSheetName;

  public BOUNDSHEET(byte[] data, int pos, int len)
  {
    parse(data, pos, len);
  }
    


  private void parse(byte[] data, int pos, int len)
  {
    int next = pos;

    // Offsets count from the record start past the 4-byte header; the name is read with an 8-bit
    // length prefix.
    mStartPosition = LE.readInt32(data, next+4);// streamPosition
    mVisibility = LE.readUInt8(data, next+4+4); // visibility
    mSheetType = LE.readUInt8(data, next+4+5); // sheetType
    mSheetName = new BIFFString(data, next+4+6, 8).toString(); 
  }
  /**
   * StartPosition of the corresponding BOF of this sheet
   */
  public long getStartPosition()
    {return mStartPosition;}

  public String getSheetName()
    {return mSheetName;}
  
  public void setSheetName(String sheetName)
  {
    mSheetName = sheetName;
  }

  public void writeTo(BIFFWriter writer) throws IOException
  {
    //write start position later
    writer.markBOUNDSHEET();

    // The encoded name is a flag byte followed by the characters.
    byte[] sheetNameBytes = BIFFStringEncoder.encode(mSheetName);
    int nameLen = mSheetName.length();
    // 7 covers the 4-byte stream position, visibility, sheet type and the 1-byte character count;
    // for example, "Sheet1" encodes to 7 bytes, so len is 14 and the record is 18 bytes.
    int len = 7 + sheetNameBytes.length;
    byte[] data = new byte[4 + len];
    LE.writeUInt16(0x0085, data, 0); //type
    LE.writeUInt16(len, data, 2); //len
    LE.writeInt32(0,    data, 4); // streamPosition
    LE.writeUInt8(mVisibility, data, 8); //visibility
    LE.writeUInt8(mSheetType, data, 9); //sheettype
    LE.writeUInt8(nameLen, data, 10); //sheetname
    System.arraycopy(sheetNameBytes, 0, data, 4+7, sheetNameBytes.length); 
    writer.write(data);
  }
  
    
}
