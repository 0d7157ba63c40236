package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InlineArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This class implements the wrapper object.<br>
 */
public class FOWrapper
  extends FOInline {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FOWrapper.java 115.13 2006/08/19 04:55:23 jmarlow noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");

  /**
   * Constructor
   */
  public FOWrapper() {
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
    // set the atree reference directly in the object
    // so that path evaluations will have
    // cached results in the lifetime of the atree
    // which is shorter than the lifetime of the class.
    mATree = inParent.mATree;
    
    // Expanded only after mATree is set, so path results are cached in the area tree's lifetime.
    expandAttributeSet(inAttrSet,false);
    
    // Inline stacking with text allowed, the same as an inline.
    mStackDir     = INLINEDIR;
    mCanHaveText  = true;

    if (inParent == null) {

      //make this attribute set the 'base' set
      mProperties  = new FOProperties(null , inAttrSet);
    } else {
      //append this attribute set to the parent set
      mProperties  = new FOProperties(inParent.mProperties , inAttrSet);

      //set the parent
      setParent(inParent);

    }

    //use three children -- for nested children
    mChildren = new Vector(3);
    // Inline extenders' display properties are inherited
    // from the parent.
    inParent.addChild(this);

    // Inheritance runs after the wrapper has been registered with its parent.
    mProperties.inheritAll(inParent.mProperties);
    return;
  }

  /**
   *  Adds the children into the parent of this object.
   *
   *  @parm child node.
   *  
   *  @return none
   */
  public void addChild(FOObject inChild) {
    // The wrapper keeps none of the children passed here. Nested wrappers forward upward until a
    // non-wrapper ancestor takes the child.
    getParent().addChild(inChild);

    return;
  }

  /**
   *  Uses by compliance only.
   *
   *  @return void
   */
  public void end() {
  }

  /**
   *  Generate the area object representation of this object.
   *
   *  @parent tree of area.
   *  @page available area for the children.
   *  
   *  @return wrapper layout.
   */
  public Status doLayout(AreaTree inATree, AreaInfo inAreaInfo) {
    // Number of children
    int        lastChild   = mChildren.size();

    // Status of the child object
    Status     childStatus;

    // Area info
    AreaInfo   areaInfo    = null;

    // Name of the current area where the child
    // located.
    AreaObject curArea     = null;

    // The default result is done with no area. It is returned unchanged once rendering has
    // finished.
    Status     myStatus    = createResultStatus(Status.ST_OK , null);

    if (isFinishedRendering()) {
      return myStatus;
    }

    // Begin parsing and rendering children one at a time
    // and set the areainfo to the stack of the parent.

    areaInfo = new AreaInfo();

    // Always append/create a new inline area to house the
    // child;
    curArea = new InlineArea(inATree, areaInfo, mProperties);

    // The wrapper's own empty inline area always comes first, ahead of any area its children
    // produce.
    myStatus.appendArea(curArea);

    for (int i = 0; i < lastChild; i++) {
      // Each child gets the caller's area info, shrunk by what earlier children used.
      childStatus = ((FOLayoutable) mChildren.elementAt(i)).doLayout(inATree ,
                                                                       inAreaInfo);

      if (childStatus.mAreaList != null) {
        if (childStatus.mAreaList.size() > 0) {
            // See how much space has been consumed by the previous
            // display.
          inAreaInfo = updateAreaInfo(inAreaInfo ,
                                      (AreaObject) childStatus.mAreaList.elementAt(0));

          myStatus.appendAreaList(childStatus.mAreaList);
        }

        // On the first incomplete child, the status is passed up and the rendering status stays
        // unset, so a later call lays out all children again. A child that returns a null area
        // list has its status ignored.
        if ((childStatus.mStatus != Status.ST_OK)) {
          myStatus.setStatus(childStatus.mStatus);

          return myStatus;
        }
      }
    }

    // The wrapper is marked finished only when every child has completed.
    setRenderingStatus(RDR_FINISHED);
    return myStatus;
  }

  /**
   *  Gets the directional stacking .
   *
   *  @return directional stacking
   */
  public int getStackDir() {
    return mStackDir;
  }

  // Depending on the block direction, the offsets of the
  // area info will be incremented.
  private AreaInfo updateAreaInfo(AreaInfo inInfo , AreaObject inChild) {
    AreaInfo ai;
    Direction mDir = inInfo.mDir;

    // The rectangle is cloned so that the caller's AreaInfo is left untouched.
    AreaRectangle mRect = (AreaRectangle)(inInfo.mRectangle.clone());
    // With block direction 3 the space moves down by the child's height, otherwise it moves across
    // by the child's width. For example, y 100 and height 500 with a child 12 high become y 112
    // and height 488.
    if (mDir.getBlockDir() == Direction.TB) {
      mRect.y += inChild.mCombinedRect.getAreaHeight();
      mRect.height -= inChild.mCombinedRect.getAreaHeight();
    } else {
      mRect.x += inChild.mCombinedRect.getAreaWidth() ;
      mRect.width -= inChild.mCombinedRect.getAreaWidth() ;
    }

    ai  = new AreaInfo(mRect , mDir);
    return ai;
  }

  /**
   *  Reset the render status of this node and all children.
   *
   *  @return void
   */
  public void unsetRenderStatus() {
    // mChildren is assumed to exist, since init always creates it.
    int numChild = mChildren.size();     // Number of children

    setRenderingStatus(RDR_NOTFINISHED);

    for (int i = 0; i < numChild; i++) {
      ((FOLayoutable) mChildren.elementAt(i)).unsetRenderStatus();
    }
  }

}
