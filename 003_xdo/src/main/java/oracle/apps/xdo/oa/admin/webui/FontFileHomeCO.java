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
 * Search page for font files. Nothing is set up on render.
 */
public class FontFileHomeCO extends OAControllerImpl {
    public static final String RCS_ID="$Header: FontFileHomeCO.java 115.1 2005/08/31 02:27:07 devuser2 noship $";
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
            String fontCodeSearch = pageContext.getParameter("FontCodeSearch");
            String fileNameSearch = pageContext.getParameter("FileNameSearch");
            // Passes the criteria exactly as entered, with no wildcard appended, unlike the
            // currency format set search.
            am.invokeMethod("searchFontFiles", new Serializable[] { fontCodeSearch, fileNameSearch, "FontFilesVO1" });

        } else if (pageContext.getParameter("AddFontButton") != null) {
          // Discards pending changes before leaving for the create page.
          tx.rollback();
          HashMap tmp = new HashMap();
          tmp.put("pageMode", "CREATE");

          // The AM is not retained, so the create page starts with a fresh one. Only pageMode
          // CREATE is passed.
          pageContext.setForwardURL("XDO_FONT_FILE_UPDATE",
                                    (byte) 0,
                                    "XDO_FONT_FILE_UPDATE",
                                    tmp,
                                    false,         //retain AM
                                    "Y",          // add breadcrumb
                                    (byte) 99);

        }
    }


}
