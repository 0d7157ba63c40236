package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A list block: ordered items plus alignment, spacing, margins and writing direction. Spacing and
 * margins default to 0, in points.
 */
public class List
{
  public static final String RCS_ID =
     "$Header: List.java 115.7 2006/03/23 19:44 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  /**
   * Alignment codes 0 to 3, defaulting to ALIGN_START. setAlignment stores any int without
   * checking it.
   */
  public static final int ALIGN_START  = 0;
  public static final int ALIGN_END    = 1;
  public static final int ALIGN_CENTER = 2;
  public static final int ALIGN_RIGHT  = 3;
  private int             mAlignment   = ALIGN_START;
  private float           mSpaceBefore;
    private float           mSpaceAfter;
    private float           mStartMargin;
    private float           mEndMargin;
    /**
     * Items keep the order in which addListItem was called.
     */
    private Vector          mListItems   = new Vector();


    /**
     * Direction codes 0 to 2. A new list uses DIRECTION_AUTO (2), which FlowGenerator's direction
     * constants do not define.
     */
    public static final int DIRECTION_LTR  = 0;
    public static final int DIRECTION_RTL  = 1;
    public static final int DIRECTION_AUTO  = 2;
    private int mDirection = DIRECTION_AUTO;

    public void addListItem(ListItem t)
    {
        mListItems.addElement(t);
    }


    /**
     * Returns the list item Vector.
     *
     * @return  list item Vector.
     */
    public Vector getListItems()
    {
        // Returns the live Vector, so changes to it change this list's items.
        return mListItems;
    }

    /**
     * sets alignment.
     *
     * @param align alignment.
     */
    public void setAlignment(int align)
    {
        this.mAlignment  = align;
    }

    /**
     * Gets alignment
     *
     * @return  alignment
     */
    public int getAlignment()
    {
        return this.mAlignment;
    }

    /**
     * sets space before the list
     *
     * @param  space   space before the list.
     */
    public void setSpaceBefore(float space)
    {
        this.mSpaceBefore  = space;
    }

    /**
     * Gets space before the list
     *
     * @return  space before the list
     */
    public float getSpaceBefore()
    {
        return this.mSpaceBefore;
    }

    /**
     * sets space after the list
     *
     * @param  space   space after the list.
     */
    public void setSpaceAfter(float space)
    {
        this.mSpaceAfter  = space;
    }

    /**
     * Gets space after the list
     *
     * @return  space after the list
     */
    public float getSpaceAfter()
    {
        return this.mSpaceAfter;
    }

    /**
     * sets the end margin for the text
     *
     * @param  margin   margin in point for the text
     */
    public void setEndMargin(float margin)
    {
        this.mEndMargin  = margin;
    }

    /**
     * Gets the end margin for this list
     *
     * @return  end margin for the text
     */
    public float getEndMargin()
    {
        return this.mEndMargin;
    }

    /**
     * sets the start margin for the text
     *
     * @param  margin   margin in point for the text
     */
    public void setStartMargin(float margin)
    {
        this.mStartMargin  = margin;
    }

    /**
     * Gets the start margin for this list
     *
     * @return  start margin for the text
     */
    public float getStartMargin()
    {
        return this.mStartMargin;
    }

    /**
     * Sets the default writing direction for this list.
     * @param   direction  Writing direction.
     */
    public void setDirection(int direction)
    {
      this.mDirection = direction;
    }

    /**
     * Gets the default writing direction  for this list.
     * @return  default writing direction setting.
     */
    public int getDirection()
    {
      return this.mDirection;
    }
}
