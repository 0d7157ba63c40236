package oracle.apps.xdo.template.fo.elements;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageNumberCitationArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * <h5>Function</h5>
 * page-number-citation takes as its parameter either the normative string, last-page or the ID of a
 * formatting object with a system-generated id-ref-list attribute. If the converter knows the number
 * of pages in the formatting object document to have the given ID value, it is formatted into the
 * result. The number is considered to be complete when the value of swapped areas is same for both
 * sides of the border, as described in Formatting Object Areas. If an ID is specified, which never
 * occurs in the formatting object tree, no additional page numbers are to be formatted into the
 * result. If last-page is given as ID, its page number formats the actual last-calculated page.
 * <h5>Dialect and Notation</h5>
 * A FOPageNumberCitation object is created by an element of this name.
 * <h5>Content</h5>
 * MIXED ZERO_OR_MORE(#PCDATA, FONode, URI)
 * @see FOPCData
 */
public class FOPageNumberCitation extends FOPCData {

  /**
   * The version string is recorded with VersionInfo once, when the class is initialised.
   */
  public static final String RCS_ID =
    "$Header: FOPageNumberCitation.java 115.16 2006/12/08 22:32:07 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * Every lastpage form starts with this prefix, so it is tested before the sequence and joinseq
   * forms.
   */
  public static final String XDOFO_LAST_PAGE = "xdofo:lastpage-";
  public static final String XDOFO_LAST_PAGE_SEQ = "xdofo:lastpage-sequence";
  public static final String XDOFO_LAST_PAGE_SEQ_ = "xdofo:lastpage-sequence-";
  public static final String XDOFO_LAST_PAGE_DOC = "xdofo:lastpage-document";
  public static final String XDOFO_LAST_PAGE_JNS = "xdofo:lastpage-joinseq";
  public static final String XDOFO_LAST_PAGE_JNS_ = "xdofo:lastpage-joinseq-";
  public static final String XDOFO_TOTAL_PAGES = "xdofo:lastpage-totalpg";

  /**
   * Stays null until the first doLayout call, then holds the resolved ref-id for every later call.
   */
  private String mRefID; // ID

  /**
   * Constructor
   * <h5>Description(s)</h5>
   * Creates the object from the raw properties.
   */
  public FOPageNumberCitation(Properties rawProps) {
    super(rawProps);
  }

  /**
   * Constructor
   */
  public FOPageNumberCitation() {
    super();
  }

  public void init(FOObject parent, SimpleProperties props) {
    super.init(parent, props);
  }

  /**
   * doLayout
   * <h5>Description(s)</h5>
   * <ul>
   * <li>5.3.3 Areas Refer to Content of another FO
   * <li>5.3.3.1 Procedure
   * <li>- 1. Find 'Page X of Y'
   * <li>- 2. Copy 'Page X of Y' to FO
   * <li>- 5. new PageNumberCitationArea(_)
   * <li>- 6. 'Page X of Y' string is larger than area width -> add this to unprocessedItem in
   * FOObject.
   * <li>- 7. 'Page X of Y' does not fit on the current page -> add FOObject as new area to
   * AreaTree
   * <li>- 8. Create new page
   * <li>- 9. 'Page X of Y' fits on the current page
   * <li>- 10. there is 'Page X of Y' in unprocessedItem
   * </ul>
   * Set attribute.
   * @param atree AreaTree.
   * @param iarea Area.
   * @return layout status
   */
  public Status doLayout(final AreaTree atree, final AreaInfo iarea) {

    // The ref-id is resolved only once, so a citation continued on a new page keeps the sequence
    // index current at its first layout.
    if (mRefID == null) {
      mRefID = mProperties.getProperty(AttrKey.FO_REF_ID, "");
      if (mRefID.startsWith(XDOFO_LAST_PAGE)) {
        if (mRefID.startsWith(XDOFO_LAST_PAGE_SEQ)) {
          // A bare "xdofo:lastpage-sequence", or one ending only in the dash, is bound to the
          // current page sequence: index 3 gives "xdofo:lastpage-sequence-3". An explicit suffix
          // such as "-2" is kept.
          if (mRefID.length() <= XDOFO_LAST_PAGE_SEQ_.length())
            mRefID = new StringBuffer(XDOFO_LAST_PAGE_SEQ_)
                .append(String.valueOf(atree.getPageSequenceIndex()))
                .toString();
        } else if (mRefID.startsWith(XDOFO_LAST_PAGE_JNS)) {
          // Any suffix after the joinseq prefix is replaced by the current join sequence index.
          mRefID = new StringBuffer(XDOFO_LAST_PAGE_JNS_)
              .append(String.valueOf(atree.getJoinSequenceIndex()))
              .toString();
        }
        // Written back so that the areas built from mProperties see the resolved ID. The document
        // and totalpg forms are put back unchanged.
        mProperties.put(AttrKey.FO_REF_ID, mRefID);
      }
    }

    //
    // 1.
    // Find the page number.
    // (identify_Citation)
    //
    final String LastPnData = atree.mIdMgr.getPageNum(mRefID);

    //
    // Already finished processing?
    if (isFinishedRendering()) {
      // The page number is looked up before this check, but a finished citation returns status 0
      // with no area, so it is never laid out twice.
      return createResultStatus(Status.ST_OK, null);
    }

    // A null result means the ID has no page number yet. A placeholder "-88" is then laid out and
    // registered as unresolved.
    if (LastPnData == null) {
      // This is out of spec, but we just display -88 if we don't find
      // it.
      // Unknown ID, maybe because it appears after the character in
      // which
      // the page-number-citation occurs in the FO document order.
      // Ignore the ID, but do as if it was a zero length string
    } else {
      //
      // 2.
      // Add citation data. (append_citedata)
      if (mUnprocessedToken == null)
        setCData(LastPnData);

      // 3.
      // doLayout(_)
      return super.doLayout(atree, iarea);
    }

    ////////////////////////////
    // Dummy PageNumberCitation
    final String Citation = "-88";

    //
    // Create a new area
    //
    PageNumberCitationArea area;

    //
    // 5.
    // new PageNumberCitationArea(this)
    if (mUnprocessedToken != null) {
      // 6.
      // There is something left?
      // (The previous PNC was unprocessed. )
      // We will keep unprocessed data as state
      final String str = mUnprocessedToken;

      // A token carried over from the previous page is placed without a fit test, so a page break
      // cannot repeat forever.
      area = new PageNumberCitationArea(atree, iarea, mProperties);
      area.setData(str); // set token
      // set rectangle
      area.updateRectangle();
      // Cleared so that the next call does not place the carried token again.
      mUnprocessedToken = null;
    } else {
      // First try with a temporary height. If the element has a fixed height, try again with that
      // height.
      area = new PageNumberCitationArea(atree, iarea, mProperties);

      // set citation data.
      if (area.setData(Citation, false) || // use temporal height
          (mHasHeight && area.setData(Citation))) { // fixed height
        // The citation can be processed at once, update area
        area.updateRectangle();
      } else { // 7.
        // The citation didn't fit, force new page
        mUnprocessedToken = Citation; // this state will be
        // continued at new page.

        // Request new page
        if (area.setData(Citation, true)) {
          // Either way the placeholder stays in mUnprocessedToken. Status 2 is returned when the
          // forced setData accepts it, otherwise 1.
          return createResultStatus(Status.ST_LINEEXAUSTED, null);
        } else {
          return createResultStatus(Status.ST_AREAEXAUSTED, null);
        }
      }
    }

    // Set before the area is returned.
    setRenderingStatus(RDR_FINISHED);
    // Keyed by the resolved mRefID, so lastpage forms register under their sequence-specific ID.
    atree.addUnresolvedItem(mRefID, area); // this should be
    // called before area is
    // returned.
    return createResultStatus(Status.ST_OK, area);
  }
}
