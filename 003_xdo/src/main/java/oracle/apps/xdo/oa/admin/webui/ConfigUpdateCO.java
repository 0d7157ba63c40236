/*
 * Drives a page that edits configuration properties at one of three levels: site, data source, or
 * template. processRequest reads the context from request parameters and stores it in the
 * transaction. It then fills the context labels, chooses the value prompt, adjusts buttons for
 * site level, and has the application module query the property rows into the HGrid.
 * processFormRequest runs on a later request and reads that stored context back. On Apply it
 * commits every property row through the application module. On Apply or Cancel it forwards to a
 * stored redirect function when one was given. Reset clears the grid cache and reloads the page.
 */
package oracle.apps.xdo.oa.admin.webui;

import java.util.HashMap;

import java.io.Serializable;
import java.lang.reflect.Constructor;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAHGridQueriedRowEnumerator;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OASwitcherBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAStackLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.table.OAHGridBean;
import oracle.apps.xdo.oa.admin.server.ConfigPropertiesVORowImpl;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jbo.Row;

/**
 * Handles configuration properties of various contexts.
 */

public class ConfigUpdateCO extends OAControllerImpl {
    public static final String RCS_ID =
        "$Header: ConfigUpdateCO.java 115.7 2005/10/14 17:22:33 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.webui");

    /**
     * The level is chosen by precedence. A non-null TemplateCode selects template context even if
     * DataSourceCode is also present. Otherwise a non-null DataSourceCode selects data source
     * context. Otherwise the page works at site level.
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
        super.processRequest(pageContext, webBean);

        String dsAppShortName = pageContext.getParameter("DsAppShortName");
        String dataSourceCode = pageContext.getParameter("DataSourceCode");
        String templateAppShortName =
            pageContext.getParameter("TemplateAppShortName");
        String templateCode = pageContext.getParameter("TemplateCode");
        String redirectFunction = pageContext.getParameter("RedirectFunction");
        String redirectMenu = pageContext.getParameter("RedirectMenu");
        HashMap prms =
            (HashMap)pageContext.getParameterObject("RedirectParameters");

        OAApplicationModule am = pageContext.getApplicationModule(webBean);
        OADBTransaction tran = am.getOADBTransaction();

        // These values are written to the transaction because processFormRequest reads them back
        // by the same keys. The keys must stay identical in both methods.
        tran.putValue("dataSourceAppShortName", dsAppShortName);
        tran.putValue("dataSourceCode", dataSourceCode);
        tran.putValue("templateAppShortName", templateAppShortName);
        tran.putValue("templateCode", templateCode);

        tran.putValue("RedirectFunction", redirectFunction);
        tran.putValue("RedirectMenu", redirectMenu);
        // RedirectParameters is registered only when it was passed. processFormRequest looks it up
        // with findObject, so without it the forward receives whatever findObject returns for a
        // missing key.
        if (prms !=null) {
            tran.registerObject("RedirectParameters", prms);
        }

        OAMessageStyledTextBean dsAppBean =
            (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("DataSourceApp");
        OAMessageStyledTextBean dataSourceBean =
            (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("DataSourceName");
        OAMessageStyledTextBean ttAppBean =
            (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("TemplateApp");
        OAMessageStyledTextBean templateBean =
            (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("TemplateName");

        String valueLabelCode;
        // The count starts at 1 for site level and is incremented once in the template or data
        // source branch. It therefore ends as 1 or 2, and 1 means site level.
        int contextCnt = 1;
        // For the template case, the application module returns a map with all four display names,
        // so all four labels are filled.
        if (templateCode!=null) {
            // template context
            HashMap infoMap = (HashMap)am.invokeMethod("getTemplateContextInfo", 
                            new Serializable[]{templateAppShortName, templateCode} );
            dsAppBean.setText((String)infoMap.get("DataSourceAppName"));
            dataSourceBean.setText((String)infoMap.get("DataSourceName"));
            ttAppBean.setText((String)infoMap.get("TemplateAppName"));
            templateBean.setText((String)infoMap.get("TemplateName"));            
            valueLabelCode = "XDO_OA_CONFIG_TEMPLATE_VALUE";
            contextCnt++;
        } else {
            ((BaseWebBean)ttAppBean).setRendered(false);
            ((BaseWebBean)templateBean).setRendered(false);
            
            // Both non-template branches have already hidden the template labels. At site level
            // the data source labels are left without text.
            if (dataSourceCode!=null) {
                // data source context
                HashMap infoMap = (HashMap)am.invokeMethod("getDataContextInfo", 
                                new Serializable[]{dsAppShortName, dataSourceCode} );
                dsAppBean.setText((String)infoMap.get("DataSourceAppName"));
                dataSourceBean.setText((String)infoMap.get("DataSourceName"));
                valueLabelCode = "XDO_OA_CONFIG_DATA_DEF_VALUE";
                contextCnt++;
            } else {
                // site context
                valueLabelCode = "XDO_OA_CONFIG_SITE_VALUE";
            }
        }
        
        OASwitcherBean valueSwitcher =
            (OASwitcherBean)webBean.findIndexedChildRecursive("ValueSwitcher");
        // The prompt comes from the XDO message chosen above. For example, data source context
        // leads to XDO_OA_CONFIG_DATA_DEF_VALUE.
        valueSwitcher.setAttributeValue(UIConstants.PROMPT_ATTR,
                                        pageContext.getMessage("XDO",valueLabelCode,null) );

        // Site level only: the context region and inherit switcher are hidden. Apply is relabelled
        // with the save prompt, Cancel is hidden and Reset is shown. processFormRequest handles
        // the Reset submit.
        if (contextCnt==1) {
            ((OAStackLayoutBean)webBean.findIndexedChildRecursive("ContextRn")).setRendered(false);
            ((OASwitcherBean)webBean.findIndexedChildRecursive("InheritValueSwitcher")).setRendered(false);
            ((OASubmitButtonBean)webBean.findChildRecursive("ApplyButton")).setText(pageContext.getMessage("XDO","XDO_OA_SAVE_PROMPT",null));
            ((OASubmitButtonBean)webBean.findChildRecursive("CancelButton")).setRendered(false);
            ((OASubmitButtonBean)webBean.findChildRecursive("ResetButton")).setRendered(true);

            // we activate the block on any event to support "Reset" button
            pageContext.activateBlockOnNavigation();
            
        }

        // initialize HGrid
        OAHGridBean hgridBean = (OAHGridBean)webBean.findIndexedChildRecursive("ConfigHGridRn");
        hgridBean.setRootNodeText(pageContext.getMessage("XDO","XDO_OA_CONFIG_PROP_ROOT", null) );
        // Any existing table format is kept and extended, and a new DictionaryData is created only
        // when the grid has none. Row banding is added either way.
        DictionaryData format = (DictionaryData)hgridBean.getTableFormat();
        if (format==null) {
            format = new DictionaryData();
        }
        format.put("tableBanding", "rowBanding");  
        hgridBean.setTableFormat(format);
        // The query is initialised with the same four context values stored above before the grid
        // is prepared for rendering. This way the grid reads rows for the current context.
        am.invokeMethod("initConfigQuery", new Serializable[]{dsAppShortName, dataSourceCode, templateAppShortName, templateCode});

        // manually initialize the bean and clear its cached rows
        hgridBean.prepareForRendering(pageContext);
        // The Reset branch of processFormRequest clears this same cache before reloading the page.
        hgridBean.clearCache(pageContext);
        
    }
    
    /**
     * Apply and Cancel share the redirect handling below, and only Apply writes values. Cancel
     * without a stored redirect function does nothing further. Reset is checked only when neither
     * Apply nor Cancel was submitted.
     */
    public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
        super.processFormRequest(pageContext, webBean);

        if (pageContext.getParameter("ApplyButton") != null ||
            pageContext.getParameter("CancelButton") != null) {
          
            OAApplicationModule am = pageContext.getApplicationModule(webBean);
            OADBTransaction tran = am.getOADBTransaction();

            // This value was stored by processRequest. A null value means the page stays put after
            // Apply and shows a confirmation instead.
            String redirectFunction = (String)tran.getValue("RedirectFunction");
            
            if (pageContext.getParameter("ApplyButton") != null) {
                String dsAppShortName = (String)tran.getValue("dataSourceAppShortName");
                String dataSourceCode = (String)tran.getValue("dataSourceCode");
                String templateAppShortName = (String)tran.getValue("templateAppShortName");
                String templateCode = (String)tran.getValue("templateCode");
                String propertyCode, propertyValue;
                
                OAHGridBean hgridBean = (OAHGridBean)webBean.findIndexedChildRecursive("ConfigHGridRn");
                
                OAHGridQueriedRowEnumerator valueAccessor = null;
                try {
                    // The enumerator is built reflectively from the first public constructor
                    // returned, called with the page context and grid bean. That constructor must
                    // accept exactly those two arguments. Any failure, including a mismatch, is
                    // rethrown as an OAException carrying the exception text.
                    Constructor[] construcs = 
                        Class.forName("oracle.apps.fnd.framework.webui.OAHGridQueriedRowEnumerator").getConstructors();
                    valueAccessor = (OAHGridQueriedRowEnumerator)construcs[0].newInstance( new Object[]{pageContext, hgridBean});
                } catch (Exception e) {
                    throw new OAException(e.toString());
                }

                // Only rows of type ConfigPropertiesVORowImpl are committed, and every other row
                // the enumerator returns is skipped.
                while(valueAccessor !=null && valueAccessor.hasMoreElements()) {
                    Row row = (Row)valueAccessor.nextElement();
                    if (row instanceof ConfigPropertiesVORowImpl) {
                        propertyCode = ((ConfigPropertiesVORowImpl)row).getPropertyCode();
                        propertyValue = ((ConfigPropertiesVORowImpl)row).getValue();

                        // these properties are stored as null when no LOV value is selected
                        if ((propertyCode.equals("FO_PDF_FONT_MAPPING") || 
                             propertyCode.equals("PDF_FORM_FONT_MAPPING") || 
                             propertyCode.equals("CURRENCY_FORMAT_SET_CODE")) &&
                            ((ConfigPropertiesVORowImpl)row).getValueLov()==null) {
                            // For these three codes, a row with no LOV selection is committed as
                            // null whatever getValue holds. For example, CURRENCY_FORMAT_SET_CODE
                            // with a value but a null ValueLov is stored as null.
                            propertyValue = null;
                        }
                        // One application module call is made per property row. Each call passes
                        // the context values read back from the transaction, then the property
                        // code and value.
                        am.invokeMethod("commitPropValue", 
                                        new Serializable[]{dsAppShortName, dataSourceCode, templateAppShortName, 
                                                           templateCode, propertyCode, propertyValue});
                    }
                }

                // shows confirmation message if redirect function does not exist.
                if (redirectFunction==null) {
                    // The confirmation is only queued when no redirect is pending. With a
                    // redirect, the forward below leaves this page.
                    pageContext.putDialogMessage(new OAException("XDO","XDO_OA_CONFIG_UP_CONFIRM",null,
                                                                 (byte) 3,null));
                }                
            }

            if (redirectFunction!=null) {
                // The menu and parameters are the ones processRequest stored in the transaction.
                // This forward runs after Apply has committed, or directly on Cancel.
                pageContext.forwardImmediately(redirectFunction,
                                               (byte) 0 /* menu */,
                                               (String)tran.getValue("RedirectMenu"), 
                                               (HashMap)tran.findObject("RedirectParameters"),
                                               true,
                                               "Y"); 
            }            
        } else if (pageContext.getParameter("ResetButton")!=null) {
            OAHGridBean hgridBean = (OAHGridBean)webBean.findIndexedChildRecursive("ConfigHGridRn");
            // The cached grid rows are dropped before the current page is reloaded. The reload
            // runs processRequest again, which re-initialises the query and the grid.
            hgridBean.clearCache(pageContext);
            pageContext.forwardImmediatelyToCurrentPage(null,
                                                        true,
                                                        "S");
            
        }
    }
}
