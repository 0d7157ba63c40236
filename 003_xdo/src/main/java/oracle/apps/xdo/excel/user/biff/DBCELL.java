/*
 * Records row and cell start positions during writing and emits them as a 0x00D7 record of
 * distances. setSecondRowStart and addCellStart both append to one ordered list, which writeTo
 * turns into gaps between neighbours.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/*
* DBCELL
* 파일에 기록된 각 블럭의 시작 부분이나 각 행의 위치(파일상의 위치)를 저장한다.
*/
public class DBCELL extends BIFFBlock
{
  public static final String RCS_ID = "$Header: DBCELL.java 115.1 2006/03/20 12:24 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  Vector mOffsets = new Vector();
  private long mFirstRowStart;

  public DBCELL()
  {
    super();
  }

  public void setFirstRowStart(long fp)
  {
    mFirstRowStart = fp;
  }

  public void setSecondRowStart(long fp)
  {
    mOffsets.addElement(new Long(fp));
  }

  public void addCellStart(long fp)
  {
    mOffsets.addElement(new Long(fp));
  }

  public void writeTo(BIFFWriter pWriter) throws IOException
  {
    // Gaps are taken between neighbouring entries, so n positions give n-1 values. An empty or
    // one-entry list gives no gaps and a record of four zero data bytes.
    int numOffsetsMax = mOffsets.size()-1;   // 정의된 Offset 수
    if(numOffsetsMax == -1) { numOffsetsMax = 0;}

    // data length in record
    int dataLength = 4 + 2 * numOffsetsMax;

    byte[] wBuffer;
    wBuffer = new byte[4 + dataLength];
    LE.writeUInt16(0x00D7, wBuffer, 0);
    LE.writeUInt16(dataLength, wBuffer, 2);

    long rowValue;
    long valueToWrite;

    if(numOffsetsMax > 0) {
      // This is the distance back to the first row from the writer's position before this record's
      // bytes go out.
      rowValue = pWriter.getFilePointer() - mFirstRowStart;
      LE.writeUInt32(rowValue, wBuffer, 4);

      for(int ii = 0; ii < numOffsetsMax; ii++) {
        rowValue = ((Long)mOffsets.elementAt(ii)).longValue();
        // write offset from rowsize for (row+1)
        valueToWrite = ((Long)mOffsets.elementAt(ii+1)).longValue() - rowValue;
        LE.writeUInt16((int)valueToWrite, wBuffer, 8+ii*2);
      }
    }

    pWriter.write(wBuffer);
  }
}
