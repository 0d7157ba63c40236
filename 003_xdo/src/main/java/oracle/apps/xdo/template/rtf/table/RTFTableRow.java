package oracle.apps.xdo.template.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * Table row definition ROW TABLE SPEC. Table > TABLE PROW*
 * </p>
 * <p>
 * By complying with the RTF specification, RTF's table row is defined as
 * following. RTFTableRow has the 'row-type' property which indicates one of old
 * row (RTF 1.5) or new row (RTF 1.6 or later). As long as this implementatin, the
 * default type is new row. The RTFTableRow changes its behavior depending on
 * the rowType property.
 * </p>
 * <p>
 * Old type row requires continuing table keywords (trowd, trleft, trgaph,
 * trrh,...) All cell parameters, such as cellx, clbrdrl, clbrdrr,...etc are
 * defined by the scope of the row control word. Row is end by "row" or "nestrow"
 * control word. i.e. PROW SPEC -> *(TROW SPEC + CELLS*) + TROW SPEC + (row |
 * nestrow)
 * </p>
 * <p>
 * New type row defines a whole row control words (trowd, trleft, trgap, trrh
 * ...) scope. Each cell definition is defined by RTFTableCell class. The
 * delimiters of rows are #cellDefinitino"cell"#cellDef"nestcell"...#cellDefRow"nestcell"
 * #cellDefRow"row" . i.e. TROW -> TROW SPEC + (ROW SPEC + cellx* + (cell|nestcell))+
 * <br>
 * PROW SPEC -> TROW+ <br>
 * TROW SPEC -> trowd | nestrow and old spec. <br>
 * ROW SPEC -> INROW+
 * </p>
 * 
 * 
 * @see RTFTableCell
 * 
 */

