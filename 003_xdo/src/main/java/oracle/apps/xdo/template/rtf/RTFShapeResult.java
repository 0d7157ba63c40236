/*
 * Paragraph parser for a shape's result that also accepts \li, storing its int argument in the _li
 * field inherited from RTFParagraph.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

public class RTFShapeResult extends RTFParagraph
{
  public static final String  RCS_ID =
    "$Header: RTFShapeResult.java 115.0 2003/10/16 02:12:24 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public void setLi(int arg)
  {
    _li = arg;
  }
}
