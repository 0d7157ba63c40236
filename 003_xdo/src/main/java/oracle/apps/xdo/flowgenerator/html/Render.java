package oracle.apps.xdo.flowgenerator.html;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;

/**
 * The Render class includes some function for the render object.
 * XDO will write some properties to HTML file depends on the file
 * type.
 * The properties will be written in the HTML file or css file
 */

public class
Render
{
  public static final String RCS_ID = "$Header: Render.java 115.8 2006/08/17 03:04:25 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

  protected TmpWriter mOut;
  protected HTMLGenProps mProps;
  protected CSS mCSS;
  protected String mLocale = "en-US";

  protected void
  print(String str)
  {
    this.mOut.print (str);
  }

  protected void
  println(String str)
  {
    this.mOut.println (str);
  }

  /**
   * Convert a number for border style to the string comply with the
   * style sheet specification.
   *
   * @param val border style in number
   * @return border style string
   */
  protected String
  getBorderString(int val)
  {
    String  ret_val = null;

    // Codes 3 to 6 all give dashed, 8 and 13 both give double, and any value outside 0 to 13 falls
    // back to solid.
    switch(val) {
    case 0: ret_val = "none";  break;
    case 1: ret_val = "hidden"; break;
    case 2: ret_val = "dotted"; break;
    case 3: ret_val = "dashed"; break;
    case 4: ret_val = "dashed"; break;
    case 5: ret_val = "dashed"; break;
    case 6: ret_val = "dashed"; break;
    case 7: ret_val = "solid"; break;
    case 8: ret_val = "double"; break;
    case 9: ret_val = "groove"; break;
    case 10: ret_val = "ridge"; break;
    case 11: ret_val = "inset"; break;
    case 12: ret_val = "outset"; break;
    case 13: ret_val = "double"; break;
    default: ret_val = "solid"; break;
    }
    return ret_val;
  }

  /** <description>
   * Return escaped string with HTML style
   *
   * @param str the string to escape. 
   * @param forBiDi if true, a space followed by another space is written
   *                as '&nbsp;' to keep the original document layout
   * @return escaped string for HTML
   */

  protected String
  escape(String str,
         boolean forBiDi)
  {
    StringBuffer sb = new StringBuffer();
    // str must not be null.
    int len = str.length();
    int i;

    for (i = 0; i < len; i++) {
      char achar = str.charAt(i);
      switch (achar) {
      case '<':
        sb.append ("&lt;");
        break;
      case '>':
        sb.append ("&gt;");
        break;
      case '&':
        sb.append ("&amp;");
        break;
      case '\"':
        sb.append ("&quot;");
        break;

      case (char)0xa0:          // &nbsp;
        sb.append ("&nbsp;");
        break;

      // Each space followed by another space becomes &nbsp;, so the last space of a run stays
      // plain: three spaces before a letter give "&nbsp;&nbsp; ".
      case ' ':
        if (forBiDi && i+1 < len && str.charAt(i+1) == ' ') {
          sb.append ("&nbsp;");
        } else {
          sb.append (" ");
        }
        break;
      default:
        sb.append(achar);
        break;
      }
    }
    return sb.toString();
  }

  /** <description>
   * Return a string representing for a color in HTML.
   *
   * @param color color
   */

  public String
  colorString(int color)
  {
    String pad =  "000000";

    String hex = Integer.toHexString(color);

    // Pads the lower case hex to six digits, so 0xFF gives "#0000ff". The color must lie in 0 to
    // 0xFFFFFF; a negative or larger value has more than six digits and substring throws.
    hex = pad.substring(hex.length()) + hex;

    return  "#"+ hex;
  }

  /** <description>
   * Convert from a float value to the rounded string.
   *
   * @param val float value
   * @return the rounded string.
   */

  public static String
  f2s(float val)
  {
    // Truncates toward zero rather than rounding: 1.23456 gives "1.234" and -1.2345 gives
    // "-1.234".
    return  Float.toString((int)(val * 1000) / 1000f);
  }

  /** 
   * Set the locale for this set of document
   */
  public void
  setLocale(String locale)
  {
    this.mLocale = locale;
  }

  public boolean
  isBidiLocale()
  {
    if ( LocaleUtil.isBidi(this.mLocale) ) {
      return true;
    } else {
      return false;
    }
  }
  /** 
   * Generate style sheet definition string. 
   * If a CSS object is set, a class for the given definition will be used.
   * If not, style sheet definition itself will be used.
   */

  public String
  styleString(StringBuffer definition)
  {
    String  def = definition.toString();

    // An empty definition yields no attribute at all, so callers can append the result
    // unconditionally.
    if (def.equals("") ) {
      return "";
    }

    else {
      // With a CSS object the definition is handed to it, and only the returned class ID is
      // written inline.
      if (this.mCSS != null) {
        return  " class=\""+ this.mCSS.getClassId(def) +"\"";
      } else {
        return " style=\""+ def +"\"";
      }
    }
  }

  /** 
   * Set output write object.
   */
  public void
  setOutput(TmpWriter out)
  {
    this.mOut = out;
  }


}
