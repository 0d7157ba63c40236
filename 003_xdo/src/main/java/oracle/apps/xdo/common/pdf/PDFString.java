package oracle.apps.xdo.common.pdf;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;

// helper class for PDF String object
public class PDFString
{
  public static final String RCS_ID =
    "$Header: PDFString.java 115.13 2005/12/23 18:42:22 devone noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf");

  // PDF Text has to be escapsed
  public static byte[] escape(byte[] text)
  {
    // Backslash, parentheses and the five control bytes below get a backslash so the result can
    // sit inside a PDF literal string; all other bytes, including other control bytes, are copied
    // as is. Example: a(b becomes a\(b.
    ByteArrayOutputStream bout = new ByteArrayOutputStream();

    for(byte b:text)
    {
      switch(b)
      {
        case 8:  // ASCII_BS:
          bout.write('\\');
          bout.write('b');
          break;
        case 9:  // ASCII_HT:
          bout.write('\\');
          bout.write('t');
          break;
        case 10:  // ASCII_LF:
          bout.write('\\');
          bout.write('n');
          break;
        case 12: // ASCII_FF:
          bout.write('\\');
          bout.write('f');
          break;
        case '\r':
          bout.write('\\');
          bout.write('r');
          break;
        case '(':
        case ')':
        case '\\':
          bout.write('\\');
          bout.write(b);
          break;
        default:
          bout.write(b);
      }
    }
    return bout.toByteArray();
  }

  // PDF Text has to be escapsed
  public static String escape(String text)
  {
    // The mapping is the same as for bytes, applied per char; chars above 255 pass through
    // unchanged, so the result still needs encoding to bytes.
    StringBuffer sb = new StringBuffer();
    int len = text.length();

    for(int i = 0; i < len; i++)
    {
      char c = text.charAt(i);
      switch(c)
      {
        case 8:  // ASCII_BS:
          sb.append('\\');
          sb.append('b');
          break;
        case 9:  // ASCII_HT:
          sb.append('\\');
          sb.append('t');
          break;
        case 10:  // ASCII_LF:
          sb.append('\\');
          sb.append('n');
          break;
        case 12: // ASCII_FF:
          sb.append('\\');
          sb.append('f');
          break;
        case '\r':
          sb.append('\\');
          sb.append('r');
          break;
        case '(':
        case ')':
        case '\\':
          sb.append('\\');
          sb.append(c);
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  // returns the hex string of i, zero-padded or cut to the last len digits
  private static String hex(int i, int len)
  {
    String s = Integer.toHexString(i);
    int sLen = s.length();
    // Example: hex(0x1A3, 2) cuts "1a3" to "a3", and hex(5, 2) pads to "05"; digits are lowercase.
    if( sLen >= len )
    {
      return s.substring(sLen-len);
    }
    else
    {
      StringBuffer sb = new StringBuffer();

      for(int j = 0; j < (len-sLen); j++)
      {
        sb.append('0');
      }
      sb.append(s);
      return sb.toString();
    }
  }

  // returns the bytes as a string of 2-digit hex values
  public static String dump(byte[] b)
  {
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < b.length; i++)
    {
      // Each byte gives exactly two digits, so {10, -1} dumps as "0aff".
      sb.append(hex((b[i]&0xFF),2));
    }
    return sb.toString();
  }

  public static byte[] unescape(byte[] text)
  {
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    for(int i = 0, len = text.length; i < len; i++)
    {
      byte b = text[i];
      // A backslash as the last byte has nothing to escape and is copied as a plain byte.
      if( b == '\\' && i+1 < len )
      {
        b = text[++i];
        switch(b)
        {
          case 'n':  // line feed addition LF (0Ah)
            bout.write(10);
            break;
          case 'r':  // carriage return addition CR (0Dh)
            bout.write(13);
            break;
          case 't':  // horizontal tab addition Tab (09h)
            bout.write(9);
            break;
          case 'b':  // backspace addition BS (08h)
            bout.write(8);
            break;
          case 'f':  // form feed addition FF (0Ch)
            bout.write(12);
            break;
          case '(':  // left parenthesis
          case ')':  // right parenthesis
          case '\\': // backslash
            bout.write(b);
            break;
          case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7':
          {
            // \ddd: one to three octal digits give one byte
            int v = b - '0';
            for( int n = 1; n < 3 && i+1 < len && text[i+1] >= '0' && text[i+1] <= '7'; n++ )
              v = v * 8 + (text[++i] - '0');
            bout.write(v);
            break;
          }
          default:
            // Any other escaped byte is written back with its backslash, so the pair passes
            // through unchanged.
            bout.write('\\');
            bout.write(b);
        }
      }
      else
      {
        bout.write(b);
      }
    }
    return bout.toByteArray();
  }

  //FEFF0061006200630064006500660067
  //abcdefg
  public static byte[] StringToUTF16LE(String s, boolean appendBom)
  {
    int i =0;
    byte[] res;
    final int sLen = s.length();
    
    if( appendBom )
    {
      // Each char is written high byte first, after FE FF when appendBom is set. For example, "ab"
      // gives FE FF 00 61 00 62, which is 6 bytes.
      res = new byte[(sLen+1)*2];
      res[i++] = (byte)0xFE;
      res[i++] = (byte)0xFF;
    }
    else
    {
      res = new byte[(sLen)*2];
    }

    for(int j = 0; j < sLen; j++)
    {
      char c = s.charAt(j);
      res[i] = (byte)(c >> 8);
      res[i+1] = (byte)(c);
      i+=2;
    }
    return res;
   }

  // returns true if all chars are within latin-1 range (0 - 255)
  public static boolean isAllLatin1(String val)
  {
    // An empty string counts as Latin-1.
    boolean isLatin1 = true; // assume true
    for(int i = 0; i < val.length(); i++)
    {
      if( val.charAt(i) > 0xFF )
      {
        isLatin1 = false;
        break;
      }
    }
    return isLatin1;
  }

  // reference: PDF spec "PDF Text Strings"
  // a text string either encoded in PDFDocEncoding or in UTF-16BE
  // since we don't know if the text string is encoded in PDFDocEncoding
  // we encode in ISO-8859-1 if all characters are below 256
  // otherwise, we use UTF-16BE by default
  public static byte[] convertToPDFText(String val)
  {
    byte[] res;

    if( isAllLatin1(val) )
    {
       try{
        // isAllLatin1 guarantees every char fits one byte, so the result has exactly one byte per
        // char.
        res = val.getBytes("ISO-8859-1");
      }catch(UnsupportedEncodingException e)
      {
        e.printStackTrace();
        res = val.getBytes();
      }
    }
    else
    {
      // The FE FF marker tells a PDF reader the text is UTF-16BE rather than PDFDocEncoding.
      res = StringToUTF16LE(val, true);
    }
    return res;
  }
  
}
