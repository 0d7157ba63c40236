/*
 * Models the element structure of an XML document as a tree of tag names and lays that tree out as
 * labelled, named cells on the first sheet of a workbook. Children are first collected through
 * addChild, which keeps one child per tag name. sync must then be called on the root: it
 * recursively sorts every child into a field list (no children of its own) or a table list, then
 * drops the unsorted list. isField, isTable and isLeafTable read only those sorted lists, so
 * before sync every object reports itself as a field. generate then walks the sorted tree depth
 * first, giving each child a start position and using the corner it returns to place the next one.
 */
package oracle.apps.xdo.template.excel.generator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class ExcelTemplateObject

{

    private String mXMLTagName;
    /**
     * Children gathered by addChild, unique by tag name; sync sorts them into the two lists below
     * and then sets this to null.
     */
    private Vector mChildrenVector;
    /**
     * Children that have no children of their own after sync; null until sync finds one.
     */
    private Vector mChildFieldVector;
    /**
     * Children that have children of their own after sync; null until sync finds one.
     */
    private Vector mChildTableVector;

    /**
     * Set by addChild on the parent, so the root keeps null; generate reads it for every field to
     * choose that field's layout.
     */
    private ExcelTemplateObject mParentObject;


    public static final String RCS_ID = "$Header: ExcelTemplateObject.java 115.3 2005/12/27 11:16 devtwo noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.excel.generator");

    public ExcelTemplateObject(String tagName)
    {
        this.mXMLTagName = tagName;
    }


    /**
     * Adds child unless a child with the same tag name is already listed; the first call creates
     * the list. Either way child's parent becomes this object, even when child itself is not
     * stored. Errors, such as a null child, are logged rather than thrown.
     */
    public void addChild(ExcelTemplateObject child)
    {
        try
        {
            if (this.mChildrenVector != null)
            {
                boolean toAdd = true;
                String childTag = child.getXMLTagName();

                int size = this.mChildrenVector.size();
                for (int i=0; i<size; i++)
                {
                    ExcelTemplateObject etOb =
                        (ExcelTemplateObject) this.mChildrenVector .elementAt(i);
                    // Tag names match only when String.equals holds, so case matters.
                    if (childTag.equals(etOb.getXMLTagName()))
                    {
                        toAdd = false;
                        break;
                    }
                }

                if (toAdd)
                {
                    this.mChildrenVector.addElement(child);
                }
            }
            else
            {
                this.mChildrenVector = new Vector(2, 1);
                this.mChildrenVector.addElement(child);
            }

            child.setParentObject(this);

        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
    }


    public void setParentObject(ExcelTemplateObject parent)
    {
        this.mParentObject = parent;
    }


    public ExcelTemplateObject getParentObject()
    {
        return this.mParentObject;
    }


    /**
     * Searches the unsorted list, then the field list, then the table list, so lookups work both
     * before and after sync; returns null when nothing matches.
     */
    public ExcelTemplateObject getChildObject(String tagName)
    {
        ExcelTemplateObject ch = null;

        try
        {
            ch = this.getChildObject(this.mChildrenVector, tagName);

            if (ch == null) ch = this.getChildObject(this.mChildFieldVector, tagName);

            if (ch == null) ch = this.getChildObject(this.mChildTableVector, tagName);
        }
        catch(Exception e)
        {
            Logger.log(this, e);
        }
        finally
        {
            return ch;
        }
    }


    /**
     * A null list throws inside the try, and the empty catch turns that into a null result, so a
     * list that was never created counts as having no match.
     */
    private ExcelTemplateObject getChildObject(Vector aVector, String tagName)
    {
        ExcelTemplateObject ch = null;

        try
        {
            int size = aVector.size();
            for (int i=0; i<size; i++)
            {
                ExcelTemplateObject etOb =
                    (ExcelTemplateObject) aVector .elementAt(i);

                if (tagName.equals(etOb.getXMLTagName()))
                {
                    ch = etOb;
                    break;
                }
            }
        }
        catch(Exception e)
        {}
        finally
        {
            return ch;
        }
    }


    // package scope method to access from other objects in the same package
    protected String getXMLTagName()
    {
        return this.mXMLTagName;
    }


    /**
     * Post-order: each child is synced before it is classified, so separateAndAddChild sees the
     * child's own sorted lists. The finally block clears the unsorted list even after an error, so
     * a second call sorts nothing and adds no duplicates.
     */
    protected void sync()
    {

        try
        {
            if (this.mChildrenVector != null)
            {
                int size = this.mChildrenVector.size();
                for (int i=0; i<size; i++)
                {
                    ExcelTemplateObject etOb =
                        (ExcelTemplateObject) this.mChildrenVector .elementAt(i);

                    etOb.sync();

                    this.separateAndAddChild(etOb);
                }
            }
        }
        catch(Exception e)
        {
            Logger.log(this, e);
        }
        finally
        {
            this.mChildrenVector = null;
        }
    }


    /**
     * A child with no sorted children goes to the field list and any other child to the table
     * list; each list is created on first use.
     */
    private void separateAndAddChild(ExcelTemplateObject etOb)
    {
        // field object for field vector
        if (etOb.isField())
        {
            if (this.mChildFieldVector == null) this.mChildFieldVector = new Vector(2, 1);
            this.mChildFieldVector.addElement(etOb);
            return;
        }

        // table object for table vector

        if (this.mChildTableVector == null) this.mChildTableVector = new Vector(2, 1);
        this.mChildTableVector.addElement(etOb);
    }


    /**
     * True when this object has no sorted children, which holds for every object before sync.
     */
    public boolean isField()
    {
        if ( (this.mChildFieldVector != null) || (this.mChildTableVector != null) )
        {
            return false;
        }
        return true;
    }


    /**
     * The exact opposite of isField.
     */
    public boolean isTable()
    {
        if ( (this.mChildFieldVector == null) && (this.mChildTableVector == null) )
        {
            return false;
        }
        return true;
    }


    /**
     * A table none of whose children have children of their own; generate lays its fields across a
     * row instead of down a column.
     */
    public boolean isLeafTable()
    {
        if ( this.isTable() && (this.mChildTableVector == null) )
        {
            return true;
        }
        return false;
    }


    public Vector getFieldChildren()
    {
        return this.mChildFieldVector;
    }


    public Vector getTableChildren()
    {
        return this.mChildTableVector;
    }


    /* the start has the xy coordination */
    public int [] generate(int[] start, Workbook workbook)
    {
        // xy is the moving position for the next child, index 0 the row and index 1 the column;
        // start stays untouched, so its column can be restored and its corner used for the range
        // name. The result {yy, xx} is the last row and column written, or {0, 0} if an exception
        // was logged first.
        int [] xy = { start[0], start[1] };

        int yy = 0;   // max row value
        int xx = 0;   // max col value

        Sheet sheet = null;

        try
        {
            final boolean isField = this.isField();
            final boolean isTable = this.isTable();
            final boolean isLeafTable = this.isLeafTable();

            // Range name for this object, which ExcelUtil derives from the tag name and whether
            // this is a field.
            final String nameName = ExcelUtil.getNameName(this.mXMLTagName, isField);

            sheet = workbook.getSheet(0);

            if (isField)
            {
                sheet.getSheetName();

                /*
                 * <xxx>
                 *   <xxx> or <xxx></xxx>
                 * </xxx>
                 */
                if ( this.getParentObject().isLeafTable() )
                {
                    // Inside a leaf table the tag name goes in the start cell as a header, and the
                    // value cell named for this field is the one below it. From start {2, 1} the
                    // label is at (2, 1), the named and styled cell is at (3, 1), and {3, 1} is
                    // returned.
                    ExcelUtil.updateData(xy[0], (short) xy[1], sheet, this.mXMLTagName,
                                           null, Cell.TYPE_STRING, null);

                    ExcelUtil.createName( new int[] { xy[0]+1, xy[1], xy[0]+1, xy[1] },
                                            nameName, workbook);

                    ExcelUtil.setCellStyle( xy[0]+1, (short) xy[1], sheet, null);


                    yy = xy[0]+1;
                    xx = xy[1];
                }
                /* <xxx><xxx></xxx></xxx> */
                else
                {
                    // Otherwise the label sits in the start cell and the named value cell is to
                    // its right; from {2, 1} this names (2, 2) and returns {2, 2}.
                    ExcelUtil.updateData(xy[0], (short) xy[1], sheet, this.mXMLTagName,
                                           null, Cell.TYPE_STRING, null);

                    ExcelUtil.createName( new int[] { xy[0], xy[1]+1, xy[0], xy[1]+1 },
                                            nameName, workbook);

                    ExcelUtil.setCellStyle( xy[0], (short) (xy[1]+1), sheet, null);

                     yy = xy[0];
                     xx = xy[1] +1;
                }
            }
            else
            {
                /* <xxx><yyy></yyy><zzz></zzz></xxx> */
                if (this.mChildFieldVector != null)
                {
                    // Fields are placed before child tables, and both loops share xy, so tables
                    // start below the fields.
                    int size = this.mChildFieldVector.size();
                    for (int i=0; i<size; i++)
                    {
                        ExcelTemplateObject etOb =
                            (ExcelTemplateObject) this.mChildFieldVector.elementAt(i);

                        int [] wh = etOb.generate( new int[] {xy[0], xy[1]}, workbook);


                        // In a leaf table each field moves one column right. After the last field
                        // the position drops two rows and returns to the start column, and the
                        // corner comes from that last field only. Three fields from {2, 1} take
                        // columns 1 to 3, the last returns {3, 3}, and xy becomes {4, 1}.
                        if (isLeafTable)
                        {
                            if ( i != size - 1 )
                            { // column change
                                ++xy[1];
                            }
                            else
                            { // row-col changes
                                xy[0] = xy[0] + 2;
                                xy[1] = start[1];

                                yy = yy > wh[0] ? yy : wh[0];
                                xx = xx > wh[1] ? xx : wh[1];
                            }
                        }
                        else
                        {
                            // Elsewhere fields are stacked one row apart, and after the last one
                            // the next start is two rows below that field's row. Two fields from
                            // {2, 1} take rows 2 and 3, the last returns {3, 2}, and xy becomes
                            // {5, 1}.
                            if ( i != size - 1  )
                            { // row change
                                ++xy[0];
                            }
                            else
                            {
                                xy[0] = wh[0] + 2;
                                xy[1] = start[1];

                                yy = yy > wh[0] ? yy : wh[0];
                                xx = xx > wh[1] ? xx : wh[1];
                            }
                        }
                    }
                }

                /*  <xxx><xxx></xxx><xxx></xxx></xxx> */
                if (this.mChildTableVector != null)
                {
                    int size = this.mChildTableVector.size();
                    for (int i=0; i<size; i++)
                    {
                        ExcelTemplateObject etOb = 
                                        (ExcelTemplateObject) this.mChildTableVector.elementAt(i);

                        // Each child table starts at the current position, and the next starts two
                        // rows below the last row the previous table reported, leaving one blank
                        // row between them.
                        int [] wh = etOb.generate( new int[] {xy[0], xy[1]}, workbook);


                        xy[0] = wh[0] + 2;

                        // yy and xx keep the largest row and column reported by any child so far.
                        yy = yy > wh[0] ? yy : wh[0];
                        xx = xx > wh[1] ? xx : wh[1];
                    }
                }

                if (isLeafTable)
                {
                    // For a leaf table the name covers only the row of value cells, from the start
                    // column to the last column; the three-field example gives {3, 1, 3, 3}.
                    ExcelUtil.createName( new int[] { yy, start[1], yy, xx },
                                            nameName, workbook);
                }
                else
                {
                    // Other tables are named from their start corner through one row past their
                    // lowest child row, and the returned row grows by that extra row too. The
                    // two-field example, with no child tables, gives yy 4 and the name {2, 1, 4,
                    // 2}.
                    if (isTable) yy = yy + 1;
                    ExcelUtil.createName( new int[] { start[0], start[1], yy, xx },
                                            nameName, workbook);
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        finally
        {
            return new int[] { yy, xx };
        }
    }

}
