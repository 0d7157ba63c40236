package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents a document page header.
 */
public class Header
{
  public static final String RCS_ID =
     "$Header: Header.java 115.0 2004/04/14 02:54:38 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

    /**
     * Holds paragraphs, tables and lists in the order they were added, all in one Vector.
     * getContents returns this Vector itself, so readers must check each element's type, and
     * changes made through it alter the header.
     */
    private Vector mContents = new Vector();

    /**
     * Add a paragraph to Header contents.
     *
     * @param p  paragraph object.
     */
    public void addParagraph(Paragraph p)
    {
        mContents.addElement(p);
    }

    /**
     * Add a table to Header contents.
     *
     * @param t  table object.
     */
    public void addTable(Table t)
    {
        mContents.addElement(t);
    }

    /**
     * Add a list to Header contents.
     *
     * @param l  list object.
     */
    public void addList(List l)
    {
        mContents.addElement(l);
    }

    /**
     * Returns the body contents Vector.
     *
     * @return  body contents Vector.
     */
    public Vector getContents()
    {
        return mContents;
    }
}
