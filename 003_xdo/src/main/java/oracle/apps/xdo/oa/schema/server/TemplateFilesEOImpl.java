package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.TransactionEvent;

/**
 * Entity Object class for TemplateFilesEO
 */
public class TemplateFilesEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: TemplateFilesEOImpl.java 115.26 2005/04/04 17:25:25 devuser noship $";
  /**
   * Runs once when the class loads, recording the version string on first use of the class.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * AttributesEnum: generated enum for identifying attributes
   * and accessors. DO NOT MODIFY.
   */
  protected static final int TEMPLATEID = 0;
  /**
   * These indexes are attribute positions in the entity definition. Both accessor switches and
   * every getter and setter use them, so renumbering one without the definition reads or writes
   * the wrong attribute.
   */
  protected static final int LANGUAGE = 1;
  protected static final int FILEID = 2;
  protected static final int CREATEDBY = 3;
  protected static final int CREATIONDATE = 4;
  protected static final int LASTUPDATEDBY = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int LASTUPDATELOGIN = 7;

  private static OAEntityDefImpl mDefinitionObject;

  /**
   * Synchronized so that concurrent first calls do not race on the shared cached field.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // A null lookup result is not cached, so the next call looks the definition up again.
    if (mDefinitionObject == null)
    {
      // Looked up once by fully qualified name and then cached; the name must match the entity
      // definition. The cast throws ClassCastException if the definition found is not an
      // OAEntityDefImpl.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplateFilesEO");
    }
    return mDefinitionObject;
  }

  /**
   * Gets Template ID for this entity.
   * @return the TemplateId
   */
  public oracle.jbo.domain.Number getTemplateId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
  }
  /**
   * Sets <code>value</code> as attribute value for TemplateId.
   * @param value value to set the TemplateId.
   */
  public void setTemplateId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(TEMPLATEID, value);
  }
  /**
   * Gets Language for this entity.
   * @return the Language
   */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }
  /**
   * Sets <code>value</code> as attribute value for Language.
   * @param value value to set the Language.
   */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }
  /**
   * Gets File ID for this entity.
   * @return the FileId
   */
  public oracle.jbo.domain.Number getFileId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(FILEID);
  }
  /**
   * Sets <code>value</code> as attribute value for FileId.
   * @param value value to set the FileId.
   */
  public void setFileId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(FILEID, value);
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
      case TEMPLATEID:
        return getTemplateId();
      case LANGUAGE:
        return getLanguage();
      case FILEID:
        return getFileId();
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
        // Any index outside 0 to 7 is passed to the superclass unchanged.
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
      case TEMPLATEID:
        // Expects oracle.jbo.domain.Number; any other type, including java.lang.Number subclasses,
        // throws ClassCastException, while null is stored as null.
        setTemplateId((oracle.jbo.domain.Number)value);
        return;
      case LANGUAGE:
        setLanguage((String)value);
        return;
      case FILEID:
        setFileId((oracle.jbo.domain.Number)value);
        return;
      case CREATEDBY:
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
   * Validates the entity; delegates to the superclass.
   */
  protected void validateEntity()
  {
    // Adds no checks of its own; all validation comes from the superclass.
    super.validateEntity();
  }

  /**
   * Locks the entity; delegates to the superclass.
   */
  public void lock()
  {
    // Locking is left entirely to the superclass.
    super.lock();
  }

  /**
   * Performs the DML operation; delegates to the superclass.
   */
  protected void doDML(int operation, TransactionEvent e)
  {
    // The operation code and event are passed on unchanged, so every insert, update and delete
    // follows the superclass behaviour.
    super.doDML(operation, e);
  }

  /**
   * createPrimaryKey: generated method. Do not modify.
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number templateId , String language )
  {
    // Key values must follow the key attribute order: template id first, then language. For
    // example (new Number(101), "US") gives a two-part key; reversing the order builds a different
    // key that does not identify the same row.
    return new Key(new Object[] { templateId, language });
  }
}
