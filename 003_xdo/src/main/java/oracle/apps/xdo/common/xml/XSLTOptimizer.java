/*
 * Filters the SAX events of a stylesheet. It passes XSL instructions, and the elements they depend
 * on, to the next handler, and buffers runs of static literal result content. Each buffered run is
 * stored as a numbered section in the shared XSLTSectionCollection and replaced in the output by a
 * placeholder element named "_" plus the section index. _optStack records each open placeholder's
 * index and the depth where it opened, and endElement closes placeholders once the depth falls
 * below that. main shows the pipeline: a pass through this class, then XSLTMerger replays the
 * sections in place of the placeholders.
 */
package oracle.apps.xdo.common.xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXAttrList;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

public class XSLTOptimizer extends XSLTHandler
{
    public static final String RCS_ID = "$Header: XSLTOptimizer.java 115.4 2006/09/13 01:08:19 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    /**
     * Tells whether the most recently started or ended element was forwarded; it decides whether
     * characters and PIs are buffered or passed on.
     */
    protected boolean                   _isXSL        = true;   // Is current element XSL?
    protected int                       _preserveSpace= -1;     // level where xml:space="preserve" was set, or -1
    /**
     * Events of the pending static run as SEEntry, EEEntry, CHEntry and PIEntry objects; replaced
     * by a fresh Vector each time it is stored as a section.
     */
    protected Vector                    _currentOpt   = new Vector(50);
    protected int                       _lastOptLevel = -1;
    protected int                       _currentLevel;          // current element depth
    protected AttributeList EMPTY_ATTRIBUTE_LIST = new SAXAttrList(0); // Will be never used to store attributes
    /**
     * Holds two Integers per open placeholder: its section index, with the depth where it opened
     * pushed on top.
     */
    protected Stack                     _optStack     = new Stack();

    protected boolean                   _inRoot  = false;
    /**
     * Entries "name,depth" for forwarded elements with dynamic attributes, so their end tags are
     * forwarded too.
     */
    protected Vector                    _dynAttrElements = new Vector(10);

    /**
     * Nesting count of open xsl:variable elements; while it is above zero, non-XSL content is
     * forwarded instead of buffered.
     */
    protected int                       _variableDepth;
    protected static final String       XSL_VARIABLE="xsl:variable";
    protected static final String       XSL_TEXT="xsl:text";
    protected static final String       ATTR_DISABLE_ESC="disable-output-escaping";

    public XSLTOptimizer(DocumentHandler aForwardHandler)
    {
        this(aForwardHandler, new XSLTSectionCollection());
    }

    public XSLTOptimizer(DocumentHandler aForwardHandler, 
                         XSLTSectionCollection aOpts)
    {
        super(aForwardHandler, aOpts);
    }

    private static final String FO_ROOT = "fo:root";
    private static final String FO_LAYOUT_MASTER_SET = "fo:layout-master-set";
    private static final String FO_PAGE_SEQUENCE = "fo:page-sequence";
    private static final String FO_SIMPLE_PAGE_MASTER = "fo:simple-page-master";
    private static final String FO_PAGE_SEQUENCE_MASTER = "fo:page-sequence-master";
    private static final String FO_CONDITIONAL_PAGE_MASTER_REFERENCE = "fo:conditional-page-master-reference";

    /**
     * These FO page-structure elements are always forwarded rather than buffered.
     */
    private static final boolean needKeep(String aElement)
    {
        if (FO_ROOT.equals(aElement) ||
            FO_LAYOUT_MASTER_SET.equals(aElement) ||
            FO_PAGE_SEQUENCE.equals(aElement) ||
            FO_SIMPLE_PAGE_MASTER.equals(aElement) ||
            FO_PAGE_SEQUENCE_MASTER.equals(aElement) ||
            FO_CONDITIONAL_PAGE_MASTER_REFERENCE.equals(aElement))
            return true;
        return false;
    }

