package oracle.apps.xdo.excel.user.bimpl;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;

/**
 * One CF record (a condition of a conditional format), kept as read, header included, and
 * written back unchanged.
 */
public class CF
{
  public static final String RCS_ID = "$Header: CF.java 115.0 2006/07/20 21:49:11 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private byte[] mData;

  /**
   * @param data record bytes
   * @param start first byte of the record header
   * @param end last byte of the record (inclusive)
   */
  public CF(byte[] data, int start, int end)
  {
    mData = new byte[end - start + 1];
    System.arraycopy(data, start, mData, 0, mData.length);
  }

  public byte[] getData()
  {
    return mData;
  }

  public void writeTo(BIFFWriter w)
    throws IOException
  {
    w.write(mData);
  }
}
