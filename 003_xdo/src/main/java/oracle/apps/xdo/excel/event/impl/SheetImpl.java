/*
 * Carries one sheet event, event type 1, with the sheet's name and whether it is visible; setters
 * let a listener change either value after construction.
 */
package oracle.apps.xdo.excel.event.impl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.event.Sheet;

public class SheetImpl implements Sheet
{
    public final static String  RCS_ID = 
            "$Header: SheetImpl.java 115.3 2005/05/14 01:07:16 devuser2 noship $";
    public static final boolean   RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");
    private String mSheetName;
    private boolean mIsVisible;

    /**
     * Visibility is only a flag here: BIFFProcessor passes true only for a visible BOUNDSHEET
     * entry, so hidden and strongly hidden sheets both arrive as false.
     */
    public SheetImpl(String sheetName, boolean isVisible)
    {
        mSheetName = sheetName;
        mIsVisible = isVisible;
    }

    public int getEventType()
    {
        // 1: sheet event
        return 1;
    }

    public boolean isVisible()
    {
        return mIsVisible;
    }

    public void setVisible(boolean  isVisible)
    {
        mIsVisible = isVisible;
    }

    public String getSheetName()
    {
        return mSheetName;
    }

    public void setSheetName(String sheetName)
    {
        mSheetName = sheetName;
    }
}
