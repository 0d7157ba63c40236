package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.common.StringUtil;

/**
 * Specifies a single cell.
 */
public class CellRef implements Cloneable
{
  public static final String RCS_ID = "$Header: CellRef.java 115.1 2006/08/17 02:53:53 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  private Sheet mSheet;
  private int mColNo;
  private int mRowNo;
  private boolean mAbsCol = false;
  private boolean mAbsRow = false;

  /**
   * Initializes with specified Sheet instance and cell address.
   * @param sheet the Sheet this cell is included.
   * @param colNo column no that is zero-based.
   * @param rowNo row no that is zero-based.
   */
  public CellRef(Sheet sheet, int colNo, int rowNo)
  {
    mSheet = sheet;
    mColNo = colNo;
    mRowNo = rowNo;
  }

  /**
   * This reference has no sheet, so toString writes no sheet prefix.
   */
  public CellRef(int colNo, int rowNo)
  {
    mSheet = null;
    mColNo = colNo;
    mRowNo = rowNo;
  }

  /**
   * Initializes with specified string address and its Workbook document.
   */
  public CellRef(String cellRef, Workbook document)
  {
    // cellRef is various:
    // 1. $A$1, $A1, A$1
    // 2. $Sheet1!$A$1, $Sheet 1!$A$1
    // check sheetname
    String[] tmp = StringUtil.split(cellRef, "!");

    // "$B$12" gives column 1 and row 11, both absolute. A sheet prefix needs a non-null document
    // for the lookup.
    String remain;
    if (tmp.length == 1)
    {
      // no sheet info, ignore now
      mSheet = null;
      remain = tmp[0];
    }
    else
    {
      // lookup sheet
      mSheet = document.getSheet(tmp[0]);
      remain = tmp[1];
    }

    // An empty address throws StringIndexOutOfBoundsException here.
    if (remain.charAt(0) == '$')
    {
      mAbsCol = true;
    }
    else
    {
      mAbsCol = false;
    }

    int checkFrom = (mAbsCol?1:0);

    // If no digit or '$' follows the letters, the constructor returns with column and row still 0.
    for(int i=checkFrom; i<remain.length(); i++)
    {
      char c = remain.charAt(i);

      if (c == '$')
      {
        mAbsRow = true;
        mColNo = convertStringToColNo(remain.substring(checkFrom, i));
        // Row text is one-based, so "12" becomes row 11. Non-digits after the row start make
        // Integer.parseInt throw NumberFormatException.
        mRowNo = Integer.parseInt(remain.substring(i+1)) - 1;

        return;
      }
      else if (Character.isDigit(c))
      {
        mAbsRow = false;
        mColNo = convertStringToColNo(remain.substring(checkFrom, i));
        mRowNo = Integer.parseInt(remain.substring(i)) - 1;

        return;
      }
    }
  }

  public Sheet getSheet()
  {
    return mSheet;
  }

  public void setSheet(Sheet sheet)
  {
    mSheet = sheet;
  }

  /**
   * Return 0-based row no.
   */
  public int getRowNo()
  {
    return mRowNo;
  }

  /**
   * Set 0-based row no
   */
  public void setRowNo(int rowNo)
  {
    mRowNo = rowNo;
  }

  /**
   * Return 0-based col no
   */
  public int getColNo()
  {
    return mColNo;
  }

  /**
   * Set 0-based col no
   */
  public void setColNo(int colNo)
  {
    mColNo = colNo;
  }

  public void setAbsoluteCol(boolean abs)
  {
    mAbsCol = abs;
  }

  public boolean getAbsoluteCol()
  {
    return mAbsCol;
  }

  public void setAbsoluteRow(boolean abs)
  {
    mAbsRow = abs;
  }

  public boolean getAbsoluteRow()
  {
    return mAbsRow;
  }


  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    if (mSheet != null)
    {
      sb.append(mSheet.getSheetName());
      sb.append('!');
    }

    if (mAbsCol)
    {
      sb.append('$');
    }

    sb.append(convertColNoToString(mColNo));

    if (mAbsRow)
    {
      sb.append('$');
    }

    sb.append(String.valueOf(mRowNo+1));

    return sb.toString();
  }

  /**
   * Values 0..25 give one letter and higher values give two. For example, 27 gives div 1 and mod
   * 1, so "AB". Two letters reach only "ZZ" (701).
   */
  public static String convertColNoToString(int colno)
  {
    StringBuffer sb = new StringBuffer();

    if (colno <= 25)
    {
      sb.append((char)('A'+(colno%26)));
    }
    else
    {
      int mod = colno % 26;
      int div = colno / 26;
      int c1 = 'A' + div - 1;
      int c2 = 'A' + mod;

      sb.append((char)c1);
      sb.append((char)c2);
    }
    return sb.toString();
  }

  /**
   * This is the inverse for upper-case names: "AB" gives (0+1)*26 + 1 = 27. It reads two letters
   * only when the string is exactly two characters long.
   */
  public static int convertStringToColNo(String colstr)
  {
    int colno;

    if (colstr.length() == 2)
    {
      int sign = (colstr.charAt(0) - 'A') + 1;

      colno = ((sign)*26) // 26 means [A-Z]
              + (colstr.charAt(1) - 'A');
    }
    else
    {
      colno = (colstr.charAt(0) - 'A');
    }
    return colno;
  }
}
