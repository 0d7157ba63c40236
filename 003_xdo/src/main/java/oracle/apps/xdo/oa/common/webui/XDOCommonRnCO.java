package oracle.apps.xdo.oa.common.webui;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAHTMLWebBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.xdo.oa.common.DocumentHelper;
import oracle.apps.xdo.oa.schema.server.Template;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.cabo.ui.html.HTMLWebBean;
import oracle.jbo.domain.BlobDomain;

/*
 * Prepares the UI for the preview page.
 */

public class XDOCommonRnCO extends OAControllerImpl {

   public static final String RCS_ID = 
         "$Header: XDOCommonRnCO.java 115.10 2006/09/21 21:58:26 devuser1 noship $";
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

   public XDOCommonRnCO() {
   }

   /**
    * Layout and page setup logic for a region.
    * @param pageContext the current OA page context
    * @param webBean the web bean corresponding to the region
    */

   public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
      // The base class runs its setup before this region adds its own beans.
      super.processRequest(pageContext, webBean);

      OAApplicationModule am = pageContext.getRootApplicationModule(); 
      am.getOADBTransaction();

      // get appsContext
      AppsContext appsContext = ((OADBTransactionImpl)am.getOADBTransaction()).getAppsContext();

      String previewUrl     = null;
      // The transient session value is used first; the DataSource request parameter is only read
      // when the session holds none.
      String dataSource      = (String)pageContext.getTransientSessionValue("DataSource");
      String templateCode=(String)pageContext.getTransientSessionValue("TemplateCode");
      // A missing PageMode or "ENTER" means no preview is built for this request.
      String pageMode = pageContext.getParameter("PageMode"); 

      BlobDomain xmlDataBlob = null;
      
         // For render from dialog, these parameters are passed from jsp page.
         if (dataSource==null)
          dataSource=pageContext.getParameter("DataSource");

