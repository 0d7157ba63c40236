package oracle.apps.xdo.excel.ole;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Block arithmetic of an OLE compound document. The file is the 512-byte header followed by
 * 512-byte blocks; block index 0 starts right after the header.
 */
public class Block
{
	public static final String RCS_ID = "$Header: Block.java 115.0 2006/03/17 17:12 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	public static final int BLOCK_SIZE = 512;

	/** number of blocks needed for pSize bytes */
	public static int blocks(int pSize)
	{
		return (pSize + BLOCK_SIZE - 1) / BLOCK_SIZE;
	}

	/** file offset of the block pIndex */
	public static long indexToOffset(int pIndex)
	{
		return ((long)pIndex + 1) * BLOCK_SIZE;
	}

	/** index of the block that starts at (or holds) the file offset pOffset */
	public static int offsetToIndex(long pOffset)
	{
		return (int)(pOffset / BLOCK_SIZE) - 1;
	}
}
