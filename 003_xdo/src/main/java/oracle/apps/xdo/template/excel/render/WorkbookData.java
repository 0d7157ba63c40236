/*
 * Holds the worksheet currently being filled. Handlers reach that worksheet, and through it the
 * root group, via getCurrentWorksheet, which returns null until a worksheet is set.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

public class WorkbookData 
{
  public static final String RCS_ID = "$Header: WorkbookData.java 115.0 2006/08/18 22:28:56 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private WorksheetData mCurWorksheet;
  
  public WorkbookData()
  {    
  }

  public void setCurrentWorksheet(WorksheetData aCurWorksheet)
  {
    mCurWorksheet = aCurWorksheet;
  }

  public WorksheetData getCurrentWorksheet()
  {
    return mCurWorksheet;
  }
}
