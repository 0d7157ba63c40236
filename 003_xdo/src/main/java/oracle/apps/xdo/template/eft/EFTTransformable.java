package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * This interface is used for objects which supports transformation of
 * EFT template to RTF XSL template.
 */
public interface EFTTransformable
{
  /**
   * Implementations append their output to the newNode they are given. The method returns that
   * same container rather than a separate result.
   */
  public static final String RCS_ID = "$Header: EFTTransformable.java 115.8 2005/05/14 00:48:33 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /**
   * It returns XSL template in RTF format. The EFT format, which is
   * slightly different to RTF, is transformed to RTF XSL format.
   * @param doc document to be used for creating a newNode.
   * @param context the context node.
   * @param newNode the container node. The transformed result will be added to the node.
   * @param globalScope specifies if it acts as globalScope
   * @return the newNode with the transformation result.
   */
  public Node getTransformedEFT(XMLDocument doc, Node context, Node newNode, boolean globalScope);
}
