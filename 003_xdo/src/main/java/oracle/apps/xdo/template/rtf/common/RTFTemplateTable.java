/*
 * Holds an RTF table as an ordered list of rows, while one current row receives the incoming
 * keywords and text. A row is started either by setTrowd, which creates the row and adds it at
 * once, or by newRow followed later by addCurrentRow. The current row type decides which kind of
 * row is created. Every parse method hands its input to the current row, so one of those calls
 * must come first.
 */
package oracle.apps.xdo.template.rtf.common;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;

/**
 * This class defines table.
 */
public class RTFTemplateTable extends RTFProperty
{
    public static final String  RCS_ID =
        "$Header: RTFTemplateTable.java 115.0 2005/08/25 19:57:27 devuser noship $";
    public static final boolean  RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.common");

    protected Vector _rows = new Vector(5);
    protected RTFTemplateTableRow _currentRow;
    protected int _level;
    /**
     * Type given to every row created from now on, and the type used by setRowType when it filters
     * out old rows.
     */
    protected int _currentRowType = RTFTemplateTableRow.ROW_TYPE_NEW;
    protected RTFGroupProvider _groupProvider;
    protected RTFTemplateParagraph _currentParagraph;

    public RTFTemplateTable()
    {
        this(null);
    }

    public RTFTemplateTable(RTFGroupProvider groupProvider)
    {
        _groupProvider = groupProvider;
        _level = 0;
    }

    public void setTrowd()
    {
        addRow(new RTFTemplateTableRow(_currentRowType));
    }

    public void setLevel(int level)
    {
        _level = level;
    }

    public RTFTemplateTableRow getCurrentRow()
    {
        return _currentRow;
    }

    public int getLevel()
    {
        return _level;
    }

    public Vector getRows()
    {
        return _rows;
    }

    public void newRow()
    {
        // The row becomes current but is not stored in _rows until addCurrentRow is called.
        _currentRow = new RTFTemplateTableRow(_currentRowType);
    }

    public boolean isFirstRow()
    {
        // This is true only before any row has been created or added.
        if (_rows.size() == 0 && _currentRow == null)
            return true;
        else
            return false;
    }

    // Use this method with care.
    // Switching to the new row type removes all rows of the old type.
    public void setRowType(int type)
    {
        _currentRowType = type;

        if (type == RTFTemplateTableRow.ROW_TYPE_NEW)
        {
            // The loop walks backwards, so removing an element does not shift the rows that have
            // not yet been checked.
            for (int i = _rows.size() - 1; i >= 0; i--)
            {
                RTFTemplateTableRow row = (RTFTemplateTableRow)_rows.elementAt(i);
                if (row.isOldType())
                    _rows.removeElementAt(i);
            }
        }
    }

    public void addRow(RTFTemplateTableRow row)
    {
        _rows.addElement(row);
        _currentRow = row;
    }

    /**
     * The same row object is added again if this is called twice.
     */
    public void addCurrentRow()
    {
        _rows.addElement(_currentRow);
    }

    public boolean parseDefaultKeyword(String keyword)
    {
        // The keyword goes to the current row, which must already exist.
        return _currentRow.parseKeyword(keyword);
    }

    public boolean parseDefaultKeyword(String keyword, int parameter)
    {
        return _currentRow.parseKeyword(keyword, parameter);
    }

    public boolean parseText(String text)
    {
        return _currentRow.parseText(text);
    }
}
