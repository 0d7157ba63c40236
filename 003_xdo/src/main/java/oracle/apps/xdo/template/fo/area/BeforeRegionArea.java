package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * This class represents before-region area.
 **/

public class BeforeRegionArea extends RegionArea
{
  public static final String  RCS_ID     =
      "$Header: BeforeRegionArea.java 115.12 2005/05/14 00:41:36 asmith noship $";
  /**
   * @private
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor that inherits property.
   *
   */
  public BeforeRegionArea(final AreaTree areatree, final AreaInfo o,
                          final FOProperties p)
  {
    super(areatree, o, p);
    // The edge index must be set before setExtent, which is given it as the edge to size.
    this.mEdgeIndex = this.mEdge.mEdgeBeforeIdx;
    this.setExtent(this.mEdgeIndex, p.getProperty(AttrKey.FO_EXTENT));
    // Falls back to the standard region name when no region name is given.
    this.mName = p.getProperty(AttrKey.FO_REGION_NAME,
                               "xsl-region-before");
  }

  /**
   * This method checks if this area is same as the area specified by areaName.
   *
   * @param areaName area name exactly same or alias even including "xsl-".
   * @return true if this area is same, otherwise false.
   */
  @Override
  public boolean areYou(final String areaName)
  {
    // The comparison ignores case. The standard name always matches, even when a custom name is
    // set.
    if (areaName.equalsIgnoreCase(mName))
      return true;
    if (areaName.equalsIgnoreCase("xsl-region-before"))
      return true;

    return false;
  }

  @Override
  public boolean hasMoreColumn()
  {
    // This region reports no further columns or continuation areas.
    return false;
  }

  @Override
  public AreaObject getNextColumn(final boolean forceGetNext)
  {
    return null;
  }

  @Override
  public AreaObject getNextArea(final boolean forceGetNext)
  {
    return null;
  }

}
