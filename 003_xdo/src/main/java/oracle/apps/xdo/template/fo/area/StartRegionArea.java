package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * A StartRegionArea is a specified region at start side.
 *
 */
public class StartRegionArea extends RegionArea {
  public final static String  RCS_ID = "$Header: StartRegionArea.java 115.12 2005/05/14 00:43:36 jsmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   * @param area AreaTree
   * @param info AreaInfo
   * @param props FOProperties
   */
  public StartRegionArea(AreaTree area, AreaInfo info, FOProperties props) {
    super(area, info, props);

    // The extent is stored under the start edge's index, so this region's size applies along that
    // edge.
    mEdgeIndex = mEdge.mEdgeStartIdx;

    String extent = props.getProperty(AttrKey.FO_EXTENT);

    setExtent(mEdgeIndex, extent);

    // If no region name is given, the default name "xsl-region-start" is used.
    mName = props.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-start");
  }

  /**
   * Checks if the name of this area is equal to the name specified
   * by the parameter.<br>
   * @param name Name of the area.
   * @return true if the name is equal to the name of this area.
   */
  public boolean areYou(String name) {
    if (name.equalsIgnoreCase(mName))
      return true;

    // A lookup by the default name also matches a renamed region, so both the custom name and
    // "xsl-region-start" find this area.
    if (name.equalsIgnoreCase("xsl-region-start"))
      return true;

    return false;
  }

  /**
   * Gets next BodyRegionArea.<br>
   * Not supported, always <code>null</code>.
   */
  public AreaObject getNextArea(boolean cloned) {
    // A start region never continues into another area, so there is no next area or column.
    return null;
  }

  /**
   * Checks if more columns exist.<br>
   * Not supported, always <code>false</code>.
   */
  public boolean hasMoreColumn() {
    return false;
  }

  /**
   * Creates a new BodyRegionArea by the parameter.<br>
   * Not supported, always <code>null</code>.
   */
  public AreaObject getNextColumn(boolean cloned) {
    return null;
  }
}
