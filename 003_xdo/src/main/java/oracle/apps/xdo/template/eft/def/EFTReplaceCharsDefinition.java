/*
 * Turns character-replacement parameters into XSL that registers each pair at run time. getXSL
 * names the definition _CHAR_REPLACEMENT, then for each parameter key (the text to replace) and
 * value (its replacement) appends an xsl:value-of whose select is built by getRegisterCallString.
 * That method first unescapes both strings with parseSpecialCharacters, so control characters and
 * octal codes can be written as backslash escapes.
 */
package oracle.apps.xdo.template.eft.def;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Registers character replacement strings.
 */
public class EFTReplaceCharsDefinition extends EFTDefinition implements XSLFOConstants
{
  public static final String RCS_ID = "$Header: EFTReplaceCharsDefinition.java 115.12 2006/08/20 06:17:50 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.def");

  /**
   * getXSL
   * Emits a register call for every replacement pair.
   */
  public Element getXSL(XMLDocument doc, Element base)
  {
    setName("_CHAR_REPLACEMENT");
    super.getXSL(doc, base);

    Hashtable hashtable = getParameters();
    // Hashtable key order is unspecified, so the register calls may come out in any order.
    Enumeration keys = hashtable.keys();

    String key;
    while(keys.hasMoreElements())
    {
      key = (String)keys.nextElement();
      XSLFunction.appendValueOf(doc, base,
                                getRegisterCallString(key, 
                                                      (String)hashtable.get(key)));
    }

    return base;
  }

  public static final String getRegisterCallString(String from, String to)
  {
    StringBuffer sb = new StringBuffer(50);
    from = parseSpecialCharacters(from);
    to = parseSpecialCharacters(to);
    
    sb.append("xdoxslt:").append("register_replace_string")
      .append("($").append("_XDOCTX").append(", ");

    // A string holding an apostrophe is quoted with double quotes so the XPath literal stays
    // closed; for example it's gives "it's", while ab gives 'ab'.
    if(from.indexOf("'") >=0)
      sb.append("\"").append(from).append("\", ");
    else
      sb.append("'").append(from).append("', ");

    if(to.indexOf("'") >=0)
      sb.append("\"").append(to).append("\")");
    else
      sb.append("'").append(to).append("')");

    return sb.toString();
  }

  /**
   * parseSpecialCharacters
   */ 
  public static final String parseSpecialCharacters(String s)
  {
    // Phase 1 means the last character was an unpaired backslash; a backslash at the very end of
    // the input is dropped.
    int phase = 0; // 0 : initial/default
                   // 1 : after \
    char[] cb = s.toCharArray();
    int length = cb.length;
    char c;
    int octNumbers = 0;
    int octValue = 0; // octal value

    StringBuffer sb = new StringBuffer(length);    
    int i = 0;

    while(i < length)
    {
      c = cb[i];
      
      switch(c)
      {
      case '\\':
        // Two backslashes in a row yield one literal backslash.
        if(phase == 1)
        {
          sb.append(c);
          phase = 0;
        }
        else
          phase = 1;
        break;
      default:
        if(phase == 1)
        {
          phase = 0; // initialize phase
          // Any non-octal character after a backslash throws away a partial octal code, so \12x
          // yields just x.
          if(c < '0' || c > '7')
          {
            octNumbers = 0;
            octValue = 0;
          }
          switch (c)
          {
          case 'n':
            {
              sb.append('\n');
              break;
            }

          case 'r':
            {
              sb.append('\r');
              break;
            }

          case 't':
            {
              sb.append('\t');
              break;
            }

          case 's':
            {
              sb.append(' ');
              break;
            }
          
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
            {
              // Digits 8 and 9 are copied as-is. Octal digits build a value, and after the third
              // one it is emitted as a single character: \101 gives 1, then 8, then 65, the
              // character A. After fewer digits, phase stays 1 so the next digit continues the
              // code.
              if(c > '7')
              {
                sb.append(c);
                break;
              }
              // process octal code
              octValue *= 8;
              octValue += (c - '0');
              octNumbers++;
              if(octNumbers == 3)
              {
                octNumbers = 0;
                sb.append((char)octValue);
                octValue = 0;
              }
              else
                phase = 1;

              break;
            }
          default:
            sb.append(c);
            break;
          } // end of inner switch
        } // if(phase==1)
        else
        {
          sb.append(c);
        }
        break;
      } // end of outer switch

      i++;
    }
    return sb.toString();
  }
}
