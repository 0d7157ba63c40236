/*
 * Tracks Row elements. On start, it gives the enclosing group, one level up, a current RowData,
 * and widens that group's row span with the row number the writer returns from startRow. On end,
 * it lets the writer finish the row and clears the group's current row.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

public class RowHandler extends XMLHandlerImpl
{
  public static final String RCS_ID = "$Header: RowHandler.java 115.0 2006/08/18 22:28:29 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private static final String ELEMENT_ROWDATA = "Row";
  private GroupData mRootGroup;
  private RowData mRowData;

  public RowHandler()
  {    
    registerInterestStartEls(ELEMENT_ROWDATA);
    registerInterestEndEls(ELEMENT_ROWDATA);
  }

  public boolean init()
  {
    WorkbookData wbData = mBookParser.getWorkbookData();
    if(wbData == null) return false;
      
    WorksheetData wsData = wbData.getCurrentWorksheet();
    if(wsData == null) return false;
    
    mRootGroup = wsData.getRootGroup();
    if(mRootGroup == null) return false;
    
    int grpLvl = getLevel();
    GroupData curGroup = mRootGroup.getChildGroup(grpLvl - 1);
    
    mRowData = curGroup.getCurrentRow();
    // startRow is called only when a new RowData is created, so a start that finds a row already
    // open does not advance the writer.
    if(mRowData == null)
    {
      mRowData = new RowData();
      curGroup.setCurrentRow( mRowData );

      curGroup.resetRowRange( mBookWriter.startRow() );      
    }
    
    return true;
  }

  public void startElement(String name, AttributeList atts)
  {
    init();
  }

  public void endElement(String name)
  {
    int grpLvl = getLevel();
    GroupData curGroup = mRootGroup.getChildGroup(grpLvl - 1);
    mRowData = curGroup.getCurrentRow();

    mBookWriter.finishRow();

    mRowData = null;
    // Clearing the current row makes the next Row start build a new RowData and call startRow
    // again.
    curGroup.setCurrentRow( mRowData );
  }    
}
