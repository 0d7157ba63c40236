/*
 * Builds and outputs one line of inline areas inside a block. addChild counts variable-length
 * leaders, spaces and bidi text as children arrive. updateRectangle then reorders the children for
 * bidi, drops a trailing space, sizes the line, applies line spacing and aligns the baselines.
 * doOutput places the line in its parent's content box, clips it to the nearest table cell, aligns
 * or justifies it and outputs each child. When the line holds a page citation and the generator is
 * a ProxyGenerator, output is handed to the generator as a placeholder; generatePlaceholderOutput
 * later fills in the page numbers, shifts the neighbouring areas and then calls doOutput.
 */
package oracle.apps.xdo.template.fo.area;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.lang.XDOChar;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.ProxyGenerator;
import oracle.apps.xdo.generator.ProxyGeneratorPlaceholder;
import oracle.apps.xdo.generator.pseudo.FlowHTMLGenerator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.xdofo.TabArea;
import oracle.apps.xdo.template.fo.datatype.Align;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

public class LineArea extends BlockArea implements ProxyGeneratorPlaceholder
{
  public static final String RCS_ID =
        "$Header: LineArea.java 115.17 2006/08/19 03:27:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Set by the setter, or by the constructor when linefeed-treatment is "preserve" in any letter
   * case.
   */
  public boolean mIsPreserveLinefeed = false;

  // When set, output of this line is deferred to a ProxyGenerator placeholder.
  public boolean mContainsPageCitationArea = false;

  /**
   * Count of leaders whose length is -1, including those inside nested inline children;
   * doAlignment divides the free width among them.
   */
  private short mVariableAreaNum = 0;
  /**
   * Count of SpaceArea children, including nested ones; it drops by one each time
   * removeUnnecessarySpace strips a trailing space, and doAlignment uses it for full
   * justification.
   */
  private short mSpaceAreaNum = 0;

  // This is the text-align attribute value from text-align-last attribute.
  // If the text-align-last is auto, this holds -1.
  private transient Align mTextAlignLast;

  /**
   * Shared from the area tree and driven by doBidiHandling.
   */
  private transient Bidi mBidiEngine;
  /**
   * True when the tree's locale is bidi or any added child reports mHasBidi; together with an LR
   * inline direction it decides whether doBidiHandling runs.
   */
  private transient boolean mBidiOpRequired;
  /**
   * True for a FlowLayoutGenerator; such a line gets unlimited width and skips bidi reordering.
   */
  private transient boolean mIsFlowOutput;
  /**
   * Holds the parent's content rectangle while the parent link is cleared for deferred output, so
   * the later doOutput can place the line.
   */
  private AreaRectangle mTmpParentContentRectangle = null;

  public void setPreserveLinefeed (boolean isPreserveLinefeed)
  {
    mIsPreserveLinefeed = isPreserveLinefeed;
  }

  /**
   * The line's own padding, border and margin are left null, so its combined rectangle is built
   * from the given rectangle alone.
   */
  public LineArea (AreaTree areaTree, AreaInfo aInfo, FOProperties foProp)
  {
    mPredefinedHeight = aInfo.mPredefinedHeight;
    mPredefinedWidth = aInfo.mPredefinedWidth;

    // text-align falls back to "start"; text-align-last is read with no default, so setAlignLast
    // has to handle an undefined value.
    mTextAlign = new Align(foProp.getProperty(AttrKey.FO_TEXT_ALIGN, "start"));
    mTextAlignLast = new Align(foProp.getProperty(AttrKey.FO_TEXT_ALIGN_LAST));
    mDir = areaTree.mDirPool.getDirection(foProp.getProperty(AttrKey.FO_WRITING_MODE));
    mEdge = areaTree.mEdgePool.getEdge(mDir);

    mBorder = null;
    mPadding = null;
    mMargin = null;
    String para = foProp.getProperty(AttrKey.FO_LINEFEED_TREATMENT);

    if (para!= null &&
        para.equalsIgnoreCase("preserve"))
    {
      mIsPreserveLinefeed = true;
    }

    mCombinedRect = new CombinedRectangle(aInfo.mRectangle, mPadding, mBorder, mMargin, mReferenceOrientation);
    // Flow output changes two behaviours: getAvailableAreaInfo lifts the width limit and
    // doBidiHandling returns early.
    if (areaTree.mGenerator instanceof FlowLayoutGenerator)
      mIsFlowOutput = true;
    else
      mIsFlowOutput = false;

    mBidiEngine = areaTree.mBidiEngine;
    if (LocaleUtil.isBidi(areaTree.mLocale))
      mBidiOpRequired = true;
    else
      mBidiOpRequired = false;
    
    setLineSpacing(foProp);
  }

  /**
   * Uses the block's available area, but for flow output with no predefined width (-1) the width
   * becomes Integer.MAX_VALUE, so the content never runs out of room on this line.
   */
  public AreaInfo getAvailableAreaInfo (int baselinePos)
  {
    AreaInfo info = super.getAvailableAreaInfo(baselinePos);
    if (mPredefinedWidth == -1 && mIsFlowOutput)
      info.mRectangle.width = Integer.MAX_VALUE;
    return info;
  }

