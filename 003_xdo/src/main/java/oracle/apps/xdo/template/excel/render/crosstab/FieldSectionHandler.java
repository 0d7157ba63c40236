/*
 * Handles the start and end of a FieldSection element for a crosstab being rendered. On start,
 * init() walks from the workbook to its current worksheet, the worksheet's root group, one of that
 * group's child groups, and then that group's current row, cell and crosstab. It reuses that
 * crosstab's FieldSection, or attaches a new one, then copies the Axis attribute and passes the
 * section to the book writer. On end it detaches the section and clears the entry flag, so the
 * next FieldSection repeats the lookup.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.GroupData;
import oracle.apps.xdo.template.excel.render.WorkbookData;
import oracle.apps.xdo.template.excel.render.WorksheetData;
import oracle.apps.xdo.template.excel.render.XMLHandlerImpl;

import org.xml.sax.AttributeList;

/**
 * This class handles FieldSection element of XML document.
 */
public class FieldSectionHandler extends XMLHandlerImpl
{
    /** RCS ID string for VersionInfo */
    public static final String RCS_ID =
        "$Header: FieldSectionHandler.java 115.0 2006/08/18 22:18:35 devuser1 noship $";

    /** Record that the version info is recorded to the class instance. */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.excel.render.crosstab");

    /** represents xml structure in which handler can handle xml fragment */
    public static final String PATH_FIELDSECTION   = "FieldSection";

    /** CrosstabData instance to which this handler adds field section */
    private CrosstabData  mCtData     = null;

    /** FieldSection which be created by handler */
    private FieldSection  mFldSection = null;

    /**
     * Constructor.
     */
    public FieldSectionHandler()
    {
        // Both registrations are needed so that startElement and endElement are called for the
        // same element.
        registerInterestStartEls(PATH_FIELDSECTION);
        registerInterestEndEls(PATH_FIELDSECTION);
    }

    /**
     * Initialize attribute.
     *
     */
    private boolean init()
    {
        // The flag limits the lookup to once per element; endElement clears it.
        if(mEntryFlag == false)
        {
            mEntryFlag = true;

            WorkbookData    wbData   = mBookParser.getWorkbookData();
            if(wbData == null) return false;

            WorksheetData   wsData   = wbData.getCurrentWorksheet();
            if(wsData == null) return false;

            GroupData       rootGrp  = wsData.getRootGroup();
            if(rootGrp == null) return false;

            // The child group index is the handler's current nesting level minus four.
            GroupData grpData = rootGrp.getChildGroup(getLevel()-4);
            mCtData = grpData.getCurrentRow().getCurrentCell().getCurrentCrosstab();
            if(mCtData == null) return false;

            // An existing section is reused; otherwise a new one is attached so later handlers see
            // it through the crosstab.
            mFldSection = mCtData.getFieldSection();
            if(mFldSection == null)
            {
                mFldSection = new FieldSection();
                mCtData.setFieldSection(mFldSection);
            }
        }

        return true;
    }

    public void startElement(String uri,
                             AttributeList attr)
    {
        // When a lookup returns null, nothing is applied or written for this element.
        if(!init()) return;
        for(int i = 0 ; i < attr.getLength() ; i++)
        {
            String attrName = attr.getName(i);
            String attrVal  = attr.getValue(i);

            // The attribute name matches in any letter case, and other attributes are ignored; if
            // Axis repeats, the last value wins.
            if("Axis".equalsIgnoreCase(attrName))
            {
                mFldSection.setAxis(attrVal);
            }
        }

        // The writer receives the section only after its attributes are set.
        mBookWriter.startFieldSection(mFldSection);
    }

    public void endElement(String uri)
    {
        // Setting the crosstab's section to null makes the next FieldSection start from a new
        // instance.
        mFldSection = null;
        if(mCtData != null) mCtData.setFieldSection(mFldSection);
        mEntryFlag  = false;
    }
}
