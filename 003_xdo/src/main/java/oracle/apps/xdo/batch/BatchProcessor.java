/*
 * Runs a batch XML document that lists documents, templates and data blocks, fills each template
 * with its data, and returns the names of the output files. process reads the batch XML in byte
 * chunks through a BinaryChunkHandler: obtainData cuts out tag-delimited byte ranges and
 * getNextElementName steps from one prefixed element to the next, so the whole file is never
 * parsed into a tree. Attributes of the root, the current XDO-DOCUMENT and the latest XDO-TEMPLATE
 * are kept in three AttributeSets, and getAttributeValue resolves them with the template level
 * first. Each XDO-DATA block is rendered by FormProcessor, or by RTFProcessor followed by
 * FOProcessor, into a numbered temp file. At each new document and at the end, mergeDocs renames
 * the temp files or PDF-merges those that share an output name.
 */
package oracle.apps.xdo.batch;

import java.io.ByteArrayInputStream;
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
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.RTFProcessor;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * Processes a batch XML document.
 *
 * INPUT : BatchXMLStream + ConfigurationXMLStreams/URLs,TemplateFileURLs,
 *             DataStreams/DataURLs
 *
 * OUTPUT : the names of the generated (and merged) output files
 */
public class BatchProcessor
{
   public static final String RCS_ID = "$Header: BatchProcessor.java 115.0 2003/12/19 01:19:59 devuser noship $";
   /**
    * Evaluated once when the class initializes, so the RCS_ID string is registered with
    * VersionInfo as soon as the class is loaded.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    // Private member
    private final String XDO_PREFIX = "XDO-";
    /**
     * The element names below include the XDO- prefix because getNextElementName returns names in
     * that form, both with and without a namespace prefix.
     */
    private final String ELEMENT_ROOT = "XDO-BATCH";
    private final String ELEMENT_DOCUMENT = "XDO-DOCUMENT";
    private final String ELEMENT_TEMPLATE = "XDO-TEMPLATE";
    private final String ELEMENT_DATA = "XDO-DATA";
    private final String ATTR_CONF_LOC = "configuration-location";
    private final String ATTR_DATA_LOC = "data-location";
    private final String ATTR_TEMPLATE_LANG = "template-language";
    private final String ATTR_TEMPLATE_LOC = "template-location";
    private final String ATTR_TEMPLATE_TYPE = "template-type";
    private final String ATTR_OUTPUT_TYPE = "output-type";
    private final String ATTR_OUTPUT_NAME = "output-name";
    /**
     * Set only by parseAttributes for the root element: "<XDO-" when the root has no namespace
     * prefix, otherwise "<ns:". getNextElementName searches for it to find the next element.
     */
    private String mXDOPrefix;
    /**
     * The XML declaration read at the start of the stream, kept so it can be prepended to each
     * inline XDO-DATA block, which then becomes a standalone XML document.
     */
    private byte[] mXMLDecl;

    private Arguments mArguments;
    private BinaryChunkHandler mDataStorage;
    /**
     * Three levels of attributes. getAttributeValue checks template, then document, then (for
     * configuration-location only) the root XDO-BATCH attributes.
     */
    private AttributeSet mSystemAttrSet, mDocumentAttrSet, mTemplateAttrSet;
    private Runtime mRuntime;
    /**
     * Not read or written by any method in this class; the outputs collected per document are held
     * in mTempOutputNames instead.
     */
    private Vector tempOutputNames;
    private String mTempDir;
    private String mDocOutputName;
    /**
     * Static, so the numbering continues across every BatchProcessor in the JVM. Both getTempFile
     * and getActualValue4URL increment it, which keeps each temp path unique within one run.
     */
    private static int tempFileNumber = 1;
    private final String tempFileExt = ".xdo";
    /**
     * Null until a render succeeds for the current document. Maps the output-name attribute
     * (possibly null) to the temp file that holds the render. mergeDocs empties it and process
     * then resets it to null.
     */
    private XDOTable mTempOutputNames; // <keyname, filepath>
    /**
     * Holds two kinds of entries: downloaded URLs mapped to their temp copies, and converted
     * RTF-to-XSL paths mapped to themselves. process deletes every value at the end.
     */
    private Hashtable mURLToTempFile; // <URL, TempFile>
    /**
     * Namespace prefix of the root element, or null or empty when the root is unprefixed.
     * getStartElementPart uses it to build start tags.
     */
    private String mNSPrefix;

    /* ---------- C o n s t r u c t o r s ---------- */

