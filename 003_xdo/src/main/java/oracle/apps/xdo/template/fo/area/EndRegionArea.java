package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * This object is for end region.
 *
 */
public class EndRegionArea extends RegionArea
{
  public static final String RCS_ID =
    "$Header: EndRegionArea.java 115.13 2006/08/19 03:12:22 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Create End Region Object
   */
  public EndRegionArea(final AreaTree pTree, final AreaInfo pAreaInfo,
    final FOProperties pProps)
  {
    super(pTree, pAreaInfo, pProps);
        // mEdgeIndex has to be set before setExtent, because setExtent is given this index to
        // decide which edge the extent applies to.
        mEdgeIndex = mEdge.mEdgeEndIdx;
    setExtent(mEdgeIndex , pProps.getProperty(AttrKey.FO_EXTENT));
    // Falls back to "xsl-region-end" when no region-name is given.
    mName = pProps.getProperty(AttrKey.FO_REGION_NAME, "xsl-region-end");
  }

  /**
   * Matches either the configured region name or the default "xsl-region-end", ignoring case, so a
   * renamed end region still answers to the default name.
   */
  public boolean areYou(final String pVal)
  {
    if( pVal.equalsIgnoreCase(mName)) return true;
    if( pVal.equalsIgnoreCase("xsl-region-end")) return true;
    return false;
  }

  /**
   *
   * Get next area(child)
   *
   */
  public AreaObject getNextArea(boolean pFirstFlag)
  {
    // Always null, so walking the children of this region ends at once.
    return null;
  }

  /**
   *
   * Get next column
   * It is available in LineArea only.
   *
   */
  public AreaObject getNextColumn(boolean pFirstFlag)
  {
    return null;
  }

  /**
   *
   * whether having more column area or not
   * You can use this method in LineArea only.
   *
   */
  public boolean hasMoreColumn()
  {
    return false;
  }
}
