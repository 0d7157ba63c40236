/*
 * Buffers a processing instruction and replays its target and data unchanged through sendEvent.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * Buffered processing instruction.
 */
public class PIEntry extends SAXEntry
{
    public static final String RCS_ID = "$Header: PIEntry.java 115.0 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    private final String _target;
    private final String _data;

    public PIEntry(String aTarget, String aData)
    {
        super(TYPE_PI);
        // Strings cannot change, so they are kept as given, unlike the char buffer that CHEntry
        // has to copy.
        _target = aTarget;
        _data = aData;
    }

    public void sendEvent(DocumentHandler aHandler) throws SAXException
    {
        aHandler.processingInstruction(_target, _data);
    }
}
