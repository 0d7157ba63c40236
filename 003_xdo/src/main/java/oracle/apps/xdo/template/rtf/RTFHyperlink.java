package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hyperlink.
 * <p>
 * Captures hyperlinks as a referencable to transform into
 * {@code fo:basic-link} at postprocessing phase. Allows both local (bookmark)
 * and external links (urls).
 */
public class RTFHyperlink implements FOReferencable
{
  public static final String  RCS_ID =
      "$Header: RTFHyperlink.java 115.2 2003/12/19 01:25:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String HYPERLINK_SIG = "HYPERLINK ";

  /** link (excluding /l signature if present) */
  protected String _link = "";
  protected boolean _isLocal = false;
  protected int _startPoint;

  /**
   * Input without the "HYPERLINK " prefix leaves the link empty.
   */
  public RTFHyperlink (String hstringfld)
  {
    String link = "";
    if (hstringfld.startsWith(HYPERLINK_SIG)) 
    {
      link = hstringfld.substring(HYPERLINK_SIG.length(), hstringfld.length());
      // Local links keep the "\l " prefix here; only the quote step below removes it. Without
      // quotes the prefix remains in the link.
      if (link.startsWith("\\l ")) 
      {
        //LOCAL LINK
        _isLocal = true;
      }
      else 
      {
        //EXTERNAL LINK
        if (link.indexOf(" ") > 0) // anything after the first space is dropped
        {
          link = link.substring(0, link.indexOf(" "));
        }
      }
    }
    // strip surrounding quotes
    if (link.indexOf("\"") >= 0)
    {
      // Needs a quote at any index. The last character is dropped as the closing quote, e.g. \l
      // "toc1" gives toc1.
      link = link.substring(link.indexOf("\"") + 1, link.length()  - 1);
    }
    
    // Trimming comes before decoding, and only the lower-case escapes %7b and %7d become braces.
    link = XSLTFunctions.replace(link.trim(), "%7b", "{");
    link = XSLTFunctions.replace(link, "%7d", "}");
    this._link = link;
  }

  public void setStartPoint(int startPoint)
  {
    _startPoint = startPoint;
  }

  public Node getTransformedFO(XMLDocument owner, Node refNode, Node foRegion)
  {
    Element e = FOTemplate.createFOElement(owner, "basic-link");
    e.setAttribute(_isLocal ? "internal-destination" : "external-destination",
                   _isLocal ? RTFBookmark.wrapBookmark(_link) : _link);

    // Every child of foRegion from _startPoint on moves into the link in order. The default start
    // of 0 moves all of them.
    NodeList childList = foRegion.getChildNodes();
    Node childNode = null;
    // removing a child shifts the following ones down, so i stays put
    for(int i = _startPoint; i < childList.getLength(); )
    {
      childNode = childList.item(i);
      foRegion.removeChild(childNode);
      e.appendChild(childNode);
    }

    // The link becomes the last child of foRegion.
    foRegion.appendChild(e);

    return e;
  }
  
  public String toString()
  {
    final StringBuffer bufTrans = new StringBuffer(20);
    bufTrans.append(_isLocal ? "local:" : "external:").append(_link);

    return bufTrans.toString();
  }

  /************************ Test Methods/Stub ***************************/

  public final static void main(String[] args)
  {
    RTFHyperlink link = new RTFHyperlink("HYPERLINK http://www.yahoo.com");
    RTFHyperlink link2 = new RTFHyperlink("HYPERLINK \\l \"toc1212121\"");

    XMLDocument owner = new XMLDocument();
    Node refNode = FOTemplate.createFOElement(owner, "block");
    Element e1 = FOTemplate.createFOElement(owner, "inline");
    Element e2 = FOTemplate.createFOElement(owner, "inline");

    refNode.appendChild(e1);
    refNode.appendChild(e2);

    e1.setAttribute("id", "out");
    e2.setAttribute("id", "in");

    link.setStartPoint(1);
    link.getTransformedFO(owner, null, refNode);
    link2.getTransformedFO(owner, null, refNode);

    RTFProperty.output(refNode);
  }
}
