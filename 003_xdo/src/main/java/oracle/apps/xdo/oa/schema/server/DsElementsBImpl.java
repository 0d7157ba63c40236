package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

// ---------------------------------------------------------------------
// ---    Entity Object Implementation for Data Source Elements
// ---------------------------------------------------------------------
public class DsElementsBImpl extends OAEntityImpl

{
    /**
     * As in the other entity, recordClassVersion runs once during class initialization through the
     * RCS_ID_RECORDED initializer.
     */
    public static final String RCS_ID = "$Header: DsElementsBImpl.java 115.27 2005/09/13 00:25:48 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    // Generated local id's for Table and View Object attribute indexes.
    protected static final int ELEMENTID                       = 0;
    /**
     * Indexes start at 0 and follow the entity definition's attribute order. STARTDATE and ENDDATE
     * sit at 4 and 5 even though their accessors are written near the end of the class. Only these
     * numbers matter to getAttributeInternal and the switches.
     */
    protected static final int DATASOURCEID                    = 1;
    protected static final int XPATH                           = 2;
    protected static final int ELEMENTNAME                     = 3;
    protected static final int STARTDATE                       = 4;
    protected static final int ENDDATE                         = 5;
    protected static final int OBJECTVERSIONNUMBER             = 6;
    protected static final int CREATEDBY                       = 7;
    protected static final int CREATIONDATE                    = 8;
    protected static final int LASTUPDATEDBY                   = 9;
    protected static final int LASTUPDATEDATE                  = 10;
    protected static final int LASTUPDATELOGIN                 = 11;
    

    /**
     * This is the default constructor (do not remove)
     */
    public DsElementsBImpl()
    {
    }

        
    /**
     * Gets Definition object for this entity.
     */
    public static synchronized EntityDefImpl getDefinitionObject()
    {
        // Resolved once under the class lock by the full definition name. A null result is
        // returned and looked up again on the next call, and a definition of another type fails
        // the cast.
        if (mDefinitionObject == null) {
            mDefinitionObject =
                (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.DsElementsB");
        }
        return mDefinitionObject;
    }


    /**
     * Gets the attribute value for ELEMENTID, using the alias name ElementId
     */
    public Number getElementId()
    {
        return (Number)getAttributeInternal(ELEMENTID);
    }

    /**
     * Sets <code>value</code> as the attribute value for ELEMENTID
     */
    public void setElementId(Number value)
    {
        setAttributeInternal(ELEMENTID, value);
    }
    /**
     * Gets the attribute value for DATASOURCEID, using the alias name DataSourceId
     */
    public Number getDataSourceId()
    {
        return (Number)getAttributeInternal(DATASOURCEID);
    }

    /**
     * Sets <code>value</code> as the attribute value for DATASOURCEID
     */
    public void setDataSourceId(Number value)
    {
        setAttributeInternal(DATASOURCEID, value);
    }
    /**
     * Gets the attribute value for XPATH, using the alias name Xpath
     */
    public String getXpath()
    {
        return (String)getAttributeInternal(XPATH);
    }

    /**
     * Sets <code>value</code> as the attribute value for XPATH
     */
    public void setXpath(String value)
    {
        setAttributeInternal(XPATH, value);
    }
    /**
     * Gets the attribute value for ELEMENTNAME, using the alias name ElementName
     */
    public String getElementName()
    {
        return (String)getAttributeInternal(ELEMENTNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for ELEMENTNAME
     */
    public void setElementName(String value)
    {
        setAttributeInternal(ELEMENTNAME, value);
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
        // Nothing in this class sets or increments the version number apart from this setter.
        setAttributeInternal(OBJECTVERSIONNUMBER, value);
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
     * @param index index of the attribute
     */
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception
    {
        // Maps each index to its typed getter. Any index not listed falls through to super.
        switch (index)
        {
        case ELEMENTID:
            return getElementId();
        case DATASOURCEID:
            return getDataSourceId();
        case XPATH:
            return getXpath();
        case ELEMENTNAME:
            return getElementName();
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
        // Values are cast to the declared type first, so a wrong type throws ClassCastException
        // before any setter runs. Null passes through the cast.
        switch (index)
        {
        case ELEMENTID:
            setElementId((Number)value);
            return;
        case DATASOURCEID:
            setDataSourceId((Number)value);
            return;
        case XPATH:
            setXpath((String)value);
            return;
        case ELEMENTNAME:
            setElementName((String)value);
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
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    
    /**
     * Gets the attribute value for STARTDATE, using the alias name StartDate
     */
    public Date getStartDate()
    {
        // Read by case STARTDATE in getAttrInvokeAccessor. Where this method sits in the file has
        // no effect on the index it uses.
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
     * @param elementId key constituent
     *
     */
    
    public static Key createPrimaryKey(Number elementId)
    {
        // A single-part key built from elementId alone. Unlike the definitions entity, these rows
        // are found by the numeric id, not by a pair of codes.
        return new Key(new Object[]{elementId});
    }

        
    /** Add your entity definition as a static member of your entity object class 
     * This is the definition object for the entity.                            
     */
    private static OAEntityDefImpl mDefinitionObject;
}
