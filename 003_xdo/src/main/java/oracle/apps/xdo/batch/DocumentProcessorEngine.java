/*
 * Generates documents from an XML request set read with SAX, and this engine is its own document
 * handler, so startElement, characters and endElement build up state in fields as the request
 * streams in. Tags whose names start with "xapi" set up templates, data, output files and
 * deliveries. Every other element is either written into a per-data temporary XML file or routed
 * into an index control file. When each data element ends, its template (PDF form, eText, RTF or
 * XSL-FO) is applied into a temp file. When each request ends, those temp outputs are merged or
 * moved to the output path and handed to DeliveryHelper for email, print, fax and WebDAV. Callers
 * construct the engine, optionally call setConfig, then call process(), which picks the temp
 * directory, interprets the config, parses, and in a finally block removes the temp subdirectory.
 */
package oracle.apps.xdo.batch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.bursting.PropertyMapping;
import oracle.apps.xdo.batch.object.Auth;
import oracle.apps.xdo.batch.object.Delivery;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Message;
import oracle.apps.xdo.batch.object.Print;
import oracle.apps.xdo.batch.object.Webdav;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.common.security.https.HttpsURL;
import oracle.apps.xdo.common.util.ReplaceStr;
import oracle.apps.xdo.template.EFTProcessor;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.RTFProcessor;
import oracle.apps.xdo.template.eft.EFTGenerator;
import oracle.apps.xdo.template.fo.FOProcessingEngine;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * This API generates documents using the information contained in an XML
 * request and delivers them by email, print or fax as the request specifies.
 * 
 * After processing a request, the output documents' locations are returned
 * as a Vector. An element is null when the request produced no output or
 * the output was written to a temporary file only.
 */
