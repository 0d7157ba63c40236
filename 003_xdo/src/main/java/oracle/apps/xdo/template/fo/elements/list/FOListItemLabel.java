/*
 * Lays out the label part of a list item; FOListItem calls it first, with inline-direction area
 * info. It creates or resumes a ListItemLabel area and stacks each child's areas in the block
 * direction. When a child ends a chunk or runs out of space, it returns a partial area so the next
 * call can continue. When all children fit, it marks itself finished and returns the sized area.
 */
package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListItemLabel;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOInline;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * FOListItemLabelElement
 *
 */

public class FOListItemLabel extends FOInline
{
	public static final String  RCS_ID = "$Header: FOListItemLabel.java 115.11 2006/08/19 05:04:13 devuser noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

	public void init( FOObject parent, SimpleProperties properties)
	{
		super.init( parent, properties);

		mCanHaveText = false;
	}

	public Status doLayout( AreaTree areaTree, AreaInfo aI)
	{
		int i, totalCount = mChildren.size();
		FOLayoutable child;
		AreaObject curArea;

		// if filish already
		if( isFinishedRendering() ) {
			// A label finished on an earlier page yields no area, and FOListItem proceeds to the
			// body on this OK status.
			return createResultStatus( Status.ST_OK, null);
		}
		
		curArea = createAreaObject( areaTree, aI, mProperties);
		updatePredefinedLength( curArea, aI);

		for(i = 0; i < totalCount; i++) {
			Status status;

			child = (FOLayoutable)mChildren.elementAt( i);

			status = child.doLayout( areaTree,
						curArea.getAvailableAreaInfo( BLOCKDIR));
						
			// check status
			if( statusCheck( status, child) == false) {
				// The rejected child is reset for another attempt, and the IDs of its areas are
				// cleared.
				child.unsetRenderStatus();
				// Remove ID from ID list!
				for(int count = 0, max = status.mAreaList.size(); count  < max; count++) {
					((AreaObject)status.mAreaList.elementAt( count)).clearId( areaTree);
				}
			} else {
				curArea.addChild( areaTree.mIdMgr, status.mAreaList); 
			}

			// chunkEnd check
			if( chunkEndCheck( status, child, curArea) == true) {
				return createResultStatus( status.mStatus, curArea);
			}
				
			// exit if exceed space
			if( status.mStatus != Status.ST_OK) {
				// Returns the partial area sized to what fit, or null when no child placed
				// anything.
				if( curArea.mChildren.size() > 0) {
					// If auto-stretch if enabled, do stretch.
					curArea.updateRectangle( mStackDir);

					return createResultStatus( status.mStatus, curArea);
				} else {
					return createResultStatus( status.mStatus, null);
				}
			}	
			// otherwise, render next child
		}
	
		// Set render status = finished
		setRenderingStatus( (byte) 1);

		// If auto-stretch if enabled, do stretch.
		curArea.updateRectangle( mStackDir);

		// return created area object
		return createResultStatus( Status.ST_OK, curArea);
	}

	public AreaObject createAreaObject( AreaTree areaTree, AreaInfo aI, FOProperties properties)
	{
		AreaObject ret = mResumeInfo.getCurrentArea();

		if( ret == null) {
			// A new ListItemLabel is built only when no area is left from a previous call.
			ret = new ListItemLabel( areaTree, aI, mProperties);
		} else {
			ret.removeUnnecessaryChild();
		}
		
		setCurArea( ret);

		return ret;
	}
}
