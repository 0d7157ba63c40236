/*
 * Describes a named range on a sheet. The name is split into a root and a numeric sequence. The
 * four-int position stays -1 on every side until set, and ExcelUtil turns it into a range string.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class RangeValue
{
  public static final String RCS_ID = "$Header: RangeValue.java 115.0 2006/08/18 22:24:38 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private String mRangeName;
  private String mRangeRoot;
  private int mSeq;
  private String mSheetName;

  private int[] mPosition;

  public RangeValue(String rangeName, String sheetName)
  {
    mRangeName = rangeName;
    // The root is everything up to and including the last "?", and the rest is parsed as the
    // sequence. For example, "A?12" gives root "A?" and seq 12, and "A?" gives seq 0. A name with
    // no "?" gives an empty root, and the whole name is parsed as a number.
    int eqIndex = mRangeName.lastIndexOf("?");
    mRangeRoot = mRangeName.substring(0,eqIndex+1);
    String seq = mRangeName.substring(eqIndex+1, mRangeName.length());
    if(seq.length() == 0)
    {
      mSeq = 0;
    }
    else
    {
      mSeq = Integer.parseInt( seq );
    }
    mSheetName = sheetName;

    mPosition = new int[4];
    mPosition[0] = -1;
    mPosition[1] = -1;
    mPosition[2] = -1;
    mPosition[3] = -1;
  }

  private ExcelUtil mExcelUtil = new ExcelUtil();
  
  public String getName()
  {
    return mRangeName;
  }

  public String getRangeRoot()
  {
    return mRangeRoot;
  }

  public int getSeq()
  {
    return mSeq;
  }
  
  public String getSheetName()
  {
    return mSheetName;
  }

  public void setEndRow(int rowNo)
  {
    mPosition[2] = rowNo;
  }

  public int[] getPosition()
  {
    return mPosition;
  }

  public void setPosition(int startRow, int startCol, int endRow, int endCol)
  {
    mPosition[0] = startRow;
    mPosition[1] = startCol;
    mPosition[2] = endRow;
    mPosition[3] = endCol;
  }

  public String getRangeString()
  {
    return mExcelUtil.getRangeString(mSheetName, mPosition[0], mPosition[1], mPosition[2], mPosition[3]);
  }

}
