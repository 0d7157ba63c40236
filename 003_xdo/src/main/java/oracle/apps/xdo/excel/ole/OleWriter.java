/*
 * Builds a compound file in write order. open() writes a 512-byte header placeholder. Each
 * addElement call then appends the element's data and queues a copy of its directory entry.
 * close() appends the short table, then the short-block data, then the directory. Every block
 * written after the header is reported to mBATWriter as 0 or -2 (end of chain), so the blocks in
 * the file and those calls stay in step. Streams of MIN_FILE_SIZE bytes or more go straight into
 * 512-byte blocks; smaller ones are gathered in RootElement and written together at close.
 */
package oracle.apps.xdo.excel.ole;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 *
 * This class can be used to write an Ole compound document.
 *
 **/
public class OleWriter
{
	public static final String RCS_ID = "$Header: OleWriter.java 115.5 2006/03/17 17:13:49 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	public static final int ELEMENT_SIZE = 128;
	public static final int MIN_FILE_SIZE = 4096;

	private BATWriter mBATWriter;
	private ElementTable mElementTable;
	private RandomAccessFile mRaf;
	private RootElement mRoot;

	public OleWriter()
	{
	}

	public void open(String pFile)
	  throws IOException
	{
		mRaf = new RandomAccessFile(pFile, "rw");
		init();
	}

	private void init()
	  throws IOException
	{
		writeDummyHeader();
		mBATWriter = new BATWriter(mRaf);
		mElementTable = new ElementTable();
		mRoot = new RootElement();
	}

	public void close()
	  throws IOException
	{
		// This order is required: writeRoot records the root entry's start and size before
		// writeElements writes the directory that contains it.
		writeSBATs();
		writeRoot();
		writeElements();
		mRaf.close();
	}

	private void writeDummyHeader()
	  throws IOException
	{
		byte[] buf = new byte[512];
		// The first 76 bytes are zeroed, and the header's BAT list area from offset 76 onward is
		// filled with 0xff bytes.
		LE.memset(0, buf, 0, 75);
		LE.memset(0xff, buf, 76, 511);
		// set magic number
		buf[0] = (byte)0xd0;
		buf[1] = (byte)0xcf;
		buf[2] = (byte)0x11;
		buf[3] = (byte)0xe0;
		buf[4] = (byte)0xa1;
		buf[5] = (byte)0xb1;
		buf[6] = (byte)0x1a;
		buf[7] = (byte)0xe1;
		// set '3e00'
		buf[24] = (byte)0x3e;
		// set '03'
		buf[26] = (byte)0x03;
		// set 'fffe'
		buf[28] = (byte)0xfe;
		buf[29] = (byte)0xff;
		// set '0900'
		LE.writeInt16(9, buf, 30);
		// set '0600'
		LE.writeInt32(6, buf, 32);
		// set '10'
		buf[57] = (byte)0x10;
		// There is no short table or XBAT yet. writeSBATs patches the short table's start and
		// count later, but only if short streams were added.
		LE.writeInt32(0xfffffffe, buf, 0x3c); // sbat_start
		LE.writeInt32(0xfffffffe, buf, 0x44); // xbat_start
		mRaf.write(buf);
	}

	private void writeElements()
	  throws IOException
	{
		mElementTable.writeTo(mRaf, mBATWriter);
	}

	private void writeSBATs()
	  throws IOException
	{
		if(mRoot.hasElements()) {
			InputStream sbatIS = mRoot.getSBATInputStream();
			int sbatStart = Block.offsetToIndex(mRaf.getFilePointer());
			// The last short-table block is padded with 0xff bytes past the real entries.
			int written = writeContents(sbatIS, 0xff);
			int sbatCount = Block.blocks(written);
			sbatIS.close();
			// write OLE_SBAT_START, OLE_SBAT_COUNT
			long pos = mRaf.getFilePointer();
			// The file pointer is saved and restored, so the data written next still goes at the
			// end of the file.
			mRaf.seek(OFFSET.SBAT_START);
			LE.writeInt32(sbatStart, mRaf);
			mRaf.seek(OFFSET.SBAT_COUNT);
			LE.writeInt32(sbatCount, mRaf);
			mRaf.seek(pos);
		}
	}

