/*
 * Lays out a table header the same way a footer is laid out, but collects its children into a
 * TableHeader area. Each child is laid out in turn, and its areas are added to the header. A
 * nonzero child status stops the loop and is passed back to the caller.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableHeader;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This class implements the table header object.<br>
 */
public class FOTableHeader
  extends FOTableBody {
  /**
   *  Version Number.
   */
  public final static String RCS_ID    = "$Header: FOTableHeader.java 115.1 2003/08/01 02:12:55 rpeters noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");

  /**
   * Constructor
   */
  public FOTableHeader() {
    super();
  }

  public Status doLayout(AreaTree inATree, AreaInfo inAreaInfo) {
    // Get the number of children.
    int       lastChild = mChildren.size();

    AreaInfo  cAreaInfo;
    Status    childStatus;
    AreaObject tAreaObj;
    FOLayoutable foLayoutable;

    // A header already marked finished yields status 0 with a null area instead of a new
    // TableHeader.
    if (isFinishedRendering())
      return new Status((byte) 0 , null);

    tAreaObj = new TableHeader(inATree, inAreaInfo, mProperties);

    for (int i = 0; i < lastChild; i++) {
      foLayoutable = (FOLayoutable) mChildren.elementAt(i);

      // Get the sub area from the current block
      // area to be used for its children.
      cAreaInfo = tAreaObj.getAvailableAreaInfo(foLayoutable.getStackDir());
      // Each child gets space taken from tAreaObj for the child's own stacking direction, after
      // previous children were added.
      childStatus = foLayoutable.doLayout(inATree, cAreaInfo);

      if (childStatus.mAreaList != null)
        tAreaObj.addChild(inATree.mIdMgr, childStatus.mAreaList);

      if (childStatus.mStatus != 0) {
        // When at least one child area was added, the partial header is resized and returned.
        // Otherwise a null area is returned with the child's status.
        if (tAreaObj.mChildren.size() > 0) {
          tAreaObj.updateRectangle(mStackDir);

          return new Status(childStatus.mStatus , tAreaObj);
        } else {
          return new Status(childStatus.mStatus , (AreaObject) null);
        }
      }
    }
    tAreaObj.updateRectangle(mStackDir);
    // Render status is cleared only after every child returned status 0.
    unsetRenderStatus();
    return new Status((byte) 0 , tAreaObj);
  }
}
