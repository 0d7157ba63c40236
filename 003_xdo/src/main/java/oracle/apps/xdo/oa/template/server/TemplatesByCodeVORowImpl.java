package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplatesBEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of the templates-by-code view. It has two attributes, TemplateId and TemplateTypeCode,
 * addressed by position.
 */
public class TemplatesByCodeVORowImpl extends OAViewRowImpl {

    public static final String RCS_ID = "$Header: TemplatesByCodeVORowImpl.java 115.20 2005/04/04 17:29:19 jdoe noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.oa.template.server" );

  /**
   * Positions must follow the view's attribute order; getters, setters and both dispatch methods
   * use them.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int TEMPLATETYPECODE = 1;

  /**
   * This is the default constructor.
   */
  public TemplatesByCodeVORowImpl() {
  }

  /**
   * 
   * Gets TemplatesBEO entity object.
   */
  public TemplatesBEOImpl getTemplatesBEO() {
    // The cast assumes the entity usage at position 0 is a TemplatesBEOImpl.
    return (TemplatesBEOImpl)getEntity(0);
  }

  /**
   * 
   * Gets the attribute value for TemplateId
   */
  public Number getTemplateId() {
    // Returns null when the attribute holds no value.
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TemplateId
   */
  public void setTemplateId(Number value) {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**
   * 
   * Gets the attribute value for TemplateTypeCode
   */
  public String getTemplateTypeCode() {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TemplateTypeCode
   */
  public void setTemplateTypeCode(String value) {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }







  /**getAttrInvokeAccessor: dispatches attribute reads by index to the typed getters.*/
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception {
    // Indexes other than 0 and 1 are left to the framework accessor.
    switch (index) 
    {
    case TEMPLATEID:
      return getTemplateId();
    case TEMPLATETYPECODE:
      return getTemplateTypeCode();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);      
    }
  }

  /**setAttrInvokeAccessor: dispatches attribute writes by index to the typed setters.*/
  protected void setAttrInvokeAccessor(int index,
                                       Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    switch (index) 
    {
    case TEMPLATEID:
      // A value of the wrong type throws ClassCastException before anything is stored.
      setTemplateId((Number)value);
      return;
    case TEMPLATETYPECODE:
      setTemplateTypeCode((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
