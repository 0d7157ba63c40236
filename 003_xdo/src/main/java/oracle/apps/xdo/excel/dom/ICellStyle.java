package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;

/**
 * You can apply various styles to the xls sheet.
 * <CODE>ICellStyle</CODE> is API to apply style.
 */
public interface ICellStyle
{
  /**
   * Declares no methods; XDOCell casts styles to XDOCellStyle to get the style number.
   */
  public static final String RCS_ID = "$Header: ICellStyle.java 115.4 2005/08/25 21:14:05 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

}
