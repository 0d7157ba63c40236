package oracle.apps.xdo.common.xml;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Second pass. Placeholder elements written by XSLTOptimizer are replaced with the SAX events
 * stored in the section their name indexes. All other events are forwarded unchanged.
 */
public class XSLTMerger extends XSLTHandler
{
    public static final String RCS_ID = "$Header: XSLTMerger.java 115.3 2006/08/18 21:41:22 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");


    public XSLTMerger(DocumentHandler aHandler, XSLTSectionCollection aOpts)
    {
        super(aHandler, aOpts);
    }

    private static final char OPT_SEPARATOR_PREFIX = "_".charAt(0);

    public void startElement(String aName, AttributeList aAttrs)
        throws SAXException
    {
        // Any element whose name starts with '_' is treated as a placeholder. Its index is parsed
        // from the name.
        if (aName.charAt(0) == OPT_SEPARATOR_PREFIX) 
        {
            int optPos = stoi(aName);
            Vector opts = _opts.getStartSection(optPos);
            // Attributes found on a placeholder are merged into the last start element (type 1) of
            // the section, searching from the end.
            if (aAttrs.getLength() > 0)
            {
                // merge attributes into the last start element of the section
                for (int i = opts.size()-1; i>=0; i--)
                {
                    SAXEntry entry = (SAXEntry)opts.elementAt(i);
                    int type = entry.getType();
                    if (type == 1)
                    {
                        ((SEEntry)entry).mergeAttributeList(aAttrs);
                        break;
                    }
                }
            }
            // The stored events are replayed in their original order.
            for (int i=0; i<opts.size(); i++)
            {
                ((SAXEntry)opts.elementAt(i)).sendEvent(_handler);
            }
            return;
        }

        _handler.startElement(aName, aAttrs);
    }

    /**
     * <p>Receive document locator and forward it</p>
     * 
     * @param    aLocator  A document locator
     */
    public void setDocumentLocator(Locator aLocator)
    {
        super.setDocumentLocator(aLocator);
        _handler.setDocumentLocator(aLocator);
    }

    public void endElement(String aName)
        throws SAXException
    {
        // Placeholder end tags are dropped. A section carries its own end element events.
        if (aName.charAt(0) != OPT_SEPARATOR_PREFIX) 
            _handler.endElement(aName);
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
        _handler.characters(aChars, aStart, aLength);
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
        _handler.ignorableWhitespace(aChars, aStart, aLength);
    }
}
