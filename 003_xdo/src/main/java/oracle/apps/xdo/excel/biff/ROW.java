package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * Writes one BIFF8 ROW record for the given row, with every field written as unsigned 16-bit
 * except the flags.
 */
public class  ROW
  extends BIFFBlock
{
  public static final String  RCS_ID = "$Header: ROW.java 115.4 2006/03/17 17:03:21 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
                                        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");

  private int mFirstColNo;
  private int mNextColNo;
  private int mDefHeight;
  private int mHeight;
  private int mRowNo;

  public ROW(int rowNo, int firstColNo, int nextColNo, int defHeight, int height)
  {
    mRowNo      = rowNo;
    mFirstColNo = firstColNo;
    // nextColNo goes into colRight, which is the last defined column plus one.
    mNextColNo  = nextColNo;
    mDefHeight  = defHeight;
    mHeight     = height;
  }

  public void  writeTo(BIFFWriter out)
    throws IOException
  {
    // 4-byte header plus the 16-byte body announced in the size field.
    byte[] record = new byte[20];

    // [Excel 97-2000 Binary File Format(.xls) Specification v. 1.0.0.pdf]
    // APPLIES: BIFF8

    // ------------------
    // 2	rh        Record identifier.
    //    0208H
    // 2	cb        Number of bytes that follow: 10H
    // 2	rwFtg     Row Index
    // 2	colLeft   Col index of first cel defined
    // 2	colRight  Col index of last cel defined  + 1
    // 2	miyRw     Height of row in twips
    // 2	irwMac    Used by Excel to optimise loading of the row
    // 2	Reserved
    // 4	Option flags

    // 2 ID       Record Identifier.
    //              0208H ROW ( Format of the Row Record or Row Block (BIFF2))

    LE.writeUInt16(RecordType.ROW, record, 0);

    // 2 (SIZE)

    LE.writeUInt16(16, record, 2);

    // 2 * (8) ROW BODY

    // 2 RowNo

    LE.writeUInt16(mRowNo, record, 4);

    // 2 ColLeft

    LE.writeUInt16(mFirstColNo, record, 6);

    // 2 ColRight

    LE.writeUInt16(mNextColNo, record, 8);

    // 2 Height

    LE.writeUInt16(mHeight, record, 10);

    // 2 reserved

    LE.writeUInt16(0, record, 12);

    // 2 reserved

    LE.writeUInt16(0, record, 14);

    // 4 flags

    if (mHeight == mDefHeight)
    {
      // The two flag words differ only in bit 0x40, which is set when the row height differs from
      // the default height.
      LE.writeInt32(0x000f0100, record, 16);
    }
    else
    {
      LE.writeInt32(0x000f0140, record, 16);
    }

    out.write(record);
  }

}
