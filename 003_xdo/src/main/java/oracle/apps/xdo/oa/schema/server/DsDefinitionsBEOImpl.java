/*
 * Implements the business entity for a data source definition, keyed by application short name
 * plus data source code, on top of the framework's OAEntityImpl. Every typed getter and setter
 * reads or writes one slot by a fixed attribute index, and the two accessor-dispatch methods route
 * generic index-based access back through those same getters and setters. Slot 27 is not a stored
 * value but the set of related translation rows. Row creation and every update also stamp an
 * optimistic-lock version number in slot 5, starting at 1 and counting up by one per update.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;


// ---------------------------------------------------------------------------
// --- Step 2
// ---    Verify that the package name is correct
// ---------------------------------------------------------------------------
public class DsDefinitionsBEOImpl extends OAEntityImpl 
{
  // ---------------------------------------------------------------------------
  // --- Step 3
  // --- Version info embedded as a static string and then recorded in
  // --- VersionInfo.
  // ---------------------------------------------------------------------------
  public static final String RCS_ID="$Header: DsDefinitionsBEOImpl.java 115.25 2005/09/13 00:25:41 devuser1 noship $";
  /**
   * Evaluated once, when the class is initialised, so the version header is registered under this
   * package as soon as the class loads; the boolean only exists to force that static call to run.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


// ---------------------------------------------------------------------------
// --- Step 4
// --- Attribute indices.
// ---------------------------------------------------------------------------
  protected static final int APPLICATIONSHORTNAME = 0;
  /**
   * Each index is the position passed to getAttributeInternal and setAttributeInternal and matched
   * in both dispatch switches, so the numbering must stay in step with the attribute order of the
   * definition object returned by getDefinitionObject.
   */
  protected static final int DATASOURCECODE = 1;
  protected static final int DATASOURCESTATUS = 2;
  protected static final int STARTDATE = 3;
  protected static final int ENDDATE = 4;
  /**
   * createRowWho and updateRowWho address this slot by the literal 5 rather than by this constant,
   * so renumbering it means changing those two methods as well.
   */
  protected static final int OBJECTVERSIONNUMBER = 5;
  protected static final int CREATEDBY = 6;
  protected static final int CREATIONDATE = 7;
  protected static final int LASTUPDATEDBY = 8;
  protected static final int LASTUPDATEDATE = 9;
  protected static final int LASTUPDATELOGIN = 10;
  protected static final int ATTRIBUTECATEGORY = 11;
  protected static final int ATTRIBUTE1 = 12;
  protected static final int ATTRIBUTE2 = 13;
  protected static final int ATTRIBUTE3 = 14;
  protected static final int ATTRIBUTE4 = 15;
  protected static final int ATTRIBUTE5 = 16;
  protected static final int ATTRIBUTE6 = 17;
  protected static final int ATTRIBUTE7 = 18;
  protected static final int ATTRIBUTE8 = 19;
  protected static final int ATTRIBUTE9 = 20;
  protected static final int ATTRIBUTE10 = 21;
  protected static final int ATTRIBUTE11 = 22;
  protected static final int ATTRIBUTE12 = 23;
  protected static final int ATTRIBUTE13 = 24;
  protected static final int ATTRIBUTE14 = 25;
  protected static final int ATTRIBUTE15 = 26;
  /**
   * Slot for the related translation rows; the getter switch handles it, but the setter switch
   * does not, so a generic write to index 27 goes to the superclass.
   */
  protected static final int DSDEFINITIONSTLEO = 27;
 	/**
 	 * Shared by every instance of this class; it stays null until getDefinitionObject first finds
 	 * the definition.
 	 */
 	private static OAEntityDefImpl mDefinitionObject;

  // ---------------------------------------------------------------------------
  // --- Step 5
  // --- Following method returns EntityDefinition object
  // --- No changes will be needed here. 
  // ---------------------------------------------------------------------------
  public static synchronized EntityDefImpl getDefinitionObject() {
    // The method is synchronized, so concurrent first callers do only one lookup; if findDefObject
    // returns null, the cache stays null and the next call looks it up again.
    if (mDefinitionObject == null) {
    	mDefinitionObject =
  	    (OAEntityDefImpl)EntityDefImpl.findDefObject(
          "oracle.apps.xdo.oa.schema.server.DsDefinitionsBEO");
    }
    return mDefinitionObject;
  }

  // ---------------------------------------------------------------------------
  // --- Step 6
  // --- Following method create new entity
  // --- No changes will be needed here. 
  // ---------------------------------------------------------------------------
  public void create(AttributeList attributeList)
  {
    // Adds nothing to the base create; the version number is filled in later by createRowWho, not
    // here.
    super.create(attributeList);
  }

  // ---------------------------------------------------------------------------
  // --- Step 7
  // --- Following method is good place to perform validation after row is 
  // --- deleted from db
  // --- No changes will be needed here. 
  // ---------------------------------------------------------------------------
  public void remove()
  {
    // Delegates entirely to the base class; no checks run here before or after the removal.
    super.remove();
  }

  // ---------------------------------------------------------------------------
  // --- Step 8
  // --- Attribute getters and setters.
  // ---------------------------------------------------------------------------
  public String getApplicationShortName()
  {
    // Each getter casts the stored Object to its declared type, so a value of another type in the
    // slot would fail with a ClassCastException at the cast.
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

  public String getDataSourceStatus()
  {
    return (String)getAttributeInternal(DATASOURCESTATUS);
  }

  public void setDataSourceStatus(String value)
  {
    setAttributeInternal(DATASOURCESTATUS, value);
  }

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

  public String getAttribute15()
  {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  public void setAttribute15(String value)
  {
    setAttributeInternal(ATTRIBUTE15, value);
  }


  // ---------------------------------------------------------------------------
  // ---    getAttrInvokeAccessor: dispatches to the attribute getters.
  // ---------------------------------------------------------------------------
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) 
                                               throws Exception
  {
    // Maps a numeric index to the matching typed getter, so generic reads see the same values as
    // direct calls; any index outside 0 to 27 is handed to the superclass.
    switch (index) {
      case APPLICATIONSHORTNAME:
        return getApplicationShortName();
      case DATASOURCECODE:
        return getDataSourceCode();
      case DATASOURCESTATUS:
        return getDataSourceStatus();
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
      // Index 27 yields the related translation rows as a RowIterator rather than a stored scalar.
      case DSDEFINITIONSTLEO:
        return getDsDefinitionsTlEO();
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
    // Casts the incoming Object to the type the setter expects, so a value of the wrong type
    // throws before anything is stored; each case returns at once so no later case runs.
    switch (index) {
      case APPLICATIONSHORTNAME:
        setApplicationShortName((String)value);
        return;
      case DATASOURCECODE:
        setDataSourceCode((String)value);
        return;
      case DATASOURCESTATUS:
        setDataSourceStatus((String)value);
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
      // Index 27 also lands here, because no setter exists for the translation rows in this class.
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  // ---------------------------------------------------------------------------
  // --- Step 10
  // --- To add custom "who" element such as muliple version column
  // ---------------------------------------------------------------------------
  protected void createRowWho()
  {
    // The base who columns are set first, and then slot 5 gets 1, so every newly created row
    // begins at version 1 under the optimistic lock.
    super.createRowWho();

    // Used to control the optimistic lock.
	  populateAttributeAsChanged(5, new Number(1));
  }

  protected void updateRowWho() 
  {
    // Base who columns are refreshed before the version bump, keeping both steps in the same
    // update.
    super.updateRowWho();

    // Reads the version currently held on the row, before this update changes it.
    Number currentVersion = (Number)getAttribute(5);

    // Example: a stored version of 3 becomes 4; a row whose version is null, such as one loaded
    // without it, restarts at 1.
    if (currentVersion != null) {
      currentVersion =  new Number(currentVersion.intValue()+1);
    } else {
      currentVersion = new Number(1);
    }                                                            
    // Stores the new value and marks it changed, so the bumped version goes out with the rest of
    // the row's update.
    populateAttributeAsChanged(5, currentVersion);
  }
  
  
  /**
   * Typed access to slot 27; there is no matching setter, so the related rows can only be read
   * through this entity.
   */
  public RowIterator getDsDefinitionsTlEO() {
      return (RowIterator)getAttributeInternal(DSDEFINITIONSTLEO);
 }
  
  
/**
 * Key parts are ordered application short name then data source code, the same order as indices 0
 * and 1; null arguments go into the key unchanged.
 */
public static Key createPrimaryKey(String applicationshortname, String datasourcecode)
{
    return new Key(new Object[] {applicationshortname, datasourcecode});
}

}
