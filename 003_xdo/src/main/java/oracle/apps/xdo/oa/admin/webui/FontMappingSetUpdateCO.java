/*
 * Drives a page that creates or edits a font mapping set, identified by MappingCode, with a name
 * and a mapping type. processRequest takes the mode from the pageMode parameter or from the
 * transaction. It then either creates a blank row or queries the set by code and makes the code
 * and type fields read-only. In processFormRequest, Cancel rolls back and forwards to the mapping
 * view in update mode or to the mapping home in create mode. Apply checks for duplicates, writes
 * the set, commits, posts a confirmation and forwards to the view for that code.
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
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.form.FormElementBean;
import oracle.cabo.ui.beans.form.RadioGroupBean;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.jbo.ApplicationModule;

public class FontMappingSetUpdateCO extends OAControllerImpl
{
  public static final String RCS_ID = 
    "$Header: FontMappingSetUpdateCO.java 115.2 2006/04/05 18:29:58 bgkim noship $";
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
    /** 
     *  used to set lables or hide elements
     *  update mode: MappingCode parameter selects the mapping set
     */
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction     txn=am.getOADBTransaction();
    String mode=pageContext.getParameter("pageMode");
      if(mode==null|| ("").equals(mode)){
          mode = (String)txn.getValue("pageMode");
      }
      if ("CREATE".equals(mode))
      am.invokeMethod("createFontMappingSetRow",null); 
      else if ("UPDATE".equals(mode)){
          // In update mode the set to edit is chosen by the MappingCode request parameter, passed
          // with a null second criterion and FontMappingSetsVO2 as the target view object.
          String code = pageContext.getParameter("MappingCode");
          am.invokeMethod("searchFontMappingSets",
                          new Serializable[]{code,null,"FontMappingSetsVO2"});
          // Code and type define the set, so both fields are locked: read-only, not required and
          // shown in the plain data text style.
          OAMessageTextInputBean codeFontBean = 
              (OAMessageTextInputBean)webBean.findIndexedChildRecursive
                                            ("MappingCode");
          ((FormElementBean)codeFontBean).setReadOnly(true);
          ((TextInputBean)codeFontBean).setRequired("no");
          ((BaseWebBean)codeFontBean).setStyleClass("OraDataText");
          
          OAMessageChoiceBean nameFontBean = 
              (OAMessageChoiceBean)webBean.findIndexedChildRecursive
                                            ("MappingType");
          ((FormElementBean)nameFontBean).setReadOnly(true);
          ((RadioGroupBean)nameFontBean).setRequired("no");
          ((BaseWebBean)nameFontBean).setStyleClass("OraDataText");
          
          ((OAPageLayoutBean)webBean).setTitle(pageContext.getMessage("XDO",
                                          "XDO_OA_FONTMAPSET_UP_TITLE",null));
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
    // Returns early on list-of-values events so that lookups do not run the Cancel or Apply
    // branches.
    if (pageContext.isLovEvent())
    {
      return;
    }
 
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction txn = am.getOADBTransaction();
    String code = pageContext.getParameter("MappingCode");
    String mode=pageContext.getParameter("pageMode");
    // A null or empty pageMode falls back to the transaction value here.
    if (mode==null || ("").equals(mode)){
        mode = (String)txn.getValue("pageMode");
    }

    if (pageContext.getParameter("CancelButton") != null)
    {
        txn.rollback();
        // The cancel target depends on the mode: an existing set returns to its view with
        // MappingCode as a URL parameter, and a new one returns to the home page. With any other
        // mode the rollback happens but no forward is made.
        if ("UPDATE".equals(mode)){
            HashMap urlParameters = new HashMap(1);
            urlParameters.put("MappingCode",code);
            
            pageContext.forwardImmediately("XDO_FONT_MAPPINGS_VIEW",                   
                                          (byte) 0, 
                                         "XDO_TEMPLATE_MANAGER",
                                          urlParameters, true, "N");
         }
         else if ("CREATE".equals(mode))
          pageContext.forwardImmediately("XDO_FONT_MAPPINGS_HOME",                   
                                          (byte) 0, 
                                         "XDO_TEMPLATE_MANAGER",
                                          null, true, "N");
         return;
    } else if (pageContext.getParameter("ApplyButton") != null )
    {
        String name = pageContext.getParameter("MappingName");
        
        // Called with code, name and mode before anything is written or committed.
        am.invokeMethod("checkDuplicateFontMappingSet",
                        new Serializable[]{code,name,mode});
        
        String fontType = pageContext.getParameter("MappingType");
        
        // If the request carries no MappingType value, the radio group's current value in the bean
        // tree is used instead.
        if (fontType == null) {
            OAMessageChoiceBean fontRadioCB =(OAMessageChoiceBean)webBean.
                                findIndexedChildRecursive("MappingType");
            fontType =  (String) fontRadioCB.getValue(pageContext);
        } 
        
        // The same application module method is called in both create and update modes, with code,
        // name and type.
        am.invokeMethod("createFontMappingSet",
                        new Serializable[]{code,name,fontType});
        
        ((ApplicationModule)am).getTransaction().commit();
        
        // The confirmation names the set by its display name, not by its code.
        MessageToken[] tokens = { new MessageToken("FONTMAPSET", name)};
        String token=null;
          if ("UPDATE".equals(mode))
              token = "XDO_OA_FONTMAPSET_UP_CONFIRM";
          else if ("CREATE".equals(mode))
              token = "XDO_OA_FONTMAPSET_CR_CONFIRM";
  
        pageContext.putDialogMessage(new OAException("XDO",token,tokens,
                                    OAException.CONFIRMATION,null));    
        
      HashMap urlParameters = new HashMap();
      urlParameters.put("MappingCode",code);
      
      // Both modes end on the view page for the code just saved, which is passed as the
      // MappingCode URL parameter.
      pageContext.forwardImmediately("XDO_FONT_MAPPINGS_VIEW",                   
                                   (byte) 0, 
                                  "XDO_TEMPLATE_MANAGER",
                                   urlParameters, true, "N");
  

    }
  }

}
