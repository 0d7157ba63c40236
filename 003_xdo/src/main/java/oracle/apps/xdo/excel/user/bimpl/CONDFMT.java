/*
 * Holds one conditional format, made of its CF records and the individual cells they apply to, and
 * writes it as one record followed by each CF. Cells come from the ranges parsed in the
 * constructor or from addCellPosition. writeTo reduces them to a bounding box and, through
 * getCellRanges, to rectangles. toString keys the format by its CF bytes for CFBlock.
 */
package oracle.apps.xdo.excel.user.bimpl;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.CellRef;
import oracle.apps.xdo.excel.user.ConditionalFormat;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;

public class CONDFMT
  implements ConditionalFormat
{
  public static final String RCS_ID = "$Header: CONDFMT.java 115.0 2006/07/20 21:49:11 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector mCFs = new Vector();
  private Vector mCellRefs = new Vector();

  public Vector getCellRefs()
  {
    return mCellRefs;
  }

  /**
   * Parses only the range list; CFs are added later with addCF. The count follows the 4-byte
   * header and 12 further bytes, and each range is four 16-bit values: first row, last row, first
   * column, last column.
   */
  public CONDFMT(byte[] data, int offset, int size)
  {
    int pos = offset + 4 + 12;
    int numCellRanges = LE.readUInt16(data, pos);
    // Caps the count at the whole 8-byte entries left in the array, so an oversized count stops
    // early instead of reading past the end.
    int availableRanges = Math.max(0, (data.length - pos - 2) / 8);
    if (numCellRanges > availableRanges)
    {
      numCellRanges = availableRanges;
    }

    for (int i=0; i<numCellRanges; i++)
    {
      int firstRowNo = LE.readUInt16(data, pos + 2 + i * 8);
      int lastRowNo  = LE.readUInt16(data, pos + 4 + i * 8);
      int firstColNo = LE.readUInt16(data, pos + 6 + i * 8);
      int lastColNo  = LE.readUInt16(data, pos + 8 + i * 8);

      // Expands each range into single cells. Rows 0-1 by columns 2-3 adds four cells, and a range
      // whose last value is below its first adds none.
      for (int rowNo=firstRowNo; rowNo<=lastRowNo; rowNo++)
      {
        for (int colNo=firstColNo; colNo<=lastColNo; colNo++)
        {
          CellRef cr = new CellRef(colNo, rowNo);
          mCellRefs.addElement(cr);
        }
      }
    }
  }

  public void addCF(CF cf)
  {
    mCFs.addElement(cf);
  }

  public void getCF(int i)
  {
    mCFs.elementAt(i);
  }

  public int getNumCFs()
  {
    return mCFs.size();
  }

  /**
   * Empty when there are no CFs. Formats with equal CF bytes give equal strings whatever cells
   * they cover.
   */
  public String toString()
  {
    String s = "";
    for (int i=0; i<mCFs.size(); i++)
    {
      CF cf = ((CF)mCFs.elementAt(i));
      s = s + Hex.dump(cf.getData()) + ";";
    }
    return s;
  }

  public void addCellPosition(int colNo, int rowNo)
  {
    CellRef cr = new CellRef(colNo, rowNo);
    mCellRefs.addElement(cr);
  }

  public void writeTo(BIFFWriter w)
    throws IOException
  {
    // A format without cells writes nothing, its CFs included.
    if (mCellRefs.size() == 0)
    {
      return;
    }

    byte[] data;
    CellRef curCellRef = (CellRef)mCellRefs.elementAt(0);

    int firstRowNo = curCellRef.getRowNo();
    int firstColNo = curCellRef.getColNo();
    int lastRowNo = curCellRef.getRowNo();
    int lastColNo = curCellRef.getColNo();

    for (int i=1; i<mCellRefs.size(); i++)
    {
      curCellRef = (CellRef)mCellRefs.elementAt(i);
      firstRowNo = Math.min(firstRowNo, curCellRef.getRowNo());
      firstColNo = Math.min(firstColNo, curCellRef.getColNo());
      lastRowNo = Math.max(lastRowNo, curCellRef.getRowNo());
      lastColNo = Math.max(lastColNo, curCellRef.getColNo());
    }

    // Also sorts mCellRefs in place as a side effect.
    Vector cellRanges = getCellRanges();

    // write CONDFMT record
    int numCFs = mCFs.size();
    int numCellRanges = cellRanges.size();
    // Covers the CF count, the word at offset 6, four bounding-box words and the range count. With
    // one range the record size is 14 + 8 = 22 and the array is 26 bytes.
    int fixedSize = 14;  // size of fixed data
    int recordDataSize = fixedSize + numCellRanges * 8;
    data = new byte[4 + recordDataSize];

    LE.writeUInt16(0x01B0, data, 0);             // record type (0x01B0)
    LE.writeUInt16(recordDataSize, data, 2);     // record size (does not include 4 bytes Record Header)

    LE.writeUInt16(numCFs, data, 4);             // number of CF records
    LE.writeUInt16(1, data, 6);
    LE.writeUInt16(firstRowNo, data, 8);         // bounding range of all cells
    LE.writeUInt16(lastRowNo, data, 10);
    LE.writeUInt16(firstColNo, data, 12);
    LE.writeUInt16(lastColNo, data, 14);

    // cell ranges
    LE.writeUInt16(numCellRanges, data, 16);
    int pos = 18;
    for (int i=0; i < numCellRanges; i++)
    {
      CellRange cr = ((CellRange)cellRanges.elementAt(i));
        LE.writeUInt16(cr.getFirstRowNo(), data, pos);
      pos += 2;
        LE.writeUInt16(cr.getLastRowNo(), data, pos);
      pos += 2;
        LE.writeUInt16(cr.getFirstColNo(), data, pos);
      pos += 2;
        LE.writeUInt16(cr.getLastColNo(), data, pos);
      pos += 2;
    }

    w.write(data);

    for (int i=0; i < numCFs; i++)
    {
      ((CF)mCFs.elementAt(i)).writeTo(w);
    }
  }

  /**
   * Builds rectangles in two passes over the cells sorted by column, then row. The first pass
   * forms runs of consecutive rows within a column. The second joins a run to the preceding one
   * when both cover the same rows and it starts in the next column. Cells (1,0), (1,1), (2,0),
   * (2,1) give two column runs over rows 0-1, which join into columns 1-2.
   */
  private Vector getCellRanges()
  {
    Vector cellRanges = new Vector();

    ObjectSorter.sort(mCellRefs, new CellRefComparable());
    CellRef cellRef = (CellRef)mCellRefs.elementAt(0);

    if (cellRef == null)
    {
      return cellRanges;
    }

    CellRange cellRange = new CellRange(null, cellRef.getColNo(), cellRef.getRowNo(), cellRef.getColNo(), cellRef.getRowNo());
    cellRanges.addElement(cellRange);

    for (int i=1; i<mCellRefs.size(); i++)
    {
      cellRef = (CellRef)mCellRefs.elementAt(i);

      int colNo = cellRef.getColNo();
      int rowNo = cellRef.getRowNo();
      // A repeated cell has the same row rather than the next one, so it starts a new one-cell
      // range.
      if (colNo == cellRange.getLastColNo() &&
          rowNo == cellRange.getLastRowNo() + 1)
      {
        cellRange.setLastRowNo(rowNo);
      }
      else
      {
        cellRange = new CellRange(null, colNo, rowNo, colNo, rowNo);
        cellRanges.addElement(cellRange);
      }
    }

    CellRange curCellRange = (CellRange)cellRanges.elementAt(0);
    CellRange nextCellRange;

    // Compares only with the last kept range, so after a column with two runs the next column's
    // first run stays separate. i-- re-examines the element that the removal shifted into place.
    for (int i=1; i<cellRanges.size(); i++)
    {
      nextCellRange = (CellRange)cellRanges.elementAt(i);
      if (nextCellRange.getFirstRowNo() == curCellRange.getFirstRowNo() &&
          nextCellRange.getLastRowNo()  == curCellRange.getLastRowNo() &&
          nextCellRange.getFirstColNo() == curCellRange.getLastColNo() + 1)
      {
        curCellRange.setLastColNo(nextCellRange.getLastColNo());
        cellRanges.removeElementAt(i);
        i--;
      }
      else
      {
        curCellRange = nextCellRange;
      }
    }

    return cellRanges;
  }

  public void clearRanges()
  {
    mCellRefs = new Vector();
  }
}
