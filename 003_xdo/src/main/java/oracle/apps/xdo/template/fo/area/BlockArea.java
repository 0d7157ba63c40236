package oracle.apps.xdo.template.fo.area;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.Align;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 *  Block area.
 *
 *  All properties about an BlockArea are managed by this class.
 *
 */
public class BlockArea extends AreaObject
{

  public static final String RCS_ID =
      "$Header: BlockArea.java 115.18 2006/08/31 18:59:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /** Align area
   */
  protected Align         mTextAlign;

  /** Heading level
   */
  protected String        mHeaderLevel;
  
  /** Determines that this BlockArea should clip the content 
   *  rect's values. */
  private boolean mMustClipContentRect = false;


  /** Tab Stop information for Text!
   */
  protected TabStopInfo         mTabStopInfo;


  static public final byte      LINE_SPACING_NOT_SET  = 0;
  static public final byte      LINE_SPACING_MULTIPLE = 1;
  static public final byte      LINE_SPACING_AT_LEAST = 2;
  static public final byte      LINE_SPACING_EXACTLY  = 4;

  /**
   * The height is in the thousandth units returned by Convert.convertLength. It is divided by 1000
   * when written to the flow generator.
   */
  protected byte  mLineSpacingType;
  protected int   mLineSpacingHeight;


  /** Default constructor
   *
   */
  public BlockArea()
  {
  }// BlockArea()


