/*
 * Drives a page that creates or edits one font file record and uploads its content. On render,
 * processRequest takes the mode from the pageMode request parameter. When that parameter is
 * missing or empty, it uses the transaction's pageMode value instead. It then either asks the root
 * application module for a new row or queries the existing row by FontCode and locks the code
 * field. On submit, Cancel rolls back and Apply calls uploadFontFile and commits, and both return
 * to the font files function. uploadFontFile reads the uploaded content and hands the code, file
 * name and blob to a create or update method, declaring the argument types through classForName
 * and two cached Class fields.
 */
package oracle.apps.xdo.oa.admin.webui;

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
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.form.FormElementBean;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.data.DataObject;
import oracle.jbo.ApplicationModule;
import oracle.jbo.domain.BlobDomain;

public class FontFileUpdateCO extends OAControllerImpl
{
  public static final String RCS_ID = 
    "$Header: FontFileUpdateCO.java 115.2 2005/09/17 00:15:56 bokim noship $";
  /**
   * Evaluated when the class loads, so the header string above is passed to
   * VersionInfo.recordClassVersion with the package name as a side effect of static
   * initialization.
   */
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
    
    String mode=pageContext.getParameter("pageMode");
    // An empty string is treated like a missing parameter, so a blank pageMode still falls back to
    // the transaction value.
    if(mode==null|| ("").equals(mode)){
          mode = (String)txn.getValue("pageMode");
      }
    if ("CREATE".equals(mode)){
       // No arguments are passed here; the apply path later calls the same method name with three
       // typed arguments.
       am.invokeMethod("createFontFile",null);
      }
      else if ("UPDATE".equals(mode)){
          String fontCode = pageContext.getParameter("FontCode");
          // Passes the code, null as the second criterion and FontFilesVO2 as the view object that
          // receives the result.
          am.invokeMethod("searchFontFiles",new Serializable[]{fontCode,null,"FontFilesVO2"});
          // In update mode the code identifies the row, so its field is made read-only, not
          // required and styled as plain data text; the casts assume the bean found under this
          // name is a message text input.
          OAMessageTextInputBean fontCodeTxtBean =(OAMessageTextInputBean)webBean.findIndexedChildRecursive
                                      ("FontCode");
          ((FormElementBean)fontCodeTxtBean).setReadOnly(true);
          ((TextInputBean)fontCodeTxtBean).setRequired("no");
          ((BaseWebBean)fontCodeTxtBean).setStyleClass("OraDataText");
          
          ((OAPageLayoutBean)webBean).setTitle(pageContext.getMessage("XDO",
                                          "XDO_OA_FONTFILE_UP_TITLE",null));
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
    // List-of-values events are left to the framework; without this return a lookup could run the
    // Cancel or Apply branches.
    if (pageContext.isLovEvent())
    {
      return;
    }
 
    OAApplicationModule am = pageContext.getRootApplicationModule();
    OADBTransaction txn = am.getOADBTransaction();
    String fontCode = (String)pageContext.getParameter("FontCode");
    String pageMode=pageContext.getParameter("pageMode");
      if (pageMode==null || ("").equals(pageMode)){
          pageMode = (String)txn.getValue("pageMode");
      }
    
    if (pageContext.getParameter("CancelButton") != null)
    {
        // Discards the pending row created or queried in processRequest before leaving the page.
        txn.rollback();
        pageContext.forwardImmediately("XDO_FONT_FILES",
                                     (byte) 0, 
                                     "XDO_FONT_FILES",
                                      null, true, "N");
        return;
    }

      if (pageContext.getParameter("ApplyButton") != null )
      {
          // The upload runs before the commit, so an empty file aborts with an exception and
          // nothing is committed.
          uploadFontFile(pageContext, fontCode,pageMode);
          ((ApplicationModule)am).getTransaction().commit();
          
          /**   the dialog message about upload result   **/
          MessageToken[] tokens = { new MessageToken("FONTFILE", fontCode)};
          // Only the confirmation message depends on the mode; a mode other than UPDATE or CREATE
          // gets no message.
          if ("UPDATE".equals(pageMode))
              pageContext.putDialogMessage(new OAException("XDO",
                                  "XDO_OA_FONTFILE_UP_CONFIRM",tokens,
                                  OAException.CONFIRMATION,null));
          else if ("CREATE".equals(pageMode))
              pageContext.putDialogMessage(new OAException("XDO",
                                  "XDO_OA_FONTFILE_CR_CONFIRM",tokens,
                                  OAException.CONFIRMATION,null));    
              // This forward is not governed by the else-if above, so it runs after every apply,
              // whatever the mode.
              pageContext.forwardImmediately("XDO_FONT_FILES",
                                         (byte) 0, 
                                         "XDO_FONT_FILES",
                                          null, true, "N");

      }     
  }
  
  /** 
   * Uploads the font file and creates or updates the font file record
   * through the application module.
   */
  private void uploadFontFile(OAPageContext context, String code, String mode)
  {
    OAApplicationModule am = context.getRootApplicationModule();

    // A missing upload object ends the method quietly; the caller still commits and forwards.
    DataObject filesUploadDO = (DataObject)context.getNamedDataObject("FontFile");
    if (filesUploadDO == null)
    {
      return;
    }
    String fileNameVal = (String)filesUploadDO.selectValue(null, "UPLOAD_FILE_NAME");

    // The uploaded content is stored with the file name as its key, so the name read just above is
    // also the lookup key for the blob.
    BlobDomain fileUploadBlobDo = (BlobDomain)filesUploadDO.selectValue(null, fileNameVal);

    // A missing blob, or one whose length is zero or less, is rejected with the common upload
    // error message.
    if ((fileUploadBlobDo == null) || (fileUploadBlobDo.getLength() <= 0L))
    {
      throw new OAException("XDO", "XDO_OA_COMMON_UPLOAD_ERR");
    }
      
    String desc = fileNameVal;
      Serializable[] packParams = new Serializable[]{code, desc, 
                                                     fileUploadBlobDo
                                                     }; 
      // Lists the parameter types in the same order as packParams so that invokeMethod can select
      // the String, String, BlobDomain signature; each Class is looked up once and then kept in
      // the static fields below.
      Class[] argsTypes = new Class[]{
                                      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), 
                                      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), 
                                      (blobDomainClass != null) ? blobDomainClass : (blobDomainClass = classForName("oracle.jbo.domain.BlobDomain"))
                                      }; 
    // CREATE selects createFontFile; any other mode, including null, selects updateFontFile.
    am.invokeMethod(("CREATE".equals(mode))?"createFontFile":"updateFontFile", 
                    packParams,argsTypes);
  }
  
  static Class stringClass;
  static Class blobDomainClass;
      
  /**
   * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
   * same message, so the lookup can run inside the array initializer above.
   */
  static Class classForName(String className)
  {
    try {
    	return Class.forName(className);
    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
