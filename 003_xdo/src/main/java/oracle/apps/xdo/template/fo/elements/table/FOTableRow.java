/*
 * Lays out one table row. Each pass builds or resumes a row area and has the column info server,
 * shared through the parent body, prepare it. It then lays out each cell in the space the row area
 * gives that cell and merges the cell statuses into one row status. A cell that fails the block
 * status check is reset and its area ids are cleared. A single-row cell that runs out of space
 * leaves the row unfinished, while a multi-row cell only sets the server's overflow flag. The
 * first layout call snapshots the cell list so a later reset can restore it.
 */
package oracle.apps.xdo.template.fo.elements.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableCell;
import oracle.apps.xdo.template.fo.area.TableRow;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class FOTableRow extends FOBlock {
    public static final String RCS_ID = "$Header: FOTableRow.java 115.14 2006/10/05 21:50:53 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.fo.elements.table");


    /**
     * Copy of the cell list taken on the first doLayout call; unsetRenderStatus rebuilds mChildren
     * from it in the same order. It stays null until doLayout runs.
     */
    protected Vector mOriginalChildren;


    public void init(FOObject parent, SimpleProperties properties) {
        super.init(parent, properties);
        mOriginalChildren = null;
        mCanHaveText = false;
        setBreakBeforeInfo(properties);
        setBreakAfterInfo(properties);
        setKeepTogether(properties);
        setKeepWithNext(properties);

        // The cast requires the parent to be an FOTableBody; the body's column info server is
        // copied under the same key so doLayout can fetch it from this row's own properties.
        FOTableBody the_fo_table_body = (FOTableBody)parent;
        mProperties.put(AttrKey.FO_TABLE_COLUMN,
                        the_fo_table_body.mProperties.get(AttrKey.FO_TABLE_COLUMN));
    }

    /* returns the current status and area object as a Status object. */
    public Status doLayout(AreaTree tree, AreaInfo info) {
        int i;
        int childCount = mChildren.size();
        byte current_row_status = Status.ST_OK;

        FOLayoutable child;

        // Taken once only, before any cell has been laid out, so later calls never overwrite the
        // snapshot.
        if (mOriginalChildren == null) {
            mOriginalChildren = new Vector(3);

            for (i = 0; i < childCount; i++) {
                mOriginalChildren.addElement(mChildren.elementAt(i));
            }
        }

        if (this.isFinishedRendering())
            return createResultStatus(Status.ST_OK, null);

        byte breakBefore = this.getBreakBeforeStatus(mBeforeBreak);

        // A pending break-before is reported once with no area, then reset to auto so the call
        // after the break lays out the row instead of breaking again.
        if (breakBefore != Status.ST_OK) {
            mBeforeBreak = BREAK_AUTO;
            return createResultStatus(breakBefore, null);
        }

        TableRow rowArea =
            (TableRow)createAreaObject(tree, info, mProperties);
        updatePredefinedLength(rowArea, info);

        TableColumnInfoServer table_column_info_server =
            (TableColumnInfoServer)mProperties.get(AttrKey.FO_TABLE_COLUMN);

        // When initContent is false, the row ends as area exhausted even if every cell reports OK,
        // as handled after the cell loop.
        boolean initContent = table_column_info_server.rowInit(rowArea, 
            this.mChildren);

        // Negative remaining height means there is no room at all, so the row returns before any
        // cell is laid out.
        if (info.mRectangle.height < 0) {
            return createResultStatus(Status.ST_AREAEXAUSTED, null);
        }

        // A predefined row height taller than the combined rectangle cannot fit here, so the whole
        // row is pushed on with no area.
        if (rowArea.mPredefinedHeight >
                rowArea.mCombinedRect.getAreaHeight()) {
            return createResultStatus(Status.ST_AREAEXAUSTED, null);
        }

        for (i = 0; i < childCount; i++) {
            child = (FOLayoutable)mChildren.elementAt(i);

            Status cellStatusObject =
                child.doLayout(tree,
                               rowArea.getAvailableAreaInfo((FOTableCell)child));

            // A failed cell is reset and its areas' ids are cleared from the tree; only cells that
            // pass have their areas attached to the row.
            if (FOBlock.statusCheck(cellStatusObject,child)==false){
                child.unsetRenderStatus();
                int cnt = cellStatusObject.mAreaList.size();
                for (int j =0; j < cnt; j++) {
                    ((AreaObject)cellStatusObject.mAreaList.elementAt(j)).clearId(tree);
                }
            }else{
                rowArea.addChild(tree.mIdMgr, cellStatusObject.mAreaList);
            }

            // Chunk end checking:
            if(chunkEndCheck(cellStatusObject, child, rowArea)) {
                // When the chunk check fires, the row returns at once with this cell's status and
                // the partial row area, and the remaining cells are not laid out in this call.
                return createResultStatus(cellStatusObject.mStatus, rowArea);
            }

            /*
             * If the cell did not complete, handle keepWithNext and
             * record the cell's status or flag the spanning overflow.
             */

            if (cellStatusObject.mStatus != Status.ST_OK) {
                FOBlock.processKeepWithNext(cellStatusObject,i,this,tree);

                TableCell cellArea =
                    (TableCell)cellStatusObject.mAreaList.elementAt(0);

                if (cellArea.mChildren.size() == 0) {
                    //If cell area is created but a single child was not appended,
                    // return the pagination failure.
                    this.unsetRenderStatus();
                    return createResultStatus(cellStatusObject.mStatus, null);
                }

                // Only single-row cells decide the row status. For example, a cell spanning 3 rows
                // that overflows just sets the server flag, and the row can still end OK.
                if (cellArea.mRowsSpanned == 1) {
                    current_row_status = cellStatusObject.mStatus;
                } else {
                    table_column_info_server.setAreaOverflowFlag();
                }
            }
        }

        /*
         * If the row did not fit completely then
         * unset rendering status of the row and its cells
         */
        if (current_row_status != Status.ST_OK) {
            // unsetChildren only resets status flags; unlike unsetRenderStatus, it does not
            // rebuild mChildren from the snapshot.
            this.unsetChildren();
        } else {
            if (initContent) {
                // Marked finished only when no single-row cell overflowed and rowInit reported
                // content; the next call then returns OK with no area through the
                // isFinishedRendering check.
                this.setRenderingStatus(RDR_FINISHED);

                // Transfer KeepWithNext info from Child area
                FOBlock.transferKeepWithNextFromChildArea(this,rowArea);
            } else {
                this.unsetChildren();
                current_row_status = Status.ST_AREAEXAUSTED;
            }
        }

        rowArea.updateRectangle(INLINEDIR);
        // A break-after status replaces the row's own status, even when a cell overflowed, and the
        // row area is still returned with it.
        byte breakAfter = getBreakAfterStatus(mAfterBreak);

        if (breakAfter != Status.ST_OK) {
            return createResultStatus(breakAfter, rowArea);
        }
        return createResultStatus(current_row_status, rowArea);
    }

    public AreaObject createAreaObject(AreaTree tree, AreaInfo area_info,
                                       FOProperties the_properties) {
        // On resume, the area from the earlier pass is reused after removeUnnecessaryChild prunes
        // it; otherwise a new TableRow is built from mProperties, not from the_properties.
        AreaObject the_row_area_object = mResumeInfo.getCurrentArea();

        if (the_row_area_object == null) {
            the_row_area_object = new TableRow(tree, area_info, mProperties);
        } else {
            the_row_area_object.removeUnnecessaryChild();
        }

        setCurArea(the_row_area_object);
        return the_row_area_object;
    }

    public int getStackDir() {
        return mStackDir;
    }

    public void unsetRenderStatus() {
        FOLayoutable the_layoutable_child;

        // With a snapshot, mChildren is rebuilt in its original order and each cell is reset.
        // Before the first doLayout there is no snapshot, so the base class reset applies.
        if (mOriginalChildren != null) {
            int childCount = mOriginalChildren.size();
            setRenderingStatus(RDR_NOTFINISHED);
            mChildren.removeAllElements();

            for (int i = 0; i < childCount; i++) {
                the_layoutable_child =
                     (FOLayoutable)mOriginalChildren.elementAt(i);
                the_layoutable_child.unsetRenderStatus();
                mChildren.addElement(the_layoutable_child);
            }
        } else {
            super.unsetRenderStatus();
        }
    }

    //This method unsets the row and all of its cell children
    private void unsetChildren() {
        int childCount = mChildren.size();
        this.setRenderingStatus(RDR_NOTFINISHED);

        for (int i = 0; i < childCount; i++) {
            ((FOTableCell)mChildren.elementAt(i)).setRenderingStatus(RDR_NOTFINISHED);
        }
    }

    /**
     * Maps the break-before setting to the status that doLayout returns; any other value, such as
     * auto, yields ST_OK, meaning no break.
     */
    protected byte getBreakBeforeStatus(byte breakType) {
        switch (breakType) {
        case BREAK_PAGE:
            return Status.ST_BREAK_PAGE_BEFORE;

        case BREAK_COLUMN:
            return Status.ST_BREAK_COLUMN_BEFORE;

        case BREAK_EVEN_PAGE:
            return Status.ST_BREAK_EVENPAGE_BEFORE;

        case BREAK_ODD_PAGE:
            return Status.ST_BREAK_EVENPAGE_BEFORE;

        default:
            return Status.ST_OK;
        }
    }

    /**
     * Same mapping for break-after; ST_OK means doLayout returns the row's own status.
     */
    protected byte getBreakAfterStatus(byte breakType) {
        switch (breakType) {
        case BREAK_PAGE:
            return Status.ST_BREAK_PAGE_AFTER;

        case BREAK_COLUMN:
            return Status.ST_BREAK_COLUMN_AFTER;

        case BREAK_EVEN_PAGE:
            return Status.ST_BREAK_EVENPAGE_AFTER;

        case BREAK_ODD_PAGE:
            return Status.ST_BREAK_EVENPAGE_AFTER;

        default:
            return Status.ST_OK;
        }
    }

    /**
     * These accessors read and write the keep-together fields that setKeepTogether fills from the
     * properties.
     */
    public byte getKeepWithLine() {
        return mKeepTogetherLine;
    }

    public byte getKeepWithColumn() {
        return mKeepTogetherColumn;
    }

    public byte getKeepWithPage() {
        return mKeepTogetherPage;
    }

    public void setKeepWithLine(byte value) {
        mKeepTogetherLine = value;
    }

    public void setKeepWithColumn(byte value) {
        mKeepTogetherColumn = value;
    }

    public void setKeepWithPage(byte value) {
        mKeepTogetherPage = value;
    }

    /**
     * All three scopes start as auto. A general "always" sets all three, and then each
     * within-line, within-column or within-page "always" sets only its own scope. Matching ignores
     * case, and any other value leaves auto. For example, keep-together="auto" with
     * within-page="ALWAYS" sets only the page scope to always.
     */
    protected void setKeepTogether(SimpleProperties properties) {
        mKeepTogetherColumn = KEEP_AUTO;
        mKeepTogetherLine = KEEP_AUTO;
        mKeepTogetherPage = KEEP_AUTO;

        String prop;

        prop = properties.getProperty(AttrKey.FO_KEEP_TOGETHER);

        if ((prop != null) &&
                prop.equalsIgnoreCase("always")) {
            mKeepTogetherColumn = KEEP_ALWAYS;
            mKeepTogetherLine = KEEP_ALWAYS;
            mKeepTogetherPage = KEEP_ALWAYS;
        }

        prop =
                properties.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_LINE);

        if ((prop != null) &&
                prop.equalsIgnoreCase("always")) {
            mKeepTogetherLine = KEEP_ALWAYS;
        }

        prop =
                properties.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_COLUMN);

        if ((prop != null) &&
                prop.equalsIgnoreCase("always")) {
            mKeepTogetherColumn = KEEP_ALWAYS;
        }

        prop =
                properties.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_PAGE);

        if ((prop != null) &&
                prop.equalsIgnoreCase("always")) {
            mKeepTogetherPage = KEEP_ALWAYS;
        }
    }
}
