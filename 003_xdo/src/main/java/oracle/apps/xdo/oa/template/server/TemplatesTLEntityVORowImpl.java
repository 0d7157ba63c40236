package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplatesVlEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * View row over the templates view, exposing 47 attributes by typed getters and setters. Every
 * accessor reads or writes by the positional index constants below, not by name, so the index is
 * what ties a method to its attribute.
 */
public class TemplatesTLEntityVORowImpl extends OAViewRowImpl
{
  /**
   * Positional attribute indexes, 0 through 46, contiguous and in view-attribute order.
   * getAttributeInternal and setAttributeInternal resolve attributes by this position. Inserting,
   * removing or reordering an attribute means renumbering every constant after it, or each
   * accessor silently reads its neighbour's value.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int APPLICATIONID = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int TEMPLATECODE = 3;
  protected static final int DSAPPSHORTNAME = 4;
  protected static final int DATASOURCECODE = 5;
  protected static final int TEMPLATETYPECODE = 6;
  protected static final int DEFAULTLANGUAGE = 7;
  protected static final int DEFAULTTERRITORY = 8;
  protected static final int TEMPLATESTATUS = 9;
  protected static final int USEALIASTABLE = 10;
  protected static final int STARTDATE = 11;
  protected static final int ENDDATE = 12;
  protected static final int TEMPLATENAME = 13;
  protected static final int DESCRIPTION = 14;
  protected static final int CREATEDBY = 15;
  protected static final int CREATIONDATE = 16;
  protected static final int LASTUPDATEDBY = 17;
  protected static final int LASTUPDATEDATE = 18;
  protected static final int LASTUPDATELOGIN = 19;
  protected static final int OBJECTVERSIONNUMBER = 20;
  protected static final int ATTRIBUTECATEGORY = 21;
  protected static final int ATTRIBUTE1 = 22;
  protected static final int ATTRIBUTE2 = 23;
  protected static final int ATTRIBUTE3 = 24;
  protected static final int ATTRIBUTE4 = 25;
  protected static final int ATTRIBUTE5 = 26;
  protected static final int ATTRIBUTE6 = 27;
  protected static final int ATTRIBUTE7 = 28;
  protected static final int ATTRIBUTE8 = 29;
  protected static final int ATTRIBUTE9 = 30;
  protected static final int ATTRIBUTE10 = 31;
  protected static final int ATTRIBUTE11 = 32;
  protected static final int ATTRIBUTE12 = 33;
  protected static final int ATTRIBUTE13 = 34;
  protected static final int ATTRIBUTE14 = 35;
  protected static final int ATTRIBUTE15 = 36;
  /**
   * Indexes 37 to 46 follow the fifteen Attribute columns. Their accessors sit after the two
   * dispatch methods, but they still take part in both switches.
   */
  protected static final int DEPENDENCYFLAG = 37;
  protected static final int APPLICATIONNAME = 38;
  protected static final int TEMPLATETYPE = 39;
  protected static final int DATASOURCENAME = 40;
  protected static final int DEFAULTTEMPLATEFILE = 41;
  protected static final int MLSTEMPLATEFILE = 42;
  protected static final int DEFAULTFILELANG = 43;
  protected static final int DEFAULTFILETERR = 44;
  protected static final int MLSLANGUAGE = 45;
  protected static final int MLSTERRITORY = 46;

  /**
   * Version header string, passed unchanged to VersionInfo below.
   */
  public static final String RCS_ID = "$Header: TemplatesTLEntityVORowImpl.java 115.26 2005/09/13 00:26:06 devuser1 noship $";
  /**
   * Initialised when the class loads, so the version is recorded once per class loader before any
   * row is built. The boolean itself is not read in this class.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * Default constructor.
   */
  public TemplatesTLEntityVORowImpl()
  {
  }

  /**
   * Gets TemplatesVl entity object.
   */
  public TemplatesVlEOImpl getTemplatesVlEO()
  {
    // Entity usage 0 is the first entity usage of this row. The cast throws ClassCastException if
    // that usage is backed by any entity class other than TemplatesVlEOImpl.
    return (TemplatesVlEOImpl)getEntity(0);
  }

