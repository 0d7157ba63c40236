package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * <h5>Description</h5>
 * 
 * repeatable-page-master-reference uses the ‘maximum-repeats’ property to
 * determine whether it is time to stop propagating page formatting. It also
 * keeps track of how many times getPageReference() has returned a page
 * reference. If that number is greater than or equal to the
 * value of the ‘maximum-repeats’ property, it returns null. If it stops
 * propagating the page master page, it does so for all subsequent calls to
 * getPageReference().
 * 
 * <h5>XSL-FO Definition</h5>
 * 
 * <ul>
 * <li>Formatting object : repeatable-page-master-reference</li>
 * <li>Type : page-master-reference</li>
 * <li>Content : EMPTY</li>
 * </ul>
 * <h6>Properties</h6>
 * <ul>
 * <li>master-reference</li>
 * <li>maximum-repeats</li>
 * </ul>
 * <h5>Formatting</h5>
 * <ul>
 * <li> None. Only a masterReference. masterReference is determined, called by
 * property.</li>
 * </ul>
 */
public final class FORepeatablePageMasterReference extends FOObject implements
    FoPageReference {

  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FORepeatablePageMasterReference.java 115.13 2005/12/27 11:38 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  // STORE the master-reference property
  private String mMasterReference;

  // STORE theMaximumRepeats property
  private int mMaxRepeats;

  private int mCount;

  /** {@inheritDoc} */
  public void init(final FOObject parent, final SimpleProperties sprops) {

    // 1.
    this.mATree = parent.mATree;

    // 2.
    expandAttributeSet(sprops, false);
    // No properties are kept, only the values read from sprops below.
    this.mProperties = null;

    // 3.
    this.mChildren = null;

    // 4.
    setParent(parent);
    // This element has no children, so mChildren stays null.
    parent.addChild(this);

    // 5.
    this.mMasterReference =
        sprops.getProperty(AttrKey.FO_MASTER_REFERENCE);
    // A missing maximum-repeats gives -1, which means unlimited. With 3, three references are
    // returned and then null.
    this.mMaxRepeats =
        Convert.convertInt(sprops.getProperty(AttrKey.FO_MAXIMUM_REPEATS,
                                              "-1"));

    resetCount();
  }

  /** {@inheritDoc} */
  public FoPageReference getPageReference(final int pageNBR,
                                          final byte pageStatus) {

    // The limit is tested before counting, so exactly mMaxRepeats references are handed out.
    if (!(mMaxRepeats < 0 || mCount < mMaxRepeats))
      return null;

    addCount();

    return this;
  }

  /** {@inheritDoc} */
  public void cancelPageReference() {
    // Undoes the count of the last returned reference, so that page can be requested again.
    decreaseCount();
  }
  
  public boolean hasLastPageMaster() {
    // A plain repeatable reference never acts as a last-page master.
    return false;
  }

  /**
   * Gets mMasterReference.
   * 
   * @return mMasterReference.
   */
  public String getMasterReference() {
    return mMasterReference;
  }

  // /////////////////////////////////////////////////////
  // private methods
  // /////////////////////////////////////////////////////

  /**
   * Resets the count
   */
  private void resetCount() {
    mCount = 0;
  }

  /**
   * Adds 1 to the count
   */
  private void addCount() {
    mCount++;
  }

  /**
   * Substract 1 from the count
   */
  private void decreaseCount() {
    mCount--;
  }

  public void reset() {
    // Only the count is reset; the master-reference and the limit stay.
    resetCount();

  }

}