    public void startElement(String aName, AttributeList aAttrs)
        throws SAXException
    {
        String elem = aName;
        elem = elem.intern();

        boolean isXsl;

        // Only the outermost xml:space="preserve" is recorded; nested ones leave the saved depth
        // alone.
        if (_preserveSpace < 0 && "preserve".equals(aAttrs.getValue("xml:space")))
            _preserveSpace = _currentLevel;

        // Inside a preserve region whose start depth is above zero, every element is handled as
        // XSL.
        isXsl = elem.startsWith("xsl:") || _preserveSpace > 0;

        if (isXsl)
        {
            // Moving from buffered content to XSL stores the run and leaves its placeholder open,
            // so this XSL element nests inside it until endElement closes it.
            if (!_isXSL)
                sendOptStartElement(false);

            if (XSL_VARIABLE.equals(elem))
                _variableDepth++;

            if (XSL_TEXT.equals(elem))
            {
                //disable-output-escaping
                for (int i=0; i<aAttrs.getLength(); i++) 
                {
                    if (ATTR_DISABLE_ESC.equals(aAttrs.getName(i))) 
                    {
                        // disable-output-escaping="yes", in any case, on xsl:text rejects the
                        // whole stylesheet with a SAXException.
                        if ("yes".equalsIgnoreCase(aAttrs.getValue(i)))
                        {
                            throw new SAXException("Invalid XSL: xsl:text with character escaping dsiabled");
                        }
                    }
                }
            }
            _handler.startElement(elem, aAttrs);
        }
        else if (needKeep(elem))
        {
            // Pending content is stored behind a placeholder that is closed at once, so the kept
            // element is not nested inside it.
            sendOptStartElement(true);
            _handler.startElement(elem, aAttrs);
            _inRoot = elem.equals(FO_ROOT);
            isXsl = true;
        }
        else if (_variableDepth > 0)
        {
            _handler.startElement(elem, aAttrs);
            isXsl = true;
        }
        else if (hasDynAttributes(aAttrs))
        {
            sendOptStartElement(true);
            _handler.startElement(elem, aAttrs);
            isXsl=true;
            // Example: fo:block with attribute value "{$x}" at depth 3 is recorded as
            // "fo:block,3", which endElement matches.
            _dynAttrElements.addElement(elem+","+_currentLevel);
        }
        else
        {
            // A static element; its start event joins the current run.
            _currentOpt.addElement(new SEEntry(elem, aAttrs));
        }

        _isXSL = isXsl;
        // Depth is incremented after handling, so an element sees its own depth, counted from 0 at
        // the root.
        _currentLevel++;
    }

    public void endElement(String aName)
        throws SAXException
    {
        String elem = aName;
        elem = elem.intern();

        boolean isXsl;
        isXsl = elem.startsWith("xsl:") || _preserveSpace > 0;

        // Decremented first, so the element sees the same depth it had at its start.
        _currentLevel--;

        if (_preserveSpace == _currentLevel)
            _preserveSpace = -1;

        // Send current element and all children, if any.
        if (_optStack.size()>0)
        {
            // Example: a static fo:block at depth 2 holds an xsl:value-of. Starting the value-of
            // stores [SE fo:block] as section 0 and pushes 0, then 3. Ending fo:block brings depth
            // to 2, below 3, so placeholder 0 closes and the fo:block end tag is buffered for the
            // next section. This is skipped inside xsl:variable.
            if (_variableDepth == 0 &&
                _currentLevel < ((Integer)_optStack.peek()).intValue())
            {
                sendOptEndElement(true);
            }
        }

        if (isXsl)
        {
            // Buffered content that ends just before an XSL end tag is stored behind a closed
            // placeholder.
            if (!_isXSL)
                sendOptStartElement(true);
            
            if (_variableDepth >0 && XSL_VARIABLE.equals(elem))
                _variableDepth--;
            
            _handler.endElement(elem);
        }
        else if (needKeep(elem))
        {
            sendOptStartElement(true);
            _handler.endElement(elem);
            _inRoot = !elem.equals(FO_ROOT);
            isXsl = true;
        }
        else if (_variableDepth > 0)
        {
            _handler.endElement(elem);
            isXsl=true;
        }
        else
        {
            String str = elem+","+_currentLevel;
            // Built the same way as the entry added in startElement, so only the element with
            // dynamic attributes at this depth matches.
            if (_dynAttrElements.contains(str))
            {
                sendOptStartElement(true);
                _handler.endElement(elem);
                _dynAttrElements.removeElement(str);
            }
            else
            {
                _currentOpt.addElement(new EEEntry(elem));
            }
        }
        if (_currentLevel == 1)
            _inRoot = true;

        _isXSL = isXsl;
    }

    /**
     * Receive ignorable whitespace
     *
     * @param    aChars      The character data from the XML document.
     *
     * @exception    SAXException     if the forward handler fails
     */
    public void ignorableWhitespace(char[] aChars, int aStart, int aLength)
        throws SAXException
    {
        // Whitespace is only forwarded inside XSL elements; elsewhere it is dropped.
        if (_isXSL)
            _handler.ignorableWhitespace(aChars, aStart, aLength);

    }


    /**
     * <p>Receive PI</p>
     *
     * @param    aTarget      The PI target.
     * @param    aData        The PI data.
     */
    public void processingInstruction(String aTarget, String aData)
        throws SAXException
    {
        // Buffered while outside XSL and outside xsl:variable, otherwise forwarded at once;
        // characters follow the same rule.
        if (!_isXSL && _variableDepth <= 0)
            _currentOpt.addElement(new PIEntry(aTarget, aData));
        else
            _handler.processingInstruction(aTarget, aData);
    }

