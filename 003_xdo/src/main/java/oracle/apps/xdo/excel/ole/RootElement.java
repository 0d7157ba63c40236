/*
 * Gathers small streams in memory for OleWriter. mRoot holds their 64-byte short blocks back to
 * back, and mSBAT holds one four-byte chain entry per short block, so entry n of mSBAT belongs to
 * block n of mRoot. A short block's index is its position in mRoot, mRoot.size()/64. OleWriter
 * copies both buffers to the file at close through the two stream getters.
 */
package oracle.apps.xdo.excel.ole;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;

/**
 *
 * This class manages the root entry.
 *
 **/
public class RootElement
{
	public static final String RCS_ID = "$Header: RootElement.java 115.1 2006/03/17 17:14 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	private ByteArrayOutputStream mRoot;
	private ByteArrayOutputStream mSBAT;
	private boolean mHasElements;

	public RootElement()
	{
		mRoot = new ByteArrayOutputStream();
		mSBAT = new ByteArrayOutputStream();
		mHasElements = false;
	}

	private int nextBlockIndex()
	{
		return (mRoot.size() / 64);
	}

	public void addElement(Element pElement, OleReader pReader)
	  throws IOException
	{
		int size = pElement.getSize();
		if(size != 0 && size < OleWriter.MIN_FILE_SIZE) {
			int index = nextBlockIndex();
			int i = pElement.getStartIndex();
			byte[] sbuf = new byte[4];
			// A negative start index means there is no chain, so nothing is copied and the element
			// keeps that index.
			if(i >= 0) {
				pElement.setStartIndex(index);
			}
			int blocks = 0;
			while(i >= 0) {
				byte[] buf = pReader.readBlock(OleReader.TYPE_SBAT, i);
				mRoot.write(buf);
				blocks++;
				i = pReader.getNextBlockIndex(OleReader.TYPE_SBAT, i);
				// Cuts the chain once the declared size is covered. For example, size 100 stops
				// after two blocks (128 bytes) even if the source chain goes on.
				if(i >= 0 && blocks * 64 >= size) {
					i = -2; // end of chain
				}
				if(i >= 0) {
					// Block buf has already been written, so nextBlockIndex is the index the
					// following block will receive. That is the index this entry must point to.
					index = nextBlockIndex();
					LE.writeInt32(index, sbuf, 0);
					mSBAT.write(sbuf);
				} else {
					LE.writeInt32(i, sbuf, 0);
					mSBAT.write(sbuf);
				}
			}
			mHasElements = true;
		} else {
			Logger.log("Internal error: tried to add directory or big file to root", Logger.ERROR);
		}
	}

	/** puts the data of a new small stream into the short blocks and points the element at it */
	public void addElement(Element pElement, byte[] pData)
	  throws IOException
	{
		// Example: 130 bytes gives 3 blocks, and the last block holds 2 data bytes followed by 62
		// zero bytes.
		int blocks = (pData.length + 63) / 64;
		pElement.setSize(pData.length);
		// An empty stream gets start -2 and no blocks.
		pElement.setStartIndex(blocks > 0 ? nextBlockIndex() : -2);
		byte[] sbuf = new byte[4];
		for(int i=0; i<blocks; i++) {
			byte[] buf = new byte[64];
			System.arraycopy(pData, i*64, buf, 0, Math.min(64, pData.length - i*64));
			mRoot.write(buf);
			// nextBlockIndex already counts the block just written, so it names the next block of
			// this chain.
			LE.writeInt32(i == blocks-1 ? -2 : nextBlockIndex(), sbuf, 0);
			mSBAT.write(sbuf);
		}
		mHasElements = true;
	}

	public InputStream getSBATInputStream()
	{
		byte[] data = mSBAT.toByteArray();
		return new ByteArrayInputStream(data);
	}

	public InputStream getRootInputStream()
	{
		byte[] data = mRoot.toByteArray();
		return new ByteArrayInputStream(data);
	}

	public boolean hasElements()
	{
		return mHasElements;
	}
}
