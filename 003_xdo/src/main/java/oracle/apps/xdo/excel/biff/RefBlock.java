package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class  RefBlock
  extends BIFFBlock
{
  public static final String  RCS_ID = "$Header: RefBlock.java 115.4 2006/03/17 17:02 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
                                        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");

  /**
   * One EXTERNSHEET entry: a SUPBOOK index plus the first and last sheet, each kept as a signed
   * 16-bit value.
   */
  protected class XTI
  {
    int supbookNo;
    int firstSheetNo;
    int lastSheetNo;
  };

  private Vector mSupbooks;
  private Vector mXTIs;

  private static final int INTERNAL_REF_SUPBOOK_NOT_DEFINED = -1;

  /**
   * Position in mSupbooks of the internal-reference SUPBOOK, or -1 until one is added. A later
   * internal SUPBOOK replaces the earlier index.
   */
  private int mInternalRefSupbookNo;


  public RefBlock()
  {
    mSupbooks  = new Vector();
    mXTIs      = new Vector();

    mInternalRefSupbookNo = INTERNAL_REF_SUPBOOK_NOT_DEFINED;
  }

  public void addSupbook(SUPBOOK sb)
  {
    if (sb.isInternalReference())
    {
      // Taken before addElement, so it equals the index the new element receives.
      mInternalRefSupbookNo = mSupbooks.size();
    }

    mSupbooks.addElement(sb);
  }

  /**
   * offset points at the record header. cxti sits at +4 and the 6-byte XTIs start at +6. Entries
   * are appended after any read before.
   */
  public void  addEXTERNSHEET(byte[] data, int offset, int length)
  // [Excel 97-2000 Binary File Format(.xls) Specification v. 1.0.0.pdf]
  // APPLIES: BIFF8
  {
    // 2 cxti               1     Number of following XTI structures.

    int cxti = LE.readUInt16(data, offset + 4);

    for (int i = 0; i < cxti; i++)
    {
      XTI xti = new XTI();

      // 2 iSupBook >= 0      1     Index to SUPBOOK or ADDIN record.
      //                      -2    Internal reference.
      //                      -1    This record refers to an add-in function.

      xti.supbookNo   = LE.readInt16(data, offset + 6 + i*6);

      // 2 itabFirst          1     Number of first sheet derived from the iSupBook SUPBOOK record.
      //                            The Sheet Records section contains more information about
      //                            sheet indexes for external references and add-in functions.
      //                      -1    First sheet derives from iSupBook is not specified and can be ignored.
      //                            If, additionally, iSupBook= -1, this record refers to a defined NAME record
      //                            with rgchExternalSheetName=NULL(deleted three-dimentional range name).
      // 2 itabLast >= 0      1     Number of last sheet derived from the iSupBook SUPBOOK record.
      //                      -1    Last sheet is not specified and can be ignored.

      xti.firstSheetNo = LE.readInt16(data, offset + 6 + i*6 + 2);
      xti.lastSheetNo  = LE.readInt16(data, offset + 6 + i*6 + 4);

      mXTIs.addElement(xti);
    }
  }

  /**
   * Only the first sheet is returned. xtiNo must lie in 0..size-1, or elementAt throws.
   */
  public int getSheetNo(int xtiNo)
  {
    XTI xti = (XTI)mXTIs.elementAt(xtiNo);

    return xti.firstSheetNo;
  }

  /**
   * Returns an XTI that refers to sheetNo through the internal SUPBOOK, creating the SUPBOOK and
   * the XTI when missing. Repeated calls for one sheet then return the same index.
   */
  public int getXTINo(int sheetNo)
  {
    int size = mXTIs.size();

    for (int i = 0; i < size; i++)
    {
      XTI xti = (XTI)mXTIs.elementAt(i);

      if ((xti.supbookNo   == mInternalRefSupbookNo) && 
          (xti.firstSheetNo == sheetNo))
      {
        return i;
      }
    }

    // no XTI for this sheetNo

    // internal reference supbook NOT exist ?

    if (mInternalRefSupbookNo == INTERNAL_REF_SUPBOOK_NOT_DEFINED)
    {
      // create internal reference supbook

      SUPBOOK sb = new SUPBOOK(3);

      // mInternalRefSupbookNo changes only if this SUPBOOK reports isInternalReference().
      // Otherwise the new XTI gets -1.
      addSupbook(sb);
    }

    // create XTI for sheetNo

    XTI xti = new XTI();

    xti.supbookNo     = mInternalRefSupbookNo;
    xti.firstSheetNo  = sheetNo;
    xti.lastSheetNo   = sheetNo;

    mXTIs.addElement(xti);


    return mXTIs.size() - 1;
  }

  public void writeTo(BIFFWriter out)
    throws IOException
  {
    // write supbook(external reference) records

    int size = mSupbooks.size();

    // SUPBOOK records come first, in list order, because XTI supbook numbers are positions in that
    // order.
    for (int i = 0; i < size; i++)
    {
      SUPBOOK sb = (SUPBOOK)mSupbooks.elementAt(i);

      sb.writeTo(out);
    }

    // write external sheet record

    int xtis = mXTIs.size();

    // No EXTERNSHEET record is written when there are no XTIs. For example, 2 XTIs give 18 bytes
    // with a size field of 14.
    if (xtis > 0)
    {
      byte[] record = new byte[4  +  2 + 6*xtis];

      // 2 id  - External Sheet

      LE.writeUInt16(RecordType.EXTERNSHEET, record, 0);

      // 2 size

      LE.writeUInt16(record.length - 4, record, 2);

      // 2 number of XTIs

      LE.writeUInt16(xtis, record, 4);

      // 6 XTIs

      for (int i = 0; i < xtis; i++)
      {
        XTI xti = (XTI)mXTIs.elementAt(i);

        // Signed writes keep negative markers such as -1 and -2 read by addEXTERNSHEET.
        LE.writeInt16(xti.supbookNo, record, 6 + i*6);
        LE.writeInt16(xti.firstSheetNo, record, 6 + i*6 + 2);
        LE.writeInt16(xti.lastSheetNo, record, 6 + i*6 + 4);
      }

      out.write(record);
    }
  }

}
