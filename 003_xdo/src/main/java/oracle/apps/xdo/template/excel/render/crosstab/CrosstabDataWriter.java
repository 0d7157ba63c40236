package oracle.apps.xdo.template.excel.render.crosstab;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.ConditionalFormat;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.render.RangeValue;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * This class is responsible for writing crosstab data(not design elements) into excel file.
 */
public class CrosstabDataWriter {

	public static final String RCS_ID = "$Header: CrosstabDataWriter.java 115.0 2006/08/18 22:09:11 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,  "oracle.apps.xdo.template.excel.render.crosstab");

	private static final String EXPANDSYMBOL = "+";
	private static final String COLLAPSESYMBOL = "-";	
	private static final String INDENTATION_STR = "   ";	    
	
	private CrosstabTemplateReader mTempReader;
	private Workbook mTemplate_workbook;
	private Sheet mTemplate_sheet;
	private Sheet mOutput_sheet;
	private int mCurRowIndex = -1;
	private int mCurColIndex;
	private String mCTName;
	/**
	 * Maps range names to RangeValue. The same table is given to every CrosstabTemplateReader made
	 * here, is changed by this writer, and is the object finishCrosstabData returns.
	 */
	private Hashtable mCTNameHashtable;
	/**
	 * [0] is the row offset and [1] the column offset applied to each template sub-range.
	 */
	int[] mStartPosDelta;
	private int mPageFieldCount;
	private int mColumnFieldCount;
	/**
	 * Once any data value holds a comma, commas are stripped from every later value written by
	 * this writer.
	 */
	private boolean mThousandSeperator = false;

	private int mPageFieldStartCol;
	private int mColFieldStartCol;	
	private int mRowFieldStartRow;	

	public CrosstabDataWriter(Workbook template_workbook) {
		mTemplate_workbook = template_workbook;
		mCTNameHashtable = new Hashtable();
		mStartPosDelta = new int[2];
	}

	private ExcelUtil mExcelUtil = new ExcelUtil();

	/**
	 * Sets current output template sheet
	 *
	 * @param template_sheet crosstab info on current crosstab
	 * @param sheet a current writing sheet
	 */
	public void setWorksheetContent(Sheet template_sheet, Sheet sheet) {
		mOutput_sheet = sheet;
		mTemplate_sheet = template_sheet;
		// A new reader is made for each worksheet, but it shares mCTNameHashtable.
		mTempReader = new CrosstabTemplateReader(mTemplate_workbook, mTemplate_sheet, mCTNameHashtable);
	}

	/**
	 * Write all crosstab except rich data cell.
	 *
	 * @param crosstab_data crosstab info on current crosstab
	 * @param curRowIndex current writing row index number
	 * @return the range name of the current crosstab
	 */
	public String startCrosstabData(CrosstabData crosstab_data, int curRowIndex, int curColIndex) {
		//Initialize parameters
		mPageFieldCount = crosstab_data.getPageFieldCount();
		mColumnFieldCount = crosstab_data.getColumnFieldCount();
		mCurRowIndex = curRowIndex;
		mCurColIndex = curColIndex;
		StringBuffer sb = new StringBuffer();
		// For a crosstab named "Sales" the key is "XDO_CROSSTAB_?Sales?".
		sb.append("XDO_CROSSTAB_?");
		sb.append(crosstab_data.getName());
		sb.append("?");
		mCTName = sb.toString();		
		RangeValue rv = null;

		//Move crosstab template region to current writing sheet region.
		//"XDO_CROSSTAB_?CrosstabName?" 's range set to current writing 
		//region, the start cell of which is set to current writing cell
		rv = mTempReader.getRangeByName(mCTName);
		int[] anchors = rv.getPosition();
		// Only the start row and column are set to the current writing cell.
		anchors[0] = mCurRowIndex; anchors[1] = mCurColIndex;
		resetRangePosition(mCTName, rv);
		//Calculate sub regions of crosstab if any
		startPageFieldSection();
		return mCTName;
	}
	
	/**
	 * Reset range position in hashtable
	 * At first, delete 'key' from hashtable
	 * then, add 'key' to hashtable.
	 */
	private void resetRangePosition(String key , RangeValue rv) {
		//Reset range position in hashtable
		if (mCTNameHashtable.containsKey(key)) {
			// Hashtable rejects null, so rv must not be null here.
			mCTNameHashtable.remove(key);
		}
		mCTNameHashtable.put(key, rv);
	}

