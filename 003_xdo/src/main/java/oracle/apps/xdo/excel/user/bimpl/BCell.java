package oracle.apps.xdo.excel.user.bimpl;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.ValueUtil;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.ConditionalFormat;
import oracle.apps.xdo.excel.user.Font;
import oracle.apps.xdo.excel.user.Formula;
import oracle.apps.xdo.excel.user.Hyperlink;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;

/**
 * An instance of class BCell represents a Cell in a Sheet, of a workbook.
 **/
public class BCell implements Cell {
  public final static String RCS_ID =
    "$Header: BCell.java 115.3 2006/08/17 02:42:05 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.user.bimpl");

  // Reference to enclosing classes.

  private GlobalBlock       mGlobal;
  private BSheet             mSheet;
  private BRow               mRow;

  // Attributes of a Cell in a Sheet
  private int               mType;   // Type of a Cell

  // Value
  /**
   * Constant value for the default BIFF XF No
   * if XF No is not specified, then this XF No will be applied
   **/
  public static final int DEFAULT_CELL_STYLE = 15;

  /**
   * Defaults to DEFAULT_CELL_STYLE. This is assigned directly rather than through setXFNo, so a
   * new cell stays blank even if that XF carries a date format.
   */
  private int               mXFNo = DEFAULT_CELL_STYLE;     // Format of value: index to XF record
  private double            mNumeric;                     // Numeric value of Cell

  /**
   * String, can be empty if this Cell is not of text type.
   **/

  private String            mStr;
  private boolean           mBoolean;                     // Boolean value of Cell
  private int               mError;                       // Error value of Cell
  private Formula           mFormula;                     // Formula definition
  private BHyperlink        mHyperlink;                   // Hyperlink of Cell

  // Attributes of Cell

  /**
   * The number of columns in the Cell, or the number of columns to merge.
   **/

  private int               mColumnSpan = 1;
  /**
   * The number of rows in the Cell, or the number of rows to merge.
   **/
  private int               mRowSpan = 1;
  // Conditional format index for BIFF8 generator

  public static final int   CF_NOT_SET = -1;
  private int mCFNo = CF_NOT_SET;    // Index to CF records

  /**
   * Creates a new Cell.
   *
   * @param aRow          {@link BRow} for this Cell
   **/

  public BCell(BRow aRow)  {
    // The order matters: the sheet comes from the row and the global block from the sheet. aRow
    // must be non-null and already attached to a sheet.
    mRow = aRow;
    mSheet = mRow.getSheet();
    mGlobal = mSheet.getGlobalBlock();
    // A new cell is blank, with every value field zeroed, empty or null.
    mType = TYPE_BLANK;
    mNumeric = 0.0D;
    mStr = "";
    mBoolean = false;
    mError = 0;
    mFormula = null;
  }

  /**
   * The type of a Cell.  This value is one of the followings.
   * <ul>
   * <li>BLANK(3)
   * <li>BOOLEAN(4)
   * <li>ERROR(5)
   * <li>FORMULA(2)
   * <li>NUMBER(0)
   * <li>STRING(1)
   * <li>DATE(6)
   * </ul>
   *
   * @return        The type of a Cell
   **/

  public int getType() {
    return mType;
  }

  /**
   * Set the type of a Cell.
   *
   * @param aType        The type of a Cell
   **/

  public void setType(int aType) {
    mType = aType;
  }

  /**
   * Set the XF No for the cell.
   * @param aXFNo XFNo of the cell
   **/
  public void setXFNo(int aXFNo)
  {
    // mXFNo must be assigned before getStyle() runs, because getStyle() resolves the style from
    // it. The type is only ever switched to date here, never back: a date cell given a non-date
    // format keeps type 6.
    mXFNo = aXFNo;

    // If the number format of the XF is a
    // date or time format, then change the type of
    // the Cell to the date type
    if (((BNumberFormat)getStyle().getNumberFormat()).isDateTime())
      mType = TYPE_DATETIME;
  }

  public int getXFNo() {
    return mXFNo;
  }

  /**
   * The BIFF Extended Cell Style for the Cell.
   *
   * @return        The style of the Cell
   **/

  public CellStyle getStyle()
  {
    // Each call builds a new BStyle from the shared one. An edited style takes effect on this cell
    // only when it is passed back through setStyle, as createHyperlink does.
    BStyle bs = mGlobal.getStyle(mXFNo);
    return (CellStyle)new BStyle(bs.getXFNo(), bs);
  }


  /**
   * Set the BIFF Extended Cell Style for the Cell.
   *
   * @param aStyle        The aStyle of the Cell
   **/

  public void setStyle(CellStyle aStyle) {
    // Get the XF index corresponding to
    // the given aStyle, and set it to this Cell.
    mXFNo = mGlobal.getXFNoFor((BStyle)aStyle);
  }

  /**
   * A boolean value of this Cell
   *
   * @return        The boolean value.
   **/

  public boolean getBooleanValue() {
    return mBoolean;
  }

  /**
   * Set a boolean value of this Cell, which is one of
   * the "true" or "false" values.
   *
   * @param aBoolean        The boolean value.
   **/

  public void setBooleanValue(boolean aBoolean) {
    mType = TYPE_BOOLEAN;
    mBoolean = aBoolean;
  }

  /**
   * Returns the String value in the Cell.
   *
   * @return        The String value.
   **/

  public String getStringValue() {
    return mStr;
  }

  /**
   * String value of this Cell.  A null or empty String makes
   * this Cell blank.
   *
   * @param aStr         The String value of this Cell.
   **/

  public void setStringValue(String aStr) {
    // A null or empty string leaves mStr null, not "", so getStringValue() can return null after
    // this even though a new cell returns "".
    if (aStr == null || aStr.equals(""))
    {
      mType = TYPE_BLANK;
      mStr = null;
    }
    else
    {
      mType = TYPE_STRING;
      mStr = aStr;
    }
  }

  /**
   * Returns the double value of this Cell.
   *
   * @return        The number value of this Cell.
   **/

  public double getNumericValue() {
    return mNumeric;
  }

  /**
   * Sets a number to this Cell.
   *
   * @param aNum        The number to be set to this Cell
   **/

  public void setNumericValue(double aNum) {
    mType = TYPE_NUMERIC;
    mNumeric = aNum;
  }

  /**
   * The error index if an error value is set in this Cell.
   *
   * @return        The error index if an error value is set
   **/

  public int getErrorValue() {
    return mError;
  }

  /**
   * Sets the error value on this Cell.
   *
   * @param aErrCode        The error index to be set.
   **/

  public void setErrorValue(int aErrCode) {
    mType = TYPE_ERROR;
    mError = aErrCode;
  }

  /**
   * Returns the Date value from this Cell.
   *
   * @return        Date value from this Cell.
   **/

  public Date getDateValue() {
    // Dates share mNumeric with plain numbers. This converts whatever number is stored, whatever
    // the cell type.
    return ValueUtil.doubleToDate(mNumeric);
  }

  /**
   * Sets the date value for this Cell.
   *
   * @param aDate        The date instance set on this Cell
   **/

  public void setDateValue(Date aDate) {
    mType = TYPE_DATETIME;
    // The date is kept as a double in mNumeric, so a later setNumericValue overwrites it.
    mNumeric = ValueUtil.dateToDouble(aDate);
  }

  /**
   * Returns a copy of the formula set on this Cell.  If a formula
   * is not set on this Cell, this method returns null.
   *
   * @return        The formula, or null.
   **/

  public Formula getFormula()  {
    // Callers get a clone so their edits do not reach this cell. setFormula, by contrast, keeps
    // the instance it is given.
    if (mFormula == null)
      return null;
    return (Formula)mFormula.clone();
  }

  /**
   * Sets the formula on this Cell, and changes the type of
   * this Cell to the formula type.
   *
   * @param formula       The Formula instance for the cell
   * @see Cell#setType(int)
   **/

  public void setFormula(Formula formula)
  {
    // Only the type changes. Earlier numeric, string or boolean values stay in their fields.
    mType = TYPE_FORMULA;
    mFormula = formula;
  }

  /**
   * Creates a new Hyperlink instance to set on this Cell, and
   * returns that instance.
   * The font of this Cell is changed to blue and underlined.
   *
   * @return        The Hyperlink instance.
   * @see Hyperlink
   **/

  public Hyperlink createHyperlink() {
    BHyperlink link = new BHyperlink();
    mHyperlink = link;

    // Create new Style for Hyperlink from
    // the style of this cell.
    CellStyle style = getStyle();
    Font font = style.getFont();
    font.setColor(255);           // blue
    font.setUnderlineStyle(Font.UNDERLINE_SINGLE);
    style.setFont(font);
    setStyle(style);

    return link;
  }

  /**
   * Returns the Hyperlink instance which is set on this Cell.
   * This method returns null when no Hyperlink is set on this Cell.
   * @see Cell#createHyperlink()
   * @see Hyperlink
   * @return        The Hyperlink instance
   **/

  public BHyperlink getHyperlink() {
    return mHyperlink;
  }

  /**
   * Returns the number of columns on this Cell.
   * This value will be larger than one only when this Cell
   * combines multiple logical cells into one.
   *
   * @return        The number of columns to be occupied by this Cell
   **/

  public int getColumnSpan() {
    return mColumnSpan;
  }

  /**
   * Sets the number of columns of this Cell.
   *
   * @param aColSpan        The number of columns
   **/

  public void setColumnSpan(int aColSpan) {
    mColumnSpan = aColSpan;
  }

  /**
   * Returns the number of rows of this Cell.
   * This value will be larger than one only when this Cell
   * combines multiple logical cells into one.
   *
   * @return        The number of rows to be occupied by this Cell
   **/

  public int getRowSpan() {
    return mRowSpan;
  }

  /**
   * Sets the number of rows of this Cell.
   *
   * @param aRowSpan     The number of rows
   **/

  public void setRowSpan(int aRowSpan) {
    mRowSpan = aRowSpan;
  }

  /**
   * Returns the {@link ConditionalFormat ConditionalFormat} instance
   * which is set on this Cell.
   * @return ConditionalFormat of the cell
   * @see ConditionalFormat
   **/

  public ConditionalFormat getConditionalFormat()
  {
    // When no format was set, CF_NOT_SET (-1) is passed to the lookup unchanged.
    return mSheet.getCFBlock().getCONDFMT(mCFNo);
  }

  /**
   * Returns the index to the CF blocks.
   * @return CF index
   **/
  protected int getCFNo()
  {
    return mCFNo;
  }

  /**
   * Sets the index to the CF blocks.
   **/
  protected void setCFNo(int aCFNo)
  {
    mCFNo = aCFNo;
  }


  /**
   * Sets the {@link ConditionalFormat ConditionalFormat} instance on this Cell.
   * @param  aCF ConditionalFormat to set
   * @see ConditionalFormat
   **/

  public void setConditionalFormat(ConditionalFormat aCF)
  {
    // Get the index to this CONDFMT record from CF records in the Sheet.
    mCFNo = mSheet.getCFBlock().getCFNo((CONDFMT)aCF);
  }


}
