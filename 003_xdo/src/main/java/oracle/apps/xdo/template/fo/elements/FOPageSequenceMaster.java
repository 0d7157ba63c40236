package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/**
 * This node has a parameter which specifies the name for this master which is used when the page
 * sequence refers to it. Set ahead of time, this node will be of use in the reproduction of the
 * master. The lower nodes of this node contains an arbitrary sequence of repeated and alternative
 * repeated page sequence masters.
 */
public class FOPageSequenceMaster extends FOObject {

  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FOPageSequenceMaster.java 115.13 2005/12/27 11:37 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  // Stores the master-name property
  public String mName;

  // SEE hasLastPageMaster()
  private Boolean mHasLastPageMaster;

  /**
   * Reads the master-name and registers this object with its parent. No properties are kept.
   */
  public void init(final FOObject parent, final SimpleProperties sprops) {

    // No properties are inherited or kept, so only master-name is read, straight from sprops.
    mATree = parent.mATree;

    expandAttributeSet(sprops, false);
    mName =
      sprops.getProperty(AttrKey.FO_MASTER_NAME);

    mProperties = null;

    setParent(parent);
    parent.addChild(this);

    mChildren = new Vector<>(3);
  }

  /**
   * Get PageMaster from child elements.
   * 1. select appropriate PageMaster by input attributes
   * 2. return PageMaster defined on layout
   * @param pageNBR
   * @param pageStatus (0=auto, 1=first page)
   * @return Page master
   */
  public FoPageReference getPageMasterReference(
    final int pageNBR,
    final byte pageStatus) {

    // 0. Pick up PageSequence's attributes.
    //    already gotten at FOPageSequence

    // 1.
    // FOPageSequehceMaster -> this
    // (Burst down)
    final int IALS = mChildren.size();
    FoPageReference result = null;

    // Children are asked in document order. The first non-null reference wins, and null means
    // every child is exhausted.
    for (int i = 0; i < IALS; ++i) {
      FoPageReference child = (FoPageReference)mChildren.elementAt(i);

      result = child.getPageReference(pageNBR, pageStatus);

      if (result != null) {
        return result;
      }

    }

    return null;

  }

  /**
   * Check if any child has a last page master.
   * @return true if a child has a last page master
   */
  public boolean hasLastPageMaster() {
    // Computed once and cached. reset does not clear the cache, so later calls return the first
    // answer.
    if (mHasLastPageMaster == null) {
      final int IALS = mChildren.size();
      mHasLastPageMaster = Boolean.FALSE;
      for (int i = 0; i < IALS; ++i) {
        FoPageReference child = (FoPageReference)mChildren.elementAt(i);

        if (child.hasLastPageMaster()) {
          mHasLastPageMaster = Boolean.TRUE;
          break;
        }
      }
    }

    return mHasLastPageMaster.booleanValue();
  }

  /**
   * removeLastFoPageMaster
   */
  public void cancelPageMasterReference() {
  }

  /**
   * Reset count for the child page references
   */
  public void reset() {

    // Resets each child's repeat count. The cached hasLastPageMaster result is kept.
    final int IALS = mChildren.size();

    for (int i = 0; i < IALS; ++i) {
      ((FoPageReference)mChildren.elementAt(i)).reset();
    }

  }

}
