/*
 * Backs the template files region of the template manager pages: processRequest loads the
 * template's local files, MLS files and translations and shows only the sections that have data,
 * while processFormRequest turns each button press or preview event into a model call, a forward
 * or a redirect. Template code and application short name are first looked for in request
 * parameters and, when blank, in values stored on the database transaction; processRequest writes
 * them back so later requests and form submits can recover them. The preview links built in
 * processRequest and the decoding in getPreviewParameter both depend on whether the
 * FND_VALIDATION_LEVEL profile is null, so the two must agree.
 */
package oracle.apps.xdo.oa.template.webui;

import java.util.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAUrl;
import oracle.apps.fnd.framework.webui.beans.OAImageBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

public class TemplateFilesRnCO extends OAControllerImpl{

    /**
     * Version header string registered with VersionInfo through RCS_ID_RECORDED as the class
     * loads.
     */
    public static final String RCS_ID="$Header: TemplateFilesRnCO.java 115.40 2006/11/13 06:21:16 xdodev noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

    public void processRequest(OAPageContext pageContext, OAWebBean webBean)
    {
        // Always call the superclass processRequest()
        super.processRequest(pageContext, webBean);
        // The root application module is used here, while processFormRequest asks for the module
        // of the region bean.
        OAApplicationModule am = pageContext.getRootApplicationModule();
        OADBTransaction js = am.getOADBTransaction();
        OAPageLayoutBean pageLayout = pageContext.getPageLayoutBean();
        String pTemplateCode = pageContext.getParameter("TemplateCode");
        String pAppShortName = pageContext.getParameter("ApplicationShortName");

        // Read before the parameter fallback and checked at the end of this method to decide
        // whether file updates are disabled.
        String createdBy =
            (String)js.getValue("CreatedBy");

        if (pTemplateCode == null ||
            pTemplateCode.trim().length() == 0) // get app short name and template code
            {
            pTemplateCode = (String)js.getValue("TemplateCode"); // from js if they don't have get params
            pageContext.putParameter("TemplateCode", pTemplateCode);
        }
        if (pAppShortName == null ||
            pAppShortName.trim().length() == 0) // get app short name and template code
            {
            pAppShortName = (String)js.getValue("ApplicationShortName"); // from js if they don't have get params
            pageContext.putParameter("ApplicationShortName", pAppShortName);
        }
        // Both values are stored back on the transaction even when they came from the request, so
        // a later request without these parameters falls back to the last template shown.
        js.putValue("TemplateCode", pTemplateCode);
        js.putValue("ApplicationShortName", pAppShortName);

        // When neither the request nor the transaction supplied a template code, no data is
        // queried and every section keeps its default rendering.
        if (pTemplateCode !=
            null) // get template list and set visibility of header rn
            {
            // The fourth argument names the view object to fill and "N" selects non-MLS files; the
            // returned Boolean decides whether the local files header is shown.
            Boolean queryResult =
                (Boolean)am.invokeMethod("queryTemplateData",
                                         new Serializable[] { pTemplateCode,
                                                              pAppShortName,
                                                              "N",
                                                              "TemplateFilesForViewVO1" });
            if (queryResult.booleanValue()) {
                OAHeaderBean localFilesRn =
                    (OAHeaderBean)pageLayout.findIndexedChildRecursive("LocalFilesRn");
                localFilesRn.setRendered(true);
            }

            // MlsTemplateExists is read from the transaction, not from this query, so it must
            // already be set by earlier code when this request runs.
            if ("Y".equals((String)js.getValue("MlsTemplateExists"))) {
                // there is MLS files, query them
                am.invokeMethod("queryTemplateData",
                                new Serializable[] { pTemplateCode,
                                                     pAppShortName, "Y",
                                                     "TemplateFilesForViewVO2" });

                // Shown without checking the query result, unlike the local files header.
                OAHeaderBean mlsFilesRn =
                    (OAHeaderBean)pageLayout.findIndexedChildRecursive("MLSFilesRn");
                mlsFilesRn.setRendered(true);

                //query the translations
               queryResult =
                    (Boolean)am.invokeMethod("queryTemplateData",
                                             new Serializable[] { pTemplateCode,
                                                                  pAppShortName,
                                                                  "TemplateTranslationsVO1" });
            if (queryResult.booleanValue()) {
                OAHeaderBean translationsRn =
                    (OAHeaderBean)pageLayout.findIndexedChildRecursive("TranslationsRn");
                translationsRn.setRendered(true);

                //change icon to button format
                OATableBean t =
                    (OATableBean)pageLayout.findIndexedChildRecursive("TranslationsTable");
                t.setTableSelectionText(pageContext.getMessage("XDO", "XDO_OA_TRANSLATION_SELECT",
                                                               null));
                // The table is prepared first, and only then are its column formats read and
                // edited.
                t.prepareForRendering(pageContext);
                String[] dataLabels =
                { "TranslationStatus", "MLSEnabledIcon", "MLSPreviewIcon" };
                TableBean tb = (TableBean)t;

                // Each named column is found by its child index, and the format entry at that
                // position is set to iconButtonFormat so the status and icon cells render as
                // buttons.
                DataObjectList formatList = tb.getColumnFormats();
                for (int i = 0; i < dataLabels.length; i++) {
                    int columnIndex =
                        pageContext.findChildIndex(t, dataLabels[i]);
                    ((DictionaryData)formatList.getItem(columnIndex)).put("columnDataFormat",
                                                                          "iconButtonFormat");
                }
            }

                //render the translate button
                String isTMEMOn =
                    pageContext.getProfile("XDO_ENABLE_TMEM_INTEGRATION");
                // The profile test sits inside the MLS branch, so the translate button can appear
                // only for MLS templates; a null profile or "N" leaves it hidden, and any other
                // value such as "Y" shows it.
                if (isTMEMOn != null)
                    if (!isTMEMOn.equals("N")){
                        OASubmitButtonBean transButton =
                            (OASubmitButtonBean)pageLayout.findIndexedChildRecursive("TranslateButton");
                        transButton.setRendered(true);
                    }
            }


        }
            // initialize preview drop down
            String pType = pageContext.getParameter("TemplateType");
            // Same fallback as the template code: the request value wins, otherwise the
            // transaction's TemplateType is used.
            if (pType == null || pType.trim().length() == 0)
                pType = (String)js.getValue("TemplateType");

            // With no template type, the preview format list is neither initialised nor changed.
            if (pType != null) {
                am.invokeMethod("initPreviewFormat",
                                new Serializable[] { pType });
                OAMessageChoiceBean mcb =
                    (OAMessageChoiceBean)webBean.findChildRecursive("PreviewFormat");
                mcb.setRequiredIcon("NO");
            }

            String validationLevel =
                pageContext.getProfile("FND_VALIDATION_LEVEL");

            // We need to build the javascript dynamically here because
            // we want to know if validation is turned on or not.

            if (validationLevel == null) {
                // Built only when the validation profile is null; the {#...} tokens are left in
                // the string for each row's data, and getPreviewParameter later JS-decodes the
                // values submitted through this link.
                String previewBase =
                    "javascript:submitForm(0,0,{event:'PREVIEW'," +
                    "PreviewAppName:'VIEW'," + "PreviewAppShortName:'{#ApplicationShortName}'," +
                    "PreviewLanguage:'{#Language}'," +
                    "PreviewTerritory:'{#Territory}'," +
                    "PreviewFileName:'{#FileName}'," +
                    "PreviewDataSourceCode:'{#DataSourceCode}'," +
                    "PreviewDsAppShortName:'{#DsAppShortName}'," +
                    "PreviewTemplateType:'{#TemplateType}'," +
                    "PreviewTemplateCode:'{#TemplateCode}'";

                // Closes both the parameter object and the submitForm call started in previewBase.
                String lastPart = "})";

                // The plain preview and the MLS base preview both send MLSPreview 'N'; only the
                // MLS data preview sends 'Y'.
                String mlsEnabled = ",MLSPreview:'N'";
                String mlsBaseEnabled = ",MLSPreview:'N'";
                String mlsDataEnabled = ",MLSPreview:'Y'";
                ImageBean pe =
                    (OAImageBean)webBean.findChildRecursive("PreviewEnabled");
                ImageBean pb =
                    (OAImageBean)webBean.findChildRecursive("MLSBasePreviewEnabled");
                ImageBean pd =
                    (OAImageBean)webBean.findChildRecursive("MLSPreviewEnabled");

                // Each link becomes previewBase, then its MLSPreview fragment, then "})", so all
                // three fire the same PREVIEW event that processFormRequest handles.
                pe.setDestination(previewBase + mlsEnabled + lastPart);
                pb.setDestination(previewBase + mlsBaseEnabled + lastPart);
                pd.setDestination(previewBase + mlsDataEnabled + lastPart);
            }

            String XdoAdminUser = pageContext.getUserName();
            // Update is disabled when CreatedBy is exactly "1", "2" or "120" (case ignored) and
            // the current user is not DATAMERGE; e.g. CreatedBy "2" with user DATAMERGE keeps
            // updates enabled.
            if ((createdBy.equalsIgnoreCase("1") ||
                createdBy.equalsIgnoreCase("2") ||
                createdBy.equalsIgnoreCase("120")) &&
                !XdoAdminUser.equalsIgnoreCase("DATAMERGE")) {
                am.invokeMethod("disableFileUpdate");
            }


    }

