/*
 * Declares getTransformedFO, which builds FO output as a Node inside the given XMLDocument,
 * working from a current point node to an end point node.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public interface FOTransformable
{
  static final String RCS_ID =
    "$Header: FOTransformable.java 115.11 2005/05/14 00:19:46 jdoe noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public Node getTransformedFO(XMLDocument pDoc, Node pCurrentPoint, 
                               Node pEndPoint);
}
