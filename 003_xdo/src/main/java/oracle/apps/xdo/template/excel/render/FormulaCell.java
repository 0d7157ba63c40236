/*
 * Holds a cell's row and column, both fixed at construction. The constructor is package-private,
 * so only classes in this package can create one.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class holds Cell data related with formula.
 */
public class FormulaCell 
{
    public static final String RCS_ID = "$Header: FormulaCell.java 115.0 2006/08/18 22:19:32 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

    private int mRow;
    private int mCol;
    
    FormulaCell(int row, int col)
    {
        this.mRow = row;
        this.mCol = col;
    }
    
    public int getRow(){return mRow;}
    public int getCol(){return mCol;}
}
