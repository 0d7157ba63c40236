package oracle.apps.xdo.excel.event.impl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.event.Formula;

/**
 * Cached result of a formula cell. Result types: 0 numeric, 1 boolean, 2 error, 3 empty string, 4
 * string; only the value matching the type is meaningful.
 */
public class FormulaImpl implements Formula
{
    public final static String  RCS_ID = 
            "$Header: FormulaImpl.java 115.3 2005/05/14 01:07:06 devuser2 noship $";
    public static final boolean   RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");
    private int    mResultType;
    private int    mRowNo;
    private int    mColNo;

    public final static int    DEFAULT_CELL_STYLE = 15;
    private int    mXF;
    private double mNumeric;
    private String mStr;
    private boolean mBoolean;
    private int    mError;

    public FormulaImpl(int rowNo,int colNo,int xf)
    {
        mRowNo    = rowNo;
        mColNo    = colNo;
        mXF       = xf;
        mResultType = RT_EMPTY;

        mNumeric   = 0.0d;
        mStr      = "";
        mBoolean  = false;
        mError    = 0;
    }

    public int getResultType()
    {
        return mResultType;
    }

    /**
     * Sets the type of result.
     * @param resultType the new result type: numeric (0), boolean (1),
     * error (2), empty string (3) or string (4).
     */
    public void setResultType(int resultType)
    {
        mResultType = resultType;
    }

    /**
     * @return String value of the result
     */
    public String getStringValue()
    {
        // Stays empty until a STRING record supplies the text of a type 4 result.
        return mStr;
    }

    /**
     * Sets the string value.
     */
    public void setStringValue(String str)
    {
        mStr = str;
    }

    /**
     * @return numeric value of the result
     */
    public double getNumericValue()
    {
        return mNumeric;
    }

    /**
     * Sets the numberic value of the result.
     */
    public void setNumericValue(double numeric)
    {
        mNumeric = numeric;
    }

    /**
     * @return boolean value of the result
     */
    public boolean getBooleanValue()
    {
        return mBoolean;
    }

    /**
     * Sets the boolean value of the result.
     */
    public void setBooleanValue(boolean boolVal)
    {
        mBoolean =boolVal;
    }

    /**
     * @return error code of the result
     */
    public int getErrorValue()
    {
        return mError;
    }

    /**
     * Sets the error code of the result.
     */
    public void setErrorValue(int errCode)
    {
        mError = errCode;
    }
}
