/*
 * Drives a page that edits one font mapping inside a mapping set, keyed by base font, style,
 * weight, language and territory. The set's code and type come from the transaction values
 * MappingCode and MappingType rather than from the request. The page mode comes from the request
 * and is saved back to the transaction, so later requests without it reuse it. processRequest
 * creates a blank row or queries the existing mapping and locks its key fields; for type P it also
 * hides style and weight and fixes the target format to truetype. On Apply, processFormRequest
 * normalizes the key values and stores them in the transaction, then forwards to the target page
 * without URL parameters.
 */
package oracle.apps.xdo.oa.admin.webui;

import java.util.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.form.FormElementBean;

public class FontMappingUpdateCO extends OAControllerImpl
{
  public static final String RCS_ID = 
    "$Header: FontMappingUpdateCO.java 115.2 2005/09/17 00:16:01 bokim noship $";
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
    /**   used to set lables or hide elements   **/
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction     txn=am.getOADBTransaction();
      
    // Both values are read from the transaction, so they must be stored there before the page
    // renders; fontType is dereferenced below and must be non-null.
    String code = (String)txn.getValue("MappingCode");
    String fontType = (String)txn.getValue("MappingType");
    
    String mode=pageContext.getParameter("pageMode");
    if(mode==null|| ("").equals(mode)){
          mode = (String)txn.getValue("pageMode");
    } else {
        // A mode received in the request is kept in the transaction so that the submit, and later
        // renders without pageMode, see the same mode.
        txn.putValue("pageMode",mode);
    }
    
    if ("CREATE".equals(mode))
      am.invokeMethod("createFontMappingRow",null);
      else if ("UPDATE".equals(mode)){
            // The five key values come from the request; together with the set code and the view
            // object name, they select the mapping to edit.
            String baseFont = pageContext.getParameter("BaseFont");
            String style = pageContext.getParameter("Style");
            String weight = pageContext.getParameter("Weight");
            String languageCode = pageContext.getParameter("Language");
            String territoryCode = pageContext.getParameter("Territory");
          am.invokeMethod("searchFontMappings",
                          new Serializable[]{code,baseFont,style,weight,
                                             languageCode, territoryCode,
                                             "FontMappingsVO2"});
          // In update mode every key field is made read-only and shown as plain data text, so only
          // the non-key values can change; language and territory are locked through their
          // displayed LOV fields.
          OAMessageTextInputBean codeFontBean = 
              (OAMessageTextInputBean)webBean.findIndexedChildRecursive
                                            ("BaseFont");
          ((FormElementBean)codeFontBean).setReadOnly(true);
          ((BaseWebBean)codeFontBean).setStyleClass("OraDataText");
          
          OAMessageChoiceBean nameFontBean = 
              (OAMessageChoiceBean)webBean.findIndexedChildRecursive
                                            ("Style");
          ((FormElementBean)nameFontBean).setReadOnly(true);
          ((BaseWebBean)nameFontBean).setStyleClass("OraDataText");
                    
          nameFontBean = 
                        (OAMessageChoiceBean)webBean.findIndexedChildRecursive
                                                      ("Weight");
          ((FormElementBean)nameFontBean).setReadOnly(true);
          ((BaseWebBean)nameFontBean).setStyleClass("OraDataText");

          OAMessageLovInputBean languageLovBean = 
                        (OAMessageLovInputBean)webBean.findIndexedChildRecursive
                                                      ("LanguageMeaning");
          ((FormElementBean)languageLovBean).setReadOnly(true);
          ((BaseWebBean)languageLovBean).setStyleClass("OraDataText");

          languageLovBean = 
                                    (OAMessageLovInputBean)webBean.findIndexedChildRecursive
                                                                  ("TerritoryMeaning");
          ((FormElementBean)languageLovBean).setReadOnly(true);
          ((BaseWebBean)languageLovBean).setStyleClass("OraDataText");
          
          ((OAPageLayoutBean)webBean).setTitle(pageContext.getMessage("XDO",
                                          "XDO_OA_FONTMAPPING_UP_TITLE",null));  
      }
      
