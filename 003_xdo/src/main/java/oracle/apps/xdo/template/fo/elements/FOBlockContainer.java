/*
 * Lays out a block container like a block, but the container's own rectangle becomes the reference
 * area while its children are laid out, and its area is a BlockContainerArea. Unlike a block, it
 * sets up no tab stops, gives no unbounded height under flow layout and does not drop its area on
 * a failed keep check.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockContainerArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

public class FOBlockContainer extends FOBlock {

  public final static String RCS_ID =
   "$Header: FOBlockContainer.java 115.13 2006/08/19 04:28:42 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  public Status doLayout(AreaTree tree, AreaInfo availAreaInfo) {
    AreaObject curArea = null;
    AreaObject newArea;
    byte        result;
    Status      status;

    if(isFinishedRendering()) {
      return createResultStatus(Status.ST_OK, curArea);
    }

    result = getBreakBeforeStatus(mBeforeBreak);
    if(result != Status.ST_OK) {
      mBeforeBreak = BREAK_AUTO;
      return createResultStatus(result, curArea);
    }

    // Any negative height ends here as exhausted, also under flow layout.
    if(availAreaInfo.mRectangle.height < 0) {
      return createResultStatus(Status.ST_AREAEXAUSTED, null);
    }
    newArea = createAreaObject(tree, availAreaInfo, mProperties);

    updatePredefinedLength(newArea, availAreaInfo);
    if(newArea.mCombinedRect.getAreaHeight() < newArea.mPredefinedHeight)
      return createResultStatus(Status.ST_AREAEXAUSTED, null);

    // The container's rectangle is the reference for its children until the pop restores the
    // caller's reference.
    tree.pushReferenceArea(newArea.mCombinedRect);
  
    status = doLayout(tree, newArea);
    tree.popReferenceArea();

    return status;
  }


  /**
   * Resumes the area kept from a split or makes a new BlockContainerArea; unlike a block, it
   * records no start indent.
   */
  public AreaObject createAreaObject(AreaTree tree, AreaInfo areaInfo, FOProperties properties) {
    AreaObject area = mResumeInfo.getCurrentArea();
    if(area == null) {
      area = new BlockContainerArea(tree, areaInfo, mProperties);
      
    }else {
      area.removeUnnecessaryChild();
    }
   
    setCurArea(area);
    return area;
  }

}
