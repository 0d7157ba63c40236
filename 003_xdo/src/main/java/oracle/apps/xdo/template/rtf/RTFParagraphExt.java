/*
 * A paragraph property that also serves as a factory. getInstance maps picture and bookmark
 * keywords to classes loaded by reflection. For anything else it returns a plain RTFParagraphExt.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class RTFParagraphExt extends RTFProperty
{
  public static final String RCS_ID =
    "$Header: RTFParagraphExt.java 115.3 2004/01/26 20:40:31 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Three keywords mapped to two classes, with names relative to the package prefix.
   */
  static Hashtable EXTENSION;

  // ----------------------------------------------------------------------
  // property extensions
  // ----------------------------------------------------------------------
  // define extension classes
  static
  {
    EXTENSION = new Hashtable(10);
    try
    {
      EXTENSION.put("shppictEX", "img.RTFImage");
      EXTENSION.put("bkmkstartEX", "field.RTFBookmark");
      EXTENSION.put("bkmkendEX", "field.RTFBookmark");
    }
    catch(Exception e){}
  }

  /**
   * Unmapped keywords and reflection failures both yield a new RTFParagraphExt; a failure also
   * prints its stack trace. Example: prefix p with keyword bkmkendEX loads p.field.RTFBookmark.
   */
  public static RTFProperty getInstance(String packagePrefix, String keyword)
  {
    String classname = (String)EXTENSION.get(keyword);

    if(classname != null)
    {
      try
      {
        String fullName = null;

        if(packagePrefix == null)
        {
          fullName = classname;
        }
        else
        {
          // The prefix and the table entry are joined with a dot, e.g.
          // oracle.apps.xdo.template.rtf plus img.RTFImage.
          fullName = new StringBuffer(packagePrefix).append(".").
            append(classname).toString();
        }
        return (RTFProperty)Class.forName(fullName).newInstance();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return new RTFParagraphExt(); // default
  }
  
}
