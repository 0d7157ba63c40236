/*
 * Static helpers that turn XML data or stored files into documents for a web page, either by
 * streaming the bytes straight into the servlet response or by parking them in the user session
 * under the key PDF_BLOB and returning a display-page URL. Template rendering goes through
 * TemplateHelper.processTemplate, which is given a numeric output-type code from getOutputType
 * and, when properties are supplied, a date-format override built from the ICX_DATE_FORMAT_MASK
 * profile. The URL-returning getOutputURL variants write the PDF_BLOB session slot, while
 * getCurrentDocument and exportCurrentDocument read it back and clearMemory empties it. A later
 * export therefore sees only the document left by the most recent storing call in that session.
 * Download names and MIME types are derived from the output-type string by suffix matching in
 * getFileExtension and getContentType.
 */
package oracle.apps.xdo.oa.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.BlobDomain;

/**
 *  The class to provide utility to generate a document with template.
 */
public class DocumentHelper {

    public static final String RCS_ID = "$Header: DocumentHelper.java 115.12 2005/12/27 11:02:11 devuser noship $";
    /**
     * Initialised once at class load by passing RCS_ID and a package name to
     * VersionInfo.recordClassVersion.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.oa.util");

    /**
     * Output-type names matched case-insensitively by getOutputType; XSL-FO and any unrecognised
     * name get the same code as PDF.
     */
    private final static String TYPE_PDF = "PDF";
    private final static String TYPE_RTF = "RTF";
    private final static String TYPE_EXCEL = "EXCEL";
    private final static String TYPE_XML = "XML";
    private final static String TYPE_HTML = "HTML";
    private final static String TYPE_UIX = "UIX";
    private final static String TYPE_AWT = "AWT";
    private final static String TYPE_TEXT = "TEXT";
    private final static String TYPE_XSL_FO = "XSL-FO";
    /**
     * Returned by the template-rendering getOutputURL in place of a URL when rendering fails, so
     * callers of that variant must test for "0" rather than null.
     */
    private final static String DATA_FILE_NOT_FOUND = "0";

    /**
     * Data source type names; in the shown code only DATA_SOURCE_TYPE_BLOB is compared, by the
     * file-based getOutputURL, which treats every other value, including null, as meaning
     * dataSource is a file path.
     */
    public final static String DATA_SOURCE_TYPE_REQUEST_ID = "CP_REQUEST";
    public final static String DATA_SOURCE_TYPE_FILE       = "XML_DATA_FILE";
    public final static String DATA_SOURCE_TYPE_BLOB       = "BlobDomain";
    public final static String DATA_SOURCE_TYPE_DOCUMENT   = "DOCUMENT";

    public final static String PAGELAYOUT = "PAGELAYOUT";
    public final static String WEBBEAN = "WEBBEAN";

    // just prevent to create a new instance.
    private DocumentHelper() {
    }

