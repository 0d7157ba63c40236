package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.bimpl.BNumberFormat;

/**
 * The number formats of a workbook: the FORMAT records read (written back in their order, with
 * the ones added later) and the built-in formats 0-49, which have no record.
 */
public class FORMATBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: FORMATBlock.java 115.0 2006/03/23 11:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  /** first number of the formats a workbook defines itself */
  private static final int FIRST_USER_FORMAT = 164;

  private static final String[] BUILT_IN_FORMATS =
  {
    "General", "0", "0.00", "#,##0", "#,##0.00",
    "\"$\"#,##0_);(\"$\"#,##0)", "\"$\"#,##0_);[Red](\"$\"#,##0)",
    "\"$\"#,##0.00_);(\"$\"#,##0.00)", "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)",
    "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
    "m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM",
    "h:mm", "h:mm:ss", "m/d/yy h:mm",
    null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    "#,##0_);(#,##0)", "#,##0_);[Red](#,##0)",
    "#,##0.00_);(#,##0.00)", "#,##0.00_);[Red](#,##0.00)",
    "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)",
    "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)",
    "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)",
    "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)",
    "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@"
  };

  private Vector mFormats = new Vector();
  private GlobalBlock mGlobalBlock;

  public FORMATBlock(GlobalBlock globalBlock)
  {
    mGlobalBlock = globalBlock;
  }

  public void addFormat(BNumberFormat format)
  {
    mFormats.addElement(format);
  }

  /**
   * The format of the given number; an unknown number gives General.
   */
  public BNumberFormat getFormat(int no)
  {
    for (int i = 0; i < mFormats.size(); i++)
    {
      BNumberFormat f = (BNumberFormat)mFormats.elementAt(i);
      if (f.getFormatNo() == no)
        return new BNumberFormat(f);
    }
    if (no >= 0 && no < BUILT_IN_FORMATS.length && BUILT_IN_FORMATS[no] != null)
      return new BNumberFormat(no, BUILT_IN_FORMATS[no]);
    return new BNumberFormat(no, BUILT_IN_FORMATS[0]);
  }

  /**
   * The number of the format string; a new FORMAT record is added for a string not known yet.
   */
  public int getFormatNoFor(String formatString)
  {
    int next = FIRST_USER_FORMAT;
    for (int i = 0; i < mFormats.size(); i++)
    {
      BNumberFormat f = (BNumberFormat)mFormats.elementAt(i);
      if (f.getFormatString().equals(formatString))
        return f.getFormatNo();
      next = Math.max(next, f.getFormatNo() + 1);
    }
    for (int i = 0; i < BUILT_IN_FORMATS.length; i++)
    {
      if (formatString.equals(BUILT_IN_FORMATS[i]))
        return i;
    }
    addFormat(new BNumberFormat(next, formatString));
    return next;
  }

  public void writeTo(BIFFWriter w) throws IOException
  {
    byte[] header = new byte[4];
    LE.writeUInt16(RecordType.FORMAT, header, 0);
    for (int i = 0; i < mFormats.size(); i++)
    {
      byte[] data = ((BNumberFormat)mFormats.elementAt(i)).getFORMATData();
      LE.writeUInt16(data.length, header, 2);
      w.write(header);
      w.write(data);
    }
  }
}
