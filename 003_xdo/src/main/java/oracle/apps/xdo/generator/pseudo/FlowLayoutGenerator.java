package oracle.apps.xdo.generator.pseudo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.ListStyleManager;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.nullg.NullImage;

/**
 * Translates Generator calls to FlowGenerator objects.  A paragraph is
 * handed to the FlowGenerator when the next block area starts or when
 * close() is called.  A font has to be set before drawText()
 * is called.<br>
 * <p>
 *    <ul>
 *      <li>Margin: this is handled by pushMargin/popMargin set.
 *    </ul>
 * <p>
 *      This object doesn't take care of the followings, so it has to be
 *   taken care by the application using this.<br>
 *   <ul>
 *       <li>Path
 *       <li>Clip
 *       <li>Image coordinate
 *   </ul>
 */
public abstract class FlowLayoutGenerator extends Generator
{
    /*
     *  Inner Class definitions.
     */
    private class MarginManager
    {
        public MarginManager()
        {
        }

        /**
         * Stack of margin sets. The top set gives the page width and margins used to place
         * paragraphs, lists, tables and cells.
         */
        Vector mMarginStack = new Vector(5);

    /*
     * Peek margin.  It is faster than peeking the vector.
     */
        MarginSet mStackTopMargin = null;

        public void pushMargin( float pageWidth, float pageHeight,
                                float topM, float bottomM,
                                float startM, float endM )
        {
            MarginSet newMargin =
                new MarginSet( pageWidth, pageHeight,
                               topM, bottomM, startM, endM );
            mMarginStack.addElement( newMargin );
            mStackTopMargin = newMargin;
        }

        public void popMargin()
        {
            // Popping an empty stack is a no-op.
            if( mMarginStack.isEmpty() )
            {
                return;
            }

            mStackTopMargin = (MarginSet) mMarginStack.lastElement();
            mMarginStack.removeElementAt( mMarginStack.size()-1 );

            if( mMarginStack.isEmpty() )
            {
                // getCurMarginSet returns null once the last set is popped. Callers that read
                // margins need another push first.
                mStackTopMargin = null;
                return;
            }

            mStackTopMargin = (MarginSet) mMarginStack.lastElement();
        }

        public MarginSet getCurMarginSet()
        {
            return mStackTopMargin;
        }
    }

    /**
     * Page size and four margins for one level of the margin stack.
     */
    private class MarginSet
    {
        float mTopMargin;
        float mBottomMargin;
        float mStartMargin;
        float mEndMargin;
        float mPageWidth;
        float mPageHeight;

        public MarginSet( float pageWidth, float pageHeight,
                          float topM, float bottomM,
                          float startM, float endM )
        {
            setMargins( pageWidth, pageHeight,
                        topM, bottomM, startM, endM );
        }

        public void setMargins( float pageWidth, float pageHeight,
                                float topM, float bottomM,
                                float startM, float endM )
        {
            mPageWidth   = pageWidth;
            mPageHeight  = pageHeight;
            mTopMargin   = topM;
            mBottomMargin= bottomM;
            mStartMargin = startM;
            mEndMargin   = endM;
        }

    }

    /**
     * A border waiting for the next paragraph or cell. clear() only drops the flag; the old values
     * stay until setBorder replaces them.
     */
    private class FlowBorder
    {
        private int mColor;
        private int mType;
        private float mWidth;

        private boolean mHasValue;

        public FlowBorder()
        {
            clear();
        }

        public FlowBorder( int color, int type, float width )
        {
            setBorder( color, type, width );
        }

        public void setBorder( int color, int type, float width )
        {
            mColor  = color;
            mType   = type;
            mWidth  = width;
            mHasValue = true;
        }

        public int getColor()
        {
            return mColor;
        }
        
        public int getType()
        {
            return mType;
        }

        public float getWidth()
        {
            return mWidth;
        }

        public boolean hasValue()
        {
            return mHasValue;
        }

        public void clear()
        {
            mHasValue = false;
        }
    }


    // /////////////////////////////////////////////////////////////////////
    // Field members
    // /////////////////////////////////////////////////////////////////////
    public static final String  RCS_ID =
        "$Header: FlowLayoutGenerator.java 115.16 2006/11/09 01:09:55 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

    // The object that the outputs are sent to.
    FlowGenerator  mFlow;
    PageInfo       mPInfo;
    Paragraph      mCurParagraph;
    TableAttribute mTableAttr;
    CellAttribute  mCellAttr;
    List           mCurList;
    ListItem       mCurListItem;

    // manage margins
    MarginManager mMManager;
    private int mColor;
    /**
     * -1 means no background colour.
     */
    private int mBgColor = -1;
    private FlowBorder mBorderTop;
    private FlowBorder mBorderBottom;
    private FlowBorder mBorderStart;
    private FlowBorder mBorderEnd;

    String mLocaleStr;
    String mTitle;
    private String mCurLinkDest;
    private Hashtable mImageHash = new Hashtable(5);
    private int mLoadImgs;
    private boolean mKeepPage = false;
    private boolean mInTableHeader = false;
    private int mCellIndex;
    private int mRowHeaderCount;
    /**
     * Paragraphs and lists stacked by flushTopLevelObjects, so popBlockArea can restore the
     * enclosing block after a nested one ends.
     */
    private Vector mBlockAreaStack = new Vector();

    // temporary field for keeping the information of the current output font
    Font           mCurFlowFont;

    /**
     * Must be used to write the content to the specified file.
     */
    public void open(String fileName) throws IOException
    {
        mBorderTop = new FlowBorder();
        mBorderBottom = new FlowBorder();
        mBorderStart = new FlowBorder();
        mBorderEnd = new FlowBorder();

        mFlow.open(fileName);
        initManager();
    }