      // get previewURL
      if ((pageMode != null) && (!pageMode.equalsIgnoreCase("ENTER"))){
      
        String renderingLevel = (String)pageContext.getTransactionValue("RenderingLevel");
        // A missing data source becomes an empty string, which then goes through
        // the non-DOCUMENT branch below.
        if(dataSource==null)
          dataSource="";
          
        // Every source except DOCUMENT is rendered from the template plus a data stream; DOCUMENT
        // shows output that already exists.
        if (!dataSource.equalsIgnoreCase("DOCUMENT")) {

          //get data source properties from the session
          String inputFile      = (String)pageContext.getTransientSessionValue("InputFile");
          Properties properties = 
              (Properties)pageContext.getTransientSessionValue("TemplateProperties");
          String appsShortName  = (String)pageContext.getTransientSessionValue("AppShortName");
          String    language    = (String)pageContext.getTransientSessionValue("Language");
          String    territory   = (String)pageContext.getTransientSessionValue("Territory");
          String    outputType  = (String)pageContext.getTransientSessionValue("OutputType");

          // ICX accessibility handling
          String icxAccess = pageContext.getProfile("ICX_ACCESSIBILITY_FEATURES");
          Template fobj = null;
          // Profile values "S" and "Y" enable accessible output, and only requests for PDF output
          // are changed.
          if((icxAccess.equals("S")) ||
             (icxAccess.equals("Y"))) {
            if(outputType.equalsIgnoreCase("PDF")) {
              try {
                fobj = 
                   TemplateHelper.getTemplate(appsContext, appsShortName, templateCode);
                // A PDF request against a template that is not PDF is switched to HTML output,
                // since only PDF templates support this feature.
                if (fobj.getType().equalsIgnoreCase("PDF")) {
                  // only pdf templates support ICX accessibility
                } else {
                  outputType = "HTML";
                }
                // Session properties may be absent, so a new set is made to carry the
                // accessibility options into getOutputURL.
                if(properties == null) {
                  properties = new Properties();
                }
                properties.put
                   ("make-accessible", "true");
                // The CSS for accessible HTML goes to the temporary image directory and is
                // referenced through its matching source URI.
                properties.put
                   ("html-css-dir", pageContext.getTemporaryImageLocation());
                properties.put
                   ("html-css-base-uri", pageContext.getTemporaryImageSource());
              } catch (Exception e) {
                // A failure here is only printed; rendering continues with whatever output type
                // and properties were set before it.
                e.printStackTrace();
              }

            }
          }

          // The stream stays null for any other data source, and when no blob is in the session.
          InputStream dataStream = null;
          try {
              //read data source file from the file if using XML_DATA_FILE or CP_REQUEST source
              if (dataSource.equalsIgnoreCase("XML_DATA_FILE") || dataSource.equalsIgnoreCase("CP_REQUEST")) {
                  File dataFile    = new File(inputFile);
                  dataStream = new FileInputStream(dataFile);
              }

              // get the data source file from the temporary LOB if using BlobDomain source
              if (dataSource.equalsIgnoreCase("BlobDomain")) {
                  xmlDataBlob = (BlobDomain) pageContext.getSessionValueDirect("XML_DATA_BLOB");
                  if (xmlDataBlob != null) {
                      dataStream = xmlDataBlob.getInputStream();
                  }
              }
          }
          catch (Exception ex) {
              ex.printStackTrace();
          }

          //Once we get the data source file, we can call the getOutputURL method
          //and get the previewURL.
          try {
               previewUrl = 
                 DocumentHelper.getOutputURL(pageContext, appsShortName, templateCode, 
                                             dataStream, outputType, properties,language,territory);
          }
          catch (Exception ex) {
              ex.printStackTrace();
          }
       }
       else if (dataSource != null && dataSource.equalsIgnoreCase("DOCUMENT")) {
          try {
              //read data source
            String outputFile     = DocumentViewerCO.getTempFilePath(pageContext, pageContext.getParameter("OutputFile"));
            String outputType  = (String)pageContext.getParameter("OutputType");
            // getSessionValueDirect should be used rather than getTransientValue
              if (outputFile == null || outputFile.length() == 0)
			  xmlDataBlob = (BlobDomain) pageContext.getSessionValueDirect("XML_DATA_BLOB");
              // The blob overload appends the extension that follows the output type, e.g. EXCEL
              // gives preview.xls; any other type leaves the name null.
              String temp = null;
              if(xmlDataBlob != null) {
                  if(outputType != null && outputType.equalsIgnoreCase("PDF")) 
                      temp = "preview";
                  else if(outputType != null && outputType.equalsIgnoreCase("HTML"))
                      temp = "preview";
                 else if(outputType != null && outputType.equalsIgnoreCase("EXCEL")) 
                      temp = "preview";
                  else if(outputType != null && outputType.equalsIgnoreCase("RTF")) 
                      temp = "preview";   
                  previewUrl = 
                       DocumentHelper.getOutputURL(pageContext, xmlDataBlob, temp,outputType);
              } else {
                previewUrl = 
                       DocumentHelper.getOutputURL(pageContext, dataSource, outputFile,outputType);
              }
          }
          catch (Exception ex) {
              ex.printStackTrace();
          }
       }

     // A missing URL or a URL of "0" is treated as a missing data file: an error message is shown
     // and no iframe is added.
     if (previewUrl == null || previewUrl.equals("0")) {
      OAException notFoundMessage = new OAException("XDO", "XDO_OA_CR_DATA_FILE_NOT_FOUND", null,
                             OAException.ERROR, null);
      pageContext.putDialogMessage(notFoundMessage);
      return;
    }

    // create IFRAME
    String regionHeight  = pageContext.getParameter("XDORegionHeight"); 
    // The preview is an IFRAME whose height comes from XDORegionHeight and whose title and name
    // are the template code.
    HTMLWebBean iframeBean = (OAHTMLWebBean)createWebBean(pageContext, "HTML_WEB",null,"IFRAME");
    // set attribute for IFRAME
    iframeBean.setHTMLAttributeValue("src",    previewUrl);
    iframeBean.setHTMLAttributeValue("width",  "100%");
    iframeBean.setHTMLAttributeValue("height", regionHeight);
    iframeBean.setHTMLAttributeValue("title ", templateCode);
    iframeBean.setHTMLAttributeValue("name ",  templateCode);
    
    // set bean in the current layout branch.
    if (renderingLevel != null && renderingLevel.equals("WEBBEAN"))
      webBean.addIndexedChild(iframeBean);
    else {
      // Any rendering level other than "WEBBEAN" attaches the iframe to the page layout instead of
      // this region.
      OAPageLayoutBean pageLayoutBean = pageContext.getPageLayoutBean();
      pageLayoutBean.addIndexedChild(iframeBean);
    }
    
   }
  }

   /**
    * Procedure to handle form submissions for form elements in
    * a region.
    * @param pageContext the current OA page context
    * @param webBean the web bean corresponding to the region
    */

  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processFormRequest(pageContext, webBean);
   }

}
