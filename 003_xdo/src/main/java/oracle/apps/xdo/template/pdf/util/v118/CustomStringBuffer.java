/*
 * Builds a new StringBuffer in which the characters from start up to end of a given buffer are
 * replaced by a string, leaving the input buffer unchanged. main runs one sample replacement and
 * logs the result.
 */
package oracle.apps.xdo.template.pdf.util.v118;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class CustomStringBuffer
{
  public static final String RCS_ID = "$Header: CustomStringBuffer.java 115.3 2003/06/27 23:50:06 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util.v118");
    
    private CustomStringBuffer()
    {

    }

     /**
      * The lock is on the class, not on sb. end is clamped to the length, so a start past the
      * length fails the start > end check. For example, "This is a original string" with 4..5
      * gives "This (testStr) is a original string".
      */
     public static synchronized StringBuffer replace(StringBuffer sb, int start, int end, String str)
  {
    int buffSize = sb.length();
    if(start < 0)
      throw new StringIndexOutOfBoundsException(start);
    if(end > buffSize)
      end = buffSize;
    if(start > end)
      throw new StringIndexOutOfBoundsException();
    String theStr = sb.toString();
    String first = theStr.substring(0,start);
    String rest  = (end == buffSize) ? "" : theStr.substring(end,buffSize);
    StringBuffer newStr = new StringBuffer();
    newStr.append(first);
    newStr.append(str);
    newStr.append(rest);
    return newStr;
  }

  public static void main(String args[])
  {
    StringBuffer str = new StringBuffer("This is a original string");
    StringBuffer updateStr = CustomStringBuffer.replace(str, 4,5, " (testStr) ");
    Logger.log(updateStr.toString(),
                   Logger.STATEMENT);
  }
}
