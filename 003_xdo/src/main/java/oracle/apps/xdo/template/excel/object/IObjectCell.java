/*
 * Declares read access to a template cell's type code and to its value as text, number, boolean or
 * formula, plus a setter that changes the type code.
 */
package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Formula;

public interface IObjectCell
{
    public static final String RCS_ID =
            "$Header: IObjectCell.java 115.3 2005/12/27 11:18 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID,
                                           "oracle.apps.xdo.template.excel.object");

    public int getCellType();
    public void setCellType(int cellType);

    public String getValue();

    public double getNumericValue();
    public boolean getBooleanValue();
    
    public Formula getFormula();
    
}
