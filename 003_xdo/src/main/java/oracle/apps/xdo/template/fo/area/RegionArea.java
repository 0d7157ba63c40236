/*
 * Lays out a side region of a page (before, after, start or end), whose size along one axis comes
 * from its extent and whose content can be aligned. The constructor builds direction, edges,
 * margin, border and padding into a CombinedRectangle. setExtent fixes the size on one side, and
 * updateRectangle grows or shrinks the content box to fit the children. doOutput draws background
 * and border, then shifts every child by the display-align offset. Subclasses supply the
 * navigation methods that hand out areas and columns for content.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * class for XSL RegionBefore, After, Start, End
 */
public abstract class RegionArea extends AreaObject
{
    static public final String RCS_ID = "$Header: RegionArea.java 115.14 2006/08/19 03:49:18 jdoe noship $";
    static public final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.fo.area"); 

    public String mName;    // region-name
    /**
     * Side the region occupies, read by getContentSize and updateRectangle. The constructor sets
     * -1; with that value getContentSize returns 0 and updateRectangle keeps the current content
     * size.
     */
    protected byte mEdgeIndex;
    /**
     * Extent converted by Convert.convertLength in setExtent; it stays 0 when no extent is ever
     * given.
     */
    public int mExtentVal;
    protected byte mDisplayAlign;
    /**
     * When true, updateRectangle does not let child content enlarge contentSize through the
     * vertical maximum.
     */
    private boolean mPreventVariableHeader;

    public RegionArea(AreaTree areaTree, AreaInfo params, FOProperties attr)
    {
        mPreventVariableHeader = areaTree.mPreventVariableHeader;
        mReferenceOrientation = convertOrientation(attr.getProperty(AttrKey.FO_REFERENCE_ORIENTATION));
        mAvailableInfo = new AreaInfo();
        mBg = Background.getBackground(areaTree,attr);
        // Writing mode gives mDir, and mEdge is derived from it. Both must be set before
        // setDisplayAlign, Margin, BorderContainer and Padding, which all read mEdge.
        mDir = areaTree.mDirPool.getDirection(attr.getProperty(AttrKey.FO_WRITING_MODE));
        mEdge = areaTree.mEdgePool.getEdge(mDir);
        mEdgeIndex = (byte)-1; // undefined
        setDisplayAlign(attr);
        mMargin = new Margin(attr, mEdge);
        mBorder = BorderContainer.getBorderContainer(attr, mEdge, areaTree.mColorPool);
        mPadding = Padding.getPadding(attr, mEdge);
        // The combined rectangle needs padding, border, margin and reference orientation, so it is
        // built after them.
        mCombinedRect = new CombinedRectangle(params.mRectangle, mPadding, mBorder, mMargin, mReferenceOrientation);
        mBorderCollapse = TableCell.getBorderCollapseProperty(attr, 1);
    }

    protected void setDisplayAlign(FOProperties attr)
    {
        String align= attr.getProperty(AttrKey.FO_DISPLAY_ALIGN);
        // Only auto and before are matched ignoring case; center and after must be lowercase. Any
        // other value leaves mDisplayAlign unchanged, which after this class's constructor is 0
        // and so centers content.
        if(align == null || align.equalsIgnoreCase("auto") || align.equalsIgnoreCase("before"))
            mDisplayAlign = mEdge.mEdgeBeforeIdx;
        else if(align.equals("center"))
            mDisplayAlign = 0;
        else if(align.equals("after"))
            mDisplayAlign = mEdge.mEdgeAfterIdx;
    }

    // return {offsetX, offsetY}
    public int[] calculateDisplayAlign() 
    {
        // Needs at least one child, since lastElement throws NoSuchElementException on an empty
        // vector; doOutput calls it only when children exist.
        int[] offset = new int[2];
        int offsetX = 0;
        int offsetY = 0;
        AreaObject lastarea = (AreaObject)mChildren.lastElement();

        // 0 centers, and 3 and 4 push content to the bottom or right edge. Any other value leaves
        // both offsets 0, keeping content where it was laid out.
        switch (mDisplayAlign) {
        case 0: // center
            {
                byte dirO= getOrientationDir().getBlockDir();
                AreaObject firstarea = (AreaObject)mChildren.firstElement();
                switch(dirO) {
                case 0:
                case 2:
                    // Splits the leftover space evenly, counting the first child's leading gap.
                    // With the first child at x 0 and the last ending at 60 in a 100-wide content
                    // box, the offset is (0 + 40) / 2 = 20.
                    offsetX = (firstarea.mCombinedRect.getAreaX() + 
                        (mCombinedRect.getContentWidth()
                        - (lastarea.mCombinedRect.getAreaX() + lastarea.mCombinedRect.getAreaWidth())) ) / 2;
                    break;
                case 3:
                case 1:
                    offsetY = (firstarea.mCombinedRect.getAreaY() + 
                        (mCombinedRect.getContentHeight()
                        - (lastarea.mCombinedRect.getAreaY() + lastarea.mCombinedRect.getAreaHeight())) ) / 2;
                    break;
                }
                break;
            }
        case 3:
            // Moves the children so the last one ends at the content bottom. With height 100 and
            // the last child ending at 70, the offset is 30.
            offsetY = mCombinedRect.getContentHeight() - (lastarea.mCombinedRect.getAreaY() + lastarea.mCombinedRect.getAreaHeight());
            break;
        case 4:
            offsetX = mCombinedRect.getContentWidth() - (lastarea.mCombinedRect.getAreaX() + lastarea.mCombinedRect.getAreaWidth());
            break;
        }
        offset[0] = offsetX;    
        offset[1] = offsetY;    
        return offset;
    }


