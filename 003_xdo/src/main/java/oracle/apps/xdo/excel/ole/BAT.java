package oracle.apps.xdo.excel.ole;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * Block Allocation Table of an OLE compound document: entry n holds the index of the block that
 * follows block n in its chain (-2 end of chain, -1 free, -3 a BAT block itself).
 * One BAT block has 128 entries.
 */
public class BAT
{
	public static final String RCS_ID = "$Header: BAT.java 115.0 2006/03/17 17:12 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	private int[] mEntries = new int[0];

	/** appends the 128 entries of one BAT block */
	public void addBAT(byte[] pBlock)
	{
		int[] entries = new int[mEntries.length + 128];
		System.arraycopy(mEntries, 0, entries, 0, mEntries.length);
		for(int i=0; i<128; i++) {
			entries[mEntries.length + i] = LE.readInt32(pBlock, i<<2);
		}
		mEntries = entries;
	}

	/** the block after pIndex in its chain; -2 (end of chain) for an index out of the table */
	public int getNextBlockIndex(int pIndex)
	{
		if(pIndex < 0 || pIndex >= mEntries.length) {
			return -2;
		}
		return mEntries[pIndex];
	}
}
