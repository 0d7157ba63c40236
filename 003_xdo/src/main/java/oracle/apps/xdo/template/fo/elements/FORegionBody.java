package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BodyRegionArea;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * <h5>Function</h5>
 * Creates elements beneath regions that expand size depending the content.
 * <h5>Dialect and Notation</h5>
 * The elements with this name should create a ReferenceAreaBodyRegion object that holds all in the area.
 * <h5>Content</h5>
 * Child of FORegion :: #PCDATA | ( FONode ) *
 */
public class FORegionBody extends FORegion {
	/**
	 * The version string is recorded with VersionInfo once, when the class is initialised.
	 */
	public static final String RCS_ID =
		"$Header: FORegionBody.java 115.12 2005/05/14 00:36:01 devuser2 noship $";

	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(
			RCS_ID,
			"oracle.apps.xdo.template.fo.elements");

	/**
	 * doLayout
	 * <h5>Description(s)</h5>
	 * Make new {@link oracle.apps.xdo.template.fo.area.BodyRegionArea} object set the Properties to the
	 * {@link oracle.apps.xdo.template.fo.datatype.FOProperties}.
	 * Also, pay attention to make sure the Area is the appropriate size.
	 * @return Status holding the BodyRegionArea
	 */
	public Status doLayout(final AreaTree atree, final AreaInfo iarea) {
		// A new BodyRegionArea is built on every call, sized from mProperties by the area
		// constructor.
		final BodyRegionArea area = new BodyRegionArea(atree, iarea, mProperties);

		// Always status 0: the body region never asks for a new page here.
		return new Status(Status.ST_OK, area);
	}

}