public final class RTFTableRow extends RTFProperty
    implements FOTransformable, Cloneable {
  public static final String RCS_ID =
    "$Header: RTFTableRow.java 115.12 2006/10/06 20:03:13 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.table");
  // Vertical alignment
  public final static int VALIGN_TOP = 1;
  public final static int VALIGN_BOTTOM = 2;

  // Horizontal alignment
  public final static int HALIGN_LEFT = 0;
  public final static int HALIGN_CENTER = 1;
  public final static int HALIGN_RIGHT = 2;

  public final static int DIRECTION_L2R = 0; // default
  public final static int DIRECTION_R2L = 1;

  public final static int ROW_TYPE_OLD = 1;
  public final static int ROW_TYPE_NEW = 2; // default

  // horizontal alignment of the row
  protected int mHAlign;
  // gap between adjacent cells
  protected int mTrgaph;
  // header row flag
  protected boolean mTrhdr;

  protected int mTrpaddl, mTrpaddr, mTrpaddt, mTrpaddb;
  protected int mTrpaddfl, mTrpaddfr, mTrpaddft, mTrpaddfb;

  // left edge of leftmost cell
  protected int mTrleft;
  // Row must be kept together across page or column
  protected boolean mTrkeep;
  // Row height
  protected int mTrrh;
  // Row borders and cells
  protected Vector mBorders;
  protected Vector mCells;
  protected Vector mColors;
  protected RTFTableCell mCurrentCell;
  protected RTFProperty mCurrentBorder;
  protected boolean mInCell;
  protected RTFProperty mParagraph;

  protected boolean mLastrow;
  protected boolean mNestrow = false;

  /*****
   * TROW Spec
   *****/
  // row numer
  protected int mIrow = -1;
  // row band number
  protected int mIrowband = -1;

  /****
   * Table Style Properties
   ****/
  protected boolean mTbllkhdrrows = false;
  protected boolean mTbllklastrow = false;
  protected boolean mTbllkhdrcols = false;
  protected boolean mTbllklastcol = false;
  protected int mTs = -1;

  /****
   * Table Direction property
   ****/
  protected int mDirection = DIRECTION_L2R; // ltrrow or rtlrow

  /****
   * Type of tabel row. ROW_TYPE_OLD requires trowd and autocompute column
   * width. ROW_TYPE_NEW doesn't require trowd and use specified 'cellx'
   * keywords.
   ****/
  protected int mRowType = -1;

  public RTFTableRow() {
    this(ROW_TYPE_NEW);
  }

  /**
   * Fields not listed here keep their declared defaults. Each setter below only overwrites its
   * field, so these values hold until a matching keyword is parsed.
   */
  public RTFTableRow(int rowType) {
    mRowType = rowType;
    mHAlign = HALIGN_LEFT;
    mTrgaph = 72;
    mTrpaddl = 0;
    mTrpaddr = 0;
    mTrpaddt = 0;
    mTrpaddb = 0;
    mTrpaddfl = 3;
    mTrpaddfr = 3;
    mTrpaddft = 3;
    mTrpaddfb = 3;
    mLastrow = false;
    mTrleft = 0;
    mTrrh = 0;

    // Borders and cells are kept in parse order. The width lookups take the first border with a
    // given location, and later cells follow earlier ones.
    mBorders = new Vector(10);
    mCells = new Vector(4);
    mInCell = false;
    mTrhdr = false;
    mTrkeep = false;
  }

  public final void setTrql() {
    mHAlign = HALIGN_LEFT;
  }

  public final void setTrqc() {
    mHAlign = HALIGN_CENTER;
  }

  public final void setTrqr() {
    mHAlign = HALIGN_RIGHT;
  }

  public final void setTrhdr() {
    mTrhdr = true;
  }

  public final void setTrgaph(int in_trgaph) {
    mTrgaph = in_trgaph;
  }

  public final void setTrpaddl(int in_trpaddl) {
    mTrpaddl = in_trpaddl;
  }

  public final void setTrpaddr(int in_trpaddr) {
    mTrpaddr = in_trpaddr;
  }

  public final void setTrpaddt(int in_trpaddt) {
    mTrpaddt = in_trpaddt;
  }

  public final void setTrpaddb(int in_trpaddb) {
    mTrpaddb = in_trpaddb;
  }

  public final void setTrpaddfl(int in_trpaddfl) {
    mTrpaddfl = in_trpaddfl;
  }

  public final void setTrpaddfr(int in_trpaddfr) {
    mTrpaddfr = in_trpaddfr;
  }

  public final void setTrpaddft(int in_trpaddft) {
    mTrpaddft = in_trpaddft;
  }

  public final void setTrpaddfb(int in_trpaddfb) {
    mTrpaddfb = in_trpaddfb;
  }

  public final void setParagraph(RTFProperty prop) {
    mParagraph = prop;
  }

  public final void setLastrow() {
    mLastrow = true;
  }

  public final void setTrleft(int in_trleft) {
    mTrleft = in_trleft;
  }

  public final void setTrrh(int in_trrh) {
    mTrrh = in_trrh;
  }

  public final void setNestrow() {
    mNestrow = true;
  }

  public final void setIrow(int irow) {
    mIrow = irow;
  }

  public final void setIrowband(int irowband) {
    mIrowband = irowband;
  }

  public final void setTs(int ts) {
    mTs = ts;
  }

  public final void setTbllkhdrrows() {
    mTbllkhdrrows = true;
  }

  public final void setTbllkhdrcols() {
    mTbllkhdrcols = true;
  }

  public final void setTbllklastrow() {
    mTbllklastrow = true;
  }

  public final void setTbllklastcol() {
    mTbllklastcol = true;
  }

  public final void setRtlrow() {
    mDirection = DIRECTION_R2L;
  }

  public final void setLtrrow() {
    mDirection = DIRECTION_L2R;
  }

  public final void setTrkeep() {
    mTrkeep = true;
  }

  public final void setColors(Vector colors) {
    mColors = colors;
  }

  public final void setRowType(int type) {
    mRowType = type;
  }

  public final boolean getTrhdr() {
    return mTrhdr;
  }

  public final int getTrgaph() {
    return mTrgaph;
  }

  public final int getTrpaddl() {
    return mTrpaddl;
  }

  public final int getTrpaddr() {
    return mTrpaddr;
  }

  public final int getTrpaddt() {
    return mTrpaddt;
  }

  public final int getTrpaddb() {
    return mTrpaddb;
  }

  public final int getTrpaddfl() {
    return mTrpaddfl;
  }

  public final int getTrpaddfr() {
    return mTrpaddfr;
  }

  public final int getTrpaddft() {
    return mTrpaddft;
  }

  public final int getTrpaddfb() {
    return mTrpaddfb;
  }

  public final int getTrleft() {
    return mTrleft;
  }

  public final int getTrrh() {
    return mTrrh;
  }

  public final Vector getBorders() {
    return mBorders;
  }

  public final Vector getCells() {
    return mCells;
  }

  public final RTFProperty getParagraph() {
    return mParagraph;
  }

  public final boolean getLastrow() {
    return mLastrow;
  }

  public final int getIrow() {
    return mIrow;
  }

  public final int getIrowband() {
    return mIrowband;
  }

  public final int getTs() {
    return mTs;
  }

  public final boolean getTbllkhdrrows() {
    return mTbllkhdrrows;
  }

  public final boolean getTbllkhdrcols() {
    return mTbllkhdrcols;
  }

  public final boolean getTbllklastrow() {
    return mTbllklastrow;
  }

  public final boolean getTbllklastcol() {
    return mTbllklastcol;
  }

  public final int getDirection() {
    return mDirection;
  }

  public final int getHAlign() {
    return mHAlign;
  }

  public final boolean getTrkeep() {
    return mTrkeep;
  }

  /**
   * @return true if old type (RTF 1.5 or lower) row.
   */
  public final boolean isOldType() {
    // Any value other than ROW_TYPE_OLD counts as a new row, including -1 and unknown values
    // passed to setRowType.
    if (mRowType != ROW_TYPE_OLD) {
      return false;
    }
    return true;
  }

  // Parsing keyword
  protected boolean parseDefaultKeyword(String in_key) {
    // While a cell definition is open, every keyword goes to the current cell, even trbrdr*
    // keywords, until cellx closes it.
    if (mInCell && mCurrentCell != null) {
      return mCurrentCell.parseKeyword(in_key);
    } else {

      /*
       * Row
       */
      if (in_key.startsWith("trbrdr") && in_key.length() == 7) {
        mCurrentBorder = new RTFTableRowBorder();
        mBorders.addElement(mCurrentBorder);
        return mCurrentBorder.parseKeyword(in_key);

      } else if (in_key.startsWith("brdr") &&
                 mCurrentBorder != null) {
        return mCurrentBorder.parseKeyword(in_key);

        /*
         * Cell
         */
      } else if (in_key.startsWith("cl")) {
        // A cl* keyword opens a cell definition, reusing a pending cell if one already exists, so
        // several cl* keywords build a single cell.
        if (mCurrentCell == null) {
          mCurrentCell = new RTFTableCell();
        }
        mInCell = true;
        return mCurrentCell.parseKeyword(in_key); // Delegate to cell
      } else {
        return false;
      }
    }
  }

  protected boolean parseDefaultKeyword(String in_key, int param) {
    // cellx closes the cell definition and is checked before mInCell, so it always ends the cell.
    // With no preceding cl* keyword, it appends a cell with default properties. The cell gets the
    // row's color table, and the state is reset so the next cl* keyword starts a fresh cell.
    if (in_key.equals("cellx")) {
      if (mCurrentCell == null) {
        mCurrentCell = new RTFTableCell();
      }
      mCurrentCell.parseKeyword(in_key, param);

      // Add to cellx vector
      mCells.addElement(mCurrentCell);
      mCurrentCell.setColors(mColors);
      mCurrentCell = null;
      mInCell = false;
      return true;
    }

    if (mInCell) {
      return mCurrentCell.parseKeyword(in_key, param);
    }

    /*
     * Row
     */
    if (in_key.startsWith("brdr") &&
        mCurrentBorder != null) {
      return mCurrentBorder.parseKeyword(in_key, param);

      /*
       * Cell
       */
    } else if (in_key.startsWith("cl")) {
      if (mCurrentCell == null) {
        mCurrentCell = new RTFTableCell();
      }
      mInCell = true;
      return mCurrentCell.parseKeyword(in_key, param);
    } else {
      return false;
    }
  }

  /**
   * Every element must be an RTFTableRowBorder. Only top (1) and bottom (4) widths are summed, and
   * a repeated location is counted again. An empty vector gives 0.
   */
  public static final int
    getTopBottomBorderWidth(Vector borders) {
    int totalWidth = 0;
    RTFTableRowBorder border = null;

    for (int i = 0; i < borders.size(); i++) {
      border = (RTFTableRowBorder) borders.elementAt(i);
      // top (1) or bottom (4) border
      if (border.getLocation() == 1 ||
          border.getLocation() == 4) {
        totalWidth += border.getWidth();
      }
    }

    return totalWidth;
  }

  /**
   * The widest of the row border and each cell border at this location. With no cells, this is the
   * row border width.
   */
  public final float getBiggestBorderWidth(int borderLocation) {
    float rowBorderWidth = getBorderWidth(borderLocation);

    for (int i = 0; i < mCells.size(); i++) {
      float cellBorderWidth =
        ((RTFTableCell) mCells.elementAt(i)).getBorderWidth(borderLocation);
      if (cellBorderWidth > rowBorderWidth) {
        rowBorderWidth = cellBorderWidth;
      }
    }

    return rowBorderWidth;
  }

  /**
   * The first border with a matching location wins. If none matches, the result is 0.
   */
  public final float getBorderWidth(int borderLocation) {
    RTFTableRowBorder b = null;

    for (int i = 0; i < mBorders.size(); i++) {
      b = (RTFTableRowBorder) mBorders.elementAt(i);
      if (b.getLocation() == borderLocation) {
        return b.getWidth();
      }
    }

    return 0;
  }

  /**
   * position must be the row element and table an Element. An fo:table element must lie at or
   * above the table's grandparent, because the climb below has no other stop.
   */
  public Node getTransformedFO(XMLDocument doc, Node table,
                               Node position) {
    Element rowElement, tableElement;
    rowElement = (Element) position;
    tableElement = (Element) table;

    // Attributes for FO; border locations: 1 top, 4 bottom, 2 left, 3 right
    rowElement.setAttribute("padding-top", String.valueOf(mTrpaddt));
    rowElement.setAttribute("padding-bottom", String.valueOf(mTrpaddb));
    rowElement.setAttribute("padding-start", String.valueOf(mTrpaddl));
    rowElement.setAttribute("padding-end", String.valueOf(mTrpaddr));
    // The adjust values are raw border widths, not converted to points like the height.
    rowElement.setAttribute("padding-top-adjust",
                            String.valueOf(getBorderWidth(1)));
    rowElement.setAttribute("padding-bottom-adjust",
                            String.valueOf(getBorderWidth(4)));
    rowElement.setAttribute("padding-left-adjust",
                            String.valueOf(getBorderWidth(2)));
    rowElement.setAttribute("padding-right-adjust",
                            String.valueOf(getBorderWidth(3)));
    
    // Set Height
    int topBottomBorderWidth =
  getTopBottomBorderWidth(mBorders);
    // Half of the combined top and bottom border width is taken off the row height. For example,
    // trrh 400 with top 20 and bottom 20 gives 400 - 40 / 2 = 380 twips.
    if (mTrrh > 0) {
      rowElement.setAttribute("height", RTFProperty.twipToPointString(
                              mTrrh - topBottomBorderWidth / 2.0f));
    } else if (mTrrh < 0) {
      rowElement.setAttribute("height", RTFProperty.twipToPointString(
                              -mTrrh - topBottomBorderWidth / 2.0f));
    } else {
      // Default Row height should be the content height.
      rowElement.setAttribute("height", RTFProperty.twipToPointString(-mTrrh));
    }

    // Row level page break attributes
    if (mTrkeep) {
      // Both keep attributes go on the table element, not the row element.
      tableElement.setAttribute("keep-together", "always");
    }
    if (mTrhdr) {
      tableElement.setAttribute("keep-with-next", "always");
    }

    // The indent is set at the left level of the table row
    Element layoutElement;
    // The search starts two levels above the table node and climbs until it finds the fo:table
    // tag.
    layoutElement = (Element) table.getParentNode().getParentNode();

    while (!"fo:table".equals(layoutElement.getTagName())) {
      layoutElement = (Element) layoutElement.getParentNode();
    }

    // If the row level indent is specified use it instead of the table level indent
    layoutElement.setAttribute( "start-indent",
                               RTFProperty.twipToPointString( 
            mTrleft + (mNestrow ? 0 : 108) ));

    //
    // HALIGN
    //    The TABLE ROW keyword also show the table alignment in case of nested
    // table...
    //
    if (mHAlign != 0) {
      layoutElement.setAttribute("text-align",
                                 (mHAlign == 1 ? "center" : "right"));
    }

    return table;
  }

  public boolean parseText(String in_text) {
    return super.parseText(in_text);
  }

  /**
   * clone this RTFTableRow (shallow copy).
   **/
  public final synchronized Object clone() {
    RTFTableRow obj;
    try {
      obj = (RTFTableRow) super.clone();
    } catch (CloneNotSupportedException e) {
      Logger.log(e);
      return null;
    }

    return obj;
  }

  /**
   * trrh is written only when positive. Borders and cells appear in Vector's bracketed,
   * comma-separated form.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer(256);
    buf.append("\\trgaph").append(mTrgaph);
    if (mTrrh > 0) {
      buf.append("\\trrh").append(mTrrh);
    }
    buf.append("\\trleft").append(mTrleft);
    buf.append(mTrkeep ? "\\trkeep" : "");
    buf.append(mBorders);
    buf.append(mLastrow ? "\\lastrow" : "");
    buf.append("\\trpaddl").append(mTrpaddl);
    buf.append("\\trpaddr").append(mTrpaddr);
    buf.append("\\trpaddt").append(mTrpaddt);
    buf.append("\\trpaddb").append(mTrpaddb);
    buf.append("\\trpaddfl").append(mTrpaddfl);
    buf.append("\\trpaddfr").append(mTrpaddfr);
    buf.append("\\trpaddft").append(mTrpaddft);
    buf.append("\\trpaddfb").
      append(mTrpaddfb);
    buf.append(mCells);

    return buf.toString();
  }

}