  // Updates the rectangle of this line from its children.
  public void updateRectangle (byte progressionDirection)
  {
    byte blockProgressionDir;
    int maxWidth = 0;
    int totalHeight = 0;
    int maxBaselinePos = 0;

    // Bidi handling may replace mChildren and removeUnnecessarySpace may drop the last child, so
    // both run before the children are measured.
    doBidiHandling();
    removeUnnecessarySpace();

    if (progressionDirection == Direction.BLOCKDIR)
    {
      blockProgressionDir = mDir.getBlockDir();
    }
    else
    {
      blockProgressionDir = mDir.getInlineDir();
    }

    // Every child is cast to InlineArea; any other child type throws ClassCastException.
    int len = mChildren.size();
    for (int i = 0; i < len; i++)
    {
      AreaObject ch = (InlineArea)mChildren.elementAt(i);
      // For TB the height is the lowest child bottom (y plus height) and the width is the widest
      // child; otherwise the width is the rightmost child edge and the height is the tallest
      // child.
      if (blockProgressionDir == Direction.TB)
      {
        if (totalHeight < ch.mCombinedRect.getAreaY() + ch.mCombinedRect.getAreaHeight())
          totalHeight = ch.mCombinedRect.getAreaY() + ch.mCombinedRect.getAreaHeight();
        if (maxWidth < ch.mCombinedRect.getAreaWidth())
          maxWidth = ch.mCombinedRect.getAreaWidth();
        if (maxBaselinePos < ch.mBaselinePos)
          maxBaselinePos = ch.mBaselinePos;
      }
      else
      {
        if (maxWidth < ch.mCombinedRect.getAreaX() + ch.mCombinedRect.getAreaWidth())
          maxWidth = ch.mCombinedRect.getAreaX() + ch.mCombinedRect.getAreaWidth();
        if (totalHeight < ch.mCombinedRect.getAreaHeight())
          totalHeight = ch.mCombinedRect.getAreaHeight();
        if (maxBaselinePos < ch.mBaselinePos)
          maxBaselinePos = ch.mBaselinePos;
      }
    }

    // When there is no child...
    if (len == 0)
      totalHeight = maxWidth = 0;

    // Deepest baseline anywhere in the subtree, found by getBaseline; line spacing below may move
    // it.
    int newBaselinePos = getBaseline(this, 0);
    int widthBSpaceBelow;

    if (blockProgressionDir == Direction.TB) 
    {
      mCombinedRect.setAreaHeight(totalHeight);
      mCombinedRect.setAreaWidth(maxWidth);
    }
    else
    {
      // Line spacing is applied only in the non-TB branch. Type 1 scales the height by
      // mLineSpacingHeight/12000: 18000 on a 10000 high line gives 15000. Type 2 only enlarges a
      // line that is shorter than mLineSpacingHeight. Type 4 always sets the height to
      // mLineSpacingHeight, even when that is smaller.
      switch (this.mLineSpacingType)
      {
        case 1: 
          widthBSpaceBelow = (int)((this.mLineSpacingHeight/1000.0/12.0)*totalHeight);
          totalHeight = widthBSpaceBelow;
          break;
        case 2: 
          if (totalHeight<this.mLineSpacingHeight)
          {
            // The distance below the baseline is kept and the baseline moves down with the new
            // height: height 10000, baseline 8000, spacing 14000 gives 2000 below, height 14000
            // and baseline 12000.
            widthBSpaceBelow = totalHeight - newBaselinePos;
            totalHeight = this.mLineSpacingHeight;
            newBaselinePos = totalHeight - widthBSpaceBelow;
          }
          break;
        case 4:
          widthBSpaceBelow = totalHeight - newBaselinePos;
          totalHeight = this.mLineSpacingHeight;
          newBaselinePos = totalHeight - widthBSpaceBelow;
          break;
        default:
          break;
      }
      mCombinedRect.setAreaHeight(totalHeight);
    }

    // The baseline update reports true when it meets a GraphicArea; the line then grows so that
    // every shifted child's bottom fits.
    if (updateBaseline(this, newBaselinePos, mDir.getInlineDir()))
    {
      for (int i = 0; i < len; i++)
      {
        AreaObject ch = (InlineArea)mChildren.elementAt(i);
        int newHeight = ch.mCombinedRect.getAreaY() + ch.mCombinedRect.getAreaHeight();
        if (newHeight > mCombinedRect.getAreaHeight()) 
          mCombinedRect.setAreaHeight(newHeight);
      }
    }
  }
  
  /**
   * Aligns the whole subtree to the deepest baseline it contains.
   */
  protected void updateBaseline (byte progressionDirection)
  {
    int newBaselinePos = getBaseline(this, 0);
    updateBaseline(this, newBaselinePos, progressionDirection);
  }
  
  /**
   * Returns the largest mBaselinePos among the area, all its descendants and the given starting
   * value.
   */
  private int getBaseline (AreaObject areaObj, int baseline)
  {
    if (baseline < areaObj.mBaselinePos)      baseline = areaObj.mBaselinePos;
    if (areaObj.mChildren != null)
    {
      int len = areaObj.mChildren.size();
      int childBaseline;
      for (int i = 0; i < len; i++)
      {
        childBaseline = getBaseline((AreaObject)areaObj.mChildren.elementAt(i), baseline);
        if (baseline < childBaseline)
          baseline = childBaseline;
      }
      return baseline;
    }
    return baseline;
  }

