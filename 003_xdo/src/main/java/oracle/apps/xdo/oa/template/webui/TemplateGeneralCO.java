/*
 * Serves the template general page. processRequest works out a page mode from the request or the
 * transaction, defaulting to CREATE. When a download, preview or exportXLIFF flag equals "Y", it
 * streams a file straight to the servlet response; otherwise it loads template header info and
 * sets up the beans for UPDATE, or creates a row for CREATE. processFormRequest handles Cancel by
 * rolling back and forwarding, and handles Apply by checking dates and duplicates, committing,
 * updating MLS settings, confirming and forwarding. Values such as pageMode, TemplateCode,
 * ApplicationShortName and TemplateName pass between requests as transaction values, so a submit
 * depends on what an earlier render stored.
 */
package oracle.apps.xdo.oa.template.webui;

import java.util.HashMap;

import java.io.OutputStream;
import java.io.Serializable;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OANLSServices;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAUrl;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.util.FileNameUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.apps.xdo.oa.util.OAXDOLogImpl;
import oracle.cabo.ui.data.DataObject;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Transaction;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.BlobDomain;

/**
 * The controller keeps no instance fields, so anything that must outlive one request is kept in
 * the transaction or the session.
 */
public class TemplateGeneralCO
  extends OAControllerImpl
{
  public static final String RCS_ID =
    "$Header: TemplateGeneralCO.java 115.59 2006/04/05 18:30:21 devuser noship $";
  /**
   * Initialising this constant registers RCS_ID with VersionInfo under the package name when the
   * class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  public TemplateGeneralCO()
  {
  }

  /**
   * Renders the page. It returns early on LOV events and hands off to a streaming helper when one
   * of the three "Y" flags is set. Otherwise it resolves the template code and application, caches
   * header info in the transaction and configures beans according to the page mode.
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
     super.processRequest(pageContext, webBean);

    // On an LOV event nothing below runs, so no template row is created, no header info is queried
    // and no file is streamed.
    if (pageContext.isLovEvent())
    {
      return;
    }

    OAApplicationModule am =
      (OAApplicationModule)pageContext.getRootApplicationModule();
    OADBTransaction trxn = (OADBTransaction)am.getOADBTransaction();
    
    String pageMode = pageContext.getParameter("pageMode");

    // Mode is resolved in this order: request parameter, then the transaction value stored by an
    // earlier request, then CREATE. A blank parameter counts as absent, so pageMode=" " falls
    // through to the transaction.
    if (pageMode == null || pageMode.trim().length() == 0)
    {
      pageMode = (String) trxn.getValue("pageMode");
      
      if ((pageMode == null || pageMode.trim().length() == 0) && (pageMode == null || "".equals(pageMode)))
      {
          // The default is written to the transaction rather than only to the local, so
          // processFormRequest, which reads the transaction when the parameter is missing, also
          // sees CREATE on the submit.
          trxn.putValue("pageMode", "CREATE");
          pageMode = (String) trxn.getValue("pageMode");
      }
    }
    
    //-----------------------------------------------------
    // In case of template file download
    //-----------------------------------------------------
    if ("Y".equals(pageContext.getParameter("download")))
    {
      // Set XDO Logger
      oracle.apps.xdo.common.log.Logger.setLog(new OAXDOLogImpl(((OADBTransactionImpl)trxn).getLog()));
                
      // The XDO Logger is first pointed at the transaction's log, and the method returns right
      // after the helper so none of the page setup below runs for this request.
      downloadFile(pageContext, webBean, 
                    pageContext.getParameter("ApplicationShortName"),
                    pageContext.getParameter("TemplateCode"), 
                    pageContext.getParameter("Language"), 
                    pageContext.getParameter("Territory"), 
                    pageContext.getParameter("FileName"),
                    pageContext.getParameter("FileType"));
      return;
    }

    //-----------------------------------------------------
    // In case of template / subtemplate preview
    //-----------------------------------------------------
    if ("Y".equals(pageContext.getParameter("preview")))
    { 
      // Set XDO Logger
      oracle.apps.xdo.common.log.Logger.setLog(new OAXDOLogImpl(((OADBTransactionImpl)trxn).getLog()));
        
      // Renders the template against the data source in the requested output format; the Logger is
      // routed to the transaction log beforehand so the errors previewTemplate logs land there.
      previewTemplate(pageContext, webBean, 
                      pageContext.getParameter("ApplicationShortName"),
                      pageContext.getParameter("TemplateCode"), 
                      pageContext.getParameter("Language"), 
                      pageContext.getParameter("Territory"), 
                      pageContext.getParameter("FileName"),
                      pageContext.getParameter("DataSourceCode"),
                      pageContext.getParameter("DsAppShortName"),
                      pageContext.getParameter("TemplateType"),
                      pageContext.getParameter("PreviewFormat"),
                      pageContext.getParameter("MLSPreview"));
      return;
    }

    //-----------------------------------------------------
    // Handle XLIFF download request
    //-----------------------------------------------------
    if ("Y".equals(pageContext.getParameter("exportXLIFF")))
    {
      // Unlike download and preview, XLIFF export sets up no Logger and passes no FileName; the
      // helper builds the name from code, language and territory.
      exportXLIFF(pageContext,
                  pageContext.getParameter("ApplicationShortName"),
                  pageContext.getParameter("TemplateCode"),
                  pageContext.getParameter("Language"),
                  pageContext.getParameter("Territory"));
      return;
    }
    
    String templateCode = pageContext.getParameter("TemplateCode");
    String appShortName = pageContext.getParameter("ApplicationShortName");
      
    // Outside CREATE mode a missing parameter falls back to the value cached in the transaction by
    // an earlier request, so a request carrying only pageMode=UPDATE still finds its template. In
    // CREATE mode only request values are used.
    if (!"CREATE".equals(pageMode))
    {
      if (templateCode == null) 
        templateCode = (String)trxn.getValue("TemplateCode");
        
      if (appShortName == null) 
        appShortName = (String)trxn.getValue("ApplicationShortName");
    }

    String templateName = "";

    if (templateCode != null && templateCode.trim().length() != 0)
    {
      // The AM reads the template header through the TemplatesVO3 view object and returns a map
      // with the name, code, type code and application short name.
      HashMap templateInfo = (HashMap)am.invokeMethod("getTemplateHeaderInfo",
                                                       new Serializable[]{templateCode,
                                                                          appShortName,
                                                                          "TemplatesVO3"
                                                                         });
      // If fails to get the HashMap from selected template code for some reason
      if (templateInfo == null)
      {
        Logger.log(this, "template header info HashMap is null... jump to the search page.", Logger.STATEMENT);
        // With no header info the user is sent back to the template search page.
        pageContext.forwardImmediately("XDO_TEMPLATES", (byte) 0,
                                       "XDO_TEMPLATE_MANAGER", null,
                                       false, "N");
      }
      // Map values replace the request values and are cached in the transaction. Later requests
      // read them from there: Cancel reads TemplateCode and Apply reads TemplateName.
      templateName = (String)templateInfo.get("TemplateName");
      templateCode = (String)templateInfo.get("TemplateCode");
      String templateType = (String)templateInfo.get("TemplateTypeCode");
      appShortName = (String)templateInfo.get("AppShortName");

      //Set Template Info 
      trxn.putValue("TemplateName", templateName);
      trxn.putValue("TemplateCode", templateCode);
      trxn.putValue("TemplateType", templateType);
      trxn.putValue("ApplicationShortName", appShortName);
    } 
    
    if ("UPDATE".equals(pageMode))
    {
      // The title embeds the template name through the TEMPLATE token; templateName is still ""
      // when no template code was resolved.
      String title = pageContext.getMessage("XDO", "XDO_OA_TEMPLATE_UP_TITLE", 
        new MessageToken[]{new MessageToken("TEMPLATE", templateName)});
      OAPageLayoutBean pageLayoutBean = (OAPageLayoutBean)webBean;
      pageLayoutBean.setTitle(title);

      // In UPDATE mode the FileRn region is not rendered. The null checks let the controller run
      // on layouts that lack either bean.
      OAHeaderBean comp = (OAHeaderBean)webBean.findIndexedChildRecursive("FileRn");
      if (comp != null)
        comp.setRendered(false);

      // Seeds the hidden OldTempName field with the current name; on Apply, processFormRequest
      // compares it with the submitted TempName to decide whether a duplicate-name check is
      // needed.
      OAFormValueBean oldTName = (OAFormValueBean)webBean.findIndexedChildRecursive("OldTempName");
      if (oldTName != null)
        oldTName.setValue(pageContext, templateName);
    }

    //Create Template
    else if ("CREATE".equals(pageMode))
    {
      // Runs on every non-LOV render in CREATE mode, asking the AM to create the new template data
      // that the form binds to.
      am.invokeMethod("createTemplateUsingTL", null);
    }
  }

  //[ OA Framework extension point ] Form Submission
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    // Handles a form submit. Cancel is tested first, then Apply, with pageMode and application
    // resolved from the request or the transaction.
    super.processFormRequest(pageContext, webBean);
    if (pageContext.isLovEvent())
    {
      return;
    }

    // Apply is detected by its parameter being present, whatever its value.
    boolean submitButtonSelected = 
      !(pageContext.getParameter("ApplyButton") == null);
    //Get application module from OA page context
    OAApplicationModule am =
      (OAApplicationModule)pageContext.getRootApplicationModule();
    OADBTransaction trxn = (OADBTransaction)am.getOADBTransaction();
    
    // Resolved as in processRequest but without the CREATE default; if both sources are empty,
    // pageMode stays null and no mode branch below matches.
    String pageMode = pageContext.getParameter("pageMode");
    if (pageMode == null || pageMode.trim().length() == 0)
    {
      pageMode = (String) trxn.getValue("pageMode");
    }
    
    String appShortName = pageContext.getParameter("ApplicationShortName");
    if (appShortName == null || appShortName.trim().length() == 0)
      appShortName = (String) trxn.getValue("ApplicationShortName");
      


    // Cancel discards pending changes, including data created in CREATE mode. It then goes to the
    // search page for a new template, or to the detail page in VIEW mode using the TemplateCode
    // cached in the transaction.
    if (pageContext.getParameter("CancelButton") != null)
    {
      ((Transaction)trxn).rollback();

      // Some mode tests here ignore case and others do not, so "create" matches this branch and
      // the duplicate check, but "update" would not match the UPDATE branches below.
      if ("CREATE".equalsIgnoreCase(pageMode))
      {
        pageContext.forwardImmediately("XDO_TEMPLATES", (byte) 0,
                                       "XDO_TEMPLATE_MANAGER", null,
                                       true, "N");
      }
      else 
      {
        HashMap params = new HashMap();
        params.put("pageMode", "VIEW");
        params.put("TemplateCode", (String)trxn.getValue("TemplateCode"));
        params.put("ApplicationShortName", appShortName);
        pageContext.forwardImmediately("XDO_TEMPLATE_DETAIL", (byte) 0,
                                       "XDO_TEMPLATE_MANAGER", params,
                                       true, "Y");
      }
    }

    if (submitButtonSelected)
    {
      // A missing StartDate falls back to the session value StartDate_seed; EndDate has no such
      // fallback.
      String startDate = pageContext.getParameter("StartDate");
      
      if (startDate == null) 
      {
          startDate = ((String)pageContext.getSessionValue("StartDate_seed"));
      }
      String endDate = pageContext.getParameter("EndDate");
      // Both strings are parsed with the user's NLS date settings, and OAHelper.isValidDateRange
      // judges the pair. An invalid range aborts the submit with XDO_OA_INV_START_END_DATE before
      // any duplicate check or commit.
      OANLSServices nls = new OANLSServices(trxn);
      // Valid trigger interval date check
      if (!OAHelper.isValidDateRange(nls.stringToDate(startDate), 
                                     nls.stringToDate(endDate)))
      {
        throw new OAException("XDO", "XDO_OA_INV_START_END_DATE", null, (byte) 0, null);
      }

      
      if ("CREATE".equalsIgnoreCase(pageMode))
      {
        // In CREATE mode the AM checks the submitted name and code against existing templates of
        // the application before anything else happens on Apply.
        am.invokeMethod("checkDuplicateTemplate",
                       new Serializable[]{pageContext.getParameter("TempName"),
                                          pageContext.getParameter("TemplateCode"),
                                          pageContext.getParameter("ApplicationShortName")
                                         });
      }
                
      // This name is used only for the confirmation token: the submitted TempName, else the cached
      // TemplateName.
      String templateName = pageContext.getParameter("TempName");
      if (templateName == null || templateName.trim().length() == 0)
        templateName = (String) trxn.getValue("TemplateName");
      // Stores the submitted Subtemplate value in the transaction, or null when the request lacks
      // it.
      trxn.putValue("Subtemplate",pageContext.getParameter("Subtemplate"));
      MessageToken[] tokens = { new MessageToken("TEMPLATE", templateName) };
      // Commit changes for the page
      if ("UPDATE".equals(pageMode))
      {
        String tempName = pageContext.getParameter("TempName");
        // When TempName is not posted, the session value TempName_seed is used instead.
        if (tempName == null) 
          tempName = (String)pageContext.getSessionValue("TempName_seed");

        String OldTName = pageContext.getParameter("OldTempName");
        // The name is rechecked only when it changed, ignoring case. Renaming "Invoice" to
        // "INVOICE" skips the check, while "Invoice" to "Invoice2" checks "Invoice2" with an empty
        // code so that only the name is compared.
        if (OldTName != null && !tempName.equalsIgnoreCase(OldTName))
        {
            am.invokeMethod("checkDuplicateTemplate",
                            new Serializable[]{tempName,
                                               "", // does not need code to be checked
                                               pageContext.getParameter("ApplicationShortName")
                                              });
        }
        
        //1. Get the previous mls language and territory
        String oldMLSLang = 
          (String) trxn.getValue("MlsLanguage");
        String oldMLSTerr = 
          (String) trxn.getValue("MlsTerritory");
          
        //2. Get the submitted mls language and territory
        String mlslanguage = 
          pageContext.getParameter("MLSLanguage");
        String mlsterritory = 
          pageContext.getParameter("MLSTerritory");

        //commit
        ((ApplicationModule)am).getTransaction().commit();

        //3. If the user changed the language or territory, invoke setMLSTemplate
        if (!mlslanguage.equals(oldMLSLang) ||
             !mlsterritory.equals(oldMLSTerr))
        {
          // setMLSTemplate runs after the commit, and only when language or territory differs from
          // the cached values. For example, cached en/US and submitted en/GB triggers it, and a
          // null cached value always counts as different.
          am.invokeMethod("setMLSTemplate", 
                         new Serializable[]{pageContext.getParameter("ApplicationShortName"),
                                            (String) trxn.getValue("TemplateCode"),
                                            mlslanguage, 
                                            mlsterritory});
        }
        
        // Queues the update confirmation with the template name as the TEMPLATE token.
        pageContext.putDialogMessage(new OAException("XDO", "XDO_OA_TEMPLATE_UP_CONFIRM", tokens, (byte) 3, null));  

      }
      else 
      {
        // This branch commits nothing and does not forward. It queues the create confirmation and
        // stores, as the transaction value templateReturn, a URL to the templates home page.
        pageContext.putDialogMessage(new OAException("XDO", "XDO_OA_TEMPLATE_CR_CONFIRM", tokens, (byte) 3, null));
        
        pageContext.putTransactionValue("templateReturn",
          new OAUrl("OA.jsp?page=/oracle/apps/xdo/oa/template/webui/TemplatesHomePG").createURL(pageContext));
      }
      
      if ("UPDATE".equals(pageMode))
      {
        // Returns to the detail page in VIEW mode. params carries only pageMode, while
        // TemplateCode and ApplicationShortName are put on the page context with putParameter.
        HashMap params = new HashMap();
        params.put("pageMode", "VIEW");
        pageContext.putParameter("TemplateCode", (String)trxn.getValue("TemplateCode"));
        pageContext.putParameter("ApplicationShortName", appShortName);
        
        pageContext.forwardImmediately("XDO_TEMPLATE_DETAIL", (byte) 0,
                                       "XDO_TEMPLATE_MANAGER", params,
                                       true, "N");
      }
    } 
  }

  /**
   * Streams a stored file to the browser as an attachment. fileType picks the AM method: TEMPLATE
   * reads the template source file and any other value calls getLob, with the same five arguments
   * either way. Any AM exception, or a null result, becomes XDO_OA_DOWNLOAD_ERR.
   */
  private void downloadFile(OAPageContext pageContext, 
                            OAWebBean webBean, String appName, 
                            String templateCode, 
                            String lang, String territory, 
                            String fileName, String fileType)
  {
    // Without a template code nothing is fetched or written.
    if (templateCode == null)
      return;
      
    OAApplicationModule am =
        (OAApplicationModule)pageContext.getRootApplicationModule();
        
    Serializable[] params = {   fileType,
                          appName,
                          templateCode,
                          lang,
                          territory
    };

    BlobDomain blobDomain = null;
    try
    {
      if ("TEMPLATE".equals(fileType))
      {
        blobDomain = (BlobDomain)am.invokeMethod("getTemplateSourceFile", params);
      }
      else
      {
        blobDomain = (BlobDomain)am.invokeMethod("getLob", params);
      } 
    }
    catch (Exception e)
    {
      throw new OAException("XDO", "XDO_OA_DOWNLOAD_ERR", null, (byte) 0, null);
    }
    
    if (blobDomain == null)
      throw new OAException("XDO", "XDO_OA_DOWNLOAD_ERR", null, (byte) 0, null);

    // The LOB length is narrowed to int for Content-Length; a length of zero sends neither headers
    // nor body.
    int fileLength = (int) blobDomain.getLength();
    
    // prepare Servlet retrieval mechanism         
        javax.servlet.http.HttpServletResponse resp;
        javax.servlet.http.HttpServletRequest  req;
        OutputStream out;
        byte[] fileData;


        // Fetch the HttpServletResponse object from the OA Framework
        DataObject sessionDO = pageContext.getNamedDataObject("_SessionParameters");
        resp = (HttpServletResponse)sessionDO.selectValue(null,"HttpServletResponse");

        // We also need the request object for the user agent
        req = (HttpServletRequest)sessionDO.selectValue(null,"HttpServletRequest");
        // FileNameUtil builds the attachment name from fileName and the request, with "default" as
        // its third argument.
        String downloadableFileName = 
            FileNameUtil.getDownloadableFileName(req, fileName, "default");
           
        
        try
        {
          out = ((ServletResponse)resp).getOutputStream();
    
          // Content type, length and disposition are all set before the first byte is written, as
          // the servlet API requires, since headers cannot change once output is committed.
          if(fileLength > 0)
          {
            fileData = ((BaseLobDomain)blobDomain).toByteArray();
            ((ServletResponse)resp).setContentType("application/doc");
            ((ServletResponse)resp).setContentLength(fileLength);
            resp.setHeader("Content-Disposition","Attachment; Filename="+downloadableFileName);
          
            out.write(fileData,0,fileData.length);
            out.flush();
            out.close();
          }
        }
        catch (java.io.IOException ex)
        { 
          // I/O failures while writing are wrapped in an OAException.
          throw OAException.wrapperException(ex);
        }
  }

  /**
   * Follows the same streaming flow as downloadFile, but for the XLIFF that the AM's getXLIFF
   * returns. Exceptions from getXLIFF propagate unchanged, and a null result raises
   * XDO_OA_COMMON_UPLOAD_ERR.
   */
  private void exportXLIFF(OAPageContext pageContext,  String appName, 
                            String templateCode, String lang, String territory)
  {
 
    OAApplicationModule am =
        (OAApplicationModule)pageContext.getRootApplicationModule();
    
    Serializable[] params = {   appName,
                          templateCode, 
                          lang,
                          territory
    };

    BlobDomain blobDomain = null;
    
    blobDomain = (BlobDomain)am.invokeMethod("getXLIFF", params);

    if (blobDomain == null)
      throw new OAException("XDO", "XDO_OA_COMMON_UPLOAD_ERR", null, (byte) 0, null);

    int fileLength = (int) blobDomain.getLength();
    
    // prepare Servlet retrieval mechanism         
        javax.servlet.http.HttpServletResponse resp;
        javax.servlet.http.HttpServletRequest  req;
        OutputStream out;
        byte[] fileData;

        // Fetch the HttpServletResponse object from the OA Framework
        DataObject sessionDO = pageContext.getNamedDataObject("_SessionParameters");
        resp = (HttpServletResponse)sessionDO.selectValue(null,"HttpServletResponse");

        // We also need the request object for the user agent
        req = (HttpServletRequest)sessionDO.selectValue(null,"HttpServletRequest");

        // The download name is code_language_territory.xlf; for example, code INV, lang en and
        // territory US give INV_en_US.xlf, and a null part appears as "null".
        String fileName = templateCode + "_" + lang + "_" + territory + ".xlf";
        String downloadableFileName = 
            FileNameUtil.getDownloadableFileName(req, fileName, "default"); 
        
        try
        {
          out = ((ServletResponse)resp).getOutputStream();
    
          // The text/xlf type and the attachment header are sent only with a non-empty body.
          if(fileLength > 0)
          {
            fileData = ((BaseLobDomain)blobDomain).toByteArray();
            ((ServletResponse)resp).setContentType("text/xlf");
            ((ServletResponse)resp).setContentLength(fileLength);
            resp.setHeader("Content-Disposition","Attachment; Filename="+downloadableFileName);
          
            out.write(fileData,0,fileData.length);
            out.flush();
            out.close();
          }
        }
        catch (java.io.IOException ex)
        { 
          throw OAException.wrapperException(ex);
        }
  }
  
  
  /**
   * Renders the template through the AM's processTemplate, passing the data source, the output
   * format, the page's temporary image location and source, and the MLS preview flag. It then
   * writes the bytes with a content type chosen from format. An AM exception is logged and
   * wrapped, while a null or empty result is logged and raised as XDO_OA_DOWNLOAD_ERR.
   */
  private void previewTemplate(OAPageContext pageContext, OAWebBean webBean,
                              String appName, String templateCode, 
                              String lang, 
                              String territory, 
                              String fileName,
                              String dsCode,
                              String dsAppShortName,
                              String tempType,
                              String format,
                              String mlsPreview)
  {

    if (templateCode == null)
      return;
      
    OAApplicationModule am =
    (OAApplicationModule)pageContext.getRootApplicationModule();

    BlobDomain xml = null;
    OutputStream out = null;

    try
    {
        // 1. Get output from TemplateAM
        xml = (BlobDomain)am.invokeMethod("processTemplate",
                               new Serializable[] { appName, templateCode, lang, 
                                              territory, dsAppShortName, 
                                              dsCode, format,
                                              pageContext.getTemporaryImageLocation(),
                                              pageContext.getTemporaryImageSource(),
                                              mlsPreview});
    }
     catch (Exception e)
     {
          Logger.log(this, "Exception caught during TemplatesAMImpl.processTemplate()", Logger.EXCEPTION);
          Logger.log(e, Logger.EXCEPTION);
          throw OAException.wrapperException(e);
     }
     if (xml != null)
     {
       byte[] completeTemplate = xml.toByteArray();
       
       if (completeTemplate != null && completeTemplate.length>0)
       {
        
      // prepare Servlet retrieval mechanism  
      HttpServletResponse resp;
      DataObject sessionDO = null;

      try
      { 
        // 2. Fetch the HttpServletResponse object from the OA Framework
        sessionDO = pageContext.getNamedDataObject("_SessionParameters");
        resp = (HttpServletResponse)sessionDO.selectValue(null,"HttpServletResponse");

        // format is matched ignoring case: RTF, HTML, TEXT or ETEXT, EXCEL, and XML or FO each get
        // their own type, and any other value, PDF included, goes out as preview.pdf. Only HTML
        // gets no Content-Disposition, so it is shown inline.
        if (format.equalsIgnoreCase("RTF"))
        {
          ((ServletResponse)resp).setContentType("application/rtf");
          resp.setHeader("Content-Disposition","Attachment; Filename=preview.rtf");
        }
        else if (format.equalsIgnoreCase("HTML"))
        {
          ((ServletResponse)resp).setContentType("text/html");
        }
        else if (format.equalsIgnoreCase("TEXT") || format.equalsIgnoreCase("ETEXT"))
        {
          ((ServletResponse)resp).setContentType("text/plain");
          resp.setHeader("Content-Disposition","Attachment; Filename=preview.txt");
        }
        else if (format.equalsIgnoreCase("EXCEL"))
        {
          ((ServletResponse)resp).setContentType("application/xls");
          resp.setHeader("Content-Disposition","Attachment; Filename=preview.xls");
        }
        else if (format.equalsIgnoreCase("XML") || format.equalsIgnoreCase("FO"))
        {
          ((ServletResponse)resp).setContentType("text/xml");
          resp.setHeader("Content-Disposition","Attachment; Filename=preview.xml");
        }
        else
        {
          ((ServletResponse)resp).setContentType("application/pdf");
          resp.setHeader("Content-Disposition","Attachment; Filename=preview.pdf");
        }
        
        // 3. Write the output to the response
        out = ((ServletResponse)resp).getOutputStream();
        ((ServletResponse)resp).setContentLength(completeTemplate.length);
        out.write(completeTemplate,0,completeTemplate.length);
         out.flush();
          out.close();

      }
      catch (Exception ex)
      {
        Logger.log(ex, Logger.EXCEPTION);
        throw OAException.wrapperException(ex);
      }
      finally
      {
        // The finally block closes the stream once more, ignoring any error, and clears the local
        // references.
        try { out.close(); } catch (Exception e) {}
        xml=null;
        completeTemplate=null;
        sessionDO=null;
      }
      }
      else
      {
        // The AM returned a Blob but its bytes were null or empty, which is treated the same as
        // having no output.
        Logger.log(this, "BlobDomain.toByteArray() returned null or 0 length byte array.", Logger.EXCEPTION);
        
        throw new OAException("XDO", "XDO_OA_DOWNLOAD_ERR", null, (byte) 0, null);
      }       
     }
     else
     {
      // A null result from processTemplate is logged and reported with the same download error
      // message.
      Logger.log(this, "TemplatesAMImpl.processTemplate() returned null.", Logger.EXCEPTION);
      
      throw new OAException("XDO", "XDO_OA_DOWNLOAD_ERR", null, (byte) 0, null);
     }
  }
}
