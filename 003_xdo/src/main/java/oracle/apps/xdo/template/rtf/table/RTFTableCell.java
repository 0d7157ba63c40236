package oracle.apps.xdo.template.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.img.RTFBGPattern;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RTFTableCell class holds Cell related styles (HTML TD). Although in RTF, cell
 * information is set at parent RTFTableRow object, cell related attributes
 * are kept at each cell object rather than parent row object.
 *
 * @see RTFTableRow
 */
public final class RTFTableCell
  extends RTFProperty
  implements FOTransformable, Cloneable
{
  public static final String RCS_ID =
    "$Header: RTFTableCell.java 115.14 2006/08/19 06:24:47 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.table");

  public static final int VALIGN_TOP = 1;
  public static final int VALIGN_BOTTOM = 2;
  public static final int VALIGN_MIDDLE = 3;

  public static final int FLOW_LRTB = 1;
  public static final int FLOW_TBRL = 2;
  public static final int FLOW_BTLR = 3;
  public static final int FLOW_LRTBV = 4;
  public static final int FLOW_TBRLV = 5;

  /**
   * Packed as 0xRRGGBB, so this is 0xFFFFFF and the foreground below is 0x000000.
   */
  public static final int DEFAULT_BACKGROUND_COLOR = (255 << 16) | (255 << 8) |
                                                     (255);
  public static final int DEFAULT_FOREGROUND_COLOR = (0 << 16) | (0 << 8) |
                                                     (0);

  public static final int WIDTH_TYPE_IGNORE = 0;
  public static final int WIDTH_TYPE_AUTO = 1;
  public static final int WIDTH_TYPE_PERCENT = 2;
  public static final int WIDTH_TYPE_TWIPS = 3;

  protected int mCellVAlign;
  protected Vector mBorders;
  protected int mFlow = FLOW_LRTB;
  protected RTFProperty mCurrentBorder;
  protected int mCellx;
  protected int mNativePadding;
  protected boolean mClvmrg;
  protected boolean mClvmgf;
  protected Element mFo; //Holds XML transformed FO element object
  protected int mClcbpat; //Cell Background Paint
  protected int mClcfpat; //Cell Foreground Paint
  protected int mClshdng; //Percentage shading of paint (0-10000)
  protected int mTscellcfpat;
  protected int mTscellcbpat;
  /**
   * Defaults to the top of the 0-10000 range when no row shading is given.
   */
  protected int mTscellpct = 10000; //Shading percentage (0-10000)
  protected Vector mColors;
  protected int mCf = -1; //Font color index
  protected int mBgtype = -1; //Background image type
  protected int mWidth;
  protected int mHeight;
  protected int mClftsWidth;
  protected int mClwWidth;

  //Padding
  protected int mClpadt;
  protected int mClpadb;
  protected int mClpadl;
  protected int mClpadr;
  protected int mClpadtf;
  protected int mClpadbf;
  protected int mClpadlf;
  protected int mClpadrf;

  protected boolean mClNoWrap = false;
  protected boolean mPadTopSet = false;
  protected boolean mPadBottomSet = false;
  protected boolean mPadLeftSet = false;
  protected boolean mPadRightSet = false;

  public RTFTableCell()
  {
    mCellVAlign = VALIGN_TOP;
    mBorders = new Vector(4);
    mCellx = 0;
    mNativePadding = 1;
    mClvmrg = false;
    mClvmgf = false;
    mClcbpat = -1;
    mClcfpat = -1;
    mTscellcfpat = -1;
    mTscellcbpat = -1;
    mCf = -1;
    mClshdng = 0;

    // Background
    mBgtype = -1;

    // Padding
    mClpadtf = 3;
    mClpadbf = 3;
    mClpadlf = 3;
    mClpadrf = 3;
  }

  /**
   * Setter: Text Flow Left to Right, Top to Bottom
   */
  public final void setCltxlrtb()
  {
    mFlow = FLOW_LRTB;
  }

  /**
   * Setter: Text Flow Top to Bottom, Right to Left
   */
  public final void setCltxtbrl()
  {
    mFlow = FLOW_TBRL;
  }

  /**
   * Setter: Text Flow Bottom to Top, Left to Right
   */
  public final void setCltxbtlr()
  {
    mFlow = FLOW_BTLR;
  }

  /**
   * Setter: Vertical Left Top to Right Bottom
   */
  public final void setCltxlrtbv()
  {
    mFlow = FLOW_LRTBV;
  }

  /**
   * Setter: text FLow Vertical Top to Bottom Right
   */
  public final void setCltxtbrlv()
  {
    mFlow = FLOW_TBRLV;
  }

  /**
   * Setter: Cells belong to the restroed cells. (Merged to this cell)
   */
  public final void setClvmrg()
  {
    mClvmrg = true;
  }

  /**
   * Setter: This cell is row-restored.
   */
  public final void setClvmgf()
  {
    mClvmgf = true;
  }

  /**
   * Setter: Color index for the background of the cell.
   */
  public final void setClcbpat(int colorIndex)
  {
    mClcbpat = colorIndex;
  }

  /**
   * Setter: Color index for the foreground of the cell.
   */
  public final void setClcfpat(int colorIndex)
  {
    mClcfpat = colorIndex;
  }

  /**
   * Setter
   */
  public final void setFO(Element fo)
  {
    mFo = fo;
  }

  /**
   * Setter for the colors
   */
  public final void setColors(Vector colors)
  {
    mColors = colors;
  }

  /**
   * Setter
   *
   * @params index in color vector for the foreground color.
   */
  public final void setCf(int index)
  {
    mCf = index;
  }

  /**
   * Setter: Cell shading
   */
  public final void setClshdng(int shading)
  {
    mClshdng = shading;
  }

  /**
   * Setter: Set pattern to horizontal.
   */
  public final void setClbghoriz()
  {
    mBgtype = 6;
  }

  /**
   * Setter: Set pattern to vertical.
   */
  public final void setClbgvert()
  {
    mBgtype = 7;
  }

  /**
   * Setter: Set pattern to slash.
   */
  public final void setClbgfdiag()
  {
    mBgtype = 8;
  }

  /**
   * Setter: Set pattern to backslash.
   */
  public final void setClbgbdiag()
  {
    mBgtype = 9;
  }

  /**
   * Setter: Set pattern to crosshatch.
   */
  public final void setClbgcross()
  {
    mBgtype = 10;
  }

  /**
   * Setter: Set pattern to diagonal crosshatch.
   */
  public final void setClbgdcross()
  {
    mBgtype = 11;
  }

  /**
   * Setter: Set pattern to dark horizontal pattern.
   */
  public final void setClbgdkhor()
  {
    mBgtype = 0;
  }

  /**
   * Setter: Set pattern to dark vertical pattern.
   */
  public final void setClbgdkvert()
  {
    mBgtype = 1;
  }

  /**
   * Setter: Set pattern to dark forward diagonal pattern.
   */
  public final void setClbgdkfdiag()
  {
    mBgtype = 2;
  }

  /**
   * Setter: Set pattern to dark backward diagonal pattern.
   */
  public final void setClbgdkbdiag()
  {
    mBgtype = 3;
  }

  /**
   * Setter: Set pattern to dark cross pattern.
   */
  public final void setClbgdkcross()
  {
    mBgtype = 4;
  }

  /**
   * Setter: Set pattern to dark diagonal cross pattern.
   */
  public final void setClbgdkdcross()
  {
    mBgtype = 5;
  }

  /**
   * Setter for the cell width.
   */
  public final void setWidth(int width)
  {
    mWidth = width;
  }
  public final void setHeight(int height)
  {
    mHeight = height;
  }

  /**
   * Setter for the int padding.
   */
  public final void setClpadt(int clpadt)
  {
    mClpadt = clpadt;
    mPadTopSet = true;

  }

  /**
   * Setter for the int padding.
   */
  public final void setClpadb(int clpadb)
  {
    mClpadb = clpadb;
    mPadBottomSet = true;
  }

  /**
   * Setter for the int padding.
   */
  public final void setClpadl(int clpadl)
  {
    mClpadl = clpadl;
    mPadLeftSet = true;
  }

  /**
   * Setter for the int padding.
   */
  public final void setClpadr(int clpadr)
  {
    mClpadr = clpadr;
    mPadRightSet = true;
  }

  /**
   * Setter for the top padding flag.
   */
  public final void setClpadtf(int clpadtf)
  {
    mClpadtf = clpadtf;
  }

  /**
   * Setter for the bottom padding flag.
   */
  public final void setClpadbf(int clpadbf)
  {
    mClpadbf = clpadbf;
  }

  /**
   * Setter for the left padding flag.
   */
  public final void setClpadlf(int clpadlf)
  {
    mClpadlf = clpadlf;
  }

  /**
   * Setter for the right padding flag.
   */
  public final void setClpadrf(int clpadrf)
  {
    mClpadrf = clpadrf;
  }

  /**
   * Setter for the non wrapablity flag.
   */
  public final void setClNoWrap()
  {
    mClNoWrap = true;
  }


  /**
   * The bottom dotted border; accepted but ignored.
   */
  public final void setTsbrdrdgr()
  {
  }

  /**
   * The side border; accepted but ignored.
   */
  public final void setTsbrdrdgl()
  {
  }

  public final void setTscellcfpat(int tscellcfpat)
  {
    mTscellcfpat = tscellcfpat;
  }


  public final void setTscellcbpat(int tscellcbpat)
  {
    mTscellcbpat = tscellcbpat;
  }


  public final void setTscellpct(int cellpct)
  {
    mTscellpct = cellpct;
  }

  /**
   * Location codes follow RTFTableCellBorder: 1 top, 2 left, 3 right, 4 bottom. A repeated
   * location makes addBorder return null, which clears mCurrentBorder, so later brdr keywords are
   * ignored until a new border starts.
   */
  public final void setTsbrdrt()
  {
    mCurrentBorder = addBorder(mBorders, 1);
  }
  public final void setTsbrdrb()
  {
    mCurrentBorder = addBorder(mBorders, 4);
  }
  public final void setTsbrdrr()
  {
    mCurrentBorder = addBorder(mBorders, 3);
  }
  public final void setTsbrdrl()
  {
    mCurrentBorder = addBorder(mBorders, 2);
  }

  /**
   * Setter for the vertical alignment of the cell.
   */
  public final void setClvertalc()
  {
    mCellVAlign = VALIGN_MIDDLE;
  }

  /**
   * Setter for the vertical alignment of the cell.
   */
  public final void setClvertalt()
  {
    mCellVAlign = VALIGN_TOP;
  }

  /**
   * Setter for the vertical alignment of the cell.
   */
  public final void setClvertalb()
  {
    mCellVAlign = VALIGN_BOTTOM;
  }

  /**
   * Setter for the cell right edge width.
   */
  public final void setCellx(int cellx)
  {
    mCellx = cellx;
  }

  /**
   * Setter for the cell merge.
   */
  public final void setNativePadding(int nativePadding)
  {
    mNativePadding = nativePadding;
  }

  /**
   * Setter for the clftsWidth: Attribute used for cell width sizing for
   * RTF import. Use clwWidth instead for the cell sizing information.
   *
   * @params clWidthType - int value of the clftsWidth.
   */
  public final void setClftsWidth(int clftsWidthType)
  {
    mClftsWidth = clftsWidthType;
  }

  /**
   * Setter for the clwWidth: Cell width information given by the
   * specification.
   *
   * @params clWidth - Absolute value in case of WIDTH_TYPE_TWIPS (= 3).
   */
  public final void setClwWidth(int clWidth)
  {
    mClwWidth = clWidth;
  }

  /**
   * Getter Returns cell flow type(Vertical, Horizontal, etc). Default value
   * FLOW_LRTB
   *
   * @returns int: flow setting for the cell. FLOW_XXXX
   */
  public final int getFlow()
  {
    return mFlow;
  }

  /**
   * Getter: cell vertical alignment
   */
  public final int getCellVAlign()
  {
    return mCellVAlign;
  }

  public final int getCellx()
  {
    return mCellx;
  }

  public final int getClftsWidth()
  {
    return mClftsWidth;
  }

  public final int getClwWidth()
  {
    return mClwWidth;
  }

  public final int getNativePadding()
  {
    return mNativePadding;
  }

  public final boolean getClvmrg()
  {
    return mClvmrg;
  }

  public final boolean getClvmgf()
  {
    return mClvmgf;
  }

  public final Element getFO()
  {
    return mFo;
  }

  public final int getClcbpat()
  {
    return mClcbpat;
  }

  public final int getClshdng()
  {
    return mClshdng;
  }

  public final int getTscellcfpat()
  {
    return mTscellcfpat;
  }

  /**
   * add one border to the border list. Returns null if a border for the
   * location already exists.
   */
  protected static final RTFTableCellBorder addBorder(Vector border,
                                                      int location)
  {
    RTFTableCellBorder tcBorder = null;

    //Check for the border macth
    for (int i = 0; i < border.size(); i++)
    {
      if ((((RTFTableCellBorder)border.elementAt(i)).getLocation() ==
           location))
      {

        tcBorder = null;
        return tcBorder;
      }
    }

    if (tcBorder == null)
    {
      tcBorder = new RTFTableCellBorder();
      tcBorder.setLocation(location);
      border.addElement(tcBorder);
    }

    return tcBorder;
  }

  /**
   * Returns the sum of the top and bottom border widths.
   */
  public static final float getTopBottomBorderWidth(Vector border)
  {
    float ret = 0.0f;
    RTFBorder tcb = null;

    for (int i = 0; i < border.size(); i++)
    {
      tcb = (RTFBorder)border.elementAt(i);
      if ((tcb.getLocation() == 1) ||
          (tcb.getLocation() == 4))
      {
        ret += tcb.getWidth();
      }
    }

    return ret;
  }

  /**
   * Returns the border width for the given location, or -1 if not set.
   */
  public final float getBorderWidth(int location)
  {
    RTFBorder tcb = null;

    for (int i = 0; i < mBorders.size(); i++)
    {
      tcb = (RTFBorder)mBorders.elementAt(i);
      if (tcb.getLocation() == location)
      {
        return tcb.getWidth();
      }
    }

    return -1.0f;
  }

  /**
   * Changes FO elements of the table-cell a little bit. in case of non
   * horizontal flow, it needs to wrap block level children with
   * block-container.
   *
   * @param doc XMLDocument object.
   * @param fo either fo:table-cell or fo:block-container
   */
  public final void wrapFlowContainer(XMLDocument doc, Element fo)
  {
    /*
     * For LRTB and LRTBV we doesn't have to do anything, but for other modes,
     * a block-container is needed since reference-orientation needs to be
     * specified.
     */

    if ((mFlow == FLOW_LRTB) ||
        (mFlow == FLOW_LRTBV))
    {
      return; // We don't need to do anything.
    }

    // do reference adjustment. in case of fo:table-cell parent
    Element container =
      FOTemplate.createFOElement(doc, "block-container");

    NodeList foChildren = fo.getChildNodes();
    Node foFirstChild = null;
    final String ctx = String.valueOf(3);

    if (foChildren.getLength() > 0)
    {
      foFirstChild = foChildren.item(0);

      // skip leading children of the context
      while (true)
      {
        if (ctx.equals(((Element)foFirstChild).getAttribute("xdofo:ctx")))
        {
          foFirstChild = foFirstChild.getNextSibling();
        }
        else
        {
          break;
        }

        if (foFirstChild == null)
        {
          break;
        }
      }

      // If every child belongs to context 3, the container goes last so it still follows them.
      if (foFirstChild != null)
      {
        FOContext.insertContextBefore(container, (Element)foFirstChild,
                                      0);
      }
      else
      {
        fo.appendChild(container);
      }

    }
    else
    {
      fo.appendChild(container);
    }

    // TBRL and TBRLV rotate by 270 and BTLR by 90. The early return above means LRTB and LRTBV
    // never reach this point.
    switch (mFlow)
    {
    case FLOW_TBRL:
    case FLOW_TBRLV:
      container.setAttribute("reference-orientation", "270");
      break;
    case FLOW_BTLR:
      container.setAttribute("reference-orientation", "90");
      break;
    }
  }

  /**
   * Returns the transformed fo element for the style information.
   */
  public Node getTransformedFO(XMLDocument doc, Node contextElement,
                               Node body)
  {
    // Next, take care of styles
    Element fo = (Element)body;

    // A pattern image needs mClcbpat to be at least 1, because color indexes are 1-based here
    // (index - 1 into mColors). Without a foreground index, the background color's default value
    // is used for the pattern's second color.
    if (mBgtype >= 0 && mClcbpat > 0)
    {
      // Case for image background
      //Patteren index and color index needed.
      RTFBGPattern.generatePatternImage(doc, fo,
                                    ((RTFColor)mColors.elementAt(mClcbpat -
        1)).intValue(),
                                    (mClcfpat > 0) ? (((RTFColor)mColors.elementAt(mClcfpat -
        1)).intValue()) :
                                    ((RTFColor)mColors.elementAt(mClcbpat -
        1)).intDefaultValue(),
                                    mBgtype,
                                    (mWidth / 20),
                                    ((mHeight > 0) ? mHeight : 4000) / 20);


    }
    else
    {
      // Normal case(?)
      if (mClcbpat > 0 || mClshdng > 0 || mTscellcfpat > 0 || mClcfpat > 0)
      {
        // Row-level shading (mTscellcfpat with mTscellpct) takes precedence over the cell's own
        // foreground paint. The cell path passes 10001, which is outside the 0-10000 range that
        // mTscellpct holds.
        if (mTscellcfpat > 0)
        {
          // There is a background paint in the container.
          fo.setAttribute("background-color",
                          RTFColor.convertColor(mColors, mClcbpat, mClshdng,
                                                mTscellcfpat, mTscellpct,
                                                DEFAULT_BACKGROUND_COLOR));
        }
        else
        {
          // No background paint in the row, so fg color for the cell's bg
          fo.setAttribute("background-color",
                          RTFColor.convertColor(mColors, mClcbpat, mClshdng,
                                                mClcfpat, 10001,
                                                DEFAULT_BACKGROUND_COLOR));
        }
      }
    }

    // Add font color info
    if (mCf > 0)
    {
      fo.setAttribute("color",
                      RTFColor.convertColor(mColors, mCf, 0));
    }
    else if (mCf == 0)
    {
      fo.setAttribute("color",
                      RTFColor.convertDefaultColor(mColors, mClcbpat,
                                                   mTscellcfpat, mTscellpct, 0));

    }

    /*
     *  Note that this conflicts with the way of XSLs.
     *  To get correct size of the cell, paddings and
     *  border sizes needes to be substracted.
     *  Means, p1 = p0 - (w0/2+w1/2) must be set, while
     *  XSL automatically set p0 = p1 + (w0/2+w1/2).
     */
    float pt;
    float pb;
    float pl;
    float pr;

    //If mpadXXXSet is true, then padding was specified by RTF file.
    //clpadl is used for the top padding and clpadt for the left one.
    if (mPadLeftSet == true)
    {
      pt = mClpadl;
    }
    else
    {
      pt = Float.valueOf(fo.getAttribute("padding-top")).floatValue();
    }

    if (mPadBottomSet == true)
    {
      pb = mClpadb;
    }
    else
    {
      pb = Float.valueOf(fo.getAttribute("padding-bottom")).floatValue();
    }

    if (mPadTopSet == true)
    {
      pl = mClpadt;
    }
    else
    {
      pl = Float.valueOf(fo.getAttribute("padding-start")).floatValue();
    }

    if (mPadRightSet == true)
    {
      pr = mClpadr;
    }
    else
    {
      pr = Float.valueOf(fo.getAttribute("padding-end")).floatValue();
    }

    //If border width is not set, then get it from the padding-XXXX-adjust
    float bat = getBorderWidth(1);
    float bab = getBorderWidth(4);
    float bal = getBorderWidth(2);
    float bar = getBorderWidth(3);

    if (bat < 0)
    {
      bat = Float.valueOf(fo.getAttribute("padding-top-adjust")).floatValue();
    }

    if (bab < 0)
    {
      bab =
        Float.valueOf(fo.getAttribute("padding-bottom-adjust")).floatValue();
    }

    if (bal < 0)
    {
      bal = Float.valueOf(fo.getAttribute("padding-left-adjust")).floatValue();
    }

    if (bar < 0)
    {
      bar =
        Float.valueOf(fo.getAttribute("padding-right-adjust")).floatValue();
    }

    //Cleanup
    fo.removeAttribute("padding-top-adjust");
    fo.removeAttribute("padding-bottom-adjust");
    fo.removeAttribute("padding-left-adjust");
    fo.removeAttribute("padding-right-adjust");


    // Half of each border is subtracted so the padding plus half the border matches the RTF size,
    // and the result is clamped at 0. For example, padding 100 with a 30 twip border gives 85
    // twips, while padding 10 with a 30 twip border gives 0.
    fo.setAttribute("padding-top",
                    RTFProperty.twipToPointString((pt > (bat / 2)) ?
                                                  ((pt - (bat / 2))) : 0.0f));
    fo.setAttribute("padding-bottom",
                    RTFProperty.twipToPointString((pb > (bab / 2)) ?
                                                  ((pb - (bab / 2))) : 0.0f));
    fo.setAttribute("padding-start",
                    RTFProperty.twipToPointString((pl > (bal / 2)) ?
                                                  ((pl - (bal / 2))) : 0.0f));
    fo.setAttribute("padding-end",
                    RTFProperty.twipToPointString((pr > (bar / 2)) ?
                                                  ((pr - (bar / 2))) : 0.0f));

    switch (mCellVAlign)
    {
    case VALIGN_TOP:
      fo.setAttribute("vertical-align", "top");
      break;
    case VALIGN_BOTTOM:
      fo.setAttribute("vertical-align", "bottom");
      break;
    case VALIGN_MIDDLE:
      fo.setAttribute("vertical-align", "middle");
      break;
    default:
    }

    if (mClNoWrap)
    {
      fo.setAttribute("wrap-option", "no-wrap");
      fo.setAttribute("overflow", "hidden");
    }


    // Borders are written after padding, so padding has already been computed from the raw widths.
    RTFTableCellBorder.setBorderAttributes(fo, mBorders, mColors);

    // The marker is removed after use so a second call does not shrink the columns again.
    if ("true".equals(fo.getAttribute("adjust-column")))
    {
      adjustColumnWidth(fo, RTFBorder.getBorderWidth(mBorders,
                                                     2),
                        RTFBorder.getBorderWidth(mBorders,
                                                 3));
      fo.removeAttribute("adjust-column");
    }

    // Half of the combined top and bottom border is taken off. A height of 400 twips with 20 twip
    // borders at top and bottom becomes 380 twips before conversion.
    if (mHeight > 0)
    {
      fo.setAttribute("height",
                      RTFProperty.twipToPointString(mHeight -
                                                    (RTFTableCell.getTopBottomBorderWidth(mBorders) /
                                                     2.0f)));
    }

    // Defaults to 1 from the constructor.
    fo.setAttribute("number-columns-spanned",
                    String.valueOf(getNativePadding()));
    // Kept so that mergeCell can append blocks from vertically merged cells.
    mFo = fo;
    return fo;
  }

  /**
   * Traverse colmuns and adjust each column-width for border size.
   *
   * @param context column
   * @param start column border size in twips.
   * @param end column border size in twips.
   */
  protected static final void adjustColumnWidth(Object context,
                                                float start, float end)
  {
    Vector contexts = ContextCache.getAllContexts(context);
    NodeList nl = null;

    for (int i = 0; i < contexts.size(); i++)
    {

      nl = ((XMLElement)contexts.elementAt(i)).getChildrenByTagName("fo:table-column");

      if (nl.getLength() > 0)
      {
        adjustColumnWidth((Element)nl.item(0), start);
        adjustColumnWidth((Element)nl.item(nl.getLength() - 1), end);
      }
    }

    ContextCache.removeAllContexts(context);
  }

  /**
   * Subtract the column width with the specified size.
   */
  protected static final void adjustColumnWidth(Element column, float adjust)
  {
    // Only widths ending in "pt" are changed; percentages and other units are left as they are.
    // The adjustment is in twips, so "100pt" with a 40 twip border becomes "98pt".
    if (column.getAttribute("column-width").endsWith("pt"))
    {
      column.setAttribute("column-width",
                          String.valueOf(FOContext.parsePointValue(column.getAttribute("column-width")) -
                                         (adjust / 20)) + "pt");
    }
  }

  /**
   * Merge fo element. if merged, append child block elements to mFo element.
   */
  public void mergeCell(Element restroedFo)
  {
    if (restroedFo == null)
    {
      return;
    }

    if (mFo == null)
    {
      // first cell
      mFo = restroedFo;
    }
    else
    {
      // merge cells
      NodeList blocks = restroedFo.getElementsByTagName("fo:block");
      Element block = null;

      for (int i = 0; i < blocks.getLength(); i++)
      {
        block = (Element)blocks.item(i);

        if (block.getChildNodes().getLength() > 0)
        {
          mFo.appendChild(block);
        }
      }
    }
  }

  public boolean parseDefaultKeyword(String keyword)
  {
    // Only clbrdr plus one letter (t, l, r, b, v or h) starts a new border. Each occurrence adds
    // an entry without the duplicate check that addBorder performs.
    if (keyword.startsWith("clbrdr") && keyword.length() == 7)
    {
      mCurrentBorder = new RTFTableCellBorder();
      mBorders.addElement(mCurrentBorder);
      return mCurrentBorder.parseKeyword(keyword);
    }
    else if (keyword.startsWith("brdr") && mCurrentBorder != null)
    {
      return mCurrentBorder.parseKeyword(keyword);
    }
    else
    {
      return false;
    }
  }

  public boolean parseDefaultKeyword(String keyword, int param)
  {
    if (keyword.startsWith("brdr") && mCurrentBorder != null)
    {
      return mCurrentBorder.parseKeyword(keyword, param);
    }
    else
    {
      return false;
    }
  }

  /**
   * Returns null if cloning is refused, so callers receive null rather than an exception.
   */
  public final synchronized Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      Logger.log(e);
      return null;
    }
  }

  public String toString()
  {
    StringBuffer sbr = new StringBuffer(128);

    sbr.append(mClvmgf ? "\\clvmgf" : "").append((mClvmrg ? "\\clvmrg" : ""));

    switch (mCellVAlign)
    {
    case RTFTableCell.VALIGN_TOP:
      sbr.append("\\clvertalt");
      break;
    case RTFTableCell.VALIGN_BOTTOM:
      sbr.append("\\clvertalb");
      break;
    case RTFTableCell.VALIGN_MIDDLE:
      sbr.append("\\clvertalc");
      break;
    }

    sbr.append(mBorders.toString());

    switch (mFlow)
    {
    case RTFTableCell.FLOW_LRTB:
      sbr.append("\\cltxlrtb");
      break;
    case RTFTableCell.FLOW_TBRL:
      sbr.append("\\cltxtbrl");
      break;
    case RTFTableCell.FLOW_BTLR:
      sbr.append("\\cltxbtlr");
      break;
    case RTFTableCell.FLOW_LRTBV:
      sbr.append("\\cltxlrtbv");
      break;
    case RTFTableCell.FLOW_TBRLV:
      sbr.append("\\cltxtbrlv");
      break;
    }

    // Writes RTF-style keywords describing the cell state, with the merge flags first and the
    // right edge last.
    sbr.append("\\*\\nativePadding").append(mNativePadding);
    sbr.append("\\cellx").append(mCellx);

    return sbr.toString();
  }
}
