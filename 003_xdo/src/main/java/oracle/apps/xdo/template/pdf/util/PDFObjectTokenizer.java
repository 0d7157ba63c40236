package oracle.apps.xdo.template.pdf.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Static scanners over raw PDF object text. Each takes a start index and an exclusive limit, and
 * returns an exclusive end index or -1 when no end is found before the limit.
 */
public class PDFObjectTokenizer {

  public static final String RCS_ID =
    "$Header: PDFObjectTokenizer.java 115.9 2006/06/05 17:38:54 rroe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  private PDFObjectTokenizer()
  {

  }

  /**
   * @param s : start index ('<')
   * @param len : end index + 1
   * @return end index + 2 (like substring or arraycopy(xxx))
   */
  public static int getDictionaryEndIdx(int s, int len, byte[] buf)
  {
    int num = 0;
    // Starts two past s to step over the opening "<<". Each nested "<<" raises the depth and each
    // ">>" lowers it; only a ">>" at depth zero closes. For "<<a<<b>>>>" with s=0 the result is
    // 10. Literal strings are stepped over, as their bytes may hold "<<" or ">>".
    for(int i = s + 2; i < len; i++)
    {
      char c = (char)buf[i];
      char d = (char)buf[i+1];

      if (c == '(')
      {
        i = getStringEndIdx(i, len, buf) - 1;
      }
      else if (c == '<' && d == '<')
      {
        num++;
        // Skips the second bracket of the pair so "<<<" or ">>>" is not counted twice.
        i++;
      }
      else if (c == '>' && d == '>')
      {
        if (num == 0)
        {
          return i + 2;
        }
        else
        {
          num--;
          i++;
        }
      }
    }

    return -1;
  }

  /**
   * @param s : start index ('<')
   * @param len : end index + 1
   * @return end index + 2 (like substring or arraycopy(xxx))
   */
  public static int getDictionaryEndIdx(int s, int len, String buf)
  {
    int num = 0;
    // Same depth scan as the byte[] variant, over a String.
    for(int i = s + 2; i < len; i++)
    {
      char c = buf.charAt(i);
      char d = buf.charAt(i + 1);

      if (c == '(')
      {
        i = getStringEndIdx(i, len, buf) - 1;
      }
      else if (c == '<' && d == '<')
      {
        num++;
        i++;
      }
      else if (c == '>' && d == '>')
      {
        if (num == 0)
        {
          return i + 2;
        }
        else
        {
          num--;
          i++;
        }
      }
    }

    return -1;
  }

  /** returns end index of number or reference, -1 if none ends before len
   */
  public static int getRefOrNumberEndIdx(int s, int len, String buf)
  {
    int i;
    // Digits, signs, dots and any character at or below 0x20 are passed over, so the spaces
    // between the parts of a reference are consumed. For "12 0 R>>" from 0 the scan stops at 'R'
    // (5) and 6 is returned; for "3.5/N" it stops at '/' and returns 3.
    for(i = s; i < len;i++)
    {
      char c = buf.charAt(i);

      if (!( c >= '0' && c <= '9' || c == '-' || c == '+' || c == '.') && c > 0x20)
      {
        break;
      }
    }

    // Running into the limit yields -1 here, while the byte[] variant returns len.
    if (i >= len)
    {
      return -1;
    }

    if (buf.charAt(i) == 'R')
    {
      return i + 1;
    }
    else
    {
      return i;
    }
  }

  /** returns end index of number or reference
   */
  public static int getRefOrNumberEndIdx(int s, int len, byte[] buf)
  {
    int i;
    for(i = s; i < len;i++)
    {
      char c = (char)buf[i];

      if (!( c >= '0' && c <= '9' || c == '-' || c == '+' || c == '.') && c > 0x20)
      {
        break;
      }
    }

    // Unlike the String variant, reaching the limit returns len, not -1.
    if (i >= len)
    {
      return len;
    }

    if ((char)buf[i] == 'R')
    {
      return i + 1;
    }
    else
    {
      return i;
    }
  }
  
  /** returns end Index of name or position of '>'
   */
  public static int getNameEndIdx(int s, int len, byte[] buf)
  {
    // s is the '/' and is skipped. A name ends at the next character that could start a value, or
    // at the '>' of an enclosing dictionary. This variant also reads buf[len], so len must be less
    // than buf.length.
    for(int i = s + 1; i <= len; i++)
    {
      char c = (char)buf[i];
      if(isValueStarted(c) || c == '>')
      {
        return i;
      }
    }

    return -1;
  }
  
