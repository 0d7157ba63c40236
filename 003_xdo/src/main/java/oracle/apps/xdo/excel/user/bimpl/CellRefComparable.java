/*
 * Orders cell references column by column and, within a column, by row, returning 0 only for the
 * same cell. CONDFMT.getCellRanges sorts with it so that the cells of one column sit together in
 * ascending rows.
 */
package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellRef;

public class CellRefComparable
  implements oracle.apps.xdo.template.rtf.util.Comparable
{
  public static final String RCS_ID = "$Header: CellRefComparable.java 115.0 2006/07/20 21:47:12 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

  public int compare(Object o1, Object o2)
  {
    CellRef cr1 = (CellRef)o1;
    CellRef cr2 = (CellRef)o2;

    int rowNo1 = cr1.getRowNo();
    int colNo1 = cr1.getColNo();
    int rowNo2 = cr2.getRowNo();
    int colNo2 = cr2.getColNo();

    // For example, (col 1, row 9) sorts before (col 2, row 0).
    if (colNo1 < colNo2)
    {
      return -1;
    }
    else if (colNo1 == colNo2)
    {
      if (rowNo1 < rowNo2)
      {
        return -1;
      }
      else if (rowNo1 == rowNo2)
      {
        return 0;
      }
      else
      {
        return 1;
      }
    }
    else
    {
      return 1;
    }
  }
}
