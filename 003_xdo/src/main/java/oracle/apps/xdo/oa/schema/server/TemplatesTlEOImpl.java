/*
 * Implements one translated row of a template as a translatable entity object, with typed
 * accessors over attribute indexes 0 to 10. Index-based dispatch methods route framework calls to
 * those accessors and pass any other index to OATLEntityImpl. The definition is looked up once and
 * cached in a static field. createPrimaryKey builds a three-part key: application short name,
 * template code and language. getTableHandlerPackageName returns a fixed package name.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OATLEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

public class TemplatesTlEOImpl extends OATLEntityImpl
{
  /**
   * Header text recorded once through VersionInfo when the class is initialised; nothing else here
   * reads it.
   */
  public static final String RCS_ID = "$Header: TemplatesTlEOImpl.java 115.24 2005/04/04 17:26:05 rlopez noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * This numbering is separate from TemplatesBEOImpl's: here APPLICATIONSHORTNAME is 0, LANGUAGE
   * is 2 and LASTUPDATELOGIN is 10, whereas the other class gives APPLICATIONSHORTNAME index 2.
   * Indexes must match this entity's own attribute order.
   */
  protected static final int APPLICATIONSHORTNAME        = 0;
  protected static final int TEMPLATECODE                = APPLICATIONSHORTNAME + 1;
  protected static final int LANGUAGE                    = TEMPLATECODE + 1;
  protected static final int TEMPLATENAME                = LANGUAGE + 1;
  protected static final int DESCRIPTION                 = TEMPLATENAME + 1;
  protected static final int SOURCELANG                  = DESCRIPTION + 1;
  protected static final int CREATEDBY                   = SOURCELANG + 1;
  protected static final int CREATIONDATE                = CREATEDBY + 1;
  protected static final int LASTUPDATEDBY               = CREATIONDATE + 1;
  protected static final int LASTUPDATEDATE              = LASTUPDATEDBY + 1;
  protected static final int LASTUPDATELOGIN             = LASTUPDATEDATE + 1;
  /**
   * Cached definition shared by all instances; it is written only inside the synchronized
   * getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;

  public TemplatesTlEOImpl()
  {
  }

  /**
   * Class-level lock, so concurrent first calls perform a single lookup. A null result leaves the
   * field unset, and the next call retries.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    if (mDefinitionObject == null)
    {
      mDefinitionObject = (OAEntityDefImpl) 
        EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplatesTlEO");
    }
    return mDefinitionObject;
  }

  /**
   * Only delegates to the superclass. This class has no create override, so new rows use
   * OATLEntityImpl's creation handling.
   */
  public void remove()
  {
    super.remove();
  }

  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**
   * Index 2; this is the third value of the key built by createPrimaryKey.
   */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  public String getTemplateName()
  {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  public void setTemplateName(String value)
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * Index 5; a plain String, independent of LANGUAGE, and no code here compares the two.
   */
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

  /**
   * getAttrInvokeAccessor: Used to invoke  getXXX() on the attribute indicated by index.
   * @param index: index of the attribute  . 
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    // Returns the named getter's value for indexes 0 to 10; for example, index 3 yields
    // getTemplateName().
    switch (index)
    {
    case APPLICATIONSHORTNAME: 
        return getApplicationShortName();
    case TEMPLATECODE: 
        return getTemplateCode();
    case LANGUAGE: 
        return getLanguage();
    case TEMPLATENAME: 
        return getTemplateName();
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
        // Indexes above 10 or below 0 are answered by OATLEntityImpl.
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
    // Each value is cast to the attribute's type first. A Date passed for index 0 throws
    // ClassCastException before anything is stored, while null passes and stores null.
    switch (index)
    {
    case APPLICATIONSHORTNAME: 
        setApplicationShortName((String)value);
        return;
    case TEMPLATECODE: 
        setTemplateCode((String)value);
        return;
    case LANGUAGE: 
        setLanguage((String)value);
        return;
    case TEMPLATENAME: 
        setTemplateName((String)value);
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
    default: 
        // Unlisted indexes are forwarded with the value uncast.
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * createPrimaryKey: key constructor
   */ 
  public static Key createPrimaryKey(String applicationShortName, String templateCode, 
                                     String language)
  {
    // Three values in fixed order. For example, ("APP", "TMPL", "US") builds a key that differs
    // from the same strings in any other order.
    return new Key(new Object [] { applicationShortName, templateCode, language });
  }

  /**
   * Returns a constant name; it does not depend on any attribute value of the row.
   */
  public String getTableHandlerPackageName()
  {
    return "XDO_TEMPLATES_PKG";    
  }
}
