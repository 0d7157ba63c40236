/*
 * Represents one sheet cell at a fixed row and column as a leaf of the group tree. It is built
 * either from a range, taking its first cell, or from a sheet cell, copying the cell's value by
 * type and its spans into a CellValue. A group attaches itself through setParentGroup. In XSLT it
 * writes an empty Cell element that points back to the template cell by a one-based reference,
 * with an optional id and row mark.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.Formula;

public class StaticField implements ITreeNode
{
    public final static String RCS_ID = "$Header: StaticField.java 115.1 2006/08/30 18:50:11 devuser noship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.excel.object");

	private int[] mPosition;
	private Group mParentGroup;

	/**
	 * Stays 3 when built from a range; the cell constructor replaces it with the cell's type.
	 */
	private int mType = 3;

	private CellValue mCellValue = new CellValue();
    private String mTransUnitId;

	public StaticField(CellRange range)
	{
		mPosition = new int[2];
		mPosition[0] = range.getFirstRowNo();
		mPosition[1] = range.getFirstColNo();
	}
	public StaticField(Cell cell, int rowNumber, int colNumber)
	{
		mPosition = new int[2];
		mPosition[0] = rowNumber;
		mPosition[1] = colNumber;
		// The cell's type is recorded first, so a type outside the four handled cases is still
		// kept even though no value is stored.
		int type = cell.getType();
		setType(type);
		switch( type ) {
		case Cell.TYPE_NUMERIC:
			setCellValue(cell.getNumericValue());
			break;
		case Cell.TYPE_STRING:
			setCellValue(cell.getStringValue());
			break;
		case Cell.TYPE_FORMULA:
			setCellValue(cell.getFormula());
			break;
		case Cell.TYPE_BOOLEAN:
			setCellValue(cell.getBooleanValue());
			break;
		default:
			break;
		}
		// Spans are copied for every type, including types that store no value.
		setColumnSpan(cell.getColumnSpan());
		setRowSpan(cell.getRowSpan());
	}
	public int[] getPosition()
	{
		return mPosition;
	}

	public void setLevel(int level)
	{
	}

	public void setParentGroup(Group parentGroup)
	{
		mParentGroup = parentGroup;
	}

	public Group getParentGroup()
	{
		return mParentGroup;
	}

	public void addChild(ITreeNode node)
	{
	}

	public int getType()
	{
		return mType;
	}

	public void setType(int type)
	{
		mType = type;
	}

	private void setCellValue(boolean bool)
	{
		// Each private setter records the type along with the value, matching the type the
		// constructor already set.
		setType(Cell.TYPE_BOOLEAN);
		mCellValue.mBoolean = bool;
	}

	private void setCellValue(Formula formula)
	{
		setType(Cell.TYPE_FORMULA);
		mCellValue.mFormula = formula;
	}

	private void setCellValue(double numeric)
	{
		setType(Cell.TYPE_NUMERIC);
		mCellValue.mNumeric = numeric;
	}

	private void setCellValue(String str)
	{
		setType(Cell.TYPE_STRING);
		mCellValue.mStr = str;
	}

	public CellValue getCellValue()
	{
		return mCellValue;
	}

	private void setColumnSpan(int columnSpan)
	{
		mCellValue.mColumnSpan = columnSpan;
	}

	private void setRowSpan(int rowSpan)
	{
		mCellValue.mRowSpan = rowSpan;
	}

	public void setTransUnitId(String transUnitId) {
		mTransUnitId = transUnitId;
	}
	
    
    // Generates Cell node in XSLT
    public void generateXSLT(PrintWriter out, int rowMark) {
        // Example: row 4, column 2, rowMark 3 and no id write <Cell Index="2" Copy="R5C3"
        // rowMark="3"></Cell>; a rowMark of 0 or less drops that attribute.
        StringBuffer str = new StringBuffer();
        str.append("<Cell Index=\"");
        str.append(mPosition[1]);
        str.append("\" Copy=\"");
        str.append('R');
        str.append(mPosition[0] + 1);
        str.append('C');
        str.append(mPosition[1] + 1);
        // The id attribute appears only after setTransUnitId has supplied a non-null value.
        if( mTransUnitId != null ) {
          str.append("\" id=\"");
          str.append(mTransUnitId);
        }
        if(rowMark >0){
          str.append("\" rowMark=\"");
          str.append(rowMark);
        }
        str.append("\">");
        str.append("</Cell>");
        
        out.println(str);
        
        str = null;
      }

}
