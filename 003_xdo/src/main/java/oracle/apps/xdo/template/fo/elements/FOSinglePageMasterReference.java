package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/**
 * This class is for referencing page masters. Page frame work that will be referenced is specified by <br>
 * 'master-reference' attribute.<br> 
 */
public final class FOSinglePageMasterReference
  extends FOObject
  implements FoPageReference {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FOSinglePageMasterReference.java 115.13 2005/12/27 11:40 jmarlow noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");
  // Attribute
  String mMasterReference;
  /**
   * Set once this single reference has been handed out. It is cleared by cancelPageReference and
   * by reset.
   */
  boolean mDone;

  /**
   * Constructor
   */
  public FOSinglePageMasterReference() {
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
    // Cleared before base init, so every new object can hand out its page once.
    mDone = false;

    // Perform the initialization needed by the parent.
    super.init(inParent, inAttrSet);

    // Retrieve all relevant attributes.
    mMasterReference  = inAttrSet.getProperty(AttrKey.FO_MASTER_REFERENCE);

    return;
  }

  /**
   *  Gets the page reference corresponding to the position.
   *
   *  @parm index of request
   *  @parm mode of request
   *  
   *  @return this reference, or null if it has already been used
   */
  public FoPageReference getPageReference(int inRequest, byte inMode) {
    // If we are already done with the current reference,
    // return null.
    if (mDone) {
      // A single reference supplies at most one page until it is cancelled or reset.
      return null;

      // Otherwise, flag that we are now finished with the current
      // reference and return ourself.
    } else {
      // The request index and mode play no part, so the first call always succeeds whatever it
      // asks for.
      mDone = true;

      // Note that for this type of PageReference,
      // mode and request are ignored.
      return this;
    }
  }

  /**
   *  Cancels the page reference at the supplied position.
   *
   *  @return none
   */
  public void cancelPageReference() {
    // Reset flag to false so that the next request for
    // a PageReference will return a non-null value.
    mDone = false;

    return;
  }

  /**
   *  Determines if the last referenced master can provide the last page master.
   *
   *  @return boolean of the response
   */
  public boolean hasLastPageMaster() {
    // This reference never supplies a last-page master.
    return false;
  }

  /**
   *  Gets the current master reference.
   *
   *  @return a reference string for the master.
   */
  public String getMasterReference() {
    return mMasterReference;
  }

  /**
   *  Initialize the PageReference.
   *
   *  @return none
   */
  public void reset() {
    // Same effect as cancelPageReference: the next request returns this object again.
    mDone = false;

    return;
  }
}
