/*
 * Builds a tree of OutlineItem nodes from an outline XML document using SAX callbacks, then gives
 * the root to an OutlineEditor that writes the outline into a PDF. process() parses all of the XML
 * before the editor exists, so every handler runs first. The handlers share mCurrentItem as a
 * cursor into the tree and mCurrentData as the text buffer for the innermost text element. Two
 * Vectors, filled by inserting at index 0, serve as stacks for page numbers and volume file names.
 * Items with an id attribute are cached so that later bookmark elements can copy them by ref. When
 * process() finishes, init() clears all inputs, so the setters must be called again before the
 * next run.
 */
package oracle.apps.xdo.template.pdf.book;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 *  OutlineProcessor is a processor that creates the PDF outlines as specified in XML format.
 */
public class OutlineProcessor extends HandlerBase
{

    /** Version Info */
    public static final String RCS_ID =
        "$Header: OutlineProcessor.java 115.2 2006/08/19 05:23:36 jdoe noship $";
    /**
     * Evaluated once, when the class loads, so the header string is recorded with VersionInfo as a
     * side effect of static initialization.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.pdf.book");


    /********************************************
     * Constant Declarations
     ********************************************/
    protected static final String XDOOL_OUTLINE = "outline";
    /**
     * These names, like XDOOL_OUTLINE, are compared with the local part of each tag after any
     * namespace prefix has been removed.
     */
    protected static final String XDOOL_ITEM = "item";
    protected static final String XDOOL_TITLE = "title";
    protected static final String XDOOL_SCRIPT = "script";
    protected static final String XDOOL_PAGE_NUMBER = "page-number";
    protected static final String XDOOL_VOLUME = "volume";
    protected static final String XDOOL_CHILDREN = "children";
    protected static final String XDOOL_BOOKMARKS = "bookmarks";
    protected static final String XDOOL_BOOKMARK = "bookmark";


    /********************************************
     * Variable Declarations
     ********************************************/
    protected OutlineItem mRootItem;
    /**
     * Cursor into the tree: starting an item or a resolved bookmark moves it down to the new node,
     * and ending that element moves it back to the parent.
     */
    protected OutlineItem mCurrentItem;

    /**
     * Stays null until character data arrives. It is reset when title, script, page-number or
     * volume starts, and after every end tag.
     */
    protected StringBuffer mCurrentData;

    protected InputStream mXMLInput;
    protected InputStream mPDFInput;
    protected OutputStream mPDFOutput;
    protected PDFParser mPDFParser;

    /**
     * The newest entry is at index 0. An Integer is pushed when page-number ends, and it is read
     * and removed when the enclosing item ends.
     */
    protected Vector mPageNumberStack;
    protected Vector mVolumeStack;

    /**
     * Defaults to true; when false, a bookmarks element discards the tree built so far and starts
     * a new root.
     */
    protected boolean mMergeBookmarks;

    /**
     * Maps id attribute values to items. A later item with the same id replaces the earlier entry.
     */
    protected Hashtable mBookmarkMapping;


    /****************************************************
     * Constructors
     ****************************************************/
    public OutlineProcessor()
    {
        init();
    }

    public OutlineProcessor(InputStream xml, InputStream pdfIn, OutputStream pdfOut)
    {
        init();

        mXMLInput = xml;
        mPDFInput = pdfIn;
        mPDFOutput = pdfOut;
    }

    /**
     * When a PDFParser is given, process() edits through it and ignores any PDF input stream.
     */
    public OutlineProcessor(PDFParser input, InputStream xml)
    {
        init();

        mXMLInput = xml;
        mPDFParser = input;
    }


    /****************************************************
     * Initialization
     ****************************************************/
    protected void init()
    {
        mRootItem = null;
        mCurrentItem = null;

        mCurrentData = null;

        mXMLInput = null;
        mPDFInput = null;
        mPDFOutput = null;
        mPDFParser = null;

        mPageNumberStack = new Vector(1);
        mVolumeStack = new Vector(1);

        mMergeBookmarks = true;

        mBookmarkMapping = new Hashtable();
    }


    /****************************************************
     * Accessors
     ****************************************************/
    public void setXMLInput(InputStream in)
    {
        mXMLInput = in;
    }

    public void setPDFInput(InputStream in)
    {
        mPDFInput = in;
    }

    public void setPDFOutput(OutputStream out)
    {
        mPDFOutput = out;
    }

    public void setPDFParser(PDFParser input)
    {
        mPDFParser = input;
    }

    /**
     * Must be set before process(), because the init() call at the end of process() restores the
     * default of true.
     */
    public void setMergeBookmarks(boolean flag)
    {
        mMergeBookmarks = flag;
    }


