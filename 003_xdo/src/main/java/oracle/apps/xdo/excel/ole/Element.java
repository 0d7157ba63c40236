package oracle.apps.xdo.excel.ole;

import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * One 128-byte directory entry (element) of an OLE compound document: name in UTF-16LE at 0,
 * name length in bytes at 0x40, type at 0x42 (0 unused, 1 storage, 2 stream, 5 root), start block
 * at 0x74 and stream size at 0x78. The entry keeps its own copy of the bytes.
 */
public class Element
{
	public static final String RCS_ID = "$Header: Element.java 115.0 2006/03/17 17:12 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	public static final int SIZE = 128;

	private byte[] mData = new byte[SIZE];

	public Element(byte[] pData, int pOffset)
	{
		System.arraycopy(pData, pOffset, mData, 0, SIZE);
	}

	public String getName()
	{
		// the length counts the terminating null
		int chars = LE.readUInt16(mData, 0x40) / 2 - 1;
		if(chars <= 0) {
			return "";
		}
		return LE.UTF16LEToString(mData, 0, Math.min(chars, 31));
	}

	public int getType()
	{
		return LE.readUInt8(mData, 0x42);
	}

	public boolean isUnused()
	{
		return getType() == 0;
	}

	public boolean isRoot()
	{
		return getType() == 5;
	}

	public boolean isWorkbook()
	{
		return "Workbook".equals(getName());
	}

	public int getSize()
	{
		return LE.readInt32(mData, 0x78);
	}

	public void setSize(int pSize)
	{
		LE.writeInt32(pSize, mData, 0x78);
	}

	public int getStartIndex()
	{
		return LE.readInt32(mData, 0x74);
	}

	public void setStartIndex(int pIndex)
	{
		LE.writeInt32(pIndex, mData, 0x74);
	}

	/** streams under the 4096-byte cutoff live in the short blocks of the root entry */
	public int getBATType()
	{
		return (isRoot() || getSize() >= OleWriter.MIN_FILE_SIZE) ?
		  OleReader.TYPE_BAT : OleReader.TYPE_SBAT;
	}

	public byte[] getData()
	{
		return mData;
	}

	public void writeTo(RandomAccessFile pRaf)
	  throws IOException
	{
		pRaf.write(mData);
	}
}
