package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This class implements the page frame work on which page layout will be drawn on.
 * <br>
 */
public class FOSimplePageMaster extends FOPageMaster {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FOSimplePageMaster.java 115.14 2006/08/19 04:51:18 jmarlow noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");
  /**
   * Five region slots, read and written only through the mReg*Idx fields. A slot stays null until
   * its region is set.
   */
  private FORegion[] mReg = { null, null, null, null, null };

  // Relative position of regions, affected by direction.
  private int mRegBodyIdx   = 0;   // Region - body
  /**
   * These are the default slot positions. rearrangeEdge in init may remap before, after, start and
   * end, but the body slot is always 0.
   */
  private int mRegBeforeIdx = 1;   // Region - before
  private int mRegStartIdx  = 2;   // Region - start
  private int mRegAfterIdx  = 3;   // Region - after
  private int mRegEndIdx    = 4;   // Region - end
  private Direction mDir; // Direction of master.

  /**
   * Constructor
   */
  public FOSimplePageMaster() {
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
    // Get root object and find attribute set
    try
    {
      // The walk and the pooled direction lookup share one try. Any exception there falls back to
      // building a Direction straight from the writing mode.
      FOObject foroot = inParent;
      while( !(foroot instanceof FORoot))
      {
        foroot = foroot.getParent();
      }
      
      mATree  = ((FORoot)foroot).mATree;
      // If the root or its area tree is not available,
      // the direction is created directly in the catch block.

      expandAttributeSet(inAttrSet,false);
      // The attribute set is expanded before the writing mode is read, so the lookup sees the
      // expanded values.
      mDir = mATree.mDirPool.getDirection(inAttrSet.getProperty(AttrKey.FO_WRITING_MODE));
    } catch (Exception e) {
      mDir = new Direction(inAttrSet.getProperty(AttrKey.FO_WRITING_MODE));
    }    
    
    mName  = inAttrSet.getProperty(AttrKey.FO_MASTER_NAME);

    // The slot mapping has to be settled here, before addChild stores any region. A region stored
    // under the default slot would not follow a later remap.
    rearrangeEdge(mDir); // set the region edges

    // Base initialisation runs last, after the name and direction are set.
    super.init(inParent, inAttrSet);
    return;
  }

  /**
   *  Add the children to this node.
   *
   *  @parm child node element for this node.
   *  
   *  @return none
   */
  public void addChild(FOObject inChild) {
    // Sort if it is foregionbody, foregionbefore or foregionafter
    // and distribute it accordingly.
    if (inChild instanceof FORegionBody) {
      // Only body, before and after children are routed into slots. Start and end regions reach
      // mChildren but fill their slots only through setRegionStart or setRegionEnd.
      setRegionBody((FORegionBody) inChild);

    } else if (inChild instanceof FORegionBefore) {
      setRegionBefore((FORegionBefore) inChild);

    } else if (inChild instanceof FORegionAfter) {
      setRegionAfter((FORegionAfter) inChild);
    }
    // Every child, slotted or not, is also kept in mChildren, and that list is what createPageArea
    // lays out.
    super.addChild(inChild);

    return;
  }

  /**
   *  Creates a page to render on the generator.
   *  
   *  @parm the instance of the area tree object
   *  @parm id of the generated page.
   *  
   *  @return PageArea object for the generated page. 
   */
  public PageArea createPageArea(AreaTree inATree, String inId) {
    // Get number of regions
    int      lastChild = mChildren.size();

    PageArea pageA;                // "pageArea" object
    Status   childStatus;          // Result of processing layout objects
    FORegion region;               // Page Region
    AreaInfo areaInfo = new AreaInfo(); // Available area info
    // Every entry in mChildren is cast to FORegion, so a child of any other type fails at layout
    // time.
    int pageNumber  = inATree.getCurPageNumber(); // Get the current page number

    // A single AreaInfo is reused across regions. It is reset from the page content rectangle
    // before each region, so one region's layout does not shrink the space given to the next.
    pageA = new PageArea(inATree, pageNumber, mProperties);

    // Add id to the page area.
    pageA.setId(inATree.mIdMgr, inId, pageNumber, inATree.mFormat);

    // Create PageArea for this FO object.
    for (int i = 0; i < lastChild; i++) {
      // Get child region.
      region = (FORegion) mChildren.elementAt(i);

      // Create an AreaInfo object to represent the current page.
      areaInfo.setInfo(pageA.mCombinedRect.getContentRect() , pageA.mDir);

      // Process all child regions
      childStatus = region.doLayout(inATree, areaInfo);

      // Put the newly formed PageArea on the correct slot of the page
      // determined from the passed FORegion object.
      if (region instanceof FORegionBody) {
        // Only the first area returned by each region is used. Each region's layout must return at
        // least one area.
        pageA.setBody((RegionArea) childStatus.mAreaList.elementAt(0));
      } else if (region instanceof FORegionBefore) {
        pageA.setBefore((RegionArea) childStatus.mAreaList.elementAt(0));
      } else if (region instanceof FORegionAfter) {
        pageA.setAfter((RegionArea) childStatus.mAreaList.elementAt(0));
      } else if (region instanceof FORegionStart) {
        pageA.setStart((RegionArea) childStatus.mAreaList.elementAt(0));
      } else if (region instanceof FORegionEnd) {
        pageA.setEnd((RegionArea) childStatus.mAreaList.elementAt(0));
      }
    }
    return pageA;
  }

