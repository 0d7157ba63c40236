/*
 * Builds the index of string portions. startRecord sets the base position. startString is called
 * once per string, in order, and keeps the absolute and record-relative position of each portion's
 * first string. writeTo emits these as a 0x00FF record.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

// EXTSST record: stream positions of the string portions of the SST record.
public class EXTSST extends BIFFBlock
{
  public static final String RCS_ID = "$Header: EXTSST.java 115.1 2006/03/20 12:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  public static final int MAX_PORTION_COUNT = 128;
  public static final int MIN_PORTION_SIZE = 8;

  private int mPortionSize;

  // Portion size is chosen so that at most MAX_PORTION_COUNT portions are used,
  // but never less than MIN_PORTION_SIZE strings per portion.
  public EXTSST(int aStringCount)
  {
    // For example, 2000 strings give ceil(15.625) = 16 per portion, while 500 strings give 4,
    // which is raised to 8.
    mPortionSize = (int)Math.ceil(aStringCount/(double)MAX_PORTION_COUNT);
    if(mPortionSize < MIN_PORTION_SIZE) {
      mPortionSize = MIN_PORTION_SIZE;
    }
  }

  private Vector mAbsolutePositions = new Vector();
  private Vector mRelativePositions = new Vector();
  long mRecStart;
  int mNumStrs = 0;

  public void startRecord(long aRecStart)
  {
    mRecStart = aRecStart;
  }

  public long getRecordStartPosition()
  {
    return mRecStart;
  }

  public void startString(long aPosition)
  {
    // Strings 0, N, 2N and so on each open a portion, where N is the portion size.
    if((mNumStrs % mPortionSize) == 0) {
      addPortionStart(aPosition);
    }
    mNumStrs++;
  }

  private void addPortionStart(long aPosition)
  {
    mAbsolutePositions.addElement(new Long(aPosition));
    // This uses mRecStart as it is at this moment, so startRecord must run before the first string
    // for the relative value to be right.
    mRelativePositions.addElement(new Long(aPosition-mRecStart));
  }

  public void writeTo(BIFFWriter pWriter) throws IOException
  {
    long lPosition = 0;
    long cPosition = 0;
    int lCount = mAbsolutePositions.size();
 
    // data length in record
     int dataLength = 2 + 8 * lCount;
 
     byte[] wBuffer;
     wBuffer = new byte[4 + dataLength];
     LE.writeUInt16(0x00FF, wBuffer, 0);
     LE.writeUInt16(dataLength, wBuffer, 2);
     LE.writeUInt16(mPortionSize, wBuffer, 4);

    for(int c = 0; c < lCount; c++) {
      lPosition = ((Long)mAbsolutePositions.elementAt(c)).longValue();
      cPosition = ((Long)mRelativePositions.elementAt(c)).longValue();

      LE.writeUInt32(lPosition, wBuffer, 6 + 8 * c);
      // Each entry is 8 bytes: the 32-bit absolute position, the relative position cut to 16 bits,
      // and two zero bytes.
      LE.writeUInt16((int)cPosition, wBuffer, 10 + 8 * c);
      LE.writeUInt16(0x0000, wBuffer, 12 + 8 * c);
    }

    pWriter.write(wBuffer);
  }
}
