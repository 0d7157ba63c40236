package oracle.apps.xdo.generator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An abstract class to handle an image in the process to generate a document.
 */
public abstract class Image
{
  public static final String RCS_ID = "$Header: Image.java 115.13 2006/03/23 19:47:16 bgkim noship $";
  /**
   * The type codes below are plain ints. UNKNOWN is negative so it cannot collide with the real
   * formats, which are numbered from 0.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");
  
  // basic image information that a class derived from this class should hold.

  /** no image type specified */
  public static final int UNKNOWN = -1; 
  /** JPEG file : JPEG, JFIF file */
  public static final int JPEG    = 0;
  /** GIF file: */
  public static final int GIF     = 1;
  /** PNG file */
  public static final int PNG     = 2;
  /** BMP fiel */
  public static final int BMP     = 3;
  /** dev-independent bitmap */
  public static final int DIB     = 4;

  /**
   * returns an URI of this image. The URI of this image
   * can be a filename with a file: scheme, web resource URL
   * with a http: shceme or the URL with the other schemes such as data.
   * <code>getType</code> can be called after this call to retrive
   * an actual format of this image as a guide to parse and decode
   * image contents.
   */
  public abstract String getURI();
  
  /** returns the width of this image. The unit name is POINT. */
  public abstract int getWidth();

  /** returns the height of this image. The unit name is POINT. */
  public abstract int getHeight();

  /** returns the X dimension resolution in pixels per inch  of this image.  */
  public abstract int getXResolution();
  
  /** returns the Y dimension resolution in pixels per inch of this image. */
  public abstract int getYResolution();

  /** 
   * returns the format of this image. The format of image is specified 
   * with one of the preceding constants. If an image type is unknown,
   * UNKNOWN will be returned.
   */
  public abstract int getType();  
}