    public void processFormRequest(OAPageContext pageContext,
                                   OAWebBean webBean)
    {
        super.processFormRequest(pageContext, webBean);
        // The module is taken from this region bean, unlike the root module used in
        // processRequest.
        OAApplicationModule am =
            pageContext.getApplicationModule(webBean);
        OADBTransaction js = am.getOADBTransaction();

        // Same request-then-transaction fallback as processRequest, but nothing is stored back
        // here.
        String pTemplateCode = pageContext.getParameter("TemplateCode");
        if (pTemplateCode == null || pTemplateCode.trim().length() == 0)
            pTemplateCode = (String)js.getValue("TemplateCode");

        String pAppShortName = pageContext.getParameter("ApplicationShortName");
        if (pAppShortName == null || pAppShortName.trim().length() == 0)
            pAppShortName = (String)js.getValue("ApplicationShortName");


        // Branches are tested in order and only the first matching button or event is handled, so
        // a request that carries several is treated as the earliest one below.
        if (pageContext.getParameter("AddFileButton") != null) {
            String pType = pageContext.getParameter("TemplateType");
            if (pType == null || pType.trim().length() == 0)
                pType = (String)js.getValue("TemplateType");

            String pName = pageContext.getParameter("TemplateName");
            if (pName == null || pName.trim().length() == 0)
                pName = (String)js.getValue("TemplateName");

            // The add-file page opens in ADD mode with empty language fields, and the template
            // code goes in as a page parameter, not in the forward's URL parameters.
            HashMap urlParams = new HashMap();
            urlParams.put("TemplateType", pType);
            urlParams.put("TemplateName", pName);
            urlParams.put("ApplicationShortName", pAppShortName);
            urlParams.put("pageMode", "ADD");
            urlParams.put("Language", "");
            urlParams.put("LanguageCode", "");
            pageContext.putParameter("TemplateCode", pTemplateCode);

            // Forwards to the add-file function in the template manager menu; the return after it
            // skips the rest of the method.
            pageContext.forwardImmediately("XDO_TEMPLATE_ADD_FILE",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER", urlParams,
                                           true, "Y");


            return;
        } else if (pageContext.getParameter("ImportXLIFF") !=
                   null) { //import xliff button
            String pType = pageContext.getParameter("TemplateType");
            if (pType == null || pType.trim().length() == 0)
                pType = (String)js.getValue("TemplateType");

            String pName = pageContext.getParameter("TemplateName");
            if (pName == null || pName.trim().length() == 0)
                pName = (String)js.getValue("TemplateName");

            // Unlike the add-file branch, the template code is passed in the URL parameters here.
            HashMap urlParams = new HashMap();
            urlParams.put("TemplateType", pType);
            urlParams.put("TemplateName", pName);
            urlParams.put("TemplateCode", pTemplateCode);
            urlParams.put("ApplicationShortName", pAppShortName);

            pageContext.forwardImmediately("XDO_TEMPLATE_TRANSLATE",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER", urlParams,
                                           true, "Y");


            return;
        } else if (pageContext.getParameter("EnableTransButton") != null ||
                   pageContext.getParameter("DisableTransButton") != null) {
            // If both enable and disable parameters are present, ENABLE wins because the enable
            // parameter is tested first.
            String pValue =
                pageContext.getParameter("EnableTransButton") != null ?
                "ENABLE" : "DISABLE";
            // Arguments go in the order application short name, template code, status; no
            // navigation follows, so the same page is processed again.
            am.invokeMethod("updateTransStatus",
                            new Serializable[] { pAppShortName, pTemplateCode,
                                                 pValue });
        } else if (pageContext.getParameter("ExportXLIFF") !=
                   null) { //export xliff button
            // Language and territory for export come from the transaction's MLS values, not from
            // the request.
            String sLang =
                (String)js.getValue("MlsLanguage"); //language eg: en-US
            String sTerritory =
                (String)js.getValue("MlsTerritory"); //territory eg: AMERICAS

            HashMap urlParams = new HashMap();
            urlParams.put("Language", sLang);
            urlParams.put("AppShortName", pAppShortName);
            urlParams.put("Territory", sTerritory);
            urlParams.put("TemplateCode", pTemplateCode);
            urlParams.put("exportXLIFF", "Y");

            // Passes exportXLIFF=Y to the general template page.
            pageContext.forwardImmediately("XDO_TEMPLATE_GENERAL",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER", urlParams,
                                           true, "S");


            return;
        } else if (pageContext.getParameter("DeleteButton") !=
                   null) { //delete button: delete all template files
            // Called with no arguments, so the model decides which files to remove.
            am.invokeMethod("deleteTemplateFiles", null);
            MessageToken[] tok =
            { new MessageToken("TEMPLATE", "Files") };
            // Queues a confirmation dialog message with the TEMPLATE token set to "Files"; it is
            // put before the forward to the current page so it can be shown after the reload.
            pageContext.putDialogMessage(new OAException("XDO",
                                                         "XDO_OA_TEMPLATE_DE_CONFIRM",
                                                         tok,
                                                         (byte) 3,
                                                         null));
            pageContext.forwardImmediatelyToCurrentPage(null, true,
                                                        "Y");
        } else if (pageContext.getParameter("TranslateButton") !=
                   null) { //go to the translation memory target picker
            String sLang =
                (String)js.getValue("MlsLanguage"); //language eg: en-US
            String sTerritory =
                (String)js.getValue("MlsTerritory"); //territory eg: AMERICAS

            // Source language, territory, application short name and template code are put as page
            // parameters before the redirect to the translation memory target picker.
            pageContext.putParameter("SourceLanguage", sLang);
            pageContext.putParameter("ApplicationShortName", pAppShortName);
            pageContext.putParameter("SourceTerritory", sTerritory);
            pageContext.putParameter("TemplateCode", pTemplateCode);

            // A redirect to a fixed OA.jsp page path is used here, unlike the function-name
            // forwards in the other branches.
            pageContext.setRedirectURL("OA.jsp?" +
                                       "page=/oracle/apps/xdo/oa/transMemory/editor/webui/TMEMXdoPickTargetPG",
                                       false,
                                       "Y",
                                       (byte) 99);
        } else if ("PREVIEW".equals(pageContext.getParameter("event"))) {
            // Handles the PREVIEW event fired by the links built in processRequest.
            HashMap urlParams = new HashMap();
            // The output format is read from the PreviewFormat choice bean, not from a request
            // parameter.
            String pFormat =
                (String)((OAMessageChoiceBean)webBean.findChildRecursive("PreviewFormat")).getValue(pageContext);
            // Each Preview* value from the link is decoded if needed and copied to the unprefixed
            // parameter name that the general page reads.
            pageContext.putParameter("Language",
                                     getPreviewParameter(pageContext, "PreviewLanguage"));
            pageContext.putParameter("FileName",
                                     getPreviewParameter(pageContext, "PreviewFileName"));
            pageContext.putParameter("DataSourceCode",
                                     getPreviewParameter(pageContext, "PreviewDataSourceCode"));
            pageContext.putParameter("DSAppShortName",
                                     getPreviewParameter(pageContext, "PreviewDsAppShortName"));
            pageContext.putParameter("TemplateType",
                                     getPreviewParameter(pageContext, "PreviewTemplateType"));
            pageContext.putParameter("Territory",
                                     getPreviewParameter(pageContext, "PreviewTerritory"));
            // Application short name and template code come from the transaction, not from the
            // submitted link, so they match the template last queried in processRequest.
            pageContext.putParameter("ApplicationShortName",
                                     js.getValue("ApplicationShortName"));
            pageContext.putParameter("TemplateCode",
                                     js.getValue("TemplateCode"));
            // Only PreviewFormat and preview=Y go in the URL parameters; the other values travel
            // as page parameters put above.
            urlParams.put("PreviewFormat", pFormat);
            urlParams.put("preview", "Y");
            pageContext.forwardImmediately("XDO_TEMPLATE_GENERAL",
                                           (byte) 0,
                                           "XDO_TEMPLATE_MANAGER", urlParams,
                                           true, "S");
        }

    }

    // Return the parameter string depending on the validation level
    private String getPreviewParameter(OAPageContext pageContext,
                                       String paramName) throws OAException {
        // Returns the raw request parameter, which is null when the link did not send it.
        String param = pageContext.getParameter(paramName);
        // The profile is read again on each call and must give the same null or non-null answer as
        // when processRequest built the links.
        String validationLevel =
            pageContext.getProfile("FND_VALIDATION_LEVEL");

        // A null profile means the value came through the JavaScript link built in processRequest,
        // so it is JS-decoded before use.
        if (validationLevel == null)
            // validation is off, so the value was JavaScript-encoded
            return OAUrl.decodeJS(pageContext,
                                  param);
        // With any non-null validation level the submitted value is returned unchanged.
        return param;
    }

}
