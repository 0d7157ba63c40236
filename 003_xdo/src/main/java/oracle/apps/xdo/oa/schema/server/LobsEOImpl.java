package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

// ---------------------------------------------------------------------
// ---    File:
// ---    LobsEOImpl
// ---
// ---    Description:
// ---    Methods associated with an LobsEO object.
// ---
// ---------------------------------------------------------------------

public class LobsEOImpl extends OAEntityImpl
{
  /**
   * These positions must match the attribute order in the LobsEO definition. getAttributeInternal,
   * setAttributeInternal and both accessor switches look attributes up by index, so inserting or
   * reordering one shifts every later attribute.
   */
  protected static final int LOBTYPE = 0;
  protected static final int APPLICATIONSHORTNAME = 1;
  protected static final int LOBCODE = 2;
  protected static final int LANGUAGE = 3;
  protected static final int TERRITORY = 4;
  protected static final int FILENAME = 5;
  protected static final int XDOFILETYPE = 6;
  protected static final int FILESTATUS = 7;
  protected static final int FILECONTENTTYPE = 8;
  protected static final int FILEDATA = 9;
  /**
   * TransComplete keeps slot 10 between FileData and Program, even though its getter and setter
   * sit near the end of the class.
   */
  protected static final int TRANSCOMPLETE = 10;
  protected static final int PROGRAM = 11;
  protected static final int PROGRAMTAG = 12;
  protected static final int CREATEDBY = 13;
  protected static final int CREATIONDATE = 14;
  protected static final int LASTUPDATEDBY = 15;
  protected static final int LASTUPDATEDATE = 16;
  protected static final int LASTUPDATELOGIN = 17;
  public static final String RCS_ID = "$Header: LobsEOImpl.java 115.18 2005/04/04 17:24:38 jdoe noship $";
  /**
   * The static initializer registers the header string with VersionInfo when the class loads. The
   * boolean result is not read anywhere in this class.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Shared by every LobsEO instance. It is filled lazily by getDefinitionObject and never reset.
   */
  private static OAEntityDefImpl mDefinitionObject;

  /**This is the default constructor (do not remove)
   */
  public LobsEOImpl()
  {
  }

  /**Gets LobsEO entity definition object
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The method is synchronized, so concurrent first calls do the lookup once. If the lookup
    // yields null, the next call tries again. A definition of another type fails the cast with
    // ClassCastException.
    if (mDefinitionObject == null)
      mDefinitionObject =
          (OAEntityDefImpl) EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.LobsEO");
    return mDefinitionObject;
  }

  /**Add attribute defaulting logic in this method.
   */
  public void create(AttributeList attributeList)
  {
    // No defaulting is done here. New rows get only what attributeList and the framework supply,
    // including the who-columns and TransComplete.
    super.create(attributeList);
  }

  /**Add delete logic here
   */
  public void remove()
  {
    // No checks are done before removal. Any dependent-row handling is left to the framework.
    super.remove();
  }

  /**Gets the attribute value for LobType, using the alias name LobType.
   */
  public String getLobType()
  {
    return (String) getAttributeInternal(LOBTYPE);
  }

  /**Sets <code>value</code> as attribute value for LobType, using the alias name LobType.
   */
  public void setLobType(String value)
  {
    setAttributeInternal(LOBTYPE, value);
  }

