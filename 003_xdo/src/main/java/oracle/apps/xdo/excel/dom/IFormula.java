package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This is API to handle formula in the excel.
 */
public interface IFormula
{
  public static final String RCS_ID = "$Header: IFormula.java 115.4 2005/08/25 21:14:14 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  /**
   * Change address by added row and column.
   * For example,
   * If original is "A1*B1" and row:+1, col:0
   * The result will be "A2*B2".
   */
  public void changeAddress(int row, int col);
  
  /**
   * In case that name changes, you can apply this
   * function to change refer id map.
   */
  public void changeName(IName name);
  
  /**
   * Declared here so a caller holding only IFormula can copy it. XDOFormula clones the wrapped
   * formula.
   */
  public Object clone();
}
