/*
 * Handler registered for PBrush objects. transformObject never reads the image data stream and
 * returns null, so RTFObject renders the object's stored pictures instead.
 */
package oracle.apps.xdo.template.rtf.object;

import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class RTFPBrushHandler extends RTFObjectHandler {

  /** Version ID of this class */
  public static final String RCS_ID = "$Header: RTFPBrushHandler.java 115.0 2006/03/21 15:31:42 devuser3 noship $";

  /** static initialize block */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.object");

  public Node transformObject(
    XMLDocument pXMLDocument,
    Node pCurrentNode,
    Node pParentNode,
    InputStream pImageData,
    float pWidth,
    float pHeight) throws IOException {


    return null;
  }
}