	private void writeRoot()
	  throws IOException
	{
		// With no small streams, the root entry gets start -2 and size 0.
		int rootLine = -2; // end of chain
		int size = 0;
		if(mRoot.hasElements()) {
			InputStream rootIS = mRoot.getRootInputStream();
			rootLine = Block.offsetToIndex(mRaf.getFilePointer());
			// The data is padded with zero bytes. size counts only real bytes, which is a multiple
			// of 64 because RootElement always stores whole 64-byte blocks.
			size = writeContents(rootIS, 0);
			rootIS.close();
		}
		mElementTable.updateRootInfo(rootLine, size);
	}

	public void addElement(Element pElement, OleReader pReader)
	  throws IOException
	{
		// A new Element is built from pElement's data at offset 0. Only this copy is modified and
		// queued.
		Element copy = new Element(pElement.getData(), 0);
		int size = pElement.getSize();
		// Root entries and empty streams keep their start index and get no data. Streams under
		// 4096 bytes go to the short blocks.
		if(!pElement.isRoot() && size != 0) {
			if(size < MIN_FILE_SIZE) {
				mRoot.addElement(copy, pReader);
			} else {
				// A big stream's chain starts at the current end of the file.
				int index = Block.offsetToIndex(mRaf.getFilePointer());
				writeContents(pElement.getStartIndex(), pReader, size);
				copy.setStartIndex(index);
			}
		}
		mElementTable.addElement(copy);
	}

	public void addElement(Element pElement, File pFile)
	  throws IOException
	{
		// a stream under the cutoff is read from the short blocks, so it must be written there
		if(pFile.length() < MIN_FILE_SIZE) {
			Element small = new Element(pElement.getData(), 0);
			byte[] data = new byte[(int)pFile.length()];
			InputStream is = new FileInputStream(pFile);
			new DataInputStream(is).readFully(data);
			is.close();
			mRoot.addElement(small, data);
			mElementTable.addElement(small);
			return;
		}
		int index = Block.offsetToIndex(mRaf.getFilePointer());
		Element copy = new Element(pElement.getData(), 0);
		// size here is the byte count returned by writeContents, not a number of blocks.
		int size = writeContents(pFile, 0);
		copy.setStartIndex(index);
		copy.setSize(size);
		mElementTable.addElement(copy);
	}

	private int writeContents(int pIndex, OleReader pReader)
	  throws IOException
	{
		return writeContents(pIndex, pReader, Integer.MAX_VALUE);
	}

	private int writeContents(int pIndex, OleReader pReader, int pSize)
	  throws IOException
	{
		int index = pIndex;
		int count = 0;
		// An upper bound on blocks taken from the declared size. For example, 5000 bytes gives
		// (5000+511)/512 = 10, and the chain is cut there even if the source chain goes on.
		long maxBlocks = ((long)pSize + 511) / 512;
		while(index >= 0) {
			byte[] buf = pReader.readBlock(OleReader.TYPE_BAT, index);
			mRaf.write(buf);
			count ++;
			index = pReader.getNextBlockIndex(OleReader.TYPE_BAT, index);
			// A block is marked 0 only when the source chain continues and the bound is not
			// reached. Otherwise it is marked -2 and copying stops.
			if(index >= 0 && count < maxBlocks) {
				mBATWriter.addBlock(0);
			} else {
				mBATWriter.addBlock(-2); // end of chain
				break;
			}
		}
		return count;
	}

	private int writeContents(File pFile, int pFill)
	  throws IOException
	{
		InputStream is = new FileInputStream(pFile);
		int written = writeContents(is, pFill);
		is.close();
		return written;
	}

	private int writeContents(InputStream is, int pFill)
	  throws IOException
	{
		byte[] buf = new byte[512];
		int size;
		int totalSize = 0;
		size = is.read(buf, 0, buf.length);
		while(size != -1) {
			// A short read is padded with pFill up to a full 512-byte block, while totalSize
			// counts only the bytes actually read.
			if(size < buf.length) {
				LE.memset(pFill, buf, size, buf.length-1);
			}
			mRaf.write(buf);
			totalSize += size;
			size = is.read(buf, 0, buf.length);
			// The next read decides the marker, so only the final block gets -2. Empty input
			// writes no block and returns 0.
			if(size == -1) {
				mBATWriter.addBlock(-2); // end of chain
			} else {
				mBATWriter.addBlock(0);
			}
		}
		return totalSize;
	}
}
