/*
 * Declares one method, getTransformedEFT, by which an object builds its output as a Node in the
 * given XMLDocument, between a current point and an end point, with a quoted flag.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * This is EF Transformable interface.
 *
 */
public interface EFTTransformable
{
  static final String RCS_ID =
    "$Header: EFTTransformable.java 115.0 2003/10/16 02:11:05 jdoe noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public Node getTransformedEFT(XMLDocument pDoc, Node pCurrentPoint, 
                                Node pEndPoint, boolean pQuoted);
}
