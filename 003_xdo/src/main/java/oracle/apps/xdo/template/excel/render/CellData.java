/*
 * Holds one cell's parsed attributes and text value while a Cell element is read. CellHandler
 * fills it through the setters and then hands it to the book writer. The group passed to
 * setCurGroup is what getRootGroup returns.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.crosstab.CrosstabData;

public class CellData 
{
  public static final String RCS_ID = "$Header: CellData.java 115.1 2006/08/30 18:54:56 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  /**
   * -1 means no Index attribute was seen, so -1 can be told apart from column 0. CellHandler then
   * leaves the group's column span unchanged.
   */
  private int mIndex = -1;
  private String mCopy;
  private String mId;
  private String mField;
  private String mStyle;
  /**
   * Stays 0 unless a positive rowMark attribute is given.
   */
  private int mRowMark;
  private String mValue;
  
  private GroupData mCurGroup;
  private CrosstabData mCurCrosstab;
  
  public CellData()
  {
  }

  public void setIndex(int aIndex)
  {
    mIndex = aIndex;
  }

  public int getIndex()
  {
    return mIndex;
  }

  public void setCopy(String aCopy)
  {
    mCopy = aCopy;
  }

  public String getId()
  {
    return mId;
  }

  public void setId(String aId)
  {
    mId = aId;
  }

  public String getCopy()
  {
    return mCopy;
  }

  public void setField(String aField)
  {
    mField = aField;
  }

  public String getField()
  {
    return mField;
  }

  public void setStyle(String aStyle)
  {
    mStyle = aStyle;
  }

  public String getStyle()
  {
    return mStyle;
  }

  public void setRowMark(int aRowMark)
  {
    mRowMark = aRowMark;
  }

  public int getRowMark()
  {
    return mRowMark;
  }

  public void setValue(String aValue)
  {
    mValue = aValue;
  }

  public String getValue()
  {
    return mValue;
  }

  public void setCurGroup(GroupData aCurGroup)
  {
    mCurGroup = aCurGroup;
  }

  public GroupData getRootGroup()
  {
    return mCurGroup;
  }

  public void setCurrentCrosstab(CrosstabData aCurCrosstab)
  {
    mCurCrosstab = aCurCrosstab;
  }

  public CrosstabData getCurrentCrosstab()
  {
    return mCurCrosstab;
  }
}
