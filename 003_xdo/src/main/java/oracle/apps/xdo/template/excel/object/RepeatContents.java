/*
 * Tracks the rows that each repeated copy of a defined range occupies and turns them into workbook
 * names. Callers report rows through addNewAreaRowNumber, then call updateRange. updateRange
 * creates a name covering those rows across the original columns and clears the span for the next
 * copy. The first call deletes the original name; every call creates a name numbered by how many
 * calls came before.
 */
package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class RepeatContents implements IRepeat
{
    public static final String RCS_ID = 
    "$Header: RepeatContents.java 115.2 2005/12/27 11:20 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");
    
    /**
     * Starts at -1 so the constructor's reset makes it 0; each updateRange raises it by one.
     */
    private int mNumberOfNameGenerated = -1;
    /**
     * A low row of 65535 marks that no row has been recorded since the last reset.
     */
    private int mLowRowNumber = 65535, mHighRowNumber = -1;
    private Name mDefinedName;
    private ExcelUtil mExcelUtil;
    private int mArea[];
    
    public RepeatContents(Name aDefinedName)
    {
        mDefinedName = aDefinedName;
        mExcelUtil = new ExcelUtil();
        CellRange range = mDefinedName.getRange();
        mArea = new int[4];
        mArea[0] = range.getFirstRowNo();
        mArea[1] = range.getFirstColNo();
        mArea[2] = range.getLastRowNo();
        mArea[3] = range.getLastColNo();
        resetNewNameRange();
    }
    
    private void resetNewNameRange() {
        mLowRowNumber = 65535;
        mHighRowNumber = -1;
        mNumberOfNameGenerated ++;
    }
    
    /**
     * The first row after a reset sets both ends; later rows only move the high end, which holds
     * the last row given rather than the largest.
     */
    public void addNewAreaRowNumber(int aRowNumber) {
    
        if (mLowRowNumber == 65535) {
            mLowRowNumber = aRowNumber;
            mHighRowNumber = aRowNumber;
        }
        else {
            mHighRowNumber = aRowNumber;
        }
    }
    
    /**
     * Rows are stored from zero, hence the plus one: low 4 and high 9 give $5 and $10 beside the
     * column letters of the area's edges.
     */
    private String getNewRange() {
        StringBuffer rRange = new StringBuffer();
        
        rRange.append(mDefinedName.getSheet().getSheetName());
        rRange.append('!');
        rRange.append('$');
        rRange.append(ExcelUtil.getAlphabetsFromNumber(mArea[1]));
        rRange.append('$');
        rRange.append(mLowRowNumber + 1);
        
        rRange.append(':');
        rRange.append('$');
        rRange.append(ExcelUtil.getAlphabetsFromNumber(mArea[3]));
        rRange.append('$');
        rRange.append(mHighRowNumber + 1);
        
        return rRange.toString();
    }
    
    /**
     * Errors are logged and the counter still advances, so a failed call returns null or a name
     * without its new range, and the next call uses the next number.
     */
    public Name updateRange(Workbook aWorkbook) {
        Name newName = null;
        
        try {
            try {
                if (mNumberOfNameGenerated == 0) {
                    aWorkbook.deleteName(mDefinedName.getName());
                }
                
                String newNameName = mExcelUtil.getNewNameName(mDefinedName.getName(), mNumberOfNameGenerated);
                newName = aWorkbook.createName(newNameName);
                
                newName.setRangeString(this.getNewRange());
            } catch(Exception e) {
                Logger.log(e);
            }
        } catch(Throwable t) {
            // other throwables are ignored
        }
        
        resetNewNameRange();
        
        return newName;
    }
}
