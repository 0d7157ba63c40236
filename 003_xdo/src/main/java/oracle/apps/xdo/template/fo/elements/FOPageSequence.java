package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * <h5>Decription</h5>
 * <ul>
 * <li>The page-sequence responsible for initiating the layout of (not )the pages belongs to FO
 * document tree.
 * <li>The element contains only page layout level formatting objects.
 * </ul>
 * <h5>XSL-FO Definition</h5>
 * <ul>
 * <li>Formatting object : page-sequence
 * <li>Type : page-sequence
 * </ul>
 * <h5>Semantics</h5>
 * <ul>
 * <li>A page sequence covers at least one page. Each page corresponds to one of the page master
 * reference nodes in the content. The formatting objects belonging to a page are decided from the
 * page master reference and union of content. The first generated page corresponds to the first
 * page master reference, second to the second reference and so on, except when flow synchronization
 * takes place. In general, it is to be pvered with the assumption that each page shall have an
 * independent size.
 * <li>Notice a subtle difference between a page and a page-sequence. Page season crossing feature is
 * always paused just before a page enters a new page sequence.
 * <li>A page sequence presents FO document data in a large 2D space called area tree. The systemic
 * coordinate of the position of an area along the neutral axis uses zero as origin, but it is not
 * guaranteed that two neighbouring areas in a page will always have a smaller and greater value
 * along the neutral axis. It is because coordinates of all elements of the area tree are
 * back-calculated before formatting. There is no relative leveling among elements.
 * <li>To preserve the precision of calculations, width and length are to be calculated as decimals.
 * For details of round down logic, see the AreaInfo.
 * <li>Since page is a sub-element of PageSequence, the page layout is contained in the page master
 * reference only. Consequently, the page layout remains the same position during interpretation
 * regardless of the amount of internal elements.
 * </ul>
 * <h5>Formatting</h5>
 * <ul>
 * <li>draw. If initial-page-number is greater than zero, an appropriate page master is
 * matched to it. Formatting can be forced to reach an expected page. In that case, the number of
 * interpreted pages depends on force-page-count, independent of initial-page-number.
 * Numbers of some {@link FOObject} exist if they have actual formatting results.
 * <li>{@link FOPageSequence} should comprised of the following sub-elements.
 * <ul>
 * <li> <{@link FOTitle}?, {@link FOLayoutLevel}*>
 * </ul>
 * </ul>
 */
public class FOPageSequence extends FOObject {

  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FOPageSequence.java 115.13 2005/12/27 11:36 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  private static final String PROPERTY_INITIALPAGENUMBER = "initial-page-number";
  private static final String PROPERTY_FORCEPAGECOUNT = "force-page-count";
  private static final String PROPERTY_MASTERREFERNCE = "master-reference";

  /**
   * force-page-count value "auto".
   */
  public static final byte AUTO = -1;
  /**
   * force-page-count value "even".
   */
  public static final byte EVEN = -2;
  /**
   * force-page-count value "odd".
   */
  public static final byte ODD = -3;
  /**
   * force-page-count value "end-on-even".
   */
  public static final byte END_ON_EVEN = -4;
  /**
   * force-page-count value "end-on-odd".
   */
  public static final byte END_ON_ODD = -5;
  /**
   * force-page-count value "no-force".
   */
  public static final byte NO_FORCE = -6;

  public boolean mHasUnresolvedRef; // ID

  // force-page-count setting
  private int mForcePageCount;
  // master-reference setting
  private String mMasterReference;

  // 1 while the first page of the sequence is created, 0 afterwards
  private byte mPageStatus;

  /**
   * init
   * <h5>Function</h5>
   * Initializes the page-sequence and increments the page sequence index of the area tree.
   */
  public void init(final FOObject parent, final SimpleProperties sprops) {
    super.init(parent, sprops);

    // Each page-sequence bumps the tree's sequence index as it is built. FOPageNumberCitation
    // reads this index to bind "xdofo:lastpage-sequence".
    mATree.incrementPageSequenceIndex();
  }

  public void end() {
  }

