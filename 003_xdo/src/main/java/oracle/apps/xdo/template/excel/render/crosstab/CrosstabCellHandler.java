package oracle.apps.xdo.template.excel.render.crosstab;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.GroupData;
import oracle.apps.xdo.template.excel.render.WorkbookData;
import oracle.apps.xdo.template.excel.render.WorksheetData;
import oracle.apps.xdo.template.excel.render.XMLHandlerImpl;

import org.xml.sax.AttributeList;

/**
 * This handler is for 'CrosstabCell' tag.
 */
public class CrosstabCellHandler extends XMLHandlerImpl {

    public static final String RCS_ID = "$Header: CrosstabCellHandler.java 115.0 2006/08/18 22:08:09 devuser noship $";


    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.excel.render.crosstab");

    //XML tag
    public static final String PATH_DATACELL = "CrosstabCell";

    //Data Model
    private Vector mDataCells;
    CrosstabCellData mCurDataCell;

    
    public CrosstabCellHandler() {
        this.registerInterestStartEls( PATH_DATACELL );
        this.registerInterestEndEls( PATH_DATACELL );
        this.registerInterestChars( PATH_DATACELL );
    }

	/**
	 * Initializes cell data field handler
	 * 
	 * @return if initialization is successful return true. otherwise false
	 */
	public boolean init() {
		// Each CrosstabCell element gets one new cell data object. endElement resets the flag so
		// the next cell creates its own.
		if( !mEntryFlag ) {
			mEntryFlag = true;
			WorkbookData workbookData = mBookParser.getWorkbookData();
			if( workbookData == null ) {
				return false;
			}
			WorksheetData worksheetData = workbookData.getCurrentWorksheet();
			if( worksheetData == null ) {
				return false;
			}

			GroupData tempGroup = 
                worksheetData.getRootGroup();
			if( tempGroup == null ) {
				return false;
			}
			//Find parent group. 'getLevel()-5' is the latest Group element
			//level except CrosstabCell level. 
			CrosstabData currentCrosstab = tempGroup.getChildGroup( getLevel()-5 )
                .getCurrentRow().getCurrentCell().getCurrentCrosstab();
			if( currentCrosstab == null ) {
				return false;
			}
			CrosstabRowData dataRow = currentCrosstab.getDataRow();
			if( dataRow == null ) {
				return false;
			}
			// The vector is created on the first cell of a row and attached to the row. Later
			// cells then append to the same vector.
			mDataCells = dataRow.getDataCells();
			if( mDataCells == null ) {
				mDataCells = new Vector();
				dataRow.setDataCells( mDataCells );
			}
            // The cell is added before its attributes and text are read. So the row keeps cells in
            // document order and is filled in place.
            mCurDataCell = new CrosstabCellData();
            mDataCells.addElement( mCurDataCell );
		}
		return true;
	}    
    
	/**
	 * This callback method is called when the parser encounters the start
	 * tag.
	 * 
	 * @param elementName the name of the start tag
	 * @param attributes the attribute list of the input start tag.
	 */
	public void startElement(String elementName, AttributeList attributes) {
		if( !init() ) {
			return;
		}
		for( int i = 0; i < attributes.getLength(); i++ ) {
			String attr = attributes.getName(i);
			String value = attributes.getValue(i);
			if( "ColIndex".equalsIgnoreCase(attr) ) {
    		    // A ColIndex that is not an integer makes parseInt throw NumberFormatException,
    		    // which is not caught here.
    		    mCurDataCell.setColIndex( Integer.parseInt(value) );
			}
		}
	}

	/**
	 * This callback method is called when the parser encounters the end
	 * tag.
	 * 
	 * @param elementName the name of the end tag. 
	 */
	public void endElement(String elementName) {
        mEntryFlag = false;
	}

	/**
	 * This callback method is called when the parser encounters the 
	 * String placed between tags.
	 * 
	 * @param characters The String value between start/end tags
	 */
	public void characters(String characters) {
		// The value is set only while the last matched element is CrosstabCell. Each call
		// overwrites it, so only the last text passed in is kept.
		if( PATH_DATACELL.equalsIgnoreCase( getCurrentElement() ) ) {
			mCurDataCell.setValue(characters);
		}
	}
}
