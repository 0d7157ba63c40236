/*
 * Holds page size and margins in twips, starting from fixed defaults, and writes them onto XSL-FO
 * elements. Left and right margins are stored with the table offset taken off. getBodyWidth and
 * getBodyHeight subtract the margins from the paper size. getTransformedFO puts the side margins
 * and page size on the body element. adjustHeaderAndFooter splits the top and bottom margins
 * between the header and footer extents and the body, so hasHeaderFooter must be called first
 * because both flags start false.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * RTF Margin Property
 */
public final class RTFMargin extends RTFProperty
                             implements FOTransformable
{
  public static final String RCS_ID =
    "$Header: RTFMargin.java 115.3 2004/01/26 20:40:27 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final int DEFAULT_TABLE_OFFSET = 108;
  public static final int DEFAULT_MARGIN_LR = 1692;
  public static final int DEFAULT_MARGIN_TB = 1440;
  public static final int DEFAULT_PAPER_H   = 15840;
  public static final int DEFAULT_PAPER_W   = 12240;

  /**
   * Space kept in reserve: when no height is configured, a header or footer takes its margin minus
   * this amount.
   */
  public static final int DEFAULT_HF_HEIGHT = 720;
  public static final int DEFAULT_HF_REMAIN = 720;

  public static final String HEADER_HEIGHT_NAME = "header_height";
  public static final String FOOTER_HEIGHT_NAME = "footer_height";
  
  /**
   * All values are in twips. The setters take DEFAULT_TABLE_OFFSET off left and right, but the
   * constructor defaults do not.
   */
  int _margl, _margr, _margt, _margb, _paperh, _paperw;

  boolean _hasHeader = false;
  boolean _hasFooter = false;
  
  public RTFMargin()
  {
    _margl = DEFAULT_MARGIN_LR;
    _margr = DEFAULT_MARGIN_LR;
    _margt = DEFAULT_MARGIN_TB;
    _margb = DEFAULT_MARGIN_TB;
    _paperh = DEFAULT_PAPER_H;
    _paperw = DEFAULT_PAPER_W;
  }

  /**
   * Example: v = 1800 is stored as 1692.
   */
  public void setMargl(int v)
  {
    _margl = v - DEFAULT_TABLE_OFFSET;  // compensate for the table offset
  }
  public void setMargr(int v)
  {
    _margr = v - DEFAULT_TABLE_OFFSET; // compensate for the table offset
  }
  
  public void setMargt(int v){ _margt = v; }
  public void setMargb(int v){ _margb = v; }
  public void setPaperh(int v){ _paperh = v; }
  public void setPaperw(int v){ _paperw = v; }

  public int getMargl(){ return _margl; }
  public int getMargr(){ return _margr; }
  public int getMargt(){ return _margt; }
  public int getMargb(){ return _margb; }
  public int getPaperh(){ return _paperh; }
  public int getPaperw(){ return _paperw; }

  public void hasHeaderFooter(boolean header, boolean footer)
  {
    _hasHeader = header;
    _hasFooter = footer;
  }

  /**
   * With the defaults this is 12240 - 1692 - 1692 = 8856 twips.
   */
  public int getBodyWidth()
  { return _paperw - _margl - _margr; }

  /**
   * With the defaults this is 15840 - 1440 - 1440 = 12960 twips.
   */
  public int getBodyHeight()
  { return _paperh - _margt - _margb; }
  
  /**
   * Sets the side margins and page size; top and bottom come from adjustHeaderAndFooter. The same
   * node is returned, now carrying the attributes.
   */
  public Node getTransformedFO(XMLDocument document,
                               Node header,
                               Node body)
  {
    Element eb = (Element)body;
    eb.setAttribute("margin-left", twipToPointString(_margl));
    eb.setAttribute("margin-right", twipToPointString(_margr));
    eb.setAttribute("page-height", twipToPointString(_paperh));
    eb.setAttribute("page-width", twipToPointString(_paperw));
    return eb;
  }

  public void adjustHeaderAndFooter(XMLDocument document,
                                    Element region,
                                    Element header,
                                    Element footer,
                                    Element body)
  {
    // Configured heights come as strings from a context table fetched for this document, and
    // either one may be absent.
    Hashtable ht = (Hashtable)ContextPool.getContext(document, 7);
    String sheader = (String)ht.get(HEADER_HEIGHT_NAME);
    String sfooter = (String)ht.get(FOOTER_HEIGHT_NAME);
    // A value that fails to parse leaves that height at its margin-derived value; the other
    // height is parsed independently.
    int head = _margt - DEFAULT_HF_REMAIN, foot = _margb - DEFAULT_HF_REMAIN;
    try
    {
      // heights given in points are converted to twips
      if(sheader != null)
      { head = Integer.parseInt(sheader) * 20; }
    }
    catch(Exception e)
    { }
    try
    {
      if(sfooter != null)
      { foot = Integer.parseInt(sfooter) * 20; }
    }
    catch(Exception e)
    { }
    // A missing header or footer gets extent 0 and leaves its full margin to the body. Example:
    // with top margin 1440, a header and no header_height, head = 720, so the body margin-top and
    // the header extent are both 720 twips. With header_height 30, head = 600 and the body keeps
    // 840.
    String header_height = twipToPointString(_hasHeader?head:0);
    String footer_height = twipToPointString(_hasFooter?foot:0);
    // The body margin is the page margin minus the extent, so the extent plus the body spacing
    // still adds up to _margt.
    body.setAttribute("margin-top", twipToPointString(_margt-(_hasHeader?head:0)));
    body.setAttribute("margin-bottom", twipToPointString(_margb-(_hasFooter?foot:0)));
    header.setAttribute("extent", header_height);
    footer.setAttribute("extent", footer_height);
    // The region is inset by the same extents as the header and footer.
    region.setAttribute("margin-top", header_height);
    region.setAttribute("margin-bottom", footer_height);
  }
}
