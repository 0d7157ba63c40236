/*
 * Holds one image's URI, type code, width, height, x and y resolution and raw bytes, all exactly
 * as passed to the constructor. No value is checked, and none changes after construction. Each
 * getter returns its stored field unchanged.
 */
package oracle.apps.xdo.generator.pptmht;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Image;

public class PPTMHTImage extends Image
{
  public static final String RCS_ID = "$Header: PPTMHTImage.java 115.0 2006/11/04 15:15:59 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  private String mURI;
  private int mWidth;
  private int mHeight;
  private int mXResolution;
  private int mYResolution;
  private int mType;
  private byte[] mData;

  public PPTMHTImage(String aURI
                   , int aType
                   , int aWidth
                   , int aHeight
                   , int aXResolution
                   , int aYResolution
                   , byte[] aData
                   )
  {
    mURI = aURI;
    mWidth = aWidth;
    mHeight = aHeight;
    mXResolution = aXResolution;
    mYResolution = aYResolution;
    mType = aType;
    mData = aData;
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

  public int getXResolution()
  {
    return mXResolution;
  }

  public int getYResolution()
  {
    return mYResolution;
  }

  public int getType()
  {
    return mType;
  }

  /**
   * Returns the same array reference the constructor received, not a copy, so changes made through
   * either reference show through the other.
   */
  public byte[] getBytes()
  {
    return mData;
  }
}
