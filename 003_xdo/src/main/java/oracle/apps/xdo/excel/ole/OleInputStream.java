/*
 * Reads one stream of the compound file in order by following its block chain through OleReader.
 * The element's BAT type, fixed at construction, picks either 512-byte blocks from the BAT or
 * 64-byte short blocks. One block at a time is held in mBuf. mBufSize trims the last block to the
 * stream's declared size, and mStreamPos counts the bytes delivered so far. Only
 * read(byte[],int,int) and readFully step through the data; the other InputStream methods log an
 * error or defer to InputStream.
 */
package oracle.apps.xdo.excel.ole;

import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *
 * This class can be used to read the data of a stream.
 *
 **/
public class OleInputStream extends InputStream
{
	public static final String RCS_ID = "$Header: OleInputStream.java 115.3 2005/05/14 01:05:49 devuser2 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	private OleReader mOleReader;
	private int mBATType;
	private int mBlockSize;
	private byte[] mBuf;
	private int mBufSize;
	private int mBufPos;
	private int mStartIndex;
	private int mCurIndex;
	private int mTotalSize;
	private int mStreamPos;

	protected OleInputStream(OleReader pOleReader, Element pElement)
	  throws IOException
	{
		mOleReader = pOleReader;
		mBATType = pElement.getBATType();
		mBlockSize = blockSize(mBATType);
		mStartIndex = pElement.getStartIndex();
		mCurIndex = mStartIndex;
		mTotalSize = pElement.getSize();
		mStreamPos = 0;
		// The first block is read here, before any call to read.
		mBuf = mOleReader.readBlock(mBATType, mStartIndex);
		mBufPos = 0;
		// set mBufSize
		if(mTotalSize < mBlockSize) {
			// A stream shorter than one block only exposes its declared bytes. For example, a
			// 40-byte short stream gets mBufSize 40, and the rest of its 64-byte block is never
			// returned.
			mBufSize = mTotalSize;
		} else {
			mBufSize = mBlockSize;
		}
	}

	private int blockSize(int pBATType)
	{
		if(pBATType == OleReader.TYPE_BAT) {
			return 512;
		} else {
			return 64;
		}
	}

	public int read(byte[] pBuf, int pOff, int pSize)
	  throws IOException
	{
		int size = pSize;
		// check EOF
		if(mCurIndex < 0 || mStreamPos >= mTotalSize) {
			// End of stream: either the chain has ended (negative index) or all declared bytes
			// have been delivered.
			return -1;
		}
		while(size > 0) {
			// This test is strictly less-than, so a request that ends exactly at the block end
			// takes the else path. That path loads the next block, so the following call starts on
			// fresh data.
			if(mBufPos + size < mBufSize) {
				// pSize-size bytes are already copied, so pOff+pSize-size is where the next byte
				// goes.
				System.arraycopy(mBuf, mBufPos, pBuf, pOff+pSize-size, size);
				mStreamPos += size;
				mBufPos += size;
				size = 0;
				break;
			} else {
				// fill pBuf until the end of mBuf
				int len = mBufSize - mBufPos;
				System.arraycopy(mBuf, mBufPos, pBuf, pOff+pSize-size, len);
				mStreamPos += len;
				size -= len;
				// go to next block
				mCurIndex = mOleReader.getNextBlockIndex(mBATType, mCurIndex);
				// Stopping here leaves size above zero. The return value then counts only the
				// bytes actually copied.
				if(mCurIndex <  0 || mStreamPos >= mTotalSize) {
					break;
				}
				mBuf = mOleReader.readBlock(mBATType, mCurIndex);
				// Example: for a 1300-byte stream in 512-byte blocks, mStreamPos is 1024 after two
				// blocks, so the third buffer is trimmed to 276 bytes.
				if(mTotalSize - mStreamPos < mBlockSize) {
					mBufSize = mTotalSize - mStreamPos;
				} else {
					mBufSize = mBlockSize;
				}
				mBufPos = 0;
			}
		}
		return pSize-size;
	}

	public int readFully(byte[] pBuffer) throws IOException
	{
		return this.read(pBuffer, 0, pBuffer.length);
	}

	public int getStartIndex()
	{
		return mStartIndex;
	}

	public long getFilePointer()
	{
		// The file offset of the next unread byte: the current block's offset plus the position
		// inside it.
		return mOleReader.indexToOffset(mBATType, mCurIndex) + mBufPos;
	}

	public long getStreamPointer()
	{
		return mStreamPos;
	}

	public long getStreamSize()
	{
		return (long)mTotalSize;
	}

	// I/O unsupported methods //
	public int read()
	  throws IOException
	{
		Logger.log("OleStream.read() is not yet supported.", Logger.ERROR);
		return 0;
	}

	public int available()
	  throws IOException
	{
		return super.available();
	}

	public void close()
	  throws IOException
	{
		super.close();
	}

	public synchronized void mark(int pReadlimit)
	{
		super.mark(pReadlimit);
	}

	public boolean markSupported()
	{
		return false;
	}

	public int read(byte[] pBuffer)
	  throws IOException
	{
		Logger.log("OleStream.read(b) is not yet supported.", Logger.ERROR);
		return super.read(pBuffer);
	}

	public synchronized void reset()
	  throws IOException
	{
		super.reset();
	}

	public long skip(long pN)
	  throws IOException
	{
		Logger.log("OleStream.skip(n) is not yet supported.", Logger.ERROR);
		return super.skip(pN);
	}
}
