/*
 * Tracks one CrosstabRow element inside the current crosstab. init reaches the crosstab that
 * CrosstabHandler attached to the current cell, using the group at nesting level minus 4. If no
 * row is pending, it attaches a new CrosstabRowData and calls startDataRow. startElement records
 * RowIndex. endElement passes the row to finishDataRow, detaches it from the crosstab and resets
 * mEntryFlag so the next row repeats the lookup.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.GroupData;
import oracle.apps.xdo.template.excel.render.WorkbookData;
import oracle.apps.xdo.template.excel.render.WorksheetData;
import oracle.apps.xdo.template.excel.render.XMLHandlerImpl;

import org.xml.sax.AttributeList;

/**
 * This class handles <CrosstabRow> element from the XML file
 */
public class CrosstabRowHandler extends XMLHandlerImpl
{

  public static final String RCS_ID = 
    "$Header: CrosstabRowHandler.java 115.0 2006/08/18 22:11:54 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  public static final String PATH_DATAROW = "CrosstabRow";

  private CrosstabData mCtData;
  private CrosstabRowData mDataRow;


  public CrosstabRowHandler()
  {
    super();
    registerInterestStartEls(PATH_DATAROW);
    registerInterestEndEls(PATH_DATAROW);
  }

  public boolean init()
  {
    GroupData group;

    if (!mEntryFlag)
    {
      mEntryFlag = true;

      WorkbookData book = mBookParser.getWorkbookData();
      if (book == null)
      {
        // probably error
        return false;
      }

      WorksheetData sheet = book.getCurrentWorksheet();
      if (sheet == null)
      {
        // probably error
        return false;
      }

      group = sheet.getRootGroup();
      if (group == null)
      {
        // probably error
        return false;
      }

      int level = getLevel();
      // Subtracting 4, one more than CrosstabHandler, reaches the group holding the cell whose
      // crosstab contains this row.
      group = group.getChildGroup(level - 4);

      mCtData = group.getCurrentRow().getCurrentCell().getCurrentCrosstab();
      // Without an open crosstab the row is ignored: startElement skips attributes and endElement
      // sees mDataRow null.
      if (mCtData == null)
        return false;

      mDataRow = mCtData.getDataRow();
      // A row is created and startDataRow called only when none is pending, so the writer sees one
      // start per row.
      if (mDataRow == null)
      {
        mDataRow = new CrosstabRowData();
        mCtData.setDataRow(mDataRow);
        // mDataRow is passed to mCtData ..

        mBookWriter.startDataRow();
      }
    }
    return true;
  }


  public void startElement(String sName, AttributeList sAttrs)
  {
    if (!init()) return;

    for (int i = 0; i < sAttrs.getLength(); i++)
    {
      String sAttrName = sAttrs.getName(i);
      String sAttrValue = sAttrs.getValue(i);

      if ("RowIndex".equalsIgnoreCase(sAttrName))
      {
        mDataRow.setRowIndex(Integer.parseInt(sAttrValue));
      }
    }
  }


  public void endElement(String sName)
  {
    // mDataRow is null when init failed; no finishDataRow call is made, but the flag is still
    // reset so the next row retries.
    if (mDataRow == null)
    {
      mEntryFlag = false;
      return;
    }

    mBookWriter.finishDataRow(mDataRow);

    // Detaching the row lets the next CrosstabRow element create a new object.
    mDataRow = null;
    mCtData.setDataRow(mDataRow);
    mEntryFlag = false;
  }
}