  /** returns end Index of name or position of '>'
   */
  public static int getNameEndIdx(int s, int len, String buf)
  {
    for(int i = s + 1; i < len; i++)
    {
      char c = buf.charAt(i);
      if(isValueStarted(c) || c == '>')
      {
        return i;
      }
    }

    return -1;
  }
  
  /** returns end Index of array
   */
  public static int getArrayEndIdx(int s, int len, byte[] buf)
  {
    int numBrac = 0;
    // s should be the opening '['. Brackets inside strings are skipped so they do not upset the
    // depth count.
    for(int i = s; i < len; i++)
    {
      char c = (char)buf[i];
      if (c == '(')
      {
        // strings: PDF file string could contain unbalanced bracket
        i = getStringEndIdx(i, len, buf);
        // getStringEndIdx returns the index after ')'; stepping back one lets the loop increment
        // land there. For "[(a]) 1]" the result is 8.
        i--;
      }
      else if (c == '[')
      {
        numBrac++;
      }
      else if (c == ']')
      {
        numBrac--;
        if(numBrac == 0)
        {
          return i + 1;
        }
      }
    }

    return -1;
  }

  /** returns end Index of array
   */
  public static int getArrayEndIdx(int s, int len, String buf)
  {
    int numBrac = 0;
    for(int i = s; i < len; i++)
    {
      char c = buf.charAt(i);
      if (c == '(')
      {
        // strings: PDF file string could contain unbalanced bracket
        i = getStringEndIdx(i, len, buf);
        i--;
      }
      else if (c == '[')
      {
        numBrac++;
      }
      else if (c == ']')
      {
        numBrac--;
        if(numBrac == 0)
        {
          return i + 1;
        }
      }
    }
  
    return -1;
  }
  
  /** returns end Index of String in a byte array
   */
  public static int getStringEndIdx(int s, int len, byte[] buf)
  {
    // Returns after the first ')' that no backslash escapes (a doubled backslash escapes nothing
    // after it); parentheses inside the string are not balanced against each other.
    for(int i = s; i < len; i++)
    {
      if (buf[i] == '\\')
      {
        i++;
      }
      else if (buf[i] == ')')
      {
        return i + 1;
      }
    }
    return -1;
  }

  /** returns end Index of String
   */
  public static int getStringEndIdx(int s, int len, String buf)
  {
    for(int i = s; i < len; i++)
    {
      if (buf.charAt(i) == '\\')
      {
        i++;
      }
      else if (buf.charAt(i) == ')')
      {
        return i + 1;
      }
    }
    return -1;
  }

  /** returns end Index of hexadecimal String
   */
  public static int getHexaStringEndIdx(int s, int len, byte[] buf)
  {
    // The first '>' after s closes a hexadecimal string; the characters before it are not checked.
    for(int i = s; i < len; i++)
    {
      char c = (char)buf[i];
      if(c == '>')
      {
        return i + 1;
      }
    }
    return -1;
  }

  /** returns end Index of hexadecimal String
   */
  public static int getHexaStringEndIdx(int s, int len, String buf)
  {
    for(int i = s; i < len; i++)
    {
      char c = buf.charAt(i);
      if(c == '>')
      {
        return i + 1;
      }
    }
    return -1;
  }


  /** returns 'AT LAST' end Index of boolean
   */
  public static int getBooleanEndIdx(int s, int len, String buf)
  {
    // Both "true" and "false" end in 'e', so the first 'e' or 'E' from s marks the end.
    for(int i = s; i < len; i++)
    {
      if(buf.charAt(i) == 'e' || buf.charAt(i) == 'E')
      {
        return i + 1;
      }
    }

    return -1;
  }

  /** returns 'AT LAST' end Index of boolean
   */
  public static int getBooleanEndIdx(int s, int len, byte[] buf)
  {
    for(int i = s; i < len; i++)
    {
      if(buf[i] == 'e' || buf[i] == 'E')
      {
        return i + 1;
      }
    }

    return -1;
  }
 

  /**
   * Characters at or below 0x20 count as whitespace, so any control character also separates
   * values.
   */
  public static boolean isValueStarted(char ch)
  {
    // if chartype is one of 
    // space ' ', end-of-line '\n', carriage-return '\r', tab '\t', 
    // form feed 0x0C(Unicode) or null '\0'

    if (ch <= 0x20)
    {
      return true;
    }
    if ( ch == '/' || // name objects
         ch == '<' || // hexadecimal strings or dictionaries
         ch == '(' || // strings
         ch == '[' ) //arrays
    {
      return true;
    }
    return false;
  }
  
