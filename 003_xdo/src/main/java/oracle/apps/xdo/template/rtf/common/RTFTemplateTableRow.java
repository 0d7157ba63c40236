/*
 * Represents one RTF table row as a list of cells and tracks the cell currently being defined.
 * Keywords starting with "cl" open a current cell and put the row into in-cell state. While in
 * that state, further keywords go to that cell. The keyword "cellx" closes the current cell
 * definition. Text goes to the current cell only when one exists.
 */
package oracle.apps.xdo.template.rtf.common;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;

public class RTFTemplateTableRow extends RTFProperty
{
    public static final String  RCS_ID =
        "$Header: RTFTemplateTableRow.java 115.0 2005/08/25 19:57:36 devuser noship $";
    public static final boolean  RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.common");

    protected Vector _cells;
    protected RTFTemplateTableCell _currentCell;
    protected boolean _inCell;
    protected RTFTemplateParagraph _currentParagraph;
    protected boolean _lastrow;
    /**
     * This holds ROW_TYPE_OLD or ROW_TYPE_NEW. RTFTemplateTable.setRowType uses it to drop old
     * rows.
     */
    protected int _rowType = -1;

    // Row types: "old" and "new".
    public static final int ROW_TYPE_OLD = 1;
    public static final int ROW_TYPE_NEW = 2;

    public RTFTemplateTableRow()
    {
        this(ROW_TYPE_NEW);
    }

    public RTFTemplateTableRow(int rowType)
    {
        _rowType = rowType;
        _cells = new Vector(4);
        _inCell = false;
    }

    public final boolean getLastrow()
    {
        return _lastrow;
    }

    public final Vector getCells()
    {
        return _cells;
    }

    public final boolean isOldType()
    {
        if (_rowType == RTFTemplateTableRow.ROW_TYPE_OLD)
            return true;
        return false;
    }

    public final RTFTemplateTableCell getCurrentTableCell()
    {
        return _currentCell;
    }

    public void addCurrentCell()
    {
        // The current cell is appended as it is, with no null check. This is needed because
        // parsing never adds cells to _cells itself.
        _cells.addElement(_currentCell);
    }

    public final void setCurrentTableCell(RTFTemplateTableCell cell)
    {
        _currentCell = cell;
    }

    public boolean parseDefaultKeyword(String keyword)
    {
        if (keyword.equals("cell"))
        {
            _currentCell = new RTFTemplateTableCell();
            return true;
        }

        else if (_inCell && _currentCell != null)
            return _currentCell.parseKeyword(keyword);
        else if (keyword.startsWith("trbrdr") && keyword.length() == 7)
            return true;
        else if (keyword.startsWith("brdr"))
            return true;
        else if (keyword.startsWith("cl"))
        {
            // Example: "clvmgf" outside a cell passes none of the earlier tests, so it lands here,
            // creates a cell if needed, sets _inCell and forwards to the cell.
            if (_currentCell == null)
                _currentCell = new RTFTemplateTableCell();
            _inCell = true;
            return _currentCell.parseKeyword(keyword);
        }
        return false;
    }

    public boolean parseDefaultKeyword(String keyword, int parameter)
    {
        if (keyword.equals("cellx"))
        {
            // A cell is created if none is open, so a "cellx" that arrives without an earlier "cl"
            // keyword still has a cell to receive it.
            if (_currentCell == null)
                _currentCell = new RTFTemplateTableCell();
            // no paragraph is kept for the row: the cell text is added at \cell
            if (_currentParagraph != null)
                _currentCell.addText(_currentParagraph.getText());
            _currentCell.parseKeyword(keyword, parameter);
            // Clearing the cell and _inCell ends the definition, so the next "cl" keyword starts a
            // new cell.
            _currentCell = null;
            _inCell = false;
            return true;
        }
        if (keyword.startsWith("brdr"))
            return true;
        else
            return false;
    }

    public boolean parseText(String text)
    {
        // Text that arrives while no cell is open is not stored, and false is returned.
        if (_currentCell != null)
            return _currentCell.addText(text);
        return false;
    }

    public final synchronized Object clone()
    {
        try
        {
            return (RTFTemplateTableRow)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            Logger.log(e);
            return null;
        }
    }
}