  /**
   * Moves each area so its baseline lands on newBaselinePos and returns true if the area or any
   * descendant is a GraphicArea.
   */
  private boolean updateBaseline (AreaObject areaObj, int newBaselinePos, byte progressionDirection)
  {

    int shift = 0;
    boolean isGraphicChild = false;

    if (areaObj instanceof GraphicArea)
      isGraphicChild = true;
    // An area with baseline 0 adopts the new value without moving; any other area is shifted by
    // the difference.
    if (areaObj.mBaselinePos == 0)
      areaObj.mBaselinePos = newBaselinePos;
    else
      shift = newBaselinePos - areaObj.mBaselinePos;

    // In TB direction the shift is horizontal; otherwise it is vertical.
    if (shift != 0)
    {
      if (progressionDirection == Direction.TB)
        areaObj.mCombinedRect.moveLocation(shift, 0);
      else
        areaObj.mCombinedRect.moveLocation(0, shift);
    }

    if (areaObj.mChildren == null)
      return false;

    int len = areaObj.mChildren.size();
    for (int i = 0; i < len; i++)
    {
      AreaObject ch = (AreaObject)areaObj.mChildren.elementAt(i);

      // Children receive the parent's old baseline. With a new value of 12000 and an old one of
      // 8000, the parent shifts by 4000 and each child is aligned to 8000 within the shifted
      // parent, in its own inline direction.
      if (updateBaseline(ch, newBaselinePos - shift, ch.mDir.getInlineDir()))
        isGraphicChild = true;
    }    
    return isGraphicChild;
  }
  
  /**
   * Distributes the free inline space, which is the content width minus the sum of the child
   * widths, according to mTextAlign. All children must be InlineArea.
   */
  public void doAlignment()
  {
    int lineLen = mChildren.size();
    int lineWidth = mCombinedRect.getContentWidth();
    int textLen = 0;
    int space;
    int nowPos = 0;
    
    for (int index = 0; index < lineLen; ++index)
    {
      InlineArea ch = (InlineArea)mChildren.elementAt(index);
      textLen += ch.mCombinedRect.getAreaWidth();
    }

    // In LR, end, right and center move the whole line box. In the other branch end and center
    // move each child, and right is not handled at all.
    if (mDir.getInlineDir() == Direction.LR) // --- for LR
    {
      if ((mTextAlign.mAlign == Align.END) ||
          (mTextAlign.mAlign == Align.RIGHT) )
      {
        space = lineWidth - textLen;
        mCombinedRect.moveLocation(space, 0);
      }
      else if (mTextAlign.mAlign == Align.CENTER)
      {
        // Centering example: a content width of 100000 with 60000 of text moves the line by 20000.
        // Text wider than the line gives a negative move.
        space = (lineWidth - textLen)/2;
        mCombinedRect.moveLocation(space, 0);
      }
      else if ((mTextAlign.mAlign == Align.JUSTIFY) ||
               (mTextAlign.mAlign == Align.LASTLINEJUSTIFY) )
      {
        // Variable-length leaders absorb the free space first; otherwise
        // the spaces do, for full justification only.
        
        if (mVariableAreaNum > 0)
        {
          // Integer division drops the remainder: a residual of 10001 over 2 leaders gives 5000
          // each. doJustifyLeader returns the width that advances nowPos to the next child.
          int residual = lineWidth - textLen;
          int adjust = residual / mVariableAreaNum;
          for (int index = 0; index < lineLen; ++index)
          {
            InlineArea ch = (InlineArea)mChildren.elementAt(index);
            int widthBSpaceBelow = ch.doJustifyLeader(nowPos, adjust);
            nowPos += widthBSpaceBelow;
          }
        }
        else if ((mSpaceAreaNum > 0) &&
            (mTextAlign.mAlign == Align.JUSTIFY))
        {
          // Spaces absorb the free width only when there are no variable leaders and the alignment
          // is plain JUSTIFY, not LASTLINEJUSTIFY.
          int residual = lineWidth - textLen;
          int adjust = residual / mSpaceAreaNum;

          nowPos = 0;
          for (int index = 0; index < lineLen; ++index)
          {
            InlineArea ch = (InlineArea)mChildren.elementAt(index);
            int widthBSpaceBelow = ch.doJustifySpace(nowPos, adjust);
            nowPos += widthBSpaceBelow;
          }
        }
      }
    }
    else // --- for TB
    {
      // Non-LR inline direction: every child is moved by the same space instead of the line box.
      if (mTextAlign.mAlign == Align.END)
      {
        space = lineWidth - textLen;
        for (int index = 0; index < lineLen; ++index)
        {
          InlineArea ch = (InlineArea)mChildren.elementAt(index);
          ch.mCombinedRect.moveLocation(space, 0);
        }
      }
      else if (mTextAlign.mAlign == Align.CENTER)
      {
        space = (lineWidth - textLen)/2;
        for (int index = 0; index < lineLen; ++index)
        {
          InlineArea ch = (InlineArea)mChildren.elementAt(index);
          ch.mCombinedRect.moveLocation(space, 0);
        }
      }
      else if ((mTextAlign.mAlign == Align.JUSTIFY) ||
               (mTextAlign.mAlign == Align.LASTLINEJUSTIFY) )
      {
        // Variable-length leaders absorb the free space first; otherwise
        // the spaces do, for full justification only.
        
        if (mVariableAreaNum > 0)
        {
          int residual = lineWidth - textLen;
          int adjust = residual / mVariableAreaNum;
          for (int index = 0; index < lineLen; ++index)
          {
            InlineArea ch = (InlineArea)mChildren.elementAt(index);
            int widthBSpaceBelow = ch.doJustifyLeader(nowPos, adjust);
            nowPos += widthBSpaceBelow;
          }
        }
        else if ((mSpaceAreaNum > 0) &&
            (mTextAlign.mAlign == Align.JUSTIFY))
        {
          int residual = lineWidth - textLen;
          int adjust = residual / mSpaceAreaNum;

          nowPos = 0;
          for (int index = 0; index < lineLen; ++index)
          {
            InlineArea ch = (InlineArea)mChildren.elementAt(index);
            int widthBSpaceBelow = ch.doJustifySpace(nowPos, adjust);
            nowPos += widthBSpaceBelow;
          }
        }
      }
    }
  }

