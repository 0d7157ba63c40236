/*
 * Drives a viewer region where a data source, template, locale and output type are chosen, and
 * then shows or exports the document. processRequest works in two modes. When the PageMode
 * parameter is Render, it gathers the chosen values into transient session values and returns.
 * Otherwise it fills the template listing, template locale and output type lists from the p_
 * caller parameters, and it switches straight to Render when every required value was passed.
 * processFormRequest refills those lists on the RequestPPR and TemplatePPR partial refreshes,
 * handles Go by requesting the same page in Render mode, and handles ExportPPR by reading the
 * session values back and calling DocumentHelper.
 */
package oracle.apps.xdo.oa.common.webui;

import java.util.HashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAUrl;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.xdo.oa.common.DocumentHelper;
import oracle.jbo.domain.BlobDomain;

/**
 * Controller for the document viewer region.
 */
public class DocumentViewerCO extends OAControllerImpl
{
    /**
     * Version header registered with VersionInfo when the class is initialized; RCS_ID_RECORDED
     * only holds the result of that registration.
     */
    public static final String RCS_ID = "$Header: DocumentViewerCO.java 115.16 2005/11/08 17:26:48 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%"); 

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    // Each server call below goes through this application module's invokeMethod by method name,
    // so the names and argument order must match methods of that module.
    OAApplicationModule am = (OAApplicationModule) pageContext.getApplicationModule(webBean);
    String pDataSource = null;
    String appShortName = pageContext.getApplicationShortName();
    String requestId = null;

    String templateCode = null;
    String dsAppsShortName = null;
    String dataSourceCode = "";
    String templateAppsShortName = null;
    String locale = null;
    String outputType = null;

    String inputFile = null;

    String[] localeArray = null;

    String templateType = null;


    HashMap hashResult = null;

    OAMessageChoiceBean reqId = null;
    OAMessageChoiceBean tCode = null;
    OAMessageChoiceBean loc = null;
    OAMessageChoiceBean ot = null;

    // The four choice lists are found by item id; later steps hide each one when the caller has
    // already fixed the matching value through a parameter.
    reqId       = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("RequestID");
    tCode       = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("TemplateCode");
    loc         = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("Locale");
    ot          = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("OutputType");

    //Setting for ppr
    pDataSource = pageContext.getParameter("p_DataSource");
    // An optional region height from the caller is copied under the unprefixed parameter name
    // XDORegionHeight.
    String pXdoRegionHeight = pageContext.getParameter("p_XDORegionHeight");
    if(pXdoRegionHeight != null)
      pageContext.putParameter("XDORegionHeight",pXdoRegionHeight);
    
    // p_DataSource is kept both as the DataSource parameter and as a transaction value; the
    // ExportPPR handler in processFormRequest reads the transaction value back.
    pageContext.putParameter("DataSource",pDataSource);
    pageContext.putTransactionValue("DataSource",pDataSource);
    //___________________________________________________________
    //for WebBean rendering mode option
    //If the caller set RenderingLevel with WEBBEAN
    String rLevel = pageContext.getParameter("p_RenderingLevel");
    // Only the exact string WEBBEAN is stored as the RenderingLevel transaction value; any other
    // value leaves whatever was stored before.
    if((rLevel != null) && (rLevel.equals("WEBBEAN")))
    {
      pageContext.putTransactionValue("RenderingLevel",rLevel);
    }

    // Render branch, entered when PageMode is Render, as the Go handler sets it before requesting
    // this page again; it prepares the session values for the chosen output and returns early.
    if ("Render".equals(pageContext.getParameter("PageMode")))
    {
      //dataSource can be DOCUMENT, CP_REQUEST, XML_DATA_FILE or BlobDomain
      String dataSource = pageContext.getParameter("DataSource");
      // With no DataSource the request id comes from the RequestID list; for CP_REQUEST it comes
      // from CPRequestID, which Go copies from the session, and the list is hidden; for other
      // sources requestId stays null.
      if (dataSource == null)
        requestId = pageContext.getParameter("RequestID");
      else if (dataSource.equalsIgnoreCase("CP_REQUEST"))
      {
        requestId        = pageContext.getParameter("CPRequestID");
        if (reqId != null)
          //Hide requestId chocie list
          reqId.setRendered(false);
      }
 
      // The data source code and its application come from the parameters that the Go handler
      // copied from the session.
      dsAppsShortName  = pageContext.getParameter("DSAppsShortName");
      dataSourceCode   = pageContext.getParameter("DataSourceCode");

      // A template picked in the TemplateCode list wins; if none was picked, the caller-fixed
      // template stored as pTemplateCode in the entry pass (and passed back by Go) is used, and
      // the list is hidden.
      templateCode = pageContext.getParameter("TemplateCode");
      if ((templateCode == null) || templateCode.equals(""))
      {
        templateCode = pageContext.getParameter("pTemplateCode");
        templateAppsShortName = pageContext.getParameter("pTemplateAppsShortName");
        //hide template code choice pop list
        tCode.setRendered(false);
      }

      // The template's application and type are looked up with getTemplateInfo, keyed by data
      // source application, data source code and template code, only when no template application
      // is known yet, which is always the case when the code came from the list.
      if ((templateCode != null) && !(templateCode.equals("")) && ((templateAppsShortName == null) || templateAppsShortName.equals("")))
      {
        dsAppsShortName  = pageContext.getParameter("DSAppsShortName");
        dataSourceCode = pageContext.getParameter("DataSourceCode");
        hashResult = (HashMap) am.invokeMethod("getTemplateInfo",new Serializable[] {dsAppsShortName, dataSourceCode, templateCode});
                
        templateAppsShortName = hashResult.get("AppsShortName").toString();
        templateType = hashResult.get("TemplateType").toString();
      }

      // Locale follows the same rule: the Locale list first, otherwise p_Locale (copied by Go from
      // the session) with the list hidden.
      locale = pageContext.getParameter("Locale");
      if ((locale == null) || locale.equals(""))
      {
        locale       = pageContext.getParameter("p_Locale");
        loc.setRendered(false);
      }

      // A caller-fixed p_OutputType hides the output type list and the Go and Export buttons;
      // otherwise the value chosen in the OutputType list is used.
      outputType   = pageContext.getParameter("p_OutputType");
      
      if ((outputType != null) && (!outputType.equals("")))
      {
        ot.setRendered(false);
        webBean.findIndexedChildRecursive("Go").setRendered(false);
        webBean.findIndexedChildRecursive("Export").setRendered(false);
      }
      else
         outputType   = pageContext.getParameter("OutputType");

      // parseLocale turns en-US into en and US; with no locale, Language and Territory are not set
      // in the session below.
      if (locale != null)         
      localeArray = parseLocale(locale);

      // For XML_DATA_FILE the InputFile parameter is kept only if it resolves inside the temporary
      // image directory; for BlobDomain no file is set, because exportDocument reads that data
      // from the XML_DATA_BLOB session value.
      if ((dataSource != null) && ((dataSource.equalsIgnoreCase("XML_DATA_FILE"))))
      {
        if (reqId != null)
          //Hide requestId chocie list
          reqId.setRendered(false);
        inputFile = getTempFilePath(pageContext, pageContext.getParameter("InputFile")); 
        dataSourceCode = pageContext.getParameter("DataSourceCode");
      }
      else if ((dataSource != null) && ((dataSource.equalsIgnoreCase("BlobDomain"))))
      {
        if (reqId != null)
          //Hide requestId chocie list
          reqId.setRendered(false);

      }
      else
      {
        // For the remaining sources the file name comes from getInputFileDetails for the request
        // id chosen above.
        hashResult = (HashMap) am.invokeMethod("getInputFileDetails", new Serializable[] {requestId});
        inputFile = (String) hashResult.get("FileName");
      }
  
      
      //get template properties from session for setting properties 
      Hashtable templateProperties  = (Properties)pageContext.getSessionValueDirect("p_TemplateProperties");
      // Caller template properties are looked up under p_TemplateProperties, then
      // pTemplateProperties, else an empty set is used; in every case the two HTML image entries
      // point images at the page's temporary image directory and URL.
      if (templateProperties == null)
        templateProperties = (Properties)pageContext.getSessionValueDirect("pTemplateProperties");
      if (templateProperties == null)
        templateProperties = new Properties();

      templateProperties.put("html-image-dir", pageContext.getTemporaryImageLocation());
      templateProperties.put("html-image-base-uri", pageContext.getTemporaryImageSource());


      //Set session values used for rendering
      if (dataSource != null)
        pageContext.putTransientSessionValue("DataSource", dataSource);
      // These are the values the ExportPPR handler reads back; if TemplateCode or AppShortName is
      // null there, ExportPPR falls back to the TemplateCode parameter and a getTemplateInfo
      // lookup.
      pageContext.putTransientSessionValue("TemplateCode", templateCode);
      pageContext.putTransientSessionValue("TemplateProperties", templateProperties);
      pageContext.putTransientSessionValue("AppShortName", templateAppsShortName);
      if (localeArray != null)
      {
        pageContext.putTransientSessionValue("Language", localeArray[0]);
        pageContext.putTransientSessionValue("Territory", localeArray[1]);
      }
      if(inputFile != null)
        pageContext.putTransientSessionValue("InputFile", inputFile);
        
      if (outputType != null)
        pageContext.putTransientSessionValue("OutputType",outputType);



      //Set page mode as Render
      pageContext.putParameter("PageMode", "Render");
      // Export is shown here even when the p_OutputType case above hid it, and the early return
      // skips all list initialization below.
      webBean.findIndexedChildRecursive("Export").setRendered(true);
      return;
    }



    //Set Pick list caching disabled for AutoQuery
    if (reqId != null)
      reqId.setPickListCacheEnabled(false);
    if (tCode != null)
      tCode.setPickListCacheEnabled(false);
    if (loc != null)
      loc.setPickListCacheEnabled(false);

   
    // Entry pass: PageMode starts as ENTER, and p_DataSource decides which lists are filled and
    // which values are kept in the session for the later PPR, Go and Export steps.
    pDataSource =pageContext.getParameter("p_DataSource"); 
    pageContext.putParameter("PageMode", "ENTER");
    if ((pDataSource != null) && (!pDataSource.trim().equals("")))
    {
      //dataSource : DOCUMENT, CP_REQUEST, XML_DATA_FILE, BlobDomain
      pageContext.putParameter("DataSource",pDataSource);
      // appShortName is replaced by the ApplicationShortName parameter, which serves below as the
      // default data source application and may be null.
      appShortName = pageContext.getParameter("ApplicationShortName");

      // CP_REQUEST: the request id p_RequestID yields the data source code, its application and
      // the input file, and all three are stored for the PPR and Go handlers.
      if (pDataSource.equalsIgnoreCase("CP_REQUEST"))
      {
        requestId    = pageContext.getParameter("p_RequestID");
        if (reqId != null)
          //Hide requestId chocie list
          reqId.setRendered(false);

        hashResult      = (HashMap) am.invokeMethod("getDataSourceCode",new Serializable[] {requestId});
        dataSourceCode  = hashResult.get("DataSourceCode").toString();
        dsAppsShortName = hashResult.get("DSAppsShortName").toString();

        //Keep the request id in the session
        pageContext.putTransientSessionValue("CPRequestID", requestId);
        hashResult = (HashMap) am.invokeMethod("getInputFileDetails", new Serializable[] {requestId});
        inputFile = (String) hashResult.get("FileName");

        pageContext.putTransientSessionValue("DataSourceCode", dataSourceCode);
        pageContext.putTransientSessionValue("DSAppsShortName", dsAppsShortName);
      }
      else if (pDataSource.equalsIgnoreCase("BlobDomain"))
      {
          // BlobDomain: the data itself stays in the session for exportDocument, so only the
          // template list is filled, and only when a data source code was passed.
          dataSourceCode = getDecodeParameter(pageContext, "p_DataSourceCode");
          dsAppsShortName = pageContext.getParameter("p_DataSourceAppsShortName");
          if (reqId != null)
            //Hide requestId chocie list
            reqId.setRendered(false);

          if (dataSourceCode != null)
          {
            // A missing data source application defaults to the ApplicationShortName parameter.
            if ((dsAppsShortName == null) || dsAppsShortName.equals(""))
              dsAppsShortName = appShortName;
            am.invokeMethod("initTemplateListingVO", new Serializable[] {dsAppsShortName, dataSourceCode});
            pageContext.putTransientSessionValue("DataSourceCode", dataSourceCode);
            pageContext.putTransientSessionValue("DSAppsShortName", dsAppsShortName);
          }
      }
      else if (pDataSource.equalsIgnoreCase("XML_DATA_FILE"))
      {
        // XML_DATA_FILE: p_AbsolutePath is URL-decoded and must resolve inside the temporary image
        // directory, otherwise getTempFilePath throws; the path, data source code and application
        // are stored for Go and Export.
        inputFile =getTempFilePath(pageContext, getDecodeParameter(pageContext, "p_AbsolutePath"));  
        dataSourceCode    = getDecodeParameter(pageContext, "p_DataSourceCode");

        dsAppsShortName = pageContext.getParameter("p_DataSourceAppsShortName");
        if ((dsAppsShortName == null) || dsAppsShortName.equals(""))
          dsAppsShortName = appShortName;

        if (reqId != null)
          //Hide requestId chocie list
          reqId.setRendered(false);

        am.invokeMethod("initTemplateListingVO", new Serializable[] {dsAppsShortName, dataSourceCode});

        pageContext.putTransientSessionValue("InputFile", inputFile);
        pageContext.putTransientSessionValue("DataSourceCode", dataSourceCode);
        pageContext.putTransientSessionValue("DSAppsShortName", dsAppsShortName);
      }
      else if (pDataSource.equalsIgnoreCase("DOCUMENT"))
      {
        //The given document is shown as the output file
        String pAbsolutePath = getTempFilePath(pageContext, getDecodeParameter(pageContext, "p_AbsolutePath"));
        // DOCUMENT shows an existing file as the output, so every choice list is hidden and
        // PageMode becomes Render, with the file and its type passed as parameters.
        String documentType = pageContext.getParameter("p_DocumentType");
        

        if (reqId != null)
          //Hide requestId chocie list
          reqId.setRendered(false);

        if (tCode != null)
          tCode.setRendered(false);

        if(loc != null)
          loc.setRendered(false);


        // The Go and Export buttons are hidden only when the output type list exists.
        if (ot != null)
        {
          ot.setRendered(false);
          webBean.findIndexedChildRecursive("Go").setRendered(false);
          webBean.findIndexedChildRecursive("Export").setRendered(false);
        }

        pageContext.putParameter("OutputFile", pAbsolutePath);
        pageContext.putParameter("OutputType", documentType);
        pageContext.putParameter("PageMode", "Render");
        
      }


      // For any source, a caller-fixed template (p_TemplateCode, URL-decoded) hides the template
      // list, defaults its application to the page's application, and is stored as pTemplateCode
      // and pTemplateAppsShortName for Go to pass back.
      templateCode = getDecodeParameter(pageContext, "p_TemplateCode");
      templateAppsShortName = pageContext.getParameter("p_TemplateAppsShortName");
      locale = pageContext.getParameter("p_Locale");
      
      if ((templateCode != null) && (!templateCode.equals("")))
      {
        if (templateCode != null)
        {
          if ((templateAppsShortName == null) || templateAppsShortName.equals(""))
            templateAppsShortName = pageContext.getApplicationShortName();

          pageContext.putTransientSessionValue("pTemplateCode", templateCode);
          pageContext.putTransientSessionValue("pTemplateAppsShortName", templateAppsShortName);
          
          templateType = (String)am.invokeMethod("getTemplateType", new Serializable[] {templateCode, templateAppsShortName});
          // A caller-fixed locale hides the locale list and is kept as p_Locale for Go; without
          // one, the locale list is filled for this template.
          if ((locale != null) && (!locale.equals("")))
          {
            loc.setRendered(false);
            pageContext.putTransientSessionValue("p_Locale", locale);
          }
          else
          {
            //initialization templates for locale
            am.invokeMethod("initTemplateLocaleVO", new Serializable[] {templateAppsShortName,templateCode});
          }
          tCode.setRendered(false);
        }
      
      }
      else
      {
        //initialization templatelisting VO
        am.invokeMethod("initTemplateListingVO", new Serializable[] {dsAppsShortName, dataSourceCode});
        // With no fixed template, the template list is filled for the data source, and the locale
        // list for the template returned by getFirstTemplateInfo, whose type also selects the
        // output types below.
        hashResult = (HashMap) am.invokeMethod("getFirstTemplateInfo");
        String lastTemplateCode = (String) hashResult.get("TemplateCode");
        String lastApplShortName = (String) hashResult.get("ApplShortName");
        templateType = (String) hashResult.get("TemplateType");

        //initialization templates for locale
        am.invokeMethod("initTemplateLocaleVO", new Serializable[] {lastApplShortName,lastTemplateCode});
      }

    }
    else
    {
      //initialization templatelisting VO by default dataSource code
      am.invokeMethod("initTemplateListingVO", new Serializable[] {"00", "000"});
      // Without p_DataSource, the locale list, like the template list, is filled with fixed codes
      // instead of caller values.
      am.invokeMethod("initTemplateLocaleVO", new Serializable[] {"000", "000"});
    }
    //Checking outputType for Go button
    outputType = pageContext.getParameter("p_OutputType");
    // A caller-fixed output type hides the output type list and Go and is stored for Export;
    // otherwise the output type list is filled by template type, falling back to HTML when no type
    // was found, for example when no p_DataSource was given.
    if ((outputType != null) && (!outputType.equals("")))
    {
      ot.setRendered(false);
      pageContext.putTransientSessionValue("OutputType", outputType);
      webBean.findIndexedChildRecursive("Go").setRendered(false);
    }
    else
    {
      if (templateType == null)
        templateType = "HTML";
      //initialization document output type pull down
      am.invokeMethod("initDocumentOutputPoplistVO", new Serializable[]{templateType.trim()});
    }
      
    //if all required parameters are passed,
    //render the template to initial document output type
    if ((templateCode != null) && (!templateCode.equals("")) && (locale !=null) && (!locale.equals("")) 
       && (outputType != null) && (!outputType.equals("")) && (pDataSource != null) && !pDataSource.equals(""))
    {
  
      //get template properties from session for setting properties 
      Hashtable templateProperties  = (Properties)pageContext.getSessionValueDirect("pTemplateProperties");
      // Reached only when template code, locale, output type and data source all came from the
      // caller, so the document renders on first display without Go; here pTemplateProperties is
      // tried before p_TemplateProperties, the reverse of the Render branch.
      if (templateProperties == null)
        templateProperties = (Properties)pageContext.getSessionValueDirect("p_TemplateProperties");
      if (templateProperties == null)
        templateProperties = new Properties();

      templateProperties.put("html-image-dir", pageContext.getTemporaryImageLocation());
      templateProperties.put("html-image-base-uri", pageContext.getTemporaryImageSource());

      //Set session values used for rendering
      pageContext.putTransientSessionValue("DataSource", pDataSource);
      pageContext.putTransientSessionValue("TemplateCode", templateCode);
      pageContext.putTransientSessionValue("TemplateProperties", templateProperties);
      pageContext.putTransientSessionValue("AppShortName", templateAppsShortName);


      // locale is known to be non-empty here, so Language and Territory are both set, with
      // Territory 00 when the locale has no hyphen.
      localeArray = parseLocale(locale);
        
      pageContext.putTransientSessionValue("Language", localeArray[0]);
      pageContext.putTransientSessionValue("Territory", localeArray[1]);
      if(inputFile != null)
        pageContext.putTransientSessionValue("InputFile", inputFile);

      pageContext.putTransientSessionValue("OutputType",outputType);

      //Set page mode as Render
      pageContext.putParameter("PageMode", "Render");
      // Go is hidden because rendering starts straight away, while Export stays visible so
      // ExportPPR can still be raised from this display.
      webBean.findIndexedChildRecursive("Go").setRendered(false);
      webBean.findIndexedChildRecursive("Export").setRendered(true);
    }
  }

  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    OAApplicationModule am = (OAApplicationModule) pageContext.getApplicationModule(webBean);
    String templateCode = null;
    String templateAppShortName = null;
    String requestId = null;

    HashMap hashResult  = null;

    // RequestPPR: the chosen request id gives the data source whose templates fill the template
    // list, and the code and application are stored for TemplatePPR and ExportPPR; with no request
    // id the list is reset to the fixed codes.
    if("RequestPPR".equals(pageContext.getParameter("event")))
    {
      //initialization templatelisting
      requestId = pageContext.getParameter("RequestID");
      if (requestId != null)
      {
        hashResult = (HashMap) am.invokeMethod("getDataSourceCode",new Serializable[] {requestId});
        String dataSourceCode = hashResult.get("DataSourceCode").toString();
        String applShortName  = hashResult.get("DSAppsShortName").toString();
        pageContext.putTransientSessionValue("DataSourceCode", dataSourceCode);
        pageContext.putTransientSessionValue("DSAppsShortName", applShortName);
        //initialization templatelisting VO
        am.invokeMethod("initTemplateListingVO", new Serializable[] {applShortName, dataSourceCode});
      }
      else
      {
        //initialization templatelisting VO
        am.invokeMethod("initTemplateListingVO", new Serializable[] {"00","000"});
      }
    }

    // TemplatePPR: getTemplateInfo, keyed by the data source stored earlier, gives the selected
    // template's application and type, which refill the locale list and the output type list.
    if("TemplatePPR".equals(pageContext.getParameter("event")))
    {
      templateCode = pageContext.getParameter("TemplateCode");
      String dataSourceCode = (String)pageContext.getTransientSessionValue("DataSourceCode");
      String applShortName  = (String)pageContext.getTransientSessionValue("DSAppsShortName");
      hashResult = (HashMap)am.invokeMethod("getTemplateInfo", new Serializable[] {applShortName,dataSourceCode,templateCode});

      templateAppShortName = hashResult.get("AppsShortName").toString();
      String tType = hashResult.get("TemplateType").toString();

      //initialization templates for locale
      am.invokeMethod("initTemplateLocaleVO", new Serializable[] {templateAppShortName, templateCode});

      am.invokeMethod("initDocumentOutputPoplistVO", new Serializable[] {tType});
    }
      

    // Go: the current choices and the values saved in the entry pass become parameters, and the
    // same page is requested with PageMode Render, which sends processRequest into its Render
    // branch.
    if(pageContext.getParameter("Go") != null)
    {

      //Set renditionPage
      pageContext.putParameter("PageMode", "Render");
      pageContext.putParameter("DataSource", pageContext.getParameter("DataSource"));

      pageContext.putParameter("CPRequestID", pageContext.getTransientSessionValue("CPRequestID"));
      pageContext.putParameter("InputFile", pageContext.getTransientSessionValue("InputFile"));
      pageContext.putParameter("DataSourceCode", pageContext.getTransientSessionValue("DataSourceCode"));
      pageContext.putParameter("DSAppsShortName", pageContext.getTransientSessionValue("DSAppsShortName"));
      pageContext.putParameter("OutputFile", pageContext.getParameter("OutputFile"));
      pageContext.putParameter("OutputType", pageContext.getParameter("OutputType"));
      pageContext.putParameter("pTemplateCode", pageContext.getTransientSessionValue("pTemplateCode"));
      pageContext.putParameter("pTemplateAppsShortName", pageContext.getTransientSessionValue("pTemplateAppsShortName"));
      pageContext.putParameter("p_Locale", pageContext.getTransientSessionValue("p_Locale"));
      // p_Locale is removed from the session once it has been copied, so a later Go depends on the
      // Locale list unless the entry pass stores it again.
      pageContext.removeTransientSessionValue("p_Locale");
      // The true argument keeps the application module, so the view objects filled earlier keep
      // their state for the Render pass.
      pageContext.setForwardURLToCurrentPage(null, true, "S", (byte)99);
    }

    // ExportPPR: inputs come from the session values set by processRequest, with fallbacks to the
    // TemplateCode parameter, a getTemplateInfo lookup for the application, and the Locale
    // parameter; an OutputType parameter takes priority over the session value.
    if("ExportPPR".equals(pageContext.getParameter("event")))
    {
      // DataSource is read as the transaction value that the top of processRequest copied from
      // p_DataSource.
      String dataSource =(String)pageContext.getTransactionValue("DataSource");

      templateCode = (String)pageContext.getTransientSessionValue("TemplateCode");
      if (templateCode == null)
        templateCode = pageContext.getParameter("TemplateCode");
      String inputFile = (String)pageContext.getTransientSessionValue("InputFile");
      Properties templateProperties = (Properties)pageContext.getTransientSessionValue("TemplateProperties");
       
      String appShortName = (String)pageContext.getTransientSessionValue("AppShortName");
      if (appShortName == null)
      {
        String dataSourceCode = (String)pageContext.getTransientSessionValue("DataSourceCode");
        String dsAppsShortName = (String)pageContext.getTransientSessionValue("DSAppsShortName");
        hashResult = (HashMap)am.invokeMethod("getTemplateInfo", new Serializable[] {dsAppsShortName,dataSourceCode,templateCode});
        appShortName = hashResult.get("AppsShortName").toString();
      }

      String language = (String) pageContext.getTransientSessionValue("Language");
      String territory = (String) pageContext.getTransientSessionValue("Territory");
      // Territory is replaced only together with language, so both always come from the same
      // source.
      if (language == null && pageContext.getParameter("Locale") != null)
      {
        String[] localeArray = parseLocale(pageContext.getParameter("Locale"));
        language = localeArray[0];
        territory = localeArray[1];
      }
      String outputType = pageContext.getParameter("OutputType");
      if (outputType == null)
        outputType = (String)pageContext.getTransientSessionValue("OutputType");
      
      exportDocument(pageContext, dataSource, appShortName, templateCode, language, territory, inputFile, outputType, templateProperties);

    }
  }

  /*
   * Parse Locale
   * @param locale
   * @return localeArray
   */
  private String[] parseLocale(String locale)
  {

    // Always returns two elements, language then territory, and callers index 0 and 1 directly.
    String[] localeArray = new String[2];
    String language = null;
    String territory = null;

    // Splits at the first hyphen, so en-US gives en and US, and zh-Hant-TW gives zh and Hant-TW; a
    // locale with no hyphen, or one starting with a hyphen (index 0), becomes all language with
    // territory 00, and a null locale throws, so callers check for it first.
    if (locale.indexOf("-") > 0)
    {
      language = locale.substring(0, locale.indexOf("-"));
      territory = locale.substring(locale.indexOf("-") + 1);
    }
    else
    {
      language = locale;
      territory = "00";
    }

    localeArray[0] = language;
    localeArray[1] = territory;

    return localeArray;
  }

  /*
   * Export Document 
   * @param context OAPageContext
   * @param dataSource
   * @param appShortName
   * @param templateCode
   * @param language
   * @param territory
   * @param inputFile
   * @param outputType
   * @param templateProperties
   */
  private void exportDocument(OAPageContext context, String dataSource, String appShortName, 
                             String templateCode, String language, String territory, 
                             String inputFile, String outputType, Properties templateProperties)
  {
    // The data stream is opened according to the source, passed to DocumentHelper.exportDocument,
    // and closed in the finally block.
    InputStream templateStream = null;
    
    try {
      // BlobDomain data comes from the XML_DATA_BLOB session value; when that value is absent the
      // stream stays null and is passed on as null.
      if ((dataSource != null) && (dataSource.equalsIgnoreCase("BlobDomain")))
      {
        BlobDomain inputBlob = (BlobDomain)context.getSessionValueDirect("XML_DATA_BLOB");
        if (inputBlob != null)
          templateStream = inputBlob.getInputStream();
      }
      else  
      {
        // Every other source reads inputFile from disk; a missing or unreadable file throws here
        // and reaches the catch below.
        File f = new File(inputFile);
        templateStream = (InputStream)(new FileInputStream(f));
      }

      //DocumentHelper will generate exceptions if something goes wrong with it.
      DocumentHelper.exportDocument(context, appShortName, templateCode, language, territory, templateStream, outputType, templateProperties);
    }
    //report the exception to the user.
    catch (Exception e)
    {
      // Any exception, checked or unchecked, is rethrown wrapped in an OAException.
      throw OAException.wrapperException(e);
    }
    finally
    {
      if (templateStream != null)
      {
        // Failures on close are ignored, so they cannot replace an exception already thrown from
        // the try block.
        try { templateStream.close(); } catch (Exception ce) {}
      }
    }
  }

  /**
   * Returns null when the parameter is absent, and otherwise its OAUrl-decoded value; used for the
   * p_ values that callers pass encoded, such as the template code, data source code and absolute
   * path.
   */
  private String getDecodeParameter(OAPageContext pageContext, String paramName)
  {
    if (pageContext.getParameter(paramName) == null)
      return null;
    else
      return OAUrl.decode(pageContext, pageContext.getParameter(paramName));
  }

  /*
   * A file named by the request, kept inside the temporary folder the viewer's files live in
   */
  static String getTempFilePath(OAPageContext pageContext, String path)
  {
    // Null or empty paths are returned unchanged, so callers with no file get the same value back.
    if (path == null || path.length() == 0)
      return path;
    try
    {
      // Both sides are canonicalized before the prefix test: with a temp directory /tmp/xdo,
      // /tmp/xdo/a.xml passes, while /tmp/xdo/../b.xml becomes /tmp/b.xml and fails;
      // Path.startsWith compares whole name elements, so /tmp/xdo2/a.xml also fails, and the
      // original string, not the canonical one, is returned.
      File dir = new File(pageContext.getTemporaryImageLocation()).getCanonicalFile();
      if (new File(path).getCanonicalFile().toPath().startsWith(dir.toPath()))
        return path;
    }
    catch (IOException e)
    {
      throw OAException.wrapperException(e);
    }
    // Any path that resolves outside the directory ends here with the
    // XDO_OA_CR_DATA_FILE_NOT_FOUND message.
    throw new OAException("XDO", "XDO_OA_CR_DATA_FILE_NOT_FOUND");
  }
}