  /** Constructor
   *
   *  @param  tree  AreaTree instance
   */
  public BlockArea(AreaTree tree, AreaInfo ai, FOProperties p)
  {
    super();

    int                 height = 0;
    int                 width  = 0 ;


    // Convert FOProperties to member variable
    CombinedRectangle parentRect =
      tree.getLastReferenceArea(); // For Percentage Calculations

    // -1 means no predefined size. getAvailableAreaInfo passes a value on only when it differs
    // from -1.
    mPredefinedHeight = -1;
    mPredefinedWidth  = -1;

    mReferenceOrientation = AreaObject.convertOrientation(p.getProperty(AttrKey.FO_REFERENCE_ORIENTATION));

    mHeaderLevel = p.getProperty(AttrKey.FO_XDOFO_HEADER_LEVEL);

    setId(tree.mIdMgr, p.getProperty(AttrKey.FO_ID), tree.getCurPageNumber(), tree.mFormat);

    mAvailableInfo = new AreaInfo();

    setKeepWithNext( p );

    //
    // Getting background color!
    //
    mBg = Background.getBackground(tree, p);

    //
    // Setting text alignment
    //
    mTextAlign = new Align(p.getProperty(AttrKey.FO_TEXT_ALIGN,
                                         "start"));

    //
    // Getting writing modes / direction (RTL / LTR)
    //
    mDir  = tree.mDirPool.getDirection(p.getProperty(AttrKey.FO_WRITING_MODE),
                                       p.getProperty(AttrKey.FO_DIRECTION));
    // The edge depends on mDir, and setIndent depends on the edge, so this order is required.
    mEdge = tree.mEdgePool.getEdge(mDir);

    //
    // Getting indent(start/end)
    // This should be called after edge is instantiated.
    //
    setIndent(p, ai);

    //
    // Getting borders
    //
    mBorder = BorderContainer.getBorderContainer(p, mEdge, tree.mColorPool);

    //
    // Getting paddings
    //
    mPadding = Padding.getPadding(p, mEdge);

    //
    // Getting margins
    //
    mMargin  = new Margin(p, mEdge);


    //
    // OK.  Now, intent should be adjusted based on border/margin/padding
    //
    mStartIndent = adjustStartIndent(mEdge.mEdgeStartIdx,
                                     ai.mStartIndent,
                                     p.getProperty(AttrKey.FO_START_INDENT),
                                     parentRect);
    // This must follow setIndent and the creation of mBorder, mPadding and mMargin. The adjust
    // methods read mStartIndent and mEndIndent and may rewrite margin fields, and they dereference
    // mMargin without a check.
    mEndIndent   = adjustEndIndent  (mEdge.mEdgeEndIdx,
                                     ai.mEndIndent,
                                     p.getProperty(AttrKey.FO_END_INDENT),
                                     parentRect);

    // Do combine now!
    mCombinedRect = new CombinedRectangle(ai.mRectangle,
                                          mPadding,
                                          mBorder,
                                          mMargin,
                                          mReferenceOrientation);

    //
    // predefined height / width
    //
    String  attrWidth;
    String  attrHeight;

    // Width and height are swapped for a vertical reference orientation
    if(isReferenceOrientationVertical())
    {
      // In a vertical reference orientation the width and height properties are swapped before
      // use.
      attrHeight = p.getProperty(AttrKey.FO_WIDTH);
    }
    else
    {
      attrHeight = p.getProperty(AttrKey.FO_HEIGHT);
    }

    if(isReferenceOrientationVertical())
    {
    	attrWidth = p.getProperty(AttrKey.FO_HEIGHT);
    }
    else
    {
      attrWidth = p.getProperty(AttrKey.FO_WIDTH);
    }
      
    if (attrHeight != null)
    {
      if (FOProperties.isRelativeNumber(attrHeight))
      {
        // A relative value such as a percentage is resolved against the available rectangle
        // height.
        height =
          Convert.convertLength(attrHeight, ai.mRectangle.height);
      }
      else
      {
        height = Convert.convertLength(attrHeight);
      }
    }
    else      
    {
      // If no height is given and the orientation is vertical, the inherited predefined height is
      // used, shrunk through the parent's content rectangle.
      if(isReferenceOrientationVertical())
      {
        // Predefined height has to be shrunk
        // based on the previous parent rects
        if(ai.mPredefinedHeight > 0)
          height = parentRect.getContentPredefinedHeight(ai.mPredefinedHeight);
      }  
    }
    
    if (attrWidth != null)
    {
      if (FOProperties.isRelativeNumber(attrWidth))
      {
        width = Convert.convertLength(attrWidth, ai.mRectangle.width);
      }
      else
      {
        width = Convert.convertLength(attrWidth);
      }      
    }
    else      
    {
      if(isReferenceOrientationVertical())
      {
        // Predefined width has to be shrunk
        // based on the previous parent rects
        if(ai.mPredefinedWidth > 0)
          width = parentRect.getContentPredefinedWidth(ai.mPredefinedWidth);
      }  
    }
    
    // Do I have predefined width / height?
    if (width != 0)
    {
      mPredefinedWidth = width;
      // Base direction should be taken into consideration. 
      if(isReferenceOrientationVertical())
      {
		  // With a vertical orientation the predefined size can only shrink the area, never
		  // enlarge it.
		  if(mPredefinedWidth < mCombinedRect.getAreaWidth())     
			mCombinedRect.setAreaWidth(mPredefinedWidth);
      }
      
    }

    if (height != 0)
    {
      mPredefinedHeight = height;
      // Base direction should be taken into consideration. 
      if(isReferenceOrientationVertical())
      {
	      if(mPredefinedHeight < mCombinedRect.getAreaHeight())  
		  { 
		  	mCombinedRect.setAreaHeight(mPredefinedHeight);	
		  }	
      }
    }

    //
    // Setting Tab stop Info
    //
    mTabStopInfo =
      ((TabStopInfo) p.get(AttrKey.FO_XDOFO_TAB_STOP_INFO));

    //
    // Line spacing
    //
    setLineSpacing( p );

    //
    // Border collapse property if any
    //
    mBorderCollapse =
      TableCell.getBorderCollapseProperty(p, 1);

  }

