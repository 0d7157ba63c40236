package oracle.apps.xdo.excel.event;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Cell represents the cell of an Excel workbook.
 *
 */
public interface Cell extends Event
{
   String RCS_ID = "$Header: Cell.java 115.3 2005/05/14 01:06:18 devuser noship $";
   boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Cell.java 115.3 2005/05/14 01:06:18 devuser noship $",
                                                            "oracle.apps.xdo.excel.event");

   /**
    * These values are returned by getCellType. For TYPE_FORMULA, the result is read through
    * getFormula.
    */
   int TYPE_NUMERIC  = 0;
   int TYPE_STRING   = 1;
   int TYPE_BLANK    = 2;
   int TYPE_BOOLEAN  = 3;
   int TYPE_ERROR    = 4;
   int TYPE_FORMULA  = 5;



   //Error
   int ERROR_NULL          = 0x00;
   /**
    * These values are returned by getErrorValue when getCellType is TYPE_ERROR. They are a
    * separate set from the TYPE_ codes above.
    */
   int ERROR_DIV_BY_ZERO   = 0x07;
   int ERROR_VALUE         = 0x0F;
   int ERROR_REF           = 0x17;
   int ERROR_NAME          = 0x1D;
   int ERROR_NUM           = 0x24;
   int ERROR_NA            = 0x2A;

   /**
    * Returns the type of this Cell.
    */
   int getCellType();

   /**
    * Returns the row number.
    */
   int getRowNo();

   /**
    * Returns the column number
    */
   int getColNo();

   /**
    * Returns the String value of this Cell when the type 
    * of that is String. 
    */
   String getStringValue();

   /**
    * Returns the double value of this Cell when 
    * the type of Cell/Actual type of cell is Numeric/Formula.
    */
   double getNumericValue();

   /**
    * Returns the boolean value of this Cell when 
    * the type of that is Boolean.
    */
   boolean getBooleanValue();
   
   /**
    * Returns the error value of this Cell (See this class for 
    * possible return values) when 
    * the type of that is Error.
    */
   int getErrorValue();

   /**
    * Returns Formula object associated with 
    * this Cell when the Cell is Formula Cell.
    */
   Formula getFormula();
}
