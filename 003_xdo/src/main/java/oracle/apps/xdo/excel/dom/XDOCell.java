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
      case Cell.TYPE_NUMERIC:
        return CELL_TYPE_NUMERIC;
      case Cell.TYPE_STRING:
        return CELL_TYPE_STRING;
      case Cell.TYPE_BLANK:
        return CELL_TYPE_BLANK;
      case Cell.TYPE_BOOLEAN:
        return CELL_TYPE_BOOLEAN;
      case Cell.TYPE_ERROR :
        return CELL_TYPE_ERROR;
      case Cell.TYPE_FORMULA :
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
        return Cell.TYPE_NUMERIC;
      case CELL_TYPE_STRING:
        return Cell.TYPE_STRING;
      case CELL_TYPE_FORMULA:
        return Cell.TYPE_FORMULA;
      case CELL_TYPE_BLANK   :
        return Cell.TYPE_BLANK;
      case CELL_TYPE_BOOLEAN :
        return Cell.TYPE_BOOLEAN;
      case CELL_TYPE_ERROR   :
        return Cell.TYPE_ERROR;

      default :
        return Cell.TYPE_STRING;
    }
  }

  /**
   * get cell type.
   */
  public int getCellType()
  {
    int type = mCell.getType();
    return getICellTypeFromCell(type);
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
