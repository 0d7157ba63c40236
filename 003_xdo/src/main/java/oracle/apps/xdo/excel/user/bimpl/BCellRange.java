/*
 * Holds a rectangular block of cells as zero-based first and last column and row numbers plus an
 * optional sheet, built either from those numbers or by parsing an A1-style address such as
 * Sheet1!$B$3:$D$10. The parsing constructor and toString convert between text and numbers through
 * getColNo and getColNoString, shifting rows by one because rows in the text start at 1.
 */
package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;
import oracle.apps.xdo.excel.user.common.StringUtil;

public class BCellRange
  implements Cloneable
{
  public final static String RCS_ID =
    "$Header: BCellRange.java 115.0 2005/08/26 17:23:02 rroe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.user.bimpl");

  private Sheet mSheet;
  private int mFirstColNo;
  private int mFirstRowNo;     // index to the first Row
  private int mLastColNo;
  private int mLastRowNo;

  public BCellRange(BSheet aSheet, int aCol1, int aRow1, 
                    int aCol2, int aRow2)
  {
    mSheet = aSheet;
    mFirstColNo = aCol1;
    mFirstRowNo = aRow1;
    mLastColNo = aCol2;
    mLastRowNo = aRow2;
  }
    
  /**
   * The part before '!' names a sheet looked up in the GlobalBlock; without '!' the sheet stays
   * null and getSheetNo then reports -1.
   */
  public BCellRange(String aRange, GlobalBlock aGlobalBlock)
  {
    // Range might be a fully qualified address name.
    // i.e. the name accompanied by a Sheet name.
    String[] toks = StringUtil.split(aRange, "!");
    String rangeStr = null;
        
    // No sheet name is specified.
    if (toks.length==1)
    {
      mSheet = null;
      rangeStr = toks[0];
    }
    else
    {
      // Get the Sheet by name
      mSheet = aGlobalBlock.getSheet(toks[0]);
      rangeStr = toks[1];
    }

    toks = StringUtil.split(rangeStr, "$:");

    // Four tokens are read as first column, first row, last column, last row: B, 3, D, 10 gives
    // columns 1 to 3 and rows 2 to 9.
    if (toks.length==4)
    {
      mFirstColNo = getColNo(toks[0]);
      mFirstRowNo = Integer.parseInt(toks[1])-1;
      mLastColNo = getColNo(toks[2]);
      mLastRowNo = Integer.parseInt(toks[3])-1;
    }
    else if (toks.length==2)
    {
      // Two tokens describe a single cell, so the range starts and ends on it.
      mFirstColNo = getColNo(toks[0]);
      mFirstRowNo = Integer.parseInt(toks[1])-1;
      mLastColNo = mFirstColNo;
      mLastRowNo = mFirstRowNo;
    }
    else
    {
      // Any other token count falls back to the single cell A1 after logging an error.
      mFirstColNo = 0;
      mFirstRowNo = 0;
      mLastColNo = 0;
      mLastRowNo = 0;
      Logger.log("Invalid range string specified.", Logger.ERROR);
    }
  }
    
  public Sheet getSheet()
  {
    return mSheet;
  }

  public int getSheetNo()
  {
    if (mSheet==null) return -1;
    return ((BSheet)mSheet).getSheetNo();
  }

  public void setSheet(Sheet aSheet)
  {
    mSheet = aSheet;
  }

  public int getFirstRowNo()
  {
    return mFirstRowNo;
  }

  public void setFirstRowNo(int aFirstRowNo)
  {
    mFirstRowNo = aFirstRowNo;
  }

  public int getLastRowNo()
  {
    return mLastRowNo;
  }

  public void setLastRowNo(int aLastRowNo)
  {
    mLastRowNo = aLastRowNo;
  }

  public int getFirstColNo()
  {
    return mFirstColNo;
  }

  public void setFirstColNo(int aFirstColNo)
  {
    mFirstColNo = aFirstColNo;
  }

  public int getLastColNo()
  {
    return mLastColNo;
  }

  public void setLastColNo(int aLastColNo)
  {
    mLastColNo = aLastColNo;
  }

  /**
   * Writes the absolute form with the sheet name, e.g. Sheet1!$B$3:$D$10, adding one to each row
   * to undo the zero-based storage; it reads the sheet name, so a sheet must be set.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(mSheet.getSheetName());
    sb.append('!');
    sb.append('$'); 
    sb.append(getColNoString(mFirstColNo));
    sb.append('$');
    sb.append(String.valueOf(mFirstRowNo+1));
    sb.append(':');
    sb.append('$');
    sb.append(getColNoString(mLastColNo));
    sb.append('$');
    sb.append(String.valueOf(mLastRowNo+1));

    return sb.toString();
  }

  // Gets the column string
  public String getColNoString(int aColNo)
  {
    StringBuffer sb = new StringBuffer();

    // Columns 0 to 25 are one letter; above that the quotient picks the first letter and the
    // remainder the second, so 27 gives "AB".
    if (aColNo<=25)
    {
      sb.append((char)('A'+aColNo%26));
    }
    else
    {
      char c1 = (char)('A'+aColNo/26-1);
      char c2 = (char)('A'+aColNo%26);
      sb.append(c1);
      sb.append(c2);
    }
    return sb.toString();
  }

  // Gets the column number from the String.
  public int getColNo(String aRef)
  {
    int colno;

    // Inverse of getColNoString for one or two upper-case letters: "AB" gives 26*1 + 1 = 27, and
    // "C" gives 2.
    if (aRef.length()==2)
      colno = (26*(aRef.charAt(0)-'A'+1)) + (aRef.charAt(1)-'A');
    else
      colno = (aRef.charAt(0)-'A');

    return colno;
  }
}
