/*
 * Backs the template pages: it builds view-object queries from optional criteria with positional
 * bind variables, creates template rows keyed by sequence values, and hands file, LOB, XLIFF, copy
 * and template-processing work to TemplateHelper and LobHelper through the transaction's
 * AppsContext. The query methods reset a view object's where clause and parameters and then
 * execute it, and later calls such as setUseAliasTable or updateTransStatus work on the rows or
 * current row those queries left behind. Template field rows are derived from the form field names
 * FormProcessor reads from stored files. Several methods commit the shared transaction themselves,
 * so any pending changes on other view objects are committed along with theirs.
 */
package oracle.apps.xdo.oa.template.server;

import java.util.ArrayList;
import java.util.HashMap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.LogUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xml.DataDefinition;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVOImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVORowImpl;
import oracle.apps.xdo.oa.datasource.server.DsElementsVOImpl;
import oracle.apps.xdo.oa.poplist.server.DataDefinitionsPopListVOImpl;
import oracle.apps.xdo.oa.poplist.server.StatusPopListVOImpl;
import oracle.apps.xdo.oa.poplist.server.TemplateTypePopListVOImpl;
import oracle.apps.xdo.oa.schema.server.DuplicateTemplateFileException;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.apps.xdo.template.FormProcessor;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Controls updates to the Templates table of the XML Publisher Schema.
 * Manage the following entities:
 * Templates, Template Fields, Template Files.
 */
