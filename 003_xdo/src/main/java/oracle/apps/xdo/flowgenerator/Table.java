package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Table is used for describing table in PDF.
 *
 * A table contains a Row.
 * A column's width can be described using setColumnWidth() function.
 *
 * Table alignment can be one of ALIGN_*.
 * SpaceBefore, SpaceAfter, StartMargin/EndMargin are described in points
 *
 * @see Row
 *
 */
public class Table
{
  public static final String RCS_ID =
    "$Header: Table.java 115.0 2004/04/14 02:54:55 ateller noship $";
  /**
   * Evaluated once when the class is initialized, so the header string is registered as a side
   * effect of loading Table.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");
  
  public static final int ALIGN_START = 0;
  public static final int ALIGN_END = 1;
  public static final int ALIGN_CENTER = 2;
  public static final int ALIGN_RIGHT = 3;
    
  /**
   * Defaults to ALIGN_START. setAlignment stores any int without checking it against the ALIGN_*
   * values.
   */
  private int mAlignment = ALIGN_START;
  /**
   * Spacing and margins stay at 0 points until they are set.
   */
  private float mSpaceBefore;
  private float mSpaceAfter;
  private float mStartMargin;
  private float mEndMargin;

  private Vector mRows = new Vector();
  private Vector mWidths = new Vector();

  /**
   * Add row to table
   *
   * @param row  Row object
   */
  public void addRow(Row row)
  {
    // Rows keep insertion order. Duplicates and null are appended like any other row.
    mRows.addElement((Object)row);
  }

  /**
   * Get all rows.
   *
   * @return Vector of Row
   */
  public Vector getRows()
  {
    // Returns the live Vector, not a copy, so changes made by the caller alter this table's rows.
    return mRows;
  }

  /**
   * Set alignment.
   *
   * @param alignment  One of Table.ALIGN_*
   */
  public void setAlignment(final int alignment)
  {
    mAlignment = alignment;
  }

  /**
   * Get alignment.
   *
   * @return alignment  One of Table.ALIGN_*
   */  
  public int getAlignment()
  {
    return mAlignment;
  }

  /**
   * Set space before in points
   *
   * @param space  space before in points
   */
  public void setSpaceBefore(final float space)
  {
    mSpaceBefore = space;
  }

  /**
   * Get space before in points
   *
   * @return space  space before in points
   */
  public float getSpaceBefore()
  {
    return mSpaceBefore;
  }

  /**
   * Set space after in points
   *
   * @param space  space after in points
   */
  public void setSpaceAfter(final float space)
  {
    mSpaceAfter = space;
  }

  /**
   * Get space after in points
   *
   * @return space after in points
   */
  public float getSpaceAfter()
  {
    return mSpaceAfter;
  }

  /**
   * Set end margin in points
   *
   * @param margin end margin in points
   */
  public void setEndMargin(final float margin)
  {
    mEndMargin = margin;
  }

  /**
   * Get end margin in points
   *
   * @return end margin in points
   */
  public float getEndMargin()
  {
    return mEndMargin;
  }

  /**
   * Set start margin in points
   *
   * @param margin start margin in points
   */
  public void setStartMargin(final float margin)
  {
    mStartMargin = margin;
  }

  /**
   * Get start margin in points
   *
   * @return start margin in points
   */
  public float getStartMargin()
  {
    return mStartMargin;
  }

  /**
   * Set width of next column (point)
   *
   * @param width width of next column in points
   */
  public void setColumnWidth(final float width)
  {
    // Each call adds one more column; it never replaces an earlier width. Calling with 72 and then
    // 144 gives [72.0, 144.0], so the first column is 72 points (one inch) wide.
    mWidths.addElement(new Float(width));
  }

  /**
   * Get column widths
   * 
   * @return Vector of Float
   */
  public Vector getColumnWidths()
  {
    // Returns the live Vector of Float, so edits by the caller change the stored widths.
    return mWidths;
  }
}
