package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InlineArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOTab;

/**
 * The FOInline corresponds to XSL-FO's inline.
 * It represents an inline-level formatting object.
 * <p>
 * This class inherits from FOObject and implements FOLayoutable.
 * <p>
 * @see oracle.apps.xdo.template.fo.elements.FOObject
 * @see oracle.apps.xdo.template.fo.elements.FOLayoutable
 */
 //XSL-FO Element
public class FOInline extends FOObject implements FOLayoutable {
   public static final String RCS_ID = "$Header: FOInline.java 115.16 2006/08/30 18:04:41 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    public static final byte  KEEP_AUTO          = 0;
    public static final byte  KEEP_ALWAYS        = -1/* 0xFF */;

    /** When the breaking is occurred, holds the status for keep-together */
    protected byte    mKeepTogetherLine     = KEEP_AUTO;
    protected byte    mKeepTogetherColumn   = KEEP_AUTO;
    protected byte    mKeepTogetherPage     = KEEP_AUTO;

    /** When the breaking is occurred, holds the status for keep-with-next */
    protected byte    mKeepWithNextLine     = KEEP_AUTO;
    protected byte    mKeepWithNextColumn   = KEEP_AUTO;
    protected byte    mKeepWithNextPage     = KEEP_AUTO;

    /** Temporary holds the returning status */
    protected Status  mStatus;

   //-----------------------------------------------------------------------
   //  Layout functions
   //-----------------------------------------------------------------------

   /**
    * Initializes this FO object.
    * <code>aParent</code> is the parent object.
    * <code>aProperties</code> holds the attributes of the FO object.
    *
    * @param aParent parent object
    * @param aProperties Tree of properties
    *
    */
   public void init(FOObject aParent, SimpleProperties aProperties) {
      super.init(aParent, aProperties);
      // Set after super.init, so an inline always starts with stacking direction 0.
      mStackDir = INLINEDIR;
      mCanHaveText = true;

      setKeepTogether(aProperties);
      setKeepWithNext(aProperties);
    }

    /**
     * Renders the content objects into the current reference area rectangle.
     *
     * @param   aTree      AreaTree object
     * @param   aInfo      AreaInfo object that contains the currently processing reference area rectangle.
     *
     * @return  Status object contains the rendered body.
     *
     */
    public Status doLayout(AreaTree aTree, AreaInfo aInfo) {

       if (isFinishedRendering()) {
          return createResultStatus(Status.ST_OK, null);
       }

       AreaObject area = createAreaObject(aTree, aInfo, mProperties);
       updatePredefinedLength(area, aInfo);

       // The area may be one reused from an earlier, interrupted layout, so it can already hold
       // children.
       return doLayout(aTree, area);
    }

    /**
     * Renders the content objects into the given area.
     *
     * @param   aTree      AreaTree object
     * @param   aArea      AreaObject that receives the rendered children.
     *
     * @return  Status object contains the rendered body.
     *
     */
    protected Status doLayout(AreaTree aTree, AreaObject aArea)
    {
      int    i          = 0;
      int           size;
      size = mChildren.size();
      XDOFOTab    lastObject       = null;

      for (i = 0; i < size; i++) {
         FOLayoutable obj = (FOLayoutable)mChildren.elementAt(i);

         // Each child gets the space left in this area along the child's own stacking direction.
         AreaInfo objInfo = aArea.getAvailableAreaInfo(obj.getStackDir());
         if (obj instanceof FOBlock) {
            // A block does not share the area with inline content. If anything is already placed,
            // status 3 returns it, and the block is met again, still unfinished, on the next call.
            if (!aArea.mChildren.isEmpty()) {
               aArea.updateRectangle(mStackDir);
               return new Status(Status.ST_DIFFERENTTYPELINEBREAK, aArea); 
            }
            Status  status = obj.doLayout(aTree, objInfo);
            // A block that breaks, or that places areas before the last child, ends this pass.
            // Status 3 carries its areas so the following children are laid out on the next call.
            // A block producing nothing is skipped.
            if (status.mStatus != Status.ST_OK || !status.mAreaList.isEmpty()) {
               if (i == size - 1 || status.mStatus != Status.ST_OK) return status;
               else return new Status(Status.ST_DIFFERENTTYPELINEBREAK, status.mAreaList); 
            }
         }else {
            Status  status = obj.doLayout(aTree, objInfo);
   
            // if lastObject is not null, the preceding child was a tab.
            performTabShift(lastObject, status, objInfo);
   
            if (chunkEndCheck(status, obj, aArea)) {
                return createResultStatus(status.mStatus, aArea);
            }

            // A rejected result resets the child to unrendered and clears the ids of the areas it
            // produced. This way, laying it out again later does not leave stale ids.
            if (statusCheck(status, obj)) {
               aArea.addChild(aTree.mIdMgr, status.mAreaList);
            }else {
               obj.unsetRenderStatus(); 
               for (int ij=0, ijc=status.mAreaList.size(); ij<ijc; ij++) {
                  ((AreaObject)status.mAreaList.elementAt(ij)).clearId(aTree);
               }
            }
   
            // Any nonzero status ends the pass. The rectangle is updated first so the partial
            // content has its size when returned.
            if (status.mStatus != Status.ST_OK) {
               aArea.updateRectangle(mStackDir);
               return createResultStatus(status.mStatus, aArea);  
            }else if (status.mStatus != Status.ST_LINEEXAUSTED && obj instanceof XDOFOTab) {
               // Only a tab that completed is remembered, so the next child can be shifted against
               // it. Any other child clears it.
               lastObject = (XDOFOTab)obj;
            }else {
               lastObject = null;
            }
         }
      }

      setRenderingStatus(RDR_FINISHED);
      aArea.updateRectangle(mStackDir);
      // process the information of keep-with-next in children.
      FOBlock.transferKeepWithNextFromChildArea(this, aArea);
      return createResultStatus(Status.ST_OK, aArea);
    }

