package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * Has range of Name Object. <BR>
 * Its format follows [Sheet Name]![RANGE]. <BR>
 * ex. SHEET0!$A$1:$A$10.
 *
 **/
public class NameRange
{
  public static final String RCS_ID = "$Header: NameRange.java 115.2 2005/05/14 00:45:52 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  private String mRangeStringValue;
  /**
   * Holds the start row, start column, end row and end column parsed from the range string.
   */
  private int[] mRangeValue;

  /**
   * Used only through this(), which runs the field initializers once so mExcelUtil is set before
   * parsing.
   */
  private NameRange() {}

  private ExcelUtil mExcelUtil = new ExcelUtil();

  /**
   * Constructs Range Object
   * @param rangeStr
   */
  public NameRange(String rangeStr)
  {
    this();
    // For a null or empty string both fields stay null, and the number getters then throw
    // NullPointerException.
    if(rangeStr == null || "".equals(rangeStr))
    {
      return;
    }

    mRangeStringValue = rangeStr;
    mRangeValue = mExcelUtil.getNumbersFromString(mRangeStringValue);
  }

  public String getRangeStringValue()
  {
    return mRangeStringValue;
  }

  /**
   * @return int[] elements in order of startRowNum, startColumnNum, endRowNum, endColumnNum.
   **/
  public int[] getRangeValue()
  {
    return mRangeValue;
  }

  public int getStartRowNum()
  {
    return mRangeValue[0];
  }

  public short getStartColumnNum()
  {
    // Narrowed to short to match IRow column indexes; values outside the short range wrap.
    return (short)mRangeValue[1];
  }

  public int getEndRowNum()
  {
    return mRangeValue[2];
  }

  public short getEndColumnNum()
  {
    return (short)mRangeValue[3];
  }
}
