/*
 * Holds one table cell's content and look: an ordered list of paragraphs and tables, row and
 * column span, background color, and for each of the four sides a border type, width, color and
 * padding. Callers fill it through addParagraph, addTable and the setters, then read it back
 * through getContents and the getters; the class itself does no checking or layout. The all-sides
 * setters setBorderType, setBorderWidth, setBorderColor and setPadding only call the matching
 * per-side setters, so the last call for a side wins.
 */
package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class Cell
{
  public static final String RCS_ID =
     "$Header: Cell.java 115.0 2004/04/14 02:54:24 mlee noship $";
  /**
   * Because this is a non-constant static, recordClassVersion runs once when the class is
   * initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  /**
   * Paragraphs and tables are kept in call order; the Vector is untyped, so readers must tell each
   * element's type apart themselves.
   */
  private Vector mContents = new Vector();
  /**
   * Spans start at 1, a single grid position; no setter rejects zero or negative values.
   */
  private int    mRowSpan  = 1;
  private int    mColSpan  = 1;
  /**
   * Colors are packed RGB, so 0xffffff makes the default background white.
   */
  private int    mBGColor  = 0xffffff;

  /**
   * Only these two border codes are defined here, while CellAttribute defines fourteen; the
   * setters store any int.
   */
  public static final int BORDER_NONE = 0;
  public static final int BORDER_SOLID= 1;
  private int    mTopBorderType      = BORDER_NONE;
  private int    mBottomBorderType   = BORDER_NONE;
  private int    mStartBorderType    = BORDER_NONE;
  private int    mEndBorderType      = BORDER_NONE;

  /**
   * Widths, colors and paddings default to zero, so a cell given BORDER_SOLID with no width set
   * reports a width of 0.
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

  public Cell()
  {
    super();
  }

  /**
   * The given paragraph becomes the first content element.
   */
  public Cell(Paragraph p)
  {
    super();
    this.addParagraph(p);
  }

  public void addParagraph(Paragraph p)
  {
    mContents.addElement(p);
  }

  public void addTable(Table t)
  {
    mContents.addElement(t);
  }

  /**
   * Returns the field itself, not a copy, so adding to or removing from it changes this cell.
   */
  public Vector getContents()
  {
    return mContents;
  }

  public void setRowSpan(int rowSpan)
  {
    mRowSpan  = rowSpan;
  }

  public int getRowSpan()
  {
    return mRowSpan;
  }

  public void setColSpan(int colSpan)
  {
    mColSpan  = colSpan;
  }

  public int getColSpan()
  {
    return mColSpan;
  }

  public void setBackGroundColor(int bgColor)
  {
    mBGColor  = bgColor;
  }

  public int getBackGroundColor()
  {
    return mBGColor;
  }

  /**
   * Sets all four sides at once, and a later per-side call overrides one of them: for example,
   * setBorderType(BORDER_SOLID) then setTopBorderType(BORDER_NONE) leaves three solid sides.
   */
  public void setBorderType(int borderType)
  {
    this.setTopBorderType(borderType);
    this.setBottomBorderType(borderType);
    this.setStartBorderType(borderType);
    this.setEndBorderType(borderType);
  }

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
    mTopBorderType  = topBorderType;
  }

  public int getTopBorderType()
  {
    return mTopBorderType;
  }

  public void setTopBorderWidth(float topBorderWidth)
  {
    mTopBorderWidth  = topBorderWidth;
  }

  public float getTopBorderWidth()
  {
    return mTopBorderWidth;
  }

  public void setTopBorderColor(int topBorderColor)
  {
    mTopBorderColor  = topBorderColor;
  }

  public int getTopBorderColor()
  {
    return mTopBorderColor;
  }

  public void setBottomBorderType(int bottomBorderType)
  {
    mBottomBorderType  = bottomBorderType;
  }

  public int getBottomBorderType()
  {
    return mBottomBorderType;
  }

  public void setBottomBorderWidth(float bottomBorderWidth)
  {
    mBottomBorderWidth  = bottomBorderWidth;
  }

  public float getBottomBorderWidth()
  {
    return mBottomBorderWidth;
  }

  public void setBottomBorderColor(int bottomBorderColor)
  {
    mBottomBorderColor  = bottomBorderColor;
  }

  public int getBottomBorderColor()
  {
    return mBottomBorderColor;
  }

  public void setStartBorderType(int startBorderType)
  {
    mStartBorderType  = startBorderType;
  }

  public int getStartBorderType()
  {
    return mStartBorderType;
  }

  public void setStartBorderWidth(float startBorderWidth)
  {
    mStartBorderWidth  = startBorderWidth;
  }

  public float getStartBorderWidth()
  {
    return mStartBorderWidth;
  }

  public void setStartBorderColor(int startBorderColor)
  {
    mStartBorderColor  = startBorderColor;
  }

  public int getStartBorderColor()
  {
    return mStartBorderColor;
  }

  public void setEndBorderType(int endBorderType)
  {
    mEndBorderType  = endBorderType;
  }

  public int getEndBorderType()
  {
    return mEndBorderType;
  }

  public void setEndBorderWidth(float endBorderWidth)
  {
    mEndBorderWidth  = endBorderWidth;
  }

  public float getEndBorderWidth()
  {
    return mEndBorderWidth;
  }

  public void setEndBorderColor(int endBorderColor)
  {
    mEndBorderColor  = endBorderColor;
  }

  public int getEndBorderColor()
  {
    return mEndBorderColor;
  }

  /**
   * Uses the same pattern as setBorderType: one value goes to all four sides and can be overridden
   * per side.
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
    mTopPadding  = topPadding;
  }

  public float getTopPadding()
  {
    return mTopPadding;
  }

  public void setBottomPadding(float bottomPadding)
  {
    mBottomPadding  = bottomPadding;
  }

  public float getBottomPadding()
  {
    return mBottomPadding;
  }

  public void setStartPadding(float startPadding)
  {
    mStartPadding  = startPadding;
  }

  public float getStartPadding()
  {
    return mStartPadding;
  }

  public void setEndPadding(float endPadding)
  {
    mEndPadding  = endPadding;
  }

  public float getEndPadding()
  {
    return mEndPadding;
  }

}
