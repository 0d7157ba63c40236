/*
 * Holds the page geometry of an RTF section, which is set through keyword setters found by
 * RTFProperty's reflection. It renders that geometry back as RTF control words and as XSL-FO
 * attributes. All sizes are in twips and start at 12240 by 15840, with 1692-twip side margins and
 * 1440-twip top and bottom margins, until keywords override them. getTransformedFO writes page
 * size and side margins onto the target element. adjustHeaderAndFooter splits the top and bottom
 * margins between the header, the footer and the body. hasHeaderFooter must be called before
 * adjustHeaderAndFooter, because it decides whether those regions get any space.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RTFSection extends RTFProperty implements FOTransformable
{
  public static final String  RCS_ID =
    "$Header: RTFSection.java 115.2 2004/01/26 20:40:36 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final int ORIENT_PORTRAIT = 0;
  public static final int ORIENT_LANDSCAPE = 1;

  protected int _orientation;
  protected int _pgwsxn;
  protected int _pghsxn;
  protected int _marglsxn;
  protected int _margrsxn;
  protected int _margtsxn;
  protected int _margbsxn;
  protected int _linex;
  protected boolean _endnhere;
  /**
   * Set only by hasHeaderFooter. When false, the matching region gets zero extent and the body
   * keeps the full margin.
   */
  boolean _hasHeader = false;
  boolean _hasFooter = false;
  
  public RTFSection()
  {
    _orientation = ORIENT_PORTRAIT;
    _pgwsxn = 12240;
    _pghsxn = 15840;
    _marglsxn = 1692;
    _margrsxn = 1692;
    _margtsxn = 1440;
    _margbsxn = 1440;
    _linex = 0;
    _endnhere = false;
  }

  // \lndscpsxn
  public void setLndscpsxn()
  {
    _orientation = ORIENT_LANDSCAPE;
  }

  // \pgwsxn
  public void setPgwsxn(int px)
  {
    _pgwsxn = px;
  }
  
  // \pghsxn
  public void setPghsxn(int px)
  {
    _pghsxn = px;
  }
  
  // \marglsxn
  public void setMarglsxn(int px)
  {
    _marglsxn = px;
  }
  
  // \margrsxn
  public void setMargrsxn(int px)
  {
    _margrsxn = px;
  }
  
  // \margtsxn
  public void setMargtsxn(int px)
  {
    _margtsxn = px;
  }
  
  // \margbsxn
  public void setMargbsxn(int px)
  {
    _margbsxn = px;
  }
  
  // \linex
  public void setLinex(int px)
  {
    _linex = px;
  }

  // \endnhere
  public void setEndnhere()
  {
    _endnhere = true;
  }

  public void hasHeaderFooter(boolean header, boolean footer)
  {
    _hasHeader = header;
    _hasFooter = footer;
  }

  /**
   * Emits \sectd followed by the control words in a fixed order. The landscape and \endnhere words
   * appear only when set, and the numeric words always, so the defaults start
   * "\sectd\pgwsxn12240\pghsxn15840".
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer(100);
    buffer.append("\\sectd");

    if (_orientation == ORIENT_LANDSCAPE)
      buffer.append("\\lndscpsxn");

    buffer.append("\\pgwsxn").append(_pgwsxn);
    buffer.append("\\pghsxn").append(_pghsxn);
    buffer.append("\\marglsxn").append(_marglsxn);
    buffer.append("\\margrsxn").append(_margrsxn);
    buffer.append("\\margtsxn").append(_margtsxn);
    buffer.append("\\margbsxn").append(_margbsxn);

    buffer.append("\\linex").append(_linex);

    if (_endnhere)
      buffer.append("\\endnhere");
    
    return buffer.toString();
  }

  public Node getTransformedFO(XMLDocument doc, Node src, Node target)
  {
    Element result = (Element)target;

    // Twips become point strings, so the default 1692-twip side margin is "84.6pt" and the default
    // width is "612.0pt". Top and bottom margins are handled by adjustHeaderAndFooter.
    result.setAttribute("margin-left", RTFProperty.twipToPointString(_marglsxn));
    result.setAttribute("margin-right", RTFProperty.twipToPointString(_margrsxn));

    result.setAttribute("page-height", RTFProperty.twipToPointString(_pghsxn));
    result.setAttribute("page-width", RTFProperty.twipToPointString(_pgwsxn));
    return result;
  }

  public void adjustHeaderAndFooter(XMLDocument doc, 
                                    Element header, Element beforeExtent, 
                                    Element afterExtent, Element body)
  {
    // 720 twips (36pt) is taken from the margin whenever no explicit height is given.
    final int DEFAULT_HEADER_FOOTER_SIZE = 20 * 36;
    
    Hashtable headerInfo =
      (Hashtable)ContextPool.getContext(doc, 7);

    // Heights in this table are whole points and are multiplied by 20, so "50" gives 1000 twips.
    String headerHeight = (String)headerInfo.get("header_height");
    String footerHeight = (String)headerInfo.get("footer_height");

    int height_twip_header = _margtsxn - DEFAULT_HEADER_FOOTER_SIZE;
    int height_twip_footer = _margbsxn - DEFAULT_HEADER_FOOTER_SIZE;

    // A non-numeric height is ignored, leaving that height at its margin-derived value.
    // With no entry and a 1440 margin, the extent is 720 twips, which is "36.0pt".
    try
    {
      if (headerHeight != null)
        height_twip_header = Integer.parseInt(headerHeight) * 20;
    }
    catch (Exception e)
    {
    }
    try
    {
      if (footerHeight != null)
        height_twip_footer = Integer.parseInt(footerHeight) * 20;
    }
    catch (Exception e)
    {
    }

    String height_header = 
      RTFProperty.twipToPointString(_hasHeader ? height_twip_header : 0);

    String height_footer = 
      RTFProperty.twipToPointString(_hasFooter ? height_twip_footer : 0);

    // The body keeps whatever margin the header does not take. With a 1440-twip top margin and
    // header height "50", margin-top is 440 twips, "22.0pt"; without a header it stays "72.0pt".
    body.setAttribute("margin-top", 
            RTFProperty.twipToPointString(_margtsxn - (_hasHeader ? height_twip_header : 0)));

    body.setAttribute("margin-bottom", 
            RTFProperty.twipToPointString(_margbsxn - (_hasFooter ? height_twip_footer : 0)));

    beforeExtent.setAttribute("extent", height_header);
    afterExtent.setAttribute("extent", height_footer);

    // The header element's top and bottom margins take the header and footer extents, so both are
    // "0.0pt" when neither region exists.
    header.setAttribute("margin-top", height_header);
    header.setAttribute("margin-bottom", height_footer);
  }
}