  /*
   *  public method          setLineSpacing(p)
   *
   */
  public void setLineSpacing(FOProperties p)
  {
    String lineSpacingStr =
           ((String) p.get(AttrKey.FO_XDOFO_LINE_SPACING));

    if(lineSpacingStr==null)
    {
      mLineSpacingType    = LINE_SPACING_NOT_SET;
      mLineSpacingHeight  = -1;
    }
    else
    {
      int   index = lineSpacingStr.indexOf(":");
      String  height;

      // Without a colon the type is reset and the string "-1" is converted as the height.
      if(index == -1)     // There is no more information..: ok
      {
        mLineSpacingType = LINE_SPACING_NOT_SET;
        height  = "-1";
      }
      else
      {
        String  typeStr = lineSpacingStr.substring(0,index);
        // The property has the form "type:length". For "exactly:14pt" the type is
        // LINE_SPACING_EXACTLY and the height is Convert.convertLength("14pt").
        height          = lineSpacingStr.substring(index+1);

        // An unrecognized type leaves mLineSpacingType unchanged, while the height is still
        // converted.
        if(typeStr.equals("multiple"))
          mLineSpacingType = LINE_SPACING_MULTIPLE;
        else if(typeStr.equals("exactly"))
          mLineSpacingType = LINE_SPACING_EXACTLY;
        else if(typeStr.equals("at-least"))
          mLineSpacingType = LINE_SPACING_AT_LEAST;
      }

      mLineSpacingHeight  = Convert.convertLength(height);
    }
  }

  /*
   *  public method          getAvailableAreaInfo(lastIndent)
   *
   */
  public AreaInfo getAvailableAreaInfo(int lastIndent)
  {
    AreaInfo ai = super.getAvailableAreaInfo(lastIndent);

    // OK, now I have to set the predefined height / width.
    if (mPredefinedHeight != -1)
    {
      ai.mPredefinedHeight = mPredefinedHeight;
    }
    if (mPredefinedWidth != -1)
    {
      ai.mPredefinedWidth  = mPredefinedWidth;
    }

    return ai;
  }

  /** Overriding updateRectangle
   *
   */
  public void updateRectangle(byte dir)
  {
    int         maxX = 0;
    int         maxY = 0;
    byte        checkDir;
    int         size = 0;

    // A dir of 1 measures along the block direction; any other value measures along the inline
    // direction.
    if(dir == Direction.BLOCKDIR)
      checkDir = getOrientationDir().getBlockDir();
    else
      checkDir = getOrientationDir().getInlineDir();
      
      
    size = mChildren.size();
    for (int i = 0; i < size ; i++)
    {
      AreaObject area = (AreaObject)mChildren.elementAt(i);

      // When stacking vertically, the height reaches the lowest child bottom and the width is the
      // widest child. The other branch mirrors this horizontally.
      if(checkDir == Direction.TB || checkDir == Direction.BT)
      {
        if(maxY < area.mCombinedRect.getAreaY() + area.mCombinedRect.getAreaHeight())
          maxY = area.mCombinedRect.getAreaY() + area.mCombinedRect.getAreaHeight();

        if(maxX < area.mCombinedRect.getAreaWidth())
          maxX = area.mCombinedRect.getAreaWidth();
      }
      else
      {
        if(maxX < area.mCombinedRect.getAreaX() + area.mCombinedRect.getAreaWidth())
          maxX = area.mCombinedRect.getAreaX() + area.mCombinedRect.getAreaWidth();

        if(maxY < area.mCombinedRect.getAreaHeight())
          maxY = area.mCombinedRect.getAreaHeight();
      }

    }

    // Always I have to update rectangle as the real rectangle.
    // Later on if I know, I have bigger rectangle (predefined)
    // I have to extend those.
    //
    if(isReferenceOrientationVertical())
    {
      if(maxX < mPredefinedHeight)
        maxX = mPredefinedHeight;

      if(maxY < mPredefinedWidth)
        maxY = mPredefinedWidth;
    }
    else
    {
      if(maxY < mPredefinedHeight)
        maxY = mPredefinedHeight;

      if(maxX < mPredefinedWidth)
        maxX = mPredefinedWidth;
    }
    
    // Content larger than a rotated block has to be clipped
    if(isReferenceOrientationVertical() &&
       (maxY > mCombinedRect.getContentHeight() ||
        maxX > mCombinedRect.getContentWidth()))
    {
        mMustClipContentRect = true;
    }
    
    if(checkDir == Direction.TB || checkDir == Direction.BT)
      {
        // An empty block takes the line spacing height, if set
        if (size == 0)
        {
          if(mLineSpacingType != LINE_SPACING_NOT_SET)
            maxY = mLineSpacingHeight;
        }
         mCombinedRect.setContentHeight(maxY);
      }
      else
      {
        mCombinedRect.setContentWidth(maxX);
      }
  }

