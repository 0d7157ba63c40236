/*
 * Plain public holder for one font's vertical metrics, width and underline placement; it has no
 * behaviour, so callers fill and read the fields directly.
 */
package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;

public class FontMetrics
{
  public static final String RCS_ID = "$Header: FontMetrics.java 115.8 2006/07/14 23:13:48 fontdev noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  public float  mAscent;
  public float  mDescent;
  public float  mLineGap;
  public float  mHeight;
  public float  mWidth;
  public float  mUnderlineOffset;
  public float  mUnderlineThickness;
}
