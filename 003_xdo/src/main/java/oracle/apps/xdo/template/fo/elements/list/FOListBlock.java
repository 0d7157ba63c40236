/*
 * Lays out a list block by creating or resuming one ListBlock area and stacking each child's areas
 * in the block direction. It stops early on a break or when space runs out, keeping the area and
 * each child's render status so a repeated doLayout call continues where the last one stopped.
 */
package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListBlock;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * FOListBlockElement
 *
 */

public class FOListBlock extends FOBlock
{
	
  public static final String  RCS_ID = "$Header: FOListBlock.java 115.11 2006/08/19 04:58:17 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

	public void init( FOObject parent, SimpleProperties properties)
	{
		super.init( parent, properties);

		// Clears the inherited flag that allows direct text content on this element.
		mCanHaveText = false;
	}



	public Status doLayout( AreaTree areaTree, AreaInfo aI)
	{
		int i, totalCount = mChildren.size();
		FOBlock child;
		AreaObject curArea;

		// if filish already
		if( isFinishedRendering() ) {
			return createResultStatus( Status.ST_OK, null);
		}
		
		// break if break condition
		byte breakStatus;
		breakStatus = getBreakBeforeStatus( mBeforeBreak);
		if( breakStatus != Status.ST_OK) {
			// Reset to auto so that the next call, made in the fresh region, does not take the
			// same break again.
			mBeforeBreak = BREAK_AUTO;

			return createResultStatus( breakStatus, null);
		}

		if( aI.mRectangle.height < 0) {
			// Width is OK.
			return createResultStatus( Status.ST_AREAEXAUSTED, null);
		}

		curArea = createAreaObject( areaTree, aI, mProperties);
		updatePredefinedLength( curArea, aI);

		// This element can not have whole area.
		if(  curArea.mCombinedRect.getAreaHeight() < curArea.mPredefinedHeight) {
			return createResultStatus( Status.ST_AREAEXAUSTED, null);
		}

		// For only ListItem
		for(i = 0; i < totalCount; i++) {
			Status status;

			child = (FOBlock)mChildren.elementAt( i);
			
			status = child.doLayout( areaTree,				
						curArea.getAvailableAreaInfo( BLOCKDIR));
						
			// check status
			if( statusCheck( status, child) == false) {
				// A rejected child is reset so it is laid out again next time, and the IDs its
				// areas registered are cleared so they do not refer to discarded areas.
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
				// With nothing placed, the area's ID is cleared and null is returned, so no empty
				// list block is emitted; otherwise the partial area is sized to its children and
				// returned.
				if( curArea.mChildren.isEmpty() == true) {
					// delete area obejct with ID
					curArea.clearId( areaTree);

					return createResultStatus( status.mStatus, null);
				} else {
					// do not stretch when include fixed length
					curArea.updateRectangle( mStackDir);
					return createResultStatus( status.mStatus, curArea);
				}
			}			
			// otherwise, render child
		}

		// Set render status = finished
		setRenderingStatus( (byte) 1);

		// Sizes the area to its stacked children before break-after is checked, so a break still
		// returns a complete area.
		curArea.updateRectangle( mStackDir);
		// execed ?
		breakStatus = getBreakAfterStatus( mAfterBreak);
		if( breakStatus != Status.ST_OK) {
			return createResultStatus( breakStatus, curArea);
		}

		// already created ListItem etc., so pass
		return createResultStatus( Status.ST_OK, curArea);
	}

	public AreaObject createAreaObject( AreaTree areaTree, AreaInfo aI, FOProperties properties)
	{
		// On resume, the area from the previous call is pruned with removeUnnecessaryChild and
		// continued rather than building a second ListBlock.
		AreaObject ret = mResumeInfo.getCurrentArea();

		if( ret == null) {
			ret = new ListBlock( areaTree, aI, mProperties);
		} else {
			ret.removeUnnecessaryChild();
		}

		setCurArea( ret);

		return ret;
	}
}
