/*
 * Controller for a template search region. processRequest runs on each render: it hands the status
 * poplist view instance to loadData, turns off partial rendering for the HideShowRN region, and
 * shows the Go button unless the session records the hide/show region as hidden.
 * processFormRequest checks the request parameters in a fixed order (hide/show event, Go or ShowGo
 * search, Create, Delete), and only the first match acts. A search passes six criteria to
 * searchTemplates and redisplays the page. Create rolls back the transaction and forwards to the
 * general template page. Delete calls deleteTemplates and redisplays the page with a confirmation
 * message.
 */
package oracle.apps.xdo.oa.template.webui;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OADefaultHideShowBean;
import oracle.cabo.ui.beans.BaseWebBean;

public class TemplatesCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: TemplatesCO.java 115.25 2005/04/04 17:31:12 jdoe noship $";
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

    // Called on every render, so the poplist view instance is passed to loadData again after each
    // search or delete redisplay as well.
    pageContext.getRootApplicationModule().invokeMethod("loadData", new Serializable[]{"StatusPopListVO1"});

    // set the partial render mode
    OADefaultHideShowBean hideShow = (OADefaultHideShowBean)webBean.findIndexedChildRecursive("HideShowRN");
    // The region must contain a bean named HideShowRN of this type, or the cast or this call
    // fails.
    hideShow.setPartialRenderMode("none");

    // Hide the Go button if hideShow is set
    String hideShowNodeName = new StringBuffer("hideShow_").append(hideShow.getUINodeName()).toString();
    // The key is "hideShow_" followed by the bean's node name, so for node name X the session key
    // is hideShow_X. A missing value counts as not hidden.
    String hideShowState = (String)pageContext.getSessionValue(hideShowNodeName);
    BaseWebBean go = (OASubmitButtonBean)webBean.findIndexedChildRecursive("GoButton");
    // Only the exact string "true" hides Go; null or any other value shows it. Both branches set
    // the flag, so each render decides afresh.
    if(hideShowState != null && "true".equals(hideShowState))
    {
      go.setRendered(false);
    } 
    else
    {
      go.setRendered(true);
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
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    OADBTransaction trx = am.getOADBTransaction();
    String event = pageContext.getParameter("event");

    // Expanding or collapsing the hide/show region only redisplays the page; it runs no search.
    if(("show".equals(event) || "hide".equals(event)) ){

      pageContext.setForwardURLToCurrentPage(null, true, "N", (byte)99);
      
    } else if( pageContext.getParameter("GoButton") != null || pageContext.getParameter("ShowGo") !=null ){

  // These criteria go to the search unchecked, and any of them may be null. No rule here requires
  // at least one filled criterion, unlike TemplatesHomeCO.
  String templateCode = pageContext.getParameter("TemplateCode");
  String applicationShortName = pageContext.getParameter("ApplicationShortName");
  String templateName = pageContext.getParameter("TemplateName");
  String statusCode = pageContext.getParameter("StatusCode");
  String templateType = pageContext.getParameter("TemplateType");
  String dataSourceCode = pageContext.getParameter("DataSourceCode");

        // The array order must match the parameters of searchTemplates; the last element names the
        // view instance that receives the results.
        am.invokeMethod("searchTemplates", new Serializable[]{ 
                templateCode, 
                applicationShortName, 
                templateName, 
                statusCode, 
                templateType, 
                dataSourceCode, 
                "TemplatesVO2"});
      pageContext.setForwardURLToCurrentPage(null, true, "N", (byte)99);
    } else if( pageContext.getParameter("Create") != null) {

      // Drops any pending changes before CREATE is stored under pageMode on the same transaction.
      trx.rollback();
      trx.putValue("pageMode", "CREATE");

      Hashtable formParameters = null;
      // Passes true as the retain-AM flag, where TemplatesHomeCO passes false for the same
      // forward.
      pageContext.setForwardURL("XDO_TEMPLATE_GENERAL", (byte) 0, "XDO_TEMPLATE_MANAGER", formParameters, true, "Y", (byte)99);

    } else if( pageContext.getParameter("DeleteButton") != null) {

      am.invokeMethod("deleteTemplates", null);
      MessageToken[] messTokens = { new MessageToken("TEMPLATE", "") };
      OAException mainMessage = new OAException("XDO", "XDO_OA_TEMPLATE_DE_CONFIRM", messTokens , (byte)3, null);
      pageContext.putDialogMessage(mainMessage);
      // Redisplays the page right away so the dialog message queued above appears after the
      // delete.
      pageContext.forwardImmediatelyToCurrentPage(null, true, "Y");

    }
  }

}