  /**
   *  Gets the body region.
   * 
   *  @return FORegionBody object.
   */
  public FORegion getRegionBody() {
    return mReg[ mRegBodyIdx ];
  }

  /**
   *  Gets the before region.
   * 
   *  @return FORegionBefore object.
   */
  public FORegion getRegionBefore() {
    return mReg[ mRegBeforeIdx ];
  }

  /**
   *  Gets the after region.
   * 
   *  @return FORegionAfter object.
   */
  public FORegion getRegionAfter() {
    return mReg[ mRegAfterIdx ];
  }

  /**
   *  Gets the start region.
   * 
   *  @return FORegionStart object.
   */
  public FORegion getRegionStart() {
    return mReg[ mRegStartIdx ];
  }

  /**
   *  Gets the end region.
   * 
   *  @return FORegionEnd object.
   */
  public FORegion getRegionEnd() {
    return mReg[ mRegEndIdx ];
  }

  /**
   *  Sets the body region.
   *
   *  @parm child region
   *  
   *  @return none
   */
  public void setRegionBody(FORegion inReg) {
    mReg[ mRegBodyIdx ] = inReg;

    return;
  }

  /**
   *  Sets the before region.
   *
   *  @parm child region
   * 
   *  @return none
   */
  public void setRegionBefore(FORegion inReg) {
    mReg[ mRegBeforeIdx ] = inReg;

    return;
  }

  /**
   *  Sets the after region.
   *
   *  @parm child region
   * 
   *  @return none
   */
  public void setRegionAfter(FORegion inReg) {
    mReg[ mRegAfterIdx ] = inReg;

    return;
  }

  /**
   *  Sets the start region.
   *
   *  @parm child region
   * 
   *  @return none
   */
  public void setRegionStart(FORegion inReg) {
    mReg[ mRegStartIdx ] = inReg;

    return;
  }

  /**
   *  Sets the end region.
   *
   *  @parm child region
   * 
   *  @return none
   */
  public void setRegionEnd(FORegion inReg) {
    mReg[ mRegEndIdx ] = inReg;

    return;
  }

  /**
   *  Returns itself.
   * 
   *  @return FOPageMaster
   */
  public FOPageMaster getPageMaster() {
    return this;
  }

  // after a writing-mode switch, we must change the meaning
  // of the regions during page creation time
  private void rearrangeEdge(Direction inDir ) {
    // rearrange the inline direction map
    if( inDir.getInlineDir() == Direction.RL ) {
      // The inline direction picks the start and end slots. With 2 they swap, so start reads slot
      // 4 and end reads slot 2. Any value not listed keeps start 2 and end 4.
      mRegStartIdx = 4;
      mRegEndIdx   = 2;
    } 
    if( inDir.getInlineDir() == Direction.TB ) {
      mRegStartIdx = 1;
      mRegEndIdx   = 3;
    }
    if( inDir.getInlineDir() == Direction.BT ) {
      mRegStartIdx = 3;
      mRegEndIdx   = 1;
    }
    // rearrange the block direction map
    if( inDir.getBlockDir() == Direction.RL ) {
      // The block direction picks the before and after slots. Any value not listed keeps before 1
      // and after 3.
      mRegAfterIdx  = 2;
      mRegBeforeIdx = 4;
    }
    if( inDir.getBlockDir() == Direction.LR ) {
      mRegAfterIdx  = 4;
      mRegBeforeIdx = 2;
    }
    if( inDir.getBlockDir() == Direction.BT ) {
      mRegAfterIdx  = 1;
      mRegBeforeIdx = 3;
    }
  }
  
  
}
