package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/** <p>
 * &lt;fo:block-container&gt;.
 * This object has absolute position property.
 * Could be child of body-region area.
 * The height of this area has nothing to do with preview parent height.
 */
public class BlockContainerArea extends BlockArea
{

  /**
   * The BlockArea constructor runs first, so mCombinedRect and mPredefinedHeight already hold this
   * block's full area when the position type is applied below.
   */
  public static final String RCS_ID = "$Header: BlockContainerArea.java 115.9 2006/08/19 03:00:37 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");
  /** position=static */
  static public final byte POSITION_STATIC = 0;
  /** position=relative */
  static public final byte POSITION_RELATIVE = 1;
  /** position=absolute */
  static public final byte POSITION_ABSOLUTE = 2;
  /** position=fixed */
  static public final byte POSITION_FIXED = 3;
  /** position=absolute-region */
  static public final byte POSITION_ABSOLUTE_REGION = 4;

  /** block position type */
  protected byte mPosition = POSITION_STATIC;
  /** target offset x from parents's (cotent-x, content-y) */
  protected int mLeft;
  /** target offset y from parents's (cotent-x, content-y) */
  protected int mTop;
  /** block's initial width is from first initialization */
  protected CombinedRectangle mAbsRect;
  /** block's initial height is from first initialization */
  protected int mAbsHeight;
  /** content height calculated in updateRectangle */
  protected int mCalcHeight = -1;

  /**
   * Constructor : set instance variables
   * @param Tree Tree where this object belongs to
   * @param info source area info (x, y, width, height)
   * @param fo properties of the element
   */
  public BlockContainerArea(AreaTree Tree, AreaInfo info, FOProperties fo)
  {
    super(Tree, info, fo);

    // The position type must be set before the check near the end of this constructor, which
    // decides whether to detach the rectangle.
    setAbsolutePosition(fo);

    // A relative left is resolved against the width of the incoming area. A missing left leaves
    // the offset at 0.
    String val = fo.getProperty(AttrKey.FO_LEFT);
    if (val != null)
    {
      // 유형별로 계산
      if (FOProperties.isRelativeNumber(val))
        mLeft = Convert.convertLength(val, info.mRectangle.width);
      else
        mLeft = Convert.convertLength(val);
    }

    // A relative top is resolved against the height of the incoming area, not its width.
    val = fo.getProperty(AttrKey.FO_TOP);
    if (val != null)
    {
      // 유형별로 계산
      if (FOProperties.isRelativeNumber(val))
        mTop = Convert.convertLength(val, info.mRectangle.height);
      else
        mTop = Convert.convertLength(val);
    }

    //  abs일 경우 reference rectangle 을 고정시킨다.
    if (mPosition == POSITION_ABSOLUTE ||
        mPosition == POSITION_FIXED ||
        mPosition == POSITION_ABSOLUTE_REGION)
    {
      // The full rectangle is parked in mAbsRect. The parent sees one at the same x, y and width,
      // but with zero height and no padding, border or margin, so the block takes no vertical
      // space in the flow.
      mAbsRect = mCombinedRect;
      mCombinedRect = new CombinedRectangle(
        new AreaRectangle(mAbsRect.getAreaX(), mAbsRect.getAreaY(),
                         mAbsRect.getAreaWidth(), 0),
        null, null, null, 0);
      // The explicit height moves to mAbsHeight and is cleared, so the parent does not reserve it.
      // The overrides below swap it back in only while they work.
      mAbsHeight = mPredefinedHeight;
      mPredefinedHeight = 0;
    }
  }

  /**
   * 지정한 길이만큼 id 를 전진시킨다.
   * @param id
   * @length shift 크기
   */
  public int adjustIndentTop(int id, int length, boolean chg_current)
  {
    int ret = 0;
    // Integer.MIN_VALUE marks an unset margin. In that case, or when chg_current is true, the
    // margin is solved so that margin + padding + border = length - id. For example, length 30, id
    // 10, padding 5 and border 2 give a margin of 13. Otherwise the current margin + padding +
    // border is returned.
    if (mMargin.mMarginTop == Integer.MIN_VALUE ||
        chg_current)
    {
      mMargin.mMarginTop  = length - id;

      if (mPadding != null)
        mMargin.mMarginTop -= mPadding.mTop;

      if (mBorder != null)
        mMargin.mMarginTop -= mBorder.getTopBorderWidth();

      // Returns the requested length, not the indent.
      ret = length;
    }
    else
    {
      if (mMargin != null)
        ret += mMargin.mMarginTop;
      if (mPadding != null)
        ret += mPadding.mTop;
      if (mBorder != null)
        ret += mBorder.getTopBorderWidth();
    }
    return ret;
  }

  /**
   * 지정한 길이만큼 id 를 전진시킨다.
   * @param id
   * @length shift 크기
   */
  public int adjustIndentBottom(int id, int length, boolean chg_current)
  {
    int ret = 0;
    // Same rule as adjustIndentTop, applied to the bottom side.
    if (mMargin.mMarginBottom == Integer.MIN_VALUE ||
        chg_current)
    {
      mMargin.mMarginBottom  = length - id;

      if (mPadding != null)
        mMargin.mMarginBottom -= mPadding.mBottom;

      if (mBorder != null)
        mMargin.mMarginBottom -= mBorder.getBottomBorderWidth();

      ret = length;
    }
    else
    {
      if (mMargin != null)
        ret += mMargin.mMarginBottom;
      if (mPadding != null)
        ret += mPadding.mBottom;
      if (mBorder != null)
        ret += mBorder.getBottomBorderWidth();
    }
    return ret;
  }

  /**
   * 지정한 길이만큼 id 를 전진시킨다.
   * @param id
   * @length shift 크기
   */
  public int adjustIndentLeft(int id, int length, boolean chg_current,
                              int parentId)
  {
    // Unlike the other sides, the left indent counts from parentId, so shift = length + parentId.
    int ret = parentId;
    int shift = length + ret;
    if (mMargin.mMarginLeft == Integer.MIN_VALUE ||
        chg_current)
    {
      mMargin.mMarginLeft  = shift - id;
      // The result is taken before padding and border are subtracted. For example, parentId 5,
      // length 20, id 10 and padding 3 return 15 and leave the margin at 12.
      ret = mMargin.mMarginLeft;

      if (mPadding != null)
        mMargin.mMarginLeft -= mPadding.mLeft;

      if (mBorder != null)
        mMargin.mMarginLeft -= mBorder.getLeftBorderWidth();
    }
    else
    {
      // In this branch the result is parentId plus the current margin, padding and border.
      if (mMargin != null)
        ret += mMargin.mMarginLeft;
      if (mPadding != null)
        ret += mPadding.mLeft;
      if (mBorder != null)
        ret += mBorder.getLeftBorderWidth();
    }
    return ret;
  }

  /**
   * 지정한 길이만큼 id 를 전진시킨다.
   * @param id
   * @length shift 크기
   */
  public int adjustIndentRight(int id, int length, boolean chg_current)  // adjust width
  {
    int ret = 0;
    // Same rule as adjustIndentTop, applied to the right side.
    if (mMargin.mMarginRight == Integer.MIN_VALUE ||
        chg_current)
    {
      mMargin.mMarginRight  = length - id;

      if (mPadding != null)
        mMargin.mMarginRight -= mPadding.mRight;

      if (mBorder != null)
        mMargin.mMarginRight -= mBorder.getRightBorderWidth();

      ret = length;
    }
    else
    {
      if (mMargin != null)
        ret += mMargin.mMarginRight;
      if (mPadding != null)
        ret += mPadding.mRight;
      if (mBorder != null)
        ret += mBorder.getRightBorderWidth();
    }
    return ret;
  }

  /**
   * 절대위치를 지정함.
   */
  private void setAbsolutePosition(FOProperties fo)
  {
    // position takes precedence over absolute-position. If both are missing, or hold any other
    // value, the block stays POSITION_STATIC; matching is case-sensitive.
    String position = fo.getProperty(AttrKey.FO_POSITION);
    if (position == null)
      position = fo.getProperty(AttrKey.FO_ABSOLUTE_POSITION);

    if ("relative".equals(position))
    {
      mPosition = POSITION_RELATIVE;
    }
    else if ("absolute".equals(position))
    {
      mPosition = POSITION_ABSOLUTE;
    }
    else if ("fixed".equals(position))
    {
      mPosition = POSITION_FIXED;
    }
    else if ("absolute-region".equals(position))
    {
      mPosition = POSITION_ABSOLUTE_REGION;
    }
  }

  /**
   *  <p>
   *  For absolutely positioned blocks the calculated height is kept aside
   *  and the content height seen by the parent is reset to 0.
   */
  public void updateRectangle(byte mode)
  {
    if (mPosition == POSITION_ABSOLUTE ||
        mPosition == POSITION_FIXED ||
        mPosition == POSITION_ABSOLUTE_REGION)
    {
      // The explicit height is lent to the base calculation and read back afterwards. The computed
      // content height is kept in mCalcHeight for output. Both heights are then zeroed so the
      // parent advances by nothing.
      mPredefinedHeight = mAbsHeight;
      super.updateRectangle(mode);
      mAbsHeight = mPredefinedHeight;
      mCalcHeight = mCombinedRect.getContentHeight();
      mPredefinedHeight = 0;
      mCombinedRect.setContentHeight(0);
    }
    else
    {
      super.updateRectangle(mode);
    }
  }

  /** 절대위치일 경우 고정된 영역을 기준으로 사용 가능한 영역을 구한다 */
  public AreaInfo getAvailableAreaInfo(int pHeight)
  {
    AreaInfo info = null;

    if (mPosition == POSITION_ABSOLUTE ||
        mPosition == POSITION_FIXED ||
        mPosition == POSITION_ABSOLUTE_REGION)
    {
      // Available space is measured against the parked full rectangle, and the zero-height one is
      // put back afterwards.
      CombinedRectangle rect = mCombinedRect;
      mCombinedRect = mAbsRect;
      mPredefinedHeight = mAbsHeight;
      // This narrows mAbsRect itself, so the clamp remains for later calls and for output.
      if (mPredefinedWidth > 0 &&  // 고정 width 이면 줄인다.
          mCombinedRect.getAreaWidth() > mPredefinedWidth)
      {
        mCombinedRect.setAreaWidth(mPredefinedWidth);
      }
      info = super.getAvailableAreaInfo(pHeight);
      mCombinedRect = rect;
      mAbsHeight = mPredefinedHeight;
      mPredefinedHeight = 0;
    }
    else
    {
      info = super.getAvailableAreaInfo(pHeight);
    }
    return info;
  }

  /**
   *  <p>
   *  출력한다.<br>
   *  <p>
   *  BlockArea 와 동일하다. 추가로 position 사용시 computed absolute position
   *  좌표에 따른다.
   */
  public void doOutput(Generator gen)
  {
    switch (mPosition)
    {
      case POSITION_RELATIVE :
        // A relative block keeps its place in the flow and is only drawn shifted by left and top.
        mCombinedRect.moveLocation(mLeft, mTop);
        super.doOutput(gen);
        break;

      case POSITION_ABSOLUTE :
      case POSITION_FIXED :
      case POSITION_ABSOLUTE_REGION :
        // Drawing uses the parked rectangle. The zero-height one is restored after super.doOutput.
        CombinedRectangle rect = mCombinedRect;
        mCombinedRect = mAbsRect;
        mPredefinedHeight = mAbsHeight;
        if (mPredefinedWidth > 0)
        {
          mCombinedRect.setAreaWidth(mPredefinedWidth);
        }
        // An explicit height sets the whole area height. Otherwise the content height from
        // updateRectangle is used, and a value of -1 or 0 leaves the rectangle unchanged.
        if (mAbsHeight > 0)
        {
          mCombinedRect.setAreaHeight(mAbsHeight);
        }
        else if (mCalcHeight > 0)
        {
          mCombinedRect.setContentHeight(mCalcHeight);
        }

        if (mPosition == POSITION_ABSOLUTE)
        {
          mCombinedRect.setAreaLocation(mLeft, mTop);
        }
        else if (mPosition == POSITION_FIXED)
        {
          // For fixed, the parent's content origin is subtracted from left and top.
          mCombinedRect.setAreaLocation(
            mLeft - mParent.mCombinedRect.getContentX(),
            mTop - mParent.mCombinedRect.getContentY());
        }
        else if (mPosition == POSITION_ABSOLUTE_REGION) // 상위 body, header 등이다.
        {
          // The loop climbs to the nearest RegionArea. If the chain holds none, the direct parent
          // is used and the shift is 0.
          AreaObject parent = mParent;
          while (parent != null)
          {
            if (!(parent instanceof RegionArea)) // body 즉 상위 page 에 맞춤
              parent = parent.mParent;
            else
              break;
          }
          if (parent == null)
            parent = mParent;

          // The shift moves the origin of left and top from the parent's content box to the
          // region's. For example, a region content x of 36 and a parent content x of 100 give
          // shiftx -64.
          int shiftx = parent.mCombinedRect.getContentX() -
            mParent.mCombinedRect.getContentX();
          int shifty = parent.mCombinedRect.getContentY() -
            mParent.mCombinedRect.getContentY();

          mCombinedRect.setAreaLocation(mLeft + shiftx, mTop + shifty);
        }

        super.doOutput(gen);
        mCombinedRect = rect;
        break;

      default:
        // A static block is drawn exactly as a BlockArea.
        super.doOutput(gen);
    }
  }
}
