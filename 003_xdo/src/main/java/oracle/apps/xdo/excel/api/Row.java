package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.common.AutoExpandVector;

/**
 * Represents excel row.
 */
public class Row
{

  public static final String RCS_ID =
      "$Header: Row.java 115.4 2005/12/23 19:01 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  private AutoExpandVector mCells = new AutoExpandVector();
  /**
   * Sheet.createRow overwrites this with the sheet default, which may be -1.
   */
  private float  mRowHeight = (float)12.75; // default

  /**
   * Obtains a Cell object corresponding to the given cellNo.
   * @param cellNo a no of Cell object in the Row.
   * @return an Cell object.  Returns null if the cell does not exitst.
   */
  public Cell getCell( int cellNo )
  {
    // Null is returned both past the end and for slots inside the row that hold no cell, such as
    // deleted ones.
    if( cellNo >= mCells.size() )
    {
      return null;
    }
    else
    {
      return (Cell)mCells.elementAt( cellNo );
    }
  }

  /**
   * Creates an Cell object.  <p>
   * Do not call this method again for a same cell.  Otherwise, the later
   * Cell object will overwrite the former one.
   * @param cellNo a no of Cell object to be created in the Row, starts from 0.
   */
  public Cell createCell( int cellNo )
  {
    Cell cell = new Cell();
    // Any cell already at cellNo is replaced by the new empty one.
    mCells.setAt( cellNo, cell );
    return cell;
  }

  /**
   * Deletes a Cell.
   * @param cellNo Cell no which will be deleted, starts from 0.
   */
  public void deleteCell( int cellNo )
  {
    if( cellNo >= mCells.size() )
    {
      return;
    }
    // The slot is set to null instead of being removed, so the cells after it keep their numbers.
    mCells.setElementAt( null, cellNo );
  }

  /**
   * Gets the first no of the Cell, starts from 0.
   * Returns -1 if no cell exists.
   */
  public int getFirstCellNo()
  {
    mCells.shrink();
    int size = mCells.size();

    if( size == 0 )
    {
      return -1;
    }
    // Skips leading empty slots left by deleteCell. Returns -1 when no slot holds a cell.
    for( int i=0; i<size; i++ )
    {
      if( (Cell)mCells.elementAt(i)!=null )
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Gets the last no of the Cell, starts from 0.
   * Returns -1 if no cell exists.
   */
  public int getLastCellNo()
  {
    mCells.shrink();
    // With no slots left this gives -1.
    return mCells.size() - 1;
  }

  /**
   * Sets row height.
   */
  public void setHeight( float height )
  {
    mRowHeight = height;
  }

  /**
   * Gets row height.
   */
  public float getHeight()
  {
    return mRowHeight;
  }

}
