/*
 * Represents an inline box that gathers child areas and can justify a line by widening some of
 * them. addChild raises the baseline to the highest child baseline and keeps running totals of
 * variable-length leaders, space areas and bidirectional text from the subtree. doJustifyLeader
 * and doJustifySpace walk the same subtree recursively. Each node shifts right by the growth of
 * the widened areas before it, a matching leaf widens itself, and a container resizes to the sum
 * of its children's widths. duplicate copies layout state into a new instance through copySlots.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class InlineArea extends AreaObject {
    public static final String RCS_ID =
        "$Header: InlineArea.java 115.14 2006/08/19 03:19:34 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

    /**
     * Number of leaders in this subtree whose length is -1, the kind doJustifyLeader widens;
     * nested inline areas add their own totals in addChild.
     */
    short mVariableAreaNum;
    /**
     * Number of SpaceArea objects in this subtree, gathered the same way.
     */
    short mSpaceAreaNum;

    /**
     * True when any glyph or nested inline area in the subtree has bidirectional text; it is ORed
     * in, so one child is enough.
     */
    public boolean    mHasBidi;

    public InlineArea() {
    }

    public InlineArea(AreaTree tree,
                      AreaInfo info,
                      FOProperties props)
    {
        super(tree, info, props);
        mVariableAreaNum = 0;
        mSpaceAreaNum = 0;
        mHasBidi = false;
    }

    public void addChild(IDManager idMgr,
                         AreaObject child) {

        if (child == null)
            return;

        // The baseline becomes the largest child baseline, so the area keeps the deepest ascent it
        // has seen.
        if (mBaselinePos < child.mBaselinePos)
          mBaselinePos = child.mBaselinePos;

        // A leader with a fixed length falls through to the later checks instead of being counted
        // as variable.
        if (child instanceof LeaderArea &&
                           ((LeaderArea)child).getLeaderLength() == -1) {
            mVariableAreaNum++;
        } else if (child instanceof SpaceArea) {
            mSpaceAreaNum++;
        } else if (child instanceof InlineArea) {
          // Nested inline areas contribute their already accumulated totals, so counts roll up one
          // level at each addChild.
          mVariableAreaNum += ((InlineArea)child).mVariableAreaNum;
          mSpaceAreaNum += ((InlineArea)child).mSpaceAreaNum;
          mHasBidi |= ((InlineArea)child).mHasBidi;
        } else if (child instanceof GlyphArea) {
          mHasBidi |= ((GlyphArea)child).mHasBidi;
        }

        super.addChild(idMgr, child);
    }

    /*
     return value : number of variable-length leaders that were widened
    */
    public int doJustifyLeader(int leaderNum, int len)
    {
        // leaderNum is how many leaders to the left were already widened by len; e.g. len 300 with
        // two earlier leaders moves this area 600 to the right.
        int cumulationWidth = (len*leaderNum);
        if (cumulationWidth > 0)
            mCombinedRect.moveLocation(cumulationWidth, 0);

        try {
            // The cast succeeds only when this object is a LeaderArea; otherwise the catch below
            // treats it as a container.
            LeaderArea area = (LeaderArea)this;
            // Only a leader without a fixed length grows, by exactly len, and counts as one.
            if (area.getLeaderLength() < 0) {
                area.mCombinedRect.changeContentWidth(len);
                return 1;
            } else return 0;
        } catch (Exception e) {
            if (mChildren == null)
                return 0;

            int totalNum = 0;
            int areaWidth;
            // an area without children keeps its own width
            if (mChildren.size() == 0)
                areaWidth = mCombinedRect.getContentWidth();
            else areaWidth = 0;
            InlineArea area = null;

            for (int i=0,limit=mChildren.size();i < limit;i++) {
                // Children that are not InlineArea objects are skipped and add no width.
                try {
                    area = (InlineArea) mChildren.elementAt(i);
                } catch (ClassCastException ce) {
                    continue;
                }
                // Passing the running total makes each child shift by the widening of its earlier
                // siblings: with len 300, a variable leader, then a text area, then another
                // variable leader get shifts of 0, 300 and 300, and the total is 2.
                totalNum += area.doJustifyLeader(totalNum, len);
                int tempWidth = area.mCombinedRect.getAreaWidth();
                areaWidth += tempWidth;
            }
            // The container width becomes the sum of the children's full area widths after
            // widening.
            mCombinedRect.setContentWidth(areaWidth);
            return totalNum;
        }
    }

    /*
     return value : number of space areas that were widened
    */
    public int doJustifySpace(int spaceNum, int len)
    {
        int cumulationWidth = (len*spaceNum);

        if (cumulationWidth > 0)
            mCombinedRect.moveLocation(cumulationWidth, 0);

        try {
            // Any SpaceArea grows by len unconditionally; unlike leaders there is no length test.
            SpaceArea area = (SpaceArea)this;
            area.mCombinedRect.changeContentWidth(len);
            return 1;
        } catch (Exception e) {
            if (mChildren == null)
                return 0;

            int totalNum = 0;

            int areaWidth = 0;
            InlineArea area = null;

            // With no children the current content width is kept as the result, as in
            // doJustifyLeader.
            if (mChildren.size() == 0)
                areaWidth = mCombinedRect.getContentWidth();
            else
                areaWidth = 0;

            for (int i=0,limit=mChildren.size();i < limit;i++) {
                try {
                    area = (InlineArea) mChildren.elementAt(i);
                } catch (ClassCastException ce) {
                    continue;
                }
                totalNum += area.doJustifySpace(totalNum, len);
                int tempWidth = area.mCombinedRect.getAreaWidth();
                areaWidth += tempWidth;
            }
            mCombinedRect.setContentWidth(areaWidth);
            return totalNum;
        }
    }

    /**
     * Builds a bare instance with the no-argument constructor and fills it through copySlots,
     * which subclasses can also call.
     */
    public Object duplicate() {
        InlineArea l = new InlineArea();
        copySlots(l);
        return l;
    }

    protected void copySlots(InlineArea l) {
        // The duplicate gets its own CombinedRectangle object, while the assignments below share
        // reference-typed values such as mParent, mBorder and mPadding with the original.
        // Children, the two counters and mHasBidi are not copied here.
        l.mCombinedRect  = new CombinedRectangle(mCombinedRect);

        l.mBaselinePos   = mBaselinePos;
        l.mBaselineShift = mBaselineShift;
        l.mEndIndent     = mEndIndent;
        l.mId            = mId;
        l.mOutputStatus  = mOutputStatus;
        l.mParent        = mParent;
        l.mPredefinedHeight = mPredefinedHeight;
        l.mPredefinedWidth  = mPredefinedWidth;
        l.mStartIndent      = mStartIndent;
        l.mTextDecoration   = mTextDecoration;
        l.mBg            = mBg;
        l.mBorder        = mBorder;
        l.mDir           = mDir;
        l.mEdge          = mEdge;
        l.mMargin        = mMargin;
        l.mPadding       = mPadding;
    }
}
