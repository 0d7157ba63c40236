/*
 * Represents one SUPBOOK record, either copied from parsed input or built for a given sheet count.
 * When the 16-bit value at offset 6 equals 0x0401, writeTo first replaces the stored sheet count
 * with the writer's current one.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * This class implements SUPBOOK.
 */
public
class SUPBOOK extends BIFFBlock
{
  public static final    String  RCS_ID = 
    "$Header: SUPBOOK.java 115.1 2006/03/20 12:32 devuser noship $";
  public static final    boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  /**
   * Copies the inclusive range into a private array, so the count patch in writeTo never touches
   * the caller's buffer.
   */
  public
  SUPBOOK(byte[] pData, int pStart, int pEnd)
  {
    int       size;
    int       sz;
    byte[]    tmpD;

    size = pEnd - pStart + 1;
    sz = size;

    tmpD = new byte[sz];
    System.arraycopy(pData, pStart, tmpD, 0, sz);
    mData = tmpD;
    mStart = 0;
    mEnd = sz - 1;
  }

  public
  SUPBOOK(int pNumSheets)
  {
    byte[]  data;

    data = new byte[8];
    LE.writeUInt16(RecordType.SUPBOOK, data, 0);
    LE.writeUInt16(4, data, 2);
    LE.writeUInt16(pNumSheets, data, 4);
    LE.writeUInt16(0x0401, data, 6);

    mData = data;
    mStart = 0;
    mEnd = 7;
  }

  public
  boolean isInternalReference()
  {
    // Reads the 16-bit field just after the sheet count (record offset 6).
    if (LE.readUInt16(mData, mStart+4+2) == 0x0401)
    {
      return  true;
    }

    return   false;
  }

  public
  void writeTo(BIFFWriter pOut)
    throws IOException
  {
    if (isInternalReference())
    {
      // The new count is written into mData itself, so it stays changed after output.
      LE.writeUInt16(pOut.getNumSheets(), mData, mStart+4);
    }

    pOut.write(mData, mStart, mEnd - mStart + 1);
  }
}
