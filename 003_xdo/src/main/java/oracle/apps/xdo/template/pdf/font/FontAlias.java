/*
 * Holds the alias name and integer key that FontController stores per TrueType font name and
 * returns to callers.
 */
package oracle.apps.xdo.template.pdf.font;

import oracle.apps.fnd.common.VersionInfo;

public class FontAlias
{
  // RCS Information
  public final static String RCS_ID =
    "$Header: FontAlias.java 115.9 2005/05/14 00:31:50 jdoe noship $";

  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.pdf.font");

  public String fontAliasName;
  public Integer fontKey;
}