	/**
	 * Calculate page field section label/value positions in output file
	 */
	private void startPageFieldSection() {
		//Calculate the delta between current position and template position
		RangeValue rv = null;
		int[] anchors = mTempReader.getRangeByName(mCTName).getPosition();
		// For example, a template anchor at (2,1) with output starting at (10,3) gives a delta of
		// (8,2).
		mStartPosDelta[0] = mCurRowIndex - anchors[0];//row diff
		mStartPosDelta[1] = mCurColIndex - anchors[1];//col diff
		int[] posi;

		//Calculate page field section region 
		String page_label = "XDO_CROSSTAB_PAGE_?Label?";
		rv = (RangeValue)mCTNameHashtable.get(page_label);
		posi = rv.getPosition();
		posi[0] = posi[0] + mStartPosDelta[0];
		posi[1] = posi[1] + mStartPosDelta[1];
		// This collapses the range to one cell: end equals start.
		posi[2] = posi[0];
		posi[3] = posi[1];
		resetRangePosition(page_label,rv); 

		String page_value = "XDO_CROSSTAB_PAGE_?Value?";
		rv = (RangeValue)mCTNameHashtable.get(page_value);
		posi = rv.getPosition();
		posi[0] = posi[0]+mStartPosDelta[0];
		posi[1] = posi[1]+mStartPosDelta[1];
		posi[2] = posi[0];
		posi[3] = posi[1];
		resetRangePosition(page_value, rv);

		//Synchronize current sheet position
		rv = (RangeValue)mCTNameHashtable.get(page_label);
		anchors = rv.getPosition();
		// Page fields are written from the label's row and column onward.
		mCurRowIndex = anchors[0];
		mPageFieldStartCol = anchors[1];
	}

	/**
	 * Finish crosstab. Reset cross tab region data value.
	 */
	public Hashtable finishCrosstabData() {
		RangeValue rv = (RangeValue)mCTNameHashtable.get(mCTName);

		//Reset Range and lastcell value
		int[] posi = rv.getPosition();
		// mCurRowIndex points one past the last written row, hence the -1.
		rv.setPosition(posi[0], posi[1], mCurRowIndex-1, mCurColIndex);
		mCTNameHashtable.remove(mCTName);
		mCTNameHashtable.put(mCTName, rv);
		return mCTNameHashtable;
	}
	
	/**
	 * Calculate column or row field section position in output file
	 */
	public void startFieldSection(FieldSection fs) {
		// Only column and row axes have a section to place here. The page section is placed in
		// startCrosstabData.
		String axis = fs.getAxis();
		if( "column".equalsIgnoreCase(axis) ) {
			startColumnFieldSection();
		}else if( "row".equalsIgnoreCase(axis) ) {
			startRowFieldSection();
		}
	}

	/**
	 * Calculate column field section position in output file
	 */
	private void startColumnFieldSection(){
		//current row shifts to next label/value section
		int[] anchors;
		RangeValue rv = null;

		//Calculate Column field section region 
		String col_value = "XDO_CROSSTAB_COLUMN_?Value?";
		rv = (RangeValue)mCTNameHashtable.get(col_value);
		anchors = rv.getPosition();
		//Reset Range value
		anchors[0] = anchors[0] + mStartPosDelta[0] + (mPageFieldCount - 1);
		anchors[1] = anchors[1] + mStartPosDelta[1];
		anchors[2] = anchors[0];
		anchors[3] = anchors[1];		
		//Init current row and col value
		mCurRowIndex = anchors[0];
		mColFieldStartCol = anchors[1];
		resetRangePosition(col_value,rv);
	}

	/**
	 * Calculate row field section position in output file
	 */
	private void startRowFieldSection() {
		//current row shifts to next label/value section
		int[] anchors;
		RangeValue rv = null;
		rv = (RangeValue)mCTNameHashtable.get("XDO_CROSSTAB_ROW_?Value?");
		
		anchors = rv.getPosition();
		// Both the extra page-field rows and the extra column-field rows push the row section
		// down.
		anchors[0] = anchors[0] + mStartPosDelta[0] + (mPageFieldCount - 1) + (mColumnFieldCount - 1);
		anchors[1] = anchors[1] + mStartPosDelta[1];
		anchors[2] = anchors[0];
		anchors[3] = anchors[1];
		//Init current row and col value
		mRowFieldStartRow = anchors[0];
		mCurColIndex = anchors[1];
		resetRangePosition("XDO_CROSSTAB_ROW_?Value?",rv);
	}
	
