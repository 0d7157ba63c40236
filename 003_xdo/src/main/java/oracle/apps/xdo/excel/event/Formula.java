package oracle.apps.xdo.excel.event;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Formula represents a formula and an instance of this class 
 * is returned by Cell.getFormula method, if the Cell object 
 * returned by the EventProcessor's event notification method, 
 * processEvent (Event e), getCellType() method returns Cell.TYPE_FORMULA.
 *
 */
public interface Formula
{
   String RCS_ID = "$Header: Formula.java 115.3 2005/05/14 01:06:37 devuser noship $";
   boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Formula.java 115.3 2005/05/14 01:06:37 devuser noship $",
                                                            "oracle.apps.xdo.excel.event");

   /**
    * Result type codes differ from Cell.TYPE_ codes. For example, a string result is RT_STRING (4)
    * here but TYPE_STRING (1) in Cell, so the two must not be compared directly.
    */
   int RT_NUMERIC  = 0;
   int RT_BOOLEAN  = 1;
   int RT_ERROR    = 2;
   int RT_EMPTY    = 3;
   int RT_STRING   = 4;

   /**
    * Obtains the result type of this formula.
    */
   int getResultType();

   /**
    * Obtains the String value of this formula.
    */
   String getStringValue();
   /**
    * Obtains the double value of this formula.
    */
   double getNumericValue();
   /**
    * Obtains the boolean value of this formula.
    */
   boolean getBooleanValue();
   /**
    * Obtains the error value of this formula.
    */
   int getErrorValue();
}
