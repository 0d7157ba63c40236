/*
 * Tracks the rows that each repeated copy of a defined range occupies and points workbook names at
 * them. Rows reported through addNewAreaRowNumber form a span, which updateRange writes as the
 * range of a name over the original columns before clearing it. The first call re-ranges the
 * original name itself; later calls create new names numbered by the call count.
 */
package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class RepeatObject implements IRepeat
{
    public static final String RCS_ID = 
    "$Header: RepeatObject.java 115.3 2005/12/27 11:20 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");
    
    /**
     * Starts at -1 so the constructor's reset brings it to 0, which marks the first updateRange
     * call.
     */
    private int mNumberOfNameGenerated = -1;
    
    /**
     * A low row of 65535 signals that no row has arrived since the last reset.
     */
    private int mLowRowNumber = 65535, mHighRowNumber = -1;
    
    private Name mDefinedName;
    private ExcelUtil mExcelUtil;
    
    private int[] mArea;
    
    public RepeatObject(Name aDefinedName)
    {
        this.mDefinedName = aDefinedName;
        mExcelUtil = new ExcelUtil();
        
        mArea = new int[4];
        mArea[0] = mDefinedName.getFirstRowNo();
        mArea[1] = mDefinedName.getFirstColNo();
        mArea[2] = mDefinedName.getLastRowNo();
        mArea[3] = mDefinedName.getLastColNo();
        
        this.resetNewNameRange();
    }
    
    private void resetNewNameRange() {
        mLowRowNumber = 65535;
        mHighRowNumber = -1;
        mNumberOfNameGenerated ++;
    }
    
    /**
     * The first row after a reset fills both ends; each later row replaces only the high end,
     * whatever its value.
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
     * Rows are kept from zero and written plus one, so low 0 and high 3 become $1 and $4, between
     * the sheet name and the edge column letters.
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
     * A missing original name or any other exception is logged and null may be returned; the
     * counter advances either way, so the next call creates a new name.
     */
    public Name updateRange(Workbook aWorkbook) {
        Name targetName = null;
        
        try {
            try {
                if (mNumberOfNameGenerated == 0) {
                    targetName = aWorkbook.getName(mDefinedName.getName());
                }
                else {
                    String newNameName = mExcelUtil.getNewNameName(mDefinedName.getName(), mNumberOfNameGenerated);
                    targetName = aWorkbook.createName(newNameName);
                }
                
                targetName.setRangeString(this.getNewRange());
            } catch(Exception e) {
                Logger.log(e);
            }
        } catch(Throwable t) {
            // other throwables are ignored
        }
        
        resetNewNameRange();
        
        return targetName;
    }
}