public class TemplatesAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID = "$Header: TemplatesAMImpl.java 115.74 2006/08/19 01:29:12 devuser noship $";
  /**
   * Calls VersionInfo.recordClassVersion when the class is initialized; its boolean result is kept
   * in this public constant.
   */
  public static final boolean RCS_ID_RECORDED =
       VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

    /**
     * This is the default constructor
     */
    public TemplatesAMImpl()
    {
    }

  /**
   * loadData.
   * <br>Use this method to have a ViewObjectImpl VO1 populate.
   * <br>The method is void.
   */
  public void loadData(String VO1) {
    // Runs the view object with whatever where clause and bind parameters it already holds, so
    // criteria left by an earlier query method still apply.
    OAViewObject vo = (OAViewObject)this.findViewObject(VO1); 
    vo.executeQuery();  
  }

  public void loadDataSource(String VO1) {
     
    OAViewObject vo = (OAViewObject)this.findViewObject(VO1); 
    // Clearing the cache and marking the view object unprepared before executing makes the rows
    // come from a new fetch rather than from rows already held in memory.
    vo.clearCache();
    vo.setPreparedForExecution(false);
    vo.executeQuery();
  }


  /**
   * getTemplateHeaderInfo(...). 
   * <br> Use this to look up a Template Header given its Code and App.
   * The template header attributes are returned in a HashMap.
   * If no row is found, the transaction is committed and the query is retried once.
   *
   * @param templateCode
   * @param applicationShortName
   * @param VO1
   *
   * @return HashMap with the keys TemplateName, TemplateType, TemplateTypeCode,
   * TemplateCode, DataSourceName, DataSourceCode, DSAppShortName, Language,
   * AppShortName, CreatedBy, UseAliasTable, DependencyFlag, TemplateId,
   * TemplateStatus, MlsLanguage and MlsTerritory.
   */
  public HashMap getTemplateHeaderInfo(String templateCode, 
				       String applicationShortName,
				       String VO1) {
    OAViewObject vo   = (OAViewObject)this.findViewObject(VO1); 
    // The positional binds :1 and :2 are filled in array order, so the template code must be
    // element 0 and the application short name element 1.
    vo.setWhereClause (" TEMPLATE_CODE = :1 and APPLICATION_SHORT_NAME =:2 ");
    
    String[] bindValues = new String[2];
    bindValues[0] = templateCode;
    bindValues[1] = applicationShortName;

    vo.setWhereClauseParams(bindValues);

    vo.executeQuery();  
    TemplatesVORowImpl vr = (TemplatesVORowImpl)vo.first();
    // When no row comes back, a commit writes any pending changes of this transaction, for example
    // a header row just created, so the repeated query can see them.
    if (vr == null ) {
      Logger.log(this,"template header info VORow is null, call commit() and try again.",Logger.STATEMENT);
      getTransaction().commit();
      
      vo   = (OAViewObject)this.findViewObject(VO1); 
      vo.clearCache();
      vo.setPreparedForExecution(true);
      // The parameters are cleared before the clause is set again, and the same two bind values
      // are then applied to the fresh query.
      vo.setWhereClauseParams(null);
      vo.setWhereClause (" TEMPLATE_CODE = :1 and APPLICATION_SHORT_NAME =:2");
      vo.setWhereClauseParams(bindValues);
      vo.executeQuery(); 
      vr = (TemplatesVORowImpl)vo.first();
    }
    HashMap headerInfo = new HashMap();
    // If the retry also finds nothing, the map is empty and every get() on it by callers returns
    // null.
    if (vr == null)
      return headerInfo;

    headerInfo.put("TemplateName",vr.getTemplateName());
    headerInfo.put("TemplateType",vr.getTemplateType());
    headerInfo.put("TemplateTypeCode",vr.getTemplateTypeCode());
    headerInfo.put("TemplateCode",vr.getTemplateCode());
    headerInfo.put("DataSourceName",vr.getDataSourceName());
    headerInfo.put("DataSourceCode",vr.getDataSourceCode());
    headerInfo.put("DSAppShortName", vr.getDsAppShortName());
    headerInfo.put("Language", vr.getLanguage());
    headerInfo.put("AppShortName", vr.getApplicationShortName());

    headerInfo.put("CreatedBy", vr.getCreatedBy()); 
    headerInfo.put("UseAliasTable", vr.getUseAliasTable());
    // DependencyFlag is filled from getUseAliasTable, so it always carries the same value as
    // UseAliasTable.
    headerInfo.put("DependencyFlag", vr.getUseAliasTable());
    headerInfo.put("TemplateId", vr.getTemplateId());
    headerInfo.put("TemplateStatus", vr.getTemplateStatus());
    headerInfo.put("MlsLanguage", vr.getMlsLanguage());
    headerInfo.put("MlsTerritory", vr.getMlsTerritory());

    return headerInfo;
  }


  /**
   * loadElementsList.
   * <br>use this method to populate the elements list 
   * that is bounded to the Template's field VO.
   * <br>Has no return value: this is a void method.
   *
   * @param templateCode
   * @param applicationShortName
   * @param VO
   * 
   * @throws SQLException
   */
  public void loadElementsList(String templateCode, 
			       String applicationShortName,
			       String VO) throws SQLException {
    // The header is always read through TemplatesVO1; the VO argument only names the view object
    // that receives the element rows.
    HashMap headerInfo = this.getTemplateHeaderInfo(templateCode, applicationShortName,"TemplatesVO1");
    String dsCode              = ((String)headerInfo.get("DataSourceCode"));
    String dsApp               = ((String)headerInfo.get("DSAppShortName"));

    // getDsElements returns null on any failure, and a null array means no element rows are
    // inserted below.
    String[] sortedElements        = getDsElements(dsCode,dsApp);
       
    Row row = null;
    int id = -1;

    // Element rows are added only when the template has a data source code and the target view
    // object is already prepared for execution.
    if (dsCode != null) {    
      OAViewObject  vo = (OAViewObject)findViewObject(VO); 

      boolean prepared = vo.isPreparedForExecution();
      if (prepared) {
	vo.setPreparedForExecution(false);
	vo.setPreparedForExecution(true);      
	// In ADF Business Components a range size of -1 makes the range cover all rows, and the same
	// -1 passed to setNewRowState gives the initialized state, so these rows are not posted as
	// inserts.
	vo.setRangeSize(id);


	if (sortedElements != null) {
	  for (int i = sortedElements.length-1;i>=0; --i) {
	    row = vo.createRow();
	    row.setNewRowState((byte) id);
	    // A null entry in the sorted array is stored as "-1" for both the element id and the
	    // element name.
	    row.setAttribute("ElementId",(sortedElements[i]!=null)?
			     sortedElements[i]:"-1");
	    row.setAttribute("ElementName",(sortedElements[i]!=null)?
			     sortedElements[i]:"-1");
		
	    vo.insertRow(row);
	  }
	}
      }
    }
  }

  /**
   * Queries template data without an MLS template criterion.
   */ 
  public Boolean queryTemplateData(String templateCode, 
				   String applicationShortName,
				   String VO1) {
    return queryTemplateData(templateCode, 
			     applicationShortName,
			     null,
			     VO1);
  }

  /**
   * Adds a criterion only for each non-blank argument, numbering binds in the order they are
   * appended; for code "AR01", a blank application and MLS value "Y" the clause is " TEMPLATE_CODE
   * = :1 AND  MLS_TEMPLATE = :2" with binds AR01 and Y.
   */
  public Boolean queryTemplateData(String templateCode, 
				   String applicationShortName,
				   String mlsTemplate,
				   String VO1) {

    OAViewObject vo = (OAViewObject)this.findViewObject(VO1); 
    StringBuffer queryCriteria = new StringBuffer(100);

    ArrayList bindArrayList = new ArrayList();
    int numberAttribCriteria = 0 ;
    int bindVarNumber = 0 ;	// bind variable number used in queryCriteria

    // Clearing the previous clause and parameters keeps criteria from an earlier call from leaking
    // into this query.
    vo.setWhereClauseParams(null);
    vo.setWhereClause(null);
    if (!(templateCode == null || "".equals(templateCode.trim())))
      {
	queryCriteria.append(" TEMPLATE_CODE = :"); 
	queryCriteria.append(++bindVarNumber);

	bindArrayList.add(templateCode);
	++numberAttribCriteria;
      }
    if (!(applicationShortName == null || "".equals(applicationShortName.trim()))){
		if (numberAttribCriteria > 0) 
			queryCriteria.append(" AND ");

		// set the query criteria
		queryCriteria.append(" APPLICATION_SHORT_NAME = :");
		queryCriteria.append(++bindVarNumber);

		// add the binding value to the list
		bindArrayList.add(applicationShortName);

		++numberAttribCriteria;
    }
    if (!(mlsTemplate == null || "".equals(mlsTemplate.trim())))	{
      if (numberAttribCriteria > 0)  queryCriteria.append(" AND ");
      // set the query criteria
      queryCriteria.append(" MLS_TEMPLATE = :");
      queryCriteria.append(++bindVarNumber);

      // add the binding value to the list
      bindArrayList.add(mlsTemplate);
      ++numberAttribCriteria;
    }
    vo.setWhereClause(queryCriteria.toString());

    if (bindVarNumber > 0) {
      // Each criterion adds exactly one bind number and one list entry, so the array sized by
      // bindVarNumber is filled completely by toArray.
      Object[] bindArray = new Object[bindVarNumber];
        
      bindArrayList.toArray(bindArray);
      (vo).setWhereClauseParams(bindArray);
    }
        
    vo.executeQuery();  
    // True when the freshly executed query has at least one row; callers use this as a found or
    // not-found test.
    return new Boolean(vo.hasNext());
  }


  /**
   * initPreviewFormat(String ) 
   * <br>This method initializes the poplist view object
   * for the Template Output File Preview poplist in the Preview Mode.
   **/
  public void initPreviewFormat(String tempType)
  {
      // Clears old parameters and binds the template type to the first bind position of the
      // preview pop-list's own query.
      RowSet vo = (RowSet)getTemplateOutputPopListVO1();
      vo.setWhereClauseParams(null);
      vo.setWhereClauseParam(0,tempType);
      vo.executeQuery();
  }

  public void searchTemplates(String templateCode, String applicationShortName, String VO2)
  {
    // Searches by template code prefix and exact application short name, with no name, active,
    // type or data source filter.
    searchTemplates( templateCode,  applicationShortName, null, null, null, null, VO2);
  }

  /**
   * Method searchTemplates(String ,String ,String ,String , String )
   * This method does a search for Templates by name, active flag,
   * template type and data source.
   *
   * @param templateName
   * @param activeFlag
   * @param templateTypeCode
   * @param dataSourceCode
   * @param VO2
   */ 
  public void searchTemplates(String templateName, String activeFlag,
			      String templateTypeCode, String dataSourceCode, String VO2)
  {
    // Searches by name, active flag, template type and data source only, leaving code and
    // application unfiltered.
    searchTemplates( null, null, templateName,  activeFlag,  templateTypeCode,  dataSourceCode, VO2);
  }

  public void searchTemplates(String templateCode, String applicationShortName,
			      String templateName, String  activeFlag, String templateTypeCode,
			      String dataSourceCode,
			      String VO2)
  {
    // Code and type values get "%" appended for a prefix match, the name is upper-cased on both
    // sides so "inv" matches "Invoice", the application must match exactly, and the data source
    // code is bound without "%" so LIKE needs any wildcard from the caller.
    OAViewObject vo = (OAViewObject)this.findViewObject(VO2); 
    StringBuffer queryCriteria = new StringBuffer(100);

    ArrayList bindArrayList = new ArrayList();
    int numberAttribCriteria = 0 ;
    int bindVarNumber = 0 ;   // bind variable number used in queryCriteria

    vo.setWhereClauseParams(null);
    vo.setWhereClause(null);
    if (!(templateCode == null || "".equals(templateCode.trim())))
      {
	queryCriteria.append(" TEMPLATE_CODE LIKE :"); 
	queryCriteria.append(++bindVarNumber);

	bindArrayList.add(templateCode+"%");
	++numberAttribCriteria;
      }

    if (!(applicationShortName == null || "".equals(applicationShortName.trim())))
      {
	if (numberAttribCriteria > 0) 
	  queryCriteria.append(" AND ");

	// set the query criteria
	queryCriteria.append(" APPLICATION_SHORT_NAME = :");
	queryCriteria.append(++bindVarNumber);

	// add the binding value to the list
	bindArrayList.add(applicationShortName);

	++numberAttribCriteria;
      }


    if (!(templateName == null || "".equals(templateName.trim())))
      {
	if (numberAttribCriteria > 0) 
	  queryCriteria.append(" AND ");

	// set the query criteria
	queryCriteria.append(" UPPER(TEMPLATE_NAME) LIKE :");
	queryCriteria.append(++bindVarNumber);

	// add the binding value to the list
	bindArrayList.add(templateName.toUpperCase() + "%");
	++numberAttribCriteria;
      }

    if (!(templateTypeCode == null || "".equals(templateTypeCode.trim())))
      {
	if (numberAttribCriteria > 0) 
	  queryCriteria.append(" AND ");

	// set the query criteria
	queryCriteria.append(" TEMPLATE_TYPE_CODE LIKE :");
	queryCriteria.append(++bindVarNumber);

	// add the binding value to the list
	bindArrayList.add(templateTypeCode + "%");
	++numberAttribCriteria;
      }

    if (!(dataSourceCode == null || "".equals(dataSourceCode.trim())))
      {
	if (numberAttribCriteria > 0) 
	  queryCriteria.append(" AND ");

	// set the query criteria
	queryCriteria.append(" DATA_SOURCE_CODE LIKE :");
	queryCriteria.append(++bindVarNumber);

	// add the binding value to the list
	bindArrayList.add(dataSourceCode);

	++numberAttribCriteria;
      }

    
    if (!(activeFlag == null || "".equals(activeFlag.trim())))
      {
	if (numberAttribCriteria > 0) 
	  queryCriteria.append(" AND ");

	// Only "Y" and "N" add a date filter and neither adds a bind; dates are truncated to the day,
	// and with "Y" a null END_DATE counts as still active.
	if ("Y".equals(activeFlag.trim())) {
	  queryCriteria.append(" (trunc(START_DATE) <= trunc(sysdate) AND (trunc(END_DATE) >= trunc(sysdate) or END_DATE is null))");	  	  
	  ++numberAttribCriteria;
	}
	else if ("N".equals(activeFlag.trim())) {
	  queryCriteria.append(" (trunc(END_DATE) < trunc(sysdate) or trunc(START_DATE) > trunc(sysdate))");	  
	  ++numberAttribCriteria;
	}
      }

    // This is added after every other criterion, with a leading AND only when an earlier
    // criterion was added. Every search is limited to these two statuses.
    if (numberAttribCriteria > 0)
      queryCriteria.append(" AND ");
    // Every search is restricted to template statuses E and L, whatever else is given.
    queryCriteria.append(" TEMPLATE_STATUS in ('E','L')");
    vo.setWhereClause(queryCriteria.toString());

    // For name "inv" and flag "Y" the clause is " UPPER(TEMPLATE_NAME) LIKE :1 AND
    // (trunc(START_DATE)...) AND  TEMPLATE_STATUS in ('E','L')" with the single bind "INV%".
    if (bindVarNumber > 0)
      {
	Object[] bindArray = new Object[bindVarNumber];

	bindArrayList.toArray(bindArray);

	vo.setWhereClauseParams(bindArray);
      }	

    vo.executeQuery();    
  }

  public void createTemplate()
  {
    OADBTransaction trans = (OADBTransaction)getOADBTransaction();
    // The next value from XDO_TEMPLATES_SEQ becomes the new template's id and is also stored in
    // the transaction under "templateId", so other code in the same transaction can read it back.
    oracle.jbo.domain.Number templateId=trans.getSequenceValue("XDO_TEMPLATES_SEQ");
    trans.putValue("templateId",templateId);

    RowIterator rowIter = (RowIterator)getTemplatesVO1();

    TemplatesVORowImpl r = (TemplatesVORowImpl)rowIter.createRow();
		
    r.setTemplateId(templateId);
    rowIter.insertRow(r);
  }

  /**
   * Works like createTemplate but inserts into the translatable entity view object and stamps the
   * start date with the database's current date rather than the middle tier's clock.
   */
  public void createTemplateUsingTL()
  {
    OADBTransaction trans = (OADBTransaction)getOADBTransaction();
    oracle.jbo.domain.Number templateId=trans.getSequenceValue("XDO_TEMPLATES_SEQ");
    trans.putValue("templateId",templateId);

    RowIterator rowIter = (RowIterator)getTemplatesTLEntityVO1();

    TemplatesTLEntityVORowImpl r = (TemplatesTLEntityVORowImpl)rowIter.createRow();
		
    r.setTemplateId(templateId);
    r.setStartDate(trans.getCurrentDBDate());
    rowIter.insertRow(r);
  }

  public void addTemplateFile(String templateName,
			      String templateCode,
			      String applicationShortName,
			      String lobCode,
			      String language,
			      String territory,
			      String templateFormat,
			      oracle.jbo.domain.BlobDomain file,
			      String update,
			      String dflt,
			      String mode)    
    throws java.sql.SQLException, java.io.IOException, XDOException
  {
    // AppsContext is required in TemplateHelper APIs
    AppsContext appsCtx = ((OADBTransactionImpl)getOADBTransaction()).getAppsContext();

    // With update "Y" the stored file is replaced; any other value adds a new file, and a
    // duplicate is reported as the XDO_OA_TEMPLATE_EXIST message.
    if ("Y".equals(update)) {
      TemplateHelper.updateTemplateFile(appsCtx, templateCode,
					applicationShortName, lobCode, language, templateFormat, territory, ((BaseLobDomain)file).getInputStream());
    }
    else {
      try {
	// A non-null mode passes an extra flag that is true only for mode "C"; dflt "Y" marks the new
	// file as the default in both branches.
	if (mode != null) {
	  TemplateHelper.addTemplateFile(appsCtx, templateCode,
					 applicationShortName, lobCode, language, templateFormat,territory, mode.equals("C"), "Y".equals(dflt), ((BaseLobDomain)file).getInputStream());	
	}
	else {
	  TemplateHelper.addTemplateFile(appsCtx, templateCode,
					 applicationShortName, lobCode, language, templateFormat,territory, "Y".equals(dflt), ((BaseLobDomain)file).getInputStream());
	}
      }catch ( DuplicateTemplateFileException e){
	OAException oe = new OAException("XDO", 
					 "XDO_OA_TEMPLATE_EXIST", 
					 null,
					 (byte) 0, 
					 null);
	throw(oe);
      }
    }
    
  }

  /**
   * Reads the XLIFF from the uploaded blob; a helper XDOException becomes the
   * XDO_OA_XLIFF_UPLOAD_ERR message, while SQL and IO exceptions pass through unchanged.
   */
  public void uploadXLIFF(String templateCode,
			  String applicationShortName,
			  oracle.jbo.domain.BlobDomain file) throws java.sql.SQLException, java.io.IOException
  {
      AppsContext appsCtx = 
           ((OADBTransactionImpl)getOADBTransaction()).getAppsContext();

      try{
	  TemplateHelper.uploadXLIFF(appsCtx, templateCode, applicationShortName, 
					   ((BaseLobDomain)file).getInputStream());
      }
      catch (XDOException xe)
      {
		  OAException oe = new OAException("XDO", 
						   "XDO_OA_XLIFF_UPLOAD_ERR", 
						   null,
						   (byte) 0, 
						   null);
		  throw(oe);
      }
  }

  /**
   * Activates or Inactivates the selected translations of a template.
   * Enabling sets the file status to 'E'; disabling sets it to 'D'
   * for all translations except the default language and territory.
   */

  public void updateTransStatus(String templateCode,
				String applicationShortName,
				String tAction)
  {
    // Requires a current row on TemplatesTLEntityVO1, because the default language and territory
    // are read from it.
    TemplatesTLEntityVORowImpl currentTemplate = 
      (TemplatesTLEntityVORowImpl)getTemplatesTLEntityVO1().getCurrentRow();

    String defaultLanguage  = currentTemplate.getDefaultLanguage();
    String defaultTerritory = currentTemplate.getDefaultTerritory();

    RowSetIterator iter = null;
    int nfiles  = 0;

    try {

      TemplateTranslationsVOImpl tVO =
	getTemplateTranslationsVO1();

      nfiles = tVO.getFetchedRowCount();
      // A named secondary iterator is used so the view object's own current row is not moved while
      // the rows are walked.
      iter   = (RowSetIterator) tVO.createRowSetIterator("selectIter");

      if (nfiles > 0) {

	iter.setRangeStart(0);
	// Setting the range size to the fetched count lets getRowAtRangeIndex reach every fetched row,
	// from index 0 to nfiles-1.
	iter.setRangeSize(nfiles);

	for (int i=0; i<nfiles; i++) {
	  TemplateTranslationsVORowImpl tfVORow =
	    (TemplateTranslationsVORowImpl)iter.getRowAtRangeIndex(i);
	  if ("Y".equals( tfVORow.getSelected())) {
				
	    // Any action other than "ENABLE" disables the row, except the row matching both default
	    // language and territory, which keeps its status.
	    if ("ENABLE".equals(tAction))  
	      tfVORow.setFileStatus("E");
	    else {
	      if (!(defaultLanguage.equals(tfVORow.getLanguage()) &&
	  	    defaultTerritory.equals(tfVORow.getTerritory())))
		tfVORow.setFileStatus("D");
	    }

	    // The selection flag is reset on every processed row, so a later call does not act on the
	    // same rows again.
	    tfVORow.setSelected("N");
	  }
	}

	// The commit runs only when rows were fetched; with none the changes made elsewhere in the
	// transaction stay pending.
	getTransaction().commit();
      }

    }
    finally{
      iter.closeRowSetIterator();
    }
  }


  public Hashtable getAliases(String templateCode,  String applicationShortName) throws java.sql.SQLException{
    Hashtable aliases = null;

    getOADBTransaction();

    TemplateFieldsVOImpl vo = getTemplateFieldsVO1();

    // Clearing the cache before the new criteria keeps rows from an earlier query of this view
    // object out of the result.
    vo.clearCache();
    vo.setWhereClause(null);
    vo.setWhereClauseParams(null);
    vo.setWhereClause(" TEMPLATE_CODE = :1 " +
		      "and  APPLICATION_SHORT_NAME = :2 ");

    String[] bindValues = new String[2];
    bindValues[0] = templateCode;
    bindValues[1] = applicationShortName;
    vo.setWhereClauseParams(bindValues);
    vo.executeQuery();

    TemplateFieldsVORowImpl vROW = null;

    // The result stays null when no field rows are fetched; the Hashtable is created on the first
    // row found.
    for (int i=0; i<vo.getFetchedRowCount(); i++){
      vROW =  (TemplateFieldsVORowImpl)vo.getRowAtRangeIndex(i) ;
      if (vROW == null) 
	break;
      if (aliases == null) 
	aliases = new Hashtable();
    }   
    return aliases;
  }

  private void addTemplateFields(String templateCode, String applicationShortName, 
				 oracle.jbo.domain.BlobDomain file) throws java.sql.SQLException
  {
    // Reads the field names from the uploaded form before the existing fields are queried; a
    // failure here is not caught by the block below.
    FormProcessor FormBean = new FormProcessor();
    FormBean.setTemplate(file.getBinaryStream());

    getOADBTransaction();
 
    // Runs with a null MLS value, so the fields are filtered on template code and application
    // only.
    queryTemplateData(templateCode, applicationShortName, "TemplateFieldsVO1");

    RowIterator fieldIter = getTemplateFieldsVO1();
    
    // Collect the existing field names with their aliases, then add
    // rows for the form fields that are not yet defined
    try {
      Hashtable currentField = new Hashtable();
      TemplateFieldsVORowImpl formField = null;

      while ((formField = (TemplateFieldsVORowImpl)fieldIter.next()) !=null){
	// Hashtable rejects null keys and values, so an existing field without an alias throws here
	// and ends in the upload error below.
	currentField.put(formField.getFieldName(), formField.getAliasName());
      }

      Enumeration enumeration = FormBean.getFieldNames(); 
      while ( enumeration.hasMoreElements()) {
	String fieldName = (String)enumeration.nextElement();
	// Only names not already defined get a new row, and each new row gets the fixed alias "SOME
	// ALIAS".
	if (!currentField.containsKey(fieldName)) {
	  TemplateFieldsVORowImpl tv = (TemplateFieldsVORowImpl)fieldIter.createRow();
	  tv.setTemplateCode(templateCode);
	  tv.setApplicationShortName(applicationShortName);
	  tv.setFieldName(fieldName);
	  tv.setAliasName("SOME ALIAS");
	  fieldIter.insertRow(tv);
	}
      }
    }
    catch (Exception e) {
      OAException oe = new OAException("XDO", 
				       "XDO_OA_COMMON_UPLOAD_ERR", 
				       null,
				       (byte) 0,
				       null);
      throw(oe);
    }
  }

  public void deleteTemplate(String templateCode, String  applicationShortName)
    throws java.sql.SQLException
  {
  }   

  public void deleteTemplates()
    throws java.sql.SQLException
  {
    getTemplatesVO2();
  }

  public void deleteTemplateFiles()
  {
  }

  public void deleteTemplateFiles(String templateCode, String applicationShortName)
    throws java.sql.SQLException
  {
   
  } 

  public void deleteTemplateFile(String templateCode, String applicationShortName,
				 String lobCode, String lobType)
    throws java.sql.SQLException, java.io.IOException, XDOException
  {
    // Passing a null format keeps the template's field rows; only the PDF form of the
    // five-argument call purges them.
    this.deleteTemplateFile(templateCode,
			    applicationShortName,
			    lobCode,
			    lobType,
			    null);
  }

  public void deleteTemplateFile(String templateCode, String applicationShortName,
				 String lobCode, String lobType, String format)
    throws java.sql.SQLException, java.io.IOException, XDOException
  {
    OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
    AppsContext appsCtx = trans.getAppsContext();

    TemplateHelper.deleteTemplateFile(appsCtx,templateCode, 
				      applicationShortName,lobCode, lobType);
    // Field rows are built from form fields of the template's files (see createTemplateFields), so
    // deleting a PDF file, in any letter case, also purges the template's fields.
    if ((format != null) && format.equalsIgnoreCase("PDF")) {
      TemplateHelper.purgeTemplateFields(appsCtx,templateCode,
					 applicationShortName);
    }
  }

  public void deleteTemplateFields(String templateCode)
    throws java.sql.SQLException
  {
  }
  /**
   * disableFileUpdate() 
   * Disables the upload button(s) on File Creation
   * Disables the delete button(s) on File Creation
   */ 
  public void disableFileUpdate(){
      // These values are stored in each row's switcher attributes; the base view object gets the
      // plain names and TemplateFilesForViewVO2 the MLS ones.
      String disable      = "UpdateDisabled";
      String disableDel   = "DeleteDisabled";
      String MLSUpload    = "MLSBaseUpdateDisabled";
      String MLSDelete    = "MLSBaseDeleteDisabled";
      TemplateFilesForViewVOImpl vo = getTemplateFilesForViewVO1();
      TemplateFilesForViewVOImpl vo1 = getTemplateFilesForViewVO2();

      TemplateFilesForViewVORowImpl fvRow = null;

      // Rows are changed only when the view object was executed, and next() starts after its
      // current row, so rows before that position keep their switchers.
      if (vo.isExecuted())
          while (((fvRow = (TemplateFilesForViewVORowImpl) vo.next()) !=null))
              {
                  fvRow.setUpdateSwitcher(disable);
	  fvRow.setDeleteSwitcher(disableDel);
              }
      if (vo1.isExecuted())
          while (( (fvRow = (TemplateFilesForViewVORowImpl) vo1.next()) !=null))
              {
                  fvRow.setUpdateSwitcher(MLSUpload);
	  fvRow.setDeleteSwitcher(MLSDelete);
              }
  }

  /**
   * Container's getter for StatusPopListVO1
   */
  public StatusPopListVOImpl getStatusPopListVO1()
  {
    return (StatusPopListVOImpl)findViewObject("StatusPopListVO1");
  }

  /**
   * Sample main for debugging Business Components code using the tester.
   */
  public static void main(String[] args)
  {
    // Starts the business components tester with the TemplatesAMLocal configuration of this
    // package.
    launchTester("oracle.apps.xdo.oa.template.server", "TemplatesAMLocal");
  }

  /**
   * Container's getter for TemplateTypePopListVO1
   */
  public TemplateTypePopListVOImpl getTemplateTypePopListVO1()
  {
    return (TemplateTypePopListVOImpl)findViewObject("TemplateTypePopListVO1");
  }

  public String isVOQueried(String VO) {
    
    OAViewObject vo = (OAViewObject)findViewObject(VO);
    // Reports whether the view object is prepared for execution, which is not the same as having
    // fetched rows.
    if (vo.isPreparedForExecution()){
      return "Y";
    } else{
      return "N";
    }    
  }

  public BlobDomain getLob(String lobCode,
			   String applicationShortName, String lobType, String language, String territory)    
    throws java.sql.SQLException, java.io.IOException, XDOException
  {
    OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
    AppsContext appsCtx = trans.getAppsContext();

    // Returns the stored LOB for the given code, application, type and locale as a BlobDomain.
    return LobHelper.getBlobDomain(appsCtx, lobCode,
					       applicationShortName, lobType,
					       language,territory);
  }

  public BlobDomain getTemplateSourceFile(String fileType,
					  String templateCode, 
					  String applicationShortName,  
					  String language, 
					  String territory)    
    throws java.sql.SQLException, java.io.IOException, XDOException
  {
    OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
    AppsContext appsCtx = trans.getAppsContext();

    // Copies the whole source file into memory in 1024-byte reads, so memory use grows with the
    // file size; the stream is closed even when a read fails.
    FilterInputStream is = 
      new BufferedInputStream(TemplateHelper.getTemplateSourceFile(appsCtx, 
							      templateCode,
							      applicationShortName,
							      language,
							      territory));
    ByteArrayOutputStream bos 
      = new ByteArrayOutputStream(8192);
    int read = 0;
    byte [] buff = new byte[1024];
    try {
      while ((read = is.read(buff)) != -1)
        bos.write(buff,0,read);
    } finally {
      is.close();
    }
			

    return (new BlobDomain(bos.toByteArray()));
  }

  public BlobDomain getXLIFF(String templateCode, 
	           String applicationShortName,
		   String language, 
		   String territory)    
      throws java.sql.SQLException, java.io.IOException, XDOException, Exception
  {
       OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
       AppsContext appsCtx = trans.getAppsContext();

      // Same copy as getTemplateSourceFile, but over the XLIFF stream the helper builds for the
      // given language and territory.
      FilterInputStream is = 
	  new BufferedInputStream(TemplateHelper.getXLIFF(appsCtx,
								  templateCode,
								  applicationShortName,
								  language,
								  territory));
       ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
       int read = 0;
       byte [] buff = new byte[1024];
       try {
         while ((read = is.read(buff)) != -1)
	     bos.write(buff,0,read);
       } finally {
         is.close();
       }
			

       return (new BlobDomain(bos.toByteArray()));
  }
  public void deleteLob(String lobCode,
			String applicationShortName, String lobType, String language, String territory)
    throws java.sql.SQLException, java.io.IOException, XDOException
  {
    OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
    AppsContext appsCtx = trans.getAppsContext();
    
    // Removes the stored LOB identified by code, application, type and locale through LobHelper.
    LobHelper.deleteLob(appsCtx, lobCode, applicationShortName, lobType,language,territory);
  }

  /**
   * Container's getter for TemplatesTLEntityVO1
   */
  public TemplatesTLEntityVOImpl getTemplatesTLEntityVO1()
  {
    return (TemplatesTLEntityVOImpl)findViewObject("TemplatesTLEntityVO1");
  }

  /**
   * Container's getter for DataDefinitionsPopListVO1
   */
  public DataDefinitionsPopListVOImpl getDataDefinitionsPopListVO1()
  {
    return (DataDefinitionsPopListVOImpl)findViewObject("DataDefinitionsPopListVO1");
  }

  public void createTemplateFields(String templateCode, String  applicationShortName)
    throws java.sql.SQLException
  {
 
    Hashtable tempTable = new Hashtable();

    // Template files are looked up with the template code as LOB code; the application value is
    // compared with the upper-cased column, so it must be passed in upper case to match.
    queryTemplateFiles(templateCode, applicationShortName, "TemplateFilesAllVO1");

    RowIterator tempIter = getTemplateFilesAllVO1();

    try{
      InputStream is = null;
      TemplateFilesAllVORowImpl tfvr = null;

      // Only file rows with a LOB code are read; each file's form field names are trimmed and used
      // as keys, so a name found in several files is kept once.
      while((tfvr = (TemplateFilesAllVORowImpl)tempIter.next()) != null){
	if (tfvr.getLobCode() != null) {
	  BlobDomain lob = getLob(tfvr.getLobCode(),tfvr.getApplicationShortName(),tfvr.getLobType(), tfvr.getLanguage(),tfvr.getTerritory());
	  is = lob.getBinaryStream();
	  FormProcessor FormBean = new FormProcessor();
	  FormBean.setTemplate(is);

	  Enumeration enumeration = FormBean.getFieldNames();
				
	  while ( enumeration.hasMoreElements()) {
	    String fieldName = ((String)enumeration.nextElement()).trim();
	    tempTable.put(fieldName,templateCode);
	  }
	  is.close();
	}
      }

      queryTemplateData(templateCode, 
			applicationShortName,
			"TemplateFieldsVO1");
      RowIterator fieldIter = getTemplateFieldsVO1();
    
      // Keep only the form fields that are not yet defined
      TemplateFieldsVORowImpl formField = null;
      // Removing names already defined leaves only new fields; files giving A, B, B and C with B
      // already stored add rows for A and C.
      while((formField = (TemplateFieldsVORowImpl)fieldIter.next()) != null){
	tempTable.remove(formField.getFieldName());
      }

      if (!tempTable.isEmpty()) {
	addTemplateFields(tempTable, templateCode,applicationShortName);
      }
    
    }catch (Exception e) {
      // Any failure here, including a missing LOB or an unreadable form, is reported as the
      // XDO_OA_COMMON_NO message.
      OAException oe = new OAException("XDO", 
				       "XDO_OA_COMMON_NO", 
				       null,
				       (byte) 0,
				       null);
      throw(oe);
    }
  } 

  /**
   * Creates one field row per key of the table, without an alias; Hashtable key order is not
   * defined, so the insert order is not fixed.
   */
  private void addTemplateFields(Hashtable TemplateFields, String templateCode, 
				 String applicationShortName)  throws java.sql.SQLException
  {
  
    OADBTransaction trans = getOADBTransaction();

    RowIterator fieldIter = getTemplateFieldsVO1();

    try {
      Enumeration enumeration = TemplateFields.keys(); //enumeration for the keys

      trans.getUserId(); 

      TemplateFieldsVORowImpl tv = null;  
      while ( enumeration.hasMoreElements()) {
	String fieldName = (String)enumeration.nextElement();
	tv = (TemplateFieldsVORowImpl)fieldIter.createRow();
	tv.setTemplateCode(templateCode);
	tv.setApplicationShortName(applicationShortName);
	tv.setFieldName(fieldName);
	fieldIter.insertRow(tv);
      }
    }
    catch (Exception e) {
      OAException oe = new OAException("XDO", 
				       "XDO_OA_COMMON_UPLOAD_ERR", 
				       null,
				       (byte) 0,
				       null);
      throw(oe);

    }
  }

  public void deleteTemplateFileByFileId(String fileId) throws java.sql.SQLException{
      //  This method removes a template file using the File_ID criteria
       TemplateFilesVOImpl vo = (TemplateFilesVOImpl)findViewObject("TemplateFilesVO1"); 

       vo.setWhereClauseParams(null);
       vo.setWhereClause(null);
       vo.setWhereClause(" FILE_ID = :1");
       vo.setWhereClauseParams(new Object[] { fileId });
      vo.executeQuery();
      vo.setCurrentRowAtRangeIndex(0);
      vo.removeCurrentRow();
      OADBTransaction trans = (OADBTransaction)getOADBTransaction();
      trans.commit();
  }

  public HashMap getDataSourceInfo(String dataSourceCode, 
				   String applicationShortName,
				   String VO1) {
    // Only the data source name is returned; VO1 must yield DsDefinitionsVORowImpl rows and a
    // matching row is expected.
    OAViewObject vo   = (OAViewObject)this.findViewObject(VO1); 
    vo.setWhereClause (" DATA_SOURCE_CODE = :1 and APPLICATION_SHORT_NAME =:2 ");
    
    String[] bindValues = new String[2];
    bindValues[0] = dataSourceCode;
    bindValues[1] = applicationShortName;

    vo.setWhereClauseParams(bindValues);

    vo.executeQuery();  
    DsDefinitionsVORowImpl vr = (DsDefinitionsVORowImpl)vo.first();

    HashMap dataSourceInfo = new HashMap();

    dataSourceInfo.put("DataSourceName",vr.getDataSourceName());

    return dataSourceInfo;
  }

  public String[] getDsElements(String dsCode, String dsApp) {
      try {
          // Passes "XML_SCHEMA" in the first position and the data source code in the third, the
          // same order processTemplate uses with "XML_SAMPLE"; the fixed value "00" fills both
          // language and territory.
          BlobDomain lob = getLob("XML_SCHEMA", dsApp, dsCode, "00", "00");
	  
	  DataDefinition def = new DataDefinition();
	  def.parseXMLSchema(lob.getBinaryStream());
	  String[] ds = def.getElementNames();
          StringArrays list = new StringArrays();
          // The array is sorted in place and the same array is returned.
          list.sort(ds);
	  return ds;
      }
      catch(Exception e) {
	  // Any failure, such as a missing schema, a parse error or a null element name reached during
	  // sorting, yields null instead of an exception.
	  return null;
      }
  }

  /**
   * Quicksort for string arrays.
   */
  class StringArrays {
    /**
     * An empty array gives sort(values, 0, -1), which returns at once because from is not less
     * than to.
     */
    public void sort(String[] values) {
      sort(values, 0, values.length - 1);
    }
    /**
     * Sorts the inclusive range from..to by placing one pivot at its final index and recursing on
     * each side of it.
     */
    public void sort(String[] values,int from, int to) {
      if (from < to)
        {
	  int last = partition(values,from,to);
	  sort(values,from,last-1);
	  sort(values,last+1,to);
        }
    }
	
    private int partition(String[] values, int from, int to) {
      String partitionElement;

      // Two elements are compared and swapped directly, which the general loop below would not
      // place correctly.
      if (from == to-1)
        {
	  if (values[from].compareTo(values[to]) > 0)
            swap(values, from, to);
	  return from;
        }
	
      int first = from+1;
      int last = to;
      // The middle element is the pivot and is swapped to the front; for ["c","a","b"] the pivot
      // "a" moves to index 0, the scan ends with last at 0, and the pair "c","b" is then swapped
      // to give ["a","b","c"].
      int pivot_ind = (to + from)/2;

      partitionElement = values[pivot_ind];

      values[pivot_ind] = values[from];
      values[from] = partitionElement;

      while (first < last)
        {
	  // compareTo orders by UTF-16 code units, so the order is case-sensitive and "Zeta" sorts
	  // before "alpha".
	  while ((values[first].compareTo(partitionElement) <= 0) &&
	         (first < last)) first++;
	  while ((values[last].compareTo(partitionElement) >=0) &&
		 (first <=last))last--;
	  if (first < last)
	    swap(values, first, last);
        }
      // Moves the pivot from the front into index last, its final place, which both recursive
      // calls then exclude.
      swap(values,from,last);

      return last;
    }

    private void swap(String[] values,int i,int j) {
      if (i == j) return;
      String tmp;
      tmp = values[i];
      values[i] = values[j];
      values[j] = tmp;
    }

  }

  /**
   * Container's getter for TemplateFieldsVO1
   */
  public TemplateFieldsVOImpl getTemplateFieldsVO1()
  {
    return (TemplateFieldsVOImpl)findViewObject("TemplateFieldsVO1");
  }

  /**
   * Container's getter for DsDefinitionsVO1
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO1()
  {
    return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO1");
  }
  
  /**
   * Container's getter for TemplatesVO1
   */ 
  public TemplatesVOImpl getTemplatesVO1()
  {
      return (TemplatesVOImpl)findViewObject("TemplatesVO1");
  }

  /**
   * This method is called in Delete
   */ 

  public TemplatesVOImpl getTemplatesVO2()
  {
     return (TemplatesVOImpl)findViewObject("TemplatesVO2");
  }

  /**
   * Container's getter for TemplatesVO3
   */
  public TemplatesVOImpl getTemplatesVO3()
  {
    return (TemplatesVOImpl)findViewObject("TemplatesVO3");
  }

 /**
   * This method sets default language and default territory for a base template
   *
   */ 
  public void SetDefaultTemplate(String language, String territory){
      
      // Sets the defaults on the current row only; nothing is committed here, so a later commit
      // must persist them.
      TemplatesTLEntityVORowImpl vr = 
          (TemplatesTLEntityVORowImpl)getTemplatesTLEntityVO1().getCurrentRow();
      
      vr.setDefaultLanguage(language);
      vr.setDefaultTerritory(territory);
      
  }

 /**
   * This method sets mls language and territory for a base template
   *
   */ 
