/*
 * Shows one font mapping set with its mappings and routes its buttons to the add, update and
 * delete flows. processRequest first checks whether a delete was asked for without a dialog
 * answer, and if so redirects to a Yes/No warning dialog that posts back here carrying the
 * mapping's six key values. It then loads the set and its mappings. It stores the set's code, type
 * and name as transaction values, where this class and FontMappingUpdateTargetCO read them on
 * later requests. processFormRequest handles Add and Update by rolling back and navigating away.
 * It handles the dialog answers by deleting the posted mapping on Yes, and by clearing the delete
 * request on No.
 */
package oracle.apps.xdo.oa.admin.webui;

import java.util.HashMap;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;

public class FontMappingsViewCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: FontMappingsViewCO.java 115.2 2005/10/13 11:45:37 devuser noship $";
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

     OAApplicationModule am = (OAApplicationModule)pageContext.getRootApplicationModule();
     OADBTransaction tx = (OADBTransaction)am.getOADBTransaction();
     String mappingCode = pageContext.getParameter("MappingCode");

    // A flag of "Y" with neither dialog button present marks a fresh delete request; when the
    // dialog answer posts back, one of the buttons is present, so the dialog is not shown a second
    // time.
    if ( (pageContext.getParameter("DeleteNoButton") == null )
        && (pageContext.getParameter("DeleteYesButton") == null )
        && "Y".equals(pageContext.getParameter("DeleteMapping")))
    {
     pageContext.putParameter("DeleteMapping",null);
     pageContext.removeParameter("DeleteMapping");
     // The warning message takes no tokens, so an empty array is passed.
     MessageToken[] tokens = new MessageToken[]
                         {
                         };
        OAException confirmMessage =
          new OAException("XDO",
                          "XDO_OA_FONTMAPPING_DE_WARNING",
                          tokens);

        OADialogPage dialogPage =
          new OADialogPage(OAException.WARNING,
                           confirmMessage,
                           null,
                           "",
                           "");

        String yes = pageContext.getMessage("XDO", "XDO_OA_COMMON_YES", null);
        String no = pageContext.getMessage("XDO", "XDO_OA_COMMON_NO", null);

        dialogPage.setOkButtonItemName("DeleteYesButton");
        dialogPage.setNoButtonItemName("DeleteNoButton");
        // Both answers post back to this page, so processFormRequest sees DeleteYesButton or
        // DeleteNoButton as a request parameter.
        dialogPage.setOkButtonToPost(true);
        dialogPage.setNoButtonToPost(true);
        dialogPage.setPostToCallingPage(true);
        dialogPage.setOkButtonLabel(yes);
        dialogPage.setNoButtonLabel(no);

        // Carry the mapping key back to the page on confirmation
        Hashtable formParams = new Hashtable(1);
        // These six values pick out one mapping row and come back as request parameters, where the
        // DeleteYesButton branch reads them.
        formParams.put("MappingCode", pageContext.getParameter("MappingCode"));
        formParams.put("BaseFont", pageContext.getParameter("BaseFont"));
        formParams.put("Style", pageContext.getParameter("Style"));
        formParams.put("Weight", pageContext.getParameter("Weight"));
        formParams.put("Language", pageContext.getParameter("Language"));
        formParams.put("Territory", pageContext.getParameter("Territory"));
        dialogPage.setFormParameters(formParams);
        pageContext.redirectToDialogPage(dialogPage);


    }
     final Serializable[] args =
                             {
                                        mappingCode, null, "FontMappingSetsVO2"
                              };
    // The set is searched by its code from the request; the last argument names the view object to
    // fill.
    am.invokeMethod("searchFontMappingSets", args);
    am.invokeMethod("getFontMappings", new Serializable[] {mappingCode});
   
   // check mapping type
    HashMap setInfo = (HashMap)am.invokeMethod("getCurrentFontMapSetInfo");
    // The returned map supplies the set's MappingType and MappingName.
    String mappingType = (String)setInfo.get("MappingType");

    // Keeping these on the transaction lets later requests use them: the UpdateButton branch reads
    // MappingCode, and FontMappingUpdateTargetCO reads MappingCode and MappingName.
    tx.putValue("MappingCode",mappingCode);
    tx.putValue("MappingType",mappingType);
    // FontMappingUpdateTargetCO names the set by it in its confirmation.
    tx.putValue("MappingName",(String)setInfo.get("MappingName"));

    // Sets of type "P" hide the Style and Weight items; every other type shows them.
    if(mappingType.equals("P"))
    {
     OAMessageStyledTextBean StyleBean = (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Style");
     OAMessageStyledTextBean WeightBean = (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Weight");
     StyleBean.setRendered(false);
     WeightBean.setRendered(false);
    }  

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
    // List-of-values lookups post the form too, so they are kept away from the button handling.
    if(!pageContext.isLovEvent())
    {
     OAApplicationModule am = (OAApplicationModule)pageContext.getRootApplicationModule();
     OADBTransaction tx = (OADBTransaction)am.getOADBTransaction();

     if(pageContext.getParameter("AddMappingButton") != null)
     {
       tx.rollback();
       HashMap hParams = new HashMap();
       hParams.put("pageMode", "CREATE");
       // pageMode "CREATE" is passed to the update page; true keeps the application module and "Y"
       // adds a breadcrumb.
       pageContext.setForwardURL("XDO_FONT_MAPPING_UPDATE", 
                                  (byte) 0,
                                  "XDO_FONT_MAPPING_UPDATE",
                                  hParams, 
                                  true,
                                  "Y",
                                  (byte) 99);
       // Returning keeps the Update and delete checks from also running on this post.
       return;
     }
     if(pageContext.getParameter("UpdateButton")!=null)
     {
        tx.rollback();
        // The code is read from the transaction value stored by processRequest, not from the
        // posted form.
        String mappingCode = (String)tx.getValue("MappingCode");
        HashMap param    = new HashMap(2);
        param.put("MappingCode", mappingCode);
        param.put("pageMode", "UPDATE");

          pageContext.forwardImmediately(
               "XDO_FONT_MAPPING_SET_UPDATE",
               (byte) 0,
               "XDO_TEMPLATE_MANAGER",
               param,
               true,  //retain AM back.
               "Y"); //add a breadcrumb.

         return;

      }
      else if(pageContext.getParameter("DeleteYesButton") != null)
      {

        // Clearing the button and the flag keeps the page rendered after the forward from treating
        // this as another confirmation or a new delete request.
        pageContext.putParameter("DeleteYesButton",null);
        pageContext.removeParameter("DeleteYesButton");

        pageContext.putParameter("DeleteMapping",null);
        pageContext.removeParameter("DeleteMapping");

       // These are the key values the dialog posted back through its form parameters.
       String mappingCode = pageContext.getParameter("MappingCode");
       String srcBaseFont = pageContext.getParameter("BaseFont");
       String language = pageContext.getParameter("Language");
       String territory = pageContext.getParameter("Territory");
       String style = pageContext.getParameter("Style");
       String weight = pageContext.getParameter("Weight");

       // Style and weight come before language and territory here, unlike in the dialog's
       // parameters; this is the order deleteFontMapping receives.
       final Serializable[] args =
                             {
                                        mappingCode, srcBaseFont, style,  weight, language, territory
                              };
       am.invokeMethod("deleteFontMapping", args);
       OAException confirmMessage =
                   new OAException("XDO",
                                   "XDO_OA_FONTMAPPING_DE_CONFIRM",
                                   null,
                                   OAException.CONFIRMATION,
                                   null);

      // And set the message for an immediate display (flash).
      pageContext.putDialogMessage(confirmMessage);
      // Reloading the current page shows the list without the deleted row, with the confirmation
      // message above it.
      pageContext.forwardImmediatelyToCurrentPage(null, true,
                                                   "S");
      }
      else if( pageContext.getParameter("DeleteNoButton") != null )
      {
        // Answering No deletes nothing; only the request state is cleared before the page reloads.
        pageContext.putParameter("DeleteNoButton",null);
        pageContext.removeParameter("DeleteNoButton");

        pageContext.putParameter("DeleteMapping",null);

        pageContext.removeParameter("DeleteMapping");

        // So just forward to this page immediatly
        pageContext.forwardImmediatelyToCurrentPage(null, true,
                                                  "S");
      }


    }
  }
}
