/*
 * Lays out a block: it gets or resumes a block area, gathers inline children into line areas and
 * adds block-level children straight into that block area, then reports the outcome as a Status.
 * The Status code tells the caller whether to go on, retry in a new column or page, or stop.
 * Region-level layout walks the columns and calls the area-info layout, which applies
 * break-before, checks any fixed height and then runs the per-child loop. Keeps are enforced
 * through statusCheck, which relaxes a violated keep once and signals failure, so the caller drops
 * the areas and lays out again. Tab stops are built on first layout and stored in the shared
 * property set.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockArea;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.area.LineArea;
import oracle.apps.xdo.template.fo.area.NormalFlowReferenceArea;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.list.FOListItemBody;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOTab;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

public class FOBlock extends FOBlockLevel {

  public final static String RCS_ID =
   "$Header: FOBlock.java 115.17 2006/08/19 04:29:54 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * Null until the first layout call, which builds it from the available width; init clears it so
   * the next layout call rebuilds it.
   */
  protected TabStopInfo mTabStopInfo;

  public void init(FOObject parent, SimpleProperties props) {
    super.init(parent, props);

    mCanHaveText = true;

    setBreakBeforeInfo(props);
    setBreakAfterInfo(props);

    setKeepTogether(props);
    setKeepWithNext(props);

    mTabStopInfo = null;
  }

  /**
   * Lays the block out across the columns of a region. Each pass takes the next area for this
   * block's span, pushes a copy of its rectangle as the reference area, lays content into it and
   * pops it. Area exhaustion or a column break moves on to the next column, while any other non-OK
   * status is returned with the partial area.
   */
  public Status doLayout(AreaTree tree, RegionArea regionArea) {
    // Tab stops are sized by the region's content width when the block is first laid out at region
    // level.
    if(mTabStopInfo == null) {
      setTabStopInfo(mProperties, tree.getDefaultTabWidth(), regionArea.
                     mCombinedRect.getContentWidth());
    }

    if(isFinishedRendering())
      return createResultStatus(Status.ST_OK, null);

    Status status;
    BlockArea area;
    Object column;
    CombinedRectangle cr;

    while(true) {
      area = (BlockArea)regionArea.getNextArea(getSpanInfo());

      // The region has no area left, so the caller must find space elsewhere.
      if(area == null) return createResultStatus(Status.ST_AREAEXAUSTED, null);
      cr = new CombinedRectangle(area.mCombinedRect);
      // Children are placed relative to the area's own content box, so the pushed reference starts
      // at 0,0.
      cr.setContentLocation(0, 0);
      tree.pushReferenceArea(cr);

      status = doLayout(tree, area.getAvailableAreaInfo(mStackDir));

      // Produced areas are attached even when the status is not OK, so content laid out before a
      // column end is kept.
      area.addChild(tree.mIdMgr, status.mAreaList);

      tree.popReferenceArea();

      if(status.mStatus == Status.ST_OK) {
        setRenderingStatus(RDR_FINISHED);
        return createResultStatus(Status.ST_OK, area);
      }

      // Only exhaustion and column breaks keep the loop going; page breaks and all other statuses
      // go straight back to the caller.
      if((status.mStatus != Status.ST_AREAEXAUSTED) &&
         (status.mStatus != Status.ST_BREAK_COLUMN_AFTER) &&
         (status.mStatus != Status.ST_BREAK_COLUMN_BEFORE))
        return createResultStatus(status.mStatus, area);

      // reached end of the column
      // and there is more content to be laid out
      // we need go to another column until we find a spot or we run out.
      column = regionArea.getNextColumn(getSpanInfo());
      // This region has no further column, so the last status is returned and the caller moves on.
      if(column == null) return createResultStatus(status.mStatus, area);
      area = (BlockArea)column;
    }
  }

  /**
   * Lays the block into one available rectangle. It returns ST_OK with no area when already
   * finished, a break-before status, ST_AREAEXAUSTED when the space is too small, or the result of
   * the child loop. A failed keep check discards the new area.
   */
  public Status doLayout(AreaTree tree, AreaInfo availAreaInfo) {
    AreaObject curArea = null;
    AreaObject newArea;
    Status    status;
    byte      result;


    if(mTabStopInfo == null) {
      setTabStopInfo(mProperties, tree.getDefaultTabWidth(), availAreaInfo.
                     mRectangle.width);
    }

    if(isFinishedRendering())
      return createResultStatus(Status.ST_OK, curArea);


    result = getBreakBeforeStatus(mBeforeBreak);
    if(result != Status.ST_OK) {
      // Resetting to BREAK_AUTO makes the break fire only once; the call after the caller has
      // moved to a new page or column goes on with layout.
      mBeforeBreak = BREAK_AUTO;
      return createResultStatus(result, curArea);
    }

    // A negative height means no space is left. A flow-layout generator has no page limit, so
    // there the height is made unbounded instead.
    if(availAreaInfo.mRectangle.height < 0) {
      if(!(tree.mGenerator instanceof FlowLayoutGenerator))
        return createResultStatus(Status.ST_AREAEXAUSTED, null);
      else
        availAreaInfo.mRectangle.height = Integer.MAX_VALUE;
    }
    newArea = createAreaObject(tree, availAreaInfo, mProperties);
    updatePredefinedLength(newArea, availAreaInfo);
    // The block's fixed height does not fit the given space, so nothing is placed here.
    if(newArea.mCombinedRect.getAreaHeight() < newArea.mPredefinedHeight)
      return createResultStatus(Status.ST_AREAEXAUSTED, null);

    status = doLayout(tree, newArea);
    
    // statusCheck has already relaxed the violated keep. Clearing the render status and the area
    // ids lets the next attempt start this block from scratch.
    if(!statusCheck(status, this)) {
      unsetRenderStatus();
      newArea.clearId(tree);
      return createResultStatus(status.mStatus, null);
    }
    return status;
  }


  /**
   * Returns false when a status breaks a keep set on the object: line exhaustion against
   * keep-with-line, a column break against keep-with-column, or a page break or area exhaustion
   * against keep-with-page. The keep is reset to KEEP_AUTO first, so a retry is not failed by it
   * again. For example, ST_AREAEXAUSTED with keep-with-page returns false once, and the same
   * status on the retry returns true.
   */
  protected static boolean statusCheck(Status status, FOLayoutable blockLevel) {
    if((status.mStatus == Status.ST_LINEEXAUSTED) &&
       (blockLevel.getKeepWithLine() != KEEP_AUTO)) {
      blockLevel.setKeepWithLine(KEEP_AUTO);
      return false;
    }
    else if(((status.mStatus == Status.ST_BREAK_COLUMN_AFTER) || 
           (status.mStatus == Status.ST_BREAK_COLUMN_BEFORE)) && 
            (blockLevel.getKeepWithColumn() != KEEP_AUTO)) { 
      blockLevel.setKeepWithColumn(KEEP_AUTO);
      return false;
    }
    else if(((status.mStatus == Status.ST_BREAK_PAGE_AFTER) ||
             (status.mStatus == Status.ST_BREAK_PAGE_BEFORE) ||
             (status.mStatus == Status.ST_BREAK_EVENPAGE_AFTER) ||
             (status.mStatus == Status.ST_BREAK_EVENPAGE_BEFORE) ||
             (status.mStatus == Status.ST_AREAEXAUSTED)) &&
            (blockLevel.getKeepWithPage() != KEEP_AUTO)) {
      blockLevel.setKeepWithPage(KEEP_AUTO);
      return false;
    }
    return true;
  }


  /**
   * Lays out each child in order into blockArea. Runs of inline children share one LineArea, made
   * on demand. A block-level child, a different-type line break or a full line closes that line:
   * it is sized, added and given any pending hanging indent. ST_DIFFERENTTYPELINEBREAK and
   * ST_LINEEXAUSTED step i back so the same child goes on in a fresh line, and any other non-OK
   * status ends the block early with what has been placed.
   */
  protected Status doLayout(AreaTree tree, AreaObject blockArea) {
    int    childCount = mChildren.size();

    LineArea lineArea = null;
    XDOFOTab fo = null;
    Status    status;
    FOLayoutable currentFO;
    AreaInfo areaInfo;
    LeaderArea leaderArea;
    // Negative leader length taken from a leader and used as a hanging indent for the block's
    // first line; it is only used while needsHangingIndent is set.
    int leaderEndPos = 0;
    boolean needsHangingIndent = false;

    for(int i=0; i < childCount; i++) {
      currentFO = (FOLayoutable)mChildren.elementAt(i);
      // Block-level children get the block's remaining space, while inline children take the open
      // line's remaining space instead.
      areaInfo  = blockArea.getAvailableAreaInfo(BLOCKDIR);
      if(currentFO.getStackDir() == INLINEDIR) {
        if(lineArea == null)//need a new line for the inlines we get
          lineArea = new LineArea(tree, areaInfo, mProperties);
        areaInfo = lineArea.getAvailableAreaInfo(INLINEDIR);
      }else {// encountered block level type content
        if(lineArea != null) {//close the current line
          lineArea.updateRectangle(INLINEDIR);
          lineArea.setAlignLast();
          blockArea.addChild(tree.mIdMgr, lineArea); 
          if (needsHangingIndent) {
            doHangingIndent(blockArea, lineArea, leaderEndPos);
            needsHangingIndent = false;
          }
          lineArea = null;
          areaInfo = blockArea.getAvailableAreaInfo(BLOCKDIR);
        }
      }

      // A pending hanging indent widens the child's rectangle on the right by the leader length.
      // The test keeps width minus leaderEndPos inside int range: with -500, only widths up to
      // Integer.MAX_VALUE - 501 are widened.
      if (needsHangingIndent && leaderEndPos < -1) {
        if( (Integer.MAX_VALUE + leaderEndPos) > areaInfo.mRectangle.width) {
          areaInfo.mRectangle.addRight(-leaderEndPos);
        }
      }
      status   = currentFO.doLayout(tree, areaInfo);
      // Applies the shift of a tab child laid out just before this one; fo is null when the
      // previous child was not a tab.
      performTabShift(fo, status, areaInfo);
      // When chunkEndCheck reports a chunk end, the block returns at once with what it holds.
      if(chunkEndCheck(status, currentFO, blockArea))
        return createResultStatus(status.mStatus, blockArea);

      if(!status.mAreaList.isEmpty()) {
        // A block result made while a line is open is moved to the line's position, and then the
        // line is closed.
        if((status.mAreaList.firstElement()) instanceof BlockArea) {//fo is a block
          if(lineArea != null) {
            ((AreaObject)status.mAreaList.firstElement()).mCombinedRect.
              moveLocation(lineArea.mCombinedRect.getAreaX(), 
                           lineArea.mCombinedRect.getAreaY());
          }
          if(lineArea != null) {//need to close the current line
            lineArea.updateRectangle(INLINEDIR);
            blockArea.addChild(tree.mIdMgr, lineArea);
            if (needsHangingIndent) {
                doHangingIndent(blockArea, lineArea, leaderEndPos);
              needsHangingIndent = false;
            }
            lineArea = null;
          }

          // A failed keep check drops the child's areas and resets the child so it is laid out
          // again; otherwise its areas join the block.
          if(!statusCheck(status, currentFO)) {
            currentFO.unsetRenderStatus();
            for(int j=0, size1=status.mAreaList.size(); j < size1; j++)
              ((AreaObject)status.mAreaList.elementAt(j)).clearId(tree);
          }
          else {
            blockArea.addChild(tree.mIdMgr, status.mAreaList);
          }
        }
        else {// fo returned line level content
          if(!statusCheck(status, currentFO)) {
            currentFO.unsetRenderStatus();
            for(int j=0, size1=status.mAreaList.size(); j < size1; j++)
              ((AreaObject)status.mAreaList.elementAt(j)).clearId(tree);
          }
          else {
            // Inline results are added only while a line is open.
            if(lineArea != null) {
              lineArea.addChild(tree.mIdMgr, status.mAreaList);
            }
          }
        }
      }

      if(status.mStatus != Status.ST_OK) {
        if(status.mStatus == Status.ST_DIFFERENTTYPELINEBREAK) {
          if(lineArea != null) {
            lineArea.setAlignLast();
            lineArea.updateRectangle(INLINEDIR);
            blockArea.addChild(tree.mIdMgr, lineArea);
            if (needsHangingIndent) {
              doHangingIndent(blockArea, lineArea, leaderEndPos);
              needsHangingIndent = false;
            }
            lineArea = null;
          }
          // Step back so the same child goes on in a new line.
          i--;
        }else if(status.mStatus == Status.ST_LINEEXAUSTED) {
          lineArea.updateRectangle(INLINEDIR);
          blockArea.addChild(tree.mIdMgr, lineArea);
          if (needsHangingIndent) {
            doHangingIndent(blockArea, lineArea, leaderEndPos);
            needsHangingIndent = false;
          }
          // a line holding only a leader stays open
          Vector lineChildren = lineArea.mChildren;
          if(lineChildren == null || lineChildren.size() != 1 ||
             !(lineChildren.firstElement() instanceof LeaderArea))
            lineArea = null;
          // Retry the same child: its remaining content goes on the next line, or into the
          // leader-only line kept open.
          i--;
        }
        else {
          // Any other ending, such as a page or column break or an exhausted area: earlier
          // siblings that must stay with the following content are pulled back.
          processKeepWithNext(status, i, this, tree);//removes keepnextpage fo
          // Nothing has been placed in this block yet. Every earlier child is reset and the area
          // dropped, and no area is returned, so the caller lays out the whole block again
          // elsewhere.
          if(blockArea.mChildren.isEmpty()) {
            for(int j=0; j < i; j++)
              ((FOLayoutable)mChildren.elementAt(j)).unsetRenderStatus();
            if(lineArea != null) lineArea.clearId(tree);
            blockArea.clearId(tree);
            return createResultStatus(status.mStatus, null);
          }

          AreaObject lastLineArea =(AreaObject) blockArea.mChildren.lastElement(); 

          // The last line before a split gets last-line alignment.
          if(lastLineArea instanceof LineArea) ((LineArea)lastLineArea).setAlignLast();
          if(lineArea != null && lineArea.isNeedToBeAdded()) {
            lineArea.updateRectangle(INLINEDIR); 
            blockArea.addChild(tree.mIdMgr, lineArea);
            if (needsHangingIndent) {
              doHangingIndent(blockArea, lineArea, leaderEndPos);
              needsHangingIndent = false;
            }
            lineArea = null;
          }
          blockArea.updateRectangle(BLOCKDIR);
          
          return createResultStatus(status.mStatus, blockArea);
        }
      }
    
      // A tab child is remembered so that its shift is applied to the next child's result; a
      // line-exhausted tab is retried, so it is not remembered.
      if((status.mStatus != Status.ST_LINEEXAUSTED) &&  
      (currentFO instanceof XDOFOTab)) {
    	  fo = (XDOFOTab)currentFO;
      }else
    	  fo = null;
      
      // A leader length below -1 marks a hanging indent. The leader takes no width, and unless the
      // block sits in a list item body, the first line is shifted by that length. For example, a
      // length of -720 sets leaderEndPos to -720 and gives the leader zero width.
      if(status.mStatus != Status.ST_LINEEXAUSTED && currentFO instanceof FOLeader && 
         !status.mAreaList.isEmpty()) {
        leaderArea = (LeaderArea)(status.mAreaList.firstElement());
        
        int len = leaderArea.getLeaderLength();
        if(len < -1) {
          if(!(mParent instanceof FOListItemBody)) {
            needsHangingIndent = true;
            leaderEndPos = len;
          }
          leaderArea.mCombinedRect.setAreaWidth(0);
        }
      }

    }

      // All children are placed, so the block is finished and takes a keep-with-next-page from its
      // last area with height.
      setRenderingStatus(RDR_FINISHED);
      transferKeepWithNextFromChildArea(this, blockArea);
    
      if(lineArea != null) {
        blockArea.addChild(tree.mIdMgr, lineArea);
        if (needsHangingIndent ) {
          doHangingIndent(blockArea, lineArea, leaderEndPos);
        }
        // The forward scan leaves lastLine on the block's last LineArea child, which gets
        // last-line alignment. Only when that is the line just added is its inline size recomputed
        // here.
        LineArea lastLine = lineArea;
        
        // to find the last line Area to set AlignLast 
        for (int ii = 0; ii <  blockArea.mChildren.size(); ii++ ) {
    	  if ( blockArea.mChildren.elementAt(ii) instanceof  LineArea )
    		  lastLine = (LineArea) blockArea.mChildren.elementAt(ii);
        }
        lastLine.setAlignLast();
    	
      	if (lastLine == lineArea)
		    lastLine.updateRectangle(INLINEDIR);
      }
      
      blockArea.updateRectangle(BLOCKDIR);

      // A break-after is reported with the finished area, so the content stays and the caller
      // starts the next page or column.
      byte result1 = getBreakAfterStatus(mAfterBreak); 
      if(result1 != Status.ST_OK) {
        return createResultStatus(result1, blockArea);
      }
      return createResultStatus(Status.ST_OK, blockArea);
    }
  
  /**
   * Resumes a block split earlier from the area in mResumeInfo, after dropping children it no
   * longer needs, or else makes a new BlockArea. mIndentShift takes the start indent of the area's
   * available space.
   */
  public AreaObject createAreaObject(AreaTree tree, AreaInfo areaInfo, FOProperties properties) {
    AreaObject area = mResumeInfo.getCurrentArea();
    if(area == null) {
      area = new BlockArea(tree, areaInfo, mProperties);
    }else {
        area.removeUnnecessaryChild();
    }
    setCurArea(area);
    mIndentShift = area.getAvailableAreaInfo(BLOCKDIR).mStartIndent;
    return area;
  }

  /**
   * Maps break-before to a status code. Even and odd page breaks share ST_BREAK_EVENPAGE_BEFORE,
   * and any other value, such as BREAK_AUTO, gives ST_OK.
   */
  protected byte getBreakBeforeStatus(byte breakBefore) {
    switch(breakBefore) {
      case BREAK_PAGE :
        return Status.ST_BREAK_PAGE_BEFORE;
      case BREAK_COLUMN :
        return Status.ST_BREAK_COLUMN_BEFORE;
      case BREAK_EVEN_PAGE :
      case BREAK_ODD_PAGE :
        return Status.ST_BREAK_EVENPAGE_BEFORE;
    }
    return Status.ST_OK;
  }
  
  /**
   * Same mapping for break-after, giving the AFTER status codes.
   */
  protected byte getBreakAfterStatus(byte breakAfter) {
    switch(breakAfter) {
      case BREAK_PAGE :
        return Status.ST_BREAK_PAGE_AFTER;
      case BREAK_COLUMN :
        return Status.ST_BREAK_COLUMN_AFTER;
      case BREAK_EVEN_PAGE :
      case BREAK_ODD_PAGE :
        return Status.ST_BREAK_EVENPAGE_AFTER;
    }
    return Status.ST_OK;
  }



  //-FUNC transferKeepWithNextFromChildArea
  // The following function is used to transfer the keepWithNextPage from
  // a child area to its parent. The original keepWithNextPage was transfered 
  // from a child to the closest dummy parent- the dummy parent could be say 
  // a linearea. The parent fo of Linear area could have more children fos.
  // We transfer the keepWithNextPage from the linear to this FO in order to 
  // clear up the rest of the children later if required.
  protected static void transferKeepWithNextFromChildArea(FOLayoutable fo, 
                                                          AreaObject area) 
  {
    Vector children = area.mChildren;
    AreaObject child = null;
    int i;

    // An object that has its own keep-with-next-page keeps it. Scanning from the last child,
    // zero-height areas are skipped and the first area with height decides.
    if(fo.getKeepWithNextPage() != KEEP_AUTO) return;
    if(children == null || children.isEmpty()) return;
    for(i = children.size()-1; i >= 0; i--) {
      child = (AreaObject)children.elementAt(i);
      if(child.mCombinedRect.getAreaHeight() > 0) {
        if(child.getKeepWithNextPage() != KEEP_AUTO){
          fo.setKeepWithNextPage(child.getKeepWithNextPage());
          area.setKeepWithNextPage(child.getKeepWithNextPage());
        }
        break;
      }
    }
    return;
  }

  /**
   * Runs after area exhaustion when no areas were produced or the parent is a flow. Earlier
   * siblings kept with the next page and with mLayoutCount <= 0 are pulled back: keep cleared,
   * render status reset and area removed, along with the zero-height siblings counted after them.
   * Example at index 3: A keeps, B and C are zero-height; C and B raise count to 2, then A, B and
   * C are all reset.
   */
  protected static void processKeepWithNext(Status status, int index, FOObject parent, AreaTree tree)
  {
    if(status.mStatus == Status.ST_AREAEXAUSTED && (status.mAreaList == null ||
      status.mAreaList.isEmpty() || (parent instanceof FOFlow) )) {
      int    count = 0;
      AreaObject curArea = parent.getCurArea();
      Vector children = parent.getChildren();
      FOObject child;
      Vector areaList = null;
      int     i;
      

      // Removed areas are taken out of the parent's current area, or else out of a normal flow
      // reference area in the status.
      if(curArea != null) areaList = curArea.mChildren;
      else if(status.mAreaList != null && !status.mAreaList.isEmpty()) {
        AreaObject area = (AreaObject)status.mAreaList.firstElement();
        if(area instanceof NormalFlowReferenceArea) {
          areaList = area.mChildren;
        }
      }
      for(i=index-1; i >= 0; i--) {
        child = (FOObject)children.elementAt(i);
        if(((FOLayoutable)child).getKeepWithNextPage() != KEEP_AUTO && 
           child.mLayoutCount<=0) {
          int j;
          ((FOLayoutable)child).setKeepWithNextPage(KEEP_AUTO);
          ((FOLayoutable)child).unsetRenderStatus();
          curArea = child.getCurArea();
          if(curArea != null) {
            curArea.clearId(tree);
            if(areaList != null) areaList.removeElement(curArea);
          }
          for(j=i; count > 0; count--) {
            j++;
            child = (FOObject)children.elementAt(j);
            ((FOLayoutable)child).unsetRenderStatus();
            curArea = child.getCurArea();
            if(curArea != null)  {
              curArea.clearId(tree);
              if(areaList != null) areaList.removeElement(curArea);
            }
          }
        }
        else {
          curArea = child.getCurArea();
          if(curArea != null) {
            // The walk stops at the first earlier sibling whose area has height.
            if(curArea.mCombinedRect.getAreaHeight() > 0) break;
              count++;
          }
        }
      }
      // If every earlier sibling was passed and the parent is itself kept with the next page and
      // not yet laid out, all the areas it placed are cleared too.
      if(areaList != null && i < 0 && parent instanceof FOLayoutable && 
        (((FOLayoutable)parent).getKeepWithNextPage() != KEEP_AUTO) && 
        (parent.mLayoutCount <= 0)) {
        for(i = areaList.size()-1; i >= 0; i--)
          ((AreaObject)areaList.elementAt(i)).clearId(tree);
        areaList.removeAllElements();
      }
    }
  }

  /**
   * Scans children from the last. The first layoutable child whose area has height and children
   * decides by whether that area keeps with the next page, and an area with such a keep found
   * earlier returns true. With no children or no decision, it returns true.
   */
  private static boolean hasNoInnerArea(FOObject parent) {
    Vector children = parent.getChildren();
    FOObject child;
    AreaObject curArea;
    int    i;

    if(children == null) return true;
    for(i = children.size()-1; i >= 0; i--) {
      child = (FOObject)children.elementAt(i);
      if(child instanceof FOLayoutable) {
        curArea = child.getCurArea();
        if(curArea != null) {
          if(curArea.mCombinedRect.getAreaHeight() > 0 && curArea.mChildren != null &&
             !curArea.mChildren.isEmpty())
            return curArea.getKeepWithNextPage() != KEEP_AUTO;
          if(curArea.getKeepWithNextPage() != KEEP_AUTO) return true;
        }
      }
    }
    return true;
  }

  private static boolean checkIsEmpty(AreaObject curArea) {
    Vector children = curArea.mChildren;
    int    i;

    if(curArea.mCombinedRect.getAreaHeight() > 0 && children != null && !children.isEmpty()) {
      for(i = children.size()-1; i >= 0; i--) {
        if(!checkIsEmpty((AreaObject)children.elementAt(i))) return false;
      }
      return true;
    }
    return true;
  }

  /**
   * Builds tab stops from the tab-stops property, the default tab width and the given width, and
   * stores them in the properties under the tab-stop-info key.
   */
  protected void setTabStopInfo(FOProperties props, int defTabStop, int wdth) {
    String tabInfo = props.getProperty(AttrKey.FO_XDOFO_TAB_STOPS);
    mTabStopInfo = new TabStopInfo(tabInfo, defTabStop, wdth);
    props.put(AttrKey.FO_XDOFO_TAB_STOP_INFO, mTabStopInfo);
  }

  public TabStopInfo getTabStopInfo() {
    return mTabStopInfo;
  }

  /**
   * Shifts the block's first line by the negative leader length. Left-to-right lines move x by it,
   * and right-to-left lines change content width by its negation: -720 moves x by -720 or adds 720
   * to the width.
   */
  public void doHangingIndent(AreaObject blockArea, AreaObject lineArea, 
                              int leaderGlyphWidth) {
                              // only the first line of the block is indented
    int pos = blockArea.mChildren.indexOf(lineArea);
    if (pos == 0) {
      if( blockArea.mDir.getInlineDir() == Direction.RL) {
        lineArea.mCombinedRect.changeContentWidth( -leaderGlyphWidth);
      } else {
        lineArea.mCombinedRect.changeX(leaderGlyphWidth);
      }
    }
  }
}
