package oracle.apps.xdo.template.fo.elements;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/**
 * This class implements the root layout object.<br>
 */
public class FORoot extends FOObject {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FORoot.java 115.13 2005/12/27 11:39 jmarlow noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");
  // Page master set (LMS)
  private FOLayoutMasterSet mLMS;

  /**
   * Constructor
   */
  public FORoot() {
    // Each root owns one area tree. Page masters find it by walking up to this root and reading
    // mATree, so it has to exist before any child's init runs.
    mATree = new AreaTree();
  }

  /**
   *  FO Tree initializer.
   *
   *  @parm set the parent node
   *  @parm this set the working properties of the object.
   *
   *  @return none
   */
  public void init(FOObject inParent , SimpleProperties inAttrSet) {
    // Children of the root stack in block direction (1). Inline objects such as FOTitle and
    // FOWrapper use 0.
    mStackDir    = BLOCKDIR;

    //make this attributeset the 'base' set
    mProperties  = new FOProperties(null , inAttrSet);
    
    // Only page sequences ever go into this list. The layout master set is held separately in
    // mLMS.
    mChildren    = new Vector();
    return;
  }

  /**
   *  Forces rendering when all subelements has been parsed.
   *
   *  @return none
   */
  public void end() {
    mATree.forceOutput();

    return;
  }

  /**
   *  FO Tree Element Adder.
   *
   *  @parm object to be added on the list of childs.
   *
   *  @return none
   */
  public void addChild(FOObject inChild) {
    // Detect if it is layout master set and
    // put it on master set variable.
    if (inChild instanceof FOLayoutMasterSet) {
      // Only the first layout master set is kept, because setLms ignores later ones. A master set
      // is never added to mChildren.
      setLms((FOLayoutMasterSet) inChild);
      // Detect if it is page sequence element and adding on list of childs.
    } else if (inChild instanceof FOPageSequence) {
      // Children that are neither a master set nor a page sequence are dropped.
      mChildren.addElement(inChild);
    }

    return;
  }

  /**
   *  Resets LMS for reuse.
   *
   *  @return none
   */
  public void resetPageSeqMaster() {
    // This method and the other forwarders need a layout master set to have been added first,
    // since mLMS starts out null.
    mLMS.reset();

    return;
  }

  /**
   *  Gets the page master associated with the sub sequence.
   *
   *  @parm outer node of the subsequence
   *  @parm index of the node
   *  @parm page position parameter
   *
   *  @return sub-tree reference of FO Simple Page Master 
   */
  public FOSimplePageMaster getPageMaster(String inOuterNode,
                                          int inIndex,
                                          byte inPP) {
    // Forwards request to the LMS object
    return mLMS.getPageMaster(inOuterNode, inIndex, inPP);
  }

  /**
   *  Determines the availability of last page in page master.
   *
   *  @parm outer node of the subsequence
   *
   *  @return boolean true if last page found in the master frame work
   */
  public boolean hasLastPageInPageMaster(String inOuterNode) {
    return mLMS.hasLastPageInPageMaster(inOuterNode);
  }

  /**
   *  Cancels the current page in the page master.
   *
   *  @parm outer node of the subsequence
   *  @parm index of the node
   *  @parm page position parameter
   *
   *  @return nothing
   */
  public void cancelCurrentPage(String inOuterNode,
                                int inIndex,
                                byte inPP) {
    // Forwards request to the LMS object
    mLMS.cancelCurrnetPage(inOuterNode, inIndex, inPP);

    return;
  }

  /**
   *  Sets the generator in current use.
   *  
   *  @parm an instance of a current generator
   *  
   *  @return no value
   */
  public void setGenerator(Generator inGen) {
    // Forwards request to the ATree object
    mATree.setGenerator(inGen);

    return ;
  }

  /**
   *  Gets the layout master set.
   *
   *  @return FOLayoutMasterSet object
   */
  public FOLayoutMasterSet getLms() {
    return mLMS;
  }

  /**
   *  Sets the layout master set for this instance of the layout manager.
   *
   *  @parm FOLayoutMasterSet object
   *
   *  @return none
   */
  public void setLms(FOLayoutMasterSet inLms) {
    // If there the present master is empty,
    // the inputted value will be stored here.
    if (mLMS == null) {
      // The first master set stays in place. Later calls leave mLMS unchanged.
      mLMS = inLms;
    }

    return;
  }

  /**
   *  Makes parameters from the template file effective. 
   *
   *  @parm Properties object that contains parameters.
   *  
   *  @return none
   */
  public void setProperties(Properties inProp) {
    // Assigns the parameters to the tree of areas.
    mATree.setProperties(inProp);

    return;
  }

  /**
   *  Sets the value of the locale parameter.
   *
   *  @parm locale parameter string.
   *  
   *  @return none
   */
  public void setLocale(String inLocale) {
    mATree.setLocale(inLocale);

    return;
  }
}