    /**
     * Must be used to write the content to OutputStream object.
     */
    public void open(OutputStream outputStream)
    {
        // Initialize processing flags
        mBorderTop = new FlowBorder();
        mBorderBottom = new FlowBorder();
        mBorderStart = new FlowBorder();
        mBorderEnd = new FlowBorder();

        mFlow.open(outputStream);
        initManager();
    }
    /**
     * Basic initialization handler
     */
    private void initManager()
    {
        // Construct class
        mMManager = new MarginManager();
    }

   /**
    * Sets the document title.
    * Natively, PDF supports only one Title tag segment,
    * whereas RTF permits multiple of this tag segment
    * (for multiple fo:page-sequence elements) in the
    * document header.
    * @param title Document title.
    */
    public void setDocumentTitle(String title)
    {
        // mTitle collects every title joined by "/": "A" then "B" gives "A/B". The flow receives
        // only the latest title.
        if(mTitle == null)
        {
            mTitle = title;
        }
        else
        {
            mTitle = mTitle + "/" + title;
        }
        mFlow.setDocumentTitle(title);
    }

    /**
     * Closes the output file or OutputStream object.
     */
    public void close()
    {
        // The last paragraph has no following block area to flush it, so it is added here.
        if( mCurParagraph != null )
        {
            mFlow.addParagraph(mCurParagraph);
        }

        mFlow.close();
        // Margin-dependent calls need open() again after this.
        mMManager = null;
    }

    /**
     * Sets a new page with default paper size.
     */
    public void newPage()
    {
        // That is 612 x 792 points with 36-point margins.
        newPage(8.5f * 72, 11 * 72, 36, 36, 36, 36); // letter size
    }

    /**
     * Sets a new page with the specified paper size.
     */
    public void newPage(float w, float h)
    {
        newPage(w, h, 36, 36, 36, 36);
    }

    /**
     * Add a new page
     */
    public void newPage(float pWidth,  float pHeight,
                        float topM,    float botM,
                        float startM,  float endM)
    {
        // A kept page consumes the flag. No page is issued, no margin is pushed, and any pending
        // PageInfo is dropped, including column or header settings.
        if(mKeepPage)
        {
            setKeepPage(false);
            mPInfo = null;
        }
        else
        {
            // Each page pushes a margin set that is not popped here. Later layout reads its
            // margins from the top of this stack.
            mMManager.pushMargin(pWidth, pHeight, topM, botM, startM, endM);

            // A PageInfo left by endHeader, endFooter or the column variant is reused. Its margins
            // are overwritten below.
            if( mPInfo == null)
            {
                // Margin all 0, since we'll set the Margin by ourselves
                mPInfo = new PageInfo( pWidth, pHeight,
                                          0, 0, 0, 0);
            }

            // set up new page
            mPInfo.setTopMargin( topM );
            mPInfo.setBottomMargin( botM );
            mPInfo.setStartMargin( startM );
            mPInfo.setEndMargin( endM );

            // Issue newPage with given pageinfo
            mFlow.newPage(mPInfo);
            // this mPInfo is already copied to new page.
            mPInfo = null;
        }
    }

    /**
     * Add a new page with column info
     */
    public void newPage(float pWidth, float pHeight,
                        float topM, float botM,
                        float startM, float endM,
                        int nColumns, int columnGap,
                        int bgColor, String bgImage)
    {
        // Copy the paper size and margin size to PageInfo.
        if( mPInfo == null)
        {
            // Margin all 0, since we'll set the Margin by ourselves
            mPInfo = new PageInfo( pWidth, pHeight,
                                   0, 0, 0, 0);
        }

        if( nColumns > 1 )
        {
            mPInfo.setColumnCount( nColumns );
            // columnGap is divided by 1000 with integer division: 18500 gives 18, and anything
            // below 1000 gives 0.
            mPInfo.setColumnGap( columnGap/1000 );
        }
        if( bgColor != -1 )
        {
            mPInfo.setBackgroundColor(bgColor);
        }

        if( bgImage != null )
        {
            mPInfo.setBackgroundImage(bgImage);
        }

        // Column settings go on mPInfo first, so this call issues them with the page.
        newPage(pWidth, pHeight, topM, botM, startM, endM);

        // Set up columns later, since newPage need all the margins
        if( nColumns > 1 )
        {
            // Example: width 612, margins 36 and 36, gap 18000 and two columns give (612 - 72 -
            // 18) / 2 = 261.
            float columnWidth = (pWidth
                                 - startM - endM
                                 - (columnGap/1000) * (nColumns-1))/nColumns;

           // Pushed after the page margin, so layout uses the column width until this set is
           // popped.
           mMManager.pushMargin(columnWidth, pHeight,
                                topM, botM,
                                startM, pWidth - startM - columnWidth );
        }
    }

    /**
     * Document outlines are not used in FlowGenerator.
     */
    public void newOutline( String configPath,      String titleFont,
                            String titleFontColor,  int  titleFontSize,
                            int  titleFontStyle,    String titleString,
                            String destName,        int    level )
    {}

    /**
     * Starts the object rotation.
     * This is not used in FlowGenerator
     * @param x X coordinate of the rotated origin
     * @param y Y coordinate of the rotated origin
     * @param angle Rotated angle of the object
     */
    public void startRotation(float x, float y, float angle, float width, float height)
    {
    }

    /**
     * Ends the object rotation.
     * This is not used in FlowGenerator
     */
    public void endRotation()
    {
    }

    /**
     * When true, the next newPage issues no page and resets the flag.
     */
    public void setKeepPage( boolean keepPage )
    {
        mKeepPage = keepPage;
    }

