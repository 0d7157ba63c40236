package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplateFilesEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;

/*
**===========================================================================
**  Oracle E-Business Suite XML Publisher
**===========================================================================
**
**  Description:
**  This class is used to define View row.
**
**===========================================================================
*/


public class TemplateFilesVORowImpl extends OAViewRowImpl 
{


  public static final String RCS_ID="$Header: TemplateFilesVORowImpl.java 115.24 2005/04/04 17:28:48 builder noship $";
  /**
   * Evaluated when the class loads, which registers RCS_ID with VersionInfo under this package.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * Each constant is the attribute's position in the view object definition, running from 0 to 10.
   * Reordering or adding attributes there means renumbering these constants and both switch
   * methods together.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int LANGUAGE = 1;
  protected static final int FILEID = 2;
  protected static final int CREATEDBY = 3;
  protected static final int CREATIONDATE = 4;
  protected static final int LASTUPDATEDBY = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int LASTUPDATELOGIN = 7;
  protected static final int FILENAME = 8;
  protected static final int SELECTEDFLAG = 9;
  /**
   * Highest index in use. A new attribute would take 11, and it needs a case in both switch
   * methods.
   */
  protected static final int LANGUAGEMEANING = 10;


  /**
   *
   * Gets TemplateFilesEO entity object.
   */
  public TemplateFilesEOImpl getTemplateFilesEO()
  {
    // Returns the row's first entity usage. If the definition ever lists a different entity first,
    // this cast throws ClassCastException.
    return (TemplateFilesEOImpl) getEntity(0);
  }


  /**Gets the attribute value for TemplateId, using the alias name TemplateId
  */
  public oracle.jbo.domain.Number getTemplateId()
  {
    // Number-typed attributes use oracle.jbo.domain.Number, not java.lang.Number.
    return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
  }

  /**Sets the attribute value for the calculated attribute TemplateId
  */
  public void setTemplateId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**Gets the attribute value for Language, using the alias name Language
  */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**Sets the attribute value for the calculated attribute Language
  */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**Gets the attribute value for FileId, using the alias name FileId
  */
  public oracle.jbo.domain.Number getFileId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(FILEID);
  }

  /**Sets the attribute value for the calculated attribute FileId
  */
  public void setFileId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(FILEID, value);
  }

  /**Gets the attribute value for CreatedBy, using the alias name CreatedBy
  */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**Sets the attribute value for the calculated attribute CreatedBy
  */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**Gets the attribute value for CreationDate, using the alias name CreationDate
  */
  public Date getCreationDate()
  {
    // The value is an oracle.jbo.domain.Date, not a java.util.Date.
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**Sets the attribute value for the calculated attribute CreationDate
  */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**Gets the attribute value for LastUpdatedBy, using the alias name LastUpdatedBy
  */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**Sets the attribute value for the calculated attribute LastUpdatedBy
  */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**Gets the attribute value for LastUpdateDate, using the alias name LastUpdateDate
  */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**Sets the attribute value for the calculated attribute LastUpdateDate
  */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**Gets the attribute value for LastUpdateLogin, using the alias name LastUpdateLogin
  */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**Sets the attribute value for the calculated attribute LastUpdateLogin
  */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**Gets the attribute value for FileName, using the alias name FileName
  */
  public String getFileName()
  {
    return (String)getAttributeInternal(FILENAME);
  }

  /**Sets the attribute value for the calculated attribute FileName
  */
  public void setFileName(String value)
  {
    setAttributeInternal(FILENAME, value);
  }



  /**getAttrInvokeAccessor: generated method. Do not modify.
  */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Maps each attribute index to its typed getter. Every index from 0 to 10 has a case, and
    // anything else is passed to the superclass.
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
      case FILENAME:
        return getFileName();
      case SELECTEDFLAG:
        return getSelectedFlag();
      case LANGUAGEMEANING:
        return getLanguageMeaning();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }
  /**setAttrInvokeAccessor: generated method. Do not modify.
  */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Maps each attribute index to its typed setter, casting the value to that setter's type. A
    // value of the wrong type throws ClassCastException before anything is stored.
    switch (index)
    {
      case TEMPLATEID:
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
      case FILENAME:
        setFileName((String)value);
        return;
      case SELECTEDFLAG:
        setSelectedFlag((String)value);
        return;
      case LANGUAGEMEANING:
        setLanguageMeaning((String)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
  /**Gets the attribute value for SelectedFlag, using the alias name SelectedFlag
  */
  public String getSelectedFlag()
  {
    return (String)getAttributeInternal(SELECTEDFLAG);
  }

  /**Sets the attribute value for the calculated attribute SelectedFlag
  */
  public void setSelectedFlag(String value)
  {
    setAttributeInternal(SELECTEDFLAG, value);
  }

  /**Gets the attribute value for LanguageMeaning, using the alias name LanguageMeaning
  */
  public String getLanguageMeaning()
  {
    return (String)getAttributeInternal(LANGUAGEMEANING);
  }

  /**Sets the attribute value for the calculated attribute LanguageMeaning
  */
  public void setLanguageMeaning(String value)
  {
    setAttributeInternal(LANGUAGEMEANING, value);
  }

  
}
