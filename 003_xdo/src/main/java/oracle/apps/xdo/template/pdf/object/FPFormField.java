/*
 * Parses and rewrites a form field dictionary from PDF object text. The constructor fills the
 * declared field keys through the inherited parser, requires both /FT and /T, and keeps the object
 * header. addKid grows the /Kids array, and toString renders the dictionary between that header
 * and "endobj".
 */
package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class FPFormField extends FPDictionary
{
  private String objHeader;

  private void initAttributeList()
  {
    // Added to the base list, not replacing it. /V is read as either text or a name object.
    attributeList.put("/FT", new Integer(TYPE_NAME));
    attributeList.put("/T", new Integer(TYPE_TEXTSTRING));
    attributeList.put("/Ff", new Integer(TYPE_INTEGER));
    attributeList.put("/V", new Integer(TYPE_VARIOUS));
    attributeList.put("/TU", new Integer(TYPE_TEXTSTRING));
    attributeList.put("/Kids", new Integer(TYPE_ARRAY));
    attributeList.put("/DA", new Integer(TYPE_TEXTSTRING));
    attributeList.put("/Parent", new Integer(TYPE_DICTIONARY));
  }

  public FPFormField()
  {
    super();
    initAttributeList();
  }

  public FPFormField(String str) throws IllegalArgumentException
  {
    this();
    try
    {
      super.parsePDFObject(str);

      Object ft = this.get("/FT");
      Object t = this.get("/T");

      // The text counts as a field only if both the field type and the name were parsed.
      if(ft == null || t == null)
      {
        throw new IllegalArgumentException("This argument is not a field object");
      }

      int index = str.indexOf("obj");
      // Without "obj" the header stays null, and toString writes "0 0 obj".
      if (index == -1)
      {
        return;
      }

      objHeader = str.substring(0, index + 3);
    }
    catch(IllegalArgumentException iex)
    {
      throw iex;
    }
    catch(Exception ex)
    {
      if (Logger.isEnabled(Logger.EXCEPTION))
      {
        Logger.log(ex);
      }
    }
  }

  /**
   * Add a new kid
   */
  public void addKid(String objIdNum)
  {
    String kids = (String)get("/Kids");
    if(kids != null)
    {
      // The reference goes before the first "]", so "[ 4 0 R ]" plus "7 0 R" gives "[ 4 0 R  7 0
      // R]".
      int index = kids.indexOf("]");
      StringBuffer sb = new StringBuffer(kids);
      if(index != -1)
      {
        sb.insert(index, " " + objIdNum);
      }
      else
      {
        // Text without a closing bracket is wrapped, so "4 0 R" becomes "[ 4 0 R 7 0 R ]".
        sb.insert(0, "[ ");
        sb.append(" " + objIdNum);
        sb.append(" ]");
      }
      put("/Kids", sb.toString());
      sb = null;
    }
    else
    {
      // With no /Kids entry, the array starts with just this reference.
      put("/Kids", "[ " + objIdNum + " ]");
    }
  }

  public String toString()
  {
    // Reuses the last rendering only if one exists and isChanged is false.
    if(formFieldBuffer != null && isChanged == false)
    {
      return formFieldBuffer.toString();
    }

    super.toString();

    if(objHeader != null)
    {
      formFieldBuffer.insert(0, objHeader + "\r");
    }
    else
    {
      formFieldBuffer.insert(0, "0 0 obj" + "\r");
    }

    formFieldBuffer.append("endobj" + "\r");

    return formFieldBuffer.toString();
  }

  public static final String RCS_ID = "$Header: FPFormField.java 115.11 2005/05/14 00:31:07 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