  /**
   * Does output.  This method is overrided in order to handle
   * background for an entire BlockArea.
   *
   * @param out The generator to write to
   *
   */
  public void doOutput(Generator out)
  {
    // The absolute position must be known before anything is drawn.
    calculateAbsolutePosition();

    outID(out);
   
    // Preparing for rotation
    startRotation(out);
    
    // The background is drawn inside the rotation but before the clip opens, so only borders and
    // children are clipped.
    outBackground(out);
    
    // Clipping!
    if ( mMustClipContentRect )
    {
        // Rectangle values are in thousandths and are scaled down for the generator.
        out.startClip(mCombinedRect.getContentX()/1000f, 
	    		      mCombinedRect.getContentY()/1000f, 
		    		  mCombinedRect.getContentWidth()/1000f, 
			    	  mCombinedRect.getContentHeight()/1000f);
    }

    BorderArea.outBorder(out,
                         mCombinedRect.getContentRect(),
                         mPadding,
                         mBorder,
                         mBorderCollapse);

    int size = mChildren.size();
    for (int i = 0; i < size; i++)
    {
      AreaObject o = (AreaObject)mChildren.elementAt(i);

      o.doOutput(out);
    }
    
    // Clipping!
    if ( mMustClipContentRect )
    {
        // The clip closes before the rotation ends, keeping the two properly nested.
        out.endClip();
    }
    
    // Closing rotation
    endRotation(out);
  }

  /** Judge if this blockarea contains table or not
   */
  public boolean containsChildTable()
  {
    // This returns true only when there is at least one TableArea and every other child has zero
    // height. With no children it returns false.
    boolean retval = false;
    int size = 0;

    if (mChildren != null && mChildren.size() > 0)
    {
      size = mChildren.size();
    }

    for (int i = 0; i < size; i++)
    {
      AreaObject c = (AreaObject)mChildren.elementAt(i);
      if (!(c instanceof TableArea) &&
          c.mCombinedRect.getAreaHeight() > 0)
      {
        return false;
      }
      else if (c instanceof TableArea)
      {
          retval = true;
      }
    }
    return retval;
  }


  private boolean isAllChildBlockArea()
  {
    int size = 0;
    if(mChildren != null)
      size = mChildren.size();

    for(int i = 0; i < size; i++)
    {
      Class c = ((AreaObject)mChildren.elementAt(i)).getClass();
      // The class is compared exactly, so subclasses of BlockArea count as other children. With no
      // children the result is true.
      if(c != BlockArea.class)
        return false;
    }

    return true;
  }