    /*****************************************
     * Parser and PDF processing starts here
     *****************************************/
    public void process() throws Exception
    {
        SAXParser parser = new SAXParser();

        parser.setDocumentHandler(this);

        ((XMLParser) parser).setValidationMode(false);
        ((XMLParser) parser).setSchemaValidationMode(false);

        // First thing to do is to parse the XML
        ((XMLParser) parser).parse(mXMLInput);

        OutlineEditor pdfEditor = null;

        // Activate the edit
        if (mPDFParser != null)
        {
            // If both a parser and an input stream are set, the parser is used.
            pdfEditor = new OutlineEditor(mPDFParser);
        }
        else
        {
            pdfEditor = new OutlineEditor(mPDFInput);
        }

        pdfEditor.setRootItem(mRootItem);
        pdfEditor.createOutline();

        // Without an output stream, the outline is still created but generatePDF is not called.
        if (mPDFOutput != null)
        {
            pdfEditor.generatePDF(mPDFOutput);
        }

        // Clears the tree, the caches and all streams, so that a second process() call cannot
        // reuse them by accident.
        init();
    }


    /****************************************************
     * XML Parser Event Handlers
     ****************************************************/
    public void startElement(String name, AttributeList atts)
        throws SAXException
    {
        // the local name: the book namespace may be bound to a prefix, as in <b:outline>
        name = name.substring(name.indexOf(':') + 1);
        // If there is no colon, indexOf returns -1 and substring(0) keeps the whole name; for
        // "b:item" the colon is at index 1, leaving "item".
        if (name.equals(XDOOL_OUTLINE))
        {
            // Create root item that will contain all other items
            mRootItem = new OutlineItem();
            mCurrentItem = mRootItem;
        }
        else if (name.equals(XDOOL_ITEM))
        {
            OutlineItem cur = new OutlineItem();

            // An item must be nested inside outline, bookmarks or a bookmark, so that mCurrentItem
            // is already set here.
            mCurrentItem.addChild(cur);
            mCurrentItem = cur;

            int count = atts.getLength();

            // Cacheing...
            // extracts id's for common bookmarks
            for (int i = 0; i < count; i++)
            {
                // Only an attribute named exactly "id" is cached. The stored value is the new
                // item, which is now mCurrentItem.
                if (atts.getName(i).equals("id"))
                    mBookmarkMapping.put(atts.getValue(i), mCurrentItem);
            }
        }
        else if (name.equals(XDOOL_TITLE))
        {
            // Reset data buffer
            mCurrentData = null;
        }
        else if (name.equals(XDOOL_SCRIPT))
        {
            // Reset data buffer
            mCurrentData = null;
        }
        else if (name.equals(XDOOL_PAGE_NUMBER))
        {
            // Reset data buffer
            mCurrentData = null;
        }
        else if (name.equals(XDOOL_VOLUME))
        {
            // Reset content
            mCurrentData = null;

            int count = atts.getLength();

            for (int i = 0; i < count; i++)
            {
                if (atts.getName(i).equals("filename"))
                {
                    // Pushed to the front so that the innermost volume's file is the one read when
                    // its item ends.
                    mVolumeStack.insertElementAt(atts.getValue(i), 0);
                }
            }
        }
        else if (name.equals(XDOOL_BOOKMARKS))
        {
            // Check if the user wants to merge in the common bookmarks
            if (!mMergeBookmarks)
            {
                // create new root element
                mRootItem = new OutlineItem();
            }

            // assign root
            mCurrentItem = mRootItem;
        }
        else if (name.equals(XDOOL_BOOKMARK))
        {
            // If an attribute appears more than once, the last value wins.
            int count = atts.getLength();
            String ref = null;
            String title = null;

            for (int i = 0; i < count; i++)
            {
                String n = atts.getName(i);

                if (n.equals("ref"))
                    ref = atts.getValue(i);
                else if (n.equals("title"))
                    title = atts.getValue(i);
            }

            // Check if reference is specified
            if (ref != null)
            {
                // Only ids cached so far can be found, so a referenced item must appear earlier in
                // the document than the bookmark that uses it.
                OutlineItem source =
                    (OutlineItem)mBookmarkMapping.get(ref);
                OutlineItem newItem =
                    OutlineItem.createNewOutlineItem(source);

                // Check if new title was specified
                if (title != null)
                    newItem.setName(title);

                // Add new item as child of current
                mCurrentItem.addChild(newItem);

                // assign current
                mCurrentItem = newItem;
            }

        }
    }