  /**
   * Switches mTextAlign to the alignment used for a last line, before doAlignment runs.
   */
  public void setAlignLast ()
  {
    if (mTextAlignLast.mAlign == Align.NOTDEFINED)
    {
      if (mTextAlign.mAlign == Align.JUSTIFY)
      {
        // a justified last line is not stretched by its spaces
        mTextAlign.setAlign(Align.LASTLINEJUSTIFY);
      }
    }
    else // use the value specified in the text-align-last property
    {
      // An explicit text-align-last overrides text-align entirely, including non-justify values.
      mTextAlign.setAlign(mTextAlignLast.mAlign);
    }
  }

  /**
   * A null child is ignored. Every other child is cast to InlineArea and counted by calcVarArea
   * before it is attached, so the counters stay in step with mChildren.
   */
  public void addChild (IDManager idManager, AreaObject child)
  {
    if (child == null) return;

    calcVarArea((InlineArea)child);

    super.addChild(idManager, child);
  }

  /**
   * Only the line's own count is decremented here; the recursive helper adjusts the inline area
   * that actually held the space.
   */
  private void removeUnnecessarySpace ()
  {
    if (removeUnnecessarySpace(this))
      mSpaceAreaNum --;
  }

  // The trailing SpaceArea at the end of the line is removed.
  private boolean removeUnnecessarySpace (AreaObject areaObj)
  {
    // Follows only the last child at each level down to the first trailing SpaceArea and removes
    // that one space. If its owner is an InlineArea, the owner's count and width shrink too; the
    // line's own width is not changed here.
    if (areaObj.mChildren == null || areaObj.mChildren.size() == 0) return false;
    int len = areaObj.mChildren.size();
    AreaObject ch = (AreaObject)areaObj.mChildren.elementAt(len-1);

    if (ch instanceof SpaceArea)
    {
      areaObj.mChildren.removeElementAt(len-1);
      if (areaObj instanceof InlineArea)
      {
        ((InlineArea)areaObj).mSpaceAreaNum --;
        areaObj.mCombinedRect.changeAreaWidth(-1 * ch.mCombinedRect.getAreaWidth());
      }
      return true;
    }
    return removeUnnecessarySpace(ch);
  }

  /**
   * A leader of length -1 counts as variable and a SpaceArea as a space. Any other child,
   * including a fixed-length leader, adds its own nested counts and can switch bidi processing on.
   */
  private void calcVarArea (InlineArea ch)
  {
    if (ch instanceof LeaderArea &&
        ((LeaderArea)ch).getLeaderLength() == -1)
    {
      mVariableAreaNum ++;
    }

    else if (ch instanceof SpaceArea)
    {
      mSpaceAreaNum ++;
    }

    else
    {
      mVariableAreaNum += ch.mVariableAreaNum;
      mSpaceAreaNum += ch.mSpaceAreaNum;
      if (!mBidiOpRequired && ch.mHasBidi)
        mBidiOpRequired = ch.mHasBidi;
    }
  }
  
  /**
   * On a ProxyGenerator, a line holding a page citation is handed over as a placeholder instead of
   * being drawn.
   */
  public void doOutput (Generator generator)
  {
    if (mContainsPageCitationArea && generator instanceof ProxyGenerator)
    {
      // Don't do any output now; the placeholder is output later.
      mTmpParentContentRectangle = mParent.mCombinedRect.getContentRect();
      // The parent link is cleared, with its content box saved just before, for the duration of
      // insertPlaceholder.
      mParent = null;
      ((ProxyGenerator)generator).insertPlaceholder(this);
      mTmpParentContentRectangle = null;
      return;
    }

    // Called again here, so one more trailing space can be stripped if one now ends the line.
    removeUnnecessarySpace();

    AreaRectangle clipRect = null;
    // Child coordinates are relative, so the line is translated to the parent's content origin, or
    // to the saved rectangle when it has no parent.
    if (mParent == null)
    {
      mCombinedRect.moveLocation(mTmpParentContentRectangle.x,
                                 mTmpParentContentRectangle.y);
    }
    else
    {
      mCombinedRect.moveLocation(mParent.mCombinedRect.getContentX(),
                                 mParent.mCombinedRect.getContentY());
    }

    // Walk up to the enclosing table cell and apply its clip rectangle.
    AreaObject parent = mParent;
    // Collects the ancestors up to the first TableCell. The walk stops at that cell whether or not
    // it has a clip rectangle.
    Vector parentV = new Vector(3);

    while(parent != null)
    {
      parentV.addElement(parent);

      if (parent instanceof TableCell)
      {
        TableCell tcParent = (TableCell)parent;
        if (tcParent.mClipRect != null)
        {
          clipRect = tcParent.mClipRect;
          // Clip from the outermost ancestor inward.
          for(int i = parentV.size()-1; i >= 0; i--)
          {
            parent = (AreaObject)parentV.elementAt(i);
            parent.adjustToClipRect(clipRect);
            clipRect = parent.mCombinedRect.getContentRect();
          }
          this.adjustToClipRect(clipRect);
        }
        break;
      }

      if (parent != null)
      {
        parent = parent.mParent;
      }
    }

    // Alignment runs after clipping, so it works on the clipped content width.
    doAlignment();

    // Keeps centred or end-aligned text that was pushed left of the clip box at its left edge.
    if (clipRect != null)
    {
      if (mCombinedRect.getAreaX() < clipRect.x)
        mCombinedRect.setAreaX(clipRect.x);
    }

    // For line-spacing type 4 the fixed height can be smaller than the content, so children are
    // drawn inside a clip of the line box. Coordinates are divided by 1000 with integer
    // truncation.
    if (mLineSpacingType == 4) 
    {
      generator.startClip(mCombinedRect.getAreaX() / 1000, 
                          mCombinedRect.getAreaY() / 1000, 
                          mCombinedRect.getAreaWidth() / 1000, 
                          mCombinedRect.getAreaHeight() / 1000);
    }

    int len = mChildren.size();
    for(int i = 0; i < len; i++)
    {
      AreaObject ch = (AreaObject)mChildren.elementAt(i);
      ch.doOutput(generator);
    }
    if (mLineSpacingType == 4)
    {
      generator.endClip();
    }
  }

