/*
 * Buffers a start-element event with its own attribute list, which mergeAttributeList can still
 * change before sendEvent replays the element with the final attributes.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;

/**
 * Buffered start element with a copy of its attributes.
 */
public class SEEntry extends SAXEntry
{
    public static final String RCS_ID = "$Header: SEEntry.java 115.0 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    private final String _name;
    private final AttributeListImpl _attrs;

    public SEEntry(String aName, AttributeList aAttrs)
    {
        super(TYPE_START_ELEMENT);
        _name = aName;
        // Copies the list, since a SAX 1 AttributeList is only valid during its callback; later
        // merges change only this copy.
        _attrs = new AttributeListImpl(aAttrs);
    }

    /** Adds the given attributes; one of the same name replaces the stored one. */
    public void mergeAttributeList(AttributeList aAttrs)
    {
        for (int i = 0; i < aAttrs.getLength(); i++)
        {
            // Removing first keeps names unique: merging class=b into a list holding class=a
            // leaves a single class=b, now at the end of the list.
            _attrs.removeAttribute(aAttrs.getName(i));
            _attrs.addAttribute(aAttrs.getName(i), aAttrs.getType(i), aAttrs.getValue(i));
        }
    }

    public void sendEvent(DocumentHandler aHandler) throws SAXException
    {
        aHandler.startElement(_name, _attrs);
    }
}
