package oracle.apps.xdo.oa.datasource.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

/**
 *  Controller for the data source search page.
 */
public class DataSourceHomeCO extends OAControllerImpl {
  public static final String RCS_ID =
    "$Header: DataSourceHomeCO.java 115.28 2005/04/04 17:19:45 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.webui");


  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processRequest(pageContext, webBean);

    // The status pop list is reloaded on every render.
    pageContext.getRootApplicationModule().invokeMethod("loadData",new Serializable[]{"StatusPopListVO1"});
    
    // get the tabel bean when it's rendering
    OATableBean table = 
      (OATableBean) webBean.findChildRecursive("ResultTableRn");

    // When the results table is not on the page, the update column keeps its default format.
    if (table != null)
    {
      // set the icon bean to be rendered
      table.prepareForRendering(pageContext);
      // The cast to the base table bean exposes the column format list, which the OA wrapper does
      // not offer here.
      TableBean tableBean = (TableBean) table;
      DataObjectList list = tableBean.getColumnFormats();
      
      // The position of the UpdateIcon child is used as the index into the column formats. This
      // relies on the formats following the child order.
      int UpdateIdentifierDict_index = 
        pageContext.findChildIndex(table, "UpdateIcon");
      Object dict = list.getItem(UpdateIdentifierDict_index);
      ((DictionaryData) dict).put("columnDataFormat", "iconButtonFormat");
    }
    
    
  }

  /**
   * ProcessFormRequest containing treatment of the form's submit request.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext,
                                 OAWebBean webBean) {
    super.processFormRequest(pageContext, webBean);


    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction transaction = 
      am.getOADBTransaction();


    String downloadFlag = pageContext.getParameter("download");
    // The return URL is stored before any branch, so download requests also record it.
    pageContext.putTransactionValue("datasourceReturn", pageContext.getCurrentUrl());
    // download requests are not processed here
    if ("Y".equals(downloadFlag)) 
    {
      return;
    } 
    else if (pageContext.getParameter("GoButton") != null) 
    {
      // get the parameter values
      String DataCode = (String) pageContext.getParameter("DataSourceCode");
      String DataName = (String) pageContext.getParameter("DataSourceName");
      String AppName  = (String) pageContext.getParameter("ApplicationShortName");
      String StatusCode  = (String) pageContext.getParameter("StatusCode");
      // A search needs at least one criterion that is neither empty, whitespace only, nor blind.
      // For example, a code of "  " with the other three null raises the blind query error.
      if (
          ((DataCode == null) || (DataCode.trim().length() < 1) || (OAHelper.isBlind(DataCode.trim())))&& 
          ((DataName == null) || (DataName.trim().length() < 1) || (OAHelper.isBlind(DataName.trim())))&& 
          ((AppName == null) || (AppName.trim().length() < 1) || (OAHelper.isBlind(AppName.trim())))&& 
          ((StatusCode == null) || (StatusCode.trim().length() < 1) || (OAHelper.isBlind(StatusCode.trim())))
         )
        throw new OAException("XDO", "XDO_OA_BLIND_QUERY_ERROR", null, (byte) 0, null);
      
      // The untrimmed request values are passed on as entered.
      am.invokeMethod("searchDataSource",
                                  new Serializable[] {DataCode, DataName, AppName, StatusCode, "DsDefinitionsVO2"});
    } 
    else if (pageContext.getParameter("CreateButton") != null) 
    {
      // Pending changes in the root application module are discarded before the create flow
      // starts.
      transaction.rollback();
      
      // go to update page, pass 'pageMode' as 'CREATE'
      transaction.putValue("pageMode", "CREATE");
      pageContext.setForwardURL("XDO_DS_UPDATE", (byte) 0,"XDO_DS_UPDATE", null, false, "Y", (byte)99);
    }
  }

  /**
   * Placeholder for the XML file download; does nothing.
   */
  private void downloadXml(OAPageContext pageContext, OAWebBean webBean, String downloadDsCode, 
    String downloadFileName)
  {
  }

}
