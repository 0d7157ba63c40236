/*
 * Fixed byte positions of the header fields. OleReader seeks to each one before reading it, and
 * OleWriter seeks to SBAT_START and SBAT_COUNT to patch them after writing the short table.
 */
package oracle.apps.xdo.excel.ole;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * This class holds the constant OFFSET values.
 *
 **/
public class OFFSET
{
	public static final String RCS_ID = "$Header: OFFSET.java 115.3 2005/05/14 01:05:44 devuser2 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.ole");

	public static final long MAGIC_NUMBER = 0L;
	public static final long BAT_COUNT = 44L;
	/**
	 * Start of the header's list of BAT block indexes, which is read four bytes per entry.
	 */
	public static final long BAT_ARRAY = 76L;
	public static final long ELEMENTS_START = 48L;
	public static final long SBAT_START = 60L;
	public static final long SBAT_COUNT = 64L;
	public static final long XBAT_START = 68L;
	public static final long XBAT_COUNT = 72L;

}
