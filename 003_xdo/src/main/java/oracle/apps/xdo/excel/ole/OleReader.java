/*
 * Opens a compound file read-only. open() loads the header fields and checks the magic number. It
 * then gathers every BAT block, first from the header's list and then from the XBAT chain, and
 * collects the used directory entries by following the directory's block chain. After that,
 * OleInputStream reads streams by calling back into readBlock, getNextBlockIndex and indexToOffset
 * with a BAT type. TYPE_BAT means 512-byte blocks located by Block. TYPE_SBAT means 64-byte short
 * blocks located through an SBAT, which is built on first use from the "Root Entry" element.
 * open() must run first, because the other methods use mRaf, mBAT and mElements.
 */
package oracle.apps.xdo.excel.ole;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;

/**
 *
 * This class can be used to read an OLE compound document.
 *
 **/
public class OleReader
{
	public static final String RCS_ID = "$Header: OleReader.java 115.6 2006/03/23 11:00:54 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	public static final int TYPE_BAT  = 0;
	public static final int TYPE_SBAT = 1;

	private RandomAccessFile mRaf;
	private HeaderInfo mHeaderInfo;
	private Vector mElements;
	private BAT mBAT;
	private SBAT mSBAT;

	public void open(String pFile)
	  throws IOException
	{
		mRaf = new RandomAccessFile(pFile, "r");

		readHeaderInfo();
		if(mHeaderInfo.mMagicNumber != HeaderInfo.MAGIC_NUMBER) {
			throw new IOException("This file is not an MS OLE compound file.");
		}

		readBATs();
		readElements();
	}

	public void readHeaderInfo()
	  throws IOException
	{
		mHeaderInfo = new HeaderInfo();

		mRaf.seek(0);
		mHeaderInfo.mMagicNumber = LE.readInt64(mRaf);
		mRaf.seek(OFFSET.BAT_COUNT);
		mHeaderInfo.mBATCount = LE.readInt32(mRaf);
		mRaf.seek(OFFSET.ELEMENTS_START);
		mHeaderInfo.mElementsStart = LE.readInt32(mRaf);
		mRaf.seek(OFFSET.SBAT_START);
		mHeaderInfo.mSBATStart = LE.readInt32(mRaf);
		mRaf.seek(OFFSET.SBAT_COUNT);
		mHeaderInfo.mSBATCount = LE.readInt32(mRaf);
		mRaf.seek(OFFSET.XBAT_START);
		mHeaderInfo.mXBATStart = LE.readInt32(mRaf);
		mRaf.seek(OFFSET.XBAT_COUNT);
		mHeaderInfo.mXBATCount = LE.readInt32(mRaf);
	}

	public HeaderInfo getHeaderInfo()
	{
		return mHeaderInfo;
	}

	private void readBATs()
	  throws IOException
	{
		mBAT = new BAT();

		mRaf.seek(OFFSET.BAT_COUNT);
		int batCount = LE.readInt32(mRaf); // OBAT_COUNT
		// Rejects a count larger than the file's length in 512-byte units before any block is
		// read.
		if(batCount > mRaf.length() / 512) {
			throw new IOException("Invalid BAT count in the OLE compound file.");
		}
		// read initial BAT array (at most 109 entries in the header)
		int startOff = (int)OFFSET.BAT_ARRAY;
		// Example: a count of 300 reads 109 BAT blocks from the header list here and the remaining
		// 191 through readXBATs.
		int nBAT = Math.min(batCount, 109);
		for(int i=0; i<nBAT; i++) {
			mRaf.seek(startOff+(i*4));
			int val = LE.readInt32(mRaf);
			byte[] bat = readBlock(val);
			mBAT.addBAT(bat);
		}
		// read XBATs
		if(batCount > 109) {
			readXBATs(batCount-109);
		}
	}

	private void readXBATs(int pRest)
	  throws IOException
	{
		mRaf.seek(OFFSET.XBAT_START);
		int index = LE.readInt32(mRaf);
		mRaf.seek(OFFSET.XBAT_COUNT);
		int size = LE.readInt32(mRaf);
		for(int i=0; i<size; i++) {
			Logger.log("XBAT block Index("+i+")="+Hex.hex(index), Logger.STATEMENT);
			// Continuing the example of 191: the first XBAT block supplies 127 and pRest drops to
			// 64. The second supplies 64 and pRest becomes -63, which ends the loop. The loop also
			// stops after the header's XBAT count.
			index = readXBAT(index, pRest);
			pRest -= 127;
			if(pRest < 0) {
				return;
			}
		}
	}

	/** read a bat block pointed by the XBAT block,
	  * and return the next XBAT block's index.
	  **/
	private int readXBAT(int pBlockIndex, int pCount)
	  throws IOException
	{
		long offset = Block.indexToOffset(pBlockIndex);
		int size = Math.min(pCount, 127);
		for(int i=0; i<size; i++) {
			mRaf.seek(offset + (i<<2));
			int index = LE.readInt32(mRaf);
			byte[] bat = readBlock(index);
			mBAT.addBAT(bat);
		}
		// The slot after the 127 listed indexes, at byte 508 of the block, holds the link to the
		// next XBAT block.
		mRaf.seek(offset + (127<<2));
		return LE.readInt32(mRaf); // next XBAT block's index or end_of_chain
	}

