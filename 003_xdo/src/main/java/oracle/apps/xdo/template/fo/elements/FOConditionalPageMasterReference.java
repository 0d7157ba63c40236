package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/**
 *  This is the director class representing <fo:conditional-page-master-reference>
 * It helps decide which page master definition via it's master-reference
 * parameter to use for a page.
 */
public final class FOConditionalPageMasterReference extends FOObject
    implements FoPageReference{
/** RCS ****************************************************************/
    public static final String RCS_ID =
    "$Header: FOConditionalPageMasterReference.java 115.14 2006/01/10 19:33 authora noship $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

/** members *******************************************************/
    // used for the page position attribute
    private static final byte NOT_DEFINED = 0;
    private static final byte PAGE_FIRST = 1;
    private static final byte PAGE_LAST = 2;
    private static final byte PAGE_REST = 3;
    private static final byte PAGE_ANY = 4;

    // used for the odd-even attribute
    private static final byte EVENODD_EVEN = 1;
    private static final byte EVENODD_ODD = 2;
    private static final byte EVENODD_ANY = 3;

    // used for the blank-or-not-blank attribute
    private static final byte BLANK_BLANK = 1;
    private static final byte BLANK_NOTBLANK = 2;
    private static final byte BLANK_ANY = 3;

    /**
     * "master-reference" attribute value, reference to a simple-page-master
     */
    String mMasterReference;
    // "page-position" attribute value
    byte mPagePos;
    // "odd-or-even" attribute value
    byte mOddEven;
    // "blank-or-not-blank" attribute value
    byte mBlankOrNot;
/** Methods *******************************************************/
    /**
     * Reads the SimpleProperties and sets the master-reference, page-position, odd-or-even,
     * and blank-or-not-blank attributes.
     *
     * @param parent The parent FOObject to add the object
     * @param inherit List of the properties inherited from it's parents
     * and from the current set of properties
     */
    public void init(FOObject parent, SimpleProperties inherit)
    {
        // super.init is not called. This object takes the area tree from its parent and registers
        // itself with the parent directly.
        mATree = parent.mATree;
        // get the current properties for this FOObject
        expandAttributeSet(inherit, false);
        // clean up
        mProperties = null;
        // clean up
        mChildren = null;
        // mProperties and mChildren were dropped above, so this object holds no children. The
        // attributes below are therefore read from inherit.
        setParent(parent);
        parent.addChild(this);

        mMasterReference = inherit.getProperty(AttrKey.FO_MASTER_REFERENCE);
        mPagePos = getPagePos(inherit.getProperty(AttrKey.FO_PAGE_POSITION));
        mOddEven = getOddEven(inherit.getProperty(AttrKey.FO_ODD_OR_EVEN));
        mBlankOrNot = getBlankOrNot(inherit.getProperty(AttrKey.FO_BLANK_OR_NOT_BLANK));
    }

    /**
     * get the page reference. This method returns itself if the paramaters are matched.
     * Otherwise returns null.
     *
     * @param pageNumber current page number
     * @param location bitwised flags to indicate the putting position
     * @return this instance if the conditions are satisfied. If not, returns null.
     */
    public FoPageReference getPageReference(int pageNumber, byte location)
    {
        if(checkPagePos(pageNumber, location) == false &&
           checkOddEven(pageNumber, location) == false &&
           checkBlankOrNot(pageNumber, location) == false)
            return null;
        return this;
    }

    /**
     * Nothing to undo, since all fields are fixed once init has run.
     */
    public void cancelPageReference()
    {
    }

    /**
     *  Returns the value of the master-reference attribute for comparison
     * and match by this object's parent
     */
    public String getMasterReference(){ return mMasterReference; }

    /**
     * No need for this since the values in this object do not change
     */
    public void reset(){}

    /**
     * Tells whether a different page-master is specified for
     * the last page of the flow
     * @return True if the page position (attribute "page-position") is "last".
     */
    public boolean hasLastPageMaster()
    {
        // True only for page-position="last". Any other value, or an absent attribute, gives
        // false.
        if(mPagePos != PAGE_LAST)
            return false;
        return true;
    }

    /* check procedures */
    // get the page position integer from a string.
    private byte getPagePos(String pos)
    {
        // Null gives NOT_DEFINED. Any unrecognised value, including "any", gives PAGE_ANY.
        // Matching ignores case.
        if(pos == null)
            return NOT_DEFINED;
        if(pos.equalsIgnoreCase("first") )
            return PAGE_FIRST;
        else if(pos.equalsIgnoreCase("last") )
            return PAGE_LAST;
        else if(pos.equalsIgnoreCase("rest") )
            return PAGE_REST;
        else
            return PAGE_ANY;
    }

    // check if the page-location matches
    private boolean checkPagePos(int pageNumber, byte location)
    {
        // location is compared with ==, not masked. Here 1 stands for first and 2 for last, while
        // 3 is accepted by both, so a page that is both first and last matches either condition.
        // NOT_DEFINED never matches.
        if(mPagePos == PAGE_ANY)
            return true;
        if(mPagePos == PAGE_FIRST && (location == FOLayoutMasterSet.STAT_PGFIRST || location == FOLayoutMasterSet.STAT_PGFIRSTLAST ))
            return true;
        if(mPagePos == PAGE_LAST && (location == FOLayoutMasterSet.STAT_PGLAST || location == FOLayoutMasterSet.STAT_PGFIRSTLAST) )
            return true;
        if(mPagePos == PAGE_REST)
            return true;
        return false;
    }

    // get the integer value of the odd-or-even attribute
    private byte getOddEven(String oddEven)
    {
        // Null gives NOT_DEFINED. Any value other than "even" or "odd" gives EVENODD_ANY.
        if(oddEven == null)
            return NOT_DEFINED;
        else if(oddEven.equalsIgnoreCase("even"))
            return EVENODD_EVEN;
        else if(oddEven.equalsIgnoreCase("odd"))
            return EVENODD_ODD;
        else
            return EVENODD_ANY;
    }

    // check if the odd-or-even matches
    private boolean checkOddEven(int pageNumber, byte location)
    {
        // For example, page 4 matches "even" and page 7 matches "odd". EVENODD_ANY and NOT_DEFINED
        // never return true here.
        if(pageNumber % 2 == 0 && mOddEven == EVENODD_EVEN)
            return true;
        if(pageNumber % 2 == 1 && mOddEven == EVENODD_ODD)
            return true;
        return false;
    }

    // get the integer value of the blank-or-not-blank attribute
    private byte getBlankOrNot(String blankOrNot)
    {
        // Null gives NOT_DEFINED. Any value other than "blank" or "not-blank" gives BLANK_ANY.
        if(blankOrNot == null)
            return NOT_DEFINED;
        else if(blankOrNot.equalsIgnoreCase("blank"))
            return BLANK_BLANK;
        else if(blankOrNot.equalsIgnoreCase("not-blank"))
            return BLANK_NOTBLANK;
        else
            return BLANK_ANY;
    }

    // check if the blank-or-not-blank matches
    private boolean checkBlankOrNot(int pageNumber, byte location)
    {
        // Location 4 matches blank and location 8 matches not-blank. BLANK_ANY and NOT_DEFINED
        // never return true here.
        if(mBlankOrNot == BLANK_BLANK && location == FOLayoutMasterSet.STAT_BLANK)
            return true;
        if(mBlankOrNot == BLANK_NOTBLANK && location == FOLayoutMasterSet.STAT_NOTBLANK)
            return true;
        return false;
    }
}
