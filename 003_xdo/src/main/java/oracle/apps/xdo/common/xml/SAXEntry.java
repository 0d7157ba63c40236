/*
 * Base of the buffered SAX 1 events: each subclass passes its TYPE_ constant to the constructor
 * and implements sendEvent to replay itself, and getType lets code tell entries apart without
 * instanceof.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * One buffered SAX event of a stylesheet section, replayed later by sendEvent.
 */
public abstract class SAXEntry
{
    public static final String RCS_ID = "$Header: SAXEntry.java 115.0 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    /**
     * Event codes: 1 start element (SEEntry), 2 end element (EEEntry), 3 characters (CHEntry), 4
     * processing instruction (PIEntry).
     */
    public static final int TYPE_START_ELEMENT = 1;
    public static final int TYPE_END_ELEMENT   = 2;
    public static final int TYPE_CHARACTERS    = 3;
    public static final int TYPE_PI            = 4;

    private final int _type;

    protected SAXEntry(int aType)
    {
        _type = aType;
    }

    public int getType()
    {
        return _type;
    }

    public abstract void sendEvent(DocumentHandler aHandler) throws SAXException;
}
