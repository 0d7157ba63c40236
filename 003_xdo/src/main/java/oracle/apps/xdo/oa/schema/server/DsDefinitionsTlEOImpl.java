/*
 * Implements the translated-text entity for a data source definition, one row per application
 * short name, data source code and language, on the framework's translation base class
 * OATLEntityImpl. Typed getters and setters read and write fixed attribute slots, and the two
 * dispatch methods map generic index-based access onto them. Slot 11 links back to the owning base
 * definition entity. On creation, the language and source language are both set to the same code
 * before the base create runs, and the table handler package name is supplied as a constant.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OATLEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;


// ---------------------------------------------------------------------------
// --- Step 2
// ---    Verify that the package name is correct 
// ---------------------------------------------------------------------------
public class DsDefinitionsTlEOImpl extends OATLEntityImpl {

  // ---------------------------------------------------------------------------
  // --- Step 3
  // --- Version info embedded as a static string and then recorded in
  // --- VersionInfo.
  // ---------------------------------------------------------------------------
  public static final String RCS_ID="$Header: DsDefinitionsTlEOImpl.java 115.24 2005/04/04 17:23:22 devuser2 noship $";
  /**
   * Runs once at class initialisation so this class's version header is registered under the
   * package; the boolean only holds the call's result.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

// ---------------------------------------------------------------------------
// --- Step 4
// --- Attribute indices.
// ---------------------------------------------------------------------------
  protected static final int APPLICATIONSHORTNAME = 0;
  /**
   * These positions must match the attribute order of the definition object and are used both in
   * the typed accessors and in the two dispatch switches.
   */
  protected static final int DATASOURCECODE = 1;
  protected static final int LANGUAGE = 2;
  protected static final int DATASOURCENAME = 3;
  protected static final int DESCRIPTION = 4;
  protected static final int SOURCELANG = 5;
  protected static final int CREATEDBY = 6;
  protected static final int CREATIONDATE = 7;
  protected static final int LASTUPDATEDBY = 8;
  protected static final int LASTUPDATEDATE = 9;
  protected static final int LASTUPDATELOGIN = 10;
  /**
   * Slot for the owning base entity; the getter switch covers it, but the setter switch does not.
   */
  protected static final int DSDEFINITIONSBEO = 11;
  /**
   * Cached definition shared by all instances, filled on the first call to getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;

  // ---------------------------------------------------------------------------
  // --- Step 5
  // --- Following method returns EntityDefinition object
  // --- No changes will be needed here. 
  // ---------------------------------------------------------------------------
  public static synchronized EntityDefImpl getDefinitionObject() {
    // Synchronized lazy lookup: only one thread does the first search, and a null result is
    // retried on the next call.
    if (mDefinitionObject == null) {
      mDefinitionObject =
    (OAEntityDefImpl)EntityDefImpl.findDefObject(
                      "oracle.apps.xdo.oa.schema.server.DsDefinitionsTlEO");
    }
    return mDefinitionObject;
  }


  // ---------------------------------------------------------------------------
  // --- Step 8
  // --- Attribute getters and setters.
  // ---------------------------------------------------------------------------
  public String getApplicationShortName()
  {
    // Getters cast the stored value to their declared type; a mismatched value fails with a
    // ClassCastException.
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  public String getDataSourceCode()
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  public String getDataSourceName()
  {
    return (String)getAttributeInternal(DATASOURCENAME);
  }

  public void setDataSourceName(String value)
  {
    setAttributeInternal(DATASOURCENAME, value);
  }

  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  public String getSourceLang()
  {
    return (String)getAttributeInternal(SOURCELANG);
  }

  public void setSourceLang(String value)
  {
    setAttributeInternal(SOURCELANG, value);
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

  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  // ---------------------------------------------------------------------------
  // ---    getAttrInvokeAccessor: dispatches to the attribute getters.
  // ---------------------------------------------------------------------------
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) 
                                               throws Exception
  {
    // Routes a numeric index to the typed getter; indices above 11 go to the superclass.
    switch (index) {
      case APPLICATIONSHORTNAME:
        return getApplicationShortName();
      case DATASOURCECODE:
        return getDataSourceCode();
      case LANGUAGE:
        return getLanguage();
      case DATASOURCENAME:
        return getDataSourceName();
      case DESCRIPTION:
        return getDescription();
      case SOURCELANG:
        return getSourceLang();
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
      // Index 11 returns the owning base entity object instead of a column value.
      case DSDEFINITIONSBEO:
        return getDsDefinitionsBEO();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  // ---------------------------------------------------------------------------
  // ---    setAttrInvokeAccessor: dispatches to the attribute setters.
  // ---------------------------------------------------------------------------
  protected void setAttrInvokeAccessor(int index, Object value, 
                                 AttributeDefImpl attrDef) throws Exception
  {
    // Casts and forwards to the typed setter; index 11 has no case here, so a generic write to the
    // parent link reaches the default branch.
    switch (index) {
      case APPLICATIONSHORTNAME:
        setApplicationShortName((String)value);
        return;
      case DATASOURCECODE:
        setDataSourceCode((String)value);
        return;
      case LANGUAGE:
        setLanguage((String)value);
        return;
      case DATASOURCENAME:
        setDataSourceName((String)value);
        return;
      case DESCRIPTION:
        setDescription((String)value);
        return;
      case SOURCELANG:
        setSourceLang((String)value);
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
      // Reached for index 11 and any index outside 0 to 11.
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  // ---------------------------------------------------------------------------
  // --- Step 9
  // --- Returns the table handler package name.
  // ---------------------------------------------------------------------------

public String getTableHandlerPackageName()
{
	// The same fixed package name comes back on every call.
	return "XDO_DS_DEFINITIONS_PKG";
}

  /**
   * Returns the base entity this translation row belongs to, through slot 11.
   */
  public DsDefinitionsBEOImpl getDsDefinitionsBEO()
  {
    return (DsDefinitionsBEOImpl)getAttributeInternal(DSDEFINITIONSBEO);
  }

  /**
   * Direct typed write to slot 11; this is the only setter path for it, since
   * setAttrInvokeAccessor does not dispatch that index.
   */
  public void setDsDefinitionsBEO(DsDefinitionsBEOImpl value)
  {
    setAttributeInternal(DSDEFINITIONSBEO, value);
  }


  // ---------------------------------------------------------------------------
  // --- Step 10
  // --- Following method returns primary key evaluated from the passed parameters
  // ---------------------------------------------------------------------------
  public static Key createPrimaryKey(String applicationshortname, String datasourcecode, String language)
  {
    // Parts are ordered application short name, data source code, language, matching indices 0, 1
    // and 2; callers must pass them in that order.
    return new Key(new Object[] {applicationshortname, datasourcecode, language});
  }
  
// ---------------------------------------------------------------------------
// --- Step 6(For TL view object)
// --- Following method is used to populate Language and SourceLang column.
// ---------------------------------------------------------------------------
  public void create(AttributeList attributeList)
  {
    getOADBTransaction();
    // Both slots get the same code, and both are set before super.create, so a freshly created row
    // has a language equal to its source language.
    populateAttributeAsChanged(LANGUAGE, "US");
    populateAttributeAsChanged(SOURCELANG, "US");
    super.create(attributeList);
	// Called last, after super.create, so nothing else in this method overwrites the row state it
	// sets.
	setNewRowState((byte) -1);
  }  

}