  /**
   * startLayout
   * <h5>Description(s)</h5>
   * Configure Attribute for this FOPageSequence.
   * <ol>
   * <li>1. Set initial page number.
   * <li>2. Set force-page-count and master-reference.
   * <li>3. Create new page and lay out the children, adding pages as needed.
   * <li>4. Add the last page area to the area tree and output it.
   * </ol>
   * @param atree
   * @return Status
   */
  protected Status startLayout(final AreaTree atree) {
    // With no children the loop below never changes this status, so it ends at once and a single
    // empty page is still output.
    Status status = new Status(Status.ST_OK, (Vector) null);

    // 1. set/get page number.
    // ------------------------------
    // regist Initial-Page-Number
    final String InitialPageNumber =
      (String)mProperties.get(PROPERTY_INITIALPAGENUMBER);
    // A numeric value sets the tree counter to n-1, because calcPageNumber adds 1: "5" gives 4, so
    // the first page is 5. The auto forms leave the counter alone, so numbering continues from the
    // previous sequence.
    initPageNumber(InitialPageNumber);

    // 2. set master-reference
    // store page status and mastar-reference
    mPageStatus = FOLayoutMasterSet.STAT_PGFIRST;
    mForcePageCount = doForcePageCount((String)mProperties.get(PROPERTY_FORCEPAGECOUNT));
    // This must be stored before createNewPage, which picks the page master by this reference.
    setMasterReference((String)mProperties.get(PROPERTY_MASTERREFERNCE));

    // 3. create new page
    PageArea npage = createNewPage();

    // 3.
    // layout sequentially for FOPageSequence, restarting on each new page.
    final int IALS = mChildren.size();
    // Each pass runs the children from index 0 on the current page. When a child stops with more
    // to place, the page is flushed, a new one is made and the pass restarts at child 0. Children
    // that are already complete are therefore called again on every new page and must tolerate
    // that.
    do {
      for (int i = 0; i < IALS; i++) {
        FOPageLevel child = (FOPageLevel)mChildren.elementAt(i);
        status = child.doLayout(atree, npage);

        // Check status.
        // It should be OK or NEED_NEW_PAGE
        if (status.getStatus() == Status.ST_OK) // processed
          // all
          continue;

        // ---
        if (child.hasMoreElements()) { // need page
          // store current FA
          atree.addPageArea(atree.getCurrentPage());

          // output
          atree.doOutput();

          // create new page
          npage = createNewPage();
        } else { // break condition
          // A child that reports incomplete but has nothing more to place ends the loop, instead
          // of asking for pages forever.
          status.setStatus(Status.ST_OK);
        }

        // break condition
        break;

      } // for(i)
    } while (status.getStatus() != Status.ST_OK);

    // 4. Set IAC to AreaTree
    atree.addPageArea(atree.getCurrentPage());

    // 5. output PageArea for output.
    atree.doOutput();

    // remove child objects.
    mChildren.removeAllElements();

    // Children were removed above, so this sequence cannot be laid out a second time.
    return new Status(Status.ST_OK, (Vector) null); //EOF
  }

  /**
   * createNewPage
   * <h5>Description(s)</h5>
   * Create new {@link PageArea}.
   * <ol>
   * <li>Calc page number.
   * <li>Create {@link PageArea} from the page master.
   * <li>Reset page status.
   * </ol>
   * @return PageArea
   */
  private PageArea createNewPage() {

    // The parent must be an FORoot, or this cast throws ClassCastException.
    final FORoot froot = (FORoot)getParent();
    PageArea parea = null;

    final String InitialPageNumber =
      (String)mProperties.get(PROPERTY_INITIALPAGENUMBER);
    final String OID = mProperties.getProperty(AttrKey.FO_ID);

    //
    // 2. update pageNumber
    // assign page number
    final int PageNum = calcPageNumber(InitialPageNumber);

    try {
      // The master is chosen by reference, page number and mPageStatus, which is 1 only for the
      // first page of the sequence.
      parea = froot.getPageMaster(getMasterReference(), PageNum, mPageStatus)
          .createPageArea(mATree, OID);

      // Initialize info about page
      mATree.initNewPage(parea);

    } catch (RuntimeException re) {
      // Runtime exceptions propagate. Checked ones are only logged, initNewPage is skipped, and
      // null is returned.
      throw re;
    } catch (Exception e) {
      Logger.log(this, e);
    }

    {
      StringBuffer sb = new StringBuffer(" Rendering page [");
      sb.append(PageNum);
      sb.append(']');
      Logger.log(sb.toString(), Logger.STATEMENT);
    }

    // Every later page of this sequence is created with status 0.
    mPageStatus = FOLayoutMasterSet.STAT_NONE;
    return parea;
  }

