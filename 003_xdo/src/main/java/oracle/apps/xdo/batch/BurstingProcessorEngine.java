package oracle.apps.xdo.batch;

import java.util.Hashtable;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.bursting.DeliveryChannel;
import oracle.apps.xdo.batch.bursting.DeliveryXMLParser;
import oracle.apps.xdo.batch.bursting.DocumentStatus;
import oracle.apps.xdo.batch.bursting.LayoutTemplate;
import oracle.apps.xdo.batch.object.Auth;
import oracle.apps.xdo.batch.object.Delivery;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Ftp;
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
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * Extends HandlerBase so that the same instance can be registered with both the request parser and
 * the data parser. Its fields carry state from one SAX callback to the next, so the handlers
 * depend on the order in which the parser reports elements and text.
 */
public class BurstingProcessorEngine extends HandlerBase implements BatchConstants {
    public static final String RCS_ID =
            "$Header: BurstingProcessorEngine.java 115.5 2007/02/19 21:56:39 devuser noship $";
    /**
     * Evaluated when the class is loaded, so the version string is registered once for each class
     * load.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");
    /**
     * Request type codes kept in Request.eRequestType: "0" marks a request built by
     * setDeliveryControlFile, and "1" is the default given to each request read from the request
     * XML. process and the data handlers compare against "0" to choose between delivery-control
     * handling and the ordinary bursting path.
     */
    private static final String DELIVERY_CONTROL_FILE_TYPE = "0";
    private static final String BURSTING_CONFIGRATION_FILE = "1";
    /**
     * Maps each URL that has already been downloaded to its local temp file, so getActualValue4URL
     * fetches a given URL only once per instance.
     */
    private Hashtable mURLToTempFile;

    private SAXParser mSAXParser;
    private XMLDataSerializer mEachDataWriter;
    /**
     * Request XML set by one of the setXMLAPI overloads; burstingConfigParser checks its runtime
     * type (stream, reader or URL string) to decide how to parse it.
     */
    private Object mXMLInput;
    private final String mTempFileExt = ".xdo";
    /**
     * Static, so the counter is shared by every instance; each temp-name builder appends its
     * current value and increments it, so successive names inside one temp directory differ.
     */
    private static int mTempFileNumber = 1;
    /**
     * Directory chosen by the caller through setTempDirectory; setTempDir falls back to the
     * system-temp-dir configuration value when this is null or does not exist.
     */
    private String mUserTempDir;
    private String mTempRootDir;
    /**
     * Per-run subdirectory created under mTempRootDir; every temp file, chunk file and generated
     * output lives here, and deleteTempFilesAndDirs removes it.
     */
    private String mTempDir;
    private String mOutputFile;
    private Vector mMessageList;
    private Message mEmail;
    private Vector mPrintList;
    private Fax mFax;
    private Vector mFaxList;
    private Webdav mWebdav;
    private Auth mAuth;
    /**
     * Index in the current print, email or fax list at which the entries of the channel element
     * now being parsed begin; setAuth starts here, so credentials from one element's
     * authentication child reach only that element's entries.
     */
    private int mAuthStart = 0;
    private Default mDefault;
    private URL2Path mURL2Path;
    private XDOTable mTempOutputNames;
    /**
     * Properties collected by setConfig; checkProps reads user variables and HTML image settings
     * from them, normalises the PDF security keys, and mergeDocs passes the whole set to the PDF
     * merger.
     */
    private Properties mConfigProps;
    /**
     * Copy of mConfigProps taken before the security keys are normalised, with every PDF security
     * key removed; it goes to the XSL-FO processor and is null when nothing is left after the
     * removal.
     */
    private Properties mProcessorConfig;
    /**
     * User variables from "user-variable" configuration keys, with lowercased names; getVariable
     * substitutes them into attribute values while the request is read.
     */
    private Properties mUserVars;
    private Vector mTempFileList;
    /**
     * Output file paths collected across all documents of a request-XML run; process returns this
     * list unless the run came from a delivery control file.
     */
    private Vector mOutList = new Vector(1);
    /**
     * Set when an xapi data element has inline content; the next non-xapi start tag opens a new
     * temp XML file for that content and clears the flag.
     */
    private boolean mCreateDataSerializer = false;
    private FormProcessor mPDFFormProcessor;
    private RTFProcessor mRTFProcessor;
    private FOProcessor mFOProcessor;
    private Runtime mRuntime;
    private Template mTemplate;
    private Document mDocument;
    private boolean mNeedOutputDeleted = false;
    /**
     * The three buffers are non-null only while inside a message, templatebody or fax number
     * element; characters() appends text to the first one that is non-null.
     */
    private StringBuffer mMessageBody;
    private StringBuffer mTemplateBody;
    private StringBuffer mFaxNumberBuffer;
    private BatchUtil mBatchUtil;
    private String mDefaultLocale;
    /**
     * Variable name to value. getVariable adds each unresolved ${name} with an empty value, and
     * the updateVariables overloads fill in values from the data; getValue reads from this table
     * when a document is rendered or delivered.
     */
    private Hashtable mVariableList;
    private Request mRequest;
    /**
     * Delivery key to channel object (Message, Print, Fax, Webdav or a filesystem path string).
     * The key is the element's id attribute, or the channel object itself when there is none, so
     * only channels with an id can be chosen by a document's delivery attribute.
     */
    private Hashtable mDeliverList;
    private String mFaxId;
    /**
     * Data set by setData. When a request has no select path, burstingEndElement replaces a stream
     * or reader here with the path of the temp file it was copied to.
     */
    private Object mGloablDataObject;
    private SAXParser mBurstingParser;
    /**
     * Slash-separated path of the data elements that are open, such as "/DATA/ROW"; extended on
     * each start tag and trimmed by removeEndPath.
     */
    private String xPath = "";
    private boolean mGlobalDataStream = false;
    private BufferedWriter mTempDataStream;
    private String mTempDataFile;
    private Object mXMLAPI;
    private Object mXMLData;
    /**
     * True only while burstingRequest parses the data; startElement, endElement, characters,
     * startDocument and endDocument branch on it.
     */
    private boolean dataParser = false;
    /**
     * Name of the most recently started data element; addCharacter uses it as the variable name
     * under which the element's text is stored.
     */
    private String mElementName = "";
    private BurstingListener listener;
    /**
     * reqSequence counts requests for the whole instance, docSequence restarts at zero for each
     * request and numbers its documents from 1, and outputFileSequence numbers the generated
     * output names.
     */
    private int reqSequence;
    private int docSequence;
    private int outputFileSequence;
    private long timeStamp = System.currentTimeMillis();

    /**
     * Names of open data elements that were not matched to the select path, in opening order;
     * getClosingTags() closes them innermost first when the last chunk is written.
     */
    private Vector headerList = new Vector();
    /**
     * Set true by non-blank text and cleared on each start tag and at the end of
     * globalDataEndElement; elements whose names do not appear in the select path are also treated
     * as leaves when they close.
     */
    private boolean leafElement = false;
    /**
     * Set when the select-path element closes and a break is due; the break itself happens at the
     * next non-leaf end tag, after which the flag is cleared.
     */
    private boolean burstingElement = false;
    private String currentElementValue;
    /**
     * Starts as the literal sentinel "burstingElementValue", which means no value has been seen
     * yet; at element-level bursting it holds the last select-path value so that a change can be
     * detected.
     */
    private String burstingElementValue = "burstingElementValue";

    /**
     * In-memory copy of the data read since the last break; the apply*Break methods cut it into
     * the part written to the current chunk file and the part carried forward.
     */
    private StringBuffer tempBuffer;
    /**
     * Text carried from one chunk to the next: the ancestor opening tags plus the record that
     * caused an element-level break.
     */
    private String newBuffer;
    private String lastGroupNode = "";
    /**
     * Empty until the first select-path element closes, then "Element" when that element held text
     * and "Group" when it held child elements; this chooses between applyElementBreak and
     * applyGroupBreak.
     */
    private String burstingLevel = "";
    /**
     * Leading text of the previous group chunk through its first group start tag; applyGroupBreak
     * reuses the part before that tag to reopen the ancestors in the next chunk.
     */
    private String header = "";
    private String parentNode = "";
    /**
     * Element names along the select path in order, for example "/DATA/ROW" gives [DATA, ROW]; it
     * is built once from xPath by parseXPath and is used to write closing and reopening tags at a
     * break.
     */
    private Vector nodeList = new Vector();

    //enterprise reporting specific variables.
    private Hashtable eTemplates;
    private Object eDeliveryControlObject;
    /**
     * Delivery id to a Vector of DeliveryChannel objects, read from the delivery control file;
     * burstEnterpriseReportDocument looks up each chunk's channels here.
     */
    private Hashtable eDeliveryChannels;
    private String xdoDeliveryConfigLocation;
    private String xdoCoreConfigLocation;
    /**
     * One DocumentStatus per channel attempt for delivery-control runs; process returns this list
     * for those runs.
     */
    private Vector deliveryStatus = new Vector();
    /**
     * Maps an RTF template path to the XSL-FO file generated from it, so getXSLFile converts each
     * RTF only once while that file exists.
     */
    private Hashtable xslTemplates = new Hashtable();

    /**
     * Maps a template location, after variable substitution, to its local file, so each URL
     * template is fetched at most once.
     */
    private Hashtable templateFiles = new Hashtable();
    static String fileSeparator = System.getProperty("file.separator");

    static {
        // must call this to register oracle xdo specific protocol handler.
        XDOStreamHandlerFactory.registerNewProtocols();
    }

    /**
     * Builds mAuth from the username and password attributes after ${} substitution; missing or
     * empty values stay unset. The credentials are applied when the enclosing channel element
     * ends. An exception is logged, and mAuth may then hold only part of the values.
     */
    private void composeAuth(AttributeList pAttrList) {
        try {
            mAuth = new Auth();

            String username = pAttrList.getValue("username");

            username = getVariable(username);

            // The empty-string check keeps an attribute written as "" from overwriting a default
            // in Auth with a blank.
            if ((username != null) && !"".equals(username)) {
                mAuth.setUsername(username);
            }

            String password = pAttrList.getValue("password");

            password = getVariable(password);

            if ((password != null) && !"".equals(password)) {
                mAuth.setPassword(password);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Builds the email template that every following message element clones, so server, port, from
     * and reply-to are set once and shared by the messages of that email element.
     */
    private void composeEmail(AttributeList pAttrList) {
        try {
            mEmail = new Message();

            String server = pAttrList.getValue("server");

            server = getVariable(server);

            if ((server != null) && !"".equals(server)) {
                mEmail.setServer(server);
            }

            String port = pAttrList.getValue("port");

            port = getVariable(port);

            // Port, from and reply-to are checked only for null, so an empty attribute is passed
            // through as ""; server and server-alias also skip empty values.
            if (port != null) {
                mEmail.setPort(port);
            }

            String serverAlias = pAttrList.getValue("server-alias");

            serverAlias = getVariable(serverAlias);

            if ((serverAlias != null) && !"".equals(serverAlias)) {
                mEmail.setServerAlias(serverAlias);
            }

            String from = pAttrList.getValue("from");

            from = getVariable(from);

            if (from != null) {
                mEmail.setFrom(from);
            }

            String replyTo = pAttrList.getValue("reply-to");

            replyTo = getVariable(replyTo);

            if (replyTo != null) {
                mEmail.setReplyTo(replyTo);
            }
        } catch (Exception e) {
            Logger.log(this, e);
        }
    }

    /**
     * Builds one Print channel from all of its attributes. printer, server-alias and id are
     * handled by name, and every other attribute is stored as an IPP property with ${} resolved,
     * so the set of properties is open-ended.
     */
    private void composePrint(AttributeList pAttrList) {
        Properties props = new Properties();

        if (mPrintList == null) {
            mPrintList = new Vector(1);
        }

        Print print = new Print();

        for (int i = 0; i < pAttrList.getLength(); i++) {
            String key = pAttrList.getName(i);
            String value = getVariable(pAttrList.getValue(i));

            if (key.equals("printer")) {
                if ((value != null) && !"".equals(value)) {
                    print.setPrinter(value);
                }
            } else if (key.equals("server-alias")) {
                if ((value != null) && !"".equals(value)) {
                    print.setServerAlias(value);
                }
            } else if (key.equals("id")) {
                if ((value != null) && (value.length() > 0)) {
                    mDeliverList.put(value, print);
                } else {
                    mDeliverList.put(print, print);
                }
            } else {
                // Any attribute that is not handled by name, such as a copies setting, reaches the
                // printer only as an IPP property.
                props.put(key, value);
            }
        }

        // An id attribute that is present but empty was already registered by the loop; this
        // covers the case with no id attribute at all, so every print element ends up in
        // mDeliverList exactly once.
        if (pAttrList.getValue("id") == null) {
            mDeliverList.put(print, print);
        }

        print.setIPPProperties(props);
        // listed so that the print's <authentication> reaches it
        mPrintList.addElement(print);
        Logger.log("One print request is added", Logger.STATEMENT);
    }

    /**
     * Creates one message per message element from a clone of mEmail and then overlays the
     * recipients, attachment flag and subject; the body is attached later when the element ends.
     */
    private void composeMessageList(AttributeList pAttrList) {
        try {
            // A message element that does not follow an email element is ignored, because there is
            // no server template to clone.
            if (mEmail == null) {
                return;
            }

            // Cloning leaves the shared mEmail unchanged for the next message element of the same
            // email.
            Message message = (Message) mEmail.clone();
            String to = pAttrList.getValue("to");

            to = getVariable(to);

            if ((to != null) && !"".equals(to)) {
                message.setTo(to);
            }

            String cc = pAttrList.getValue("cc");

            cc = getVariable(cc);

            if ((cc != null) && !"".equals(cc)) {
                message.setCc(cc);
            }

            String bcc = pAttrList.getValue("bcc");

            bcc = getVariable(bcc);

            if ((bcc != null) && !"".equals(bcc)) {
                message.setBcc(bcc);
            }

            String attachment = pAttrList.getValue("attachment");

            attachment = getVariable(attachment);

            if ((attachment != null) && !"".equals(attachment)) {
                // Any case of "true" turns attachments on, and any other non-empty value turns
                // them off; a missing or empty attribute keeps the value copied from the clone.
                if ("true".equalsIgnoreCase(attachment)) {
                    message.setAttachment(true);
                } else {
                    message.setAttachment(false);
                }
            }

            String subject = pAttrList.getValue("subject");

            subject = getVariable(subject);

            if ((subject != null) && !"".equals(subject)) {
                message.setSubject(subject);
            }

            if (mMessageList == null) {
                mMessageList = new Vector(1);
            }

            mMessageList.addElement(message);

            String id = pAttrList.getValue("id");

            // An id lets a document select this message through its delivery attribute; without
            // one the message is its own key and is used only by documents that list no delivery
            // ids.
            if ((id != null) && (id.length() > 0)) {
                mDeliverList.put(id, message);
            } else {
                mDeliverList.put(message, message);
            }
        } catch (Exception e) {
            Logger.log(this, e);
        }
    }

    /**
     *Validate each delivery Request
     *if the deliveryIds vector is empty then no delivery Ids specified.
     *so the request processed for default delivery that is defined in the "mDeliverList".
     *if delivery Ids specified, then valid delivery Ids are processed and the documents
     *are delivered there.
     *
     */
    private boolean validDeliveryChannel(Vector deliveryIds, Object deliveryId) {
        // Returns true for every channel when the document lists no ids. Otherwise the key has to
        // be a String equal to one of the ids, so channels registered under their own object never
        // match. Example: delivery="d1,d2" matches keys "d1" and "d2" only.
        boolean validFlag = false;

        // Null or empty ids mean default delivery: the document goes to every channel in
        // mDeliverList.
        if ((deliveryIds == null) || (deliveryIds.size() <= 0)) {
            return true;
        }

        if (deliveryId instanceof String) {
            Enumeration ids = deliveryIds.elements();

            while (ids.hasMoreElements()) {
                //do validation here
                String currentId = (String) ids.nextElement();

                if (currentId.equals(deliveryId)) {
                    validFlag = true;

                    break;
                }
            }
        }

        return validFlag;
    }

    /**
     *deliver documents to their corresponding predefined output channels.
     *
     */
    private Vector deliverDocumentOutput(Document document) {
        // Walks every registered channel, skips those the document did not select, resolves ${}
        // values into a fresh copy of the channel, and queues it on one DeliveryHelper that is
        // created on first use and submitted once after the loop. Exceptions are logged, and the
        // document's outputs are still added to mOutList by the caller.
        Vector docDeliveries = new Vector(5, 1);
        Object val = null;
        Object dest = null;
        DeliveryHelper req = null;

        try {
            if ((mDeliverList == null) || (mDeliverList.size() == 0)) {
                return docDeliveries;
            }

            Enumeration num = mDeliverList.keys();

            while (num.hasMoreElements()) {
                val = num.nextElement();

                // The key, not the channel object, is what gets matched against the document's
                // ids.
                if (!validDeliveryChannel(document.deliveryIds, val)) {
                    continue;
                }
                // event before delivering the doc 
                if (!listeners.isEmpty()) {
                    raiseBeforeDocumentDeliveryEvent(reqSequence,
                                                     document.documentIndex,
                                                     val.toString());
                }

                dest = mDeliverList.get(val);

                // The helper is created only once a channel has passed the filter, so a document
                // with no matching channel never builds one.
                if (req == null) {
                    req = new DeliveryHelper(mTempDir);
                    req.setDeliveryConfig(xdoDeliveryConfigLocation);
                }

                //update the delivery attributes with the variable values
                dest = updateAttributeValue(dest);
                // For a filesystem channel this call also renames the first output and replaces
                // its path in document.documentOutputs, so the caller sees the delivered path.
                addDeliveryRequest(req, dest, document.documentOutputs,
                                   document.output_type);
            }

            // dest is assigned only after a channel passes the filter, and req is created in that
            // same iteration, so submitRequests runs only when at least one channel was selected.
            if (dest != null) {
                req.submitRequests();
            }

        } catch (Exception e) {
            Logger.log(this, e);
        }

        //raise an event after delivering the doc if listeners are registered 
        if (!listeners.isEmpty()) {
            // The event reports the key and resolved destination of the last channel handled by
            // the loop, together with the document's outputs.
            raiseAfterDocumentDeliveryEvent(reqSequence,
                                            document.documentIndex,
                                            val.toString(), dest,
                                            document.documentOutputs);
        }

        return docDeliveries;
    }

    /**
     * Adds the document's output files to the helper in the form each channel type needs. For
     * Message, Print, Webdav and Ftp every output is added in order, a Fax gets only the last
     * output, and a String channel is a filesystem path handled here by renaming. Any other type
     * is only logged.
     */
    private void addDeliveryRequest(DeliveryHelper req, Object dest,
                                    Vector outputs,
                                    String output_format) throws Exception {
        if (dest instanceof Message) {
            Message messageObject = (Message) dest;

            // Clears attachments left from earlier use before the current outputs are added.
            messageObject.initializeAttachmentList();

            // Outputs become attachments only when the message's attachment flag is set; otherwise
            // the message is sent without the files.
            if (messageObject.getAttachment()) {
                Enumeration num = outputs.elements();

                while (num.hasMoreElements()) {
                    messageObject.addAttachment((String) num.nextElement(),
                                                output_format);
                }

                // HTML output refers to image files, so the message gets the image URI and
                // directory that processTemplate recorded for this render.
                if ("html".equalsIgnoreCase(output_format)) {
                    messageObject.setURIMapping(mURL2Path.current_html_image_uri,
                                                mURL2Path.current_html_image_dir);
                }
            }

            req.addRequest(messageObject);
        } else if (dest instanceof String) {
            // The path is built from the channel's output value, which is either a directory (a
            // generated name is placed inside it) or a file name whose extension is replaced to
            // match the format.
            String file = getOutputFileName((String) dest, output_format);

            replaceFile((String) outputs.elementAt(0), file);
            outputs.setElementAt(file, 0);
        } else if (dest instanceof Fax) {
            Fax faxObject = (Fax) dest;
            // Only the last output is faxed; for a merged PDF document that is the single merged
            // file.
            faxObject.setDocument((String) outputs.lastElement(),
                                  output_format);
            req.addRequest(faxObject);
        } else if (dest instanceof Print) {
            Print printObject = (Print) dest;
            // setDocument and addRequest are called once for each output, so a document with three
            // outputs produces three print requests.
            Enumeration num = outputs.elements();

            while (num.hasMoreElements()) {
                printObject.setDocument((String) num.nextElement(),
                                        output_format);
                req.addRequest(printObject);
            }
        } else if (dest instanceof Webdav) {
            Webdav webdavObject = (Webdav) dest;
            Enumeration num = outputs.elements();

            while (num.hasMoreElements()) {
                webdavObject.setDocument((String) num.nextElement(),
                                         output_format);
                req.addRequest(webdavObject);
            }
        } else if (dest instanceof Ftp) {
            Ftp ftpObject = (Ftp) dest;
            Enumeration nums = outputs.elements();

            while (nums.hasMoreElements()) {
                ftpObject.setDocument((String) nums.nextElement(),
                                      output_format);
                req.addRequest(ftpObject);
            }
        } else {
            Logger.log("Unknown Delivery channel...", Logger.STATEMENT);
        }
    }

    /**
     * Builds mTempDir + separator + counter + ".xml", for example ".../7.xml". It names data
     * chunks, inline data, embedded templates and generated XSL files, so all of them share the
     * .xml extension.
     */
    private synchronized String getTempFile() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mTempDir);
        buffer.append(System.getProperty("file.separator"));
        buffer.append(mTempFileNumber++);
        buffer.append(".xml");

        return buffer.toString();
    }

    /**
     * Builds mTempDir + separator + template prefix + counter + extension. For example, template
     * prefix "invoice.rtf", counter 12 and format "html" give ".../invoice12.html". A type of
     * "pdf" forces .pdf whatever the format is, and "excel" maps to .xls.
     */
    private synchronized String getTempFile(String type,
                                            String output_format,
                                            String template_pref) {
        if (template_pref == null) {
            template_pref = "";
        }

        // Only text before the first dot is kept; a name whose first character is a dot keeps the
        // whole name, because indexOf returns 0 and the test needs more than 0.
        if (template_pref.indexOf(".") > 0) {
            template_pref =
                            template_pref.substring(0, template_pref.indexOf("."));
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(mTempDir);
        buffer.append(System.getProperty("file.separator"));
        buffer.append(template_pref);
        buffer.append(mTempFileNumber++);
        buffer.append('.');

        if ("pdf".equalsIgnoreCase(type)) {
            buffer.append("pdf");
        } else if ("excel".equalsIgnoreCase(output_format)) {
            buffer.append("xls");
        } else {
            buffer.append(output_format);
        }

        return buffer.toString();
    }

    /**
     * Builds "output_" + construction timestamp + "_" + per-instance sequence, for example
     * dir/output_<timestamp>_0.pdf; the timestamp keeps names from different runs apart, and the
     * sequence keeps names within a run apart.
     */
    private synchronized String getTempOutputFileName(String dir,
                                                      String ext) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(dir);
        buffer.append(System.getProperty("file.separator"));
        buffer.append("output_");
        // timeStamp is fixed when the instance is created, so every output name generated by this
        // instance shares it.
        buffer.append(timeStamp);
        buffer.append("_");
        buffer.append(outputFileSequence++);
        buffer.append('.');

        if ("pdf".equalsIgnoreCase(ext)) {
            buffer.append("pdf");
        } else if ("excel".equalsIgnoreCase(ext)) {
            buffer.append("xls");
        } else {
            buffer.append(ext);
        }

        return buffer.toString();
    }

    /**
     * Moves oFile to nFile and returns whether File.renameTo succeeded, or false on an exception.
     * An existing target is deleted first, because renameTo can fail when the target exists.
     */
    private boolean replaceFile(String oFile, String nFile) {
        boolean d = true;

        try {
            // When the delete fails, an error is logged and the rename is still attempted; its
            // result decides the return value.
            if (new File(nFile).exists()) {
                d = new File(nFile).delete();

                if (!d) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(nFile);
                    buffer.append(" can't be written because the existing file can't be overwritten.");
                    buffer.append("Please set proper permission for the temp directory");
                    Logger.log(buffer.toString(), Logger.ERROR);
                }
            }

            // File.renameTo reports failure by returning false instead of throwing, so callers
            // have to check the result.
            return new File(oFile).renameTo(new File(nFile));
        } catch (Exception e) {
            Logger.log(e);

            return false;
        }
    }