    /**
     * Common initialization. Sets the temporary directory if it exists.
     *
     * @param tempDir The directory where the temporary output is saved.
     */
    private BatchProcessor(String tempDir)
    {
        // The collaborators are created before the tempDir checks, so a processor whose tempDir is
        // null or missing is still usable. Only mTempDir stays null, and the error is logged
        // instead of thrown.
        mArguments = new Arguments();
        mSystemAttrSet = new AttributeSet();
        mDocumentAttrSet = new AttributeSet();
        mTemplateAttrSet = new AttributeSet();
        mDataStorage = new BinaryChunkHandler();
        mRuntime = Runtime.getRuntime();
        mURLToTempFile = new Hashtable();

        if(tempDir == null)
        {
            Logger.log("The tempDir must be set correctly", Logger.ERROR);
            return;
        }

        File fl = new File(tempDir);
        if(!fl.exists())
        {
            Logger.log("The tempDir must be set correctly", Logger.ERROR);
            return;
        }

        mTempDir = tempDir;
    }

    /**
     * Constructor. accept the batch xml as a file path.
     *
     * @param xmlPath XML file path
     * @param tempDir The directory where the temporary output is saved.
     */
    public BatchProcessor(String xmlPath, String tempDir)
    {
        // Only the file path is recorded here; the file is not opened until process() runs.
        this(tempDir);
        mArguments.xmlPath = xmlPath;
    }

    /**
     * Constructor. accept arguments as InputStream.
     *
     * @param xmlStream The batch xml
     * @param tempDir The directory where the temporary output is saved.
     */
    public BatchProcessor(InputStream xmlStream, String tempDir)
    {
        // The stream is stored as is and read lazily in chunks once process() runs; the caller
        // keeps ownership of it.
        this(tempDir);
        mArguments.xmlStream = xmlStream;
    }

    /**
     *
     * Main API. Processes the batch xml given to the constructor.
     *
     * @return the names of the output files
     */
    public Vector process() throws Exception
    {
        // Picks the first input that is set, checking path, then stream, then reader. Returns null
        // when none is set.
        if (mArguments.xmlPath != null)
            return process(mArguments.xmlPath);
        else if (mArguments.xmlStream != null)
            return process(mArguments.xmlStream);
        else if (mArguments.xmlReader != null)
            return process(mArguments.xmlReader);
        else
            return null;
    }

    /**
     * @param   xmlPath string of xml file path
     */
    protected Vector process(String xmlPath) throws FileNotFoundException,
        IOException, Exception
    {
        // Opens the file and closes it in finally, even when processing throws. The stream is
        // therefore closed only after every element, including inline data, has been read from it.
        FileInputStream fis = new FileInputStream(xmlPath);
        try
        {
            return process(fis);
        }
        finally
        {
            fis.close();
        }
    }

    /**
     * Builds the opening of a start tag without its closing '>', so that attributes can follow.
     * For example, with prefix "xdo" and ELEMENT_DATA the result is "<xdo:XDO-DATA"; with no
     * prefix it is "<XDO-DATA".
     */
    private String getStartElementPart(String elem)
    {
       StringBuffer elemTag = new StringBuffer();
       elemTag.append('<');

       if(mNSPrefix != null && !"".equals(mNSPrefix))
       {
           elemTag.append(mNSPrefix).append(':');
       }

       elemTag.append(elem);

       return elemTag.toString();

    }

