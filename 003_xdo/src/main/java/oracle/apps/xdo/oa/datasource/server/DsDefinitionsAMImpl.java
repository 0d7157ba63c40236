/*
 * Application module behind the data source definition pages. It filters view objects with
 * numbered bind-variable where clauses, reads one definition's fields into a map, deletes selected
 * or matching rows and commits, inserts new rows, passes template content to LobHelper for create
 * or update, and checks for duplicates with direct JDBC queries. The search and lookup methods
 * take the view object's name from the caller, while the delete and create methods work on the
 * fixed instances DsDefinitionsVO1 and DsDefinitionsVO2. A where clause set on a view object stays
 * there until changed: searchDataSource clears it first, but loadData runs with whatever is left.
 */
package oracle.apps.xdo.oa.datasource.server;

import java.util.HashMap;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.xdo.oa.lov.server.ApplicationsVOImpl;
import oracle.apps.xdo.oa.poplist.server.StatusPopListVOImpl;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSetIterator;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.Date;

public class DsDefinitionsAMImpl extends OAApplicationModuleImpl {

  public static final String RCS_ID = "$Header: DsDefinitionsAMImpl.java 115.45 2006/01/10 19:42:01 xdodev2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.oa.datasource.server");

  /**
   * This is the default constructor (do not remove)
   */
  public DsDefinitionsAMImpl() {
  }

  /**
   * Search for data sources by code and name
   * @param strDsCode - code for data source
   * @param strDsName - description of data source
   */
  public void searchDataSource(String strDsCode, String strDsName, String poplistVOName) {

    // Passes null application and status, so only the code and name filters and the fixed E/L
    // status condition can apply.
    searchDataSource(strDsCode,
                     strDsName,
                     null,
                     null, poplistVOName);
  }

  /**
   * Search for data source given all other parameters null
   * @param strStatus - data source status code 
   */
  public void searchDataSource(String strDsName, String appShortName,
                               String strStatus, String poplistVOName) {

    // Passes no code filter; the status value is passed through for the date-range filter.
    searchDataSource(null,
                     strDsName,
                     appShortName,
                     strStatus,
                     poplistVOName);

  }

  /**
   * Search for data source from application
   * @param strDsCode - code for data source
   * @param strDsName - description of data source
   * @param appShortName - short name for application
   * @param strStatus - status code for data source
   */
  public void searchDataSource(String strDsCode, String strDsName, String appShortName,
                               String strStatus, String poplistVOName) {

    // The caller must pass the name of a view object that belongs to this module, since its where
    // clause is rewritten and the query is run on it.
    OAViewObject vo =
        (OAViewObject)(this).findViewObject(poplistVOName);

    StringBuffer strWhereClause = new StringBuffer(100);
    Vector vWhereParams = new Vector();
    // Counts the bind variables added so far. Each filter bumps it before writing its ":n"
    // placeholder, so the placeholders run 1..n in the same order as the values in vWhereParams.
    int nWhereParamsIndex = 0;

    // Remove all previously used params;
    vo.setWhereClauseParams(null);
    // Clearing both the clause and its parameters keeps values from an earlier search from being
    // bound to the new placeholders.
    vo.setWhereClause(null);
    
    // Data Source Code
    if (strDsCode != null && !"".equals(strDsCode.trim())) {
      // The code is bound exactly as given, with no "%" added, so LIKE matches it exactly unless
      // the caller includes wildcards.
      strWhereClause.append(" DATA_SOURCE_CODE LIKE :");
      nWhereParamsIndex++;
      strWhereClause.append(nWhereParamsIndex);
      vWhereParams.addElement(strDsCode);
    }

    // Data Source Name
    if (strDsName != null && !"".equals(strDsName.trim())) {
      if (nWhereParamsIndex > 0) strWhereClause.append(" AND ");
      strWhereClause.append(" DATA_SOURCE_NAME LIKE :");
      nWhereParamsIndex++;
      strWhereClause.append(nWhereParamsIndex);
      // A trailing "%" makes this a prefix match; a name of "Inv" binds "Inv%".
      strDsName += "%";
      vWhereParams.addElement(strDsName);
    }

    // Application Short Name
    if (appShortName != null && !"".equals(appShortName.trim())) {
      if (nWhereParamsIndex > 0) strWhereClause.append(" AND ");
      strWhereClause.append(" APPLICATION_SHORT_NAME LIKE :");
      nWhereParamsIndex++;
      strWhereClause.append(nWhereParamsIndex);
      appShortName += "%";
      vWhereParams.addElement(appShortName);
    }

    // Active Flag
    if (strStatus != null && !"".equals(strStatus.trim()) &&
        !"A".equals(strStatus.trim())) {
      // " AND " is added only after a bind filter. The date conditions have no bind variable, so
      // they leave the counter unchanged. Status "A" means all, so no date filter is added.
      if (nWhereParamsIndex > 0) strWhereClause.append(" AND ");
      // "Y" keeps rows whose start date is today or earlier and whose end date is today or later
      // or null. "N" keeps rows that have ended or have not started yet.
      if ("Y".equals(strStatus))
        strWhereClause.append(" (trunc(START_DATE) <= trunc(sysdate) AND (trunc(END_DATE) >= trunc(sysdate) or END_DATE is null))");
      if ("N".equals(strStatus))
        strWhereClause.append(" (trunc(END_DATE) < trunc(sysdate) or trunc(START_DATE) > trunc(sysdate))");
    }
    
    // Only live ones or ones in editing
    if (strWhereClause.length() > 0) strWhereClause.append(" AND ");
    // Always limits results to statuses E and L. For example, code "X" and name "Ab" give
    // "DATA_SOURCE_CODE LIKE :1 AND DATA_SOURCE_NAME LIKE :2 AND DATA_SOURCE_STATUS in ('E','L')",
    // bound with {"X", "Ab%"}.
    strWhereClause.append(" DATA_SOURCE_STATUS in ('E','L')");

    vo.setWhereClause(strWhereClause.toString());

    // Parameters are set only when a placeholder exists; otherwise they stay null from the reset
    // above.
    if ( nWhereParamsIndex > 0 ) {
      Object [] objWhereParams = new Object[nWhereParamsIndex];
      vWhereParams.copyInto(objWhereParams);
      vo.setWhereClauseParams(objWhereParams);
    }
    vo.executeQuery();
  }

  /**
   * Load all data sources
   */
  public void loadData(String poplistVOName) {
    OAViewObject vo =
        (OAViewObject)(this).findViewObject(poplistVOName);
    // Runs with any where clause and parameters left on this view object by an earlier call.
    vo.executeQuery();
  }

  /**
   * Retrieves data source related information
   * @param strDsCode - code for data source
   * @param appShortName - short name for application
   * @returns HashMap containing data source information
   */
  public HashMap getDataSourceInfo(String strDsCode, String appShortName, 
                                   String poplistVOName) {

    OAViewObject vo = (OAViewObject)(this).findViewObject(poplistVOName);

    // Both values are bound without wildcards, so LIKE acts as equality unless the caller supplies
    // "%" or "_".
    String strWhereClause = " DATA_SOURCE_CODE LIKE :1 and APPLICATION_SHORT_NAME LIKE :2";
    vo.setWhereClause(strWhereClause);
    String[] whereParams = new String[2];
    whereParams[0] = strDsCode;
    whereParams[1] = appShortName;
    vo.setWhereClauseParams(whereParams);
    vo.executeQuery();
      
    RowIterator rows = (RowIterator)vo;
    // Only the first matching row is read; the code expects the query to return a row.
    DsDefinitionsVORowImpl row = (DsDefinitionsVORowImpl)rows.first();
    
    HashMap hmRet = new HashMap();
    // Callers read the result by these fixed key names.
    hmRet.put("DataSourceName", row.getDataSourceName());
    hmRet.put("SchemaFileName", row.getSchemaFileName());
    hmRet.put("SampleFileName", row.getSampleFileName());
    hmRet.put("DataTemplateFileName", row.getDataTemplateFileName());
    hmRet.put("CreatedBy", row.getCreatedBy());
    hmRet.put("DataSourceStatus", row.getDataSourceStatus());

    return hmRet;
  }

  /**
   * Delete data sources
   */
  public void deleteDataSources() {
    // Only rows already fetched into DsDefinitionsVO2 are checked for the selection flag.
    RowIterator rows = ((RowIterator)(this.getDsDefinitionsVO2()));

    for (int index = 0; index < rows.getFetchedRowCount() ; index++) {
      DsDefinitionsVORowImpl row =
      (DsDefinitionsVORowImpl)rows.getRowAtRangeIndex(index);
      if ("Y".equalsIgnoreCase(row.getSelectedFlag())) {
        rows.setCurrentRow(row);
        rows.removeCurrentRow();
        // Removing a row shifts the later rows down one range index and lowers the fetched count.
        // Stepping back makes the loop recheck the same position. For example, if rows 0 and 1 are
        // both selected, removing row 0 sets index to -1, and the next pass checks the old row 1
        // at index 0.
        index--;
      }
    }
    // Commits once, after all selected rows are removed.
    this.getTransaction().commit();
  }


  public void deleteDataSource(String strDsCode, String appShortName) {
        
    DsDefinitionsVOImpl vo = getDsDefinitionsVO1();
    // Only rows already fetched into DsDefinitionsVO1 are searched.
    int nRowCount = vo.getFetchedRowCount();
    
    // A separate named iterator leaves the view object's default iterator and current row alone.
    // The finally block closes it.
    RowSetIterator rsi = vo.createRowSetIterator("deleteIter");
    try {
    if (nRowCount > 0)
    {
         rsi.setRangeStart(0);
         // Setting the range to cover every fetched row lets getRowAtRangeIndex reach each of
         // them.
         rsi.setRangeSize(nRowCount);
         for(int index=0;index < nRowCount ; index++)
         {
           DsDefinitionsVORowImpl row = (DsDefinitionsVORowImpl)rsi.getRowAtRangeIndex(index);
           String dataSourceCode = row.getDataSourceCode();
           String applicationShortName = row.getApplicationShortName();
           if (dataSourceCode.compareTo(strDsCode) == 0 && applicationShortName.compareTo(appShortName) == 0)
           {
              // Removes and commits the first row whose code and application both match exactly,
              // then stops, so at most one row is deleted per call.
              row.remove();
              this.getTransaction().commit();
              break;
        }
      }
    }
    } finally {
      rsi.closeRowSetIterator();
    }
  }


  /**
   * Creates or updates the data definition LOB
   * @param strDsCode - code for data source
   * @param strDsName - description of data source
   * @param appShortName - short name for application
   * @param strSchemaFileName - name of schema file
   * @param strSampleFileName - name of sample XML file
   * @param strDataTemplateFileName - name of data template file
   * @param strCreatedBy - data source definition owner
   * @param strDsStatus - data source definition status
   * @param strDsDescription - data source definition description 
   * @param template - template file
   * @param strLOBLocator - name of lob locator table to be used
   * @param strDsType - data source definition type
   * @param action - create or update
   */
  public void createLob(String strDsCode, String strDsName, String appShortName,
                        String strSchemaFileName, String strSampleFileName,
                        String strDataTemplateFileName, String strCreatedBy, 
                        String strDsStatus, String strDsDescription, 
                        BlobDomain template, String strLOBLocator, String strDsType, String action)
      throws SQLException, IOException {

    AppsContext ctx =
        (AppsContext)(((OADBTransactionImpl)this.getOADBTransaction()).getAppsContext());

    // UPDATE with a blank template file name does nothing. CREATE also passes the owner and
    // description, which update does not. Any other action value does nothing.
    if ("UPDATE".equals(action) ) {
     if (strDataTemplateFileName!=null&&strDataTemplateFileName.trim().length()!=0)
       LobHelper.updateLob(ctx,
                           strDsCode,
                           strDsName,
                           appShortName,
                           strSchemaFileName,
                           strSampleFileName,
                           strDataTemplateFileName,
                           strDsStatus,
                           strLOBLocator,
                           strDsType,
                           template.getInputStream());
    
    } else if ("CREATE".equals(action))
      LobHelper.createLob(ctx,
                          strDsCode,
                          strDsName,
                          appShortName,
                          strSchemaFileName,
                          strSampleFileName,
                          strDataTemplateFileName,
                          strCreatedBy,
                          strDsStatus,
                          strDsDescription,
                          strLOBLocator,
                          strDsType,
                          template.getInputStream());

  }

  /**
   * Creates a new Data Source Definition row
   */
  public void createDataSource() {
    OADBTransaction tx = this.getOADBTransaction();   

    this.getOADBTransaction().putValue("ObjectVersionNumber","0" );
    RowIterator iter = getDsDefinitionsVO1();

    DsDefinitionsVORowImpl row =
    (DsDefinitionsVORowImpl)iter.createRow();
    // The start date comes from the database clock, so the trunc(sysdate) checks in
    // searchDataSource treat the new row as active from today.
    Date startDate = tx.getCurrentDBDate();
    row.setStartDate(startDate); 
    // The row is only inserted into the view object's pending changes; nothing is committed here.
    iter.insertRow(row);  
  }
  

  public void createDataSource(oracle.jbo.domain.Number dsLobId, oracle.jbo.domain.Number lobId) 
      throws SQLException {
        
    RowIterator iter = getDsDefinitionsVO1();
    // Reuses the view object's current row when there is one and creates a row only when there is
    // none; insertRow is called in both cases.
    DsDefinitionsVORowImpl row = (DsDefinitionsVORowImpl)iter.getCurrentRow();
    
    
    if(row == null)
    {
      row = 
        (DsDefinitionsVORowImpl)iter.createRow();
    }
    
    iter.insertRow(row);  
  }

  public void addElements(String uid, String offset, 
      BlobDomain lob) 
      throws SQLException {
  }
  


  /**
   * Container's getter for DsDefinitionsVO2
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO2() {
    // DsDefinitionsVO2 holds the rows whose SelectedFlag deleteDataSources reads.
    return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO2");
  }

  /**
   * Container's getter for DsDefinitionsVO1
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO1() {
    // DsDefinitionsVO1 is the instance that deleteDataSource and both createDataSource methods
    // work on.
    return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO1");
  }

  /**
   * Container's getter for ApplicationsVO1
   */
  public ApplicationsVOImpl getApplicationsVO1() {
    return (ApplicationsVOImpl)findViewObject("ApplicationsVO1");
  }

  /**
   * Container's getter for StatusPopListVO1
   */
  public StatusPopListVOImpl getStatusPopListVO1() {
    return (StatusPopListVOImpl)findViewObject("StatusPopListVO1");
  }

  /**
   * Sample main for debugging Business Components code using the tester.
   */
  public static void main(String[] args) {
    // Launches the Business Components tester with this package's DsDefinitionsAMLocal
    // configuration.
    launchTester("oracle.apps.xdo.oa.datasource.server", "DsDefinitionsAMLocal");
  }

  public void checkDuplicateDataDefinition(String dsName, String dsCode, String appShortName, String action) 
      throws SQLException {
    CallableStatement cstmt = null;
    ResultSet rs = null;
    try{
    Connection conn = this.getOADBTransaction().getJdbcConnection();
    
    final String STATEMENT = new StringBuffer("SELECT DATA_SOURCE_CODE FROM XDO_DS_DEFINITIONS_VL WHERE (DATA_SOURCE_NAME = :1 OR DATA_SOURCE_CODE = :2) AND APPLICATION_SHORT_NAME = :3").toString();
    final String STATEMENT2 = new StringBuffer("SELECT DATA_SOURCE_CODE FROM XDO_DS_DEFINITIONS_VL WHERE DATA_SOURCE_NAME = :1 AND APPLICATION_SHORT_NAME = :2 ").toString();
    boolean foundDuplicate = false;
      // Without a code, only the name within the application is checked. With a code, a row
      // matching either the name or the code counts; for example, code "SLS" matches an existing
      // "SLS" row even if its name differs.
      if(dsCode == null || dsCode.length() <= 0)
      {
        cstmt = conn.prepareCall(STATEMENT2);
        cstmt.setString(1, dsName);
        cstmt.setString(2, appShortName);
        rs = cstmt.executeQuery();
        foundDuplicate = rs.next();
        rs.close();
        cstmt.close();
        rs = null;
        cstmt = null;
      }
      else
      {
        cstmt = conn.prepareCall(STATEMENT);
        cstmt.setString(1, dsName);
        cstmt.setString(2, dsCode);
        cstmt.setString(3, appShortName);
        rs = cstmt.executeQuery();
        foundDuplicate = rs.next();
        rs.close();
        cstmt.close();
        rs = null;
        cstmt = null;
      }
      // A match is an error only when the action is CREATE (any case); for other actions the query
      // runs but nothing is raised.
      if(foundDuplicate && action.equalsIgnoreCase("CREATE"))
      {
        // Both statements are already closed and nulled here, and this exception is not caught by
        // the SQLException handler below.
        throw new OAException("XDO", "XDO_OA_DUPLICATE_DATA_DEF", null, (byte) 0, null);
      }
    } catch (SQLException ex){
        // Either object may still be null when the error comes; the empty catches absorb that and
        // any close failure so the original exception is the one rethrown.
        try{
            rs.close();
        } catch (Exception e1) {}
        try{
            cstmt.close();
        } catch (Exception e1) {} finally {
            cstmt = null;
            rs = null;
        }
        throw ex;
    }
  }


}
