/*
 * On a Workbook start, it reads the output target from the parser and gives the parser one new
 * WorkbookData, guarded by mEntryFlag. At the Workbook end, the writer finishes the workbook to
 * that output and the flag is reset, so a later Workbook element builds fresh data.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

public class WorkbookHandler extends XMLHandlerImpl
{
  public static final String RCS_ID = "$Header: WorkbookHandler.java 115.0 2006/08/18 22:29:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private static final String ELEMENT_WORKBOOKDATA = "Workbook";
  private WorkbookData mWorkbookData;
  private String mOutput;

  public WorkbookHandler()
  {
    registerInterestStartEls(ELEMENT_WORKBOOKDATA);
    registerInterestEndEls(ELEMENT_WORKBOOKDATA);
  }

  public boolean init()
  {
    // Further starts before an end keep the first WorkbookData.
    if(!mEntryFlag)
    {
      mEntryFlag = true;
      mOutput = mBookParser.getOutput();

      mWorkbookData = new WorkbookData();
      mBookParser.setWorkbookData(mWorkbookData);
    }
    
    return true;
  }

  public void startElement(String name, AttributeList atts)
  {
    if(!init()) return;
  }

  public void endElement(String name)
  {
    mBookWriter.finishWorkbook( mOutput );
    
    mWorkbookData = null;
    mEntryFlag = false;
  }
}
