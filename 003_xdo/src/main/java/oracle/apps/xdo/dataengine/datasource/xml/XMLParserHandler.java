/*
 * SAX handler that turns XML into flat rows, putting each row on the XMLQueue when its record
 * element closes. Elements at depth 2 are records, and the text of each element inside one is
 * stored under that element's tag name in a Hashtable. elementPosition tracks nesting depth and
 * buffer gathers text until an element ends. endDocument ends the queue so the reader sees the
 * last row. Nesting is flattened, and a repeated child name keeps only its last value.
 */
package oracle.apps.xdo.dataengine.datasource.xml;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParserHandler extends HandlerBase
{
    public static final String RCS_ID =
        "$Header: XMLParserHandler.java 115.2 2006/07/21 23:49:02 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource.xml");
    private XMLQueue xmlQueue;
    /**
     * The row being built; it is null after a record is queued, so text outside a record is
     * dropped.
     */
    private Hashtable record;
    private String elementName;
    /**
     * Name of the record element, compared case-insensitively.
     */
    private String XmlelementTag;
    private int elementIndex;
    private int elementPosition;
    private InputStream fileXmlInput;
    private StringBuffer buffer = new StringBuffer();
    private SAXParser parser;

    public XMLParserHandler(InputStream fileXmlInput, XMLQueue xmlQueue)
    {
        this.fileXmlInput = fileXmlInput;
        this.xmlQueue = xmlQueue;
    }

    /**
     * Parse errors are printed and swallowed, so endDocument may not run; ParseThread then ends
     * the queue.
     */
    public void parse()
    {
        try
        {
            // Use an instance of ourselves as the SAX event handler
            // Instantiate a SAXParser and use it to parse the input
            parser = new SAXParser();
            parser.setDocumentHandler(this);
            // External entities and DTDs are read as empty documents
            parser.setEntityResolver(this);
            // Parse the input
            parser.parse(new InputSource(fileXmlInput));

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public InputSource resolveEntity(String publicId,
                                     String systemId) throws SAXException
    {
        return new InputSource(new StringReader(""));
    }

    // Start Document event example
    public void startDocument() throws SAXException
    {
    }

    // End Document event example
    public void endDocument() throws SAXException
    {
        xmlQueue.end();
    }

    // The first element below the root names the record element;
    // each of its occurrences starts a new record.
    public void startElement(String ename,
                             AttributeList attrlist) throws SAXException
    {
        // Depth 1 is the root and opens no record. In
        // <ROWSET><DEPT><DNAME>ACCOUNTING</DNAME></DEPT></ROWSET>, DEPT is at depth 2 and starts a
        // record, while DNAME at depth 3 only sets elementName.
        elementPosition++;
        if (elementPosition == 1)
            return;
        // Every depth-2 element resets the tag, so sibling records with different names each start
        // their own row.
        if (elementPosition == 2)
            XmlelementTag = ename;
        if (ename.equalsIgnoreCase(XmlelementTag))
            record = new Hashtable();
        elementName = ename;
    }

    public void characters(char[] chars, int start, int length) throws SAXException

    {

        // Whitespace-only chunks such as indentation are dropped. Other chunks are appended,
        // because one text node may arrive over several calls.
        if (isIgnorableWhitespace(chars, start, length))
            return;
        String elementData = new String(chars, start, length);
        if (elementData.trim().equals(""))
            return;
        buffer.append(elementData);
    }


    public void endElement(String ename) throws SAXException
    {
        elementPosition--;
        // Text is stored under elementName, the most recently started element, which for a leaf is
        // the one ending. The buffer is cleared every time so text never carries into the next
        // element.
        String val = buffer.toString();
        if (record != null && val != null && !val.trim().equals(""))
        {
            record.put(elementName, val);
        }
        buffer.setLength(0);
        // A record whose children held no text is not queued. With the example above,
        // {DNAME=ACCOUNTING} is queued when </DEPT> arrives.
        if (ename.equalsIgnoreCase(XmlelementTag) && !record.isEmpty())
        {
            xmlQueue.put(record);
            record = null;
        }
    }

    public boolean isIgnorableWhitespace(char[] ch, int start, int length)
    {
        String charString = new String(ch, start, length);
        if (charString.trim().length() == 0)
            return true;
        else
            return false;
    }
}
