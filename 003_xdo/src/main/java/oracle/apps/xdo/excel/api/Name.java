package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents excel name.
 */
public class Name
{
  public static final String RCS_ID =
      "$Header: Name.java 115.4 2005/12/23 19:00:51 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  private String mNameStr;
  private CellRange mRange;
  private byte[] mFormula;

  /**
   * Creates a Name Object.
   * @param name name string.
   * @param range cell range.
   */
  public Name( String name, CellRange range )
  {
    mNameStr = name;
    // The CellRange is kept by reference, not copied. Later changes to that object show through
    // getRange.
    mRange = range;
  }

  /**
   * @return name string.
   */
  public String getNameString()
  {
    return mNameStr;
  }

  /**
   * Sets name string.
   */
  public void setNameString( String name )
  {
    mNameStr = name;
  }

  /**
   * @return cell range.
   */
  public CellRange getRange()
  {
    return mRange;
  }

  /**
   * Sets cell range.
   */
  public void setRange( CellRange range )
  {
    mRange = range;
    mFormula = null;
  }

  /**
   * @return the formula as read, for a name that is not a single 3D reference; else null.
   */
  public byte[] getFormula()
  {
    return mFormula;
  }

  /**
   * Sets the formula to write back as it is, until a range is set.
   */
  public void setFormula( byte[] formula )
  {
    mFormula = formula;
  }


}
