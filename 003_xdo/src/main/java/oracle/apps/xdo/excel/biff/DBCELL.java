/*
 * Gathers row and cell start positions and writes them as a DBCELL record whose offsets are
 * computed at write time.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class DBCELL extends BIFFBlock
{

  public final static String  RCS_ID = "$Header: DBCELL.java 115.4 2006/03/17 16:57:59 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");

  // DBCELL
  Vector mOffsets = new Vector();

  // pos
  private long mFirstRowStart;
  
  public void setFirstRowStart(long firstRowStart)
  {
    mFirstRowStart = firstRowStart;
  }
  
  public void setSecondRowStart(long secondRowStart)
  {
    mOffsets.addElement(new Long(secondRowStart));
  }
  
  public void addCellStart(long cellStart)
  {
    mOffsets.addElement(new Long(cellStart));
  }
  
  public void writeTo(BIFFWriter writer) throws IOException
  {
    int optLen;
    
    // The recorded positions yield one fewer differences, and an empty list yields zero.
    int cellStartNum = mOffsets.size() - 1;
    if (cellStartNum == -1) cellStartNum = 0;
    optLen = 4 + cellStartNum * 2;
    byte[] buf = new byte[4 + optLen];
    
    

    LE.writeUInt16(0x00d7, buf, 0); //type
    LE.writeUInt16(optLen, buf, 2);

    if (cellStartNum > 0)
      {
        // The writer must already be at the position where this record goes, since the first field
        // is its distance back to mFirstRowStart.
        long curPos = writer.getFilePointer();
        LE.writeUInt32((curPos-mFirstRowStart), buf, 4);
        for (int i = 0; i < cellStartNum; i ++)
          {
            // Each 2-byte field is the gap between consecutive recorded starts; for example,
            // starts 100, 120 and 150 give 20 and 30 and an 8-byte body.
            long diff = ((Long)mOffsets.elementAt(i)).longValue();
            LE.writeUInt16((int)(((Long)mOffsets.elementAt(i+1)).longValue()-diff), 
                           buf, 8 + i * 2);
          }
      }
    writer.write(buf);

  }
  
 
  
}
