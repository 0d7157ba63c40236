package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.CurrencyFormatSetsVlEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of one currency format set, carrying its code and name with the standard creation and
 * last-update columns.
 */
public class CurrencyFormatSetsVLVORowImpl extends OAViewRowImpl{
  /*---------------------------------------------------------------------------+
  | Constants
  +----------------------------------------------------------------------------*/
  public static final String RCS_ID="$Header: CurrencyFormatSetsVLVORowImpl.java 115.0 2005/10/13 11:19:45 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

  // Indices of the AttributeDefs in the View Object
  protected static final int FORMATSETCODE = 0;
  /**
   * Indices must follow the attribute order of the view object definition, because both accessor
   * switches dispatch on these values.
   */
  protected static final int FORMATSETNAME = 1;
  protected static final int CREATEDBY = 2;
  protected static final int CREATIONDATE = 3;
  protected static final int LASTUPDATEDBY = 4;
  protected static final int LASTUPDATEDATE = 5;
  protected static final int LASTUPDATELOGIN = 6;

  /*---------------------------------------------------------------------------+
  | Custom Methods
  +----------------------------------------------------------------------------*/

/**
 * Gets the associated entity object.
 */
public CurrencyFormatSetsVlEOImpl getCurrencyFormatSetsVlEO() {
  // Index 0 is the first entity usage of the view object. The cast throws ClassCastException if
  // that usage is not a CurrencyFormatSetsVlEOImpl.
  return (CurrencyFormatSetsVlEOImpl) getEntity(0);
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
   * Gets the attribute value for FormatSetName
   */
  public String getFormatSetName() {
    return (String)getAttributeInternal(FORMATSETNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for FormatSetName
   */
  public void setFormatSetName(String value) {
    setAttributeInternal(FORMATSETNAME, value);
  }

  /**
   * Gets the attribute value for CreatedBy, using the alias name CreatedBy
   */
  public Number getCreatedBy() {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for CreatedBy
   */
  public void setCreatedBy(Number value) {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for CreationDate, using the alias name CreationDate
   */
  public Date getCreationDate() {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for CreationDate
   */
  public void setCreationDate(Date value) {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for LastUpdatedBy, using the alias name LastUpdatedBy
   */
  public Number getLastUpdatedBy() {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for LastUpdatedBy
   */
  public void setLastUpdatedBy(Number value) {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for LastUpdateDate, using the alias name LastUpdateDate
   */
  public Date getLastUpdateDate() {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for LastUpdateDate
   */
  public void setLastUpdateDate(Date value) {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for LastUpdateLogin, using the alias name LastUpdateLogin
   */
  public Number getLastUpdateLogin() {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as the attribute value for LastUpdateLogin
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
    // All seven index constants have a case here, so only indices beyond 6 reach the superclass.
    switch (attributeIndex) {
    case FORMATSETCODE:
      return getFormatSetCode();
    case FORMATSETNAME:
      return getFormatSetName();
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

    default: return super.getAttrInvokeAccessor(attributeIndex, attrDef);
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
    // Each cast must match the getter type above: String for code and name, Number for the user
    // columns, Date for the timestamps.
    switch (attributeIndex) {
    case FORMATSETCODE:
      setFormatSetCode((String)value);
      return;
    case FORMATSETNAME:
      setFormatSetName((String)value);
      return;
      case CREATEDBY:
          // Number here is oracle.jbo.domain.Number, so a java.lang.Integer or Long value throws
          // ClassCastException.
          setCreatedBy((Number)value);
          return;
      case CREATIONDATE:
          // Date here is oracle.jbo.domain.Date, so a java.util.Date value throws
          // ClassCastException.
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
      super.setAttrInvokeAccessor(attributeIndex, value, attrDef);
      return;
    }
  }




}
