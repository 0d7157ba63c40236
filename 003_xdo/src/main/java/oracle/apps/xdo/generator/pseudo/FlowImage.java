/*
 * Wraps an image for the flow generators. Each constructor loads the image through an ImageReader
 * from a URI or a byte array and caches its width, height and format. The reader is kept so that
 * the image bytes and resolutions can be read later. If loading fails, the size is recorded as
 * zero and the type as -2, while the URI is still stored.
 */
package oracle.apps.xdo.generator.pseudo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.generator.Image;

public class FlowImage extends Image
{
  public final static String RCS_ID = "$Header: FlowImage.java 115.7 2006/03/23 19:52 dev01 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  /**
   * Kept exactly as given, even when the image could not be loaded.
   */
  private String  mURI;
  private int     mWidth;
  private int     mHeight;
  private int     mType;

  private ImageReader mImageReader;

  /** Execute with a URI.
   */
  public FlowImage(String pURI)
  {
    this.mURI = pURI;

    mImageReader = new ImageReader();
    if (!mImageReader.load(pURI))
    {
      mWidth = 0;
      mHeight = 0;
      mType = -2;
      return;
    }
    mWidth = mImageReader.getWidth();
    mHeight = mImageReader.getHeight();

    mType = mImageReader.getFormat();
  }


  /** Execute with a byte array.
   */
  public FlowImage(byte[] pImage, String pURI)
  {

    this.mURI = pURI;

    mImageReader = new ImageReader();
    // Loads from the bytes only; the URI is stored but not read in this constructor.
    if (!mImageReader.load(pImage))
    {
      mWidth = 0;
      mHeight = 0;
      mType = -2;
      return;
    }
    mWidth = mImageReader.getWidth();
    mHeight = mImageReader.getHeight();

    mType = mImageReader.getFormat();
  }

  public byte[] getImageBytes()
  {
    // Returns whatever bytes the reader holds, including after a failed load.
    return mImageReader.getBytes();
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

  public int getType()
  {
    return mType;
  }

  public int getXResolution()
  {
    if (mImageReader != null)
      return mImageReader.getXResolution();
    else
      return ImageReader.RESOLUTION_NOT_DEFINED;
  }

  public int getYResolution()
  {
    if (mImageReader != null)
      return mImageReader.getYResolution();
    else
      return ImageReader.RESOLUTION_NOT_DEFINED;
  }
}
