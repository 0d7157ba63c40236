package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
* Embedded Object chunk.
*/
public class EmbedObject extends Chunk
{
  public static final String RCS_ID =
  "$Header: EmbedObject.java 115.0 2005/09/22 22:45:15 cmorgan noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");


  //Target URI for this embed object	
  String mURI;
  //The width of the object in points. Defaults to -1.
  float mWidth = -1;
  //The height of the object in points. Defaults to -1.
  float mHeight = -1;

  //Plugin space of the object.
  String mPluginSpace;

  /**
   * Like the other fields here, this is package-private, so classes in this package can read or
   * change it without the getters.
   */
  String mMimeType;

  /**
   * Create the embed object chunk with the specified widht, the specified
   * height and specified URI for this embed object.
   *
   * @param uri    The target uri of embed object
   * @param width  The width of the object in points.
   * @param height The height of the object in points.
   * @param pluginSpace The plugin space of the object
   * @param mimeType The mime-type of the object
   */
  public EmbedObject(String uri, float width, float height, String pluginSpace, String mimeType)
  {
    mType = EMBEDOBJECT;
    mURI = uri;
    // The only constructor always overwrites the -1 defaults, so width or height is -1 only when
    // the caller passes -1.
    mWidth = width;
    mHeight = height;
    mPluginSpace = pluginSpace;
    // None of the arguments is checked, so null URI, plugin space or mime-type values are stored
    // as given.
    mMimeType = mimeType;
  }

  /**
   * @return The height of the object in points.
   */
  public float getHeight()
  {
    return mHeight;
  }

  /**
   * @return The plugin space.
   */
  public String getPluginSpace()
  {
    return mPluginSpace;
  }
   /**
   * @return The URI of the object.
   */
  public String getURI()
  {
    return mURI;
  }

  /**
   * @return The width of the object in points.
   */
  public float getWidth()
  {
    return mWidth;
  }

   /**
   * @return The mime-type of the object.
   */
  public String getMimeType()
  {
    return mMimeType;
  }
}
