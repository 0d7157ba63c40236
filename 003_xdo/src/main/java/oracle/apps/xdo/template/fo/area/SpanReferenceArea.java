/*
 * Models a span of a page body divided into mColumnCount columns separated by mColumnGap, each
 * column a NormalFlowReferenceArea child. Columns are created one at a time by
 * createNormalFlowRefArea, and the newest one is kept in mCurrentColumn. getNextArea returns it
 * while it has block-direction space left, and hasMoreColumn tells whether another column fits in
 * this span. Rectangle updates and output walk the columns in creation order.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;

/**
 * class for span-reference-area
 */
public class SpanReferenceArea extends AreaObject
{
    static public final String RCS_ID = "$Header: SpanReferenceArea.java 115.14 2006/08/31 19:02:31 jdoe noship $";
    static public final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.fo.area"); 

    public byte mColumnCount;
    public int mColumnGap;
    public boolean mIsSpan;  
    /**
     * Last column created; it is null until the first createNormalFlowRefArea call, and being
     * transient it is skipped by Java serialization.
     */
    private transient NormalFlowReferenceArea mCurrentColumn;

    public SpanReferenceArea(AreaInfo params, Direction dir, Edge edge, byte count, int gap)
    {
        mDir = dir;
        mEdge = edge;
        mColumnCount = count;
        mColumnGap = gap;
        // Clamped so the width calculation never divides by zero or subtracts negative gaps.
        if(mColumnCount < 1) mColumnCount = 1;
        if(mColumnGap < 0) mColumnGap = 0;
        mBorder = null;
        mPadding = null;
        mCombinedRect = new CombinedRectangle(params.mRectangle, null, null, null, mReferenceOrientation);
    }

    public void setSpanInfo(boolean doSpan)
    {
        mIsSpan = doSpan;
    }

    public BlockArea getNextArea(boolean nextPage)
    {
        if(mChildren.isEmpty()) {
            return createNormalFlowRefArea(nextPage);
        }
        else
        {
            // drop trailing children that overflowed the page
            for(int i = mCurrentColumn.mChildren.size() -1 ; i >=0 ; i--) {
                AreaObject area = (AreaObject)mCurrentColumn.mChildren.elementAt(i);
                // Removal stops at the first child without the resume flag, so only the trailing
                // run is dropped.
                if((area.mOutputStatus & STATUS_RESUME) == STATUS_RESUME) {
                    mCurrentColumn.mChildren.removeElementAt(i);
                }
                else
                    break;
            }
        }

        // A null result tells the caller that this column is full.
        if(mCurrentColumn.getAvailableAreaInfo(Direction.BLOCKDIR).mRectangle.height > 0) {
            return mCurrentColumn;
        }
        return null;
    }

    protected NormalFlowReferenceArea createNormalFlowRefArea(boolean nextPage)
    {
        AreaRectangle rect = mCombinedRect.getContentRect();
        // Columns start at the top of the span.
        rect.y = 0;
        NormalFlowReferenceArea area;

        if(!nextPage)
        {
            // calculate width
            int width = (rect.width - (mColumnGap * (mColumnCount -1)) ) / mColumnCount;
            rect.width = width;
            // Shifts x by one column plus one gap for each existing child, so the second column
            // starts at x + 173 in that example.
            for(int i = mChildren.size(); i > 0 ; i--) {
                rect.x += width + mColumnGap;
            }
            area = new NormalFlowReferenceArea(rect, mDir, mEdge);
            area.mParent = this;
            mChildren.addElement(area);
        }
        else 
        {
            // followed case
            area = new NormalFlowReferenceArea(rect, mDir, mEdge);
            area.mParent = this;
            mChildren.addElement(area);
        }
        mCurrentColumn = area;
        return area;
    }

    public boolean hasMoreColumn()
    {
        // Counts every column created, including those made for nextPage.
        if(mChildren.size() < mColumnCount) 
            return true;
        else
            return false;
    }

    public void updateRectangle(byte orient)
    {
        int childLen = mChildren.size();
        for(int i = 0; i < childLen; i++) {
            NormalFlowReferenceArea area = (NormalFlowReferenceArea)mChildren.elementAt(i);
            // Each column is resized in the block direction before the span itself is updated.
            area.updateRectangle(Direction.BLOCKDIR);
        }
        super.updateRectangle(orient);
    }

    public void doOutput(Generator g)
    {
        calculateAbsolutePosition();

        int childLen = mChildren.size();
        for(int i = 0; i < childLen; i++) {
            NormalFlowReferenceArea area = (NormalFlowReferenceArea)mChildren.elementAt(i);
            area.doOutput(g);
        }
    }

    public void doFlowOutput(FlowLayoutGenerator g)
    {
        // Resets the span to the origin before its absolute position is computed for flow output.
        mCombinedRect.setAreaLocation(0,0);

        calculateAbsolutePosition();

        int childLen = mChildren.size();
        for(int i = 0; i < childLen; i++) {
            NormalFlowReferenceArea area = (NormalFlowReferenceArea)mChildren.elementAt(i);
            area.doFlowOutput(g);
        }
    }
}
