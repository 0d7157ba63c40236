/*
 * Creates parser objects in two ways. getInstance maps an extension keyword to a class name
 * relative to a package prefix and instantiates it by reflection, falling back to an empty
 * DummyProperty. newTableInstance and newParagraphInstance test the provider's class name to
 * choose between the XSL-oriented RTF classes and the EFT classes. They use the no-argument RTF
 * classes when the provider is not a group provider.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTParagraph;
import oracle.apps.xdo.template.eft.EFTTable;

public class RTFObjectFactory
{
  public static final String RCS_ID =
    "$Header: RTFObjectFactory.java 115.10 2005/05/14 00:20:32 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String RTF2XSL_CLASSNAME = "RTF2XSLParser";
  public static final String RTF2EFT_CLASSNAME = "RTF2EFTParser";
  /**
   * Keyword to class name, relative to the prefix passed to getInstance, filled once when the
   * class loads. Several keywords share a class; for example, both bookmark keywords map to
   * field.RTFBookmark.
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
      EXTENSION.put("annotationEX", "RTFAnnotation");
      EXTENSION.put("atrfstartEX", "RTFAnnotation");
      EXTENSION.put("atrfendEX", "RTFAnnotation");
      EXTENSION.put("oraclearcsheaderEX", "extra.RTFArcsHeader");
    }
    catch(Exception e){}
  }

  /**
   * Get instance of RTFProperty by keyword
   */
  public static RTFProperty getInstance(String packagePrefix, String keyword)
  {
    // Unknown keywords go straight to the DummyProperty fallback.
    String classname = (String)EXTENSION.get(keyword);

    if(classname != null)
    {
      try
      {
        String fullName = null;

        // With a null prefix, the table entry is used as the full class name.
        if(packagePrefix == null)
        {
          fullName = classname;
        }
        else
        {
          // Example: prefix oracle.apps.xdo.template.rtf and keyword shppictEX give
          // oracle.apps.xdo.template.rtf.img.RTFImage.
          fullName = new StringBuffer(packagePrefix).append(".").
            append(classname).toString();
        }
        // The class needs a public no-argument constructor. A missing class or a failed
        // constructor is caught, its stack trace printed, and DummyProperty returned instead, so
        // callers never get null.
        return (RTFProperty)Class.forName(fullName).newInstance();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return new DummyProperty();
  }

  // ----------------------------------------------------------------------
  // object factory
  // ----------------------------------------------------------------------
  public static final oracle.apps.xdo.template.rtf.table.RTFTable newTableInstance(Object provider)
  {
    // A group provider must also implement PDFPropertyProvider, or the casts below throw
    // ClassCastException.
    if( provider instanceof oracle.apps.xdo.template.rtf.group.RTFGroupProvider )
    {
      // Any provider whose class name does not end in RTF2XSLParser gets the EFT variant, not only
      // RTF2EFTParser.
      if(isXSLParser(provider))
      {
        return new oracle.apps.xdo.template.rtf.table.RTFTable(
                            (oracle.apps.xdo.template.rtf.group.RTFGroupProvider)provider,
                            (PDFPropertyProvider)provider);
      }
      else
      {
        return new EFTTable((oracle.apps.xdo.template.rtf.group.RTFGroupProvider)provider,
                            (PDFPropertyProvider)provider);
      }
    }
    else
    {
      // Anything that is not a group provider, including null, gets a table built without
      // providers.
      return new oracle.apps.xdo.template.rtf.table.RTFTable();        // default;
    }
  }

  public static final RTFParagraph newParagraphInstance(Object provider)
  {
    if( provider instanceof oracle.apps.xdo.template.rtf.group.RTFGroupProvider )
    {
      if(isXSLParser(provider))
      {
        return new RTFParagraph((oracle.apps.xdo.template.rtf.group.RTFGroupProvider)provider);
      }
      else
      {
        return new EFTParagraph((oracle.apps.xdo.template.rtf.group.RTFGroupProvider)provider);
      }
    }
    else
    {
      return new RTFParagraph();      // default;
    }
  }

  /**
   * Matches only the end of the fully qualified name, so the package does not matter; a null
   * provider throws NullPointerException.
   */
  public static final boolean isXSLParser(Object provider)
  { return provider.getClass().getName().endsWith(RTF2XSL_CLASSNAME); }

  public static final boolean isEFTParser(Object provider)
  { return provider.getClass().getName().endsWith(RTF2EFT_CLASSNAME); }

  /**
   * Dummy
   */
  public static final class DummyProperty extends RTFProperty
  {
    /**
     * Prints as an empty string.
     */
    public String toString()
    {
      return "";
    }
  }
}
