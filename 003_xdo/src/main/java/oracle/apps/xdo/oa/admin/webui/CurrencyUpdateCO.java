/*
 * Drives the page for creating or editing a single currency format inside a format set. The mode
 * comes from the pageMode request parameter or, when that is absent, from the root application
 * module's transaction. Rendering stores a supplied mode in the transaction, so later requests
 * without the parameter keep it. CREATE then asks for a new format row under the set code, and
 * UPDATE loads the existing format and locks its currency. Cancel rolls back and Apply commits,
 * and both return to the set's view page with the application module retained.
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
import oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean;

public class CurrencyUpdateCO extends OAControllerImpl {
    public static final String RCS_ID="$Header: CurrencyUpdateCO.java 115.0 2005/10/13 11:20:52 devuser1 noship $";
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
        OADBTransaction tx = am.getOADBTransaction();

        String formatSetCode = pageContext.getParameter("FormatSetCode");
        String pageMode = pageContext.getParameter("pageMode") ;

        // A non-empty parameter is remembered in the transaction. For example, a first request
        // with pageMode=UPDATE stores UPDATE, and a later request whose parameter is empty reads
        // UPDATE back.
        if ( pageMode == null || "".equals(pageMode) ) {
            pageMode = (String)tx.getValue("pageMode");
        }else {
            tx.putValue("pageMode", pageMode);
        }

        if ( "CREATE".equals(pageMode) ) {
            // The new row is created under the set named by the FormatSetCode request parameter.
            am.invokeMethod("createCurrencyFormatRow", new Serializable[] { formatSetCode});
        }

        if ( "UPDATE".equals(pageMode) ) {
            String currencyCode = pageContext.getParameter("CurrencyCode");

            // The format is found by set code and currency code together and queried into
            // CurrencyFormatsVO2.
            am.invokeMethod("searchCurrencyFormats", new Serializable[] {formatSetCode, currencyCode, "CurrencyFormatsVO2"});

            OAMessageLovInputBean currencyNameBean = (OAMessageLovInputBean)webBean.findIndexedChildRecursive("CurrencyName");
            // The currency cannot change while editing, so its list-of-values field is shown
            // read-only as plain text.
            currencyNameBean.setReadOnly(true);
            currencyNameBean.setStyleClass("OraDataText");

            // The cast assumes this controller sits on the page layout region; any other bean type
            // throws ClassCastException.
            OAPageLayoutBean page = (OAPageLayoutBean)webBean;
            page.setTitle(pageContext.getMessage("XDO", "XDO_OA_CURRENCY_UP_TITLE", null));
        }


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

        OAApplicationModule am = pageContext.getRootApplicationModule();
        OADBTransaction tx = am.getOADBTransaction();

        String formatSetCode = pageContext.getParameter("FormatSetCode");
        String pageMode = pageContext.getParameter("pageMode") ;

        // Fall back to the pageMode stored in the transaction.
        if ( pageMode == null || "".equals(pageMode) ) {
            pageMode = (String)tx.getValue("pageMode");
        }

        // Only Cancel and Apply are handled, with Cancel tested first; any other submit ends after
        // the superclass call with no further action.
        if (pageContext.getParameter("CancelButton") != null) {
          // Currency Update Cancel Button Event.
          tx.rollback();

          HashMap tmp = new HashMap();
          tmp.put("FormatSetCode", formatSetCode);

          // Cancel returns to the owning set's view page in either mode, so no mode check is
          // needed on this path.
          pageContext.forwardImmediately("XDO_CURRENCY_FORMATS_VIEW",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER",
                                           tmp,
                                           true,         //retain AM
                                           "N");
        }else if (pageContext.getParameter("ApplyButton") != null) {
          // Currency Update Apply Button Event.

          // Commit transaction
          am.getTransaction().commit();

          // The set name is taken from the transaction value FormatSetName rather than from the
          // request, and it fills the confirmation token.
          String formatSetName = (String)tx.getValue("FormatSetName");

          MessageToken[] tokens = { new MessageToken("CURRENCYFORMATSET", formatSetName)};
          // The same set-update confirmation key is used whether a format was created or updated.
          OAException confirmMessage =
             new OAException("XDO", "XDO_OA_CURRENCYSET_UP_CONFIRM",
                           tokens, OAException.CONFIRMATION, null);
          pageContext.putDialogMessage(confirmMessage);

          HashMap tmp = new HashMap();
          tmp.put("FormatSetCode", formatSetCode);

          // Returns to the view page, which queries the set and its formats again when it renders.
          pageContext.forwardImmediately("XDO_CURRENCY_FORMATS_VIEW",
                                         (byte) 0,
                                         "XDO_TEMPLATE_MANAGER",
                                         tmp,
                                         true,         //retain AM
                                         "N");
        }
    }
}
