package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * TableAttribute is used for describing table in PDF.
 *
 * A column's width can be described using setColumnWidth() function.
 *
 * Table alignment can be one of ALIGN_*.
 * SpaceBefore, SpaceAfter, StartMargin/EndMargin are described in points
 *
 * Direction may be one of DIRECTION_*.
 *
 * Summary specifies the purpose of table.
 *
 */
public class TableAttribute
{
  public static final String RCS_ID =
    "$Header: TableAttribute.java 115.6 2006/03/23 19:46 bwalker noship $";
  /**
   * Evaluated once at class initialization, which registers the header string as a side effect of
   * loading TableAttribute.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");
  
  public static final int ALIGN_START = 0;
  public static final int ALIGN_END = 1;
  public static final int ALIGN_CENTER = 2;
  public static final int ALIGN_RIGHT = 3;
    
  /**
   * Defaults to ALIGN_START. setAlignment stores any int unchecked, and the ALIGN_* values are the
   * same numbers as in Table.
   */
  private int mAlignment = ALIGN_START;
  /**
   * Spacing and margins are 0 points until they are set.
   */
  private float mSpaceBefore;
  private float mSpaceAfter;
  private float mStartMargin;
  private float mEndMargin;

  /**
   * Widths are in call order; position n holds the width of column n.
   */
  private Vector mWidths = new Vector();

  private String mSummary = "";

  public static final int DIRECTION_LTR  = 0;
  public static final int DIRECTION_RTL  = 1;
  public static final int DIRECTION_AUTO = 2;

  /**
   * Defaults to DIRECTION_AUTO. setDirection stores any int without checking it against
   * DIRECTION_*.
   */
  private int mDirection = DIRECTION_AUTO;

  /**
   * Set alignment.
   *
   * @param alignment  One of TableAttribute.ALIGN_*
   */
  public void setAlignment(final int alignment)
  {
    mAlignment = alignment;
  }

  /**
   * Get alignment.
   *
   * @return alignment  One of TableAttribute.ALIGN_*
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
    // Appends rather than replaces. Calls with 100 and then 50 give [100.0, 50.0], the second
    // column being half as wide as the first.
    mWidths.addElement(new Float(width));
  }

  /**
   * Get column widths
   * 
   * @return Vector of Float
   */
  public Vector getColumnWidths()
  {
    // Returns the live Vector, not a copy.
    return mWidths;
  }

  /**
   * Set direction.
   * Direction may be one of DIRECTION_*.
   *
   * @param dir DIRECTION_*: Sets the direction to LTR, RTL, or AUTO
   */  
  public void setDirection(final int dir)
  {
    mDirection = dir;
  }

  /**
   * Get direction.
   * @return dir DIRECTION_*
   */  
  public int getDirection()
  {
    return mDirection;
  }

  /**
   * Set summary.
   *
   * @param summary  Contains the summary of the table for alternative presentation.
   */
  public void setSummary(final String summary)
  {
    // Replaces the "" default as given, so passing null makes getSummary return null.
    mSummary = summary;
  }

  /**
   * Get summary.
   *
   * @return summary.
   */
  public String getSummary()
  {
    return mSummary;
  }
}
