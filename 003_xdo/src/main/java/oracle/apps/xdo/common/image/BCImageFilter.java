/*
 * Adjusts the first three channels of one pixel for brightness and then for contrast, using
 * factors that prepare() reads from the filter parameters. prepare() must run before apply(),
 * because it sets the brightness and contrast factors and the contrast pivot that apply() uses.
 */
package oracle.apps.xdo.common.image;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Implements ImageFilter contract for brightness/contrast.
 */
public class BCImageFilter extends ImageFilter {
  public static final String RCS_ID =
    "$Header: BCImageFilter.java 115.0 2005/08/25 19:53:32 jdoe noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  public BCImageFilter() {};

  public static final int PARAM_BRIGHTNESS = 1;
  public static final int PARAM_CONTRAST = 2;

  protected double mBrightness = 1.0D; // 0.0D to 2.0D
  protected double mContrast = 1.0D;
  protected double mContrastAt = 127.5D;

  public void prepare() {
    mBrightness = validate(getFilterParameter(PARAM_BRIGHTNESS, 1.0D), 0, 2);
    mContrast = validate(getFilterParameter(PARAM_CONTRAST, 1.0D), 0, 100);

    // The contrast pivot follows the brightness factor, so contrast stretches around the
    // brightened mid-gray; for example, brightness 1.5 gives a pivot of 191.25.
    mContrastAt = 127.5D * mBrightness;
  }

  public void apply(int[] pInPix ) {
    // First apply brightness.
    double[] p = new double[3];
    // Brightness is applied first, so the contrast step below works on the already brightened
    // values.
    p[0] = applyRateOffset(mBrightness, 1.0D, pInPix[0]);
    p[1] = applyRateOffset(mBrightness, 1.0D, pInPix[1]);
    p[2] = applyRateOffset(mBrightness, 1.0D, pInPix[2]);

    // now apply contrast
    p[0] = applyRateMultiply(mContrast, 1.0D, p[0], mContrastAt);
    p[1] = applyRateMultiply(mContrast, 1.0D, p[1], mContrastAt);
    p[2] = applyRateMultiply(mContrast, 1.0D, p[2], mContrastAt);

    // Adding 0.5 before the int cast rounds non-negative results to the nearest integer; for
    // example, 127.6 becomes 128.
    pInPix[0] = (int)(p[0]+0.5D);
    pInPix[1] = (int)(p[1]+0.5D);
    pInPix[2] = (int)(p[2]+0.5D);
  }

}
