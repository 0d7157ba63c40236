package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplatesVlEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * ---------------------------------------------------------------------------
 * FUNCTION: view row for templates, backed by the TemplatesVlEO entity
 *
 * NOTE: getAttrInvokeAccessor() and setAttrInvokeAccessor() dispatch
 *       attribute access by index to the typed accessors.
 * ---------------------------------------------------------------------------
 */
public class TemplatesVORowImpl extends OAViewRowImpl 
{
  // AttributesEnum
  protected static final int TEMPLATEID = 0;
  /**
   * Positions 0 to 22 are consecutive and must follow the order in which the view object declares
   * its attributes. getAttributeInternal, setAttributeInternal and both accessor switches find
   * attributes only by these numbers, so inserting or reordering one shifts every later value.
   */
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
  /**
   * CreatedBy and DependencyFlag take positions 15 and 16 even though their accessors appear near
   * the end of the file. The number decides which value is read, not where the accessor sits.
   */
  protected static final int CREATEDBY = 15;
  protected static final int DEPENDENCYFLAG = 16;
  protected static final int APPLICATIONNAME = 17;
  protected static final int TEMPLATETYPE = 18;
  protected static final int DATASOURCENAME = 19;
  /**
   * Language, MlsLanguage and MlsTerritory close the list at 20 to 22. A new attribute after them
   * needs the next free number and a case in both switches.
   */
  protected static final int LANGUAGE = 20;
  protected static final int MLSLANGUAGE = 21;
  protected static final int MLSTERRITORY = 22;

  public static final String RCS_ID= "$Header: TemplatesVORowImpl.java 115.30 2005/04/04 17:30:01 devuser noship $";
  /**
   * Initialising this constant calls recordClassVersion once when the class is loaded, which
   * registers RCS_ID under this package. The boolean itself is not read in this class.
   */
  public static final boolean RCS_ID_RECORDED =
                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");
  
