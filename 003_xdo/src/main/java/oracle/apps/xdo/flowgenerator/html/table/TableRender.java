/*
 * Writes the HTML markup for a table, turning table, row and cell formatting attributes into
 * inline CSS declarations and tag attributes sent to the output writer. A caller pairs the calls
 * in document order: renderTableStart, then for each row renderRowStart, each cell's
 * renderCellStart and renderCellEnd, then renderRowEnd, and finally renderTableEnd. Start and end
 * sides of margins, paddings and borders map to right and left when the locale is bidirectional,
 * and to left and right otherwise. In accessible mode, header cells become th elements with ids
 * and data cells can list their headers. getUniqueID draws ids from a counter shared by every
 * instance.
 */
package oracle.apps.xdo.flowgenerator.html.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.CSS;
import oracle.apps.xdo.flowgenerator.html.HTMLGenProps;
import oracle.apps.xdo.flowgenerator.html.ParagraphRender;
import oracle.apps.xdo.flowgenerator.html.Render;

public class TableRender extends Render {
    public static final String RCS_ID = "$Header: TableRender.java 115.1 2005/12/27 10:56 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    /**
     * Paragraph renderer given at construction; in this class it is only handed back through
     * getParagraphRender and never written through.
     */
    private ParagraphRender mParaRender;
    private boolean mHasTableBorder = false;

        /**
         * Fills the fields inherited from Render; props must be non-null because renderTableStart,
         * renderCellStart and renderCellEnd read mProps.mAccessible.
         */
        public TableRender(TmpWriter out, ParagraphRender paraRender,
                           HTMLGenProps props, CSS css, String locale)
    {
        mOut = out;
        mParaRender = paraRender;
        mProps = props;
        mCSS = css;
        mLocale = locale;
    }

    public ParagraphRender getParagraphRender()
    {
        return mParaRender;
    }

    /**
     * Left-pads the lower-case hex digits of value with zeros to width characters by cutting the
     * all-zero string to the pad length, e.g. hex(0xff00, 6): the digits are ff00 (length 4),
     * zerostring.substring(4) is 00, result 00ff00. value must have at most width hex digits,
     * since substring throws for a longer one.
     */
    private String hex(long value, int width)
    {
        char[] zeros = new char[width];

        for(int i = 0; i < width; ++i)
        {
            zeros[i] = '0';
        }

        String zerostring = new String(zeros);

        String hex = Long.toHexString(value).toLowerCase();

        return new StringBuffer(zerostring.substring(hex.length())).append(hex).toString();
    }

        /**
         * Formats a colour int as a six-digit CSS hex colour, e.g. 0x00ff00 becomes #00ff00.
         */
        private String getColorStr(int color)
        {
                return new StringBuffer("#").append(hex(color, 6)).toString();
        }

