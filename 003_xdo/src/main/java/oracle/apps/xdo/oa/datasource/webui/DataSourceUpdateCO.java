/*
 * Drives one page that creates, views or updates a data source definition, taking its mode from
 * the request, then from the transaction, and otherwise defaulting to CREATE. processRequest
 * prepares the bean tree. In CREATE it asks the application module for a new row. In UPDATE or
 * VIEW it loads the stored definition, sets the title and locks the key fields; VIEW also locks
 * the rest, swaps the buttons, adds a return link, trims breadcrumbs and shows the file widgets,
 * while UPDATE of a customization record locks most fields. processFormRequest handles the Cancel,
 * Apply, Update and EditConfig buttons, and the transaction values pageMode, DataSourceName and
 * AppShortName and the session value StartDate_seed carry state from render to submit.
 */
package oracle.apps.xdo.oa.datasource.webui;

import java.util.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OANLSServices;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAUrl;
import oracle.apps.fnd.framework.webui.beans.OAStaticStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OACellFormatBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.layout.OALabeledFieldLayoutBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageDateFieldBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.apps.fnd.framework.webui.beans.nav.OABreadCrumbsBean;
import oracle.apps.fnd.framework.webui.beans.nav.OAButtonBean;
import oracle.apps.fnd.framework.webui.beans.nav.OALinkBean;
import oracle.apps.fnd.framework.webui.beans.nav.OAPageButtonBarBean;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.cabo.ui.beans.nav.LinkBean;

/**
 * Controller for the data source page. This page allows the user to create, view and update an XML data source.
 */

