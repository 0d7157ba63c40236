package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity Object class for TemplateFieldsEO
 */
public class TemplateFieldsEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: TemplateFieldsEOImpl.java 115.24 2005/04/04 17:25:16 devuser noship $";
  /**
   * Runs once when the class loads, so the version string is recorded on first use of the class;
   * the flag only keeps the call's result.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * AttributesEnum: generated enum for identifying attributes
   * and accessors. DO NOT MODIFY.
   */
  protected static final int APPLICATIONSHORTNAME = 0;
  /**
   * These indexes are attribute positions in the entity definition. Both accessor switches and
   * every getter and setter use them, so renumbering one without the definition reads or writes
   * the wrong attribute.
   */
  protected static final int TEMPLATECODE = 1;
  protected static final int FIELDNAME = 2;
  protected static final int ALIASNAME = 3;
  protected static final int CREATEDBY = 4;
  protected static final int CREATIONDATE = 5;
  protected static final int LASTUPDATEDBY = 6;
  protected static final int LASTUPDATEDATE = 7;
  protected static final int LASTUPDATELOGIN = 8;

  private static OAEntityDefImpl mDefinitionObject;

  /**
   * Synchronized so that concurrent first calls do not race on the shared cached field.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // A null lookup result is not cached, so the next call looks the definition up again.
    if (mDefinitionObject == null)
    {
      // Looked up once by fully qualified name and then cached, so the name must match the entity
      // definition exactly. The cast throws ClassCastException if the definition found is not an
      // OAEntityDefImpl.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplateFieldsEO");
    }
    return mDefinitionObject;
  }

  /**
	   Creates the entity; delegates to the superclass.
	 */
	  public void create(AttributeList aList)
	  {
	    // Sets no defaults of its own, so initial values come only from aList and the superclass.
	    super.create(aList);
	  }


	/**
	  Removes the entity; delegates to the superclass.
	  */
	public void remove()
	{
	    // Adds no checks before removal; the superclass alone decides the outcome.
	    super.remove();
	 }

  /**
   * Gets Application Short Name for this entity.
   * @return the ApplicationShortName
   */
  public String getApplicationShortName()
  {
    // The cast converts nothing; a stored value of another type fails here.
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }
  /**
   * Sets <code>value</code> as attribute value for ApplicationShortName.
   * @param value value to set the ApplicationShortName.
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }
  /**
   * Gets Template Code for this entity.
   * @return the TemplateCode
   */
  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }
  /**
   * Sets <code>value</code> as attribute value for TemplateCode.
   * @param value value to set the TemplateCode.
   */
  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }
  /**
   * Gets Field Name for this entity.
   * @return the FieldName
   */
  public String getFieldName()
  {
    return (String)getAttributeInternal(FIELDNAME);
  }
  /**
   * Sets <code>value</code> as attribute value for FieldName.
   * @param value value to set the FieldName.
   */
  public void setFieldName(String value)
  {
    setAttributeInternal(FIELDNAME, value);
  }
  /**
   * Gets Alias Name for this entity.
   * @return the AliasName
   */
  public String getAliasName()
  {
    return (String)getAttributeInternal(ALIASNAME);
  }
  /**
   * Sets <code>value</code> as attribute value for AliasName.
   * @param value value to set the AliasName.
   */
  public void setAliasName(String value)
  {
    setAttributeInternal(ALIASNAME, value);
  }
  /**
   * Gets Who column for this entity.
   * @return the CreatedBy
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }
  /**
   * Sets <code>value</code> as attribute value for Who column.
   * @param value value to set the Who column.
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }
  /**
   * Gets Who column for this entity.
   * @return the CreationDate
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }
  /**
   * Sets <code>value</code> as attribute value for Who column.
   * @param value value to set the Who column.
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }
  /**
   * Gets Who column for this entity.
   * @return the LastUpdatedBy
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }
  /**
   * Sets <code>value</code> as attribute value for Who column.
   * @param value value to set the Who column.
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }
  /**
   * Gets Who column for this entity.
   * @return the LastUpdateDate
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }
  /**
   * Sets <code>value</code> as attribute value for Who column.
   * @param value value to set the Who column.
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }
  /**
   * Gets Who column for this entity.
   * @return the LastUpdateLogin
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }
  /**
   * Sets <code>value</code> as attribute value for Who column.
   * @param value value to set the Who column.
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }


  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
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
        // Any index outside 0 to 8 is passed to the superclass unchanged.
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {
      case APPLICATIONSHORTNAME:
        // The cast throws ClassCastException when the value has another type; a null value passes
        // through and is stored as null.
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
        // Expects oracle.jbo.domain.Number, not java.lang.Number, so a Java Integer or Long here
        // fails the cast.
        setCreatedBy((oracle.jbo.domain.Number)value);
        return;
      case CREATIONDATE:
        setCreationDate((Date)value);
        return;
      case LASTUPDATEDBY:
        setLastUpdatedBy((oracle.jbo.domain.Number)value);
        return;
      case LASTUPDATEDATE:
        setLastUpdateDate((Date)value);
        return;
      case LASTUPDATELOGIN:
        setLastUpdateLogin((oracle.jbo.domain.Number)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * createPrimaryKey: generated method. Do not modify.
   */
  public static Key createPrimaryKey(String applicationShortName, String templateCode , String fieldName )
  {
    // Key values must follow the key attribute order of the definition: application short name,
    // template code, field name. For example ("APP", "TMPL1", "TOTAL") gives a three-part key;
    // passing ("TMPL1", "APP", "TOTAL") builds a different key that does not identify the same
    // row.
    return new Key(new Object[] { applicationShortName, templateCode, fieldName });
  }
}
