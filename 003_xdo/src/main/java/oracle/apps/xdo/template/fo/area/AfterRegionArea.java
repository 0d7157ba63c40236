package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * Area to render xsl-region-after contents.
 */
public class AfterRegionArea extends RegionArea
{
  /**
  *  Initialize an after region area.
  *  @param areaTree The area tree this area belongs to.
  *  @param info The rough sizes of this area.
  *  @param props The FO properties of the region.
  */
  public AfterRegionArea( AreaTree areaTree,
			  AreaInfo info, FOProperties props )
  {
    super( areaTree, info, props );
    // The edge index must be set first, because setExtent receives it.
    mEdgeIndex =  mEdge.mEdgeAfterIdx;
    setExtent( mEdgeIndex, props.getProperty( AttrKey.FO_EXTENT ) );
    // Without a region name property, the standard name is used.
    mName = props.getProperty( AttrKey.FO_REGION_NAME, "xsl-region-after" );
  }

  public AreaObject getNextArea( boolean dir )
  {
    // Null for either direction: no next area follows.
    return null;
  }
  public AreaObject getNextColumn( boolean dir )
  {
    return null;
  }
  public boolean areYou( String name )
  {
    // Matches this region's own name or the standard one, ignoring case; name must be non-null.
    if( name.equalsIgnoreCase( mName ) )  return true;
        
    if( name.equalsIgnoreCase( "xsl-region-after" ) )
    {
      return true;
    }      
    return false;
  }
  public boolean hasMoreColumn( )
  {
    return false;
  }
  public static final String RCS_ID = 
    "$Header: AfterRegionArea.java 115.12 2005/05/14 00:41:10 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area" );

}
