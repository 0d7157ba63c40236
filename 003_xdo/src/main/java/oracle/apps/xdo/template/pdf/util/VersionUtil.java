/*
 * Small static helpers for numbers, angles and StringBuffer edits. Each edit helper builds a new
 * StringBuffer and leaves the one passed in unchanged.
 */
package oracle.apps.xdo.template.pdf.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class VersionUtil {

  public static final String RCS_ID =
    "$Header: VersionUtil.java 115.13 2006/06/05 17:39:18 rroe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  public static final double PI = 3.14159265358979323846;

  /**
   * A null argument gives 0.0. Text that is not numeric lets NumberFormatException from
   * Double.valueOf reach the caller.
   */
  public static double parseDouble(String str)
    throws NumberFormatException
  {
    double result = 0.0;

	  try {
      if (str!= null) {
        Double value = Double.valueOf(str);
        result = value.doubleValue();
        value = null;
      }    
    }
    catch (NumberFormatException exc)
    {
      // If not numeric, exception will be thrown
      throw exc;
    }catch(Exception e){
      Logger.log(e);
    }
    
    return result;
  }

  /**
   * Same rules as parseDouble, for a float: null gives 0.0f.
   */
  public static float parseFloat(String str)
    throws NumberFormatException
  {
    float result = 0.0f;
    
	  try {
      if( str != null )
      {
        Float value = new Float(str);
        result = value.floatValue();
        value = null;
      }
    }
    catch (NumberFormatException exc)
    {
      // If not numeric, exception will be thrown
      throw exc;
    }catch(Exception e){
      Logger.log(e);
    }
    
    return result;
  }

  /**
   * An end past the length is clamped to it, while a negative start, or a start after end, throws.
   * For "abcdef" with start 1, end 3 and "XY", the result is "aXYdef". With end 10, the end
   * becomes 6 and the result is "aXY".
   */
  public static synchronized StringBuffer replace(StringBuffer sb, 
						  int start, 
						  int end, 
						  String str) {

    int len = sb.length();
    if (start < 0)  throw new StringIndexOutOfBoundsException(start);
    if (end > len)  end=len;
    if (start > end)  throw new StringIndexOutOfBoundsException();       
    
    String tmpStr = sb.toString();
    String startStr = tmpStr.substring(0, start);
    String endStr   = (end == len)?"":tmpStr.substring(end, len);
    StringBuffer result = new StringBuffer();
    result.append(startStr);
    result.append(str);
    result.append(endStr);
    
    return result;
  }
  
  public static double toRadians(double deg)
  {
    // For example, 90 degrees gives 0.5 * PI.
    return (deg / 180.0 ) * PI;
  }
  
  /**
   * Drops the characters from start up to end. "abcdef" with start 1 and end 3 gives "adef".
   * Indices outside the text make substring throw StringIndexOutOfBoundsException.
   */
  public static StringBuffer delete( StringBuffer sb, int start, int end)
  {
    StringBuffer result =  new StringBuffer();
    String temp =  sb.toString();
    result.append( temp.substring(0,start));
    result.append( temp.substring(end,temp.length()));
    
    return result;
  }

  
  

}