  /** 
   * Gets the attribute value for Template Id, using the alias name TemplateId
   */
  public oracle.jbo.domain.Number getTemplateId()
  {
    // Number is written fully qualified because a bare Number would resolve to java.lang.Number. A
    // null attribute casts to null, and a stored value of any other type throws ClassCastException
    // here.
    return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Id, using the alias name TemplateId
   */
  public void setTemplateId(oracle.jbo.domain.Number value)
  {
    // The value is stored as given, with no null check or conversion in this method.
    setAttributeInternal(TEMPLATEID, value);
  }

  /**
   * Gets the attribute value for Application Id, using the alias name ApplicationId
   */
  public oracle.jbo.domain.Number getApplicationId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(APPLICATIONID);
  }

  /**
   * Sets <code>value</code> as attribute value for Application Id, using the alias name ApplicationId
   */
  public void setApplicationId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(APPLICATIONID, value);
  }

  /**
   * Gets the attribute value for Application Short Name, using the alias name ApplicationShortName
   */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Application Short Name, using the alias name ApplicationShortName
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * Gets the attribute value for Template Code, using the alias name TemplateCode
   */
  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Code, using the alias name TemplateCode
   */
  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**
   * Gets the attribute value for Ds App Short Name, using the alias name DsAppShortName
   */
  public String getDsAppShortName()
  {
    return (String)getAttributeInternal(DSAPPSHORTNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Ds App Short Name, using the alias name DsAppShortName
   */
  public void setDsAppShortName(String value)
  {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  /**
   * Gets the attribute value for Data Source Code, using the alias name DataSourceCode
   */
  public String getDataSourceCode()
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**
   * Sets <code>value</code> as attribute value for Data Source Code, using the alias name DataSourceCode
   */
  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**
   * Gets the attribute value for Template Type Code, using the alias name TemplateTypeCode
   */
  public String getTemplateTypeCode()
  {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Type Code, using the alias name TemplateTypeCode
   */
  public void setTemplateTypeCode(String value)
  {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }

  /**
   * Gets the attribute value for Default Language, using the alias name DefaultLanguage
   */
  public String getDefaultLanguage()
  {
    return (String)getAttributeInternal(DEFAULTLANGUAGE);
  }

  /**
   * Sets <code>value</code> as attribute value for Default Language, using the alias name DefaultLanguage
   */
  public void setDefaultLanguage(String value)
  {
    setAttributeInternal(DEFAULTLANGUAGE, value);
  }

  /**
   * Gets the attribute value for Default Territory, using the alias name DefaultTerritory
   */
  public String getDefaultTerritory()
  {
    return (String)getAttributeInternal(DEFAULTTERRITORY);
  }

  /**
   * Sets <code>value</code> as attribute value for Default Territory, using the alias name DefaultTerritory
   */
  public void setDefaultTerritory(String value)
  {
    setAttributeInternal(DEFAULTTERRITORY, value);
  }

  /**
   * Gets the attribute value for Template Status, using the alias name TemplateStatus
   */
  public String getTemplateStatus()
  {
    return (String)getAttributeInternal(TEMPLATESTATUS);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Status, using the alias name TemplateStatus
   */
  public void setTemplateStatus(String value)
  {
    setAttributeInternal(TEMPLATESTATUS, value);
  }

  /**
   * Gets the attribute value for Use Alias Table, using the alias name UseAliasTable
   */
  public String getUseAliasTable()
  {
    return (String)getAttributeInternal(USEALIASTABLE);
  }

  /**
   * Sets <code>value</code> as attribute value for Use Alias Table, using the alias name UseAliasTable
   */
  public void setUseAliasTable(String value)
  {
    setAttributeInternal(USEALIASTABLE, value);
  }

  /**
   * Gets the attribute value for Start Date, using the alias name StartDate
   */
  public Date getStartDate()
  {
    // This Date is oracle.jbo.domain.Date from the imports, not java.util.Date. Callers holding a
    // java.util.Date must convert it before calling the setter.
    return (Date)getAttributeInternal(STARTDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for Start Date, using the alias name StartDate
   */
  public void setStartDate(Date value)
  {
    // Start and end dates are stored independently here; nothing in this row compares them.
    setAttributeInternal(STARTDATE, value);
  }

  /**
   * Gets the attribute value for End Date, using the alias name EndDate
   */
  public Date getEndDate()
  {
    return (Date)getAttributeInternal(ENDDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for End Date, using the alias name EndDate
   */
  public void setEndDate(Date value)
  {
    setAttributeInternal(ENDDATE, value);
  }

  /**
   * Gets the attribute value for Template Name, using the alias name TemplateName
   */
  public String getTemplateName()
  {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Name, using the alias name TemplateName
   */
  public void setTemplateName(String value)
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**
   * Gets the attribute value for Description, using the alias name Description
   */
  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**
   * Sets <code>value</code> as attribute value for Description, using the alias name Description
   */
  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * Gets the attribute value for Created By, using the alias name CreatedBy
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for Created By, using the alias name CreatedBy
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for Creation Date, using the alias name CreationDate
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for Creation Date, using the alias name CreationDate
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for Last Updated By, using the alias name LastUpdatedBy
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for Last Updated By, using the alias name LastUpdatedBy
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for Last Update Date, using the alias name LastUpdateDate
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for Last Update Date, using the alias name LastUpdateDate
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for Last Update Login, using the alias name LastUpdateLogin
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as attribute value for Last Update Login, using the alias name LastUpdateLogin
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * Gets the attribute value for Object Version Number, using the alias name ObjectVersionNumber
   */
  public oracle.jbo.domain.Number getObjectVersionNumber()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(OBJECTVERSIONNUMBER);
  }

  /**
   * Sets <code>value</code> as attribute value for Object Version Number, using the alias name ObjectVersionNumber
   */
  public void setObjectVersionNumber(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(OBJECTVERSIONNUMBER, value);
  }

  /**
   * Gets the attribute value for Attribute Category, using the alias name AttributeCategory
   */
  public String getAttributeCategory()
  {
    return (String)getAttributeInternal(ATTRIBUTECATEGORY);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute Category, using the alias name AttributeCategory
   */
  public void setAttributeCategory(String value)
  {
    setAttributeInternal(ATTRIBUTECATEGORY, value);
  }

  /**
   * Gets the attribute value for Attribute1, using the alias name Attribute1
   */
  public String getAttribute1()
  {
    // Attribute1 through Attribute15 are all plain strings with identical accessors. Each differs
    // only by its index, 22 through 36.
    return (String)getAttributeInternal(ATTRIBUTE1);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute1, using the alias name Attribute1
   */
  public void setAttribute1(String value)
  {
    setAttributeInternal(ATTRIBUTE1, value);
  }

  /**
   * Gets the attribute value for Attribute2, using the alias name Attribute2
   */
  public String getAttribute2()
  {
    return (String)getAttributeInternal(ATTRIBUTE2);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute2, using the alias name Attribute2
   */
  public void setAttribute2(String value)
  {
    setAttributeInternal(ATTRIBUTE2, value);
  }

  /**
   * Gets the attribute value for Attribute3, using the alias name Attribute3
   */
  public String getAttribute3()
  {
    return (String)getAttributeInternal(ATTRIBUTE3);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute3, using the alias name Attribute3
   */
  public void setAttribute3(String value)
  {
    setAttributeInternal(ATTRIBUTE3, value);
  }

  /**
   * Gets the attribute value for Attribute4, using the alias name Attribute4
   */
  public String getAttribute4()
  {
    return (String)getAttributeInternal(ATTRIBUTE4);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute4, using the alias name Attribute4
   */
  public void setAttribute4(String value)
  {
    setAttributeInternal(ATTRIBUTE4, value);
  }

  /**
   * Gets the attribute value for Attribute5, using the alias name Attribute5
   */
  public String getAttribute5()
  {
    return (String)getAttributeInternal(ATTRIBUTE5);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute5, using the alias name Attribute5
   */
  public void setAttribute5(String value)
  {
    setAttributeInternal(ATTRIBUTE5, value);
  }

  /**
   * Gets the attribute value for Attribute6, using the alias name Attribute6
   */
  public String getAttribute6()
  {
    return (String)getAttributeInternal(ATTRIBUTE6);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute6, using the alias name Attribute6
   */
  public void setAttribute6(String value)
  {
    setAttributeInternal(ATTRIBUTE6, value);
  }

  /**
   * Gets the attribute value for Attribute7, using the alias name Attribute7
   */
  public String getAttribute7()
  {
    return (String)getAttributeInternal(ATTRIBUTE7);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute7, using the alias name Attribute7
   */
  public void setAttribute7(String value)
  {
    setAttributeInternal(ATTRIBUTE7, value);
  }

  /**
   * Gets the attribute value for Attribute8, using the alias name Attribute8
   */
  public String getAttribute8()
  {
    return (String)getAttributeInternal(ATTRIBUTE8);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute8, using the alias name Attribute8
   */
  public void setAttribute8(String value)
  {
    setAttributeInternal(ATTRIBUTE8, value);
  }

  /**
   * Gets the attribute value for Attribute9, using the alias name Attribute9
   */
  public String getAttribute9()
  {
    return (String)getAttributeInternal(ATTRIBUTE9);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute9, using the alias name Attribute9
   */
  public void setAttribute9(String value)
  {
    setAttributeInternal(ATTRIBUTE9, value);
  }

  /**
   * Gets the attribute value for Attribute10, using the alias name Attribute10
   */
  public String getAttribute10()
  {
    return (String)getAttributeInternal(ATTRIBUTE10);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute10, using the alias name Attribute10
   */
  public void setAttribute10(String value)
  {
    setAttributeInternal(ATTRIBUTE10, value);
  }

  /**
   * Gets the attribute value for Attribute11, using the alias name Attribute11
   */
  public String getAttribute11()
  {
    return (String)getAttributeInternal(ATTRIBUTE11);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute11, using the alias name Attribute11
   */
  public void setAttribute11(String value)
  {
    setAttributeInternal(ATTRIBUTE11, value);
  }

  /**
   * Gets the attribute value for Attribute12, using the alias name Attribute12
   */
  public String getAttribute12()
  {
    return (String)getAttributeInternal(ATTRIBUTE12);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute12, using the alias name Attribute12
   */
  public void setAttribute12(String value)
  {
    setAttributeInternal(ATTRIBUTE12, value);
  }

  /**
   * Gets the attribute value for Attribute13, using the alias name Attribute13
   */
  public String getAttribute13()
  {
    return (String)getAttributeInternal(ATTRIBUTE13);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute13, using the alias name Attribute13
   */
  public void setAttribute13(String value)
  {
    setAttributeInternal(ATTRIBUTE13, value);
  }

  /**
   * Gets the attribute value for Attribute14, using the alias name Attribute14
   */
  public String getAttribute14()
  {
    return (String)getAttributeInternal(ATTRIBUTE14);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute14, using the alias name Attribute14
   */
  public void setAttribute14(String value)
  {
    setAttributeInternal(ATTRIBUTE14, value);
  }

  /**
   * Gets the attribute value for Attribute15, using the alias name Attribute15
   */
  public String getAttribute15()
  {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  /**
   * Sets <code>value</code> as attribute value for Attribute15, using the alias name Attribute15
   */
  public void setAttribute15(String value)
  {
    setAttributeInternal(ATTRIBUTE15, value);
  }

  /**
   * Dispatches an attribute read by index to the matching getter.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Index-based reads reach the typed getters through this switch. Any logic added to a getter
    // therefore also runs for generic reads by index. Every index constant 0 to 46 needs a case
    // here, so a new attribute needs a case too.
    switch (index)
    {
    case TEMPLATEID:
      return getTemplateId();
    case APPLICATIONID:
      return getApplicationId();
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case TEMPLATECODE:
      return getTemplateCode();
    case DSAPPSHORTNAME:
      return getDsAppShortName();
    case DATASOURCECODE:
      return getDataSourceCode();
    case TEMPLATETYPECODE:
      return getTemplateTypeCode();
    case DEFAULTLANGUAGE:
      return getDefaultLanguage();
    case DEFAULTTERRITORY:
      return getDefaultTerritory();
    case TEMPLATESTATUS:
      return getTemplateStatus();
    case USEALIASTABLE:
      return getUseAliasTable();
    case STARTDATE:
      return getStartDate();
    case ENDDATE:
      return getEndDate();
    case TEMPLATENAME:
      return getTemplateName();
    case DESCRIPTION:
      return getDescription();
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
    case OBJECTVERSIONNUMBER:
      return getObjectVersionNumber();
    case ATTRIBUTECATEGORY:
      return getAttributeCategory();
    case ATTRIBUTE1:
      return getAttribute1();
    case ATTRIBUTE2:
      return getAttribute2();
    case ATTRIBUTE3:
      return getAttribute3();
    case ATTRIBUTE4:
      return getAttribute4();
    case ATTRIBUTE5:
      return getAttribute5();
    case ATTRIBUTE6:
      return getAttribute6();
    case ATTRIBUTE7:
      return getAttribute7();
    case ATTRIBUTE8:
      return getAttribute8();
    case ATTRIBUTE9:
      return getAttribute9();
    case ATTRIBUTE10:
      return getAttribute10();
    case ATTRIBUTE11:
      return getAttribute11();
    case ATTRIBUTE12:
      return getAttribute12();
    case ATTRIBUTE13:
      return getAttribute13();
    case ATTRIBUTE14:
      return getAttribute14();
    case ATTRIBUTE15:
      return getAttribute15();
    case DEPENDENCYFLAG:
      return getDependencyFlag();
    case APPLICATIONNAME:
      return getApplicationName();
    case TEMPLATETYPE:
      return getTemplateType();
    case DATASOURCENAME:
      return getDataSourceName();
    case DEFAULTTEMPLATEFILE:
      return getDefaultTemplateFile();
    case MLSTEMPLATEFILE:
      return getMlsTemplateFile();
    case DEFAULTFILELANG:
      return getDefaultFileLang();
    case DEFAULTFILETERR:
      return getDefaultFileTerr();
    case MLSLANGUAGE:
      return getMlsLanguage();
    case MLSTERRITORY:
      return getMlsTerritory();
    default:
      // Indexes outside 0 to 46 fall through to the superclass unchanged.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * Dispatches an attribute write by index to the matching setter.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Index-based writes reach the typed setters through this switch, so logic added to a setter
    // also applies to generic writes. Each cast must match the setter's parameter type.
    switch (index)
    {
    case TEMPLATEID:
      // A null value passes the cast and is stored as null. A value of the wrong domain type
      // throws ClassCastException before anything is stored.
      setTemplateId((oracle.jbo.domain.Number)value);
      return;
    case APPLICATIONID:
      setApplicationId((oracle.jbo.domain.Number)value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case TEMPLATECODE:
      setTemplateCode((String)value);
      return;
    case DSAPPSHORTNAME:
      setDsAppShortName((String)value);
      return;
    case DATASOURCECODE:
      setDataSourceCode((String)value);
      return;
    case TEMPLATETYPECODE:
      setTemplateTypeCode((String)value);
      return;
    case DEFAULTLANGUAGE:
      setDefaultLanguage((String)value);
      return;
    case DEFAULTTERRITORY:
      setDefaultTerritory((String)value);
      return;
    case TEMPLATESTATUS:
      setTemplateStatus((String)value);
      return;
    case USEALIASTABLE:
      setUseAliasTable((String)value);
      return;
    case STARTDATE:
      // The value must already be an oracle.jbo.domain.Date; a java.util.Date fails this cast.
      setStartDate((Date)value);
      return;
    case ENDDATE:
      setEndDate((Date)value);
      return;
    case TEMPLATENAME:
      setTemplateName((String)value);
      return;
    case DESCRIPTION:
      setDescription((String)value);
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
    case OBJECTVERSIONNUMBER:
      setObjectVersionNumber((oracle.jbo.domain.Number)value);
      return;
    case ATTRIBUTECATEGORY:
      setAttributeCategory((String)value);
      return;
    case ATTRIBUTE1:
      setAttribute1((String)value);
      return;
    case ATTRIBUTE2:
      setAttribute2((String)value);
      return;
    case ATTRIBUTE3:
      setAttribute3((String)value);
      return;
    case ATTRIBUTE4:
      setAttribute4((String)value);
      return;
    case ATTRIBUTE5:
      setAttribute5((String)value);
      return;
    case ATTRIBUTE6:
      setAttribute6((String)value);
      return;
    case ATTRIBUTE7:
      setAttribute7((String)value);
      return;
    case ATTRIBUTE8:
      setAttribute8((String)value);
      return;
    case ATTRIBUTE9:
      setAttribute9((String)value);
      return;
    case ATTRIBUTE10:
      setAttribute10((String)value);
      return;
    case ATTRIBUTE11:
      setAttribute11((String)value);
      return;
    case ATTRIBUTE12:
      setAttribute12((String)value);
      return;
    case ATTRIBUTE13:
      setAttribute13((String)value);
      return;
    case ATTRIBUTE14:
      setAttribute14((String)value);
      return;
    case ATTRIBUTE15:
      setAttribute15((String)value);
      return;
    case DEPENDENCYFLAG:
      setDependencyFlag((String)value);
      return;
    case APPLICATIONNAME:
      setApplicationName((String)value);
      return;
    case TEMPLATETYPE:
      setTemplateType((String)value);
      return;
    case DATASOURCENAME:
      setDataSourceName((String)value);
      return;
    case DEFAULTTEMPLATEFILE:
      setDefaultTemplateFile((String)value);
      return;
    case MLSTEMPLATEFILE:
      setMlsTemplateFile((String)value);
      return;
    case DEFAULTFILELANG:
      setDefaultFileLang((String)value);
      return;
    case DEFAULTFILETERR:
      setDefaultFileTerr((String)value);
      return;
    case MLSLANGUAGE:
      setMlsLanguage((String)value);
      return;
    case MLSTERRITORY:
      setMlsTerritory((String)value);
      return;
    default:
      // Unknown indexes go to the superclass with the original value, without any cast.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /** 
   * Gets the attribute value for Application Name, using the alias name ApplicationName
   */
  public String getApplicationName()
  {
    return (String)getAttributeInternal(APPLICATIONNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Application Name, using the alias name ApplicationName
   */
  public void setApplicationName(String value)
  {
    setAttributeInternal(APPLICATIONNAME, value);
  }

  /**
   * Gets the attribute value for Template Type, using the alias name TemplateType
   */
  public String getTemplateType()
  {
    return (String)getAttributeInternal(TEMPLATETYPE);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Type, using the alias name TemplateType
   */
  public void setTemplateType(String value)
  {
    setAttributeInternal(TEMPLATETYPE, value);
  }

  /**
   * Gets the attribute value for Data Source Name, using the alias name DataSourceName
   */
  public String getDataSourceName()
  {
    return (String)getAttributeInternal(DATASOURCENAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Data Source Name, using the alias name DataSourceName
   */
  public void setDataSourceName(String value)
  {
    setAttributeInternal(DATASOURCENAME, value);
  }

  /**
   * Gets the attribute value for Default Template File, using the alias name DefaultTemplateFile
   */
  public String getDefaultTemplateFile()
  {
    return (String)getAttributeInternal(DEFAULTTEMPLATEFILE);
  }

  /**
   * Sets <code>value</code> as attribute value for Default Template File, using the alias name DefaultTemplateFile
   */
  public void setDefaultTemplateFile(String value)
  {
    setAttributeInternal(DEFAULTTEMPLATEFILE, value);
  }

  /** 
   * Gets the attribute value for Dependency Flag, using the alias name DependencyFlag
   */
  public String getDependencyFlag()
  {
    // DependencyFlag is index 37, the first attribute after the Attribute columns.
    return (String)getAttributeInternal(DEPENDENCYFLAG);
  }

  /**
   * Sets <code>value</code> as attribute value for Dependency Flag, using the alias name DependencyFlag
   */
  public void setDependencyFlag(String value)
  {
    setAttributeInternal(DEPENDENCYFLAG, value);
  }
  /**
   * Gets the attribute value for Default File Lang, index 43.
   */
  public String getDefaultFileLang()
  {
    return (String)getAttributeInternal(DEFAULTFILELANG);
  }
  /**
   * Sets the attribute value for Default File Lang, index 43.
   */
  public void setDefaultFileLang(String value)
  {
    setAttributeInternal(DEFAULTFILELANG, value);
  }
  /**
   * Gets the attribute value for Default File Terr, index 44.
   */
  public String getDefaultFileTerr()
  {
    return (String)getAttributeInternal(DEFAULTFILETERR);
  }
  /**
   * Sets the attribute value for Default File Terr, index 44.
   */
  public void setDefaultFileTerr(String value)
  {
    setAttributeInternal(DEFAULTFILETERR, value);
  }
  /**
   * Gets the attribute value for Mls Language, index 45.
   */
  public String getMlsLanguage()
  {
    return (String)getAttributeInternal(MLSLANGUAGE);
  }
  /**
   * Sets the attribute value for Mls Language, index 45.
   */
  public void setMlsLanguage(String value)
  {
    setAttributeInternal(MLSLANGUAGE, value);
  }

  /**
   * Gets the attribute value for Mls Territory, index 46, the highest index in this row. A new
   * attribute would take index 47 and need cases in both switches.
   */
  public String getMlsTerritory()
  {
    return (String)getAttributeInternal(MLSTERRITORY);
  }

  /**
   * Sets the attribute value for Mls Territory, index 46.
   */
  public void setMlsTerritory(String value)
  {
    setAttributeInternal(MLSTERRITORY, value);
  }

  /**
   * Gets the attribute value for Mls Template File, using the alias name MlsTemplateFile
   */
  public String getMlsTemplateFile()
  {
    // Index 42 sits between DefaultTemplateFile at 41 and DefaultFileLang at 43, although these
    // accessors come last in the file. Method order has no effect; only the index matters.
    return (String)getAttributeInternal(MLSTEMPLATEFILE);
  }

  /**
   * Sets <code>value</code> as attribute value for Mls Template File, using the alias name MlsTemplateFile
   */
  public void setMlsTemplateFile(String value)
  {
    setAttributeInternal(MLSTEMPLATEFILE, value);
  }

}
