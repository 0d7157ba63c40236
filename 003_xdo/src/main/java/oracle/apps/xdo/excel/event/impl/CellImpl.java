package oracle.apps.xdo.excel.event.impl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.event.Cell;
import oracle.apps.xdo.excel.event.Formula;

/**
 * Cell event. Types used by BIFFProcessor: 0 numeric, 1 string, 2 blank, 3 boolean, 4 error, 5
 * formula. Only the value matching the type is meaningful; the others keep the constructor
 * defaults.
 */
public class CellImpl implements Cell
{
    public final static String  RCS_ID = 
            "$Header: CellImpl.java 115.3 2005/05/14 01:06:57 devuser2 noship $";
    public static final boolean   RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");
    private int    mCellType;
    private int    mRowNo;
    private int    mColNo;

    public final static int    DEFAULT_CELL_STYLE = 15;
    private int    mXF;
    private double mNumeric;
    private String mStr;
    private boolean mBoolean;
    private int    mError;
    private Formula mFormula;

    /**
     * Constructs a CellEvent with its type,row number,column number and XF value.
     * Here, XF is the id of format information of the cell.
     */
    public CellImpl(int cellType,int rowNo,int colNo,int xf)
    {
        mCellType = cellType;
        mRowNo    = rowNo;
        mColNo    = colNo;
        mXF       = xf;

        // These defaults are what blank cells report: 0.0 and an empty string, never null unless a
        // setter stores null.
        mNumeric  = 0;
        mStr      = "";
        mBoolean  = false;
        mError    = 0;

        mFormula = null;
    }

    /**
     * Gets the type of this event, which is always 3 (cell event).
     */
    public int getEventType()
    {
        // Event type codes: 1 sheet, 2 row, 3 cell, matching SheetImpl and RowImpl.
        return 3;
    }

    /**
     * @return the type of this cell.
     */
    public int getCellType()
    {
        return mCellType;
    }

    /**
     * Sets the type of this cell.
     * @param cellType the new type of this cell.
     */
    public void setCellType(int cellType)
    {
        mCellType = cellType;
    }
    /**
     * @return the row number of this cell.
     */
    public int getRowNo()
    {
        return mRowNo;
    }

    /**
     * Sets the row number of this cell.
     * @param  rowNo the new row number of this cell.
     */
    public void setRowNo(int rowNo)
    {
        mRowNo = rowNo;
    }

    /**
     * @return the column number of this cell.
     */
    public int getColNo()
    {
        return mColNo;
    }

    /**
     * Sets the column number of this cell.
     */
    public void setColNo(int colNo)
    {
        mColNo = colNo;
    }

    /**
     * @return the string value of this cell, if it is a string cell.
     */
    public String getStringValue()
    {
        return mStr;
    }

    /**
     * Sets the string value of this cell.
     */
    public void setStringValue(String str)
    {
        mStr = str;
    }

    /**
     * @return the numeric value of this cell, if it is a numeric cell.
     */
    public double getNumericValue()
    {
        return mNumeric;
    }

    /**
     * Sets the numeric value of this cell.
     */
    public void setNumericValue(double numeric)
    {
        mNumeric = numeric;
    }

    /**
     * @return the boolean value of this cell, if it is a boolean cell.
     */
    public boolean getBooleanValue()
    {
        return mBoolean;
    }

    /**
     * Sets the boolean value of this cell.
     */
    public void setBooleanValue(boolean boolVal)
    {
        mBoolean =boolVal;
    }

    /**
     * @return the error code of this cell, if it is an error cell.
     */
    public int getErrorValue()
    {
        return mError;
    }

    /**
     * Sets the errorcode  of this cell.
     */
    public void setErrorValue(int errCode)
    {
        mError = errCode;
    }

    /**
     * @return the Excel Formula object of this cell, if it is a formula cell.
     */
    public Formula getFormula()
    {
        // null unless the cell type is 5.
        return mFormula;
    }

    /**
     * Sets the Formula object to this cell.
     */
    public void setFormula(Formula formula)
    {
        mFormula = formula;
    }

}