  /** Output the calculated area to the flow generator
   *
   *  @param  out FlowLayoutGenerator instance
    */
  public void doFlowOutput(FlowLayoutGenerator out)
  {
    // Normally, we need to output paragraph. In case contains table,
    // we don't have to.
    boolean   outputParagraph = true;

    // Notes: special care should be imported for case where there is
    // no child

    // 1.Case1: There is a BlockArea parent T exists.
    //          And parent T has some text line in it
    //          In thiscase we don't have to consider most cases.
    // 2.Case2: There is a BlockArea parent T does not have those
    //          StartIndent / EndIndent, border/padding/margin
    //          In this case, we don't have to output it.
    if(mMargin == null || mMargin.mMarginBottom <= 0)
    {
      // A block holding only a table writes no paragraph of its own unless it has a positive
      // bottom margin.
      if(containsChildTable() )
        outputParagraph = false;
    }

    if( mCombinedRect.getAreaHeight() == 0)
    {
      Vector vParent = mParent.mChildren;
      int  size = vParent.size();

      // This relies on mParent being non-null with at least one child. The last child of a root
      // parent keeps its paragraph even at zero height.
      if (vParent.elementAt(size-1) == this &&
          mParent.mParent == null )
      {
        outputParagraph = true;
      }
      else if ((mChildren != null && mChildren.size() != 0)
               || mContainsRemovedId)
      {
        outputParagraph = false;
      }
      else
      {
        outputParagraph = true;
      }
    }

    // Case if block contains all children are block area..
    if (   outputParagraph
        && getClass() == BlockContainerArea.class
        && mBorder == null
        && mPadding == null
        && mStartIndent == 0
        && mEndIndent == 0
        && !Margin.hasMargin(mMargin))
    {
      outputParagraph = !isAllChildBlockArea();
    }


    // Starting output of this block
    if ( (mOutputStatus&STATUS_START) == STATUS_START)
    {
      this.mOutputStatus--;

      calculateFlowAbsolutePosition();

      float startIndent = 0;
      float endIndent   = 0;

      float spaceBefore = 0;
      float spaceAfter  = 0;

      float[] v = null;
      int[]   types = null;
      String[]  key = null;

      if (mPadding != null)
      {
        spaceBefore += mPadding.mTop;
        spaceAfter  += mPadding.mBottom;
      }

      if (mMargin != null)
      {
        // The unset margin value is skipped; adding Integer.MIN_VALUE would overflow the sum.
        if (mMargin.mMarginTop != Integer.MIN_VALUE)
        {
          spaceBefore += mMargin.mMarginTop;
        }
        if( mMargin.mMarginBottom != Integer.MIN_VALUE)
        {
          spaceAfter  += mMargin.mMarginBottom;
        }
      }


      startIndent += mCombinedRect.getContentX();
      // The end indent is passed as the absolute right edge of the content, not as a distance.
      endIndent   += mCombinedRect.getContentX() + mCombinedRect.getContentWidth();

      // For output UNLESS we have seen a paragraph
      if(outputParagraph)
      {
        if (mTabStopInfo == null)
        {
          v     = new float[0];
          types = new int[0];
          key   = new String[0];
        }
        else
        {
          // Tab stops are scaled by the same 1000 factor as the other flow values.
          v     = mTabStopInfo.convertTabStops(1000.0f);
          types = mTabStopInfo.getTabStopTypes();
          key   = mTabStopInfo.getTabStopStyles();
        }

        outFlowBorder(out);

        out.startParagraph(mDir.getInlineDir(),
                         spaceBefore / 1000.0f, spaceAfter / 1000.0f,
                         startIndent / 1000.0f, endIndent / 1000.0f,
                         v,
                         types,
                         key);

        out.setParagraphLineSpacingType(mLineSpacingType);
        out.setParagraphLineHeight(mLineSpacingHeight / 1000.0f);

        // Paragraph Layout!
        out.setHeaderLevel(mHeaderLevel);
        out.setAlignment(mTextAlign.mAlign);

        outFlowBackground(out);
      }

      // Output stolen ids from removed lines.
      if(mStolenLinks != null)
      {
          // Stolen link ids are emitted in reverse order of the vector. The vector is then dropped
          // so they are written only once.
          for (int i = (mStolenLinks.size()-1); i >= 0; --i)
          {
              out.startLinkDest((String)mStolenLinks.elementAt(i));
          }
          mStolenLinks = null;
      }

      // Output itself id if it has any and it's not an empty block
      if (mId != null && mParent != null && mParent.mCombinedRect.getAreaHeight() > 0)
      {
        out.startLinkDest(mId);
      }
    }


    AreaObject  o;

    int  size = mChildren.size();
    for (int i = 0; i < size; i++)
    {
      o = (AreaObject)mChildren.elementAt(i);

      o.doFlowOutput(out);

      // FORCE LINE BREAK!!
      //  - Do not print out forced line breaks
      //    for lines that are the last line of block
      //  - Do not print out forced line breaks if the
      //    line itself is empty
      if(o instanceof LineArea && ((LineArea)o).mIsPreserveLinefeed)
      {
        // The forced break is skipped after the last line and after a line without glyphs.
        if(i != size-1 && ((LineArea)o).hasGlyphArea())
          out.addForceLineBreak();
      }

      // If this flow output object has no output status, there is no other
      // material to output. So remove it and so we can avoid white lines
      if(o.mOutputStatus == 0)
      {
        // Removing the child shifts the next one into slot i, so i and size both step back to
        // visit it. On the last slot the loop just stops.
        mChildren.removeElementAt(i);
        if(i == size-1) break;
        else
        {
          i--;
          size--;
        }
      }
    }


    // children shold be exhausted?
    if (   ((mOutputStatus & STATUS_RESUME) != STATUS_RESUME)
        && ((mOutputStatus & STATUS_CLOSE) == STATUS_CLOSE))
    {
      mOutputStatus = 0;   // I'm done!

      if (mId != null)
      {
        out.endLinkDest(mId);
      }

      if( outputParagraph )
         out.endParagraph();

      // remove child
      mChildren.removeAllElements();
    }
  }


