/*
 * Turns a pixel into pure black or white by comparing the average of its first three channels with
 * 127.5 and writing 0 or 255 to all three. prepare() does nothing.
 */
package oracle.apps.xdo.common.image;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Implements ImageFilter contract for black and white(monochrome) image.
 */
public class BWImageFilter extends ImageFilter {
  public static final String RCS_ID =
    "$Header: BWImageFilter.java 115.0 2005/08/25 19:53:36 jdoe noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  public BWImageFilter() {};

  public static final int PARAM_BRIGHTNESS = 1;
  public static final int PARAM_CONTRAST = 2;

  protected double mBrightness = 1.0D;
  protected double mSharpness = 1.0D;

  public void prepare() {}

  public void apply(int[] cols) {
    int p = 0;
    // Float division keeps fractions; for example, (128,128,127) averages 127.67 and becomes
    // white, while (127,128,127) averages 127.33 and becomes black.
    if (((float)(cols[0] + cols[1] + cols[2]))/3.0F > 127.5F) {
      p = 255;
    } else {
      p = 0;
    }
    cols[0] = p;
    cols[1] = p;
    cols[2] = p;
  }
}
