package oracle.apps.xdo.template.excel.render.crosstab;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.ConditionalFormat;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.render.RangeValue;

/**
 * CrosstabTemplateReader is not part of xml handler.
 * CrosstabTemplateReader handles CT template workbook and gets all named ranges in it.
 * If the template has style information for certain area with any Named Ranges in it,
 * it saves the style info into mStyleHashtable
 */
public class CrosstabTemplateReader 
{

  public static final String RCS_ID = 
    "$Header: CrosstabTemplateReader.java 115.0 2006/08/18 22:13:33 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  public static final String SHEET_TEMPLATE = "template";

  /**
   * These are names of named ranges read from the template workbook. Every one of them is looked
   * up, so each is expected to be defined there.
   */
  public static final String TEMPLATE_PAGE_LABEL = "XDO_CROSSTAB_PAGE_?Label?";
  public static final String TEMPLATE_PAGE_VALUE = "XDO_CROSSTAB_PAGE_?Value?";
  public static final String TEMPLATE_ROW_VALUE = "XDO_CROSSTAB_ROW_?Value?";
  public static final String TEMPLATE_ROW_DETAIL = "XDO_CROSSTAB_ROW_?Detail?";
  public static final String TEMPLATE_COLUMN_VALUE = "XDO_CROSSTAB_COLUMN_?Value?";
  public static final String TEMPLATE_COLUMN_DETAIL = "XDO_CROSSTAB_COLUMN_?Detail?";
  public static final String TEMPLATE_DATA_VALUE = "XDO_CROSSTAB_DATA_?Value?";
  public static final String TEMPLATE_DATA_DETAIL = "XDO_CROSSTAB_DATA_?Detail?";

  private Workbook mWorkbook;
  private Sheet mWorksheet;
  private Hashtable mStyleHashtable;
  private Hashtable mConFormatHashtable;

  /**
   * The constructor looks up the names in this order.
   */
  private String [] mRangeNames =
                    {
                      TEMPLATE_PAGE_LABEL,
                      TEMPLATE_PAGE_VALUE,
                      TEMPLATE_ROW_VALUE,
                      TEMPLATE_ROW_DETAIL,
                      TEMPLATE_COLUMN_VALUE,
                      TEMPLATE_COLUMN_DETAIL,
                      TEMPLATE_DATA_VALUE,
                      TEMPLATE_DATA_DETAIL
                    };


  /** 
   * constructor
   */
  public CrosstabTemplateReader(Workbook book, 
                                Sheet sheet,
                                Hashtable hashtable)
  {
    // The caller's table receives one RangeValue per range name, keyed by that name; Hashtable.put
    // replaces an earlier entry under the same key. The style and conditional-format tables are
    // private and start empty.
    mWorkbook = book;
    mWorksheet = sheet;

    mStyleHashtable = new Hashtable();
    mConFormatHashtable = new Hashtable();

    int size = mRangeNames.length;

    for (int i = 0; i < size; i++)
    {
      setStyleByName(mRangeNames[i]);

      RangeValue range = getRangeByName(mRangeNames[i]);
      hashtable.put(mRangeNames[i], range);
    }
  }


  /**
   * set style information for certain area with the range name
   */
  private void setStyleByName(String cellName)
  {
    // Style and conditional format come from the top-left cell of the range only. For a range
    // B3:D5, only B3 is read.
    CellStyle aStyle = null;

    Name currName = mWorkbook.getName(cellName);
    Sheet currSheet = currName.getSheet();
    int rIndex  = currName.getFirstRowNo();
    int cIndex = currName.getFirstColNo();
    Cell aCell = currSheet.getRow(rIndex).getCell(cIndex);
    aStyle = aCell.getStyle();
    // Hashtable rejects null values with NullPointerException, so a cell without a style is not
    // stored. getStyle then returns null, as it does for an unknown name.
    if (aStyle != null)
    {
      mStyleHashtable.put(cellName, aStyle);
    }

    // Also save conditional format of named range
    ConditionalFormat aConditions = aCell.getConditionalFormat();
    if (aConditions != null)
    {
      mConFormatHashtable.put(cellName, aConditions);
    }
  }


  /**
   * get Named Range area from template sheet
   */
  public RangeValue getRangeByName(String name)
  {
    Name currName = mWorkbook.getName(name);

    int rStart = currName.getFirstRowNo();
    int cStart = currName.getFirstColNo();
    int rEnd = currName.getLastRowNo();
    int cEnd = currName.getLastColNo();

    // The sheet name comes from the sheet the name refers to, which need not be the sheet passed
    // to the constructor.
    RangeValue range = new RangeValue(name, currName.getSheet().getSheetName());
    range.setPosition(rStart, cStart, rEnd, cEnd);

    return range;
  }


  /**
   * get template sheet
   */
  public Sheet getWorkbook()
  {
    // Returns the template Sheet given to the constructor, not the Workbook.
    return mWorksheet;
  }


  /**
   * get style information saved from the template
   */
  public CellStyle getStyle(String cellName)
  {
    return (CellStyle)mStyleHashtable.get(cellName);
  }


  /**
   * get conditional format information saved from the template
   */
  public ConditionalFormat getConditionalFormula(String cellName)
  {
    // Returns null for names whose top-left cell had no conditional format.
    return 
      (ConditionalFormat)mConFormatHashtable.get(cellName);
  }

}