  /**
   * Flow output aligns and positions the line like doOutput but does no bidi, clipping or
   * placeholder handling, then outputs each child in turn.
   */
  public void doFlowOutput (FlowLayoutGenerator generator)
  {
    doAlignment();
    mCombinedRect.moveLocation(mParent.mCombinedRect.getContentX(),
                               mParent.mCombinedRect.getContentY());

    int i;

    int len = mChildren.size();

    // Only a FlowHTMLGenerator receives the line height, as a float divided by 1000, and only for
    // a positive height.
    if (mCombinedRect.getAreaHeight() > 0 && generator instanceof FlowHTMLGenerator)
      generator.setParagraphLineHeight(mCombinedRect.getAreaHeight()/1000.0f);

    for(i = 0; i < len; i++)
    {
      AreaObject ch = (AreaObject)mChildren.elementAt(i);
      ch.doFlowOutput(generator);
    }

    mOutputStatus = 0; 
  }

  // Reorders the children into visual order with the Bidi engine.
  protected void doBidiHandling ()
  {
    // Returns early for flow output, for a left-to-right line that needs no bidi, for an empty
    // line, and for a line that is a single GlyphArea with no data.
    if (mIsFlowOutput)
      return;
    if (!mBidiOpRequired && mDir.getInlineDir() == Direction.LR)
      return;

    int lineLen = mChildren.size();
    if (lineLen == 0)
      return;

    if (lineLen == 1)
    {
      AreaObject chi = (AreaObject)mChildren.elementAt(0);
      if (chi instanceof GlyphArea && ((GlyphArea)chi).mData == null)
        return;
    }

    Vector       charOwnerV = new Vector(lineLen);
    StringBuffer lineStr = new StringBuffer();
    Vector       newChildV = new Vector(); // new mChildren! 
    Vector       lineChildV = new Vector();
    int          nowPos = 0; 
    mBidiEngine.setLayout(true); // enable layout
    if (mDir.getInlineDir() == Direction.RL) {
      mBidiEngine.setMode(Bidi.RTL);
    } else {
      mBidiEngine.setMode(Bidi.LTR);
    }

    // createLineString removes children from the tree as it reads them, so each pass yields the
    // next run of text up to a leader, and the loop ends when nothing is left.
    for (;;)
    {
      createLineString(this, lineStr, charOwnerV);

      if (lineStr.length() == 0)
      {
        break;
      }

      String line = lineStr.toString();
      int charLen = charOwnerV.size();
      char[] charArray = line.toCharArray();

      // Each character carries the area that owns it, so the areas can be rebuilt after
      // Bidi.process reorders the characters.
      XDOChar[] bidiCharArray = new XDOChar[charLen];

      for (int i=0; i<charLen; i++)
      {
        bidiCharArray[i] = new XDOChar(charArray[i],
            charOwnerV.elementAt(i));
      }

      bidiCharArray = mBidiEngine.process(bidiCharArray);
      if (bidiCharArray.length == 0)
      {
        // An empty result discards the remaining children; newChildV still keeps the runs built in
        // earlier passes.
        mChildren.removeAllElements();
        break;
      }

      // Consecutive characters owned by the same area form one new child.
      AreaObject curObj = (AreaObject)bidiCharArray[0].info;
      // A non-glyph owner stands for one placeholder space; that character is not copied into the
      // text of the new area.
      StringBuffer strBuf = new StringBuffer();
      for (int index = 0; index < bidiCharArray.length; ++index)
      {
        if (curObj == bidiCharArray[index].info)
        {
          strBuf.append(bidiCharArray[index].ch);
        }
        else
        {
          updateChildrenVector(curObj, lineChildV, strBuf.toString(), nowPos);
          // In LR nowPos advances by each new area's width. In RL updateChildrenVector inserts at
          // the front and shifts the others instead.
          if (mDir.getInlineDir() == Direction.LR)
          {
            nowPos += ((AreaObject)lineChildV.lastElement()).
              mCombinedRect.getAreaWidth();
          }
          strBuf.setLength(0);
          curObj = (AreaObject)bidiCharArray[index].info;
          if (curObj instanceof GlyphArea)
          {
            strBuf.append(bidiCharArray[index].ch);
          }
        }
      }
      updateChildrenVector(curObj, lineChildV, strBuf.toString(), nowPos);

      int end = lineChildV.size();
      for (int i = 0; i < end; i++)
      {
        newChildV.addElement((AreaObject)lineChildV.elementAt(i));
      }

      AreaObject lastObj = (AreaObject)newChildV.lastElement();
      // The next run, after a leader, starts at the right edge of the last area placed.
      nowPos = lastObj.mCombinedRect.getAreaX() + lastObj.mCombinedRect.getAreaWidth();

      lineStr.setLength(0);
      charOwnerV.removeAllElements();
      lineChildV.removeAllElements();
    }

    // The runs are still flat glyphs; reorganizeVector wraps them again in copies of their nested
    // inline parents. mChildren is replaced only when at least one area was built.
    reorganizeVector(newChildV);

    if (newChildV.size() > 0)
      mChildren = newChildV;
  }

