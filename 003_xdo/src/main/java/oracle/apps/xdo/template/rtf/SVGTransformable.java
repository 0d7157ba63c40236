/*
 * Declares one method that takes an XML document, a node and eight floats and returns a node;
 * implementations decide how the floats are applied.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public interface SVGTransformable  {

    public static final String RCS_ID="$Header: SVGTransformable.java 115.1 2005/08/25 21:21:22 devuser2 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    public Node getTransformedSVG(XMLDocument xmldoc, Node node, 
                                   float lOrigX,  float lOrigY, 
                                   float curX, float curY, 
                                   float sclW, float sclH);
}