  /** Get Font-Size for generating region desctiption.
   *
   * @param   value font-size property
   * @return  point value of font-size
   */
  protected float getFontSize(String value)
  {
    // Size keywords scale 12pt by 1.2 per step: large is 14.4, x-large 17.28 and small 10.0. The
    // value must not be null.
    float pointSize = 12.0f;
    float fontSize;

    if (value.equalsIgnoreCase("medium"))
    {
      fontSize = pointSize;
    }
    else if (value.equalsIgnoreCase("large"))
    {
      fontSize = (float)(pointSize * 1.2);
    }
    else if (value.equalsIgnoreCase("x-large"))
    {
      fontSize = (float)(pointSize * 1.2 * 1.2);
    }
    else if (value.equalsIgnoreCase("xx-large"))
    {
      fontSize = (float)(pointSize * 1.2 * 1.2 * 1.2);
    }
    else if (value.equalsIgnoreCase("small"))
    {
      fontSize = (float)(pointSize / 1.2);
    }
    else if (value.equalsIgnoreCase("x-small"))
    {
      fontSize = (float)(pointSize / 1.2 / 1.2);
    }
    else if (value.equalsIgnoreCase("xx-small"))
    {
      fontSize = (float)(pointSize / 1.2 / 1.2 / 1.2);
    }
    else
    {
      // Any other value is read as a length and scaled from thousandths.
      fontSize = (float)Convert.convertLength(value)/1000;
    }

    return fontSize;
  }

  /** Get font-style for generating region description.
   *
   * @param   value1 font-style property
   * @param   value2 font-weight property
   * @return  2 indicates italic, 0 indicates normal; 1 is added for bold.
   */
  protected int getFontStyle(String value1, String value2)
  {
    // The result is 2 for italic or oblique, plus 1 when the weight exceeds 400, so bold italic
    // gives 3. Backslant gives 0.
    int retValue = 0;

    if (value1.equalsIgnoreCase("italic"))
    {
      retValue = 2;
    }
    else if (value1.equalsIgnoreCase("oblique"))
    {
      retValue = 2;
    }
    else if (value1.equalsIgnoreCase("backslant"))
    {
      // not supported
      retValue = 0;
    }

    if (getFontWeight(value2) > 400)
    {
      retValue = retValue+1;
    }

    return retValue;
  }

  /** Get Font-Weight for generating region description.
    *
    * @param  value font-weight property
    * @return Integer font weight value
    *
    */
  protected int getFontWeight(String value)
  {
    if (value.equalsIgnoreCase("bold"))
    {
      return 700;
    }
    else if (value.equalsIgnoreCase("bolder"))
    {
      return 900;
    }
    else if (value.equalsIgnoreCase("lighter"))
    {
      return 100;
    }
    else if (value.equalsIgnoreCase("normal"))
    {
      return 400;
    }

    return Convert.convertInt(value);
  }


