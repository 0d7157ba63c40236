package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockArea;
import oracle.apps.xdo.template.fo.area.NormalFlowReferenceArea;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * The FOFlow corresponds to XSL-FO's flow.
 * <p>
 * This class inherits from FOObject.
 * <p>
 * @see oracle.apps.xdo.template.fo.elements.FOObject
 */
 //XSL-FO Element
public class FOFlow extends FOObject implements FOPageLevel {
   public static final String RCS_ID = "$Header: FOFlow.java 115.16 2006/08/31 19:05:53 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    /** The name of the flow. */
   public String mFlowName;

    /**
     * Sets the name of the flow.
     *
     * @param   aObject      FOObject indicates the parent of the current instance.
     * @param   aProperties  SimpleProperties that contains information to set to this object.
     *
     */    
   public void init(FOObject aObject, SimpleProperties aProperties) {
      super.init(aObject, aProperties);
      mFlowName = aProperties.getProperty(AttrKey.FO_FLOW_NAME);
   }

    /**
     * Renders the content objects into the current reference area rectangle.
     *
     * @param   aTree      AreaTree object
     * @param   aPageArea  PageArea object that contains the currently processing reference area rectangle.
     *
     * @return  Status object contains the rendered AreaObject elements.
     *
     */
   public Status doLayout(AreaTree aTree, PageArea aPageArea) {
      // Read once. The only removal from mChildren below is followed directly by a return.
      int    size = mChildren.size();
      int        i = 0;
      int    count = 0;
      Status result;
      RegionArea areaRef;

      if (isFinishedRendering()) {
         return new Status(Status.ST_OK, (Vector) null);
      }

      // The flow name must match a region of the current page, else ReferenceNotFoundException is
      // thrown. This check comes before the push, so nothing is left on the reference stack.
      areaRef = aPageArea.getRegionArea(mFlowName);
      if (areaRef == null) {
         throw new ReferenceNotFoundException("'" + mFlowName + "' is not defined in the XSL-FO document.");
      }

      // Every return below pops this area again, and any new return path must do the same.
      aTree.pushReferenceArea(areaRef.mCombinedRect);

      for (i = 0; i < size; i++) {
         FOBlockLevel activeObject = (FOBlockLevel)mChildren.elementAt(i);
         // count is the number of unfinished children seen up to and including this one. So count
         // <= 1 means this is the first child still to be laid out in this pass.
         if (!activeObject.isFinishedRendering()) {
            count++;
         }
         result = activeObject.doLayout(aTree, areaRef);
         byte currentStatus = result.mStatus;

         // This is the case where we need to finish processing
         if (currentStatus != Status.ST_OK) {
            // Status 12 stops the flow with no areas. The region is saved in mResumeInfo so the
            // next call continues filling it.
            if (result.getStatus() == Status.ST_CHUNK_END) {
               // a reached chunk end is consumed
               if (activeObject instanceof FOChunkEnd) {
                  mChildren.removeElement(activeObject);
               }
   
               mResumeInfo.setCurrentArea(areaRef);

               aTree.popReferenceArea();
               return new Status(currentStatus, (Vector) null);
            } else if (currentStatus == Status.ST_BREAK_PAGE_BEFORE && count <= 1) {
               // retry once without the leading empty block
               if (isEmptyData(result.mAreaList)) {
                  // Reached for the first unfinished child returning status 4 with only empty
                  // areas. The leading child of the region's first area is dropped, its ids are
                  // cleared, and the child is laid out once more. If that succeeds the loop moves
                  // on; otherwise the retry result is the one returned.
                  AreaObject aObj = (AreaObject)areaRef.mChildren.elementAt(0);
                  clearUnusedId(aTree, aObj);
                  aObj.mChildren.removeElementAt(0);
                  result = activeObject.doLayout(aTree, areaRef);
                  if (result.mStatus == Status.ST_OK) {
                     continue;
                  }
               }
            }
            FOBlock.processKeepWithNext(result, i, this, aTree);
            aTree.popReferenceArea();
           return new Status(result.mStatus, areaRef);
         }

      } /* end 'for' loop */

      setRenderingStatus(RDR_FINISHED);
      aTree.popReferenceArea();
      return new Status(Status.ST_OK, areaRef);

   }

   /**
    * True for an empty list, for a first area with no children, or for a first area whose blocks
    * are all empty. Only the first element of the list is inspected.
    */
   private boolean isEmptyData(Vector aVector)
   {
      if (aVector.isEmpty()) {
         return true;
      }

      NormalFlowReferenceArea area = (NormalFlowReferenceArea)aVector.elementAt(0);
      if (area.mChildren.isEmpty()) {
         return true;
      }

      boolean result = true;
      int size = area.mChildren.size();
      for (int i=0; i<size; i++)
      {
         result = isEmptyBlock((BlockArea)area.mChildren.elementAt(i));
         if (!result) {
            return result;
         }
      }
      return true;

   }

   /**
    * Recurses through nested block areas. Any child that is not a BlockArea counts as content, so
    * the block is then not empty.
    */
   private boolean isEmptyBlock(BlockArea aArea)
   {

      if (aArea.mChildren.isEmpty()) {
         return true;
      }

      try
      {
         boolean result = true;

         int size = aArea.mChildren.size();
         for (int i=0; i<size; i++)
         {
            result = isEmptyBlock((BlockArea)aArea.mChildren.elementAt(i));
            if (!result)
            {
               return result;
            }
         }
         return result;
      }
      catch (ClassCastException ce) {
         return false;
      }
   }

   /**
    * Clears the identifiers assigned to the given area so that they are not used.
    * It can be overridden by the subclasses.
    *
    */
   public void clearUnusedId(AreaTree aTree, AreaObject aObject) {
      aObject.clearId(aTree);
   }

   /**
    * Determines whether any child element remains to be rendered.
    *
    * @return true if there is an element that is not rendered yet, false otherwise
    *
    */
   public boolean hasMoreElements()
   {
      // Rendering status 0 marks a child not yet rendered.
      int size = mChildren.size();

      for (int i = 0; i < size; i++) {
         if (((FOBlockLevel)mChildren.elementAt(i)).getRenderingStatus() == RDR_NOTFINISHED) {
            return true;
         }
      }

      return false;
   }

   // Reset mRendered field
   public void unsetRenderStatus()
   {
      setRenderingStatus(RDR_NOTFINISHED);
      if (mChildren == null) {
         return;
      }

      int size = mChildren.size();
      for (int i = 0; i < size; i++) {
         ((FOLayoutable)mChildren.elementAt(i)).unsetRenderStatus();
      }
   }

   /**
    * Removes all the rendered elements. 
    *
    */
   public void removeRenderedElement()
   {
      removeRenderedElement(this);
   }

   /**
    * After a removal the index and count are stepped back, because Vector shifts later elements
    * down. Unfinished children are searched recursively, and a leaf PCData drops only its rendered
    * text.
    */
   private void removeRenderedElement(FOObject aObj)
   {
      int num = aObj.mChildren.size();

      for (int i = 0; i < num; i++) {
         FOObject obj = (FOObject)aObj.mChildren.elementAt(i);
         if (obj.isFinishedRendering()) {
            aObj.mChildren.removeElementAt(i);
            i--;
            num--;
         }else {
            if (obj.mChildren != null) {
               removeRenderedElement(obj);
            }else if (obj instanceof FOPCData) {
               ((FOPCData)obj).removeRenderedText();
            }
         }         
      }
      
   }
}
