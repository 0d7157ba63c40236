/*
 * Lays out the last page sequence under the FO root into pages of the area tree, one pass for each
 * call to run. setFORoot must be called first, because it gives the engine the root and the area
 * tree they share. setEndofSequenceFlag tells run whether the pass ends the sequence. startLayout
 * gets pages from createNewPage and lets each page-level child lay out into the current page. It
 * outputs full pages and loops while a child overflows, a last page must be rendered again, or a
 * forced page is due. State kept between calls (page status bits, a continued page, a held-back
 * page, the previous page total) lets a chunked sequence resume and lets the last page be rendered
 * again with another master.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.NoAvailableAreaException;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOEndPageTotal;
import oracle.apps.xdo.template.fo.util.Convert;

public class FormattingEngine
{
  public static final String RCS_ID = "$Header: FormattingEngine.java 115.16 2007/02/20 19:44:17 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.fo.elements");

  /**
   * Codes for force-page-count, made by doForcePageCount. The two _LAYOUT codes add a laid-out
   * page inside the layout loop. END_ON_EVEN and END_ON_ODD add an empty page after the final
   * output.
   */
  public static final byte AUTO = -1;
  public static final byte EVEN = -2;
  public static final byte ODD = -3;
  public static final byte END_ON_EVEN = -4;
  public static final byte END_ON_ODD = -5;
  public static final byte NO_FORCE = -6;
  public static final byte END_ON_EVEN_LAYOUT = -7;
  public static final byte END_ON_ODD_LAYOUT = -8;
  
  /**
   * Blank-page flags used as bits: 1 even, 2 odd, 4 first, 8 skip page number. For example,
   * BLANK_ON_ODD_SKIP_PGNUM is 2+8=10, and createNewPage tests each bit with &.
   */
  public static final byte BLANK_ON_NONE = 0;
  public static final byte BLANK_SKIP_PGNUM = 8;
  public static final byte BLANK_ON_EVEN = BLANK_ON_NONE+1;
  public static final byte BLANK_ON_ODD  = BLANK_ON_NONE+2;
  public static final byte BLANK_ON_FIRST = BLANK_ON_NONE+4;
  public static final byte BLANK_ON_EVEN_SKIP_PGNUM = BLANK_ON_EVEN+BLANK_SKIP_PGNUM;
  public static final byte BLANK_ON_ODD_SKIP_PGNUM  = BLANK_ON_ODD+BLANK_SKIP_PGNUM;
  public static final byte BLANK_ON_FIRST_SKIP_PGNUM = BLANK_ON_FIRST+BLANK_SKIP_PGNUM;
  /**
   * Read from the page sequence on each startLayout; it picks page masters and names the master
   * when a page is cancelled.
   */
  private String mMasterReference;
  public boolean mHasUnresolvedRef;

  /**
   * Status bits passed to page-master lookup; set back to STAT_PGFIRST when a sequence ends.
   */
  private byte                  mPageStatus = FOLayoutMasterSet.STAT_PGFIRST;
  private AreaTree             mATree;
  private FORoot               mFORoot;
  private boolean              mIsEndOfSequence = false;
  /**
   * Page whose layout stopped at a chunk end; createNewPage hands it back once instead of making a
   * page, so the next run goes on filling it.
   */
  private PageArea mContinuedPage = null;
  /**
   * Finished last page kept out of output while it is rendered again with the last-page master;
   * while it is set, an overflow goes through handleOverflowLastPage.
   */
  private PageArea mPreRerenderPage;
  /**
   * Tree page total when the previous sequence ended; the tree total minus this gives the page
   * count of the current sequence, used for all parity tests.
   */
  private int mPrevPageNum;
  private int mBlankOn;

  /**
   * Must run before run(), which returns at once without a root and tree.
   */
  public void setFORoot(FORoot root) {
    mFORoot = root;
    mATree = mFORoot.mATree;
  }

  public FormattingEngine()
  {
  }

  /**
   * Only on a true flag does run finish the pages, apply end-of-sequence forcing and remove the
   * sequence from the root.
   */
  public void setEndofSequenceFlag(boolean last)
  {
    mIsEndOfSequence = last;
  }

  /**
   * Takes the root's last child, cast to FOPageSequence. The sequence is removed only on an
   * end-of-sequence pass, so a sequence stopped at a chunk end stays for the next call.
   */
  public synchronized void run()
  {
    if(( mFORoot == null ) || (mATree == null)){
      return;
    }
    
    if (mFORoot.mChildren.isEmpty())
      return;
    FOPageSequence level = (FOPageSequence)mFORoot.mChildren.lastElement();
    long startTime = System.currentTimeMillis();
    startLayout(level, mIsEndOfSequence);
    long diff = (System.currentTimeMillis() - startTime);
    Logger.log( "Phase2 time used: " + diff + "ms", Logger.STATEMENT );
    if (mIsEndOfSequence) {
      mFORoot.mChildren.removeElement(level);
    }

    return;
  }

  /**
   * Reads the sequence properties again on every call. Returns the ST_CHUNK_END status at once if
   * a child stops at a chunk end, otherwise ST_OK.
   */
  private Status startLayout(FOPageSequence level, boolean last)
  {
    Status status = new Status(Status.ST_OK, (Vector) null);
    PageArea area = null;
    int forcePageCount;
    boolean hasLastPageMaster;

    String initPageNumber = level.mProperties.getProperty(AttrKey.FO_INITIAL_PAGE_NUMBER, "auto");

    mATree.mFormat = level.mProperties.getProperty(AttrKey.FO_FORMAT, "1");    
    initPageNumber(initPageNumber);
    
    forcePageCount = doForcePageCount((String)level.mProperties.get(AttrKey.FO_FORCE_PAGE_COUNT));
    this.setMasterReference((String)level.mProperties.get(AttrKey.FO_MASTER_REFERENCE));
    hasLastPageMaster = hasLastPageMaster();

    mBlankOn = getBlankOn((String)level.mProperties.get(AttrKey.FO_XDOFO_BLANK_ON));

    if (mContinuedPage != null || mPreRerenderPage == null) {
      // 新しいページに割り当てる場合と、継続ページを再生する場合。
      area = createNewPage(level, initPageNumber);
    } else {
      // 最終ページが超えたので、ここでpageMasterの再処理する必要がある。
      area = this.handleOverflowLastPage(level, initPageNumber,
				   status, forcePageCount);
    }

    // Kept outside the loop so the not-last branch below can reset the FOFlow that stopped.
    FOPageLevel cur = null;
      // Each pass walks the children in order; a pass repeats on a new page after overflow, for a
      // last-page re-render, or for a forced layout page.
      do{
        if (status.getStatus() == Status.ST_RERENDER_PAGE) {
          status.setStatus(Status.ST_OK);
        }
        
        int size4 = level.getChildren().size();
        for (int jj=0; jj<size4; jj++) {
          cur = (FOPageLevel)level .getChildren().elementAt(jj);

          status = cur.doLayout(mATree, area);
          byte statusInt0 = status.getStatus();
          if (statusInt0 == Status.ST_CHUNK_END) {
            mContinuedPage = area;
            // Marks the page for resume by adding 2, which is skipped while the STATUS_RESUME bit
            // is already set, so a second chunk end doesn't add it again.
            if (((area.mOutputStatus & AreaObject.STATUS_RESUME) == 0)) {
              area.mOutputStatus += 2;
            }

            // With flow layout the page is output now, and the rendered flow elements are dropped,
            // since their content already sits in the tree.
            if( mATree.mGenerator instanceof FlowLayoutGenerator ) {
              // already, flow contents have been moved to AreaTree.
              // so, those contents need not re-preparing.
              if(cur instanceof FOFlow) {
                cur.removeRenderedElement();
              }
              mATree.addPageArea( mATree.getCurrentPage() );
              mATree.doOutput();
            }
            
            // abort layout and resume later;
            return new Status(statusInt0, (AreaObject)null);
          } else if (statusInt0 == Status.ST_OK){
            continue;
          }

          // A child returned neither OK nor chunk end; if it still has elements, the page is full.
          if (cur.hasMoreElements()) {
            // 本当に超えている場合。
            
            if (mPreRerenderPage != null) {
              // この場合は、pageMaster再生準備。
              area = handleOverflowLastPage(level, initPageNumber,
              status, forcePageCount);
            } else {
              // Finished elements are removed and the full page is output. An explicit initial
              // number is changed to auto, so it applies only to the sequence's first page. The
              // first-page bit is cleared before the next page is made.
              cur.removeRenderedElement();
              
              mATree.addPageArea(mATree.getCurrentPage());
              mATree.doOutput();
              if(!initPageNumber.startsWith("auto")){
                initPageNumber = "auto";
                level.mProperties.put(AttrKey.FO_INITIAL_PAGE_NUMBER, initPageNumber);
              }
              if (this.mPageStatus == FOLayoutMasterSet.STAT_PGFIRST) {
                this.mPageStatus = FOLayoutMasterSet.STAT_NONE;
              }
              area = createNewPage(level, initPageNumber);
            }            
          } else {
            // 最後の要素までpageに入れたが、まだ入りそう。
            // 何もしない。pageはそのまま。
            status.setStatus(Status.ST_OK);
          }
          // Stops at the first child that is not OK; the do-while then starts again from the first
          // child on the new page, where createNewPage has already removed finished elements.
          break;
        }

        // A continue here jumps to the loop test, so a not-OK status loops again and an OK status
        // on a pass that isn't last ends the loop.
        if (status.getStatus() != Status.ST_OK
            || !last) {
          continue;
        }

        // The finished last page is cancelled and kept back, all children are reset, and the page
        // is laid out again with STAT_PGLAST (STAT_PGFIRSTLAST when it is also the first page) so
        // the last-page master applies. Clearing hasLastPageMaster makes this happen once.
        if (hasLastPageMaster) {
          // lastPageMasterがあるときは、出力を1ページ遅らせる。   
          mPreRerenderPage = deleteCurrentPage();           
          for (int jj=0; jj<size4; jj++) {
            FOPageLevel cur2 = (FOPageLevel)level.getChildren().
          elementAt(jj);
            cur2.unsetRenderStatus();
          }
          mATree.unsetLastPageCarryForward();
          if (this.mPageStatus == FOLayoutMasterSet.STAT_PGFIRST) {
            this.mPageStatus = FOLayoutMasterSet.STAT_PGFIRSTLAST;
          } else {
            this.mPageStatus = FOLayoutMasterSet.STAT_PGLAST;
          }
          area = createNewPage(level, initPageNumber);
          // Keeps the loop going; the top of the loop turns it back to ST_OK.
          status.setStatus(Status.ST_RERENDER_PAGE);
          hasLastPageMaster = false;
          continue;
        }

        // && binds tighter than ||. Example: prev 10, total 13 gives 3 pages, which is odd, so
        // END_ON_EVEN_LAYOUT outputs this page and lays out one more. forcePageCount becomes
        // NO_FORCE, so this happens only once.
        if ( (forcePageCount == END_ON_EVEN_LAYOUT) && (( this.mATree.getTotalPageNumber() - mPrevPageNum)%2)!=0 ||
             (forcePageCount == END_ON_ODD_LAYOUT) && (( this.mATree.getTotalPageNumber() - mPrevPageNum)%2)!=1)
        {
          mATree.setLastPageCarryForward();
          mATree.addPageArea(mATree.getCurrentPage());
          mATree.doOutput();
          this.mPageStatus = FOLayoutMasterSet.STAT_NONE;
          area = createNewPage(level, initPageNumber);
          forcePageCount = NO_FORCE;
    	    // Cleared so that a later overflow makes a plain new page instead of calling
    	    // handleOverflowLastPage.
    	    this.mPreRerenderPage = null;
          status.setStatus(Status.ST_RERENDER_PAGE);
          continue;
        }
      } while(status.getStatus() != Status.ST_OK);
    
    // Example for END_ON_ODD: prev 0, total 4 gives 4%2=0, which is not 1, so one page is made and
    // output with no child layout, for 5 in all. Afterwards the sequence state is reset, and the
    // total is stored for the next sequence's parity.
    if (last) {
      mATree.registerLastPageSequence(level);      

      mATree.addPageArea(mATree.getCurrentPage());
      mATree.doOutput();
      if ((forcePageCount == END_ON_EVEN) && (( this.mATree.getTotalPageNumber() - mPrevPageNum)%2)!=0 ||
          (forcePageCount == END_ON_ODD) && (( this.mATree.getTotalPageNumber() - mPrevPageNum)%2)!=1)
      {
          // even blank pageを追加
        createNewPage(level, initPageNumber);
        mATree.addPageArea( mATree.getCurrentPage() );
        mATree.doOutput();
      }
      level.mChildren.removeAllElements();
      this.mPageStatus = FOLayoutMasterSet.STAT_PGFIRST;
      this.mFORoot.resetPageSeqMaster();
   	  this.mPreRerenderPage = null;
      this.mPrevPageNum = this.mATree.getTotalPageNumber();
   } else {
      // When a pass ends without being last and flow layout is not in use, the unfinished page is
      // cancelled and its number taken back. The stopped FOFlow has its render status reset and
      // unused ids cleared against the page body.
      if( !( mATree.mGenerator instanceof FlowLayoutGenerator ) ){
        // for delete flow content pending-object(Tag) in ATree
        if (cur instanceof FOFlow) {
          cur.unsetRenderStatus();
          ((FOFlow)cur).clearUnusedId(mATree, area.getBody());
        }
        deleteCurrentPage();
      }
   }

    // Always OK here, since a chunk end returns earlier.
    return new Status(Status.ST_OK, (Vector) null);
  } // startLayout

  /**
   * Sets the current page number from initial-page-number.
   * Unless a continued page is pending, the number is set one lower,
   * because the next new page increments it again.
   */
  private void initPageNumber(String intPageNumber)
  {
    int pageno = 0;
    if( intPageNumber == null){
      intPageNumber = "auto";
    }

   // Example: "5" with no continued page sets the current number to 4, and calcPageNumber in
   // createNewPage then makes it 5. A continued page keeps 5, since no new page is counted.
   if (!intPageNumber.equalsIgnoreCase("auto") && !intPageNumber.equalsIgnoreCase("auto-odd") && !intPageNumber.equalsIgnoreCase("auto-even")){
      pageno  = Convert.convertInt(intPageNumber);
      if(mContinuedPage == null){
        pageno = pageno - 1;
      }
      mATree.setCurPageNumber(pageno);
    }
  }

  /**
   * Next number is current plus one; auto-odd and auto-even add one more only while the first-page
   * bit is set and parity is wrong. For example, current 3 with auto-odd gives 4, then 5. The
   * result is stored in the tree.
   */
  private int calcPageNumber(String intPageNumber)
  {
    int pageno = 0;
    if( intPageNumber  == null){
      intPageNumber = "auto";
    }
    
    if (intPageNumber.equalsIgnoreCase("auto")){
      pageno = this.mATree.getCurPageNumber() +1;
    } else if (intPageNumber.equalsIgnoreCase("auto-odd")){
      pageno = this.mATree.getCurPageNumber() + 1;
      if(((mPageStatus & FOLayoutMasterSet.STAT_PGFIRST) != 0) && (pageno % 2) == 0){
        pageno = pageno +1;
      }
    } else if (intPageNumber.equalsIgnoreCase("auto-even")){
      pageno = this.mATree.getCurPageNumber() + 1;
      if(((mPageStatus & FOLayoutMasterSet.STAT_PGFIRST) != 0) && (pageno % 2) == 1){
        pageno = pageno +1;
      }
      
    } else {
      pageno = this.mATree.getCurPageNumber() + 1;
    }
    mATree.setCurPageNumber(pageno);
    return pageno;    
  }

  /**
   * Called when the page being rendered again with the last-page master overflowed. The
   * re-rendered page is cancelled and the held-back page is output. All content except static
   * content, blocks and page-level objects is marked finished and removed. A new page is made with
   * STAT_PGLAST and ST_RERENDER_PAGE.
   */
  private PageArea handleOverflowLastPage(FOPageSequence level, String intPageNumber,
      Status status, int forcePageCount)
  {
    PageArea bb = null;

    bb = deleteCurrentPage();
    // Restores the current number that deleteCurrentPage lowered.
    mATree.setCurPageNumber( mATree.getCurPageNumber()+1);
    // Output the page kept back before re-rendering
    mATree.addPageArea(mPreRerenderPage);
    mPreRerenderPage = null;
    mATree.doOutput();
    setAllRendered(level);
    deleteRenderedElements(level);
    
    if (forcePageCount == END_ON_EVEN_LAYOUT)
    {
      // Same parity as in startLayout; the page of static content only is added only when blank-on
      // is set.
      int rc = ( this.mATree.getTotalPageNumber() - mPrevPageNum)%2; 
      if( rc != 0 && mBlankOn != BLANK_ON_NONE ){
        this.mPageStatus = FOLayoutMasterSet.STAT_NONE;  
        bb = createNewPage(level, intPageNumber);
        status.setStatus(Status.ST_OK);
        simplePageRenderer(status, level, bb);
        mATree.addPageArea(mATree.getCurrentPage());
        mATree.doOutput();
      }
    }
    this.mPageStatus = FOLayoutMasterSet.STAT_PGLAST;
    bb = createNewPage(level, intPageNumber);
    status.setStatus(Status.ST_RERENDER_PAGE);
    status.setArea(null);
    return bb;
  }

  /**
   * Lays out only FOStaticContent children into the given page. A status other than OK is logged
   * and not acted on. Returns the last static child's status, or the given status if there is
   * none.
   */
  private Status simplePageRenderer(Status status, FOPageSequence level, PageArea bb){
    if (status.getStatus() == Status.ST_RERENDER_PAGE) {
      status.setStatus(Status.ST_OK);
    }

    int size = level.getChildren().size();
    FOPageLevel cur = null;
    for (int i = 0; i < size; i++) {
      cur = (FOPageLevel)level.getChildren().elementAt(i);
      if(  cur instanceof FOStaticContent){
        status = cur.doLayout(mATree, bb);
        byte statusInt0 = status.getStatus();
        if(statusInt0 != Status.ST_OK){
          StringBuffer ss = new StringBuffer();
          ss.append("FormattingEngine:simplePageRenderer: Status=");
          ss.append(statusInt0);
          ss.append(" (0 is expected).");
          Logger.log( ss.toString(), Logger.ERROR );
        }
      }
    }
    return status;
  }

  /**
   * A pending continued page is returned once with no numbering; otherwise the page is numbered,
   * an optional blank page is output first, and a page comes from the master for the current
   * status.
   */
  private PageArea createNewPage(FOPageSequence level, String intPageNumber)
  {
    PageArea ppp = null;
    String id = level.mProperties.getProperty(AttrKey.FO_ID);
    if (mContinuedPage != null) {
      StringBuffer ss = new StringBuffer(" Continue rendering page [");
      ss.append(this.mATree.getCurPageNumber());
      ss.append(']');
      Logger.log(ss.toString(), Logger.STATEMENT);
      ppp=mContinuedPage;
      mContinuedPage = null;
      return ppp;
    }

    int pgNumber = this.calcPageNumber(intPageNumber);

    boolean usePageMaster;
    // Pages of this sequence before the new one, e.g. prev 10 and total 12 give 2; BLANK_ON_EVEN
    // then asks for a blank page, and BLANK_ON_FIRST does so only at a count of 1.
    int dataNumberForPageMaster = (mATree.getTotalPageNumber() - this.mPrevPageNum);

    // Whether a blank page has to be inserted before the new page
    usePageMaster = (((mBlankOn & BLANK_ON_EVEN)!=0) && (dataNumberForPageMaster%2)==0) || 
                      (((mBlankOn & BLANK_ON_ODD)!=0) && (dataNumberForPageMaster%2)==1) || 
                      ((mBlankOn & BLANK_ON_FIRST)!=0 && dataNumberForPageMaster==1);
    if(usePageMaster)
    { 
      // Trace from current 4: calcPageNumber gave 5, which is lowered to 4. After the blank page,
      // calcPageNumber gives 5 again for the real page. Without the skip bit, the real page would
      // be 6.
      if((mBlankOn & BLANK_SKIP_PGNUM)!=0) {
        mATree.alterCurPageNumber(mATree.getCurPageNumber() - 1);
      }
    }

    try {
      if (usePageMaster) {
        // The blank master is looked up with the last-page bit removed and STAT_BLANK added;
        // afterwards the first-page bit is cleared, since the blank page used up the first
        // position.
        byte pm = (byte) (this.mPageStatus & ~FOLayoutMasterSet.STAT_PGLAST);
        ppp = mFORoot.getPageMaster(this.getMasterReference(), dataNumberForPageMaster, (byte) (pm | FOLayoutMasterSet.STAT_BLANK))
            .createPageArea(mATree, id);
        mATree.initNewPage(ppp);
        Status status = new Status();
        status.setStatus(Status.ST_OK);
        simplePageRenderer(status, level, ppp);
        mATree.addPageArea(mATree.getCurrentPage());
        mATree.doOutput();
        this.mPageStatus &= ~FOLayoutMasterSet.STAT_PGFIRST;
        pgNumber = this.calcPageNumber(intPageNumber);
      }

      ppp = mFORoot.getPageMaster(this.getMasterReference(), mATree.getTotalPageNumber() - this.mPrevPageNum, mPageStatus)
          .createPageArea(mATree, id);
      mATree.initNewPage(ppp);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      Logger.log(this, e);
    }

    StringBuffer ss = new StringBuffer(" Rendering page [");
    ss.append(pgNumber);
    ss.append(']');
    Logger.log(ss.toString(), Logger.STATEMENT);
    // Each new page drops finished elements and counts stuck descendants, which throws after too
    // many pages in a row.
    deleteRenderedElements(level);
    checkInfiniteLoop(level);
    return ppp;
  } // createNewPage

  public void cleanup()
  {
    if (mATree != null)
      mATree.cleanup();
  }
  
  /**
   * Returns the current page after cancelling it at the root with the current master, number and
   * status, and lowers the page number; the caller decides whether to keep it.
   */
  private PageArea deleteCurrentPage() {
    PageArea bb = null;
    bb = mATree.getCurrentPage();
    int pgNum = mATree.getCurPageNumber();
    StringBuffer ss = new StringBuffer(" Delete page [");
    ss.append( pgNum );
    ss.append(']');
    Logger.log(ss.toString(), Logger.STATEMENT);

    mFORoot.cancelCurrentPage(this.getMasterReference(), pgNum, mPageStatus);
    
    mATree.decrementCurPageNumber();
    return bb;
  }
  
  /**
   * Removes finished children in place and descends only into unfinished ones.
   */
  private static void deleteRenderedElements(FOObject level)
  {
    Vector children = level.getChildren();
    if (children == null)
      return;

    int size = children.size();
    FOObject cur = null;
    for (int i = 0; i < size; i++) {
      cur = (FOObject) children.elementAt(i);
      if (cur.isFinishedRendering()) {
        children.removeElementAt(i);
        // Steps back after a removal so the element that moved into this slot is not skipped.
        i--;
        size--;
      } else { // Descend hierarchy if necessary
        deleteRenderedElements(cur);
      }
    }
  }

  /**
   * 無限ループチェック
   * 子孫のいずれかが前後のページへの描画待ち状態ならtrueをかえす。
   * 同じ状態が20回を超えて続くと、NoAvailableAreaExceptionになる。
   * @param level チェックする子を持つレベル。
   * @return BAD状態だと、true。
   */
  private static boolean checkInfiniteLoop(FOObject level) 
  {
    boolean baaad = false;
    Vector children = level.getChildren();
    if (children == null)
      return false;

    int size = children.size();
    FOObject cur = null;
    for (int i = 0; i < size; i++) {
      cur = (FOObject) children.elementAt(i);
      if(checkInfiniteLoop(cur)){
        // 子側でBADがみつかった。
        baaad = true;
      }else{
      // A child whose descendants are stuck is not counted itself, and its counter is left as it
      // is.
      if((cur.mPageLastStatus == Status.ST_AREAEXAUSTED)||
         (cur.mPageLastStatus == Status.ST_LINEEXAUSTED)){
        baaad = true;
        cur.mPageBadStatusCount++;
         if(cur.mPageBadStatusCount > 20){
        throw new NoAvailableAreaException(
          "Not enough rendering area. Please look into the incomplete output file for cause.");
        }
      }
      else{
        // BADではなかったので、0クリア。
        cur.mPageBadStatusCount = 0;
      }
      }
    }
    return baaad;
  }

  /**
   * Walks every child except static content and its subtree. An XDOFOEndPageTotal is laid out with
   * a null area before it is marked.
   */
  private void setAllRendered(FOObject level)
  {
    Vector children = level.getChildren();
    if (children == null)
      return;

    int size = children.size();
    FOObject cur = null;
    for (int i = 0; i < size; i++) {
      cur = (FOObject) children.elementAt(i);
      if( !( cur instanceof FOStaticContent ) ){
              if (cur.getClass() == XDOFOEndPageTotal.class) {
                ((XDOFOEndPageTotal)cur).doLayout(mATree, (AreaInfo) null);
        }
            // fo:block and page level objects are not marked as rendered
            if (cur.getClass() != FOBlock.class && !(cur instanceof FOPageLevel)) {
              cur.setRenderingStatus(FOObject.RDR_FINISHED);
            }
            // Descend hierarchy
            setAllRendered(cur);
          }
    }
  }

  /**
   * Depends on the master reference, so setMasterReference must come first, as it does in
   * startLayout.
   */
  private boolean hasLastPageMaster(){
    return mFORoot.hasLastPageInPageMaster(this.getMasterReference());
  }

  /**
   * Case-insensitive; null means auto, and an unknown value gives -1, which equals AUTO.
   */
  private int doForcePageCount(String intForcePageCount)
  {
    int pageCount = -1;
    if (intForcePageCount == null)
      intForcePageCount = "auto";
    if (intForcePageCount.equalsIgnoreCase("auto")) {
      pageCount = AUTO;
    } else if (intForcePageCount.equalsIgnoreCase("even")) {
      pageCount = EVEN;
    } else if (intForcePageCount.equalsIgnoreCase("odd")) {
      pageCount = ODD;
    } else if (intForcePageCount.equalsIgnoreCase("end-on-even")) {
      pageCount = END_ON_EVEN;
    } else if (intForcePageCount.equalsIgnoreCase("end-on-odd")) {
      pageCount = END_ON_ODD;
    } else if (intForcePageCount.equalsIgnoreCase("end-on-even-layout")) {
      pageCount = END_ON_EVEN_LAYOUT;
    } else if (intForcePageCount.equalsIgnoreCase("end-on-odd-layout")) {
      pageCount = END_ON_ODD_LAYOUT;
    } else if (intForcePageCount.equalsIgnoreCase("no-force")) {
      pageCount = NO_FORCE;
    }
    
    return pageCount;
  }

  /**
   * Case-insensitive; null or an unknown value gives BLANK_ON_NONE.
   */
  private int getBlankOn(String intBlankOn)
  {
    int blankOn = BLANK_ON_NONE;
    if (intBlankOn!= null) {
      if (intBlankOn.equalsIgnoreCase("even")) {
        blankOn = BLANK_ON_EVEN;
      } else if (intBlankOn.equalsIgnoreCase("odd")) {
        blankOn = BLANK_ON_ODD;
      } else if (intBlankOn.equalsIgnoreCase("first")) {
        blankOn = BLANK_ON_FIRST;
      } else if (intBlankOn.equalsIgnoreCase("even-skip-page-count")) {
        blankOn = BLANK_ON_EVEN_SKIP_PGNUM;
      } else if (intBlankOn.equalsIgnoreCase("odd-skip-page-count")) {
        blankOn = BLANK_ON_ODD_SKIP_PGNUM;
      } else if (intBlankOn.equalsIgnoreCase("first-skip-page-count")) {
        blankOn = BLANK_ON_FIRST_SKIP_PGNUM;
      }
    }

    return blankOn;
  }
  
  private String getMasterReference() {
    return mMasterReference;
  }
  
  private void setMasterReference(String masterReference) {
    mMasterReference = masterReference;
  }


}
