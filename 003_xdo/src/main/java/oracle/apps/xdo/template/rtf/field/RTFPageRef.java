/*
 * Turns a page-reference field instruction into an XSL-FO basic-link that points at a bookmark.
 * The constructor takes the bookmark name after the "PAGEREF " prefix, cut at the first space, and
 * wraps it with RTFBookmark.wrapBookmark. setStartPoint records the child index from which
 * getTransformedFO moves the current node's children into the link. getTransformedFO also stores
 * an empty inline under the link name in the document's shared TYPE_BOOKMARKS table. setStartPoint
 * must be called first; otherwise the start point is 0 and every child is moved.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOReferencable;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to handle page reference
 *
 */
public class RTFPageRef
   implements FOReferencable, XSLFOConstants
{

  public static final String RCS_ID =
     "$Header: RTFPageRef.java 115.10 2006/09/29 20:18:40 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED
     = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  public static final String HYPERLINK_SIG = "PAGEREF ";

  protected String mLink = "";

  protected int    mStartPoint;
  
  public RTFPageRef(String ins)
  {
    String link = "";
    // Input without the prefix leaves link empty.
    if( ins.startsWith( HYPERLINK_SIG) )
    {
      // Skips the signature.
      link = ins.substring(HYPERLINK_SIG.length(), ins.length());
    }

    // Keeps only the first word, e.g. "_Toc1 \h" becomes "_Toc1".
    int index = link.indexOf(" ");
    if( index>=0 )
    {
      link = link.substring( 0, index);
    }
    mLink = RTFBookmark.wrapBookmark(link);
  }
  
  public void setStartPoint(int startPoint)
  {
    mStartPoint = startPoint;
  }

  public Node getTransformedFO(XMLDocument doc, Node modNode, Node curNode)
  {
    Element link = FOTemplate.createFOElement( doc, "basic-link" );
    link.setAttribute("internal-destination",   mLink);

    // With 4 children and a start point of 2, children 2 and 3 move into the link in their
    // original order, and children 0 and 1 stay.
    NodeList children = curNode.getChildNodes();
    Node child = null;
    // Children shift down as they are moved, so the index stays in place
    for( int i = mStartPoint; i<children.getLength(); i++ )
    {
      child = children.item(i);
      curNode.removeChild( child );
      link.appendChild( child );
      i--;
    }
    curNode.appendChild( link );

    Hashtable bookmarkTable = 
      (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_BOOKMARKS);
    // A later page reference to the same bookmark replaces this entry.
    bookmarkTable.put(mLink, FOTemplate.createFOElement( doc, "inline" ));
    
    return link;
  }

  
  public String toString()
  {
    StringBuffer keys = new StringBuffer(20);
    keys.append(mLink);
    return keys.toString();
  }

}
