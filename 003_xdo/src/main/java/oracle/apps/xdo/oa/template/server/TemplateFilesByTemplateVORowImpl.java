package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/*
**===========================================================================
**  Oracle E-Business Suite XML Publisher
**===========================================================================
**
**  Description:
**  This class is used to define View row.
**
**===========================================================================
*/


public class TemplateFilesByTemplateVORowImpl extends OAViewRowImpl 
{


  public static final String RCS_ID="$Header: TemplateFilesByTemplateVORowImpl.java 115.20 2005/04/04 17:28:22 builder noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * Index of Language in the view object's attribute list. getAttributeInternal and
   * setAttributeInternal look values up by this position, so it must match the definition order.
   */
  protected static final int LANGUAGE = 0;


  /**Gets the attribute value for Language, using the alias name Language
  */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**Sets the attribute value for the calculated attribute Language
  */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }
  /**getAttrInvokeAccessor: generated method. Do not modify.
  */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Lets the framework reach the typed getter by attribute index. Any index other than LANGUAGE
    // is handled by the superclass.
    switch (index)
    {
    case LANGUAGE:
        return getLanguage();
    default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }
  /**setAttrInvokeAccessor: generated method. Do not modify.
  */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // The value is cast to String before it is stored, so a value of another type throws
    // ClassCastException here.
    switch (index)
    {
    case LANGUAGE:
        setLanguage((String)value);
        return;
    default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
