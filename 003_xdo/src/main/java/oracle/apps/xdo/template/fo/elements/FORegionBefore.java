package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BeforeRegionArea;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * <h5>Function</h5> Creates elements beneath regions that expand size depending the content.
 * <h5>Dialect and Notation</h5> The elements with this name should create a
 * ReferenceAreaBeforeRegion object that holds all in the area.
 * <h5>Content</h5> Child of FORegion :: #PCDATA | ( FONode ) *
 */
public class FORegionBefore extends FORegion {
  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FORegionBefore.java 115.12 2005/05/14 00:35:56 devuser2 noship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                            "oracle.apps.xdo.template.fo.elements");

  /**
   * doLayout
   * <h5>Description(s)</h5> Make new {@link oracle.apps.xdo.template.fo.area.BeforeRegionArea}
   * object set the Properties to the
   * {@link oracle.apps.xdo.template.fo.datatype.FOProperties}. Also, pay attention to make sure
   * the Area is the appropriate size.
   */
  public Status doLayout(AreaTree atree, AreaInfo iarea) {
    // A new BeforeRegionArea is built on every call, sized from mProperties by the area
    // constructor.
    final BeforeRegionArea area = new BeforeRegionArea(atree, iarea, mProperties);

    // Always status 0: the before region never asks for a new page.
    return new Status(Status.ST_OK, area);
  }

}
