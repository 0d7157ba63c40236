/*
 * Stands for an image with no data. The URI is null, width and height are 0, and both resolutions
 * and the type are -1. MISSING_IMAGE is one shared instance callers can use instead of creating
 * new ones.
 */
package oracle.apps.xdo.generator.nullg;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Image;

/**
 * Image class that doesn't do anything.
 */
public class NullImage
  extends Image
{
  public static final String RCS_ID = "$Header: NullImage.java 115.0 2006/08/12 00:13:19 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.nullg");

  /**
   * A single instance is enough because the object holds no state.
   */
  public static final Image MISSING_IMAGE = new NullImage();

  public String getURI()
  {
    return null;
  }
  
  public int getWidth()
  {
    return 0;
  }
  
  public int getHeight()
  {
    return 0;
  }
  
  public int getXResolution()
  {
    return -1;
  }
  
  public int getYResolution()
  {
    return -1;
  }

  public int getType()
  {
    return -1;
  }

}