    /**
     * Starts adding the header information.
     *
     * @see #endHeader()
     */
    public void startHeader(float pWidth, float pHeight,
                            float topM, float bottomM,
                            float startM, float endM)
    {
        mMManager.pushMargin(pWidth, pHeight, topM, bottomM, startM, endM);

        mFlow.startHeader();
    }

    /**
     * Ends adding the header information.
     *
     * @see #startHeader(float, float, float, float, float, float)
     */
    public void endHeader()
    {
        // Read before popping, so the header's own margin set builds the PageInfo rather than the
        // page's.
        MarginSet curMargin = mMManager.getCurMarginSet();
        mMManager.popMargin();

        // mPInfo is filled only when none is pending. The next newPage reuses it and replaces its
        // margins.
        if(mPInfo == null)
        {
            mPInfo =
                new PageInfo( curMargin.mPageWidth,
                              curMargin.mPageHeight,
                              curMargin.mTopMargin,
                              curMargin.mBottomMargin,
                              curMargin.mStartMargin,
                              curMargin.mEndMargin  );
        }

        mFlow.endHeader();
    }

    /**
     * Starts adding the footer information.
     *
     * @see #endFooter()
     */
    public void startFooter(float pWidth, float pHeight,
                            float topM, float bottomM,
                            float startM, float endM)
    {
        mMManager.pushMargin( pWidth, pHeight, topM, bottomM, startM, endM);

        mFlow.startFooter();
    }

    /**
     * Ends adding the footer information.
     *
     * @see #startFooter(float, float, float, float, float, float)
     */
    public void endFooter()
    {
        // Read before popping, so the footer's own margins build the PageInfo.
        MarginSet curMargin = mMManager.getCurMarginSet();
        mMManager.popMargin();
        // set this PageInfo
        if(mPInfo == null)
        {
            mPInfo =
                new PageInfo( curMargin.mPageWidth,
                              curMargin.mPageHeight,
                              curMargin.mTopMargin,
                              curMargin.mBottomMargin,
                              curMargin.mStartMargin,
                              curMargin.mEndMargin  );
        }
        mFlow.endFooter();
    }

    public void addLeader( byte leaderType, float leaderWidth )
    {
        // Needs a current paragraph.
        int flowType = 0;
        switch( leaderType )
        {
            // Type 0 at the start of an empty paragraph becomes a first-line indent instead of a
            // leader. Every other path adds a leader of flow type 0.
            case 0:
                // If the paragraph doesn't have any content yet,
                // the leader becomes the first line indent
                if( mCurParagraph.getContents().size() == 0 )
                {
                    mCurParagraph.setFirstLineIndent(leaderWidth);
                    return;
                }
                break;
            case 2:
                flowType = 0;
                break;
            default:
                break;
        }

        mCurParagraph.addLeader(flowType);
    }

    public void addTab()
    {
        mCurParagraph.addTab( mCurFlowFont);
    }

    public void setDefaultTabWidth(float width)
    {
        mFlow.setDefaultTabWidth( width );
    }

    /*
     * Convert tabstop types.
     */
    public int[] getTabStopTypes( int[] types )
    {
        // Returns a new array of the same length and leaves the input unchanged. Values 0 to 4 are
        // kept; any other becomes 0.
        try
        {

            // make a back up
            int[] newTypes = types.clone();
            for(int ii=0; ii<types.length; ii++)
            {
                int newType = 0;
                switch( types[ii] )
                {
                    case 0:
                        newType = 0;
                        break;
                    case 1:
                        newType = 1;
                        break;
                    case 2:
                        newType = 2;
                        break;
                    case 3:
                        newType = 3;
                        break;
                    case 4:
                        newType = 4;
                        break;
                    default:
                        break;
                }
                newTypes[ii] = newType;
            }

            return newTypes;
        }
        catch(Throwable t)
        {
            throw t;
        }
    }

    /**
     * Unknown style names map to 0, the same as "space". A null entry throws NullPointerException.
     */
    public int[] getTabStopStyles( String[] styles )
    {
        int[] tabStopStyles = new int[styles.length];
        for(int ii=0; ii<styles.length; ii++)
        {
            String thisStyle = styles[ii];
            int     newType = 0;
            if(thisStyle.equals("space"))
            {
                newType = 0;
            }
            else if( thisStyle.equals("dots") )
            {
                newType = 1;
            }
            else if( thisStyle.equals("rule") )
            {
                newType = 2;
            }
            else if( thisStyle.equals("middle-dots") )
            {
                newType = 3;
            }
            else if( thisStyle.equals("hyphen") )
            {
                newType = 4;
            }
            tabStopStyles[ii] = newType;
        }

        return tabStopStyles;
    }

    public void addPageReference(String refId)
    {
        // An id with the "xdofo:lastpage-" prefix becomes the total page count. Any other id
        // becomes a page reference.
        if (refId.startsWith("xdofo:lastpage-"))
            mCurParagraph.addTotalNumberOfPages(mCurFlowFont);
        else
            mCurParagraph.addPageRef(refId, mCurFlowFont);
    }

    public void addPageNumber()
    {
        mCurParagraph.addPageNumber(mCurFlowFont);
    }

    /**
     * Sets the beginning of the link area.
     *
     * @param dest destination name
     */
    public void startLinkSrc(String dest)
    {
        if(( mCurParagraph == null )||
           ( dest == null))
        {
            return;
        }
        mCurParagraph.startLinkSrc(dest);
    }

    /**
     * Sets the end of the link area.
     *
     * @param dest destination name
     */
    public void endLinkSrc(String dest)
    {
        if(( mCurParagraph == null )||
           ( dest == null))
        {
            return;
        }
        mCurParagraph.endLinkSrc(dest);
    }

    public void startLinkURI(String uri)
    {
        if(( mCurParagraph == null )||
           ( uri == null))
        {
            return;
        }

        mCurParagraph.startLinkURI(uri);
    }

