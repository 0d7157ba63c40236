package oracle.apps.xdo.template.fo.area;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * This class corresponds to the area object that defined in the XSL-FO
 * Specification.
 * <p>
 * 
 * This display object has the background, border, padding and margin areas.
 * Everything has their own area recursively.
 */
public class AreaObject implements Serializable {
    public final static String RCS_ID = "$Header: AreaObject.java 115.18 2006/08/31 18:55:50 devuser noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.xdo.template.fo.area");
    /** Text decoration flags */
    public final static byte DECOR_NONE        = 0;
    public final static byte DECOR_UNDERLINE   = 1;
    public final static byte DECOR_OVERLINE    = 2;
    public final static byte DECOR_LINETHROUGH = 4;
    public final static byte DECOR_BLINK       = 8;
    public final static byte DECOR_HIDDEN      = 16;
    /** Edge converter for region */
    public Edge       mEdge;
    /** direction type */
    public Direction  mDir;
    /** Direction object considering reference orientation */
    transient private Direction mOrDir;
    /** Margin object for this object */
    public Margin     mMargin;
    /** Border object for this object */
    public BorderContainer mBorder;
    /** Padding object for this object */
    public Padding    mPadding;
    /** Background object for this object */
    public Background mBg;
    /** Rectangle */
    public CombinedRectangle mCombinedRect;
    /** parent node of this object */
    public AreaObject mParent;
    /**
      * Child nodes of this object: The instance of this class or its subclass.
      */
    public Vector     mChildren;
    /**
      * The decoration style of the character.
      * <ul>
      * <li> underline (bit 0)
      * <li> overline (bit 1)
      * <li> lineThrough (bit 2)
      * <li> blink (bit 3)
      * <li> hidden (bit 4)
      * </ul>
      */
    public byte       mTextDecoration;
    /** Display object id for back link */
    protected String  mId;
    /**
      * The baseline position. This means the baseline value for which the specified text-align property
      * should set the text.
      * In inline flow the value for vertical align property will be based on this value.
      */
    protected int     mBaselinePos;
    /**
      * The value for baseline-shift property.
      * "sub" or "super" is only expected.
    */
    protected String  mBaselineShift;
    /** Specified width of this area from user.*/
    public int        mPredefinedWidth;
    /** Specified height of this area from user.*/
    public int        mPredefinedHeight;
    /* table */
    public int        mBorderCollapse=1;
    /** Indent value based on the property specification */
    protected int     mStartIndent, mEndIndent;
    /** If there are no area available, show it by this class */
    protected transient AreaInfo mAvailableInfo;
    /** If Output status is before output area, show it by this value */
    public final static byte STATUS_START  = 1;
    /** If Output status is resumed, show it by this value */
    public final static byte STATUS_RESUME = 2;
    /** If Output status is the end of output area, show it by this value */
    public final static byte STATUS_CLOSE    = 4;
    /** If Output status is resumed and the end of output area, show it by this value */
    public final static byte STATUS_RESUME_AND_CLOSE = 6;
    /** Current output status */
    protected transient byte mOutputStatus = STATUS_START|STATUS_CLOSE;
    /** Link destinations to start before this area */
    protected transient Vector   mStolenLinks;
    /**
     * Set when addChild drops an empty child.
     */
    protected transient boolean  mContainsRemovedId = false;
    
    /** The orientation of areas contained in this area */
    public final static int ANGLE_000 = 0;
    /** The orientation of areas contained in this area */
    public final static int ANGLE_090 = 90;
    /** The orientation of areas contained in this area */
    public final static int ANGLE_180 = 180;
    /** The orientation of areas contained in this area */
    public final static int ANGLE_270 = 270;
    /** The orientation of areas contained in this area */
    protected int mReferenceOrientation;
    /**
     * 0 means no keep, -1 means "always", and any other value is an integer strength.
     */
    private byte mKeepWithNextPage = 0;
    /**
     * Default Constructor
     */
    public AreaObject () {
      // A small initial capacity; most areas hold few children.
      mChildren      = new Vector(3);
      mAvailableInfo = new AreaInfo();
      mStolenLinks   = null;
      mContainsRemovedId = false;
    }
    /**
     * Constructor of display area.
     *
     * Addition: Init the available area info of this object as the position
     * in the parent area.
     * @param tree    the instance of the area tree
     * @param info    see the {@link AreaInfo AreaInfo} class.
     * @param style   the instance of FOProperties which defines the styles
     */
    public AreaObject (AreaTree tree, AreaInfo info, FOProperties style) {
        this();
        // -1 marks "not specified"; updateRectangle only ever raises the size to these values, so
        // -1 never takes effect.
        mPredefinedWidth  = -1;
        mPredefinedHeight = -1;
        int pw = 0;
        int ph = 0;
        setId(tree.mIdMgr, style.getProperty(AttrKey.FO_ID), tree.getCurPageNumber(), tree.mFormat);
        mBaselineShift = style.getProperty(AttrKey.FO_BASELINE_SHIFT);

        /* background */
        mBg = Background.getBackground(tree, style);

        /* text-decoration */
        setTextDecoration(style.getProperty(AttrKey.FO_TEXT_DECORATION));

        /* writing mode */
        mDir = tree.mDirPool.getDirection(style.getProperty(AttrKey.FO_WRITING_MODE));
        // The edge mapping depends on mDir, and border, padding and margin below need mEdge, so
        // this order must hold.
        mEdge = tree.mEdgePool.getEdge(mDir);

        /* start-indent, end-indent */
        setIndent(style, info);
        
        setKeepWithNext(style);

        /* border */
        mBorder = BorderContainer.getBorderContainer(style, mEdge, tree.mColorPool);

        /* padding */
        mPadding = Padding.getPadding(style, mEdge);

        /* margin */
        mMargin = new Margin(style, mEdge);

        // Built only after margin, border and padding exist, because the content box is derived
        // from them and from info's rectangle.
        mCombinedRect = new CombinedRectangle(info.mRectangle, mPadding, mBorder, mMargin, mReferenceOrientation);

        String width = style.getProperty(AttrKey.FO_WIDTH);
        if(width != null) {
        	if ( FOProperties.isRelativeNumber(width) ){
        		pw = Convert.convertLength(width, info.mRectangle.width);
        	} else {
        		pw = Convert.convertLength(width);
        	}
        }

        String height  = style.getProperty(AttrKey.FO_HEIGHT);        
        if(height != null) {
        	if ( FOProperties.isRelativeNumber(height) ){
        		ph = Convert.convertLength(height, info.mRectangle.height);
        	} else {
        		ph = Convert.convertLength(height);
        	}
        }

        // A zero result leaves the value at -1, meaning unspecified. A declared size is clamped to
        // the content box: width 300000 with content width 200000 stores 200000.
        if(pw != 0){
          if(pw > mCombinedRect.getContentWidth())
            pw = mCombinedRect.getContentWidth();
          mPredefinedWidth = pw;
        }
        if(ph != 0){
          if(ph > mCombinedRect.getContentHeight())
            ph = mCombinedRect.getContentHeight();
          mPredefinedHeight = ph;
        }
        
        // Defaults to 1 when no border-collapse is given.
        mBorderCollapse = TableCell.getBorderCollapseProperty (style, 1);
    }

    /**
     * Get this area's available area info for generating child areas.
     */
    public AreaInfo getAvailableAreaInfo(int level) {
        byte dir;
        // Level 1 uses the block direction and other levels use inline. Directions 0 and 2 give
        // the LR layout, 1 and 3 give TB, and any other value returns null.
        if (level == Direction.BLOCKDIR) {
            dir = mDir.getBlockDir();
        } else {
            dir = mDir.getInlineDir();
        }
        switch(dir) {
          case Direction.LR:
          case Direction.RL: return getAvailableAreaInfoLR();
          case Direction.BT:
          case Direction.TB: return getAvailableAreaInfoTB();
        }

        return null;
    }

    /**
     * Calculate available area info as top-bottom layout.
     */
    private AreaInfo getAvailableAreaInfoTB() {
        int x = 0;
        int y = 0;

        int width = mCombinedRect.getContentWidth();
        int height = mCombinedRect.getContentHeight();
        
        // With a sideways reference orientation, the content height is treated as unbounded.
        if (isReferenceOrientationVertical()) {
            height = Integer.MAX_VALUE;
        }

        // find the lowest bottom among the trailing children,
        // stopping at a block area that does not extend it
        int size = mChildren.size();
        // Scans from the last child backwards and keeps the lowest bottom edge seen. It stops at
        // the first BlockArea that does not lower it. For example, bottoms [100 block, 300 inline,
        // 200 inline] give y=200, then y=300, then stop at the block, so y=300.
        for (int i = size - 1; i >= 0; i--) {
            AreaObject child = (AreaObject)mChildren.elementAt(i);
            CombinedRectangle r = child.mCombinedRect;
            int bottom = r.getAreaY() + r.getAreaHeight();
            if (y < bottom) {
                y = bottom;
            } else if (child instanceof BlockArea) {
                break;
            }
        }

        // Returns the shared mAvailableInfo, which the next call overwrites. y is never negative,
        // so Integer.MAX_VALUE - y cannot overflow. Height can be negative once the children
        // exceed the content height.
        mAvailableInfo.setInfo(x, y, width - x, height - y, mDir);
        mAvailableInfo.setIndent(mStartIndent, mEndIndent);

        return mAvailableInfo;
    }

    /**
     * Calculate available area info as left-right layout.
     */
    private AreaInfo getAvailableAreaInfoLR() {
        int x = 0, y = 0;

        int width  = mCombinedRect.getContentWidth();
        int height = mCombinedRect.getContentHeight();

        int size = mChildren.size();
        // Only the rightmost child edge matters here; y always stays 0.
        for (int i = 0; i < size; i ++) {
            CombinedRectangle r = ((AreaObject)mChildren.elementAt(i)).mCombinedRect;
            if (x < r.getAreaX() + r.getAreaWidth()) {
              x = r.getAreaX() + r.getAreaWidth();
            }
        }

        mAvailableInfo.setInfo(x, y, width - x, height - y, mDir);
        mAvailableInfo.setIndent(mStartIndent, mEndIndent);

        return mAvailableInfo;
    }

    /**
     * Add display area to this display area as a child node
     * @param mgr     id manager
     * @param child   the instance of this class or its subclass
     */
    public void addChild(IDManager mgr, AreaObject child) {
        if (child == null) return;
        
        // A child is dropped only when it has no positive width, no positive height, no id, and
        // its status is neither exactly STATUS_CLOSE nor exactly STATUS_RESUME_AND_CLOSE. The
        // default START|CLOSE status (5) matches neither, so an empty, unnamed, untouched child is
        // dropped. A dropped child never gets mParent set.
        if (child.mCombinedRect.getAreaWidth() <= 0
            && child.mCombinedRect.getAreaHeight() <= 0
            && child.mId == null
            && child.mOutputStatus != STATUS_CLOSE
            && child.mOutputStatus != STATUS_RESUME_AND_CLOSE
            ) {
            // Empty areas without an id that are not closing are dropped
            mContainsRemovedId = true;
            return;
        }

        mChildren.addElement(child);

        child.mParent = this;
    }

    /**
     * Add display areas to this display area
     * @param mgr    id manager
     * @param areas  the instance of Vector which has the list of AreaObject's
     */
    public void addChild(IDManager mgr, Vector areas) {
        if (areas == null) return;
        int size = areas.size();
        for (int i = 0; i < size; i++) {
          addChild(mgr, (AreaObject)areas.elementAt(i));
        }
    }

    public void updateRectangle(byte axis){
        int childw = 0;
        int childh = 0;
        int baseline = 0;
        byte dir;
        if(axis == Direction.BLOCKDIR){
            dir = getOrientationDir().getBlockDir();
        }
        else{
            dir = getOrientationDir().getInlineDir();
        }
        int size = mChildren.size();
        for(int i = 0; i < size; i++){
            AreaObject child = (AreaObject)mChildren.elementAt(i);
            if (dir != Direction.TB && dir != Direction.BT) {
                if (childw < child.mCombinedRect.getAreaX() + child.mCombinedRect.getAreaWidth()) {
                  childw = child.mCombinedRect.getAreaX() + child.mCombinedRect.getAreaWidth();
                }
                if (childh < child.mCombinedRect.getAreaY() + child.mCombinedRect.getAreaHeight()) {
                  childh = child.mCombinedRect.getAreaY() + child.mCombinedRect.getAreaHeight();
                }
                if(baseline < child.mBaselinePos) {
                  baseline = child.mBaselinePos;
                }
            } else {
                if (childh < child.mCombinedRect.getAreaY() + child.mCombinedRect.getAreaHeight()) {
                  childh = child.mCombinedRect.getAreaY() + child.mCombinedRect.getAreaHeight();
                }
                if (childw < child.mCombinedRect.getAreaX() + child.mCombinedRect.getAreaWidth()) {
                  childw = child.mCombinedRect.getAreaX() + child.mCombinedRect.getAreaWidth();
                }
                if(baseline < child.mBaselinePos) {
                  baseline = child.mBaselinePos;
                }
            }
        }

        // need to consider the user specification
        // by width= and height= properties
        if (childh < mPredefinedHeight){
          childh = mPredefinedHeight;
        }
        if (childw < mPredefinedWidth){
          childw = mPredefinedWidth;
        }

        // An area with no children collapses to 0 even when a width or height was specified.
        if(size == 0){
          childw = 0;
          childh = 0;
        }

        mCombinedRect.setContentHeight(childh);
        mCombinedRect.setContentWidth(childw);
    }

    protected void  calculateAbsolutePosition() {
        // Needs mParent set, which only addChild does.
        byte dir = getOrientationDir().getInlineDir();
        if (dir != Direction.RL) {
            mCombinedRect.moveLocation(mParent.mCombinedRect.getContentX(),
                                       mParent.mCombinedRect.getContentY());
            return;
        }
        
        // move for inline-progression-direction
        int areaX = mCombinedRect.getAreaX();
        // For right-to-left inline progression the area is mirrored inside the parent's content
        // box. With parent content x=10000, width=100000 and area x=5000, width=20000, it moves to
        // 0 and then to 85000. That leaves the same 5000 gap from the parent's right content edge.
        mCombinedRect.moveLocation(-1 * areaX, 0);
        int x = mParent.mCombinedRect.getContentX()
            + mParent.mCombinedRect.getContentWidth()
            - (mCombinedRect.getAreaWidth() + areaX);
        mCombinedRect.moveLocation(x, mParent.mCombinedRect.getContentY());
    }
    protected void  calculateFlowAbsolutePosition(){
        mCombinedRect.moveLocation(mParent.mCombinedRect.getContentX(),
                                   mParent.mCombinedRect.getContentY());
    }

    /**
     * Modify all area's absolute position with Generator for normal output, belonging within this area.
     * And output using the Generator
     * @param out    the instance of Generator
     */
    public void doOutput(Generator out) {
        // first check about the user parameter;
        if(mBaselineShift != null){
            Font fo = getFirstFont(out, this);
            if(fo != null){
                // Positions are in thousandths of the Generator's units. Line height 12 gives size
                // 12000: super moves up 4000 (a third) and sub moves down 2400 (a fifth).
                int size = (int)(fo.getLineHeight()*1000);    
                if(mBaselineShift.equalsIgnoreCase("super")){
                    mCombinedRect.changeY(-1*size/3);
                }
                else if(mBaselineShift.equalsIgnoreCase("sub")){
                    mCombinedRect.changeY(size/5);
                }
            }
        }

        // The position becomes absolute only after the baseline shift, and before the children
        // run. Each child offsets itself by this area's content origin, so a parent must always be
        // positioned before its children.
        calculateAbsolutePosition();
        outID(out);

        // draw borders and background
        outBackground(out);
        BorderArea.outBorder(out, mCombinedRect.getContentRect(), mPadding, mBorder, mBorderCollapse);

        int size = mChildren.size();
        for (int i = 0; i < size; i++) {
          ((AreaObject)mChildren.elementAt(i)).doOutput(out);
        }
    }

    /**
     * Modify all area's absolute position with Generator for pdf output, belonging within this area.
     * And output using the Generator
     * @param out    the instance of FlowLayoutGenerator
     */
    public void doFlowOutput(FlowLayoutGenerator out) {
        // The START bit is cleared on the first call, so background, border and link destinations
        // are emitted only once when output resumes across pages. Children are visited on every
        // call.
        if((mOutputStatus & STATUS_START) == STATUS_START){
            mOutputStatus -= STATUS_START;
            calculateAbsolutePosition();

            outFlowBackground(out);
            outFlowBorder(out);

            // first output links if exist
            if (mStolenLinks != null) {
                // Stolen links are started in reverse order of storage and then cleared, so each
                // one is emitted only once.
                for (int i = mStolenLinks.size() - 1; i >= 0; i --) {
                    out.startLinkDest((String)mStolenLinks.elementAt(i));
                }
                mStolenLinks = null;
            }
            // The own id is started only when the parent has positive height.
            if(mId != null && mParent != null && mParent.mCombinedRect.getAreaHeight() > 0){
                out.startLinkDest(mId);
            }
        }
        int size = mChildren.size();
        for (int i = 0; i < size; i++) {
            ((AreaObject)mChildren.elementAt(i)).doFlowOutput(out);
        }
        // Closes the id's link destination where it was started, and resets the background colour
        // with -1s only when a colour was set.
        if(mId != null && mParent != null && mParent.mCombinedRect.getAreaHeight() > 0){
            out.endLinkDest(mId);
        }
        if(mBg != null && mBg.mCol != null){
            out.setBackgroundColor(-1, -1, -1);
        }
    }

    /**
     * Get the first font object that included in this display area.
     * This is used for super and sub baseline shift.
     * @param out    the instance of Generator
     * @param parent the parent area in which to search the fonts.
     */
    private Font getFirstFont(Generator out, AreaObject parent){
        // Depth-first search in child order. The first GlyphArea found wins, and the area passed
        // in is never checked itself.
        int size = parent.mChildren.size();
        for (int i = 0; i < size; i++) {
            AreaObject obj = (AreaObject)parent.mChildren.elementAt(i);
            if(obj instanceof GlyphArea){
                return ((GlyphArea)obj).getFont(out);
            }
            Font fo = getFirstFont(out, obj);
            if(fo != null){
                return fo;
            }
        }
        return null;
    }

    /**
     * Pass the horizontal page break on to all child areas.
     * @param parentPageHeight the page height of parent area.
     * @return        true if any child area returned true
     */
    public boolean doHorizontalPageBreak(int parentPageHeight) {
        boolean hasError = false;
        if (mChildren == null) return hasError;
        int size = mChildren.size();
        for (int i = 0; i < size; i++) {
          // OR-assignment does not short-circuit, so every child is visited even after one returns
          // true.
          hasError |= ((AreaObject)mChildren.elementAt(i)).doHorizontalPageBreak(parentPageHeight);
        }
        return hasError;
    }

    /**
     * Output the ID of this display area
     * @param out    the instance of Generator
     */
    protected void outID(Generator out){
        if(mId == null) return;
        float w = mCombinedRect.getContentX() / 1000.0f;
        float h = (mCombinedRect.getContentY()) / 1000.0f;
        out.setLinkDest(mId, w, h);
    }

    /**
     * Output the the text-decoration
     * @param out     the Generator
     * @param offset  the y position to output
     * @param margin  the width of the line
     */
    protected void outTextDecor(Generator out, float offset, float margin) {
        if (mTextDecoration == DECOR_NONE) return;
        float s = mCombinedRect.getContentX() / 1000.0f;
        // The baseline is the content top plus mBaselinePos. Underline sits offset below it,
        // overline at the content top, and line-through halfway between the two.
        float b = ((float)mCombinedRect.getContentY() + mBaselinePos) / 1000.0f;
        float w = mCombinedRect.getContentWidth() / 1000.0f;

        out.setLineWidth(margin);
        if ((mTextDecoration & DECOR_UNDERLINE) != 0) {
            out.drawLine(s, b + offset, s + w, b + offset);
        }
        if ((mTextDecoration & DECOR_OVERLINE) != 0) {
            out.drawLine(s, b - mBaselinePos/1000.0f, s + w, b - mBaselinePos/1000.0f);
        }
        if ((mTextDecoration & DECOR_LINETHROUGH) != 0) {
            out.drawLine(s, b - mBaselinePos/2.0f/1000.0f,
                         s + w, b - mBaselinePos/2.0f/1000.0f);
        }
    }

    /**
     * Output the the background color and background image
     * @param out     the Generator
     */
    protected void outBackground(Generator out) {
        if (mBg == null) return;
        if (mBg.mCol == null && mBg.getBgImage(out) == null) return;
        
        Image image = mBg.getBgImage(out);
        // get absolute position
        AreaRectangle r = mCombinedRect.getContentRect();
        if(mPadding != null){
            r.addPadding(mPadding);
        }
        float x = r.x / 1000.0f;
        float y = r.y / 1000.0f;
        float w = r.width / 1000.0f;
        float h = r.height / 1000.0f;

        // out backgroud rectangle
        if(mBg.mCol != null) {
            Color c = mBg.mCol;
            out.setColor(c.mR, c.mG, c.mB);
            out.fillRect(x, y, w, h);
        }
        // out background image
        if (image != null) {
          // get image position
            if(mBg.mHPos != null){
                x = mBg.getBgPosH(r.x, r.y, r.width, r.height) / 1000.0f;
            }
            if(mBg.mVPos != null){
                y = mBg.getBgPosV(r.x, r.y, r.width, r.height) / 1000.0f;
            }
            // get image width and height
            int rate = 1000;
            int iw = image.getWidth()*rate;
            int ih = image.getHeight()*rate;

            // scale if needed
            // if the image width or height is greater than the specified areas of
            // this object area, the image should be scaled.
            float f = 1.0f;
            // The image is scaled down uniformly by the larger overflow ratio and is never
            // enlarged. A 400x100 image in a 200x200 box gives f=2 and is drawn at 200x50.
            float sx = ((float)iw)/(r.width);
            float sy = ((float)ih)/(r.height);
            if (sx > f || sy > f) {
            f = Math.max(sx, sy);
            }
            out.drawImage(x, y, iw / (1000.0f * f), ih / (1000.0f * f), image);
        }
    }

    /**
     * Output the the background color and background image
     * @param out     the FlowLayoutGenerator
     */
    protected void outFlowBackground(FlowLayoutGenerator out) {
        if (mBg == null) return;
        if (mBg.mCol == null && mBg.getBgImage(out) == null) return;
        
        Image image = mBg.getBgImage(out);
        // get absolute position
        AreaRectangle r = mCombinedRect.getContentRect();
        if(mPadding != null){
          r.addPadding(mPadding);
        }

        // out backgroud rectangle
        if(mBg.mCol != null) {
            Color c = mBg.mCol;
            out.setBackgroundColor(c.mR, c.mG, c.mB);
        }
    }
    
    protected void outFlowBorder(FlowLayoutGenerator out){
        if(mBorder == null) return;
        AreaRectangle r = mCombinedRect.getContentRect();
        // add border to this rect
        r.addPadding(mPadding);
        // The border box is the content rectangle grown by padding and then by border. Right maps
        // to end and left maps to start.
        r.addBorder(mBorder);

        int cid;
        Color c;
        float w;
        // top border
        if(mBorder.mTop != null){
            c = mBorder.mTop.getColor();
            w = mBorder.mTop.getWidth() / 1000.0f;
            // Packs RGB as 0xRRGGBB; for example r=255, g=128, b=0 gives 16744448.
            cid = 65536 * c.mR + 256 * c.mG + c.mB;
            out.setTopBorder(cid, mBorder.mTop.getStyle(), w);
        }
        // right border
        if(mBorder.mRight!= null){
            c = mBorder.mRight.getColor();
            w = mBorder.mRight.getWidth() / 1000.0f;
            cid = 65536 * c.mR + 256 * c.mG + c.mB;
            out.setEndBorder(cid, mBorder.mRight.getStyle(), w);
        }
        // bottom border
        if(mBorder.mBottom != null){
            c = mBorder.mBottom.getColor();
            w = mBorder.mBottom.getWidth() / 1000.0f;
            cid = 65536 * c.mR + 256 * c.mG + c.mB;
            out.setBottomBorder(cid, mBorder.mBottom.getStyle(), w);
        }
        // left border
        if(mBorder.mLeft != null){
            c = mBorder.mLeft.getColor();
            w = mBorder.mLeft.getWidth() / 1000.0f;
            cid = 65536 * c.mR + 256 * c.mG + c.mB;
            out.setStartBorder(cid, mBorder.mLeft.getStyle(), w);
        }
    }

    /**
     * set the ID of this display area to the IDManager specified.
     * @param idMgr    id manager
     */
    public void setId(IDManager idMgr, String id, int pageNumber, String format){
        if(id == null) return;
        // The first area to claim an id keeps it. A later area with the same id gets no id. A null
        // id leaves mId unchanged.
        if(null == idMgr.getPageNum(id)){
            mId = id;
            idMgr.registerId(id, pageNumber, format);
        }
        else{
            mId = null;
        }
    }

    /**
     * set text decoration form style string
     * @param str the space separated string for style of text decoration
     */
    public void setTextDecoration(String str){
        mTextDecoration = DECOR_NONE;
        if (str == null) return;
        // Tokens are split on spaces or "|", and unrecognised words are ignored. Blink and hidden
        // are never set here.
        StringTokenizer st = new StringTokenizer(str, " ||");
        while(st.hasMoreElements()){
            String d = st.nextToken();
            if(d.equalsIgnoreCase("underline")){
                mTextDecoration += AreaObject.DECOR_UNDERLINE;
            }
            else if(d.equalsIgnoreCase("overline")){
                mTextDecoration += AreaObject.DECOR_OVERLINE;
            }
            else if(d.equalsIgnoreCase("line-through")){
                mTextDecoration += AreaObject.DECOR_LINETHROUGH;
            }
        }
    }

    /**
     * Convert reference-orientation value from string to int
     */
    public static int convertOrientation(String val) {
        // TOKEN ["-"] numeric<br>
        // numeric ::= Arabic-numeral<br>
        // Arabic-numeral ::= digit+<br>
        // digit ::= "0" | ... | "9"<br>
        int angle = 0;
        if (val != null && val.length() > 0) {
            try {
                String s = val.toLowerCase().trim();
                // Text after the last "deg" is dropped, and "-90deg" becomes 270. Only 90, 180 and
                // 270 and their negatives are accepted. Anything else, including 45, 360 or
                // unparsable text, gives 0. A space before "deg" leaves a trailing space after
                // trimming, so parseInt fails and the result is 0.
                int index = s.lastIndexOf("deg");
                if (index >= 0) s = s.substring(0, index);
                index = Integer.parseInt(s);
                switch (index) {
                  case ANGLE_090:
                  case ANGLE_180:
                  case ANGLE_270:
                    angle = index;
                    break;
                  case -90: angle = ANGLE_270; break;
                  case -180: angle = ANGLE_180; break;
                  case -270: angle = ANGLE_090; break;
                }
            } catch (NumberFormatException e) {
                // nop
            }
        }
        return angle;
    }

    /**
     * Unregisters ids across the whole subtree, so setId can register them again later.
     */
    public void clearId(AreaTree tree) {
        if(mId != null){
            tree.mIdMgr.unregisterId(mId);
            mId = null;
        }
        if(mChildren != null){
            int size = mChildren.size();
            for (int i = 0; i < size; i++) {
                ((AreaObject)mChildren.elementAt(i)).clearId(tree);
            }
        }
    }

    /* start-indent end-indent
     * calc from the style attributes, falling back to the values in info
     */
    protected void setIndent(FOProperties style, AreaInfo info) {
        String s = style.getProperty(AttrKey.FO_START_INDENT);
        if (s == null) {
            mStartIndent = info.mStartIndent;
        } else {
            try {
                mStartIndent = Convert.convertLength(s);
            } catch (Exception e) {
                mStartIndent = info.mStartIndent;
                // If the value is not a plain length, the inherited indent is used. For
                // "from-parent(...)" the text after the first ")" is converted and added; if that
                // fails too, the inherited value stays.
                if (s.startsWith("from-parent(")) {
                    s = s.substring(s.indexOf(")") + 1);
                    try {
                        mStartIndent += Convert.convertLength(s);
                    } catch (Exception ex) {
                        //nop
                    }
                }
            }
        }
        
        s = style.getProperty(AttrKey.FO_END_INDENT);
        if (s == null) {
            mEndIndent = info.mEndIndent;
            return;
        }
        try {
            mEndIndent = Convert.convertLength(s);
            return;
        } catch (Exception e) {
            mEndIndent = info.mEndIndent;
            if (s.startsWith("from-parent(")) {
                s = s.substring(s.indexOf(")") + 1);
                try {
                    mEndIndent += Convert.convertLength(s);
                } catch (Exception ex) {
                    //nop
                }
            }
        }
    }
    
    public void setResumeFlag() {
        // The bit is added or subtracted only when its state matches, so the arithmetic never
        // carries into the START or CLOSE bits.
        if ((mOutputStatus & STATUS_RESUME) != STATUS_RESUME) {
            mOutputStatus += STATUS_RESUME;
        }
    }
    
    public void removeResumeFlag() {
        if ((mOutputStatus & STATUS_RESUME) == STATUS_RESUME) {
            mOutputStatus -= STATUS_RESUME;
        }
    }
    
    public void removeUnnecessaryChild() {
        int size = mChildren.size();
        for (int i = 0; i < size; i++) {
            AreaObject child = (AreaObject)mChildren.elementAt(i);
            if ((child.mOutputStatus & STATUS_RESUME) == STATUS_RESUME) {
                // Stepping i and size back keeps the scan on the element that shifts into the
                // removed slot.
                mChildren.removeElementAt(i);
                --i;
                --size;
            }
        }
    }
    
    protected void startRotation(Generator g){
        if(mReferenceOrientation == 0) return;
        float dx = 0;
        float dy = 0;
        switch (mReferenceOrientation) {
          // Translation keeps rotated content in place: 90 shifts by the width, 180 by width and
          // height, and 270 by the height. Every call must be paired with endRotation; both do
          // nothing at 0.
          case 90:
            dy = mCombinedRect.getContentWidth();
            break;
          case 180:
            dx = mCombinedRect.getContentWidth();
            dy = mCombinedRect.getContentHeight();
            break;
          case 270:
            dx = mCombinedRect.getContentHeight();
            break;
        }
        float cx = mCombinedRect.getContentX();
        float cy = mCombinedRect.getContentY();
        g.startRotation(mReferenceOrientation,
                        cx/1000.0f, cy/1000.0f,
                        dx/1000.0f, dy/1000.0f);
    }
    protected void endRotation(Generator g) {
        if(mReferenceOrientation == 0) return;
        g.endRotation();
    }
    
    protected Direction getOrientationDir() {
        // Computed once and cached. Later changes to mDir or mReferenceOrientation are not
        // reflected. The field is transient, so after deserialization it is null and is rebuilt
        // here.
        if (mOrDir == null) {
            mOrDir = mDir.getOrientedDirection(mReferenceOrientation);
        }
        return mOrDir;
    }

    /**
     * Sets the keep with next within page properties 
     * @param style   the style properties
     */
    protected void setKeepWithNext(FOProperties style) {
      mKeepWithNextPage = 0;
      String s = style.getProperty(AttrKey.FO_KEEP_WITH_NEXT);
      if (s != null) {
        if (s.equalsIgnoreCase("always")) {
          mKeepWithNextPage = -1;
        } else if (!s.equalsIgnoreCase("auto")) {
          // The byte cast keeps only the low 8 bits, so 300 becomes 44.
          byte b = (byte)Convert.convertInt(s);
          if (b != 0) {
            mKeepWithNextPage = b;
          }
        }
      }
      // The within-page value overrides plain keep-with-next. "always" gives -1. "auto" or 0
      // leaves the earlier value.
      s = style.getProperty(AttrKey.FO_KEEP_WITH_NEXT_WITHIN_PAGE);
      if (s != null) {
        if (s.equalsIgnoreCase("always")) {
          mKeepWithNextPage = -1;
          return;
        } else if (!s.equalsIgnoreCase("auto")) {
          byte b = (byte)Convert.convertInt(s);
          if (b != 0) {
            mKeepWithNextPage = b;
          }
        }
      }
    }

    public byte getKeepWithNextPage() {
      return mKeepWithNextPage;
    }
    
    public void setKeepWithNextPage(byte value) {
        mKeepWithNextPage = value;
    }
    
    /**
     * Adjust visible area not to overflow the clip rectangle.
     */
    public void adjustToClipRect(AreaRectangle rect){
        AreaRectangle intersect = mCombinedRect.getAreaRect().intersection(rect);
        // With no overlap the area is left unchanged, never shrunk to nothing.
        if (intersect.width > 0 && intersect.height > 0) {
            mCombinedRect.setAreaLocation(intersect.x, intersect.y);
            mCombinedRect.setAreaWidth(intersect.width);
            mCombinedRect.setAreaHeight(intersect.height);
        } 
    }
    
    public boolean isReferenceOrientationVertical() {
        if (mReferenceOrientation == 90 || mReferenceOrientation == 270) {
            return true;
        } else {
            return false;
        }
    }
}