      // Type P mappings use no style or weight, so those choices are hidden and the target type is
      // forced to truetype, matching the fixed values used on Apply.
      if (fontType.equals("P"))
      {
          OAMessageChoiceBean fontRadioCB =(OAMessageChoiceBean)webBean.
                                    findIndexedChildRecursive("Style");
          fontRadioCB.setRendered(false);
          
          fontRadioCB =(OAMessageChoiceBean)webBean.
                                              findIndexedChildRecursive("Weight");
          fontRadioCB.setRendered(false);
          
          fontRadioCB =(OAMessageChoiceBean)webBean.
                                              findIndexedChildRecursive("TargetFontType");
          fontRadioCB.setValue(pageContext,"truetype");
          ((FormElementBean)fontRadioCB).setReadOnly(true);
          ((BaseWebBean)fontRadioCB).setStyleClass("OraDataText");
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
    if (pageContext.isLovEvent())
    {
      return;
    }
 
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction txn = am.getOADBTransaction();
    // Read again from the transaction on submit, because the request does not carry them.
    String code = (String)txn.getValue("MappingCode");
    String fontType = (String)txn.getValue("MappingType");

    String mode=pageContext.getParameter("pageMode");
    if (mode==null || ("").equals(mode)){
        mode = (String)txn.getValue("pageMode");
    }

    if (pageContext.getParameter("CancelButton") != null) {
        // Cancel rolls back pending changes and returns to the view of the owning set, whatever
        // the mode.
        txn.rollback();
        HashMap urlParameters = new HashMap();
        urlParameters.put("MappingCode", code);

        pageContext.forwardImmediately("XDO_FONT_MAPPINGS_VIEW",                   
                                     (byte) 0, 
                                    "XDO_TEMPLATE_MANAGER",
                                     urlParameters, true, "N");

        return;
    } else if (pageContext.getParameter("ApplyButton") != null )
    {
        String base = (String)pageContext.getParameter("BaseFont");
        String languageCode = (String)pageContext.getParameter("Language");
        String territoryCode = (String)pageContext.getParameter("Territory");
        
        // An empty language means no locale, so both codes become 00, while an empty territory
        // alone becomes 00. For example, Language ja with an empty Territory gives ja and 00, and
        // an empty Language with Territory US gives 00 and 00. A null value does not count as
        // empty here and passes through unchanged.
        if ("".equals(languageCode))
        {
            languageCode = "00";
            territoryCode = "00";
        } else if ("".equals(territoryCode))
        {
          territoryCode = "00";
        }
        
        String style=null;
        String weight=null;
        String fontFormat=null;

        // Only type F reads style, weight and target format from the form; every other type gets
        // normal, normal and truetype.
        if (fontType.equals("F"))
        {
            style = (String)pageContext.getParameter("Style");
            weight = (String)pageContext.getParameter("Weight");
            fontFormat = (String)pageContext.getParameter("TargetFontType");
        } else {
            style = "normal";
            weight = "normal";
            fontFormat = "truetype";
        }
        
        // The key and format values reach the next page through the transaction, not through the
        // URL.
        txn.putValue("BaseFont",base);
        txn.putValue("Style",style);
        txn.putValue("Weight",weight);
        txn.putValue("Language",languageCode);
        txn.putValue("Territory",territoryCode);
        txn.putValue("TargetFontType",fontFormat);
        
        // The fifth argument keeps the root application module, so the values stored above remain
        // available on the target page.
        pageContext.setForwardURL("XDO_FONT_MAPPING_UPDATE_TARGET",
                            (byte) 0,
                            "XDO_FONT_MAPPING_UPDATE_TARGET", null,
                            true, "Y",
                            (byte) 99);
  
    }
  }

}
