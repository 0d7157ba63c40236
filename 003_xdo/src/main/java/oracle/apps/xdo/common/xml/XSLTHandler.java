package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Base of the two stylesheet passes (XSLTOptimizer, XSLTMerger): a DocumentHandler that forwards
 * every SAX event to another handler and shares the collection of buffered sections. Sections are
 * named by placeholder elements "_" followed by itos(index).
 */
public class XSLTHandler implements DocumentHandler
{
    public static final String RCS_ID = "$Header: XSLTHandler.java 115.0 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    protected DocumentHandler       _handler;
    protected XSLTSectionCollection _opts;
    protected Locator               _locator;

    public XSLTHandler(DocumentHandler aHandler, XSLTSectionCollection aOpts)
    {
        _handler = aHandler;
        _opts = aOpts;
    }

    public XSLTSectionCollection getCollection()
    {
        return _opts;
    }

    /** Index to the text after "_" in a placeholder name. */
    public static final String itos(int aIndex)
    {
        return Integer.toString(aIndex);
    }

    /** Placeholder name such as "_12" to its index. */
    public static final int stoi(String aName)
    {
        return Integer.parseInt(aName.substring(1));
    }

    public void setDocumentLocator(Locator aLocator)
    {
        _locator = aLocator;
    }

    public void startDocument() throws SAXException
    {
        _handler.startDocument();
    }

    public void endDocument() throws SAXException
    {
        _handler.endDocument();
    }

    public void startElement(String aName, AttributeList aAttrs) throws SAXException
    {
        _handler.startElement(aName, aAttrs);
    }

    public void endElement(String aName) throws SAXException
    {
        _handler.endElement(aName);
    }

    public void characters(char[] aChars, int aStart, int aLength) throws SAXException
    {
        _handler.characters(aChars, aStart, aLength);
    }

    public void ignorableWhitespace(char[] aChars, int aStart, int aLength) throws SAXException
    {
        _handler.ignorableWhitespace(aChars, aStart, aLength);
    }

    public void processingInstruction(String aTarget, String aData) throws SAXException
    {
        _handler.processingInstruction(aTarget, aData);
    }
}