	private void readElements()
	  throws IOException
	{
		mElements = new Vector();
		// first, read root element in OFFSET.ELEMENTS_START
		mRaf.seek(OFFSET.ELEMENTS_START);
		int index = LE.readInt32(mRaf);
		// Caps the directory chain at the file's length in 512-byte units, so a chain that loops
		// throws instead of running forever.
		long maxBlocks = mRaf.length() / 512;
		long count = 0;
		while(index >= 0) {
			if(++count > maxBlocks) {
				throw new IOException("Invalid element chain in the OLE compound file.");
			}
			byte[] bat = readBlock(index);
			readElementsInABlock(bat, mElements);
			index = mBAT.getNextBlockIndex(index);
		}
	}

	private void readElementsInABlock(byte[] bat, Vector pElements)
	{
		for(int i=0; i<4; i++) {
			// Each 512-byte block holds four 128-byte entries at offsets 0, 128, 256 and 384.
			// Unused entries are skipped, so positions in mElements need not match directory
			// positions.
			Element element = new Element(bat, i<<7);
			if(!element.isUnused()) {
				pElements.addElement((Object)element);
			}
		}
	}

	public Vector getElements()
	{
		return mElements;
	}

	/**
	 * A linear search that returns the first entry with this name, or null when none matches.
	 */
	private Element getElementByName(String pName)
	{
		for(int i=0; i<mElements.size(); i++) {
			Element element = (Element)mElements.elementAt(i);
			String name = element.getName();
			if(name != null && name.equals(pName)) {
				return element;
			}
		}
		return null;
	}

	public OleInputStream getWorkbookStream()
	  throws IOException
	{
		Element element = getElementByName("Workbook");
		if(element == null) {
			throw new IOException("No Workbook stream in the OLE compound file.");
		}
		return new OleInputStream(this, element);
	}

	public OleInputStream getElementStream(Element pElement)
	  throws IOException
	{
		return new OleInputStream(this, pElement);
	}

	private byte[] getStreamData(Element pElement)
	  throws IOException
	{
		// Copies the stream in 512-byte pieces until read returns -1. OleInputStream caps the
		// total at the element's declared size.
		byte[] buf = new byte[512];
		OleInputStream is = new OleInputStream(this, pElement);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int readSize;
		while((readSize = is.read(buf, 0, buf.length)) != -1) {
			baos.write(buf, 0, readSize);
		}
		byte[] data = baos.toByteArray();
		baos.close();
		is.close();
		return data;
	}

	public byte[] getWorkbook()
	  throws IOException
	{
		Element workbookElement = getElementByName("Workbook");
		if(workbookElement == null) {
			throw new IOException("No Workbook stream in the OLE compound file.");
		}
		return getStreamData(workbookElement);
	}

	public void close()
	  throws IOException
	{
		mRaf.close();
	}

	public byte[] readBlock(int pBATType, int pIndex)
	  throws IOException
	{
		// Public dispatcher used by OleInputStream, RootElement and OleWriter. Any value other
		// than TYPE_BAT is treated as a short block.
		return (pBATType == TYPE_BAT ? readBlock(pIndex) : readSBlock(pIndex));
	}

	// BAT block

	private byte[] readBlock(int pIndex)
	  throws IOException
	{
		byte[] buf = new byte[512];
		long offset = Block.indexToOffset(pIndex);
		mRaf.seek(offset);
		mRaf.readFully(buf);
		return buf;
	}

	/**
	 * A failure here is only logged and leaves mSBAT null. readSBlock checks for that and throws.
	 */
	private void initSBAT()
	{
		try {
			Element rootElement = getElementByName("Root Entry");
			mSBAT = new SBAT(mRaf, mBAT, mHeaderInfo, rootElement);
		} catch(IOException e) {
			Logger.log("Failed to read SBAT.", Logger.ERROR);
			Logger.log(e);
		}
	}

	// SBAT block

	private byte[] readSBlock(int pIndex)
	  throws IOException
	{
		// The SBAT is built on the first short-block access, once the directory with the "Root
		// Entry" element has been read.
		if(mSBAT == null) {
			initSBAT();
			if(mSBAT == null) {
				throw new IOException("Failed to read SBAT.");
			}
		}
		byte[] buf = new byte[64];
		long offset = mSBAT.indexToOffset(pIndex);
		mRaf.seek(offset);
		mRaf.readFully(buf);
		return buf;
	}

	public int getNextBlockIndex(int pBATType, int pIndex)
	{
		return (pBATType == TYPE_BAT ?
		  getNextBlockIndex(pIndex) : getNextSBlockIndex(pIndex));
	}

	// BAT

	private int getNextBlockIndex(int pIndex)
	{
		return mBAT.getNextBlockIndex(pIndex);
	}

	// SBAT

	private int getNextSBlockIndex(int pIndex)
	{
		if(mSBAT == null) {
			initSBAT();
		}
		return mSBAT.getNextSBlockIndex(pIndex);
	}

	/** returns the offset value from the file head, from the index of BAT/SBAT **/
	public long indexToOffset(int pBATType, int pIndex)
	{
		// -1 is returned unchanged only if neither branch assigns an offset.
		long offset = -1;
		if(pBATType == TYPE_BAT) {
			offset = Block.indexToOffset(pIndex);
		} else {
			if(mSBAT == null) {
				initSBAT();
			}
			offset = mSBAT.indexToOffset(pIndex);
		}
		return offset;
	}
}
