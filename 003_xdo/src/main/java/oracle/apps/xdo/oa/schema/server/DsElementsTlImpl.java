package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

/**
 * Entity row holding Language-specific ElementName and Description for an element. A row is keyed
 * by ElementId plus Language, as createPrimaryKey builds it.
 */
public class DsElementsTlImpl extends OAEntityImpl
{
    public static final String RCS_ID="$Header: DsElementsTlImpl.java 115.24 2005/04/04 17:23:54 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");
    
    
    /**This is the default constructor
  */
    public DsElementsTlImpl()
    {
    }


    /**Attribute indexes used by the accessors.
  */
    protected static final int ELEMENTID = 0;
    /**
     * Each index is the attribute's position in the entity definition. The two dispatch switches
     * below rely on these values, so renumbering one without the definition sends reads and writes
     * to the wrong attribute.
     */
    protected static final int LANGUAGE    = 1;
    protected static final int ELEMENTNAME = 2;
    protected static final int DESCRIPTION = 3;
    protected static final int SOURCELANG  = 4;
    protected static final int CREATEDBY   = 5;
    protected static final int CREATIONDATE= 6;
    protected static final int LASTUPDATEDBY   = 7;
    protected static final int LASTUPDATEDATE= 8;
    protected static final int LASTUPDATELOGIN= 9;

    /**@return the definition object for this instance class.
  */
    public static synchronized EntityDefImpl getDefinitionObject()
    {
        // Lazy lookup under the class lock, so concurrent first callers do only one find. Every
        // later call returns the cached definition.
        if (mDefinitionObject == null)
        {
            // Looked up by full definition name and cast to the OA definition type held in
            // mDefinitionObject.
            mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.DsElementsTl");
        }
        return mDefinitionObject;
    }
    
    /**Gets the attribute value for the column ElementId, using the alias name ElementId
  */
    public oracle.jbo.domain.Number getElementId()
    {
        // Reads the stored value by index. The cast assumes the definition declares this attribute
        // as a Number.
        return (oracle.jbo.domain.Number)getAttributeInternal(ELEMENTID);
    }

    /**Sets <code>value</code> as the attribute value for the column ElementId
  */
    public void setElementId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(ELEMENTID, value);
    }

    /**
     * Language is the second part of the primary key, alongside ElementId.
     */
    public String getLanguage()
    {
      return (String)getAttributeInternal(LANGUAGE);
    }

    public void setLanguage(String value)
    {
      setAttributeInternal(LANGUAGE, value);
    }

    /**Gets the attribute value for the column ElementName, using the alias name ElementName
  */
    public String getElementName()
    {
        return (String)getAttributeInternal(ELEMENTNAME);
    }

    /**Sets <code>value</code> as the attribute value for the column ElementName
  */
    public void setElementName(String value)
    {
        setAttributeInternal(ELEMENTNAME, value);
    }

    /**Gets the attribute value for the column Description, using the alias name Description
  */
    public String getDescription()
    {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    /**Sets <code>value</code> as the attribute value for the column Description
  */
    public void setDescription(String value)
    {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * SourceLang is a plain attribute, not part of the key, unlike Language.
     */
    public String getSourceLang()
    {
      return (String)getAttributeInternal(SOURCELANG);
    }

    public void setSourceLang(String value)
    {
      setAttributeInternal(SOURCELANG, value);
    }

    /**Gets the attribute value for the column CreatedBy, using the alias name CreatedBy
  */
    public oracle.jbo.domain.Number getCreatedBy()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
    }

    /**Sets <code>value</code> as the attribute value for the column CreatedBy
  */
    public void setCreatedBy(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(CREATEDBY, value);
    }

    /**Gets the attribute value for the column CreationDate, using the alias name CreationDate
  */
    public Date getCreationDate()
    {
        return (Date)getAttributeInternal(CREATIONDATE);
    }

    /**Sets <code>value</code> as the attribute value for the column CreationDate
  */
    public void setCreationDate(Date value)
    {
        setAttributeInternal(CREATIONDATE, value);
    }

    /**Gets the attribute value for the column LastUpdatedBy, using the alias name LastUpdatedBy
  */
    public oracle.jbo.domain.Number getLastUpdatedBy()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
    }

    /**Sets <code>value</code> as the attribute value for the column LastUpdatedBy
  */
    public void setLastUpdatedBy(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(LASTUPDATEDBY, value);
    }

    /**Gets the attribute value for the column LastUpdateDate, using the alias name LastUpdateDate
  */
    public Date getLastUpdateDate()
    {
        return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    /**Sets <code>value</code> as the attribute value for the column LastUpdateDate
  */
    public void setLastUpdateDate(Date value)
    {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**Gets the attribute value for the column LastUpdateLogin, using the alias name LastUpdateLogin
  */
    public oracle.jbo.domain.Number getLastUpdateLogin()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**Sets <code>value</code> as the attribute value for the column LastUpdateLogin
  */
    public void setLastUpdateLogin(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(LASTUPDATELOGIN, value);
    }

    /**getAttrInvokeAccessor: dispatches attribute reads to the typed getters.
  */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {
        // Indexes 0 to 9 map to the typed getters. Any other index is left to the base entity.
        switch (index)
        {
            case ELEMENTID:
                return getElementId();
            case LANGUAGE:
                return getLanguage();
            case ELEMENTNAME:
                return getElementName();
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
            default:
                return super.getAttrInvokeAccessor(index,attrDef);
        }
    }

    /**setAttrInvokeAccessor: dispatches attribute writes to the typed setters.
  */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
            case ELEMENTID:
                // Each cast throws ClassCastException when the value has another type. A null
                // value passes through to the setter.
                setElementId((oracle.jbo.domain.Number)value);
                return;
            case LANGUAGE:
                setLanguage((String)value);
                return;
            case ELEMENTNAME:
                setElementName((String)value);
                return;
            case DESCRIPTION:
                setDescription((String)value);
                return;
            case SOURCELANG:
                setSourceLang((String)value);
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
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
                return;
        }
    }


    /**createPrimaryKey: builds the key from element id and language.
  */
    public static Key createPrimaryKey(oracle.jbo.domain.Number elementId, String language)
    {
        // Key values are positional: element id first, then language, in the same order as the
        // ELEMENTID and LANGUAGE indexes.
        return new Key(new Object[]{ elementId, language});
    }


    /**
     * Shared by all instances and filled once by getDefinitionObject.
     */
    private static OAEntityDefImpl mDefinitionObject;
}
