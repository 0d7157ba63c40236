/*
 * Receives an uploaded XLIFF translation file for a template and returns to the template detail
 * page. On Apply or Cancel, it resolves the template type, name, code and application short name
 * from request parameters, falling back to transaction values. Apply alone requires a non-empty
 * uploaded file whose leading bytes CoreHelper detects as XML. It then passes the file to the
 * application module's uploadXLIFF, commits, and queues a confirmation message. Both buttons end
 * by forwarding to XDO_TEMPLATE_DETAIL in view mode.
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
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.xdo.oa.util.CoreHelper;
import oracle.cabo.ui.data.DataObject;
import oracle.jbo.ApplicationModule;
import oracle.jbo.domain.BlobDomain;

public class TemplateTranslateCO extends OAControllerImpl
{
  /**
   * Version header string, registered with VersionInfo for this package when the class loads.
   */
  public static final String RCS_ID="$Header: TemplateTranslateCO.java 115.4 2006/08/19 01:33:40 devadmin noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    // No page setup beyond the framework default.
    super.processRequest(pageContext, webBean);
  }

  /**
   * Processing to be done on form submit.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    // Only Apply and Cancel are acted on. Any other submit on this page returns without
    // forwarding.
    if (pageContext.getParameter("ApplyButton") != null || pageContext.getParameter("CancelButton") != null)
     {
        // Get AM and transaction from the pageContext 
        OAApplicationModule       am = pageContext.getRootApplicationModule();
        OADBTransaction        txn = am.getOADBTransaction();
        
        // Each blank or missing parameter is replaced by the matching transaction value, so the
        // return forward still carries the template identity.
        String in_type = pageContext.getParameter("TempType");
        if (in_type == null || in_type.trim().length() == 0 )
        {
            in_type = (String)txn.getValue("TemplateType");  
        }
        String in_templateName = pageContext.getParameter("TemplateName");
        if (in_templateName == null || in_templateName.trim().length() == 0 )
        {
          in_templateName = (String)txn.getValue("TemplateName");  
        }  
        String in_templateCode = pageContext.getParameter("TemplateCode");
        if (in_templateCode == null || in_templateCode.trim().length() == 0 )
        {
          in_templateCode = (String)txn.getValue("TemplateCode");  
        }
        String in_appShortName = pageContext.getParameter("ApplicationShortName");
        if (in_appShortName == null || in_appShortName.trim().length() == 0 )
        {
          in_appShortName = (String)txn.getValue("ApplicationShortName"); 
        }

        
        if (pageContext.getParameter("ApplyButton") != null)
        {
            // Retrieve an instance of DataObject from the current
            // HTTP request.
            DataObject fileInfo =
              (DataObject)pageContext.getNamedDataObject("AttachData");
            // The uploaded file's name is read from the AttachData data object under
            // UPLOAD_FILE_NAME, and the file content is then looked up by that name. A missing
            // name or an empty blob raises the same upload error.
            String fileName= (fileInfo == null) ? null : (String)fileInfo.selectValue(null, "UPLOAD_FILE_NAME");
            
            if(fileName == null || fileName.length() <= 0){
                throw new OAException("XDO","XDO_OA_COMMON_UPLOAD_ERR", null, OAException.ERROR, null);
            }
            BlobDomain inFile =(BlobDomain)fileInfo.selectValue(null, fileName);
            if(inFile == null || inFile.getLength() <= 0){
                throw new OAException("XDO","XDO_OA_COMMON_UPLOAD_ERR", null, OAException.ERROR, null);
            }
            // only the first 300 bytes are needed to detect the file type
            int fileLength = (int)inFile.getLength();
            // At most 300 bytes are read for type detection. A 5,000-byte file reads 300 and a
            // 120-byte file reads 120. If the long length wraps to a negative int when cast, it is
            // also reset to 300.
            if(fileLength > 300 || fileLength < 0)
                fileLength = 300;
        
            byte[] tmpArray = inFile.getBytes(0, fileLength);
            boolean  hasException = false;
            // validate template file by content
            String fileType = CoreHelper.detectFileType(tmpArray);
            // Any detected type other than "XML" is rejected with XDO_OA_UPLOAD_TYPE_ERR before
            // anything is written.
            if(!"XML".equals(fileType))
            {
              hasException = true;
            }
            
            if (hasException)
            {
              throw new OAException("XDO","XDO_OA_UPLOAD_TYPE_ERR", null, OAException.ERROR, null);
            }
            // Upload the XLIFF file.
            Class[] paramTypes = {String.class,String.class,BlobDomain.class};
            Serializable[] paramValues = { in_appShortName , in_templateCode, inFile };
            am.invokeMethod("uploadXLIFF", paramValues, paramTypes);
            ((ApplicationModule)am).getTransaction().commit();
            MessageToken[] Tokens = {
                new MessageToken("TEMPLATE",in_templateCode)
            };
            pageContext.putDialogMessage(new OAException("XDO","XDO_OA_XLIFF_UPLOAD_CONFIRM",Tokens, 
                                    OAException.CONFIRMATION, null));
        }
        // The return forward carries the resolved template keys. pageMode=VIEW is put as a request
        // parameter rather than in this map.
        HashMap params2 = new HashMap();                
        params2.put("TemplateCode", in_templateCode);
        params2.put("ApplicationShortName",in_appShortName); 
        params2.put("TemplateType",in_type);
        params2.put("TemplateName",in_templateName);        
        pageContext.putParameter("pageMode","VIEW");

        // Both Apply and Cancel forward here, keeping the application module and adding a
        // breadcrumb.
        pageContext.forwardImmediately("XDO_TEMPLATE_DETAIL", 
                                       (byte)0, 
                                       "XDO_TEMPLATE_MANAGER", //menuName
                                       params2, 
                                       true, 
                                       "Y");                                
        
     } 

  }

}