  /**
   * @return the TemplatesVlEO entity object of this row
   */
  public TemplatesVlEOImpl getTemplatesVlEO() 
  {
    // Index 0 is the first entity usage of the view object. The cast throws ClassCastException if
    // that usage is not backed by TemplatesVlEOImpl.
    return (TemplatesVlEOImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for Template ID, using the alias name TemplateId
   * @return the Template ID
   */
  public oracle.jbo.domain.Number getTemplateId() 
  {
    // getAttributeInternal returns Object. A null value passes the cast and comes back as null. A
    // value of another type throws ClassCastException here rather than at the caller.
    return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * Sets <code>value</code> as attribute value for Template ID
   * @param value value to set the Template ID
   */
  public void setTemplateId(oracle.jbo.domain.Number value) 
  {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**
   * Gets the attribute value for Application ID, using the alias name ApplicationId
   * @return the Application ID
   */
  public oracle.jbo.domain.Number getApplicationId() 
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(APPLICATIONID);
  }

  /**
   * Sets <code>value</code> as attribute value for Application ID
   * @param value value to set the Application ID
   */
  public void setApplicationId(oracle.jbo.domain.Number value) 
  {
    setAttributeInternal(APPLICATIONID, value);
  }

  /**
   * Gets the attribute value for Application Short Name, using the alias name ApplicationShortName
   * @return the Application Short Name
   */
  public String getApplicationShortName() 
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Application Short Name
   * @param value value to set the Application Short Name
   */
  public void setApplicationShortName(String value) 
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * Gets the attribute value for Template Code, using the alias name TemplateCode
   * @return the Template Code
   */
  public String getTemplateCode() 
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Code
   * @param value value to set the Template Code
   */
  public void setTemplateCode(String value) 
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**
   * Gets the attribute value for Data Source Application Short Name, using the alias name DsAppShortName
   * @return the Data Source Application Short Name
   */
  public String getDsAppShortName() 
  {
    return (String)getAttributeInternal(DSAPPSHORTNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Data Source Application Short Name
   * @param value value to set the Data Source Application Short Name
   */
  public void setDsAppShortName(String value) 
  {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  /**
   * Gets the attribute value for Data Source Code, using the alias name DataSourceCode
   * @return the Data Source Code
   */
  public String getDataSourceCode() 
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**
   * Sets <code>value</code> as attribute value for Data Source Code
   * @param value value to set the Data Source Code
   */
  public void setDataSourceCode(String value) 
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**
   * Gets the attribute value for Template Type Code, using the alias name TemplateTypeCode
   * @return the Template Type Code
   */
  public String getTemplateTypeCode() 
  {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Type Code
   * @param value value to set the Template Type Code
   */
  public void setTemplateTypeCode(String value) 
  {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }

  /**
   * Gets the attribute value for Default Language, using the alias name DefaultLanguage
   * @return the Default Language
   */
  public String getDefaultLanguage() 
  {
    return (String)getAttributeInternal(DEFAULTLANGUAGE);
  }

  /**
   * Sets <code>value</code> as attribute value for Default Language
   * @param value value to set the Default Language
   */
  public void setDefaultLanguage(String value) 
  {
    setAttributeInternal(DEFAULTLANGUAGE, value);
  }

  /**
   * Gets the attribute value for Default Territory, using the alias name DefaultTerritory
   * @return the Default Territory
   */
  public String getDefaultTerritory() 
  {
    return (String)getAttributeInternal(DEFAULTTERRITORY);
  }

  /**
   * Sets <code>value</code> as attribute value for Default Territory
   * @param value value to set the Default Territory
   */
  public void setDefaultTerritory(String value) 
  {
    setAttributeInternal(DEFAULTTERRITORY, value);
  }

  /**
   * Gets the attribute value for Template Status, using the alias name TemplateStatus
   * @return the Template Status
   */
  public String getTemplateStatus() 
  {
    return (String)getAttributeInternal(TEMPLATESTATUS);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Status
   * @param value value to set the Template Status
   */
  public void setTemplateStatus(String value) 
  {
    setAttributeInternal(TEMPLATESTATUS, value);
  }

  /**
   * Gets the attribute value for Use Alias Table, using the alias name UseAliasTable
   * @return the Use Alias Table
   */
  public String getUseAliasTable() 
  {
    return (String)getAttributeInternal(USEALIASTABLE);
  }

  /**
   * Sets <code>value</code> as attribute value for Use Alias Table
   * @param value value to set the Use Alias Table
   */
  public void setUseAliasTable(String value) 
  {
    setAttributeInternal(USEALIASTABLE, value);
  }

  /**
   * Gets the attribute value for Start Date, using the alias name StartDate
   * @return the Start Date
   */
  public Date getStartDate() 
  {
    // Date is oracle.jbo.domain.Date from the imports, not java.util.Date, both here and in
    // setStartDate and the EndDate accessors.
    return (Date)getAttributeInternal(STARTDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for Start Date
   * @param value value to set the Start Date
   */
  public void setStartDate(Date value) 
  {
    setAttributeInternal(STARTDATE, value);
  }

  /**
   * Gets the attribute value for End Date, using the alias name EndDate
   * @return the End Date
   */
  public Date getEndDate() 
  {
    return (Date)getAttributeInternal(ENDDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for End Date
   * @param value value to set the End Date
   */
  public void setEndDate(Date value) 
  {
    setAttributeInternal(ENDDATE, value);
  }

  /**
   * Gets the attribute value for Template Name, using the alias name TemplateName
   * @return the Template Name
   */
  public String getTemplateName() 
  {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**
   * Sets <code>value</code> as attribute value for Template Name
   * @param value value to set the Template Name
   */
  public void setTemplateName(String value) 
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**
   * Gets the attribute value for Description, using the alias name Description
   * @return the Description
   */
  public String getDescription() 
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**
   * Sets <code>value</code> as attribute value for Description
   * @param value value to set the Description
   */
  public void setDescription(String value) 
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * ApplicationName, TemplateType and DataSourceName use positions 17 to 19. Renumbering those
   * constants changes what these three accessors return without any change here.
   */
  public String getApplicationName() 
  {
    return (String)getAttributeInternal(APPLICATIONNAME);
  }
  public void setApplicationName(String value) 
  {
    setAttributeInternal(APPLICATIONNAME, value);
  }
  public String getTemplateType() 
  {
    return (String)getAttributeInternal(TEMPLATETYPE);
  }
  public void setTemplateType(String value) 
  {
    setAttributeInternal(TEMPLATETYPE, value);
  }
  public String getDataSourceName() 
  {
    return (String)getAttributeInternal(DATASOURCENAME);
  }
  public void setDataSourceName(String value) 
  {
    setAttributeInternal(DATASOURCENAME, value);
  }

  /**
   * Returns the attribute value at the given index through its getter
   * @param attrIndex Attribute Index 
   * @param attrDef Attribute Definition 
   * @return returned object 
   * @throws Exception 
   */
  protected Object getAttrInvokeAccessor(int attrIndex,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Each constant from 0 to 22 has a case that calls its typed getter. Overriding a getter
    // therefore also changes what generic access by index returns for that attribute.
    switch (attrIndex)
    {
    case TEMPLATEID: return getTemplateId();
    case APPLICATIONID: return getApplicationId();
    case APPLICATIONSHORTNAME: return getApplicationShortName();
    case TEMPLATECODE: return getTemplateCode();
    case DSAPPSHORTNAME: return getDsAppShortName();
    case DATASOURCECODE: return getDataSourceCode();
    case TEMPLATETYPECODE: return getTemplateTypeCode();
    case DEFAULTLANGUAGE: return getDefaultLanguage();
    case DEFAULTTERRITORY: return getDefaultTerritory();
    case TEMPLATESTATUS: return getTemplateStatus();
    case USEALIASTABLE: return getUseAliasTable();
    case STARTDATE: return getStartDate();
    case ENDDATE: return getEndDate();
    case TEMPLATENAME: return getTemplateName();
    case DESCRIPTION: return getDescription();
    case CREATEDBY: return getCreatedBy();
    case DEPENDENCYFLAG: return getDependencyFlag();
    case APPLICATIONNAME: return getApplicationName();
    case TEMPLATETYPE: return getTemplateType();
    case DATASOURCENAME: return getDataSourceName();
    case LANGUAGE: return getLanguage();
    case MLSLANGUAGE: return getMlsLanguage();
    case MLSTERRITORY: return getMlsTerritory();
    // Indices outside 0 to 22 fall through to the superclass. A new constant without its own case
    // is handled there and bypasses its typed getter.
    default: return super.getAttrInvokeAccessor(attrIndex, attrDef);
    }
  }
  /**Sets the attribute value at the given index through its setter
   * @param attrIndex Attribute Index 
   * @param value Attribute Value 
   * @param attrDef Attribute Definition object 
   * @throws Exception 
   */
  protected void setAttrInvokeAccessor(int attrIndex, Object value,
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Each case casts the untyped value to the setter's parameter type. Null passes through. A
    // value of another type throws ClassCastException before setAttributeInternal is reached.
    switch (attrIndex)
    {
    case TEMPLATEID: setTemplateId((oracle.jbo.domain.Number)value);  return;
    case APPLICATIONID: setApplicationId((oracle.jbo.domain.Number)value);  return;
    case APPLICATIONSHORTNAME: setApplicationShortName((String)value);  return;
    case TEMPLATECODE: setTemplateCode((String)value);  return;
    case DSAPPSHORTNAME: setDsAppShortName((String)value);  return;
    case DATASOURCECODE: setDataSourceCode((String)value);  return;
    case TEMPLATETYPECODE: setTemplateTypeCode((String)value);  return;
    case DEFAULTLANGUAGE: setDefaultLanguage((String)value);  return;
    case DEFAULTTERRITORY: setDefaultTerritory((String)value);  return;
    case TEMPLATESTATUS: setTemplateStatus((String)value);  return;
    case USEALIASTABLE: setUseAliasTable((String)value);  return;
    case STARTDATE: setStartDate((Date)value);  return;
    case ENDDATE: setEndDate((Date)value);  return;
    case TEMPLATENAME: setTemplateName((String)value);  return;
    case DESCRIPTION: setDescription((String)value);  return;
    // CreatedBy is cast to oracle.jbo.domain.Number, like the two IDs, not to String like the
    // neighbouring cases.
    case CREATEDBY: setCreatedBy((oracle.jbo.domain.Number)value);  return;
    case DEPENDENCYFLAG: setDependencyFlag((String)value);  return;
    case APPLICATIONNAME: setApplicationName((String)value);  return;
    case TEMPLATETYPE: setTemplateType((String)value);  return;
    case DATASOURCENAME: setDataSourceName((String)value);  return;
    case LANGUAGE: setLanguage((String)value); return;
    case MLSLANGUAGE: setMlsLanguage((String)value); return;
    case MLSTERRITORY: setMlsTerritory((String)value); return;
    // Indices without a case here are set by the superclass. A typed setter added later is only
    // used once it gets its own case.
    default: super.setAttrInvokeAccessor(attrIndex, value, attrDef);
      return;
    }
  }
  /**
   * Gets the attribute value for Language
   */
  public String getLanguage()
  {
    // Language at position 20 is separate from DefaultLanguage at 7 and MlsLanguage at 21, and
    // each accessor reads only its own position.
    return (String)getAttributeInternal(LANGUAGE);
  }
  /**
   * sets <code>value</code> for attribute Language
   */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }
  /**
   * Gets the attribute value for Created By, using the alias name CreatedBy
   * @return the Created By
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for Created By
   * @param value value to set the Created By
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }
  /**
   * DependencyFlag is held as a String at position 16, not as a boolean.
   */
  public String getDependencyFlag()
  {
    return (String)getAttributeInternal(DEPENDENCYFLAG);
  }
  public void setDependencyFlag(String value)
  {
    setAttributeInternal(DEPENDENCYFLAG, value);
  }
  /**
   * Gets the attribute value for MlsLanguage
   */
  public String getMlsLanguage()
  {
    return (String)getAttributeInternal(MLSLANGUAGE);
  }
  /**
   * sets <code>value</code> for attribute MlsLanguage
   */
  public void setMlsLanguage(String value)
  {
    setAttributeInternal(MLSLANGUAGE, value);
  }
  /**
   * Gets the attribute value for MlsTerritory
   */
  public String getMlsTerritory()
  {
    return (String)getAttributeInternal(MLSTERRITORY);
  }
  /**
   * sets <code>value</code> for attribute MlsTerritory
   */
  public void setMlsTerritory(String value)
  {
    setAttributeInternal(MLSTERRITORY, value);
  }

}