    /**
     * Process batch XML data.
     * @param xmlStream XML data.
     */
    protected Vector process(InputStream xmlStream) throws Exception
    {
        // A stream already attached to the chunk handler wins, so a second call keeps reading the
        // original source.
        if(mDataStorage.xmlStream == null)
            mDataStorage.xmlStream = xmlStream;

        Vector result = null;

         // get <?xml version="1.0"?> data (same encoding as xmlStream)
        mXMLDecl = obtainData("<?", "?>", true);
        // The declaration is read first. The root tag is only found afterwards, because obtainData
        // searches forward from the current offset.
        printDetail(mXMLDecl, true);

        byte data[] = null;

        // for the Root Element
        do
        {
            // Skips tags whose second byte is a space or '!', such as comments or a DOCTYPE, until
            // the real root start tag is reached.
            data = obtainData("<", ">", true);
        } while(data[1] == ' ' || data[1] == '!');

        printDetail(data, true);
        // Passing true also derives mNSPrefix and mXDOPrefix. getNextElementName depends on them,
        // so this call has to come before the element loop.
        mSystemAttrSet = parseAttributes(data, true);

        data = null;

        String elemName;

        // Each iteration handles one prefixed start element. Closing tags such as "</XDO-DATA>"
        // never match the "<XDO-" or "<ns:" search string, so they are skipped. Any element with
        // another name ends the loop.
        while((elemName = getNextElementName()) != null)
        {
            if(ELEMENT_DOCUMENT.equals(elemName))
            {

                // Process tempOutput & different Document...
                // --> Merge, if necessary(only same docOutputName)
                if(mTempOutputNames != null) // already processed
                {
                    // Outputs of the previous document are grouped and merged before its
                    // attributes are replaced, so the output names come from that document's own
                    // data blocks. result accumulates names across all documents.
                    result = mergeDocs(mTempOutputNames, result);
                    mTempOutputNames = null;
                }

                data = obtainData( getStartElementPart(ELEMENT_DOCUMENT),
                                   ">", true);
                printDetail(data, true);
                mDocumentAttrSet = parseAttributes(data);
                // a new document starts without the previous document's template attributes
                mTemplateAttrSet = new AttributeSet();
                data = null;
            }
            else if(ELEMENT_TEMPLATE.equals(elemName))
            {
                // Unlike the other branches, this searches for the bare element name without '<',
                // so the captured bytes start at "XDO-TEMPLATE". parseAttributes reads them the
                // same way.
                data = obtainData(ELEMENT_TEMPLATE, ">", true);
                printDetail(data, true);
                mTemplateAttrSet = parseAttributes(data);
                data = null;
            }
            else if(ELEMENT_DATA.equals(elemName))
            {
                data = null;
                StringBuffer buf = new StringBuffer();
                buf.append(getStartElementPart(ELEMENT_DATA));
                data = obtainData(buf.toString(), ">", true);
                // The start tag alone decides where the data comes from. If the attribute is
                // present, the element body is not read here.
                String data_location =
                    FPUtil.getXMLAttributeValue(ATTR_DATA_LOC, data);
                InputStream is = null;

                data = null;
                if(data_location == null)
                {
                    // buf turns "<XDO-DATA" into "</XDO-DATA>". The bytes from the next '<' up to
                    // that closing tag are taken, and the closing tag is stripped.
                    byte tmpByte[] = obtainData("<", true,
                        buf.append('>').insert(1, '/').toString(), false);

                    // insert XML header from the enclosing parent node.
                    data = FPUtil.insertChunkData(mXMLDecl, tmpByte, 0);

                    printDetail(data, false);
                    is = new ByteArrayInputStream(data);
                    data = null;
                }
                else
                {
                    try
                    {
                        // transform an actual datasource for the URL.
                        String actualLoc = getActualValue4URL(data_location);

                        // A failed URL fetch returns null. The data block is then skipped, but the
                        // loop goes on with the next element.
                        if(actualLoc == null)
                            continue;

                        is = new FileInputStream(actualLoc);
                    } catch (Exception e) {
                        Logger.log(e);
                        // An unreadable data source also skips only this data block, after logging
                        // the exception.
                        continue;
                    }
                }

                // Process !
                data = null;
                try
                {
                // All attributes are resolved per data block, so a template element seen since the
                // last document start overrides the document attributes for every data block that
                // follows it.
                String configuration = getAttributeValue(ATTR_CONF_LOC);
                String template_dir =
                        getAttributeValue(ATTR_TEMPLATE_LOC);
                String template_type = getAttributeValue(ATTR_TEMPLATE_TYPE);
                String templateLocale =
                    getAttributeValue(ATTR_TEMPLATE_LANG);

                // tempOutPut for saving the processed output ( FName is automatic )
                String tempOutput = getTempFile();

                // The template type defaults to PDFForm when no level sets it. Any type other than
                // PDFForm, RTF or XSL produces no output, and its stream is closed in finally.
                if ("PDFForm".equalsIgnoreCase(template_type))
                {
                    FormProcessor fp = null;
                    if (configuration != null)
                        fp = new FormProcessor(configuration);
                    else
                        fp = new FormProcessor();

                    if (templateLocale != null)
                        fp.setLocale(templateLocale);

                    fp.setTemplate(template_dir);
                    fp.setData(is);
                    fp.setOutput(tempOutput);

                    boolean pResult = fp.process();

                    if (pResult == true) // process succeeded
                    {
                        if (mTempOutputNames == null)
                            mTempOutputNames = new XDOTable();

                        // The key may be null when no output-name attribute is set. mergeDocs then
                        // keeps the temp path as the final file name.
                        mTempOutputNames.put(getAttributeValue(
                           ATTR_OUTPUT_NAME), tempOutput);
                    }

                    // The stream is closed here and then set to null so the finally block does not
                    // close it a second time.
                    is.close();
                    is = null;
               }
               else if ( "RTF".equalsIgnoreCase(template_type) )
               {
                    // The RTF template is converted into an XSL temp file, and the code then falls
                    // into the XSL branch below, which is a separate if rather than an else-if.
                    String tempOutput_RTF2XSL = getTempFile();

                    // save the digested URL too for deleting after all process
                    // finished.
                    mURLToTempFile.put(tempOutput_RTF2XSL, tempOutput_RTF2XSL);

                    RTFProcessor rfp = new RTFProcessor(template_dir);
                    rfp.setOutput(tempOutput_RTF2XSL);
                    rfp.process();

                    template_dir = tempOutput_RTF2XSL;
                    template_type = "XSL";
               }

               if("XSL".equalsIgnoreCase(template_type))
               {
                    FOProcessor fp = null;
                    if (configuration != null)
                        fp = new FOProcessor(configuration);
                    else
                        fp = new FOProcessor();

                    if (templateLocale != null)
                        fp.setLocale(templateLocale);

                    fp.setTemplate(template_dir);
                    fp.setData(is);
                    fp.setOutput(tempOutput);

                    boolean pResult = fp.process();

                    if (pResult == true) // process succeeded
                    {
                        if (mTempOutputNames == null)
                            mTempOutputNames = new XDOTable();

                        mTempOutputNames.put(getAttributeValue(ATTR_OUTPUT_NAME),
                          tempOutput);
                    }

                    is.close();
                    is = null;
               }
                }
                finally
                {
                    if(is != null)
                        is.close();
                }
            }
            else
            {
                break;
            }
        }

        // Flushes the outputs of the last document, because no further XDO-DOCUMENT start will
        // trigger the merge.
        if(mTempOutputNames != null) // already processed
        {
            result = mergeDocs(mTempOutputNames, result);
            mTempOutputNames = null;
        }

        // delete temp files which were the converted urls ( RTF2XSL )
        if(mURLToTempFile != null && mURLToTempFile.size() > 0)
        {
            // Each value is a temp path, either a downloaded URL copy or an RTF conversion, so
            // deleting all of them removes these intermediates. Output files are not affected,
            // because they are renamed or merged away from their temp names.
            for(Enumeration tempFiles = mURLToTempFile.elements();
                tempFiles.hasMoreElements();)
            {
                (new File((String)tempFiles.nextElement())).delete();
            }
        }

        return result;
    }

