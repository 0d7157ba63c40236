package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * RTF date element format handler.
 *
 */
public final class RTFDateFormat
{

  public final static String RCS_ID = "$Header: RTFDateFormat.java 115.1 2004/01/26 20:40:23 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, 
                                     "oracle.apps.xdo.template.rtf"); 
    

  // hash table for predefined date elements.
  public final static Hashtable DATE_ELEMENT_MAP = new Hashtable(20);

  public final static String DEFAULT_DATE_FORMAT = "M/d/yyyy";

  /**
   * Date element map.
   */
  static
  {
    DATE_ELEMENT_MAP.put("M", "M");
    DATE_ELEMENT_MAP.put("MM", "MM");
    DATE_ELEMENT_MAP.put("MMM", "MMM");
    DATE_ELEMENT_MAP.put("MMMM", "MMMM");
    DATE_ELEMENT_MAP.put("d", "d");
    DATE_ELEMENT_MAP.put("dd", "dd");
    // "ddd" becomes E, the abbreviated day name. Upper-case YY and YYYY map to lower-case y,
    // because Y in SimpleDateFormat means week year.
    DATE_ELEMENT_MAP.put("ddd", "E");
    DATE_ELEMENT_MAP.put("yy", "yy");
    DATE_ELEMENT_MAP.put("yyyy", "yyyy");
    DATE_ELEMENT_MAP.put("YY", "yy");
    DATE_ELEMENT_MAP.put("YYYY", "yyyy");
    DATE_ELEMENT_MAP.put("h", "h");
    DATE_ELEMENT_MAP.put("hh", "hh");
    DATE_ELEMENT_MAP.put("H", "H");
    DATE_ELEMENT_MAP.put("HH", "HH");
    DATE_ELEMENT_MAP.put("m", "m");
    DATE_ELEMENT_MAP.put("mm", "mm");
    DATE_ELEMENT_MAP.put("s", "s");
    DATE_ELEMENT_MAP.put("ss", "ss");
    DATE_ELEMENT_MAP.put("am/pm", "a");
    DATE_ELEMENT_MAP.put("AM/PM", "a");
    DATE_ELEMENT_MAP.put("A/P", "a");
    DATE_ELEMENT_MAP.put("a/p", "a");
  }


  /**
   * Convert MS Office date format to Java SimpleDateFormat pattern.
   * @param format MS Office date format.
   * @return Java SimpleDataFormat pattern.
   */
  public final static String convertMSDateFormat(String format)
  {
    char[] chars = format.toCharArray();
    char lastChar = ' ';
    
    StringBuffer ret = new StringBuffer(format.length() * 2);
    StringBuffer formatElement= new StringBuffer(format.length());
    boolean fAP = true;   // flag for am/pm
    
    for (int i = 0; i < chars.length; i++)
    {
      // Once an element stops matching am/pm or a/p, fAP stays false until a new element starts.
      fAP = fAP && isAP(formatElement.length(), chars[i]);
      // When start of new element, append width as element
      if (formatElement.length() > 0
        && lastChar != chars[i]                      // changed element
        && !fAP)
      {
        // A run of one repeated character forms an element, but an am/pm or a/p sequence is kept
        // whole. Example: "h:mm AM/PM" becomes "h:mm a".
        ret.append(convertElement(formatElement));
        // check whether the new element may start am/pm
        fAP = isAP(0, chars[i]);                     // maybe true
      }
      lastChar = chars[i];
      formatElement.append(lastChar);
    }
    // Last element
    ret.append(convertElement(formatElement));
    // An empty format gives "".
    return ret.toString();
  }


  /**
   * Convert to lower case char.
   * @param c char.
   */
  protected final static char low(char c)
  {
    // The folding covers ASCII letters only, which is enough for the am/pm letters.
    if (c >= 'A' && c <= 'Z')
    {
      return (char)(c + ('a' - 'A'));
    }
    else
    {
      return c;
    }
  }


  /**
   * Check if it is AM/PM.
   * @param level level of parsing.
   * @param c character.
   */
  protected final static boolean isAP(int level, char c)
  {
    // level is the position within the candidate. Beyond position 2 only "am/pm" can continue.
    if (level > 2)   // "am/pm"
    {
      if (level >= "am/pm".length() || "am/pm".charAt(level) != low(c))
      {
        return false;
      }
      else
      {
        return true;
      }
    }
    else
    {
      if ("am/pm".charAt(level) == low(c) ||
         "a/p".charAt(level) == low(c))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
  }
  

  /**
   * Replace a single element to converted item in Hash table.
   * Element itself is returned as default one.
   * @param elm date format element item.
   * @return converted string.
   */
  protected final static String convertElement(StringBuffer elm)
  {
    String  element = elm.toString();
    int     len = elm.length();
    // Clears the shared buffer so the caller can collect the next element in it.
    elm.setLength(0);
    if (DATE_ELEMENT_MAP.containsKey(element))
    {
      return (String)DATE_ELEMENT_MAP.get(element);
    }
    else
    {
      if (len > 0)
      {
        if (len == 1)
        {
          char    c = element.charAt(0);
          if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
          {
            // An unmapped letter is quoted as a literal, as is any unmapped run; for example
            // "dddd" becomes "'dddd'". A single non-letter such as "/" passes through unchanged.
            return new StringBuffer("'").append(element).append("'").toString();
          }
          else
          {
            return element;
          }
        }
        else
        {
          return new StringBuffer("'").append(element).append("'").toString();
        }
      }
      else
      {
        return "";
      }
    }
  }
  
  
  
}
