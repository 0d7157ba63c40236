package oracle.apps.xdo.excel.dom;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <CODE>ICell</CODE> is representing atom in the row.
 */
public interface ICell
{
  public static final String RCS_ID = "$Header: ICell.java 115.4 2005/08/25 23:54:35 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  /**
   * These numbers are this interface's own codes. XDOCell maps the internal cell types onto them,
   * and the two numberings differ.
   */
  public static final int CELL_TYPE_UNKNOWN = -1;
  public static final int CELL_TYPE_NUMERIC = 0 ;
  public static final int CELL_TYPE_STRING  = 1;
  public static final int CELL_TYPE_FORMULA = 2;
  public static final int CELL_TYPE_BLANK   = 3;
  public static final int CELL_TYPE_BOOLEAN = 4;
  public static final int CELL_TYPE_ERROR   = 5;
  /**
   * XDOCell never reports this type, because its mapping has no internal code for dates.
   */
  public static final int CELL_TYPE_DATE   = 6;

  /**
   * get cell type.
   */
  public int getCellType();

  /**
   * Set cell type
   */
  public void setCellType(int cell_type);

  /**
   * get boolean value.
   */
  public boolean getCellBooleanValue();

  /**
   * get string value.
   */
  public String getCellStringValue();

  /**
   * get Date value.
   */
  public Date getCellDateValue();

  /**
   * get numeric value.
   */
  public double getCellNumericValue();

  /**
   * get formula
   */
  public IFormula getCellFormula();

  /**
   * get cellstyle
   */
  public ICellStyle getCellStyle();

  /**
   * set cell formula
   */
  public void setCellFormula(IFormula formula);

  /**
   * set cell style
   */
  public void setCellStyle(ICellStyle style);

  /**
   * set string.
   */
  public void setCellValue(String value);

  /**
   * set numeric value.
   */
  public void setCellValue(double value);

  /**
   * set boolean value.
   */
  public void setCellValue(boolean value);
}
