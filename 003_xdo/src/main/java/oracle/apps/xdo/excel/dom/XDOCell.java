package oracle.apps.xdo.excel.dom;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Cell;

/**
 * XDOCell is hiding detailed processing inside to handle cell easily.
 */
public class XDOCell implements ICell
{
  public static final String RCS_ID = "$Header: XDOCell.java 115.2 2005/05/14 01:08:10 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  /**
   * internal cell
   */
  private Cell mCell = null;

  /**
   * constructor
   */
  protected XDOCell(Cell cell)
  {
    mCell = cell;
  }

  /**
   * Map the internal cell type to the ICell cell type.
   */
  private int getICellTypeFromCell(int type)
  {
    // The internal codes are ordered differently from the ICell constants: internal 2 is blank and
    // 5 is formula. Don't pass one numbering for the other.
    switch (type)
    {
      case 0:
        return CELL_TYPE_NUMERIC;
      case 1:
        return CELL_TYPE_STRING;
      case 2:
        return CELL_TYPE_BLANK;
      case 3:
        return CELL_TYPE_BOOLEAN;
      case 4 :
        return CELL_TYPE_ERROR;
      case 5 :
        return CELL_TYPE_FORMULA;
      default :
        // Any other internal code is reported as CELL_TYPE_UNKNOWN rather than failing.
        return CELL_TYPE_UNKNOWN;
    }
  }

  /**
   * Map the ICell cell type to the internal cell type.
   */
  private int getCellTypeFromICell(int type)
  {
    switch (type)
    {
      case CELL_TYPE_NUMERIC:
        return 0;
      case CELL_TYPE_STRING:
        return 1;
      case CELL_TYPE_FORMULA:
        return 5;
      case CELL_TYPE_BLANK   :
        return 2;
      case CELL_TYPE_BOOLEAN :
        return 3;
      case CELL_TYPE_ERROR   :
        return 4;

      default :
        return 1;
    }
  }

  /**
   * get cell type.
   */
  public int getCellType()
  {
    int type = mCell.getType();
    int icellType = getICellTypeFromCell(type);
    return icellType;
  }

  /**
   * Changing the cell type is not supported; does nothing.
   */
  public void setCellType(int cell_type)
  {
  }

  /**
   * get boolean value.
   */
  public boolean getCellBooleanValue()
  {
    return mCell.getBoolen();
  }

  /**
   * Date values are not supported; always null.
   */
  public Date getCellDateValue()
  {
    return null;
  }
  /**
   * get string value.
   */
  public String getCellStringValue()
  {
    return mCell.getString();
  }

  /**
   * get numeric value.
   */
  public double getCellNumericValue()
  {
    return mCell.getNumeric();
  }

  /**
   * get formula
   */
  public IFormula getCellFormula()
  {
    // A new wrapper is made on every call, so two calls do not return the same object.
    return new XDOFormula(mCell.getFormula());
  }

  /**
   * get cellstyle
   */
  public ICellStyle getCellStyle()
  {
    // A new wrapper is made on every call, holding only the style number.
    return new XDOCellStyle(mCell.getCellStyle());
  }

  /**
   * set cell formula
   */
  public void setCellFormula(IFormula formula)
  {
    // Only XDOFormula is accepted; any other IFormula throws ClassCastException.
    mCell.setFormula(((XDOFormula)formula).getFormula());
  }

  /**
   * set cell style
   */
  public void setCellStyle(ICellStyle style)
  {
    // Only XDOCellStyle is accepted; any other ICellStyle throws ClassCastException. Only the
    // number reaches the cell.
    int cellStyleNumber = ((XDOCellStyle)style).getCellStyleNumber();
    mCell.setCellStyle(cellStyleNumber);
  }

  /**
   * set string.
   */
  public void setCellValue(String value)
  {
    mCell.setString(value);
  }

  /**
   * set numeric value.
   */
  public void setCellValue(double value)
  {
    mCell.setNumeric(value);
  }

  /**
   * set boolean value.
   */
  public void setCellValue(boolean value)
  {
    mCell.setBoolean(value);
  }

  /**
   * Date values are not supported; does nothing.
   */
  public void setCellValue(Date value)
  {

  }
}
