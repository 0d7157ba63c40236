package oracle.apps.xdo.template.pdf.book;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is the book interface for providing table of contents
 * functionality.  Called with an xml document for the TOC structure, it will
 * create an xml file that contains the above structure with the page numbers,
 * page labels, volume information and nesting levels of the referenced
 * documents embedded.
 *
 * <p>The TOC xml input may be given either as a filename or as an InputStream.
 * If the TOC names an RTF template (<tt>xdobb:toc-template</tt>), a PDF of the
 * table of contents is generated as well.  The order of the documents is
 * important so that the proper page numbers are computed.
 */
public class TOCProcessor
{
    public final static String RCS_ID="$Header: TOCProcessor.java 115.5 2006/03/23 11:03 devuser noship $";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.book");

    // This is either a string or an InputStream object
    // String means its a file, InputStream means it
    // is a stream of data
    protected Object mXMLInput;
    protected String mXMLOutput;
    protected String mPDFOutput;
    protected String mTmpDir;
    protected Properties mConfig;
    protected String mOutputDir;

    /**
     * The no-argument form leaves every input and output null, so the setters must be called
     * before process().
     */
    public TOCProcessor ()
    {
        super();
        init();
    }

    public TOCProcessor(String input, String xmlOutput, String pdfOutput)
    {
        init();
        setXMLInput(input);
        setXMLOutput(xmlOutput);
        setPDFOutput(pdfOutput);
    }

    public TOCProcessor(InputStream input, String xmlOutput, String pdfOutput)
    {
        init();
        setXMLInput(input);
        setXMLOutput(xmlOutput);
        setPDFOutput(pdfOutput);
    }

    public void init()
    {
        mTmpDir = null;
        mConfig = null;
        mXMLInput  = null;
        mXMLOutput = null;
        mPDFOutput = null;
        mOutputDir = "";
    }

    public void setOutputDir(String outputDir)
    {
        // A null directory becomes "". A non-empty one gets a trailing separator so that it can be
        // prefixed to the PDF filename by plain concatenation.
        if(outputDir == null) outputDir = "";

        else if(!outputDir.equals("") && !outputDir.endsWith(File.separator))
        {
            outputDir += File.separator;
        }

        mOutputDir = outputDir;
    }

    public void setConfig(Properties config)
    {
        mConfig = config;
    }

    protected void checkTmpDir(Properties params)
    {
        if (params != null)
        {
            mTmpDir = params.getProperty("system-temp-dir");
        }

        if(mTmpDir == null)
        {
            mTmpDir = System.getProperty("java.io.tmpdir");
        }

        // The temp directory always ends with a separator after this call. It comes from
        // system-temp-dir in the runtime properties, or else from java.io.tmpdir.
        if (!mTmpDir.endsWith(File.separator)) { mTmpDir += File.separator; }
    }

    public void setXMLInput(String name)  { mXMLInput = name; }

    public void setXMLOutput(String name) { mXMLOutput = name; }

    public void setPDFOutput(String name) { mPDFOutput = name; }

    public void setXMLInput(InputStream input)  { mXMLInput = input; }

    protected Document createTOCDocument() throws Exception
    {
        // mXMLInput may be either a filename String or an InputStream.
        InputStream input = PDFUtil.getInputStream(mXMLInput);

        return TOCUtil.createXMLDocument(input);
    }

    protected String createTOCPDF(String xml, String xsl) throws Exception
    {
        return TOCUtil.createPDF(mTmpDir, mConfig, xml, xsl);
    }

