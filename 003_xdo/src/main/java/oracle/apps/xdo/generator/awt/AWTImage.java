package oracle.apps.xdo.generator.awt;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.generator.Image;

/**
 * A concrete class to have Image data from an java.awt.Image.
 */
public class AWTImage extends Image
{
  public static final String RCS_ID = "$Header: AWTImage.java 115.10 2005/05/14 01:00:44 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.awt");
  
  private int mWidth;
  private int mHeight;
  private int mType;
  private java.awt.Image mAWTImage;
  private String mURI;
  
  /**
   * Values are stored as given. The AWT image may be null, and getAWTImage then hands back null.
   */
  public AWTImage(String uri, int type, int width, int height, java.awt.Image img)
  {
    mURI = uri;
    mWidth = width;
    mHeight = height;
    mType = type;
    mAWTImage = img;
  }

  public String getURI()
  {
    return mURI;
  }

   /** returns the width of this image. The unit name is POINT. */
  public int getWidth()
  {
    return mWidth;
  }

  /** returns the height of this image. The unit name is POINT. */
  public int getHeight()
  {
    return mHeight;
  }

 /** 
  * returns the format of this image. The format of image is specified 
  * with one of the preceding constants. If an image type is unknown,
  * UNKNOWN will be returned.
  */
  public int getType()
  {
    return mType;
  }

  public java.awt.Image getAWTImage()
  {
    return mAWTImage;
  }

  /**
   * No resolution is known for these images, so both axes report
   * ImageReader.RESOLUTION_NOT_DEFINED.
   */
  public int getXResolution()
  {
    return ImageReader.RESOLUTION_NOT_DEFINED;
  }
  
  public int getYResolution()
  {
   return ImageReader.RESOLUTION_NOT_DEFINED;
  }
}
