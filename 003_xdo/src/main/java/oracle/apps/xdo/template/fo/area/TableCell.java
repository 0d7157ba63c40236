/*
 * Builds the area for one table cell and draws it. The constructor reads spans, vertical alignment
 * and border-collapse mode, then shrinks the cell rectangle to its content box. updateRectangle
 * later sets the content height from the children. Both output paths align the children vertically
 * first: doOutput paints clip, background, children and border through a Generator, while
 * doFlowOutput brackets the children with startTableCell and endTableCell, gated by the output
 * status flags.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.elements.table.FOTableCell;
import oracle.apps.xdo.template.fo.util.Convert;

public class TableCell extends BlockContainerArea
{
  public static final String RCS_ID =
    "$Header: TableCell.java 115.16 2006/10/29 18:20:50 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  /**
   * CWP has the same value as collapse, so collapse-with-precedence is laid out and drawn exactly
   * like collapse.
   */
  public static final int BORDER_COLLAPSE_COLLAPSE = 0;
  public static final int BORDER_COLLAPSE_SEPARATE = 1;
  public static final int BORDER_COLLAPSE_CWP = BORDER_COLLAPSE_COLLAPSE;

  public TableCell(AreaTree atree, AreaInfo avail, FOProperties fop)
  {
    super(atree, avail, fop);

    // Span counts default to 1 when the property is absent.
    mColumnsSpanned =
      Convert.convertInt(fop.getProperty(AttrKey.FO_NUMBER_COLUMNS_SPANNED,
                                         "1"));
    mRowsSpanned =
      Convert.convertInt(fop.getProperty(AttrKey.FO_NUMBER_ROWS_SPANNED, "1"));
    mBorderCollapse = getBorderCollapseProperty(fop, BORDER_COLLAPSE_COLLAPSE);
    // A negative predefined size counts as unset and is taken from the available area info
    // instead.
    if (mPredefinedHeight < 0)
    {
      mPredefinedHeight = avail.mPredefinedHeight;
    }
    if (mPredefinedWidth < 0)
    {
      mPredefinedWidth = avail.mPredefinedWidth;
    }

    mMargin = new Margin();
    AreaRectangle ar = mCombinedRect.getAreaRect();
    ar.subtractMargin(mMargin);
    // In collapse mode the border is removed from the box with a factor of 0.5f; in separate mode
    // its full width is removed.
    if (mBorderCollapse == BORDER_COLLAPSE_COLLAPSE)
    {
      ar.subtractBorder(mBorder, 0.5f);
    }
    else
    {
      ar.subtractBorder(mBorder);
    }
    ar.subtractPadding(mPadding);
    mCombinedRect.setContentRect(ar);
    // Defaults to baseline, which doVerticalAlignment treats like top, leaving the children where
    // layout put them.
    mValign = fop.getProperty(AttrKey.FO_VERTICAL_ALIGN, "baseline");
  }

  /**
   * Clip rectangle relative to the parent content area; when null, doOutput draws without
   * clipping.
   */
  public AreaRectangle  mClipRect = null;
  public int mColumnsSpanned;
  public int mRowsSpanned;
  public String mValign;

  /**
   * Sets the content height from the children along the chosen direction. In top-to-bottom flow
   * their heights add up, otherwise the tallest child wins, and the result is never below
   * mPredefinedHeight. Children of 10000 and 15000 stacked TB give 25000, raised to 30000 if that
   * is the predefined height.
   */
  public void updateRectangle(byte mode)
  {
    byte dir;
    int index;
    AreaObject areac;
    int w = 0, h = 0;

    if (mode == Direction.BLOCKDIR)
    {
      dir = mDir.getBlockDir();
    }
    else
    {
      dir = mDir.getInlineDir();
    }

    int size = mChildren.size();

    for (index = 0; index < size; index++)
    {
      areac = (AreaObject)mChildren.elementAt(index);
      if (dir == Direction.TB)
      {
        h += areac.mCombinedRect.getAreaHeight();
        if (w < areac.mCombinedRect.getAreaWidth())
        {
          w = areac.mCombinedRect.getAreaWidth();
        }
      }
      else
      {
        w += areac.mCombinedRect.getAreaWidth();
        if (h < areac.mCombinedRect.getAreaHeight())
        {
          h = areac.mCombinedRect.getAreaHeight();
        }
      }
    }

    if (h < mPredefinedHeight)
    {
      h = mPredefinedHeight;
    }
    if (w < mPredefinedWidth)
    {
      w = mPredefinedWidth;
    }

    // Only the content height is updated; the width stays as laid out.
    if (dir == Direction.TB)
    {
      mCombinedRect.setContentHeight(h);
    }
    else
    {
      mCombinedRect.setContentHeight(h);
    }
  }

  public void doVerticalAlignment()
  {
    // Baseline and top return early; an unrecognised value falls through and reaches changeY with
    // an offset of 0.
    if (mValign.equalsIgnoreCase("baseline")) return;
    if (mValign.equalsIgnoreCase("top")) return;
    if (mChildren.size() == 0)
    {
      return;
    }

    int index, size = mChildren.size();
    BlockArea ba;
    int total;

    total = 0;
    for (index = 0; index < size; index++)
    {
      // Every child must be a BlockArea or this cast throws ClassCastException.
      ba = (BlockArea)mChildren.elementAt(index);
      total += ba.mCombinedRect.getAreaHeight();
    }

    int y = 0;
    // With content height 50000 and children totalling 30000, middle gives 10000 and bottom 20000;
    // children taller than the content give a negative offset.
    if (mValign.equalsIgnoreCase("middle"))
    {
      y = (mCombinedRect.getContentHeight() - total) / 2;
    }
    else if (mValign.equalsIgnoreCase("bottom"))
    {
      y = mCombinedRect.getContentHeight() - total;
    }

    for (index = 0; index < size; index++)
    {
      ba = (BlockArea)mChildren.elementAt(index);
      ba.mCombinedRect.changeY(y);
    }
  }

  /**
   * Fills the padding box widened by half of each border width, then draws the background image on
   * top.
   */
  protected void outBackground(Generator gen)
  {
    if (mBg == null) return;
    if (mBg.mCol == null && mBg.getBgImage(gen) == null) return;

    Image img = mBg.getBgImage(gen);
    AreaRectangle rect = mCombinedRect.getContentRect();

    // Padding is added back to the content rectangle so the fill also covers the padding area.
    if (mPadding != null)
    {
      rect.addPadding(mPadding);
    }
    float x, y, w, h;
    float halfBT = 0f,
          halfBB = 0f,
          halfBL = 0f,
          halfBR = 0f;
    x = (float)rect.x / 1000;
    y = (float)rect.y / 1000;
    w = (float)rect.width / 1000;
    h = (float)rect.height / 1000;

    if (mBorder != null)
    {
      if (mBorder.mTop != null)
      {
        halfBT = (float)mBorder.mTop.getWidth() / 1000;
      }

      if (mBorder.mBottom != null)
      {
        halfBB = (float)mBorder.mBottom.getWidth() / 1000;
      }

      if (mBorder.mLeft != null)
      {
        halfBL = (float)mBorder.mLeft.getWidth() / 1000;
      }

      if (mBorder.mRight != null)
      {
        halfBR = (float)mBorder.mRight.getWidth() / 1000;
      }

      // The half* variables hold full border widths; halving here extends the box half-way under
      // each border. Left 2000 and right 4000 reduce x by 1 and increase w by 3.
      x -= (halfBL / 2);
      y -= (halfBT / 2);
      w += (halfBL / 2 + halfBR / 2);
      h += (halfBT / 2 + halfBB / 2);
    }

    if (mBg.mCol != null)
    {
      Color bg = mBg.mCol;
      gen.setColor(
        bg.mR,
        bg.mG,
        bg.mB);
      gen.fillRect(x, y, w, h);
    }

    // A position property overrides only its own axis; otherwise the image starts at the
    // border-widened origin, drawn at its own width and height.
    if (img != null)
    {
      if (mBg.mHPos != null)
      {
        x = mBg.getBgPosH(rect.x, rect.y, rect.width,
                          rect.height) / 1000.0f;
      }
      if (mBg.mVPos != null)
      {
        y = mBg.getBgPosV(rect.x, rect.y, rect.width,
                          rect.height) / 1000.0f;
      }
      gen.drawImage(x, y, img.getWidth(), img.getHeight(), img);
    }
  }

  /**
   * Children are aligned and absolute positions computed before the clip is placed. The background
   * precedes the children so they paint over it, and the border is drawn after endClip so the
   * generator clip does not cut it.
   */
  public void doOutput(Generator gen)
  {
    doVerticalAlignment();
    calculateAbsolutePosition();

    if (mClipRect != null)
    {
      // Left-to-right just offsets the clip rectangle by the parent content origin.
      if (mDir.getInlineDir() == Direction.LR)
      {
        mClipRect.moveLocation(
          mParent.mCombinedRect.getContentX(),
          mParent.mCombinedRect.getContentY());
      }
      else if (mDir.getInlineDir() == Direction.RL)
      {
        // Mirror the clip rectangle horizontally inside the parent content area
        int dX, dY;
        dX = mClipRect.x;
        dY = 0;
        mClipRect.moveLocation(-1 * dX, -1 * dY);
        // Mirrored x is measured from the parent's right content edge: parent x 10000 and width
        // 100000 with clip x 20000 and width 30000 give 60000.
        dX = mParent.mCombinedRect.getContentX() +
          mParent.mCombinedRect.getContentWidth() - (mClipRect.width + dX);
        dY = mParent.mCombinedRect.getContentY();
        mClipRect.moveLocation(dX, dY);
      }

      gen.startClip(
        (float)mClipRect.x / 1000,
        (float)mClipRect.y / 1000,
        (float)mClipRect.width / 1000,
        (float)mClipRect.height / 1000);

      // The border gets the same clip rectangle, since it is drawn after the generator clip ends.
      if (mBorder != null)
      {
        mBorder.setParentClipping(mClipRect);
      }
    }

    outID(gen);
    outBackground(gen);

    int size = mChildren.size();
    AreaObject obj;
    for (int index = 0; index < size; index++)
    {
      obj = (AreaObject)mChildren.elementAt(index);
      obj.doOutput(gen);
    }

    if (mClipRect != null)
    {
      gen.endClip();
    }

    BorderArea.outBorder(
      gen, mCombinedRect.getContentRect(),
      mPadding, mBorder, mBorderCollapse);
  }

  /**
   * Opening the cell, with background and border, happens only when the STATUS_START bits are set,
   * while children are written on every call.
   */
  public void doFlowOutput(FlowLayoutGenerator gen)
  {
    doVerticalAlignment();
    calculateFlowAbsolutePosition();

    int size = mChildren.size();

    if ((mOutputStatus & STATUS_START) == STATUS_START)
    {
      mOutputStatus--;
      outFlowBackground(gen);
      outFlowBorder(gen);
      // Width and height are ints, so dividing by 1000 truncates: 12345 becomes 12.
      gen.startTableCell(
        mCombinedRect.getAreaX() / 1000,
        mCombinedRect.getAreaY() / 1000,
        mCombinedRect.getAreaWidth() / 1000,
        mCombinedRect.getAreaHeight() / 1000,
        mColumnsSpanned,
        mRowsSpanned,
        mValign,
        getTextOrientation());
    }

    for (int index = 0; index < size; index++)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(index);
      obj.doFlowOutput(gen);
    }

    // The cell closes only when close is set without resume; the status then resets to 0, so later
    // calls neither reopen nor reclose it unless flags are set again.
    if (((mOutputStatus & STATUS_RESUME) != STATUS_RESUME) &&
        ((mOutputStatus & STATUS_CLOSE) == STATUS_CLOSE))
    {
      mOutputStatus = 0;
      gen.endTableCell();
    }
  }

  /**
   * An absent or unrecognised value returns defval, and collapse-with-precedence maps to collapse.
   */
  protected static int getBorderCollapseProperty(FOProperties fop, int defval)
  {

    int af = defval;
    String val = fop.getProperty(AttrKey.FO_BORDER_COLLAPSE);
    if (val == null)
    {
      af = defval;
    }
    else if (val.equalsIgnoreCase("collapse"))
    {
      af = BORDER_COLLAPSE_COLLAPSE;
    }
    else if (val.equalsIgnoreCase("separate"))
    {
      af = BORDER_COLLAPSE_SEPARATE;
    }
    else if (val.equalsIgnoreCase("collapse-with-precedence"))
    {
      af = BORDER_COLLAPSE_CWP;
    }
    return af;
  }

  private FOTableCell mFOTableCell;

  public FOTableCell getFOTableCell()
  {
    return mFOTableCell;
  }

  public void setFOTableCell(FOTableCell mFOTableCell)
  {
    this.mFOTableCell = mFOTableCell;
  }



  /**
   * Only a cell holding exactly one child that is a BlockContainerArea reports that child's
   * reference orientation; an empty cell or several children give 0.
   */
  private int getTextOrientation()
  {
    if (mChildren.size() == 1)
    {
      AreaObject obj = (AreaObject)mChildren.elementAt(0);
      if (obj instanceof BlockContainerArea)
      {
        return obj.mReferenceOrientation;
      }
    }

    return 0;
  }

}