  public void addChild(IDManager id, AreaObject a)
  {
    // Empty LineAreas are dropped. Only the fact that they carried a removed id is kept, for
    // doFlowOutput's zero-height check.
    if (a instanceof LineArea && a.mChildren.isEmpty())
    {
      if (a.mContainsRemovedId)
      {
        mContainsRemovedId = true;
      }
      return;
    }

    super.addChild(id, a);
  }

  public void addChild(IDManager id, Vector v)
  {
    // A null vector adds nothing.
    if (v == null)
      return;

    int size = v.size();
    for (int i = 0; i < size; i++)
    {
      AreaObject a = (AreaObject)v.elementAt(i);
      if (a instanceof LineArea
          && a.mChildren.isEmpty())
      {
        if (a.mContainsRemovedId)
        {
          mContainsRemovedId = true;
        }
      }
      else
      {
        addChild(id, a);
      }
    }
  }

  /*
   *  public method          adjustStartIdent(dir,s,r)
   *
   *    Adjusting Start Indent value.
   *
   *  @return start indent wiht taking into consideration of margin/border/padding
   */
  public int  adjustStartIndent(int dir,
                                int s,
                                String r,
                                CombinedRectangle   parentRectangle)
  {
    // The override applies whenever the indent property is given explicitly, whatever its value.
    boolean override = (r != null);
    int retval = 0;

    // Directions 1 to 4 select top, left, bottom and right. Any other value yields 0.
    switch (dir)
    {
    case 1:
      retval = adjustIndentTop(s, mStartIndent, override);
      break;

    case 2:
      // Only the left case needs the parent's content x, because that indent is an absolute
      // position.
      retval = adjustIndentLeft(s, mStartIndent, override,
                                parentRectangle.getContentX());
      break;

    case 3:
      retval = adjustIndentBottom(s, mStartIndent, override);
      break;

    case 4:
      retval = adjustIndentRight(s, mStartIndent, override);
      break;
    }

    return retval;
  }


  /*
   *  public method          adjustEndIdent(dir,e,r)
   *
   *    Adjusting End Indent value.
   *
   *  @return end indent wiht taking into consideration of margin/border/padding
   */
  public int  adjustEndIndent(int dir,
                              int e,
                              String r,
                              CombinedRectangle   parentRectangle)
  {
    boolean override = (r != null);
    int retval = 0;

    switch (dir)
    {
    case 1:
      retval = adjustIndentTop(e, mEndIndent, override);
      break;

    case 2:
      retval = adjustIndentLeft(e, mEndIndent, override,
                                parentRectangle.getContentX() );
      break;

    case 3:
      retval = adjustIndentBottom(e, mEndIndent, override);
      break;

    case 4:
      retval = adjustIndentRight(e, mEndIndent, override);
      break;
    }

    return retval;
  }

  /*
   *  public method          adjustStartIdentTop(i,s,o)
   *
   *    Adjusting Indent value.
   *    If the margin has a proper value and is not overridden,
   *    the indent is derived from the margin.
   *    Otherwise, the margin is derived from the indent.
   *
   *  @param   i indent
   *  @param   s Start indent
   *  @param   o override. Indent property is given explicitly
   *  @return indent wiht taking into consideration of margin/border/padding
   */
  public int adjustIndentTop(int i,
                             int s,
                             boolean o)
  {
    int retval = 0;

    // Integer.MIN_VALUE marks an unset margin. If the margin is set and no indent property was
    // given, the indent is built up from the margin. For example, i=5000, margin 10000, padding
    // 2000 and border 1000 give 18000. Otherwise the margin is derived from the indent instead:
    // s=20000 and i=5000 leave a margin of 12000 after that padding and border.
    if (mMargin.mMarginTop != Integer.MIN_VALUE &&
        !o
        )
    {
      retval += i;
      if (mMargin != null)
      {
        retval += mMargin.mMarginTop;
      }
      if (mPadding != null)
      {
        retval += mPadding.mTop;
      }
      if (mBorder != null)
      {
        retval += mBorder.getTopBorderWidth();
      }
    }
    else
    {
      mMargin.mMarginTop = s - i;
      if (mPadding != null)
      {
        mMargin.mMarginTop -= mPadding.mTop;
      }
      if (mBorder != null)
      {
        mMargin.mMarginTop -= mBorder.getTopBorderWidth();
      }
      retval = mMargin.mMarginTop;
    }
    return retval;
  }

