/*
 * Runs a batch of report-generation requests described in an XML control file. The class is its
 * own SAX handler: process() parses the input, elements whose names start with "xapi" fill
 * per-request state, and any other element is copied into a temporary XML data file. At the end of
 * each data element, the template is applied with FormProcessor for PDF templates, or with
 * FOProcessor (RTF templates are first converted by RTFProcessor), and each result is recorded
 * under its target output name in mTempOutputNames. At the end of a request, deliverRequestOutput
 * merges or renames those parts into final files, hands them to DeliveryHelper for email, print,
 * fax and WebDAV, and appends their names to the list that process() returns. setConfig must be
 * called before process(), because checkProps reads the configuration once before parsing; all
 * temporary files live under one subdirectory made by the constructor and removed when process()
 * finishes.
 */
package oracle.apps.xdo.batch;

import java.io.File;
import java.io.FileNotFoundException;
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
import oracle.apps.xdo.batch.object.Auth;
import oracle.apps.xdo.batch.object.Delivery;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Message;
import oracle.apps.xdo.batch.object.Print;
import oracle.apps.xdo.batch.object.Webdav;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.common.util.ReplaceStr;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.RTFProcessor;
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

public class ReportsBatchProcessor extends HandlerBase implements BatchConstants {
    public static final String RCS_ID =
        "$Header: ReportsBatchProcessor.java 115.5 2005/05/14 01:26:22 devuser noship $";
    /**
     * Evaluated when the class loads, so that the header string is registered with VersionInfo
     * under this package.
     */
    public static final boolean     RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");
    /**
     * Maps a location string to the local temp file it was downloaded into; getActualValue4URL
     * fills it, so a URL named by several requests is fetched once per processor.
     */
    private Hashtable         mURLToTempFile;
    /**
     * SAX Parser
     */
    private SAXParser                 mSAXParser;
    /**
     * Each data's temporary XML writer. It only works when inline data is given.
     */
    private XMLDataSerializer         mEachDataWriter;

    /**
     * The control-file source given to a constructor; process() picks the parse call by its
     * runtime type (InputStream, Reader, String location or URL).
     */
    private Object                    mXMLInput;
    /**
     * Temporary file extension type
     */
    private final String mTempFileExt = ".xdo";
    /**
     * Prefix of temporary file
     */
    private final String mTempFilePrefix = "tempFile.";
    private final String mXMLHeader = "<?xml version='1.0' encoding='UTF-8'?>";


    /**
     * Static, so one counter is shared by every instance in the JVM; each temp name takes the
     * current value and increments it, which keeps names unique inside mTempDir.
     */
    private static int                        mTempFileNumber = 1;
    /**
     * The root directory that contains temporary file locations.
     */
    private String                            mTempRootDir;
    /**
     * temporary directory where temporary files is stored.
     */
    private String                            mTempDir;
    /**
     * Final output name of the current request: the filesystem element's output attribute, the
     * default's output name, or a generated temp name when a template starts and neither was
     * given.
     */
    private String                            mOutputFile;
    /**
     * XML data for the current data element: a temp file written by mEachDataWriter for inline
     * data, or the local copy (or unchanged path) of a location attribute.
     */
    private String                            mDataFile;
    /**
     * Template information
     */
    private Hashtable                         mTemplateLoc_NameTable;
    /**
     * PN:::Page Number Information
     */
    private Hashtable                         mPNTable;
    /**
     * BGTEXT:::Background Information
     */
    private Hashtable                         mTextBGTable;
    private Vector                            mMessageList;
    /**
     * Server, port, sender and reply-to from the current email element; each following message
     * element clones it, so all messages of one email element share these settings.
     */
    private Message                           mEmail;
    private Vector                            mPrintList;
    /**
     * Server and proxy from the current fax element; each number element clones it into mFaxList,
     * and it is cleared when the fax element ends.
     */
    private Fax                               mFax;
    private Vector                            mFaxList;
    private Webdav                            mWebdav;
    /**
     * The authentication info that applies to all
     * the destination that follow.
     */
    private Auth                              mAuth;
    /**
     * Index of the first delivery entry the current authentication applies to.
     */
    private int                               mDeliveryStart = 0;
    /**
     * Output name, delivery lists and template location collected inside a default element, used
     * by later requests that name no email, print or fax delivery of their own.
     */
    private Default                           mDefault;
    /**
     * This hold temporary output document names
     * and their locations.
     */
    private XDOTable          mTempOutputNames;
    /**
     * Configuration properties
     */
    private Properties                        mConfigProps;
    /**
     * Copy of mConfigProps with the PDF security keys removed, passed to FOProcessor; null when
     * nothing is left after removal.
     */
    private Properties                        mProcessorConfig;
    /**
     * Lowercased variable names mapped to values, taken from "user-variable" configuration keys
     * and used to expand location and output attributes.
     */
    private Properties                        mUserVars;
    /**
     * Temporary data files of the current request,
     * deleted when the request ends.
     */
    private Vector                            mTempFileList;
    /**
     * Output file names gathered across all requests of the run; returned by process(), and null
     * when no request produced output.
     */
    private Vector                            mOutList;

    /**
     * Set by a data element with inline content; the next non-xapi start tag opens a new data file
     * and clears it. Still true when the data element ends means no inline element arrived.
     */
    private boolean                           mCreateDataSerializer = false;
    /**
     * The three processor fields hold an instance only while a data element is being finished in
     * endElement and are reset to null afterwards.
     */
    private FormProcessor             mPDFFormProcessor;
    private RTFProcessor              mRTFProcessor;
    private FOProcessor               mFOProcessor;
    private Runtime                           mRuntime;

    /**
     * Attributes of the current template element; location becomes a local file path after
     * download, and type defaults to "pdf" when absent.
     */
    class Template {
        public String  location;
        public String  locale;
        public String  type;
        public String  config_location;
    }
    private Template                          mTemplate;

    /**
     * Attributes of the current document element; output_type defaults to "pdf" and is forced to
     * "pdf" whenever a PDF template is applied.
     */
    class Document {
        public String  config_location;
        public String  output_type;
    }
    private Document                          mDocument;
    /**
     * Set when no output file is given and a temporary one
     * is generated, so that it is removed from the output list
     * when the request ends.
     */
    private boolean                           mNeedOutputDeleted = false;
    /**
     * Character buffers for message text, embedded template text and fax numbers; each is non-null
     * only between its own start and end tag, and characters() fills the first non-null one.
     */
    private StringBuffer                      mMessageBody;
    private StringBuffer                      mTemplateBody;
    private StringBuffer                      mFaxNumberBuffer;
    private BatchUtil                         mBatchUtil;

