/*
 * Describes one mapped font for FontController: a type string, where only "truetype" selects
 * TrueType loading, the file path, and the index within a font collection.
 */
package oracle.apps.xdo.template.pdf.font;

import oracle.apps.fnd.common.VersionInfo;

public class FontValue {
  // RCS Information
  public final static String RCS_ID =
    "$Header: FontValue.java 115.9 2005/05/14 00:32:00 jdoe noship $";

  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.pdf.font");

  public String fontType;
  public String fontPath;
  public int ttcNo;
}
