/*
 * Drives the read-only view of a single template and the actions started from it. processRequest
 * finds the template by code and application short name, taken from request parameters or else
 * from the transaction. It loads the header through the application module and copies the values
 * into transaction values. It then shows or hides the mapping, update and configuration controls,
 * resets the return link and breadcrumbs, and opens a delete-confirmation dialog when deleteFile=Y
 * is posted. processFormRequest reads those same transaction values back to forward to the
 * configuration, general or mapping page. It can also turn off the alias table, or delete a file
 * after the dialog answer posts back here.
 */
package oracle.apps.xdo.oa.template.webui;

import java.util.HashMap;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAUrl;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.nav.OABreadCrumbsBean;
import oracle.apps.fnd.framework.webui.beans.nav.OALinkBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.apps.xdo.common.log.Logger;
import oracle.cabo.ui.beans.layout.PageLayoutBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.jbo.Transaction;

/**
 * Form CO for Template View page 
 */
public class TemplatePreviewCO extends OAControllerImpl
{
  /**
   * Version header string, registered with VersionInfo for this package when the class loads,
   * through RCS_ID_RECORDED.
   */
  public static final String RCS_ID="$Header: TemplatePreviewCO.java 115.40 2006/11/13 06:23:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");
  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);

    // Pages this controller forwards to can read the mode from the root application module's
    // transaction, which is where "VIEW" is put.
    OAApplicationModule in_am = pageContext.getRootApplicationModule();
    OADBTransaction out_txn = in_am.getOADBTransaction();
    out_txn.putValue("pageMode", "VIEW");
    // Get parameters from screen
    String in_templateCode = pageContext.getParameter("TemplateCode");
    String in_appShortName = pageContext.getParameter("ApplicationShortName");
    String in_userName = pageContext.getUserName();
    
    // The parameters can be absent, for example after the dialog posts back or after a forward
    // that does not carry them. Blank values then fall back to what an earlier request stored in
    // the transaction at the end of the header block.
    if (in_templateCode == null || in_templateCode.trim().length() == 0 )
    {
      in_templateCode = (String)out_txn.getValue("TemplateCode");  
    }
    if (in_appShortName == null || in_appShortName.trim().length() == 0 )
    {
      in_appShortName = (String)out_txn.getValue("ApplicationShortName"); 
    }

    // Remove request param deleteFile
    // Use parameter/value to avoid repeated popup page
    if(pageContext.getParameter("DeleteNoButton")==null && pageContext.getParameter("DeleteYesButton")==null && "Y".equals(pageContext.getParameter("deleteFile")) )
    {
      // This block runs only when deleteFile=Y arrives and neither dialog button was posted.
      // Language, Territory and FileName are saved in the transaction so that the DeleteYesButton
      // branch of processFormRequest can still read them after the dialog posts back.
      pageContext.putParameter("deleteFile",null);
      pageContext.removeParameter("deleteFile");
      out_txn.putValue("Language" , pageContext.getParameter("Language"));
      out_txn.putValue("Territory" , pageContext.getParameter("Territory"));
      out_txn.putValue("FileName" , pageContext.getParameter("FileName"));
      // TemplateId and TemplateName come from the transaction, so they are the values stored by an
      // earlier request for this template, not by the header lookup further down.
      String out_templateId = (String)out_txn.getValue("TemplateId");
      String out_templateName = (String)out_txn.getValue("TemplateName");
      MessageToken[] errTokens = { 
        new MessageToken("TEMPLATE",out_templateName)
      };
      OAException warning = new OAException("XDO", "XDO_OA_TEMPLATE_DE_WARNING", errTokens);

      // The warning dialog names the template through the TEMPLATE token. Its OK and No buttons
      // are named DeleteYesButton and DeleteNoButton, which are exactly the parameters
      // processFormRequest tests. Because the dialog posts to the calling page, the answer returns
      // to this controller.
      OADialogPage dialogPage = new OADialogPage(OAException.WARNING,
                                                 warning, 
                                                 null, 
                                                 "", "");

      String yes = pageContext.getMessage("XDO","XDO_OA_COMMON_YES", null);
      String no = pageContext.getMessage("XDO","XDO_OA_COMMON_NO", null);

      dialogPage.setOkButtonItemName("DeleteYesButton");
      dialogPage.setNoButtonItemName("DeleteNoButton");

      dialogPage.setOkButtonToPost(true);
      dialogPage.setNoButtonToPost(true);

      dialogPage.setPostToCallingPage(true);

      dialogPage.setOkButtonLabel(yes);
      dialogPage.setNoButtonLabel(no);

      // The dialog's form carries TemplateId, so the submitted form can be tied to the template it
      // was raised for.
      Hashtable formParams = new Hashtable(1);
  
      // To be able to identify this dialog, put one or more parameters.
      formParams.put("TemplateId", out_templateId);
      dialogPage.setFormParameters(formParams);


      // The dialog is shown in place of this page. None of the header loading below is needed to
      // render it.
      pageContext.redirectToDialogPage(dialogPage);
    }  // Delete warning popup page
    // Get template header info
    String out_templateType="";
    // These defaults apply when no template code is found. Empty strings let the equalsIgnoreCase
    // checks and the title token below work without nulls. A null language and territory make the
    // MLS flag "N".
    String out_templateName="";
    String out_CreateBy="";
    String out_alias="";
    String out_dsCode="";
    String out_dsAppShortName="";
    String out_status="";
    String out_lang=null;
    String out_terr=null;

    if(in_templateCode != null && in_templateCode.trim().length() != 0)
    {
      // The template code, application short name and the view object name "TemplatesVO3" are
      // passed to the application module's getTemplateHeaderInfo. It returns a map keyed by header
      // attribute name.
      Serializable[] paramValues = {in_templateCode, in_appShortName, "TemplatesVO3"};
      HashMap out_mpr = (HashMap)in_am.invokeMethod("getTemplateHeaderInfo", paramValues);
        
      if(out_mpr == null)
      {
        // With no header map there is no template to show, so the request is sent to the
        // XDO_TEMPLATES function under the XDO_TEMPLATE_MANAGER menu.
        Logger.log(this,"template header info HashMap is null... jump to the search page.",Logger.STATEMENT);
        pageContext.forwardImmediately("XDO_TEMPLATES",
                                       (byte)0,
                                       "XDO_TEMPLATE_MANAGER", // menuName
                                       null,
                                       false,
                                       "N");
      }

      out_templateName = (String)out_mpr.get("TemplateName");
      out_templateType = (String)out_mpr.get("TemplateTypeCode");
      out_alias = (String)out_mpr.get("UseAliasTable");
      // TemplateId and CreatedBy come back as oracle.jbo.domain.Number. They are turned into
      // strings so they can be stored as transaction values and compared as text.
      oracle.jbo.domain.Number out_templateId =(oracle.jbo.domain.Number) out_mpr.get("TemplateId");
      out_status = (String)out_mpr.get("TemplateStatus");
      out_lang = (String)out_mpr.get("MlsLanguage");
      out_terr = (String)out_mpr.get("MlsTerritory"); 
      oracle.jbo.domain.Number out_createAt =(oracle.jbo.domain.Number) out_mpr.get("CreatedBy");  
      out_dsCode = (String) out_mpr.get("DataSourceCode");
      out_dsAppShortName = (String) out_mpr.get("DSAppShortName");
      // CreatedBy is kept as its decimal string form, so a creator id of 120 becomes "120" for the
      // creator test further down.
      out_CreateBy = out_createAt.toString();
      // store template info into transient attribute
      out_txn.putValue("TemplateName" , out_templateName);
      out_txn.putValue("TemplateType" , out_templateType);
      out_txn.putValue("TemplateCode" , in_templateCode);
      out_txn.putValue("ApplicationShortName" , in_appShortName);
      out_txn.putValue("TemplateId" , out_templateId.toString());
      out_txn.putValue("Language" , pageContext.getParameter("Language"));
      out_txn.putValue("Territory" , pageContext.getParameter("Territory"));
      out_txn.putValue("FileName" , pageContext.getParameter("FileName"));
      out_txn.putValue("CreatedBy" , out_CreateBy); 
      out_txn.putValue("DataSourceCode", out_dsCode);
      out_txn.putValue("DSAppShortName", out_dsAppShortName);
    }  // template code is given
  
     // page title
     OAPageLayoutBean pageLayoutBean = pageContext.getPageLayoutBean();
     ((PageLayoutBean)pageLayoutBean).setTitle(pageContext.getMessage("XDO","XDO_OA_TEMPLATE_VW_TITLE",
                 new MessageToken[] { 
         new MessageToken("TEMPLATE",out_templateName)
      }));     

     // Display mapping region for PDF templates only
     if (!("PDF".equalsIgnoreCase(out_templateType)))
     {
        // The type test uses the type loaded above. When no template code was found, the empty
        // default type is not "PDF", so the mapping region is hidden too.
        OAHeaderBean MappingRegion = (OAHeaderBean)pageLayoutBean.findIndexedChildRecursive("MappingRn");
        MappingRegion.setRendered(false);
     }
     // PDF mapping table
     
     // Enable/Disable mapping button
     if ("Y".equalsIgnoreCase(out_alias))
     {
         // UseAliasTable="Y" means a mapping table is in use, so the Disable and Update mapping
         // buttons are rendered. Any other value, including the empty default, renders only the
         // Enable button and hides the mapping table.
         OASubmitButtonBean disabletBtn1 = (OASubmitButtonBean)pageLayoutBean.findIndexedChildRecursive("DisableMappingButton");
         disabletBtn1.setRendered(true);
         OASubmitButtonBean disabletBtn2 = (OASubmitButtonBean)pageLayoutBean.findIndexedChildRecursive("UpdateMappingButton");
         disabletBtn2.setRendered(true);
     }
     else  // mappingTable doesn't exist
     {
         OASubmitButtonBean enabletBtn = (OASubmitButtonBean)pageLayoutBean.findIndexedChildRecursive("EnableMappingButton");
         enabletBtn.setRendered(true);   
         OATableBean mappingTable = (OATableBean)pageLayoutBean.findIndexedChildRecursive("MappingTable");
         mappingTable.setRendered(false);
     }  // end else mapping doesn't exist

    // MLS Template: 
    //  If both language and territory are set the template is multilingual.
    
    if (out_lang != null && out_terr != null)
    {
        // The flag is "Y" only when both language and territory are non-null. Otherwise any MLS
        // values left from an earlier template are removed, so they cannot leak into this one.
        out_txn.putValue("MlsTemplateExists", "Y");
        out_txn.putValue("MlsLanguage", out_lang);
        out_txn.putValue("MlsTerritory", out_terr);
    }
    else
    {
        out_txn.putValue("MlsTemplateExists", "N");
        out_txn.removeValue("MlsLanguage");
        out_txn.removeValue("MlsTerritory");
    }
    // button disable: if the template is created by user 1, 2 or 120 (unless the user is DATAMERGE) or its status is L
    if ((out_CreateBy.equalsIgnoreCase("1") || out_CreateBy.equalsIgnoreCase("2") || out_CreateBy.equalsIgnoreCase("120")) &&
        !in_userName.equalsIgnoreCase("DATAMERGE") || "L".equalsIgnoreCase(out_status))
    {
        // Because && binds tighter than ||, this block runs either for a seeded creator ("1", "2"
        // or "120") when the user is not DATAMERGE, or for status "L" by any user. Update is
        // disabled only for status "L". Both mapping buttons are disabled in either case.
        LinkBean updateButton = (OASubmitButtonBean)webBean.findIndexedChildRecursive("UpdateButton");
        if ("L".equalsIgnoreCase(out_status))  
            updateButton.setDisabled(true);
        OASubmitButtonBean disableMapping = (OASubmitButtonBean)webBean.findIndexedChildRecursive("UpdateMappingButton");
        disableMapping.setDisabled(true);
        disableMapping = (OASubmitButtonBean)webBean.findIndexedChildRecursive("DisableMappingButton");
        disableMapping.setDisabled(true);

    }

    // The return link uses the templateReturn transaction value when one is set. When it is null
    // or empty, the link points to TemplatesHomePG.
    LinkBean retLink = (OALinkBean)createWebBean(pageContext, "LINK_BEAN");
    String logicalReturn = (String)pageContext.getTransactionValue("templateReturn");
    if ( (logicalReturn == null) || (logicalReturn.length() < 1) )

        // Create a URL
        logicalReturn = 
            (new OAUrl("OA.jsp?page=/oracle/apps/xdo/oa/template/" +
                       "webui/TemplatesHomePG")).createURL(pageContext);

    retLink.setDestination(logicalReturn);
    retLink.setText(pageContext.getMessage("XDO","XDO_OA_TEMPLATE_RETURN_TO", null));
    ((PageLayoutBean)(pageContext.getPageLayoutBean())).setReturnNavigation(retLink);
     
    // The Edit Configuration button is rendered on every request. It is not tied to type, creator
    // or status.
    OASubmitButtonBean editConfigBtn = (OASubmitButtonBean)pageContext.getPageLayoutBean().findIndexedChildRecursive("EditConfigButton");
    editConfigBtn.setRendered(true);
    
    // Breadcrumbs are trimmed only when there are at least two links. Each call removes whatever
    // is at position 2, so with 5 links it runs 3 times and leaves positions 0 and 1. Position 1
    // is then replaced by this page's title and current URL.
    OABreadCrumbsBean bc = (OABreadCrumbsBean) (((OAPageLayoutBean)webBean).getLocation());
    if (bc != null)
    {
      int count = bc.getLinkCount();
      if(count > 1)
      {
        int i;
        for ( i = 2; i < count; i++)
        {
          //                                   |- remove from an OABreadCrumbsBean object an OALinkBean link at position numbered n
          bc.removeLink(pageContext, 2);
        }      
        //                                      |- set value of an OALinkBean link at postion 1
        bc.replaceLink(pageContext, 1, ((OAPageLayoutBean)webBean).getTitle(),pageContext.getCurrentUrlForRedirect());
      }
    }  //end modify breadcrumb

  }

  /**
   * Processing to be done on form submit.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    // Buttons are tested in a fixed order, and only the first one found in the request is handled.
    super.processFormRequest(pageContext, webBean);
    // Remove request param deleteFile
    pageContext.putParameter("deleteFile",null);
    // Clearing deleteFile here keeps a re-render of this page from opening the delete dialog
    // again.
    pageContext.removeParameter("deleteFile");
    
     // Get application module and transaction object to 
     // access transient ADVO 
     OAApplicationModule       am = pageContext.getRootApplicationModule();
     // Every branch takes the template identity from transaction values stored by processRequest,
     // not from request parameters.
     OADBTransaction        txn = am.getOADBTransaction();
      
     // Edit Configuration rolls back pending changes first. It then forwards, keeping the
     // application module, to XDO_CONFIG_UPDATE with the data source and template keys.
     if (pageContext.getParameter("EditConfigButton") != null)
     {
        ((Transaction)txn).rollback();
        // Create a HashMap to hold the name/value pairs
        // in the source form instance (current page).
        String  in_templateCode    = null;  
        String  in_appShortName    = null;
         
        // DSAppShortName and DataSourceCode were stored from the header lookup in processRequest.
        String  in_dsAppShortName = (String)txn.getValue("DSAppShortName"); 
        String  in_dsCode = (String)txn.getValue("DataSourceCode"); 
        in_appShortName = (String)txn.getValue("ApplicationShortName"); 
        in_templateCode = (String)txn.getValue("TemplateCode"); 
      
        HashMap params = new HashMap(4); 
        params.put("DsAppShortName",in_dsAppShortName); 
        params.put("DataSourceCode",in_dsCode);
        params.put("TemplateAppShortName",in_appShortName);
        params.put("TemplateCode", in_templateCode);
        // let record history correct
        pageContext.putParameter("RedirectFunction", "XDO_TEMPLATE_DETAIL");
        pageContext.putParameter("RedirectMenu", "XDO_TEMPLATE_MANAGER");
         
        // The template code, application and "VIEW" mode are bundled as the RedirectParameters
        // request parameter, next to RedirectFunction and RedirectMenu.
        HashMap redirectParams = new HashMap(3);
        redirectParams.put("ApplicationShortName",in_appShortName); 
        redirectParams.put("TemplateCode", in_templateCode); 
        redirectParams.put("pageMode", "VIEW"); 
        pageContext.putParameter("RedirectParameters", redirectParams);
        //forward to configuration update page
        pageContext.forwardImmediately("XDO_CONFIG_UPDATE",
                                       (byte)0,
                                       "XDO_TEMPLATE_MANAGER", // menuName
                                       params, 
                                       true,
                                       "Y");               
     } // edit configuration
     else if (pageContext.getParameter("UpdateButton") != null)
     {
        ((Transaction)txn).rollback();
        // Create a HashMap to hold the name/value pairs
        // in the source form instance (current page).
        String  in_templateCode    = null;  
        String  in_appShortName = null;
        String  in_templateType     = null; 
        String  in_templateId      = null; 
        // Update rolls back and forwards to XDO_TEMPLATE_GENERAL in UPDATE mode. TemplateId and
        // CreatedBy are passed as the strings processRequest stored.
        in_templateId = (String)txn.getValue("TemplateId"); 
        in_templateType = (String)txn.getValue("TemplateType"); 
        in_templateCode = (String)txn.getValue("TemplateCode"); 
        in_appShortName = (String)txn.getValue("ApplicationShortName");  
        String in_CreateBy = (String)txn.getValue("CreatedBy");
      
        HashMap params = new HashMap(4); 
        params.put("TemplateId",in_templateId);
        params.put("TemplateType", in_templateType);
        pageContext.putParameter("TemplateCode",in_templateCode);  // we use this parameter to recognize the Record History 
        params.put("ApplicationShortName", in_appShortName);
        params.put("CreatedBy", in_CreateBy);  
        params.put("pageMode", "UPDATE"); 
        //forward to general page with pageMode=UPDATE
        pageContext.forwardImmediately("XDO_TEMPLATE_GENERAL",
                                       (byte)0,
                                       "XDO_TEMPLATE_MANAGER", // menuName
                                       params, 
                                       true,
                                       "Y");               
     } // check update Button is clicked or not
     else if (pageContext.getParameter("EnableMappingButton") != null || pageContext.getParameter("UpdateMappingButton") != null )
     {
        ((Transaction)txn).rollback();
        // Create a HashMap to hold the name/value pairs
        // in the source form instance (current page).
        String  in_templateCode    = null;  
        String  in_appShortName = null;
        String  in_templateType     = null; 
        // Enable and Update mapping share one forward to XDO_TEMPLATE_MAPPING in UPDATE mode. This
        // is the only forward here that passes false for keeping the application module.
        in_templateType = (String)txn.getValue("TemplateType"); 
        in_templateCode = (String)txn.getValue("TemplateCode"); 
        in_appShortName = (String)txn.getValue("ApplicationShortName");  
      

        HashMap params = new HashMap(4); 
        params.put("TemplateType", in_templateType);
        params.put("TemplateCode",in_templateCode);
        params.put("ApplicationShortName", in_appShortName);
        params.put("pageMode", "UPDATE"); 
        //forward to mapping page with pageMode=UPDATE
        pageContext.forwardImmediately("XDO_TEMPLATE_MAPPING",
                                       (byte)0,
                                       "XDO_TEMPLATE_MANAGER", // menuName
                                       params, 
                                       false,
                                       "Y"); 
     } //Enable or Update mapping table
     else if (pageContext.getParameter("DisableMappingButton")!= null)
     {
        // Disable mapping calls setUseAliasTable with "N" for this template, then reloads this
        // page in VIEW mode. processRequest reads UseAliasTable again on reload and so shows the
        // Enable button.
        pageContext.putParameter("pageMode", "VIEW");                
        String  in_templateCode    = null;  
        String  in_appShortName = null;
        in_templateCode = (String)txn.getValue("TemplateCode");
        in_appShortName = (String)txn.getValue("ApplicationShortName");
        Serializable[] paramValues = {in_templateCode, in_appShortName, "N"};
        am.invokeMethod("setUseAliasTable" , paramValues);
        // Gives a confirmation message and forward to the same page.
        pageContext.putDialogMessage(new OAException("XDO","XDO_OA_T_DISABLE_MAP_CONFIRM", null, 
                                OAException.CONFIRMATION, null));
        HashMap params1 = new HashMap();         
        params1.put("pageMode", "VIEW");                
        // Forward to current page.
        pageContext.forwardImmediatelyToCurrentPage(params1, true, "Y");         
     } // end disable mapping table
     else if (pageContext.getParameter("DeleteYesButton") != null)
     {
         // The Yes answer from the delete dialog clears its own parameter, then reads the language
         // and territory that processRequest saved before showing the dialog.
         pageContext.putParameter("DeleteYesButton",null);
         pageContext.removeParameter("DeleteYesButton");   
         String  in_templateCode    = null;  
         String  in_appShortName = null;
         String  in_lang = null;
         String  in_terr = null;
         String in_TemplateType = null; 
        in_templateCode = (String)txn.getValue("TemplateCode");
        in_appShortName = (String)txn.getValue("ApplicationShortName");
        in_lang = (String)txn.getValue("Language");
        in_terr = (String)txn.getValue("Territory");
        // get filename from current page's transaction value
        in_TemplateType = (String)txn.getValue("TemplateType");
        
        // deleteTemplateFile takes the application short name before the template code, which is
        // the reverse of the order used for getTemplateHeaderInfo.
        Serializable[] paramValues_doGet   = { in_appShortName,in_templateCode, in_lang, 
                in_terr, in_TemplateType};
        am.invokeMethod("deleteTemplateFile", paramValues_doGet);
        // AM call for delete the File
        // Gives a confirmation message.
        MessageToken[] errTokens = { 
            new MessageToken("TEMPLATE","File")
        };
        pageContext.putDialogMessage(new OAException("XDO","XDO_OA_TEMPLATE_DE_CONFIRM", errTokens, 
                                OAException.CONFIRMATION, null));
        // Reloading with deleteFile=N fails the "Y" test in processRequest, so the confirmation
        // dialog is not raised again.
        HashMap params2 = new HashMap();                
        params2.put("pageMode", "VIEW");                
        params2.put("addBreadCrumb", "Y");
        params2.put("deleteFile", "N");  
        // Forward to current page.
        pageContext.forwardImmediatelyToCurrentPage(params2, true, "Y");
    } //yes from popup page (delete the file) 
    else if (pageContext.getParameter("DeleteNoButton") != null)
    {
        // The No answer deletes nothing. It only reloads this page in view mode with deleteFile=N,
        // so the dialog does not reopen.
        pageContext.putParameter("DeleteNoButton",null);
        pageContext.removeParameter("DeleteNoButton");                   
        HashMap params3 = new HashMap();                
        params3.put("pageMode", "VIEW");                
        params3.put("addBreadCrumb", "Y");
        params3.put("deleteFile", "N");  
        // Forward to current page.
        pageContext.forwardImmediatelyToCurrentPage(params3, true, "Y");}   //no from popup page
    
 }

}
