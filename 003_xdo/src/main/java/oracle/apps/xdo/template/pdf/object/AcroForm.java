/*
 * Holds the four AcroForm entries of a PDF interactive form as raw PDF text: the /Fields array,
 * the /DR resources, the /DA default appearance and the /Q quadding. createInstance pulls each
 * entry out of an object's source text with FormUtil. addField then appends field references to
 * the stored /Fields text.
 */
package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;

public class  AcroForm
{

  private String attr_fields;
  private String attr_dr;
  private String attr_da;
  private String attr_q;

  public AcroForm()
  {
  }

  public AcroForm(String fields, String dr, String da, String q)
  {
    this.attr_fields = fields;
    this.attr_dr = dr;
    this.attr_da = da;
    this.attr_q = q;
  }

  public String getFields()
  {
    return attr_fields;
  }

  public String getDR()
  {
    return attr_dr;
  }

  public String getDA()
  {
    return attr_da;
  }

  public String getQ()
  {
    return attr_q;
  }

  /**
   * Returns false when FormUtil throws, and the stored /Fields text stays as it was, because the
   * field is assigned only after the call returns.
   */
  public boolean addField(String fieldRef)
  {
    try
    {
      attr_fields = FormUtil.addRefToArray(attr_fields, fieldRef);
    }
    catch(Exception ex)
    {
      Logger.log(ex);
      return false;
    }

    return true;
  }

  /**
   * Each key is found by its first occurrence, and its value is read from that position. An absent
   * key leaves its entry null. Any exception is logged and gives null instead of a partial object.
   */
  public static AcroForm createInstance(String str)
  {
    try
    {
      String fields = null;
      int index = str.indexOf("/Fields");
      if(index != -1)
      {
        fields = FormUtil.getArray(index, str);
      }

      String dr = null;
      index = str.indexOf("/DR");
      if(index != -1)
      {
        dr = FormUtil.getDictionary(index, str);
      }

      String da = null;
      index = str.indexOf("/DA");
      if(index != -1)
      {
        da = FormUtil.getPdfString(index, str);
      }

      String q = null;
      index = str.indexOf("/Q");
      if(index != -1)
      {
        q = FormUtil.getInteger(index, str);
      }

      return new AcroForm(fields, dr, da, q);
    }
    catch(Exception ex)
    {
      Logger.log(ex);
    }

    return null;
  }

  public static final String RCS_ID = "$Header: AcroForm.java 115.15 2005/05/14 00:30:42 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