public class DocumentProcessorEngine extends HandlerBase implements
        BatchConstants
{
   public static final String RCS_ID = "$Header: DocumentProcessorEngine.java 115.9 2006/09/18 18:12:22 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");
   
   /*
    * Private Instance Variables
    */
   private Hashtable mURLToTempFile;

   /**
    * Created in the constructor with this engine as document handler, so parsing in process()
    * drives every callback below.
    */
   private SAXParser mSAXParser;

   /**
    * Writer for the inline data of the current data element. It is opened lazily by the first
    * non-xapi start tag after an inline data tag. It is closed and set to null when the data
    * element ends, or when a write fails, after which the recompose methods ignore further events.
    */
   private XMLDataSerializer mEachDataWriter;

   /**
    * A String is turned into a URL with FormUtil.createURL in process() before parsing.
    */
   private Object mXMLInput; // InputStream, Reader, String or URL

   /**
    * Extension used by getTempFile() and getActualValue4URL, so inline data files and downloaded
    * templates or data end in ".xdo".
    */
   private final String mTempFileExt = ".xdo";

   private final String mTempFilePrefix = "tempFile.";

   private final String mXMLHeader = "<?xml version='1.0' encoding='UTF-8'?>";

   /**
    * Static, so numbering continues across all engine instances in the JVM. Each caller
    * post-increments it, so names within one temp subdirectory do not repeat.
    */
   private static int mTempFileNumber = 1;

   /**
    * Directory given to the constructor. setTempDir prefers it when it exists, then clears it.
    */
   private String mUserTempDir;

   /**
    * Parent of mTempDir: FPUtil.createTempSubDir makes the per-run subdirectory under it.
    */
   private String mTempRootDir; //This is for root temp dir. i.e xdo.cfg
                                 // value or constructor's 2 param

   private String mTempDir;

   /**
    * Final output path for the current request. It comes from a filesystem element (made
    * absolute), from the default's output name at request start, or from a temp file when still
    * null as a template starts. It is the key under which temp outputs are grouped, and it is
    * reset when the request ends.
    */
   private String mOutputFile;

   /**
    * XML data for the current data element. It is either the downloaded temp copy of its location
    * or the serializer's file for inline data. It is null when the download failed, and it is
    * cleared when the data element ends.
    */
   private String mDataFile;

   private Hashtable mTemplateLoc_NameTable;

   /**
    * Attributes of the pagenumber element keyed by their own names. When non-empty, mergeDocs
    * always runs the PDF merger.
    */
   private Hashtable mPNTable;

   /**
    * Holds "title" from a text element and "where" from a background element. When non-empty, it
    * forces the PDF merger.
    */
   private Hashtable mTextBGTable;

   /**
    * One Message per message element, each cloned from the current mEmail, so recipients differ
    * while server settings are shared.
    */
   private Vector mMessageList;

   /**
    * Prototype message holding the server settings of the last email element. Message elements
    * clone it.
    */
   private Message mEmail;

   /**
    * Print requests of the current request, or of the default section until its end tag moves them
    * into mDefault.
    */
   private Vector mPrintList;

   /**
    * Prototype fax with server, alias and proxy. Each number element clones it, and the fax end
    * tag clears it.
    */
   private Fax mFax;

   /**
    * One Fax clone per number element inside fax elements.
    */
   private Vector mFaxList;

   /**
    * Only one WebDAV target per request: a later webdav element replaces the earlier one.
    */
   private Webdav mWebdav;

   /**
    * Credentials from the last authentication element. They are copied onto delivery objects when
    * the enclosing delivery element ends, then cleared.
    */
   private Auth mAuth;
   /**
    * Index of the first delivery object added by the current email, print or fax element, so
    * setAuth only touches those. Example: with two print requests already listed, a third print
    * element sets this to 2 and only the third gets the credentials.
    */
   private int mAuthStart = 0;

   /**
    * Filled inside a default element. A request adopts its lists in deliverRequestOutput when it
    * names no email, print or fax, and adopts its output name at each request start.
    */
   private Default mDefault; // Copy necessary info in case of embedded

                             // request

   private URL2Path mURL2Path;

   /**
    * Pairs of final output path and generated temp file, one pair per successful data element.
    * Several pairs may share an output path, and they are merged in insertion order.
    */
   private XDOTable mTempOutputNames;

   private Properties mConfigProps; // This is for properties specified in

                                   // xdo.cfg and passed by setConfig()

   private Properties mProcessorConfig;

   /**
    * Lowercased names from "user-variable" config keys with their values. These drive
    * ReplaceStr.replaceVars in data, template and output locations.
    */
   private Properties mUserVars;

   private Vector mTempFileList; // This is to contain all temp files for this

                                 // request

   private Vector mOutList; // This will be the list of a request's output

   /**
    * Set by a data tag whose data is inline. The next non-xapi start tag consumes it to open a new
    * data file. If it is still set when the data element ends, no data element was present and the
    * template is copied as output.
    */
   private boolean mCreateDataSerializer = false;

   /**
    * The three processors live only while one data end tag is handled and are set back to null
    * afterwards.
    */
   private FormProcessor mPDFFormProcessor;

   private RTFProcessor mRTFProcessor;

   private FOProcessor mFOProcessor;

   private Runtime mRuntime;

   /**
    * Attributes of the current template. The data end tag reads it, so a template start tag must
    * come before that end tag, and the template end tag must come after it.
    */
   private Template mTemplate;

   /**
    * Output type and config location of the current document. The output type defaults to "pdf"
    * and is overwritten to "pdf" or "text" by PDF and eText templates.
    */
   private Document mDocument;

   private boolean mNeedOutputDeleted = false; // true when the output goes
                                              // to a temporary file instead
                                              // of a filesystem location

   private StringBuffer mMessageBody;

   /**
    * Collects the characters of a templatebody element until its end tag saves them to a temp
    * file.
    */
   private StringBuffer mTemplateBody;

   /**
    * Collects the text of a fax number element. It is non-null only between number tags inside a
    * fax.
    */
   private StringBuffer mFaxNumberBuffer;

   private BatchUtil mBatchUtil;

   /**
    * Taken from the "LocaleStr" config key and used for templates without a locale attribute.
    */
   private String mDefaultLocale;

   /**
    * Request set version from the requestset tag. indexfile elements are honoured only from 2.0
    * upward, and an unparsable value falls back to 1.0.
    */
   private float mVersion = 1.0f;

   /**
    * While true, non-xapi events go to mControlFile in mode 1 instead of the data file.
    */
   private boolean mUnderControlFile = false;

   /**
    * While true, and mUnderControlFile is false, non-xapi events go to mControlFile in mode 2.
    */
   private boolean mUnderCustomContents = false;

   private ControlFile mControlFile;

   /**
    * Page count summed over the data elements of one document. It is handed to the control file at
    * the document end tag and then reset to 0.
    */
   private int mNumberOfPages4DocumentLevel;

   /*
    * Keep this line before any documenthandling is done
    */
   static {
      // Runs once at class load, before any instance opens a template or data URL.
      XDOStreamHandlerFactory.registerNewProtocols();
   }

   /*
    * Private Methods
    */
   private void composeAuth(AttributeList inList)
   {
      // Replaces any earlier credentials. An empty username or password attribute leaves that
      // field unset rather than setting an empty string.
      try {
         mAuth = new Auth();
         String name = inList.getValue("username");
         if ((name != null) && !(("").equals(name)))
            mAuth.setUsername(name);

         String passwd = inList.getValue("password");
         if ((passwd != null) && !(("").equals(passwd)))
            mAuth.setPassword(passwd);

      } catch (Exception e) {
         // Errors are only logged, so mAuth may hold a partly filled object.
         Logger.log(e);
      }
   }

   /**
    * Builds the prototype message for an email element, whose message elements clone it. Port and
    * from are set even when empty, unlike server and server-alias. The early return when reply-to
    * is absent skips nothing, since it is the last attribute.
    */
   private void composeEmail(AttributeList inList)
   {
      try {
         mEmail = new Message();

         String emailHostName = inList.getValue("server");
         if ((emailHostName != null) && !(("").equals(emailHostName)))
            mEmail.setServer(emailHostName);

         String port = inList.getValue("port");
         if (port != null)
            mEmail.setPort(port);

         String serverAlias = inList.getValue("server-alias");
         if ((serverAlias != null) && !(("").equals(serverAlias)))
            mEmail.setServerAlias(serverAlias);

         String from = inList.getValue("from");
         if (from != null)
            mEmail.setFrom(from);

         String replyTo = inList.getValue("reply-to");
         if (replyTo == null)
            return;
         mEmail.setReplyTo(replyTo);

      } catch (Exception e) {
         Logger.log(this, e);
      }
   }

   /**
    * Every attribute is passed through unchanged, including null when absent. The caller stores
    * the result as the request's only WebDAV target.
    */
   static Webdav composeWebdav(AttributeList inList)
   {
      // The remote directory and file go by the WEBDAV names of bursting's PropertyMapping.
      Webdav webdav = new Webdav();
      webdav.setServer(inList.getValue("server"));
      webdav.setPort(inList.getValue("port"));
      webdav.setServerAlias(inList.getValue("server-alias"));
      webdav.setRemoteDirectory(inList.getValue(PropertyMapping.FTP_DIR));
      webdav.setRemoteFileName(inList.getValue(PropertyMapping.FTP_FILE));
      return webdav;
   }

   /**
    * Each print element adds one Print request. Attributes other than printer and server-alias
    * become IPP properties under their own names, so copies="2" becomes the property copies with
    * value 2. An empty printer or server-alias value is dropped.
    */
   private void composePrint(AttributeList inList)
   {
      Properties properties = new Properties();
      if (mPrintList == null) {
         mPrintList = new Vector(1);
      }
      Print printRequest = new Print();

      String key;
      String value;
      for (int i = 0; i < inList.getLength(); i++) {
         key = inList.getName(i);
         value = inList.getValue(i);

         // all other attributes are passed as IPP properties
         if (key.equals("printer")) {
            if (value != null && !("").equals(value)) {
               printRequest.setPrinter(value);
            }
         } else if (key.equals("server-alias")) {
            if (value != null && !("").equals(value)) {
               printRequest.setServerAlias(value);
            }
         } else {
            properties.put(key, value);
         }

      }
      printRequest.setIPPProperties(properties);
      mPrintList.addElement(printRequest);

      Logger.log("One print request is added", Logger.STATEMENT);
   }

   /**
    * A message with no preceding email element is ignored, because there is no prototype to clone.
    * For attachment, "true" in any case sets it and any other non-empty value clears it. An absent
    * attribute keeps the cloned setting.
    */
   private void composeMessageList(AttributeList inList)
   {
      try {
         if (mEmail == null)
            return;
         // A clone keeps the shared server settings while the recipients and subject set below
         // stay specific to this message.
         Message aMessage = (Message) (mEmail.clone());

         String to = inList.getValue("to");
         if ((to != null) && !(("").equals(to)))
            aMessage.setTo(to);

         String cc = inList.getValue("cc");
         if ((cc != null) && !(("").equals(cc)))
            aMessage.setCc(cc);

         String bcc = inList.getValue("bcc");
         if ((bcc != null) && !(("").equals(bcc)))
            aMessage.setBcc(bcc);

         String attach = inList.getValue("attachment");
         if ((attach != null) && !(("").equals(attach))) {
            if ("true".equalsIgnoreCase(attach)) {
               aMessage.setAttachment(true);
            } else {
               aMessage.setAttachment(false);
            }
         }

         String subject = inList.getValue("subject");
         if ((subject != null) && !(("").equals(subject)))
            aMessage.setSubject(subject);

         if (mMessageList == null) {
            mMessageList = new Vector(1);
         }

         mMessageList.addElement(aMessage);

      } catch (Exception e) {
         Logger.log(this, e);
      }
   }

   /**
    * Called once per request end tag with the running result list. The returned list becomes
    * mOutList again, so each request appends its own entries.
    */
   private Vector deliverRequestOutput(Vector LocationList)
   {
      /*******************************************************************
       * Merges the generated temporary documents and submits the delivery
       * requests. If no delivery request is specified on document level,
       * the default request is used. Also, this method adds the output
       * file(s) into the return.
       * 
       * @param LocationList the list of output file(s)
       * @return the given list with the output file(s) added
       *******************************************************************/
      Vector List;
      if (LocationList == null) {
         List = new Vector(10, 1);
      } else {
         List = LocationList;
      }
      // A request with no successful temp output still appends one null, so the caller sees an
      // entry for it.
      if ((mTempOutputNames == null) || (mTempOutputNames.size() == 0)) {
         List.addElement(null);
         return List;
      }

      // Check if we need to merge files or not
      Vector deliverTarget = mergeDocs(mTempOutputNames);
      // The PDF path of mergeDocs empties the table by removing each entry it groups.
      mTempOutputNames = null;

      /**********************************************************************
       * Check if deliver request element exists for this document. If not,
       * then include default deliver info. Both messageList and printList
       * can be null.
       **********************************************************************/
      try {
         // The default lists are taken only when none of the three was given here. WebDAV has no
         // default.
         if ((mMessageList == null) && (mPrintList == null)
               && (mFaxList == null) && (mDefault != null)) {

            mMessageList = mDefault.messageList;
            mPrintList = mDefault.printList;
            mFaxList = mDefault.faxList;
         } 
         
         // One helper is created on the first delivery type present and shared by all of them, so
         // submitRequests sends everything together.
         DeliveryHelper deliveryHelper = null;

         // case of email delivery
         if (mMessageList != null) {
            if (deliveryHelper == null)
               deliveryHelper = new DeliveryHelper(mTempDir);
            Message email;
            int pSize = mMessageList.size();
            for (int i = 0; i < pSize; i++) {
               email = (Message) (mMessageList.elementAt(i));
               // Only the first merged output is attached. Any failure while attaching is logged
               // and the email is still queued, just without the attachment.
               if (email.getAttachment()) {
                  try {
                     /************************************************************
                      * export 1st element of the return from
                      * mergeDocs().
                      ************************************************************/
                     email.addAttachment((String)deliverTarget.elementAt(0), mDocument.output_type);
                     
                     // For HTML output, the email gets the image URI and directory chosen in the
                     // FO branch of endElement, so the images referenced by the page can be mapped
                     // to files.
                     if("html".equalsIgnoreCase(mDocument.output_type)){
                        email.setURIMapping(mURL2Path.current_html_image_uri, mURL2Path.current_html_image_dir);
                     }
                     
                  }
                  catch (Exception ee) {
                     // If some error occurs, it ignores the
                     // attachment
                     // information
                     Logger.log(this, ee);
                  }
               }
               deliveryHelper.addRequest(email);
            } // end for email
         }
         // case of print delivery
         if (mPrintList != null) {
            if (deliveryHelper == null)
               deliveryHelper = new DeliveryHelper(mTempDir);
            Print print;
            int size = mPrintList.size();
            for (int i = 0; i < size; i++) {
               print = (Print) (mPrintList.elementAt(i));
               // The first merged output is the document for print, fax and WebDAV as well.
               print.setDocument((String)deliverTarget.elementAt(0), mDocument.output_type);
               deliveryHelper.addRequest(print);
            }
         }

         // case of fax delivery
         if (mFaxList != null) {
            if (deliveryHelper == null)
               deliveryHelper = new DeliveryHelper(mTempDir);
            Fax faxAddr;
            int size = mFaxList.size();
            for (int j = 0; j < size; j++) {
               faxAddr = (Fax) (mFaxList.elementAt(j));
               faxAddr.setDocument((String)deliverTarget.elementAt(0), mDocument.output_type);
               deliveryHelper.addRequest(faxAddr);
            }
         }

         // case of webdav delivery
         if (mWebdav != null) {
            if (deliveryHelper == null)
               deliveryHelper = new DeliveryHelper(mTempDir);
            mWebdav.setDocument((String)deliverTarget.elementAt(0), mDocument.output_type);
            deliveryHelper.addRequest(mWebdav);
         }

         // Nothing is submitted when the request had no delivery of any kind.
         if (deliveryHelper != null)
            deliveryHelper.submitRequests();
      } catch (Exception e) {
         Logger.log(this, e);
      }

      // When the output went to a temp file inside the run's temp directory, which process()
      // deletes, null is reported instead of its path.
      if ((deliverTarget != null) && (deliverTarget.size() != 0)) {
         if(!mNeedOutputDeleted) {
            int size = deliverTarget.size();
            for (int i = 0; i < size; i++) {
               List.addElement(deliverTarget.elementAt(i));
            }
          } else {
            List.addElement(null);
         }
      } // end if

      return List;
   } // end method

   private synchronized String getTempFile()
   {
      /*******************************************************************
       * This temp files are generated in mTempDir directory. NOTE THAT
       * each call of this method does increment the mTempFileNumber's
       * value by 1 because I won't reuse the same name.
       *******************************************************************/
      StringBuffer stringBuffer = new StringBuffer();
      // With mTempDir /tmp/x and a counter of 7, this returns /tmp/x/7.xdo and leaves the counter
      // at 8.
      stringBuffer.append(mTempDir);
      stringBuffer.append(System.getProperty("file.separator"));
      stringBuffer.append(mTempFileNumber++);
      stringBuffer.append(mTempFileExt);
      return stringBuffer.toString();
   }

   private synchronized String getTempFile(String documentType, String aOutputType)
   {
      /*******************************************************************
       * This temp files are generated in mTempDir directory. NOTE THAT
       * each call of this method does increment the mTempFileNumber's
       * value by 1 because I won't reuse the same name. The extension
       * follows the document or output type.
       *******************************************************************/
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(mTempDir);
      stringBuffer.append(System.getProperty("file.separator"));
      stringBuffer.append(mTempFileNumber++);
      stringBuffer.append('.');
      
      // A PDF template always gives .pdf. Otherwise "excel" maps to xls and any other output type
      // is used as the extension verbatim, so an RTF template with output html gives a name such
      // as 8.html.
      if("pdf".equalsIgnoreCase(documentType)){
         stringBuffer.append("pdf");
      }else if("excel".equalsIgnoreCase(aOutputType)){//extracting type
         stringBuffer.append("xls"); 
      }else{
         stringBuffer.append(aOutputType);
      }
      
      return stringBuffer.toString();
   }

   /**
    * Turns a request's temp outputs into final files and returns their paths. For non-PDF output
    * only the first pair is moved with replaceFile, and null is returned when there is none or the
    * move fails. For PDF, temp files are grouped by output path in insertion order and each group
    * is merged or moved.
    */
   private Vector mergeDocs(XDOTable inList)
   {
      Vector mergedDocs = new Vector(1,1);
      
      if(!"pdf".equalsIgnoreCase(mDocument.output_type)){
         if((inList != null) && (inList.size() > 0)){
            String forFile = (String)inList.getKey(0);
            if(replaceFile(inList.getValue(0),forFile)){
               mergedDocs.addElement(forFile);
            }else{
               return null;
            }
         }else{
            return null;
         }
         return mergedDocs;
      }
      
      while(inList.size() > 0){
         // For one outputFile, it needs to collect all temp files.
         // Also it will remove the element from inList too.
         String forFile = (String)inList.getKey(0);
         Vector docList = new Vector();
         docList.addElement(inList.getValue(0));
         inList.removeCurrentData(0);

         // the index only advances when nothing was removed
         int i = 0;
         // Collects the remaining temp files for the same output path. With keys B, A left after
         // the first A is taken, index 0 is B, so i becomes 1. Index 1 is A, so it is removed and
         // the loop ends with two A files.
         while (i < inList.size()) {
            if(forFile.equals((String)inList.getKey(i))){
               docList.addElement(inList.getValue(i));
               inList.removeCurrentData(i);
            }else{
               i++;
            }
         }

         /**************************************************************
          * If there is only 1 doc in docList and nothing else to apply,
          * the merger is not needed as the output is just 1 doc.
          **************************************************************/

         boolean needMerge = false;
         if ((mPNTable != null) && (mPNTable.size() > 0)) {
            needMerge = true;
         } else if ((mTextBGTable != null) && (mTextBGTable.size() > 0)) {
            needMerge = true;
         } else if (docList.size() > 1) {
            needMerge = true;
         } else if (mConfigProps != null) {
            needMerge = true;
         }

         if (needMerge) {
            if (mergeDocs(forFile, docList)) {
               // It assumes all the documents merged into same
               // name.
               mergedDocs.addElement(forFile);
            } else {
               // After a failed merge, the output path is not returned. Its temp files stay until
               // process() removes the temp directory.
               Logger.log("Some problem is occured when merging temporary documents.", Logger.ERROR);
            }
         } else {
            if(replaceFile((String)docList.elementAt(0),forFile)){
               mergedDocs.addElement(forFile);
            }
         }
      }
      return mergedDocs;
   }
   
   
   private boolean replaceFile(String tempFile,String outputFile)
   {
      /*******************************************************************
       * This method moves a generated temp file onto the output
       * location. Note that the temp file must be 1st parm.
       *******************************************************************/
      try {
         // if the file exists remove it. Then, move this temp file
         // to it.
         if (new File(outputFile).exists()) {
            // A failed delete is only logged. The rename and the copy fallback below still run.
            boolean deleted = (new File(outputFile)).delete();
            if (!deleted) {
               StringBuffer debugStr = new StringBuffer();
               debugStr.append(outputFile);
               debugStr.append(" can't be written because ");
               debugStr.append("the existing file can't be overwritten.");
               debugStr.append(
                  "Please set proper permission for the temp directory");
               Logger.log(debugStr.toString(), Logger.ERROR);
            }
         }

         // rename first; copy manually only if renaming fails
         boolean renamed = (new File(tempFile)).renameTo(new File(outputFile));
         // renameTo can fail, for example across file systems. The content is then copied in 10 KB
         // blocks and the temp file removed.
         if (!renamed) {
            Logger.log(
               "File is not renamed, thus, the output is copied manually.", 
               Logger.STATEMENT);
            byte buf[] = new byte[1024 * 10];
            int gotRead = 0;
            InputStream inputStream = new FileInputStream(tempFile);
            try {
               FileOutputStream outputStream = new FileOutputStream(outputFile);
               try {
                  while ((gotRead = inputStream.read(buf)) != -1) {
                     outputStream.write(buf,0,gotRead);
                  }
               } finally {
                  outputStream.close();
               }
            } finally {
               inputStream.close();
            }
            (new File(tempFile)).delete();
         }
         // Returns true after a rename or a copy. Any exception, including a missing temp file, is
         // logged and gives false.
         return true;
      } catch (Exception e) {
         Logger.log(e);
         return false;
      }
   }

   
   /**
    * Merges the temp PDFs of one output path, in list order, into outputFile with PDFDocMerger. It
    * applies the text watermark, page numbering and configuration first, and deletes the sources
    * only after mergePDFDocs succeeds.
    */
   private boolean mergeDocs(String outputFile, Vector docList)
   {
      if ((docList == null) || (docList.size() == 0)) {
         return false;
      }

      try {
         int watermarkTo = 0;
         int size = docList.size();
         File[] mySourceList = new File[size];
         for (int i = 0; i < size; i++) {
            mySourceList[i] = new File((String)docList.elementAt(i));
         }
               
         File mOutputFile = new File(outputFile);
         PDFDocMerger merger = 
            new PDFDocMerger(mySourceList, mOutputFile);

         if ((mTextBGTable != null) && (mTextBGTable.size() > 0)) {
                    
            try {
               merger.setTextDefaultWatermark((String)
                  (mTextBGTable.get("title")));
               String where = (String)(mTextBGTable.get("where"));
               if (where != null) {
                  try {
                     // A non-numeric "where" is ignored, leaving watermarkTo at 0, so
                     // setWatermarkTo is not called.
                     watermarkTo = Integer.parseInt(where);
                  } catch (NumberFormatException nfe) {}
               }
            } catch (Exception e) {
               Logger.log("Background:::Text is incorrectly specified.", 
                  Logger.EXCEPTION);
               Logger.log(e);
            }
         }

         if ((mPNTable != null) && (mPNTable.size() > 0)) {

            try {
               String x = (String)(mPNTable.get("x-pos"));
               String y = (String)(mPNTable.get("y-pos"));
               // The coordinates are set before initial-value is parsed. If initial-value is
               // missing or not an integer, the exception is logged and the page number value is
               // left unset while the coordinates stay applied.
               merger.setPageNumberCoordinates(VersionUtil.parseFloat(x), 
                  VersionUtil.parseFloat(y));
               int initPageNum = 
                  Integer.parseInt((String)(mPNTable.get("initial-value")));
               String indexStr = (String)(mPNTable.get("initial-page-index"));
               if (indexStr != null) {
                  int startIndex = Integer.parseInt(indexStr);
                  merger.setPageNumberValue(initPageNum, startIndex);
               } else {
                  merger.setPageNumberValue(initPageNum);
               }
            } catch (Exception e) {
               Logger.log("Page Number is incorrectly specified.",
                  Logger.EXCEPTION);
               Logger.log(e);
            }
         }

         if (watermarkTo > 0) {
            merger.setWatermarkTo(watermarkTo);
         }

         // The merger receives mConfigProps with its PDF security keys, while the form and FO
         // processors get mProcessorConfig with them removed, so security settings reach only this
         // final step.
         if (mConfigProps != null) {
            merger.setConfig(mConfigProps);
         }
         // The merger's temp directory is this run's subdirectory, which process() removes.
         merger.setConfig("system-temp-dir", mTempDir);
         merger.setConfig("pdf-document-no-field", "true");
         merger.mergePDFDocs();

         // Runs only after a successful merge, so failed merges leave their sources in place.
         for (int i = 0; i < size; i++) {//delete all the temp files
            String deleting = (String)docList.elementAt(i);
            boolean deleted = (new File(deleting)).delete();
            if (deleted){
               if(Logger.isEnabled(Logger.STATEMENT)){
                  StringBuffer msg = new StringBuffer(deleting);
                  msg.append(" is deleted...");
                  Logger.log(msg.toString(), Logger.STATEMENT);
               }
            } else {
               StringBuffer debugStr = new StringBuffer(deleting);
               debugStr.append(" can't be deleted somehow. Please delete it manually...");
               Logger.log(debugStr.toString(), Logger.ERROR);
            }
         } //end of for

         return true;
      } catch (Exception e) {
         Logger.log(this, e);
         return false;
      }
   }

   private void recomposeEndTag(String tagValue)
   {

      // serialize data to the last file
      if (mEachDataWriter != null) {
         try {
            mEachDataWriter.serializeEndElement(tagValue);
         } catch (IOException e) {
            // After a failed write the writer is dropped and later events for this data are
            // ignored. The partly written file is still used as data when the data element ends.
            mEachDataWriter.close();
            mEachDataWriter = null;
            Logger.log(
               "XML Data couldn't be recomposed because of IOException", 
               Logger.ERROR);
            Logger.log(this, e);
         }
      }

   }

   private void recomposeStartTag(String tagValue, AttributeList attList)
   {

      // serialize data to the last file
      if (mEachDataWriter != null) {
         try {
            mEachDataWriter.serializeStartElement(tagValue, attList);
         } catch (IOException e) {
            mEachDataWriter.close();
            mEachDataWriter = null;
            Logger.log(
               "XML Data couldn't be recomposed because of IOException", 
               Logger.ERROR);
            Logger.log(this, e);
         }
      }

   }

   private void recomposeCData(char[] chars, int start, int end)
   {

      // serialize data to the last file
      if (mEachDataWriter != null) {
         try {
            // The third argument receives the SAX length rather than an end index, since
            // characters() passes len here.
            mEachDataWriter.serializeCData(
               mBatchUtil.substituteChars(chars, start, end));
         } catch (IOException e) {
            mEachDataWriter.close();
            mEachDataWriter = null;
            Logger.log(
               "XML Data couldn't be recomposed because of IOException", 
               Logger.ERROR);
            Logger.log(this, e);
         }
      }

   }

   private String correctUserVars(String source)
   {
      return ReplaceStr.replaceVars(source, mUserVars);
   }

   /**
    * Runs once in process(), before parsing. It moves "user-variable" keys into mUserVars and
    * reads the HTML image and locale defaults. It then copies the config without PDF security into
    * mProcessorConfig, and normalises the security keys left in mConfigProps.
    */
   private void checkProps()
   {
      if (mConfigProps == null) {
         return;
      }
      Enumeration keyEnum = mConfigProps.keys();
      String keyName;
      while (keyEnum.hasMoreElements()) {
         keyName = (String)(keyEnum.nextElement());
         Logger.log("Documentrocessor ::: Property Key ---> "+keyName, Logger.STATEMENT);
         // user variables are collected for variable substitution

         try {
            if (keyName.startsWith("user-variable")) {
               if (mUserVars == null) {
                  mUserVars = new Properties();
               }
               // The character after the prefix is skipped as a separator, so
               // "user-variable:Customer" yields "customer".
               String varName = keyName.substring("user-variable".length() + 1).
                    toLowerCase();
               String keyValue = 
                  mConfigProps.getProperty(keyName);
               
               mUserVars.put(varName.toLowerCase(), keyValue);
               // This variable is kept for substitution but removed from the config handed on to
               // processors and the merger.
               if (varName.equalsIgnoreCase("XDO_QA_CURR_DIR")) {
                  mConfigProps.remove(keyName);
               }
               continue;
            }
         } catch (NullPointerException e) {
            Logger.log(e);
            continue;
         }
         if ("html-image-dir".equalsIgnoreCase(keyName)) {
            mURL2Path.default_html_image_dir = 
               mConfigProps.getProperty(keyName);
            continue;
         }
         if ("html-image-base-uri".equalsIgnoreCase(keyName)) {
            mURL2Path.default_html_image_uri = 
               mConfigProps.getProperty(keyName);
            continue;
         }
         if ("LocaleStr".equalsIgnoreCase(keyName)) {
            mDefaultLocale = mConfigProps.getProperty(keyName);
            continue;
         }
      }
      
      // The copy is taken before security is normalised below, so it never carries encryption
      // settings.
      mProcessorConfig = (Properties)(mConfigProps.clone());
      deleteSecurity(mProcessorConfig);
      mProcessorConfig.put("pdf-security", "false");

      // An explicit "false" stops here. Otherwise a permissions password alone switches security
      // on.
      if ("false".equalsIgnoreCase(mConfigProps.getProperty("pdf-security"))) {
         return;
      } else {
         if (mConfigProps.getProperty("pdf-permissions-password") != null)
            mConfigProps.put("pdf-security", "true");
      }

      if ("true".equalsIgnoreCase(mConfigProps.getProperty("pdf-security"))) {
         String encLevel = mConfigProps.getProperty("pdf-encryption-level");
         // A missing or "0" level stays 0 and also forbids changing the document. Any other value
         // becomes "1", so "2" ends up as "1".
         if ((encLevel == null) || ("0".equals(encLevel))) {
            mConfigProps.put("pdf-encryption-level", "0");
            mConfigProps.put("pdf-no-changing-the-document", "true");
            return;
         } else {
            mConfigProps.put("pdf-encryption-level", "1");
            return;
         }
      }

   }

   /**
    * Removes every PDF security and permission key, leaving the other properties intact.
    */
   private void deleteSecurity(Properties aProp)
   {
      if (aProp == null) {
         return;
      }

      aProp.remove("pdf-security");
      aProp.remove("pdf-open-password");

      aProp.remove("pdf-permissions-password");
      aProp.remove("pdf-permissions");
      aProp.remove("pdf-encryption-level");

      aProp.remove("pdf-no-printing");
      aProp.remove("pdf-no-changing-the-document");
      aProp.remove("pdf-no-cceda");
      aProp.remove("pdf-no-accff");
      aProp.remove("pdf-enable-accessibility");
      aProp.remove("pdf-enable-copying");

      aProp.remove("pdf-changes-allowed");
      aProp.remove("pdf-printing-allowed");
   }

   /**
    * Downloads a URL once per engine into a temp .xdo file and returns that path. Repeated URLs
    * return the cached path. The files are not added to mTempFileList, so they last until
    * process() removes the temp directory. Malformed URLs are returned unchanged and used as local
    * paths. Other I/O failures return null.
    */
   private String getActualValue4URL(String url) throws IOException, Exception
   {

      // check preConditions.
      try {
         if (url == null) {
            return url;
         }
         String value = (String)(mURLToTempFile.get(url));
         if (value != null) {
            return value;
         } // aleady cached

         // file name generation
         StringBuffer stringBuffer = new StringBuffer();
         stringBuffer.append(mTempDir);
         stringBuffer.append(System.getProperty("file.separator"));
         stringBuffer.append(mTempFileNumber++);
         stringBuffer.append(mTempFileExt);
         String tempFile = stringBuffer.toString();

         InputStream in = null;
         try {
            // The prefix test is case sensitive, so only lowercase "https" goes through HttpsURL,
            // and everything else is opened with java.net.URL.
            if (url.startsWith("https")) {
               in = HttpsURL.getContent(url);
               FPUtil.saveStreamToFile(in, tempFile);

            } else {
               in = (new URL(url)).openStream();

               FPUtil.saveStreamToFile(in, tempFile);
            }
         } finally {
            if (in != null) {
               in.close();
            }
         }

         // add to cache table
         mURLToTempFile.put(url, tempFile); // replacement is not
                                             // the case as cache is
                                             // checked at the top
                                             // of this method

         return tempFile;
      } catch (MalformedURLException urle) {
         // A plain path such as /tmp/a.rtf has no protocol and lands here, so it is used as given.
         return url;
      } catch (IOException ioe) {
         Logger.log("The URL ( " + url + " ) is invalid.", Logger.EXCEPTION);
         return null;
      }
   }

   private void logEvent(String eventName)
   {
      logEvent(eventName, "startElement()");
   }

   private void logEvent(String eventName, String method)
   {
      // The message is built only when statement logging is on.
      if (Logger.isEnabled(Logger.STATEMENT)) {
         StringBuffer logMsg = new StringBuffer();
         logMsg.append("========================> ");
         logMsg.append(method);
         logMsg.append(" ::: ");
         logMsg.append(eventName);
         logMsg.append(" is entered");
         logMsg.append(" <========================");
         Logger.log(this, logMsg.toString(), Logger.STATEMENT);
      }
   }

   /**
    * Copies the current credentials onto every entry from mAuthStart to the end of the list, which
    * are the entries added by the delivery element that just ended.
    */
   private void setAuth(Vector deliveryVec)
   {
      if(mAuth==null || deliveryVec==null){
         return;
      }
      Delivery delivery;
      int vecSize = deliveryVec.size();
      for(int i=mAuthStart;i<vecSize;i++){
         delivery = (Delivery)(deliveryVec.elementAt(i));
         delivery.setUsername(mAuth.getUsername());
         delivery.setPassword(mAuth.getPassword());
      }
   }
   
   /**
    * Chooses the temp root and creates a fresh subdirectory. A constructor directory that does not
    * exist is skipped silently in favour of system-temp-dir. A missing config, a missing key or a
    * nonexistent configured directory each throw FileNotFoundException.
    */
   private void setTempDir() throws IOException
   {
      String sysTempDir=null;
      //Priority goes like this
      // 1) temp dir defined in constructor
      // 2) temp dir pointed by system-temp-dir property in xdo.cfg
      // 3) throw Exception 
      if (mUserTempDir !=null 
            && new File(mUserTempDir).exists()) {
         mTempRootDir = mUserTempDir;
         mUserTempDir = null;
      } else {
         if (mConfigProps == null) {
            StringBuffer errStr = new StringBuffer();
            errStr.append("Please specify the tmpDir value to constructor ");
            errStr.append("or setup the default configuration ");
            errStr.append("with system temp directory information correctly");
            throw new FileNotFoundException(errStr.toString());
         }

         sysTempDir =  mConfigProps.getProperty("system-temp-dir");
         
         if (sysTempDir != null && new File(sysTempDir).exists()) {
            mTempRootDir = sysTempDir;
         } else if (sysTempDir != null && !(new File(sysTempDir).exists()) ) {
            StringBuffer errStr = new StringBuffer();
            errStr.append("Following temporary directory value in the xdo.cfg <");
            errStr.append(sysTempDir);
            errStr.append("> is incorrect. Please specify a proper directory.");
            throw new FileNotFoundException(errStr.toString());
         } else {
            StringBuffer errStr = new StringBuffer();
            errStr.append("Temporary Directory information could not be obtained anywhere.");
            throw new FileNotFoundException(errStr.toString());
         }
      }

      /**
       * Create a random name sub directory under system temp dir
       * to avoid collision of generated files
       */
      try {
         // Each process() run gets its own subdirectory, which deleteTempFilesAndDirs removes as a
         // whole.
         mTempDir = FPUtil.createTempSubDir(mTempRootDir);
      } catch(Exception e) {
         Logger.log(this, e);
         throw new FileNotFoundException("Please make sure if the temporary directory information is correct");
      }
   }
   
   /**
    * Shared by the public constructors. It loads xdo.cfg properties at once, so later setConfig
    * calls add to or override them.
    */
   private DocumentProcessorEngine(Object xmlInput, String tempDirectory)
   {
      mUserTempDir = tempDirectory;
      mSAXParser = new SAXParser();
      // a dummy doctype; the SAX parser does not validate
      ((XMLParser)mSAXParser).setDoctype(FPUtil.getDummyDTD());
      mSAXParser.setDocumentHandler(this);
      Logger.log("Oracle XML Parser version ::: "+XMLParser.getReleaseVersion(), Logger.STATEMENT);
      mXMLInput = xmlInput;
      mRuntime = Runtime.getRuntime();
      mURLToTempFile = new Hashtable();
      mBatchUtil = new BatchUtil();
      mURL2Path = new URL2Path();

      // May be null when xdo.cfg is absent or unreadable. setConfig then starts a new table.
      mConfigProps = getDefaultProperties();
   }

   /**
    * Any Throwable while locating or reading the core config is logged and null is returned.
    */
   private Properties getDefaultProperties()
   {
       Properties props = null;
      try {
         String cfgPath = ConfigLocation.getPath(ConfigLocation.CORE);
         if (cfgPath == null) {
            Logger.log(this, "The xdo.cfg can't be found.", Logger.STATEMENT);
         } else {
            props = ConfigReader.read(cfgPath, null);
         }
      } catch(Throwable e) {
         Logger.log(this, e);
      } 
      return props;
   }


   /*
    * Public Methods
    */
   public DocumentProcessorEngine(InputStream xmlInput, String tempDirectory)
   {
      this((Object)xmlInput, tempDirectory);
   }

   public DocumentProcessorEngine(String xmlInput, String tempDirectory)
   {
      this((Object)xmlInput, tempDirectory);
   }

   public DocumentProcessorEngine(Reader xmlInput, String tempDirectory)
   throws IOException
   {
      this((Object)xmlInput, tempDirectory);
   }

   /**
    * Returns mOutList, which stays null if no request element ended. Exceptions are rethrown
    * unchanged. The finally block deletes the run's temp subdirectory, including outputs that were
    * only written there.
    */
   public Vector process() throws IOException, Exception
   {
      try{
         this.setTempDir();
         
         checkProps();

         // Input forms other than these four are not parsed, and no request is processed.
         if (mXMLInput instanceof InputStream) {
            ((XMLParser)mSAXParser).parse((InputStream)mXMLInput);
         } else if (mXMLInput instanceof Reader) {
            ((XMLParser)mSAXParser).parse((Reader)mXMLInput);
         } else if (mXMLInput instanceof String) {
            URL inputURL = FormUtil.createURL((String)mXMLInput);
            ((XMLParser)mSAXParser).parse(inputURL);
         } else if (mXMLInput instanceof URL) {
            ((XMLParser)mSAXParser).parse((URL)mXMLInput);
         }
      } catch(IOException ioe){
         throw ioe;
      } catch(SAXException saxe) {
         throw saxe;
      } catch(Exception e) {
         throw e;
      }finally{
         deleteTempFilesAndDirs();
      }
      
      return mOutList;
   }

   /**
    * Null or empty input is ignored. Each entry goes through setConfig(key, value). Only calls
    * made before process() affect checkProps.
    */
   public void setConfig(Properties inputProperties)
      throws IllegalArgumentException
   {

      if ((inputProperties == null) || (inputProperties.size() == 0)) {
         return;
      }

      Enumeration propNames = inputProperties.keys();
      String propName;
      while (propNames.hasMoreElements()) {
         propName = (String)(propNames.nextElement());
         setConfig(propName, inputProperties.getProperty(propName));
      }

   }

   /**
    * A later value for the same key replaces the earlier one, including values loaded from
    * xdo.cfg.
    */
   public void setConfig(String key, String value)
      throws IllegalArgumentException
   {
      if ((key == null) || (value == null)) {
         throw new IllegalArgumentException(
            "The property name and value must not be null");
      }
      if (mConfigProps == null) {
         mConfigProps = new Properties();
      }
      mConfigProps.put(key, value);

      return;
   }

   /**
    * Characters go to the control file (mode 1 inside indexfile, 2 inside customcontents) or else
    * to the data serializer. They also go to the first open buffer among message body, template
    * body and fax number.
    */
   public void characters(char[] buf, int offset, int len)
   throws SAXException
   {
      if (mUnderControlFile) {
         mControlFile.addCData(buf, offset, len, 1);

      } else if (mUnderCustomContents) {
         mControlFile.addCData(buf, offset, len, 2);

      } else {
         recomposeCData(buf, offset, len);
      }

      if (mMessageBody != null) {
         mMessageBody.append(buf, offset, len);
      } else if (mTemplateBody != null) {
         mTemplateBody.append(buf, offset, len);
      } else if (mFaxNumberBuffer != null) {
         mFaxNumberBuffer.append(buf, offset, len);
      }

   }

   /**
    * Non-xapi tags are data or control file content. For xapi tags, the suffix is tested in the
    * order below and the first match wins. Unrecognised xapi tags are ignored.
    */
   public void startElement(String tagName, AttributeList attList)
   throws SAXException
   {

      if ((tagName == null) || ("".equals(tagName))) {
         return;
      }
      if (!tagName.startsWith("xapi")) {
         if (mUnderControlFile) {
            mControlFile.addStartElement(tagName, attList, 
               1);

         } else if (mUnderCustomContents) {
            mControlFile.addStartElement(tagName, attList, 
               2);

         } else {
            // The new data file is registered in mTempFileList, so cleanTempData deletes it when
            // the request ends.
            if (mCreateDataSerializer) {
               try {
                  mDataFile = getTempFile();
                  mEachDataWriter = new XMLDataSerializer(mDataFile);
                  mTempFileList.addElement(mDataFile);
               } catch (FileNotFoundException fnfe) {
                  // there is no need to kill other tasks
                  Logger.log(
                     "Temporary file can't be created. Thus, this data can't be processed.", 
                     Logger.ERROR);
                  // mCreateDataSerializer stays true, so the next non-xapi start tag tries again
                  // to open a data file.
                  return;
               } catch (IOException ioe) {
                  Logger.log(
                     "Temporary file can't be created. Thus, this data can't be processed.", 
                     Logger.ERROR);
                  return;
               }
               mCreateDataSerializer = false;

            }
            // serialize data to the last file
            recomposeStartTag(tagName, attList);
         }
         return;
      }

      // A location is substituted with user variables and downloaded. A failure leaves mDataFile
      // null.
      if (tagName.endsWith("data")) { 
         String dataLoc = attList.getValue("location");
         if ((dataLoc != null) && !("inline".equalsIgnoreCase(dataLoc)) && 
               !(("").equals(dataLoc))) {
            try {
               dataLoc = ReplaceStr.replaceVars(dataLoc, mUserVars);
               mDataFile = getActualValue4URL(dataLoc);
            } catch (Exception e) {
               Logger.log(this, e);
               mDataFile = null;
            }
         } else {// inline data, or location is null or ""
            // No data file exists yet; it is opened at the first non-xapi element that follows.
            mCreateDataSerializer = true;
         }
         return;
      }

      // mDocument.output_type is read below, so a document start tag must come before the
      // template.
      if (tagName.endsWith("template")) {
         mTemplate = new Template();
         if (mDocument != null) {
            mTemplate.config_location = mDocument.config_location;
         }
         mTemplate.location = ReplaceStr.replaceVars(attList.getValue("location"), mUserVars);
         
         if(mTemplate.location != null){
           try {
              // A local path comes back unchanged through the MalformedURLException branch, so
              // both URLs and file paths work.
              mTemplate.location = getActualValue4URL(mTemplate.location);
           } catch (Exception e) {
              Logger.log(this, e);
              Logger.log("The template "+mTemplate.location+" can't be fetched.", 
                 Logger.ERROR);
           }
        }

         mTemplate.locale = attList.getValue("locale");
         if((mTemplate.locale==null) || "".equals(mTemplate.locale)){
            if(mDefaultLocale!=null && !"".equals(mDefaultLocale)){
               mTemplate.locale = mDefaultLocale;
            }
         }

         mTemplate.type = attList.getValue("type");
         if(mTemplate.type == null){
            mTemplate.type = "pdf"; 
         }

         // Without a filesystem or default output, the result goes to a temp file whose path is
         // later reported as null.
         if (mOutputFile == null) {
            mOutputFile = getTempFile(mTemplate.type, mDocument.output_type);
            mNeedOutputDeleted = true;
         }
         return;
      }

      // Text and background share one table. Background creates a fresh table holding "where",
      // then text adds "title". A text tag without title clears the table, including a "where" set
      // before it.
      if (tagName.endsWith("text")) {
         String textTitle = attList.getValue("title");
         if (textTitle != null) {
            if (mTextBGTable == null) {
               mTextBGTable = new Hashtable(1);
            }
            mTextBGTable.put("title", textTitle);
         } else {
            mTextBGTable = null;
         }
         return;
      }

      if (tagName.endsWith("background")) {
         String watermarkTo = attList.getValue("where");
         if (watermarkTo != null) {
            mTextBGTable = new Hashtable(2);
            mTextBGTable.put("where", watermarkTo);
         }
         return;
      }

      // Each pagenumber element replaces the previous table. Absent attributes are simply not
      // stored.
      if (tagName.endsWith("pagenumber")) {
         mPNTable = new Hashtable(4);
         String num;
         num = attList.getValue("x-pos");
         if (num != null) {
            mPNTable.put("x-pos", num);
         }
         num = attList.getValue("y-pos");
         if (num != null) {
            mPNTable.put("y-pos", num);
         }
         num = attList.getValue("initial-value");
         if (num != null) {
            mPNTable.put("initial-value", num);
         }
         num = attList.getValue("initial-page-index");
         if (num != null) {
            mPNTable.put("initial-page-index", num);
         }
         return;
      }

      if (tagName.endsWith("image")) {
         // image elements are not processed
         return;
      }

      // Starts per-request temp bookkeeping and takes the default output name, which a filesystem
      // element may override.
      if (tagName.endsWith("request")) {
         mTempFileList = new Vector(2);
         mTempOutputNames = new XDOTable(1, 1);
         if (mDefault != null) {
            mOutputFile = mDefault.outputName;
         }
         return;
      }

      if (tagName.endsWith("document")) {
         mDocument = new Document();

         mDocument.config_location = attList.getValue("config-location");
         mDocument.output_type =  attList.getValue("output-type");
         if(mDocument.output_type == null){
           mDocument.output_type = "pdf";
         }
         return;
      }

      // A relative output path is resolved against the JVM working directory.
      if (tagName.endsWith("filesystem")) {
         mOutputFile = ReplaceStr.replaceVars(attList.getValue("output"), mUserVars);
         String modOutputFile = 
            (new File(mOutputFile)).getAbsolutePath();
         if (modOutputFile != null) {
            mOutputFile = modOutputFile;
         }
         return;
      }

      if (tagName.endsWith("delivery")) {
         return;
      }
      // Records the current list size before adding, so credentials nested in this element apply
      // only to the new entry.
      if (tagName.endsWith("print")) {
         mAuthStart = (mPrintList == null) ? 0 : mPrintList.size();
         composePrint(attList);
         return;
      }

      if (tagName.endsWith("email")) {
         mAuthStart = (mMessageList == null) ? 0 : mMessageList.size();
         composeEmail(attList);
         return;
      }

      // The body buffer is opened even without an email prototype, and the end tag attaches it to
      // the last message in the list.
      if (tagName.endsWith("message")) {
         mMessageBody = new StringBuffer();
         composeMessageList(attList);
         return;
      }

      if (tagName.endsWith("fax")) {
         mAuthStart = (mFaxList == null) ? 0 : mFaxList.size();
         String hostName = attList.getValue("server");
         mFax = new Fax();
         if ((hostName != null) && !(("").equals(hostName))) {
            mFax.setServer(hostName);
         }
         
         String serverAlias = attList.getValue("server-alias");
         if ((serverAlias != null) && !(("").equals(serverAlias))) {
            mFax.setServerAlias(serverAlias);
         }
         
         String faxPort = attList.getValue("proxy");
         if ((faxPort != null) && !(("").equals(faxPort))) {
            mFax.setProxy(faxPort);
         }
         
         return;
      }

      if (tagName.endsWith("webdav")) {
         mWebdav = composeWebdav(attList);
         return;
      }

      // Outside a fax element the number is ignored, because there is no prototype to clone.
      if (tagName.endsWith("number")) {
         if (mFax==null) {
            return;
         }
         mFaxNumberBuffer = new StringBuffer();
         return;
      }

      if (tagName.endsWith("authentication")) {
         composeAuth(attList);
         return;
      }

      if (tagName.endsWith("config")) {
         return;
      }

      // begin control file related elements
      if (tagName.endsWith("customcontents")) {
         if (mControlFile != null) {
            mUnderCustomContents = true;
         }
         return;
      }

      // Below version 2.0 the index file is ignored and its children are treated as ordinary data.
      // A ControlFile creation failure is logged and routing stays off.
      if (tagName.endsWith("indexfile")) {
         if (mVersion >= 2.0f ) {
            try {
               String indexFileName = attList.getValue("output");
               mControlFile = new ControlFile(indexFileName);
               mUnderControlFile = true;
            } catch (Throwable throwable) {
               Logger.log(throwable);
               mUnderControlFile = false; // just in case
            }
         }
         return;
      }

      // begin embedded request
      if (tagName.endsWith("default")) {
         mDefault = new Default();
         return;
      }

      // embedded template; saved into a temp file at the end tag
      if (tagName.endsWith("templatebody")) {
         mTemplateBody = new StringBuffer();
         return;
      }

      // For example, version="2.0" enables indexfile handling for the whole request set.
      if (tagName.endsWith("requestset")) {
         String reqVersion = attList.getValue("version");
         if (reqVersion == null) {
            mVersion = 1.0f;
         } else { // make sure 1.0f
            try {
               mVersion = VersionUtil.parseFloat(reqVersion);
            } catch (Throwable t) {
               mVersion = 1.0f;
            }
         }
         return;
      }
   }

   /**
    * Mirrors startElement's dispatch. The data end tag generates a part, and the request end tag
    * delivers and resets.
    */
   public void endElement(String tagName) throws SAXException
   {
      if ((tagName == null) || ("".equals(tagName))) {
         return;
      }
      if (!tagName.startsWith("xapi")) {
         if (mUnderControlFile) {
            mControlFile.addEndElement(tagName, 1);

         } else if (mUnderCustomContents) {
            mControlFile.addEndElement(tagName, 2);

         } else {
            recomposeEndTag(tagName);
         }
         return;
      }

      // Three cases follow: no inline data (template copied), PDF form filling, eText conversion,
      // or RTF/XSL-FO formatting. Each success records the temp file under mOutputFile.
      if (tagName.endsWith("data")) {
         String tempFile = getTempFile();

         // This check is for a case when an empty group of elements is
         // specified. In that case mEachDataWriter is null, so the
         // template file is used directly to make a report
         
         if (mCreateDataSerializer) {
            
            // Without a data element there is no data file, so the template itself becomes this
            // part. A PDF template still adds its page count when an index file is active.
            FPUtil.copyFile(new File(mTemplate.location), new File(tempFile));
            mTempOutputNames.put(mOutputFile, tempFile);
            mCreateDataSerializer = false;
            try {
               if (mControlFile != null 
                     && "pdf".equalsIgnoreCase(mTemplate.type)) {
                  FormProcessor myfp = new FormProcessor();
                  myfp.setTemplate(tempFile);
                  mNumberOfPages4DocumentLevel += myfp.getPageNumber();
               }
            } catch (Throwable t) {
               Logger.log(mOutputFile 
                     + " attachment's page number can't be obtained.", 
                  Logger.STATEMENT);

            }
         } else {
            if (mEachDataWriter != null) {
               mEachDataWriter.close();
            }
            mEachDataWriter = null;

            String docType = mTemplate.type;
            String template = mTemplate.location;
            // A PDF form forces PDF output and is flattened. The template's config file is applied
            // first, then the processor config without security.
            if ("pdf".equalsIgnoreCase(docType)) {
               mDocument.output_type = "pdf";

               mPDFFormProcessor = new FormProcessor();
               mPDFFormProcessor.setTemplate(template);
               mPDFFormProcessor.setData(mDataFile);
               mPDFFormProcessor.setOutput(tempFile);
               mPDFFormProcessor.setLocale(mTemplate.locale);
               mPDFFormProcessor.makeOutputFlat(true);
               if (mTemplate.config_location != null) {
                  try {
                     mPDFFormProcessor.setConfig(mTemplate.config_location);
                  }catch(FileNotFoundException fne){
                     Logger.log(this, fne);
                  }
               }
               
               if(mProcessorConfig != null){
                  mPDFFormProcessor.setConfig(mProcessorConfig);
               }              

               // Only a successful fill is recorded for merging, but the page count is added in
               // either case.
               boolean successed = mPDFFormProcessor.process();
               if (successed) {
                  mTempOutputNames.put(mOutputFile, tempFile);
               }
               try {
                  mNumberOfPages4DocumentLevel += 
                        mPDFFormProcessor.getPageNumber();
               } catch (Throwable t) {
                  Logger.log("PageNumber can't be obtained", 
                     Logger.STATEMENT);
               }
               
               mPDFFormProcessor = null;
            } else if ("etext".equalsIgnoreCase(docType)) {

               mDocument.output_type = "text";

               String xslLoc = null;
               try {
                  xslLoc = getTempFile();
                  rtf2xsl(template, xslLoc);
                  xsl2text(xslLoc, mDataFile, tempFile);
                  mTempOutputNames.put(mOutputFile, tempFile);
                  (new File(xslLoc)).delete();
               } catch (IOException ioe) {
                  Logger.log(this, ioe);
                  return;
               } catch (XDOException xe) {
                  Logger.log(this, xe);
                  return;
               }
            } else {
               // RTF is first converted to XSL-FO in a temp file, which the branch below then
               // formats like any XSL-FO template.
               if ("rtf".equalsIgnoreCase(docType)) {
                  String xslTempFile = getTempFile();
                  try {
                     mRTFProcessor = 
                        new RTFProcessor(template);
                     mRTFProcessor.setOutput(xslTempFile);
                     mRTFProcessor.process();
                  } catch (IOException ioe) {
                     Logger.log(this, ioe);
                     return;
                  } catch (XDOException xe) {
                     Logger.log(this, xe);
                     return;
                  }
                  // the converted XSL-FO is processed below
                  template = xslTempFile;
                  docType = "xsl-fo";
                  mRTFProcessor = null;
               }

               if ("xsl-fo".equalsIgnoreCase(docType)) {
                  mFOProcessor = new FOProcessor();

                  if (mTemplate.config_location != null) {
                     mFOProcessor.setConfig(mTemplate.config_location);
                  }

                  if(mProcessorConfig != null){
                     mFOProcessor.setConfig(mProcessorConfig);
                  }
                  
                  if ((mTemplate.locale != null) && !("").equals(mTemplate.locale)){
                     mFOProcessor.setLocale(mTemplate.locale);
                  }
                  mFOProcessor.setTemplate(template);
                  mFOProcessor.setData(mDataFile);
                  mFOProcessor.setOutput(tempFile);
                  mFOProcessor.setOutputFormat(getOutputFormat(mDocument.output_type));
                  
                  // With an image URI in the config, images go to the configured directory and
                  // that mapping is kept for email delivery. Otherwise images are written next to
                  // the output file and no mapping is kept.
                  if("html".equalsIgnoreCase(mDocument.output_type)){
                     if(mURL2Path.default_html_image_uri!=null){
                        mURL2Path.current_html_image_dir = mURL2Path.default_html_image_dir;
                        mURL2Path.current_html_image_uri = mURL2Path.default_html_image_uri;
                     }else{
                        String outDirectory = mBatchUtil.getOutputDir(mOutputFile);
                        mURL2Path.current_html_image_dir = null;
                        mURL2Path.current_html_image_uri = null;
                        Properties props = new Properties();
                        props.put("html-image-dir",outDirectory);
                        mFOProcessor.setConfig(props);
                     }
                  }
                  
                  
                  try{
                     mFOProcessor.generate();
                     mNumberOfPages4DocumentLevel += mFOProcessor.getTotalPageNumber();
                  }catch(XDOException xe){
                     Logger.log(this, xe);
                     return;
                  }catch(Exception e){
                     Logger.log(this, e);
                     return;
                  }
                  // The part is recorded only if the formatter actually produced the file.
                  if ((new File(tempFile)).exists()) {
                     if (mTempOutputNames == null) {
                        mTempOutputNames = new XDOTable();
                     }
                     mTempOutputNames.put(mOutputFile, tempFile);
                  } else if (Logger.isEnabled(Logger.STATEMENT)) {
                     StringBuffer ebuf = new StringBuffer();
                     ebuf.append("Part of ");
                     ebuf.append(mOutputFile);
                     ebuf.append(" generation failed");
                     Logger.log(ebuf.toString(), Logger.STATEMENT);
                  }
                  
                  // delete the intermediate template converted from RTF
                  if(!docType.equalsIgnoreCase(mTemplate.type)){
                     (new File(template)).delete();
                  }
                  mFOProcessor = null;
               } // end if for FO Procesor
            }
         } // end Not data null
         // Cleared so the next data element cannot reuse this data.
         mDataFile = null;
         return;
      }

      if (tagName.endsWith("template")) {
         mTemplate = null;
         return;
      }

      // The saved body becomes the current template's location, or the default's template when no
      // template is open.
      if (tagName.endsWith("templatebody")) {
         if (mTemplateBody == null) {
            return;
         }
         String tempFile = getTempFile();
         if (mBatchUtil.saveTemplate(mTemplateBody, tempFile)) {
            if (mTemplate != null) {
               mTemplate.location = tempFile;
            } else {
               if (mDefault != null) {
                  mDefault.templateLocation = tempFile;
               }
            }
         } else {
            Logger.log("Embedded template couldn't be saved.", Logger.ERROR);
         }
         mTemplateBody = null;
         return;
      }

      if (tagName.endsWith("message")) {
         if ((mMessageBody.length() > 0) && (mMessageList != null)) {
            ((Message)(mMessageList.lastElement())).setMessageBody(
               mMessageBody.toString());
         }
         mMessageBody = null;
         return;
      }

      if (tagName.endsWith("delivery")) {
         return;
      }

      // Each number becomes its own Fax cloned from the prototype, so one fax element can send to
      // several numbers.
      if (tagName.endsWith("number")) {
         if (mFaxNumberBuffer != null) {
            Fax aFax = (Fax)(mFax.clone());
            aFax.setNumber(mFaxNumberBuffer.toString());
            if (mFaxList == null) {
               mFaxList = new Vector(1);
            }
            mFaxList.addElement(aFax);
         }
         mFaxNumberBuffer = null;
         return;
      }

      // Credentials apply to the faxes this element added. Both prototypes are then cleared.
      if (tagName.endsWith("fax")) {
         setAuth(mFaxList);
         mAuth = null;
         mFax = null;
         return;
      }

      if (tagName.endsWith("email") ) {
         setAuth(mMessageList);
         mAuth = null;
         return;
      }

      if (tagName.endsWith("print")) {
         setAuth(mPrintList);
         mAuth = null;
         return;
      }

      if (tagName.endsWith("webdav")) {
         if (mAuth != null && mWebdav != null) {
            mWebdav.setUserName(mAuth.getUsername());
            mWebdav.setPassword(mAuth.getPassword());
         }
         mAuth = null;
         return;
      }

      // Writes and closes the index file, delivers the outputs and resets all per-request state.
      // mDefault is kept, so later requests still fall back to it.
      if (tagName.endsWith("request")) {
         
         if (mControlFile != null) {
            mControlFile.writeGlobalContent();
            mControlFile.clean();
            mControlFile = null;
         }

         mOutList = deliverRequestOutput(mOutList);
         mTempOutputNames = null;
         mPNTable = null;
         mTextBGTable = null;
         mNeedOutputDeleted = false;
         mMessageList = null;
         mEmail = null;
         mFax = null;
         mFaxList = null;
         mPrintList = null;
         mWebdav = null;
         mOutputFile = null; //Reset the output location.
         mURL2Path.current_html_image_uri = null;
         mURL2Path.current_html_image_dir = null;
         cleanTempData();
         return;
      }

      // Lists and output name collected inside default are moved there, so they do not count as
      // the current request's own.
      if (tagName.endsWith("default")) {
         // Move current parameter to default
         if (mMessageList != null) {
            mDefault.messageList = mMessageList;
            mMessageList = null;
         }
         if (mPrintList != null) {
            mDefault.printList = mPrintList;
            mPrintList = null;
         }
         if (mFaxList != null) {
            mDefault.faxList = mFaxList;
            mFaxList = null;
         }
         if (mOutputFile != null) {
            mDefault.outputName = mOutputFile;
            mOutputFile = null;
         }
         return;

      }

      // ControlFile related code. I finalize document level here
      if (tagName.endsWith("document")) {
         // Document ends matter only with an index file. They pass the summed page count with -1
         // as the first argument and write the custom content.
         if (mControlFile == null) {
            return;
         }
         mControlFile.addNumberOfPagesPerDocument(-1, mNumberOfPages4DocumentLevel);

         mControlFile.writeCustomContent();
         mNumberOfPages4DocumentLevel = 0;
      } else if (tagName.endsWith("indexfile")) {
         mUnderControlFile = false;
      } else if (tagName.endsWith("customcontents")) {
         mUnderCustomContents = false;
      }  else if (tagName.endsWith("requestset")) {
         // nothing to do at the end of a request set
      }

   }

   /**
    * Converts an eText RTF template into XSL for xsl2text.
    */
   private void rtf2xsl(String rtfLoc, String xslLoc)
   throws IOException, XDOException
   {
      EFTProcessor eftp = new EFTProcessor(rtfLoc);
      eftp.setOutput(xslLoc);
      eftp.process();
   }

   /**
    * Applies the generated XSL to the XML data and writes the text result to textFile.
    */
   private void xsl2text(String xslFile, String xmlFile, String textFile)
   throws IOException
   {
      EFTGenerator egen = new EFTGenerator();
      egen.loadXSL(xslFile);
      egen.loadXML(xmlFile);
      FileOutputStream out = new FileOutputStream(textFile);
      try {
         egen.process(out);
      } finally {
         out.close();
      }
   }

   /**
    * Maps the document's output type to an FO engine format. For example, "excel" gives
    * FORMAT_EXCEL, and any unknown type such as "xml" gives PDF.
    */
   private byte getOutputFormat(String str){
      byte output;
      if("pdf".equalsIgnoreCase(str)){
         output = FOProcessingEngine.FORMAT_PDF;
      } else if("rtf".equalsIgnoreCase(str)){
         output = FOProcessingEngine.FORMAT_RTF;
      } else if("html".equalsIgnoreCase(str)){
         output = FOProcessingEngine.FORMAT_HTML;
      } else if("excel".equalsIgnoreCase(str)){
         output = FOProcessingEngine.FORMAT_EXCEL;
      }else{
         // unknown types fall back to PDF
         output = FOProcessingEngine.FORMAT_PDF;
      }
      return output;
   }
   
   /**
    * Deletes the inline data files of the finished request. Delete failures are not reported.
    */
   private void cleanTempData()
   {
      if (mTempFileList == null) {
         return;
      }
      int vecSize = mTempFileList.size();
      if (mTempFileList.size() == 0) {
         mTempFileList = null;
         return;
      } else {
         // assumption is my Vector has only String. Thus, cast without
         // check
         for (int i = 0; i < vecSize; i++) {
            String forDeath = (String)(mTempFileList.elementAt(i));
            (new File(forDeath)).delete();
         }
      }
   }

   public void startDocument() throws SAXException
   {
      logEvent("startDocument");
   }

   public void endDocument() throws SAXException
   {
      logEvent("endDocument");
   }

   /**
    * Deletes all temp files and directories under the temp directory
    * created for this engine.
    */
   private void deleteTempFilesAndDirs()
   {
      // Nothing exists to remove if setTempDir failed before creating the subdirectory.
      if(mTempDir == null){
         return;
      }
      if(!new File(mTempDir).exists()){
         return;
      }
      
      String[] tempDirStrArray = new String[1];
      tempDirStrArray[0] = mTempDir;
      FileSearch fsch = new FileSearch(tempDirStrArray);
      fsch.search();
      fsch.deleteAll();
   }
   
   

   /*
    * private inner calsses
    */
   class Template
   {
      /**
       * Inherited from the enclosing document's config-location and applied to the form or FO
       * processor.
       */
      public String config_location;

      public String locale;

      public String location; // TemplateLocation

      public String type; // TYPE
   }

   class Document
   {
      /**
       * Output type string such as pdf, rtf, html, excel or text, compared case-insensitively.
       */
      public String config_location;

      public String output_type;
   }
   
   class PageNumber
   {
      public String x_pos;

      public String y_pos;

      public String initial_value;

      public String initial_page_index;
   }

   class Default
   {
      /**
       * Set when a templatebody ends with no template open.
       */
      public String templateLocation;

      public String outputName;

      public Vector messageList;

      public Vector printList;

      public Vector faxList;

      public Vector webdavList;
   }

   class URL2Path
   {
      /**
       * The default values come from the html-image-base-uri and html-image-dir config keys. The
       * current values are set per HTML document and cleared when each request ends.
       */
      public String default_html_image_uri;

      public String default_html_image_dir;

      public String current_html_image_uri;

      public String current_html_image_dir;
   }
}
