/*
 * Builds the EXTSST record, which indexes the shared string table by portions of strings. The
 * constructor fixes the portion size, startRecord sets the record's stream offset, and startString
 * is then called once per string with its stream offset. The first string of each portion is
 * stored both as an absolute position and as an offset from the record start. writeTo emits those
 * pairs.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class EXTSST extends BIFFBlock
{
  public static final String RCS_ID =
   "$Header: EXTSST.java 115.4 2006/03/17 16:58:49 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  public static final int MAX_PORTION_COUNT = 128;
  public static final int MIN_PORTION_SIZE = 8;
  private int mPortionSize;
  private Vector mAbsolutePositions = new Vector();
  private Vector mRelativePositions = new Vector();
  long mRecStart;
  int mNumStrs = 0;

  
  public EXTSST(int numberOfStrings)
  {
    // For example, 2000 strings give ceil(15.625) = 16 per portion, while 500 strings give 4,
    // which is raised to the minimum of 8.
    mPortionSize = (int)Math.ceil((double)numberOfStrings/MAX_PORTION_COUNT);
    if (mPortionSize < MIN_PORTION_SIZE) mPortionSize = MIN_PORTION_SIZE;
    
  }
  
  
  public void startRecord(long start)
  {
    // Call this before any startString, since each relative position subtracts this value.
    mRecStart = start;
  }
  
  public long getRecordStartPosition()
  {
    return mRecStart;
  }
  
  public void startString(long start)
  {
    // Every time when mNumStrs is N * portionSize,
    // add portion start.
    if (mNumStrs % mPortionSize == 0)
    {
      addPortionStart(start);
    }
    mNumStrs++;
  }
  
  /**
   * Add portion start. 
   * absolute position is the stream offset of the string.
   * relative position is the offset from the start of the record.
   */
  private void addPortionStart(long absolutePosition)
  {
    mAbsolutePositions.addElement(new Long(absolutePosition));
    mRelativePositions.addElement
      (new Long(absolutePosition - mRecStart));
  }
  
  public void writeTo(BIFFWriter w)
    throws IOException
  {
    int size = mAbsolutePositions.size();
    // Size of immediate data.
    int immediateSize = 2 + 8 * size;
    // Four header bytes (type and size) precede the immediate data; with three portions the
    // immediate size is 2 + 24 = 26 and the array holds 30 bytes.
    byte[] b = new byte[4 + immediateSize];
    LE.writeUInt16(RecordType.EXTSST, b, 0);
    LE.writeUInt16(immediateSize, b, 2);
    LE.writeUInt16(mPortionSize, b, 4);
    
    for (int ite = 0; ite < size; ite++)
    {
      long abs_pos = ((Long)mAbsolutePositions.elementAt(ite)).longValue();
      long rel_pos = ((Long)mRelativePositions.elementAt(ite)).longValue();
      // Each entry takes 8 bytes from offset 6: the absolute position in 4 bytes, the offset
      // within the record in 2, then 2 reserved.
      LE.writeUInt32(abs_pos, b, 6 + 8 * ite);
      LE.writeUInt16((int)rel_pos, b, 10 + 8 * ite);
      // 2 bytes reserved.
      LE.writeUInt16(0, b, 12 + 8 * ite);
    }
    
    w.write(b);
  }
  
}
