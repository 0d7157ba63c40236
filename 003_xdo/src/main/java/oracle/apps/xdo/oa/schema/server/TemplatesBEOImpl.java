/*
 * Implements a template record as an entity object whose typed getters and setters read and write
 * framework-held attribute storage by integer index. The index constants run from 0 to 34, and
 * each accessor passes its own constant to getAttributeInternal or setAttributeInternal.
 * getAttrInvokeAccessor and setAttrInvokeAccessor let the framework reach those accessors by
 * index, and any index they do not list is passed to the superclass. The definition object is
 * looked up on first use and cached in a static field shared by every instance. createPrimaryKey
 * builds a lookup key from an application short name and a template code.
 */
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

public class TemplatesBEOImpl extends OAEntityImpl
{
  /**
   * Header text handed to VersionInfo.recordClassVersion below; nothing else in this class reads
   * it.
   */
  public static final String RCS_ID = "$Header: TemplatesBEOImpl.java 115.27 2005/09/13 00:25:57 tmorgan noship $";
  /**
   * Static initialiser, so the header is recorded once when the class is loaded and initialised;
   * the boolean only keeps the call's result.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Each constant is the previous one plus one, so TEMPLATEID is 0, TEMPLATECODE is 3,
   * LASTUPDATELOGIN is 18 and ATTRIBUTE15 is 34. Attributes are read and written by these numbers,
   * so they must follow the attribute order of the definition object. Inserting a constant shifts
   * every later index.
   */
  protected static final int TEMPLATEID                  = 0;
  protected static final int APPLICATIONID               = TEMPLATEID + 1;
  protected static final int APPLICATIONSHORTNAME        = APPLICATIONID + 1;
  protected static final int TEMPLATECODE                = APPLICATIONSHORTNAME + 1;
  protected static final int DSAPPSHORTNAME              = TEMPLATECODE + 1;
  protected static final int DATASOURCECODE              = DSAPPSHORTNAME + 1;
  protected static final int TEMPLATETYPECODE            = DATASOURCECODE + 1;
  protected static final int DEFAULTLANGUAGE             = TEMPLATETYPECODE + 1;
  protected static final int DEFAULTTERRITORY            = DEFAULTLANGUAGE + 1;
  protected static final int TEMPLATESTATUS              = DEFAULTTERRITORY + 1;
  protected static final int USEALIASTABLE               = TEMPLATESTATUS + 1;
  protected static final int STARTDATE                   = USEALIASTABLE + 1;
  protected static final int ENDDATE                     = STARTDATE + 1;
  protected static final int OBJECTVERSIONNUMBER         = ENDDATE + 1;
  protected static final int CREATEDBY                   = OBJECTVERSIONNUMBER + 1;
  protected static final int CREATIONDATE                = CREATEDBY + 1;
  protected static final int LASTUPDATEDBY               = CREATIONDATE + 1;
  protected static final int LASTUPDATEDATE              = LASTUPDATEDBY + 1;
  protected static final int LASTUPDATELOGIN             = LASTUPDATEDATE + 1;
  protected static final int ATTRIBUTECATEGORY           = LASTUPDATELOGIN + 1;
  /**
   * The fifteen ATTRIBUTEn constants take indexes 20 to 34. Because they are compile-time
   * constants used as case labels below, two constants with the same value would stop the switch
   * statements from compiling.
   */
  protected static final int ATTRIBUTE1                  = ATTRIBUTECATEGORY + 1;
  protected static final int ATTRIBUTE2                  = ATTRIBUTE1 + 1;
  protected static final int ATTRIBUTE3                  = ATTRIBUTE2 + 1;
  protected static final int ATTRIBUTE4                  = ATTRIBUTE3 + 1;
  protected static final int ATTRIBUTE5                  = ATTRIBUTE4 + 1;
  protected static final int ATTRIBUTE6                  = ATTRIBUTE5 + 1;
  protected static final int ATTRIBUTE7                  = ATTRIBUTE6 + 1;
  protected static final int ATTRIBUTE8                  = ATTRIBUTE7 + 1;
  protected static final int ATTRIBUTE9                  = ATTRIBUTE8 + 1;
  protected static final int ATTRIBUTE10                 = ATTRIBUTE9 + 1;
  protected static final int ATTRIBUTE11                 = ATTRIBUTE10 + 1;
  protected static final int ATTRIBUTE12                 = ATTRIBUTE11 + 1;
  protected static final int ATTRIBUTE13                 = ATTRIBUTE12 + 1;
  protected static final int ATTRIBUTE14                 = ATTRIBUTE13 + 1;
  protected static final int ATTRIBUTE15                 = ATTRIBUTE14 + 1;
  /**
   * One cached definition shared by all instances; it is set only inside getDefinitionObject,
   * under that method's class-level lock.
   */
  private static OAEntityDefImpl mDefinitionObject;

  /**
   * Empty no-argument constructor; an instance's state comes only from the superclass and from
   * later calls to the attribute setters.
   */
  public TemplatesBEOImpl()
  {
  }

