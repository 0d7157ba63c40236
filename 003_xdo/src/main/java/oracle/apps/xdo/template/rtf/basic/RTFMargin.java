/*
 * Keeps an RTF section's page size, margins and header/footer positions in twips and writes them
 * as XSL-FO page-master and region attributes. Left and right margins are stored minus a table
 * offset, which setBackgroundVariables adds back when it writes the page values as XSL variables
 * in points. getTransformedFO must run before adjustHeaderAndFooter, because it records the
 * background element that the second call needs to emit those variables. adjustHeaderAndFooter
 * splits the top and bottom margins between the header/footer distance from the page edge and the
 * space left for the regions, taking user heights from the global settings table when present.
 */
package oracle.apps.xdo.template.rtf.basic;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XSL FO Page Margin
 *
 */
public final class RTFMargin
  extends RTFProperty
  implements FOTransformable
{
  /**
   * RCS Id
   */
  public static final String     RCS_ID
    = "$Header: RTFMargin.java 115.13 2006/08/19 07:29:27 jdoe noship $";
  
  public static final boolean    RCS_ID_RECORDED
    = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

  /**
   * 108 twips is 5.4 points (108 / 20). The twip value is taken off \margl and \margr in the
   * setters, and the point value is added back in setBackgroundVariables.
   */
  public static final int DEFAULT_TABLE_OFFSET = 108;
  public static final float DEFAULT_TABLE_OFFSET_P = 5.4f;

  /**
   * All in twips. The default paper is 12240 by 15840 twips, which is 612 by 792 points. The
   * margin defaults are used as they are and are not reduced by the table offset.
   */
  public static final int DEFAULT_MARGIN_LR   = 1692;
  public static final int DEFAULT_MARGIN_TB   = 1440;
  public static final int DEFAULT_PAPER_H     = 15840;
  public static final int DEFAULT_PAPER_W     = 12240;
  public static final int DEFAULT_HEADER_HEIGHT = 720;
  public static final int DEFAULT_FOOTER_HEIGHT = 720;
  /**
   * Keys read from the global settings table; adjustHeaderAndFooter treats their values as whole
   * points.
   */
  public static final String HEADER_HEIGHT_NAME = "headermHeight";
  public static final String FOOTER_HEIGHT_NAME = "footermHeight";

  protected int mMargl = DEFAULT_MARGIN_LR;
  protected int mMargr = DEFAULT_MARGIN_LR;
  protected int mMargt = DEFAULT_MARGIN_TB;
  protected int mMargb = DEFAULT_MARGIN_TB;

  protected int mPaperh = DEFAULT_PAPER_H;
  protected int mPaperw = DEFAULT_PAPER_W;

  protected int mHeadery = DEFAULT_HEADER_HEIGHT;
  protected int mFootery = DEFAULT_FOOTER_HEIGHT;

  protected boolean mTitlepg = false;

  protected boolean mHasHeader;
  protected boolean mHasFooter;

  protected Element mBackgroundElement;
  protected Element mBackgroundfpElement;

  /** Sets \margl */
  public void setMargl(int margl)
  {
    // Stored minus the table offset: \margl1800 gives mMargl 1692, and getMargl returns the
    // reduced value.
    mMargl = margl - DEFAULT_TABLE_OFFSET;
  }

  /** Sets \margr */
  public void setMargr(int margr)
  {
    mMargr = margr - DEFAULT_TABLE_OFFSET;
  }

  /** Sets \margt */
  public void setMargt(int margt)
  {
    // Top and bottom margins are stored unchanged, unlike left and right.
    mMargt = margt;
  }

  /** Sets \margb */
  public void setMargb(int margb)
  {
    mMargb = margb;
  }

  /** Sets \paperh */
  public void setPaperh(int paperh)
  {
    mPaperh = paperh;
  }

  /** Sets \paperw */
  public void setPaperw(int paperw)
  {
    mPaperw = paperw;
  }

  /** Sets \headery */
  public void setHeadery(int headery)
  {
    mHeadery = headery;
  }

  /** Sets \footery */
  public void setFootery(int footery)
  {
    mFootery = footery;
  }

  /** Sets \titlepg */
  public void setTitlepg()
  {
    mTitlepg = true;
  }

  /** Gets \margl */
  public int getMargl()
  {
    return mMargl;
  }

  /** Gets \margr */
  public int getMargr()
  {
    return mMargr;
  }

  /** Gets \margt */
  public int getMargt()
  {
    return mMargt;
  }

  /** Gets \margb */
  public int getMargb()
  {
    return mMargb;
  }

  /** Gets \paperh */
  public int getPaperh()
  {
    return mPaperh;
  }

  /** Gets \paperw */
  public int getPaperw()
  {
    return mPaperw;
  }

  /** Gets \headery */
  public int getHeadery()
  {
    return mHeadery;
  }

  /** Gets \footery */
  public int getFootery()
  {
    return mFootery;
  }

  /** Gets \titlepg */
  public boolean getTitlepg()
  {
    return mTitlepg;
  }

  public void hasHeaderFooter(boolean header, boolean footer)
  {
    mHasHeader = header;
    mHasFooter = footer;
  }

  /**
   * Uses the stored (offset-reduced) side margins; with the defaults, 12240 - 1692 - 1692 = 8856
   * twips.
   */
  public int getBodyWidth()
  {
    return mPaperw - mMargl - mMargr;
  }

  public int getBodyHeight()
  {
    return mPaperh - mMargt - mMargb;
  }

  /**
   * Returns the input when it is null or parses as an int, and null otherwise: "36" stays "36" and
   * "abc" becomes null. Callers then treat null as "no user setting".
   */
  static String validHeight(String height)
  {
    try
    {
      if(height != null) Integer.parseInt(height);
      return height;
    }
    catch(NumberFormatException e)
    {
      return null;
    }
  }

  public Node getTransformedFO(final XMLDocument fo,
                               final Node fromParent,
                               final Node toParent)
  {
    // Same as the four-argument form with no first-page background element.
    return getTransformedFO(fo, fromParent, toParent, null);
  }

  public Node getTransformedFO(final XMLDocument fo,
                               final Node fromParent,
                               final Node toParent,
                               final Node toParentfp)
  {
    // fromParent must be an Element. Only the side margins and page size are set here; the top and
    // bottom margins come later from adjustHeaderAndFooter.
    Element masterElement = (Element)fromParent;
    masterElement.setAttribute("margin-left", twipToPointString(mMargl));
    masterElement.setAttribute("margin-right", twipToPointString(mMargr));
    masterElement.setAttribute("page-height", twipToPointString(mPaperh));
    masterElement.setAttribute("page-width", twipToPointString(mPaperw));

    // Background work related
    mBackgroundElement = (Element)toParent;
    // Records toParent so that adjustHeaderAndFooter can find its static content. Without this
    // call first, adjustHeaderAndFooter writes no background variables.
    mBackgroundElement.setAttribute("xdofo:w", twipToPointString(mPaperw));
    mBackgroundElement.setAttribute("xdofo:h", twipToPointString(mPaperh));

    // The first-page background is optional and gets the same page size.
    if(toParentfp != null)
    {
      mBackgroundfpElement = (Element)toParentfp;
      mBackgroundfpElement.setAttribute("xdofo:w", twipToPointString(mPaperw));
      mBackgroundfpElement.setAttribute("xdofo:h", twipToPointString(mPaperh));
    }

    return masterElement;
  }

  /**
   * Adds variables for background process.
   */
  public static final void setBackgroundVariables(final XMLDocument fo,
                                                  Element parent,
                                                  final float pw,
                                                  final float ph,
                                                  final float ml,
                                                  final float mr,
                                                  final float mt,
                                                  final float mb,
                                                  final float hy,
                                                  final float fy)
  {
    // parent's parent is the element that receives the variables; its master-reference attribute
    // supplies _SECTION_NAME.
    final Node pageSequence = parent.getParentNode();

    // Remove old ones - if exist
    Node lastChild;
    lastChild = parent;

    Node nextSibling;
    // Walks back over parent's preceding siblings and removes each variable marked internal, so
    // repeated calls do not pile up duplicates. After a removal lastChild stays put, so the new
    // previous sibling is checked next. Each sibling is cast to Element.
    while((nextSibling = lastChild.getPreviousSibling()) != null)
    {
      if("internal".equals(((Element)nextSibling).getAttribute("xdofo:alt")))
      {
        pageSequence.removeChild(nextSibling);
      }
      else
      {
        lastChild = nextSibling;
      }
    }

    // Nine xsl:variable elements, one per page value plus the section name, filled by index below.
    Element e[] = new Element[9];
    for(int i = 0; i < e.length; i++)
    {
      e[i] = FOTemplate.createXSLElement(fo, "variable");
    }

    // Page width
    e[0].setAttribute("name", "_PW");
    // Page height
    e[1].setAttribute("name", "_PH");
    // Left margin
    e[2].setAttribute("name", "_ML");
    // Right margin
    e[3].setAttribute("name", "_MR");
    // Top margin
    e[4].setAttribute("name", "_MT");
    // Bottom margin
    e[5].setAttribute("name", "_MB");
    // Header position
    e[6].setAttribute("name", "_HY");
    // Footer position
    e[7].setAttribute("name", "_FY");
    // Section Name
    e[8].setAttribute("name", "_SECTION_NAME");

    // Values are in points. With the default paper, _PW is 612.0 and _PH is 792.0.
    e[0].setAttribute("select", "number(" + pw + ")");
    e[1].setAttribute("select", "number(" + ph + ")");
    // Adds the table offset back: \margl1800 is stored as 1692 twips, passed as 84.6 points, and
    // written as _ML 90.0.
    e[2].setAttribute("select", "number(" + (ml + DEFAULT_TABLE_OFFSET_P) + ")");
    e[3].setAttribute("select", "number(" + (mr + DEFAULT_TABLE_OFFSET_P) + ")");
    e[4].setAttribute("select", "number(" + mt + ")");
    e[5].setAttribute("select", "number(" + mb + ")");
    // Top margin minus header allowance gives the header's distance from the page edge: mt 72 and
    // hy 36 give _HY 36.0. The same holds for _FY at the bottom.
    e[6].setAttribute("select", "number(" + (mt - hy) + ")");
    e[7].setAttribute("select", "number(" + (mb - fy) + ")");
    // The section name is wrapped in single quotes to form an XPath string literal.
    e[8].setAttribute("select", "string('" +
                      ((Element)pageSequence).getAttribute("master-reference") + "')");

    // Mark it as internal ones
    e[0].setAttribute("xdofo:alt", "internal");
    e[1].setAttribute("xdofo:alt", "internal");
    e[2].setAttribute("xdofo:alt", "internal");
    e[3].setAttribute("xdofo:alt", "internal");
    e[4].setAttribute("xdofo:alt", "internal");
    e[5].setAttribute("xdofo:alt", "internal");
    e[6].setAttribute("xdofo:alt", "internal");
    e[7].setAttribute("xdofo:alt", "internal");
    e[8].setAttribute("xdofo:alt", "internal");

    // Variables are inserted right after the nearest preceding xsl:attribute
    Node xslAttribute = parent;

    // Stops when the previous sibling is an xsl:attribute, leaving xslAttribute on the node just
    // after it. If there is none, xslAttribute ends on the first child, so the variables go first.
    // Each sibling is cast to Element.
    while(xslAttribute.getPreviousSibling() != null)
    {
      Element element = (Element)xslAttribute.getPreviousSibling();
      if("xsl:attribute".equals(element.getTagName()))
      {
        break;
      }
      xslAttribute = xslAttribute.getPreviousSibling();
    }

    // Every insert uses the same reference node, so the variables keep the order _PW through
    // _SECTION_NAME, directly before it.
    pageSequence.insertBefore(e[0], xslAttribute);
    pageSequence.insertBefore(e[1], xslAttribute);
    pageSequence.insertBefore(e[2], xslAttribute);
    pageSequence.insertBefore(e[3], xslAttribute);
    pageSequence.insertBefore(e[4], xslAttribute);
    pageSequence.insertBefore(e[5], xslAttribute);
    pageSequence.insertBefore(e[6], xslAttribute);
    pageSequence.insertBefore(e[7], xslAttribute);
    pageSequence.insertBefore(e[8], xslAttribute);
  }

  /**
   * Adjust header/footer position.
   *
   * @param fo             XMLDocument for VariableContext
   * @param bodyRegion     body region element
   * @param beforeRegion   before region element
   * @param afterRegion    after region element
   * @param pageProperties simple page master property
   */
  public void adjustHeaderAndFooter(final XMLDocument fo,
                                    final Element bodyRegion,
                                    final Element beforeRegion,
                                    final Element afterRegion,
                                    final Element pageProperties)
  {
    // Local names that shadow the class constants with the same values.
    final String HEADER_HEIGHT_NAME = "headermHeight";
    final String FOOTER_HEIGHT_NAME = "footermHeight";
    Hashtable contextSystem = null;
    String headerHeight = null;
    String footerHeight = null;

    {
      // headerAllowed is the region space between header and body, written as the before-region
      // extent and body margin-top. allowedHeader is the header's distance from the page edge,
      // written as the page-master margin-top. The footer pair works the same way.
      int headerAllowed = DEFAULT_HEADER_HEIGHT;
      int footerAllowed = DEFAULT_FOOTER_HEIGHT;
      int allowedHeader = mHeadery;
      int allowedFooter = mFootery;

      // Check for user defined variable setting
      contextSystem =
        (Hashtable)ContextCache.getContext(fo, ContextPool.TYPE_GLOBAL_SETTING);

      headerHeight = (String)contextSystem.get(HEADER_HEIGHT_NAME);
      footerHeight = (String)contextSystem.get(FOOTER_HEIGHT_NAME);
      // Non-numeric user values become null here, so the margin-based calculation below is used
      // instead.
      headerHeight = validHeight(headerHeight);
      footerHeight = validHeight(footerHeight);

      // A non-numeric user value is ignored, and the calculated allowance is used instead.
      try
      {
        // If user sets the header/footer height variable, then use it
        if(headerHeight != null)
        {
          // The user value is in points, and times 20 it is twips: "50" gives 1000 twips, while
          // allowedHeader stays at \headery.
          headerAllowed = Integer.parseInt(headerHeight) * 20;
        }
        // If not, try to find a precise header allowance
        else
        {
          // If the header fits in the top margin, use the proposed calculation
          if(mMargt >= mHeadery)
          {
            // The header fits in the top margin: margt 1440 and headery 720 give 720 each, and the
            // two add up to the full top margin.
            headerAllowed = mMargt - mHeadery;
          }
          else
          {
            // The header position is below the top margin: margt 1440 and headery 2000 give an
            // allowance of 0 and a page margin of the whole 1440.
            headerAllowed = 0;
            allowedHeader = mMargt;
          }
        }

        // If user sets the header/footer height variable, then use it
        if(footerHeight != null)
        {
          footerAllowed = Integer.parseInt(footerHeight) * 20;
        }
        else
        {
          // If the footer fits in the bottom margin, use the proposed calculation
          if(mMargb >= mFootery)
          {
            // Same split for the footer, using the bottom margin and \footery.
            footerAllowed = mMargb - mFootery;
          }
          else
          {
            footerAllowed = 0;
            allowedFooter = mMargb;
          }
        }
      }
      catch(Exception e)
      {
      }

      // Set header/footer (before/after) height first - regions are drawn out
      // of margin

      String strHY    = twipToPointString(allowedHeader);
      String strFY    = twipToPointString(allowedFooter);
      String strHyAdj = twipToPointString(headerAllowed);
      String strFyAdj = twipToPointString(footerAllowed);

      // The body margin equals the region extent, so body text starts clear of the before and
      // after regions.
      bodyRegion.setAttribute("margin-top", strHyAdj);
      bodyRegion.setAttribute("margin-bottom", strFyAdj);
      beforeRegion.setAttribute("extent", strHyAdj);
      afterRegion.setAttribute("extent", strFyAdj);

      // Use display-align attribute at this time
      afterRegion.setAttribute("display-align", "after");

      // Set only when getTransformedFO has already run on this object.
      if(mBackgroundElement != null)
      {
        // Twips divided by 20 give points for the XSL variables; side margins are still
        // offset-reduced here.
        float pw = (float)mPaperw / 20.0f;
        float ph = (float)mPaperh / 20.0f;
        float ml = (float)mMargl / 20.0f;
        float mr = (float)mMargr / 20.0f;
        float mt = (float)mMargt / 20.0f;
        float mb = (float)mMargb / 20.0f;
        float hy = (float)headerAllowed / 20.0f;
        float fy = (float)footerAllowed / 20.0f;

        // The variables are placed beside the background's static content, using the user-set or
        // computed allowances.
        final Element staticContent =
          FOContext.findContext(mBackgroundElement,
                                "fo:static-content");

        setBackgroundVariables(fo, staticContent,
                               pw, ph, ml, mr, mt, mb, hy, fy);
      }

      // Then set top/bottom margin
      pageProperties.setAttribute("margin-top", strHY);
      // The page-master margins hold only the header and footer distances from the edge, and the
      // region allowances set above add the rest of the RTF margin.
      pageProperties.setAttribute("margin-bottom", strFY);
    }
  }
}