    class PageNumber {
        public String initial_value;
        public String initial_page_index;
        public String x_pos;
        public String y_pos;
    }

    class Default {
        public String                 outputName;
        public Vector                 printList;
        public Vector                 faxList;
        public Vector                 messageList;
        public String                 templateLocation;

        public Default() {
            super();
        }
    }

    /**
     * Builds a fresh Auth from the username and password attributes, skipping empty values; the
     * credentials are copied onto deliveries only when the enclosing delivery element ends,
     * through setAuth.
     */
    private void composeAuth(AttributeList attrs) {
        try {
            mAuth = new Auth();
            String strValue = attrs.getValue("username");

            if ((strValue != null) && !"".equals(strValue)) {
                mAuth.setUsername(strValue);
            }

            strValue = attrs.getValue("password");

            if ((strValue != null) && !"".equals(strValue)) {
                mAuth.setPassword(strValue);
            }
        } catch (Exception ae) {
            Logger.log(ae);
        }
    }

    /**
     * Starts a new email template; an empty server is ignored, but port, from and reply-to are set
     * whenever present, even if empty. Returning on a missing reply-to skips only that last
     * setter.
     */
    private void composeEmail(AttributeList attrs) {
        try {
            mEmail = new Message();
            String temp = attrs.getValue("server");

            if ((temp != null) && !"".equals(temp)) {
                mEmail.setServer(temp);
            }

            temp = attrs.getValue("port");

            if (temp != null) {
                mEmail.setPort(temp);
            }

            temp = attrs.getValue("from");

            if (temp != null) {
                mEmail.setFrom(temp);
            }

            temp = attrs.getValue("reply-to");

            if (temp == null) {
                return;
            }

            mEmail.setReplyTo(temp);
        } catch (Exception e) {
            Logger.log(this, e);
        }
    }

    /**
     * Adds a print request built from the given attributes.
     */
    private void composePrint(AttributeList attrs) {
        // The list is created lazily, so mPrintList stays null for requests without print
        // elements, which deliverRequestOutput relies on to fall back to the default lists.
        if (mPrintList == null) {
            mPrintList = (new Vector(1));
        }

         Print print = new Print();
        String tempValue = attrs.getValue("printer");

        if ((tempValue != null) && !"".equals(tempValue)) {
            print.setPrinter(tempValue);
        }

        tempValue = attrs.getValue("copy-no");

        // A copy-no that is not an integer is logged and the print request is still added, just
        // without a copy count set here.
        if ((tempValue != null) && !"".equals(tempValue)) {
            try {
                print.setCopyNo(Integer.parseInt(tempValue));
            } catch (NumberFormatException e) {
                Logger.log(this, e);
            }
        }

        tempValue = attrs.getValue("paper-size");

        if (tempValue != null) {
            print.setPaperSize(tempValue);
        }

        tempValue = attrs.getValue("layout");

        if (tempValue != null) {
            print.setLayout(tempValue);
        }

        tempValue = attrs.getValue("proxy");

        if (tempValue != null) {
            print.setProxy(tempValue);
        }

        tempValue = attrs.getValue("sides");

        if (tempValue != null) {
            print.setSides(tempValue);
        }

        // after print object is setup, it adds this object into the list.
        mPrintList.addElement(print);
        Logger.log("One print request is added", Logger.STATEMENT);
    }

    /**
     * Adds one email per message element; without a preceding email element (mEmail null) the
     * message is dropped. The clone carries server settings, and to, cc, bcc and subject override
     * it only when non-empty.
     */
    private void composeMessageList(AttributeList attrs) {
        try {
            if (mEmail == null) {
                return;
            }

            Message message = (Message)mEmail.clone();

            String tempValue = attrs.getValue("to");

            if ((tempValue != null) && !"".equals(tempValue)) {
                message.setTo(tempValue);
            }

            tempValue = attrs.getValue("cc");

            if ((tempValue != null) && !"".equals(tempValue)) {
                message.setCc(tempValue);
            }

            tempValue = attrs.getValue("bcc");

            if ((tempValue != null) && !"".equals(tempValue)) {
                message.setBcc(tempValue);
            }

            tempValue = attrs.getValue("attachment");

            if ((tempValue != null) && !"".equals(tempValue)) {
                // Any non-empty value other than "true" (any case) turns attachment off, e.g.
                // "yes" gives false.
                if ("true".equalsIgnoreCase(tempValue)) {
                    message.setAttachment(true);
                } else {
                    message.setAttachment(false);
                }
            }

            tempValue = attrs.getValue("subject");

            if ((tempValue != null) && !"".equals(tempValue)) {
                message.setSubject(tempValue);
            }

            if (mMessageList == null) {
                mMessageList = new Vector(1);
            }

            mMessageList.addElement(message);
        } catch (Exception e) {
            Logger.log(this, e);
        }
    }

    /**
     * Turns the parts recorded for the finished request into final files with mergeDocs, queues
     * every configured delivery for them, then appends the file names to outList; with no recorded
     * parts outList is returned as it came.
     */
    private Vector deliverRequestOutput(Vector outList) {
        if ((mTempOutputNames == null) ||
                (mTempOutputNames.size() == 0)) {
            return outList;
        }

        Vector tempFiles = mergeDocs(mTempOutputNames);
        mTempOutputNames = null;

        try {
            // The default lists are used only when the request named none of email, print or fax;
            // a request with any one of them ignores the defaults entirely, and WebDAV never comes
            // from the default.
            if ((mMessageList == null) && (mPrintList == null) &&
                    (mFaxList == null) && (mDefault != null)) {
                mMessageList = mDefault.messageList;
                mPrintList = mDefault.printList;
                mFaxList = mDefault.faxList;
            }

            DeliveryHelper dh = null;

            // setting email delivery information if necessary.
            if (mMessageList != null) {
                // One DeliveryHelper is created lazily and shared by all channels, so
                // submitRequests sends email, print, fax and WebDAV requests together.
                if (dh == null) {
                    dh = new DeliveryHelper(mTempDir);
                }

                int size = mMessageList.size();

                for (int i = 0; i < size; i++) {
                    Message m = (Message)mMessageList.elementAt(i);

                    // Only messages marked for attachment get the document; the rest are sent with
                    // their body alone.
                    if (m.getAttachment()) {
                        try {
                            m.addAttachment((String)tempFiles.elementAt(0),
                                            mDocument.output_type);
                        } catch (Exception e) {
                            Logger.log(this, e);
                        }
                    }

                    dh.addRequest(m);
                }
            }

            // setting printing information.
            if (mPrintList != null) {
                if (dh == null) {
                    dh = new DeliveryHelper(mTempDir);
                }

                int size = mPrintList.size();

                for (int i = 0; i < size; i++) {
                    Print p = (Print)mPrintList.elementAt(i);

                    // Deliveries take element 0 only, so when several output names were merged,
                    // just the first file is printed, faxed or uploaded.
                    p.setDocument((String)tempFiles.elementAt(0),
                                  mDocument.output_type);
                    dh.addRequest(p);
                }
            }

            // setting fax information.
            if (mFaxList != null) {
                if (dh == null) {
                    dh = new DeliveryHelper(mTempDir);
                }

                int size = mFaxList.size();

                for (int i = 0; i < size; i++) {
                    Fax f = (Fax)mFaxList.elementAt(i);

                    f.setDocument((String)tempFiles.elementAt(0),
                                  mDocument.output_type);
                    dh.addRequest(f);
                }
            }

            // setting webdav information.
            if (mWebdav != null) {
                if (dh == null) {
                    dh = new DeliveryHelper(mTempDir);
                }

                mWebdav.setDocument((String)tempFiles.elementAt(0),
                                    mDocument.output_type);
                dh.addRequest(mWebdav);
            }

            if (dh != null) {
                dh.submitRequests();
            }
        } catch (Exception e) {
            Logger.log(this, e);
        }

        // When merging produced no file, nothing is added to the output list.
        if ((tempFiles == null) || (tempFiles.size() == 0)) {
            return outList;
        }

        if (outList == null) {
            outList = new Vector(10, 1);
        }

        int size = tempFiles.size();

        for (int i = 0; i < size; i++) {
            outList.addElement(tempFiles.elementAt(i));
        }

        return outList;
    }