	/**
	 * Write Field label and value with fieldElements to output file and reset current position
	 */
	public void finishField(String axis, Field field) {
		// The axis is matched without regard to case. An unknown axis writes nothing.
		if( "page".equalsIgnoreCase(axis) ) {
			writePageField(field);
		}else if( "column".equalsIgnoreCase(axis) ) {
			writeColumnField(field, axis);
		}else if( "row".equalsIgnoreCase(axis) ) {
			writeRowField(field, axis);
		}
	}

	//Page field
	private void writePageField(Field field) {
		//Init current row and col value
		mCurColIndex = mPageFieldStartCol;
		Row row_cellinfo = mExcelUtil.getRowInSheet(mOutput_sheet, mCurRowIndex);
		Cell curCell = mExcelUtil.getColInRow(row_cellinfo, mCurColIndex);
		curCell.setStringValue(field.getFieldLabel());
        CellStyle  cellStyle = mTempReader.getStyle("XDO_CROSSTAB_PAGE_?Label?");                   
        if(cellStyle != null){
          curCell.setStyle(cellStyle);
        }
		mCurColIndex++;

		//Field label has only one field element
		mCurRowIndex++;
		Vector fieldElements = field.getFieldElements();
		curCell = mExcelUtil.getColInRow(row_cellinfo, mCurColIndex);
		FieldElement fe = null;
		// -1 selects the first element. Any other index must exist in the vector, or elementAt
		// throws.
		int initValue = field.getInitValue();
		if( initValue != -1 ) {
		  fe = (FieldElement)fieldElements.elementAt(initValue);
		}else {
			fe = (FieldElement)fieldElements.elementAt(0);
		}
		curCell.setStringValue(fe.getValue());
        cellStyle = mTempReader.getStyle("XDO_CROSSTAB_PAGE_?Value?");                   
        if(cellStyle != null){
          curCell.setStyle(cellStyle);
        }                
	}
	
	//Column Field
	private void writeColumnField(Field field, String axis) {
		//Init current row and col value
		mCurColIndex = mColFieldStartCol;
		
        // Each column field fills one header row, and the next one goes below it.
        Row row_header = mExcelUtil.getRowInSheet( mOutput_sheet, mCurRowIndex );
		//Write column field elements. Before expand, each has one field element
		//after expand, more than one.
		mCurRowIndex++;
		Vector fieldElements = field.getFieldElements();
		for( int j = 0; j < fieldElements.size(); j++ ) {
			FieldElement fe = (FieldElement)fieldElements.elementAt(j);
			
            Cell curCell = mExcelUtil.getColInRow(row_header, mCurColIndex );
			int colSpan = fe.getSpan();
			String content = "";
			//Expand/collapse symbol only for elements with a slice index
			if( fe.getSliceIndex() >= 0 ) {
				switch( fe.getIsExpanded() ) {
					case 0 : content = EXPANDSYMBOL; break;
					case 1 : content = COLLAPSESYMBOL; break;
					default : content = "";
				}
			}

			content += fe.getValue();
			curCell.setStringValue( content );
            CellStyle  cellStyle = mTempReader.getStyle("XDO_CROSSTAB_COLUMN_?Value?");                   
            if(cellStyle != null){
              curCell.setStyle(cellStyle);
            }             
            CellStyle elementCellStyle = mTempReader.getStyle( "XDO_CROSSTAB_COLUMN_?Detail?" );
            // Spanned cells after the first get the Detail style only when that style exists. The
            // text stays in the first cell.
            if(elementCellStyle != null && colSpan > 1) {
                for(int i=0; i< colSpan - 1; i++){
                    curCell = mExcelUtil.getColInRow(row_header, mCurColIndex + i + 1 );
                    curCell.setStyle(mTempReader.getStyle("XDO_CROSSTAB_COLUMN_?Detail?"));
                }
            }
			// For example, spans 2 and 1 starting at column 4 put elements at columns 4 and 6.
			mCurColIndex += colSpan;
		}
	}