    /**
     * Sets the beginning of the link area pointing the given position.
     *
     * @param content links area content
     * @param localRef the position in URIString to go
     */
    public void startLinkURI(String content, String localRef)
    {
        if(( mCurParagraph == null )||
           ( content == null))
        {
            return;
        }

        mCurParagraph.startLinkURI(content, localRef);
    }


    /**
     * Sets the end of the URI link.
     */
    public void endLinkURI(String content)
    {
        if(( mCurParagraph == null )||
           ( content == null))
        {
            return;
        }

        mCurParagraph.endLinkURI();
    }

    /**
     * Sets the beginning of the link destination area.
     *
     * @param dest destination name
     */
    public void startLinkDest(String dest)
    {
        // in RTF, no end_linkDest tag so call end_LinkDest with
        // current dest value
        if( mCurLinkDest != null )
        {
            endLinkDest(mCurLinkDest);
            mCurLinkDest = null;
        }

        // The previous destination is closed even when this call starts none.
        if ((dest == null) || (mCurParagraph == null))
        {
            return;
        }

        mCurParagraph.startLinkDest(dest);

        // Recorded only when a paragraph took the start, so endLinkDest ends only a destination
        // that was started.
        mCurLinkDest = dest;
    }

    /**
     * Sets the end of the link destination area.
     *
     * @param dest destination name
     */
    public void endLinkDest(String dest)
    {
        if( mCurLinkDest != null )
        {
            if ((mCurParagraph != null) && (dest != null))
            {
                mCurParagraph.endLinkDest(dest);
            }
        }

        // Cleared in every case, so the next startLinkDest does not end this destination again.
        mCurLinkDest = null;

    }


    public void startParagraph(byte textAlign,
                                float spaceBefore,
                                float spaceAfter,
                                float indentStart,
                                float indentEnd,
                                float[] tabStopPositions,
                                int[] tabStopTypes,
                                String[] tabStopStyles)
    {
        // every paragraph handling should be handled as toplevel para.
        // So, once it moves to new paragraph, this flush the previous
        // TopLevelParagraph
        flushTopLevelObjects();

        mCurParagraph = new Paragraph();

        // A margin set must be current here. After the last one is popped, curMargin is null.
        MarginSet curMargin = mMManager.getCurMarginSet();

        float startM = curMargin.mStartMargin;
        float endM   = curMargin.mEndMargin;

        mCurParagraph.setSpaceBefore( spaceBefore);
        mCurParagraph.setSpaceAfter(spaceAfter);

        // Example: indentStart 72 with a start margin of 36 gives 36.
        mCurParagraph.setStartMargin( indentStart - startM );
        // Example: page width 612, indentEnd 540 and end margin 36 give 36. A negative result is
        // clamped to 0.
        mCurParagraph.setEndMargin( Math.max(curMargin.mPageWidth-indentEnd-endM,0) );

        mCurParagraph.setDirection( getFlowDirection(textAlign) );

        // Borders set since the last paragraph or cell apply once and are then cleared.
        if( mBorderTop.hasValue() )
        {
           mCurParagraph.setTopBorderColor( mBorderTop.getColor() );
           mCurParagraph.setTopBorderType( mBorderTop.getType() );
           mCurParagraph.setTopBorderWidth( mBorderTop.getWidth() );
           mBorderTop.clear();
        }

        if( mBorderBottom.hasValue() )
        {
           mCurParagraph.setBottomBorderColor( mBorderBottom.getColor() );
           mCurParagraph.setBottomBorderType( mBorderBottom.getType() );
           mCurParagraph.setBottomBorderWidth( mBorderBottom.getWidth() );
           mBorderBottom.clear();
        }

        if( mBorderStart.hasValue() )
        {
           mCurParagraph.setStartBorderColor( mBorderStart.getColor() );
           mCurParagraph.setStartBorderType( mBorderStart.getType() );
           mCurParagraph.setStartBorderWidth( mBorderStart.getWidth() );
           mBorderStart.clear();
        }

        if( mBorderEnd.hasValue() )
        {
           mCurParagraph.setEndBorderColor( mBorderEnd.getColor() );
           mCurParagraph.setEndBorderType( mBorderEnd.getType() );
           mCurParagraph.setEndBorderWidth( mBorderEnd.getWidth() );
           mBorderEnd.clear();
        }

        mCurParagraph.setTabStops(tabStopPositions);
        mCurParagraph.setTabStopTypes(getTabStopTypes(tabStopTypes));
        mCurParagraph.setTabStopStyles(getTabStopStyles(tabStopStyles));
    }

    public void setHeaderLevel(String hl)
    {
        if((hl == null)||(mCurParagraph == null))
        {
            return;
        }

        try
        {
            // Strings that do not parse as an integer leave the header level unchanged.
            int level = Integer.valueOf(hl).intValue();
            mCurParagraph.setHeaderLevel(level);
        }
        catch(Exception e)
        {
            // currently, ignore it.
            return;
        }
    }

    public void setInitialPageNumber(int pn)
    {
        mFlow.setInitialPageNumber(pn);
    }

    public void setParagraphLineHeight(float lh)
    {
        if( mCurParagraph != null )
        {
            mCurParagraph.setLineHeight(lh);
        }
    }

    public void setParagraphLineSpacingType(byte lineSpacing)
    {
        int type = 0;
        switch(lineSpacing)
        {
        case 0:
            type = 0;
            break;
        case 1:
            type = 1;
            break;
        case 2:
            type = 2;
            break;
        // Code 4 maps to flow type 3. Code 3 and unknown codes give the default 0.
        case 4:
            type = 3;
            break;
        default:
        }
        if( mCurParagraph != null )
        {
            mCurParagraph.setLineLineSpacingType(type);
        }
    }

