/*
 * Keeps an image's URI, type, pixel width and height, and horizontal and vertical resolution.
 * Together with these it keeps the name of the PDFImage it was built from. Code that later places
 * the image can then refer to the PDF image object by that name without holding the PDFImage
 * itself. All values are set once in the constructor and only read afterwards.
 */
package oracle.apps.xdo.generator.pdf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Image;

/**
 * Image details plus the name of the PDF image object it refers to.
 */
public class ImageReference
  extends Image
{ 
  public static final String RCS_ID = "$Header: ImageReference.java 115.11 2006/03/23 19:47:43 dev1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  
  private String mURI;
  private int mWidth;
  private int mHeight;
  private int mXResolution;
  private int mYResolution;
  private int mType;
  private String mName;

  /**
   * Note the argument order: type comes before width and height, unlike the field order.
   */
  public ImageReference(String uri, int type, int width, int height, int xres, int yres,
			PDFImage img)
  {
    mURI = uri;
    mWidth = width;
    mHeight = height;
    mXResolution = xres;
    mYResolution = yres;
    mType = type;
    // Only the name is taken from img; a null img throws NullPointerException here.
    mName = img.getName();
  }

  public String getURI()
  {
    return mURI;
  }
				     
  public int getWidth()
  {
    return mWidth;
  }

  public int getHeight()
  {
    return mHeight;
  }

  /**
   * get horizontal resolution.
   */
  public int getXResolution()
  {
    return mXResolution;
  }

  /**
   * get vertical resolution.
   */
  public int getYResolution()
  {
    return mYResolution;
  }

  public int getType()
  {
    return mType;
  }

  public String getName()
  {
    return mName;
  }

}
