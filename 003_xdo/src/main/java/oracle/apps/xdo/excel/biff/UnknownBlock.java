/*
 * Keeps a reference to a byte range of a larger buffer as one block, without copying it, and
 * writes that inclusive range back out unchanged.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/** 
 * UnknownBlock holds all other blocks except the blocks in BIFF file. 
 *  
 */
public class UnknownBlock extends BIFFBlock
{
   public static final String RCS_ID = "$Header: UnknownBlock.java 115.3 2005/05/14 01:11:06 rsmith noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: UnknownBlock.java 115.3 2005/05/14 01:11:06 rsmith noship $", "oracle.apps.xdo.excel.biff");
  
  public UnknownBlock(byte[] data, int start, int end)
  {
    mData = data;
    mStart = start;
    mEnd = end;
  }

  /**
   * Moves the inclusive end index within the same buffer, so the bytes up to the new end become
   * part of this block when it is written.
   */
  public void addRecord(int end )
  {
    mEnd = end;
  }

  public void writeTo(BIFFWriter writer) throws IOException
  {
    writer.write(mData, mStart, mEnd-mStart+1);
  }
}
