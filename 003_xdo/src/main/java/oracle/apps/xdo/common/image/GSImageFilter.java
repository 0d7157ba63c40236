package oracle.apps.xdo.common.image;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * GrayScale Image Filter class
 * 
 **/
public class GSImageFilter extends ImageFilter
{
  public static final String RCS_ID =
    "$Header: GSImageFilter.java 115.0 2005/08/25 19:53:39 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.common.image" );

  public static final int PARAM_BRIGHTNESS=1;
  public static final int PARAM_CONTRAST=2;

  protected double mBrightness=1.0;
  protected double mSharpness=1.0;

  /**
   *
   * Do necessary preliminary work for this filter
   * 
   **/
  public void prepare()
  {
  }

  /**
   *
   * Apply filter to the RGB of the pixel
   * @param rgb[] RGB value
   *
   **/
  public void apply(int rgb[])
  {
    // Apply Gray Scale
    // Gray Scale
    int gv = (int) (( rgb[0] + rgb[1] + rgb[2] ) / 3.0f + .5 );
    rgb[2] = gv;
    rgb[1] = gv;
    rgb[0] = gv;
  }

}
