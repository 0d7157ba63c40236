/*
 * Collects styled empty cells of one row and writes them either as a single BLANK record or as one
 * MULBLANK record covering a run of columns.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BLANK extends BIFFBlock
{

  public final static String  RCS_ID = "$Header: BLANK.java 115.4 2006/03/17 16:56:42 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
    
  // blank cell
  private int mRowNo;
  private Vector mColNos = new Vector();
  private Vector mXFs = new Vector();

  public BLANK()
  {
  }

  /**
   * Each call overwrites the row, so the row from the last call is written; columns must be added
   * in ascending, adjacent order because only the first and last are stored.
   */
  public void add(int row, int col, int xf)
  {
    mRowNo = row;
    mColNos.addElement(new Integer(col));
    mXFs.addElement(new Integer(xf));
  }
    
  public void writeTo(BIFFWriter writer) throws IOException
  {
    // Needs at least one add before writing.
    if (mColNos.size() == 1) {
      writeBLANK(writer);
    } else {
      writeMULBLANK(writer);
    }
  }

  private void writeBLANK(BIFFWriter writer) throws IOException
  {
    int row = mRowNo;
    int col = ((Integer)mColNos.elementAt(0)).intValue();
    int xf = ((Integer)mXFs.elementAt(0)).intValue();
    // A 4-byte header plus row, column and XF, two bytes each.
    byte[] buf = new byte[4 + 6];
    LE.writeUInt16(0x0201, buf, 0);     //type
    LE.writeUInt16(6, buf, 2);      //length
    LE.writeUInt16(row, buf, 4);
    LE.writeUInt16(col, buf, 6);
    LE.writeUInt16(xf, buf, 8);
    
    writer.write(buf);
  }  

  private void writeMULBLANK(BIFFWriter writer) throws IOException
  {
    int k;
    int col, xf;
    int colCnt = mColNos.size();
    int row = mRowNo;
    // For example, three cells give len 12 and a 16-byte buffer.
    int len = 2 + 2 + 2 * colCnt + 2;  // row, first col, xfs, last col
    byte[] buf = new byte[4 + len];
    LE.writeUInt16(0x00be, buf, 0);     //type
    LE.writeUInt16(len, buf, 2);      //length
    LE.writeUInt16(row, buf, 4);        //row
    col = ((Integer)mColNos.elementAt(0)).intValue();
    LE.writeUInt16(col, buf, 6);        //start colNo

    for (k = 0; k < colCnt; k ++) {
      xf = ((Integer)mXFs.elementAt(k)).intValue();
      // XF indexes follow in the order the cells were added.
      LE.writeUInt16(xf, buf, 8 + 2 * k);
    }
    col = ((Integer)mColNos.elementAt(colCnt - 1)).intValue();
    LE.writeUInt16(col, buf, 8 + 2 * colCnt);     //end colNo

    writer.write(buf);
  }
  
}