    /**
     * merge all PDF documents for the document object into one PDF file according to
     * other options.
     * @param Document object
     * @return boolean false if mergeDocs fails
     */
    private boolean mergeDocs(Document docObj) {
        // Merges the document's outputs into one new PDF with the requested watermark and page
        // numbers, deletes the inputs and leaves the merged path as the only output. Returns false
        // only when the list is empty or the merge throws; a failed input delete is logged but the
        // merge still counts as a success.
        Vector in = docObj.documentOutputs;

        // A single output with no watermark and no page-number settings is already final. The
        // Document constructor creates empty tables, so size() == 0 and not only null is the usual
        // sign that nothing was set.
        if (docObj.documentOutputs.size() == 1) {
            if ((docObj.textBGTable == null) ||
                (docObj.textBGTable.size() == 0)) {
                if ((docObj.pNTable == null) || (docObj.pNTable.size() == 0)) {
                    return true;
                }
            }
        }

        // Type "pdf" forces a .pdf extension; the counter keeps the merged file apart from its
        // inputs.
        String out = getTempFile("pdf",
                                 docObj.output_type, "");

        if ((in == null) || (in.size() == 0)) {
            return false;
        } else {
            PDFDocMerger docMerger;

            try {
                int watermarkIndex = 0;
                int merNum = in.size();
                File[] files = new File[merNum];

                for (int i = 0; i < merNum; i++) {
                    files[i] =
                                    new File((String) (in.elementAt(i)));
                }

                File outFile = new File(out);
                docMerger = null;
                docMerger = new PDFDocMerger(files, outFile);

                if ((docObj.textBGTable != null) &&
                    (docObj.textBGTable.size() > 0)) {
                    try {
                        docMerger.setTextDefaultWatermark((String) (docObj.textBGTable.get("title")));

                        String sIndex =
                                        (String) (docObj.textBGTable.get("where"));

                        if (sIndex != null) {
                            try {
                                // A "where" value that is not a number is ignored and leaves
                                // watermarkIndex at 0, and 0 skips setWatermarkTo.
                                watermarkIndex = Integer.parseInt(sIndex);
                            } catch (NumberFormatException e) {
                            }
                        }
                    } catch (Exception e) {
                        Logger.log("Background:::Text is incorrectly specified.",
                                   Logger.EXCEPTION);
                        Logger.log(e);
                    }
                }

                if ((docObj.pNTable != null) && (docObj.pNTable.size() > 0)) {
                    try {
                        String x_pos =
                                        (String) (docObj.pNTable.get("x-pos"));
                        String y_pos =
                                        (String) (docObj.pNTable.get("y-pos"));
                        docMerger.setPageNumberCoordinates(VersionUtil.parseFloat(x_pos),
                                                           VersionUtil.parseFloat(y_pos));

                        // initial-value is required: when it is missing, Integer.parseInt(null)
                        // throws, the catch logs the error and the merge continues with the
                        // coordinates already set but no numbering value.
                        int initial_value =
                                        Integer.parseInt((String) (docObj.pNTable.get("initial-value")));
                        String initial_page_index =
                                        (String) (docObj.pNTable.get("initial-page-index"));

                        // With initial-page-index the numbering starts at that page; without it
                        // only the starting value is passed.
                        if (initial_page_index != null) {
                            docMerger.setPageNumberValue(initial_value,
                                                         Integer.parseInt(initial_page_index));
                        } else {
                            docMerger.setPageNumberValue(initial_value);
                        }
                    } catch (Exception e) {
                        Logger.log("Page Number is incorrectly specified.",
                                   Logger.EXCEPTION);
                        Logger.log(e);
                    }
                }

                // setWatermarkTo is called only for a positive index; a value of 0 leaves the
                // merger's own behaviour in place.
                if (watermarkIndex > 0) {
                    docMerger.setWatermarkTo(watermarkIndex);
                }

                //add driver properties
                if (mConfigProps != null) {
                    // The driver properties go in first, so the two settings below replace any
                    // values with the same names.
                    docMerger.setConfig(mConfigProps);
                }

                // Directs the merger's own temp files into the per-run directory, which
                // deleteTempFilesAndDirs cleans up.
                docMerger.setConfig("system-temp-dir", mTempDir);
                //remove fields from the pdf forms.
                docMerger.setConfig("pdf-document-no-field", "true");

                // now start to merge
                docMerger.mergePDFDocs();
                docMerger = null;

                // Inputs are deleted only after mergePDFDocs returns; if the merge throws, they
                // remain and the method returns false.
                for (int i = 0; i < merNum; i++) {
                    String deletingFile = (String) in.elementAt(i);
                    boolean b = false;
                    b = new File(deletingFile).delete();

                    if (b) {
                        if (Logger.isEnabled(Logger.STATEMENT)) {
                            StringBuffer buffer =
                                    new StringBuffer(deletingFile);
                            buffer.append(" is deleted...");
                            Logger.log(buffer.toString(), Logger.STATEMENT);
                            b = false;
                        }
                    } else {
                        StringBuffer buffer = new StringBuffer(deletingFile);
                        buffer.append(" can't be deleted somehow. Please delete it manually...");
                        Logger.log(buffer.toString(), Logger.ERROR);
                        b = false;
                    }
                }

                // A new Vector replaces the inputs, so later steps see exactly one output, the
                // merged file.
                docObj.documentOutputs = new Vector(1);
                docObj.documentOutputs.addElement(out);

                return true;
            } catch (Exception e) {
                Logger.log(e);
                return false;
            }
        }
    }

    /**
     * Writes the end tag of an inline data element into the current temp data file; when no data
     * writer is open the call does nothing.
     */
    private void recomposeEndTag(String pName) {
        if (mEachDataWriter != null) {
            try {
                mEachDataWriter.serializeEndElement(pName);
            } catch (IOException ioe) {
                mEachDataWriter.close();
                mEachDataWriter = null;
                Logger.log("XML Data couldn't be recomposed because of IOException",
                           Logger.ERROR);
                Logger.log(this, ioe);
            }
        } else {
            // xapi:data start element wasn't found, this element is not interesting
        }
    }

    /**
     * Writes a start tag with its attributes into the current inline data file. After an
     * IOException the writer is closed and dropped, so the rest of that data section is not
     * written.
     */
    private void recomposeStartTag(String pName,
                                   AttributeList pAttrList) {
        if (mEachDataWriter != null) {
            try {
                mEachDataWriter.serializeStartElement(pName,
                                                      pAttrList);
            } catch (IOException ioe) {
                mEachDataWriter.close();
                mEachDataWriter = null;
                Logger.log("XML Data couldn't be recomposed because of IOException",
                           Logger.ERROR);
                Logger.log(this, ioe);
            }
        } else {
            // xapi:data start element wasn't found, this element is not interesting
        }
    }

    /**
     * Writes text of inline data after passing it through mBatchUtil.substituteChars; on an
     * IOException the writer is closed and dropped, as in the tag methods.
     */
    private void recomposeCData(char[] cData,
                                int start,
                                int length) {
        if (mEachDataWriter != null) {
            try {
                mEachDataWriter.serializeCData(mBatchUtil.substituteChars(cData,
                                                                          start,
                                                                          length));
            } catch (IOException ioe) {
                mEachDataWriter.close();
                mEachDataWriter = null;
                Logger.log("XML Data couldn't be recomposed because of IOException",
                           Logger.ERROR);
                Logger.log(this, ioe);
            }
        } else {
            // xapi:data start element wasn't found, this element is not interesting
        }
    }

    private String correctUserVars(String sFileName) {
        return ReplaceStr.replaceVars(sFileName, mUserVars);
    }

    /**
     * Reads the driver properties into engine state: user variables, the default HTML image
     * directory and URI, and the default locale. It then derives mProcessorConfig and normalises
     * the PDF security keys. Returns at once when no properties were set, which leaves
     * mProcessorConfig null.
     */
    private void checkProps() {
        String key = null;

        if (mConfigProps == null) {
            return;
        }

        Enumeration keys = mConfigProps.keys();

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            Logger.log(new StringBuffer("Documentrocessor ::: Property Key ---> ").append(key).toString(),
                       Logger.STATEMENT);

            // The character after the "user-variable" prefix is skipped as a separator and the
            // rest is lowercased; for example "user-variable.Home" defines variable "home", which
            // ${HOME} or ${home} then matches.
            if (key.startsWith("user-variable")) {
                try {
                    if (mUserVars == null) {
                        mUserVars = new Properties();
                    }

                    String userVar =
                            key.substring("user-variable".length() + 1).toLowerCase();
                    String deFaultValue = mConfigProps.getProperty(key);
                    mUserVars.put(userVar.toLowerCase(), deFaultValue);

                    // need to remove that user variable in order not to mess out the processing.
                    if (userVar.equalsIgnoreCase("XDO_QA_CURR_DIR")) {
                        // This one variable is taken out of mConfigProps so that it is not passed
                        // to the merger and processors together with the rest of the driver
                        // properties.
                        mConfigProps.remove(key);
                    }
                } catch (NullPointerException npe) {
                    Logger.log(npe);
                }
            } else if ("html-image-dir".equalsIgnoreCase(key)) {
                // These settings replace the defaults that setTempDir read from the core
                // configuration, because process calls setTempDir before checkProps.
                mURL2Path.default_html_image_dir =
                        mConfigProps.getProperty(key);
            } else if ("html-image-base-uri".equalsIgnoreCase(key)) {
                mURL2Path.default_html_image_uri =
                        mConfigProps.getProperty(key);
            } else if ("LocaleStr".equalsIgnoreCase(key)) {
                mDefaultLocale = mConfigProps.getProperty(key);
            }
        }

