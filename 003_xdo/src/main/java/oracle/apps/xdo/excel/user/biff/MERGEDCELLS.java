/*
 * Reads and writes merged-cell ranges. One constructor parses a MERGEDCELLS record into CellRange
 * objects; the other starts empty so ranges can be added. writeTo splits the ranges over as many
 * records as needed. Each range is stored as first row, last row, first column, last column, 8
 * bytes per range.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.CellRange;

public class MERGEDCELLS extends BIFFBlock
{
  public static final String RCS_ID = "$Header: MERGEDCELLS.java 115.2 2006/08/17 02:38:40 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");


  private Vector mRanges = new Vector();

  public MERGEDCELLS()
  {
  }

  /**
   * start is the header offset: the count is at start+4 and the ranges start at start+6. The count
   * is cut to the ranges that fit up to end, so truncated data yields fewer ranges.
   */
  public MERGEDCELLS(byte[] data, int start, int end)
  {
    int last = Math.min(end, data.length - 1);
    if(start < 0 || start + 5 > last)
      return;
    int count = LE.readUInt16(data, start+4);
    int available = (last - start - 5) / 8;
    if(count > available)
      count = available;
    for(int i = 0; i < count; i++)
    {
      int sRow    = LE.readUInt16(data, start+4+2+i*8);
      int eRow    = LE.readUInt16(data, start+4+4+i*8);
      // The column fields are two bytes each, but only their low byte is read.
      int sCol    = LE.readUInt8(data, start+4+6+i*8);
      int eCol    = LE.readUInt8(data, start+4+8+i*8);
      CellRange range = new CellRange(null, sCol, sRow, eCol, eRow);
      mRanges.addElement(range);
    }
  }

  public int getNumRanges()
  {
    return mRanges.size();
  }

  public CellRange getRange(int i)
  {
    return (CellRange)mRanges.elementAt(i);
  }

  public void clear()
  {
    mRanges  = new Vector();
  }


  public void addRange(CellRange range)
  {
    mRanges.addElement(range);
  }

  public void writeTo(BIFFWriter out) throws IOException
  {
    int nmerges = mRanges.size();

    if(nmerges == 0)
      return;

    // A record body holds at most 8224 bytes: the 2-byte count plus 1027 ranges.
    int maxPerRecord = (8224 - 2) / 8;
    for(int first = 0; first < nmerges; first += maxPerRecord)
    {
    // 2000 ranges produce two records, of 1027 and 973 ranges.
    int n = Math.min(maxPerRecord, nmerges - first);
    // 6 bytes for the header and count; 1027 ranges give len 8222 and a body of 8218.
    int len = 6 + n * 8;
    byte[] temp = new byte[len];
    LE.writeUInt16(0x00e5, temp, 0); // MERGEDCELLS
    LE.writeUInt16(len-4, temp, 2);
    LE.writeUInt16(n, temp, 4);
    int pos = 6;

    for(int i = 0; i < n; i++)
    {
      CellRange range = (CellRange)mRanges.elementAt(first + i);
      LE.writeUInt16(range.getFirstRowNo(), temp, pos);
      LE.writeUInt16(range.getLastRowNo(), temp, pos+2);
      // Columns are written back as full 16-bit fields.
      LE.writeUInt16(range.getFirstColNo(), temp, pos+4);
      LE.writeUInt16(range.getLastColNo(), temp, pos+6);
      pos += 8;
    }

    out.write(temp);
    }
  }

}