    public void setTopBorder(int color,
                             byte type,
                             float width)
    {
        int newType = getBorderType(type);
        mBorderTop.setBorder( color, newType, width);
    }
    
    public void setBottomBorder(int color,
                                byte type,
                                float width)
    {
        int newType = getBorderType(type);
        mBorderBottom.setBorder( color, newType, width );
    }

    public void setStartBorder(int color,
                               byte type,
                               float width)
    {
        int newType = getBorderType(type);
        mBorderStart.setBorder( color, newType, width );
    }

    public void setEndBorder(int color,
                             byte type,
                             float width)
    {
        int newType = getBorderType(type);
        mBorderEnd.setBorder( color, newType, width );
    }


    // Known border types map one to one; unknown types fall back to 7.
    private int getBorderType(byte bType)
    {
        switch(bType)
        {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            case 8:
                return 8;

            case 9:
                return 9;

            case 10:
                return 10;

            case 11:
                return 11;

            case 12:
                return 12;

            case 13:
                return 13;

            default:
                return 7;
        }    
    }


    public void setBackgroundColor(int rBackColor,
                                   int gBackColor,
                                   int bBackColor)
    {
        // Only all three components at -1 mean no colour.
        if( rBackColor == -1 &&
            gBackColor == -1 &&
            bBackColor == -1 )
        {
            // set it -1
            mBgColor = -1;
        }
        else
        {
            // Packs RGB as r*65536 + g*256 + b. For example, (255, 128, 0) gives 16744448.
            mBgColor = rBackColor* 256 * 256 + gBackColor *256 + bBackColor;
        }
    }

    public void endParagraph()
    {
        // this is called once one-para is finished. But, linkDest can be ended
        // later. so, we just save it, and end it explicitly
        endLinkDest(mCurLinkDest);

        // append the paragraph if it is not inside a list.  Otherwise add it
        // to a list item as a list label/label body.
        if( mCurParagraph != null )
        {
            // Inside a list item, the first paragraph becomes the label and later ones the body.
            if( mCurListItem != null )
            {
                if( mCurListItem.getListLabel() == null )
                {
                    mCurListItem.addListLabel( mCurParagraph );
                }
                else
                {
                    mCurListItem.addListBody( mCurParagraph );
                }
            }
            else
            {
                mFlow.addParagraph(mCurParagraph);
            }
            mCurParagraph = null;
        }
        // This should be done both for outer and inner block areas.
        mBgColor = -1;
        // Restores the enclosing paragraph or list that was stacked when this block started.
        popBlockArea();
   }

    public void startTable(byte textAlign,
                                float spaceBefore,
                                float spaceAfter,
                                float leftM,
                                float rightM)
    {
        // It means that the previous block area is top-level. so, force it to
        // flush
        flushTopLevelObjects();

        MarginSet curMargin = mMManager.getCurMarginSet();

        float   startM = curMargin.mStartMargin;
        float   endM   = curMargin.mEndMargin;

        // mTableAttr must already exist here. It is created only by setTableSummary,
        // setTableColumnWidth or setAlignment.
        mTableAttr.setSpaceBefore( spaceBefore);
        mTableAttr.setSpaceAfter(  spaceAfter);

        // Same margin arithmetic as for paragraphs. The end margin is clamped at 0.
        mTableAttr.setStartMargin( leftM - startM );
        mTableAttr.setEndMargin( Math.max( curMargin.mPageWidth-rightM-endM,0) );

        mTableAttr.setDirection( getFlowDirection(textAlign) );

        mFlow.startTable(mTableAttr);

        // Cleared so the next table's setters start a new TableAttribute.
        mTableAttr = null;
    }

    public void setTableRowHeaderCount(int rows)
    {
        mRowHeaderCount = rows;
    }

    public void startTableHeader()
    {
        mInTableHeader = true;
    }

    public void endTableHeader()
    {
        mInTableHeader = false;
    }

    public void setTableSummary(String summary)
    {
        if( mTableAttr == null )
        {
            mTableAttr = new TableAttribute();
        }

        // if summary exists, set it but check null value
        if( summary == null )
        {
            summary = "";
        }

        mTableAttr.setSummary(summary);
    }

    public void setTableColumnWidth(float tableWidth)
    {
        if( mTableAttr == null )
        {
            mTableAttr = new TableAttribute();
        }
        mTableAttr.setColumnWidth(tableWidth);
    }

    /**
     * Ends writing the table.  Must be called when the startTable
     * is called.
     */
    public void endTable()
    {
        mFlow.endTable();
        // The row header count applies to one table only.
        setTableRowHeaderCount(0);

        //reset bgColor
        mBgColor = -1;
        popBlockArea();
    }
    
    /**
     * Restores the block area that was current before the nested block that just ended. Entries
     * are pushed by flushTopLevelObjects. An empty stack is a no-op.
     */
    private void popBlockArea()
    {
        if (mBlockAreaStack.isEmpty())
        {
            return;
        }
        
        Object area = mBlockAreaStack.lastElement();
        // The list on top of the stack stays there while a list is current. Any other area is
        // removed and becomes current again below.
        if ((!(area instanceof List)) ||
            (mCurList == null))
        {
            // If a list in the stack is still enclosing the current list,
            // it is not popped from the stack.
            mBlockAreaStack.removeElement(area);
        }
        else
        {
            return;
        }
        
        if (area instanceof Paragraph)
        {
            // We can reuse the empty paragraph and save an allocation
            Paragraph curParagraph = (Paragraph)area;
            if (curParagraph.getContents().isEmpty())
            {
                mCurParagraph = (Paragraph)area;
            }
            else
            {
                // A paragraph with content was already handed to the flow. A fresh paragraph with
                // the same spacing, margins, direction and header level continues the enclosing
                // layout.
                mCurParagraph = new Paragraph();
                mCurParagraph.setSpaceBefore(((Paragraph)area).getSpaceBefore());
                mCurParagraph.setSpaceAfter(((Paragraph)area).getSpaceAfter());
                mCurParagraph.setStartMargin(((Paragraph)area).getStartMargin());
                mCurParagraph.setEndMargin(((Paragraph)area).getEndMargin());
                mCurParagraph.setDirection(((Paragraph)area).getDirection());
                mCurParagraph.setHeaderLevel(((Paragraph)area).getHeaderLevel());
            }
        }
        else if (area instanceof List)
        {
            // The stacked list was already added to the flow, so a new List with the same layout
            // becomes current.
            mCurList = new List();
            mCurList.setSpaceBefore(((List)area).getSpaceBefore());
            mCurList.setSpaceAfter(((List)area).getSpaceAfter());
            mCurList.setStartMargin(((List)area).getStartMargin());
            mCurList.setEndMargin(((List)area).getEndMargin());
            mCurList.setDirection(((List)area).getDirection());
        }
    }