    /**
     * Gives "tempFile." + counter + ".xdo" with no directory; it shares the counter with the other
     * name builders.
     */
    private String getTempFileName() {
        StringBuffer res = new StringBuffer();
        res.append(mTempFilePrefix);
        res.append(mTempFileNumber++);
        res.append(mTempFileExt);
        return res.toString();
    }

    /**
     * Builds mTempDir + separator + counter + ".xdo"; with the counter at 7 the result is
     * "<tempdir>/7.xdo" and the counter moves to 8.
     */
    private String getTempFile() {
        StringBuffer result = new StringBuffer();
        result.append(mTempDir);
        result.append(System.getProperty("file.separator"));
        result.append(mTempFileNumber++);
        result.append(mTempFileExt);
        return result.toString();
    }

    /**
     * Picks the extension of a generated output name: a PDF template always gives "pdf", otherwise
     * output "excel" gives "xls" and any other output type is used as is. E.g. template "rtf",
     * output "excel", counter 8 gives "8.xls"; template "pdf", output "html" gives "8.pdf".
     */
    private String getTempFile(String templateType,
                               String outType) {
        StringBuffer result = new StringBuffer();
        result.append(mTempDir);
        result.append(System.getProperty("file.separator"));
        result.append(mTempFileNumber++);
        result.append('.');

        if ("pdf".equalsIgnoreCase(templateType)) {
            result.append("pdf");
        } else if ("excel".equalsIgnoreCase(outType)) {
            result.append("xls");
        } else {
            result.append(outType);
        }

        return result.toString();
    }

    /**
     * Merge PDF documents which has same output name.
     * and there might be other features such as page number,
     * background text to be merged in.
     */
    private Vector mergeDocs(XDOTable ototable) {
        Vector output = new Vector(1, 1);

        if (!"pdf".equalsIgnoreCase(mDocument.output_type)) {
            if ((ototable != null) && (ototable.size() > 0)) {
                String outName = (String)ototable.getKey(0);

                if (replaceFile(ototable.getValue(0), outName)) {
                    output.addElement(outName);
                } else {
                    return null;
                }
            } else {
                return null;
            }

            return output;
        }

        // merging temp documents that has same output file name
        while (ototable.size() > 0) {
            String compOutName = (String)ototable.getKey(0);

            Vector inputNames = new Vector();
            inputNames.addElement(ototable.getValue(0));
            ototable.removeCurrentData(0);

            int count = 0;

            // The index advances only when nothing was removed, because removing an entry shifts
            // the later ones down into the same index.
            while (count < ototable.size()) {
                if (compOutName.equals(ototable.getKey(count))) {
                    inputNames.addElement(ototable.getValue(count));
                    ototable.removeCurrentData(count);
                } else {
                    count++;
                }
            }

            // Any configuration at all (mConfigProps non-null) sends even a single part through
            // PDFDocMerger, so settings such as security are applied; otherwise a lone part is
            // just renamed.
            if (((mPNTable != null) && (mPNTable.size() > 0)) ||
                ((mTextBGTable != null) && (mTextBGTable.size() > 0)) ||
                (inputNames.size() > 1) || (mConfigProps != null)) {
                if (mergeDocs(compOutName, inputNames)) {
                    output.addElement(compOutName);
                } else {
                    Logger.log("Some problem is occured when merging temporary documents.",
                               Logger.ERROR);
                }
            } else {
                if (replaceFile((String)inputNames.elementAt(0), compOutName)) {
                    output.addElement(compOutName);
                }

                continue;
            }
        }

        return output;
    }

    /**
     * Deletes an existing output file, then moves the temp file onto the output name; the result
     * is what renameTo reports. If the old file can't be deleted, this is logged and the rename is
     * still tried.
     */
    private boolean replaceFile(final String temp,
                                final String output) {
        boolean result;

        try {
            File htemp = new File(temp);
            File houtput = new File(output);

            if (houtput.exists()) {
                // removing the existing output file
                if (!houtput.delete()) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(output);
                    buffer.append(" can't be written because the existing file can't be overwritten.");
                    buffer.append("Please set proper permission for the temp directory");
                    Logger.log(buffer.toString(), Logger.ERROR);

                    houtput = null;
                }
            }

            // This means the temp file is completely replaced with
            // output file.
            result = htemp.renameTo(new File(output));
        } catch (Exception e) {
            Logger.log(e);
            result = false;
        }

