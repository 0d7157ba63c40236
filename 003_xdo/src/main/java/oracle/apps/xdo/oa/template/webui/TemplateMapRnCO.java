/*
 * Drives the template field-mapping region. On render it stores the template code and application
 * in the transaction, queries the template's fields, and shows or hides the mapping table and
 * buttons by page mode. On submit, the mapping buttons set the template's use-alias-table flag
 * through the AM; Apply commits and Cancel rolls back, and either one returns to the detail page
 * in VIEW mode.
 */
package oracle.apps.xdo.oa.template.webui;

import java.util.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.jbo.Transaction;

public class TemplateMapRnCO
  extends OAControllerImpl
{
  public static final String RCS_ID =
    "$Header: TemplateMapRnCO.java 115.34 2006/01/09 16:56:19 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  public TemplateMapRnCO()
  {
  }

  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    OAApplicationModule am =
      (OAApplicationModule)pageContext.getRootApplicationModule();
    OADBTransaction trxn = (OADBTransaction)am.getOADBTransaction();
  
    String templateCode = pageContext.getParameter("TemplateCode");
  
    String appShortName = pageContext.getParameter("ApplicationShortName");
    if (appShortName == null || appShortName.trim().length() == 0)
    {
      appShortName = (String) trxn.getValue("ApplicationShortName");
    }
    
    // TemplateCode is stored even when null, replacing whatever an earlier page cached;
    // processFormRequest reads this cached value only when the submit lacks a code.
    trxn.putValue("TemplateCode", templateCode);
    trxn.putValue("ApplicationShortName", appShortName);
    trxn.putValue("UpdateMapping", "Y");
  
    String pageMode = pageContext.getParameter("pageMode");
    
    OAMessageChoiceBean messageChoiceBean = (OAMessageChoiceBean) webBean.findIndexedChildRecursive("AliasName");
    // Pick-list caching is switched off for the AliasName choice, so its list is fetched again on
    // each render.
    messageChoiceBean.setPickListCacheEnabled(false);
    
    if ("UPDATE".equals(pageMode))
    {
      trxn.putValue("UpdateMapping", "Y");
    }

    // Fields are queried through the TemplateFieldsVO2 view object only when the request names a
    // template.
    if (templateCode != null)
    {
      // Query the template fields
      am.invokeMethod("queryTemplateData",
                      new Serializable[]{
                                         templateCode,
                                         appShortName,
                                         "TemplateFieldsVO2"
                                        });
    }
   
    //hide the MappingTable if the alias table is not used ('N')
    if ("VIEW".equals(pageMode)) 
    {
      String disableMapping = 
        (String)am.invokeMethod("getUseAliasTable", 
                                new Serializable[]{templateCode,
                                                   appShortName});

      // Only the exact value "N" hides the mapping table. Independently of that, VIEW mode always
      // makes the alias choice read-only.
      if ((disableMapping.equals("N"))) 
        ((OATableBean)webBean.findIndexedChildRecursive("MappingTable")).setRendered(false);
    
      messageChoiceBean.setReadOnly(true); 
      
    }

    //disable UpdateMapping Button since its not required outside of VIEW page mode.
    if (("UPDATE".equals(pageMode)) || ("CREATE".equals(pageMode)))
    {
      {
        ((OASubmitButtonBean)webBean.findIndexedChildRecursive("UpdateMappingButton")).setRendered(false);
      }
    }
  }
  
  //[ OA Framework extension point ] Form Submission
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    
    OAApplicationModule am =
    (OAApplicationModule)pageContext.getRootApplicationModule();
    OADBTransaction trxn = (OADBTransaction)am.getOADBTransaction();
    
    
    String templateCode = pageContext.getParameter("TemplateCode");
    
    String appShortName = pageContext.getParameter("ApplicationShortName");
    
    String pageMode = pageContext.getParameter("pageMode");
    if (templateCode == null || templateCode.trim().length() == 0)
      templateCode = (String) trxn.getValue("TemplateCode");
      
    if (appShortName == null || appShortName.trim().length() == 0)
      appShortName = (String) trxn.getValue("ApplicationShortName");

    //DisableMapping button sets the use-alias-table flag to "N";
    //Apply on a new template, UpdateMapping or EnableMapping set it to "Y".
    String disableMapping = null;
    if (pageContext.getParameter("DisableMappingButton") != null) 
        disableMapping="N";
  
    // The later assignment wins, so a request carrying DisableMappingButton together with a "Y"
    // trigger ends with "Y". Apply sets "Y" only in CREATE mode, so Apply in UPDATE leaves the
    // flag as it is.
    if ((pageContext.getParameter("ApplyButton") != null && "CREATE".equals(pageMode)) ||
        (pageContext.getParameter("UpdateMappingButton") != null) ||
        (pageContext.getParameter("EnableMappingButton") != null))
        disableMapping="Y";
    
    if (disableMapping != null)
    {
        am.invokeMethod("setUseAliasTable", 
                        new Serializable[]{templateCode,
                                           appShortName,
                                           disableMapping});
  
    }

    // The flag change above is saved only by this commit; Cancel rolls it back, and a mapping
    // button on its own leaves it pending in the transaction.
    if (pageContext.getParameter("ApplyButton") != null)
    {
      trxn.commit();
    }
    else if (pageContext.getParameter("CancelButton") != null)
    {
      trxn.rollback();
    }


    // Apply and Cancel both return to the detail page in VIEW mode with the resolved code and
    // application.
    if ((pageContext.getParameter("ApplyButton") != null) ||
      (pageContext.getParameter("CancelButton") != null))
    {
      HashMap params = new HashMap();
      params.put("pageMode", "VIEW");
      params.put("TemplateCode", templateCode);
      params.put("ApplicationShortName", appShortName);
      pageContext.forwardImmediately("XDO_TEMPLATE_DETAIL", (byte) 0,
                                     "XDO_TEMPLATE_MANAGER", params,
                                     true, "N");
    }
  }
}
