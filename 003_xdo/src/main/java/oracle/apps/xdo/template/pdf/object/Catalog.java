/*
 * Models the PDF document catalog, the root object. createInstance takes the object header and the
 * /Pages, /AcroForm and /Metadata values from existing object text. composeObj writes the catalog
 * back out as a tab-indented dictionary. The setters keep each value as raw PDF text, and
 * composeObj writes /Outlines, /Metadata and /AcroForm only when they are non-null.
 */
package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;

/**
 * A root object of PDF
 */

public class Catalog extends PDFBaseObject
{
  private String  outlines;
  private String  pages;
  private String  metadata;
  private String  acroform;

  public Catalog(String objId)
  {
    this.objId = objId;
    type = "/Catalog";
  }

  /**
   * Uses "1 0 obj" as the object header.
   */
  public Catalog(String outlines, String pages)
  {
    this("1 0 obj", outlines, pages);
  }

  public Catalog(String objId, String outlines, String pages)
  {
    this.type = "/Catalog";
    this.objId = objId;
    this.outlines = outlines;
    this.pages = pages;
  }

  public static Object createInstance(String input)
  {
    try
    {
      // The header runs through the first "obj", so "1 0 obj <</Type /Catalog ...>>" gives "1 0
      // obj".
      String id = input.substring(0, input.indexOf("obj") + 3);
      Catalog catalog = new Catalog(id);

      int index = input.indexOf("/Pages");

      String pages = null;
      if(index != -1)
      {
        // The offset 6 is the length of "/Pages", so reading starts just past the key. Likewise, 9
        // is the length of "/AcroForm" and of "/Metadata" below.
        pages = FormUtil.getDictionary(index + 6, input);
        catalog.setPages(pages);
      }

      String acroform = null;
      index = input.indexOf("/AcroForm");
      if(index != -1)
      {
        acroform = FormUtil.getDictionary(index + 9, input);
        catalog.setAcroform(acroform);
      }

      index = input.indexOf("/Metadata");
      if(index != -1)
      {
        // The reference ends at the first "R" after the key, so "/Metadata 5 0 R" stores " 5 0 R",
        // with its leading space.
        int i = input.indexOf("R", index);
        catalog.setMetadata(input.substring(index + 9, i + 1));
      }

      return catalog;
    }
    catch(Exception ex)
    {
      // Any parse failure is logged, and the caller gets null instead of a partial catalog.
      Logger.log(ex);
      return null;
    }
  }

  /**
   * Sets outlines
   */
  public void setOutlines(String objId)
  {
    this.outlines = objId;
  }

  /**
   * Sets pages
   */
  public void setPages(String objId)
  {
    this.pages = objId;
  }

  /**
   * Gets pages
   */
  public String getPages()
  {
    return this.pages;
  }

  /**
   * Sets metadata
   */
  public void setMetadata(String objId)
  {
    this.metadata = objId;
  }

  /**
   * Sets AcroForm
   */
  public void setAcroform(String objId)
  {
    this.acroform = objId;
  }

  /**
   * Gets AcroForm ID
   */
  public String getAcroForm()
  {
    return this.acroform;
  }

  /**
   * Composes the PDF object as string format (contents).
   * This method is called when contents are needed to write to
   * an OutputStream
   */
  protected void composeObj()
  {
    result.append(objId + EOL);
    result.append("\t<<" + EOL);
    result.append("\t\t/Type\t" + type + EOL);
    if (outlines != null)
      result.append("\t\t/Outlines\t" + outlines + EOL);

    // /Pages is written without a null check, unlike the optional entries around it.
    result.append("\t\t/Pages\t" + pages + EOL);
    if (metadata != null)
      result.append("\t\t/Metadata\t" + metadata + EOL);
    if (acroform != null)
      result.append("\t\t/AcroForm\t" + acroform + EOL);

    result.append("\t>>" + EOL);
    result.append("endobj" + EOL + EOL);

    // The stored length is the character count of the whole composed object text.
    setObjLength(result.length());
  }

  public static final String RCS_ID = "$Header: Catalog.java 115.15 2005/05/14 00:30:47 jdoe noship $";

  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
