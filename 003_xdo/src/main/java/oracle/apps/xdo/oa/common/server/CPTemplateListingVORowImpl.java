package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class CPTemplateListingVORowImpl extends OAViewRowImpl 
{
    public static final String RCS_ID = "$Header: CPTemplateListingVORowImpl.java 115.4 2005/08/30 17:31:39 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%"); 

  /**Attribute indexes */
  protected static final int TEMPLATENAME = 0;
  protected static final int TEMPLATECODE = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int TEMPLATETYPECODE = 3;


  /**This is the default constructor (do not remove).
   */
  public CPTemplateListingVORowImpl()
  {
  }

  /**Gets the attribute value for the attribute Templatename.
   */
  public String getTemplatename()
  {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**Sets <code>value</code> as attribute value for attribute Templatename.
   */
  public void setTemplatename(String value)
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**Gets the attribute value for the attribute Templatecode.
   */
  public String getTemplatecode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**Sets <code>value</code> as attribute value for attribute Templatecode.
   */
  public void setTemplatecode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**Gets the attribute value for the attribute ApplicationShortName.
   */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as attribute value for attribute ApplicationShortName.
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**getAttrInvokeAccessor: generated method to access attribute by index
   * @param index the index identifying the attribute
   * @param attrDef the attribute
   * @return the attribute value
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
    case TEMPLATENAME:
      return getTemplatename();
    case TEMPLATECODE:
      return getTemplatecode();
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case TEMPLATETYPECODE:
      return getTemplateTypeCode();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method to access attribute by index
   * @param index the index identifying the attribute
   * @param attrDef the attribute
   * @param value the value to assign to the attribute
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
    case TEMPLATENAME:
      setTemplatename((String)value);
      return;
    case TEMPLATECODE:
      setTemplatecode((String)value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case TEMPLATETYPECODE:
      setTemplateTypeCode((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets the attribute value for the attribute TemplateTypeCode.
   */
  public String getTemplateTypeCode()
  {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  /**Sets <code>value</code> as attribute value for attribute TemplateTypeCode.
   */
  public void setTemplateTypeCode(String value)
  {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }


}
