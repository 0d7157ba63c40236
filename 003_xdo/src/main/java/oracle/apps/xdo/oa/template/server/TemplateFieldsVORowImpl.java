package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplateFieldsEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of the template fields view object, backed by one TemplateFieldsEO entity usage. Every typed
 * getter and setter reads or writes through the index constants below, not through column names.
 */
public class TemplateFieldsVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID="$Header: TemplateFieldsVORowImpl.java 115.26 2005/04/04 17:27:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");



  /**
   * Zero-based attribute positions 0 to 8, which must match the attribute order declared for this
   * view object. Both invoke-accessor switches dispatch on these values, so renumbering one
   * without the other routes values to the wrong attribute.
   */
  protected static final int APPLICATIONSHORTNAME = 0;
  protected static final int TEMPLATECODE = 1;
  protected static final int FIELDNAME = 2;
  protected static final int ALIASNAME = 3;
  protected static final int CREATEDBY = 4;
  protected static final int CREATIONDATE = 5;
  protected static final int LASTUPDATEDBY = 6;
  protected static final int LASTUPDATEDATE = 7;
  protected static final int LASTUPDATELOGIN = 8;

  /**This is the default constructor (do not remove)
   */
  public TemplateFieldsVORowImpl()
  {
  }


  /**Gets TemplateFieldsEO entity object.
   */
  public TemplateFieldsEOImpl getTemplateFieldsEO()
  {
    // Takes the first entity usage. The cast throws ClassCastException if that usage is not a
    // TemplateFieldsEOImpl.
    return (TemplateFieldsEOImpl)getEntity(0);
  }

  /**Gets the attribute value for APPLICATION_SHORT_NAME using the alias name ApplicationShortName
   */
  public String getApplicationShortName()
  {
    // An unset attribute comes back as null, because casting null never fails. A value of another
    // type stored at this index throws ClassCastException.
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as the attribute value for APPLICATION_SHORT_NAME using the alias name ApplicationShortName
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for TEMPLATE_CODE using the alias name TemplateCode
   */
  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**Sets <code>value</code> as the attribute value for TEMPLATE_CODE using the alias name TemplateCode
   */
  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**Gets the attribute value for FIELD_NAME using the alias name FieldName
   */
  public String getFieldName()
  {
    return (String)getAttributeInternal(FIELDNAME);
  }

  /**Sets <code>value</code> as the attribute value for FIELD_NAME using the alias name FieldName
   */
  public void setFieldName(String value)
  {
    setAttributeInternal(FIELDNAME, value);
  }

  /**Gets the attribute value for ALIAS_NAME using the alias name AliasName
   */
  public String getAliasName()
  {
    return (String)getAttributeInternal(ALIASNAME);
  }

  /**Sets <code>value</code> as the attribute value for ALIAS_NAME using the alias name AliasName
   */
  public void setAliasName(String value)
  {
    setAttributeInternal(ALIASNAME, value);
  }

  /**Gets the attribute value for CREATED_BY using the alias name CreatedBy
   */
  public Number getCreatedBy()
  {
    // The audit attributes use the oracle.jbo.domain Number and Date types, not java.lang or
    // java.util types, so callers receive the domain objects.
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**Sets <code>value</code> as the attribute value for CREATED_BY using the alias name CreatedBy
   */
  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**Gets the attribute value for CREATION_DATE using the alias name CreationDate
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**Sets <code>value</code> as the attribute value for CREATION_DATE using the alias name CreationDate
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**Gets the attribute value for LAST_UPDATED_BY using the alias name LastUpdatedBy
   */
  public Number getLastUpdatedBy()
  {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**Sets <code>value</code> as the attribute value for LAST_UPDATED_BY using the alias name LastUpdatedBy
   */
  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**Gets the attribute value for LAST_UPDATE_DATE using the alias name LastUpdateDate
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**Sets <code>value</code> as the attribute value for LAST_UPDATE_DATE using the alias name LastUpdateDate
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**Gets the attribute value for LAST_UPDATE_LOGIN using the alias name LastUpdateLogin
   */
  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**Sets <code>value</code> as the attribute value for LAST_UPDATE_LOGIN using the alias name LastUpdateLogin
   */
  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Routes generic index-based reads through the typed getters, so a getter override also
    // applies to access by index. Any index outside 0 to 8 is left to OAViewRowImpl.
    switch (index)
    {
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case TEMPLATECODE:
      return getTemplateCode();
    case FIELDNAME:
      return getFieldName();
    case ALIASNAME:
      return getAliasName();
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

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Casts the untyped value to the attribute's declared type before calling the setter. A value
    // of the wrong type throws ClassCastException here instead of being stored. Unknown indices go
    // to the superclass.
    switch (index)
    {
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case TEMPLATECODE:
      setTemplateCode((String)value);
      return;
    case FIELDNAME:
      setFieldName((String)value);
      return;
    case ALIASNAME:
      setAliasName((String)value);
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
}
