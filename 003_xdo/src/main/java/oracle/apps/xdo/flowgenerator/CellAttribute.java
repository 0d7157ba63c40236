/*
 * Describes how one table cell is formatted, without holding its content. It records the cell's
 * role as column header, row header or data cell, its row and column span, background color,
 * per-side border type, width and color, per-side padding, vertical alignment and text
 * orientation. FlowGenerator.startCell takes one of these to open a cell, paired with endCell. The
 * all-sides setters forward to the per-side setters, so the last call for a side wins. Every field
 * is a primitive, so clone() gives a copy whose changes never reach the original, which lets one
 * instance be copied and adjusted for each cell.
 */
package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;

public class CellAttribute implements Cloneable
{
  public static final String RCS_ID =
     "$Header: CellAttribute.java 115.7 2006/08/17 02:56:41 asmith noship $";
  /**
   * Because this is a non-constant static, recordClassVersion runs once when the class is
   * initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  // type of this cell
  public static final int TYPE_COLUMN_HEADER = 0;
  public static final int TYPE_ROW_HEADER    = 1;
  public static final int TYPE_DATA_CELL     = 2;
  /**
   * A new attribute describes a data cell until setType is called; setType accepts any int.
   */
  private int    mType     = TYPE_DATA_CELL;

    /**
     * Spans start at 1 and the background at 0xffffff, which is white in packed RGB; no setter
     * checks ranges.
     */
    private int    mRowSpan  = 1;
    private int    mColSpan  = 1;
    private int    mBGColor  = 0xffffff;

  // border
  public static final int BORDER_NONE     = 0;
  public static final int BORDER_HIDDEN   = 1;
  public static final int BORDER_DOTTED   = 2;
  public static final int BORDER_DASHED   = 3;
  public static final int BORDER_SMALLDASH= 4;
  public static final int BORDER_DASHDOT  = 5;
  public static final int BORDER_DASHDOT2 = 6;
  public static final int BORDER_SOLID    = 7;
  public static final int BORDER_DOUBLE   = 8;
  public static final int BORDER_GROOVE   = 9;
  public static final int BORDER_RIDGE    = 10;
  public static final int BORDER_INSET    = 11;
  public static final int BORDER_OUTSET   = 12;
  public static final int BORDER_TRIPPLE  = 13;
    /**
     * Border codes run from 0 to 13; every side starts at BORDER_NONE, and the setters store any
     * int without checking it.
     */
    private int    mTopBorderType      = BORDER_NONE;
    private int    mBottomBorderType   = BORDER_NONE;
    private int    mStartBorderType    = BORDER_NONE;
    private int    mEndBorderType      = BORDER_NONE;

    /**
     * Widths, colors and paddings default to zero until they are set.
     */
    private float  mTopBorderWidth;
    private float  mBottomBorderWidth;
    private float  mStartBorderWidth;
    private float  mEndBorderWidth;

    private int    mTopBorderColor;
    private int    mBottomBorderColor;
    private int    mStartBorderColor;
    private int    mEndBorderColor;

    private float  mTopPadding;
    private float  mBottomPadding;
    private float  mStartPadding;
    private float  mEndPadding;

  // vertical alignment
  public static final int VALIGN_TOP    = 0;
  public static final int VALIGN_CENTER = 1;
  public static final int VALIGN_BOTTOM = 2;
  private int             mVAlign = VALIGN_TOP;


  public static final int TXT_ORIENTATION_NONE = 0;
  public static final int TXT_ORIENTATION_TBRL = 1;
  public static final int TXT_ORIENTATION_BTLR = 2;
  /**
   * Orientation starts at TXT_ORIENTATION_NONE (0); setTextOrientation stores any int without
   * checking it against the three codes.
   */
  private int             mTextOrientation=TXT_ORIENTATION_NONE;

  public void setType(int type)
  {
    this.mType  = type;
  }

  public int getType()
  {
    return this.mType;
  }

  public void setRowSpan(int rowSpan)
  {
    this.mRowSpan  = rowSpan;
  }

  public int getRowSpan()
  {
    return this.mRowSpan;
  }

  public void setColSpan(int colSpan)
  {
    this.mColSpan  = colSpan;
  }

  public int getColSpan()
  {
    return this.mColSpan;
  }

  public void setBackGroundColor(int bgColor)
  {
    this.mBGColor  = bgColor;
  }

  public int getBackGroundColor()
  {
    return this.mBGColor;
  }

  /**
   * Copies one type to all four sides: for example, setBorderType(BORDER_DOUBLE) then
   * setEndBorderType(BORDER_NONE) leaves the start, top and bottom sides double.
   */
  public void setBorderType(int borderType)
  {
    this.setTopBorderType(borderType);
    this.setBottomBorderType(borderType);
    this.setStartBorderType(borderType);
    this.setEndBorderType(borderType);
  }

