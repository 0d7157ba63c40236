package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

/**
 * This handler is for 'Worksheet' tag.
 */
public class WorksheetHandler extends XMLHandlerImpl {

    public static final String RCS_ID = "$Header: WorksheetHandler.java 115.0 2006/08/18 22:33:33 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.excel.render");

    //XML tag
    private static final String ELEMENT_WORKSHEETDATA = "Worksheet";
    
    //Data Model
    private WorkbookData mWorkbookData;
    private WorksheetData mWorksheetData;
    

    public WorksheetHandler() {
        this.registerInterestStartEls(ELEMENT_WORKSHEETDATA);
        this.registerInterestEndEls(ELEMENT_WORKSHEETDATA);
    }

    /**
     * Initialize parser.
     * (Create Worksheet in DataModel and BookWriter)
     */
    public boolean init() {
        // The flag makes the setup below run once per Worksheet element. endElement clears it so
        // the next Worksheet starts fresh.
        if( !this.mEntryFlag ) {
            this.mEntryFlag = true;
            mWorkbookData = this.mBookParser.getWorkbookData();
			if( mWorkbookData == null ) {
				return false;
			}
            // An existing current worksheet is reused. A new one is created, and startWorksheet
            // called, only when none is set.
            mWorksheetData = mWorkbookData.getCurrentWorksheet();
            if( mWorksheetData == null ) {
                mWorksheetData = new WorksheetData();
                mWorkbookData.setCurrentWorksheet( mWorksheetData );            
                mBookWriter.startWorksheet();
            }
        }
        return true;
    }
    
    /**
     * This callback method is called when the parser encounters the start
     * tag.
     * 
     * @param elementName the name of the start tag
     */
    public void startElement(String elementName, AttributeList attributes) {
        if( !init() ) {
            return;
        }
        for( int i = 0; i < attributes.getLength(); i++ ) {
            String attr = attributes.getName(i);
            String value = attributes.getValue(i);
            if( "name".equalsIgnoreCase(attr) ) {
                mWorksheetData.setName(value);
                // The writer is updated only when a "name" attribute (matched in any case) is
                // present, and once for each such attribute.
                mBookWriter.setWorksheetContent(mWorksheetData);
            }
        }
    }

    /**
     * This callback method is called when the parser encounters the end tag.
     * 
     * @param elementName the name of the end tag.
     */
    public void endElement(String elementName) {
        // Clearing the current worksheet makes the next Worksheet element create a new one.
        // Handlers whose init needs a current worksheet return false until then.
        mWorksheetData = null;
        mWorkbookData.setCurrentWorksheet(mWorksheetData);
        this.mEntryFlag = false;
    }


    
}