  /**
   * looks at the hierarchy start from the lineArea to find the depth of the 
   * children. For lineArea the depth 1.
   */
  private int getDepth(AreaObject child)
  {
    // Follows mParent links up to this line, so a direct child has depth 1; the chain must reach
    // this line.
    int depth = 1;

    while (child.mParent != this)
    {
      child = child.mParent;
      depth++;
    }
  
    return depth;
  }


  /**
   * VectorReorganize - recursive reorganizing the Vector v 
   * for each indented level.
   */

  private void reorganizeVector(Vector v) 
  {
    // Wraps from the deepest level up to level 2, so inner containers exist before their outer
    // level is grouped.
    int i, len;
    AreaObject child;
    int maxLevel = -1;
    int currentLevel;
     
    len = v.size();
    for (i=0; i<len; i++)
    {
      child = (AreaObject)v.elementAt(i);
      int level;
      level = getDepth(child);
      
      if (maxLevel < level)
      {
        maxLevel = level;
      }
    }
     
    for (currentLevel=maxLevel; currentLevel>1; currentLevel--)
    {
      reorganizeVector(v, currentLevel);
    }

  }

  /**
   * VectorReorganize - reorganizing the Vector v  and
   * construct the containers for indented rtl texts.
   */

  private void reorganizeVector(Vector v, 
                                int      targetLevel)
  {

    // Repeatedly takes the first element at targetLevel, copies its parent InlineArea as a new
    // container and moves into it the following elements that share the same parent. The container
    // replaces that run in v.
    int len;

    int i = 0, start, end;

    int depth;
    
    AreaObject child = null;
    AreaObject newChild = null;

    AreaObject parent = null;

    int offset;

    for (;;)
    {
      child = null;
      start = -1;
      len = v.size();
      for (i=0; i<len; i++)
      {
        child = (AreaObject)v.elementAt(i);
        depth = getDepth(child);
        if (depth == targetLevel)
        {
          start = i;
          break;
        }
      }

      if (start == -1)
      {
        // no more sub-container
        return;
      }
      //construct new parent InlineArea for the children which have the same path
      offset = child.mCombinedRect.getAreaX();
 
      newChild = (InlineArea) ((InlineArea)child.mParent).duplicate();
      // The container starts at the first child's x; the children are packed one after another
      // from there.
      newChild.mCombinedRect.setAreaX(offset);
      //so that updateRectangle() can work properly.
      newChild.mBaselinePos = 0;
    
      end     = start;
      parent  = ((AreaObject)v.elementAt(end)).mParent;

      do {
        child = (AreaObject)v.elementAt(end);
      
        // Child x is stored relative to the container's content x, while offset tracks the
        // absolute position.
        child.mCombinedRect.setAreaX(offset - newChild.mCombinedRect.getContentX());
        
        offset += child.mCombinedRect.getAreaWidth();
        child.mParent = newChild;        //for doOutput.
        ((newChild).mChildren).addElement(child);
        end++;
        // Stop at the end of the vector.
      } while (end < len && 
               parent==((AreaObject)v.elementAt(end)).mParent);


      newChild.updateRectangle(mDir.getInlineDir());

      // Compacting example: for v = [a,b,c,d] where b and c form the run, start is 1 and end is 3.
      // The container goes to index 1, d moves to index 2, and index 3 is removed, giving [a,N,d].
      v.setElementAt(newChild, start);
     
      if ((end-start) > 1)
      {
        for (i=end; i<len; i++)
        {
          v.setElementAt(v.elementAt(i), start + (i-end+1));
        }

        for (i=len-1; i>len-(end-start); i--)
        {
          v.removeElementAt(i);
        }
      }
    }
  }


  /**
   * Turns one bidi run into a child area. When the owning glyph is already used by an earlier run,
   * a copy is made so that each run gets its own area.
   */
  private void updateChildrenVector(AreaObject arg, Vector newChildV,
      String argstr, int objPos)
  {
    AreaObject newObj = arg;
    if (hasSameObject(newObj, newChildV)){
      newObj = (AreaObject)((GlyphArea)newObj).duplicate();
    }
    // Glyph text is set without another bidi pass because it is already in visual order; the
    // rectangle is then recomputed for the new text. Leaders keep their data.
    if (!(newObj instanceof LeaderArea)) {
      if (newObj instanceof GlyphArea){
        ((GlyphArea)newObj).setDataWOBidi(argstr);
        ((GlyphArea)newObj).updateRectangle();
      }
    }
    newObj.mCombinedRect.setAreaX(objPos);
    // RL example with runs A (width 30) and B (width 20), both at objPos 0: A is placed at 0; B is
    // then inserted first and A moves to 20, giving [B, A].
    if (mDir.getInlineDir() == Direction.RL) {
      int backlen = newObj.mCombinedRect.getAreaWidth();
      int k;
      for (k=0; k<newChildV.size(); k++){
    ((AreaObject)newChildV.elementAt(k)).mCombinedRect.moveLocation(backlen,0);
      }
      newChildV.insertElementAt(newObj, 0);
    }else
      newChildV.addElement(newObj);
  }

