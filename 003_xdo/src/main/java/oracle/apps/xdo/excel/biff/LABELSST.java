/*
 * Writes one LABELSST record, a cell at a row and column with format index XF that shows the
 * shared string at index mSSTNo. The record is a fixed 14 bytes: 4 header bytes and 10 bytes of
 * data.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import static oracle.apps.xdo.excel.biff.RecordType.*;

public class LABELSST extends BIFFBlock 
{
  public static final String RCS_ID =
  "$Header: LABELSST.java 115.4 2006/03/17 17:00:37 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  private int mRowNo, mColNo, mXF, mSSTNo;
  
  public LABELSST(int row, int col, int xf, int sst)
  {
    mRowNo = row;
    mColNo = col;
    mXF = xf;
    mSSTNo = sst;
  }
  
  public void writeTo(BIFFWriter w)
    throws IOException
  {
    byte[] b = new byte[14];
    LE.writeUInt16(LABELSST, b, 0);
    LE.writeUInt16(10, b, 2);
    LE.writeUInt16(mRowNo, b, 4);
    LE.writeUInt16(mColNo, b, 6);
    LE.writeUInt16(mXF, b, 8);
    // The string index takes 4 bytes at offset 10, which fills the record to 14 bytes.
    LE.writeUInt32(mSSTNo, b, 10);
    w.write(b);
  }

}
