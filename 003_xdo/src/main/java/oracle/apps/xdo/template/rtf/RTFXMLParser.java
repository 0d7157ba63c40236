/*
 * Parses a string of XML markup into DOM nodes appended under a given element of an existing
 * document. parse wraps the markup in a copy of the document root's start tag, so the root's
 * attributes are in scope, and feeds it to MySAXParser. The SAX callbacks then build elements and
 * text in the target document, with mLevel making sure the wrapper itself is not copied.
 * Processing instructions are stored in mInstructions. Errors are logged, and the start element is
 * returned in every case.
 */
package oracle.apps.xdo.template.rtf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * RTFXMLParser.java
 * An XML parser for XSL-FO blocks.
 *
 */

public class RTFXMLParser implements DocumentHandler, XSLFOConstants
{
    public static final String RCS_ID = "$Header: RTFXMLParser.java 115.10 2005/08/25 21:21:13 rtfdev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    protected MySAXParser mParser;
    protected Element mStart;
    /**
     * This is the node that receives the next child; it moves down on each start tag and back up
     * on each end tag.
     */
    protected Node mCurrent;
    protected XMLDocument mDoc;
    /**
     * Nesting depth, where 1 means inside the wrapper element only.
     */
    protected int mLevel;
    /**
     * Maps a processing-instruction target to its data; a repeated target overwrites the earlier
     * value.
     */
    protected Hashtable mInstructions = new Hashtable(10);
    
    public RTFXMLParser(Element start)
    {
        super();
        mParser = new MySAXParser();
        mParser.setDocumentHandler(this);
        mStart = start;
        // Nodes are created from the start element's own document so they can be appended to it.
        mDoc = (XMLDocument)start.getOwnerDocument();
        mCurrent = start;
    }
    
    public Node parse(String xml) 
    {
        try
        {
            StringWriter sw = new StringWriter();
            // The shallow clone prints as an empty element, and cutting at the last "/>" leaves
            // its open tag. For example, "<r a=\"1\"/>" becomes "<r a=\"1\">", then the markup,
            // then "</r>".
            Element start = (XMLElement)mDoc.getDocumentElement().cloneNode(false);
            ((XMLNode)start).print(new PrintWriter(sw));
            String startTag = sw.toString();
            StringBuffer sb = new StringBuffer(xml.length() + 100);
            sb.append(startTag.substring(0, startTag.lastIndexOf("/>")));
            sb.append(">").append(xml).append("</").append(start.getTagName()).append(">");
            mParser.parseReader(new StringReader(sb.toString()));
        } catch (Exception e) {
            Logger.log(this, e, Logger.ERROR);
        }
        return mStart;
    }
    
    public void processingInstruction(String target, String data) 
    {
        mInstructions.put(target, data);
    }

    public void setDocumentLocator(Locator locator) 
    {
    }
    
    public void startDocument() 
    {
    }
    
    public void endDocument() 
    {
    }
    
    public void startElement(String tagName, AttributeList attrList) 
    {
        // Level 0 is the wrapper, which is skipped, so its children land directly under the start
        // element.
        if(mLevel > 0)
        {
            // Attributes are copied as plain name and value pairs onto an element made with
            // createElement.
            Element newElement = mDoc.createElement(tagName);
            
            for(int i=0; i<attrList.getLength(); i++)
            {
                newElement.setAttribute(attrList.getName(i), attrList.getValue(i));
            }
            
            mCurrent.appendChild(newElement);
            mCurrent = newElement;
        }
                
        mLevel ++;
    }

    public void ignorableWhitespace(char[] chars, int start, int len) {
    }
    
    public void endElement(String tagName) 
    {
        // Closing a child of the wrapper returns mCurrent to the start element, while closing the
        // wrapper leaves it unchanged.
        mLevel --;
        if(mLevel > 0)
            mCurrent = (Element)mCurrent.getParentNode();
    }
    
    public void characters(char[] chars, int start, int len) 
    {
        // Each character chunk, including whitespace between tags, becomes its own text node.
        mCurrent.appendChild(mDoc.createTextNode(new String(chars, start, len)));
    }
    
    /**
     * Holds on to the reader and the handler so parsePI can read instruction text straight from
     * the input.
     */
    public static class MySAXParser extends SAXParser
    {    
        Reader mReader;
        DocumentHandler mHandler;
        public void parseReader(Reader reader) 
            throws SAXException, IOException
        {
            mReader = reader;
            super.parse(mReader);
         }
        
        public void setDocumentHandler(DocumentHandler handler)
        {
            super.setDocumentHandler(handler);
            mHandler = handler;
        }
        /**
         * Reads up to "?>" and passes everything read as the target, with empty data. For example,
         * the input "foo bar?>" yields the target "foo bar". A '?' that is not followed by '>' is
         * dropped while the next character is kept, so "a?b?>" yields "ab".
         */
        void parsePI() 
            throws SAXException 
        { 
            StringBuffer obn = new StringBuffer(100);
            try
            {
                do 
                {
                    int ch;
                    if ((ch = mReader.read()) != '?') {
                        if (ch == -1)
                            throw new SAXException("Met EOF when end token needed");
                        else 
                            obn.append((char) ch);
                    } else {
                        ch = mReader.read();
                        if (ch == '>') 
                            break;
                        else if (ch == -1)
                            throw new SAXException("Met EOF when end token needed");
                        else 
                            obn.append((char) ch);
                    }
                } while (true);
            } catch (IOException ioe) {
                // Only the message of the IOException is carried into the SAXException.
                throw new SAXException(ioe.getMessage());
            }
            mHandler.processingInstruction(obn.toString(), "");
        }  
    }
}
