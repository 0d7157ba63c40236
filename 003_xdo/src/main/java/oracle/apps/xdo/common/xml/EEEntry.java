/*
 * Buffers an end-element event and replays it to a handler through sendEvent.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * Buffered end element.
 */
public class EEEntry extends SAXEntry
{
    public static final String RCS_ID = "$Header: EEEntry.java 115.0 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    private final String _name;

    public EEEntry(String aName)
    {
        super(TYPE_END_ELEMENT);
        // The name is all that the SAX 1 endElement call takes, so nothing else is stored.
        _name = aName;
    }

    public void sendEvent(DocumentHandler aHandler) throws SAXException
    {
        aHandler.endElement(_name);
    }
}
