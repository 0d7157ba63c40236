package oracle.apps.xdo.common.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Class for generating XML from SAX events.
 */
public class SAXPrintHandler implements DocumentHandler
{
    public static final String RCS_ID = "$Header: SAXPrintHandler.java 115.3 2006/08/18 21:38:34 xdodev2 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.common.xml");

    /** The output writer. */
    protected PrintWriter  _out;

    /**
     * Writes UTF-8 bytes, which matches the encoding named in the declaration that startDocument
     * prints.
     */
    public SAXPrintHandler(OutputStream out) throws IOException
    {
        this._out = new PrintWriter(new OutputStreamWriter(out, "utf-8"));
    }
    /**
     * An existing PrintWriter is used as it is, so endDocument also closes the caller's writer.
     */
    public SAXPrintHandler(Writer out)
    {
        if (out instanceof PrintWriter)
            this._out = (PrintWriter)out;
        else
            this._out = new PrintWriter(out);
    }
    
    /**
     * Set locator to use.
     * @param locator
     */
    public void setDocumentLocator(Locator locator)
    {
    }
    /**
     * Handle begin of document.
     *
     * @throws SAXException
     */
    public void startDocument()throws SAXException
    {
        this._out.println("<?xml version='1.0' encoding='utf-8'?>");
    }
    /**
     * Handle end of document.
     *
     * @throws SAXException
     */
    public void endDocument()throws SAXException
    {
        _out.flush();
        _out.close();
    }
    /**
     * Handle element start.
     *
     * @param elemQName
     * @param attList
     * @throws SAXException
     */
    public void startElement(String elemQName, AttributeList attList)
        throws SAXException
    {
        this._out.print("<");
        this._out.print(elemQName);

        int length = attList.getLength();
        if ( length > 0 ) {
            for (int i = 0 ; i < length ; i++) {
                _out.print(" ");
                String name = attList.getName(i);
                String value = attList.getValue(i);
                _out.print(name);
                _out.print("=\"");
                // A length of -1 tells encode to take the whole array, so the full attribute value
                // is escaped.
                _out.print(encode(value.toCharArray(), 0, -1));
                _out.print("\"");
            }
        }
        this._out.print(">");
    }
    /**
     * Handle element end.
     *
     * @param elemQName
     * @throws SAXException
     */
    public void endElement(String elemQName)
                throws SAXException
    {
        this._out.print("</");
        this._out.print(elemQName);
        this._out.print(">");
    }
    /**
     * Handle element characters data.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        // Text is escaped here, but ignorable whitespace and processing-instruction data are
        // written as given.
        String s = encode(ch, start, length);
        this._out.write(s);
    }
    /**
     * Handle ignorable white space characters.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void ignorableWhitespace(char ch[], int start, int length)
                                    throws SAXException
    {
        _out.write(ch, start, length);
    }
    
    /**
     * Handle processing instruction.
     *
     * @param target
     * @param data
     * @throws SAXException
     */
    public void processingInstruction(String target, String data) throws SAXException
    {
    	_out.print("<" + '?');
    	_out.print(target);
    	_out.print(" ");
    	_out.print(data);
    	_out.print(String.valueOf('?') + ">");
    }
    
    /**
     * Escapes <, & and the double quote, so the output fits element text and double-quoted
     * attribute values. A negative length means the whole array. For example, "a<b" becomes
     * "a&lt;b".
     */
    private final String encode(char[] ch, int start, int length)
    {
        if (length < 0) {
            length = ch.length;
        }

        if ((length == 0) ||
                (start > ch.length)) {
            return "";
        }
        StringBuffer s = new StringBuffer(ch.length *2);
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            switch (c) {
            case '<':
                s.append("&lt;");
                break;
            case '&':
                s.append("&amp;");
                break;
            case '\"':
                s.append("&quot;");
                break;
            default:
                s.append(c);
                break;
            }
        }
        return s.toString();
    }
}
