/*
 * Lays out one list item as a label area and a body area. Their widths come from the
 * provisional-distance-between-starts and provisional-label-separation properties, which default
 * to 24pt and 6pt. getAvailableAreaInfo is called once for the label and then once for the body,
 * and mCurType tracks which one is next. After layout, updateRectangle lines up the first-line
 * baselines of label and body. doFlowOutput then sends the item to the generator with indents
 * taken from the two children's start indents.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * BlockArea for <list-item>.
 */
public class ListItem extends BlockArea
{
  public static final String RCS_ID =
    "$Header: ListItem.java 115.12 2006/08/19 03:34:22 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * These values are also used as child indices: the label must be child 0 and the body child 1.
   */
  private static final byte  LABEL = 0x00;
  private static final byte BODY = 0x01;

  public int mBetweenStarts;
  public int mLabelSepration;

  /**
   * Says which child getAvailableAreaInfo serves next. It starts at LABEL and flips on each call
   * that this class handles itself.
   */
  private transient byte mCurType;

  protected int mListLevel;
  protected int mListStyle;

  public ListItem (AreaTree aRefTree, AreaInfo areaInfo, FOProperties props)
  {
    super(aRefTree, areaInfo, props);

    this.setBetweenStarts(props, areaInfo.mRectangle.width);
    this.setLabelSeparation (props, areaInfo.mRectangle.width);
    mCurType = LABEL;

    // The list level and style stay 0 when their properties are absent. A value that is not an
    // integer makes parseInt throw.
    String tempStr = props.getProperty(AttrKey.FO_XDOFO_LIST_LEVEL);
    if (tempStr != null)
      mListLevel = Integer.parseInt(tempStr);

    tempStr = props.getProperty(AttrKey.FO_XDOFO_LIST_STYLE);
    if (tempStr != null)
      mListStyle = Integer.parseInt(tempStr);
  }

  public void updateRectangle (byte dir)
  {
    super.updateRectangle(dir);

    // Align the baselines of label and body by shifting the one with the smaller baseline.

    byte inlineDir = mDir.getInlineDir();
    int label_basline = getLabelBaseline();
    int body_baseline = getBodyBaseline();

    // A baseline of 0 means it could not be found, and then nothing is moved.
    if (label_basline == 0 || body_baseline == 0)
      return;

    AreaObject adjustItem = null;
    int spaceAmt = 0;

    // The child with the smaller baseline is shifted down by the difference. For example, a label
    // baseline of 9000 and a body baseline of 12000 shift the label by 3000. The shift is along x
    // when the inline direction is TB, and along y otherwise.
    if (body_baseline > label_basline)
    {
      adjustItem = (InlineArea)mChildren.elementAt(LABEL);
      spaceAmt = body_baseline - label_basline;
    }
    else
    {
      adjustItem = (InlineArea)mChildren.elementAt(BODY);
      spaceAmt = label_basline - body_baseline;
    }

    if (spaceAmt != 0)
    {
      if (inlineDir == Direction.TB)
        adjustItem.mCombinedRect.moveLocation(spaceAmt, 0);
      else
        adjustItem.mCombinedRect.moveLocation(0, spaceAmt);
    }
  }

 /*
   * Returns available areainfo, alternating between the label area
   * and the body area.
   * @param nextColPos next column position.
   */
  public AreaInfo getAvailableAreaInfo(int nextColPos)
  {
    // mAvailableInfo is reused and overwritten on each call, so a returned value is only valid
    // until the next call.
    AreaInfo areaInfo = mAvailableInfo;

    areaInfo.mRectangle = mCombinedRect.getContentRect();
    areaInfo.mRectangle.x = 0;
    areaInfo.mRectangle.y = 0;
    areaInfo.mStartIndent = -1;
    areaInfo.mEndIndent = -1;

    if (mCurType == LABEL)
    {
      // With the defaults of 24pt and 6pt, the label gets a predefined width of 18pt, converted to
      // integer length units.
      areaInfo.mPredefinedWidth = mBetweenStarts - mLabelSepration;
      mCurType = BODY;
    }
    else if (mChildren.size() == 1)
    {
      ListItemLabel label= (ListItemLabel) mChildren.elementAt(0);

      // When only the label exists, the body starts one between-starts distance after the label's
      // start indent. For example, with a content width of 400000, a label start of 0 and a
      // between-starts of 24000, the body gets x = 24000 and width = 376000.
      areaInfo.mRectangle.width = mCombinedRect.getContentWidth()
                                   - label.mStartIndent
                                   - mBetweenStarts;
      areaInfo.mRectangle.x = label.mStartIndent + mBetweenStarts;

      mCurType = LABEL;
    }
    else
      return super.getAvailableAreaInfo(nextColPos);

    return areaInfo;
  }

