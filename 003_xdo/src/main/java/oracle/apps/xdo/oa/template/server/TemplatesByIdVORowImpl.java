package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of the templates-by-id view. Attributes are read and written by position through the
 * constants declared in this class.
 */
public class TemplatesByIdVORowImpl extends OAViewRowImpl {

  protected static final int TEMPLATETYPECODE = 3;

    /**
     * Header string kept for version tracking; no logic in this class reads it.
     */
    public static final String RCS_ID = "$Header: TemplatesByIdVORowImpl.java 115.21 2005/09/13 00:26:03 asmith noship $";

    /**
     * Runs once, when the class is initialized, recording the header under this package name.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.oa.template.server" );

  /**
   * Positions must follow the view's attribute order. Getters, setters and dispatch all address
   * attributes by these numbers, so a change here must match the view definition.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int APPLICATIONID = 1;
  protected static final int DATASOURCECODE = 2;
  protected static final int TEMPLATECODE = 4;
  protected static final int STARTDATE = 5;
  protected static final int ENDDATE = 6;
  protected static final int OBJECTVERSIONNUMBER = 7;
  protected static final int CREATEDBY = 8;
  protected static final int CREATIONDATE = 9;
  protected static final int LASTUPDATEDBY = 10;
  protected static final int LASTUPDATEDATE = 11;
  protected static final int LASTUPDATELOGIN = 12;


    /**
     * This is the default constructor.
     */
    public TemplatesByIdVORowImpl() {
    }


    /**
     * 
     * Gets the attribute value for TemplateTypeCode
     */
    public String getTemplateTypeCode() {
        return (String)getAttributeInternal(TEMPLATETYPECODE);
    }

    public void setTemplateTypeCode(String value) {
        setAttributeInternal(TEMPLATETYPECODE, value);
    }


    /**getAttrInvokeAccessor: dispatches attribute reads by index to the typed getters.*/
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        // Only TemplateTypeCode is dispatched by this class; every other index goes to the
        // framework accessor.
        switch (index) 
        {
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
        // Writes follow the same split as reads: one index is handled here and the rest go to the
        // framework.
        switch (index) 
        {
        case TEMPLATETYPECODE:
            setTemplateTypeCode((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**
     * 
     * Gets the attribute value for the attribute ApplicationId
     */
    public Number getApplicationId() {
        // Ids and counters in this row use the framework Number domain, not java.lang.Number.
        // Callers must pass that type to the setters.
        return (Number) getAttributeInternal(APPLICATIONID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute ApplicationId
     */
    public void setApplicationId(Number value) {
        setAttributeInternal(APPLICATIONID, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute DataSourceCode
     */
    public String getDataSourceCode() {
        return (String) getAttributeInternal(DATASOURCECODE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute DataSourceCode
     */
    public void setDataSourceCode(String value) {
        setAttributeInternal(DATASOURCECODE, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute TemplateCode
     */
    public String getTemplateCode() {
        return (String) getAttributeInternal(TEMPLATECODE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute TemplateCode
     */
    public void setTemplateCode(String value) {
        setAttributeInternal(TEMPLATECODE, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute StartDate
     */
    public Date getStartDate() {
        // Dates use oracle.jbo.domain.Date, not java.util.Date, and the setter requires the same
        // type.
        return (Date) getAttributeInternal(STARTDATE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute StartDate
     */
    public void setStartDate(Date value) {
        setAttributeInternal(STARTDATE, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute EndDate
     */
    public Date getEndDate() {
        // Returns null when no end date is stored.
        return (Date) getAttributeInternal(ENDDATE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute EndDate
     */
    public void setEndDate(Date value) {
        setAttributeInternal(ENDDATE, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute ObjectVersionNumber
     */
    public Number getObjectVersionNumber() {
        // This row only reads and stores the version number; it does not compare or increment it.
        return (Number) getAttributeInternal(OBJECTVERSIONNUMBER);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute ObjectVersionNumber
     */
    public void setObjectVersionNumber(Number value) {
        setAttributeInternal(OBJECTVERSIONNUMBER, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute CreatedBy
     */
    public Number getCreatedBy() {
        // Returns null when the attribute holds no value; otherwise the stored value is cast to
        // Number.
        return (Number) getAttributeInternal(CREATEDBY);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute CreatedBy
     */
    public void setCreatedBy(Number value) {
        setAttributeInternal(CREATEDBY, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute CreationDate
     */
    public Date getCreationDate() {
        return (Date) getAttributeInternal(CREATIONDATE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute CreationDate
     */
    public void setCreationDate(Date value) {
        setAttributeInternal(CREATIONDATE, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute LastUpdatedBy
     */
    public Number getLastUpdatedBy() {
        return (Number) getAttributeInternal(LASTUPDATEDBY);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute LastUpdatedBy
     */
    public void setLastUpdatedBy(Number value) {
        setAttributeInternal(LASTUPDATEDBY, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute LastUpdateDate
     */
    public Date getLastUpdateDate() {
        return (Date) getAttributeInternal(LASTUPDATEDATE);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute LastUpdateDate
     */
    public void setLastUpdateDate(Date value) {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute LastUpdateLogin
     */
    public Number getLastUpdateLogin() {
        return (Number) getAttributeInternal(LASTUPDATELOGIN);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute LastUpdateLogin
     */
    public void setLastUpdateLogin(Number value) {
        setAttributeInternal(LASTUPDATELOGIN, value);
    }

    /**
     * 
     * Gets the attribute value for the attribute TemplateId
     */
    public Number getTemplateId() {
        return (Number) getAttributeInternal(TEMPLATEID);
    }

    /**
     * 
     * Sets <code>value</code> as attribute value for attribute TemplateId
     */
    public void setTemplateId(Number value) {
        setAttributeInternal(TEMPLATEID, value);
    }
}