    // Stores the given file in the session as a blob and builds the display URL for it.
    public static String getOutputURL(OAPageContext pageContext,
                                      String dataSourceType, String dataSource,
                                      String outputType) {

        pageContext.isLoggingEnabled(1);

        OAApplicationModule am = pageContext.getRootApplicationModule();
        am.getOADBTransaction();

        String dbc = null;

        //old one
        pageContext.removeSessionValueDirect("PDF_BLOB");

        FileInputStream fis = null;
        try {
            File file = null;
            // Only the file-path branch produces a URL; for the BlobDomain type (any case) the
            // block is skipped and null is returned, after the previous PDF_BLOB has already been
            // removed.
            if (dataSourceType == null || !dataSourceType.equalsIgnoreCase(DATA_SOURCE_TYPE_BLOB)) {
                file = new File(dataSource);
                fis = new FileInputStream(file);
                // The length is narrowed to int, and an empty file skips the blob copy, so no
                // document is stored yet a URL with mFileLength=0 is still returned.
                int mFileLength = (int) file.length();

                if (mFileLength > 0) {
                    BaseLobDomain blob = new BlobDomain();
                    byte[] bb = new byte[fis.available()];
                    OutputStream out = blob.getOutputStream();

                    int readCount;
                    while ((readCount = fis.read(bb)) != -1) {
                        out.write(bb, 0, readCount);
                    }
                    out.close();
                    fis.close();

                    // Stored under the same key that getCurrentDocument and exportCurrentDocument
                    // read.
                    pageContext.putSessionValueDirect("PDF_BLOB", blob);
                } // if ( mFileLength > 0)
                fis.close();

                dbc = pageContext.getRootApplicationModule().getDbc();

                // Example: dbc "prod", file /tmp/a.pdf of 2048 bytes, temporary location
                // /OA_HTML/tmp/ and type PDF give
                // /OA_HTML/xdo_doc_display.jsp?dbcName=prod&fileName=a.pdf&mFileLength=2048&p_output=/OA_HTML/tmp/a.pdf&outputType=PDF.
                StringBuffer url =
                    new StringBuffer("/OA_HTML/xdo_doc_display.jsp?dbcName=").append(dbc)
                                                                              .append("&fileName=")
                                                                              .append(file.getName())
                                                                              .append("&mFileLength=")
                                                                              .append(mFileLength)
                                                                              .append("&p_output=")
                                                                              .append(pageContext.getTemporaryImageLocation())
                                                                              .append(file.getName())
                                                                              .append("&outputType=")
                                                                              .append(outputType);

                return url.toString();
            }
        } catch (Exception e) {
            // Any failure, such as a missing file, is printed and becomes a null return after the
            // stream is closed.
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Maps an output-type name to the numeric code processTemplate takes; equalsIgnoreCase makes
     * "pdf" and "Pdf" both give 1, and since it returns false for null, a null name also falls
     * through to the default 1.
     */
    private static byte getOutputType(String s) {
        if (TYPE_PDF.equalsIgnoreCase(s))
            return 1;
        else if (TYPE_RTF.equalsIgnoreCase(s))
            return 2;
        else if (TYPE_XSL_FO.equalsIgnoreCase(s))
            return 1;
        else if (TYPE_EXCEL.equalsIgnoreCase(s))
            return 4;
        else if (TYPE_HTML.equalsIgnoreCase(s))
            return 3;
        else
            // default to PDF
            return 1;
    }

    /**
     *  This method provides the content type of a given file type name
     *  @param  s  string represents the file type
     *  @return    MIME type name of the file
     */
    public static String getContentType(String s) {
        // Uppercasing first makes the suffix tests case-insensitive; a null name throws
        // NullPointerException here.
        s = s.toUpperCase();

        String s1 = "application/pdf";

        // Matching is by suffix, so a bare type ("rtf") and a file name ("letter.rtf") both work;
        // "report.Doc" becomes "REPORT.DOC" and gives application/msword, and a name matching no
        // suffix keeps application/pdf.
        if (s.endsWith("PDF"))
            s1 = "application/pdf";

        else if (s.endsWith("HTML"))
            s1 = "text/html; charset=UTF-8";

        else if (s.endsWith("RTF"))
            s1 = "application/msword";

        else if (s.endsWith("DOC"))
            s1 = "application/msword";

        else if (s.endsWith("PPT"))
            s1 = "application/vnd.ms-powerpoint";

        else if (s.endsWith("PPS"))
            s1 = "application/vnd.ms-powerpoint";

        else if (s.endsWith("HTM"))
            s1 = "text/html; charset=UTF-8";

        else if (s.endsWith("TXT"))
            s1 = "text/plain";

        else if (s.endsWith("XLS"))
            s1 = "application/vnd.ms-excel";

        return s1;
    }

    /**
     *  This method provides a blob domain corresponding to the file in the given file path
     *  @param  s  string represent the file path.
     *  @return    file represented in blob type
     */
    public static BlobDomain getBlobDomain(String s) {
        // Opens the path, delegates the copy to the stream overload and closes the stream in
        // finally however the copy ends; a missing file is printed and yields null.
        File file = new File(s);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return getBlobDomain(fis);
        } catch (Exception exception) {
            exception.printStackTrace();

            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Copies the stream into a new BlobDomain through one buffer sized by available() at the
     * start; any I/O error is printed and gives null instead of a partly filled blob.
     */
    private static BlobDomain getBlobDomain(FileInputStream fileinputstream) {
        BlobDomain blobdomain = new BlobDomain();

        try {
            byte[] bb = new byte[fileinputstream.available()];
            OutputStream outputstream =
                ((BaseLobDomain)blobdomain).getOutputStream();

            // a zero-length buffer reads 0 bytes, never -1
            int readCount;
            while ((readCount = fileinputstream.read(bb)) > 0)
                outputstream.write(bb, 0, readCount);

            outputstream.close();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return blobdomain;
    }

    /**
     * Renders a template against the XML stream and sends the result to the browser as an
     * attachment. The whole document is built in memory first, so a rendering failure is rethrown
     * through OAException.wrapperException before any response header is set.
     */
    public static void exportDocument(OAPageContext pageContext,
				      String templateAppShortName,
		                      String templateName,
                                      String templateCode,
                                      String templateLocale,
                                      InputStream xmlDataStream,
                                      String outputType,
                                      Properties configProps) {

        // A null template name returns without rendering or writing anything to the response.
        if (templateName == null) 
	    return;
        OAApplicationModule am = pageContext.getRootApplicationModule();
        AppsContext appsContext = ((OADBTransactionImpl)am.getOADBTransaction()).getAppsContext();

	String icxDateFormat = pageContext.getProfile("ICX_DATE_FORMAT_MASK");

	// The profile override is applied only when the caller passes properties; with null
	// configProps the date format is not passed on at all.
	if (configProps != null) {
	    if ((icxDateFormat != null) && (icxDateFormat.length() > 0)) {
		// Example: a mask of DD-MON-RRRR becomes 'MEDIUM:DD-MON-RRRR;MEDIUM_TIME:DD-MON-RRRR
		// HH24:MI:SS;MEDIUM_TIME_TZ:DD-MON-RRRR HH24:MI:SS TZR', quotes included.
		icxDateFormat =     "'MEDIUM:" + icxDateFormat + ";" +
			       "MEDIUM_TIME:" + icxDateFormat + " HH24:MI:SS;" + 
			   "MEDIUM_TIME_TZ:" + icxDateFormat + " HH24:MI:SS TZR'";
	    }
	    // An empty profile value is not wrapped but is still stored, as an empty string.
	    if (icxDateFormat != null)
	        configProps.put("xslt._XDODFOVERRIDE", icxDateFormat);
	}

        // 8192 is only the starting capacity; the buffer grows to hold the full rendered document.
        ByteArrayOutputStream bout = new ByteArrayOutputStream(8192);
        try {
            TemplateHelper.processTemplate(appsContext, 
					   templateAppShortName,
					   templateName, 
                               templateCode, 
                               templateLocale,
                               xmlDataStream, 
                               getOutputType(outputType),
                               configProps, 
                               bout);
            bout.close();
        } catch (Exception e) {
            throw OAException.wrapperException(e);
        }

        // The servlet response is taken from the page's _SessionParameters named data object
        // rather than passed in.
        HttpServletResponse response = (HttpServletResponse)pageContext.getNamedDataObject("_SessionParameters")
                                                                       .selectValue(null,
                                                                                    "HttpServletResponse");
        OutputStream outStream = null;

        // Example: template "INV" with type "Excel" gives "INV", a random int, then "_out.xls",
        // such as INV-153_out.xls.
        String newFileName = getUniqueFileName(null, templateName, getFileExtension(outputType));
        ((javax.servlet.ServletResponse)response).setContentType(getContentType(outputType));
        response.setHeader("Content-Disposition",
                           new StringBuffer("Attachment; Filename=").append(newFileName)
                                                                    .toString());

        try {
            outStream = ((javax.servlet.ServletResponse)response).getOutputStream();

            byte[] bufArr = bout.toByteArray();
            ((javax.servlet.ServletResponse)response).setContentLength(bufArr.length);
            outStream.write(bufArr, 0, bufArr.length);

            outStream.flush();
            outStream.close();

            bout.flush();
            bout.close();
        } catch (Exception e) {
            throw OAException.wrapperException(e);
        }
    }

    /**
     * Builds dir + bareName + a random int + "_out." + the lower-cased ext; dir is prepended with
     * no separator, so it must end with one. Random.nextInt can be negative, giving names like
     * Report-42_out.pdf, nothing checks for clashes, and a null bareName becomes the text "null".
     */
    private static String getUniqueFileName(String dir, String bareName,
                                            String ext) {
        Random randomGenerator = new Random();

        String newFileName = "";

        if (dir == null) {
            newFileName =
                (new StringBuffer(String.valueOf(bareName))).append(randomGenerator.nextInt())
                                                            .append("_out.")
                                                            .append(ext.toLowerCase())
                                                            .toString();
        } else {
            newFileName =
                (new StringBuffer(String.valueOf(dir))).append(bareName)
                                                       .append(randomGenerator.nextInt())
                                                       .append("_out.")
                                                       .append(ext.toLowerCase())
                                                       .toString();
        }

        return newFileName;
    }

    // Stores the blob in the session and builds the display URL for it.
    public static String getOutputURL(OAPageContext pageContext, BlobDomain blob,
                                      String pOutputFileName,
                                      String outputType) {
        pageContext.isLoggingEnabled(1);

        String dbc = null;

        //old one
        pageContext.removeSessionValueDirect("PDF_BLOB");

        // The old document is removed first, so a null blob leaves the slot empty; the URL built
        // below then calls blob.getLength(), so a null blob throws there.
        if (blob != null) {
            pageContext.putSessionValueDirect("PDF_BLOB", blob);
        }

        dbc = pageContext.getRootApplicationModule().getDbc();

        // fileName carries the trimmed name plus extension, while p_output appends the untrimmed
        // name, without extension, to the temporary image location; for "Inv-7_out" and RTF,
        // fileName is Inv-7_out.rtf and mFileLength is the blob length in bytes.
        return (new StringBuffer("/OA_HTML/xdo_doc_display.jsp?dbcName=")).append(dbc)
                                                                           .append("&fileName=")
                                                                           .append(pOutputFileName.trim())
                                                                           .append(".")
                                                                           .append(getFileExtension(outputType))
                                                                           .append("&mFileLength=")
                                                                           .append(blob.getLength())
                                                                           .append("&p_output=")
                                                                           .append(pageContext.getTemporaryImageLocation())
                                                                           .append(pOutputFileName)
                                                                           .append("&outputType=")
                                                                           .append(outputType)
                                                                           .toString();
    }

    /**
     * Renders a template straight into a new session blob and returns its display URL, or "0" on
     * any failure. outputFileName serves both as the template name passed to processTemplate and
     * as the base of the generated file name.
     */
    public static String getOutputURL(OAPageContext pageContext, 
				      String templateAppShortName,
                                      String outputFileName,
                                      InputStream xmlDataStream,
                                      String outputType,
                                      Properties configProps,
                                      String templateId, 
				      String templateLocale)  {
	pageContext.isLoggingEnabled(1);

        OAApplicationModule am = pageContext.getRootApplicationModule();
        am.getOADBTransaction();
        AppsContext appsContext = ((OADBTransactionImpl)am.getOADBTransaction()).getAppsContext();

	String icxDateFormat = pageContext.getProfile("ICX_DATE_FORMAT_MASK");

	if (configProps != null) {
	    if ((icxDateFormat != null) && (icxDateFormat.length() > 0)) {
		icxDateFormat =     "'MEDIUM:" + icxDateFormat + ";" +
			       "MEDIUM_TIME:" + icxDateFormat + " HH24:MI:SS;" + 
			   "MEDIUM_TIME_TZ:" + icxDateFormat + " HH24:MI:SS TZR'";
	    }
	    if (icxDateFormat != null)
	        configProps.put("xslt._XDODFOVERRIDE", icxDateFormat);
		}

	try {
	    
	    // The generated name is only needed for its base; its extension is cut off before the URL
	    // is built and re-added by the blob overload.
	    String newFileName = getUniqueFileName(null, outputFileName, getFileExtension(outputType));
	    BlobDomain blob = new BlobDomain();
	    OutputStream out =  blob.getBinaryOutputStream();

	    TemplateHelper.processTemplate(appsContext, 
					   templateAppShortName,
					   outputFileName, 
					   templateId, 
					   templateLocale,
					   xmlDataStream,
					   getOutputType(outputType), 
					   configProps, 
					   out);

	    // The blob's stream is closed after rendering and before the blob is handed to the URL
	    // builder, which reads its length.
	    out.close();

	    // lastIndexOf('.') finds the dot that getUniqueFileName always puts before the extension,
	    // so "Inv-7_out.pdf" becomes "Inv-7_out" and the blob overload appends ".pdf" again.
	    return getOutputURL(pageContext, blob, newFileName.substring(0, newFileName.lastIndexOf('.')), outputType);
	} catch (Exception e) {
		  e.printStackTrace();
	    // Failures are printed and signalled by DATA_FILE_NOT_FOUND rather than an exception or
	    // null.
	    return DATA_FILE_NOT_FOUND;
	}
    }


    /**
     * Drops the stored document, so getCurrentDocument then returns null and exportCurrentDocument
     * writes nothing.
     */
    public void clearMemory(OAPageContext pageContext) {
        pageContext.removeSessionValueDirect("PDF_BLOB");
    }

    /**
     * Returns null when no document has been stored in this session or after it was cleared.
     */
    public static BlobDomain getCurrentDocument(OAPageContext pageContext) {
        return (BlobDomain)pageContext.getSessionValueDirect("PDF_BLOB");
    }


    /**
     * Suffix match on the uppercased type with htm as the default: "Excel" gives xls, "pdf" gives
     * pdf, "XSL-FO" gives htm; a null type throws NullPointerException.
     */
    private static String getFileExtension(String outputType) {
        String s = outputType.toUpperCase();
        String extension = "htm";

        if (s.endsWith("PDF"))
            extension = "pdf";
        else if (s.endsWith("HTML"))
            extension = "html";
        else if (s.endsWith("EXCEL"))
            extension = "xls";
        else if (s.endsWith("RTF"))
            extension = "rtf";

        return extension;
    }

    /********************************************************************
    *  This Method gives output of a template preview or template output
    *
    *  @param pageContext OAPageContext (current page context)
    *  @param dataSource blob containing the data
    *  @param pOutputFileName string containing the name of the output file 
    *  @param outputType outputtype string representing the output type
    *
    ********************************************************************/
    public static void exportDocument(OAPageContext pageContext,
				      BlobDomain dataSource,
                                      String pOutputFileName,
                                      String outputType) {

        try {
            // A null blob returns quietly without touching the response.
            if (dataSource == null) 
                return;

            int readBytes = 0;

            ByteArrayOutputStream ostream = new ByteArrayOutputStream(8192);
            InputStream in = dataSource.getBinaryStream();
            // The blob is drained through a 10240-byte buffer into memory, and the input stream is
            // closed in finally even if a read fails.
            byte[] readBuffer = new byte[10240];

            try {
                while ((readBytes = in.read(readBuffer)) != -1) {
                    ostream.write(readBuffer, 0, readBytes);
                }
            } finally {
                in.close();
            }

            HttpServletResponse response = (HttpServletResponse)pageContext.getNamedDataObject("_SessionParameters")
                                                                           .selectValue(null,
                                                                                        "HttpServletResponse");
            OutputStream outStream = null;
            ((javax.servlet.ServletResponse)response).setContentType(getContentType(outputType));
            // The download name is the trimmed name plus the extension from getFileExtension, so "
            // report " with PDF gives report.pdf.
            response.setHeader("Content-Disposition",
                               new StringBuffer("Attachment; Filename=").append(pOutputFileName.trim())
                                                                        .append(".")
                                                                        .append(getFileExtension(outputType))
                                                                        .toString());

            outStream = ((javax.servlet.ServletResponse)response).getOutputStream();

            byte[] bufArr = ostream.toByteArray();
            ((javax.servlet.ServletResponse)response).setContentLength(bufArr.length);
            outStream.write(bufArr, 0, bufArr.length);

            outStream.flush();
            outStream.close();

            ostream.flush();
            ostream.close();
        } catch (Exception e) {
            // Any failure, from reading the blob through writing the response, is rethrown through
            // OAException.wrapperException.
            throw OAException.wrapperException(e);
        }
    }

    // Exports the document currently stored in the session.
    public static void exportCurrentDocument(OAPageContext pageContext,
                                             String pOutputFileName,
                                             String outputType) {
        // Passes the session's PDF_BLOB straight through, so when nothing is stored the call
        // returns without writing a response.
        exportDocument(pageContext,
                       (BlobDomain)pageContext.getSessionValueDirect("PDF_BLOB"),
                       pOutputFileName, outputType);
    }
}
