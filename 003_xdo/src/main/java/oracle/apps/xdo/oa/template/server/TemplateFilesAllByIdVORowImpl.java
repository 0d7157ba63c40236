package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplateFilesEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row backed by a TemplateFilesEO entity usage. Here the template and file ids are numeric, and
 * language is the only text attribute.
 */
public class TemplateFilesAllByIdVORowImpl extends OAViewRowImpl 
{



  /**
   * Zero-based positions 0 to 7 that must match the declared attribute order and both switch
   * statements below. The same names carry different numbers in the other row classes of this
   * package, so these constants cannot be shared between them.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int LANGUAGE = 1;
  protected static final int FILEID = 2;
  protected static final int CREATEDBY = 3;
  protected static final int CREATIONDATE = 4;
  protected static final int LASTUPDATEDBY = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int LASTUPDATELOGIN = 7;
  public static final String RCS_ID="$Header: TemplateFilesAllByIdVORowImpl.java 115.19 2005/04/04 17:27:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");


  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllByIdVORowImpl()
  {
  }


  /**Gets TemplateFilesEO entity object.
   */
  public TemplateFilesEOImpl getTemplateFilesEO()
  {
    // Takes the first entity usage. The cast throws ClassCastException if that usage is not a
    // TemplateFilesEOImpl.
    return (TemplateFilesEOImpl)getEntity(0);
  }

  /**Gets the attribute value for TEMPLATE_ID using the alias name TemplateId
   */
  public Number getTemplateId()
  {
    // Ids are returned as oracle.jbo.domain.Number. An unset id returns null, because casting null
    // never fails.
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**Sets <code>value</code> as the attribute value for TEMPLATE_ID using the alias name TemplateId
   */
  public void setTemplateId(Number value)
  {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**Gets the attribute value for LANGUAGE using the alias name Language
   */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**Sets <code>value</code> as the attribute value for LANGUAGE using the alias name Language
   */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**Gets the attribute value for FILE_ID using the alias name FileId
   */
  public Number getFileId()
  {
    return (Number)getAttributeInternal(FILEID);
  }

  /**Sets <code>value</code> as the attribute value for FILE_ID using the alias name FileId
   */
  public void setFileId(Number value)
  {
    setAttributeInternal(FILEID, value);
  }

  /**Gets the attribute value for CREATED_BY using the alias name CreatedBy
   */
  public Number getCreatedBy()
  {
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
    // Sends index-based reads to the typed getters, so overriding a getter also changes generic
    // access. Indices above 7 fall through to OAViewRowImpl.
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
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Casts the incoming value to the declared type of each attribute before calling its setter. A
    // mismatched type throws ClassCastException rather than being stored. Unknown indices go to
    // the superclass.
    switch (index)
    {
    case TEMPLATEID:
      setTemplateId((Number)value);
      return;
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case FILEID:
      setFileId((Number)value);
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