    /**
     * get tempFileName
     */
    private String getTempFile()
    {
        // For example, with mTempDir "/tmp", a "/" separator and the counter at 7, the result is
        // "/tmp/7.xdo" and the counter moves to 8.
        StringBuffer buf = new StringBuffer();
        buf.append(mTempDir);
        buf.append(System.getProperty("file.separator"));
        buf.append(tempFileNumber ++); /* exclusive ID */
        buf.append(tempFileExt); /* extention */
        return buf.toString();
    }

    /**
     * Merge Documents.
     */
    private Vector mergeDocs(XDOTable fileTable,   // <keyname, FilePath>
                             Vector result         // mergedFileKeyName
                            )
    {
        // Groups entries by output name in table order and consumes fileTable until it is empty.
        // For keys A, B, A holding t1, t2, t3: t1 and t3 are merged into A and t2 is renamed to B,
        // giving result [A, B].
        if(result == null)
        {
            result = new Vector();
        }

        String outputFileName = null;
        Vector files = null;

        while(fileTable.size() > 0)
        {
            outputFileName = (String)(fileTable.getKey(0));
            if(outputFileName == null) // unnamed output keeps its temporary file
                outputFileName = fileTable.getValue(0);
            files = new Vector();
            files.addElement(fileTable.getValue(0));
            fileTable.removeCurrentData(0);

            // removing an entry shifts the next one into index i
            for(int i = 0; i < fileTable.size(); )
            {
                // i is not advanced after a removal, because the following entry has moved into
                // index i.
                if(outputFileName.equals((String)(fileTable.getKey(i))))
                {
                    files.addElement(fileTable.getValue(i));
                    fileTable.removeCurrentData(i);
                }
                else
                {
                    i ++;
                }
            }

            // A single file is only renamed. The name is added to result without checking whether
            // renameTo succeeded.
            if(files.size() == 1) // no need for merge but, only rename
            {
                (new File((String)(files.elementAt(0)))).
                   renameTo(new File(outputFileName));

                result.addElement(outputFileName); // save
                continue;
            }

            // The merge helper reports failure by returning false, and a failed group is logged
            // and left out of result.
            if(mergeDocs(outputFileName, files) == true)
            {
                result.addElement(outputFileName); // save
            }
            else
            {
                Logger.log(
                "Some problem is occured when merging temporary documents.", Logger.ERROR);
            }
        }

        return result;
    }

