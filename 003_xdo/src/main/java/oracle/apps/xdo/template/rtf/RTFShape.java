/*
 * Parses an RTF shape group by routing each keyword and text run to one of two sub-parsers. The
 * instruction parser receives them until \shprslt is seen, and the result parser afterward;
 * \shpinstEX switches back. Only the instruction side receives text. On transform, a "pib" picture
 * property on a shape of type 75 that is flagged behind the document becomes a centered background
 * image. That image is set on an element located relative to the source node.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shape parser.
 */
public class RTFShape extends RTFProperty implements FOTransformable
{
  public static final String  RCS_ID =
    "$Header: RTFShape.java 115.0 2003/10/16 02:12:22 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected RTFShapeInstruction _shpinst = new RTFShapeInstruction();
  protected RTFShapeResult _shprslt = new RTFShapeResult();
  /**
   * Starts true, so keywords seen before any \shprslt belong to the instruction.
   */
  boolean _inInstruction = true;
  
  public void setShpinstEX()
  {
    _inInstruction = true;
  }

  public void setShprslt()
  {
    _inInstruction = false;
  }

  protected boolean parseDefaultKeyword(String keyword, int arg)
  {
    if (_inInstruction)
      return _shpinst.parseKeyword(keyword, arg);
    else
      return _shprslt.parseKeyword(keyword, arg);
  }

  protected boolean parseDefaultKeyword(String keyword)
  {
    if (_inInstruction)
      return _shpinst.parseKeyword(keyword);
    else
      return _shprslt.parseKeyword(keyword);
  }

  public boolean parseText(String text)
  {
    if (_inInstruction)
      return _shpinst.parseText(text);
    else
      return false;
  }

  public Node getTransformedFO(XMLDocument doc, Node src, Node target)
  {
    Hashtable shapeInfo = _shpinst.getSps();
    
    Object picinfo = shapeInfo.get("pib");

    // shapeType must be present and numeric; the values are the raw strings stored by
    // RTFShapeInstruction.
    int shapeType = Integer.parseInt((String)shapeInfo.get("shapeType"));

    // picture frame placed behind the document becomes the page background
    if (picinfo != null &&
        "1".equals(shapeInfo.get("fBehindDocument")) &&
        shapeType == 75 && 
        picinfo instanceof RTFImage)
    {
      // Walks two levels up from the source, then down three first children and on to the next
      // sibling. Which element gets the background attributes depends on that exact tree shape.
      Node body = src.getParentNode().getParentNode().getFirstChild().
        getFirstChild().
        getFirstChild().
        getNextSibling();

      Element element;
      element = (Element)body;

      RTFImage rtfimage = (RTFImage)picinfo;

      // The image is written to a temporary file, and only its file name is used as the background
      // reference.
      element.setAttribute("background-image", 
                           rtfimage.getImageAsTmpFile().getName());
      element.setAttribute("background-position-vertical",
                           "50%");
      element.setAttribute("background-position-horizontal",
                           "50%");
    }

    return target;
  }
}
