/*
 * Holds one characters event and replays it through sendEvent as a single call covering the whole
 * copied text.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * Buffered character data (copied, since the parser reuses its buffer).
 */
public class CHEntry extends SAXEntry
{
    public static final String RCS_ID = "$Header: CHEntry.java 115.0 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    private final char[] _chars;

    public CHEntry(char[] aChars, int aStart, int aLength)
    {
        super(TYPE_CHARACTERS);
        // Only the aLength chars from aStart are kept, so the replay always starts at index 0 of
        // the private array.
        _chars = new char[aLength];
        System.arraycopy(aChars, aStart, _chars, 0, aLength);
    }

    public void sendEvent(DocumentHandler aHandler) throws SAXException
    {
        aHandler.characters(_chars, 0, _chars.length);
    }
}
