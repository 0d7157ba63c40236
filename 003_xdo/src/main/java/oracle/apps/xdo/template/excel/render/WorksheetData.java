/*
 * Holds a sheet's name and the root of its group chain. GroupHandler sets the root on the first
 * Group, and GroupData.nullChildGroup clears it when the root group closes.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

public class WorksheetData 
{
  public static final String RCS_ID = "$Header: WorksheetData.java 115.0 2006/08/18 22:29:55 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private String mSheetName;
  private GroupData mRootGroup;
  
  public WorksheetData()
  {    
  }

  public void setName(String sheetName)
  {
    mSheetName = sheetName;
  }

  public String getName()
  {
    return mSheetName;
  }

  public void setRootGroup(GroupData group)
  {
    mRootGroup = group;
  }

  public GroupData getRootGroup()
  {
    return mRootGroup;
  }
}