    public void renderTableStart(TableAttribute attribute, boolean hasFORowHeight)
    {
        // Add styles which reflect FO attributes inside <table> tag.
        
        float spaceBefore = attribute.getSpaceBefore();
        float spaceAfter = attribute.getSpaceAfter();
        float startMargin = attribute.getStartMargin();
        float endMargin = attribute.getEndMargin();

        StringBuffer style = new StringBuffer();


        // Setting margins

        if( spaceBefore < 0.0f ) spaceBefore = 0.0f;
        if( spaceAfter < 0.0f ) spaceAfter = 0.0f;

        // Both vertical spaces were clamped to zero just above, so margin-top and margin-bottom
        // are always written, e.g. a space-before of -3 gives a zero top margin.
        style.append(new StringBuffer("margin-top: ").append(Render.f2s(spaceBefore)).append("pt;").toString());
        style.append(new StringBuffer("margin-bottom: ").append(Render.f2s(spaceAfter)).append("pt;").toString());

        // Start and end margins are written only when positive; a zero or negative value leaves
        // that side unset.
        if( startMargin > 0.0f )
        {
            if( isBidiLocale() )
            {
                // RL
                style.append(new StringBuffer("margin-right: ").append(Render.f2s(startMargin)).append("pt;").toString());
            }
            else
            {
                // LR
                style.append(new StringBuffer("margin-left: ").append(Render.f2s(startMargin)).append("pt;").toString());
            }
        }
        if( endMargin > 0.0f )
        {
            if( isBidiLocale() )
            {
                // RL
                style.append(new StringBuffer("margin-left: ").append(Render.f2s(endMargin)).append("pt;").toString());
            }
            else
            {
                // LR
                style.append(new StringBuffer("margin-right: ").append(Render.f2s(endMargin)).append("pt;").toString());
            }
        }

        // Collapsing lets the borders drawn by renderCellStart on neighbouring cells share one
        // line instead of doubling.
        style.append("border-collapse: collapse;");
        
        // The tag is left open here so that the summary attribute can still be added before the
        // closing bracket below.
        print(new StringBuffer("<table").append(styleString(style)).toString());

        if( mProps.mAccessible )
        {
            println(new StringBuffer(" summary=\"").append(attribute.getSummary()).append("\">").toString());
        }
        else
        {
            println(">");
        }
    }
    
    public void renderTableEnd()
    {
        println("</table>");
    }
    
    /**
     * Opens a row; with a null attribute or an undefined height, no height declaration is added.
     */
    public void renderRowStart(RowAttribute attribute)
    {
        StringBuffer style = new StringBuffer();

        if( attribute != null )
        {
            // Row Height
            
            float rowHeight = attribute.getRowHeight();
            
            if( rowHeight != RowAttribute.ROW_HEIGHT_NOT_DEFINED )
            {
                // The sign of the stored height is dropped, so heights of -12 and 12 both produce
                // a 12pt height declaration.
                style.append(new StringBuffer("height: ").append(Render.f2s(Math.abs(rowHeight))).append("pt;").toString());
            }
        }

        println(new StringBuffer("<tr").append(styleString(style)).append(">").toString());
    }
    
    public void renderRowEnd()
    {
        println("</tr>");
    }