    protected void modifyXSLTemplate(XMLDocument xsl) throws Exception
    {
        Vector elements = TOCUtil.findElements("fo:page-number-citation", xsl);

        for (int i=0; i < elements.size(); i++)
        {
            XMLElement element = (XMLElement)elements.elementAt(i);

            // we are going to be modifying the enclosing link
            XMLElement link = TOCUtil.getParentOfType(element, "fo:basic-link");

            // Page-number citations that are not inside an fo:basic-link are left unchanged.
            if (link != null)
            {
                // create 3 new xsl:variable
                XMLNode  parent = (XMLElement)((XMLNode)link).getParentNode();

                XMLElement variable = (XMLElement)xsl.createElement("xsl:variable");
                variable.setAttribute("name", "_XDO_BB_PN");
                variable.setAttribute("select", "./xdobb:page-number");

                // The variables are inserted as preceding siblings of the link, so the {$...}
                // references in the link and in the citation inside it are in scope. The names
                // must match the ones used below.
                parent.insertBefore(variable, (XMLNode)link);

                variable = (XMLElement)xsl.createElement("xsl:variable");
                variable.setAttribute("name", "_XDO_BB_PN_LABEL");
                variable.setAttribute("select", "./xdobb:page-label");

                parent.insertBefore(variable, (XMLNode)link);

                variable = (XMLElement)xsl.createElement("xsl:variable");
                variable.setAttribute("name", "_XDO_BB_VOLUME");
                variable.setAttribute("select", "./xdobb:volume/@filename");

                parent.insertBefore(variable, (XMLNode)link);

                // modify fo:page-number-citation
                element.setAttribute("ref-id",
                                     "xdo-page-reference:{$_XDO_BB_PN_LABEL}");

                // modify fo:basic-link
                link.removeAttribute("internal-destination");
                // The internal destination is replaced by an external one that carries the
                // physical page number and the volume filename.
                link.setAttribute("external-destination",
                                  "http://www.oracle.com/xdo/goto?page={$_XDO_BB_PN}&volume={$_XDO_BB_VOLUME}");
            }
        }
    }

    protected void removePagesAfter(String pdf, int page, OutputStream output) throws Exception
    {
        try
        {
        PDFParser pdfParser = new PDFParser(pdf);

        PDFObjectDictionary pdfDict = pdfParser.getPDFObjectDictionary();
        Hashtable           dict    = pdfDict.getObjectStorage();

        // 0. Get all the pages for the root page
        Vector pages = FormUtil.getPageKeys(pdfParser.getRootKey(), dict);

        // 1. remove all of the pages from the pdf file after this page number
        for (int i = page; i < pages.size(); i++)
        {
            // Page indexes are 0-based, so "page" is the number of pages kept. With page = 2,
            // indexes 0 and 1 stay and everything from index 2 on is removed.
            PDFUtil.removePage((Integer)pages.elementAt(i), pdfDict);
        }

        // 2. generate the PDF from the pdf dictionary
        PDFWriter writer = new PDFWriter(pdfParser);
        writer.generatePDF(output);
        pdfParser.clean();

        // 3. close the output stream
        output.flush();
        }
        finally
        {
        // The stream is closed here, so callers must not write to it afterwards.
        output.close();
        }
    }

    protected int getTOCEndPage(String pdf) throws Exception
    {
        int pageNumber;

        PDFParser pdfParser = new PDFParser(pdf);

        PDFObjectDictionary pdfDict = pdfParser.getPDFObjectDictionary();
        Hashtable           dict    = pdfDict.getObjectStorage();

        // 0. Get all the pages for the root page
        Vector      pages = FormUtil.getPageKeys(pdfParser.getRootKey(), dict);
        Integer     key;
        String      obj;

        // the TOC ends at the first page without annotations
        pageNumber = pages.size();

        for (int i = 0; i < pages.size(); i++)
        {
            key = (Integer)pages.elementAt(i);
            obj = (String)dict.get(key);

            // The TOC ends at the first page whose object text has no /Annots entry. For example,
            // if pages 0 and 1 have annotations and page 2 does not, the result is 2. If every
            // page has annotations, the result is the full page count.
            if (obj.indexOf("/Annots") == -1)
            {
                pageNumber = i;
                break;
            }
        }

        pdfParser.clean();

        return pageNumber;
    }

    protected Hashtable createPageCountMapping(XMLDocument toc) throws Exception
    {
        // 1. get the list of xdobb:content nodes for the toc document
        NodeList content = ((XMLNode)toc).selectNodes(".//xdobb:content", TOCUtil.getNSResolver());

        // 2. loop through the nodes
        // For each one of them create a PDF Parser and get the # of pages
        int length = content.getLength();

        Hashtable ht = new Hashtable(1);

        for (int i=0; i < length; i++)
        {
            // get the node
            XMLElement  file = (XMLElement)content.item(i);

            // get the text of the node...this is the filename
            String filename  = file.getText();

            // open up the document
            InputStream in = PDFUtil.getInputStream(filename);
            // Each file is opened once per occurrence. Repeated filenames overwrite their entry
            // with the same count.
            PDFParser   pdf;
            int pages;
            try
            {
            pdf= new PDFParser(in);

            // Get the pages
            pages = PDFUtil.getPageCount(pdf);
            }
            finally
            {
            // close the stream
            in.close();
            }

            pdf.clean();
            // add to the hashtable
            ht.put(filename, new Integer(pages));
        }

        return ht;
    }

