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

// ---------------------------------------------------------------------
// ---    Entity Object Implementation for Data Source Definitions
// ---------------------------------------------------------------------
public class DsDefinitionsVlEOImpl extends OAEntityImpl

{
    /**
     * The header string is passed to VersionInfo.recordClassVersion when the class is initialized.
     * RCS_ID_RECORDED exists so that call runs as a static initializer side effect, so removing
     * the field also drops the registration.
     */
    public static final String RCS_ID = "$Header: DsDefinitionsVlEOImpl.java 115.19 2005/09/13 00:25:44 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    // Generated local id's for Table and View Object attribute indexes.
    protected static final int APPLICATIONSHORTNAME            = 0;
    /**
     * The indexes in this block are positions in the entity definition's attribute list, counted
     * from 0 without gaps. getAttributeInternal, setAttributeInternal, populateAttributeAsChanged
     * and both accessor switches look attributes up by these numbers. If the definition's
     * attribute order changes without renumbering here, reads and writes reach the wrong
     * attribute.
     */
    protected static final int DATASOURCECODE                  = 1;
    protected static final int DATASOURCESTATUS                = 2;
    protected static final int STARTDATE                       = 3;
    protected static final int ENDDATE                         = 4;
    protected static final int DATASOURCENAME                  = 5;
    protected static final int DESCRIPTION                     = 6;
    protected static final int CREATEDBY                       = 7;
    protected static final int CREATIONDATE                    = 8;
    protected static final int LASTUPDATEDBY                   = 9;
    protected static final int LASTUPDATEDATE                  = 10;
    protected static final int LASTUPDATELOGIN                 = 11;
    /**
     * Index 12 is written by createRowWho and updateRowWho below, not only by its setter.
     */
    protected static final int OBJECTVERSIONNUMBER             = 12;
    protected static final int ATTRIBUTECATEGORY               = 13;
    protected static final int ATTRIBUTE1                      = 14;
    protected static final int ATTRIBUTE2                      = 15;
    protected static final int ATTRIBUTE3                      = 16;
    protected static final int ATTRIBUTE4                      = 17;
    protected static final int ATTRIBUTE5                      = 18;
    protected static final int ATTRIBUTE6                      = 19;
    protected static final int ATTRIBUTE7                      = 20;
    protected static final int ATTRIBUTE8                      = 21;
    protected static final int ATTRIBUTE9                      = 22;
    protected static final int ATTRIBUTE10                     = 23;
    protected static final int ATTRIBUTE11                     = 24;
    protected static final int ATTRIBUTE12                     = 25;
    protected static final int ATTRIBUTE13                     = 26;
    protected static final int ATTRIBUTE14                     = 27;
    protected static final int ATTRIBUTE15                     = 28;
    

