package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Image chunk.
 */
public class Image extends Chunk
{
  public static final String RCS_ID =
    "$Header: Image.java 115.6 2005/05/14 01:04:11 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  
  //Target URI for this image
  private String mURI;

  //Raw data for this image
  private byte[] mData;

  //The width of the image in points. Defaults to -1.
  private float mWidth = -1;

  //The height of the image in points. Defaults to -1.
  private float mHeight = -1;

  //Alternative String
  private String mAltStr;
  
  /**
   * Create the image with the specified widht, the specified height and specified URI
   * for this image.
   *
   * @param uri    The target uri of image
   * @param width  The width of the image in points.
   * @param height The height of the image in points.
   * @param alt    The alternative string of image.
   */
  public Image(String uri, float width, float height, String alt)
  {
    mType = IMAGE;
    mURI = uri;
    // Only the URI is set here and data is null; the other constructor does the reverse. Which of
    // the two is non-null tells a reader the source of the image.
    mData = null;
    // Both constructors overwrite the -1 defaults, so -1 appears only when the caller passes it.
    mWidth = width;
    mHeight = height;
    mAltStr = alt;
  }

  /**
   * Create the image with the specified width, the specified height and the
   * specified raw data for this image.
   *
   * @param data   The raw data of image
   * @param width  The width of the image in points.
   * @param height The height of the image in points.
   * @param alt    The alternative string of image.
   */
  public Image(byte[] data, float width, float height, String alt)
  {
    mType = IMAGE;
    mURI = null;
    // The array is kept by reference, not copied, so later changes to the caller's array show
    // through getData.
    mData = data;
    mWidth = width;
    mHeight = height;
    mAltStr = alt;
  }
  
  /**
   * @return The URI of the image.
   */
  public String getURI()
  {
    return mURI;
  }
  
  /**
   * @return The raw data of the image.
   */
  public byte[] getData()
  {
    return mData;
  }
  
  /**
   * @return The alternative string of the image.
   */
  public String getAlt()
  {
    return mAltStr;
  }

  /**
   * @return The width of the image in points.
   */
  public float getDestinationWidth()
  {
    // This is the width passed to the constructor, exposed under the name destination width.
    return mWidth;
  }

  /**
   * @return The height of the image in points.
   */
  public float getDestinationHeight()
  {
    return mHeight;
  }
  
}