  /**Gets the attribute value for ApplicationShortName, using the alias name ApplicationShortName.
   */
  public String getApplicationShortName()
  {
    return (String) getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as attribute value for ApplicationShortName, using the alias name ApplicationShortName.
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for LobCode, using the alias name LobCode.
   */
  public String getLobCode()
  {
    return (String) getAttributeInternal(LOBCODE);
  }

  /**Sets <code>value</code> as attribute value for LobCode, using the alias name LobCode.
   */
  public void setLobCode(String value)
  {
    setAttributeInternal(LOBCODE, value);
  }

  /**Gets the attribute value for Language, using the alias name Language.
   */
  public String getLanguage()
  {
    return (String) getAttributeInternal(LANGUAGE);
  }

  /**Sets <code>value</code> as attribute value for Language, using the alias name Language.
   */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**Gets the attribute value for Territory, using the alias name Territory.
   */
  public String getTerritory()
  {
    return (String) getAttributeInternal(TERRITORY);
  }

  /**Sets <code>value</code> as attribute value for Territory, using the alias name Territory.
   */
  public void setTerritory(String value)
  {
    setAttributeInternal(TERRITORY, value);
  }

  /**Gets the attribute value for FileName, using the alias name FileName.
   */
  public String getFileName()
  {
    return (String) getAttributeInternal(FILENAME);
  }

  /**Sets <code>value</code> as attribute value for FileName, using the alias name FileName.
   */
  public void setFileName(String value)
  {
    setAttributeInternal(FILENAME, value);
  }

  /**Gets the attribute value for XdoFileType, using the alias name XdoFileType.
   */
  public String getXdoFileType()
  {
    return (String) getAttributeInternal(XDOFILETYPE);
  }

  /**Sets <code>value</code> as attribute value for XdoFileType, using the alias name XdoFileType.
   */
  public void setXdoFileType(String value)
  {
    setAttributeInternal(XDOFILETYPE, value);
  }

  /**Gets the attribute value for FileStatus, using the alias name FileStatus.
   */
  public String getFileStatus()
  {
    return (String) getAttributeInternal(FILESTATUS);
  }

  /**Sets <code>value</code> as attribute value for FileStatus, using the alias name FileStatus.
   */
  public void setFileStatus(String value)
  {
    setAttributeInternal(FILESTATUS, value);
  }

  /**Gets the attribute value for FileContentType, using the alias name FileContentType.
   */
  public String getFileContentType()
  {
    return (String) getAttributeInternal(FILECONTENTTYPE);
  }

  /**Sets <code>value</code> as attribute value for FileContentType, using the alias name FileContentType.
   */
  public void setFileContentType(String value)
  {
    setAttributeInternal(FILECONTENTTYPE, value);
  }

  /**Gets the attribute value for FileData, using the alias name FileData.
   */
  public BlobDomain getFileData()
  {
    return (BlobDomain) getAttributeInternal(FILEDATA);
  }

  /**Sets <code>value</code> as attribute value for FileData, using the alias name FileData.
   */
  public void setFileData(BlobDomain value)
  {
    setAttributeInternal(FILEDATA, value);
  }

  /**Gets the attribute value for Program, using the alias name Program.
   */
  public String getProgram()
  {
    return (String) getAttributeInternal(PROGRAM);
  }

  /**Sets <code>value</code> as attribute value for Program, using the alias name Program.
   */
  public void setProgram(String value)
  {
    setAttributeInternal(PROGRAM, value);
  }

  /**Gets the attribute value for ProgramTag, using the alias name ProgramTag.
   */
  public String getProgramTag()
  {
    return (String) getAttributeInternal(PROGRAMTAG);
  }

  /**Sets <code>value</code> as attribute value for ProgramTag, using the alias name ProgramTag.
   */
  public void setProgramTag(String value)
  {
    setAttributeInternal(PROGRAMTAG, value);
  }

  /**Gets the attribute value for CreatedBy, using the alias name CreatedBy.
   */
  public Number getCreatedBy()
  {
    return (Number) getAttributeInternal(CREATEDBY);
  }

  /**Sets <code>value</code> as attribute value for CreatedBy, using the alias name CreatedBy.
   */
  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**Gets the attribute value for CreationDate, using the alias name CreationDate.
   */
  public Date getCreationDate()
  {
    return (Date) getAttributeInternal(CREATIONDATE);
  }

  /**Sets <code>value</code> as attribute value for CreationDate, using the alias name CreationDate.
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**Gets the attribute value for LastUpdatedBy, using the alias name LastUpdatedBy.
   */
  public Number getLastUpdatedBy()
  {
    return (Number) getAttributeInternal(LASTUPDATEDBY);
  }

  /**Sets <code>value</code> as attribute value for LastUpdatedBy, using the alias name LastUpdatedBy.
   */
  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**Gets the attribute value for LastUpdateDate, using the alias name LastUpdateDate.
   */
  public Date getLastUpdateDate()
  {
    return (Date) getAttributeInternal(LASTUPDATEDATE);
  }

  /**Sets <code>value</code> as attribute value for LastUpdateDate, using the alias name LastUpdateDate.
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**Gets the attribute value for LastUpdateLogin, using the alias name LastUpdateLogin.
   */
  public Number getLastUpdateLogin()
  {
    return (Number) getAttributeInternal(LASTUPDATELOGIN);
  }

  /**Sets <code>value</code> as attribute value for LastUpdateLogin, using the alias name LastUpdateLogin.
   */
  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**getAttrInvokeAccessor: generated method. Used to get the value of attribute using the attribute index.
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Maps each index to its typed getter, and any unlisted index goes to the superclass. A new
    // attribute needs a constant and a case here and in setAttrInvokeAccessor, or it silently
    // falls through.
    switch (index)
    {
    case LOBTYPE:
      return getLobType();
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case LOBCODE:
      return getLobCode();
    case LANGUAGE:
      return getLanguage();
    case TERRITORY:
      return getTerritory();
    case FILENAME:
      return getFileName();
    case XDOFILETYPE:
      return getXdoFileType();
    case FILESTATUS:
      return getFileStatus();
    case FILECONTENTTYPE:
      return getFileContentType();
    case FILEDATA:
      return getFileData();
    case TRANSCOMPLETE:
      return getTransComplete();
    case PROGRAM:
      return getProgram();
    case PROGRAMTAG:
      return getProgramTag();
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

  /**setAttrInvokeAccessor: generated method. Used to set the value of attribute using the attribute index.
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Each case casts value to the attribute's Java type. A value of the wrong type throws
    // ClassCastException, which leaves through the declared Exception.
    switch (index)
    {
    case LOBTYPE:
      setLobType((String) value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String) value);
      return;
    case LOBCODE:
      setLobCode((String) value);
      return;
    case LANGUAGE:
      setLanguage((String) value);
      return;
    case TERRITORY:
      setTerritory((String) value);
      return;
    case FILENAME:
      setFileName((String) value);
      return;
    case XDOFILETYPE:
      setXdoFileType((String) value);
      return;
    case FILESTATUS:
      setFileStatus((String) value);
      return;
    case FILECONTENTTYPE:
      setFileContentType((String) value);
      return;
    case FILEDATA:
      setFileData((BlobDomain) value);
      return;
    case TRANSCOMPLETE:
      setTransComplete((String) value);
      return;
    case PROGRAM:
      setProgram((String) value);
      return;
    case PROGRAMTAG:
      setProgramTag((String) value);
      return;
    case CREATEDBY:
      setCreatedBy((Number) value);
      return;
    case CREATIONDATE:
      setCreationDate((Date) value);
      return;
    case LASTUPDATEDBY:
      setLastUpdatedBy((Number) value);
      return;
    case LASTUPDATEDATE:
      setLastUpdateDate((Date) value);
      return;
    case LASTUPDATELOGIN:
      setLastUpdateLogin((Number) value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets the attribute value for TransComplete, using the alias name TransComplete.
   */
  public String getTransComplete()
  {
    return (String) getAttributeInternal(TRANSCOMPLETE);
  }

  /**Sets <code>value</code> as attribute value for TransComplete, using the alias name TransComplete.
   */
  public void setTransComplete(String value)
  {
    setAttributeInternal(TRANSCOMPLETE, value);
  }

  /**createPrimaryKey: primary key constructor. This method has to be changed when the primary key is changed. The primary key can be created using the passed parameters.
   */
  public static Key createPrimaryKey(String lobType, String applicationShortName,
                                     String lobCode, String language,
                                     String territory)
  {
    // The values must follow the key attribute order, indexes 0 to 4: LobType,
    // ApplicationShortName, LobCode, Language, Territory. For example, ("T", "APP", "C", "en",
    // "US") gives a five-part Key in that order. Nulls are placed in the array as given.
    return new Key(new Object[] { lobType, applicationShortName, lobCode,
                   language, territory });
  }
}
