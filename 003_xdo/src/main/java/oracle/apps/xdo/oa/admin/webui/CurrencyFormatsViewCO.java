/*
 * Shows one currency format set with its currency formats and routes the actions taken on it. Each
 * render reloads the set into CurrencyFormatSetsVLVO2 and its formats through the root application
 * module. When the request asks to delete a format (DeleteFormat of "Y") and is not yet an answer
 * to that question, rendering first redirects to a Yes/No warning dialog that posts back here.
 * processFormRequest handles that answer and the add-format and update-set buttons. Both answers
 * clear the delete parameters, so the dialog is not raised again when this page reloads.
 */
package oracle.apps.xdo.oa.admin.webui;

import java.util.HashMap;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.jbo.Transaction;

public class CurrencyFormatsViewCO extends OAControllerImpl {
    public static final String RCS_ID="$Header: CurrencyFormatsViewCO.java 115.0 2005/10/13 11:20:30 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID,
                                           "oracle.apps.xdo.oa.admin.webui");

    /**
     * Layout and page setup logic for a region.
     *
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext,
                               OAWebBean webBean) {
        super.processRequest(pageContext, webBean);

        OAApplicationModule am = pageContext.getRootApplicationModule();
        am.getOADBTransaction();

        String formatSetCode = pageContext.getParameter("FormatSetCode");
        String isDeleteYes = pageContext.getParameter("DeleteYesButton");
        String isDeleteNo = pageContext.getParameter("DeleteNoButton");
        String deleteFormat = pageContext.getParameter("DeleteFormat");


        // All three conditions must hold: a delete request with neither dialog button. The post
        // that carries the user's answer, for example DeleteYesButton set with DeleteFormat still
        // "Y", therefore skips this block and is handled in processFormRequest.
        if ( isDeleteYes == null && isDeleteNo == null && "Y".equals(deleteFormat) ) {
            // The flag is cleared before redirecting, so the request state no longer asks for a
            // delete.
            pageContext.putParameter("DeleteFormat", null);
            pageContext.removeParameter("DeleteFormat");

            MessageToken[] tokens1 = { };
            OAException mainMessage1 =
                        new OAException("XDO", "XDO_OA_CURRENCY_DE_WARNING",
                                              tokens1);
            // Builds a warning-level dialog around the delete warning message; the remaining
            // arguments are left null or empty.
            OADialogPage dialogPage1 = new OADialogPage(OAException.WARNING,
               mainMessage1,
               null,
               "",
               "");

            String YES = pageContext.getMessage("XDO",
                                      "XDO_OA_COMMON_YES", null);
            String NO = pageContext.getMessage("XDO",
                                      "XDO_OA_COMMON_NO", null);

            // These item names are the parameter names that processFormRequest tests, which is
            // what links the dialog's buttons to the handlers below.
            dialogPage1.setOkButtonItemName("DeleteYesButton");
            dialogPage1.setNoButtonItemName("DeleteNoButton");
            // The 2 buttons should generate a POST
            dialogPage1.setOkButtonToPost(true);
            dialogPage1.setNoButtonToPost(true);

            // The 2 buttons should cause processFormRequest() to be called
            dialogPage1.setPostToCallingPage(true);
            // Button labels come from the XDO message catalog rather than literal text.
            dialogPage1.setOkButtonLabel(YES);
            dialogPage1.setNoButtonLabel(NO);

            // The set and currency codes are copied into the dialog form so the posted answer
            // still carries them, and the delete handler reads both. The capacity of 1 is only an
            // initial size; the table grows to hold the second entry.
            Hashtable formParams = new Hashtable(1);
            formParams.put("FormatSetCode",
                      pageContext.getParameter("FormatSetCode"));
            formParams.put("CurrencyCode",
                      pageContext.getParameter("CurrencyCode"));
            dialogPage1.setFormParameters(formParams);
            pageContext.redirectToDialogPage(dialogPage1);
        }

        // Runs on every render, including after a delete or a declined delete forwards back here,
        // so the set and its format list are queried again each time.
        am.invokeMethod("searchCurrencyFormatSets", new Serializable[] { formatSetCode, null, "CurrencyFormatSetsVLVO2" });
        am.invokeMethod("getCurrencyFormats", new Serializable[] {formatSetCode});
        return;
    }

    /**
     * Procedure to handle form submissions for form elements in
     * a region.
     *
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processFormRequest(OAPageContext pageContext,
                                   OAWebBean webBean) {
        super.processFormRequest(pageContext, webBean);

        // List-of-values events return before any button handling.
        if (pageContext.isLovEvent())
            return;

        OAApplicationModule am = pageContext.getRootApplicationModule();
        Transaction tx = am.getOADBTransaction();
        String formatSetCode = pageContext.getParameter("FormatSetCode");

        // Adding a format first discards pending changes. It then sets a forward to the format
        // editor in CREATE mode under this set's code, using setForwardURL rather than an
        // immediate forward as the other branches do.
        if (pageContext.getParameter("AddFormatButton") != null) {
          tx.rollback();

          HashMap tmp = new HashMap();
          tmp.put("pageMode", "CREATE");
          tmp.put("FormatSetCode", formatSetCode);

          pageContext.setForwardURL("XDO_CURRENCY_FORMAT_UPDATE",
                                    (byte) 0,
                                    "XDO_CURRENCY_FORMAT_UPDATE",
                                    tmp,

                                    true,         //retain AM
                                    "Y",          // add breadcrumb
                                    (byte) 99);


        }else if (pageContext.getParameter("UpdateButton") != null) {
          // Editing the set also discards pending changes first, then forwards straight to the set
          // update page in UPDATE mode; that page loads the set by this code and locks the code
          // field.
          tx.rollback();

          HashMap tmp = new HashMap(2);
          tmp.put("FormatSetCode", formatSetCode);
          tmp.put("pageMode", "UPDATE");

          pageContext.forwardImmediately("XDO_CURRENCY_FORMAT_SET_UPDATE",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER",
                                           tmp,
                                           true,         //retain AM
                                           "Y"); // add breadcrumb

        }else if (pageContext.getParameter("DeleteYesButton") != null) {
          // Both the answer button and DeleteFormat are cleared before the page re-renders. If
          // DeleteFormat stayed "Y" with no button present, processRequest would raise the dialog
          // again.
          pageContext.putParameter("DeleteYesButton", null);
          pageContext.removeParameter("DeleteYesButton");
          pageContext.putParameter("DeleteFormat", null);
          pageContext.removeParameter("DeleteFormat");

          String currencyCode = pageContext.getParameter("CurrencyCode");
          // The format to delete is identified by the set code together with the currency code
          // carried through the dialog's form parameters.
          am.invokeMethod("deleteCurrencyFormat", new Serializable[] {formatSetCode, currencyCode});

          OAException confirmMessage =
                      new OAException("XDO", "XDO_OA_CURRENCY_DE_CONFIRM",
                                            null, OAException.CONFIRMATION, null);
          // The confirmation is queued before forwarding, so it appears on the re-rendered page.
          pageContext.putDialogMessage(confirmMessage);
          HashMap eventSource = null;
          boolean retainAM = true;
          String addBreadCrumb = "S";
          // Re-renders this page with the application module kept, so processRequest queries the
          // set and its formats again.
          pageContext.forwardImmediatelyToCurrentPage(
             eventSource,
             retainAM,
             addBreadCrumb);

        }else if (pageContext.getParameter("DeleteNoButton") != null) {
          // Declining clears the same parameters and redisplays the page without calling any data
          // method.
          pageContext.putParameter("DeleteNoButton", null);
          pageContext.removeParameter("DeleteNoButton");
          pageContext.putParameter("DeleteFormat", null);
          pageContext.removeParameter("DeleteFormat");

          HashMap eventSource = null;
          boolean retainAM = true;
          String addBreadCrumb = "S";
          pageContext.forwardImmediatelyToCurrentPage(
             eventSource,
             retainAM,
             addBreadCrumb);

        }
    }

}