public void setMLSLocale(String mlsLanguage, String mlsTerritory){

    // Changes the current row only and does not commit; a current row must exist on the view
    // object.
    TemplatesTLEntityVORowImpl vr = 
          (TemplatesTLEntityVORowImpl)getTemplatesTLEntityVO1().getCurrentRow();
      
    vr.setMlsLanguage(mlsLanguage);
    vr.setMlsTerritory(mlsTerritory);      
}

  /**
   * Container's getter for TemplateFilesForViewVO1
   */
  public TemplateFilesForViewVOImpl getTemplateFilesForViewVO1()
  {
      return (TemplateFilesForViewVOImpl)findViewObject("TemplateFilesForViewVO1");
  }
    
  /**
   * Container's getter for TemplateFilesAllVO1
   * This Template files VO brings all data for a template
   */
  public TemplateFilesAllVOImpl getTemplateFilesAllVO1()
  {
    return (TemplateFilesAllVOImpl)findViewObject("TemplateFilesAllVO1");
  }

  /**
   * The first argument is matched against LOB_CODE, and the view object's cache is not cleared
   * before this query.
   */
  public void queryTemplateFiles(String lobCode, String  applicationShortName, String VO1)
  {
    
    OAViewObject vo = (OAViewObject)this.findViewObject(VO1); 
    StringBuffer queryCriteria = new StringBuffer(100);

    ArrayList bindArrayList = new ArrayList();
    int numberAttribCriteria = 0 ;
    int bindVarNumber = 0 ;	// bind variable number used in queryCriteria

    vo.setWhereClauseParams(null);
    vo.setWhereClause(null);
    if (!(lobCode == null || "".equals(lobCode.trim())))
      {
	queryCriteria.append(" LOB_CODE = :"); 
	queryCriteria.append(++bindVarNumber);

	bindArrayList.add(lobCode);
	++numberAttribCriteria;
      }

    if (!(applicationShortName == null || "".equals(applicationShortName.trim())))
      {
	if (numberAttribCriteria > 0) 
	  queryCriteria.append(" AND ");

	// set the query criteria
	queryCriteria.append(" upper(APPLICATION_SHORT_NAME) = :");
	queryCriteria.append(++bindVarNumber);

	// add the binding value to the list
	bindArrayList.add(applicationShortName);

	++numberAttribCriteria;
      }


    vo.setWhereClause(queryCriteria.toString());

    if (bindVarNumber > 0)
      {
	Object[] bindArray = new Object[bindVarNumber];

	bindArrayList.toArray(bindArray);

	vo.setWhereClauseParams(bindArray);
      }		    
    vo.executeQuery();    
  }

  /**
   * Container's getter for TemplateFieldsVO2
   */
  public TemplateFieldsVOImpl getTemplateFieldsVO2()
  {
    return (TemplateFieldsVOImpl)findViewObject("TemplateFieldsVO2");
  }

  /**
   * Container's getter for DsElementsVO1
   */
  public DsElementsVOImpl getDsElementsVO1()
  {
    return (DsElementsVOImpl)findViewObject("DsElementsVO1");
  }

  /**
   * UpdateDefaultFile(): copies the language and territory of the selected
   * file to the default language and territory on TemplatesTLEntityVO1,
   * then commits.
   */ 
  public void UpdateDefaultFile(){
      RowIterator templateFilesForViewVO1 = getTemplateFilesForViewVO1();

      // Stops at the first missing row and returns without committing; otherwise, when several
      // rows are selected, the last selected one sets the defaults.
      for (int i=0; i<templateFilesForViewVO1.getFetchedRowCount(); i++) {
          TemplateFilesForViewVORowImpl tffworw =
              (TemplateFilesForViewVORowImpl)templateFilesForViewVO1.getRowAtRangeIndex(i);
          if (tffworw == null)
              return;
          if ("Y".equalsIgnoreCase(tffworw.getSelectedFlag())){

              RowIterator templatesTLEntityVO1 = getTemplatesTLEntityVO1();
              TemplatesTLEntityVORowImpl row =
                  (TemplatesTLEntityVORowImpl)templatesTLEntityVO1.getCurrentRow();

              // The same assignment is repeated once per fetched row of the entity view object, so
              // when that view object has no fetched rows the defaults are left unchanged.
              for (int j=0; j<templatesTLEntityVO1.getFetchedRowCount(); j++) {
                  row.setDefaultLanguage(tffworw.getLanguage());
                  row.setDefaultTerritory(tffworw.getTerritory());
              }
          }
      }
      // Commits the whole transaction even when no row was selected.
      getTransaction().commit();
  }

  public void CopyTemplate(String templateCode,
			   String applicationShortName,
			   String language,
			   String territory,
			   String lobCode
			   )  throws java.sql.SQLException, java.io.IOException
  {
    OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
    AppsContext appsCtx = trans.getAppsContext();
    
    // Passes the arguments straight to TemplateHelper.copyTemplate with the transaction's
    // AppsContext.
    TemplateHelper.copyTemplate(appsCtx, templateCode,
				applicationShortName, language,
				territory, lobCode);
  }

  /**
   * Process a Template with the following parameters:
   *   Template and application codes, which are the unique identifiers of the template
   *   Target Language and Territory
   *   Application and code of the sample XML data
   *   Output file type.
   *
   * The sample XML data is retrieved from the XML Publisher schema and processed
   * with the template; the output document is returned as a BlobDomain.
   * @param templateCode
   * @param applicationShortName
   * @param language
   * @param territory
   * @param dsApplicationShortName
   * @param lobCode
   * @param outputFormat
   * @return the output document
   */
  public BlobDomain processTemplate(String templateCode, 
				    String applicationShortName,
				    String language,
				    String territory,
				    String dsApplicationShortName,
				    String lobCode, 
				    String outputFormat)
    throws java.io.IOException, java.sql.SQLException, XDOException
  {
    return processTemplate(templateCode, 
			   applicationShortName,
			   language,
			   territory,
			   dsApplicationShortName,
			   lobCode, 
			   outputFormat,
			   null, null,null);
  }

  public BlobDomain processTemplate(String templateCode, 
				    String applicationShortName,
				    String language,
				    String territory,
				    String dsApplicationShortName,
				    String lobCode, 
				    String outputFormat,
				    String html_image_directory,
				    String html_image_base_uri,
				    String mls_template)
    throws java.io.IOException, java.sql.SQLException, XDOException
  {
    BlobDomain lob = null;
    try {
   
      Logger.log(this, "procssTemplate(): method called.", Logger.STATEMENT);

      // Retrieve application context
      OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
      AppsContext appsCtx = trans.getAppsContext();
      
      
      // byte array where the result document from template processing will be appended
      ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);

      // Retrieve XML Data
      lob = LobHelper.getBlobDomain(appsCtx, "XML_SAMPLE",
						dsApplicationShortName,
						lobCode, "00", "00");
      
      Logger.log(this, "procssTemplate(): Sample XML data has been retrieved from XML publisher schema.", Logger.STATEMENT);
      
      Properties props = new Properties();
      // Image settings are added only when non-empty, so the helper's own defaults apply
      // otherwise.
      if (html_image_directory != null && html_image_directory.length() >0) {
	props.put("html-image-dir",html_image_directory);
      }

      if (html_image_base_uri != null && html_image_base_uri.length() >0) {
	props.put("html-image-base-uri",html_image_base_uri);
      }
      // These two properties are set on every call.
      props.put("oa-date-validation","false");
      props.put("oa-generate-exception-doc","true");
      //
      // Passing the mls_template flag back to TemplateHelper as property.
      //
      if ("Y".equals(mls_template))
	props.put("oa-lob-type", "MLS_TEMPLATE");


      // output format codes expected by TemplateHelper.processTemplate
      int oc = 0;
      // Format names match case-insensitively, for example "html" gives 3; a name not listed
      // leaves 0, and a null format throws and ends in the wrapped exception below.
      if (outputFormat.equalsIgnoreCase("PDF"))
	oc = 1;
      else if (outputFormat.equalsIgnoreCase("RTF"))
        oc = 2;
      else if (outputFormat.equalsIgnoreCase("HTML"))
	oc = 3;
      else if (outputFormat.equalsIgnoreCase("TEXT"))
	oc = 17;
      else if (outputFormat.equalsIgnoreCase("ETEXT"))
	oc = 20;
      else if (outputFormat.equalsIgnoreCase("EXCEL"))
	oc = 4;
      else if (outputFormat.equalsIgnoreCase("XML"))
	oc = 16;
      else if (outputFormat.equalsIgnoreCase("FO"))
	oc = 19;
	

      TemplateHelper.processTemplate(appsCtx,
				     templateCode,
				     applicationShortName,
				     language,
				     territory,
				     lob.getBinaryStream(),
				     (byte) oc,
				     props,
				     baos);
      // The variable that held the sample data now holds the generated document, which is what the
      // method returns.
      lob = new BlobDomain(baos.toByteArray());
        
      Logger.log(this, "procssTemplate(): Template and data have been processed", Logger.STATEMENT);
    } catch (Exception e) {
      // Every failure, checked or not, is rethrown as an OAException whose message is the stack
      // trace text.
      throw new OAException(LogUtil.getStackTrace(e));
    }
    
    return lob;
  }
  public void setUseAliasTable(String templateCode, String applicationShortName, String dependencyFlag)
  {
     
      // Uses the three-argument search, so the code is a prefix match limited to statuses E and L;
      // code "AR" can match "AR01" and "AR02", and only the first row returned is changed.
      searchTemplates(templateCode, applicationShortName, "TemplatesTLEntityVO1");
     
      ViewObjectImpl vo =  getTemplatesTLEntityVO1();      

      if (vo.hasNext()) {
	  ((TemplatesTLEntityVORowImpl)(vo.first())).setUseAliasTable(dependencyFlag);

	  // Commits only when a row was found; otherwise nothing is written.
	  getTransaction().commit();
      }
  }

  public String getUseAliasTable(String templateCode, String applicationShortName)
  {
     
      searchTemplates(templateCode, applicationShortName, "TemplatesTLEntityVO1");
     
      ViewObjectImpl vo =  getTemplatesTLEntityVO1();      
      // Returns "N" when no template matches; a matching row returns its stored value, which may
      // itself be null.
      String dependencyFlag = "N";

      if (vo.hasNext()) {
	  dependencyFlag = ((TemplatesTLEntityVORowImpl)(vo.first())).getUseAliasTable();

          return dependencyFlag;

      }
      return dependencyFlag;
  }
  public void UpdateUseAliasTableFlag(String templateCode, String applicationShortName){

     searchTemplates(templateCode, applicationShortName, "TemplatesTLEntityVO1");
     RowIterator vo = getTemplatesTLEntityVO1();
     // Same lookup as setUseAliasTable with the flag fixed to "Y", committed at once.
     if (vo.hasNext()) { 
	 ((TemplatesTLEntityVORowImpl)(vo.first())).setUseAliasTable("Y");
	 getTransaction().commit();
     }
  }

  public void setMLSTemplate(String templateCode,
			     String applicationShortName,
			     String language,
			     String territory)
    throws Exception{

    OADBTransactionImpl trans = (OADBTransactionImpl)getOADBTransaction();
    AppsContext appsCtx = trans.getAppsContext();

    // Empty language or territory strings are turned into null before the helper is called.
    TemplateHelper.setMLSTemplate(appsCtx,templateCode,applicationShortName,
				  ("".equals(language)? null:language), 
				  ("".equals(territory)? null:territory)); 
}

