package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents excel cell range.
 */
public class CellRange implements Cloneable
{

  public static final String RCS_ID =
      "$Header: CellRange.java 115.4 2005/12/23 18:59:06 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  /**
   * No checks are made: negative numbers and a first row or column past the last are stored as
   * given.
   */
  private int mSheetNo;
  private int mFirstRowNo;
  private int mLastRowNo;
  private int mFirstColNo;
  private int mLastColNo;

  /**
   * Constructs CellRange object with a cell range.
   * @param sheet sheet no.
   * @param firstRow first row no.
   * @param lastRow last row no.
   * @param firstCol first column no.
   * @param lastCol last column no.
   */
  public CellRange( int sheet, int firstRow, int lastRow, int firstCol,
                     int lastCol )
  {
    mSheetNo = sheet;
    mFirstRowNo = firstRow;
    mLastRowNo = lastRow;
    mFirstColNo = firstCol;
    mLastColNo = lastCol;

  }

  /**
   * Clones CellRange object.
   */
  public Object clone()
  {
    try
    {
      // A shallow copy is complete because every field is an int, so the clone shares no state
      // with the original.
      return super.clone();
    }
    catch( CloneNotSupportedException ex )
    {
      // The class implements Cloneable, so super.clone() does not throw here and this branch is
      // not reached.
      throw new InternalError( ex.getMessage() );
    }
  }

  /**
   * @return sheet no.
   */
  public int getSheetNo()
  {
    return mSheetNo;
  }

  /**
   * Sets sheet no.
   */
  public void setSheetNo( int sheetNo )
  {
    mSheetNo = sheetNo;
  }

  /**
   * @return first row no.
   */
  public int getFirstRowNo()
  {
    return mFirstRowNo;
  }

  /**
   * Sets first row no.
   */
  public void setFirstRowNo( int rowNo )
  {
    mFirstRowNo = rowNo;
  }

  /**
   * @return last row no.
   */
  public int getLastRowNo()
  {
    return mLastRowNo;
  }

  /**
   * Sets last row no.
   */
  public void setLastRowNo( int rowNo )
  {
    mLastRowNo = rowNo;
  }

  /**
   * @return first column no.
   */
  public int getFirstColNo()
  {
    return mFirstColNo;
  }

  /**
   * Sets first column no.
   */
  public void setFirstColNo( int colNo )
  {
    mFirstColNo = colNo;
  }

  /**
   * @return last column no.
   */
  public int getLastColNo()
  {
    return mLastColNo;
  }

  /**
   * Sets last column no.
   */
  public void setLastColNo( int colNo )
  {
    mLastColNo = colNo;
  }

}
