package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Bookmark parsing class.
 * Handles below two RTF specific components,
 *  {\*\bkmkstart bookmarkText}
 *  {\*\bkmkend bookmarkText}
 * where, bookmarkText represents bookmark string. This is subject to be
 * used for unnamed destination of following,
 *  {\field{\*\fldinst HYPERLINK "#bookmarkText"}{fldrslt casual text}}
 */
public class RTFBookmark extends RTFProperty implements FOTransformable
{
   public static final String RCS_ID = "$Header: RTFBookmark.java 115.2 2003/12/19 01:25:16 mlee noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                "oracle.apps.xdo.template.rtf");

  /**
   * bkmkstartEX is occurred.
   */
  protected static final int TYPE_BOOKMARK_START = 1;

  /**
   * bkmkendEX is occurred.
   */
  protected static final int TYPE_BOOKMARK_STOP = 2;

  protected int _type;

  protected String _bookmark = "";

  public RTFBookmark()
  {
    _type = 0;
  }

  /**
   * parses bookmark text.
   */
  public boolean parseText(String text)
  {
    _bookmark = text;
    return true;
  }

  // {\*\bkmkstart
  public void setBkmkstartEX()
  {
    _type = TYPE_BOOKMARK_START;
  }

  // {\*\bkmkend
  public void setBkmkendEX()
  {
    _type = TYPE_BOOKMARK_STOP;
  }
  
  /**
   * Example: "sec1" becomes "sec1{$_XDOFOPOS}". This wrapped form is both the marker id and the
   * key in context 2.
   */
  public static final String wrapBookmark(String bookmark)
  {
    return bookmark + "{$" + "_XDOFOPOS" + "}";
  }
  
  public Node getTransformedFO(XMLDocument doc, Node parent, Node cursor)
  {
    // bookmark is applied only to block or inline

    Node newNode = cursor;
    String bookmark = wrapBookmark(_bookmark);

    // Only bkmkstart inserts a zero-height marker before the cursor, which must therefore have a
    // parent.
    if (_type == TYPE_BOOKMARK_START)
    {
      Element fo = null;

      // paragraph or block
      if ("fo:block".equals(cursor.getNodeName()))
      {
        fo = FOTemplate.createFOBlockElement(doc);
      }
      else 
      {
        fo = FOTemplate.createFOElement(doc, "inline");
      }

      // always suppress auto height
      fo.setAttribute("id", bookmark);
      fo.setAttribute("height", "0.0pt");

      cursor.getParentNode().insertBefore(fo, cursor);
    }

    // bookmark context (context 2)
    Hashtable bookmarks = (Hashtable)ContextPool.getContext(doc, 2);
    
    // sync the toc blocks when the bookmark is not registered yet
    if (!bookmarks.containsKey(bookmark))
    {
      RTFToc.syncTocBlocks(doc, bookmark, cursor, bookmarks);
    }
    
    return newNode;
  }


  /**
   * Returns the fully formatted RTF keyword for this instance.
   * for debugging purpose only.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(30);
    sb.append("{\\*");

    // bkmkend has no break, but default is empty. An unset type prints just "{\* text}".
    switch (_type)
    {
    case TYPE_BOOKMARK_START:
      sb.append("bkmkstart");
      break;
    case TYPE_BOOKMARK_STOP:
      sb.append("bkmkend");
    default:
    }

    sb.append(" ").append(_bookmark).append("}");
    return sb.toString();
  }
}
