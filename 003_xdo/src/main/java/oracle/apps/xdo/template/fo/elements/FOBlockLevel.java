package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * The FOBlockLevel is parent class of block level elements in FO(Formatting objects).
 * It is a direct subclass of {@link FOObject FOObject} and implements
 * the interface FOLayoutable.
 */
public abstract class FOBlockLevel extends FOObject
    implements FOLayoutable {
    /**
     * @see VersionInfo
     */
    public static final String RCS_ID =
        "$Header: FOBlockLevel.java 115.15 2006/08/30 18:03:28 authora noship $";

    /**
     * @see VersionInfo
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    /**
     * Constant for tokenized value for the "break-after" and "break-before" properties.
     *
     */
    public static final byte BREAK_AUTO    = 0;

    /** Constant.
     *
     */
    public static final byte BREAK_PAGE    = 1;

    /** Constant.
     *
     */
    public static final byte BREAK_COLUMN    = 2;

    /** Constant.
     *
     */
    public static final byte BREAK_EVEN_PAGE    = 3;

    /** Constant.
     *
     */
    public static final byte BREAK_ODD_PAGE    = 4;

    /**
     * The "keep-together" information
     * for the current {@link AreaObject} when the layout is within-line.
     *
     */
    protected byte mKeepTogetherLine;

    /**
     * The "keep-together" information
     * for the current {@link AreaObject} when the layout is within-column.
     *
     */
    protected byte mKeepTogetherColumn;

    /**
     * The "keep-together" information
     * for the current {@link AreaObject} when the layout is within-page.
     *
     */
    protected byte mKeepTogetherPage;

    /**
     * The "keep-with-next" information
     * for the current {@link AreaObject} when the layout is within-line.
     *
     */
    protected byte mKeepWithNextLine;

    /**
     * The "keep-with-next" information
     * for the current {@link AreaObject} when the layout is within-column.
     *
     */
    protected byte mKeepWithNextColumn;

    /**
     * The "keep-with-next" information
     * for the current {@link AreaObject} when the layout is within-page.
     *
     */
    protected byte mKeepWithNextPage;

    /**
     * Token for the property "break-before".
     *
     */
    protected byte mBeforeBreak;

    /**
     * Token for the property "break-after".
     *
     */
    protected byte mAfterBreak;

    /**
     * createResultStatus reuses this instance. Every call returns the same Status, so a Status
     * held from an earlier call changes when the next result is created.
     */
    protected Status mStatus;

/** Methods *************************************************************/
    /**
     * Accepts a {@link AreaTree} and {@link RegionArea} and lays out the
     * content of the FOLayoutable into the passed {@link AreaTree}.
     *
     * @param areaTree The {@link AreaTree AreaTree}
     * to add newly formatted content to.
     * @param region The {@link RegionArea RegionArea}
     * associated with the area into which the FOLayoutable must
     * reformat.
     * @return A Status of the result of the layout to indicate to the parent of this
     * object what is going on.
     */
    public abstract Status doLayout(AreaTree areaTree, RegionArea region);

    /**
     * Accepts a {@link AreaTree AreaTree} and fills the containing area with
     * reflowed content of the {@link FOLayoutable}.
     *
     * @param areaTree The {@link AreaTree} to further format content into.
     * @param containingAreaInfo The area information that you can add content to.
     * @return The result of the reformatting as a {@link Status Status}
     */
    public abstract Status doLayout(AreaTree areaTree, AreaInfo containingAreaInfo);

    /**
     * Returns the stacking direction.
     */
    public int getStackDir()
    {
        return mStackDir;
    }

    /**
     * Unsets the rendering status of this FO and its
     * descendents.
     */
    public void unsetRenderStatus()
    {
        // The child count is read once before the loop. Every child must be a FOLayoutable, or the
        // cast below throws ClassCastException.
        int numChildren = mChildren.size();

        // Status 0 clears this object first. The loop then recurses, so the whole subtree ends up
        // reset.
        setRenderingStatus(RDR_NOTFINISHED);
        for(int i=0;i < numChildren;i++)
        {
            FOLayoutable kid = (FOLayoutable)mChildren.elementAt(i);
            kid.unsetRenderStatus();
        }
    }

    /**
     * Set values to mBeforeBreak.
     *
     * @param p SimpleProperties which have break-before information.
     */
    public void setBreakBeforeInfo(SimpleProperties p)
    {
        // break-before wins. page-break-before is consulted only when break-before is absent,
        // unrecognised or "auto". For example, break-before="column" with
        // page-break-before="always" gives BREAK_COLUMN.
        mBeforeBreak=getBreakInfo(p.getProperty(AttrKey.FO_BREAK_BEFORE));
        if (mBeforeBreak==BREAK_AUTO)
        {
            mBeforeBreak=getPageBreakInfo(p.getProperty(AttrKey.FO_PAGE_BREAK_BEFORE));
        }
    }

    /**
     * Set values to mAfterBreak.
     *
     * @param p SimpleProperties which have break-after information.
     */
    public void setBreakAfterInfo(SimpleProperties p)
    {
        // Same precedence as setBreakBeforeInfo: page-break-after is only the fallback when
        // break-after resolves to BREAK_AUTO.
        mAfterBreak=getBreakInfo(p.getProperty(AttrKey.FO_BREAK_AFTER));
        if (mAfterBreak==BREAK_AUTO)
        {
            mAfterBreak=getPageBreakInfo(p.getProperty(AttrKey.FO_PAGE_BREAK_AFTER));
        }
    }

    /**
     * Takes a string page-break property and returned a byte.
     *
     * @param attr string page-break property
     */
    public byte getPageBreakInfo(String attr) {
        // Maps the page-break-* vocabulary onto the break-* tokens: "left" becomes BREAK_EVEN_PAGE
        // and "right" becomes BREAK_ODD_PAGE. A null, "avoid" or any unknown value yields
        // BREAK_AUTO. Matching ignores case.
        if(attr == null)
            return BREAK_AUTO;
        if(attr.equalsIgnoreCase("always"))
            return BREAK_PAGE;
        else if(attr.equalsIgnoreCase("left"))
            return BREAK_EVEN_PAGE;
        else if(attr.equalsIgnoreCase("right"))
            return BREAK_ODD_PAGE;
        else if(attr.equalsIgnoreCase("avoid"))
            return BREAK_AUTO;
        else
            return BREAK_AUTO;
    }

    /**
     * Takes a string break property and returned a byte.
     *
     * @param attr string break property
     */
    public byte getBreakInfo(String attr) {
        // Null and unrecognised values, including "auto", give BREAK_AUTO. Matching ignores case,
        // so "Page" gives BREAK_PAGE.
        if(attr == null)
            return BREAK_AUTO;
        if(attr.equalsIgnoreCase("page"))
            return BREAK_PAGE;
        else if(attr.equalsIgnoreCase("column"))
            return BREAK_COLUMN;
        else if(attr.equalsIgnoreCase("even-page"))
            return BREAK_EVEN_PAGE;
        else if(attr.equalsIgnoreCase("odd-page"))
            return BREAK_ODD_PAGE;
        else
            return BREAK_AUTO;
    }

    /**
     * Returns the span value of the span property
     *
     * @return true if it span over all column. false if not
     */
    protected boolean getSpanInfo()
    {
        // An absent span defaults to "none", so only a case-insensitive "all" returns true.
        String span = mProperties.getProperty(AttrKey.FO_SPAN, "none");
        if(span.equalsIgnoreCase("all"))
            return true;
        else
            return false;
    }

    /** Gets the keep-together value for within line.
     *
     */
    public byte getKeepWithLine()
    {
        return mKeepTogetherLine;
    }


    /* Getter methods for accessing keep-together attribute values.
     *
     */
    public byte getKeepWithColumn()
    {
        return mKeepTogetherColumn;
    }

    /** Getter method for fetching the page keep-together value.
     *
     */
    public byte getKeepWithPage()
    {
        return mKeepTogetherPage;
    }

    /** Setter method for setting keep-together value for line.
     *
     */
    public void setKeepWithLine(byte keepTogether)
    {
        mKeepTogetherLine = keepTogether;
    }

    /** Setter method for setting keep-together value for column.
     *
     */
    public void setKeepWithColumn(byte keepTogether)
    {
        mKeepTogetherColumn = keepTogether;
    }

    /** Setter method for setting keep-together value for page.
     *
     */
    public void setKeepWithPage(byte keepTogether)
    {
        mKeepTogetherPage = keepTogether;
    }

    /** Methods for accessing keep-with-next attribute values */
    public byte getKeepWithNextLine()
    {
        return mKeepWithNextLine;
    }

    /** Getter method for fetching the column keep-with-next value.
     *
     */
    public byte getKeepWithNextColumn()
    {
        return mKeepWithNextColumn;
    }

    /** Getter method for fetching the page keep-with-next value.
     *
     */
    public byte getKeepWithNextPage()
    {
        return mKeepWithNextPage;
    }

    /** Setter method for setting keep-with-next value for line.
     *
     */
    public void setKeepWithNextLine(byte keepTogether)
    {
        mKeepWithNextLine = keepTogether;
    }

    /** Setter method for setting keep-with-next value for column.
     *
     */
    public void setKeepWithNextColumn(byte keepTogether)
    {
        mKeepWithNextColumn = keepTogether;
    }

    /** Setter method for setting keep-with-next value for page.
     *
     */
    public void setKeepWithNextPage(byte keepTogether)
    {
        mKeepWithNextPage = keepTogether;
    }

    /**
     * Set the keep-together property for this stack.
     * possible values are:
     * - auto  (default within line, column and page)
     * - always (keep together no matter what happens)
     * - integer  (optimum within line, column and page)
     * the keep-together property can have different conditional properties also
     */
    protected void setKeepTogether(SimpleProperties properties)
    {
        // Delegates to the static form so that other FOLayoutable objects can share the same
        // parsing.
        setKeepTogether(this, properties);
    }

    /**
     * This method set the keep-together property for the specifed FOLayoutable object.
     * @param fol The FOLayoutable object for which the properties are to be set.
     * @param properties The properties which have information of keep-together.
     */
    static void setKeepTogether(FOLayoutable fol, SimpleProperties properties)
    {
        // set to auto
        fol.setKeepWithLine( KEEP_AUTO );
        fol.setKeepWithColumn( KEEP_AUTO );
        fol.setKeepWithPage( KEEP_AUTO );
        // All keep fields use one encoding: 0 is auto, -1 is always, and any other value is the
        // integer strength. The general keep-together is applied to all three contexts first. The
        // within-line, within-column and within-page components below may then override single
        // contexts.
        String keep = properties.getProperty(AttrKey.FO_KEEP_TOGETHER);
        if(keep != null)
            if(keep.equalsIgnoreCase("always") )
            {
                fol.setKeepWithLine( KEEP_ALWAYS );
                fol.setKeepWithColumn( KEEP_ALWAYS );
                fol.setKeepWithPage( KEEP_ALWAYS );
            } else if(!keep.equalsIgnoreCase("auto") )
            {
                // The integer is narrowed to a byte, keeping only the low 8 bits. So 300 becomes
                // 44, and 255 becomes -1, which reads the same as "always". A result of 0 leaves
                // the fields at auto.
                byte keepVal = (byte) Convert.convertInt(keep);
                if(keepVal != 0)
                {
                    fol.setKeepWithLine(keepVal);
                    fol.setKeepWithColumn(keepVal);
                    fol.setKeepWithPage(keepVal);
                }
            }
        // In the component overrides, "auto" and a value that converts to 0 change nothing. So
        // keep-together="always" with within-line="auto" still leaves the line value at -1.
        // Likewise keep-together="3" with within-column="0" leaves the column value at 3.
        String keepWithinLine = properties.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_LINE);
        if(keepWithinLine != null)
            if(keepWithinLine.equalsIgnoreCase("always"))
                fol.setKeepWithLine( KEEP_ALWAYS);
            else if(!keepWithinLine.equalsIgnoreCase("auto"))
            {
                byte keepVal = (byte) Convert.convertInt(keepWithinLine);
                if(keepVal != 0)
                    fol.setKeepWithLine(keepVal);
            }
        String keepWithinColumn = properties.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_COLUMN);
        if(keepWithinColumn != null)
            if(keepWithinColumn.equalsIgnoreCase("always"))
                fol.setKeepWithColumn( KEEP_ALWAYS );
            else if(!keepWithinColumn.equalsIgnoreCase("auto"))
            {
                byte keepVal = (byte) Convert.convertInt(keepWithinColumn);
                if(keepVal != 0)
                    fol.setKeepWithColumn(keepVal);
            }
        String keepWithinPage = properties.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_PAGE);
        if(keepWithinPage != null)
            if(keepWithinPage.equalsIgnoreCase("always"))
                fol.setKeepWithPage( KEEP_ALWAYS );
            else if(!keepWithinPage.equalsIgnoreCase("auto"))
            {
                byte keepVal = (byte) Convert.convertInt(keepWithinPage);
                if(keepVal != 0)
                    fol.setKeepWithPage(keepVal);
            }
    }

    /** Keep-with-next property
     *
     * Specifies a relative value indicating that this object should be kept together
     * with the object which follows it.
     *
     */
    protected void setKeepWithNext(SimpleProperties properties)
    {
        // Delegates to the static form so that other FOLayoutable objects can share the same
        // parsing.
        setKeepWithNext(this, properties);
    }

    /**
     * This method set the keep-with-next property for the specifed FOLayoutable object.
     * @param fol The FOLayoutable object for which the properties are to be set.
     * @param properties The properties which have information of keep-with-next.
     */
    static void setKeepWithNext(FOLayoutable fol, SimpleProperties properties)
    {
        // set to auto
        fol.setKeepWithNextLine( KEEP_AUTO);
        fol.setKeepWithNextColumn( KEEP_AUTO );
        fol.setKeepWithNextPage( KEEP_AUTO );
        // Same order and encoding as setKeepTogether. keep-with-next sets all three contexts
        // first, then each within-* component may override one of them.
        String keep = properties.getProperty(AttrKey.FO_KEEP_WITH_NEXT);
        if(keep != null)
            if(keep.equalsIgnoreCase("always") )
            {
                fol.setKeepWithNextLine( KEEP_ALWAYS );
                fol.setKeepWithNextColumn( KEEP_ALWAYS );
                fol.setKeepWithNextPage( KEEP_ALWAYS );
            } else if(!keep.equalsIgnoreCase("auto") )
            {
                // Narrowed to a byte as in setKeepTogether. For example, 255 becomes -1, the
                // "always" value.
                byte keepVal = (byte) Convert.convertInt(keep);
                if(keepVal != 0)
                {
                    fol.setKeepWithNextLine(keepVal);
                    fol.setKeepWithNextColumn(keepVal);
                    fol.setKeepWithNextPage(keepVal);
                }
            }
        String keepWithNextWithinLine = properties.getProperty(AttrKey.FO_KEEP_WITH_NEXT_WITHIN_LINE);
        if(keepWithNextWithinLine != null)
            if(keepWithNextWithinLine.equalsIgnoreCase("always"))
                fol.setKeepWithNextLine( KEEP_ALWAYS);
            else if(!keepWithNextWithinLine.equalsIgnoreCase("auto"))
            {
                byte keepVal = (byte) Convert.convertInt(keepWithNextWithinLine);
                if(keepVal != 0)
                    fol.setKeepWithNextLine(keepVal);
            }
        String keepWithNextWithinColumn = properties.getProperty(AttrKey.FO_KEEP_WITH_NEXT_WITHIN_COLUMN);
        if(keepWithNextWithinColumn != null)
            if(keepWithNextWithinColumn.equalsIgnoreCase("always"))
                fol.setKeepWithNextColumn( KEEP_ALWAYS );
            else if(!keepWithNextWithinColumn.equalsIgnoreCase("auto"))
            {
                byte keepVal = (byte) Convert.convertInt(keepWithNextWithinColumn);
                if(keepVal != 0)
                    fol.setKeepWithNextColumn(keepVal);
            }
        String keepWithNextWithinPage = properties.getProperty(AttrKey.FO_KEEP_WITH_NEXT_WITHIN_PAGE);
        if(keepWithNextWithinPage != null)
            if(keepWithNextWithinPage.equalsIgnoreCase("always"))
                fol.setKeepWithNextPage( KEEP_ALWAYS );
            else if(!keepWithNextWithinPage.equalsIgnoreCase("auto"))
            {
                byte keepVal = (byte) Convert.convertInt(keepWithNextWithinPage);
                if(keepVal != 0)
                    fol.setKeepWithNextPage(keepVal);
            }
    }

    /**
     * Creates the returning Status from parameters and sets to the mPageLastStatus.
     * if the status is resumed, the layout count will be increased by 1.
     * if the status is normal end and the area object is not null, the resuming-page flag of the
     * area object will be removed.
     *
     */
    public Status createResultStatus(byte pageLastStatus, AreaObject resumeArea)
    {
        // The Status is created once on first use and reused afterwards, so all results from this
        // object share one instance.
        if(mStatus == null)
            mStatus = new Status();
        mStatus.setStatus(pageLastStatus);
        mStatus.setArea(resumeArea);

        // 1: resumed, 0: normal end
        if(pageLastStatus == Status.ST_AREAEXAUSTED)
            mLayoutCount++;
        else if(pageLastStatus == Status.ST_OK && resumeArea != null)
        {
            // Only a normal end (0) with a non-null area clears that area's resume flag. A resumed
            // status (1) counts one more layout pass instead. Other codes, such as 12 from
            // FOChunkEnd, only record the status.
            resumeArea.removeResumeFlag();
        }

        // Recorded for every code, including those with no side effect above.
        mPageLastStatus = pageLastStatus;
        return mStatus;
    }

    /**
     * Accepts the {@link AreaTree} and the available area of the {@link AreaInfo} and a set of properties
     * that are active after any parent FOObject objects are processed and creates a
     * new area or container to where the FOObject object and it's content can be formatted.
     *
     * @param tree The {@link AreaTree}
     * @param rc The area where the AreaObject should associate with.
     * @param inherited The inherited properties.
     * @return The {@link AreaObject} in which to add
     * children FOObjects objects to blocks
     */
    public abstract AreaObject createAreaObject(AreaTree tree, AreaInfo rc,
                                                FOProperties inherited);

}
