/*
 * Turns each Cell element into a CellData and passes it to the book writer. On start, init walks
 * from the workbook to its current worksheet, to the root group, and then to the group two levels
 * above the element. It then reuses or creates the current row's cell, and the attributes are
 * copied onto that cell. Character data sets the value. On end, the group's column span is widened
 * and the writer gets the cell. The row's current cell is then cleared, so the next Cell starts
 * from a new CellData.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

public class CellHandler extends XMLHandlerImpl
{
  public static final String RCS_ID = "$Header: CellHandler.java 115.1 2006/08/30 18:58:09 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private static final String ELEMENT_CELLDATA = "Cell";
  private GroupData mRootGroup;
  private CellData mCellData;

  public CellHandler()
  {
    registerInterestStartEls(ELEMENT_CELLDATA);
    registerInterestEndEls(ELEMENT_CELLDATA);
    registerInterestChars(ELEMENT_CELLDATA);
  }

  /**
   * Returns false if any link in the chain is missing, and the caller then does nothing. A Cell
   * sits inside a Row inside a Group, so the group is found at getLevel()-2. For example, a Cell
   * at level 5 belongs to the group whose level is 3, and its row is kept on that group.
   */
  public boolean init()
  {
    WorkbookData wbData = mBookParser.getWorkbookData();
    if(wbData == null) return false;
      
    WorksheetData wsData = wbData.getCurrentWorksheet();
    if(wsData == null) return false;
    
    mRootGroup = wsData.getRootGroup();
    if(mRootGroup == null) return false;
    
    int grpLvl = getLevel();
    GroupData curGroup = mRootGroup.getChildGroup(grpLvl-2);
    if(curGroup == null) return false;
    
    RowData curRow = curGroup.getCurrentRow();
    if(curRow == null) return false;
    
    mCellData = curRow.getCurrentCell();    
    if(mCellData == null)
    {
      mCellData = new CellData();
      // The current row keeps the cell being built
      curRow.setCurrentCell(mCellData);
    }
    
    return true;
  }
  
  public void startElement(String name, AttributeList atts)
  {
    if(!init()) return;

    for(int i=0;i<atts.getLength();i++)
    {
      String attName = atts.getName(i);
      String attValue = atts.getValue(i);
      
      if("Index".equalsIgnoreCase(attName)){
        mCellData.setIndex(Integer.parseInt(attValue));
      }else if("Copy".equalsIgnoreCase(attName)){        
        mCellData.setCopy(attValue);
      }else if("Id".equalsIgnoreCase(attName)){        
        mCellData.setId(attValue);
      }else if("Field".equalsIgnoreCase(attName)){        
        mCellData.setField(attValue);
      }else if("Style".equalsIgnoreCase(attName)){        
        mCellData.setStyle(attValue);
      }else if("rowMark".equalsIgnoreCase(attName)){        
        int rowMark = Integer.parseInt(attValue);
        // A zero or negative rowMark is ignored, so the cell keeps its earlier value, which is 0
        // on a new cell.
        if(rowMark > 0)
          mCellData.setRowMark(rowMark);;
      }
    }
  }
  
  public void endElement(String name)
  {
    if(!init()) return;

    int grpLvl = getLevel();
    GroupData curGroup = mRootGroup.getChildGroup(grpLvl-2);

    RowData row = curGroup.getCurrentRow();
    mCellData = row.getCurrentCell();

    // Widens the group's column span to take in this cell before the writer sees it. A cell
    // without an Index (-1) is not written, so it leaves the span alone.
    if (mCellData.getIndex() >= 0)
      curGroup.resetColRange(mCellData.getIndex());
      
    mBookWriter.finishCell( mCellData );
    
    mCellData = null;
    row.setCurrentCell( mCellData );
    
  }
  
  public void characters( String ch )
  {
    // Each call replaces the value rather than appending to it.
    if(ELEMENT_CELLDATA.equalsIgnoreCase(getCurrentElement()))
    {
      mCellData.setValue(ch);
    }
  }
}