  /**
   * Searches the vector and, recursively, every nested mChildren for the same instance; a null
   * vector returns false.
   */
  private boolean hasSameObject(AreaObject arg, Vector newChildV)
  {
     
    int i;

    if (newChildV == null)
      return false; 

    for (i=0; i<newChildV.size(); i++) {
      if ((AreaObject)newChildV.elementAt(i) == arg)
      {
        return true;
      }
      else
      {
        if (hasSameObject(arg, ((AreaObject)newChildV.elementAt(i)).mChildren))
        {
          return true;
        }
      }
    }
    return false;
  }
   

  
  /**
   * Reads the children in order, appending their characters to lineStr and their owners to
   * charOwnerV, and removes each area once it is fully read. Returns true when a leader ends the
   * run.
   */
  private boolean createLineString(AreaObject areaobj, 
                                   StringBuffer lineStr, 
                                   Vector charOwnerV)
  {
    AreaObject  ch;
    LeaderArea  lObj;
    boolean foundEnd = false;

    while (0 < areaobj.mChildren.size())
    {
      ch = (AreaObject)areaobj.mChildren.elementAt(0);
      if (ch instanceof LeaderArea)
      {
        lObj = (LeaderArea)ch;
        
        // A leader ends the run. It is read as one space only when the run is still empty, so each
        // leader forms a run of its own.
        if (charOwnerV.size() == 0)
        {
          areaobj.mChildren.removeElementAt(0);
          charOwnerV.addElement(lObj);
          lineStr.append(" ");
        }
        foundEnd = true; // leader will be the end of this string
        break;
      }
      else if (ch instanceof InstreamForeignObjectArea)
      {
        areaobj.mChildren.removeElementAt(0);
        charOwnerV.addElement(ch);
        lineStr.append(" ");
      }
      else if (ch instanceof GraphicArea)
      {
        areaobj.mChildren.removeElementAt(0);
        charOwnerV.addElement(ch);
        lineStr.append(" ");
      }
      else if (ch instanceof GlyphArea)
      {
        areaobj.mChildren.removeElementAt(0);
        GlyphArea glyphObj = (GlyphArea)ch;
        // A glyph with no data is removed and contributes nothing.
        if (glyphObj.mData == null)
          continue;
        lineStr.append(glyphObj.mData);
        // Adds one owner entry for each character, so charOwnerV stays the same length as lineStr.
        for (int i = glyphObj.mData.length(); i > 0; i--)
        {
          charOwnerV.addElement(glyphObj);
        }
      }
      else if (ch instanceof InlineArea)
      {
        // An empty inline counts as one space. A non-empty one is read recursively and is removed
        // only when it held no leader; otherwise it stays and the scan stops.
        if (ch.mChildren.isEmpty())
        {
          areaobj.mChildren.removeElementAt(0);
          charOwnerV.addElement(ch);
          lineStr.append(" ");
        }
      else
      {
          if (!createLineString(ch, lineStr, charOwnerV))
          {
            areaobj.mChildren.removeElementAt(0);
          }
          else break;
      }
      }
      else
      {
        // Any other container is read the same way; its mChildren must not be null.
        if (!createLineString(ch, lineStr, charOwnerV))
        {
          areaobj.mChildren.removeElementAt(0);
        }
        else break;
      }
    }
    return foundEnd;
  }

  // 'true' when the first descendant chain of this line leads to a BlockArea.
  public boolean isNeedToBeAdded ()
  {
    // An empty line never needs to be added.
    if (mChildren.isEmpty()) return false;
    if (mChildren.isEmpty()) return false;
    AreaObject ch = (AreaObject)mChildren.firstElement();
    return isNeedToBeAdded(ch);
  }

  /**
   * Follows only the first child at each level; a glyph or an area with no children ends the
   * search with false.
   */
  private boolean isNeedToBeAdded (AreaObject ch)
  {
    if (ch instanceof GlyphArea)
      return false;

    if (ch.mChildren == null || ch.mChildren.isEmpty())
      return false;

    AreaObject firstObj = (AreaObject)ch.mChildren.firstElement();

    if (firstObj instanceof BlockArea)
      return true;

    return isNeedToBeAdded(firstObj);
  }
  
  /**
   * hasGlyphArea - check if there are any glyph areas
   */
  public boolean hasGlyphArea ()
  {
    // Depth-first search for any GlyphArea. Areas that are not glyphs must have a non-null
    // mChildren.
    int           len = mChildren.size();
    AreaObject    ch;

    for(int i = 0; i < len; i++)
    {
      ch = (AreaObject)mChildren.elementAt(i);
      if (hasGlyphArea(ch))
      {
        return true;
      }
    }
    return false;
  }

  private boolean hasGlyphArea (AreaObject ch)
  {
    if (ch instanceof GlyphArea)
    {
      return true;
    }
    
    int len = ch.mChildren.size();
    
    for(int i = 0; i < len; i++)
    {
      AreaObject chJ = (AreaObject)ch.mChildren.elementAt(i);
      
      if (hasGlyphArea(chJ))
      {
        return true;
      }
    }

    return false;
  }
 
  /**
  * Implementation of ProxyGeneratorPlaceholder: resolves the page number
  * citations in this line, then outputs it.
  */
  public void generatePlaceholderOutput (Generator generator, Hashtable placeholderInfo)
  {
    // Expects placeholderInfo to map "IDManager" and "Bidi". Page numbers are resolved before
    // doOutput, so alignment sees the final widths.
    IDManager idManager = (IDManager)placeholderInfo.get("IDManager");
    Bidi bidiEngine = (Bidi)placeholderInfo.get("Bidi");
    searchForPageNumberCitations(generator, this, idManager, bidiEngine);
    doOutput(generator);
  }

