/*
 * Controller for the template home page, which searches, creates, copies and deletes templates.
 * processRequest stores the current URL under templateReturn, binds row selectability in the
 * results table to each row's SelectDisabled attribute, and hands the status poplist view instance
 * to loadData. processFormRequest checks the parameters in order (hide/show event, Go or ShowGo,
 * Create, Copy, DeleteButton), and only the first match acts. A search runs only when at least one
 * of the six criteria fields has trimmed text that OAHelper.isBlind rejects; otherwise it throws
 * an error message. Create and Copy each roll back the transaction, set pageMode and forward to
 * their own page, while Delete redisplays the page with a confirmation.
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
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.apps.xdo.oa.util.OAHelper;

public class TemplatesHomeCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: TemplatesHomeCO.java 115.26 2005/04/04 17:31:19 jdoe noship $";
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

    // store the current url so other pages can return here
    pageContext.putTransactionValue("templateReturn",  pageContext.getCurrentUrl());

    OATableBean table1  = (OATableBean)webBean.findIndexedChildRecursive("ResultTableRn");
    // Whether each result row can be selected comes from its SelectDisabled view attribute rather
    // than being fixed for the whole table.
    table1.setSelectionDisabledBindingAttr("SelectDisabled");
    // Runs after the table setup on every render, including redisplays that follow a search,
    // delete or hide/show event.
    pageContext.getRootApplicationModule().invokeMethod("loadData", new Serializable[]{"StatusPopListVO1"});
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

    // A hide/show event only redisplays the page, so expanding the region never starts a query.
    if(("show".equals(event) || "hide".equals(event)) ){

      pageContext.setForwardURLToCurrentPage(null, true, "N", (byte)99);
      
    } else if( pageContext.getParameter("GoButton") != null || pageContext.getParameter("ShowGo") !=null ){

  // These fields carry the Criteria suffix, unlike the plain names TemplatesCO reads for the same
  // six values.
  String templateCode = pageContext.getParameter("TemplateCodeCriteria");
  String applicationShortName = pageContext.getParameter("ApplicationShortNameCriteria");
  String templateName = pageContext.getParameter("TemplateNameCriteria");
  String statusCode = pageContext.getParameter("StatusCodeCriteria");
  String templateType = pageContext.getParameter("TemplateTypeCriteria");
  String dataSourceCode = pageContext.getParameter("DataSourceCodeCriteria");

        // Blind Query Check Start
        if(     (templateCode         != null && templateCode.trim().length()   >=  1  &&  !OAHelper.isBlind(templateCode.trim()))||
                (applicationShortName != null && applicationShortName.trim().length()>=  1  &&  !OAHelper.isBlind(applicationShortName.trim()))||
                (templateName         != null && templateName.trim().length()   >=  1  &&  !OAHelper.isBlind(templateName.trim()))||
                (statusCode           != null && statusCode.trim().length()     >=  1  &&  !OAHelper.isBlind(statusCode.trim()))||
                (templateType         != null && templateType.trim().length()     >=  1  &&  !OAHelper.isBlind(templateType.trim()))||
                (dataSourceCode       != null && dataSourceCode.trim().length() >=  1  &&  !OAHelper.isBlind(dataSourceCode.trim()))
           ) // Blind Query Check End
        {
        // Reached only after the check above. For example, if the name is "  " (trimmed length 0,
        // skipped) and the status is a value that isBlind rejects, the search runs with all six
        // raw, untrimmed values.
        am.invokeMethod("searchTemplates", new Serializable[]{ 
                templateCode, 
                applicationShortName, 
                templateName, 
                statusCode, 
                templateType, 
                dataSourceCode, 
                "TemplatesVO2"});
      pageContext.setForwardURLToCurrentPage(null, true, "N", (byte)99);
        }
        else
        {
                // Reached when every criterion is null, blank after trimming, or accepted by
                // isBlind. Throwing here skips both the search and the forward, so the page stays
                // with the error shown.
                throw new OAException("XDO", "XDO_OA_BLIND_QUERY_ERROR",null,(byte)0,null);
        }
    } else if( pageContext.getParameter("Create") != null) {

      // The rollback clears pending changes before CREATE is stored under pageMode on the
      // transaction.
      trx.rollback();
      trx.putValue("pageMode", "CREATE");

      Hashtable formParameters = null;
      // Passes false as the retain-AM flag; the Copy branch below does the same.
      pageContext.setForwardURL("XDO_TEMPLATE_GENERAL", (byte) 0, "XDO_TEMPLATE_MANAGER", formParameters, false, "Y", (byte)99);

    } else if( pageContext.getParameter("Copy") != null) {

      // Mirrors Create but stores COPY and forwards to the copy page instead of the general page.
      trx.rollback();
      trx.putValue("pageMode", "COPY");

      Hashtable formParameters = null;
      pageContext.setForwardURL("XDO_TEMPLATE_COPY", (byte) 0, "XDO_TEMPLATE_MANAGER", formParameters, false, "Y", (byte)99);

    } else if( pageContext.getParameter("DeleteButton") != null) {

      // Delete is not checked against the blind-query rule; it acts on its own, then the
      // confirmation is queued and the page redisplayed at once.
      am.invokeMethod("deleteTemplates", null);
      MessageToken[] messTokens = { new MessageToken("TEMPLATE", "") };
      OAException mainMessage = new OAException("XDO", "XDO_OA_TEMPLATE_DE_CONFIRM", messTokens , (byte)3, null);
      pageContext.putDialogMessage(mainMessage);
      pageContext.forwardImmediatelyToCurrentPage(null, true, "Y");

    }
  }

}