	//Row Field
	private void writeRowField(Field field, String axis) {
		//Init current row and col value
		mCurRowIndex = mRowFieldStartRow;
			
		Vector fieldElements = field.getFieldElements();
		for( int j = 0; j < fieldElements.size(); j++ ) {
			FieldElement fe = ( FieldElement )fieldElements.elementAt( j );
			Row row_header = mExcelUtil.getRowInSheet(mOutput_sheet, mCurRowIndex);
			mCurRowIndex++;
	
			Cell curCell = mExcelUtil.getColInRow(row_header, mCurColIndex );
			int rowSpan = fe.getSpan();
			String content = "";
			if( fe.getSliceIndex() >=0 ) {
				switch( fe.getIsExpanded() ) {
					case 0 : content = EXPANDSYMBOL; break;
					case 1 : content = COLLAPSESYMBOL; break;
					default : content = "";
				}
			}

			content += fe.getValue();
			// The indentation is added after the symbol, so the symbol is indented too.
			content = doIndentation( content, fe.getLevel() );
			curCell.setStringValue( content );
            CellStyle  cellStyle = mTempReader.getStyle("XDO_CROSSTAB_ROW_?Value?");                   
            if(cellStyle != null){
              curCell.setStyle(cellStyle);
            }
            
            CellStyle elementCellStyle = mTempReader.getStyle( "XDO_CROSSTAB_ROW_?Detail?" );
            if(elementCellStyle != null && rowSpan > 1) {
                for(int i=0; i< rowSpan - 1; i++){
                    row_header = mExcelUtil.getRowInSheet(mOutput_sheet, mCurRowIndex);
                    curCell = mExcelUtil.getColInRow(row_header, mCurColIndex );
                    curCell.setStyle(elementCellStyle);
                    mCurRowIndex++;
                }
            } else if(rowSpan > 1) {
                mCurRowIndex += rowSpan - 1;
            }
		}
		//Next row field goes into the next column.
		mCurColIndex++;
	}

	//Make indentation string according level && length
	private String doIndentation( String curStr, int level ) {
		String dest = curStr;
		// Each level adds three spaces, and a level of 0 or less adds none. For example, level 2
		// turns "+East" into six spaces plus "+East".
		for( int j = 1; j <= level; j++ ) {
			dest = INDENTATION_STR + dest;
		}
		return dest;
	}

	/*
	 *
	 * Presentation method for crosstab data
	 */
	
	/**
	 * Prepare to write data value. At first, get anchor point from 
	 * Hashtable and set variable value to anchor point
	 */
	public void startDataRow() {
		RangeValue rv = (RangeValue)mCTNameHashtable.get("XDO_CROSSTAB_ROW_?Value?");
		int[] row_anchors = rv.getPosition();
		rv = (RangeValue)mCTNameHashtable.get("XDO_CROSSTAB_COLUMN_?Value?");
		int[] col_anchors = rv.getPosition();

		String data_key = "XDO_CROSSTAB_DATA_?Value?";
		rv = (RangeValue)mCTNameHashtable.get(data_key);
		int[] data_anchors = rv.getPosition();
		// The data region starts at the row-field section's first row and the column-field
		// section's first column.
		data_anchors[0] = row_anchors[0];
		data_anchors[1] = col_anchors[1];
		data_anchors[2] = data_anchors[0];
		data_anchors[3] = data_anchors[1];
		resetRangePosition(data_key,rv);
	}

	/**
	 * Write data value to corresponding anchor cell position
	 */
	public void finishDataRow(CrosstabRowData dataRow) {  
		RangeValue rv = null;
		Cell curCell = null;
        Row row_cellinfo = null;
		
		String data_key = "XDO_CROSSTAB_DATA_?Value?";
		rv = (RangeValue)mCTNameHashtable.get(data_key);
		int[] data_anchors = rv.getPosition();

		Vector dataCells = dataRow.getDataCells();
		//Write single data row
		row_cellinfo = mExcelUtil.getRowInSheet(mOutput_sheet, data_anchors[0]+dataRow.getRowIndex());  
		for(int i=0; i<dataCells.size(); i++){
			CrosstabCellData data_cell = (CrosstabCellData)dataCells.elementAt(i);
			curCell = mExcelUtil.getColInRow(row_cellinfo, data_anchors[1]+data_cell.getColIndex());
			
            String value = data_cell.getValue();
            // The value must be non-null number text. Only commas are removed, so other text
            // makes parseDouble throw NumberFormatException.
            int index = value.indexOf(',');
            
            if(!mThousandSeperator && index != -1){
                mThousandSeperator = true;
            }
            
            if(mThousandSeperator){
              value = ExcelUtil.stringRemoveDelimiter(value, ",");
            }
      		curCell.setNumericValue( Double.parseDouble(value.trim()));
					
            CellStyle  cellStyle = mTempReader.getStyle(data_key);                   
            if(cellStyle != null){
              curCell.setStyle(cellStyle);
            }               					
			
            // The conditional format is looked up and attached to every data cell separately.
            ConditionalFormat cf = mTempReader.getConditionalFormula("XDO_CROSSTAB_DATA_?Value?");
            if(cf!=null){
            //Attatch Conditional Format to cell
              curCell.setConditionalFormat(cf);
            }
		}
	}
}