  /**
   * Gives every side the same width, with the same override rule as setBorderType.
   */
  public void setBorderWidth(float borderWidth)
  {
    this.setTopBorderWidth(borderWidth);
    this.setBottomBorderWidth(borderWidth);
    this.setStartBorderWidth(borderWidth);
    this.setEndBorderWidth(borderWidth);
  }

  public void setBorderColor(int borderColor)
  {
    this.setTopBorderColor(borderColor);
    this.setBottomBorderColor(borderColor);
    this.setStartBorderColor(borderColor);
    this.setEndBorderColor(borderColor);
  }

  public void setTopBorderType(int topBorderType)
  {
    this.mTopBorderType  = topBorderType;
  }

  public int getTopBorderType()
  {
    return this.mTopBorderType;
  }

  public void setTopBorderWidth(float topBorderWidth)
  {
    this.mTopBorderWidth  = topBorderWidth;
  }

  public float getTopBorderWidth()
  {
    return this.mTopBorderWidth;
  }

  public void setTopBorderColor(int topBorderColor)
  {
    this.mTopBorderColor  = topBorderColor;
  }

  public int getTopBorderColor()
  {
    return this.mTopBorderColor;
  }

  public void setBottomBorderType(int bottomBorderType)
  {
    this.mBottomBorderType  = bottomBorderType;
  }

  public int getBottomBorderType()
  {
    return this.mBottomBorderType;
  }

  public void setBottomBorderWidth(float bottomBorderWidth)
  {
    this.mBottomBorderWidth  = bottomBorderWidth;
  }

  public float getBottomBorderWidth()
  {
    return this.mBottomBorderWidth;
  }

  public void setBottomBorderColor(int bottomBorderColor)
  {
    this.mBottomBorderColor  = bottomBorderColor;
  }

  public int getBottomBorderColor()
  {
    return this.mBottomBorderColor;
  }

  public void setStartBorderType(int startBorderType)
  {
    this.mStartBorderType  = startBorderType;
  }

  public int getStartBorderType()
  {
    return this.mStartBorderType;
  }

  public void setStartBorderWidth(float startBorderWidth)
  {
    this.mStartBorderWidth  = startBorderWidth;
  }

  public float getStartBorderWidth()
  {
    return this.mStartBorderWidth;
  }

  public void setStartBorderColor(int startBorderColor)
  {
    this.mStartBorderColor  = startBorderColor;
  }

  public int getStartBorderColor()
  {
    return this.mStartBorderColor;
  }

  public void setEndBorderType(int endBorderType)
  {
    this.mEndBorderType  = endBorderType;
  }

  public int getEndBorderType()
  {
    return this.mEndBorderType;
  }

  public void setEndBorderWidth(float endBorderWidth)
  {
    this.mEndBorderWidth  = endBorderWidth;
  }

  public float getEndBorderWidth()
  {
    return this.mEndBorderWidth;
  }

  public void setEndBorderColor(int endBorderColor)
  {
    this.mEndBorderColor  = endBorderColor;
  }

  public int getEndBorderColor()
  {
    return this.mEndBorderColor;
  }

  /**
   * Applies the same four-side pattern to padding.
   */
  public void setPadding(float padding)
  {
    this.setTopPadding(padding);
    this.setBottomPadding(padding);
    this.setStartPadding(padding);
    this.setEndPadding(padding);
  }

  public void setTopPadding(float topPadding)
  {
    this.mTopPadding  = topPadding;
  }

  public float getTopPadding()
  {
    return this.mTopPadding;
  }

  public void setBottomPadding(float bottomPadding)
  {
    this.mBottomPadding  = bottomPadding;
  }

  public float getBottomPadding()
  {
    return this.mBottomPadding;
  }

  public void setStartPadding(float startPadding)
  {
    this.mStartPadding  = startPadding;
  }

  public float getStartPadding()
  {
    return this.mStartPadding;
  }

  public void setEndPadding(float mEndPadding)
  {
    // The parameter shares the field's name, so the this. prefix is what makes the assignment
    // reach the field. Without it the parameter would just be assigned to itself and the padding
    // would stay unchanged.
    this.mEndPadding  = mEndPadding;
  }

  public float getEndPadding()
  {
    return this.mEndPadding;
  }

  public void setVerticalAlignment(int vAlign)
  {
    mVAlign = vAlign;
  }

  public int getVerticalAlignment()
  {
    return mVAlign;
  }

    /**
     * Returns Object, so callers cast the copy to CellAttribute.
     */
    public Object clone()
  {
    // Because the class implements Cloneable, Object.clone does not throw here; the catch exists
    // only because the exception is checked, and it rethrows it as the unchecked InternalError.
    try
    {
      // Object.clone copies each field bit for bit; since all fields are primitives, the copy and
      // the original share no state.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // should never happen.
      throw new InternalError(e.getMessage());
    }
  }

    public int getTextOrientation()
  {
    return mTextOrientation;
  }

    public void setTextOrientation(int textOrientation)
  {
    mTextOrientation  = textOrientation;
  }

}