public class DataSourceUpdateCO extends OAControllerImpl
{
  /**
   * Version header string; RCS_ID_RECORDED registers it with VersionInfo under this package when
   * the class is initialized.
   */
  public static final String RCS_ID="$Header: DataSourceUpdateCO.java 115.53 2006/11/13 06:16:58 rtaylor noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.webui");

  /**
   * Runs before the page renders and only adjusts beans and transaction state; no data is saved
   * here.
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    
    // All setup is skipped for LOV events, so opening a list of values does not call
    // createDataSource again or reset the beans.
    if ( !pageContext.isLovEvent() )
    {
      OAApplicationModule am = (OAApplicationModule) pageContext.getRootApplicationModule();
      OADBTransaction dbTrans = am.getOADBTransaction();
      String user = pageContext.getUserName();

      // Get parameters from page.
      String pageMode = pageContext.getParameter("pageMode");
      // The mode comes from the request parameter first, then from a value stored earlier in the
      // transaction; an empty string counts as missing at both steps.
      if ( pageMode == null || "".equals(pageMode) )
      {
        pageMode = (String)dbTrans.getValue("pageMode");
      }
      
      if ( pageMode == null || "".equals(pageMode) )
      {
        // Example: a first request with no pageMode and nothing stored ends here, so CREATE is
        // stored and read back; later requests in the same transaction that omit pageMode stay in
        // CREATE, and processFormRequest falls back to the same key.
        dbTrans.putValue("pageMode","CREATE");
        pageMode = (String)dbTrans.getValue("pageMode");
      }
      
      // create new row for create page.
      if ( "CREATE".equals(pageMode) )
      {
        // Called with no arguments on every non-LOV render in CREATE mode.
        am.invokeMethod("createDataSource",null);
      }      
      
      if ( "UPDATE".equals(pageMode) || "VIEW".equals(pageMode) )
      {
        String dsCode = pageContext.getParameter("DataSourceCode");
        String appShortName = pageContext.getParameter("AppShortName");
        Serializable[] paramsA = { dsCode,appShortName,"DsDefinitionsVO1"};
        // The returned map is keyed by attribute name; this method reads DataSourceStatus,
        // CreatedBy, DataSourceName and the three file name keys from it.
        HashMap dsDef = (HashMap)am.invokeMethod("getDataSourceInfo",paramsA);
        
        String dsStatus = (String)dsDef.get("DataSourceStatus");
        
        // CreatedBy must be present; it is an oracle.jbo.domain.Number and its string form is
        // compared against the fixed creator ids below.
        String dsCreateBy = ((oracle.jbo.domain.Number)dsDef.get("CreatedBy")).toString();
        // Records created by users 1, 2 or 120 only allow customization,
        // unless the current user is DATAMERGE.
        boolean customized = false;
        // Example: a record with CreatedBy 120 opened by any user other than DATAMERGE gives
        // customized true, and the same record opened by DATAMERGE gives false.
        if (dsCreateBy.equalsIgnoreCase("1") ||
            dsCreateBy.equalsIgnoreCase("2") ||
            dsCreateBy.equalsIgnoreCase("120") )
        {
            customized = true;
        }
        if ("DATAMERGE".equalsIgnoreCase(user)) 
        {
            customized = false;
        }
        String dsName = (String)dsDef.get("DataSourceName");
        // processFormRequest falls back to this stored name for its confirmation message when the
        // request carries no DataSourceName parameter.
        dbTrans.putValue("DataSourceName", dsName);
        MessageToken[] tokens = { new MessageToken("DATASOURCE", dsName) };
        // The UP key is the default and the VW key replaces it only in VIEW; the DATASOURCE token
        // in either message is filled with the loaded name.
        String keyName = "XDO_OA_DATASOURCE_UP_TITLE";
        if ( "VIEW".equals(pageMode) )
        {
          keyName = "XDO_OA_DATASOURCE_VW_TITLE";
        }
        
        String title = pageContext.getMessage("XDO",keyName,tokens);
        
        ((OAPageLayoutBean)webBean).setTitle(title);
        
        // Code and application identify the loaded record, so both modes make them read-only;
        // setRequired("no") drops the required marker from fields the user can no longer fill in.
        OAMessageTextInputBean dsDataSourceCodeBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("DataSourceCode");
        dsDataSourceCodeBean.setReadOnly(true);
        dsDataSourceCodeBean.setRequired("no");
        dsDataSourceCodeBean.setStyleClass("OraDataText");
        
        OAMessageLovInputBean appShortNameBean = (OAMessageLovInputBean)webBean.findIndexedChildRecursive("ApplicationName");
        appShortNameBean.setReadOnly(true);
        appShortNameBean.setRequired("no");
        appShortNameBean.setStyleClass("OraDataText");
        
        // In VIEW every input is locked and shown with the OraDataText style, so the page works as
        // a read-only display of the record.
        if ( "VIEW".equals(pageMode) )
        {
          // Disable all the controls
          OAMessageTextInputBean dsDataSourceNameBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("DataSourceName");
          dsDataSourceNameBean.setReadOnly(true);
          dsDataSourceNameBean.setRequired("no");
          dsDataSourceNameBean.setStyleClass("OraDataText");
          
          OAMessageLovInputBean appShortNameBeanX = (OAMessageLovInputBean)webBean.findIndexedChildRecursive("ApplicationName");
          appShortNameBeanX.setReadOnly(true);
          appShortNameBeanX.setRequired("no");
          appShortNameBeanX.setStyleClass("OraDataText");
          
          OAMessageChoiceBean dsStatusBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("DataSourceStatus");
          dsStatusBean.setReadOnly(true);
          dsStatusBean.setRequired("no");
          dsStatusBean.setStyleClass("OraDataText");
          OAMessageDateFieldBean t1 = (OAMessageDateFieldBean)webBean.findIndexedChildRecursive("StartDate");
          t1.setReadOnly(true);
          t1.setRequired("no");
          t1.setStyleClass("OraDataText");
          
          OAMessageDateFieldBean t2 = (OAMessageDateFieldBean)webBean.findIndexedChildRecursive("EndDate");
          t2.setReadOnly(true);
          t2.setRequired("no");
          t2.setStyleClass("OraDataText");
                    
          //Hide the buttons
          OAPageButtonBarBean pgButtons = (OAPageButtonBarBean)webBean.findChildRecursive("ActionButtonBar");
          
          // In VIEW, Cancel and Apply are hidden and Update and EditConfig are shown, so the only
          // actions left are the Update and EditConfig branches of processFormRequest.
          OASubmitButtonBean btnSubmit = (OASubmitButtonBean)pgButtons.findIndexedChildRecursive("CancelButton");
          btnSubmit.setRendered(false);
          
          btnSubmit = (OASubmitButtonBean)pgButtons.findIndexedChildRecursive("ApplyButton");
          btnSubmit.setRendered(false);
          
          btnSubmit = (OASubmitButtonBean)pgButtons.findIndexedChildRecursive("UpdateButton");
          btnSubmit.setRendered(true);
          
          btnSubmit = (OASubmitButtonBean)pgButtons.findIndexedChildRecursive("EditConfigButton");
          btnSubmit.setRendered(true);
                    
          // Start/Add Desc
          OALabeledFieldLayoutBean rn = (OALabeledFieldLayoutBean)webBean.findIndexedChildRecursive("DescRn");
          // Description is a direct child of DescRn, so a non-recursive lookup is used; it is
          // disabled rather than set read-only.
          OAMessageTextInputBean desc = (OAMessageTextInputBean)rn.findIndexedChild("Description");
          desc.setStyleClass("OraDataText");
          desc.setDisabled(true);
          // End of Desc
          
          // Adding return link
          
          OAPageLayoutBean pageLayoutBean = (OAPageLayoutBean)pageContext.getPageLayoutBean();    
    
          // create the return link
          LinkBean returnLink = (OALinkBean) createWebBean(pageContext, "LINK_BEAN");
          
          // The return target is the transaction value datasourceReturn when it is non-empty;
          // otherwise the link goes to the data source home page.
          String destUrl = (String)pageContext.getTransactionValue("datasourceReturn");
          if ( destUrl == null || destUrl.length() < 1 )
              destUrl = (new OAUrl("OA.jsp?page=/oracle/apps/xdo/oa/datasource/webui/DataSourceHomePG")).createURL(pageContext);
    
          returnLink.setDestination(destUrl);
          returnLink.setText(pageContext.getMessage("XDO", "XDO_OA_DATASOURCE_RETURN_TO", null));
    
          OAStaticStyledTextBean instructionTxt = (OAStaticStyledTextBean)webBean.findChildRecursive("InstructionText");
          // The instruction text is hidden because this mode accepts no input.
          instructionTxt.setRendered(false);
    
          // set the link on the return navigation area of the page
          pageLayoutBean.setReturnNavigation(returnLink);
          
          // end of  return link
          
          if ( "L".equalsIgnoreCase(dsStatus) ) // disable update button
          {
            // When the status is L, compared case-insensitively, the Update button stays visible
            // but disabled, so the record cannot be switched to UPDATE from this page.
            btnSubmit = (OASubmitButtonBean)pgButtons.findIndexedChildRecursive("UpdateButton");
            
            btnSubmit.setDisabled(true);      
          }
          
          // Disable the auto-breadcrumbs
          OABreadCrumbsBean loc = (OABreadCrumbsBean)((OAPageLayoutBean)webBean).getLocation();
          if (loc != null)
          {
              // Removing index 2 repeatedly works because later links shift down; example: four
              // links run the loop for i = 2 and 3, leaving two, and link 1 is then replaced by
              // this page's title and URL. With zero or one link nothing changes.
              int breadcrumbSize = loc.getLinkCount();
              if (breadcrumbSize > 1)
              {
                  for (int i = 2 ; i < breadcrumbSize; i ++)
                      loc.removeLink(pageContext, 2);
                  
                  loc.replaceLink(pageContext,1,((OAPageLayoutBean)webBean).getTitle(),pageContext.getCurrentUrlForRedirect());            
                  
              }
          }
          // [end] Disable the auto-breadcrumbs
          
          // Start Handling the file widgets
          
          OAHeaderBean h = (OAHeaderBean)webBean.findIndexedChildRecursive("FilesRn");
          // The files region is shown only in VIEW.
          h.setRendered(true);
          // Each row lists, in order, the file name key in the loaded map, the Add button, the
          // file name text, the cell holding the file buttons, and the Update button for one file
          // kind.
          String itemArysForFiles[][] = 
              {
                { "SampleFileName","AddSampleButton","SampleFile","SampleButtonsCell","UpdateSampleButton" },
                { "SchemaFileName","AddSchemaButton","SchemaFile","SchemaButtonsCell","UpdateSchemaButton" },
                { "DataTemplateFileName","AddDataTemplateButton","DataTemplateFile","DataTemplateButtonsCell","UpdateDataTemplateButton" }
              };
          for (int i = 0 ; i < itemArysForFiles.length; i ++ )
          {
            // With no file stored, only the Add button is shown; with a file, its name and button
            // cell are shown. Example: SchemaFileName absent on a customization record renders
            // AddSchemaButton but disables it, and a present DataTemplateFileName on such a record
            // disables UpdateDataTemplateButton.
            Object fileName = dsDef.get(itemArysForFiles[i][0]);
            if ( fileName == null )
            {
              OAButtonBean  b = (OAButtonBean)webBean.findIndexedChildRecursive(itemArysForFiles[i][1]);
              b.setRendered(true);
              
              if ( customized == true )
              {
                b.setDisabled(true);
              }
            }
            else
            {
              OAMessageStyledTextBean t = (OAMessageStyledTextBean)webBean.findIndexedChildRecursive(itemArysForFiles[i][2]);
              t.setRendered(true);
              
              OACellFormatBean c = (OACellFormatBean)webBean.findIndexedChildRecursive(itemArysForFiles[i][3]);
              c.setRendered(true);
              
              if ( customized == true )
              {
                OAButtonBean  b = (OAButtonBean)webBean.findIndexedChildRecursive(itemArysForFiles[i][4]);
                b.setDisabled(true);
              }
              
            }
          }
        }
        
        // For a customization record, UPDATE locks the same fields as VIEW, except that EndDate
        // only loses its required flag and gets the style; the buttons and files region are left
        // as they are.
        if ( "UPDATE".equals(pageMode) ) // Customization record
        {
          if ( customized == true ) 
          {
              // Disable all the controls
              OAMessageTextInputBean dsDataSourceNameBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("DataSourceName");
              dsDataSourceNameBean.setReadOnly(true);
              dsDataSourceNameBean.setRequired("no");
              dsDataSourceNameBean.setStyleClass("OraDataText");
              // The displayed name and application are stored in the transaction, so
              // processFormRequest can use them when the request carries no value for these
              // fields.
              dbTrans.putValue("DataSourceName", dsDataSourceNameBean.getText(pageContext));
              
              OAMessageLovInputBean appShortNameBeanX = (OAMessageLovInputBean)webBean.findIndexedChildRecursive("ApplicationName");
              appShortNameBeanX.setReadOnly(true);
              appShortNameBeanX.setRequired("no");
              appShortNameBeanX.setStyleClass("OraDataText");
              dbTrans.putValue("AppShortName", appShortNameBeanX.getText(pageContext));
              
              OAMessageChoiceBean dsStatusBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("DataSourceStatus");
              dsStatusBean.setReadOnly(true);
              dsStatusBean.setRequired("no");
              dsStatusBean.setStyleClass("OraDataText");
              
              OAMessageDateFieldBean t1 = (OAMessageDateFieldBean)webBean.findIndexedChildRecursive("StartDate");
              t1.setReadOnly(true);
              t1.setRequired("no");
              t1.setStyleClass("OraDataText");
              // Apply falls back to this session value when the request has no StartDate
              // parameter, so the date range check still has a start date.
              pageContext.putSessionValue("StartDate_seed", (String)t1.getText(pageContext));
              
              OAMessageDateFieldBean t2 = (OAMessageDateFieldBean)webBean.findIndexedChildRecursive("EndDate");
              
              t2.setRequired("no");
              t2.setStyleClass("OraDataText");
            
              OALabeledFieldLayoutBean rn = (OALabeledFieldLayoutBean)webBean.findIndexedChildRecursive("DescRn");
              OAMessageTextInputBean desc = (OAMessageTextInputBean)rn.findIndexedChild("Description");
              desc.setStyleClass("OraDataText");
              desc.setDisabled(true);
              
              // Adding return link
              
              OAPageLayoutBean pageLayoutBean = (OAPageLayoutBean)pageContext.getPageLayoutBean();    
        
              // create the return link
              LinkBean returnLink = (OALinkBean) createWebBean(pageContext, "LINK_BEAN");
              
              // The same return rule as in VIEW: datasourceReturn when non-empty, otherwise the
              // data source home page.
              String destUrl = (String)pageContext.getTransactionValue("datasourceReturn");
              if ( destUrl == null || destUrl.length() < 1 )
                  destUrl = (new OAUrl("OA.jsp?page=/oracle/apps/xdo/oa/datasource/webui/DataSourceHomePG")).createURL(pageContext);
        
              returnLink.setDestination(destUrl);
              returnLink.setText(pageContext.getMessage("XDO", "XDO_OA_DATASOURCE_RETURN_TO", null));
        
              OAStaticStyledTextBean instructiontext = (OAStaticStyledTextBean)webBean.findChildRecursive("InstructionText");
              instructiontext.setRendered(false);
        
              // set the link on the return navigation area of the page
              pageLayoutBean.setReturnNavigation(returnLink);
              
              // end of  return link
          }
        } 
      }
    }
  }
    
  /**
   * Handles form submits; the Cancel and Apply branches are exclusive, and the Update and
   * EditConfig checks follow as separate tests.
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    // LOV events skip all button handling, matching processRequest.
    if ( !pageContext.isLovEvent() )
    {
      OAApplicationModule am = (OAApplicationModule) pageContext.getRootApplicationModule();
      OADBTransaction dbTrans = am.getOADBTransaction();
      
      // This method reads the ApplicationShortName parameter rather than AppShortName; each
      // missing value falls back to the transaction value of the same meaning.
      String dsCode = pageContext.getParameter("DataSourceCode");
      String appShortName = pageContext.getParameter("ApplicationShortName");
      String currentPageMode = pageContext.getParameter("pageMode");
      if ( currentPageMode == null )
        currentPageMode = (String)dbTrans.getValue("pageMode");
      
      if ( dsCode == null )
        dsCode = (String)dbTrans.getValue("DataSourceCode");
      
      if ( appShortName == null )
        appShortName = (String)dbTrans.getValue("AppShortName");

      // Rollback discards pending changes, including a row created by createDataSource. A CREATE
      // page then goes to the definitions function, and any other mode reopens the record in VIEW.
      if ( pageContext.getParameter("CancelButton") != null )
      {
        // roll back
        dbTrans.rollback();
        
        if ( "CREATE".equalsIgnoreCase(currentPageMode) )
          pageContext.forwardImmediately("XDO_DS_DEFINITIONS",
                                                    (byte)0,
                                                    "XDO_DS_DEFINITIONS",
                                                    null,
                                                    true,
                                                    "N");
          else
          {
            HashMap formParams = new HashMap();
            formParams.put("DataSourceCode", dsCode);
            formParams.put("AppShortName", appShortName);
            formParams.put("pageMode", "VIEW");
            pageContext.forwardImmediately("XDO_DS_UPDATE",
                                                      (byte)0, 
                                                      "XDO_DS_UPDATE",
                                                      formParams, // the parameters for the target
                                                      true,
                                                      "Y");
          }
      }
      
      else if ( pageContext.getParameter("ApplyButton") != null )
      {
        // Only CREATE and UPDATE run the duplicate check, passing name, code, application and
        // mode; if it throws, the commit below is never reached.
        if ( "CREATE".equalsIgnoreCase(currentPageMode)   
            || "UPDATE".equalsIgnoreCase(currentPageMode) 
        ) // existence check for both create/update page.
        {
          Serializable Params[] = { pageContext.getParameter("DataSourceName"),
                              pageContext.getParameter("DataSourceCode"),
                              pageContext.getParameter("ApplicationShortName"),
                              currentPageMode };
          am.invokeMethod("checkDuplicateDataDefinition",Params);
        }
        // A start date missing from the request is taken from the session value set while
        // rendering a customization record.
        String sDate = pageContext.getParameter("StartDate");
        if ( sDate == null )
        {
          sDate = (String)pageContext.getSessionValue("StartDate_seed");
        }
        String eDate = pageContext.getParameter("EndDate");
        
        OANLSServices oaNlsServices = new OANLSServices(dbTrans);
        // Both dates are parsed with the user's NLS settings, and an invalid range according to
        // OAHelper.isValidDateRange raises XDO_OA_INV_START_END_DATE before anything is committed.
        if ( ! (OAHelper.isValidDateRange(oaNlsServices.stringToDate(sDate),oaNlsServices.stringToDate(eDate))) )
        {
          throw new OAException("XDO", "XDO_OA_INV_START_END_DATE", null, OAException.ERROR, null);
        }
        
        // commit
        am.getTransaction().commit();

        // The confirmation name comes from the request, or else from the transaction value set in
        // processRequest.
        String templateName = pageContext.getParameter("DataSourceName");
        if ( templateName == null )
          templateName = (String)dbTrans.getValue("DataSourceName");
        MessageToken[] tokens = { new MessageToken("DATASOURCE", templateName) };
        // The confirmation key depends on the mode; any other mode gets no confirmation message.
        if ( "UPDATE".equals(currentPageMode) )
        pageContext.putDialogMessage(
                new OAException("XDO", 
                                "XDO_OA_DATASOURCE_UP_CONFIRM", 
                                tokens, 
                                OAException.CONFIRMATION, 
                                null));
        else if ( "CREATE".equals(currentPageMode) )
        pageContext.putDialogMessage(
                new OAException("XDO", 
                                "XDO_OA_DATASOURCE_CR_CONFIRM", 
                                tokens, 
                                OAException.CONFIRMATION, 
                                null));
                                
        // After a successful commit the record is reopened in VIEW with the same code and
        // application used by Cancel.
        HashMap formParams = new HashMap();
        formParams.put("DataSourceCode", dsCode);
        formParams.put("AppShortName", appShortName);
        formParams.put("pageMode", "VIEW");
        
        pageContext.forwardImmediately("XDO_DS_UPDATE",
                                       (byte)0,
                                       "XDO_DS_UPDATE",
                                       formParams,
                                       true,
                                       "Y");
      }
      
      // Unlike the other branches, this sets a forward URL instead of forwarding at once; it
      // reopens the same function in UPDATE mode for the current record.
      if ( pageContext.getParameter("UpdateButton") != null )
      {
        HashMap formParams = new HashMap();
        formParams.put("DataSourceCode", dsCode);
        formParams.put("AppShortName", appShortName);
        formParams.put("pageMode", "UPDATE");
        pageContext.setForwardURL(
            "XDO_DS_UPDATE",
            (byte)0,
            "XDO_DS_UPDATE",
            formParams,
            true,
            "Y",
            (byte)99);     
      }
                  
      if ( pageContext.getParameter("EditConfigButton") != null )
      {
        // parameters for the configuration page; the redirect values
        // let it return to this page.
        HashMap formParams = new HashMap();
        // The configuration page receives the application under DsAppShortName, not the
        // AppShortName key this page reads.
        formParams.put("DsAppShortName", appShortName);
        formParams.put("DataSourceCode", dsCode);
        String redirectUrl = pageContext.getCurrentUrlForRedirect();
        pageContext.putParameter("redirectURL",redirectUrl);
        pageContext.putParameter("RedirectFunction","XDO_DS_UPDATE");
        pageContext.putParameter("RedirectMenu","XDO_DS_UPDATE");
        
        // set parameters for template manager. so that page will return back to current page
        HashMap redirectParams = new HashMap(3);
        // These values match the ones Cancel and Apply use, so returning from the configuration
        // page lands on this record in VIEW mode.
        redirectParams.put("AppShortName",appShortName);
        redirectParams.put("DataSourceCode",dsCode);
        redirectParams.put("pageMode","VIEW");
        pageContext.putParameter("RedirectParameters",redirectParams);
        pageContext.forwardImmediately("XDO_CONFIG_UPDATE",
                                   (byte)0,
                                   "XDO_TEMPLATE_MANAGER",
                                   formParams,
                                   true,
                                   "Y");   
      }  
 
    }
  }
}
