package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * <h5>Description</h5>
 * 
 * repeatable-page-master-alternatives uses the ‘maximum-repeats’ property to
 * determine whether it is time to stop propagating page formatting. It also
 * keeps track of how many times getPageReference() has returned a page
 * reference. If that number is greater than or equal to the value of
 * the ‘maximum-repeats’ property, it returns null and doesn’t check for any
 * conditional page-master-references. If it stops propagating the pagemaster
 * page, it does so for all subsequent calls to getPageReference().
 * 
 * <h5>XSL:FO Definition</h5>
 * 
 * <ul>
 * <li>Formatting object : repeatable-page-master-alternatives</li>
 * <li>Type : other</li>
 * <li>Content : conditional-page-master-reference+</li>
 * </ul>
 * <h6>Properties</h6>
 * <ul>
 * <li>maximum-repeats</li>
 * </ul>
 * <h5>Formatting</h5>
 * <ul>
 * <li>View {@link FOPageSequenceMaster#getPageMasterReference} for details</li>
 * </ul>
 *
 */
public final class FORepeatablePageMasterAlternatives extends FOObject implements FoPageReference {
  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FORepeatablePageMasterAlternatives.java 115.13 2005/12/27 11:37 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  /**
   * How many times this FORPMA can be repeated.
   */
  private int mMaxRepeats;
  /**
   * Current count (How many times this FORPMA has been repeated)
   */
  private int mCount;
  /**
   * The last page reference returned by a child
   */
  private FoPageReference mConditional;
  
  /**
   * Null until the first hasLastPageMaster call, then a cached result.
   */
  private Boolean mHasLastPageMaster;

  /** {@inheritDoc} */
  public void init(final FOObject parent, final SimpleProperties sprops) {

    // 1.
    this.mATree = parent.mATree;

    // 2.
    expandAttributeSet(sprops, false);
    // No properties are kept, only the values read from sprops below.
    this.mProperties = null;

    // 3.
    mChildren = new Vector<>(4);

    // 4.
    setParent(parent);
    parent.addChild(this);

    this.mConditional = null;
    // A missing maximum-repeats gives -1, which every check treats as unlimited. With 2, the third
    // request returns null.
    this.mMaxRepeats =
        Convert.convertInt(sprops.getProperty(AttrKey.FO_MAXIMUM_REPEATS,
                                              "-1"));
    // reset the count for repeating the FORPMA
    resetCount();
  }

  /** {@inheritDoc} */
  public FoPageReference getPageReference(final int pageNBR,
                                          final byte pageStatus) {

    // FoPageReference object to be returned
    FoPageReference result = null;

    // get the number of alternatives which include
    // page master references, if any
    final int IALS = mChildren.size();

    // Add a check here in the begining to check the number of refs
    // already setup, and if that number is equal to the number
    // expected, stop it

    if (mMaxRepeats >= 0 && mCount >= mMaxRepeats)
      return result;

    // go through the list of the page master references
    for (int i = 0; i < IALS; ++i) {
      FoPageReference child = (FoPageReference)mChildren.elementAt(i);

      // The first child that yields a reference wins. Each such match counts as one repeat.
      result = child.getPageReference(pageNBR, pageStatus);

      if (result != null) {
        // found a modular page master
        // => Increment count
        addCount();

        // save the page reference to the ref
        mConditional = result;
        // This object is returned rather than the child, so getMasterReference and
        // cancelPageReference go through mConditional.
        return this;
      }
    }
    // no page masters found
    return result;
  }
  
  /** {@inheritDoc} */
  public boolean hasLastPageMaster() {
    // Computed once against the count at the time of the first call. The cached result is
    // cleared on reset.
    if (mHasLastPageMaster == null) {
      final int IALS = mChildren.size();
      mHasLastPageMaster = Boolean.FALSE;
      if (mMaxRepeats < 0 || mCount < mMaxRepeats) {
        for (int i = 0; i < IALS; ++i) {
          FoPageReference child = (FoPageReference)mChildren.elementAt(i);
          if (child.hasLastPageMaster()) {
            mHasLastPageMaster = Boolean.TRUE;
            break;
          }
        }
      } 
    }
      
    return mHasLastPageMaster.booleanValue();
  }

  /** {@inheritDoc} */
  public String getMasterReference() {

    String result = null;
    // Null until some child has matched.
    if (mConditional != null) {
      result = mConditional.getMasterReference();
    }
    return result;
  }

  /**
   * Cancels the last returned page reference.
   */
  public void cancelPageReference() {
    // decrease count first
    decreaseCount();
    // Then cancel
    mConditional.cancelPageReference();
  }
  
  public void reset() {
    // The count and the cached hasLastPageMaster result are reset. mConditional is kept.
    resetCount();
    mHasLastPageMaster = null;
  
  }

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
    // There is no lower bound. Each cancel must follow a successful getPageReference, and
    // mConditional must already be set.
    mCount--;
  }

}
