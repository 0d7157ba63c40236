package oracle.apps.xdo.excel.ole;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * This class holds HeaderInfo data.
 *
 **/
public class HeaderInfo
{
	public static final String RCS_ID = "$Header: HeaderInfo.java 115.2 2005/05/14 01:05:40 devuser2 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	public static final long MAGIC_NUMBER = -2226271756974174256L;

	public long mMagicNumber;      // "d0 cf 11 e0 a1 b1 1a e1"
	public int mBATCount;          // BAT count at 0x2C
	public int mElementsStart;     // start block index of the elements at 0x30
	public int mSBATStart;         // start block index of the short BAT at 0x3C
	public int mSBATCount;         // short BAT block count at 0x40
	public int mXBATStart;         // start block index of the XBAT at 0x44
	public int mXBATCount;         // XBAT block count at 0x48

}