        /*
         * pdf-related properties
         * if you add any other pdf-related properties, Form and XSL-FO processors
         * should ignore the properties.
         *
         */
        mProcessorConfig = (Properties)mConfigProps.clone();
        // The security keys are removed from the processor copy so that the XSL-FO processor never
        // receives them; only the merger, through mConfigProps, does.
        deleteSecurity(mProcessorConfig);

        // A null mProcessorConfig tells processTemplate to skip setConfig on the FO processor.
        if (mProcessorConfig.size() == 0) {
            mProcessorConfig = null;
        }

        // A permissions password alone is enough to turn PDF security on.
        if (mConfigProps.getProperty("pdf-permissions-password") != null) { //when pdf-permissions-password is specified
            mConfigProps.put("pdf-security",
                             "true");
        }

        String pdfEncrytionLevel =
                mConfigProps.getProperty("pdf-encryption-level");

        // Any level other than "0" becomes "1". A missing level or "0" becomes "0" and also sets
        // pdf-no-changing-the-document to "true".
        if ((pdfEncrytionLevel != null) &&
            !"0".equals(pdfEncrytionLevel)) {
            mConfigProps.put("pdf-encryption-level",
                             "1");
        } else { //no security
            mConfigProps.put("pdf-encryption-level",
                             "0");
            mConfigProps.put("pdf-no-changing-the-document",
                             "true");
        }
    }

    /**
     * Strips every PDF security key named here from props, leaving the other keys; a null argument
     * does nothing.
     */
    private void deleteSecurity(Properties props) {
        if (props == null) {
            return;
        }

        props.remove("pdf-security");
        props.remove("pdf-open-password");
        props.remove("pdf-permissions-password");
        props.remove("pdf-permissions");
        props.remove("pdf-encryption-level");
        props.remove("pdf-no-printing");
        props.remove("pdf-no-changing-the-document");
        props.remove("pdf-no-cceda");
        props.remove("pdf-no-accff");
        props.remove("pdf-enable-accessibility");
        props.remove("pdf-enable-copying");
        props.remove("pdf-changes-allowed");
        props.remove("pdf-printing-allowed");
    }

    /**
     * Turns a template or data location into a local file path. A URL already seen returns its
     * cached file. Otherwise the content is downloaded into mTempDir as <counter>.xdo and cached.
     * A string that is not a URL, such as a plain file path, comes back unchanged; an I/O failure
     * returns null.
     */
    private String getActualValue4URL(String sUri) throws IOException, Exception {
        try {
            if (sUri == null) {
                return sUri;
            }

            // Cache lookup first, so a URL used by several templates or requests is downloaded
            // only once.
            String rtnUri = (String) mURLToTempFile.get(sUri);

            if (rtnUri != null) {
                return rtnUri;
            }

            // The counter is taken before the download, so a failed download still uses up a
            // number.
            StringBuffer buffer = new StringBuffer();
            buffer.append(mTempDir);
            buffer.append(System.getProperty("file.separator"));
            buffer.append(mTempFileNumber++);
            buffer.append(mTempFileExt);
            rtnUri = buffer.toString();

            InputStream sIs = null;

            // https URLs are fetched through HttpsURL; everything else goes through java.net.URL,
            // including the protocols registered in the static block.
            if (sUri.startsWith("https")) {
                sIs = HttpsURL.getContent(sUri);
                FPUtil.saveStreamToFile(sIs, rtnUri);
                sIs.close();
            } else {
                sIs = (new URL(sUri)).openStream();
                FPUtil.saveStreamToFile(sIs, rtnUri);
                sIs.close(); // MUST close() it here!!
            }

            mURLToTempFile.put(sUri, rtnUri);
            return rtnUri;
        } catch (MalformedURLException e) {
            // new URL throws MalformedURLException for a string with no known protocol, so such
            // input is treated as a file path and used as given.
            return sUri; // sUri may be a file path
        } catch (IOException e2) {
            Logger.log(new StringBuffer("The URL ( ").append(sUri).append(" ) is invalid.").toString(),
                       Logger.EXCEPTION);

            // The caller receives null, which it uses as the template or data location.
            return null;
        }
    }

    private void logEvent(String eventname) {
        logEvent(eventname, "startElement()");
    }

    /**
     * Builds the trace line only when STATEMENT logging is on, so the string work is skipped
     * otherwise.
     */
    private void logEvent(String eventname,
                          String methodname) {
        if (Logger.isEnabled(Logger.STATEMENT)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("========================> ");
            buffer.append(methodname);
            buffer.append(" ::: ");
            buffer.append(eventname);
            buffer.append(" is entered");
            buffer.append(" <========================");
            Logger.log(this, buffer.toString(), Logger.STATEMENT);
        }
    }

    /**
     * Copies the current mAuth credentials to each delivery from mAuthStart to the end of the
     * list. Example: with two faxes already listed, a fax element holding three numbers sets
     * mAuthStart to 2, so only entries 2, 3 and 4 get its credentials.
     */
    private void setAuth(Vector deliveries) {
        if ((mAuth == null) || (deliveries == null)) {
            return;
        }

        for (int i = mAuthStart, n = deliveries.size(); i < n; i++) {
            Delivery de= (Delivery)deliveries.elementAt(i);
            de.setUsername(mAuth.getUsername());
            de.setPassword(mAuth.getPassword());
        }

    }

    /**
     * Resolves mTempRootDir from the given directory or, failing that, from system-temp-dir in the
     * core configuration, and throws FileNotFoundException when neither exists. It then loads the
     * default HTML image settings and creates a fresh run subdirectory in mTempDir.
     */
    private void setTempDir(String tempDir) throws IOException {
        Properties coreConfig = null;
        // A directory that is given but does not exist is treated the same as one that is not
        // given.
        if (tempDir == null || !new File(tempDir).exists()) {
            String coreConfigPath = ConfigLocation.getPath(ConfigLocation.CORE);

            if (coreConfigPath != null) {
                coreConfig = ConfigReader.read(coreConfigPath, null);
                String coreTempDir =
                    coreConfig.getProperty("system-temp-dir");

                // The configured directory has to exist too; there is no further fallback.
                if ((coreTempDir == null) ||
                    !new File(coreTempDir).exists()) {
                    throw new FileNotFoundException( // invalid tempDir
                            new StringBuffer("Please specify the tmpDir value <").append(tempDir).append("> or setup the default ").append("configuration with system temp directory information correctly").toString());
                } else {
                    mTempRootDir = coreTempDir;
                }
            } else {
                // don't have the default configuration file and
                throw new FileNotFoundException( // still can't find temp directory
                        new StringBuffer("Please specify the tmpDir value <").append(tempDir).append("> or setup the default ").append("configuration with system temp directory information correctly").toString());
            }
        } else { //when tempDir is not null and exists.
            mTempRootDir = tempDir;
        }

        /**
         *Default configuration should assigned after all validation
         */
        if (coreConfig == null) { //just in case configReader read does not call
            // When the caller's directory was used, the core configuration has not been read yet;
            // it is read here only for the HTML image defaults, and any failure just leaves those
            // defaults unset.
            try {
                coreConfig =
                        ConfigReader.read(ConfigLocation.getPath(ConfigLocation.CORE),
                                          null);
            } catch (Exception e) {}
        }
        // A key that is absent sets the default to null, which processTemplate reads as "no image
        // URI configured".
        if (coreConfig != null) {
            mURL2Path.default_html_image_dir =
                    coreConfig.getProperty("html-image-dir");
            mURL2Path.default_html_image_uri =
                    coreConfig.getProperty("html-image-base-uri");
        }
        try {
            // Each run gets its own subdirectory, so deleting it removes only this run's files.
            mTempDir = FPUtil.createTempSubDir(mTempRootDir);
        } catch (Exception e) { // temp files can not be created.
            Logger.log(this, e);
            throw new FileNotFoundException("Please make sure if the temporary directory information is correct");
        }
    }

    /**
     * Sets up the request-XML parser with a dummy DTD and this object as its handler. mDeliverList
     * is not created here; a delivery element in the request XML creates it.
     */
    public BurstingProcessorEngine() { //XML Data Only
        mSAXParser = new SAXParser();
        ((XMLParser) mSAXParser).setDoctype(FPUtil.getDummyDTD());
        // Registering this object means every SAX callback from the request XML reaches the
        // methods below with dataParser false.
        mSAXParser.setDocumentHandler((HandlerBase) this);
        Logger.log(new StringBuffer("Oracle XML Parser version ::: ").append(XMLParser.getReleaseVersion()).toString(),
                   Logger.STATEMENT);

        mRuntime = Runtime.getRuntime();
        mURLToTempFile = new Hashtable();
        mBatchUtil = new BatchUtil();
        mURL2Path = new URL2Path();
    }

   /**
       * Set the XML API Object
       * @param api the XML API object as InputStream.
       */
      public void setXMLAPI(InputStream api){
         // Only stores the input; nothing is parsed until process is called.
         mXMLInput = (Object)api;
      }

      /**
       * Set the XML API Object
       * @param api the XML API object as File Name.
       */
      public void setXMLAPI(String api){
         mXMLInput = (Object)api;
      }

      /**
       * Set the XML API Object
       * @param api the XML API object as Reader.
       */
      public void setXMLAPI(Reader api){
         mXMLInput = (Object)api;
      }

      /**
       * Only stores the data; the stored object is read when a request element ends or when
       * burstingRequest runs.
       */
      public void setData(InputStream data){
         mGloablDataObject = (Object)data;
      }

      public void setData(String data){
          mGloablDataObject = (Object)data;
      }

      public void setData(Reader data){
          mGloablDataObject = (Object)data;
      }


    /**
     * Used by the next process call; see setTempDir for the fallback when it is null or missing.
     */
    public void setTempDirectory(String tempDir) {
        mUserTempDir = tempDir;
    }

    //start processing method.
    public Vector process() throws IOException, Exception {
        // Runs one full bursting pass: events, temp directory, properties, then either the
        // delivery-control path or the request-XML path. Exceptions are rethrown after the finally
        // block has cleaned up and raised the after-event.
        try {
            // The after-event is raised in finally, so listeners see it even when processing
            // throws.
            if (!listeners.isEmpty()) { //raise an event before processing the documents 
                raiseBeforeProcessEvent();
            }

            Logger.log(mUserTempDir, Logger.STATEMENT);
            // Has to come before checkProps so that HTML image settings from the driver properties
            // replace the core-configuration defaults.
            setTempDir(mUserTempDir);

            checkProps();


            // mRequest is already set before parsing only when setDeliveryControlFile was called;
            // such runs have no request XML and go straight to splitting the data.
            if (mRequest!= null && mRequest.eRequestType.equals(DELIVERY_CONTROL_FILE_TYPE)) {
                burstingRequest();
            } else {
                Logger.log("inside else",0);
                burstingConfigParser();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // mRequest stays null when the request XML has no request element.
            if (mRequest == null || !mRequest.eRequestType.equals(DELIVERY_CONTROL_FILE_TYPE)) {
                // Delivery-control runs keep the temp directory, because the DocumentStatus
                // entries point at outputs inside it; the caller removes it later with
                // deletTemporaryOutputFiles.
                deleteTempFilesAndDirs();
            }

            if (!listeners.isEmpty()) { //raise an event after processing documents if listeners are registered 
                raiseAfterProcessEvent();
            }
        }

        /* return the list of output files for the bursting request.
        burst document returns the list of output file names for  each request.
        */
        if (mRequest != null && mRequest.eRequestType.equals(DELIVERY_CONTROL_FILE_TYPE)) {
            // Delivery-control runs return DocumentStatus objects, and request-XML runs return
            // output file paths.
            return deliveryStatus;
        } else {
            return mOutList;
        }
    }

    /**
     * Parses the request XML with this object as the handler, so the work happens in
     * burstingStartElement and burstingEndElement; each request element is rendered and delivered
     * when its end tag is reached.
     */
    private void burstingConfigParser() throws IOException, Exception {
        Logger.log("Inside burstingConfigParser", Logger.STATEMENT);

        try {
            // Dispatches on the runtime type; a String is turned into a URL by FormUtil.createURL,
            // and an input of any other type is not parsed.
            if (mXMLInput instanceof InputStream) {
                ((XMLParser) mSAXParser).parse((InputStream) mXMLInput);
            } else if (mXMLInput instanceof Reader) {
                ((XMLParser) mSAXParser).parse((Reader) mXMLInput);
            } else if (mXMLInput instanceof String) {
                // param is URL only for backward compatibility
                URL url = FormUtil.createURL((String) mXMLInput);
                ((XMLParser) mSAXParser).parse(url);
                url = null;
            } else if (mXMLInput instanceof URL) {
                ((XMLParser) mSAXParser).parse((URL) mXMLInput);
            }
        } catch (IOException ex) {
            throw ex;
        } catch (SAXException ex1) {
            throw ex1;
        } catch (Exception e) {
            throw e;
        }
    }
    /*
    * set driver configuration information(properties)
    *
    * @param hashtable
    * @exception IllegalArgumentException if any argument is null
    */
    public void setConfig(Properties config) throws IllegalArgumentException {
        // Null or empty sets are ignored. Each entry goes through setConfig(name, value), so an
        // entry whose value is not a String makes getProperty return null and the call throws
        // IllegalArgumentException.
        if (config == null) {
            return;
        }

        if (config.size() == 0) {
            return;
        }

        Enumeration names = config.keys();

        while (names.hasMoreElements()) { //for each property
            String name = (String) names.nextElement();
            setConfig(name, config.getProperty(name));
        }
    }
    /*
    * set driver configuration information(properties)
    *
    * @param Name, value pair String
    * @exception IllegalArgumentException if any argument is null
    */
    public void setConfig(String name,
                          String value) throws IllegalArgumentException {
        // A later call with the same name replaces the earlier value; the properties take effect
        // at the next process call, through checkProps.
        if ((name == null) || (value == null)) {
            throw new IllegalArgumentException("The property name and value must not be null");
        }

        if (mConfigProps == null) {
            mConfigProps = new Properties();
        }

        mConfigProps.put(name, value);
    }

    /**
     * While the data is being parsed, text goes to globalcharacters. Otherwise the text is
     * serialized into any open inline data file, and then it is added to whichever body buffer is
     * open.
     */
    public void characters(char[] ch,
                           int start,
                           int length) throws SAXException {
        // The return keeps data text from also being treated as request-XML text.
        if (dataParser) {
            globalcharacters(ch, start, length);
            return;
        }

        recomposeCData(ch, start, length);

        if (mMessageBody != null) { //for message body
            mMessageBody.append(ch, start, length);

            // for variable substitution
            String value = mMessageBody.toString();
            // The result is not used: the call is made so that the ${names} in the accumulated
            // body are recorded in mVariableList. A name seen again on a later callback is stored
            // again with no effect.
            getVariable(value);
        } else if (mTemplateBody != null) { //for embedded template
            // Template bodies are kept as read; ${} is not checked here.
            mTemplateBody.append(ch, start, length);
        } else if (mFaxNumberBuffer != null) { //for Fax number
            mFaxNumberBuffer.append(ch, start, length);

            // for variable substitution
            String value = mFaxNumberBuffer.toString();
            getVariable(value);
        }
    }

    /**
     * Empty names are skipped, and dataParser sends each start tag to the data splitter or to the
     * request-element handler.
     */
    public void startElement(String name, AttributeList amap) throws SAXException {
        if (name == null || "".equals(name)) {
            return;
        }

        if (dataParser) {
            globalDataStartElement(name, amap);
        } else {
            burstingStartElement(name, amap);
        }
    }

    /**
     * Mirrors startElement, so every end tag goes to the same side as its start tag as long as
     * dataParser does not change in between.
     */
    public void endElement(String name) throws SAXException {
        if (name == null || "".equals(name)) {
            return;
        }

        if (dataParser) {
            globalDataEndElement(name);
        } else {
            burstingEndElement(name);
        }
    }

    /**
     * Converts an eText RTF template into the XSL stylesheet that xsl2text applies.
     */
    private void rtf2xsl(String inf, String ouf) throws IOException,
                                                        XDOException {
        EFTProcessor bp = new EFTProcessor(inf);
        bp.setOutput(ouf);
        bp.process();
    }


    /**
     * Applies the eText stylesheet to the data file; the finally block closes the output stream
     * even when process throws.
     */
    private void xsl2text(String sTransform, String sSource,String sResult) throws IOException {
        EFTGenerator s = new EFTGenerator();
        s.loadXSL(sTransform);
        s.loadXML(sSource);
        FileOutputStream fos = new FileOutputStream(sResult);
        try {
            s.process(fos);
        } finally {
            fos.close();
        }
    }

    /**
     * Stream variant of xsl2text; here the output stream is closed only after process returns
     * normally.
     */
    private void xsl2text(String xsl, InputStream xml, String outputFile) throws IOException {
        EFTGenerator generator = new EFTGenerator();
        generator.loadXSL(xsl);
        generator.loadXML(xml);
        FileOutputStream fos = new FileOutputStream(outputFile);
        generator.process(fos);
        fos.close();
    }

    /**
     * Maps an output-type name, in any case, to the FO engine format code; any unrecognised name
     * falls back to PDF.
     */
    private byte getOutputFormat(String value) {
        if ("pdf".equalsIgnoreCase(value)) {
            return FOProcessingEngine.FORMAT_PDF;
        } else if ("rtf".equalsIgnoreCase(value)) {
            return FOProcessingEngine.FORMAT_RTF;
        } else if ("html".equalsIgnoreCase(value)) {
            return FOProcessingEngine.FORMAT_HTML;
        } else if ("excel".equalsIgnoreCase(value)) {
            return FOProcessingEngine.FORMAT_EXCEL;
        } else {
            return FOProcessingEngine.FORMAT_PDF;
        }
    }

    /**
     * Deletes every path listed in mTempFileList; an empty list is dropped to null, and failed
     * deletes are ignored.
     */
    private void cleanTempData() {
        String fileName = null;

        if (mTempFileList == null) {
            return;
        }

        int total = mTempFileList.size();

        if (mTempFileList.size() == 0) {
            mTempFileList = null;

            return;
        }

        for (int i = 0; i < total; i++) {
            fileName = (String) (mTempFileList.elementAt(i));
            (new File(fileName)).delete();
        }
    }

    //SAX Handler Methods goes here
    public void startDocument() throws SAXException {
        // In the data pass, records the parent path of the select path before any element arrives.
        logEvent("startDocument");
        if (dataParser) {
            getParentNode(mRequest.selectPath);
        }

    }

    /**
     * For element-level bursting, and whenever no break has happened yet, the last chunk is still
     * in tempBuffer, so it is written with closing tags for the open header elements and then
     * rendered. At group level every group, including the last, was rendered at its end tag, so
     * only the freshly opened stream remains to be closed.
     */
    public void endDocument() throws SAXException {
        logEvent("endDocument");
        //close the last chunk when the data document ends, unless bursting at group level
        if (dataParser && !burstingLevel.equals("Group")) {
            // Writes the buffered data and the closing tags for headerList before the file is
            // rendered; without this the last chunk would be left unwritten and unclosed.
            closeLastGroup();

            // The id read most recently belongs to the final chunk.
            mRequest.eDeliveryId = mRequest.eCurrentDeliveryId;

            if (mRequest.eRequestType.equals(DELIVERY_CONTROL_FILE_TYPE)) {
                burstEnterpriseReportDocument();
            } else {
                burstDocument(mRequest);
            }
        } else if (dataParser) {
            closeDataStream();
        }
    }

    /**
     * Removes what FileSearch finds under mTempDir; does nothing when no run directory was created
     * or it has already been removed.
     */
    private void deleteTempFilesAndDirs() {
        if (mTempDir == null) {
            return;
        }

        if (!(new File(mTempDir)).exists()) {
            return;
        }

        String[] fileName = new String[1];
        fileName[0] = mTempDir;

        FileSearch cSearch = new FileSearch(fileName);
        cSearch.search();
        cSearch.deleteAll();
        cSearch = null;
    }

    /**
     * Handles request-XML start tags. Any element whose name does not start with "xapi" is inline
     * data and is copied to a temp file. xapi elements are told apart by their name suffix, so the
     * order of the endsWith checks matters: "pagenumber" must be tested before "number", otherwise
     * it would be taken for a fax number.
     */
    public void burstingStartElement(String name,
                                     AttributeList amap) throws SAXException {
        // A tag outside the xapi namespace can only belong to inline data, which is copied
        // unchanged into the template's data file.
        if (!name.startsWith("xapi")) {
            // The first data tag after an inline xapi data element opens the file; the file is
            // added to mTemplate, so inline data is expected inside a template element.
            if (mCreateDataSerializer) {
                try {
                    String outFileName = getTempFile();
                    mEachDataWriter = new XMLDataSerializer(outFileName);
                    mTemplate.dataFileList.addElement(outFileName);
                } catch (FileNotFoundException fnfe) {
                    Logger.log("Temporary file can't be created. Thus, this data can't be processed.",
                               Logger.ERROR);

                    return;
                } catch (IOException ioe) {
                    Logger.log("Temporary file can't be created. Thus, this data can't be processed.",
                               Logger.ERROR);

                    return;
                }

                mCreateDataSerializer = false;
            }

            recomposeStartTag(name, amap);

            return;
        }

        //for bursting API

        if (name.endsWith("data")) {
            // A location that is missing, empty or "inline" means the data follows as child
            // elements; anything else is fetched as a URL or used as a path.
            String location = amap.getValue("location");

            if ((location == null) || "inline".equalsIgnoreCase(location) ||
                "".equals(location)) {
                // take the next CData as data
                mCreateDataSerializer = true;
            } else // get data from the specified URL
            {
                try {
                    // insert into temporary directory and record
                    String dataFile =
                            getActualValue4URL(ReplaceStr.replaceVars(location,
                                                   mUserVars));
                    mTemplate.dataFileList.addElement(dataFile);
                } catch (Exception e) {
                    Logger.log(this, e);
                }
            }
        } else if (name.endsWith("template")) {
            //First, get location
            mTemplate = new Template();
            // The location is kept with any ${name} still in it; validateTemplateLocation resolves
            // it when the template is rendered.
            mTemplate.location = getVariable(amap.getValue("location"));

            //save locale parameter
            mTemplate.locale = getVariable(amap.getValue("locale"));

            // A missing or empty locale falls back to the LocaleStr driver property.
            if (((mTemplate.locale == null) || "".equals(mTemplate.locale)) &&
                (mDefaultLocale != null) && !"".equals(mDefaultLocale)) {
                mTemplate.locale = mDefaultLocale;
            }

            // The type selects the processor in processTemplate: "pdf" for forms, "etext", "rtf",
            // or "xsl-fo".
            mTemplate.type = getVariable(amap.getValue("type")); // can be null. If null, pdf format is set by default

            if (mTemplate.type == null) {
                mTemplate.type = "pdf";
            }

            // The filter is an XPath expression that is tested against the data; templates that do
            // not match are skipped.
            mTemplate.filter = amap.getValue("filter"); //can be null.
            // Marking both the request and the document makes burstDocument parse the chunk into a
            // DOM so that the filter can be evaluated.
            if(mTemplate.filter != null && mTemplate.filter.length() > 0) {
                mRequest.filter = true;
                mDocument.filter = true;
            }

            //no output file given for the document: mark its output to be deleted
            if (mDocument.outputFile == null) {
                mDocument.needOutputDeleted = true;
            }

            // The template has to be added to the current document, so a template element is
            // expected inside a document element.
            mDocument.templateList.addElement(mTemplate);
        } else if (name.endsWith("text")) {
            // A text element with a title adds the watermark text to the table that a preceding
            // background element may have created, which keeps its "where" entry; a text element
            // without a title sets the whole table to null and drops "where" as well.
            String t_temp = amap.getValue("title");

            if (t_temp != null) {
                if (mDocument.textBGTable == null) {
                    mDocument.textBGTable = new Hashtable(1);
                }

                mDocument.textBGTable.put("title", t_temp);
            } else {
                mDocument.textBGTable = null;
            }
        } else if (name.endsWith("background")) {
            // Creates a new table, so a background element that follows a text element discards
            // that element's title.
            String w_temp = amap.getValue("where");

            if (w_temp != null) {
                mDocument.textBGTable = new Hashtable(2);
                mDocument.textBGTable.put("where", w_temp);
            }
        } else if (name.endsWith("pagenumber")) {
            // Each pagenumber element replaces any earlier settings; only attributes that are
            // present are stored, and mergeDocs requires initial-value.
            mDocument.pNTable = new Hashtable(4);

            String typebuf = amap.getValue("x-pos");

            if (typebuf != null) {
                mDocument.pNTable.put("x-pos", typebuf);
            }

            typebuf = amap.getValue("y-pos");

            if (typebuf != null) {
                mDocument.pNTable.put("y-pos", typebuf);
            }

            typebuf = amap.getValue("initial-value");

            if (typebuf != null) {
                mDocument.pNTable.put("initial-value", typebuf);
            }

            typebuf = amap.getValue("initial-page-index");

            if (typebuf != null) {
                mDocument.pNTable.put("initial-page-index", typebuf);
            }
        } else if (name.endsWith("document")) {
            // Documents are rendered only when the request ends or a data break occurs, using the
            // templates and settings gathered up to then.
            mDocument = new Document();
            // Numbers documents from 1 within each request; the listener events carry this index.
            mDocument.documentIndex = ++docSequence;
            mDocument.config_location =
                    amap.getValue("config-location");
            mDocument.output_type = getVariable(amap.getValue("output-type"));
            String did = amap.getValue("delivery");
            // The comma-separated delivery ids are split here and matched later by
            // validDeliveryChannel; an absent attribute gives an empty list, which means all
            // channels.
            mDocument.deliveryIds = getDeliveryIds(did);
            mDocument.outputFile =
                    getVariable(amap.getValue("output")); //can be null

            if (mDocument.output_type == null) {
                mDocument.output_type = "pdf";
            }

            // The document is added to the current request, so document elements have to appear
            // inside a request element.
            mRequest.documentList.addElement(mDocument);
        } else if (name.endsWith("request")) {
            // Starts a request: new tables for variables, temp files and output names, and
            // document numbering restarts at 1.
            mRequest = new Request();
            reqSequence++;
            // Reset here so that documentIndex restarts for each request.
            docSequence = 0;
            mVariableList = new Hashtable();
            mTempFileList = new Vector(2);
            mTempOutputNames = new XDOTable(1, 1);

            // get selectPath from the attributes
            mRequest.selectPath = amap.getValue("select");
            mVariableList = new Hashtable();
        } else if (name.endsWith("filesystem")) {
            // A filesystem channel is just the output path string; addDeliveryRequest recognises
            // it by type and renames the output to it.
            String output = getVariable(amap.getValue("output"));
            String id = amap.getValue("id");
            if ((id != null) && (id.length() > 0)) {
                // Without an id the path string itself is the key, so only documents without
                // delivery ids use it.
                mDeliverList.put(id, output);
            } else {
                mDeliverList.put(output, output);
            }

        } else if (name.endsWith("delivery")) {
            // Each delivery element starts a fresh channel table, replacing the channels of any
            // earlier delivery element.
            mDeliverList = new Hashtable();
        } else if (name.endsWith("print")) {
            // Notes where this print's entries begin so that setAuth at its end tag touches only
            // them.
            mAuthStart = (mPrintList == null) ? 0 : mPrintList.size();
            composePrint(amap);
        } else if (name.endsWith("webdav")) {
            // Webdav channels are built by DocumentProcessorEngine.composeWebdav and are
            // registered directly; their credentials are copied when the element ends.
            mWebdav = DocumentProcessorEngine.composeWebdav(amap);
            // the ${...} names are noted so that each document's values replace them
            mWebdav.setServer(getVariable(mWebdav.getServer()));
            mWebdav.setPort(getVariable(mWebdav.getPort()));
            mWebdav.setRemoteDirectory(getVariable(mWebdav.getRemoteDirectory()));
            mWebdav.setRemoteFileName(getVariable(mWebdav.getRemoteFileName()));
            String id = amap.getValue("id");
            // Keyed by id when there is one, otherwise by the Webdav object itself.
            mDeliverList.put((id != null) && (id.length() > 0) ? id : mWebdav, mWebdav);
        } else if (name.endsWith("email")) {
            // Messages from earlier email elements keep their own credentials; only messages added
            // after this point receive this email's authentication.
            mAuthStart = (mMessageList == null) ? 0 : mMessageList.size();
            composeEmail(amap);
        } else if (name.endsWith("message")) {
            // The buffer is created before composeMessageList, so body text is collected even when
            // that call returns early.
            mMessageBody = new StringBuffer();
            composeMessageList(amap);
        } else if (name.endsWith("fax")) {
            // Each fax number element clones the channel configured here when it ends.
            mAuthStart = (mFaxList == null) ? 0 : mFaxList.size();
            String server = getVariable(amap.getValue("server"));

            // The fax element's server, alias and proxy are the template for every number it
            // contains.
            mFax = new Fax();

            if ((server != null) && !"".equals(server)) {
                mFax.setServer(server);
            }

            String serverAlias = getVariable(amap.getValue("server-alias"));

            if ((serverAlias != null) && !"".equals(serverAlias)) {
                mFax.setServerAlias(serverAlias);
            }

            String proxy = getVariable(amap.getValue("proxy"));

            if ((proxy != null) && !"".equals(proxy)) {
                mFax.setProxy(proxy);
            }
        } else if (name.endsWith("number")) {
            // A number element outside a fax element is ignored, because there is no fax to clone.
            if (mFax == null) {
                return;
            }

            // Opens the buffer that characters() fills; the id is kept until the number element
            // ends.
            mFaxNumberBuffer = new StringBuffer();
            mFaxId = amap.getValue("id");
        } else if (name.endsWith("authentication")) {
            // Credentials are held in mAuth and applied when the enclosing fax, email, print or
            // webdav element ends.
            composeAuth(amap);
        } else if (name.endsWith("config")) {
        } else if (name.endsWith("default")) {
            mDefault = new Default();
        } else if (name.endsWith("templatebody")) {
            // Embedded template text is collected until the end tag and then saved to a temp file.
            mTemplateBody = new StringBuffer();
        } else if (name.endsWith("requestset")) {
        }
    }

    /**
     * Splits on commas without trimming, and a trailing comma gives an empty id. Example: "a,b,"
     * gives ["a", "b", ""], and "a, b" gives ["a", " b"], where " b" matches no key.
     */
    private Vector getDeliveryIds(String deliveries) {
        Vector deliverIds = new Vector(1);

        // An empty list means default delivery to every channel.
        if ((deliveries == null) || "".equals(deliveries)) {
            return deliverIds;
        }

        String tkn = "";
        StringBuffer lastTkn = new StringBuffer();
        for (int i = 0; i < deliveries.length(); i++) {
            tkn = deliveries.substring(i, (i + 1));
            if (",".equals(tkn)) {
                deliverIds.addElement(lastTkn.toString());
                lastTkn = new StringBuffer();
            } else {
                lastTkn.append(tkn);
            }
        }
        // Adds the text after the last comma, or the whole string when there is no comma.
        deliverIds.addElement(lastTkn.toString());
        return deliverIds;
    }

    /**
     * Handles request-XML end tags: it closes inline data, finishes templates, bodies and fax
     * numbers, applies credentials to the channel just closed, and at a request end renders and
     * delivers that request's documents and resets the per-request state.
     */
    public void burstingEndElement(String name) throws SAXException {
        // Non-xapi end tags belong to inline data and are copied into its file.
        if (!name.startsWith("xapi")) {
            //add some codes for data.
            recomposeEndTag(name);

            return;
        }

        //for the bursting implementation
        if (name.endsWith("data")) {
            // Closing the writer here finishes that template's data file, and the next inline data
            // element opens a new one.
            if (mEachDataWriter != null) {
                mEachDataWriter.close();
            }

            mEachDataWriter = null;
        } else if (name.endsWith("template")) {
            mTemplate = null;
        } else if (name.endsWith("templatebody")) {
            // An embedded template is saved to a temp file, which becomes the location of the
            // current template or, outside a template, of the default.
            if (mTemplateBody != null) {
                String templateFileNm = getTempFile();

                // When the save fails, the template keeps its previous location.
                if (!mBatchUtil.saveTemplate(mTemplateBody, templateFileNm)) {
                    Logger.log("Embedded template couldn't be saved.",
                               Logger.ERROR);
                } else {
                    if (mTemplate != null) {
                        mTemplate.location = templateFileNm; // set the template location
                    } else if (mDefault != null) {
                        mDefault.templateLocation = templateFileNm; // set the template location
                    }
                }

                mTemplateBody = null;
            }
        } else if (name.endsWith("message")) {
            // The body goes to the last message added, that is, the one opened by this element; an
            // empty body is not set.
            if ((mMessageBody.length() > 0) && (mMessageList != null)) {
                ((Message) (mMessageList.lastElement())).setMessageBody(mMessageBody.toString());
            }

            mMessageBody = null;
        } else if (name.endsWith("delivery")) {
        } else if (name.endsWith("number")) {
            // Each number makes its own Fax copy, so one fax element with several numbers produces
            // one channel per number.
            if (mFaxNumberBuffer != null) {
                // Clones the fax element's template so that the numbers do not share one object.
                Fax faxObj = (Fax) mFax.clone();
                faxObj.setNumber(mFaxNumberBuffer.toString());

                if (mFaxList == null) {
                    mFaxList = new Vector(1);
                }

                mFaxList.addElement(faxObj);
                // With an id the fax is selectable by documents; otherwise it is keyed by itself.
                if ((mFaxId != null) && (mFaxId.length() > 0)) {
                    mDeliverList.put(mFaxId, faxObj);
                } else {
                    mDeliverList.put(faxObj, faxObj);

                }
                // Cleared so that a later number without an id is not registered under this one's
                // id.
                mFaxId = null; //reseting id.
            }
             mFaxNumberBuffer = null;
        } else if (name.endsWith("fax")) {
        	// Applies this fax element's authentication to its numbers only, starting at
        	// mAuthStart.
        	setAuth(mFaxList);
            mAuth = null;
            mFax = null;
        } else if (name.endsWith("email")) {
        	setAuth(mMessageList);
            mAuth = null;
        } else if (name.endsWith("print")) {
        	setAuth(mPrintList);
        	mAuth = null;
        }else if (name.endsWith("webdav")) {
            // Webdav is not kept in a list, so its credentials are copied here directly.
            if ((mAuth != null) && (mWebdav != null)) {
                mWebdav.setUserName(mAuth.getUsername());
                mWebdav.setPassword(mAuth.getPassword());
            }
        	mAuth = null;
        } else if (name.endsWith("request")) {
            // A request end triggers the actual work for that request: with a select path and
            // data, the data is split and rendered chunk by chunk; otherwise the whole data
            // becomes one chunk.
            if (!listeners.isEmpty()) { //raising an event before processing the BURSTING REQUEST
                raiseBeforeProcessRequestEvent(reqSequence);
            }

            try {
                // Requires both a select path and data from setData; without data, the else branch
                // renders from the templates' own data files.
                if ((mRequest.selectPath != null) &&
                    (mRequest.selectPath.length() > 0) &&
                    mGloablDataObject != null) {
                    burstingRequest();
                } else {
                    // data given as a reader or stream is copied to a temp file: the documents read it by path.
                    // A reader's characters go out in UTF-8, so an XML declaration naming an encoding is dropped.
                    if (mGloablDataObject instanceof Reader) {
                        StringWriter text = new StringWriter();
                        ((Reader) mGloablDataObject).transferTo(text);
                        String data = text.toString().replaceFirst("^<\\?xml[^>]*>", "");
                        mGloablDataObject = new ByteArrayInputStream(data.getBytes("UTF-8"));
                    }
                    if (mGloablDataObject instanceof InputStream) {
                        String dataFile = getTempFile();
                        FPUtil.saveStreamToFile((InputStream) mGloablDataObject, dataFile);
                        // The stored object becomes the file path, so a later request element
                        // reads the same saved file.
                        mGloablDataObject = dataFile;
                    }
                    // parsed and filtered data document(including merged documents) is the input
                    mRequest.tmpDataFile = (String) mGloablDataObject;

                    // With no select path, every document of the request is rendered once against
                    // the whole data file.
                    burstDocument(mRequest);

                }

            } catch (Exception e) {
                Logger.log(e);
            }

            // Per-request state is cleared so that the next request element starts empty;
            // mDeliverList is replaced only by the next delivery element.
            dataParser = false;
            mTempOutputNames = null;
            mNeedOutputDeleted = false;
            mMessageList = null;
            mEmail = null;
            mFax = null;
            mFaxList = null;
            mPrintList = null;
            mWebdav = null;
            mOutputFile = null;

            mURL2Path.current_html_image_uri = null;
            mURL2Path.current_html_image_dir = null;


            // Runs after rendering and delivery, once the request's outputs have been handed on.
            cleanTempData();

            xPath = "";

            //raising an event after processing the BURSTING REQUEST
            if (!listeners.isEmpty()) {
                raiseAfterProcessRequestEvent(reqSequence);
            }


        } else if (name.endsWith("default")) {
            // Moves the channel lists gathered inside the default element into mDefault, so they
            // are not also applied to the request that follows.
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
        } else if (name.endsWith("requestset")) {
        }
    }

    /**
     * Called for each data start tag: it extends xPath, builds nodeList the first time the select
     * path is reached, and copies the start tag with its attributes into tempBuffer.
     */
    private void globalDataStartElement(String qname,
                                        AttributeList amap) throws SAXException {
        mElementName = qname;
        // xPath grows by one segment per start tag; removeEndPath takes it off at the matching end
        // tag.
        xPath= xPath + "/" + qname;
        leafElement= false;

        // The comparison ignores case; nodeList is built from the names as written in the data.
        if (xPath.equalsIgnoreCase(mRequest.selectPath)) {
            if (nodeList.size() == 0) {
                parseXPath();
            }

            mGlobalDataStream = true;
        } else { //add to the headerList
            // Names that do not match the select path are kept so that the final chunk can be
            // closed with their end tags.
            headerList.addElement(qname);
        }

        // With this set true, every data element, inside or outside the select path, is copied
        // into tempBuffer.
        mGlobalDataStream = true;

        if (mGlobalDataStream) {
            addStartOfElement(qname);
            addAttribute(amap);
        }

    }

    /**
     * Called for each data end tag. It decides whether the select-path element that is closing
     * starts a new chunk, and when a break is due it writes the finished chunk, renders it and
     * opens the next one. Example at element level with select path /DATA/ROW/DEPT and DEPT values
     * A, A, B: B differs, so at the following </ROW> the chunk holding the A rows is rendered and
     * the B row is carried into the next chunk.
     */
    private void globalDataEndElement(String qname) throws SAXException {

       // The end tag is buffered first, so a break cut below includes this element's closing tag.
       addEndOfElement(qname);
       // An element whose name does not appear in the select path counts as a leaf field. An
       // element on the path counts as a leaf only when it is the last step and bursting is
       // already at element level.
       if(!leafElement){
           if(mRequest.selectPath.indexOf(qname)>-1){
               if(mRequest.selectPath.endsWith(qname) && burstingLevel.equals("Element")){
                   leafElement = true;
               }else{
                   leafElement = false;
               }
           }else{
               leafElement=true;
           }
       }

       // Breaks are decided only when the select-path element itself closes.
       if(xPath.equalsIgnoreCase(mRequest.selectPath)){

           // A select-path element with text means element-level bursting: a chunk ends when the
           // text value changes.
           if(leafElement){
               burstingLevel = "Element";
              // The first value is only recorded; no break happens before a second value exists to
              // compare with.
              if(burstingElementValue.equals("burstingElementValue")){
                  burstingElementValue = currentElementValue;
                  burstingElement = false;
               }else if(burstingElementValue == null &&
                        currentElementValue == null){
                   burstingElement = false;
               }else if(burstingElementValue != null &&
                        currentElementValue != null){
                   // Equal values stay in the same chunk, and a different value marks a break.
                   if(burstingElementValue.equals(currentElementValue)){
                       burstingElement = false;
                   }else{
                       burstingElement = true;
                   }
               }else{
                burstingElement = true;
               }
           }else{
             // A select-path element with children means group-level bursting: every occurrence
             // becomes its own chunk.
             burstingElement = true;
             burstingLevel = "Group";
           }

           // The new value becomes the one that later occurrences are compared with.
           if(burstingElement){
              burstingElementValue = currentElementValue;
           }
       }

       // Runs before the break test so that xPath and headerList already describe the parent when
       // tags are written.
       removeEndPath(qname);

       if(burstingElement && !leafElement){ //this will ignore group breaks that are not at the leaf level.

           // Group level cuts at the element that just closed, and element level cuts the buffer
           // before the last occurrence of the enclosing element.
           if(burstingLevel.equalsIgnoreCase("Group")){
              applyGroupBreak(qname);
               // At group level the id read last belongs to the group that just closed.
               mRequest.eDeliveryId = mRequest.eCurrentDeliveryId;
           }else{
              // The enclosing element that has just closed is the unit that moves to the next
              // chunk.
              applyElementBreak(qname);
           }
           // The chunk file has to be flushed and closed before the processors read it.
           closeDataStream();

           // Delivery-control runs render through the channels for the chunk's delivery id; the
           // others use the request's documents.
           if(mRequest.eRequestType.equals(DELIVERY_CONTROL_FILE_TYPE)) {
               burstEnterpriseReportDocument();
           }
           else {
               burstDocument(mRequest);
           }
           // A fresh temp file and buffer for the next chunk; at element level the carried text is
           // put back first.
           initDataStream();
           // Group breaks carry nothing in newBuffer; their ancestors are restored from header at
           // the next group break.
           if(burstingLevel.equalsIgnoreCase("Element")){
              writeToStream(newBuffer);
              newBuffer = "";
           }
           burstingElement = false;
       }
       // Cleared so that the next end tag evaluates its own leaf status.
       leafElement = false;
   }

   /**
    * Removes the last "/qname" segment from xPath, unless it starts at index 0, and pops
    * headerList when its last entry is this name.
    */
   private void removeEndPath(String qname){
       int endIdx = xPath.lastIndexOf(new StringBuffer("/").append(qname).toString());

       // A match at index 0 is the root element, so xPath is left as it is after the root closes.
       if(endIdx > 0 )
          xPath = xPath.substring(0,endIdx);

       // Only the most recent header entry is popped, and only when it matches this end tag.
       if(qname.equals(headerList.lastElement())){
          headerList.removeElement(headerList.lastElement());
       }
   }


   private void globalcharacters(char[] ch , int start , int length) throws SAXException {

       // Whitespace between elements (indented data) is copied, but it neither makes the element
       // a leaf nor becomes its value.
       if (new String(ch, start, length).trim().length() == 0) {
           if (mGlobalDataStream) {
               writeToStream(new String(ch, start, length));
           }
           return;
       }

       // Non-blank text makes the current element a leaf, which globalDataEndElement uses to tell
       // element-level from group-level bursting.
       leafElement = true;

       // The text is stored for the break comparison, escaped into the buffer, and saved as the
       // value of any variable named after the element.
       if(mGlobalDataStream){
           currentElementValue = new String(ch , start, length);
           addCharacter(currentElementValue);

           // At the delivery node, eDeliveryId takes the previous value and eCurrentDeliveryId the
           // new one. Example: ids X then Y leave eDeliveryId at X and eCurrentDeliveryId at Y, so
           // a break caused by Y's record still delivers the chunk under X.
           if(xPath.equalsIgnoreCase(mRequest.eDeliveryNode)) {
                   if(mRequest.eDeliveryId == null)
                                  mRequest.eDeliveryId = currentElementValue;
                   else
                      mRequest.eDeliveryId = mRequest.eCurrentDeliveryId;

                mRequest.eCurrentDeliveryId = currentElementValue;
           }
       }
   }


    //bursting method goes here.
    private void burstDocument(Request req) {
        // Renders every document of the request against one data chunk: it fills variables and
        // evaluates filters from a DOM of the chunk when needed, points each document at the chunk
        // file, and then processes the documents in order.
        XMLDocument varData = null;

        // The chunk is parsed into a DOM only when filtering is needed, or when there is no select
        // path but variables are waiting for values. In streaming mode the values were already set
        // by addCharacter.
        if(req.filter ||
           ((req.selectPath == null || req.selectPath.length() == 0) &&
           mVariableList.size() > 0 &&
           req.tmpDataFile != null && req.tmpDataFile.length() > 0)) {
            try {
                DOMParser p = new DOMParser();
                ((XMLParser)p).parse(FormUtil.createURL(req.tmpDataFile));
                varData = p.getDocument();
                p.reset();
                p = null;

                updateVariables(varData);
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        // Every document is given the chunk file and its filter result before any document is
        // rendered.
        Enumeration documentList = mRequest.documentList.elements();
        Document currentDoc = null;
        while(documentList.hasMoreElements()) {
            currentDoc = (Document)documentList.nextElement();

            // Document objects are reused for every chunk, so each pass overwrites the data file
            // set by the previous chunk.
            currentDoc.tempDataFile = req.tmpDataFile;
            // Filters are evaluated against the chunk DOM; without a DOM, earlier results and the
            // default true stay.
            if(currentDoc.filter && varData != null) {
                validateFilter(currentDoc, varData);
            }
        }

        varData = null;

        // A second pass renders, so every document has been prepared before the first delivery.
        documentList = mRequest.documentList.elements();
        while (documentList.hasMoreElements()) {
            processDocument((Document)documentList.nextElement());
        }
    }

    /**
     * Renders one document for the current chunk: each template is checked against its filter and
     * rendered, PDF outputs are merged, the result is renamed to the output name, delivered, and
     * added to mOutList. Errors are logged and the outputs cleared, so the next document and chunk
     * still run.
     */
    private void processDocument(Document currentDoc){
        if (!listeners.isEmpty()) { //raise an event before Processing the DOCUMENT if listeners are registered
            raiseBeforeProcessDocumentEvent(reqSequence, currentDoc.documentIndex);
        }

        try {
            Enumeration templateEnum = currentDoc.templateList.elements();
            while(templateEnum.hasMoreElements()) {
                Template curTemp = (Template)templateEnum.nextElement();

                // Template-level filtering runs only when the document has no chunk data and the
                // template brings its own data file.
                if((currentDoc.tempDataFile == null ||
                    currentDoc.tempDataFile.length() == 0) &&
                   curTemp.dataFileList.size() > 0) {
                    validateFilter(curTemp);
                }
                // A template filtered out contributes no output.
                if(!curTemp.filterFlag) {    // filtered out, skip this template
                    continue;
                }

                // One output file per template, in template order; mergeDocs later merges them in
                // that order.
                String out = processTemplate(currentDoc, curTemp);
                currentDoc.documentOutputs.addElement(out);
            }

            // When every template was filtered out, nothing is delivered and no after-event is
            // raised.
            if(currentDoc.documentOutputs.size() == 0) {
                return;
            }

            // Merge documents
            if ("pdf".equalsIgnoreCase(currentDoc.output_type)) {
                // Only PDF outputs are merged; other formats keep one file per template.
                if (!mergeDocs(currentDoc)) {
                    Logger.log("Error during document merging process...",
                               Logger.ERROR);
                    return;
                }

           }

              //if the user specfied explcitly as a file name use that file name
              String file =
                   validateOutputFileName(getValue(currentDoc.outputFile),
                                          getValue(currentDoc.output_type));

              // validateOutputFileName returns a generated name when no output attribute is given,
              // so the first output is always moved; ${} in the output attribute is resolved per
              // chunk by getValue.
              if (file != null && file.length() > 0) {
                  replaceFile((String)currentDoc.documentOutputs.elementAt(0),file); 
                  currentDoc.documentOutputs.setElementAt(file,0); //replace the output name
              }

            //raise an event after processing the DOCUMENT if listeners are registered
            if (!listeners.isEmpty()) {
                raiseAfterProcessDocumentEvent(reqSequence,
                                               currentDoc.documentIndex,
                                               currentDoc.documentOutputs);

            }

            // Runs after the rename, so channels receive the final file name.
            deliverDocumentOutput(currentDoc);
            Enumeration outputFiles = currentDoc.documentOutputs.elements();

            while(outputFiles.hasMoreElements()) {
                mOutList.addElement(outputFiles.nextElement());
            }

            // Cleared so that the next chunk starts with no outputs from this one.
            currentDoc.documentOutputs = new Vector(1);

        } catch (Exception e) {
            Logger.log("Error while generating the Document...",
                       Logger.EXCEPTION);
            Logger.log(e);

            // Outputs are cleared on failure as well, so partial files are not carried into the
            // next chunk.
            currentDoc.documentOutputs = new Vector(1);
            //raise an event after processing the DOCUMENT if listeners are registered
            if (!listeners.isEmpty()) {
                raiseAfterProcessDocumentEvent(reqSequence,
                                               currentDoc.documentIndex,
                                               currentDoc.documentOutputs);
            }

            return;
        }
    }

    /**
     * Renders one template to outputFile with the processor chosen by outputType, which is the
     * template type: "pdf" fills a PDF form, "etext" converts the RTF to XSL and applies it, "rtf"
     * is converted to XSL-FO and then handled like "xsl-fo". Returns outputFile.
     */
    private String processTemplate(String outputType, String templateFile, String outputFile, String locale, String outputFormat, String tempDataFile) throws Exception {
        if("pdf".equalsIgnoreCase(outputType)) {
            // A new form processor for each render; its output is flattened, so the form fields
            // are no longer editable.
            mPDFFormProcessor = new FormProcessor();
            mPDFFormProcessor.setTemplate(templateFile);
            mPDFFormProcessor.setData(tempDataFile);
            mPDFFormProcessor.setOutput(outputFile);
            mPDFFormProcessor.setLocale(locale);
            // Flattening also lets mergeDocs combine forms without their fields clashing.
            mPDFFormProcessor.makeOutputFlat(true);

            // set the core driver configuration file
            if(xdoCoreConfigLocation != null) {
                try {
                    mPDFFormProcessor.setConfig(xdoCoreConfigLocation);
                } catch (FileNotFoundException fnfe) {
                    Logger.log(this, fnfe);

                    throw fnfe;
                }
            }

            mPDFFormProcessor.process();
            mPDFFormProcessor = null;
        } else if ("etext".equalsIgnoreCase(outputType)) {
            try {
                // The intermediate XSL gets a .xml temp name and is deleted after use.
                String xslFoFile = getTempFile();
                rtf2xsl(templateFile, xslFoFile);
                xsl2text(xslFoFile, tempDataFile,outputFile);
                // Reached only when both steps succeed; after a failure the file stays in mTempDir
                // until the run directory is removed.
                new File(xslFoFile).delete();
            } catch (IOException ioe) {
                Logger.log(this, ioe);
                throw ioe;
            } catch (XDOException xde) {
                Logger.log(this, xde);
                throw xde;
            }
        } else {
            // RTF templates are converted once and cached by getXSLFile, then rendered through the
            // XSL-FO branch below.
            if ("rtf".equalsIgnoreCase(outputType)) {
                Logger.log(new StringBuffer("template File").append(templateFile).toString());
                // The template path is replaced by the generated XSL-FO file before the FO
                // processor sees it.
                templateFile= getXSLFile(templateFile);
                outputType= "xsl-fo";
                mRTFProcessor= null;

            }
            if ("xsl-fo".equalsIgnoreCase(outputType)) {
                // The core configuration is applied first and mProcessorConfig second, so driver
                // properties take precedence where the processor merges them in that order.
                mFOProcessor = new FOProcessor();

                // set the core driver configuration file
                if (xdoCoreConfigLocation != null)
                    mFOProcessor.setConfig(xdoCoreConfigLocation);

                // set the processor configuration from the driver properties
                if (mProcessorConfig != null)
                    mFOProcessor.setConfig(mProcessorConfig);

                // An empty locale is not passed, so the processor's own default applies.
                if (locale != null && !"".equals(locale)) {
                    mFOProcessor.setLocale(locale);
                }

                mFOProcessor.setTemplate(templateFile);
                mFOProcessor.setData(tempDataFile);
                mFOProcessor.setOutput(outputFile);
                mFOProcessor.setOutputFormat(getOutputFormat(outputFormat));

                // HTML needs a place for images: with a configured base URI the defaults are used
                // and recorded for email delivery; otherwise images go to the output file's
                // directory and no URI mapping is recorded.
                if ("html".equalsIgnoreCase(outputFormat)) {
                    // The test is on the URI only; a configured directory without a URI takes the
                    // else branch.
                    if(mURL2Path.default_html_image_uri != null) {
                        mURL2Path.current_html_image_dir = mURL2Path.default_html_image_dir;
                        mURL2Path.current_html_image_uri = mURL2Path.default_html_image_uri;
                    } else {
                        // The image directory is derived from the output path, so the images sit
                        // next to the HTML file.
                        String dir = mBatchUtil.getOutputDir(outputFile);
                        mURL2Path.current_html_image_dir = null;
                        mURL2Path.current_html_image_uri = null;

                        Properties xslFoConfig = new Properties();
                        xslFoConfig.put("html-image-dir", dir);
                        mFOProcessor.setConfig(xslFoConfig);
                    }
                }
                try {
                    mFOProcessor.generate();
                } catch (XDOException e) {
                    Logger.log(this, e);
                    throw e;
                } catch (Exception e) {
                    Logger.log(this, e);
                    throw e;
                }
            }

            // outputType is "xsl-fo" here for both RTF and XSL-FO templates, so the FO processor
            // is released in either case.
            if (outputType.equalsIgnoreCase("xsl-fo")) {
                mFOProcessor = null;
            }
        }
        return outputFile;
    }

    /**
     * Chooses the data file, the output type and the temp output name for one template, then
     * renders it. Example: template "invoice.rtf" of type rtf in a document with output-type html
     * renders to ".../invoice<n>.html".
     */
    private String processTemplate(Document currentDoc, Template curTemp) throws Exception {
        //if the data is already filtered use that instead of the first data
        String tempDataFile = null;
        // Chunk data from bursting takes precedence over the template's own data; without either,
        // rendering fails with an exception.
        if(currentDoc.tempDataFile != null && currentDoc.tempDataFile.length() > 0) {
            tempDataFile = currentDoc.tempDataFile;
        } else if(curTemp.dataFileList.size() > 0) {
            tempDataFile = (String)(curTemp.dataFileList.elementAt(0));
        } else {
            throw new Exception("Missing or invalid data file!");
        }

        String outputType = null; //the output type of the process method
        String outputFormat = null;

        // Form templates always yield PDF and eText templates yield text; other templates use the
        // document's output type, which may contain ${}.
        if ("pdf".equalsIgnoreCase(curTemp.type)) {
            outputType = "pdf";
        } else if ("etext".equalsIgnoreCase(curTemp.type)) { //eText
            outputType = "text";
        } else {
            outputType = getValue(currentDoc.output_type);
        }

        // The format equals the output type; the two are passed separately because processTemplate
        // treats them differently.
        outputFormat = outputType;

        String template_pref =
                mBatchUtil.getFileNameOnly(curTemp.location);
        // getValue resolves any ${} in the type, which then decides both the processor and the
        // extension.
        String cType = getValue(curTemp.type);

        // getTempFile with type "pdf" forces .pdf; for "etext" the output type "text" gives .text.
        return processTemplate(cType, validateTemplateLocation(curTemp.location), getTempFile(cType,
                                                                   outputType,
                                                                   template_pref), getValue(curTemp.locale), outputFormat, tempDataFile);

    }


    /**
     * Splits the data at the select path by parsing it with a second parser whose callbacks come
     * back to this object with dataParser true. Each break renders a chunk during the parse, and
     * endDocument renders the last one.
     */
    private void burstingRequest() throws IOException, Exception { //only for interpreting document bursting API
        try {
            //setting up for the global element with select path
            // for each request open a buffered stream to the file.
            initDataStream();
            // A separate parser is used because this can run from inside the request-XML parse,
            // when a request element ends.
            mBurstingParser = new SAXParser();
            ((XMLParser) mBurstingParser).setDoctype(FPUtil.getDummyDTD());
            mBurstingParser.setDocumentHandler((HandlerBase) this);

            // Has to be set before parse starts, otherwise the data's callbacks would be handled
            // as request-XML elements.
            dataParser = true; // Create seperate flag for data parsing
            // The same type dispatch as burstingConfigParser: a String is treated as a URL, and
            // other types are not parsed.
            if (mGloablDataObject instanceof InputStream) {
                ((XMLParser) mBurstingParser).parse((InputStream)mGloablDataObject);
            } else if (mGloablDataObject instanceof Reader) {
                ((XMLParser) mBurstingParser).parse((Reader)mGloablDataObject);
            } else if (mGloablDataObject instanceof String) {
                // param is URL only for backward compatibility
                URL url = FormUtil.createURL((String)mGloablDataObject);
                ((XMLParser) mBurstingParser).parse(url);
                url = null;
            } else if (mGloablDataObject instanceof URL) {
                ((XMLParser) mBurstingParser).parse((URL)mGloablDataObject);
            }

            // Restored so that the rest of the request XML, if any, is handled as request elements
            // again.
            dataParser = false; // Create seperate flag for data parsing
        } catch (SAXException ex1) {
            throw ex1;
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Starts a new chunk: an empty buffer and a new UTF-8 temp file that becomes the request's
     * data file. mRequest has to exist, because the path is stored on it.
     */
    private void initDataStream() {
        tempBuffer = new StringBuffer();

        mTempDataFile = getTempFile();
        // The documents read their chunk through this path, so it has to point at the file being
        // written.
        mRequest.tmpDataFile = mTempDataFile;

        try {
            // UTF-8 is written to match the buffered data, and the large buffer keeps writes to
            // the file few.
            mTempDataStream =
                    new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mTempDataFile),
                                                              "UTF-8"),
                                       1024000);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
    /*here the xpath matching is confirmed at the node level. If there is a group break
     * at lest at the leaf parent node this function is invoked.
     */
    private void applyElementBreak(String qname) {
        // Cuts tempBuffer at the end of the last complete qname record before the one that changed
        // the value, writes that part plus closing tags to the file, and leaves the ancestor
        // opening tags plus the rest in newBuffer. Example with nodeList [DATA, ROW] and qname
        // ROW: "<DATA><ROW>A</ROW><ROW>B</ROW>" writes "<DATA><ROW>A</ROW></DATA>" and keeps
        // "<DATA>" + "<ROW>B</ROW>".
        int outPos = -1;
        int startPos = -1;
        int endFlag = 0;
        String tmpElement = "";

        // Works on a copy of the buffer; positions found below are indexes into this string.
        String tmpStr = tempBuffer.toString();

        // The last qname start tag begins the record that caused the break, because the break
        // fires when its enclosing element closes.
        startPos =
                tmpStr.lastIndexOf(new StringBuffer("<").append(qname).append(">").toString());

        // The end tag just before that record closes the last record that stays in this chunk.
        int nextPos = tmpStr.substring(0, startPos).lastIndexOf(new StringBuffer("</").append(qname).append(">").toString());

        // Ancestors before qname in nodeList are the ones that have to be closed and reopened.
        int tmpInt = nodeList.indexOf(qname);

        // Looks for an ancestor that already closed after the cut point; such a match moves the
        // cut to it, and no match leaves outPos at -1.
        for (int i = 0; i < tmpInt; i++) {
            tmpElement = (String) nodeList.elementAt(i);
            tmpElement = new StringBuffer("</").append(tmpElement).append(">").toString();
            outPos =
                    tmpStr.indexOf(tmpElement, nextPos);

            if (outPos > 0) {
                endFlag = tmpElement.length();
                outPos = tmpStr.indexOf(">", outPos);
                tmpInt = i;
                break;
            }
        }
        // With no closed ancestor, the cut is the end of the previous record's end tag.
        if (outPos < 0) {
            endFlag = (qname).length();
            outPos = tmpStr.indexOf(">", nextPos);
        }
        // Everything through the cut goes to the current chunk.
        tmpElement = tmpStr.substring(0, (outPos + 1));
        writeToFile(tmpElement);
        // Closes the still-open ancestors, innermost first, so that the chunk is well-formed XML.
        tmpElement = getClosingTags(tmpInt);
        writeToFile(tmpElement);

        //save the header tags for the next bursting
        //now starting from the leftover make the next document content
        if (tmpInt > 0) {
            // The text before the first opening tag of that node, usually the ancestor opening
            // tags, becomes the start of the next chunk.
            tmpElement = (String) nodeList.elementAt(tmpInt);
            tmpElement = new StringBuffer("<").append(tmpElement).append(">").toString();
            endFlag = tmpStr.indexOf(tmpElement);
            newBuffer = tmpStr.substring(0, endFlag);
        }
        // The rest after the cut is appended, so the next chunk begins with the ancestors followed
        // by the record that caused the break.
        newBuffer =
                new StringBuffer(String.valueOf(newBuffer)).append(tmpStr.substring(outPos + 1)).toString();
    }

    /**
     * Writes the group that just closed as a complete chunk. The first chunk is written from its
     * outermost ancestor start tag; later chunks are written from their last qname start tag,
     * prefixed with the ancestor tags kept in header. Example with nodeList [DATA, ROW]: the
     * second chunk "<ROW>..</ROW>" is written as "<DATA>" + "<ROW>..</ROW>" + "</DATA>".
     */
    private void applyGroupBreak(String qname) {
        int outPos = -1;
        int nextPos = -1;
        int endFlag = 0;//will hold the end of the next breaking point
        int startPos = -1;
        int tmpInt = -1;
        String tmpStartStr = null;

        // The buffer holds only the text read since the previous group break.
        String tmpStr = tempBuffer.toString();

        // The start of the group that just closed; it is used when no ancestor start tag is left
        // in the buffer.
        outPos =
                tmpStr.lastIndexOf(new StringBuffer("<").append(qname).append(">").toString()); // last start

        // Position of the group element in nodeList; the names before it are its ancestors.
        tmpInt = nodeList.indexOf(qname);
        tmpStartStr = new StringBuffer("<").append(qname).append(">").toString();
        startPos = -1;

        // In the first chunk the ancestor start tags are still in the buffer, so writing starts at
        // the first one found.
        for (int i = 0; i < tmpInt; i++) {
            tmpStartStr =
                    new StringBuffer("<").append((String) nodeList.elementAt(i)).append(">").toString();
            nextPos =
                    tmpStr.indexOf(tmpStartStr, 0);

            if (nextPos >= 0) {
                startPos = i;
                break;
            }
        }
        // In later chunks no ancestor start tag is buffered, so writing starts at the group's own
        // start tag.
        if (startPos < 0) {
            nextPos = outPos;
            tmpStartStr = new StringBuffer("<").append(qname).append(">").toString();
        }

        // Reset before the header text is copied in, so nothing carried from an earlier break is
        // written.
        newBuffer = "";

        //instead of placing the entire header, we check if it needs other tags
        //to be injected in to the header;
        if (header.length() > 0) {
            // Only the header text before the matched start tag is reused; a match at index 0
            // means the chunk already begins with its ancestors.
            int headerPos = header.indexOf(tmpStartStr);
            if (headerPos > 0) {
                newBuffer = header.substring(0, headerPos);
            }
        }
        // The chunk is the header prefix followed by the buffer from the chosen start point.
        newBuffer =
                new StringBuffer(String.valueOf(newBuffer)).append(tmpStr.substring(nextPos)).toString();

        // The first chunk is written together with the ancestor tags that preceded the group.
        writeToFile(newBuffer);
        // Closes the ancestors of qname so that the chunk is well-formed.
        writeToFile(getClosingTags(nodeList.indexOf(qname)));

        //adding the exact enclosing tag
        tmpStartStr = newBuffer; //starting tag for the next iteration
        // header is the chunk text up to the first qname start tag; the next group break reuses
        // the part before that tag.
        endFlag =
                tmpStartStr.indexOf(new StringBuffer("<").append(qname).append(">").toString());
        tmpStartStr = tmpStartStr.substring(0, (endFlag + qname.length() + 3));
        // Kept across chunks, so every later group break can reopen the same ancestors.
        header= tmpStartStr;
        newBuffer = "";
    }

    /**
     * Writes the whole buffer and closes every open header element, then empties the buffer.
     */
    private void applyGroupBreak() {
        writeToFile(tempBuffer.toString());
        writeToFile(getClosingTags());
        tempBuffer = new StringBuffer();
    }


    /**
     * Flushes and closes the chunk file so that the processors can read it; failures are only
     * logged.
     */
    private void closeDataStream() {
        try {
            mTempDataStream.flush();
            mTempDataStream.close();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Writes what remains of the buffer and the closing tags for headerList, then closes the file;
     * used at the end of the data.
     */
    private void closeLastGroup() {
        try {
            writeToFile(tempBuffer.toString());
            writeToFile(getClosingTags());
            mTempDataStream.flush();
            mTempDataStream.close();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Writes "<name" without the closing bracket; addAttribute appends the attributes and the ">".
     */
    private void addStartOfElement(String ele) {
        String data = new StringBuffer("<").append(ele).toString();
        writeToStream(data);
    }

    /**
     * Writes each attribute as name="value" with the value escaped, then closes the start tag.
     * Escaping matters because the parser has already decoded entities in attribute values.
     */
    private void addAttribute(AttributeList amap) {
        String name = null;
        String value = null;

        for (int i = 0; i < amap.getLength(); i++) {
            name = amap.getName(i);
            value = amap.getValue(i);
            // Double quotes are always used, and escapeText turns any quote inside the value into
            // &quot;.
            writeToStream(new StringBuffer(" ").append(name).append("=\"").append(escapeText(value)).append("\"").toString());
        }
        //closing the start element Tag
        writeToStream(">");
    }

    /**
     * Each end tag is followed by a newline, so the buffered data has one line break after every
     * closing tag.
     */
    private void addEndOfElement(String ele) {
        String data = new StringBuffer("</").append(ele).append(">").append("\n").toString();
        writeToStream(data);

    }

    private void addCharacter(String str) {
        // the data stream is XML; a variable takes the text as it is
        writeToStream(escapeText(str));
        // Also records the text under the element's name, so a ${name} matching this element takes
        // its value.
        updateVariables(mElementName, str);
    }

    /**
     * Escapes &, <, >, " and ' as entities for writing XML; null becomes "". Example: "a<b&c"
     * gives "a&lt;b&amp;c".
     */
    public static String escapeText(String str) {
        if (str == null) {
            return "";
        }
        // Text without any special character is returned unchanged, which skips the tokenizer in
        // the common case.
        if (str.indexOf("<") == -1 && str.indexOf(">") == -1 && str.indexOf("&") == -1 && str.indexOf("\"") == -1
                && str.indexOf("\'") == -1) {
            return str;
        }
        StringBuffer temp = new StringBuffer();
        // With returnDelims true each special character comes back as its own one-character token,
        // so the switch on the first character sees it alone.
        StringTokenizer toker = new StringTokenizer(str, "<>&\"\'", true);
        while (toker.hasMoreTokens()) {
            String tok = toker.nextToken();
            switch (tok.charAt(0)) {
                case '&':
                    temp.append("&amp;");
                    break;
                case '<':
                    temp.append("&lt;");
                    break;
                case '>':
                    temp.append("&gt;");
                    break;
                case '"':
                    temp.append("&quot;");
                    break;
                case '\'':
                    temp.append("&apos;");
                    break;
                default:
                    temp.append(tok);
                    break;
            }

        }
        return temp.toString();
    }


    /**
     * Same escaping as escapeText, but it always runs the tokenizer, even when there is nothing to
     * escape.
     */
    public static String escapeText2(String str) {
        if (str == null) {
            return "";
        }
        StringBuffer temp = new StringBuffer();
        StringTokenizer toker = new StringTokenizer(str, "<>&\"\'", true);
        while (toker.hasMoreTokens()) {
            String tok = toker.nextToken();
            switch (tok.charAt(0)) {
                case '&':
                    temp.append("&amp;");
                    break;
                case '<':
                    temp.append("&lt;");
                    break;
                case '>':
                    temp.append("&gt;");
                    break;
                case '"':
                    temp.append("&quot;");
                    break;
                case '\'':
                    temp.append("&apos;");
                    break;
                default:
                    temp.append(tok);
                    break;
            }

        }
        return temp.toString();
    }




    /**
     * Replaces ${name} with user variables, matching names without regard to case, and records
     * every other name in mVariableList with an empty value, leaving its ${name} in the text for
     * later. Example: with user variable dir="/out", "${DIR}/${NO}.pdf" gives "/out/${NO}.pdf" and
     * adds NO to mVariableList.
     */
    private String getVariable(String str) {
        String test = str;
        // Strings without "${" are returned as they are and record nothing.
        if (str == null || str.indexOf("${") < 0) { //if the string doesn't contain the variable string
            return test;
        }
        String previousToken = null;
        String token = null;
        test = str;
        boolean varStart = false;
        StringBuffer varVal = new StringBuffer();

        // Scans one character at a time, with previousToken holding the character before.
        for (int i = 0; i < str.length(); i++) {
            token = str.substring(i, i + 1);

            // A variable starts only at "$" immediately followed by "{".
            if ("$".equals(previousToken) && "{".equals(token)) {
                varStart = true;
            } else {
                if ("}".equals(token) && varStart) {
                    varStart = false;
                    // mUserVars keys are lowercased by checkProps, so the lookup lowercases the
                    // name as well.
                    if (mUserVars != null &&
                        mUserVars.containsKey(varVal.toString().toLowerCase())) {
                        String replace =
                                mUserVars.getProperty(varVal.toString().toLowerCase());
                        test =
                                replace(test, new StringBuffer("${").append(varVal.toString()).append("}").toString(),
                                        replace);
                    } else {
                        // Names that are not user variables are kept with the case they were
                        // written in; their values come later from the data.
                        mVariableList.put(varVal.toString(), "");
                    }

                    varVal = new StringBuffer();
                } else {
                    if (varStart) {
                        // A "$" inside a variable name is left out of the name.
                        if (!"$".equals(token)) {
                            varVal.append(token);
                        }
                    }
                }

            }
            previousToken = token;
        }
        return test;
    }

    /**
     * Stores value under key only when that name was registered by getVariable; the last value
     * read wins.
     */
    private void updateVariables(String key, String value) {
        if (mVariableList == null || mVariableList.isEmpty()) {
            return;
        }

        // Keys are compared with the case the element name has in the data.
        if (mVariableList.containsKey(key)) {
            mVariableList.put(key, value);
        }
    }

    /**
     * Fills each recorded variable from the first element with that name anywhere in data, through
     * the XPath .//name; a variable with no matching element, or an element with no child, keeps
     * its previous value.
     */
    private void updateVariables(XMLDocument data) {
        XMLNode varNode = null;
        Enumeration variables = null;
        String varName = null;
        Object varValue = null;

        varValue = null;
        varName = null;
        varNode = null;


        try { //should assume all the variables are unique


            variables = mVariableList.keys();
            while (variables.hasMoreElements()) {
                varName = (String) variables.nextElement();

                // selectSingleNode returns the first match in document order, so repeated elements
                // give the value of the first one.
                varNode = (XMLNode) (data.selectSingleNode(new StringBuffer(".//").append(varName).toString()));

                // An empty element has no child node; it is skipped instead of setting an empty
                // value.
                if ((varNode == null) || (varNode.getChildNodes().item(0) == null)) {
                    continue;
                }

                // Takes the value of the first child node, which is the element's text when that
                // comes first.
                varValue = varNode.getChildNodes().item(0).getNodeValue();

                if (varValue != null) {
                    mVariableList.put(varName, varValue);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Replaces each ${name} with its value from mVariableList and copies the other text. Example:
     * with NO="42", "inv_${NO}.pdf" gives "inv_42.pdf". A name with no entry comes out as "null",
     * and any "$" outside a variable is dropped.
     */
    private String getValue(String str) {
        StringBuffer test = new StringBuffer();

        if (str == null || str.indexOf("${") < 0) { //if the string doesn't contain the variable string
            return str;
        }

        String previousToken = null;
        String token = null;
        boolean varStart = false;
        StringBuffer varVal = new StringBuffer();

        // Same character scan as getVariable, but it builds the result in a new buffer instead of
        // replacing text.
        for (int i = 0; i < str.length(); i++) {
            token = str.substring(i, i + 1);

            if ("$".equals(previousToken) && "{".equals(token)) {
                varStart = true;
            } else {
                if ("}".equals(token) && varStart) {
                    varStart = false;
                    // A name with no entry gives a null String, and StringBuffer appends the text
                    // "null".
                    test.append((String) mVariableList.get(varVal.toString()));

                    varVal = new StringBuffer();
                } else {
                    if (varStart) {
                        varVal.append(token);
                    }

                    // Text outside variables is copied, except for "$" characters.
                    if (!varStart && !"$".equals(token)) {
                        test.append(token);
                    }
                }

            }
            previousToken = token;
        }
        return test.toString();
    }

    /**
     * Returns a new channel object with ${} resolved for the current chunk, so the stored channel
     * keeps its placeholders for the next chunk. Any channel type not handled below, such as Ftp,
     * is returned unchanged.
     */
    private Object updateAttributeValue(Object targetObj) {
        try {
            //create a new instance of the targetObj is created here
            //and it's attributes are populated from the vector table for
            //each new request so that the multiple request can be separately populated
            //with there own attributes
            Message tempMessage = null;
            Print tempPrint = null;
            Fax tempFax = null;

            // A new Message is built for each delivery; attachment lists added later do not touch
            // the stored one.
            if (targetObj instanceof Message) {
                Message messageObject = (Message) targetObj;
                tempMessage = new Message();

                // the value attributes are resolved; the boolean and the credentials are copied
                tempMessage.setMessageBody(getValue(messageObject.getMessageBody()));
                tempMessage.setCc(getValue(messageObject.getCc()));
                tempMessage.setBcc(getValue(messageObject.getBcc()));
                tempMessage.setTo(getValue(messageObject.getTo()));
                tempMessage.setReplyTo(getValue(messageObject.getReplyTo()));
                tempMessage.setFrom(getValue(messageObject.getFrom()));
                tempMessage.setServer(getValue(messageObject.getServer()));
                tempMessage.setPort(getValue(messageObject.getPort()));
                tempMessage.setServerAlias(getValue(messageObject.getServerAlias()));
                tempMessage.setSubject(getValue(messageObject.getSubject()));
                tempMessage.setMessageBody(getValue(messageObject.getMessageBody()));

                // The attachment flag and credentials are copied unchanged; they never contain
                // variables.
                tempMessage.setAttachment(messageObject.getAttachment());
                tempMessage.setUsername(messageObject.getUsername());
                tempMessage.setPassword(messageObject.getPassword());

                return tempMessage;
            } else if (targetObj instanceof Print) {
                Print printObject = (Print) targetObj;
                tempPrint = new Print();

                // Printer and server-alias are resolved; the credentials are copied as they are.
                tempPrint.setPrinter(getValue(printObject.getPrinter()));
                tempPrint.setServerAlias(getValue(printObject.getServerAlias()));
                tempPrint.setUsername(printObject.getUsername());
                tempPrint.setPassword(printObject.getPassword());
                // a copy, so the next document resolves the variables again
                Properties ippProperties = new Properties();
                // Copies the IPP properties before resolving, so the stored print channel keeps
                // its ${} text.
                ippProperties.putAll(printObject.getIPPProperties());
                Enumeration num = ippProperties.keys();

                // Every IPP property value goes through getValue.
                while (num.hasMoreElements()) {
                    String key = (String) num.nextElement();
                    ippProperties.put(key,
                                      getValue(ippProperties.getProperty(key)));
                }
                tempPrint.setIPPProperties(ippProperties);
                return tempPrint;
            } else if (targetObj instanceof Fax) {
                // The number may contain ${}, so each chunk can fax to its own number.
                Fax faxObject = (Fax) targetObj;

                tempFax = new Fax();

                tempFax.setServer(getValue(faxObject.getServer()));
                tempFax.setServerAlias(getValue(faxObject.getServerAlias()));
                tempFax.setProxy(getValue(faxObject.getProxy()));
                tempFax.setNumber(getValue(faxObject.getNumber()));
                tempFax.setUsername(faxObject.getUsername());
                tempFax.setPassword(faxObject.getPassword());
                return tempFax;

            } else if (targetObj instanceof String) {
                // A plain path without "$" is returned as is; otherwise variables are resolved and
                // "$" characters outside them are dropped.
                if (targetObj.toString().indexOf("$") >= 0) {
                    targetObj = getValue(targetObj.toString());
                }
                return targetObj;
            } else if (targetObj instanceof Webdav) {
                // Server, port, remote directory and file name are resolved; server-alias and
                // credentials are copied unchanged.
                Webdav webdavObject = (Webdav) targetObj;
                Webdav tempWebdav = new Webdav();

                tempWebdav.setServer(getValue(webdavObject.getServer()));
                tempWebdav.setServerAlias(webdavObject.getServerAlias());
                tempWebdav.setPort(getValue(webdavObject.getPort()));
                tempWebdav.setRemoteDirectory(getValue(webdavObject.getRemoteDirectory()));
                tempWebdav.setRemoteFileName(getValue(webdavObject.getRemoteFileName()));
                tempWebdav.setUserName(webdavObject.getUserName());
                tempWebdav.setPassword(webdavObject.getPassword());
                return tempWebdav;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        // Reached for types not handled above, or when resolving throws, in which case the stored
        // object is used without substitution.
        return targetObj;
    }

    // Validating the template filters against the data
    private void validateFilter(Document currentDoc,
                                XMLDocument varData) {
        // Sets filterFlag on each template that has a filter: true when the XPath matches a node
        // in the chunk data, false otherwise. Templates without a filter keep their current flag.
        try {
            Enumeration templateEnum = currentDoc.templateList.elements();
            while(templateEnum.hasMoreElements()) {
                Template curTemp = (Template)templateEnum.nextElement();
                if(curTemp.filter != null && curTemp.filter.length() > 0 &&
                    varData != null) {
                    // A filter matching no node in the chunk excludes the template from that
                    // chunk.
                    if(((XMLNode)varData).selectSingleNode(curTemp.filter) == null) {
                        curTemp.filterFlag = false;
                    } else {
                        curTemp.filterFlag = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Evaluates the template's filter against its own first data file, then fills the recorded
     * variables from that file. The file is parsed again for the variables when the filter did not
     * parse it.
     */
    private void validateFilter(Template curTemp) {
        XMLDocument varData = null;
        try {
            // Only the first data file is checked, even when the template has several.
            if(curTemp.filter != null && curTemp.filter.length() > 0 &&
                 curTemp.dataFileList.size() > 0) {
                DOMParser p = new DOMParser();
                ((XMLParser)p).parse(FormUtil.createURL((String)(curTemp.dataFileList.elementAt(0))));
                varData = p.getDocument();
                p.reset();
                p = null;

                if(((XMLNode)varData).selectSingleNode(curTemp.filter) == null) {
                    curTemp.filterFlag = false;
                } else {
                    curTemp.filterFlag = true;
                }
            }
            // Variables are filled from the template's data so that ${} in channel and output
            // names resolves when there is no chunk data.
            if(mVariableList != null && mVariableList.size() > 0) {
                if(varData != null) {
                    updateVariables(varData);
                    varData = null;
                } else {
                    DOMParser p = new DOMParser();
                    ((XMLParser)p).parse(FormUtil.createURL((String)(curTemp.dataFileList.elementAt(0))));
                    varData = p.getDocument();
                    p.reset();
                    p = null;
                    updateVariables(varData);
                    varData = null;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Appends to tempBuffer only; nothing reaches the file until a break or the end of the data.
     */
    private void writeToStream(String strData) {
            tempBuffer.append(strData);
    }

    /**
     * Writes to the current chunk file; errors are logged and the text is lost.
     */
    private void writeToFile(String xData) {
        try {
            mTempDataStream.write(xData);
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    /**
     * Replaces every non-overlapping occurrence of pattern, scanning left to right. Example:
     * replace("a${x}b${x}", "${x}", "1") gives "a1b1".
     */
    private String replace(String str, String pattern, String replace) {
        if (str == null || pattern == null) {
            return str;
        }
        // A null replacement is written as the text "null".
        if (replace == null) {
            replace = "null";
        }
        int s = 0;
        int e = 0;
        int prev = 0;
        int wrdLen = pattern.length();
        prev = s;
        e = str.indexOf(pattern, s);
        if (e == -1) {
            return str;
        }
        StringBuffer result = new StringBuffer();

        // Each match copies the text before it plus the replacement, and the search resumes after
        // the match.
        while (e != -1) {
            result.append(str.substring(prev, e));
            result.append(replace);
            s = e + wrdLen;
            e = str.indexOf(pattern, s);
            prev = s;
        }
        result.append(str.substring(s));
        return result.toString();
    }

    /*
      Event Handling Code goes here
    */
    public static synchronized void registerListener(BurstingListener listener) {
        // The list is static, so a listener registered once receives events from every engine
        // instance.
        listeners.addElement(listener);
    }

    public static synchronized void removeListener(BurstingListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Shared by all instances; each raise method reads it and stores every listener it calls in
     * the listener field.
     */
    static Vector listeners = new Vector();

    //Raising event for before process bursting request
    private void raiseBeforeProcessEvent() {
        // Every raise method walks the listeners in registration order and calls one callback on
        // each.
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.beforeProcess();
        }
    }

    //Raising event for after process bursting request
    private void raiseAfterProcessEvent() {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.afterProcess();
        }
    }

    //Raising event for before process request
    private void raiseBeforeProcessRequestEvent(int reqId) {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.beforeProcessRequest(reqId);
        }
    }

    //Raising event for after process request
    private void raiseAfterProcessRequestEvent(int reqId) {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.afterProcessRequest(reqId);
        }
    }

    //Raising event for before process document
    private void raiseBeforeProcessDocumentEvent(int reqId, int docId) {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.beforeProcessDocument(reqId, docId);
        }
    }

    //Raising event for after process document
    private void raiseAfterProcessDocumentEvent(int reqId, int docId,
                                                Vector documentContents) {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.afterProcessDocument(reqId, docId,documentContents);
        }
    }



    private void raiseBeforeDocumentDeliveryEvent(int reqId, int docId,
                                                  String key) {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.beforeDocumentDelivery(reqId, docId, key);
        }
    }

    //raises an event after delivering the documents
    private void raiseAfterDocumentDeliveryEvent(int reqId, int docId,
                                                 String key,
                                                 Object destination,
                                                 Vector outputList) {
        Enumeration k = listeners.elements();
        while (k.hasMoreElements()) {
            listener = (BurstingListener)k.nextElement();
            listener.afterDocumentDelivery(reqId, docId, key, destination,
                                           outputList);
        }
    }


    /**
     * Builds the path for a filesystem channel. A directory gets a generated output name inside
     * it; a file path gets its extension replaced by the one for the format. Example:
     * "out/report.txt" with "pdf" gives "out/report.pdf", and "report" with "excel" gives
     * "report.xls".
     */
    private String getOutputFileName(String dest, String outputFormat){
        if(dest == null)
            return null;

        File outFile = new File(dest);

            // isDirectory is true only for an existing directory, so a path that does not exist is
            // treated as a file name.
            if(outFile.isDirectory()){
                dest = outFile.getAbsolutePath();
                    dest = getTempOutputFileName(dest, outputFormat);
            }else {
                String baseName;
                String ext;
                int lastDot = dest.lastIndexOf(".");
                // A dot at index 0, as in ".report", does not count as an extension, so one is
                // appended instead.
                if(lastDot > 0) {
                    baseName = dest.substring(0,lastDot+1);
                    ext = getFileExtension(outputFormat);
                    dest = baseName+ext;
                }else {
                    ext = getFileExtension(outputFormat);
                    dest = dest + "."+ext;
                }
            }
        return dest;
    }

    /**
     * Maps the output format to a file extension without regard to case; an unknown format gives
     * "", which leaves a trailing dot in getOutputFileName.
     */
    private String getFileExtension(String outputFormat){
            if(outputFormat.equalsIgnoreCase("pdf"))
                return "pdf";
            else if(outputFormat.equalsIgnoreCase("rtf"))
                return "rtf";
            else if(outputFormat.equalsIgnoreCase("excel"))
                return "xls";
            else if(outputFormat.equalsIgnoreCase("html"))
                return "html";
            else if(outputFormat.equalsIgnoreCase("text"))
                return "text";
            return "";
    }


    /**
     * Closes the first t names of nodeList, innermost first. Example: [DATA, ROW] with t=1 gives
     * "</DATA>".
     */
    private String getClosingTags(int t) {
        String node = "";
        StringBuffer closeStrings = new StringBuffer();

        // Counts down, so the deepest of the first t names is closed first.
        for (int i = (t - 1); i >= 0; i--) {
            node = (String) nodeList.elementAt(i);
            closeStrings.append(new StringBuffer("</").append(node).append(">").toString());

        }
        return closeStrings.toString();
    }


    /**
     * Closes every name in headerList, innermost first; used when the last chunk is written.
     */
    private String getClosingTags() {
        String node = "";
        StringBuffer ends = new StringBuffer();

        for (int i = (headerList.size() - 1); i >= 0; i--) {
            node = (String) headerList.elementAt(i);
            ends.append(new StringBuffer("</").append(node).append(">").toString());

        }
        return ends.toString();
    }

    /**
     * Opens nodeList entries t-1 down to 0, the same order getClosingTags(t) uses.
     */
    private String getOpeningTags(int t) {
        String node = "";
        StringBuffer openStrings = new StringBuffer();

        for (int i = (t - 1); i >= 0; i--) {
            node = (String) nodeList.elementAt(i);
            openStrings.append(new StringBuffer("<").append(node).append(">").toString());
        }

        return openStrings.toString();
    }


    /**
     * Opens the headerList names outermost first.
     */
    private String getOpeningTags() {
        String node = "";
        StringBuffer openStrings = new StringBuffer();

        for (int i = 0; i < headerList.size(); i++) {
            node = (String) headerList.elementAt(i);
            openStrings.append(new StringBuffer("<").append(node).append(">").toString());

        }
        return openStrings.toString();
    }

    /**
     * Stores in parentNode the select path cut before its last two segments. Example: "/A/B/C"
     * gives "/A". A path with a single segment, such as "/DATA", returns without changing
     * parentNode.
     */
    private void getParentNode(String selectPath) {
        String tmpSelectPath = null;

        int t = selectPath.lastIndexOf("/");

        if (t == 0) {
            return;
        }

        // The second lastIndexOf searches before the final "/" and finds the slash that ends the
        // grandparent path.
        tmpSelectPath = selectPath.substring(0, selectPath.substring(0, (t - 1)).lastIndexOf("/"));
        parentNode = tmpSelectPath;
    }

    /**
     * Splits xPath at "/" into nodeList; empty segments from a leading slash are skipped, so
     * "/DATA/ROW" gives [DATA, ROW].
     */
    private void parseXPath() {
        StringBuffer tempStr = new StringBuffer();
        String tokenStr = "";

        for (int i = 0; i < xPath.length(); i++) {
            tokenStr = xPath.substring(i, (i + 1));

            if (tokenStr.equals("/")) {
                if (tempStr.length() > 0) {
                    nodeList.addElement(tempStr.toString());
                    tempStr = new StringBuffer();
                }
            } else {
                tempStr.append(tokenStr);
            }
        }

        if (tempStr.length() > 0) {
            nodeList.addElement(tempStr.toString());
        }
    }


    /**
     * Starts a delivery-control request; it has to be called before setBurstingNode and
     * setDeliveryNode, which write into the request created here.
     */
    public void setDeliveryControlFile(String xml) throws Exception {
        createEnterpriseReportRequest(xml);
    }

    public void setDeliveryControlFile(InputStream xml) throws Exception {
        createEnterpriseReportRequest(xml);
    }

    /**
     * Creates a request of type "0" with fresh per-request tables, and reads the delivery
     * channels, keyed by delivery id, from the control XML.
     */
    private void createEnterpriseReportRequest(Object in) throws Exception {
        mRequest = new Request();
        // The "0" type makes process skip the request XML and split the data directly.
        mRequest.eRequestType = DELIVERY_CONTROL_FILE_TYPE;
        reqSequence++;
        docSequence = 0;
        mVariableList = new Hashtable();
        mTempFileList = new Vector(2);
        mTempOutputNames = new XDOTable(1, 1);

        // The parser accepts either a file name string or a stream, as passed by the two public
        // setters.
        DeliveryXMLParser parser = new DeliveryXMLParser(in);
        eDeliveryChannels = parser.getDeliveryChannels();
    }

    /**
     * Template id to LayoutTemplate; each delivery channel names its layout by that id.
     */
    public void setReportLayouts(Hashtable templates) {
        eTemplates = templates;
    }

    /**
     * The select path at which the data is split into chunks; mRequest has to exist already.
     */
    public void setBurstingNode(String selectPath) {
        mRequest.selectPath = selectPath;
    }

    /**
     * XPath of the element whose text gives each chunk's delivery id; compared with xPath without
     * regard to case.
     */
    public void setDeliveryNode(String xpath) {
        mRequest.eDeliveryNode = xpath;
    }

    /**
     * Renders and delivers the current chunk through every channel registered for its delivery id,
     * and records one DocumentStatus per channel. Example: two channels give two statuses; an
     * unknown id gives a single "fail" status.
     */
    private void burstEnterpriseReportDocument() {
        DocumentStatus docStatus = new DocumentStatus();
        docStatus.key = mRequest.eDeliveryId;

        try {
            DeliveryChannel rp;
            LayoutTemplate layout;

            Vector deliveries = null;
            boolean status;

            // An unknown id is a failure of the whole chunk; the finally block still records its
            // status.
            if(eDeliveryChannels.containsKey(mRequest.eDeliveryId)) {
                deliveries =
                        (Vector)eDeliveryChannels.get(mRequest.eDeliveryId);
            } else {
                throw new XDOException(new StringBuffer("Error!! Can not find the delivery details for the delivery Id :").append(mRequest.eDeliveryId).toString());
            }

            for (int i = 0; i < deliveries.size(); i++) {
                try {
                    // The status of the previous channel is saved before a new one is started, and
                    // the last status is added in finally.
                    if (i > 0) {
                        // keep the status of the previous channel
                        deliveryStatus.addElement(docStatus);
                        docStatus = new DocumentStatus();
                        docStatus.key = mRequest.eDeliveryId;
                    }

                    rp = (DeliveryChannel) deliveries.elementAt(i);
                    // Layouts are looked up by the template id named in the channel.
                    layout = (LayoutTemplate) eTemplates.get(rp.template);

                    docStatus.deliveryType = rp.channelType;
                    docStatus.deliveryChannel = rp;

                    // Form and eText layouts fix the output format whatever the channel asked for.
                    if ("pdf".equalsIgnoreCase(layout.type)) {
                        rp.outputFormat = "pdf";
                    } else if ("etext".equalsIgnoreCase(layout.type)) { //eText
                        rp.outputFormat = "text";
                    }

                    String template_pref =
                            mBatchUtil.getFileNameOnly(layout.location);

                    // Every channel renders the layout again into its own temp file, even when
                    // channels share a layout.
                    rp.outputFile =
                            processTemplate(layout.type, layout.location,
                                            getTempFile(layout.type, rp.outputFormat, template_pref),
                                            rp.locale, rp.outputFormat,
                                            mRequest.tmpDataFile);

                    if (rp.channel != null) {
                        // A String channel is a target path; the output is moved there and the
                        // status is failed when the move does not succeed.
                        if (rp.channel instanceof String) {
                            status = replaceFile(rp.outputFile, (String) rp.channel); //rename the file

                            rp.outputs.addElement((String) rp.channel);

                            docStatus.outputFile = (String) rp.channel;

                            if (!status) {
                                throw new XDOException(new StringBuffer("Error!! Can not write the output to file :").append(rp.channel).toString());
                            }
                        } else {
                            // Other channels get their own helper, so each channel is submitted
                            // and checked on its own.
                            DeliveryHelper req =
                                    new DeliveryHelper(mTempDir);

                            if(xdoDeliveryConfigLocation != null) {
                                req.setDeliveryConfig(xdoDeliveryConfigLocation);
                            }

                            Vector channels = new Vector();
                            channels.addElement(rp.outputFile);

                            rp.outputs.addElement(rp.outputFile);
                            docStatus.outputFile = rp.outputFile;
                            Logger.log(rp.outputFile);

                            addDeliveryRequest(req, rp.channel, channels,
                                               rp.outputFormat);


                            // A false result from submitRequests fails this channel only; the loop
                            // goes on to the next one.
                            status = req.submitRequests(); //submit delivery requests

                            if (!status) {
                                throw new XDOException("Error!! Could not delivering the output., please check the Log for error details..");
                            }
                        }
                    }
                    // A channel with no target keeps its output in the temp directory and is still
                    // reported as a success.
                    docStatus.status = "success";
                } catch (Exception e) {
                    // The exception message becomes the status log, so the caller can see why this
                    // channel failed.
                    docStatus.status = "fail";
                    docStatus.log = e.getMessage();
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            docStatus.status = "fail";
            docStatus.log = e.getMessage();
            Logger.log(e);

        } finally {
            // Always records the last status, including when the lookup failed before the loop
            // started.
            deliveryStatus.addElement(docStatus);
        }
    }

    /**
     * Passed to every DeliveryHelper; when null, helpers use their own configuration.
     */
    public void setDeliveryConfigFile(String deliveryConfig) {
        xdoDeliveryConfigLocation = deliveryConfig;
    }

    /**
     * Passed to the form and FO processors as their core configuration file.
     */
    public void setXDOConfigFile(String coreConfig) {
        xdoCoreConfigLocation = coreConfig;
    }

    /**
     * Removes the run directory together with any outputs still in it; delivery-control callers
     * use this after reading the statuses.
     */
    public void deletTemporaryOutputFiles(){
        deleteTempFilesAndDirs();
    }


    //get the RTF Processor Object and generates the
    //XSL-FO template for the supplied Layout Template

    private String getXSLFile(String layout) throws Exception{
        // Converts an RTF template to XSL-FO and caches the result by path; a cached file is
        // reused only while it still exists on disk.
        String foFile= null;

        if (xslTemplates.containsKey(layout)) {
            foFile = (String) xslTemplates.get(layout);
        }

        // A blank or deleted cache entry is converted again.
        if ((foFile!= null) && (foFile.trim().length() > 0) &&
            (new File(foFile).exists())) {
            return foFile;
        }

        String rtfTemplate= layout;

        try{
            // The generated XSL-FO gets a .xml temp name in the run directory.
            foFile = getTempFile();
            mRTFProcessor = new RTFProcessor(rtfTemplate);
            mRTFProcessor.setOutput(foFile);
            mRTFProcessor.process();

        } catch (IOException ioe) {
            Logger.log(this, ioe);
            throw ioe;
        } catch (XDOException xde) {
            Logger.log(this, xde);
            throw xde;
        }

        // Cached only after a successful conversion, because failures throw before this point.
        xslTemplates.put(layout, foFile);
        return foFile;
    }


    /**
     * Turns a document's output attribute into a full path. Empty gives a generated name in the
     * temp directory; a bare name is placed in the temp directory; a name without a dot after its
     * first character gets an extension for the format. Example: "inv_42" with "pdf" gives
     * "<tmp>/inv_42.pdf".
     */
    public String validateOutputFileName(String outputfile_attribute, String output_format) {
        StringBuffer fileName = new StringBuffer();
        // With no output attribute the document gets a generated output_<timestamp>_<n> name.
        if ((outputfile_attribute == null)  ||
            (outputfile_attribute.length() == 0)) {


            return getTempOutputFileName(mTempDir,output_format);
        }

        // A value without a separator is treated as a bare file name and placed in the run
        // directory.
        if (outputfile_attribute.indexOf(fileSeparator) < 0) {//is it file name or path.
            fileName.append(mTempDir);
            fileName.append(fileSeparator);
        }



        fileName.append(outputfile_attribute);
        // The dot test runs on the whole value, so any dot after the first character counts as an
        // extension and the value is returned unchanged.
        if (outputfile_attribute.indexOf(".") > 0) { //already has an extension
            return fileName.toString();
        }

        String extension = output_format;

        // "excel" maps to xls, and any other format is used as its own extension.
        if ("pdf".equalsIgnoreCase(output_format)) {
            extension = "pdf";
        } else if ("excel".equalsIgnoreCase(output_format)) {
            extension = "xls";
        }
        fileName.append(".");
        fileName.append(extension);

        return fileName.toString();
    }

    /**
     * Resolves ${} in the location from the current variable values, fetches a URL into the temp
     * directory if needed, and caches the result by resolved location; a failure returns null.
     */
    private String validateTemplateLocation(String location) {
        // get actual value from variable
        String actualLocation = getValue(location);
        if (actualLocation == null || actualLocation.length() == 0) return actualLocation;

        // if downloaded before, just return it
        if (templateFiles.containsKey(actualLocation)) {
            // Each resolved location is fetched only once per instance, so repeated chunks reuse
            // the local file.
            return (String)templateFiles.get(actualLocation);
        }

        try {
            // file needs to be downloaded
            String temp = getActualValue4URL(actualLocation);
            // The cache holds whatever getActualValue4URL returned, including the input itself for
            // plain paths.
            templateFiles.put(actualLocation,temp);
            return temp;
        } catch (Exception e) {
            //Exception: such file can't be fetched!!!
            Logger.log(this, e);
            Logger.log(new StringBuffer("The template ").append(actualLocation).append(" can't be fetched.").toString(),
                       Logger.ERROR);
        }

        return null;
    }

    /*
    * Class Definitions
    */
    public class Template{
        public String location = null;
        public String config_location = null;
        public String type; // 'pdf' for default, 'etext'
        public String locale;
        public Vector dataFileList; // data file list from "xapi:data"
        public String filter;
        /**
         * True by default, so a template without a filter is always rendered; validateFilter sets
         * it per chunk.
         */
        public boolean filterFlag;

        /**
         * Starts with an empty data file list, which xapi data elements fill.
         */
        public Template() {
            dataFileList = new Vector(1);
            filterFlag = true;
        }
    }

    /**
     * Represents a document element of the bursting configuration. It holds the details
     * of the document like output document name, delivery Ids, etc.
     */
    public class Document{
        public String config_location = null;
        public String output_type = null;
        public Vector templateList;                // template information
        public Hashtable templateLoc_NameTable; // template location and name(only pdf) table

        /**
         * Page-number settings keyed x-pos, y-pos, initial-value and initial-page-index; empty
         * when none were given.
         */
        public Hashtable pNTable; // Hashtable Table for page number

        /**
         * Watermark settings keyed title and where; empty when none were given, which lets
         * mergeDocs skip merging a single output.
         */
        public Hashtable textBGTable; // Hashtable table for Text Watermark

        //delivery IDs
        public Vector deliveryIds;

        public Auth auth = null;
        public Vector tempFileList;                // temporary files created
        public String outputFile = null;            // a file name of output from the document's output attribute
        /**
         * Output paths for the current chunk only; processDocument resets it after each delivery.
         */
        public Vector documentOutputs;
        public boolean needOutputDeleted = false;
        public String tempDataFile; // name of the file of the merged data for all the templates in the doc.
        public boolean filter= false ; //this attribute identifies whether to apply filter to
        // any of the templates in this document.
        public int documentIndex;

        /**
         * Every table and list starts empty rather than null, so the size checks in mergeDocs and
         * the delivery code work without null tests.
         */
        public Document() {
            templateList = new Vector(1);
            templateLoc_NameTable = new Hashtable();
            pNTable = new Hashtable();
            textBGTable = new Hashtable();
            deliveryIds= new Vector(1);
            tempFileList = new Vector(1);
            documentOutputs = new Vector(1);
        }
    }

    public class PageNumber{
        public String x_pos;
        public String y_pos;
        public String initial_value;
        public String initial_page_index;
    }

    /**
     * Holds channel lists and the template location gathered inside a default element.
     */
    public class Default{
        public String templateLocation;
        public String outputName;
        public Vector messageList;
        public Vector printList;
        public Vector faxList;
        public Vector webdavList;
    }

    /**
     * Holds the HTML image settings: defaults from the configuration, and the values used by the
     * latest HTML render, which email delivery reads.
     */
    public class URL2Path{
        /**
         * Both defaults come from the core configuration and may be replaced by driver properties
         * in checkProps.
         */
        public String default_html_image_uri;
        public String default_html_image_dir;
        /**
         * Set by processTemplate for each HTML render and cleared when a request ends.
         */
        public String current_html_image_uri;
        public String current_html_image_dir;
    }

    /**
     * One request element or delivery-control request: its select path, documents and data file,
     * and the delivery ids tracked during splitting.
     */
    public class Request{
        // XPath of the bursting node
        public String selectPath;

        // a list of Document object
        public Vector documentList;

        //for applying filter
        public boolean filter=false;

        //temporary file for storing the data object for each request object
        public String tmpDataFile;
        /**
         * Compared with xPath without regard to case in globalcharacters to find delivery id text.
         */
        public String eDeliveryNode; //for enterprise reporting
        /**
         * Delivery id of the chunk being closed; burstEnterpriseReportDocument uses it to look up
         * channels.
         */
        public String eDeliveryId;
        /**
         * The delivery id read most recently, which may belong to the record that starts the next
         * chunk.
         */
        public String eCurrentDeliveryId;
        /**
         * Requests from the request XML keep this default, and setDeliveryControlFile replaces it
         * with "0".
         */
        public String eRequestType=BURSTING_CONFIGRATION_FILE;
        public Request() {
            documentList = new Vector(1);
            }
    }

}
