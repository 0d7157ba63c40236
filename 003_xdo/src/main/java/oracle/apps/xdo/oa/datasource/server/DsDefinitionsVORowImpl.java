package oracle.apps.xdo.oa.datasource.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.DsDefinitionsVlEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------
// ---    File: DsDefinitionsVORowImpl
// ---------------------------------------------------------------------

public class DsDefinitionsVORowImpl extends OAViewRowImpl 
{

  /**
   * Each index is the attribute's position in the view definition, and the getters and setters
   * below read and write by these numbers. Renumbering one without the view definition makes an
   * accessor return another column's value.
   */
  protected static final int APPLICATIONSHORTNAME = 0;
  protected static final int DATASOURCECODE = 1;
  protected static final int DATASOURCESTATUS = 2;
  protected static final int STARTDATE = 3;
  protected static final int ENDDATE = 4;
  protected static final int DATASOURCENAME = 5;
  protected static final int DESCRIPTION = 6;
  protected static final int CREATEDBY = 7;
  protected static final int SELECTEDFLAG = 8;
  protected static final int APPLICATIONNAME = 9;
  protected static final int STATUS = 10;
  protected static final int SCHEMAFILENAME = 11;
  protected static final int SAMPLEFILENAME = 12;
  protected static final int UPDATESWITCHER = 13;
  protected static final int DATATEMPLATEFILENAME = 14;

