/*
 * Declares parsing methods for an RTF table at four levels: the table, each row, each cell and a
 * cell's computation. Only the row, cell and computation methods return a boolean result.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.apps.xdo.template.rtf.table.RTFTableCell;
import oracle.apps.xdo.template.rtf.table.RTFTableRow;

public interface RFTTemplate
{
  public static final String RCS_ID ="$Header: RFTTemplate.java 115.0 2005/08/25 19:57:05 bjones noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public void parseTable(RTFTable pTable);
  
  public boolean parseTableRow(RTFTableRow pRow);
  
  public boolean parseTableColumn(RTFTableCell pCell);
  
  public boolean parseTableColumnComputation(RTFTableCell pCell);
}