  /**
   * Uses the same character set as isValueStarted.
   */
  public static boolean isValueEnded(char ch)
  {
    // if chartype is one of 
    // space ' ', end-of-line '\n', carriage-return '\r', tab '\t', form feed 0x0C(Unicode) or null '\0'
    
    if (ch <= 0x20)
    {
      return true;
    }
    if ( ch == '/' || // name objects
         ch == '<' || // hexadecimal strings or dictionaries
         ch == '(' || // strings
         ch == '[' ) //arrays
    {
      return true;
    }
    return false;
  }

  
  /** -1 : unknown, 0: String, 1: numances, 2: Reference, 3: Array, 4: Dictionary, 5: Name,
   *  6: Hexadecimal string, 7: Boolean
   */
  public static int getValueType(String objValue)
  {
    return getValueType(objValue, 0);
  }

  public static int getValueType(byte[] objValue)
  {
    return getValueType(objValue, 0);
  }
  
  /**
   * Finds the first non-whitespace character at or after index and classifies by that character.
   * Code 2 (reference) is never returned; a leading sign or digit gives 1.
   */
  public static int getValueType(String objValue, int index)
  {
    if (objValue == null)
    {
      return -1;
    }

    int len = objValue.length();

    int valueStart = -1;
    for( int i = index ; i < len; i++)
    {
      if(objValue.charAt(i) > 0x20)
      {
        valueStart = i;
        break;
      }
    }

    try
    {
      // If no start character was found, valueStart is -1, charAt throws, and the catch logs it
      // before -1 is returned.
      switch(objValue.charAt(valueStart))
      {
        case '(':
          return 0;
        case '-':
        case '+':
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          return 1;
        case '[':
          return 3;
        case '<':
          // A single '<' is a hex string and "<<" a dictionary. A lone '<' at the end throws on
          // this lookahead and ends in -1.
          if (objValue.charAt(valueStart + 1) == '<')
          {
            return 4;
          }
          else
          {
            return 6;
          }
        case '/':
          return 5;
        case 'T':
        case 't':
        case 'F':
        case 'f':
          return 7; //boolean
          
          //case 'R' : possiblity of invalid PDF doc
        default:
      }
    }
    catch (Throwable exc)
    {
      Logger.log(exc, Logger.STATEMENT);
    }
    
    return -1;

  }



  /**
   * Classifies by the first character only, with no scan. Null or empty gives -1, and a string
   * that is just "<" throws on the lookahead and gives -1.
   */
  public static int getValueTypeVer2(String objValue)
  {
    if (objValue == null || 
        "".equals(objValue) )
    {
      return -1;
    }

    int index = 0;

    try
    {
      switch(objValue.charAt(index))
      {
        case '(':
          return 0;
        case '-':
        case '+':
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          return 1;
        case '[':
          return 3;
        case '<':
          if (objValue.charAt(index + 1) == '<')
          {
            return 4;
          }
          else
          {
            return 6;
          }
        case '/':
          return 5;
        case 'T':
        case 't':
        case 'F':
        case 'f':
          return 7; //boolean
          
          //case 'R' : possiblity of invalid PDF doc
        default:
      }
    }
    catch (Throwable exc)
    {
      Logger.log(exc, Logger.STATEMENT);
    }
    
    return -1;
  } 
  
  public static int getValueType(byte[] objValue, int index)
  {
    if (objValue == null)
    {
      return -1;
    }

    int len = objValue.length;

    int valueStart = -1;
    for( int i = index ; i < len; i++)
    {
      if((char)objValue[i] > 0x20)
      {
        valueStart = i;
        break;
      }
    }

    // Unlike the String variant, the no-start case is checked before the switch.
    if (valueStart == -1)
    {
      return -1;
    }
    switch((char)objValue[valueStart])
    {
      case '(':
        return 0;
      case '-':
      case '+':
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        return 1;
      case '[':
        return 3;
      case '<':
        if ((char)objValue[valueStart + 1] == '<')
        {
          return 4;
        }
        else
        {
          return 6;
        }
      case '/':
        return 5;
      case 'T':
      case 't':
      case 'F':
      case 'f':
        return 7; //boolean

        //case 'R' : possiblity of invalid PDF doc
      default:
    }

    return -1;

  }


}