    /**
     * This is the default constructor (do not remove)
     */
    public DsDefinitionsVlEOImpl()
    {
    }

        
    /**
     * Gets Definition object for this entity.
     */
    public static synchronized EntityDefImpl getDefinitionObject()
    {
        // Lazy lookup under the class lock, so concurrent callers resolve the definition once and
        // share one instance. The name string must equal the definition's full name. If the lookup
        // returns null, null is returned and the next call looks again. A definition of another
        // type makes the cast throw ClassCastException and leaves the field unset.
        if (mDefinitionObject == null) {
            mDefinitionObject =
                (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.DsDefinitionsVlEO");
        }
        return mDefinitionObject;
    }


    /**
     * Defaults the data source status to "E" on creation.
     */
    public void create(AttributeList attributeList)
    {
        getOADBTransaction();

        // populateAttributeAsChanged stores "E" and flags it as changed without running the
        // setter's attribute validation, so the default counts as a change on the new row even
        // though no caller set it.
        populateAttributeAsChanged(DATASOURCESTATUS, "E");
        // super.create runs before the row state is reset, so the reset is the last state set
        // during creation. In the initialized state (-1) the framework neither validates nor posts
        // the row until an attribute is changed, so a blank row that is created and abandoned
        // leaves nothing to insert.
        super.create(attributeList);
        // Leave the new row in the initialized state
        setNewRowState((byte) -1);
    }
        

    /**
     * Perform remove logic here.
     */
    public void remove()
    {
        super.remove();
    }


    /**
     * Gets the attribute value for APPLICATIONSHORTNAME, using the alias name ApplicationShortName
     */
    public String getApplicationShortName()
    {
        // getAttributeInternal returns the stored value without calling this getter again. An
        // unset attribute yields null, which the cast passes through. The same holds for every
        // getter below.
        return (String)getAttributeInternal(APPLICATIONSHORTNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for APPLICATIONSHORTNAME
     */
    public void setApplicationShortName(String value)
    {
        // setAttributeInternal runs the attribute's declared validation and marks the row changed.
        // Unlike populateAttributeAsChanged, a rejected value throws here. The other setters
        // behave the same way.
        setAttributeInternal(APPLICATIONSHORTNAME, value);
    }
    /**
     * Gets the attribute value for DATASOURCECODE, using the alias name DataSourceCode
     */
    public String getDataSourceCode()
    {
        return (String)getAttributeInternal(DATASOURCECODE);
    }

    /**
     * Sets <code>value</code> as the attribute value for DATASOURCECODE
     */
    public void setDataSourceCode(String value)
    {
        setAttributeInternal(DATASOURCECODE, value);
    }
    /**
     * Gets the attribute value for DATASOURCESTATUS, using the alias name DataSourceStatus
     */
    public String getDataSourceStatus()
    {
        return (String)getAttributeInternal(DATASOURCESTATUS);
    }

    /**
     * Sets <code>value</code> as the attribute value for DATASOURCESTATUS
     */
    public void setDataSourceStatus(String value)
    {
        setAttributeInternal(DATASOURCESTATUS, value);
    }
    /**
     * Gets the attribute value for STARTDATE, using the alias name StartDate
     */
    public Date getStartDate()
    {
        return (Date)getAttributeInternal(STARTDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for STARTDATE
     */
    public void setStartDate(Date value)
    {
        setAttributeInternal(STARTDATE, value);
    }
    /**
     * Gets the attribute value for ENDDATE, using the alias name EndDate
     */
    public Date getEndDate()
    {
        return (Date)getAttributeInternal(ENDDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for ENDDATE
     */
    public void setEndDate(Date value)
    {
        setAttributeInternal(ENDDATE, value);
    }
    /**
     * Gets the attribute value for DATASOURCENAME, using the alias name DataSourceName
     */
    public String getDataSourceName()
    {
        return (String)getAttributeInternal(DATASOURCENAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for DATASOURCENAME
     */
    public void setDataSourceName(String value)
    {
        setAttributeInternal(DATASOURCENAME, value);
    }
    /**
     * Gets the attribute value for DESCRIPTION, using the alias name Description
     */
    public String getDescription()
    {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    /**
     * Sets <code>value</code> as the attribute value for DESCRIPTION
     */
    public void setDescription(String value)
    {
        setAttributeInternal(DESCRIPTION, value);
    }
    /**
     * Gets the attribute value for CREATEDBY, using the alias name CreatedBy
     */
    public Number getCreatedBy()
    {
        return (Number)getAttributeInternal(CREATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for CREATEDBY
     */
    public void setCreatedBy(Number value)
    {
        setAttributeInternal(CREATEDBY, value);
    }
    /**
     * Gets the attribute value for CREATIONDATE, using the alias name CreationDate
     */
    public Date getCreationDate()
    {
        return (Date)getAttributeInternal(CREATIONDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for CREATIONDATE
     */
    public void setCreationDate(Date value)
    {
        setAttributeInternal(CREATIONDATE, value);
    }
    /**
     * Gets the attribute value for LASTUPDATEDBY, using the alias name LastUpdatedBy
     */
    public Number getLastUpdatedBy()
    {
        return (Number)getAttributeInternal(LASTUPDATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for LASTUPDATEDBY
     */
    public void setLastUpdatedBy(Number value)
    {
        setAttributeInternal(LASTUPDATEDBY, value);
    }
    /**
     * Gets the attribute value for LASTUPDATEDATE, using the alias name LastUpdateDate
     */
    public Date getLastUpdateDate()
    {
        return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for LASTUPDATEDATE
     */
    public void setLastUpdateDate(Date value)
    {
        setAttributeInternal(LASTUPDATEDATE, value);
    }
    /**
     * Gets the attribute value for LASTUPDATELOGIN, using the alias name LastUpdateLogin
     */
    public Number getLastUpdateLogin()
    {
        return (Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**
     * Sets <code>value</code> as the attribute value for LASTUPDATELOGIN
     */
    public void setLastUpdateLogin(Number value)
    {
        setAttributeInternal(LASTUPDATELOGIN, value);
    }
    /**
     * Gets the attribute value for OBJECTVERSIONNUMBER, using the alias name ObjectVersionNumber
     */
    public Number getObjectVersionNumber()
    {
        return (Number)getAttributeInternal(OBJECTVERSIONNUMBER);
    }

    /**
     * Sets <code>value</code> as the attribute value for OBJECTVERSIONNUMBER
     */
    public void setObjectVersionNumber(Number value)
    {
        // createRowWho and updateRowWho replace this value when they run, so a version set here
        // does not survive those steps.
        setAttributeInternal(OBJECTVERSIONNUMBER, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTECATEGORY, using the alias name AttributeCategory
     */
    public String getAttributeCategory()
    {
        return (String)getAttributeInternal(ATTRIBUTECATEGORY);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTECATEGORY
     */
    public void setAttributeCategory(String value)
    {
        setAttributeInternal(ATTRIBUTECATEGORY, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE1, using the alias name Attribute1
     */
    public String getAttribute1()
    {
        return (String)getAttributeInternal(ATTRIBUTE1);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE1
     */
    public void setAttribute1(String value)
    {
        setAttributeInternal(ATTRIBUTE1, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE2, using the alias name Attribute2
     */
    public String getAttribute2()
    {
        return (String)getAttributeInternal(ATTRIBUTE2);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE2
     */
    public void setAttribute2(String value)
    {
        setAttributeInternal(ATTRIBUTE2, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE3, using the alias name Attribute3
     */
    public String getAttribute3()
    {
        return (String)getAttributeInternal(ATTRIBUTE3);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE3
     */
    public void setAttribute3(String value)
    {
        setAttributeInternal(ATTRIBUTE3, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE4, using the alias name Attribute4
     */
    public String getAttribute4()
    {
        return (String)getAttributeInternal(ATTRIBUTE4);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE4
     */
    public void setAttribute4(String value)
    {
        setAttributeInternal(ATTRIBUTE4, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE5, using the alias name Attribute5
     */
    public String getAttribute5()
    {
        return (String)getAttributeInternal(ATTRIBUTE5);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE5
     */
    public void setAttribute5(String value)
    {
        setAttributeInternal(ATTRIBUTE5, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE6, using the alias name Attribute6
     */
    public String getAttribute6()
    {
        return (String)getAttributeInternal(ATTRIBUTE6);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE6
     */
    public void setAttribute6(String value)
    {
        setAttributeInternal(ATTRIBUTE6, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE7, using the alias name Attribute7
     */
    public String getAttribute7()
    {
        return (String)getAttributeInternal(ATTRIBUTE7);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE7
     */
    public void setAttribute7(String value)
    {
        setAttributeInternal(ATTRIBUTE7, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE8, using the alias name Attribute8
     */
    public String getAttribute8()
    {
        return (String)getAttributeInternal(ATTRIBUTE8);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE8
     */
    public void setAttribute8(String value)
    {
        setAttributeInternal(ATTRIBUTE8, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE9, using the alias name Attribute9
     */
    public String getAttribute9()
    {
        return (String)getAttributeInternal(ATTRIBUTE9);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE9
     */
    public void setAttribute9(String value)
    {
        setAttributeInternal(ATTRIBUTE9, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE10, using the alias name Attribute10
     */
    public String getAttribute10()
    {
        return (String)getAttributeInternal(ATTRIBUTE10);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE10
     */
    public void setAttribute10(String value)
    {
        setAttributeInternal(ATTRIBUTE10, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE11, using the alias name Attribute11
     */
    public String getAttribute11()
    {
        return (String)getAttributeInternal(ATTRIBUTE11);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE11
     */
    public void setAttribute11(String value)
    {
        setAttributeInternal(ATTRIBUTE11, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE12, using the alias name Attribute12
     */
    public String getAttribute12()
    {
        return (String)getAttributeInternal(ATTRIBUTE12);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE12
     */
    public void setAttribute12(String value)
    {
        setAttributeInternal(ATTRIBUTE12, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE13, using the alias name Attribute13
     */
    public String getAttribute13()
    {
        return (String)getAttributeInternal(ATTRIBUTE13);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE13
     */
    public void setAttribute13(String value)
    {
        setAttributeInternal(ATTRIBUTE13, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE14, using the alias name Attribute14
     */
    public String getAttribute14()
    {
        return (String)getAttributeInternal(ATTRIBUTE14);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE14
     */
    public void setAttribute14(String value)
    {
        setAttributeInternal(ATTRIBUTE14, value);
    }
    /**
     * Gets the attribute value for ATTRIBUTE15, using the alias name Attribute15
     */
    public String getAttribute15()
    {
        return (String)getAttributeInternal(ATTRIBUTE15);
    }

    /**
     * Sets <code>value</code> as the attribute value for ATTRIBUTE15
     */
    public void setAttribute15(String value)
    {
        setAttributeInternal(ATTRIBUTE15, value);
    }

    /**
     * @param index index of the attribute
     */
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception
    {
        // Maps an attribute index to its typed getter, so generic access by index goes through the
        // same accessors as typed calls. Any index not listed falls through to super.
        switch (index)
        {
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
        case DATASOURCENAME:
            return getDataSourceName();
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
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * @param index index of the attribute
     */
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception
    {
        // Each value is cast to the attribute's declared type before the setter runs. A value of
        // another type throws ClassCastException here, while null passes the cast and reaches the
        // setter.
        switch (index)
        {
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
        case DATASOURCENAME:
            setDataSourceName((String)value);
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
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    
    /**
     * @param applicationShortName key constituent
     *
     * @param dataSourceCode key constituent
     *
     */
    
    public static Key createPrimaryKey(String applicationShortName, String dataSourceCode)
    {
        // Key parts follow the order applicationShortName, dataSourceCode, which has to match the
        // order of the key attributes in the entity definition. Swapped arguments build a key that
        // matches a different row or none.
        return new Key(new Object[]{applicationShortName, dataSourceCode});
    }

    /**
     * Sets the object version number of a row during create.
     */
    protected void createRowWho()
    {
        // super.createRowWho runs first so the standard who attributes are filled before the
        // version is set. Every new row starts at version 1, whatever value was supplied earlier.
        super.createRowWho();

        populateAttributeAsChanged(OBJECTVERSIONNUMBER, new Number(1));
    }

    /**
     * Increments the object version number of a row during update.
     */
    protected void updateRowWho()
    {
        super.updateRowWho();

        // A row whose version is null restarts at 1 instead of failing.
        Number ver = (Number)getAttribute(OBJECTVERSIONNUMBER);

        // Example: a stored version of 4 becomes 5, and a null version becomes 1. The increment
        // goes through intValue, so the result is an int.
        int version = (ver != null ? ver.intValue() + 1 : 1 );

        // populateAttributeAsChanged writes the new version without attribute validation and flags
        // it as changed, so it is included in the update.
        populateAttributeAsChanged(OBJECTVERSIONNUMBER, new Number(version));

    }
        
    /** Add your entity definition as a static member of your entity object class              
     * This is the definition object for the entity.                                                                           
     */
    private static OAEntityDefImpl mDefinitionObject;
}