  /**
   * Visits the area before its children, so a citation and anything nested inside it are both
   * checked.
   */
  private void searchForPageNumberCitations (Generator generator, AreaObject parent, IDManager idManager, Bidi bidi)
  {
    if (parent instanceof PageNumberCitationArea)
      analyzePageNumberCitationArea(generator, (PageNumberCitationArea)parent, idManager, bidi);

    int len = 0;
    if (parent.mChildren != null && parent.mChildren.size() > 0)
       len = parent.mChildren.size();

    for(int i = 0; i < len; i++)
    {
      AreaObject ch = (AreaObject)parent.mChildren.elementAt(i);
      searchForPageNumberCitations(generator, ch, idManager, bidi);
    }
  }

  private void analyzePageNumberCitationArea (Generator generator,
                                              PageNumberCitationArea pageNumberCitationArea,
                                              IDManager idManager,
                                              Bidi bidi)
  {
    // When the target is unknown, a target of the form "xdo-page-reference:7" supplies "7", the
    // text after the first colon. Any other unresolved target leaves the area unchanged.
    String pageNum = idManager.getPageNum(pageNumberCitationArea.mTarget);
    if( pageNum== null ) {   
      if ( pageNumberCitationArea.mTarget == null 
           ||!pageNumberCitationArea.mTarget.startsWith("xdo-page-reference:") )
        return;
      String target=pageNumberCitationArea.mTarget;
      pageNum = target.substring(target.indexOf(":")+1);
    }

    int preWidth;
    if (pageNumberCitationArea.mHasBidi)
      pageNum = bidi.process(pageNum);

    // Only changed text is re-laid out. The font is fetched for the generator before the new data
    // is set and the width is measured.
    if (!(pageNum.equals(pageNumberCitationArea.getData())))
    {
      preWidth = pageNumberCitationArea.mCombinedRect.getAreaWidth();
      pageNumberCitationArea.getFont(generator);
      pageNumberCitationArea.setDataWOBidi(pageNum);
      pageNumberCitationArea.updateRectangle();
     
      // Example: replacing "9" with "10" widens the area, and adjustLineArea spreads that change
      // through the line.
      int changeWidth = pageNumberCitationArea.mCombinedRect.getAreaWidth()-preWidth;
      if (changeWidth != 0)
        adjustLineArea(pageNumberCitationArea, changeWidth);
     }
   }

  /**
   * Returns null for the first child, and also for a child its parent does not list, because
   * indexOf gives -1.
   */
  private AreaObject getPreviousSibling (AreaObject child)
  {
    AreaObject parent = child.mParent;
    
    int index = parent.mChildren.indexOf(child);
    if (index < 1)
      return null;
    else 
      return (AreaObject)parent.mChildren.elementAt(index-1);
  }

  /**
   * Climbs from the changed area to the line. At each level it moves the later siblings right by
   * the change and widens each ancestor below the line. Every moved or widened area is collected
   * in order, nearest first.
   */
  private void adjustLineArea (AreaObject child, int widthBSpaceBelow)
  {
    AreaObject ancestor = child;
    AreaObject parent = ancestor.mParent;
    Vector rightChildren = new Vector(2);

    rightChildren.addElement(child);

    while (!(ancestor instanceof LineArea))
    {
      boolean isBehindMe = false;
      int len = parent.mChildren.size();
      AreaObject temp;
      for (int i = 0; i < len; i++)
      {
        temp = (AreaObject)parent.mChildren.elementAt(i);
        if (isBehindMe)
        {
          AreaObject rightChild = (AreaObject)parent.mChildren.elementAt(i);
          rightChild.mCombinedRect.moveLocation(widthBSpaceBelow, 0);
          rightChildren.addElement(rightChild);
        }
        if (temp == ancestor)
        {
          isBehindMe = true;
        }
      }

      // A broken parent chain ends the adjustment before any tab is considered.
      if ((ancestor.mParent) == null)
        return;
      ancestor = ancestor.mParent;
      parent = ancestor.mParent;
      if (!(ancestor instanceof LineArea))
      {
        ancestor.mCombinedRect.changeAreaWidth(widthBSpaceBelow);
        rightChildren.addElement(ancestor);
      }
    }

    // A tab in front of a shifted area absorbs the width change:
    // half of it for a center tab, all of it for a right tab.

    int nearLen = rightChildren.size();
    // Only the first collected area that directly follows a TabArea is adjusted, and the method
    // returns after it. The tab shrinks by the amount it absorbs, and that area moves back by the
    // same amount.
    for (int i = 0; i < nearLen; i++)
    {
      AreaObject rchld = (AreaObject)rightChildren.elementAt(i);
      AreaObject prvSing = getPreviousSibling(rchld);
      if (prvSing == null)
        continue;
      
      if (prvSing instanceof TabArea)
      {
        int alignType = ((TabArea)prvSing).getTabType();
        int move = 0;
        if (alignType == TabStopInfo.CENTER_TAB_TYPE)
          move = widthBSpaceBelow/2;
        if (alignType == TabStopInfo.RIGHT_TAB_TYPE)
          move = widthBSpaceBelow;
        prvSing.mCombinedRect.changeAreaWidth(-move);
        rchld.mCombinedRect.changeX(-move);
        return;
      }
    }
  }
}
