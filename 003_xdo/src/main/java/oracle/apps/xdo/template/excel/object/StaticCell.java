/*
 * Holds one output cell: its row and column, a value kept in a ValueStorage, a numeric type code,
 * a style, row and column spans, and a template row height. Each typed setter stores its value and
 * sets the matching code: 0 for numbers, 1 for strings, 2 for formulas and 4 for booleans, while 3
 * is the code before any setter runs.
 */
package oracle.apps.xdo.template.excel.object;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.Formula;

/**
 * This class represents a <Cell> element.

 */
public class StaticCell implements IObject
{
    public final static String RCS_ID = "$Header: StaticCell.java 115.3 2005/12/27 11:21 devuser noship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.excel.object");

	//--------------------------------------------------------------------------
	//	Class Variables
	//--------------------------------------------------------------------------
	private int mCellType = 3;
	private ValueStorage mValueStorage;
	private CellStyle mCellStyle;
	/**
	 * Two ints, row then column. getPosition returns this array itself, so a caller's change or
	 * setRowNumber shows through both.
	 */
	private int[] mPosition;
	/**
	 * Stays -1 until setTemplateRowHeight is called.
	 */
	private float mTemplateRowHeight = -1;
	/**
	 * Both spans default to 1.
	 */
	private int mColumnSpan = 1;
	private int mRowSpan = 1;

	//--------------------------------------------------------------------------
	//	Functions
	//--------------------------------------------------------------------------
	public StaticCell(int rowNumber, int columnNumber){
		mValueStorage = new ValueStorage();
		mPosition = new int[2];
		mPosition[0] = rowNumber;
		mPosition[1] = columnNumber;
	}

	public StaticCell(int[] position){
		this(position[0], position[1]);
	}

	public StaticCell(CellRange range){
		// Only the range's first row and first column are taken.
		this(range.getFirstRowNo(), range.getFirstColNo());
	}
	public int[] getPosition(){
		return mPosition;
	}

	protected void setRowNumber(int rowNum){
		mPosition[0] = rowNum;
	}

	protected void setTemplateRowHeight(float rowHeight){
		mTemplateRowHeight = rowHeight;
	}
	public float getTemplateRowHeight(){
		return mTemplateRowHeight;
	}

	public int getCellType()
	{
		return mCellType;
	}

	public void setCellType(int type)
	{
			mCellType = type;
	}

	public boolean getCellBooleanValue()
	{
		// The getters read storage directly whatever the type code is, so a getter that does not
		// match the type returns that field's default, such as false, 0.0 or null.
		return mValueStorage.booleanValue;
	}

	public Date getCellDateValue()
	{
		return mValueStorage.dateValue;
	}

	public String getCellStringValue()
	{
		return mValueStorage.strValue;
	}

	public double getCellNumericValue()
	{
		return mValueStorage.numericValue;
	}

	public Formula getCellFormula()
	{
		return mValueStorage.formula;
	}

	public CellStyle getCellStyle()
	{

		return mCellStyle;
	}

	public int getColumnSpan()
	{
		return mColumnSpan;
	}

	public int getRowSpan()
	{
		return mRowSpan;
	}

	public void setCellFormula(Formula formula)
	{
		// Only the type code and the formula change; values stored earlier stay in the storage.
		setCellType(2);
		mValueStorage.formula = formula;
	}

	public void setCellStyle(CellStyle cellStyle)
	{
		mCellStyle = cellStyle;
	}

	public void setCellValue(String str)
	{
		setCellType(1);
		mValueStorage.strValue = str;
	}

	public void setCellValue(double numeric)
	{
		setCellType(0);
		mValueStorage.numericValue = numeric;
	}

	public void setCellValue(boolean bool)
	{
		setCellType(4);
		mValueStorage.booleanValue = bool;
	}

	public void setCellValue(Date date)
	{
	}

	public void setColumnSpan(int columnSpan)
	{
		mColumnSpan = columnSpan;
	}

	public void setRowSpan(int rowSpan)
	{
		mRowSpan = rowSpan;
	}

}
