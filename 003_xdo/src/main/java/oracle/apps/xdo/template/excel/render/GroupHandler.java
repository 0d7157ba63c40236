/*
 * Builds and closes GroupData nodes for Group elements. On start, init either creates the
 * worksheet's root group or finds or appends the group at the element's nesting level. The
 * attributes are then copied onto that group and the writer's startGroup is called. On end, the
 * same group is looked up by level and handed to finishGroup. It is then detached along with all
 * deeper groups, so a later Group at that level gets a new node.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

public class GroupHandler extends XMLHandlerImpl
{
  public static final String RCS_ID = "$Header: GroupHandler.java 115.0 2006/08/18 22:22:34 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private static final String ELEMENT_GROUPDATA = "Group";
  private WorksheetData mWorksheetData;
  private GroupData mRootGroupData;
  private GroupData mCurGroup;

  public GroupHandler()
  {
    registerInterestStartEls(ELEMENT_GROUPDATA);
    registerInterestEndEls(ELEMENT_GROUPDATA);
  }

  /**
   * The first Group on a sheet becomes the root, with the worksheet as its parent. Later Groups
   * reuse an existing node at their level or append a new one at the tail. Returns null when there
   * is no workbook or current worksheet.
   */
  public GroupData init()
  {
    WorkbookData wbData = mBookParser.getWorkbookData();
    if(wbData == null) return null;

    mWorksheetData = wbData.getCurrentWorksheet();
    if(mWorksheetData == null) return null;

    int grpLvl = getLevel();
    String sheetName = mWorksheetData.getName();

    mRootGroupData = mWorksheetData.getRootGroup();
    if(mRootGroupData == null)
    {
      mRootGroupData = new GroupData( grpLvl, sheetName );
      mWorksheetData.setRootGroup( mRootGroupData );
      mRootGroupData.setParent(mWorksheetData);
      return mRootGroupData;
    }
    else
    {
      mCurGroup = mRootGroupData.getChildGroup(grpLvl);
      if(mCurGroup == null)
      {        
        mCurGroup = new GroupData( grpLvl, sheetName );
        mRootGroupData.insertChildGroup(mCurGroup);
      }
    }

    return mCurGroup;
  }

  public void startElement(String name, AttributeList atts)
  {
    mCurGroup = init();
    
    for(int i=0;i<atts.getLength();i++)
    {
      String attName = atts.getName(i);
      String attValue = atts.getValue(i);

      if("name".equalsIgnoreCase(attName)){
        
        mCurGroup.setName(attValue);
        
      }else if("level".equalsIgnoreCase(attName)){        
        
        int grpLevel = Integer.parseInt(attValue);
        mCurGroup.setGroupLevel(grpLevel);
        
      }else if("endCell".equalsIgnoreCase(attName)){
        
        mCurGroup.setEndCell(Integer.parseInt(attValue));
        
      }else if("seq".equalsIgnoreCase(attName)){
        
        int seq = Integer.parseInt(attValue);
        // seq and rowMark keep their earlier values when the attribute is zero or negative.
        if(seq > 0)
          mCurGroup.setSeq(seq);
          
      }else if("rowMark".equalsIgnoreCase(attName)){
        
        int rowMark = Integer.parseInt(attValue);
        if(rowMark > 0)
          mCurGroup.setRowMark(rowMark);
          
      }
    }
    
    mBookWriter.startGroup(mCurGroup);
  }

  public void endElement(String name)
  {
    int grpLvl = getLevel();
    mCurGroup = mRootGroupData.getChildGroup(grpLvl);

    mBookWriter.finishGroup(mCurGroup);

    // When grpLvl is the root's level, this clears the worksheet's root group as well.
    mRootGroupData.nullChildGroup(mWorksheetData, grpLvl);
  }
}