    protected void setExtent(byte dir, String extent)
    {
        int height = mCombinedRect.getAreaHeight();
        int width = mCombinedRect.getAreaWidth();
        // Without an extent, the rectangle is left as constructed and mExtentVal keeps its
        // previous value.
        if(extent == null) {
            extent = "0pt";
            return;
        }

        mExtentVal = Convert.convertLength(extent);

        // Sides 1 and 3 change height only with a nonzero reference orientation, while 2 and 4
        // always change width. Sides 3 and 4 move the origin so the far edge stays put: x 0, width
        // 500 and extent 72 on side 4 give x 428 and width 72.
        switch(dir) {
        case 1:
            if(mReferenceOrientation != 0) {
                height = mExtentVal;
            }
            break;
        case 3:
            if(mReferenceOrientation != 0) {
                mCombinedRect.setAreaY( mCombinedRect.getAreaY() + height - mExtentVal);
                height = mExtentVal;
            }
            break;
        case 4:
            mCombinedRect.setAreaX( mCombinedRect.getAreaX() + width - mExtentVal);
            width = mExtentVal;
            break;
        case 2:
            width = mExtentVal;
            break;
        }
        mCombinedRect.setAreaHeight(height);
        mCombinedRect.setAreaWidth(width);
    }

    // return content size (width/height : mem area assining minus border, padding and margin)
    private int getContentSize(byte dir)
    {
        int width = 0;
        switch(dir) {
        case 1:
        case 3:
            // Extent minus the borders, padding and margins on that axis, clamped at 0 below; any
            // other dir, such as the initial -1, gives 0.
            width = mExtentVal - (getBorderHeight()+ getPaddingHeight() + getMarginHeight());
            break;
        case 4:
        case 2:
            width = mExtentVal - (getBorderWidth()+getPaddingWidth() + getMarginWidth());
            break;
        }
        if(width < 0) width = 0;
        return width;
    }

    private int getBorderHeight() 
    {
        if(mBorder != null) {
            return mBorder.getTopBorderWidth() +  mBorder.getBottomBorderWidth();
        }
        return 0;
    }

    private int getBorderWidth() 
    {
        if(mBorder != null) {
            return mBorder.getRightBorderWidth() +  mBorder.getLeftBorderWidth();
        }
        return 0;
    }

    private int getPaddingHeight()
    {
        if(mPadding != null) {
            return mPadding.mTop + mPadding.mBottom;
        }
        return 0;
    }

    private int getPaddingWidth()
    {
        if(mPadding != null) {
            return mPadding.mRight + mPadding.mLeft;
        }
        return 0;
    }

    private int getMarginHeight()
    {
        int height = 0;
        if(mMargin != null) {
            // Integer.MIN_VALUE marks an unset margin and is skipped, so it is not added as a huge
            // negative number.
            if(mMargin.mMarginTop != Integer.MIN_VALUE)
                height += mMargin.mMarginTop;
            if(mMargin.mMarginBottom != Integer.MIN_VALUE)
                height += mMargin.mMarginBottom;
        }
        return height;
    }

    private int getMarginWidth()
    {
        int width = 0;
        if(mMargin != null) {
            if(mMargin.mMarginLeft != Integer.MIN_VALUE)
                width += mMargin.mMarginLeft;
            if(mMargin.mMarginRight != Integer.MIN_VALUE)
                width += mMargin.mMarginRight;
        }
        return width;
    }

    public abstract AreaObject getNextArea(boolean nextPage);
    public abstract AreaObject getNextColumn(boolean isNewArea);
    public abstract boolean hasMoreColumn();
    public abstract boolean areYou(String areaName);
    public void doOutput(Generator g)
    {
        // Rotation wraps all drawing, so background, border and children share the region's
        // reference orientation.
        startRotation(g);
        outBackground(g);
        BorderArea.outBorder(g,mCombinedRect.getContentRect(),mPadding,mBorder,mBorderCollapse);
        int[] dispOffset = null;

        int childLen = mChildren.size();
        int dispX = 0, dispY = 0;
        if(childLen > 0) {
            // The same offset is applied to every child, which moves the stacked content as one
            // block.
            dispOffset = calculateDisplayAlign();
            dispX = dispOffset[0];
            dispY = dispOffset[1];
        }
        for(int i = 0; i < childLen; i++) {
            AreaObject area = (AreaObject)mChildren.elementAt(i);
            area.mCombinedRect.moveLocation(dispX, dispY);
            area.doOutput(g);
        }
        endRotation(g);
    }

