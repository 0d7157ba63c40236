package oracle.apps.xdo.excel.user;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>Interface for a Cell.
 *
 */
public interface Cell
{
  public static final String RCS_ID = "$Header: Cell.java 115.4 2006/08/17 02:51:42 devuser noship $";
  /**
   * This is not a compile-time constant, so recording runs when the type is initialized. Reading
   * RCS_ID alone does not trigger it.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  /**
   * getType may return TYPE_UNKNOWN, but it is not among the values listed for setType.
   */
  public static final int TYPE_UNKNOWN = -1;        ///< type: unknown
  /**
   * Codes 0 to 6 are contiguous and only TYPE_UNKNOWN is negative, so a negative check separates
   * unknown from every other type.
   */
  public static final int TYPE_NUMERIC = 0;         ///< type: number
  public static final int TYPE_STRING = 1;          ///< type: string
  public static final int TYPE_FORMULA = 2;         ///< type: formula
  public static final int TYPE_BLANK = 3;           ///< type: blank
  public static final int TYPE_BOOLEAN = 4;         ///< type: boolean
  /**
   * The ERROR_ codes used with get/setErrorValue are sparse values, not a 0..6 range, so compare
   * them against the constants and not by order.
   */
  public static final int TYPE_ERROR = 5;           ///< type: error
  public static final int TYPE_DATETIME = 6;        ///< type: date and time

  /**
   * #NULL! Null
   */
  public static final int ERROR_NULL = 0x00;
  /**
   * #DIV/0! Div By Zero
   */
  public static final int ERROR_DIV_BY_ZERO = 0x07;
  /**
   * #VALUE! #VALUE!
   */
  public static final int ERROR_VALUE = 0x0F;
  /**
   * #REF! REF
   */
  public static final int ERROR_REF = 0x17;
  /**
   * #NAME? NAME
   */
  public static final int ERROR_NAME = 0x1D;
  /**
   * #NUM! NUM
   */
  public static final int ERROR_NUM = 0x24;
  /**
   * #N/A #N/A
   */
  public static final int ERROR_NA = 0x2A;

  /**
   * Gets the type code for this cell.
   * @return type code
   * @see #TYPE_UNKNOWN
   * @see #TYPE_NUMERIC
   * @see #TYPE_STRING
   * @see #TYPE_FORMULA
   * @see #TYPE_BLANK
   * @see #TYPE_BOOLEAN
   * @see #TYPE_ERROR
   * @see #TYPE_DATETIME
   */
  public int getType();

  /**
   * Sets the type code for this cell.
   * @param type type code
   * @see #TYPE_NUMERIC
   * @see #TYPE_STRING
   * @see #TYPE_FORMULA
   * @see #TYPE_BLANK
   * @see #TYPE_BOOLEAN
   * @see #TYPE_ERROR
   * @see #TYPE_DATETIME
   */
  public void setType(int type);

  /**
   * Gets the CellStyle for this cell.
   * @return instance of CellStyle.
   */
  public CellStyle getStyle();

  /**
   * Sets the CellStyle for this cell.
   * @param style instance of CellStyle.
   */
  public void setStyle(CellStyle style);

  /**
   * Gets the boolean value of this cell.
   * @return boolean
   */
  public boolean getBooleanValue();

  /**
   * Sets the boolean value.
   * @param val boolean value
   */
  public void setBooleanValue(boolean val);

  /**
   * Gets the error value.
   * @return error value code.
   * @see #ERROR_DIV_BY_ZERO
   * @see #ERROR_NA
   * @see #ERROR_NAME
   * @see #ERROR_NULL
   * @see #ERROR_NUM
   * @see #ERROR_REF
   * @see #ERROR_VALUE
   */
  public int getErrorValue();

  /**
   * Sets the error value.
   * @param val error value code
   * @see #ERROR_DIV_BY_ZERO
   * @see #ERROR_NA
   * @see #ERROR_NAME
   * @see #ERROR_NULL
   * @see #ERROR_NUM
   * @see #ERROR_REF
   * @see #ERROR_VALUE
   */
  public void setErrorValue(int val);

  /**
   * Gets the string value.
   * @return string value.
   */
  public String getStringValue();

  /**
   * Sets the string value.
   * @param val String value.
   */
  public void setStringValue(String val);

  /**
   * Gets the number value.
   * @return number value
   */
  public double getNumericValue();

  /**
   * Sets the number value.
   * @param val number value.
   */
  public void setNumericValue(double val);

  /**
   * Gets the Date value.
   * @return Date value.
   */
  public Date getDateValue();

  /**
   * Sets the Date value.
   * @param val Date value
   */
  public void setDateValue(Date val);

  /**
   * Gets the Formula parsed/compiled.
   * @return Formula that must contain parsed/compiled data.
   */
  public Formula getFormula();

  /**
   * Sets the Formula of this cell.
   * To use this, you must take care this Formula has been parsed/compiled.
   * @param parsedFormula instance of Formula that contains parsed/compiled data.
   */
  public void setFormula(Formula parsedFormula);

  /**
   * Creates the Hyperlink for this cell.
   * @return the created Hyperlink
   */
  public Hyperlink createHyperlink();

  /**
   * Gets the column span.
   * @return column span size
   */
  public int getColumnSpan();

  /**
   * Sets the column span to this cell.
   * @param colspan column span size
   */
  public void setColumnSpan(int colspan);

  /**
   * Gets the row span.
   * @return row span size
   */
  public int getRowSpan();

  /**
   * Sets the row span to this cell.
   * @param rowspan row span size
   */
  public void setRowSpan(int rowspan);

  /**
   * Gets the conditional format for this cell.
   * @return CF
   */
  public ConditionalFormat getConditionalFormat();

  /**
   * Sets the conditional format to this cell.
   * @param fmt CF
   */
  public void setConditionalFormat(ConditionalFormat fmt);
}
