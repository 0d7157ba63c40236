/*
 * Holds one crosstab's definition while it is parsed and written: the field section and data row
 * now being filled, the field counts per axis, and the crosstab name. The cell handler adds cells
 * only through getDataRow, and it stops if that row is null. The data writer reads the page and
 * column counts to place the sections.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This is data model class for crosstab definition.
 */
public class CrosstabData {
    public static final String RCS_ID = "$Header: CrosstabData.java 115.0 2006/08/18 22:08:42 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render.crosstab");

    private FieldSection mCurFieldSection;
    private CrosstabRowData mCurDataRow;
    /**
     * The writer shifts the column value row by pageCount-1, and the row value row by pageCount-1
     * plus columnCount-1; with 2 page fields and 3 column fields, row values move down 3 rows.
     */
    private int mPageFieldCount;
    private int mColumnFieldCount;
    private int mRowFieldCount;
    private int mHiddenFieldCount;    
    /**
     * The writer wraps this name as XDO_CROSSTAB_?name? to look up the crosstab's template range.
     */
    private String mName;    //used for matching to template
    
    public CrosstabData() {
    }
    
    public void setFieldSection(FieldSection fs) {
        mCurFieldSection = fs;
    }
    
    public FieldSection getFieldSection() {
        return mCurFieldSection;
    }
    
    public void setDataRow(CrosstabRowData dr) {
        mCurDataRow = dr;
    }
    
    public CrosstabRowData getDataRow() {
        return mCurDataRow;
    }
    
    public void setPageFieldCount(int fc) {
        mPageFieldCount = fc;
    }
    
    public int getColumnFieldCount(){
        return mColumnFieldCount;
    }
    
    public void setColumnFieldCount(int fc) {
        mColumnFieldCount = fc;
    }    

    public int getPageFieldCount() {
        return mPageFieldCount;
    }
    
    public void setRowFieldCount(int fc) {
        mRowFieldCount = fc;
    }
    
    public int getRowFieldCount() {
        return mRowFieldCount;
    }    

    public void setHiddenFieldCount(int fc) {
        mHiddenFieldCount = fc;
    }
    
    public int getHiddenFieldCount() {
        return mHiddenFieldCount;
    }
    
    public void setName(String name) {
		mName = name;
	}
	
	public String getName() {
	    return mName;
	}
}
