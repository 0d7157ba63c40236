package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents a ListItem.
 */
public class ListItem
{
  public static final String RCS_ID =
     "$Header: ListItem.java 115.7 2005/06/23 22:43:26 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

    /**
     * The label is a single paragraph and stays null until addListLabel is called. Calling
     * addListLabel again replaces the label instead of adding another.
     */
    private Paragraph mListLabel;
    /**
     * Body paragraphs are appended in call order. getListBody returns this Vector itself, not a
     * copy.
     */
    private Vector    mListBodies = new Vector();
    private int mListLevel;
    /**
     * -1 means no style has been set. The level defaults to 0, and addListLevel and addListStyle
     * replace the stored value rather than accumulating.
     */
    private int mListStyle=-1;
    /**
     * The indent and label offset default to 0 and are stored as given.
     */
    private float   mLeftIndent;
    private float   mLabelOffset;

    /**
     * Sets the label paragraph of this list item.
     *
     * @param p  Paragraph object for the label
     */
    public void addListLabel(Paragraph p)
    {
        this.mListLabel  = p;
    }

    /**
     * Gets the label paragraph of this list item.
     *
     * @return  list item label
     */
    public Paragraph getListLabel()
    {
        return this.mListLabel;
    }

    /**
     * Adds a paragraph for the list item body.
     *
     * @param p  Paragraph object for the body
     */
    public void addListBody(Paragraph p)
    {
        mListBodies.addElement(p);
    }


    /**
     * Returns the list item body Vector.
     *
     * @return  list item body Vector.
     */
    public Vector getListBody()
    {
        return this.mListBodies;
    }

    /**
     * Sets the list item level.
     *
     * @param level the list item level
     */
    public void addListLevel(int level)
    {
        this.mListLevel  = level;
    }

    /**
     * Gets the list item level.
     *
     * @return  the list item level
     */
    public int getListLevel()
    {
        return this.mListLevel;
    }

    /**
     * Sets the list item style.
     *
     * @param style the list item style
     */
    public void addListStyle(int style)
    {
        this.mListStyle  = style;
    }

    /**
     * Gets the list item style.
     *
     * @return  the list item style
     */
    public int getListStyle()
    {
        return this.mListStyle;
    }

    /**
     * Sets the left indent.
     * @param  indent   left indent of this item.
     */
    public void setLeftIndent(float indent)
    {
        this.mLeftIndent  = indent;
    }

    /**
     * Gets the left indent.
     * @return  left indent of this item.
     */
    public float getLeftIndent()
    {
        return this.mLeftIndent;
    }

    /**
     * Sets the label offset.
     * @param  offset   label offset of this item.
     */
    public void setLabelOffset(float offset)
    {
        this.mLabelOffset  = offset;
    }

    /**
     * Gets the label offset.
     * @return  label offset of this item.
     */
    public float getLabelOffset()
    {
        return this.mLabelOffset;
    }
}
