package oracle.apps.xdo.template.fo.elements.list;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.ListItem;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * FOListItemElement
 *
 */

public class FOListItem extends FOBlock {

	public static final String  RCS_ID = "$Header: FOListItem.java 115.12 2006/11/04 14:58:55 devuser noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.list");

  /**
   * Body x and width saved on the page where the label was placed; -1 means nothing has been saved
   * yet.
   */
  private int mPrevLabelX = -1;
  private int mPrevLabelWidth = -1;
  
	public void init( FOObject parent, SimpleProperties properties)
	{
		super.init( parent, properties);

		mCanHaveText = false;
	}



	public Status doLayout( AreaTree areaTree, AreaInfo aI)
	{
		int totalCount = mChildren.size();
		AreaObject curArea;

		// if filish already
		if( isFinishedRendering() ) {
			return createResultStatus( Status.ST_OK, null);
		}
		
		// break if break condition
		byte breakStatus;
		breakStatus = getBreakBeforeStatus( mBeforeBreak);
		if( breakStatus != Status.ST_OK) {
			mBeforeBreak = BREAK_AUTO;

			return createResultStatus( breakStatus, null);
		}

		if( aI.mRectangle.height < 0) {
			// Width is OK.
			return createResultStatus( Status.ST_AREAEXAUSTED, null);
		}

		// The cast requires createAreaObject to return a ListItem.
		curArea = (ListItem)createAreaObject( areaTree, aI, mProperties);
		updatePredefinedLength( curArea, aI);

		// This element can not have whole area.
		if(  curArea.mCombinedRect.getAreaHeight() < curArea.mPredefinedHeight) {
			return createResultStatus( Status.ST_AREAEXAUSTED, null);
		}

		// For only ListItem
		// 1. listItemLabel
		Status status;

		// Child 0 must be the label; an item with no children, or a different first child, throws
		// here.
		FOListItemLabel itemLabel = (FOListItemLabel)mChildren.elementAt( 0);

		status = itemLabel.doLayout( areaTree, 
					curArea.getAvailableAreaInfo( INLINEDIR));
					
		// check status
		if( statusCheck( status, itemLabel) == false) {
			// Remove ID from ID list!
			for(int count = 0, max = status.mAreaList.size(); count  < max; count++) {
				((AreaObject)status.mAreaList.elementAt( count)).clearId( areaTree);
			}
		} else {
			curArea.addChild( areaTree.mIdMgr, status.mAreaList); 
		}
			
		// exit if exceed space
		if( status.mStatus != Status.ST_OK) {
			// On any non-zero label status the label is reset, so it lays out again on the next
			// call.
			itemLabel.unsetRenderStatus();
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

		if( totalCount != 2) {
			return createResultStatus( Status.ST_OK, null);
		}

		// 2. list item body
		FOListItemBody itemBody = (FOListItemBody)mChildren.elementAt( 1);
		// The body is offered the same area index 0 as the label, so it starts from the label's
		// horizontal slot before any override.
		AreaInfo available = curArea.getAvailableAreaInfo( INLINEDIR);
      // At least one child here means the label was placed during this pass.
      if (curArea.mChildren.size()>=1) {
        // main body area를 처리할 때 label을 위해 확보했던 area를 re-use한다.
        // 문서내에 label area가 존재할 수 있으므로 이를 저장해놓는다.
        mPrevLabelX = available.mRectangle.x;
        mPrevLabelWidth = available.mRectangle.width;
      } else {
        // 한 li element가 여러 페이지에 걸쳐 있을 경우, main body area는 첫 page에서만 label area를
        // 확보하므로 두번째 페이지에서는 previous page에서 저장해놓았던 좌표를 사용한다.  
        if (mPrevLabelX!=-1) {
          available.mRectangle.x = mPrevLabelX;
          available.mRectangle.width = mPrevLabelWidth;          
        }            
      }
		status = itemBody.doLayout( areaTree, available );
            // check status
		if( statusCheck( status, itemBody) == false) {
			itemBody.unsetRenderStatus();
			// Remove ID from ID list!
			for(int count = 0, max = status.mAreaList.size(); count  < max; count++) {
				((AreaObject)status.mAreaList.elementAt( count)).clearId( areaTree);
			}
		} else {
			curArea.addChild( areaTree.mIdMgr, status.mAreaList); 
		}

		if( status.mStatus != Status.ST_OK) {
			// remove Item because item body haven't enough space
			if( curArea.mChildren.isEmpty() == true) {
				// The body placed nothing and no label area is held, so the whole item is retried
				// later.
				itemLabel.unsetRenderStatus();
				curArea.clearId( areaTree);

				return createResultStatus( status.mStatus, null);
        } else if (curArea.mChildren.size() < 2) {
          itemLabel.unsetRenderStatus();
          itemBody.unsetRenderStatus();
          curArea.clearId(areaTree);
          return createResultStatus(status.mStatus, null);
        } else {
				// mark as UNFINISHED PARTIALY
				itemLabel.setRenderingStatus( (byte) 0);
				
				// do not stretch when include fixed length
				curArea.updateRectangle( mStackDir);
				return createResultStatus( status.mStatus, curArea);
			}
		}			
		// otherwise, render child
	
		// Set render status = finished
		setRenderingStatus( (byte) 1);
		// Size the item after both label and body are added, before the break-after check.
		curArea.updateRectangle( mStackDir);
		// execed ?
		breakStatus = getBreakAfterStatus( mAfterBreak);
		if( breakStatus != Status.ST_OK) {
			return createResultStatus( breakStatus, curArea);
		}

		return createResultStatus( Status.ST_OK, curArea);			
	}

	public AreaObject createAreaObject( AreaTree areaTree, AreaInfo aI, FOProperties properties)
	{
		// Reuses the area left by an unfinished pass, pruned, or builds a new ListItem.
		AreaObject ret = mResumeInfo.getCurrentArea();

		if( ret == null) {
			ret = new ListItem( areaTree, aI, mProperties);
		} else {
			ret.removeUnnecessaryChild();
		}

		setCurArea( ret);

		return ret;
	}
	

}
