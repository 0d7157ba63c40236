/*
 * Wraps one unrecognized record in place within the caller's array. getType and getSize read the
 * header's first and second 16-bit fields, getData returns a copy of the whole record including
 * its header, and writeTo outputs the range unchanged.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * This class maintains an unknown record.
 */
public
class UnknownRecord extends BIFFBlock
{
  public static final    String  RCS_ID = 
    "$Header: UnknownRecord.java 115.1 2006/03/20 12:32 devuser noship $";
  public static final    boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  public
  UnknownRecord(byte[] pData, int pStart, int pEnd)
  {
    mData = pData;
    mStart = pStart;
    mEnd = pEnd;
  }

  public
  int getType()
  {
    return LE.readUInt16(mData, mStart);
  }

  public
  int getSize()
  {
    // Returns the size stored in the header, not a value computed from mStart and mEnd.
    return LE.readUInt16(mData, mStart + 2);
  }

  public
  byte[] getData()
  {
    byte[]     data;

    // The copy includes the 4-byte header, so its length is the header size plus the body size.
    data = new byte[mEnd-mStart+1];
    System.arraycopy(mData, mStart, data, 0, mEnd-mStart+1);

    return   data;
  }

  public
  void writeTo(BIFFWriter pOut)
    throws IOException
  {
    pOut.write(mData, mStart, mEnd-mStart+1);
  }
}
