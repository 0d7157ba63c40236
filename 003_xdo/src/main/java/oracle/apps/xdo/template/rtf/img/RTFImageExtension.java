package oracle.apps.xdo.template.rtf.img;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Node;

/**
 * The interface to specify Extension Image handlers.
 */
public interface RTFImageExtension
{
  public final static String RCS_ID = "$Header: RTFImageExtension.java 115.0 2006/03/21 15:02 auser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  /**
   * Hold an XML context and deal with input raw data to create
   * an image as a String.
   *
   * @param props a set of hashtable which is visible throughout the parsing.
   * @param dataFragNode current xml node
   * @param width a certain width if applied
   * @param height a certain height if applied
   */
  public String renderImage(Hashtable props,
                            Node dataFragNode,
                            float width,
                            float height);


  /**
   * Returns a created xml string.
   *
   * @param props is a set of hashtable which is visible throughout the parsing.
   * @param base64 is the image data
   * @param width is a certain width if applied
   * @param height is a certain height if applied
   */
  public String getXMLCode(Hashtable props,
                           String base64,
                           float width,
                           float height);

  /**
   * Returns the content type of the generated image.
   *
   * @param props is a set of hashtable which is visible throughout the parsing.
   * @param xmlString is the xml string as an image definition
   * @param width is a certain width if applied
   * @param height is a certain height if applied
   */
  public String getContentType(Hashtable props,
                               String xmlString,
                               float width,
                               float height);
}