    public void startList(byte textAlign,
                                float spaceBefore,
                                float spaceAfter,
                                float leftM,
                                float rightM)
    {
        // A list nested in an open list item ends that item, so the enclosing list is flushed
        // and stacked with its items.
        if( (mCurListItem != null)&&
            (mCurList!= null))
        {
            mCurList.addListItem(mCurListItem);
            mCurListItem = null;
        }

        // It means that the previous block area is top-level. so, force it to
        // flush
        flushTopLevelObjects();

        mCurList = new List();

        MarginSet curMargin = mMManager.getCurMarginSet();

        float   startM = curMargin.mStartMargin;
        float   endM   = curMargin.mEndMargin;

        mCurList.setSpaceBefore( spaceBefore);
        mCurList.setSpaceAfter(  spaceAfter);

        mCurList.setStartMargin( leftM - startM );
        mCurList.setEndMargin( Math.max( curMargin.mPageWidth-rightM-endM, 0 ) );

        mCurList.setDirection( getFlowDirection(textAlign) );

    }

    public void endList()
    {
        if( mCurList != null )
        {
            mFlow.addList(mCurList);
            // Cleared before popBlockArea, so a stacked enclosing list is restored as current.
            mCurList = null;
        }
        mBgColor = -1;
        popBlockArea();
    }

    public void startListItem(int level,
                                    int listType,
                                    float leftIndent,
                                    float distance )

    {
        // the list item can be added only inside the list.
        if( mCurList != null )
        {
            // Ignored outside a list.
            mCurListItem = new ListItem();
            mCurListItem.addListLevel(level);
            mCurListItem.addListStyle(listType);
            mCurListItem.setLeftIndent(leftIndent);
            mCurListItem.setLabelOffset(distance);
        }
    }

    public void endListItem()
    {
        if( (mCurListItem != null)&&
            (mCurList!= null))
        {
            mCurList.addListItem(mCurListItem);
            mCurListItem = null;
        }
        mBgColor = -1;
    }

    /**
     * When the top level block area( outside of the cell, ) is complete, this
     * method should be called to add the object to the node list
     */
    private void flushTopLevelObjects()
    {
        if( mCurParagraph != null )
        {
            // When the content is exist, add it to flow
            // But save it in stack in any case.
            if( !mCurParagraph.getContents().isEmpty() )
            {
                mFlow.addParagraph(mCurParagraph);
            }
            // It is stacked even when empty, so popBlockArea can restore its layout when the
            // nested block ends.
            mBlockAreaStack.addElement(mCurParagraph);
            mCurParagraph = null;
        }

        // A list with an open item is not flushed. Paragraphs started inside the item then stay
        // with that list and reach the item in endParagraph.
        if( ( mCurList != null) &&
            ( mCurListItem == null) )
        {
            mFlow.addList(mCurList);
            mBlockAreaStack.addElement(mCurList);
            mCurList = null;
        }
    }


    /**
     * Starts a new TableRow.
     */
    public void startTableRow(float rowHeight)
    {
        RowAttribute attr = new RowAttribute();

        // Only a row height below this limit is passed on
        if( rowHeight < 2.1E06F )
        {
            attr.setRowHeight(rowHeight);
        }
        // Reset the cell index, which are used for table header/row header
        // level settings
        mCellIndex = 0;

        mFlow.startRow(attr);
    }
    
