package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.CurrencyFormatsEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of one currency format mask within a format set, keyed by format set code and currency code.
 */
public class CurrencyFormatsVORowImpl extends OAViewRowImpl{
  /*---------------------------------------------------------------------------+
  | Constants
  +----------------------------------------------------------------------------*/
  public static final String RCS_ID="$Header: CurrencyFormatsVORowImpl.java 115.0 2005/10/13 11:20:02 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

  // Indices of the AttributeDefs in the View Object
  protected static final int FORMATSETCODE = 0;
  /**
   * Indices must follow the attribute order of the view object definition, because both accessor
   * switches dispatch on these values.
   */
  protected static final int CURRENCYCODE = 1;
  protected static final int FORMATMASK = 2;
  protected static final int CREATEDBY = 3;
  protected static final int CREATIONDATE = 4;
  protected static final int LASTUPDATEDBY = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int LASTUPDATELOGIN = 7;
  /**
   * CurrencyName comes last, after the creation and update columns, and so must stay at index 8.
   */
  protected static final int CURRENCYNAME = 8;

  /*---------------------------------------------------------------------------+
  | Custom Methods
  +----------------------------------------------------------------------------*/

  /**
   * Gets the associated entity object CurrencyFormatsEO.
   * @return the CurrencyFormatsEO
   */
  public CurrencyFormatsEOImpl getCurrencyFormatsEO() {
    // Index 0 is the first entity usage of the view object. The cast throws ClassCastException if
    // that usage is not a CurrencyFormatsEOImpl.
    return (CurrencyFormatsEOImpl)getEntity(0);
  }


  /**
   * Gets the attribute value for FormatSetCode
   */
  public String getFormatSetCode() {
    return (String)getAttributeInternal(FORMATSETCODE);
  }

  /**
   * Sets <code>value</code> as attribute value for FormatSetCode
   */
  public void setFormatSetCode(String value) {
    setAttributeInternal(FORMATSETCODE, value);
  }

  /**
   * Gets the attribute value for CurrencyCode
   */
  public String getCurrencyCode() {
    return (String)getAttributeInternal(CURRENCYCODE);
  }

  /**
   * Sets <code>value</code> as attribute value for CurrencyCode
   */
  public void setCurrencyCode(String value) {
    setAttributeInternal(CURRENCYCODE, value);
  }

  /**
   * Gets the attribute value for FormatMask
   */
  public String getFormatMask() {
    return (String)getAttributeInternal(FORMATMASK);
  }

  /**
   * Sets <code>value</code> as attribute value for FormatMask
   */
  public void setFormatMask(String value) {
    setAttributeInternal(FORMATMASK, value);
  }

  /**
   * Gets the attribute value for CreatedBy
   */
  public Number getCreatedBy() {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for CreatedBy
   */
  public void setCreatedBy(Number value) {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for CreationDate
   */
  public Date getCreationDate() {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for CreationDate
   */
  public void setCreationDate(Date value) {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for LastUpdatedBy
   */
  public Number getLastUpdatedBy() {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdatedBy
   */
  public void setLastUpdatedBy(Number value) {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for LastUpdateDate
   */
  public Date getLastUpdateDate() {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdateDate
   */
  public void setLastUpdateDate(Date value) {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for LastUpdateLogin
   */
  public Number getLastUpdateLogin() {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdateLogin
   */
  public void setLastUpdateLogin(Number value) {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /*---------------------------------------------------------------------------+
  | Overriden  Methods
  +----------------------------------------------------------------------------*/

  /**
   *
   * Customer code never invokes this method explicitly. It is only
   * called internally by the framework. This method allows added "virtual"
   * attributes to be part of a ViewRowImpl.
   * @return virtual attribute value for attribute corresponding to attribute index.
   */
  protected Object getAttrInvokeAccessor(int attributeIndex,
                                         AttributeDefImpl attrDef)
    throws Exception {
    // All nine index constants have a case here, so only indices beyond 8 reach the superclass.
    switch (attributeIndex) {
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
    case CURRENCYNAME:
       return getCurrencyName();

    default:return super.getAttrInvokeAccessor(attributeIndex,attrDef);
    }
  }

  /**
   *
   * Customer code never invokes this method explicitly. It is only
   * called internally by the framework. This method allows added "virtual"
   * attributes to be part of a ViewRowImpl.
   */
  protected void setAttrInvokeAccessor(int attributeIndex,
                                       Object value,
                                       AttributeDefImpl attrDef)
    throws Exception {
    // Each cast must match the getter type: String for the codes, mask and name, Number for the
    // user columns, Date for the timestamps.
    switch (attributeIndex) {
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
       // Number here is oracle.jbo.domain.Number, so a java.lang.Integer or Long value throws
       // ClassCastException.
       setCreatedBy((Number)value);
       return;
    case CREATIONDATE:
       // Date here is oracle.jbo.domain.Date, so a java.util.Date value throws ClassCastException.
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
    case CURRENCYNAME:
       // CurrencyName is written through its own setter like the entity-backed columns, so the
       // framework can set it by index.
       setCurrencyName((String)value);
       return;
    default:
      super.setAttrInvokeAccessor(attributeIndex, value, attrDef);
      return;
    }
  }


  /**
   * Gets the attribute value for CurrencyName
   */
  public String getCurrencyName() {
    return (String)getAttributeInternal(CURRENCYNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for CurrencyName
   */
  public void setCurrencyName(String value) {
    setAttributeInternal(CURRENCYNAME, value);
  }
}
