/*
 * Stores buffered sections in a Vector whose positions are the indexes named by placeholder
 * elements; XSLTOptimizer appends one per flushed run, and XSLTMerger fetches each back by index.
 */
package oracle.apps.xdo.common.xml;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class XSLTSectionCollection
{
    public static final String RCS_ID = "$Header: XSLTSectionCollection.java 115.3 2006/08/18 21:44:41 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    protected Vector        _startCollection;
    public XSLTSectionCollection()
    {
        this(100);
    }

    public XSLTSectionCollection(int aInitialSize)
    {
        _startCollection = new Vector(aInitialSize);
    }

    public int getStartSize()
    {
        return _startCollection.size();
    }


    public void addStartSection(Object aSection)
    {
        _startCollection.addElement(aSection);
    }

    public void setStartSection(Object aSection, int aIndex)
    {
        _startCollection.setElementAt(aSection, aIndex);
    }


    public Vector getStartCollection()
    {
        return _startCollection;
    }

    public Vector getStartSection(int aIndex)
    {
        // Entries must be Vectors, and an index outside 0 to size-1 throws
        // ArrayIndexOutOfBoundsException.
        return (Vector)_startCollection.elementAt(aIndex);
    }

}
