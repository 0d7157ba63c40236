/*
 * Entity object with seven attributes: a string code and name, plus creator, creation date, last
 * updater, last update date and last login values. Each typed getter and setter uses the
 * framework's attribute storage at a fixed index, and the two invoke-accessor overrides route
 * generic index-based access to those methods. The entity definition is looked up once by name and
 * cached in a static field, and createPrimaryKey builds a key from the code alone.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public class CurrencyFormatSetsVlEOImpl extends OAEntityImpl
{
    public static final String RCS_ID=
      "$Header: CurrencyFormatSetsVlEOImpl.java 115.0 2005/10/13 11:21:47 dlark noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  /**
   * Invoke this method to get the entity definition object.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // Synchronized so concurrent first calls share a single lookup; if the lookup yields null, the
    // next call tries again.
    if (mDefinitionObject == null)
    {
      // The cast requires an OAEntityDefImpl; any other definition type throws ClassCastException
      // here.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.CurrencyFormatSetsVlEO");
    }
    return mDefinitionObject;
  }

  /**
   * This is the default constructor
   */
  public CurrencyFormatSetsVlEOImpl()
  {
  }

  /**
   * Gets the attribute value for FormatSetCode
   */
  protected static final int FORMATSETCODE = 0;

  /**
   * FORMATSETCODE (0) through LASTUPDATELOGIN (6) are the storage positions; changing one means
   * changing both switch statements below as well.
   */
  public String getFormatSetCode()
  {
    // Casts the stored object, so a non-String value at index 0 fails here with
    // ClassCastException.
    return (String)getAttributeInternal(FORMATSETCODE);
  }

  public void setFormatSetCode(String value)
  {
    // Writes through setAttributeInternal rather than a field, leaving change handling to the
    // framework.
    setAttributeInternal(FORMATSETCODE, value);
  }


  /**
   * Gets the attribute value for FormatSetName
   */
  protected static final int FORMATSETNAME = 1;

  public String getFormatSetName()
  {
    return (String)getAttributeInternal(FORMATSETNAME);
  }

  public void setFormatSetName(String value)
  {
    setAttributeInternal(FORMATSETNAME, value);
  }


  /**
   * Gets the attribute value for CreatedBy
   */
  protected static final int CREATEDBY = 2;

  /**
   * Written fully qualified because an unqualified Number would resolve to java.lang.Number.
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }


  /**
   * Gets the attribute value for CreationDate
   */
  protected static final int CREATIONDATE = 3;

  public oracle.jbo.domain.Date getCreationDate()
  {
    return (oracle.jbo.domain.Date)getAttributeInternal(CREATIONDATE);
  }

  public void setCreationDate(oracle.jbo.domain.Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }


  /**
   * Gets the attribute value for LastUpdatedBy
   */
  protected static final int LASTUPDATEDBY = 4;

  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }


  /**
   * Gets the attribute value for LastUpdateDate
   */
  protected static final int LASTUPDATEDATE = 5;

  public oracle.jbo.domain.Date getLastUpdateDate()
  {
    return (oracle.jbo.domain.Date)getAttributeInternal(LASTUPDATEDATE);
  }

  public void setLastUpdateDate(oracle.jbo.domain.Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for LastUpdateLogin
   */
  protected static final int LASTUPDATELOGIN = 6;

  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * getAttrInvokeAccessor: dispatches attribute reads by index.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Maps each index to its typed getter, e.g. index 4 returns getLastUpdatedBy(); indexes
    // outside 0–6 go to the superclass.
    switch (index)
    {
    case FORMATSETCODE:
      return getFormatSetCode();
    case FORMATSETNAME:
      return getFormatSetName();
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

  /**
   * setAttrInvokeAccessor: dispatches attribute writes by index.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Casts before calling the setter, so a wrong-typed value throws ClassCastException, e.g. a
    // String passed for index 2 (CreatedBy).
    switch (index)
    {
    case FORMATSETCODE:
      setFormatSetCode((String)value);
      return;
    case FORMATSETNAME:
      setFormatSetName((String)value);
      return;
    case CREATEDBY:
      setCreatedBy((oracle.jbo.domain.Number)value);
      return;
    case CREATIONDATE:
      setCreationDate((oracle.jbo.domain.Date)value);
      return;
    case LASTUPDATEDBY:
      setLastUpdatedBy((oracle.jbo.domain.Number)value);
      return;
    case LASTUPDATEDATE:
      setLastUpdateDate((oracle.jbo.domain.Date)value);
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
   * @param formatSetCode key constituent

   * @return a Key object based on given key constituents.
   */
  public static Key createPrimaryKey(String formatSetCode)
  {
  // One-part key: createPrimaryKey("X") wraps {"X"}, and a null code goes into the key as is.
  return new Key(new Object [] {
  formatSetCode
  }
  );
  }

  /**
   * Shared by all instances and assigned only by getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;
}
