/*
 * Contract for a parsed formula held by a Cell: it can be moved to a new row and column, have its
 * names remapped from two Vectors, and be cloned.
 */
package oracle.apps.xdo.excel.user;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public interface Formula
{
  public static final String RCS_ID = "$Header: Formula.java 115.3 2006/08/17 02:54:37 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  public void changeAddress(int row, int col);

  public void changeNames(Vector nameMap, Vector allNames);

  /**
   * Declared public here so a formula can be copied through the interface alone.
   */
  public Object clone();
}