    public void doFlowOutput(FlowLayoutGenerator g)
    {
        // Background and border are emitted only while the start flag is set; the status is then
        // decremented, and later calls output only the children.
        if((mOutputStatus & STATUS_START) == STATUS_START) {
            mOutputStatus--;
            outFlowBackground(g);
            outFlowBorder(g);
        }
        int childLen = mChildren.size();
        for(int i = 0; i < childLen; i++) {
            AreaObject area = (AreaObject)mChildren.elementAt(i);
            area.doFlowOutput(g);
        }
    }

    public void updateRectangle(byte orientnu)
    {
        int maxX = 0, maxY = 0;
        int widthVal = 0, heightVal =0;
        byte dir;
        if(orientnu == Direction.BLOCKDIR) {
            dir = getOrientationDir().getBlockDir();
        }
        else {
            dir = getOrientationDir().getInlineDir();
        }

        int childLen = mChildren.size();
        // Collects the farthest right and bottom edge of any child; both branches compute the same
        // maxima.
        for(int i = 0; i < childLen; i++) {
            AreaObject area = (AreaObject)mChildren.elementAt(i);
            // margins are not taken into account
            if(dir == Direction.TB || dir== Direction.BT) {
                if(maxY < (area.mCombinedRect.getAreaY() + area.mCombinedRect.getAreaHeight()) )
                    maxY = area.mCombinedRect.getAreaY() + area.mCombinedRect.getAreaHeight();
                if(maxX < (area.mCombinedRect.getAreaX() + area.mCombinedRect.getAreaWidth()) )
                    maxX = area.mCombinedRect.getAreaX() + area.mCombinedRect.getAreaWidth();
            }
            else {
                if(maxX < (area.mCombinedRect.getAreaX() + area.mCombinedRect.getAreaWidth()) )
                    maxX = area.mCombinedRect.getAreaX() + area.mCombinedRect.getAreaWidth();
                if(maxY < (area.mCombinedRect.getAreaY() + area.mCombinedRect.getAreaHeight()) )
                    maxY = area.mCombinedRect.getAreaY() + area.mCombinedRect.getAreaHeight();
            }
        }
        // Starts from the size implied by the extent, so the region can also shrink to it when its
        // children need less.
        int contentSize = getContentSize(mEdgeIndex);
        // With maxY at -1, no maxY comparison below enlarges contentSize, though maxX still can.
        if(mPreventVariableHeader)
            // means the variable header width/height should not be adjusted
            maxY = -1;
        heightVal = mCombinedRect.getContentHeight();
        widthVal = mCombinedRect.getContentWidth();

        // Sides 1 and 2 resize toward their far side. Sides 3 and 4 also move the content origin
        // by the change, so the outer edge stays fixed. A vertical reference orientation swaps
        // which dimension is adjusted.
        switch(mEdgeIndex) {
        case 1:
            if(isReferenceOrientationVertical()) {
                if(maxX > contentSize) 
                    contentSize = maxX;
                widthVal = contentSize;
            }
            else {
                if(maxY > contentSize) 
                    contentSize = maxY;
                heightVal = contentSize;
            }
            break;
        case 2:
            if(isReferenceOrientationVertical()) {
                if(maxY > contentSize) 
                    contentSize = maxY;
                heightVal = contentSize;
            }
            else {
                if(maxX > contentSize) 
                    contentSize = maxX;
                widthVal = contentSize;
            }
            break;
        case 3:
            if(isReferenceOrientationVertical()) {
                if(maxX > contentSize) 
                    contentSize = maxX;
                mCombinedRect.setContentY(mCombinedRect.getContentY() + widthVal - contentSize);
                widthVal = contentSize;
            }
            else {
                if(maxY > contentSize) 
                    contentSize = maxY;
                // For example, content y 700 and height 72 with children reaching 90 give y 682
                // and height 90.
                mCombinedRect.setContentY(mCombinedRect.getContentY() + heightVal - contentSize);
                heightVal = contentSize;
            }
            break;
        case 4:
            if(isReferenceOrientationVertical()) {
                if(maxY > contentSize) 
                    contentSize = maxY;
                mCombinedRect.setContentX(mCombinedRect.getContentX() + heightVal - contentSize);
                heightVal = contentSize;
            }
            else {
                if(maxX > contentSize) 
                    contentSize = maxX;
                mCombinedRect.setContentX(mCombinedRect.getContentX() + widthVal - contentSize);
                widthVal = contentSize;
            }
            break;
        }

        mCombinedRect.setContentHeight(heightVal);
        mCombinedRect.setContentWidth(widthVal);
    }
}
