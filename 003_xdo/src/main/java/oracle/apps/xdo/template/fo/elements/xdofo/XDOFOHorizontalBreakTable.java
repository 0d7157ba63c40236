package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.xdofo.HorizontalBreakTableArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * Block that lays its children out inside a HorizontalBreakTableArea and flags the area tree as
 * having horizontal page breaks.
 */
public class XDOFOHorizontalBreakTable extends FOBlock
{
  public static final String  RCS_ID =
    "$Header: XDOFOHorizontalBreakTable.java 115.11 2006/08/19 05:14:27 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  public XDOFOHorizontalBreakTable()
  {
    super();
  }

  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    super.init(pParent, pProperties);
    mCanHaveText = false;
  }

  public Status doLayout(AreaTree mATree, AreaInfo pAreaInfo)
  {
    // The child count is read once, so the child list must not change during layout.
    int lSize = mChildren.size();

    // Set before the finished check, so the flag is raised on every pass, including passes that
    // return at once.
    mATree.mHasHorizPageBreak = true;

    if (isFinishedRendering())
      return createResultStatus(Status.ST_OK, null);

    // if there is something to do before flow block is processed,
    // do it, and return back that status
    byte lBeforeStatus = getBreakBeforeStatus(mBeforeBreak);
    if (lBeforeStatus != Status.ST_OK)
    {
      // Cleared so the break-before is returned only once; the next call goes on to the content.
      mBeforeBreak = BREAK_AUTO;
      return createResultStatus(lBeforeStatus, null);
    }

    // if we can process one or more of the contents, do.
    AreaObject lWrapperAreaObj = createAreaObject(mATree, pAreaInfo, mProperties);
    for (int lCur = 0;lCur < lSize; lCur++)
    {
      // Every child must be FOLayoutable, or the cast throws.
      FOLayoutable lChild = (FOLayoutable) mChildren.elementAt(lCur);

      // getting area info
      AreaInfo lCurInfo = lWrapperAreaObj.getAvailableAreaInfo(lChild.getStackDir());

      Status lStatus = lChild.doLayout(mATree, lCurInfo);

      // check whether to request for create new area as result
      // NOT_FIT and it is terminating child.
      if (!statusCheck(lStatus, lChild))
      {
        // because child should request new area, because of result
        // NOT_FIT, turn rendering status as OFF.
        lChild.unsetRenderStatus();

        // clear unused area id
        int lSize2 = lStatus.mAreaList.size();
        for (int i = 0;i < lSize2; i ++)
        {
          (((AreaObject)lStatus.mAreaList.elementAt(i))).clearId(mATree);
        }
      }
      else
      {
        // add child to wrapping area
        lWrapperAreaObj.addChild(mATree.mIdMgr, lStatus.mAreaList);
      }

      // at this moment, chunk rendering is finished, if truly so,
      // this code returns status and create next area
      if (chunkEndCheck(lStatus, lChild, lWrapperAreaObj))
        return createResultStatus(lStatus.mStatus, lWrapperAreaObj);


      // if terminating child already return NOT_FIT, then,
      // one or more descendant from it must return so. so in that
      // case, just returning status and wait to feed next
      // pageArea from start.
      // in other words, if currentResult comes here, then,
      // child of one or more descendant end up not fitted,
      // so just return
      if (lStatus.mStatus != Status.ST_OK)
      {
        // because flow element itself just wrapper for child,
        // if all children again turned 'NODE_NOT_FIT', then,
        // this element should hide again.
        // so area tree should have pointer(id) for child area,
        // and here child can be to be used again.
        if (lWrapperAreaObj.mChildren.size() > 0)
        {
          // let each area update its area info
          lWrapperAreaObj.updateRectangle(mStackDir);
          return createResultStatus(lStatus.mStatus, lWrapperAreaObj);
        }
        else
          return createResultStatus(lStatus.mStatus, null);
      }
    }

    // rendering is finished.
    setRenderingStatus(RDR_FINISHED);

    // The rectangle is updated only after all children have been added.
    lWrapperAreaObj.updateRectangle(mStackDir);

    // if there is something to do after block area is processed
    // before proceeding to next element, proceed, and
    // return back is status.
    byte lAfterStatus = getBreakAfterStatus(mAfterBreak);
    if (lAfterStatus != Status.ST_OK)
    {
      // Rendering is already marked finished, so a later call returns at once instead of repeating
      // this status.
      return createResultStatus(lAfterStatus, lWrapperAreaObj);
    }

    return createResultStatus(Status.ST_OK, lWrapperAreaObj);
  }

  /**
   * mResumeInfo has no current area on the first pass, so a new area is built. On resume, the kept
   * area drops children it no longer needs. setCurArea records the area for the next resume.
   */
  public AreaObject createAreaObject(AreaTree mATree,
                                     AreaInfo pParentInfo,
                                     FOProperties pProperties)
  {
    AreaObject lInfo = mResumeInfo.getCurrentArea();

    // first rendering start
    if (lInfo == null)
    {
      // create area object which will be linked to
      // parent and children stuff
      lInfo = new HorizontalBreakTableArea(mATree, pParentInfo, mProperties);
    }
    else
    {
      // resume rendering start
      lInfo.removeUnnecessaryChild();
    }
    setCurArea(lInfo);
    return lInfo;
  }

}
