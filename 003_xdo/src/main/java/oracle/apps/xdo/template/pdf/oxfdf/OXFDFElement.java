/*
 * A plain tree node for one overflow setting: an element type such as fill, duplicate or repeat,
 * string attributes like overflow-field, and an ordered list of children. FieldSeparator reads the
 * type, then a node's overflow-field attribute or its children's.
 */
package oracle.apps.xdo.template.pdf.oxfdf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class OXFDFElement
{
    /** CVS version string. */
    public static final String RCS_ID =
        "$Header: OXFDFElement.java 115.12 2005/05/14 00:30:32 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.pdf.oxfdf");

    private String type;
    private Hashtable attrStorage;
    private Vector children;

    public OXFDFElement(String element)
    {
        type = element;
        attrStorage = new Hashtable();
        children = new Vector();
    }

    public void setAttribute(String attr, String value)
    {
        attrStorage.put(attr, value);
    }

    public String getAttributeValue(String attr)
    {
        return (String)attrStorage.get(attr);
    }

    /**
     * Children are kept as Object in insertion order; FieldSeparator casts each one to
     * OXFDFElement.
     */
    public void addChild(Object child)
    {
        children.addElement(child);
    }

    public Vector getChildren()
    {
        return children;
    }

    public String getType()
    {
        return type;
    }


}
