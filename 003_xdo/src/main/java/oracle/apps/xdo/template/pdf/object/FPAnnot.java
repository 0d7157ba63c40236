/*
 * Parses and rewrites a widget annotation of a PDF form as an attribute dictionary. The
 * constructor rejects source text without "/Widget", fills the declared entries through the
 * inherited parser, and records the object header. toString renders the inherited dictionary and
 * wraps it between that header and "endobj".
 */
package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class FPAnnot extends FPDictionary
{
  private String objHeader;

  /**
   * Replaces the base class list instead of adding to it, so only these annotation keys are parsed
   * and written. /P and /Parent are read as dictionaries.
   */
  private void initAttributeList()
  {
    attributeList = new XDOTable(10, 10);
    attributeList.put("/Type", new Integer(TYPE_NAME));
    attributeList.put("/Subtype", new Integer(TYPE_NAME));
    attributeList.put("/P", new Integer(TYPE_DICTIONARY));
    attributeList.put("/Rect", new Integer(TYPE_ARRAY));
    attributeList.put("/F", new Integer(TYPE_INTEGER));
    attributeList.put("/AP", new Integer(TYPE_DICTIONARY));
    attributeList.put("/AS", new Integer(TYPE_NAME));
    attributeList.put("/AA", new Integer(TYPE_DICTIONARY));
    attributeList.put("/DR", new Integer(TYPE_DICTIONARY));
    attributeList.put("/DA", new Integer(TYPE_TEXTSTRING));
    attributeList.put("/Q", new Integer(TYPE_INTEGER));
    attributeList.put("/Parent", new Integer(TYPE_DICTIONARY));
  }

  public FPAnnot()
  {
    super();
    initAttributeList();
  }

  public FPAnnot(String source) throws IllegalArgumentException
  {
    this();
    try
    {
      int index = FormUtil.getAttrIndex("/Widget", source);
      if (index != -1)
      {
        super.parsePDFObject(source);

        int ftIndex = FormUtil.getAttrIndex("/FT", source);
        int tIndex = FormUtil.getAttrIndex("/T", source);

        // Without both /FT and /T, the text is a plain widget and keeps its own header. With both,
        // the widget is merged with its field and no header is stored, so toString falls back to
        // "0 0 obj".
        if(ftIndex == -1 || tIndex == -1)
        {
          int i = source.indexOf("obj");
          if (i == -1)
          {
            return;
          }

          objHeader = source.substring(0, i + 3);
        }
        else
        {
          int i = source.indexOf("obj");
          if (i != -1)
          {
            // For "12 0 obj" the text before "obj" is "12 0 ", so /Parent becomes "12 0 R", a
            // reference to this same object number.
            String parentId = source.substring(0, i);
            put("/Parent", parentId + "R");
          }
          else
          {
            remove("/Parent");           // Remove /Parent if exists
          }
        }
      }
      else
      {
        throw new IllegalArgumentException("This argument is not a widget object");
      }
    }
    catch(IllegalArgumentException iex)
    {
      // Rethrown so callers can tell a non-widget apart from other failures. Those other failures
      // are only logged, and they leave the annotation with whatever entries were parsed.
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

  public void setParent(String parent)
  {
    this.put("/Parent", parent);
  }


  public String toString()
  {
    // The cached text is reused only while a buffer exists and nothing is marked as changed.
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

  public static final String RCS_ID = "$Header: FPAnnot.java 115.11 2005/05/14 00:30:57 jdoe noship $";

  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
