/*
 * Holds the 16-bit BIFF record identifiers that writer classes put in the first two bytes of each
 * record, little-endian, ahead of the size field; RK, MULRK and EXTERNSHEET are written this way.
 * Constants are grouped as workbook globals, row-block definitions, cell records and worksheet
 * records.
 */
package oracle.apps.xdo.excel.biff;

import oracle.apps.fnd.common.VersionInfo;

public class  RecordType
{
  public static final String  RCS_ID = "$Header: RecordType.java 115.3 2005/05/14 01:10:42 dev2 noship $";
  public static final boolean RCS_ID_RECORDED = 
                                        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");

  // Beginning of File

  public static final int BOF             = 0x0809;

  // End of File

  public static final int EOF             = 0x000a;

  // Worksheet

  public static final int BOUNDSHEET      = 0x0085;

  // EXTERNALBOOK

  public static final int SUPBOOK         = 0x01ae;

  // XCT

  public static final int EXTERNSHEET     = 0x0017;

  public static final int UNKNOWN_1C1     = 0x01c1;

  // NAME (DEFINEDNAME)

  public static final int NAME            = 0x0018;

  // SHAREDSTRINGS

  public static final int SST             = 0x00fc;

  // SHAREDSTRINGS

  public static final int EXTSST          = 0x00ff;

  //
  // Row-Blocks
  //

  // DEFINITION RECORD

  public static final int INDEX           = 0x020b;
  public static final int DEFAULTROWHEIGHT = 0x0225;
  public static final int DEFCOLWIDTH     = 0x0055;
  public static final int COLINFO         = 0x007d;
  public static final int SORT            = 0x0090;

  public static final int DIMENSIONS      = 0x0200;

  // ROWBLOCK RECORD

  public static final int ROW             = 0x0208;

  // CELL RECORDS

  public static final int BLANK           = 0x0201;
  public static final int BOOLERR         = 0x0205;

  public static final int LABELSST        = 0x00fd;

  public static final int MULBLANK        = 0x00be;

  /**
   * Chosen by RK.writeTo when a row holds more than one RK cell; its body lists XF and RK pairs
   * between the first and last column.
   */
  public static final int MULRK           = 0x00bd;

  /**
   * Values that fail RK.isRK cannot go into RK or MULRK; NUMBER is the BIFF8 record for a full
   * 8-byte double.
   */
  public static final int NUMBER          = 0x0203;

  /**
   * Used for a lone RK cell: a 14-byte record with row, column, XF and one 4-byte RK value.
   */
  public static final int RK              = 0x027e;

  public static final int FORMULA         = 0x0006;
  public static final int ARRAY           = 0x0221;
  public static final int SHRFMLA         = 0x04bc;
  public static final int TABLEOP         = 0x0236;

  public static final int STRING          = 0x0207;

  // WORKSHEET RELATED RECORDS

  public static final int DBCELL          = 0x00d7;
  public static final int CONTINUE        = 0x003c;

}
