/*
 * Holds the 16-bit BIFF record type codes that the record writers put in the first two bytes of
 * each record, ahead of the data length.
 */
package oracle.apps.xdo.excel.user.biff;

import oracle.apps.fnd.common.VersionInfo;

public class RecordType
{
    public final static String RCS_ID = "$Header: RecordType.java 115.2 2005/12/30 14:31 jdoe noship $";
    /**
     * Evaluated once when the class initializes, passing RCS_ID and the package name to
     * VersionInfo.recordClassVersion and keeping its result; the other record classes carry the
     * same pair of fields.
     */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");
    // BIFF record type identifiers
    public final static int BOF = 0x0809;
    public final static int EOF = 0x000a;
    public final static int FONT = 0x0031;
    public final static int FORMAT = 0x041e;
    public final static int PALETTE = 0x0092;
    public final static int XF  = 0x00e0;
    public final static int STYLE = 0x0293;
    public final static int BOUNDSHEET = 0x0085;
    /**
     * RefBlock writes every SUPBOOK record it holds first, then one EXTERNSHEET record listing the
     * sheet references.
     */
    public final static int SUPBOOK = 0x01ae;
    public final static int EXTERNSHEET = 0x0017;
    public final static int UNKNOWN_1C1 = 0x01c1;
    public final static int NAME = 0x0018;
    public final static int SST = 0x00fc;
    public final static int EXTSST = 0x00ff;
    public final static int UNCALCED = 0x005e;
    public final static int INDEX = 0x020b;
    public final static int DEFAULTROWHEIGHT = 0x0225;
    public final static int PROTECT = 0x0012;
    public final static int SCENPROTECT = 0x00dd;
    public final static int OBJECTPROTECT = 0x0063;
    public final static int PASSWORD = 0x0013;
    public final static int DEFCOLWIDTH = 0x0055;
    public final static int COLINFO = 0x007d;
    public final static int SORT = 0x0090;
    public final static int DIMENSIONS = 0x0200;
    /**
     * ROW.writeTo writes this code with a data length of 16.
     */
    public final static int ROW = 0x0208;
    public final static int WINDOW2 = 0x023e;
    public final static int SCL = 0x00a0;
    public final static int PANE = 0x0041;
    public final static int SELECTION = 0x001d;
    public final static int STANDARDWIDTH = 0x0099;
    public final static int MERGEDCELLS = 0x00e5;
    public final static int LABELRANGES = 0x015f;
    public final static int PHONETIC = 0x00ef;
    public final static int CONDFMT = 0x01b0;
    public final static int CF = 0x01b1;
    public final static int HLINK = 0x01b8;
    public final static int QUICKTIP = 0x0800;
    public final static int DVAL = 0x01b2;
    public final static int DV = 0x01be;
    public final static int SHEETLAYOUT = 0x0862;
    public final static int SHEETPROTECTION = 0x0867;
    public final static int RANGEPROTECTION = 0x0868;
    public final static int BLANK = 0x0201;
    public final static int BOOLERR = 0x0205;
    public final static int LABELSST = 0x00fd;
    public final static int MULBLANK = 0x00be;
    /**
     * RK.writeTo uses MULRK when a row holds two or more cells and RK for a single cell; both
     * carry RK-encoded numbers.
     */
    public final static int MULRK = 0x00bd;
    public final static int NUMBER = 0x0203;
    public final static int RK = 0x027e;
    public final static int FORMULA = 0x0006;
    public final static int ARRAY = 0x0221;
    public final static int SHRFMLA = 0x04bc;
    public final static int TABLEOP = 0x0236;
    public final static int STRING = 0x0207;
    public final static int DBCELL = 0x00d7;
    /**
     * CONTINUE carries the remainder of a record whose data does not fit in one record.
     */
    public final static int CONTINUE = 0x003c;
}