  /**
   * Synchronized on the class, so two threads arriving together cannot both see null and both run
   * the lookup. Once a lookup succeeds, the same object is returned from then on.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    if (mDefinitionObject == null)
    {
      // Looks the definition up by its fully qualified name. If the lookup returns null, the field
      // stays null and the next call tries again. A definition that is not an OAEntityDefImpl
      // makes this cast throw ClassCastException.
      mDefinitionObject = (OAEntityDefImpl) 
        EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplatesBEO");
    }
    return mDefinitionObject;
  }

  /**
   * Passes the initial attribute list straight to OAEntityImpl.create, so new rows get exactly the
   * superclass's creation handling and no extra defaulting.
   */
  public void create(AttributeList attributeList)
  {
    super.create(attributeList);
  }

  /**
   * Only delegates to OAEntityImpl.remove; no checks of its own run before a row is removed.
   */
  public void remove()
  {
    super.remove();
  }

  /**
   * Returns null when the attribute holds no value. A stored value that is not an
   * oracle.jbo.domain.Number makes the cast throw ClassCastException. Every getter below follows
   * this pattern with its own index and type.
   */
  public Number getTemplateId()
  {
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * Writes through setAttributeInternal with index 0 rather than to a field, so the value lives in
   * the entity's attribute storage where getTemplateId and getAttrInvokeAccessor read it.
   */
  public void setTemplateId(Number value)
  {
    setAttributeInternal(TEMPLATEID, value);
  }

  public Number getApplicationId()
  {
    return (Number)getAttributeInternal(APPLICATIONID);
  }

  public void setApplicationId(Number value)
  {
    setAttributeInternal(APPLICATIONID, value);
  }

  /**
   * Index 2; it carries the same kind of value as the first argument of createPrimaryKey, but that
   * method takes its values as parameters rather than reading this attribute.
   */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * Index 3; this is the second value in the key built by createPrimaryKey.
   */
  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  public String getDsAppShortName()
  {
    return (String)getAttributeInternal(DSAPPSHORTNAME);
  }

  public void setDsAppShortName(String value)
  {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  public String getDataSourceCode()
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  public String getTemplateTypeCode()
  {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  public void setTemplateTypeCode(String value)
  {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }

  public String getDefaultLanguage()
  {
    return (String)getAttributeInternal(DEFAULTLANGUAGE);
  }

  public void setDefaultLanguage(String value)
  {
    setAttributeInternal(DEFAULTLANGUAGE, value);
  }

  public String getDefaultTerritory()
  {
    return (String)getAttributeInternal(DEFAULTTERRITORY);
  }

  public void setDefaultTerritory(String value)
  {
    setAttributeInternal(DEFAULTTERRITORY, value);
  }

  public String getTemplateStatus()
  {
    return (String)getAttributeInternal(TEMPLATESTATUS);
  }

  public void setTemplateStatus(String value)
  {
    setAttributeInternal(TEMPLATESTATUS, value);
  }

  /**
   * Held as a String, not a boolean; callers compare the stored text themselves.
   */
  public String getUseAliasTable()
  {
    return (String)getAttributeInternal(USEALIASTABLE);
  }

  public void setUseAliasTable(String value)
  {
    setAttributeInternal(USEALIASTABLE, value);
  }

  /**
   * STARTDATE and ENDDATE use oracle.jbo.domain.Date rather than java.util.Date, so callers must
   * pass that domain type. Any other object reaching setAttrInvokeAccessor for these indexes fails
   * its cast.
   */
  public Date getStartDate()
  {
    return (Date)getAttributeInternal(STARTDATE);
  }

  public void setStartDate(Date value)
  {
    setAttributeInternal(STARTDATE, value);
  }

  public Date getEndDate()
  {
    return (Date)getAttributeInternal(ENDDATE);
  }

  public void setEndDate(Date value)
  {
    setAttributeInternal(ENDDATE, value);
  }

  /**
   * Index 13, typed as oracle.jbo.domain.Number like the other numeric attributes.
   */
  public Number getObjectVersionNumber()
  {
    return (Number)getAttributeInternal(OBJECTVERSIONNUMBER);
  }

  public void setObjectVersionNumber(Number value)
  {
    setAttributeInternal(OBJECTVERSIONNUMBER, value);
  }

  public Number getCreatedBy()
  {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  public Number getLastUpdatedBy()
  {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Index 18, the last of the Number-typed attributes in this class; the indexes after it hold
   * only Strings.
   */
  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  public String getAttributeCategory()
  {
    return (String)getAttributeInternal(ATTRIBUTECATEGORY);
  }

  public void setAttributeCategory(String value)
  {
    setAttributeInternal(ATTRIBUTECATEGORY, value);
  }

  /**
   * ATTRIBUTE1 to ATTRIBUTE15 are plain String attributes at indexes 20 to 34, stored and returned
   * with no conversion.
   */
  public String getAttribute1()
  {
    return (String)getAttributeInternal(ATTRIBUTE1);
  }

  public void setAttribute1(String value)
  {
    setAttributeInternal(ATTRIBUTE1, value);
  }

  public String getAttribute2()
  {
    return (String)getAttributeInternal(ATTRIBUTE2);
  }

  public void setAttribute2(String value)
  {
    setAttributeInternal(ATTRIBUTE2, value);
  }

  public String getAttribute3()
  {
    return (String)getAttributeInternal(ATTRIBUTE3);
  }

  public void setAttribute3(String value)
  {
    setAttributeInternal(ATTRIBUTE3, value);
  }

  public String getAttribute4()
  {
    return (String)getAttributeInternal(ATTRIBUTE4);
  }

  public void setAttribute4(String value)
  {
    setAttributeInternal(ATTRIBUTE4, value);
  }

  public String getAttribute5()
  {
    return (String)getAttributeInternal(ATTRIBUTE5);
  }

  public void setAttribute5(String value)
  {
    setAttributeInternal(ATTRIBUTE5, value);
  }

  public String getAttribute6()
  {
    return (String)getAttributeInternal(ATTRIBUTE6);
  }

  public void setAttribute6(String value)
  {
    setAttributeInternal(ATTRIBUTE6, value);
  }

  public String getAttribute7()
  {
    return (String)getAttributeInternal(ATTRIBUTE7);
  }

  public void setAttribute7(String value)
  {
    setAttributeInternal(ATTRIBUTE7, value);
  }

  public String getAttribute8()
  {
    return (String)getAttributeInternal(ATTRIBUTE8);
  }

  public void setAttribute8(String value)
  {
    setAttributeInternal(ATTRIBUTE8, value);
  }

  public String getAttribute9()
  {
    return (String)getAttributeInternal(ATTRIBUTE9);
  }

  public void setAttribute9(String value)
  {
    setAttributeInternal(ATTRIBUTE9, value);
  }

  public String getAttribute10()
  {
    return (String)getAttributeInternal(ATTRIBUTE10);
  }

  public void setAttribute10(String value)
  {
    setAttributeInternal(ATTRIBUTE10, value);
  }

  public String getAttribute11()
  {
    return (String)getAttributeInternal(ATTRIBUTE11);
  }

  public void setAttribute11(String value)
  {
    setAttributeInternal(ATTRIBUTE11, value);
  }

  public String getAttribute12()
  {
    return (String)getAttributeInternal(ATTRIBUTE12);
  }

  public void setAttribute12(String value)
  {
    setAttributeInternal(ATTRIBUTE12, value);
  }

  public String getAttribute13()
  {
    return (String)getAttributeInternal(ATTRIBUTE13);
  }

  public void setAttribute13(String value)
  {
    setAttributeInternal(ATTRIBUTE13, value);
  }

  public String getAttribute14()
  {
    return (String)getAttributeInternal(ATTRIBUTE14);
  }

  public void setAttribute14(String value)
  {
    setAttributeInternal(ATTRIBUTE14, value);
  }

  /**
   * Index 34, the highest one this class handles; a larger index reaches the default branches of
   * both dispatch methods.
   */
  public String getAttribute15()
  {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  public void setAttribute15(String value)
  {
    setAttributeInternal(ATTRIBUTE15, value);
  }

  /**
   * getAttrInvokeAccessor: Used to invoke  getXXX() on the attribute indicated by index.
   * @param index: index of the attribute  . 
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    // Maps each index to its named getter, so a read by index returns the same value as the typed
    // call. For example, index 3 returns getTemplateCode() and index 11 returns getStartDate().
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
    case OBJECTVERSIONNUMBER: 
        return getObjectVersionNumber();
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
    default: 
        // Indexes outside 0 to 34 are handed to OAEntityImpl with the same definition, so they get
        // the superclass's handling instead of being dropped.
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: Used to invoke  setXXX() on the attribute indicated by index.
   * @param index: index of the attribute  . 
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
    throws Exception
  {
    // Casts the value to the attribute's declared type before calling its setter. For example, a
    // String passed for index 11 (STARTDATE) throws ClassCastException and nothing is stored. A
    // null value passes every cast and is stored as null.
    switch (index)
    {
    case TEMPLATEID: 
        setTemplateId((Number)value);
        // Each case returns right after its setter, so control never falls through into the next
        // attribute's case.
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
    case OBJECTVERSIONNUMBER: 
        setObjectVersionNumber((Number)value);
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
    default: 
        // Unlisted indexes go to the superclass with the value and definition unchanged, and no
        // cast is applied here.
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * createPrimaryKey: key constructor
   */ 
  public static Key createPrimaryKey(String applicationShortName, String templateCode)
  {
    // Values are stored in argument order, application short name first and template code second.
    // createPrimaryKey("APP", "TMPL") and createPrimaryKey("TMPL", "APP") therefore build
    // different keys. TemplateId is not part of this key.
    return new Key(new Object [] { applicationShortName, templateCode });
  }
}
