/*
 * Turns an RTF PAGEREF field into an XSL-FO basic-link that points at a bookmark. The constructor
 * takes the bookmark name out of the field instruction. setStartPoint marks the child of the block
 * where the link begins. getTransformedFO moves that child and every later one into the new link,
 * then appends the link to the block.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * class for href
 */
public class RTFPageRef implements FOReferencable
{
  public static final String RCS_ID =
    "$Header: RTFPageRef.java 115.1 2003/12/19 01:25:29 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String HYPERLINK_SIG = "PAGEREF ";

  /**
   * Bookmark name: the text after PAGEREF, up to the next space.
   */
  protected String _link = "";
  /**
   * Index of the first block child to move; the default 0 moves every child.
   */
  protected int _startPoint;

  public RTFPageRef(String link)
  {
    String linkrep = "";
    // Example: "PAGEREF _TOC12121 \h " leaves linkrep as "_TOC12121 \h " and _link as "_TOC12121".
    // The name must be followed by a space.
    if(link.startsWith(HYPERLINK_SIG))
    {
      linkrep = link.substring(HYPERLINK_SIG.length(), link.length());
    }
    _link = linkrep.substring(0, linkrep.indexOf(" "));
  }

  public void setStartPoint(int p)
  {
    _startPoint = p;
  }
  
  public Node getTransformedFO(XMLDocument document,
                               Node header,
                               Node block)
  {
    Element link = FOTemplate.createFOElement(document, "basic-link");
    link.setAttribute("internal-destination", RTFBookmark.wrapBookmark(_link));
    
    // The child list is live, so its length drops with each removal and the loop ends once no
    // child remains at _startPoint.
    NodeList nl = block.getChildNodes();
    Node n = null;
    // the index stays put; each removal shifts the next child into place
    for(int i = _startPoint; i < nl.getLength(); --i, ++i)
    {
      n = nl.item(i);
      block.removeChild(n);
      link.appendChild(n);
    }

    // The link goes after any children that sit before _startPoint.
    block.appendChild(link);
    return link;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(20);
    sb.append(_link);
    return sb.toString();
  }

  /**
   * Sample run: a block with children out and in and a start point of 1, so only in moves into the
   * link, and the block ends as out followed by the link.
   */
  public static final void main(String[] args)
  {
    RTFPageRef pageref = new RTFPageRef("PAGEREF _TOC12121 \\h ");
    XMLDocument doc = new XMLDocument();
    
    Node block = FOTemplate.createFOElement(doc, "block");
    Element o = FOTemplate.createFOElement(doc, "inline");
    Element i = FOTemplate.createFOElement(doc, "inline");
    block.appendChild(o);
    block.appendChild(i);

    o.setAttribute("id", "out");
    i.setAttribute("id", "in");

    pageref.setStartPoint(1);

    pageref.getTransformedFO(doc, null, block);

    RTFProperty.output(block);
  }
}
