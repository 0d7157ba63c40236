package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * <h5>Description</h5> This class groups the formatting objects Region-Start, Region-End,
 * Region-Original, and Region-After Original all together. It has a role like that of a flow
 * object, so it can much on creating the areas are contents of the flow object. These areas contain
 * extents based on the size of the content (that could be auto). In situations where the region is
 * of height 0 and heights shown as auto, a SPACE counts as 0 length and therefore will not cause
 * spaces before and after them. If we use optimum space in calculations of multiple areas, all the
 * areas must be examined in conversion rules for each page-master. If calculations are detailed,
 * areas will be generated according to conditions, which sometimes results in cost; a case like
 * this should therefore be avoided during layout, because it is a one time occurrence. Instead, we
 * should note the properties mentioned above in a paragraph describing HEIGHT, which explains that
 * any area with a heights property of auto should be set at the direct specification value in the
 * font cache, blanked. A completely impartial heights property order can then be implemented.
 */
public abstract class FORegion extends FOObject {

  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FORegion.java 115.12 2005/05/14 00:35:46 devuser2 noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * Shared by all regions. Unlike the page master elements, a region keeps a property set.
   */
  public void init(FOObject parent, SimpleProperties sprops) {
    mATree = parent.mATree;

    // Attribute sets are expanded before sprops is used to build the properties.
    expandAttributeSet(sprops, false);

    // common attribute: stacking direction
    mStackDir = BLOCKDIR;

    // Built from the parent's property set together with this element's own attributes. The area
    // constructors in the subclasses read it.
    mProperties = new FOProperties(parent.mProperties, sprops);

    setParent(parent);
    parent.addChild(this);

    // Capacity 1, since a region is expected to hold few children.
    mChildren = new Vector<>(1);
  }

  /**
   * Each subclass returns status 0 with its region area and no fit check.
   */
  public abstract Status doLayout(final AreaTree atree, final AreaInfo iarea);

}
