/*
 * Lets a user set or change the target font for one font mapping, then returns to the mappings
 * list. On display, processRequest reads "pageMode" and "TargetFontType" from values stored on the
 * root transaction. It titles the page for updates and shows only the font inputs for that target
 * type. On submit, Cancel rolls back and Apply saves the mapping through the application module's
 * createFontMapping and commits. Both return to the view page with "MappingCode". The other key
 * fields and "MappingName" also come from transaction values, set while the mapping set was shown.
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
import oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;

public class FontMappingUpdateTargetCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: FontMappingUpdateTargetCO.java 115.2 2005/10/13 11:45:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.webui");


  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, 
                             OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);

    OADBTransaction tx = pageContext.getRootApplicationModule().getOADBTransaction();
    // Set Page Title
    String pageMode = (String)tx.getValue("pageMode");
    // Only the UPDATE mode retitles the page; any other mode keeps the region's own title.
    if(pageMode.equals("UPDATE"))
    {
      OAPageLayoutBean plb = (OAPageLayoutBean)webBean;
      plb.setTitle(pageContext.getMessage("XDO",
                                          "XDO_OA_FONTMAPPING_UP_TITLE", null));
    }
    
    // Show the font inputs that match the target font type
    String targetfonttype = (String)tx.getValue("TargetFontType");
    // The test is case-sensitive: "type1" shows just the Type 1 choice list, and any other value
    // shows the TrueType list of values and the TTC number field instead.
    if(targetfonttype.equals("type1"))
    { 
      OAMessageChoiceBean type1FontBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("Type1Font");
      type1FontBean.setRendered(true);
    }
    else
    {
     OAMessageLovInputBean truetypeFontBean = (OAMessageLovInputBean)webBean.findIndexedChildRecursive("TruetypeFont");
     truetypeFontBean.setRendered(true);
     OAMessageTextInputBean ttcNumberTextBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("TTCNumber");
     ttcNumberTextBean.setRendered(true);
    }
    // Presetting the choice to the stored type keeps the selection in step with whichever inputs
    // were rendered above.
    OAMessageChoiceBean typeBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("TargetFontType");
    typeBean.setValue(pageContext, targetfonttype);

  }

  /**
   * Procedure to handle form submissions for regions.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, 
                                 OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    // A list-of-values lookup also posts the form, so it is skipped here and cannot trigger Cancel
    // or Apply.
    if(!pageContext.isLovEvent())
    {
    
      OAApplicationModule am = (OAApplicationModule)pageContext.getRootApplicationModule();
      OADBTransaction tx = (OADBTransaction)am.getOADBTransaction();
      String mappingCode = (String)tx.getValue("MappingCode");

      if(pageContext.getParameter("CancelButton")!=null)
      {
       // Rolling back drops any pending edits so they do not linger in the retained application
       // module after leaving.
       tx.rollback();
       HashMap params = new HashMap();
       params.put("MappingCode",  mappingCode);

       // Passing MappingCode lets the view page reload the same set; true keeps the application
       // module and "N" adds no breadcrumb.
       pageContext.forwardImmediately ("XDO_FONT_MAPPINGS_VIEW",
                                          (byte) 0,
                                          "XDO_FONT_MAPPINGS_VIEW",
                                          params, 
                                          true, "N");
       // Returning here stops the Apply check below from running on the same request.
       return; 
      }

      if(pageContext.getParameter("ApplyButton")!=null)
      {

       // The mapping's source keys come from transaction values rather than the posted form.
       String baseFont = (String)tx.getValue("BaseFont");
       String style = (String)tx.getValue("Style");
       String weight = (String)tx.getValue("Weight");
       String language = (String)tx.getValue("Language");
       String territory = (String)tx.getValue("Territory");
       String targetFontType = (String)tx.getValue("TargetFontType");

       String baseFontName = null;
       String ttcFontNumber = null;

      // This repeats the type test in processRequest, so the font name is read from the input that
      // was actually rendered; a Type 1 target passes a null TTC number.
      if(targetFontType.equals("type1"))
      { 
        baseFontName = pageContext.getParameter("Type1Font");
        ttcFontNumber = null;
      }
      else
      {
       baseFontName = pageContext.getParameter("TruetypeFont");
       ttcFontNumber = pageContext.getParameter("TTCNumber");
      }
       // The order is what createFontMapping receives: set code, five source keys, target type,
       // target font name, TTC number.
       final Serializable[] args =
                             {
                              mappingCode, baseFont, style, weight, language, territory, targetFontType, baseFontName, ttcFontNumber
                             };
       am.invokeMethod("createFontMapping", args);
       am.getTransaction().commit();

       // MappingName is stored by FontMappingsViewCO when it shows the set, and names the set in
       // the confirmation.
       MessageToken[] tokens = { new MessageToken("FONTMAPSET", (String)tx.getValue("MappingName"))};

        OAException mainMessage = new OAException("XDO",
                                "XDO_OA_FONTMAPSET_UP_CONFIRM",
                                 tokens, OAException.CONFIRMATION, null);


        pageContext.putDialogMessage(mainMessage);

        HashMap params = new HashMap();
        params.put("MappingCode",  mappingCode);

        pageContext.forwardImmediately ("XDO_FONT_MAPPINGS_VIEW",
                                          (byte) 0,
                                          "XDO_FONT_MAPPINGS_VIEW",
                                          params, 
                                          true, "N");
     
      }


    }
  }
}
