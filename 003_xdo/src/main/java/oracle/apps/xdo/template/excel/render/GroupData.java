/*
 * Models each Group element as a node in a singly linked chain of nested groups, root first, with
 * each node knowing its nesting level. Lookups and inserts walk the chain by level, and closing a
 * group cuts it off together with every node below it. Each group tracks the row currently being
 * built. It also tracks the rectangle of rows and columns it covers, which the row and cell
 * handlers widen as output is written.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

public class GroupData
{
  public static final String RCS_ID = "$Header: GroupData.java 115.0 2006/08/18 22:20:06 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  /**
   * Either the WorksheetData that owns the root or the parent GroupData; nullChildGroup branches
   * on which type it is.
   */
  private Object mParent;
  private GroupData mChild;
  private RowData mCurRow;
  private String mSheetName;
  /**
   * Holds startRow, startCol, endRow and endCol in that order; -1 marks a side not yet set.
   */
  private int[] mPosition;

  private int mLevel;
  
  private String mName;
  private int mGrpLevel;
  private int mEndCell;
  private int mSeq;
  private int mRowMark;

  public GroupData(int level, String sheetName)
  {
    mLevel = level;
    mSheetName = sheetName;
    
    mPosition = new int[4];
    mPosition[0] = -1;
    mPosition[1] = -1;
    mPosition[2] = -1;
    mPosition[3] = -1;
  }

  public void setParent(Object parent)
  {
    mParent = parent;
  }
  public Object getParent()
  {
    return mParent;
  }

  public void setChild(GroupData child)
  {
    mChild = child;
  }
  
  /**
   * Walks down the chain recursively and returns null when no node has that level. For example,
   * asking a chain with levels 2 and 3 for level 4 reaches a null child and stops.
   */
  public GroupData getChildGroup(int level)
  {
    if(level == mLevel)
    {
      return this;
    }
    else if(mChild == null)
    {
      return null;
    }
    else
    {
      return mChild.getChildGroup(level);
    }
  }

  /**
   * Appends at the tail, so chain order follows insert order, not level.
   */
  public void insertChildGroup(GroupData child)
  {
    if(mChild == null)
    {
      mChild = child;
      child.setParent(this);
    }
    else
    {
      mChild.insertChildGroup(child);
    }
  }
  
  public void nullChildGroup(WorksheetData wsData, int level)
  {
    GroupData gd = getChildGroup(level);
    Object pO = gd.getParent();
    if(pO instanceof WorksheetData)
    {
      wsData.setRootGroup(null);
    }
    else if(pO instanceof GroupData)
    {
      GroupData gdo = (GroupData)pO;
      gdo.setChild(null);
    }
  }
  
  public void setSeq(int seq)
  {
    mSeq = seq;
  }
  
  public int getSeq()
  {
    return mSeq;
  }
  
  public void setCurrentRow(RowData row)
  {
    mCurRow = row;
  }

  public RowData getCurrentRow()
  {
    return mCurRow;
  }

  public int getLevel()
  {
    return mLevel;
  }

  public String getSheetName() {
    return mSheetName;
  }

  public void setName(String name)
  {
    mName = name;
  }
  
  public String getName()
  {
    return mName;
  }

  public void setGroupLevel(int grpLevel)
  {
    mGrpLevel = grpLevel;
  }
  
  public int getGroupLevel()
  {
    return mGrpLevel;
  }

  public void setEndCell(int endCell)
  {
    mEndCell = endCell;
  }
  
  public int getEndCell()
  {
    return mEndCell;
  }

  public void setRowMark(int rm)
  {
    mRowMark = rm;
  }
  
  public int getRowMark()
  {
    return mRowMark;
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
  
  public void resetRowRange(int rowNo)
  {
    // The first row sets both start and end. Later rows can only raise the end, so the start stays
    // at the first row seen.
    if(mPosition[0] == -1 && mPosition[2] == -1)
    {
      mPosition[0] = rowNo;
      mPosition[2] = rowNo;
    }
    else
    {
      if(mPosition[2] < rowNo) mPosition[2] = rowNo;
    }
  }

  public void resetColRange(int colNo)
  {
    if(mPosition[1] == -1 && mPosition[3] == -1)
    {
      mPosition[1] = colNo;
      mPosition[3] = colNo;
    }
    else if(mPosition[1] > colNo)
    {
      mPosition[1] = colNo;
    }
    else if(mPosition[3] < colNo)
    {
      mPosition[3] = colNo;
    }
  }
}
