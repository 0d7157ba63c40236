package oracle.apps.xdo.oa.admin.webui;

import java.util.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.jbo.Transaction;

/**
 * Search page for currency format sets. Nothing is set up on render.
 */
public class CurrencyHomeCO extends OAControllerImpl {
    public static final String RCS_ID="$Header: CurrencyHomeCO.java 115.0 2005/10/13 11:20:40 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID,
                                           "oracle.apps.xdo.oa.admin.webui");

    /**
     * Layout and page setup logic for a region.
     *
     * @param pageContext the current OA page context
     * @param webBean the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {

        super.processRequest(pageContext, webBean);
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
        Transaction tx = am.getOADBTransaction();

        if (pageContext.getParameter("GoButton") != null) {
            String formatSetCodeSearch = pageContext.getParameter("FormatSetCodeSearch");
            String formatSetNameSearch = pageContext.getParameter("FormatSetNameSearch");
            // Each criterion gets a trailing "%", so "US" becomes "US%". String.valueOf turns a
            // null parameter into the text "null", which gives "null%".
            am.invokeMethod("searchCurrencyFormatSets", new Serializable[] { new StringBuffer(String.valueOf(formatSetCodeSearch)).append("%").toString(), new StringBuffer(String.valueOf(formatSetNameSearch)).append("%").toString(), "CurrencyFormatSetsVLVO1" });

        } else if (pageContext.getParameter("AddFormatSetButton") != null) {
          // Discards pending changes before leaving for the create page.
          tx.rollback();
          HashMap tmp = new HashMap();
          tmp.put("pageMode", "CREATE");

          // The AM is not retained, so the create page starts with a fresh one. Only pageMode
          // CREATE is passed.
          pageContext.setForwardURL("XDO_CURRENCY_FORMAT_SET_UPDATE",
                                    (byte) 0,
                                    "XDO_CURRENCY_FORMAT_SET_UPDATE",
                                    tmp,
                                    false,         //retain AM
                                    "Y",          // add breadcrumb
                                    (byte) 99);

        }
    }


}
