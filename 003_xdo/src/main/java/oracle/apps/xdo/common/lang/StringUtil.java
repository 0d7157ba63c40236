package oracle.apps.xdo.common.lang;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class provides static utility methods to manipulate Strings.
 * It provides methods that are not provided by other JDK String utility
 * classes.
 */
public class StringUtil
{
  public static final String RCS_ID 
    = "$Header: StringUtil.java 115.9 2006/03/23 19:32 asmith noship $";
  public static final boolean RCS_ID_RECORDED 
    = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  /**
   * This is a private default constructor.
   * So, an instance can not be created.
   */
  private StringUtil()
  {
  }

  /**
   * Remove repeated (at least one) characters in front and at end of String
   *
   * @param str the string whose characters will be removed.
   * @param c the character to be removed repeatedly
   * @return String the result string which was removed redundant characters
   * @see java.lang.String
   */
  public static String trim(String str, char c)
  {
    // Strips every leading and trailing c. "--a-b--" with '-' gives "a-b", and a string made only
    // of c gives "". str must not be null.
    while( str.length() > 0 && str.charAt(0) == c )
      str = str.substring(1);
    while( str.length() > 0 && str.charAt(str.length()-1) == c )
      str = str.substring(0, str.length()-1);

    return str;
  }


  /**
   * Check if the character encoding exists.
   * @param charencoding  character encoding character string
   * @return true if character encoding exists.
   */
  public static boolean checkCharacterEncoding(String charencoding)
  {
    if( charencoding == null )
      return false;
    try
    {
      // Encodes an empty string only to learn whether the JVM accepts the charset name.
      String S = "";
      S.getBytes(charencoding);
      return true;
    }
    catch(UnsupportedEncodingException uee)
    {
      return false;
    }
    catch(IllegalArgumentException iae)
    {
      return false;
    }
  }

  /**
   * Date format for a timezone <BR>
   * Pattern for the format:<BR>
   *   <UL>
   *   <LI>Directive</LI><BR>
   *   <UL><LI>%y : year</LI>
   *       <LI>%m : month</LI>
   *       <LI>%d : day</LI>
   *       <LI>%H : hour</LI>
   *       <LI>%M : minute</LI>
   *       <LI>%S : second</LI>
   *       <LI>%l : millisecond</LI>
   *   </UL>
   *   <LI>ex)</LI>
   *   <UL><LI>%y%m%d%H%M%S = yyyymmddhhmmss</LI></UL>
   *   </UL>
   * <BR>
   * @param pattern   pattern string that is used to construct a date and time
   * @param date      date object to format
   * @return date and time string     
   */
  public static String format(String pattern, Date date)
  {
    // Every field is formatted up front in the JVM default time zone, zero-padded. For 2006-03-05
    // 09:07:03.045, "%y%m%d" gives "20060305" and "%l" gives "045".
    SimpleDateFormat sdformat = new SimpleDateFormat();
    sdformat.applyPattern("yyyy");
    String yyyy = sdformat.format(date);
    sdformat.applyPattern("MM");
    String mm = sdformat.format(date);
    sdformat.applyPattern("dd");
    String dd = sdformat.format(date);

    sdformat.applyPattern("HH");
    String HH = sdformat.format(date);
    sdformat.applyPattern("mm");
    String MM = sdformat.format(date);
    sdformat.applyPattern("ss");
    String SS = sdformat.format(date);
    sdformat.applyPattern("SSS");
    String ll = sdformat.format(date);

    StringBuffer sb;

    if( pattern == null )
        return null;
    int plen = pattern.length();
    if( plen == 0 )
        return pattern;

    sb = new StringBuffer();

    for( int i = 0; i < plen; i++ )
    {
      if( pattern.charAt(i) == '%' )
      {
        // A lone trailing '%' is kept literally. "%%" gives "%", and an unknown directive such as
        // "%x" is copied unchanged.
        if( i == plen-1 ){ sb.append('%'); i ++; continue; }
        char ch = pattern.charAt(i+1);
        if( ch == 'y' )      sb.append(yyyy);
        else if( ch == 'm' ) sb.append(mm);
        else if( ch == 'd' ) sb.append(dd);
        else if( ch == 'H' ) sb.append(HH);
        else if( ch == 'M' ) sb.append(MM);
        else if( ch == 'S' ) sb.append(SS);
        else if( ch == 'l' ) sb.append(ll);
        else if( ch == '%' ) sb.append("%");
        else sb.append("%").append(ch);

        // Skips the directive letter that was just consumed.
        i++;
      }
      else
      {
        sb.append(pattern.charAt(i));
      }
    }
    return sb.toString();
  }
}