  /** 
   * Sets the current page number from the specified initial page number.
   * @param InitialPageNumber initial-page-number value
   */
  private void initPageNumber(String InitialPageNumber) {
    int p = 0;

    if (InitialPageNumber == null)
      InitialPageNumber = "auto";

    if (InitialPageNumber.equalsIgnoreCase("auto") ||
        InitialPageNumber.equalsIgnoreCase("auto-odd") ||
        InitialPageNumber.equalsIgnoreCase("auto-even")) {
      p = 0;
    } else {
      // For example "1" gives 0, so the next calcPageNumber yields page 1. A value that is not
      // "auto", "auto-odd" or "auto-even" goes to Convert.convertInt.
      p = Convert.convertInt(InitialPageNumber) - 1;
      mATree.setCurPageNumber(p);
    }

  }

  /** 
   * Calculates the page number for the the specified Initial Page Number.
   * @param InitialPageNumber initial-page-number value
   * @return page number
   */
  private int calcPageNumber(String InitialPageNumber) {
    int pageNumber = 0;
    int p = 0;

    if (InitialPageNumber == null)
      InitialPageNumber = "auto";

    // The counter holds the last assigned number, so "auto" continues from it: after page 4 comes
    // 5.
    if (InitialPageNumber.equalsIgnoreCase("auto")) {
      p = mATree.getCurPageNumber() + 1;
    } else if (InitialPageNumber.equalsIgnoreCase("auto-odd")) {
      p = mATree.getCurPageNumber() + 1;
      // auto-odd: after 4 the number 5 is kept; after 5, 6 is raised to 7.
      if (mPageStatus == FOLayoutMasterSet.STAT_PGFIRST && p % 2 == 0)
        p += 1;
    } else if (InitialPageNumber.equalsIgnoreCase("auto-even")) {
      p = mATree.getCurPageNumber() + 1;
      // auto-even: after 4, 5 is raised to 6.
      if (mPageStatus == FOLayoutMasterSet.STAT_PGFIRST && p % 2 == 1)
        p += 1;
    } else {
      // treat as number of page in the doc.
      // So, page number will count by the number.
      p = mATree.getCurPageNumber() + 1;
    }

    pageNumber = p; // set return value

    // Stores the number just assigned, which the next call increments.
    mATree.setCurPageNumber(p);

    return pageNumber;
  }

  /**
   * convert to static variable
   * @param fpc
   * @return force-page-count constant
   */
  private int doForcePageCount(String fpc) {
    // force page count
    // -1 : no
    // control it.
    int forcePageCount = AUTO; // default value

    if (fpc == null)
      fpc = "auto";

    // Null, "auto" and any unrecognised value all give AUTO (-1). Matching ignores case.
    if (fpc.equalsIgnoreCase("auto")) {
      forcePageCount = AUTO;
    } else if (fpc.equalsIgnoreCase("even")) {
      forcePageCount = EVEN;
    } else if (fpc.equalsIgnoreCase("odd")) {
      forcePageCount = ODD;
    } else if (fpc.equalsIgnoreCase("end-on-even")) {
      forcePageCount = END_ON_EVEN;
    } else if (fpc.equalsIgnoreCase("end-on-odd")) {
      forcePageCount = END_ON_ODD;
    } else if (fpc.equalsIgnoreCase("no-force")) {
      forcePageCount = NO_FORCE;
    }

    return forcePageCount;
  }

  /**
   * Gets mMasterReference.
   * @return mMasterReference.
   */
  private String getMasterReference() {
    return mMasterReference;
  }

  /**
   * Sets mMasterReference.
   * @param mr mMasterReference.
   */
  private void setMasterReference(final String mr) {
    mMasterReference = mr;
  }
}
