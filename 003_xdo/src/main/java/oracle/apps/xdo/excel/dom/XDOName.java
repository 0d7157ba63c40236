package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.CellRange;
import oracle.apps.xdo.excel.api.Name;
import oracle.apps.xdo.template.excel.NameRange;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * XDOName makes users get register informaton and it is easy to use than
 * <CODE>Name</CODE>.
 */
public class XDOName implements IName
{
  public static final String RCS_ID = "$Header: XDOName.java 115.2 2005/05/14 01:08:25 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  private Name mName = null;
  private CellRange mCellRange = null;
  private NameRange mNameRange = null;

  private String mSheetName = null;
  private XDOWorkbook mXDOWorkbook = null;
  private int mIndex = -1;

  /**
   * constructor
   */
  protected XDOName(Name name, int index, XDOWorkbook wb)
  {
    mXDOWorkbook = wb;
    mName = name;
    mIndex = index;
    // The range, sheet name and NameRange are cached here from mName. The getters read these
    // cached copies.
    init();
  }

  /**
   * initialize
   */
  private void init()
  {

    // Exceptions are swallowed. The cached fields are cleared first, so fields not reached stay
    // null and getSheetName and getNameRange can return null.
    mCellRange = null;
    mSheetName = null;
    mNameRange = null;
    try
    {
      mCellRange = mName.getRange();
      int sheetNo = mCellRange.getSheetNo();
      mSheetName = mXDOWorkbook.getSheetName(sheetNo);
      mNameRange = ExcelUtil.getNameRange(mCellRange);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * get name index.
   */
  protected int getNameIndex()
  {
    // XDOFormula.changeName writes this index into name tokens.
    return mIndex;
  }

  /**
   * get the name's string expression.
   * printed in register UI.
   */
  public String getNameName()
  {
    return mName.getNameString();
  }

  /**
   * get the NameRange Object expressed by cellName.
   * The return is CellName + sheetName.
   */
  public NameRange getNameRange()
  {
    return mNameRange;
  }

  /**
   * sheet name for the named cell.
   */
  public String getSheetName()
  {
    return mSheetName;
  }

  /**
   * set cell name
   */
  public void setName(String cellName)
  {
    mName.setNameString(cellName);
  }

  /**
   * set NameRange
   */
  public void setNameRange(String newNameRange)
  {
    //sheet name
    String sName = ExcelUtil.getSheetNameFromRange(newNameRange);
    // The sheet part of the range string is resolved to the sheet index that CellRange needs.
    int sheetNo = mXDOWorkbook.getSheetIndex(sName);
    CellRange cr = ExcelUtil.getCellRange(sheetNo, newNameRange);
    mName.setRange(cr);
    // Re-run so the cached sheet name and NameRange follow the new range; without it the getters
    // return the old values.
    init();
  }
}