  /**
   * Evaluated when the class is initialized, so the header is registered under this package before
   * any row is built.
   */
  public static final String RCS_ID =
    "$Header: DsDefinitionsVORowImpl.java 115.25 2005/06/22 02:45:39 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.server");

  /**
   * This is the default constructor
   */
  public DsDefinitionsVORowImpl() {
  }

  /**
   * Gets the DsDefinitionsVlEO entity object.
   * @return the DsDefinitionsVlEO
   */
  public DsDefinitionsVlEOImpl getDsDefinitionsVlEO() {
    // Entity usage 0 is the first entity behind this row. The cast fails if that usage is not a
    // DsDefinitionsVlEOImpl.
    return (DsDefinitionsVlEOImpl)getEntity(0);
  }

  /**getter for ApplicationShortName
   * @return the ApplicationShortName
   */
  public String getApplicationShortName() {
    // The cast assumes the slot holds a String. A value of another type raises ClassCastException
    // here rather than when it was stored.
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**setter for ApplicationShortName
   * @param value value to set the ApplicationShortName
   */
  public void setApplicationShortName(String value) {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**getter for DataSourceCode
   * @return the DataSourceCode
   */
  public String getDataSourceCode() {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**setter for DataSourceCode
   * @param value value to set the DataSourceCode
   */
  public void setDataSourceCode(String value) {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**getter for DataSourceStatus
   * @return the DataSourceStatus
   */
  public String getDataSourceStatus() {
    return (String)getAttributeInternal(DATASOURCESTATUS);
  }
  
  /**setter for DataSourceStatus
   * @param value value to set the DataSourceStatus
   */
  public void setDataSourceStatus(String value) {
    setAttributeInternal(DATASOURCESTATUS, value);
  }
  
  /**getter for StartDate
   * @return the StartDate
   */
  public Date getStartDate() {
    // The date attributes hold oracle.jbo.domain.Date, not java.util.Date, so callers must pass
    // and expect that type.
    return (Date) getAttributeInternal(STARTDATE);
  }
  
  /**setter for StartDate
   * @param value value to set the StartDate
   */
  public void setStartDate(Date value) {
    setAttributeInternal(STARTDATE, value);
  }
  
  /**getter for EndDate
   * @return the EndDate
   */
  public Date getEndDate() {
    return (Date) getAttributeInternal(ENDDATE);
  }
  
  /**setter for EndDate
   * @param value value to set the EndDate
   */
  public void setEndDate(Date value) {
    setAttributeInternal(ENDDATE, value);
  }
  
  /**getter for DataSourceName
   * @return the DataSourceName
   */
  public String getDataSourceName() {
    return (String)getAttributeInternal(DATASOURCENAME);
  }
  
  /**setter for DataSourceName
   * @param value value to set the DataSourceName
   */
  public void setDataSourceName(String value) {
    setAttributeInternal(DATASOURCENAME, value);
  }
  
  /**getter for Description
   * @return the Description
   */
  public String getDescription() {
    return (String)getAttributeInternal(DESCRIPTION);
  }
  
  /**setter for Description
   * @param value value to set the Description
   */
  public void setDescription(String value) {
    setAttributeInternal(DESCRIPTION, value);
  }
  
  /**getter for SelectedFlag
   * @return the SelectedFlag
   */
  public String getSelectedFlag() {
    return (String)getAttributeInternal(SELECTEDFLAG);
  }
  
  /**setter for SelectedFlag
   * @param value value to set the SelectedFlag
   */
  public void setSelectedFlag(String value) {
    setAttributeInternal(SELECTEDFLAG, value);
  }
  
  /**getter for ApplicationName
   * @return the ApplicationName
   */
  public String getApplicationName() {
    return (String)getAttributeInternal(APPLICATIONNAME);
  }
  
  /**setter for ApplicationName
   * @param value value to set the ApplicationName
   */
  public void setApplicationName(String value) {
    setAttributeInternal(APPLICATIONNAME, value);
  }
  
  /**getter for Status
   * @return the Status
   */
  public String getStatus() {
    return (String)getAttributeInternal(STATUS);
  }
  
  /**setter for Status
   * @param value value to set the Status
   */
  public void setStatus(String value) {
    setAttributeInternal(STATUS, value);
  }
  
  /**getter for SchemaFileName
   * @return the SchemaFileName
   */
  public String getSchemaFileName() {
    return (String)getAttributeInternal(SCHEMAFILENAME);
  }
  
  /**setter for SchemaFileName
   * @param value value to set the SchemaFileName
   */
  public void setSchemaFileName(String value) {
    setAttributeInternal(SCHEMAFILENAME, value);
  }
  
  /**getter for SampleFileName
   * @return the SampleFileName
   */
  public String getSampleFileName() {
    return (String)getAttributeInternal(SAMPLEFILENAME);
  }
  
  /**setter for SampleFileName
   * @param value value to set the SampleFileName
   */
  public void setSampleFileName(String value) {
    setAttributeInternal(SAMPLEFILENAME, value);
  }

  /**
   * @param index index
   * @param attrDef attr definition 
   * @return attr details
   * @throws java.lang.Exception
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception {
    // Index-based reads are routed through the typed getters, so any logic added to a getter also
    // applies to reads by index. Indices 0 to 14 each have a case, and anything else goes to the
    // framework.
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
    case DATASOURCENAME:
      return getDataSourceName();
    case DESCRIPTION:
      return getDescription();
    // CreatedBy is the only attribute typed as oracle.jbo.domain.Number. Every other attribute is
    // a String or a Date.
    case CREATEDBY:
      return getCreatedBy();
    case SELECTEDFLAG:
      return getSelectedFlag();
    case APPLICATIONNAME:
      return getApplicationName();
    case STATUS:
      return getStatus();
    case SCHEMAFILENAME:
      return getSchemaFileName();
    case SAMPLEFILENAME:
      return getSampleFileName();
    case UPDATESWITCHER:
      return getUpdateSwitcher();
    case DATATEMPLATEFILENAME:
      return getDataTemplateFileName();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * @param index index
   * @param value value
   * @param attrDef attrDefImpl
   * @throws Exception raised exception
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    // Each value is cast to the attribute's declared type before it is stored. A mismatched type
    // throws ClassCastException and leaves the attribute unchanged.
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
      setStartDate((Date) value);
      return ;
    case ENDDATE:
      setEndDate((Date)value);
      return ;
    case DATASOURCENAME:
      setDataSourceName((String)value);
      return;
    case DESCRIPTION:
      setDescription((String)value);
      return;
    case CREATEDBY:
      // Must stay a Number cast to match getCreatedBy. A String here would fail at runtime.
      setCreatedBy((oracle.jbo.domain.Number)value);
      return;
    case SELECTEDFLAG:
      setSelectedFlag((String)value);
      return;
    case APPLICATIONNAME:
      setApplicationName((String)value);
      return;
    case STATUS:
      setStatus((String)value);
      return;
    case SCHEMAFILENAME:
      setSchemaFileName((String)value);
      return;
    case SAMPLEFILENAME:
      setSampleFileName((String)value);
      return;
    case UPDATESWITCHER:
      setUpdateSwitcher((String)value);
      return;
    case DATATEMPLATEFILENAME:
      setDataTemplateFileName((String)value);
      return;
    default:
      // Indices outside 0 to 14 are left to the framework's own handling.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**getter for UpdateSwitcher
   * @return the UpdateSwitcher
   */
  public String getUpdateSwitcher() {
    // UpdateSwitcher and DataTemplateFileName use slots 13 and 14 like the others, even though
    // they are declared after the dispatch methods.
    return (String)getAttributeInternal(UPDATESWITCHER);
  }

  /**setter for UpdateSwitcher
   * @param value value to set the UpdateSwitcher
   */
  public void setUpdateSwitcher(String value) {
    setAttributeInternal(UPDATESWITCHER, value);
  }

  /**
   * @return the CreatedBy
   */
  public oracle.jbo.domain.Number getCreatedBy() {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * @param value value to set the CreatedBy
   */
  public void setCreatedBy(oracle.jbo.domain.Number value) {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * @return the DataTemplateFileName
   */
  public String getDataTemplateFileName() {
    return (String)getAttributeInternal(DATATEMPLATEFILENAME);
  }

  /**
   * @param value value to set the DataTemplateFileName
   */
  public void setDataTemplateFileName(String value) {
    setAttributeInternal(DATATEMPLATEFILENAME, value);
  }
}
