package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity object for one template row, with typed accessors for 40 attributes addressed by index 0
 * to 39. On create it defaults several columns, and it sets OBJECT_VERSION_NUMBER to 1 on insert
 * and raises it on each update.
 */
public class TemplatesVlEOImpl extends OAEntityImpl {

  /**
   * These indexes must match the attribute order in the entity definition. The two accessor
   * switches and every getAttributeInternal and setAttributeInternal call rely on that order, so
   * inserting or reordering one constant shifts every attribute after it.
   */
  protected final static int TEMPLATEID = 0;
  protected final static int APPLICATIONID = 1;
  protected final static int APPLICATIONSHORTNAME = 2;
  protected final static int TEMPLATECODE = 3;
  protected final static int DSAPPSHORTNAME = 4;
  protected final static int DATASOURCECODE = 5;
  protected final static int TEMPLATETYPECODE = 6;
  protected final static int DEFAULTLANGUAGE = 7;
  protected final static int DEFAULTTERRITORY = 8;
  protected final static int TEMPLATESTATUS = 9;
  protected final static int USEALIASTABLE = 10;
  protected final static int STARTDATE = 11;
  protected final static int ENDDATE = 12;
  protected final static int TEMPLATENAME = 13;
  protected final static int DESCRIPTION = 14;
  protected final static int CREATEDBY = 15;
  protected final static int CREATIONDATE = 16;
  protected final static int LASTUPDATEDBY = 17;
  protected final static int LASTUPDATEDATE = 18;
  protected final static int LASTUPDATELOGIN = 19;
  protected final static int OBJECTVERSIONNUMBER = 20;
  protected final static int ATTRIBUTECATEGORY = 21;
  protected final static int ATTRIBUTE1 = 22;
  protected final static int ATTRIBUTE2 = 23;
  protected final static int ATTRIBUTE3 = 24;
  protected final static int ATTRIBUTE4 = 25;
  protected final static int ATTRIBUTE5 = 26;
  protected final static int ATTRIBUTE6 = 27;
  protected final static int ATTRIBUTE7 = 28;
  protected final static int ATTRIBUTE8 = 29;
  protected final static int ATTRIBUTE9 = 30;
  protected final static int ATTRIBUTE10 = 31;
  protected final static int ATTRIBUTE11 = 32;
  protected final static int ATTRIBUTE12 = 33;
  protected final static int ATTRIBUTE13 = 34;
  protected final static int ATTRIBUTE14 = 35;
  protected final static int ATTRIBUTE15 = 36;
  /**
   * DEPENDENCYFLAG, MLSLANGUAGE and MLSTERRITORY come after the flexfield attributes. Their
   * accessors sit further down, and each still needs a case in both switch methods.
   */
  protected final static int DEPENDENCYFLAG = 37;
  protected final static int MLSLANGUAGE = 38;
  protected final static int MLSTERRITORY = 39;
  public static final String RCS_ID = "$Header: TemplatesVlEOImpl.java 115.26 2005/09/13 00:26:00 asmith noship $";
  /**
   * Records the header string with VersionInfo under this package when the class is loaded. The
   * boolean exists only so the call runs in a static initializer.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.oa.schema.server");
  private static OAEntityDefImpl mDefinitionObject;


  /**
   * Looks up the entity definition by its full name on the first call and caches it in a static
   * field for the life of the class. The method is synchronized so concurrent first calls do not
   * race on that field.
   */
  public static synchronized EntityDefImpl getDefinitionObject() {
    if (mDefinitionObject == null) {
      // The name must match the entity definition's full name, and the cast assumes that
      // definition is an OAEntityDefImpl.
      mDefinitionObject =
          (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplatesVlEO");
    }
    return mDefinitionObject;
  }


  /**This is the default constructor (do not remove)
   */
  public TemplatesVlEOImpl() {
  }

  /**
   * Creates a new row defaulted to language en, territory US, status E and alias table N.
   */
  public void create(AttributeList attributeList) {
    getOADBTransaction();
    // populateAttributeAsChanged stores the value without calling the setter or attribute
    // validation, but still marks it changed so these defaults are written on insert.
    populateAttributeAsChanged(DEFAULTLANGUAGE, "en");
    populateAttributeAsChanged(DEFAULTTERRITORY, "US");
    populateAttributeAsChanged(TEMPLATESTATUS, "E");
    populateAttributeAsChanged(USEALIASTABLE, "N");

    super.create(attributeList);
    // -1 is the initialized state. The row is not posted until one of its attributes changes, so a
    // blank row the user leaves alone does not fail validation on commit.
    setNewRowState((byte) -1);
  }

  public void remove() {
    super.remove();
  }

  /**Gets the attribute value for TEMPLATE_ID, using the alias name TemplateId
   */
  public Number getTemplateId() {
    // Returns null while the attribute has no value. The cast assumes the attribute definition
    // holds a Number, and the other getters cast to their own types the same way.
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**Sets <code>value</code> as attribute value for TEMPLATE_ID
   */
  public void setTemplateId(Number value) {
    // setAttributeInternal runs the attribute's validation and marks the row changed, unlike the
    // populateAttributeAsChanged calls used for defaults.
    setAttributeInternal(TEMPLATEID, value);
  }

  /**Gets the attribute value for APPLICATION_ID, using the alias name ApplicationId
   */
  public Number getApplicationId() {
    return (Number)getAttributeInternal(APPLICATIONID);
  }

  /**Sets <code>value</code> as attribute value for APPLICATION_ID
   */
  public void setApplicationId(Number value) {
    setAttributeInternal(APPLICATIONID, value);
  }

  /**Gets the attribute value for APPLICATION_SHORT_NAME, using the alias name ApplicationShortName
   */
  public String getApplicationShortName() {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as attribute value for APPLICATION_SHORT_NAME
   */
  public void setApplicationShortName(String value) {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for TEMPLATE_CODE, using the alias name TemplateCode
   */
  public String getTemplateCode() {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**Sets <code>value</code> as attribute value for TEMPLATE_CODE
   */
  public void setTemplateCode(String value) {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**Gets the attribute value for DS_APP_SHORT_NAME, using the alias name DsAppShortName
   */
  public String getDsAppShortName() {
    return (String)getAttributeInternal(DSAPPSHORTNAME);
  }

  /**Sets <code>value</code> as attribute value for DS_APP_SHORT_NAME
   */
  public void setDsAppShortName(String value) {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  /**Gets the attribute value for DATA_SOURCE_CODE, using the alias name DataSourceCode
   */
  public String getDataSourceCode() {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**Sets <code>value</code> as attribute value for DATA_SOURCE_CODE
   */
  public void setDataSourceCode(String value) {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**Gets the attribute value for TEMPLATE_TYPE_CODE, using the alias name TemplateTypeCode
   */
  public String getTemplateTypeCode() {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  /**Sets <code>value</code> as attribute value for TEMPLATE_TYPE_CODE
   */
  public void setTemplateTypeCode(String value) {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }

  /**Gets the attribute value for DEFAULT_LANGUAGE, using the alias name DefaultLanguage
   */
  public String getDefaultLanguage() {
    return (String)getAttributeInternal(DEFAULTLANGUAGE);
  }

  /**Sets <code>value</code> as attribute value for DEFAULT_LANGUAGE
   */
  public void setDefaultLanguage(String value) {
    setAttributeInternal(DEFAULTLANGUAGE, value);
  }

  /**Gets the attribute value for DEFAULT_TERRITORY, using the alias name DefaultTerritory
   */
  public String getDefaultTerritory() {
    return (String)getAttributeInternal(DEFAULTTERRITORY);
  }

  /**Sets <code>value</code> as attribute value for DEFAULT_TERRITORY
   */
  public void setDefaultTerritory(String value) {
    setAttributeInternal(DEFAULTTERRITORY, value);
  }

  /**Gets the attribute value for TEMPLATE_STATUS, using the alias name TemplateStatus
   */
  public String getTemplateStatus() {
    return (String)getAttributeInternal(TEMPLATESTATUS);
  }

  /**Sets <code>value</code> as attribute value for TEMPLATE_STATUS
   */
  public void setTemplateStatus(String value) {
    setAttributeInternal(TEMPLATESTATUS, value);
  }

  /**Gets the attribute value for USE_ALIAS_TABLE, using the alias name UseAliasTable
   */
  public String getUseAliasTable() {
    return (String)getAttributeInternal(USEALIASTABLE);
  }

  /**Sets <code>value</code> as attribute value for USE_ALIAS_TABLE
   */
  public void setUseAliasTable(String value) {
    setAttributeInternal(USEALIASTABLE, value);
  }

  /**Gets the attribute value for START_DATE, using the alias name StartDate
   */
  public Date getStartDate() {
    return (Date)getAttributeInternal(STARTDATE);
  }

  /**Sets <code>value</code> as attribute value for START_DATE
   */
  public void setStartDate(Date value) {
    setAttributeInternal(STARTDATE, value);
  }

  /**Gets the attribute value for END_DATE, using the alias name EndDate
   */
  public Date getEndDate() {
    return (Date)getAttributeInternal(ENDDATE);
  }

  /**Sets <code>value</code> as attribute value for END_DATE
   */
  public void setEndDate(Date value) {
    setAttributeInternal(ENDDATE, value);
  }

  /**Gets the attribute value for TEMPLATE_NAME, using the alias name TemplateName
   */
  public String getTemplateName() {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**Sets <code>value</code> as attribute value for TEMPLATE_NAME
   */
  public void setTemplateName(String value) {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**Gets the attribute value for DESCRIPTION, using the alias name Description
   */
  public String getDescription() {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**Sets <code>value</code> as attribute value for DESCRIPTION
   */
  public void setDescription(String value) {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**Gets the attribute value for CREATED_BY, using the alias name CreatedBy
   */
  public Number getCreatedBy() {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**Sets <code>value</code> as attribute value for CREATED_BY
   */
  public void setCreatedBy(Number value) {
    setAttributeInternal(CREATEDBY, value);
  }

  /**Gets the attribute value for CREATION_DATE, using the alias name CreationDate
   */
  public Date getCreationDate() {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**Sets <code>value</code> as attribute value for CREATION_DATE
   */
  public void setCreationDate(Date value) {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**Gets the attribute value for LAST_UPDATED_BY, using the alias name LastUpdatedBy
   */
  public Number getLastUpdatedBy() {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**Sets <code>value</code> as attribute value for LAST_UPDATED_BY
   */
  public void setLastUpdatedBy(Number value) {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**Gets the attribute value for LAST_UPDATE_DATE, using the alias name LastUpdateDate
   */
  public Date getLastUpdateDate() {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**Sets <code>value</code> as attribute value for LAST_UPDATE_DATE
   */
  public void setLastUpdateDate(Date value) {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**Gets the attribute value for LAST_UPDATE_LOGIN, using the alias name LastUpdateLogin
   */
  public Number getLastUpdateLogin() {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**Sets <code>value</code> as attribute value for LAST_UPDATE_LOGIN
   */
  public void setLastUpdateLogin(Number value) {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**Gets the attribute value for OBJECT_VERSION_NUMBER, using the alias name ObjectVersionNumber
   */
  public Number getObjectVersionNumber() {
    return (Number)getAttributeInternal(OBJECTVERSIONNUMBER);
  }

  /**Sets <code>value</code> as attribute value for OBJECT_VERSION_NUMBER
   */
  public void setObjectVersionNumber(Number value) {
    setAttributeInternal(OBJECTVERSIONNUMBER, value);
  }

  /**Gets the attribute value for ATTRIBUTE_CATEGORY, using the alias name AttributeCategory
   */
  public String getAttributeCategory() {
    return (String)getAttributeInternal(ATTRIBUTECATEGORY);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE_CATEGORY
   */
  public void setAttributeCategory(String value) {
    setAttributeInternal(ATTRIBUTECATEGORY, value);
  }

  /**Gets the attribute value for ATTRIBUTE1, using the alias name Attribute1
   */
  public String getAttribute1() {
    return (String)getAttributeInternal(ATTRIBUTE1);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE1
   */
  public void setAttribute1(String value) {
    setAttributeInternal(ATTRIBUTE1, value);
  }

  /**Gets the attribute value for ATTRIBUTE2, using the alias name Attribute2
   */
  public String getAttribute2() {
    return (String)getAttributeInternal(ATTRIBUTE2);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE2
   */
  public void setAttribute2(String value) {
    setAttributeInternal(ATTRIBUTE2, value);
  }

  /**Gets the attribute value for ATTRIBUTE3, using the alias name Attribute3
   */
  public String getAttribute3() {
    return (String)getAttributeInternal(ATTRIBUTE3);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE3
   */
  public void setAttribute3(String value) {
    setAttributeInternal(ATTRIBUTE3, value);
  }

  /**Gets the attribute value for ATTRIBUTE4, using the alias name Attribute4
   */
  public String getAttribute4() {
    return (String)getAttributeInternal(ATTRIBUTE4);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE4
   */
  public void setAttribute4(String value) {
    setAttributeInternal(ATTRIBUTE4, value);
  }

  /**Gets the attribute value for ATTRIBUTE5, using the alias name Attribute5
   */
  public String getAttribute5() {
    return (String)getAttributeInternal(ATTRIBUTE5);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE5
   */
  public void setAttribute5(String value) {
    setAttributeInternal(ATTRIBUTE5, value);
  }

  /**Gets the attribute value for ATTRIBUTE6, using the alias name Attribute6
   */
  public String getAttribute6() {
    return (String)getAttributeInternal(ATTRIBUTE6);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE6
   */
  public void setAttribute6(String value) {
    setAttributeInternal(ATTRIBUTE6, value);
  }

  /**Gets the attribute value for ATTRIBUTE7, using the alias name Attribute7
   */
  public String getAttribute7() {
    return (String)getAttributeInternal(ATTRIBUTE7);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE7
   */
  public void setAttribute7(String value) {
    setAttributeInternal(ATTRIBUTE7, value);
  }

  /**Gets the attribute value for ATTRIBUTE8, using the alias name Attribute8
   */
  public String getAttribute8() {
    return (String)getAttributeInternal(ATTRIBUTE8);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE8
   */
  public void setAttribute8(String value) {
    setAttributeInternal(ATTRIBUTE8, value);
  }

  /**Gets the attribute value for ATTRIBUTE9, using the alias name Attribute9
   */
  public String getAttribute9() {
    return (String)getAttributeInternal(ATTRIBUTE9);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE9
   */
  public void setAttribute9(String value) {
    setAttributeInternal(ATTRIBUTE9, value);
  }

  /**Gets the attribute value for ATTRIBUTE10, using the alias name Attribute10
   */
  public String getAttribute10() {
    return (String)getAttributeInternal(ATTRIBUTE10);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE10
   */
  public void setAttribute10(String value) {
    setAttributeInternal(ATTRIBUTE10, value);
  }

  /**Gets the attribute value for ATTRIBUTE11, using the alias name Attribute11
   */
  public String getAttribute11() {
    return (String)getAttributeInternal(ATTRIBUTE11);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE11
   */
  public void setAttribute11(String value) {
    setAttributeInternal(ATTRIBUTE11, value);
  }

  /**Gets the attribute value for ATTRIBUTE12, using the alias name Attribute12
   */
  public String getAttribute12() {
    return (String)getAttributeInternal(ATTRIBUTE12);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE12
   */
  public void setAttribute12(String value) {
    setAttributeInternal(ATTRIBUTE12, value);
  }

  /**Gets the attribute value for ATTRIBUTE13, using the alias name Attribute13
   */
  public String getAttribute13() {
    return (String)getAttributeInternal(ATTRIBUTE13);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE13
   */
  public void setAttribute13(String value) {
    setAttributeInternal(ATTRIBUTE13, value);
  }

  /**Gets the attribute value for ATTRIBUTE14, using the alias name Attribute14
   */
  public String getAttribute14() {
    return (String)getAttributeInternal(ATTRIBUTE14);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE14
   */
  public void setAttribute14(String value) {
    setAttributeInternal(ATTRIBUTE14, value);
  }

  /**Gets the attribute value for ATTRIBUTE15, using the alias name Attribute15
   */
  public String getAttribute15() {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  /**Sets <code>value</code> as attribute value for ATTRIBUTE15
   */
  public void setAttribute15(String value) {
    setAttributeInternal(ATTRIBUTE15, value);
  }


  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
    // Dispatches by index to the typed getter. Any index not listed here goes to the superclass,
    // so a new attribute needs its own case to reach its accessor.
    switch (index) {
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
    case MLSLANGUAGE:
      return getMlsLanguage();
    case MLSTERRITORY:
      return getMlsTerritory();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    // Casts value to the attribute's Java type before calling the setter. A value of any other
    // type throws ClassCastException here.
    switch (index) {
    case TEMPLATEID:
      setTemplateId((Number)value);
      return;
    case APPLICATIONID:
      setApplicationId((Number)value);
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
    case OBJECTVERSIONNUMBER:
      setObjectVersionNumber((Number)value);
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
    case MLSLANGUAGE:
      setMlsLanguage((String)value);
      return;
    case MLSTERRITORY:
      setMlsTerritory((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Starts the object version number at 1 for a new row
   */
  protected void createRowWho() {
    // The superclass runs first, so any version value it leaves is replaced by the 1 set below.
    super.createRowWho();
    // Populated as changed so the starting version is posted without going through
    // setObjectVersionNumber or its validation.
    populateAttributeAsChanged(OBJECTVERSIONNUMBER, new Number(1));
  }

  /**
   * Raises OBJECT_VERSION_NUMBER by one on every update, after the superclass has set its WHO
   * columns. For example, a row read with version 4 is written back with version 5.
   */
  protected void updateRowWho() {
    super.updateRowWho();
    // Read through getAttribute, so this is the current value, including one a caller has set
    // since the row was fetched.
    Number version = (Number)getAttribute(OBJECTVERSIONNUMBER);

    if (version != null) {

      // intValue drops any fraction, so a stored 4.7 becomes 5 after the increment.
      version = new Number(version.intValue() + 1);
    } else {
      // A row with no version yet restarts at 1 instead of failing on null.
      version = new Number(1);
    }

    populateAttributeAsChanged(OBJECTVERSIONNUMBER, version);
  }

  public String getDependencyFlag() {
    return (String)getAttributeInternal(DEPENDENCYFLAG);
  }

  public void setDependencyFlag(String value) {
    setAttributeInternal(DEPENDENCYFLAG, value);
  }

  public String getMlsLanguage() {
    return (String)getAttributeInternal(MLSLANGUAGE);
  }

  public void setMlsLanguage(String value) {
    setAttributeInternal(MLSLANGUAGE, value);
  }

  public String getMlsTerritory() {
    return (String)getAttributeInternal(MLSTERRITORY);
  }

  public void setMlsTerritory(String value) {
    setAttributeInternal(MLSTERRITORY, value);
  }

  /**Builds the primary key from the application short name and template code.
   */
  public static Key createPrimaryKey(String appShortName, String templateCode) {
    // Key values must follow the order of the key attributes: application short name first, then
    // template code. Swapping them builds a different key.
    return new Key(new Object[]{ appShortName, templateCode });
  }
}
