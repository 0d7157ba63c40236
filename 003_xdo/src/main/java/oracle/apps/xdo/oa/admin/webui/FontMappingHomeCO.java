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
 * Search page for font mapping sets, and the entry point for creating a new set.
 */
public class FontMappingHomeCO extends OAControllerImpl
{
  public static final String RCS_ID = 
    "$Header: FontMappingHomeCO.java 115.0 2005/08/30 00:19:43 bokim noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.webui");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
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
    /**    used to process user entered data   **/
      OAApplicationModule am = pageContext.getRootApplicationModule();
      Transaction txn = am.getOADBTransaction();
      
      if (pageContext.getParameter("GoButton") != null)
      {
          String code = (String)pageContext.getParameter("MappingCodeSearch");
          String name = (String)pageContext.getParameter("MappingNameSearch");
          
          // A trailing % gives a prefix match on each criterion. For example, "AR" matches codes
          // starting with AR, and an empty field becomes "%" and matches every row.
          am.invokeMethod("searchFontMappingSets",
                          new Serializable[] {code+"%", name+"%","FontMappingSetsVO1"});
          return;
      } else if (pageContext.getParameter("AddMappingButton") != null) {
          
          // Pending changes are discarded so the create page starts from a clean transaction.
          txn.rollback();
          
          HashMap in = new HashMap();
          in.put("pageMode", "CREATE");
            
          // pageMode CREATE makes the target page create a new row. setForwardURL defers the
          // forward until request processing ends.
          pageContext.setForwardURL("XDO_FONT_MAPPING_SET_UPDATE",
                                    (byte) 0,
                                    "XDO_FONT_MAPPING_SET_UPDATE", in,
                                    false, "Y",
                                    (byte) 99);
      }

  }

}
