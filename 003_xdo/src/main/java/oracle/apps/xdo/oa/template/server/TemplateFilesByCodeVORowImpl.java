package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row holding a template's binary content and its type. No entity accessor is defined here, so
 * callers reach the values only through these attributes.
 */
public class TemplateFilesByCodeVORowImpl extends OAViewRowImpl 
{



  /**
   * Position 0 is the content and position 1 is the type. These must match the declared attribute
   * order and the switch statements below.
   */
  protected static final int TEMPLATECONTENT = 0;
  protected static final int TEMPLATETYPE = 1;
  public static final String RCS_ID="$Header: TemplateFilesByCodeVORowImpl.java 115.29 2005/04/04 17:27:53 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");


  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByCodeVORowImpl()
  {
  }

  /**Gets the attribute value for TEMPLATE_CONTENT using the alias name TemplateContent
   */
  public BlobDomain getTemplateContent()
  {
    // The content is returned as a BlobDomain. An unset content attribute returns null.
    return (BlobDomain)getAttributeInternal(TEMPLATECONTENT);
  }

  /**Sets <code>value</code> as the attribute value for TEMPLATE_CONTENT using the alias name TemplateContent
   */
  public void setTemplateContent(BlobDomain value)
  {
    setAttributeInternal(TEMPLATECONTENT, value);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Sends index-based reads to the typed getters. Indices other than 0 and 1 go to
    // OAViewRowImpl.
    switch (index)
    {
    case TEMPLATECONTENT:
      return getTemplateContent();
    case TEMPLATETYPE:
      return getTemplateType();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
    case TEMPLATETYPE:
      setTemplateType((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets the attribute value for TEMPLATE_TYPE using the alias name TemplateType
   */
  public String getTemplateType()
  {
    return (String)getAttributeInternal(TEMPLATETYPE);
  }

  /**Sets <code>value</code> as the attribute value for TEMPLATE_TYPE using the alias name TemplateType
   */
  public void setTemplateType(String value)
  {
    setAttributeInternal(TEMPLATETYPE, value);
  }
}