/**
   *checkDuplicateTemplate (String templateName , String templateCode, String appShortName)
   *this method searches for duplicates by template name and
   *code when passed and throws an exception when there is 
   *one or more template that match search criteria.
   *return void, throws and exception
   @param templateName
   @param templateCode 
   @param appShortName 
**/
public void checkDuplicateTemplate(String templateName,
				   String templateCode,
				   String appShortName) throws java.sql.SQLException{
	// The connection belongs to the transaction and is not closed here; only the statement and
	// result set are.
	Connection jdbcConnection = null;
	jdbcConnection  = 
	    getOADBTransaction().getJdbcConnection();
	StringBuffer sqlStmt = new StringBuffer();
	// With a code the query matches the name or the code within the application; without one it
	// matches the name only.
	boolean withCode = templateCode != null && templateCode.length() > 0;
	if(withCode){
		
		sqlStmt. 
			append("SELECT TEMPLATE_CODE FROM XDO_TEMPLATES_VL ");
		
		sqlStmt.
			append("WHERE (TEMPLATE_NAME = ?");
		
		sqlStmt.
			append(" OR TEMPLATE_CODE = ?");
		
		sqlStmt.append(") AND APPLICATION_SHORT_NAME = ?");
	
		
	}else{
		sqlStmt.
			append("SELECT TEMPLATE_CODE FROM XDO_TEMPLATES_VL ");
		
		sqlStmt.
			append("WHERE TEMPLATE_NAME = ?");
		
		sqlStmt.append(" AND APPLICATION_SHORT_NAME = ?");
		
	 
	}
	boolean bFound = false;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try{
            stmt = jdbcConnection.prepareStatement(sqlStmt.toString());
            // Bind positions shift with the branch: with a code the application is the third
            // parameter, otherwise it is the second.
            stmt.setString(1, templateName);
            if (withCode) {
                stmt.setString(2, templateCode);
                stmt.setString(3, appShortName);
            } else {
                stmt.setString(2, appShortName);
            }
            rs =   stmt.executeQuery();
            bFound =rs.next(); /* only the existence of a row matters */
            rs.close();
            stmt.close();
            stmt = null;
            rs = null;
            
        
            // The OAException is not a SQLException, so it leaves through the method without
            // passing the catch block; the statement is already closed by then.
            if(bFound){
                OAException oae = 
                    new OAException("XDO", 
                                    "XDO_OA_DUPLICATE_TEMPLATE",
                                    null,
                                    (byte) 0,
                                    null);
                throw oae;
        }
        }
        catch(SQLException sqle){
            // Each close has its own empty handler, so a null or failing result set does not stop
            // the statement from being closed before the original SQLException is rethrown.
            try{rs.close();}
            catch(Exception e){}
            try{stmt.close();}
            catch(Exception e){}
            finally{
                rs = null;
                stmt = null;
            }  
            throw sqle;
        }
    }

    /**
     * Container's getter for TemplateOutputPopListVO1
     */
    public OAViewObjectImpl getTemplateOutputPopListVO1()
    {
        // Returned as the general OAViewObjectImpl type, which initPreviewFormat treats as a
        // RowSet.
        return (OAViewObjectImpl)findViewObject("TemplateOutputPopListVO1");
    }

    /**
     * Container's getter for TemplateFilesForViewVO2
     */
    public TemplateFilesForViewVOImpl getTemplateFilesForViewVO2()
    {
        return (TemplateFilesForViewVOImpl)findViewObject("TemplateFilesForViewVO2");
    }
    
    /**
     * Container's getter for TemplateTranslationsVO1
     */
    public TemplateTranslationsVOImpl getTemplateTranslationsVO1()
    {
        return (TemplateTranslationsVOImpl)findViewObject("TemplateTranslationsVO1");
    }

}
