package oracle.apps.xdo.template.rtf.basic;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.group.RTFParaSectLevelGroup;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** RTFSection
 * [SECTION PROPERTIES]
 *  * \sectd            ;Section properties
 *    \lndscpsxn       ;Landscape orientation
 *    \pgwsxn          ;Page width
 *    \pghsxn          ;Page height
 *    \marglsxn        ;Margin left in twips
 *    \margrsxn        ;Margin right in twips
 *    \margtsxn        ;Margin top in twips
 *    \margbsxn        ;Margin bottom in twips
 *    \linex           ;Distance between text and vertical line
 *    \endnhere        ;Endnotes in current section
 *    \pgnstarts       ;Page number start
 *    \headery         ;Header from top of page in twips 
 *    \footery         ;Footer from bottom of page in twips
 *  * \cols             ;Number of columns in section
 *    \colsx           ;Distance Between columns in twips
 *    \colw            ;Column width in twips
 *  * \titlepg          ;Title pages for this section
 *
 */
public final class RTFSection
    extends RTFProperty
    implements FOTransformable, Cloneable
{
    /**
     * The registration runs once, when the class is initialized, because it sits in a static field
     * initializer.
     */
    public static final String RCS_ID = "$Header: RTFSection.java 115.12 2006/08/19 05:38:26 bgkim noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.rtf.basic");

    // Absolute Orientation
    // Absolute Orientation is either Portrait or landscape
    public static final int ORIENT_PORTRAIT  = 0;
    public static final int ORIENT_LANDSCAPE = 1;


    /**
     * All page dimensions, margins and header/footer distances below are held in twips (1/1440
     * inch, 20 per point).
     */
    protected int mOrientation;
    protected int mPgwsxn;
    protected int mPghsxn;
    protected int mMarglsxn;
    protected int mMargrsxn;
    protected int mMargtsxn;
    protected int mMargbsxn;
    protected int mLinex;
    protected boolean mEndnhere;
    protected int mHeadery;
    protected int mFootery;


    // Number of columns
    protected int		mCols = 1;
    // width of columns
    protected int		mColw = -1;
    // separation between columns
    protected int		mColsx = -1;

    /**
     * -1 means no page-number start was given; it is not touched by reset().
     */
    protected int mPgnstarts = -1;
    
    // \titlepg
    protected boolean mTitlepg = false;

   boolean mHasHeader = false;
   boolean mHasFooter = false;

    // ElementCache for XML generation
    protected Element mBackgroundElement;
    protected Element mBackgroundfpElement;
    protected RTFParaSectLevelGroup mPslGroup = new RTFParaSectLevelGroup();

    /**
     * The defaults come from reset(), so a new section starts as a portrait Letter page until the
     * RTF overrides it.
     */
    public RTFSection()
    {
        super();
        reset();
    }

    /**
     * Restores page size, margins, header/footer distances and flags, but leaves the column
     * settings and mPgnstarts as they are.
     */
    public void reset()
    {
        mOrientation = ORIENT_PORTRAIT;
        // 12240 x 15840 twips = 8.5 x 11 inches; top and bottom margins 1440 = 1 inch,
        // header/footer 720 = 0.5 inch.
        mPgwsxn = 12240;
        mPghsxn = 15840;
        mMarglsxn = 1692;
        mMargrsxn = 1692;
        mMargtsxn = 1440;
        mMargbsxn = 1440;
        mHeadery = 720;
        mFootery = 720;
        mLinex = 0;
        mEndnhere = false;
        mTitlepg = false;
    }

    // Setters
    public void setLndscpsxn()
    {
        mOrientation = ORIENT_LANDSCAPE;
    }

    public void setPgwsxn(int pgwsxn)
    {
        mPgwsxn = pgwsxn;
    }
    public void setPghsxn(int pghsxn)
    {
        mPghsxn = pghsxn;
    }
    public void setMarglsxn(int marglsxn)
    {
        mMarglsxn = marglsxn;
    }
    public void setMargrsxn(int margrsxn)
    {
        mMargrsxn = margrsxn;
    }
    public void setMargtsxn(int margtsxn)
    {
        mMargtsxn = margtsxn;
    }
    public void setMargbsxn(int margbsxn)
    {
        mMargbsxn = margbsxn;
    }
    public void setLinex(int linex)
    {
        mLinex = linex;
    }
    public void setEndnhere()
    {
        mEndnhere = true;
    }
    public void setHeadery(int headery)
    {
        mHeadery = headery;
    }
    public void setFootery(int footery)
    {
        mFootery = footery;
    }

    public void setCols(int cols)
    {
        mCols = cols;
    }
    public void setColsx(int colsx)
    {
        mColsx = colsx;
    }
    public void setColw(int colw)
    {
        mColw = colw;
    }

    public void setPgnstarts(int pgnstarts)
    {
        mPgnstarts = pgnstarts;
    }

    public void setTitlepg()
    {
        mTitlepg = true;
    }
    
    // getters
    public int getPgwsxn()
    {
        return mPgwsxn;
    }
    public int getPghsxn()
    {
        return mPghsxn;
    }
    public int getMarglsxn()
    {
        return mMarglsxn;
    }
    public int getMargrsxn()
    {
        return mMargrsxn;
    }
    public int getMargtsxn()
    {
        return mMargtsxn;
    }
    public int getMargbsxn()
    {
        return mMargbsxn;
    }
    public int getHeadery()
    {
        return mHeadery;
    }
    public int getFootery()
    {
        return mFootery;
    }

    public int getCols()
    {
        return mCols;
    }
    public int getColsx()
    {
        return mColsx;
    }
    public int getColw()
    {
        return mColw;
    }
    public int getPgnstarts()
    {
        return mPgnstarts;
    }

    public RTFParaSectLevelGroup getParaSectLevelGroup()
    {
        return mPslGroup;
    }

    // '\titlepg'
    public boolean getTitlepg()
    {
        return mTitlepg;
    }
    
    public void hasHeaderFooter(boolean header, boolean footer)
    {
        mHasHeader = header;
        mHasFooter = footer;
    }


  /** sets RTFSection clone */
  public final synchronized Object clone()
  {
    try
    {
        // Only the column count and the title page are reset below; width, spacing, margins and
        // the other fields keep the values of the source section.
        RTFSection obj = (RTFSection)super.clone();

        // sets column count '1'
        obj.setCols(1);
        obj.mTitlepg = false;

        return obj;
    } catch (CloneNotSupportedException e){
        // On failure the error is logged at level 5 and callers receive null rather than an
        // exception.
        Logger.log(e,Logger.ERROR);
        return null;
    }
  }


    /** toString RTFSection
     */
    public String toString()
    {
        // Writes orientation, page size, margins, line distance and endnote flag only;
        // header/footer distances, columns, title page and page-number start are not written.
        StringBuffer sb = new StringBuffer(100);
        
        sb.append("\\sectd");
        if ( mOrientation == ORIENT_LANDSCAPE ) 
        {
            sb.append("\\lndscpsxn");
        }
        sb.append("\\pgwsxn").append(mPgwsxn);
        sb.append("\\pghsxn").append(mPghsxn);
        sb.append("\\marglsxn").append(mMarglsxn);
        sb.append("\\margrsxn").append(mMargrsxn);
        sb.append("\\margtsxn").append(mMargtsxn);
        sb.append("\\margbsxn").append(mMargbsxn);
        sb.append("\\linex").append(mLinex);
        
        if ( mEndnhere ) {
            sb.append("\\endnhere");
        }

        return sb.toString();
    }

    /** FOTransformable interface */
    public Node getTransformedFO(XMLDocument doc, Node node, Node static_cont) 
    {
        // The third argument becomes the odd-page background, so it must be a non-null Element; no
        // even-page background is set.
        return getTransformedFO(doc, node, static_cont, null);
    }

    /** FO Attributes in simple page master. 
     * 'margin-left', 'margin-right', 'page-height', 'page-width'
     * 
     * @param doc XMLDocument
     * @param node Node of 'fo:simple-page-master' in page-layout
     * @param odd_background Node for background
     * @param even_background Node for the second background, may be null
     */
    public Node getTransformedFO(XMLDocument doc, Node node, 
                                 Node odd_background, Node even_background) 
    {
        // node and odd_background must both be Elements; odd_background may not be null because it
        // is dereferenced unconditionally.
        Element element = (Element)node;

        // ElementCache MarginLeft, MarginRight in RTFSection.
        // These values are specific for the corresponding page-sequence.
        element.setAttribute("margin-left", 
                             twipToPointString(mMarglsxn));
        element.setAttribute("margin-right", 
                             twipToPointString(mMargrsxn));

        element.setAttribute("page-height", 
                             twipToPointString(mPghsxn));
        element.setAttribute("page-width", 
                             twipToPointString(mPgwsxn));
        
        // Section Information for background-repeater
        mBackgroundElement = (Element)odd_background;
        mBackgroundElement.setAttribute("xdofo:w", 
                             twipToPointString(mPgwsxn));
        mBackgroundElement.setAttribute("xdofo:h", 
                             twipToPointString(mPghsxn));
        if ( even_background != null ) {
            mBackgroundfpElement = (Element)even_background;
            mBackgroundfpElement.setAttribute("xdofo:w", 
                                 twipToPointString(mPgwsxn));
            mBackgroundfpElement.setAttribute("xdofo:h", 
                                 twipToPointString(mPghsxn));
        }
        return element;
    }

  

    /** copy Margin Settings from RTFMargin
     */
    public void copyMarginSettings(RTFMargin margin) 
    {
        // Overwrites page size as well as margins; header/footer distances and orientation are
        // kept.
        mMarglsxn = margin.getMargl();
        mMargrsxn = margin.getMargr();
        
        mMargtsxn = margin.getMargt();
        mMargbsxn = margin.getMargb();

        mPghsxn = margin.getPaperh();
        mPgwsxn = margin.getPaperw();
    }

    public void setColumns(Element element_fo_simple_page_master) 
    {
        // With one column nothing is written, which also keeps the (mCols - 1) division below from
        // reaching zero.
        if ( mCols > 1 ) {
            element_fo_simple_page_master.setAttribute("column-count", 
                                                       String.valueOf(mCols));
            // Set column-gap based on the 'colsx'
            // column-gap = colsx - 216 twips
            if ( mColsx >= 0 ) 
            {
                element_fo_simple_page_master.setAttribute(
                    "column-gap", twipToPointString(mColsx - 3*72)); 
            } 
            // Set 'column-gap' based on the 'colw'
            // column-gap = ((page-width) - (margins) - (column-count x column-width))
            //              / (column-count - 1) - 216 twips
            else if ( mColw >= 0 )
            {
                // in twips (1/1440 inch)
                final int Default_Column_Gap = 3*72; // 3*72 == 216 twips
                
                // Integer division truncates. Example: width 12240, margins 1692 each, 2 columns
                // of 4000 -> (12240 - 3384 - 8000) / 1 - 216 = 640 twips = 32pt. Wide columns can
                // make the gap negative.
                int colgap = ((mPgwsxn - mMarglsxn - mMargrsxn - (mCols*mColw))
                              / (mCols - 1)
                              - Default_Column_Gap); // == column-gap
                element_fo_simple_page_master.setAttribute(
                    "column-gap", twipToPointString(colgap)); 

            } // end of 'if(mColw > -1)'

        } // end of if(mCols > 1)
    }

    /** Adjust Header, Footer size 
     * via the context values 'headermHeight', 'footermHeight'
     */
    public void adjustHeaderAndFooter(XMLDocument doc, 
                                      Element body, // set 'margin-top', 'margin-bottom'
                                      Element header, // set 'extent'
                                      Element footer,// set 'extent','display-align'
                                      Element pagelayout) // set 'margin-top', 'margin-bottom'
    {

        Hashtable context = 
            (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);

        String hmargin = RTFMargin.validHeight((String)context.get("headermHeight"));
        String fmargin = RTFMargin.validHeight((String)context.get("footermHeight"));

        // Local copies, so clamping the header/footer distance below never changes the section
        // itself.
        int headery = mHeadery;
        int footery = mFootery;

        int margintop = 720, marginbottom = 720;
        try {
          // A context value is in points, so "36" gives 36 * 20 = 720 twips. A non-numeric value
          // is ignored, and the calculated distance is used instead.
          if ( hmargin != null ) 
          {
              // header height given in points
              margintop = 20*Integer.parseInt(hmargin);
          }
          else 
          {
              // The body starts (top margin - header distance) below the header position. Example:
              // 1440 - 720 = 720 twips. A header distance larger than the margin is clamped to the
              // margin and leaves no gap.
              if ( mMargtsxn >= mHeadery ) 
              {
                  margintop = mMargtsxn - mHeadery;
              } 
              else
              {
                  margintop = 0;
                  headery = mMargtsxn;
              }
          }
          
          if ( fmargin != null ) 
          {
              // footer height given in points
              marginbottom = 20*Integer.parseInt(fmargin);
          }
          else 
          {
              // Same rule as the top: the margin minus the footer distance, or no gap and the
              // footer distance clamped to the bottom margin.
              if ( mMargbsxn >= mFootery ) 
              {
                  marginbottom = mMargbsxn - mFootery;
              }
              else
              { // no extra space between body and footer
                  marginbottom = 0;
                  footery = mMargbsxn;
              }
          }
        } catch( Exception e) {
        }

        String strHeadery = twipToPointString(headery);
        String strFootery = twipToPointString(footery);
        
        String strHeaderDown = twipToPointString(margintop);
        String strFooterUp = twipToPointString(marginbottom);

        body.setAttribute("margin-top", strHeaderDown);
        body.setAttribute("margin-bottom",strFooterUp);

        // The header and footer extents equal the body's top and bottom margins, so both regions
        // sit exactly inside the space the body leaves free.
        header.setAttribute("extent", strHeaderDown);
        footer.setAttribute("extent", strFooterUp);
        footer.setAttribute("display-align", "after");

        // Only set when getTransformedFO() ran earlier; otherwise no background variables are
        // written.
        if(mBackgroundElement != null) 
        {
            // header, footer part and the part over header and footer
            //
            Element bgContainer = 
                FOContext.findContext(mBackgroundElement, 
                                      "fo:static-content");
            
            // Values are passed in points (twips / 20).
            RTFMargin.setBackgroundVariables(doc, bgContainer,  
                                   mPgwsxn/20.0F,  
                                   mPghsxn/20.0F, 
                                   mMarglsxn/20.0F,
                                   mMargrsxn/20.0F,
                                   mMargtsxn/20.0F,
                                   mMargbsxn/20.0F,
                                   margintop/20.0F,
                                   marginbottom/20.0F);
        }
            
        // The page layout margins are the header/footer distances from the page edges, so the
        // header region starts headery twips from the top.
        pagelayout.setAttribute("margin-top", strHeadery);
        pagelayout.setAttribute("margin-bottom",strFootery);
    }

}