  /*
   *  public method          adjustStartIdentBottom(i,s,o)
   *
   *    Adjusting Indent value.
   *    If the margin has a proper value and is not overridden,
   *    the indent is derived from the margin.
   *    Otherwise, the margin is derived from the indent.
   *
   *  @return indent wiht taking into consideration of margin/border/padding
   */
  public int adjustIndentBottom(int i, int s, boolean o)
  {
    int retval = 0;

    if (mMargin.mMarginBottom != Integer.MIN_VALUE &&
        !o
        )
    {
      retval += i;
      if (mMargin != null)
      {
        retval += mMargin.mMarginBottom;
      }
      if (mPadding != null)
      {
        retval += mPadding.mBottom;
      }
      if (mBorder != null)
      {
        retval += mBorder.getBottomBorderWidth();
      }
    }
    else
    {
      mMargin.mMarginBottom = s - i;
      if (mPadding != null)
      {
        mMargin.mMarginBottom -= mPadding.mBottom;
      }
      if (mBorder != null)
      {
        mMargin.mMarginBottom -= mBorder.getBottomBorderWidth();
      }
      retval = mMargin.mMarginBottom;
    }
    return retval;
  }

  /*
   *  public method          adjustStartIdentLeft(i,s,o)
   *
   *    Adjusting Indent value.
   *    If the margin has a proper value and is not overridden,
   *    the indent is derived from the margin.
   *    Otherwise, the margin is derived from the indent.
   *
   *  @return indent wiht taking into consideration of margin/border/padding
   */
  public int adjustIndentLeft(int i, int s,
                              boolean o, int currentLeft)
  {
    int   retval = 0;

    if (mMargin.mMarginLeft != Integer.MIN_VALUE &&
        !o
        )
    {
      retval = currentLeft + i;
      if (mMargin != null)
      {
        retval += mMargin.mMarginLeft;
      }
      if (mPadding != null)
      {
        retval += mPadding.mLeft;
      }
      if (mBorder != null)
      {
        retval += mBorder.getLeftBorderWidth();
      }
    }
    else
    {
      // In the left case the margin is rebased on the parent's content x. With s=20000,
      // currentLeft=3000 and i=5000, the margin becomes 18000 and 18000 is returned. Padding 2000
      // and border 1000 then bring the stored margin to 15000, but the return value is not
      // reduced.
      mMargin.mMarginLeft = s + currentLeft - i;
      retval = mMargin.mMarginLeft;
      if (mPadding != null)
      {
        mMargin.mMarginLeft -= mPadding.mLeft;
      }
      if (mBorder != null)
      {
        mMargin.mMarginLeft -= mBorder.getLeftBorderWidth();
      }
    }

    return retval;
  }


  /*
   *  public method          adjustStartIdentRight(i,s,o)
   *
   *    Adjusting Indent value.
   *    If the margin has a proper value and is not overridden,
   *    the indent is derived from the margin.
   *    Otherwise, the margin is derived from the indent.
   *
   *  @return indent wiht taking into consideration of margin/border/padding
   */
  public int adjustIndentRight(int i, int s, boolean o)
  {
    int retval = 0;

    if (mMargin.mMarginRight != Integer.MIN_VALUE &&
        !o
        )
    {
      retval += i;
      if (mMargin != null)
      {
        retval += mMargin.mMarginRight;
      }
      if (mPadding != null)
      {
        retval += mPadding.mRight;
      }
      if (mBorder != null)
      {
        retval += mBorder.getRightBorderWidth();
      }
    }
    else
    {
      mMargin.mMarginRight = s - i;
      if (mPadding != null)
      {
        mMargin.mMarginRight -= mPadding.mRight;
      }
      if (mBorder != null)
      {
        mMargin.mMarginRight -= mBorder.getRightBorderWidth();
      }
      retval = mMargin.mMarginRight;
    }
    return retval;
  }
}
