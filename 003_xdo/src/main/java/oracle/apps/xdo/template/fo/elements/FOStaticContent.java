package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This class represents static content and it corresponds to markers in the XSL FO.<br>
 */
public class FOStaticContent
  extends FOObject
  implements FOPageLevel {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FOStaticContent.java 115.14 2006/08/19 04:53:56 jmarlow noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");

  /**
   * This is the name looked up in the page's region areas to choose where the content goes.
   */
  public String mFlowName; // Stored flow name.

  /**
   * Constructor
   */
  public FOStaticContent() {
    super();
  }

  /**
   *  Initialize the Object.
   *
   *  @parm Root node.
   *  @parm set of attributes to this node to be used in this object.
   *  
   *  @return none
   */
  public void init(FOObject inParent , SimpleProperties inAttrSet) {
    
    super.init(inParent , inAttrSet); // Let base take care of the basics first.

    mFlowName = inAttrSet.getProperty(AttrKey.FO_FLOW_NAME);


  }

  /**
   *  Generate the area object representation of this markers.
   *
   *  @parm tree of area.
   *  @parm page working on the area.
   *  
   *  @return markter layout.
   */
  public Status doLayout(AreaTree inATree, PageArea inPage) {
    // Number of children.
    int lastChild    = mChildren.size();  

    // Area info.
    AreaInfo areaInfo; 

    // Requested region in the represented
    // by the passed page area.
    AreaObject destArea; 

    // Render attempt result.
    Status childStatus;      

    // Get reference to the region area
    // that will be used to house this markt's output.
    destArea = inPage.getRegionArea(mFlowName);

    // Don't render anything if no destination
    // area is found! But return a status to ATree that this is 
    // done rendering for this page.
    if ((destArea == null) || (destArea.mChildren.size() > 0)) {
      // Nothing is drawn when no region matches, or when the region already holds children, so the
      // content goes into a region at most once per page. The status is always done and may carry
      // a null area.
      return new Status(Status.ST_OK , destArea);
    }

    // Otherwise, push the current region as the reference area.
    inATree.pushReferenceArea(destArea.mCombinedRect);

    // The reference region that we want to render to is present.
    // Process the children one at a time starting with the first one.

    // IMPORTANT: each invocation of doLayout() should represent a
    // separate block level area. Since the static content is decomposed
    // into its childrens.. we should assume that one or more block level
    // objects exists. Hence, we shall treat each invocation as a separate
    // block level layout invocation.
    for (int i = 0; i < lastChild; i++) {
      // Gets the currently indexed block level
      // area, and render it to the destination
      // area.
      FOBlockLevel fobl = (FOBlockLevel) mChildren.elementAt(i);

      // Pass the available area to be used by this
      // block level. Block level elements by themselves
      // run on their own stacking pattern, so block
      // stacking is always requested here.
      areaInfo = destArea.getAvailableAreaInfo(BLOCKDIR);

      // Process the current block level object.
      childStatus = fobl.doLayout(inATree, areaInfo);

      // Reflect (and all descendants of blocklevel) the render status change to
      // the children and nested grand children of this layoutable object.
      fobl.unsetRenderStatus();

      // We cannot expect the child 's status to be done.
      if (childStatus.mAreaList != null)
      {
        // Add the area produced by the block level to the destination area
        // as part of the reference area's children.
        destArea.addChild(inATree.mIdMgr, childStatus.mAreaList);

        // Test the status of the resulting render
        // attempt by the child. If the child isn't
        // complete, then break off;
        // the processor should have restored
        // the internal state so that rendering
        // can resume where it left off.
        if (childStatus.mStatus != Status.ST_OK) {
          // Children after an incomplete one are skipped. The method still reports done, and the
          // render status is reset below, so each page starts the content from its first child.
          // Output left over is not carried to the next page.
          break;
        }
      }
    }

    // Rendering of this content is finished and
    // does not need to be repeated.
    unsetRenderStatus();

    // Unset the area reference.
    inATree.popReferenceArea();

    // Since the static content are very much like
    // markers, we should denote this as 'done'
    // so that the processor wouldn't continously call
    // its function again.
    return new Status(Status.ST_OK , destArea);
  }

  /**
   *  Reset the render status of this node and all children and their descendants.
   *
   *  @return void
   */
  public void unsetRenderStatus() {
    // Reset own render status
    setRenderingStatus(RDR_NOTFINISHED);

    // Stop if there are no children to delegate to!
    if (mChildren == null) {
      // Guards against a node that never received a child list.
      return;
    }

    // Get number of children
    int numChild = mChildren.size();

    // Delegate to children.
    for (int i = 0; i < numChild; i++) {
      ((FOLayoutable) mChildren.elementAt(i)).unsetRenderStatus();
    }
  }

  /**
   *  Uses by compliance only.
   *
   *  @return void
   */
  public void removeRenderedElement() {
  }

  /**
   *  Checks if there are more children to render on this element.
   *
   *  @return true
   */
  public boolean hasMoreElements() {
    // Always true. Per-page work is decided by doLayout, which reports done each time.
    return true;
  }
}
