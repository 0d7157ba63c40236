/*
 * A worksheet row known by its row number, whose cells are addressed by short column index:
 * getCell reads a cell, createCell adds one, and the first and last column numbers give the span
 * of columns.
 */
package oracle.apps.xdo.template.excel;

import oracle.apps.fnd.common.VersionInfo;

public interface IRow
{
  public static final String RCS_ID = "$Header: IRow.java 115.2 2005/05/14 00:45:37 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  public abstract ICell createCell(short columnIndex);
  public abstract ICell getCell(short columnIndex);
  public abstract short getFirstColumnNum();
  public abstract int getRowNum();
  public abstract short getLastColumnNum();
}