    /**
     * Creates an area object based on the given AreaInfo object.
     * The current area kept for resuming is reused if there is one;
     * otherwise a new InlineArea object is created.
     *
     * @param   aInfo                AreaInfo object that contains the available rectangle.
     * @param   aProperties          SimpleProperties object.
     *
     * @return  AreaObject object.
     *
     */
    public AreaObject createAreaObject(AreaTree aTree, AreaInfo aInfo, FOProperties aProperties) {

       // An area saved for resuming is reused after removeUnnecessaryChild, so a continued inline
       // keeps adding to the same area. Otherwise a fresh InlineArea is built.
       AreaObject area = mResumeInfo.getCurrentArea();

       if (area == null) {
          area = new InlineArea(aTree, aInfo, mProperties);
       }else {
          area.removeUnnecessaryChild();
       }
       setCurArea(area);
       return area;
     }

    /**
     * Gets the stacking direction.
     *
     *
     * @return  int
     *
     */
   public int getStackDir() {
      return mStackDir;
   }

   // Reset mRendered field
   public void unsetRenderStatus()
   {
      setRenderingStatus(RDR_NOTFINISHED);
      if (mChildren == null) return;

      int size = mChildren.size();
      for (int i = 0; i < size; i++) {
         ((FOLayoutable)mChildren.elementAt(i)).unsetRenderStatus();
      }
   }

   // ---------------------------------------------------------------------------
   //   KeepTogether methods.
   // ---------------------------------------------------------------------------

    protected void setKeepTogether(SimpleProperties aProperties) {
      // Shared parser; the values arrive through the setKeepWith* setters below.
      FOBlockLevel.setKeepTogether(this, aProperties);
    }

    /**
     * Despite the names, getKeepWith* and setKeepWith* hold keep-together values. Keep-with-next
     * uses the *KeepWithNext* methods.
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

    public void setKeepWithLine(byte aStatus) {
      mKeepTogetherLine = aStatus;
    }

    public void setKeepWithColumn(byte aStatus) {
       mKeepTogetherColumn = aStatus;
    }

    public void setKeepWithPage(byte aStatus) {
       mKeepTogetherPage = aStatus;
    }


   // ---------------------------------------------------------------------------
   //   KeepWithNext methods.
   // ---------------------------------------------------------------------------

    public byte getKeepWithNextLine() {
      return mKeepWithNextLine;
    }

    public byte getKeepWithNextColumn() {
      return mKeepWithNextColumn;
    }

    public byte getKeepWithNextPage() {
      return mKeepWithNextPage;
    }

    public void setKeepWithNextLine(byte aStatus) {
      mKeepWithNextLine = aStatus;
    }

    public void setKeepWithNextColumn(byte aStatus) {
       mKeepWithNextColumn = aStatus;
    }

    public void setKeepWithNextPage(byte aStatus) {
       mKeepWithNextPage = aStatus;
    }

    protected void setKeepWithNext(SimpleProperties aProperties) {
       FOBlockLevel.setKeepWithNext(this, aProperties);
    }

    protected boolean statusCheck(Status aStatus, FOLayoutable aChild) {
      return FOBlock.statusCheck(aStatus, aChild);
    }

    /**
     * Returns the same Status object on every call, so the caller must read it before calling this
     * object again. Status 1 also increments mLayoutCount, and every status is kept in
     * mPageLastStatus.
     */
    public Status createResultStatus(byte aStatus, AreaObject aArea) {
      if (mStatus == null) {
         mStatus = new Status();
      }
      mStatus.setStatus(aStatus);
      mStatus.setArea(aArea);
      if (aStatus == Status.ST_AREAEXAUSTED) {
         mLayoutCount++;
      }

      mPageLastStatus = aStatus;
      return mStatus;
    }
}