    /**
     * Merge Documents.
     * @param fileNames in vector.
     */
    private boolean mergeDocs(String outputFileName, Vector files)
    {
        // Returns true only after the single-file rename, or after every input has been merged,
        // closed and deleted. On an exception the inputs are closed but kept on disk.
        boolean returnValue = false;

        if(files == null || files.size() == 0)
            return returnValue;

        FileInputStream inputs[] = null;
        FileOutputStream output = null;

        try
        {
            int numberOfFiles = files.size();

            if(numberOfFiles == 1)
            {
                (new File((String)(files.elementAt(0)))).
                   renameTo(new File(outputFileName));

                return true;
            }

            inputs = new FileInputStream[numberOfFiles];

            for(int i = 0; i < numberOfFiles ; i++ )
            {
                inputs[i] = new FileInputStream( (String)(files.elementAt(i)) );
            }

            output =
                new FileOutputStream(outputFileName);

            PDFDocMerger pdfDocmerger = null;

            // The temp directory is passed to the merger only when the constructor accepted it.
            if(mTempDir != null)
            {
                pdfDocmerger = new PDFDocMerger( inputs, output, mTempDir );
            }
            else
            {
                pdfDocmerger = new PDFDocMerger( inputs, output );
            }

            pdfDocmerger.mergePDFDocs();
            pdfDocmerger = null;  // GC

            // The output is closed before the inputs are deleted, so the merged file is complete
            // even if a delete fails.
            output.close();

            for(int i = 0; i < numberOfFiles ; i++ )
            {
                inputs[i].close();
                (new File((String)(files.elementAt(i)))).delete();
            }

            returnValue = true;

        } catch (Exception e) {
            Logger.log(e);
            returnValue = false;
            if(output != null)
                try { output.close(); } catch (IOException ioe) { }
            for(int i = 0; inputs != null && i < inputs.length; i++)
                if(inputs[i] != null)
                    try { inputs[i].close(); } catch (IOException ioe) { }
        }

        return returnValue;
    }

    // obtain the start tag, end tag
    private byte[] obtainData(String name) throws IOException
    {
        // Builds a matching tag pair from name and strips both tags from the result. For example,
        // "<XDO-DATA" gives "<XDO-DATA>" and "</XDO-DATA>", and only the body between them is
        // returned.
        byte data[] = null;
        StringBuffer temp = new StringBuffer(60);
        temp.append(name);
        temp.append('>');
        String startTag = temp.toString();
        temp.insert(1, '/');
        String endTag = temp.toString();

        data = obtainData(startTag, endTag, false);

        return data;
    }

    /**
     * Applies the same keep-or-strip choice to both tags.
     */
    private byte[] obtainData( String startTag, String endTag,
        boolean startTagPreserve) throws IOException
    {
        return
            obtainData(startTag, startTagPreserve, endTag, startTagPreserve);
    }