    /**
     * Receive character data.
     *
     * @param    aChars      The character data from the XML document.
     *
     * @exception    SAXException     if the forward handler fails
     */
    public void characters(char[] aChars, int aStart, int aLength)
        throws SAXException
    {
        if (!_isXSL && _variableDepth <= 0)
            _currentOpt.addElement(new CHEntry(aChars, aStart, aLength));
        else
            _handler.characters(aChars, aStart, aLength);
    }

    /**
     * <p>Send end elements of optimized sections as SAX events</p>
     * 
     * @param    aIsAll    whether to keep closing enclosing sections
     */
    private void sendOptEndElement(boolean aIsAll)
        throws SAXException
    {
        
        // Needs at least one open placeholder on _optStack. Each pass pops the depth, then the
        // index, and ends that placeholder. With aIsAll it keeps closing outer placeholders until
        // the next recorded depth is at most the current depth or the stack is empty.
        int sectionIndex;
        int peekLevel;
        do
        {
            _optStack.pop();
            sectionIndex = ((Integer)_optStack.pop()).intValue();

            peekLevel = -1; 
            if (_optStack.size() > 0) 
            {
                peekLevel = ((Integer)_optStack.peek()).intValue();
            }

            String start = "_" + itos(sectionIndex);
            _handler.endElement(start);

            if (peekLevel <= _currentLevel || _optStack.size()==0)
                break;
        } while (aIsAll);
    }
    
    /**
     * <p>Store the pending section and send a placeholder start element for it</p>
     * 
     */
    private void sendOptStartElement(boolean aIsAll)
        throws SAXException
    {
        // Does nothing when no events are pending. The new section's index is the collection size
        // before adding, so the first is 0.
        if (_currentOpt.size()>0)
        {
            String start = "_" + itos(_opts.getStartSize());
            _opts.addStartSection(_currentOpt);
            _currentOpt = new Vector(50);
            _handler.startElement(start, EMPTY_ATTRIBUTE_LIST);
            _optStack.push(new Integer(_opts.getStartSize()-1));
            _optStack.push(new Integer(_currentLevel));
            // true closes the placeholder at once, leaving an empty element; false leaves it open
            // for the XSL content that follows.
            if (aIsAll)
                sendOptEndElement(false);
        }
    }

    private static final boolean hasDynAttributes(AttributeList aAL)
    {
        int len = aAL.getLength();
        String val;
        for (int i=0; i<len; i++)
        {
            val = aAL.getValue(i);
            // Example: in "{$x}" the "{" at index 0 comes before the "}" at index 2, so the
            // element counts as dynamic; so does any attribute whose name has the xsl: prefix.
            if (val.indexOf("{")<val.indexOf("}"))
                return true;
            if (aAL.getName(i).startsWith("xsl:"))
                return true;
        }
        return false;
        
    }

    private static final void outputXPath(AttributeList aAL)
    {
        // Logs whichever of the select, test and group-by attributes are present, at error level.
        String select = aAL.getValue("select");
        String test   = aAL.getValue("test");
        String group  = aAL.getValue("group-by");
        if (select != null) Logger.log("select: " + select, Logger.ERROR);
        if (test != null) Logger.log("test: " + test, Logger.ERROR);
        if (group != null) Logger.log("group-by: " + group, Logger.ERROR);
    }

    /**
     * The arguments are the input stylesheet, the intermediate file with placeholders, and the
     * merged output.
     */
    public static final void main(String[] aArgs) 
        throws Exception
    {
        SAXParser p = new SAXParser();
        FileOutputStream os = new FileOutputStream(aArgs[1]);
        XSLTHandler ph = new XSLTOptimizer(new SAXPrintHandler(os));
        p.setDocumentHandler(ph);
        p.setPreserveWhitespace(false);

        FileInputStream is = new FileInputStream(aArgs[0]);
        try
        {
            p.parse(is);
        }
        finally
        {
            is.close();
            os.close();
        }
        // The collection filled by the first pass is what the second pass replays into the
        // placeholders it reads back from aArgs[1].
        XSLTSectionCollection opts = ph.getCollection();
        p = new SAXParser();
        os = new FileOutputStream(aArgs[2]);
        ph = new XSLTMerger(new SAXPrintHandler(os), opts);
        p.setDocumentHandler(ph);

        p.setPreserveWhitespace(false);
        is = new FileInputStream(aArgs[1]);
        try
        {
            p.parse(is);
        }
        finally
        {
            is.close();
            os.close();
        }
    }
}