    protected String getRTFTemplate(XMLDocument toc) throws Exception
    {
        String rtf = null;
        // get the toc-template
        XMLElement template = (XMLElement)((XMLNode)toc).
                                        selectSingleNode(".//xdobb:toc-template",
                                                         TOCUtil.getNSResolver());

        // Null means no RTF template, and then no TOC PDF is produced.
        if (template != null) rtf = template.getText();

        return rtf;
    }

    protected int getVolumeBreakCount(NodeList  list)
    {
        int breakCount = 0;
        int length     = list.getLength();

        for (int i=0; i < length; i++)
        {
            XMLElement  node = (XMLElement)list.item(i);

            if ("volume-break".equals(node.getLocalName()))
            {
                breakCount++;
            }
        }

        return breakCount;
    }

    protected void addPageNumbersToTOC(XMLDocument   toc,
                                       String        outputFilename,
                                       Hashtable     pageCount,
                                       int           tocPageCount) throws Exception
    {
        XMLElement  titlePage = (XMLElement)((XMLNode)toc).selectSingleNode(".//xdobb:title-page", TOCUtil.getNSResolver());
        int         pageNumber = 1;
        String      volumeFilename = outputFilename;
        int         volume         = 1;
        String      volumeLabel    = String.valueOf(volume);
        int         volumeBreakCount = 0;

        XMLNode     pageNumberNode = (XMLElement)((XMLNode)toc).selectSingleNode(".//xdobb:start-page-number", TOCUtil.getNSResolver());

        if (pageNumberNode != null)
        {
            // A non-numeric start page number throws NumberFormatException.
            pageNumber = Integer.parseInt(pageNumberNode.getText());
        }

        // accounting for title pages
        if (titlePage != null) tocPageCount++;

        // Physical pages are numbered from 1. With 2 TOC pages plus a title page, tocPageCount is
        // 3 and the first document starts on page 4.
        int     documentPageNumber = tocPageCount+1; // start it after the toc pages
        int     documentPages      = 0;
        int     length;
        int     pageDisplaysCount  = 0;

        // now loop through all of the xdobb:item and xdobb:volume-break objects
        NodeList   items = ((XMLNode)toc).selectNodes(".//xdobb:item | " +
                                                      ".//xdobb:volume-break",
                                                      TOCUtil.getNSResolver());

        // The break count is taken over the whole list first, so items in the first volume also
        // get volume-style labels and volume elements.
        volumeBreakCount += getVolumeBreakCount(items);


        int itemSize = items.getLength(); // for objects

        for (int i=0; i < itemSize; i++)
        {
            XMLElement   item = (XMLElement)items.item(i);
            // The node name test here must stay the same as the one in getVolumeBreakCount, or the
            // counts and volume numbering disagree.
            if ("volume-break".equals(item.getLocalName()))
            {
                // A volume break restarts both counters. The displayed number goes back to 1, and
                // the physical counter restarts at tocPageCount, plus one if there is a volume
                // cover page.
                volume++;

                // get the filename
                 pageNumberNode = (XMLElement)((XMLNode)item).selectSingleNode("./xdobb:filename", TOCUtil.getNSResolver());
                XMLNode labelNode = (XMLElement)((XMLNode)item).selectSingleNode("./xdobb:label", TOCUtil.getNSResolver());
                XMLElement volumeCoverPage = (XMLElement)((XMLNode)item).selectSingleNode("./xdobb:volume-cover-page", TOCUtil.getNSResolver());

                // Every volume-break must have an xdobb:filename child, or this throws.
                volumeFilename = pageNumberNode.getText();

                // Without a label, the volume index is used, for example "2" for the first break.
                if(labelNode != null) volumeLabel = labelNode.getText();

                else volumeLabel = String.valueOf(volume);

                // now reset the document number since its starting a new one
                documentPageNumber = tocPageCount;
                // account for the volume cover page
                if (volumeCoverPage != null) documentPageNumber++;

                pageNumber = 1;
            }
            else
            {
                // initialize
                pageDisplaysCount   = 0;
                documentPages       = 0;

                NodeList   content  = item.selectNodes("./xdobb:content | " +
                                                       "./xdobb:content-container/xdobb:content",
                                                       TOCUtil.getNSResolver());
                XMLNode   coverPage  = (XMLElement)((XMLNode)item).selectSingleNode("./xdobb:cover-page", TOCUtil.getNSResolver());
                XMLNode   closingPage= (XMLElement)((XMLNode)item).selectSingleNode("./xdobb:closing-page", TOCUtil.getNSResolver());
                XMLNode   blankPages = (XMLElement)((XMLNode)item).selectSingleNode("./xdobb:blank-pages", TOCUtil.getNSResolver());

                // go to the first child of this node
                Node      firstChild = ((XMLNode)item).getFirstChild();
                Integer   numPages;

                // make the xdobb element page-number
                XMLElement pageNumberElement = TOCUtil.createXDOBBElement(toc, "page-number");
                // make the xdobb element page-label
                XMLElement pageLabelElement  = TOCUtil.createXDOBBElement(toc, "page-label");
                // make the xdobb element for page-display
                XMLElement pageDisplayElement= TOCUtil.createXDOBBElement(toc, "pages-display");
                // make the xdobb element for pages
                XMLElement pagesElement      = TOCUtil.createXDOBBElement(toc, "pages");

                String value = String.valueOf(pageNumber);

                if (volumeBreakCount > 0)
                {
                    // When any volume break exists, labels take the form "<volume label>-<page>",
                    // for example "2-1" for the first page of the second volume.
                    value = volumeLabel+"-"+pageNumber;
                }

                XMLText     text         = new XMLText(value);
                pageLabelElement.appendChild((XMLNode)text);

                text = new XMLText(String.valueOf(documentPageNumber));
                pageNumberElement.appendChild((XMLNode)text);

                length  = content.getLength();

                for (int j=0; j < length; j++)
                {
                    XMLNode contentNode = (XMLNode)content.item(j);
                    // 1. get the filename
                    // 2. get the number of pages for the filename from the hashtable
                    numPages = (Integer)pageCount.get(contentNode.getText());

                    // Every content filename must be a key in pageCount, or this fails with a
                    // NullPointerException. createPageCountMapping keys on the same node text.
                    documentPages  += numPages.intValue();
                    pageDisplaysCount = documentPages;

                    // Per-content page counts are written only when an item has more than one
                    // content file.
                    if (length > 1) // only add if there is more than one
                    {
                        // create xdobb element
                        XMLElement pagesEl = TOCUtil.createXDOBBElement(toc, "pages");

                        text = new XMLText(String.valueOf(numPages));
                        pagesEl.appendChild((XMLNode)text);

                        contentNode.getParentNode().appendChild((XMLNode)pagesEl);
                    }
                }

                // add blank pages
                if (blankPages != null)
                {
                    // Blank pages count toward the displayed pages only, not the physical page
                    // count. A non-numeric value throws.
                    int count = Integer.parseInt(blankPages.getText());
                    pageDisplaysCount += count;
                }

                // add cover and closing pages
                if (coverPage != null)
                {
                    // Cover and closing pages count toward both the physical and the displayed
                    // pages.
                    documentPages++;
                    pageDisplaysCount++;
                }

                if (closingPage != null)
                {
                    documentPages++;
                    pageDisplaysCount++;
                }

                text = new XMLText(String.valueOf(documentPages));
                pagesElement.appendChild((XMLNode)text);

                text = new XMLText(String.valueOf(pageDisplaysCount));
                pageDisplayElement.appendChild((XMLNode)text);

                // insert them before the first node
                item.insertBefore((XMLNode)pageNumberElement, firstChild);
                // make the xdobb element for page-display
                item.insertBefore((XMLNode)pageDisplayElement, firstChild);
                // make the xdobb element page-label
                item.insertBefore((XMLNode)pageLabelElement, firstChild);
                // make the xdobb element for pages
                item.insertBefore((XMLNode)pagesElement, firstChild);

                // add volume information to each
                if (volumeBreakCount > 0)
                {
                    XMLElement volumeElement = TOCUtil.createXDOBBElement(toc, "volume");
                    // Volume index 1 is the part before the first break. total-count is the number
                    // of breaks plus one.
                    volumeElement.setAttribute("index", String.valueOf(volume));
                    volumeElement.setAttribute("label", String.valueOf(volumeLabel));
                    // to account for the first volume
                    volumeElement.setAttribute("total-count", String.valueOf(volumeBreakCount + 1));
                    volumeElement.setAttribute("filename", String.valueOf(volumeFilename));

                    // All new elements go before the item's original first child, in the order
                    // page-number, pages-display, page-label, pages, volume.
                    item.insertBefore((XMLNode)volumeElement, firstChild);
                }

                // increment the document pageNumber
                documentPageNumber+= documentPages;
                // Example: contents of 3 and 5 pages, a cover page and 2 blank pages give pages =
                // 9 and pages-display = 11. The physical counter advances by 9 and the displayed
                // number by 11.
                pageNumber       += pageDisplaysCount;
            }
        }
    }


