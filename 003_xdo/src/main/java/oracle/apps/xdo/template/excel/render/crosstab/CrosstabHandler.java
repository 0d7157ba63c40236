/*
 * Builds the crosstab object for one CrosstabData element and hands it to the book writer. On
 * start, init walks from the workbook to the current worksheet, its root group and a child group
 * chosen by nesting level, and reaches the current row's current cell. It reuses the crosstab
 * already on that cell or attaches a new one, copies the count and name attributes into it, and
 * calls startCrosstabData. The row and field handlers find this same object through the cell's
 * current crosstab, so it stays attached until endElement detaches it, calls finishCrosstabData
 * and resets mEntryFlag.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.CellData;
import oracle.apps.xdo.template.excel.render.GroupData;
import oracle.apps.xdo.template.excel.render.WorkbookData;
import oracle.apps.xdo.template.excel.render.WorksheetData;
import oracle.apps.xdo.template.excel.render.XMLHandlerImpl;

import org.xml.sax.AttributeList;

/**
 * This class handles the Crosstab xml file
 */
public class CrosstabHandler extends XMLHandlerImpl 
{

  public static final String RCS_ID = 
    "$Header: CrosstabHandler.java 115.0 2006/08/18 22:09:45 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  public static final String PATH_CROSSTABDATA = "CrosstabData";

  /**
   * Cell found by init that owns the crosstab; endElement uses it to detach the crosstab.
   */
  private CellData mCell;
  private CrosstabData mCtData;


  public CrosstabHandler() 
  {
    super();
    registerInterestStartEls(PATH_CROSSTABDATA);
    registerInterestEndEls(PATH_CROSSTABDATA);
  }

  /**
   * Initialize variables
   * @return true for success, false for failure
   */
  private boolean init()
  {
    GroupData group;

    // mEntryFlag makes the lookup run once per element; endElement clears it so the next
    // CrosstabData element repeats the walk.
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
      // sheet->group->row->cell->crosstab
      group = group.getChildGroup(level - 3);
      mCell = group.getCurrentRow().getCurrentCell();
      mCtData = mCell.getCurrentCrosstab();

      // Creating and attaching the crosstab here is what lets the child handlers later reach it
      // through getCurrentCrosstab.
      if (mCtData == null)
      {
        mCtData = new CrosstabData();
        mCell.setCurrentCrosstab(mCtData);
      }
    }
    return true;
  }


  /**
   * Implement SAX startElement() callback
   * @param sName - sax element name
   * @param sAttrs - sax element attribute
   */
  public void startElement(String sName, AttributeList sAttrs)
  {
    if (!init()) return;

    for (int i = 0; i < sAttrs.getLength(); i++)
    {
      String sAttrName = sAttrs.getName(i);
      String sAttrValue = sAttrs.getValue(i);

      // Names are matched ignoring case and unknown attributes are skipped; a non-numeric count
      // makes parseInt throw before the writer is called.
      if ("PageFieldCount".equalsIgnoreCase(sAttrName))
      {
        mCtData.setPageFieldCount(Integer.parseInt(sAttrValue));
      }
      else if ("ColumnFieldCount".equalsIgnoreCase(sAttrName))
      {
        mCtData.setColumnFieldCount(Integer.parseInt(sAttrValue));
      }
      else if ("RowFieldCount".equalsIgnoreCase(sAttrName))
      {
        mCtData.setRowFieldCount(Integer.parseInt(sAttrValue));
      }
      else if ("HiddenFieldCount".equalsIgnoreCase(sAttrName))
      {
        mCtData.setHiddenFieldCount(Integer.parseInt(sAttrValue));
      }
      else if ("name".equalsIgnoreCase(sAttrName))
      {
        mCtData.setName(sAttrValue);
      }
    }
    // The writer is called only after every attribute is copied, so it sees the counts and name.
    mBookWriter.startCrosstabData(mCtData);
  }


  public void endElement(String sName)
  {
    // Detaching the crosstab from the cell means a later CrosstabData element in the same cell
    // gets a fresh object from init.
    mCtData = null;

    // need to update CellData here..
    mCell.setCurrentCrosstab(mCtData);

    mBookWriter.finishCrosstabData();
    // Reset so the next element redoes the lookup.
    mEntryFlag = false;
  }
}