        return result;
    }

    /**
     * Merge multiple PDF Files
     */
    private boolean mergeDocs(String outputFileName,
                              Vector inputFileNames) {
        if ((inputFileNames == null) || (inputFileNames.size() == 0)) {
            return false;
        }

        boolean result;
        int pnUnit = 0;

        try {
            int size = inputFileNames.size();
            File[] array = new File[size];

            for (int i = 0; i < size; i++) {
                array[i] = new File((String)inputFileNames.elementAt(i));
            }

            File output = new File(outputFileName);
            PDFDocMerger merger = new PDFDocMerger(array, output);

            if ((mTextBGTable != null) && (mTextBGTable.size() > 0)) {
                try {
                    merger.setTextDefaultWatermark((String)mTextBGTable.get(
                                                           "title"));

                    // A "where" value that is not an integer is ignored silently and leaves pnUnit
                    // at 0, so setWatermarkTo is not called.
                    String tempValue = (String)mTextBGTable.get("where");

                    if (tempValue != null) {
                        try {
                            pnUnit = Integer.parseInt(tempValue);
                        } catch (NumberFormatException e) {
                        }
                    }
                } catch (Exception e) {
                    Logger.log("Background:::Text is incorrectly specified.",
                               Logger.EXCEPTION);
                    Logger.log(e);
                }
            }

            if ((mPNTable != null) && (mPNTable.size() > 0)) {
                try {
                    String tempValue = (String)mPNTable.get("x-pos");
                    String tempValue2 = (String)mPNTable.get("y-pos");
                    merger.setPageNumberCoordinates(VersionUtil.parseFloat(
                                                            tempValue),
                                                    VersionUtil.parseFloat(
                                                            tempValue2));

                    // initial-value is required: if it is missing, parseInt throws, the catch
                    // below logs it, and only the coordinates already set remain.
                    int initialValue =
                            Integer.parseInt((String)mPNTable.get("initial-value"));
                    tempValue = (String)mPNTable.get("initial-page-index");

                    if (tempValue != null) {
                        int initialPageIndex = Integer.parseInt(tempValue);
                        merger.setPageNumberValue(initialValue,
                        initialPageIndex);
                    } else {
                        merger.setPageNumberValue(initialValue);
                    }
                } catch (Exception e) {
                    Logger.log("Page Number is incorrectly specified.",
                               Logger.EXCEPTION);
                    Logger.log(e);
                }
            }

            if (pnUnit > 0) {
                merger.setWatermarkTo(pnUnit);
            }

            if (mConfigProps != null) {
                merger.setConfig(mConfigProps);
            }
            // The merger's own scratch files go into the per-run temp directory, which
            // deleteTempFilesAndDirs removes at the end of process().
            merger.setConfig("system-temp-dir",
                             mTempDir);
            merger.mergePDFDocs();

            merger = null;

            // Deleting unused temp files.
            for (int i = 0; i < size; i++) {
                String tempName = (String)inputFileNames.elementAt(i);
                File temp = new File(tempName);

                boolean deleted = temp.delete();

                if (deleted) {
                    if (Logger.isEnabled(Logger.STATEMENT)) {
                        StringBuffer logMessage = new StringBuffer(tempName);
                        logMessage.append(" is deleted...");
                        Logger.log(logMessage.toString(), Logger.STATEMENT);
                        logMessage = null;
                    }
                } else {
                    StringBuffer logMessage = new StringBuffer(tempName);
                    logMessage.append(
                            " can't be deleted somehow. Please delete it manually...");
                    Logger.log(logMessage.toString(), Logger.ERROR);
                    logMessage = null;
                }
            }

            result = true;
        } catch (Exception e) {
            Logger.log(e);
            result = false;
        }

        return result;
    }

    /**
     * Writes the end tag into the inline data file; on IOException the writer is closed and
     * dropped, so the rest of that data element is no longer copied.
     */
    private void recomposeEndTag(String tagName) {
        if (mEachDataWriter == null) {
            return;
        }

        try {
            mEachDataWriter.serializeEndElement(tagName);
        } catch (IOException ie) {
            mEachDataWriter.close();
            mEachDataWriter = null;
            Logger.log("XML Data couldn't be recomposed because of IOException",
                       Logger.ERROR);
            Logger.log(this, ie);
        }
    }

    /**
     * Copies a non-xapi start tag with its attributes into the current inline data file, with the
     * same drop-on-failure rule as recomposeEndTag.
     */
    private void recomposeStartTag(String tagName,
                                   AttributeList attrs) {
        if (mEachDataWriter == null) {
            return;
        }

        try {
            mEachDataWriter.serializeStartElement(tagName, attrs);
        } catch (IOException ie) {
            mEachDataWriter.close();
            mEachDataWriter = null;
            Logger.log("XML Data couldn't be recomposed because of IOException",
                       Logger.ERROR);
            Logger.log(this, ie);
        }
    }

    /**
     * Character data is passed through mBatchUtil.substituteChars before it is written to the
     * inline data file.
     */
    private void recomposeCData(char[] values,
                                int start,
                                int length) {
        if (mEachDataWriter == null) {
            return;
        }

        try {
            mEachDataWriter.serializeCData(mBatchUtil.substituteChars(values, start, length));
        } catch (IOException ie) {
            mEachDataWriter.close();
            mEachDataWriter = null;
            Logger.log("XML Data couldn't be recomposed because of IOException",
                       Logger.ERROR);
            Logger.log(this, ie);
        }
    }

    private String correctUserVars(String str) {
        return ReplaceStr.replaceVars(str, mUserVars);
    }

    /**
     * Runs once at the start of process(): collects user variables, builds mProcessorConfig, then
     * normalizes the PDF security keys that stay in mConfigProps for FormProcessor and the merger.
     */
    private void checkProps() {
        if (mConfigProps == null) {
            return;
        }

        Enumeration keys = mConfigProps.keys();

        while (keys.hasMoreElements()) {
            String keyName = (String)keys.nextElement();

            if (keyName.startsWith("user-variable")) {
                try {
                    if (mUserVars == null) {
                        mUserVars = new Properties();
                    }

                    // The character right after "user-variable" is skipped as a separator and the
                    // rest is lowercased, e.g. "user-variable:OUT_DIR" becomes variable "out_dir".
                    String varName = keyName.substring(
                            "user-variable".length() + 1);

                    varName = varName.toLowerCase();

                    String keyValue = mConfigProps.getProperty(keyName);
                    mUserVars.put(varName.toLowerCase(), keyValue);

                    if ("XDO_QA_CURR_DIR".equalsIgnoreCase(varName)) {
                        mConfigProps.remove(keyName);
                    }
                } catch (NullPointerException ne) {
                    Logger.log(ne);
                }
            }
        }

        // Creating new properties for XSL-FO processor. This needs
        // to have security parameters which can be passed to
        // XSL-FO processor except security parameters which must
        // be handled by FormProcessor
        mProcessorConfig = (Properties)mConfigProps.clone();
        // The clone is made after the user variables are read but before the security keys below
        // are normalized, so the FO settings never see those added keys.
        deleteSecurity(mProcessorConfig);

        if (mProcessorConfig.size() == 0) {
            mProcessorConfig = null;
        }

        // Adjusting FormProcessor security properties
        // when there is no encryption-level specified.
        if (mConfigProps.getProperty("pdf-permissions-password") != null){
            mConfigProps.put("pdf-security", "true");
        }

        // The encryption level is reduced to "0" or "1": any value other than "0" becomes "1"
        // (e.g. "2" gives "1"); a missing or "0" value gives "0" and also sets
        // pdf-no-changing-the-document.
        String tValue = mConfigProps.getProperty("pdf-encryption-level");

        if ((tValue != null) && !"0".equals(tValue)) {
            mConfigProps.put("pdf-encryption-level", "1");
        } else {
            mConfigProps.put("pdf-encryption-level", "0");
            mConfigProps.put("pdf-no-changing-the-document", "true");
        }
    }

    /**
     * Removes every PDF security and permission key, so the properties can go to FOProcessor,
     * leaving these keys to FormProcessor and the merger.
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
     * Resolves a template or data location to a local file: returns the cached temp file when the
     * same string was seen before, otherwise downloads the URL into a new temp file and caches it.
     * A counter value is used even when the download does not happen.
     */
    private String getActualValue4URL(String uri) throws IOException,
                                                         Exception {
        try {
            String cacheFileName = (String)mURLToTempFile.get(uri);

            if (cacheFileName != null) {
                return cacheFileName;
            }

            StringBuffer result = new StringBuffer();
            result.append(mTempDir);
            result.append(System.getProperty("file.separator"));
            result.append(mTempFileNumber++);
            result.append(mTempFileExt);

            String cacheFile = result.toString();

            result = null;

            URL mURL = null;
            InputStream mInputStream = null;

            mURL = new URL(uri);

            mInputStream = mURL.openStream();

            try {
                FPUtil.saveStreamToFile(mInputStream, cacheFile);
            } finally {
                mInputStream.close();
            }
            mInputStream = null;

            // put it into the hashtable
            mURLToTempFile.put(uri, cacheFile);

            cacheFileName = cacheFile;

            return cacheFileName;
        } catch (MalformedURLException ie) {
            // this means the location is not URL
            return uri;
        } catch (IOException ie) {
            Logger.log(new StringBuffer("The URL ( ").append(uri).append(
                               " ) is invalid.").toString(),
                       Logger.EXCEPTION);
            // A URL that can't be opened or read gives null, so the caller's data or template
            // location is null.
            return null;
        }
    }

    private void logEvent(String eventName) {
        logEvent(eventName, "startElement()");
    }

    /**
     * Builds the trace message only when statement logging is on, so parsing costs no string
     * building otherwise.
     */
    private void logEvent(String eventName,
                          String eventType) {
        if (!Logger.isEnabled(Logger.STATEMENT)) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("========================> ");
        buffer.append(eventType);
        buffer.append(" ::: ");
        buffer.append(eventName);
        buffer.append(" is entered");
        buffer.append(" <========================");

        Logger.log(this, buffer.toString(), Logger.STATEMENT);
    }

    /**
     * Copies the current credentials onto the list entries from mDeliveryStart to the end, i.e.
     * only those added since the current delivery element began. E.g. two earlier prints and one
     * new print give mDeliveryStart 2, so only index 2 gets the credentials.
     */
    private void setAuth(Vector list) {
        if ((mAuth == null) || (list == null)) {
            return;
        }

        int size = list.size();

        for (int i = mDeliveryStart; i < size; i++) {
            Delivery d = (Delivery)list.elementAt(i);

            d.setUsername(mAuth.getUsername());
            d.setPassword(mAuth.getPassword());
        }
    }

    /**
     * Shared constructor: sets up the SAX parser with a dummy DTD and this object as handler, and
     * creates the per-run temp subdirectory; failing to create it is reported as
     * FileNotFoundException.
     */
    private ReportsBatchProcessor(Object xmlSource,
                                  String tempRootDir) throws FileNotFoundException {
        super();
        mSAXParser = new SAXParser();
        ((XMLParser)mSAXParser).setDoctype(FPUtil.getDummyDTD());
        mSAXParser.setDocumentHandler(this);
        Logger.log(new StringBuffer("Oracle XML Parser version ::: ").append(
                           XMLParser.getReleaseVersion()).toString(),
                   Logger.STATEMENT);
        mXMLInput = xmlSource;
        mTempRootDir = tempRootDir;

        try {
            mTempDir = FPUtil.createTempSubDir(mTempRootDir);
        } catch (Exception e) {
            Logger.log(this, e);
            throw new FileNotFoundException(
                    "Please make sure if the temporary directory information is correct");
        }

        mRuntime = Runtime.getRuntime();
        mURLToTempFile = new Hashtable();

        mBatchUtil = new BatchUtil();
    }

    public ReportsBatchProcessor(InputStream xmlInput,
                                 String tmpRootDir) throws FileNotFoundException {
        this((Object)xmlInput, tmpRootDir);
    }

    public ReportsBatchProcessor(String xmlLocation,
                                 String tmpRootDir) throws FileNotFoundException {
        this((Object)xmlLocation, tmpRootDir);
    }

    public ReportsBatchProcessor(Reader reader,
                                 String tmpRootDir) throws FileNotFoundException {
        this((Object)reader, tmpRootDir);
    }

    /**
     * Parses the control file once; all generation and delivery happen inside the SAX callbacks. A
     * String source goes through FormUtil.createURL, and a source of any other type is not parsed.
     * Errors are logged, the temp directory is removed in every case, and the result is null when
     * nothing was produced.
     */
    public Vector process() {
        try {
            try {
                checkProps();

                if (mXMLInput instanceof InputStream) {
                    ((XMLParser)mSAXParser).parse((InputStream)mXMLInput);
                } else if (mXMLInput instanceof Reader) {
                    ((XMLParser)mSAXParser).parse((Reader)mXMLInput);
                } else if (mXMLInput instanceof String) {
                    URL mURL =
                        FormUtil.createURL((String)mXMLInput);
                    ((XMLParser)mSAXParser).parse(mURL);
                } else if (mXMLInput instanceof URL) {
                    ((XMLParser)mSAXParser).parse((URL)mXMLInput);
                }

            } catch (IOException ie1) {
                // parsing problem. It's unable to parse and process XML data at all.
                Logger.log("The input XML can't be processed and parsed.",
                           Logger.ERROR);
                Logger.log(this, ie1);
            } catch (SAXException se) {
                Logger.log(this, se);
            }
        } catch (Throwable t) {
            // any other failure is logged so that temporary files are still removed
            Logger.log(t.toString(), Logger.ERROR);
        }

        deleteTempFilesAndDirs();

        return mOutList;
    }

    /**
     * Adds the given properties to the configuration.
     * Existing properties with the same names are overwritten.
     */
    public void setConfig(Properties props) throws IllegalArgumentException {
        if ((props == null) || (props.size() == 0)) {
            return;
        }

        Enumeration keys = props.keys();

        while (keys.hasMoreElements()) {
            String propertyName = (String)keys.nextElement();
            setConfig(propertyName, props.getProperty(propertyName));
        }
    }

    /**
     * The properties are created on first use, so mConfigProps stays null until some property is
     * set, and that null also decides whether mergeDocs runs the merger.
     */
    public void setConfig(String propertyName, String propertyValue) throws IllegalArgumentException {
        if ((propertyName == null) || (propertyValue == null)) {
            throw new IllegalArgumentException(
                    "The property name and value must not be null");
        }

        if (mConfigProps == null) {
            mConfigProps = new Properties();
        }

        mConfigProps.put(propertyName, propertyValue);
    }

    /**
     * The callback method from SAXParser
     * Whenever Characters are given here, these need to
     * be recomposed in order to create a XML tree.
     */
    public void characters(char[] values,
                           int start,
                           int length) throws SAXException {
        // recomposing charaters
        recomposeCData(values, start, length);

        if (mMessageBody != null) {
            mMessageBody.append(values, start, length);
        } else if (mTemplateBody != null) {
            mTemplateBody.append(values, start, length);
        } else if (mFaxNumberBuffer != null) {
            mFaxNumberBuffer.append(values, start, length);
        }
    }

    /**
     * Non-xapi elements are data content; xapi elements are matched by name suffix with endsWith,
     * so the order of tests matters: "pagenumber" is tested before "number", so a page number
     * element is never read as a fax number.
     */
    public void startElement(String tagName,
                             AttributeList attrs) throws SAXException {
        logEvent(tagName);

        if ((tagName == null) || "".equals(tagName)) {
            return;
        }

        // Copying the tag name and attributes, if a data writer exists.
        if (!tagName.startsWith("xapi")) {
            // The data file is opened at the first non-xapi element after an inline data tag, so
            // that element becomes the data file's root. Its name goes to mTempFileList, which is
            // deleted when the request ends.
            if (mCreateDataSerializer) {
                try {
                    mDataFile = getTempFile();
                    mEachDataWriter = new XMLDataSerializer(mDataFile);
                    mTempFileList.addElement(mDataFile);
                } catch (FileNotFoundException e) {
                    Logger.log(
                            "Temporary file can't be created. Thus, this data can't be processed.",
                            Logger.ERROR);
                    return;
                } catch (IOException e) {
                    Logger.log(
                            "Temporary file can't be created. Thus, this data can't be processed.",
                            Logger.ERROR);
                    return;
                }

                mCreateDataSerializer = false;
            }

            recomposeStartTag(tagName, attrs);

            return;
        }

        if (tagName.endsWith("data")) {
            String temp = attrs.getValue("location");

            // A missing, empty or "inline" location means the data follows inside the element.
            if ((temp == null) || "inline".equalsIgnoreCase(
                                          temp) || "".equals(temp)) {
                mCreateDataSerializer = true;
            } else {
                try {
                    // User variables are expanded before the location is resolved to a local file.
                    mDataFile =
                            getActualValue4URL(ReplaceStr.replaceVars(temp,
                                                   mUserVars));
                } catch (Exception e) {
                    Logger.log(this, e);
                    mDataFile = null;
                }
            }
        } else if (tagName.endsWith("template")) {
            mTemplate = new Template();

            // set the template location so that it is available when <data>
            // comes.
            mTemplate.location =
                    ReplaceStr.replaceVars(attrs.getValue("location"),
                                           mUserVars);

            if (mTemplate.location != null) {
                try {
                    mTemplate.location =
                            getActualValue4URL(mTemplate.location);
                } catch (Exception e) {
                    Logger.log(this, e);
                    Logger.log(new StringBuffer("The template ").append(
                                       mTemplate.location).append(
                                       " can't be fetched.").toString(),
                               Logger.ERROR);
                }
            }

            mTemplate.locale = attrs.getValue("locale");
            mTemplate.type = attrs.getValue("type");

            if (mDocument != null) {
                mTemplate.config_location = mDocument.config_location;
            }

            if (mTemplate.type == null) {
                mTemplate.type = "pdf";
            }

            // With no output name from a filesystem element or a default, a temp name is generated
            // and flagged so it is removed from the returned list. This step reads mDocument, so a
            // document element must come first.
            if (mOutputFile == null) {
                mOutputFile = getTempFile(mTemplate.type, mDocument.output_type);
                mNeedOutputDeleted = true;
            }
        } else if (tagName.endsWith("text")) {
            // A text element without a title drops the whole background table, including a "where"
            // set by an earlier background element.
            String title = attrs.getValue("title");

            if (title != null) {
                if (mTextBGTable == null) {
                    mTextBGTable = new Hashtable(1);
                }

                mTextBGTable.put("title", title);
            } else {
                mTextBGTable = null;
            }
        } else if (tagName.endsWith("background")) {
            String where = attrs.getValue("where");

            if (where != null) {
                // A new table replaces any earlier one, so the background element must come before
                // text for both "where" and "title" to remain.
                mTextBGTable = new Hashtable(2);
                mTextBGTable.put("where", where);
            }
        } else if (tagName.endsWith("pagenumber")) {
            // A new table per page number element holds only the attributes given; mergeDocs reads
            // them later.
            mPNTable = new Hashtable(4);

            String xPos = attrs.getValue("x-pos");

            if (xPos != null) {
                mPNTable.put("x-pos", xPos);
            }

            String yPos = attrs.getValue("y-pos");

            if (yPos != null) {
                mPNTable.put("y-pos", yPos);
            }

            String initialValue = attrs.getValue("initial-value");

            if (initialValue != null) {
                mPNTable.put("initial-value", initialValue);
            }

            String initialPageIndex = attrs.getValue("initial-page-index");

            if (initialPageIndex != null) {
                mPNTable.put("initial-page-index", initialPageIndex);
            }
        } else if (tagName.endsWith("image")) {
            // not supported at this moment.
        } else if (tagName.endsWith("request")) {
            // Each request starts with fresh temporary lists.
            mTempFileList = new Vector(2);
            // Each request starts with fresh data-file and part lists, and its output name
            // defaults to the default element's, which a later filesystem element can replace.
            mTempOutputNames = new XDOTable(1, 1);

            if (mDefault != null) {
                mOutputFile = mDefault.outputName;
            }
        } else if (tagName.endsWith("document")) {
            mDocument = new Document();
            mDocument.config_location = attrs.getValue("config-location");
            mDocument.output_type = attrs.getValue("output-type");

            if (mDocument.output_type == null) {
                mDocument.output_type = "pdf";
            }
        } else if (tagName.endsWith("filesystem")) {
            mOutputFile =
                    ReplaceStr.replaceVars(attrs.getValue("output"), mUserVars);
        } else if (tagName.endsWith("delivery")) {
            // nothing to do
        } else if (tagName.endsWith("print")) {
            // The list size is recorded before the new entry is added, so setAuth at the end of
            // this element touches only new entries.
            mDeliveryStart = (mPrintList == null) ? 0 : mPrintList.size();
            composePrint(attrs);
        } else if (tagName.endsWith("email")) {
            mDeliveryStart = (mMessageList == null) ? 0 : mMessageList.size();
            composeEmail(attrs);
        } else if (tagName.endsWith("message")) {
            // The body buffer is created before the message is composed, so characters() collects
            // its text until the message ends.
            mMessageBody = new StringBuffer();
            composeMessageList(attrs);
        } else if (tagName.endsWith("fax")) {
            // The fax server is required; without it mFax stays null (it is cleared at each fax
            // end), so the following number elements are ignored.
            mDeliveryStart = (mFaxList == null) ? 0 : mFaxList.size();
            String tempValue = attrs.getValue("server");

            // a fax server is required
            if ((tempValue == null) || "".equals(tempValue)) {
                return;
            }

            mFax = new Fax();
            mFax.setServer(tempValue);
            tempValue = attrs.getValue("proxy");

            if ((tempValue != null) && !"".equals(tempValue)) {
                mFax.setProxy(tempValue);
            }
        } else if (tagName.endsWith("webdav")) {
            // A request keeps one WebDAV target; a later webdav element replaces the earlier one.
            mWebdav = DocumentProcessorEngine.composeWebdav(attrs);
        } else if (tagName.endsWith("number")) {
            // This comes after fax tag
            if (mFax == null) {
                return;
            }

            mFaxNumberBuffer = new StringBuffer();
        } else if (tagName.endsWith("authentication")) {
            composeAuth(attrs);
        } else if (tagName.endsWith("config")) {
            // nothing to do
        } else if (tagName.endsWith("default")) {
            mDefault = new Default();
        } else if (tagName.endsWith("templatebody")) {
            mTemplateBody = new StringBuffer();
        } else if (tagName.endsWith("requestset")) {
            // This should be ignored. It's not necessary to
            // do anything for this.
        } else {
            // this tag is something or unkown.
            // the application doesn't understand
            // and ignores this request.
        }
    }

    /**
     * Uses the same suffix dispatch as startElement; non-xapi end tags are only copied into the
     * inline data file.
     */
    public void endElement(String tagName) throws SAXException {
        logEvent(tagName, "endElement()");

        if ((tagName == null) || "".equals(tagName)) {
            return;
        }

        // Copying the tag name, if a data writer exists.
        if (!tagName.startsWith("xapi")) {
            recomposeEndTag(tagName);

            return;
        }

        if (tagName.endsWith("data")) {
            String tempFile = getTempFile();

            // The flag still set means no inline element followed the data tag, so the template
            // file itself is copied unchanged as this part of the output.
            if (mCreateDataSerializer == true) {
                // no data elements were given, so the template itself
                // becomes the output.
                FPUtil.copyFile(new File(mTemplate.location),
                                new File(tempFile));
                mTempOutputNames.put(mOutputFile, tempFile);
                mCreateDataSerializer = false;
            } else {
                // The writer is closed before any processor runs, so the data file is complete
                // when it is read.
                if (mEachDataWriter != null) {
                    mEachDataWriter.close();
                }

                mEachDataWriter = null;

                String templateType = mTemplate.type;
                String templateLocation = mTemplate.location;

                // A PDF template forces PDF output, so mergeDocs takes the PDF path; the part is
                // recorded only when process() reports success.
                if ("pdf".equalsIgnoreCase(templateType)) {
                    mDocument.output_type = "pdf";
                    mPDFFormProcessor = new FormProcessor();
                    mPDFFormProcessor.setTemplate(templateLocation);
                    mPDFFormProcessor.setData(mDataFile);
                    mPDFFormProcessor.setOutput(tempFile);
                    mPDFFormProcessor.setLocale(mTemplate.locale);

                    if (mTemplate.config_location != null) {
                        try {
                            mPDFFormProcessor.setConfig(mTemplate.config_location);
                        } catch (FileNotFoundException e) {
                            Logger.log(this, e);
                        }
                    }

                    boolean processResult = mPDFFormProcessor.process();

                    if (processResult) {
                        mTempOutputNames.put(mOutputFile, tempFile);
                    }

                    mPDFFormProcessor = null;
                } else {
                    // The RTF template is converted into an XSL-FO file under a new temp name,
                    // then handled by the FO branch below; a conversion failure abandons this data
                    // element.
                    if ("rtf".equalsIgnoreCase(templateType)) {
                        String rtfOutput = getTempFile();

                        try {
                            mRTFProcessor = new RTFProcessor(templateLocation);
                            mRTFProcessor.setOutput(rtfOutput);
                            mRTFProcessor.process();
                        } catch (IOException ie) {
                            Logger.log(this, ie);
                            return;
                        } catch (XDOException xe) {
                            Logger.log(this, xe);
                            return;
                        }

                        // from this moment, RTF template will be handled as
                        // FO template, so reset these.
                        templateLocation = rtfOutput;
                        templateType = "xsl-fo";
                        mRTFProcessor = null;
                    }

                    if ("xsl-fo".equalsIgnoreCase(templateType)) {
                        mFOProcessor = new FOProcessor();

                        // The template's config file is applied first, then the run-wide settings
                        // without security keys.
                        if (mTemplate.config_location != null) {
                            mFOProcessor.setConfig(mTemplate.config_location);
                        }

                        if (mProcessorConfig != null) {
                            mFOProcessor.setConfig(mProcessorConfig);
                        }

                        if ((mTemplate.locale != null) &&
                                !"".equals(mTemplate.locale)) {
                            mFOProcessor.setLocale(mTemplate.locale);
                        }

                        mFOProcessor.setTemplate(templateLocation);
                        mFOProcessor.setData(mDataFile);
                        mFOProcessor.setOutput(tempFile);
                        mFOProcessor.setOutputFormat(getOutputFormat(
                                mDocument.output_type));

                        try {
                            mFOProcessor.generate();
                        } catch (XDOException xe) {
                            Logger.log(this, xe);

                            // if this happens, there is nothing to be tried
                            // any more.

                            return;
                        } catch (Exception e) {
                            Logger.log(this, e);

                            // if this happens, there is nothing to be tried
                            // any more.
                            return;
                        }

                        // A part is recorded only when generate() actually wrote the file;
                        // otherwise the output is built without it and this is only traced.
                        if (new File(tempFile).exists()) {
                            if (mTempOutputNames == null) {
                                mTempOutputNames = new XDOTable();
                            }

                            mTempOutputNames.put(mOutputFile, tempFile);
                        } else {
                            if (Logger.isEnabled(Logger.STATEMENT)) {
                                StringBuffer logMessage = new StringBuffer();
                                logMessage.append("Part of ");
                                logMessage.append(mOutputFile);
                                logMessage.append(" generation failed");
                                Logger.log(logMessage.toString(),
                                           Logger.STATEMENT);
                            }
                        }

                        // only when the template is RTF, this must be deleted.
                        if (!templateType.equalsIgnoreCase(mTemplate.type)) {
                            (new File(templateLocation)).delete();
                        }

                        mFOProcessor = null;
                    }
                }

            }

            // Cleared so the next data element starts without a location.
            mDataFile = null;
        } else if (tagName.endsWith("template")) {
            // After this, an embedded templatebody is stored in the default rather than in a
            // template.
            mTemplate = null;
        } else if (tagName.endsWith("templatebody")) {
            // The embedded template text is saved to a temp file that becomes the current
            // template's location, or the default's template location when no template element is
            // open.
            if (mTemplateBody != null) {
                String templateFileName = getTempFile();
                boolean result = mBatchUtil.saveTemplate(mTemplateBody,
                        templateFileName);

                if (result) {
                    if (mTemplate != null) {
                        mTemplate.location = templateFileName;
                    } else if (mDefault != null) {
                        mDefault.templateLocation = templateFileName;
                    }
                } else {
                    Logger.log("Embedded template couldn't be saved.",
                               Logger.ERROR);
                }

                mTemplateBody = null;
            }
        } else if (tagName.endsWith("message")) {
            // The body is set on the most recently added message, and only when it is non-empty.
            if ((mMessageBody.length() > 0) && (mMessageList != null)) {
                ((Message)mMessageList.lastElement()).setMessageBody(
                        mMessageBody.toString());
            }

            mMessageBody = null;
        } else if (tagName.endsWith("delivery")) {
        } else if (tagName.endsWith("number")) {
            // Each number element clones the fax settings, so two numbers give two Fax entries
            // sharing server and proxy.
            if (mFaxNumberBuffer != null) {
                Fax tempFax = (Fax)mFax.clone();
                tempFax.setNumber(mFaxNumberBuffer.toString());

                if (mFaxList == null) {
                    mFaxList = new Vector(1);
                }

                mFaxList.addElement(tempFax);
            }

            mFaxNumberBuffer = null;
        } else if (tagName.endsWith("fax")) {
            // Credentials are applied to the entries added by this element, then the Auth is
            // cleared so it does not carry over to the next delivery element.
            setAuth(mFaxList);
            mAuth = null;
            mFax = null;
        } else if (tagName.endsWith("email")) {
            setAuth(mMessageList);
            mAuth = null;
        } else if (tagName.endsWith("print")) {
            setAuth(mPrintList);
            mAuth = null;
        } else if (tagName.endsWith("webdav")) {
            if ((mAuth != null) && (mWebdav != null)) {
                mWebdav.setUserName(mAuth.getUsername());
                mWebdav.setPassword(mAuth.getPassword());
            }

            mAuth = null;
        } else if (tagName.endsWith("request")) {
            // Delivers the request's output, removes a generated temp output name from the
            // results, resets all per-request state, and deletes the request's data files.
            mOutList = deliverRequestOutput(mOutList);

            if (mNeedOutputDeleted && (mOutList != null)) {
                mOutList.removeElement(mOutputFile);
            }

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
            mOutputFile = null;

            cleanTempData();
        } else if (tagName.endsWith("default")) {
            // Moves the lists and output name gathered inside the default element into mDefault,
            // leaving the request-level fields empty for the next request.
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
        } else if (tagName.endsWith("requestset")) {
        } else {
            // this tag is something or unkown.
            // the application doesn't understand
            // and ignores this request.
        }
    }

    /**
     * Maps an output type case-insensitively to an FO engine format, e.g. "HTML" gives
     * FORMAT_HTML; an unknown or null type gives PDF.
     */
    private byte getOutputFormat(String str) {
        if ("pdf".equalsIgnoreCase(str)) {
            return FOProcessingEngine.FORMAT_PDF;
        } else if ("rtf".equalsIgnoreCase(str)) {
            return FOProcessingEngine.FORMAT_RTF;
        } else if ("html".equalsIgnoreCase(str)) {
            return FOProcessingEngine.FORMAT_HTML;
        } else if ("excel".equalsIgnoreCase(str)) {
            return FOProcessingEngine.FORMAT_EXCEL;
        }

        return FOProcessingEngine.FORMAT_PDF;
    }

    /**
     * Deletes each data file recorded for the request; the list is not emptied here, since the
     * next request start replaces it.
     */
    private void cleanTempData() {
        if (mTempFileList == null) {
            return;
        }

        int size = mTempFileList.size();

        if (mTempFileList.size() == 0) {
            mTempFileList = null;

            return;
        }

        for (int i = 0; i < size; i++) {
            String filename = (String)mTempFileList.elementAt(i);
            (new File(filename)).delete();
        }
    }

    public void startDocument() throws SAXException {
        logEvent("startDocument");
    }

    public void endDocument() throws SAXException {
        logEvent("endDocument");
    }

    /**
     * Removes the per-run temp directory's contents found by FileSearch; it runs once at the end
     * of process(), so downloaded templates and leftover parts stay until then.
     */
    private void deleteTempFilesAndDirs() {
        if (mTempDir == null) {
            return;
        }

        File file = new File(mTempDir);

        if (!file.exists()) {
            return;
        }

        String[] dirName = new String[1];
        dirName[0] = mTempDir;

        FileSearch fs = new FileSearch(dirName);
        fs.search();
        fs.deleteAll();
    }

    /**
     * Sample driver: runs one control file with statement-level logging and logs each output file
     * name produced.
     */
    public static void main(String[] args) {
        try {
            Logger.setLevel(Logger.STATEMENT);

            String tempRootDir = "d:/jdev903/jdev/mywork/pasta/main_xdo/log/5.0/";
            String xmlLocation =
                "d:/jdev903/jdev/mywork/pasta/pdf_examples/batch/5.0/" +
                "xapi_sample_22.xml";
            ReportsBatchProcessor rbp =
                    new ReportsBatchProcessor(xmlLocation, tempRootDir);
            Vector outList = rbp.process();

            if ((outList == null) || (outList.size() == 0)) {
                Logger.log("no out is generated...", Logger.STATEMENT);
                return;
            }

            int size = outList.size();

            for (int i = 0; i < size; i++) {
                String message = new StringBuffer((String)outList.elementAt(i)).append(
                        " is generated...").toString();
                Logger.log(message, Logger.STATEMENT);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