    /**
     * Finish the TableRow.
     */
    public void endTableRow()
    {
        mFlow.endRow();
    }

/**
 * Starts a new TableCell.
 */
    public void startTableCell(float x,
                               float y,
                               float w,
                               float h,
                               int spanX,
                               int spanY,
                               String verticalAlign,
                               int rotation)
    {
        if( mCellAttr == null )
        {
            mCellAttr = new CellAttribute();
        }

        if( mBgColor != -1 )
        {
            mCellAttr.setBackGroundColor(mBgColor);
        }


        // Pending borders apply once, to whichever comes first (this cell or the next paragraph),
        // and are then cleared.
        if( mBorderTop.hasValue() )
        {
           mCellAttr.setTopBorderColor( mBorderTop.getColor() );
           mCellAttr.setTopBorderType( mBorderTop.getType() );
           mCellAttr.setTopBorderWidth( mBorderTop.getWidth() );
           mBorderTop.clear();
        }

        if( mBorderBottom.hasValue() )
        {
           mCellAttr.setBottomBorderColor( mBorderBottom.getColor() );
           mCellAttr.setBottomBorderType( mBorderBottom.getType() );
           mCellAttr.setBottomBorderWidth( mBorderBottom.getWidth() );
           mBorderBottom.clear();
        }

        if( mBorderStart.hasValue() )
        {
           mCellAttr.setStartBorderColor( mBorderStart.getColor() );
           mCellAttr.setStartBorderType( mBorderStart.getType() );
           mCellAttr.setStartBorderWidth( mBorderStart.getWidth() );
           mBorderStart.clear();
        }

        if( mBorderEnd.hasValue() )
        {
           mCellAttr.setEndBorderColor( mBorderEnd.getColor() );
           mCellAttr.setEndBorderType( mBorderEnd.getType() );
           mCellAttr.setEndBorderWidth( mBorderEnd.getWidth() );
           mBorderEnd.clear();
        }

        // Determine cell type: header/data (0 = data, 1 = heading)
        mCellIndex++;
        // mCellIndex counts from 1. With mRowHeaderCount 1, a body row's first cell becomes a
        // heading (1) and later cells keep the default type. In a header row, only cells past the
        // first are forced to data (0).
        if( mInTableHeader )
        {
            if( mCellIndex > mRowHeaderCount )
            {
                mCellAttr.setType(0);
            }
        }
        else
        {
            if( mCellIndex <= mRowHeaderCount )
            {
                mCellAttr.setType(1);
            }
        }

        // 0 = top, 1 = middle, 2 = bottom
        if( (verticalAlign.equals("top")) ||
            (verticalAlign.equals("baseline")) )
        {
            mCellAttr.setVerticalAlignment( CellAttribute.VALIGN_TOP );
        }
        else if( verticalAlign.equals("middle") )
        {
            mCellAttr.setVerticalAlignment( CellAttribute.VALIGN_CENTER );
        }
        else if( verticalAlign.equals("bottom") )
        {
            mCellAttr.setVerticalAlignment( CellAttribute.VALIGN_BOTTOM );
        }

        // Only 90 and 270 change the text orientation. Any other rotation keeps the default.
        if( rotation == 90 )
        {
            mCellAttr.setTextOrientation(CellAttribute.TXT_ORIENTATION_BTLR);
        }
        else if( rotation == 270 )
        {
            mCellAttr.setTextOrientation(CellAttribute.TXT_ORIENTATION_TBRL);
        }

        // fit the page size to the new cell size.
        float curPageWidth  = mMManager.getCurMarginSet().mPageWidth;
        // A margin set must be current here, pushed by newPage, a header, a footer or an enclosing
        // cell.
        float curPageHeight = mMManager.getCurMarginSet().mPageHeight;

        // Mutual new cell/page size
        float newPageWidth  = w;
        float newPageHeight = h;

        // The cell becomes the page for its content. On a 612 x 792 page, a cell at x 100, y 50,
        // 200 wide and 30 high gives a bottom margin of 792 - 80 = 712 and an end margin of 612 -
        // 300 = 312.
        float bottomM = curPageHeight - (y+h);
        float endM = curPageWidth - (x+w);

        // endTableCell pops this set. Every startTableCell must be paired with one, or the margin
        // stack stays one level too deep.
        mMManager.pushMargin( newPageWidth, newPageHeight,
                              y,    bottomM,
                              x,    endM );

        mCellAttr.setColSpan(spanX);
        mCellAttr.setRowSpan(spanY);

        // new cell started.
        mFlow.startCell( mCellAttr );
        // Cleared so the next cell builds new attributes. The background colour and borders were
        // also consumed above.
        mCellAttr = null;

    }

    public void endTableCell()
    {
        mMManager.popMargin();

        mFlow.endCell();

        // Reset mBgColor for each startTableCell/endTableCell pair.
        mBgColor = -1;
    }

    public void setCoordinateSystem(int origin)
    {
        // This function does nothing in FlowGenerator, since the coordinate can't
        // be specified in FlowGenerator
    }

    public void setTextPosition(float x, float y)
    {
        // Text positions are not used in FlowGenerator.
    }


    public void setFont( oracle.apps.xdo.common.font.Font sFont )
    {
        String fontFamily = sFont.getFamilyName();
        // "fallback" is replaced in any letter case. The face passed on from this path is always
        // 0.
        if( fontFamily.equalsIgnoreCase("fallback"))
        {
            fontFamily = "Helvetica";
        }

        setFont( fontFamily, sFont.getStyle(), sFont.getSize() , (byte)0);
    }

    /**
     * Sets font information; empty or -1 values keep the current font's.
     */
    public void setFont(String fontFamily, int fontWeight, float fontSize, byte fontFace)
    {
        // Translate the font face flags into flow font style bits
        if( (fontFace & 1) != 0 )
        {
            // Face bit 0x01 adds style 4, 0x04 adds 8 and 0x10 adds 16. For example, weight 1 with
            // face 0x05 gives 13.
            fontWeight += 4;
        }

        if( (fontFace & 4) != 0 )
        {
            fontWeight += 8;
        }

        if( (fontFace & 0x10) != 0 )
        {
            fontWeight += 16;
        }

        // Family, weight and size fall back to the current font. So mCurFlowFont must already be
        // set whenever any of them is empty or -1.
        if( (fontFamily == null) || (fontFamily.length() == 0) )
        {
            fontFamily = mCurFlowFont.getFamily();
        }

        // The face bits were added before this test. So -1 takes the current style only when no
        // face bit is set: -1 with face bit 0x01 gives 3.
        if( fontWeight == -1 )
        {
            fontWeight = mCurFlowFont.getStyle();
        }

        if(fontSize == -1 )
        {
            fontSize = mCurFlowFont.getSize();
        }

        // The font takes mColor and mBgColor as they are now. setColor and setBackgroundColor must
        // come before setFont to affect the text drawn with it.
        mCurFlowFont = mFlow.getFont( fontFamily, fontWeight, fontSize, mColor, mBgColor );
    }


