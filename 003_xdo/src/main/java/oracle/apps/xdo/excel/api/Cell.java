package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents an Excel cell.
 */
public class Cell
{

  public static final String RCS_ID =
      "$Header: Cell.java 115.4 2005/12/23 18:58:35 devuser noship $";
  
  /**
   * Initializing this constant calls VersionInfo.recordClassVersion with RCS_ID, so the version
   * string is recorded when the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  /** Type of cell; numeric */
  public final static int TYPE_NUMERIC =  0;
  /** Type of cell; string */
  public final static int TYPE_STRING  =  1;
  /** Type of cell; blank */
  public final static int TYPE_BLANK   =  2;
  /** Type of cell; boolean */
  public final static int TYPE_BOOLEAN =  3;
  /** Type of cell; error */
  public final static int TYPE_ERROR   =  4;
  /** Type of cell; formula */
  public final static int TYPE_FORMULA =  5;

  // Error values
  /** Error value; #NULL */
  public final static int ERROR_NULL          = 0;
  /** Error value; #DIV/0 */
  public final static int ERROR_DIV_BY_ZERO   = 7;
  /** Error value; #VALUE */
  public final static int ERROR_VALUE         = 15;
  /** Error value; #REF */
  public final static int ERROR_REF           = 23;
  /** Error value; #NAME */
  public final static int ERROR_NAME          = 29;
  /** Error value; #NUM */
  public final static int ERROR_NUM           = 36;
  /** Error value; #N/A */
  public final static int ERROR_NA            = 42;

  /**
   * A cell starts blank. Each setter changes the type but leaves the other value fields alone, so
   * getters for other types return stale values. Check getType to know which getter holds the
   * current value.
   */
  private int mType = TYPE_BLANK;
  /** Default cell style. */
  public final static int DEFAULT_CELL_STYLE = 0x0f;
  private int mXF = DEFAULT_CELL_STYLE;
  private double mNumeric = 0;
  private String mStr = "";
  private boolean mBoolean = false;
  private int mError = ERROR_NULL;
  private Formula mFormula = null;

  /**
   * @return type of cell.
   */
  public int getType()
  {
    return mType;
  }

  /**
   * Sets this cell to blank.
   */
  public void setBlank()
  {
    // Only the type changes. The previously stored number, string, boolean, error and formula
    // stay.
    mType =  TYPE_BLANK;
  }

  /**
   * @return numeric value.
   */
  public double getNumeric()
  {
    return mNumeric;
  }

  /**
   * Sets numeric value.
   */
  public void setNumeric( double num )
  {
    mType =  TYPE_NUMERIC;
    mNumeric = num;
  }

  /**
   * @return string value.
   */
  public String getString()
  {
    return mStr;
  }

  /**
   * Sets string value.
   */
  public void setString( String str )
  {
    // Null and "" both make the cell blank and store null, so getString then returns null rather
    // than the initial "".
    if( str == null || str.equals( "" ) )
    {
      mType =  TYPE_BLANK;
      mStr = null;
      return;
    }
    mType =  TYPE_STRING;
    mStr = str;
  }

  /**
   * @return boolean value.
   */
  public boolean getBoolen()
  {
    return mBoolean;
  }

  /**
   * Sets boolean value.
   */
  public void setBoolean( boolean bool )
  {
    mType =  TYPE_BOOLEAN;
    mBoolean = bool;
  }

  /**
   * @return error value.
   */
  public int getError()
  {
    return mError;
  }

  /**
   * Sets error value.
   */
  public void setError( int error )
  {
    mType =  TYPE_ERROR;
    mError = error;
  }

  /**
   * @return formula.
   */
  public Formula getFormula()
  {
    // Returns a copy, so edits to the result do not reach this cell. setFormula keeps the caller's
    // object itself. mFormula must already be set here.
    return (Formula)mFormula.clone();
  }

  /**
   * Sets formula.
   */
  public void setFormula( Formula formula )
  {
    mType =  TYPE_FORMULA;
    mFormula = formula;
  }

  /**
   * Gets cellStyle;
   */
  public int getCellStyle()
  {
    return mXF;
  }

  /**
   * Sets cellStyle.
   */
  public void setCellStyle( int xf )
  {
    mXF = xf;
  }

}