    public void endElement(String name)
        throws SAXException
    {
        // Strips the prefix in the same way as startElement, so start and end tags match.
        name = name.substring(name.indexOf(':') + 1);
        if (name.equals(XDOOL_ITEM))
        {
            // Flush contents from stack
            StringBuffer scr = new StringBuffer();
            // Each item needs a page-number child that has already ended. Otherwise the stack is
            // empty and elementAt(0) throws.
            int pageNum = ((Integer) mPageNumberStack.elementAt(0)).intValue();

            if (!mVolumeStack.isEmpty()) // external file
            {
                mCurrentItem.setRemoteFile((String)mVolumeStack.firstElement());

                // XML page numbers are 1-based and PDF page indexes are 0-based: page-number 5
                // becomes remote page 4.
                mCurrentItem.setRemotePage(pageNum - 1);
            }
            else // internal file
            {
                // For a document-internal target, the page is reached by a script instead;
                // page-number 5 yields "this.pageNum = 4;".
                scr.append("this.pageNum = ");
                scr.append(pageNum - 1);
                scr.append(";");

                mCurrentItem.setScript(scr.toString());
            }

            // reset current item to parent
            mCurrentItem = mCurrentItem.getParent();

            // Removing the front entry restores the parent's page number to index 0. A child's
            // number was pushed on top of it and is now gone.
            if (!mPageNumberStack.isEmpty())
                mPageNumberStack.removeElementAt(0);

            // Pops the volume file that belongs to the item just closed.
            if (!mVolumeStack.isEmpty())
                mVolumeStack.removeElementAt(0);
        }
        else if (name.equals(XDOOL_BOOKMARK))
        {
            // Get the parent
            mCurrentItem = mCurrentItem.getParent();
        }
        else if (name.equals(XDOOL_TITLE))
        {
            // The text is used exactly as parsed, including any surrounding whitespace.
            if (mCurrentData != null)
                mCurrentItem.setName(mCurrentData.toString());
        }
        else if (name.equals(XDOOL_SCRIPT))
        {
            if (mCurrentData != null)
                mCurrentItem.setScript(mCurrentData.toString());
        }
        else if (name.equals(XDOOL_PAGE_NUMBER))
        {
            if (mCurrentData != null)
            {
                // Any whitespace or non-digit text makes parseInt throw NumberFormatException,
                // which stops the parse and propagates out of process().
                int pageNum = Integer.parseInt(mCurrentData.toString());

                mPageNumberStack.insertElementAt(new Integer(pageNum), 0);
            }
        }
        else if (name.equals(XDOOL_OUTLINE))
        {
            mCurrentItem = null;
        }

        // Clearing the buffer after every end tag keeps text between elements from leaking into
        // the next text element.
        mCurrentData = null;
    }

    public void characters(char[] chars, int start, int count)
        throws SAXException
    {
        // A parser may deliver one text node in several calls, so each chunk is appended to the
        // same buffer.
        if (mCurrentData == null)
            mCurrentData = new StringBuffer();
            
        mCurrentData.append(chars, start, count);
    }


    /*********************************
    * Test Functions
    *********************************/
    protected static void printUsage()
    {
        // Written at ERROR level, the same level as the "Invalid arguments" message logged before
        // it.
        Logger.log("Usage: java oracle.apps.template.pdf.book.OutlineProcessor <input xml> <input pdf> <output pdf>", Logger.ERROR);

        Logger.log("<input xml>: Filename of input xml file containing outline XML structure", Logger.ERROR);

        Logger.log("<input pdf>: Filename of input pdf file", Logger.ERROR);

        Logger.log("<output pdf>: Filename of output pdf file", Logger.ERROR);
    }

    public static void main(String[] args)
    {
        // Check arguments
        if (args.length != 3)
        {
            Logger.log("Invalid arguments", Logger.ERROR);

            printUsage();

            // Exits with status 1 when the argument count is wrong.
            System.exit(1);
        }

        try
        {
            // The streams are opened in argument order: XML outline, input PDF, output PDF.
            FileInputStream xmlIn = new FileInputStream(args[0]);
            FileInputStream pdfIn = new FileInputStream(args[1]);
            FileOutputStream pdfOut = new FileOutputStream(args[2]);

            OutlineProcessor ver = new OutlineProcessor(xmlIn, pdfIn, pdfOut);

            ver.process();

            // Streams are closed only on the success path; on an exception the process exits
            // without closing them.
            xmlIn.close();

            pdfIn.close();

            pdfOut.flush();
            pdfOut.close();
        } catch (Exception e)
        {
            // Any failure is logged, and the process ends with status 1.
            Logger.log(e);
            System.exit(1);
        }
    }

}