    public void setAlignment(byte alignment)
    {
        // Map generator alignment codes to flow alignment codes
        int align;
        // Codes map 2 to 3, 3 to 0, 4 to 2, 5 to 1 and 6 to 4. Any other code gives 0.
        switch(alignment)
        {
        case 2:
            align = 3;
            break;
        case 3:
            align = 0;
            break;
        case 4:
            align = 2;
            break;
        case 5:
            align = 1;
            break;
        case 6:
            align = 4;
            break;
        default:
            align = 0;
        }


        if( mCurParagraph != null )
        {
            mCurParagraph.setAlignment(align);
        }
        else if( mCurList != null )
        {
            mCurList.setAlignment(align);
        }
        else
        {
            // Outside a paragraph or list, the alignment is held for the next startTable.
            if( mTableAttr == null )
            {
                mTableAttr = new TableAttribute();
            }
            mTableAttr.setAlignment(align);
        }
    }

    public void drawText(String text)
    {
        // Text outside a paragraph is dropped. It is drawn with the font set last.
        if( mCurParagraph != null )
        {
            mCurParagraph.addText(text, mCurFlowFont);
        }
    }

    public void addForceLineBreak()
    {
        if( mCurParagraph != null )
        {
            mCurParagraph.addLineBreak();
        }
    }

    public void setTextLineHeight(float lineHeight)
    {
        // doen't have to do anything
    }

    public void newLine()
    {
        // The coordinate system is not used in FlowGenertor, so this
        // method should do nothing in it.
    }

    public void drawSVG(float x, float y, float width, float height, String svg)
    {
        // this currently does nothing.
    }

    public void drawIndirectObject(float x, float y, float width, float height, String res)
    {
    }


    public void drawLine(float x1, float y1, float x2, float y2)
    {
    }

    public void drawRect(float x, float y, float width, float height)
    {
    }

    public void fillRect(float x, float y, float width, float height)
    {
    }

    public void drawPath(float[] points, float[] types, int numPoints)
    {
        // pass
    }

    public void fillPath(float[] points, float[] pointTypes, int numPoints)
    {
        // pass
    }

    public void fillPathEO(float[] points, float[] pointTypes, int numPoints)
    {
        // pass
    }

    public void setGray(float colorSpace)
    {
    }


    public void setColor(float rColor, float gColor, float bColor)
    {
        // The packed sum is truncated to int. For example, (1.0, 0.5, 0.0) gives 65536 + 128 =
        // 65664.
        mColor = (int)(rColor*256*256 + gColor*256  + bColor);
    }

    public void setColor(int rColor, int gColor, int bColor)
    {
        mColor = rColor*256*256 + gColor*256 + bColor;
    }

    public void setLineWidth(float lineWidth)
    {
    }

    // New Image Context handling
    public Image getImage(String src)
    {
        if( src == null )
        {
            return null;
        }

        // Repeated requests for the same src return the cached Image.
        Image image = (Image)mImageHash.get(src);

        if( image == null )
        {
            image = new FlowImage(src);
            if( image != null )
            {
                mImageHash.put( src, image );
            }
            else
            {
                mImageHash.put( src, NullImage.MISSING_IMAGE );
            }
        }
        else if( image == NullImage.MISSING_IMAGE )
        {
            // even though it is missing image, still we have to return
            // null if it is asked again.
            image = null;
        }
        return image;
    }

    public Image getImage(byte[] imgBytes)
    {
        // in-memory images get a unique "memory@" URI
        String baseURI = "memory@"+mLoadImgs;
        // Each call gets a new URI (memory@0, memory@1, ...). These images are not cached.
        Image image = new FlowImage(imgBytes, baseURI);
        mLoadImgs++;
        return image;
    }

    public void drawImage(float x, float y, float width, float height, Image image )
    {
        drawImage(x, y, width, height, image, "");
    }

    public void drawImage(float x, float y, float width, float height, Image image,
                          String method)
    {
        // The coordinate is not used. Only the image size is passed on.
        if( mCurParagraph != null )
        {
            // The "memory@" prefix matches the URIs made by getImage(byte[]). Only those are cast
            // to FlowImage.
            String uri = image.getURI();
            // In-memory images are embedded as bytes in the Paragraph object
            if( uri.startsWith("memory@"))
            {
                FlowImage flowImg = (FlowImage) image;
                mCurParagraph.addImage(flowImg.getImageBytes(), width, height, method);
            }
            else
            {
                mCurParagraph.addImage( uri, width, height, method );
            }
        }
    }

    // Link area related method:
    public void setLinkSrc( String id, float x, float y, float w, float h )
    {
        //pass
    }

    public void setLinkDest( String id, float x, float y )
    {
        //pass
    }

    public void setLinkURI( float x, float y, float w, float h, String uri )
    {
        //pass
    }

    public void initProperties()
    {
    }

    public void setProperties( Properties props )
    {
       // Properties given before mFlow exists are not kept.
       if (mFlow != null)
       {
           mFlow.setProperties(props);
       }
    }

    public Properties getProperties()
    {
       return null;
    }


    public void setDashPattern(int[] pattern, int length)
    {
        //pass
    }

    public void startClip(float x, float y, float width, float height)
    {
        //pass
    }

    public void endClip()
    {
        //pass
    }

    public void setLocale(String  locale)
    {
        mLocaleStr = locale;
        mFlow.setLocale(locale);
    }

    public void setListStyles(ListStyleManager listStyleManager)
    {
        mFlow.setListStyles(listStyleManager);
    }

    public ListStyleManager getListStyles()
    {
        return mFlow.getListStyles();
    }

    // 2 (right-to-left) maps to 1; everything else is left-to-right (0)
    private int getFlowDirection( byte bDirection )
    {
        if( bDirection == 0 )
        {
            return 0;
        }
        else if( bDirection == 2 )
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

}
