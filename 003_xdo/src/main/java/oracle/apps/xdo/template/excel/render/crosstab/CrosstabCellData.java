/*
 * Holds one crosstab data cell: the cell handler fills it from a CrosstabCell tag, and the data
 * writer later places it and parses its value as a number.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This is data model class for crosstab cell
 */
public class CrosstabCellData{
    public static final String RCS_ID = "$Header: CrosstabCellData.java 115.0 2006/08/18 22:05:50 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render.crosstab");

    /**
     * Column offset added to the data region's anchor column; it is parsed from the ColIndex
     * attribute.
     */
    private int mColIndex;
    private String mValue;
    
    public void setColIndex(int index) {
      mColIndex = index;
    }
    
    public int getColIndex() {
      return mColIndex;
    }
    
    public void setValue(String value) {
      mValue = value;
    }
    
    public String getValue() {
      return mValue;
    }
    


}