    /**
     * Opens a th or td element and builds its inline style from the cell's paddings, borders,
     * width and background colour. With a null attribute it returns before writing anything, so no
     * opening tag appears. renderCellEnd must get the same attribute so the closing tag matches.
     */
    public void renderCellStart(CellAttribute attribute, float cellWidth, String cellId, String headerIds)
    {
        StringBuffer style = new StringBuffer();

        if( attribute == null )
        {
            return;
        }

        // Paddings
        
        float startPadding = attribute.getStartPadding();
        float endPadding = attribute.getEndPadding(); 
        float topPadding = attribute.getTopPadding();
        float bottomPadding = attribute.getBottomPadding(); 

        // Each padding is written only when positive; zero or negative padding leaves that side at
        // the browser default.
        if( topPadding > 0.0f ) style.append(new StringBuffer("padding-top: ").append(Render.f2s(topPadding)).append("pt;").toString());
        if( bottomPadding > 0.0f ) style.append(new StringBuffer("padding-bottom: ").append(Render.f2s(bottomPadding)).append("pt;").toString());
        // Start and end padding follow the bidi direction, like margins and borders; in a bidi
        // locale start is the right side.
        if( startPadding > 0.0f ) style.append(new StringBuffer(isBidiLocale() ? "padding-right: " : "padding-left: ").append(Render.f2s(startPadding)).append("pt;").toString());
        if( endPadding > 0.0f ) style.append(new StringBuffer(isBidiLocale() ? "padding-left: " : "padding-right: ").append(Render.f2s(endPadding)).append("pt;").toString());

        // Borders are read by logical side (top, bottom, start, end) and then mapped to physical
        // left and right below, so the shorthand test compares the sides as they will be drawn.
        String topBorderStyle = getBorderString(attribute.getTopBorderType());
        String bottomBorderStyle = getBorderString(attribute.getBottomBorderType());
        String startBorderStyle = getBorderString(attribute.getStartBorderType());
        String endBorderStyle = getBorderString(attribute.getEndBorderType());
        float topBorderWidth = attribute.getTopBorderWidth();
        float bottomBorderWidth = attribute.getBottomBorderWidth();
        float startBorderWidth = attribute.getStartBorderWidth();
        float endBorderWidth = attribute.getEndBorderWidth();
        int topBorderColor = attribute.getTopBorderColor();
        int bottomBorderColor = attribute.getBottomBorderColor();
        int startBorderColor = attribute.getStartBorderColor();
        int endBorderColor = attribute.getEndBorderColor();
        
        // shorthand
        String leftBorderStyle, rightBorderStyle;
        float leftBorderWidth, rightBorderWidth;
        int leftBorderColor, rightBorderColor;
        
        if( isBidiLocale() )
        {
            // RL
            rightBorderStyle = startBorderStyle;
            rightBorderWidth = startBorderWidth;
            rightBorderColor = startBorderColor;
            
            leftBorderStyle = endBorderStyle;
            leftBorderWidth = endBorderWidth;
            leftBorderColor = endBorderColor;
        }
        else
        {
            // LR
            rightBorderStyle = endBorderStyle;
            rightBorderWidth = endBorderWidth;
            rightBorderColor = endBorderColor;
            
            leftBorderStyle = startBorderStyle;
            leftBorderWidth = startBorderWidth;
            leftBorderColor = startBorderColor;
        }


        // When all four sides share width, colour and style, one set of declarations covers them,
        // e.g. four equal 1pt sides give border-width, border-color and border-style once instead
        // of twelve per-side declarations.
        if( topBorderWidth == bottomBorderWidth &&
            leftBorderWidth == rightBorderWidth &&
            topBorderWidth == leftBorderWidth &&
            topBorderColor == bottomBorderColor &&
            leftBorderColor == rightBorderColor &&
            topBorderColor == leftBorderColor &&
            topBorderStyle == bottomBorderStyle &&
            leftBorderStyle == rightBorderStyle &&
            topBorderStyle == leftBorderStyle )
        {
            // All border are the same.
            // => use border shorthand
            if( topBorderWidth > 0.0f )
            {
                // If the shared width is zero or less, no border declarations are written at all.
                style.append(new StringBuffer("border-width: ").append(Render.f2s(topBorderWidth)).append("pt;").toString());
                style.append(new StringBuffer("border-color: ").append(colorString(topBorderColor)).append(";").toString());
                style.append(new StringBuffer("border-style: ").append(topBorderStyle).append(";").toString());
            }
        }
        else
        {
            // Otherwise each side is emitted on its own, and any side whose width is not positive
            // gets no border declarations.
            if( topBorderWidth > 0.0f )
            {
                style.append(new StringBuffer("border-top-width: ").append(Render.f2s(topBorderWidth)).append("pt;").toString());
                style.append(new StringBuffer("border-top-color: ").append(colorString(topBorderColor)).append(";").toString());
                style.append(new StringBuffer("border-top-style: ").append(topBorderStyle).append(";").toString());
            }
            if( bottomBorderWidth > 0.0f )
            {
                style.append(new StringBuffer("border-bottom-width: ").append(Render.f2s(bottomBorderWidth)).append("pt;").toString());
                style.append(new StringBuffer("border-bottom-color: ").append(colorString(bottomBorderColor)).append(";").toString());
                style.append(new StringBuffer("border-bottom-style: ").append(bottomBorderStyle).append(";").toString());
            }
            if( leftBorderWidth > 0.0f )
            {
                style.append(new StringBuffer("border-left-width: ").append(Render.f2s(leftBorderWidth)).append("pt;").toString()); 
                style.append(new StringBuffer("border-left-color: ").append(colorString(leftBorderColor)).append(";").toString());
                style.append(new StringBuffer("border-left-style: ").append(leftBorderStyle).append(";").toString());
            }
            if( rightBorderWidth > 0.0f )
            {
                style.append(new StringBuffer("border-right-width: ").append(Render.f2s(rightBorderWidth)).append("pt;").toString());
                style.append(new StringBuffer("border-right-color: ").append(colorString(rightBorderColor)).append(";").toString());
                style.append(new StringBuffer("border-right-style: ").append(rightBorderStyle).append(";").toString());
            }
        }

        // Cell width
        if( cellWidth != 0.0f )
        {
            // Only a width of exactly zero is omitted, leaving the browser to size the cell; any
            // other value, including a negative one, is written as given.
            style.append(new StringBuffer("width:").append(Render.f2s(cellWidth)).append("pt;").toString());
        }
        
        int cellType = attribute.getType();

        if( mProps.mAccessible )
        {
            // Types 0 and 1 are header cells
            if( cellType == 0 || cellType == 1 )
            {
                // The id lets data cells in the same table point to this header through their
                // headers attribute.
                print(new StringBuffer("<th id=\"").append(cellId).append("\" ").toString());
            }
            else if( headerIds != null && !headerIds.equals("") )
            {
                // Accessibility; specify the header IDs of the cell
                print(new StringBuffer("<td headers=\"").append(headerIds).append("\" ").toString());
            }
            else
            {
                print("<td ");
            }
        }
        else
        {
            print("<td ");
        }

        //-- valign

        int verticalAlignment = attribute.getVerticalAlignment();
        // Only codes 0, 1 and 2 map to top, middle and bottom; any other value writes no valign,
        // so the browser default applies. The tag text printed before ends with a space, so valign
        // needs none of its own.
        switch (verticalAlignment) 
        {
      default:
          break;
      case 0:
          print("valign=\"top\"");
          break;
      case 1:
          print("valign=\"middle\"");
          break;
      case 2:
          print("valign=\"bottom\"");
          break;
        }

        // Background color
        int bgcolor = attribute.getBackGroundColor();
        // Background colour is always written, even for an unset value, e.g. 0xffffff gives
        // background-color: #ffffff.
        style.append(new StringBuffer("background-color: ").append(getColorStr(bgcolor)).append(";").toString());
      
        // row-span, col-span
        int rowSpan = attribute.getRowSpan();
        // A span of 1 is the HTML default, so rowspan and colspan are written only when greater
        // than 1; each starts with a space to separate it from the previous attribute.
        int colSpan = attribute.getColSpan();
        if( rowSpan > 1 )
        {
            print(new StringBuffer(" rowspan=\"").append(rowSpan).append("\"").toString());
        }
        if( colSpan > 1 )
        {
            print(new StringBuffer(" colspan=\"").append(colSpan).append("\"").toString());
        }

        // Flush out all cell attributes
        
        print(new StringBuffer(String.valueOf(styleString(style))).append(">").toString());
    }
    
    /**
     * Repeats renderCellStart's test on accessibility and cell type, so a th is closed by </th>
     * and a td by </td>; changing one test without the other would leave unbalanced markup.
     */
    public void renderCellEnd(CellAttribute attribute)
    {
        int cellType = attribute.getType();

        if( mProps.mAccessible )
        {
            if( cellType == 0 || cellType == 1 )
            {
                println("</th>");
            }
            else
            {
                println("</td>");
            }
        }
        else
        {
            println("</td>");
        }
    }

    /**
     * Static, so one counter serves all TableRender instances and ids differ across tables in the
     * same run until it wraps.
     */
    private static int mTableID = 0;

    /**
     * Pre-increments, so the first id is xdo_table_id1; if the increment overflows past
     * Integer.MAX_VALUE to a negative value, the counter restarts at 0 and the id is
     * xdo_table_id0.
     */
    public String getUniqueID()
    {
        mTableID ++;

        if( mTableID < 0 )
        {
            mTableID = 0;
        }
        return new StringBuffer("xdo_table_id").append(mTableID).toString();
    }
}
