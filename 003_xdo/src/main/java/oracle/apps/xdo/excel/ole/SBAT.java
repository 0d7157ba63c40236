/*
 * Reads the short-block tables of an OLE compound file. init follows the BAT chain from the root
 * element's start index to list the big blocks that hold the short-block stream. It then reads the
 * SBAT chain from the header's start block, each block giving 128 four-byte little-endian entries.
 * getNextSBlockIndex follows short-block links and indexToOffset turns a short-block index into a
 * file offset, using those two lists.
 */
package oracle.apps.xdo.excel.ole;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;

/**
 * Short Block Allocation Table.
 * 1 SBAT has 128 items.
 *
 */
public class SBAT
{
  public static final String RCS_ID = "$Header: SBAT.java 115.1 2006/03/17 17:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.ole");

  /**
   * Big-block indices of the root element's stream in chain order; the negative index that ended
   * the chain is kept as the last entry.
   */
  private Vector mRootElementBlocks;
  /**
   * Short-block links as Integers, indexed by short-block number; stays null when init returns
   * early.
   */
  private Vector mSBAT;

  public SBAT(RandomAccessFile raf, BAT bat, HeaderInfo headerInfo, Element rootElement)
       throws IOException
  {
    init(raf, bat, headerInfo, rootElement);
  }

  private void init(RandomAccessFile raf, BAT bat, HeaderInfo headerInfo, Element rootElement)
       throws IOException
  {
    // With no SBAT blocks both lists stay null, so later lookups return -2 or -1.
    if (headerInfo.mSBATCount == 0)
    {
      return;
    }

    if (rootElement.getSize() == 0)
    {
      Logger.log("File might be corrupted. SBAT is wrong.", Logger.ERROR);
      return;
    }

    int nextIndex = rootElement.getStartIndex();

    mRootElementBlocks = new Vector();
    mRootElementBlocks.addElement(new Integer(nextIndex));

    // A repeated index means the chain is circular; checkVisited throws rather than looping
    // forever.
    HashSet visited = new HashSet();
    while(nextIndex >= 0)
    {
      checkVisited(visited, nextIndex);
      nextIndex = bat.getNextBlockIndex(nextIndex);
      // Added after the lookup, so the final negative value is stored too.
      mRootElementBlocks.addElement(new Integer(nextIndex));
    }

    // read SBAT
    mSBAT = new Vector();
    nextIndex = headerInfo.mSBATStart;

    // Separate set, since an index seen in the root chain may also appear in the SBAT chain.
    visited = new HashSet();
    while(nextIndex >= 0)
    {
      checkVisited(visited, nextIndex);
      addSBAT(raf, nextIndex);
      nextIndex = bat.getNextBlockIndex(nextIndex);
    }
  }

  private void checkVisited(HashSet visited, int index) throws IOException
  {
    if (!visited.add(new Integer(index)))
    {
      throw new IOException("File might be corrupted. Block chain loops at index " + index + ".");
    }
  }

  private byte[] readBlock(RandomAccessFile raf, int index) throws IOException
  {
    byte[] buf = new byte[512];

    raf.seek(Block.indexToOffset(index));
    raf.readFully(buf);

    return buf;
  }

  private void addSBAT(RandomAccessFile raf, int index) throws IOException
  {
    addSBAT(readBlock(raf, index));
  }

  /**
   * Appends entries to mSBAT, so short-block numbers keep counting across SBAT blocks: block two's
   * first entry is index 128.
   */
  private void addSBAT(byte[] buf)
  {
    int pos = 0;
    int sBATValue;

    // 128 entries of 4 bytes each per block
    for(int i=0; i<128; i++)
    {
      pos = i * 4;
      sBATValue = LE.readInt32(buf, pos);
      mSBAT.addElement(new Integer(sBATValue));
    }
  }

  /**
   * Out-of-range or missing table gives -2, the same as any stored negative link, so callers stop
   * walking.
   */
  public int getNextSBlockIndex(int index)
  {
    if (mSBAT == null || index < 0 || index >= mSBAT.size())
    {
      return -2;
    }
    else
    {
      return ((Integer)
                 mSBAT.elementAt(index)).intValue();
    }
  }

  /**
   * Returns -1 when the tables are absent, the index is negative, or it falls past the chain.
   */
  public long indexToOffset(int index)
  {
    if (mSBAT == null   ||
        mRootElementBlocks == null ||
        index < 0)
    {
      return -1;
    }

    // 8 short blocks of 64 bytes each per block
    int divided = index / 8;
    // Example: index 19 gives divided 2 and remainder 3, so the offset is the third root block's
    // offset plus 192.
    int remainder = index % 8;
    if (divided >= mRootElementBlocks.size())
    {
      return -1;
    }
    int nBlockIndex = ((Integer)mRootElementBlocks.elementAt(divided)).intValue();
    // Reached when divided hits the stored chain terminator.
    if (nBlockIndex < 0)
    {
      return -1;
    }

    return Block.indexToOffset(nBlockIndex) + (remainder * 64);
  }
}