    /**
     *  Go through each of the xdobb:item nodes and add levels.
     *     - determine nesting level.
     *     - how many parent level nodes are xdobb:item
     */
    protected void addLevelsToTOC(XMLDocument toc) throws Exception
    {
        // 1. get all of the items
        NodeList nodes = ((XMLNode)toc).selectNodes(".//xdobb:item", TOCUtil.getNSResolver());

        XMLElement node;
        int        length,
                   depth;

        length = nodes.getLength();

        for (int i=0; i < length; i++)
        {
            // 2. get the xdobb:item object for the node
            node = (XMLElement)nodes.item(i);

            // 3. traverse the path to the root and count the xdobb:item parents: a top item is
            // level 1, an item inside it level 2
            depth = 1;
            for (Node parent = node.getParentNode(); parent != null; parent = parent.getParentNode())
                if (TOCUtil.ELEMENT_ITEM.equals(parent.getLocalName())
                    && TOCUtil.XDOBB_NS.equals(parent.getNamespaceURI()))
                    depth++;

            node.setAttribute("level", String.valueOf(depth));
        }
    }


    /**
     *  This is the core function of the TOCProcessor.  It will create an XML document
     *  out to the file location, to deal with what page numbers the documents are.
     *  Returns true if a TOC PDF was generated.
     */
    public boolean process() throws Exception
    {
        // here is the main purpose of the process
        // 1. parse the xdobb format
        // 2. convert to XSL format using the RTF template
        // 3. convert to PDF
        // 4. parse the PDF and get the page number
        // 5. fill in the PDF page numbers into the xml
        // 6. done
        PropertyManager mgr = new PropertyManager();

        mgr.setConfig(mConfig);

        checkTmpDir(mgr.getRuntimeProperties());

        Vector list = new Vector(1);
        XMLDocument xslDoc = null;

        try
        {
            // 1. parse the xdo format
            XMLDocument toc = (XMLDocument)createTOCDocument();

            // get the RTF template or null
            // if null, then pass it along
            String rtf = getRTFTemplate(toc);

            String  xslFilename = null;
            int     tocPageCount= 0;
            String  pdf = null;

            if (rtf != null) // we can do just about everything
            {
                // 2. convert to XSL format using the RTF
                xslDoc = (XMLDocument)TOCUtil.createXSLTemplate(rtf, mConfig);
                xslFilename = TOCUtil.writeXMLToRandomFile(mTmpDir, xslDoc, "xsl-");
                list.addElement(xslFilename);
            }
            // 3. Add the levels to the document that we created, so it can be easy
            //    to display in hierachical format.
            addLevelsToTOC(toc);

            // write it to a random file
            String tocFilename = TOCUtil.writeXMLToRandomFile(mTmpDir, toc, "toc-");
            // Levels are added before this write, so the first, measuring render already sees
            // them.
            list.addElement(tocFilename);

            if (xslFilename != null)
            {

                // 3. convert to PDF
                pdf = createTOCPDF(tocFilename, xslFilename);
                // 4. parse the PDF and get the page number
                tocPageCount = getTOCEndPage(pdf);
                // The first render works from the TOC before page numbers are added. It is used
                // only to measure how many pages the TOC takes, and that count then shifts every
                // document page number.
                list.addElement(pdf);
            }

            // 4. create a page count mapping
            Hashtable pageMapping = createPageCountMapping(toc);

            // 4. fill in the page numbers for the toc
            addPageNumbersToTOC(toc, mPDFOutput, pageMapping, tocPageCount);

            // 6. write the xml document out
            TOCUtil.writeXMLToFile(toc, mXMLOutput);

            // xslDoc is non-null only when an RTF template was named. Without one, only the XML
            // output is produced.
            if (xslDoc != null)
            {
                // 1. add the bookbinder variables and links to the XSL document
                modifyXSLTemplate(xslDoc);

                // write it out to a file
                xslFilename = TOCUtil.writeXMLToRandomFile(mTmpDir, xslDoc, "xsl-");
                list.addElement(xslFilename);

                // 3. Do an FO transformation
                pdf = createTOCPDF(mXMLOutput, xslFilename);
                list.addElement(pdf);

                // 4. Strip the end pages
                removePagesAfter(pdf, tocPageCount,
                                 PDFUtil.getOutputStream(mOutputDir+mPDFOutput));
            }
        }

        finally // release any memory requirements
        {
            // Every temporary file added to the list is deleted, even on failure. mXMLOutput and
            // the final PDF are never in the list, so they remain.
            for (int i=0; i < list.size(); i++)
            {
                String filename = (String)list.elementAt(i);
                new File(filename).delete();
            }

            list = null;

            // All fields, including the output directory, are reset after each run. A processor
            // must be given its inputs again before it can be reused.
            this.init();
        }

        // Returns true only when a TOC PDF was generated, that is, when an RTF template was
        // present.
        if (xslDoc != null) return true;

        return false;
    }


