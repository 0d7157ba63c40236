package oracle.apps.xdo.excel.ole;

import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * Writes the Block Allocation Table while an OLE compound document is written block by block.
 * The BAT blocks are put in the file as they are needed: the first one at the position where the
 * writer is created (right after the header), the next ones between the content blocks. Each is
 * registered in the header (BAT count and BAT array; up to 109 BAT blocks, about 7 MB of file).
 */
public class BATWriter
{
	public static final String RCS_ID = "$Header: BATWriter.java 115.0 2006/03/17 17:12 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	private static final int MAX_BATS = 109;

	private RandomAccessFile mRaf;
	private int[] mBATIndexes = new int[MAX_BATS];
	private int mBATCount = 0;

	public BATWriter(RandomAccessFile pRaf)
	  throws IOException
	{
		mRaf = pRaf;
		addBATBlock();
	}

	/**
	 * Records the chain entry of the block just written (the one that ends at the file pointer).
	 * @param pNext 0 when the chain goes on with the next block written, else the entry itself
	 *              (-2 for the end of the chain)
	 */
	public void addBlock(int pNext)
	  throws IOException
	{
		int index = Block.offsetToIndex(mRaf.getFilePointer()) - 1;
		// the next block written must be covered by a BAT block; a new one takes its place
		if(index + 1 >= mBATCount * 128) {
			addBATBlock();
		}
		int value = pNext;
		if(pNext == 0) {
			value = Block.offsetToIndex(mRaf.getFilePointer());
		}
		setEntry(index, value);
	}

	private void addBATBlock()
	  throws IOException
	{
		if(mBATCount >= MAX_BATS) {
			throw new IOException("The OLE compound file is too large.");
		}
		long pos = mRaf.getFilePointer();
		int index = Block.offsetToIndex(pos);
		byte[] buf = new byte[512];
		LE.memset(0xff, buf); // free entries
		mRaf.write(buf);
		mBATIndexes[mBATCount++] = index;
		mRaf.seek(OFFSET.BAT_COUNT);
		LE.writeInt32(mBATCount, mRaf);
		mRaf.seek(OFFSET.BAT_ARRAY + (mBATCount - 1) * 4);
		LE.writeInt32(index, mRaf);
		mRaf.seek(pos + 512);
		setEntry(index, -3); // BAT block
	}

	private void setEntry(int pIndex, int pValue)
	  throws IOException
	{
		long pos = mRaf.getFilePointer();
		mRaf.seek(Block.indexToOffset(mBATIndexes[pIndex / 128]) + (pIndex % 128) * 4);
		LE.writeInt32(pValue, mRaf);
		mRaf.seek(pos);
	}
}
