package oracle.apps.xdo.oa.template.webui;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OALabeledFieldLayoutBean;
import oracle.apps.fnd.framework.webui.beans.layout.OASpacerBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageDateFieldBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.cabo.ui.beans.BaseWebBean;

//this controller class will be common to both Create and View/Update pageMode process


public class TemplateGenRnCO extends OAControllerImpl
{
  public static final String RCS_ID = "$Header: TemplateGenRnCO.java 115.33 2006/11/13 06:22:02 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");


  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);

    //Get the Application Module Object
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction txn = am.getOADBTransaction();

    //Get the pageMode value
    String pageMode = pageContext.getParameter("pageMode");

    if(pageMode == null || pageMode.trim().length() == 0) {
      //Try to get the value from txn
      pageMode = (String)txn.getValue("pageMode");
    }

    //Set the pageMode in the transaction
    txn.putValue("pageMode",pageMode);


    //Get the template general region
    OALabeledFieldLayoutBean tmpltGenRn = (OALabeledFieldLayoutBean)webBean.findIndexedChildRecursive("TemplateGeneralRn");
    OAMessageChoiceBean subTemplateItem = (OAMessageChoiceBean)tmpltGenRn.findIndexedChild("Subtemplate");

    if("CREATE".equals(pageMode)) {

      //Initialize the spacer items
      OASpacerBean spacer1 = (OASpacerBean)createWebBean(pageContext,"SPACER");
      OASpacerBean spacer2 = (OASpacerBean)createWebBean(pageContext,"SPACER");

      // Move the subtemplate and end date items into the file language/territory slots
      OAMessageDateFieldBean endDateItem = (OAMessageDateFieldBean)tmpltGenRn.findIndexedChild("EndDate");
      int indexEndDate = pageContext.findChildIndex(tmpltGenRn, "EndDate");
      int indexSubTemp = pageContext.findChildIndex(tmpltGenRn, "Subtemplate");
      int indexFileLang = pageContext.findChildIndex(tmpltGenRn, "DefaultFileLang");
      int indexFileTerr = pageContext.findChildIndex(tmpltGenRn, "DefaultFileTerr");
      tmpltGenRn.replaceIndexedChild(indexEndDate, spacer1);
      tmpltGenRn.replaceIndexedChild(indexSubTemp, spacer2);
      tmpltGenRn.replaceIndexedChild(indexFileLang, endDateItem);
      tmpltGenRn.replaceIndexedChild(indexFileTerr, subTemplateItem);

    }


    if("UPDATE".equals(pageMode) || "VIEW".equals(pageMode)) {

      //Get the Code
      String templateCode = pageContext.getParameter("TemplateCode");

      //Get the Application Short Name
      String applicationShortName = pageContext.getParameter("ApplicationShortName");

      //Get the createdBy to find out if this is 1, 2 or 120
      String createdBy = pageContext.getParameter("CreatedBy");

      //Search for Templates on the basis of Template Code, Application Short Name and the View Object name
      String vo1Name = "TemplatesTLEntityVO1";

      //Invoke the method searchTemplates() on the root application module
      am.invokeMethod("searchTemplates", new Serializable[]{templateCode, applicationShortName, vo1Name});

      //Set the Temp Type item to Read Only
      OAMessageChoiceBean tbType = (OAMessageChoiceBean)tmpltGenRn.findIndexedChild("TempType");
      tbType.setReadOnly(true);
      tbType.setRequired("no");
      tbType.setStyleClass("OraDataText");

      //Set the Application Name item to Read Only
      OAMessageLovInputBean applicationName = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("ApplicationName");
      applicationName.setReadOnly(true);
      applicationName.setRequired("no");
      applicationName.setStyleClass("OraDataText");

      //Set the Template Code item to Read Only
      OAMessageTextInputBean tmpltCode = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("TemplateCode");
      tmpltCode.setReadOnly(true);
      tmpltCode.setRequired("no");
      tmpltCode.setStyleClass("OraDataText");

      //View template
      if ("VIEW".equals(pageMode)) {

        //Set the Template Name item to Read Only
        OAMessageTextInputBean tempName = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("TempName");
        tempName.setReadOnly(true);
        tempName.setRequired("no");
        tempName.setStyleClass("OraDataText");

        //Set the Start date item to Read Only
        OAMessageDateFieldBean startDate = (OAMessageDateFieldBean)tmpltGenRn.findIndexedChild("StartDate");
        startDate.setReadOnly(true);
        startDate.setRequired("no");
        startDate.setStyleClass("OraDataText");

        //* Set the Template Format item to Read Only  *//
        subTemplateItem.setReadOnly(true);

        //Set the End date item to Read Only
        OAMessageDateFieldBean endDate = (OAMessageDateFieldBean)tmpltGenRn.findIndexedChild("EndDate");
        endDate.setReadOnly(true);
        endDate.setStyleClass("OraDataText");

        //Disable the Description item
        OALabeledFieldLayoutBean descRn = (OALabeledFieldLayoutBean)webBean.findIndexedChildRecursive("DescRn");
        OAMessageTextInputBean description = (OAMessageTextInputBean)descRn.findIndexedChild("Description");
        description.setStyleClass("OraDataText");
        description.setDisabled(true);

        //Set the Data Source Name item to Read Only
        OAMessageLovInputBean dsDataSourceName = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("DsDataSourceName");
        dsDataSourceName.setReadOnly(true);
        dsDataSourceName.setRequired("no");
        dsDataSourceName.setStyleClass("OraDataText");

        //Set the Default File Name item to Read Only
        OAMessageLovInputBean defaultTemplateFile = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("DefaultTemplateFile");
        defaultTemplateFile.setRendered(true);
        defaultTemplateFile.setReadOnly(true);
        defaultTemplateFile.setRequired("no");
        defaultTemplateFile.setStyleClass("OraDataText");

        //Set the MLS File Name item to Read Only
        OAMessageLovInputBean mlsTemplateFile = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("MLSTemplateFile");
        mlsTemplateFile.setReadOnly(true);
        mlsTemplateFile.setStyleClass("OraDataText");

        OAMessageTextInputBean defFileLangItem = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("DefaultFileLang");
        OAMessageTextInputBean defFileTerrItem = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("DefaultFileTerr");
        defFileLangItem.setReadOnly(true);
        defFileLangItem.setStyleClass("OraDataText");
        defFileTerrItem.setReadOnly(true);
        defFileTerrItem.setStyleClass("OraDataText");


      }

      //Update Page
      if ("UPDATE".equals(pageMode)) {

        if ((createdBy != null) && (createdBy.equals("1") || createdBy.equals("2") || createdBy.equals("120")) && !(pageContext.getUserName().equalsIgnoreCase("DATAMERGE"))) {

          //Set the Template Name item to Read Only
          OAMessageTextInputBean tempName = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("TempName");
          tempName.setReadOnly(true);
          tempName.setRequired("no");
          tempName.setStyleClass("OraDataText");

          //Set the start date item to Read Only
          OAMessageDateFieldBean startDate = (OAMessageDateFieldBean)tmpltGenRn.findIndexedChild("StartDate");
          startDate.setReadOnly(true);
          startDate.setRequired("no");
          startDate.setStyleClass("OraDataText");


          //* Set the Template Format item to Read Only  *//
          subTemplateItem.setReadOnly(true);


          //Style the End date item and make it optional
          OAMessageDateFieldBean endDate = (OAMessageDateFieldBean)tmpltGenRn.findIndexedChild("EndDate");
          endDate.setStyleClass("OraDataText");
          endDate.setRequired("no");

          //Disable the Description item
          OALabeledFieldLayoutBean descRn = (OALabeledFieldLayoutBean)webBean.findIndexedChildRecursive("DescRn");
          OAMessageTextInputBean description = (OAMessageTextInputBean)descRn.findIndexedChild("Description");
          description.setStyleClass("OraDataText");
          description.setDisabled(true);

          //Set the Data Source Name item to Read Only
          OAMessageLovInputBean dsDataSourceName = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("DsDataSourceName");
          dsDataSourceName.setReadOnly(true);
          dsDataSourceName.setRequired("no");
          dsDataSourceName.setStyleClass("OraDataText");

          //Set the Default File Name item to Read Only
          OAMessageLovInputBean defaultTemplateFile = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("DefaultTemplateFile");
          defaultTemplateFile.setRendered(true);
          defaultTemplateFile.setReadOnly(true);
          defaultTemplateFile.setRequired("no");
          defaultTemplateFile.setStyleClass("OraDataText");

          //Set the MLS File Name item to Read Only
          OAMessageLovInputBean mlsTemplateFile = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("MLSTemplateFile");
          mlsTemplateFile.setReadOnly(true);
          mlsTemplateFile.setStyleClass("OraDataText");

          OAMessageTextInputBean defFileLangItem = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("DefaultFileLang");
          OAMessageTextInputBean defFileTerrItem = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("DefaultFileTerr");
          defFileLangItem.setReadOnly(true);
          defFileLangItem.setStyleClass("OraDataText");
          defFileTerrItem.setReadOnly(true);
          defFileTerrItem.setStyleClass("OraDataText");

          pageContext.putSessionValue("TempName_seed", tempName.getText(pageContext));
          pageContext.putSessionValue("StartDate_seed", startDate.getText(pageContext));

        }

        // Render the default template file item
        final OAMessageLovInputBean defaultTemplateFile = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("DefaultTemplateFile");
        defaultTemplateFile.setRendered(true);

        // Render the MLS template file item only for RTF templates
        final String temPlateType = pageContext.getParameter("TemplateType");
        
        if( "RTF".equals(temPlateType))
        {
          final OAMessageLovInputBean mlsTemplateFile = (OAMessageLovInputBean)tmpltGenRn.findIndexedChild("MLSTemplateFile");
          mlsTemplateFile.setRendered(true);
        }

        BaseWebBean defFileTerrItem = (OAMessageTextInputBean)tmpltGenRn.findIndexedChild("DefaultFileTerr");
        final OASpacerBean spacer1 = (OASpacerBean)createWebBean(pageContext,"SPACER");
        int indexFileLang = pageContext.findChildIndex(tmpltGenRn, "DefaultFileLang");
        tmpltGenRn.replaceIndexedChild(indexFileLang, spacer1);
        defFileTerrItem.setRendered(false);

        //Put the template code into the session
        pageContext.putSessionValue("DefaultTemplateCode", templateCode);

      }

    }

    if ("UPDATE".equals(pageMode) || "CREATE".equals(pageMode)) {
      OASubmitButtonBean upButton = (OASubmitButtonBean)webBean.findIndexedChildRecursive("UpdateButton");
      upButton.setRendered(false);
      //Execute the query for the View Object
      String vo2Name = "DataDefinitionsPopListVO1";
      am.invokeMethod("loadDataSource", new Serializable[]{vo2Name});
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

    if (pageContext.isLovEvent()) {

      Hashtable hashtable = pageContext.getLovResultsFromSession("DefaultTemplateFile");
      if (hashtable != null) {
        String defaultFileLang = (String)hashtable.get("DefaultFileLang");
        String defaultFileTerr = (String)hashtable.get("DefaultFileTerr");
      }
    }
  }
}