    public static void printUsage()
    {
        Logger.log("Usage: java oracle.apps.template.pdf.book.TOCProcessor " +
                   "[-tmp <temp dir>] -xml <input xml> -xmlout <output xml> -pdf <output pdf>", Logger.ERROR);
        Logger.log("-tmp <path to directory>: Used to specify a temp directory for "+
                   "better memory management (Optional)", Logger.ERROR);
        Logger.log("-xml < file>: Filename of input xml file containing table of contents "+
                   "XML structure", Logger.ERROR);
        Logger.log("-xmlout < file>: XML output file containing modified table of contents "+
                   "structure (page numbers and levels added to structure)", Logger.ERROR);
        Logger.log("-pdf < file>: Table of contents pdf output file", Logger.ERROR);
        Logger.log("-outputDir <directory>: Sets output directory (Optional, default is current directory)", Logger.ERROR);
    }


    public static void main(String[] args)
    {
        Hashtable args_ht = new Hashtable(4);
        Properties params = new Properties();

        for (int i=0; i < args.length; i++)
        {
            String param = args[i];

            if (param.startsWith("-"))
            {
                // Every option must be followed by its value. Unknown options are stored but not
                // used.
                args_ht.put(param.substring(1), args[i+1]);
            }
        }

        // temp dir
        String tempDir  = (String)args_ht.get("tmp");
        if (tempDir != null)
        {
            params.put("system-temp-dir", tempDir);
        }

        String xmloutput= (String)args_ht.get("xmlout");
        String xmlinput = (String)args_ht.get("xml");
        String pdfout   = (String)args_ht.get("pdf");
        String outputDir= (String)args_ht.get("outputDir");

        if (xmloutput == null ||
            xmlinput  == null ||
            pdfout    == null)
        {
            Logger.log("Invalid arguments", Logger.ERROR);
            printUsage();

            // Exits with status 1 when -xml, -xmlout or -pdf is missing, and also when processing
            // fails.
            System.exit(1);
        }

        try
        {
            // 1. Initialize the processor with the xml input,
            // xml output and pdf output filenames
            TOCProcessor processor = new TOCProcessor(xmlinput, xmloutput, pdfout);

            if(outputDir != null) processor.setOutputDir(outputDir);

            // 3. Initialize the processor with properties like directories and which engine
            processor.setConfig(params);

            // 4. Do the processing
            processor.process();
        }
        catch (Exception e)
        {
            Logger.log(e);
            System.exit(1);
        }
    }


}