  private void setBetweenStarts (FOProperties props, int contextWidth)
  {
    String btwStarts = props.getProperty(AttrKey.FO_PROVISIONAL_DISTANCE_BETWEEN_STARTS,
      "24pt");

    // A relative value, such as a percentage, is resolved against the width of the item's
    // rectangle. Other values are converted as absolute lengths.
    if (FOProperties.isRelativeNumber(btwStarts))
      mBetweenStarts = Convert.convertLength(btwStarts, contextWidth);
    else
      mBetweenStarts = Convert.convertLength(btwStarts);
  }

  private void setLabelSeparation (FOProperties props, int contextWidth)
  {
    String labelSep = props.getProperty(AttrKey.FO_PROVISIONAL_LABEL_SEPARATION,
      "6pt");

    if (FOProperties.isRelativeNumber(labelSep))
      mLabelSepration = Convert.convertLength(labelSep, contextWidth);
    else
      mLabelSepration = Convert.convertLength(labelSep);
  }

  /**
   * Walks down the first child of each nested block until it reaches a LineArea and returns that
   * line's baseline. An empty block returns 0. So does an unexpected child type
   * (ClassCastException) or a missing child, since Vector.elementAt throws
   * ArrayIndexOutOfBoundsException.
   */
  private int getLabelBaseline()
  {
    try
    {
      ListItemLabel labelArea = (ListItemLabel)mChildren.elementAt(LABEL);
      BlockArea block = (BlockArea)labelArea.mChildren.elementAt(0);

      if (block.mChildren.isEmpty())
        return 0;

      while (!(block.mChildren.elementAt(0) instanceof LineArea))
        block= (BlockArea)block.mChildren.elementAt(0);

      return ((LineArea)block.mChildren.elementAt(0)).mBaselinePos;
    }
    catch (ClassCastException ce)
    {
      return 0;
    }
    catch (ArrayIndexOutOfBoundsException ae)
    {
      return 0;
    }
  }

  /**
   * Does the same descent as getLabelBaseline, starting from the body child at index BODY.
   */
  private int getBodyBaseline()
  {
    try
    {
      ListItemBody labelArea = (ListItemBody)mChildren.elementAt(BODY);
      BlockArea block = (BlockArea)labelArea.mChildren.elementAt(0);

      if (block.mChildren.isEmpty())
        return 0;

      while (!(block.mChildren.elementAt(0) instanceof LineArea))
        block= (BlockArea)block.mChildren.elementAt(0);

      return ((LineArea)block.mChildren.elementAt(0)).mBaselinePos;
    }
    catch (ClassCastException ce)
    {
      return 0;
    }
    catch (ArrayIndexOutOfBoundsException ae)
    {
      return 0;
    }
  }

  /**
   * Calculates absolute position and generate this area.
   */
  public void doFlowOutput(FlowLayoutGenerator generator)
  {
    ListItemLabel label = (ListItemLabel)mChildren.elementAt(0);
    ListItemBody body = (ListItemBody)mChildren.elementAt(1);

    // The body start indent becomes the indent before text, and the negative distance from the
    // body start back to the label start becomes the indent after text. For example, a label at 0
    // and a body at 24000 give 24.0 and -24.0, which hangs the label out to the left of the body.
    float beforeTextIndent = body.mStartIndent/1000.0f;
    float afterTextIndent = -(body.mStartIndent-label.mStartIndent)/1000.0f;

    generator.startListItem(mListLevel,
                            mListStyle,
                            beforeTextIndent,
                            afterTextIndent);

    int size = mChildren.size();

    for (int i = 0; i < size; i++)
      ((AreaObject) mChildren.elementAt(i)).doFlowOutput(generator);

    generator.endListItem();
  }
}
