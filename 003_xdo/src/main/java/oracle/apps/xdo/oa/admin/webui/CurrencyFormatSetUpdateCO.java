/*
 * Drives the page for creating or editing one currency format set. The mode comes from the
 * pageMode request parameter or, when the request has none, from the root application module's
 * transaction. On render, CREATE asks the application module for a new row, while UPDATE loads the
 * set by its code into CurrencyFormatSetsVLVO2 and locks the code field. On submit, Cancel rolls
 * back and Apply commits, and each forwards with the application module retained. Apply and an
 * UPDATE cancel go to the currency formats view page, and a CREATE cancel goes to the home page.
 */
package oracle.apps.xdo.oa.admin.webui;

import java.util.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;

public class CurrencyFormatSetUpdateCO extends OAControllerImpl {
  public static final String RCS_ID="$Header: CurrencyFormatSetUpdateCO.java 115.0 2005/10/13 11:20:14 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.webui");


  /**
   * Layout and page setup logic for a region.
   *
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean) {

    super.processRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction tx = am.getOADBTransaction();

    String pageMode = pageContext.getParameter("pageMode");
    // An absent or empty request parameter falls back to the transaction value, so a request
    // without pageMode still renders in the stored mode; if neither source holds CREATE or UPDATE,
    // nothing is set up beyond the superclass call.
    if ( pageMode == null || "".equals(pageMode) ) {
        pageMode = (String)tx.getValue("pageMode");
    }

    if ( "CREATE".equals(pageMode) ) {
      // The application module method is called with no arguments and creates the row for the new
      // set.
      am.invokeMethod("createCurrencyFormatSetRow", null);
    }

    if ( "UPDATE".equals(pageMode) ) {
      String fontCode = pageContext.getParameter("FormatSetCode");
      // fontCode holds the FormatSetCode request parameter; the second slot, which CurrencyHomeCO
      // fills with a name pattern, is null here, and the third names the view object to query.
      am.invokeMethod("searchCurrencyFormatSets", new Serializable[] {fontCode, null, "CurrencyFormatSetsVLVO2" });

      // Set the FormatSetCode field to read only.
      OAMessageTextInputBean fileNameBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("FormatSetCode");
      // The code identifies the set being edited, so in UPDATE mode it is shown as plain read-only
      // text and is no longer marked required.
      fileNameBean.setReadOnly(true);
      fileNameBean.setRequired("no");
      fileNameBean.setStyleClass("OraDataText");

      // The cast assumes this controller is attached to the page layout region; any other bean
      // type throws ClassCastException here.
      OAPageLayoutBean page = (OAPageLayoutBean)webBean;
      page.setTitle(pageContext.getMessage("XDO", "XDO_OA_CURRENCYSET_UP_TITLE", null));
   }

  }

  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   *
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processFormRequest(pageContext, webBean);

    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction tx = am.getOADBTransaction();

    String fontCode = pageContext.getParameter("FormatSetCode");
    String pageMode = pageContext.getParameter("pageMode");

    // Fall back to the pageMode stored in the transaction.
    if ( pageMode == null || "".equals(pageMode) ) {
        pageMode = (String)tx.getValue("pageMode");
    }

    // Cancel is tested before Apply, so a request carrying both takes the cancel path.
    if (pageContext.getParameter("CancelButton") != null) {
      // Currency Set Update Cancel Button Event.
      tx.rollback();
      // The rollback above discards the pending edits or the newly created row; an edited set
      // returns to its view page keyed by its code, while a cancelled create returns to the home
      // page.
      if ( "UPDATE".equals(pageMode)) {
         HashMap paraMap = new HashMap(1);
         paraMap.put("FormatSetCode", fontCode);
         // The true flag keeps the root application module across the forward, and "N" adds no
         // breadcrumb.
         pageContext.forwardImmediately("XDO_CURRENCY_FORMATS_VIEW",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER",
                                           paraMap,

                                           true,         //retain AM
                                           "N");
      }else if ( "CREATE".equals(pageMode) ) {
         pageContext.forwardImmediately("XDO_CURRENCY_FORMATS_HOME",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER",
                                           null,

                                           true,         //retain AM
                                           "N");
      }

    }else if (pageContext.getParameter("ApplyButton") != null) {
      // Currency Set Update Apply Button Event.
      String formatSetName = pageContext.getParameter("FormatSetName");

      // Commit transaction
      am.getTransaction().commit();

      // The name comes from the submitted FormatSetName field, read before the commit, and fills
      // the CURRENCYFORMATSET token of the confirmation text.
      MessageToken[] tokens = { new MessageToken("CURRENCYFORMATSET", formatSetName)};
      String succKey = null;
      // The message key follows the mode: UPDATE selects the update confirmation and CREATE the
      // create confirmation.
      if ( "UPDATE".equals(pageMode)) {
         succKey = "XDO_OA_CURRENCYSET_UP_CONFIRM";
      }else if ( "CREATE".equals(pageMode) ) {
         succKey = "XDO_OA_CURRENCYSET_CR_CONFIRM";
      }
      OAException confirmMessage = new OAException("XDO", succKey,
                                                     tokens, OAException.CONFIRMATION, null);
      // The message is queued on the page context before the forward, so it travels to the page
      // shown next.
      pageContext.putDialogMessage(confirmMessage);

      HashMap tmp = new HashMap();
      tmp.put("FormatSetCode", fontCode);
      // After a commit in either mode the user lands on the view page for the set whose code was
      // submitted.
      pageContext.forwardImmediately("XDO_CURRENCY_FORMATS_VIEW",
                                        (byte) 0,
                                        "XDO_TEMPLATE_MANAGER",
                                        tmp,

                                        true,         //retain AM
                                        "N");
    }
  }
}
