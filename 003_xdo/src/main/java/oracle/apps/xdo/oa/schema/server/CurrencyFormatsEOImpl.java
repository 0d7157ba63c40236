package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity object for one currency format row, identified by format set code plus currency code (see
 * createPrimaryKey).
 */
public class CurrencyFormatsEOImpl extends OAEntityImpl {

    public static final String RCS_ID = "$Header: CurrencyFormatsEOImpl.java 115.0 2005/10/13 11:21:58 bgkim noship $";
    public static final boolean RCS_ID_RECORDED = oracle.apps.fnd.common.VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

    /**
     * Each constant is the position of an attribute in the CurrencyFormatsEO definition, so the
     * order here must match the definition's attribute order. A new attribute needs its own
     * constant and a case in both accessor switches below.
     */
    protected static final int FORMATSETCODE = 0;
    protected static final int CURRENCYCODE = 1;
    protected static final int FORMATMASK = 2;
    protected static final int CREATEDBY = 3;
    protected static final int CREATIONDATE = 4;
    protected static final int LASTUPDATEDBY = 5;
    protected static final int LASTUPDATEDATE = 6;
    protected static final int LASTUPDATELOGIN = 7;
    
    private static OAEntityDefImpl mDefinitionObject;

    public CurrencyFormatsEOImpl() {
    }

    /**
     * Looks up the definition once and caches it for the life of the class. The method is
     * synchronized so the null check and the assignment happen under one lock. If the definition
     * is not an OAEntityDefImpl, the cast throws ClassCastException.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject = ((OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.CurrencyFormatsEO"));
        }
        return mDefinitionObject;
    }
    

    /**
     * Gets the attribute value for FormatSetCode.
     * @return the FormatSetCode
     */
    public String getFormatSetCode() {
        return (String)getAttributeInternal(FORMATSETCODE);
    }

    /**
     * Sets <code>value</code> as the attribute value for FormatSetCode
     * @param value value to set the FormatSetCode
     */
    public void setFormatSetCode(String value) {
        setAttributeInternal(FORMATSETCODE, value);
    }

    /**
     * Gets the attribute value for CurrencyCode.
     * @return the CurrencyCode
     */
    public String getCurrencyCode() {
        return (String)getAttributeInternal(CURRENCYCODE);
    }

    /**
     * Sets <code>value</code> as the attribute value for CurrencyCode
     * @param value value to set the CurrencyCode
     */
    public void setCurrencyCode(String value) {
        setAttributeInternal(CURRENCYCODE, value);
    }

    /**
     * Gets the attribute value for FormatMask.
     * @return the FormatMask
     */
    public String getFormatMask() {
        return (String)getAttributeInternal(FORMATMASK);
    }

    /**
     * Sets <code>value</code> as the attribute value for FormatMask
     * @param value value to set the FormatMask
     */
    public void setFormatMask(String value) {
        setAttributeInternal(FORMATMASK, value);
    }


    /**
     * Gets the attribute value for CreatedBy.
     * @return the CreatedBy
     */
    public Number getCreatedBy() {
        return (Number)getAttributeInternal(CREATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for CreatedBy
     * @param value value to set the CreatedBy
     */
    public void setCreatedBy(Number value) {
        setAttributeInternal(CREATEDBY, value);
    }

    /**
     * Gets the attribute value for CreationDate.
     * @return the CreationDate
     */
    public Date getCreationDate() {
        return (Date)getAttributeInternal(CREATIONDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for CreationDate
     * @param value value to set the CreationDate
     */
    public void setCreationDate(Date value) {
        setAttributeInternal(CREATIONDATE, value);
    }

    /**
     * Gets the attribute value for LastUpdatedBy.
     * @return the LastUpdatedBy
     */
    public Number getLastUpdatedBy() {
        return (Number)getAttributeInternal(LASTUPDATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for LastUpdatedBy
     * @param value value to set the LastUpdatedBy
     */
    public void setLastUpdatedBy(Number value) {
        setAttributeInternal(LASTUPDATEDBY, value);
    }

    /**
     * Gets the attribute value for LastUpdateDate.
     * @return the LastUpdateDate
     */
    public Date getLastUpdateDate() {
        return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for LastUpdateDate
     * @param value value to set the LastUpdateDate
     */
    public void setLastUpdateDate(Date value) {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**
     * Gets the attribute value for LastUpdateLogin.
     * @return the LastUpdateLogin
     */
    public Number getLastUpdateLogin() {
        return (Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**
     * Sets <code>value</code> as the attribute value for LastUpdateLogin
     * @param value value to set the LastUpdateLogin
     */
    public void setLastUpdateLogin(Number value) {
        setAttributeInternal(LASTUPDATELOGIN, value);
    }
    

    // Reads an attribute through its typed getter, by attribute index.
    protected Object getAttrInvokeAccessor(int index, 
                                           AttributeDefImpl attrDef) throws Exception
                                           
    {
        // Any index not listed here goes to the superclass, so attributes outside these eight
        // still resolve.
        switch (index) {
            case FORMATSETCODE:
                return getFormatSetCode();
            case CURRENCYCODE:
                return getCurrencyCode();
            case FORMATMASK:
                return getFormatMask();
            case CREATEDBY:
                return getCreatedBy();
            case CREATIONDATE:
                return getCreationDate();
            case LASTUPDATEDBY:
                return getLastUpdatedBy();
            case LASTUPDATEDATE:
                return getLastUpdateDate();
            case LASTUPDATELOGIN:
                return getLastUpdateLogin();
            default:
                return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    
    // Writes an attribute through its typed setter, by attribute index.
    protected void setAttrInvokeAccessor(int index, Object value, 
                                           AttributeDefImpl attrDef) throws Exception

    {
        // Each cast throws ClassCastException if the value's type does not match the attribute. A
        // null value passes through to the setter unchanged.
        switch (index) {
            case FORMATSETCODE:
                setFormatSetCode((String)value);
                return;
            case CURRENCYCODE:
                setCurrencyCode((String)value);
                return;
            case FORMATMASK:
                setFormatMask((String)value);
                return;
            case CREATEDBY:
                setCreatedBy((Number)value);
                return;
            case CREATIONDATE:
                setCreationDate((Date)value);
                return;
            case LASTUPDATEDBY:
                setLastUpdatedBy((Number)value);
                return;
            case LASTUPDATEDATE:
                setLastUpdateDate((Date)value);
                return;
            case LASTUPDATELOGIN:
                setLastUpdateLogin((Number)value);
                return;
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
                return;
        }
    }

    /**
     * Create a Key object from this object's identifying attributes.
     * @return the Key object.
     */
    public static Key createPrimaryKey(String formatSetCode, String currencyCode) {
        // Key values must follow the entity's key attribute order: format set code first, then
        // currency code.
        return new Key(new Object [] {formatSetCode, currencyCode});
    }
}