    /**
     * Returns the bytes from the next startTag at or after currentChunkOffset through the first
     * following endTag, and moves the offset past that endTag. The result is assembled in
     * mDataStorage, possibly across several chunks, and null is returned at end of stream.
     */
    private byte[] obtainData(String startTag, boolean startTagPreserve,
        String endTag, boolean endTagPreserve) throws IOException
    {
        if(mDataStorage.currentChunkData == null)
        {
            if(mDataStorage.readNextChunkData() == true)
            {
                if(mDataStorage.currentChunkData == null)
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }

        int index = -1;

        while(true)
        {
            // The end tag is searched only after the whole start tag, so a pair such as "<" and
            // ">" cannot match the same character.
            if((index = FPUtil.indexOf(startTag, mDataStorage.currentChunkData,
                 mDataStorage.currentChunkOffset)) != -1)
            {
                int index1 = FPUtil.indexOf(endTag, mDataStorage.currentChunkData,
                       (index + startTag.length()) );

                if(index1 == -1) // end tag is in a following chunk
                {
                    // Copies from the start tag to the end of this chunk. Each later chunk without
                    // the end tag is copied whole, on the iterations after the first.
                    mDataStorage.copyChunkData(index);

                    for(int i = 0;;i ++)
                    {
                        if(i != 0)
                        {
                            mDataStorage.copyChunkData();
                        }

                        if(mDataStorage.readNextChunkData() == true)
                        {
                            index1 =
                                FPUtil.indexOf(endTag,
                                    mDataStorage.currentChunkData,
                                    mDataStorage.currentChunkOffset);

                            if(index1 != -1)
                            {
                                // The copy starts at backupDataLength so the leading bytes counted
                                // by backupDataLength, which are already part of the copied data,
                                // are not added twice. It ends just after the end tag.
                                mDataStorage.copyChunkData(
                                    mDataStorage.backupDataLength,
                                    (index1 + endTag.length()) -
                                    mDataStorage.backupDataLength);

                                mDataStorage.
                                   currentChunkOffset =
                                      index1 + endTag.length();

                                break;
                            }
                        }
                        else // EOF
                        {
                            return null;
                        }
                    }
                }
                else
                {
                    mDataStorage.copyChunkData( index,
                       (index1 + endTag.length()) - index);
                }

                mDataStorage.currentChunkOffset = index1 + endTag.length();

                // The two flags select one of four forms: both tags kept, only the start tag
                // removed, only the end tag removed, or both removed.
                if(startTagPreserve == true && endTagPreserve == true)
                {
                    return mDataStorage.getProcessedData();
                }
                else if(startTagPreserve == false && endTagPreserve == true)
                {
                    mDataStorage.removeStartTag(startTag);
                    return mDataStorage.getProcessedData();
                }
                else if(startTagPreserve == true && endTagPreserve == false)
                {
                    mDataStorage.removeEndTag(endTag);
                    return mDataStorage.getProcessedData();
                }
                else
                {
                    mDataStorage.removeTags(startTag, endTag);
                    return mDataStorage.getProcessedData();
                }
            }
            else if(mDataStorage.readNextChunkData() == true)
            {
                continue;
            }
            else // EOF
            {
                return null;
            }
        }
    }

    // obtain only the start element
    private byte[] obtainStartElement(String elementName) throws IOException
    {
        // Searches for elementName exactly as given, without adding '<', and returns through the
        // next '>' with both ends kept.
        byte data[];
        StringBuffer temp = new StringBuffer(60);
        temp.append(elementName);
        String startTag = temp.toString();

        data = obtainData(startTag, ">", true);

        return data;
    }

    /**
     * Resolves one attribute by precedence. configuration-location falls back from template to
     * document to root. Template type defaults to PDFForm and output type to PDF. output-name and
     * template-language have no default and may be null. Unknown names return null without being
     * logged.
     */
    private String getAttributeValue(String attributeName) throws Exception
    {
        String attributeValue = null;

        if(ATTR_CONF_LOC.equals(attributeName))
        {
            if(mTemplateAttrSet.confFile != null)
            {
                attributeValue = mTemplateAttrSet.confFile;
            }
            else if(mDocumentAttrSet.confFile != null)
            {
                attributeValue = mDocumentAttrSet.confFile;
            }
            else // from the <XDO-BATCH>
            {
                attributeValue = mSystemAttrSet.confFile;
            }
        }
        else if(ATTR_TEMPLATE_LOC.equals(attributeName))
        {
            String tempAttrValue = null;

            if(mTemplateAttrSet.templateLoc != null)
            {
                tempAttrValue = mTemplateAttrSet.templateLoc;
            }
            else if(mDocumentAttrSet.templateLoc != null)
            {
                tempAttrValue = mDocumentAttrSet.templateLoc;
            }
            else
            {
                return null;
            }

            // The chosen location is fetched into a temp file if it is a URL. A plain path is
            // returned unchanged, and a failed fetch gives null.
            attributeValue = getActualValue4URL(tempAttrValue);

        }
        else if(ATTR_TEMPLATE_TYPE.equals(attributeName))
        {
            if(mTemplateAttrSet.templateType != null)
            {
                attributeValue = mTemplateAttrSet.templateType;
            }
            else if(mDocumentAttrSet.templateType != null)
            {
                attributeValue = mDocumentAttrSet.templateType;
            }
            else
            {
                attributeValue = "PDFForm";   // default value
            }
        }
        else if(ATTR_OUTPUT_TYPE.equals(attributeName))
        {
            if(mTemplateAttrSet.outputType != null)
            {
                attributeValue = mTemplateAttrSet.outputType;
            }
            else if(mDocumentAttrSet.outputType != null)
            {
                attributeValue = mDocumentAttrSet.outputType;
            }
            else
            {
                attributeValue = "PDF";  // default value
            }
        }
        else if(ATTR_OUTPUT_NAME.equals(attributeName))
        {
            if(mTemplateAttrSet.outputName != null)
            {
                attributeValue = mTemplateAttrSet.outputName;
            }
            else if(mDocumentAttrSet.outputName != null)
            {
                attributeValue = mDocumentAttrSet.outputName;
            }
        }
        else if(ATTR_TEMPLATE_LANG.equals(attributeName))
        {
            if(mTemplateAttrSet.templateLang != null)
            {
                attributeValue = mTemplateAttrSet.templateLang;
            }
            else if(mDocumentAttrSet.templateLang != null)
            {
                attributeValue = mDocumentAttrSet.templateLang;
            }
        }
        else
        {
            return null;
        }

        if(Logger.isEnabled(Logger.STATEMENT))
        {
            StringBuffer buf = new StringBuffer();
            buf.append("BatchProcessor ---> AttributeName : ");
            buf.append(attributeName);
            buf.append(" , attributeValue : ");
            buf.append(attributeValue);
            Logger.log(buf.toString(), Logger.STATEMENT);
        }

        return attributeValue;
    }

    /**
     * Returns a local file path for theURL and reuses an earlier download of the same string. A
     * string that java.net.URL rejects, such as a bare file path, is returned as is. Returns null
     * when opening or copying the URL fails.
     */
    private String getActualValue4URL(String theURL) throws IOException,
        Exception
    {
        try
        {
            String filePath = (String)mURLToTempFile.get(theURL);

            if(filePath != null)   // re-used
                return filePath;

            StringBuffer buf = new StringBuffer ();
            buf.append(mTempDir);
            buf.append(System.getProperty("file.separator"));
            // The counter advances before the URL is parsed, so a malformed URL still uses up a
            // temp number.
            buf.append(tempFileNumber ++); /* exclusive ID */
            buf.append(tempFileExt); /* extention */

            filePath = buf.toString();
            InputStream is = null;

            is = (new URL(theURL)).openStream();

            try
            {
                FPUtil.saveStreamToFile(is, filePath);
            }
            finally
            {
                is.close();
            }

            // The file is cached only after a complete save, so a failed fetch is retried when the
            // same URL appears again.
            mURLToTempFile.put(theURL, filePath);   //remember for re-use
            return filePath;
        }
        catch (MalformedURLException nurl)
        {
            return theURL;
        }
        catch(IOException e)
        {
            Logger.log("The URL ( " + theURL + " ) is invalid.", Logger.EXCEPTION);

            return null;
        }
    }

    private AttributeSet parseAttributes(byte [] data)
    {
        return parseAttributes(data, false);
    }

    /**
     * Each field stays null when the attribute is absent, and getAttributeValue relies on that to
     * fall back to the next level.
     */
    private AttributeSet parseAttributes(byte [] data,
        boolean isBATCHAttribute)
    {
        AttributeSet attrSet = new AttributeSet();

        String val = FPUtil.getXMLAttributeValue(ATTR_CONF_LOC, data);
        attrSet.confFile = val;

        val = FPUtil.getXMLAttributeValue(ATTR_TEMPLATE_LOC, data);
        attrSet.templateLoc = val;

        val = FPUtil.getXMLAttributeValue(ATTR_TEMPLATE_LANG, data);
        attrSet.templateLang = val;

        val = FPUtil.getXMLAttributeValue(ATTR_TEMPLATE_TYPE, data);
        attrSet.templateType = val;

        val = FPUtil.getXMLAttributeValue(ATTR_OUTPUT_TYPE, data);
        attrSet.outputType = val;

        val = FPUtil.getXMLAttributeValue(ATTR_OUTPUT_NAME, data);
        attrSet.outputName = val;

        if(isBATCHAttribute == true)  // The root element
        {
            mNSPrefix = FPUtil.getXMLNamespacePrefix(data);

            StringBuffer buf = new StringBuffer();
            buf.append('<');

            // Without a namespace prefix the search string is "<XDO-"; with prefix "xdo" it is
            // "<xdo:".
            if(mNSPrefix == null || "".equals(mNSPrefix))
            {
                buf.append(XDO_PREFIX);
            }
            else
            {
                 buf.append(mNSPrefix).append(':');
            }

            mXDOPrefix = buf.toString();
        }

        return attrSet;
    }

    /**
     * Always returns null; process() reaches it only when a reader is set and neither a path nor a
     * stream is.
     */
    protected Vector process(Reader xmlReader)
    {
        return null;
    }


    /**
     * Logs only at STATEMENT level. Used heap is reported in whole KB; for example, 5,000,000
     * bytes gives 4882KB.
     */
    private void printDetail(byte[] data, boolean isText)
    {
        if(Logger.isEnabled(Logger.STATEMENT))
        {
            long usedMemory = (mRuntime.totalMemory() - mRuntime.freeMemory());
            int usedMemoryKB = (int)(usedMemory / 1024);
            String usedMemInfo = Integer.toString(usedMemoryKB) + "KB";

            Logger.log("The currently used memory size : " +
                usedMemInfo, Logger.STATEMENT);

            if(isText == true)
            {
                try
                {
                    // ISO-8859-1 maps every byte to one character, so any encoding can be shown
                    // without a decoding error. Non-Latin text may look garbled.
                    String dataStr =
                        new String(data, "iso-8859-1");
                    Logger.log(dataStr, Logger.STATEMENT);
                } catch (Exception e) { }
            }
        }
    }

    /**
     * Finds the next occurrence of mXDOPrefix and returns the element name after it, leaving
     * currentChunkOffset at that '<' so the caller's obtainData finds the same start tag. Returns
     * null at end of stream.
     */
    private String getNextElementName() throws IOException
    {
        int index = -1;

        while(true)
        {
            if((index = FPUtil.indexOf(mXDOPrefix,
                 mDataStorage.currentChunkData,
                 mDataStorage.currentChunkOffset)) != -1)
            {
                int remainedDataSize =
                    mDataStorage.currentChunkData.length - index;

                // With 15 bytes or fewer left, the name might be cut off at the chunk end, so the
                // next chunk is read with that tail carried over. The match is then expected at
                // index 0.
                if(remainedDataSize > 15) // safe
                {
                    mDataStorage.currentChunkOffset = index;
                }
                else
                {
                    mDataStorage.readNextChunkData(remainedDataSize);
                    index = 0;
                }

                StringBuffer elementNameBuf = new StringBuffer();
                int firstValidCharLoc = 0;

                if(mXDOPrefix.indexOf(":") != -1) // With namespace prefix
                {
                    // With a namespace prefix the whole "<ns:" is skipped. Without one only '<' is
                    // skipped, so the name keeps its XDO- part, as in "<XDO-DATA
                    // data-location=..." giving "XDO-DATA".
                    firstValidCharLoc = mXDOPrefix.length();
                }
                else
                {
                    firstValidCharLoc = 1;
                }

                char theChar;

                for(int i = index + firstValidCharLoc,
                    sz = mDataStorage.currentChunkData.length;i < sz;i ++)
                {
                    theChar = (char)mDataStorage.currentChunkData[i];

                    // The name ends at a space or control character, or at '>'.
                    if(theChar <= 0x0020 || theChar == 0x003E)
                        break;

                    elementNameBuf.append(theChar);
                }

                return elementNameBuf.toString();
            }
            else if(mDataStorage.readNextChunkData() == true)
            {
                continue;
            }
            else // EOF
            {
                return null;
            }
        }
    }

    /**
     * Command line: "-debug" turns on STATEMENT logging, "-tempdir" takes the next argument, and
     * any other argument becomes xmlPath, the last one winning. Both values must be present before
     * processing starts.
     */
    public static void main(String args[]) throws Exception
    {
        String xmlPath = null;
        String tempDir = null;

        for(int i = 0;i < args.length;i ++)
        {
            try
            {
                if("-debug".equalsIgnoreCase(args[i]))
                {
                    Logger.setLevel(Logger.STATEMENT);
                }
                else if("-tempdir".equalsIgnoreCase(args[i]))
                {
                    // If "-tempdir" is the last argument, reading past the end throws, and the
                    // catch below prints usage and exits.
                    tempDir = args[++ i];
                }
                else
                {
                    xmlPath = args[i];
                }
            }
            catch(Exception e)
            {
                Logger.log(
                "usage : java ...BatchProcessor [-debug] " +
                "-tempdir physicalPath xmlPath", Logger.ERROR);
                return;
            }
        }

        if(xmlPath == null || tempDir == null)
        {
            Logger.log(
            "usage : java ...BatchProcessor [-debug] " +
            "[-tempdir physicalPath] xmlPath", Logger.ERROR);
            return;
        }

        long start = System.currentTimeMillis();
        BatchProcessor bp = new BatchProcessor(xmlPath, tempDir);
        Vector result = bp.process();

        for(int i = 0;result != null && i < result.size();i ++)
        {
            Logger.log("The output ---> " + i + " : " +
               (String)(result.elementAt(i)), Logger.STATEMENT);
        }

        long end = System.currentTimeMillis();

        // For example, 2500 ms elapsed is logged as 2.5 secs.
        Logger.log("The elapsed time processing batch xml ---> " +
            ((float)(end - start)/(float)1000) + " secs", Logger.STATEMENT);
    }

    /* ---------- Arguments Type ---------- */
    /**
     * Arguments Type.
     */
    class Arguments
    {
        /** xml stream */
        public InputStream xmlStream;
        /** xml reader */
        public Reader xmlReader;
        /** xml file path */
        public String xmlPath;
    }

    /* ---------- Attributes Type ---------- */
    /**
     * Attributes Type.
     */
    class AttributeSet
    {
        /**
         * One level of batch attributes, where a null field means the attribute was absent at that
         * level.
         */
        public String confFile;
        public String outputType;
        public String outputName;
        public String templateLang;
        public String templateLoc;
        public String templateType;
    }
}
