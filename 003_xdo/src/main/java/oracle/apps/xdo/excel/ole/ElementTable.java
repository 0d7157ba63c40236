/*
 * Collects directory entries in insertion order, lets the caller patch the root entry's start and
 * size once they are known, and writes the whole table as the directory. writeTo stores the
 * directory's first block index in the header at offset 48, then writes entries four to a block,
 * filling unused slots with a zeroed padding entry. Each block it writes is reported to the BAT
 * writer, with -2 on the last one to end the chain.
 */
package oracle.apps.xdo.excel.ole;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 *
 * This class manages the all the file/directory entries (= elements) in
 * a OLE compound document.
 *
 **/
public class ElementTable
{
	public static final String RCS_ID = "$Header: ElementTable.java 115.5 2006/03/17 17:12:56 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	private static final int ELEMENT_SIZE = 128;

	private Vector mElements = new Vector();

	public ElementTable()
	{
	}

	public void addElement(Element pElement)
	{
		mElements.addElement(pElement);
	}

	public int size()
	{
		return mElements.size();
	}

	/**
	 * OleWriter calls this after writing the short-block data, so the root entry points at that
	 * data. When there are no small streams, it passes -2 and 0.
	 */
	public void updateRootInfo(int pRootIndex, int pRootSize)
	{
		int size = mElements.size();
		// Every entry of type 5 gets these values, not only the first one found.
		for(int i=0; i<size; i++) {
			Element element = (Element)mElements.elementAt(i);
			// type 5 is the root entry
			if(element.getType() == 5) {
				element.setStartIndex(pRootIndex);
				element.setSize(pRootSize);
			}
		}
	}

	public void writeTo(RandomAccessFile pRaf, BATWriter pBATWriter) throws IOException
	{
		// The directory starts at the current file position, so all stream data must already be
		// written before this call.
		int index = Block.offsetToIndex(pRaf.getFilePointer());
		// write ELEMENT_START first
		long pos = pRaf.getFilePointer();
		pRaf.seek(48);
		LE.writeInt32(index, pRaf); // ELEMENT_START
		pRaf.seek(pos);
		// padding
		byte[] padding = new byte[ELEMENT_SIZE];
		LE.memset(0, padding, 0, ELEMENT_SIZE-1);
		// write elements
		int size = mElements.size();
		// Entry x goes to block x/4, slot x%4. For example, entry 5 is slot 1 of block 1.
		int nBlock = Block.blocks(size*ELEMENT_SIZE);
		for(int i=0; i<nBlock; i++) {
			for(int j=0; j<4; j++) {
				int x = i*4+j;
				if(x < size) {
					Element e = (Element)mElements.elementAt(x);
					e.writeTo(pRaf);
				} else {
					pRaf.write(padding);
				}
			}
			// Only the final directory block ends the chain. Earlier blocks are added as 0.
			if(i == nBlock-1) {
				pBATWriter.addBlock(-2); // end of chain
			} else {
				pBATWriter.addBlock(0);
			}
		}
	}
}
