/*
 * Writes the HTML for tables and their cells. Each method builds CSS declarations in a buffer and
 * hands them to the inherited styleString, which turns them into a class or style attribute, and
 * writes tags through the shared writer. A bidi locale swaps start and end onto right and left for
 * borders and margins. The accessible flag in the properties changes cells to th or td headers and
 * adds a table summary. renderCellStart and renderCellEnd must see the same cell type and flag so
 * that the opening and closing tags match.
 */
package oracle.apps.xdo.flowgenerator.html;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;

public class
TableRender
  extends Render
{
  public static final String RCS_ID = "$Header: TableRender.java 115.5 2005/03/14 04:07:33 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

  private ParagraphRender  mParaRender;

  /**
   * Only ever set here; nothing in this class reads or changes it.
   */
  private boolean  mHasTableBorder = false;

  /**
   * A key of sequential ID for tables.
   */
  private static int  mTableID;


  public
  TableRender(TmpWriter out,
              ParagraphRender render,
              HTMLGenProps props, CSS css, String locale)
  {
    this.mOut = out;
    this.mParaRender = render;
    this.mProps = props;
    this.mCSS = css;
    this.mLocale = locale;
  }

  public ParagraphRender
  getParagraphRender()
  {
    return  this.mParaRender;
  }

  /**
   * Return the lower case hex string of the value, padded with zeros
   * on the left to the given number of digits.
   *
   * @param ln value to convert
   * @param digit number of digits
   * @return the padded hex string
   */
  private String
  hex(long ln,
      int digit)
  {
    // Builds a string of digit zeros; its tail is dropped by the length of the hex text, so the
    // result is always digit characters long. The value's hex form must not be longer than digit,
    // or substring throws.
    char[] zeros = new char[digit];
    for(int i = 0; i<digit; i++) {
      zeros[i] = '0';
    }
    String pad = new String(zeros);

    String hex = Long.toHexString(ln).toLowerCase();

    hex = pad.substring(hex.length()) + hex;

    return  hex;
  }

  private String
  getColorStr(int rgb)
  {
    // For example, 255 gives "0000ff", so the result is "#0000ff".
    return "#"+hex(rgb, 6);
  }

  /**
   * Write the beginning of a cell in table.
   *
   *
   * @param cellAttr an attribute object for the cell
   * @param width the width of the cell
   * @param columnId column ID
   * @param rowId row ID
   */
  public void
  renderCellStart(CellAttribute cellAttr, float width, String columnId,
                  String rowId)
  {
    StringBuffer  style = new StringBuffer();
    float  leftPad, rightPad, upPad, downPad;

    // With no attributes nothing is written, not even the opening tag.
    if (cellAttr == null) {
      return;
    }
    leftPad = cellAttr.getStartPadding();
    rightPad = cellAttr.getEndPadding();
    upPad = cellAttr.getTopPadding();
    downPad = cellAttr.getBottomPadding();

    // Each padding is written only when positive. f2s cuts the value to three decimals, so 1.23456
    // becomes "1.234pt".
    if (upPad > 0) {
      style.append ("padding-top: "+f2s(upPad) + "pt;");
    }
    if (downPad > 0) {
      style.append ("padding-bottom: "+f2s(downPad) + "pt;");
    }
    if (leftPad > 0) {
      style.append ("padding-left: "+f2s(leftPad) + "pt;");
    }
    if (rightPad > 0) {
      style.append ("padding-right: "+f2s(rightPad) + "pt;");
    }

    int tbt = cellAttr.getTopBorderType ();
    int bbt = cellAttr.getBottomBorderType ();
    // The names are crossed: endbt, endbw and endbc hold the start side, and stbt, stbw and stbc
    // hold the end side.
    int endbt = cellAttr.getStartBorderType ();
    int stbt = cellAttr.getEndBorderType ();
    int rbt = 0;
    int lbt = 0;
    float tbw = cellAttr.getTopBorderWidth ();
    float bbw = cellAttr.getBottomBorderWidth();
    float endbw = cellAttr.getStartBorderWidth ();
    float stbw = cellAttr.getEndBorderWidth ();
    float rbw = 0;
    float lbw = 0;
    int tbc = cellAttr.getTopBorderColor ();
    int bbc = cellAttr.getBottomBorderColor ();
    int endbc = cellAttr.getStartBorderColor ();
    int stbc = cellAttr.getEndBorderColor ();
    int rbc = 0;
    int lbc = 0;

    // In a bidi locale the start side is the right edge; otherwise the start side is the left
    // edge.
    if (isBidiLocale() ) {
      rbt = endbt;
      rbw = endbw;
      rbc = endbc;
      lbt = stbt;
      lbw = stbw;
      lbc = stbc;
    } else {
      rbt = stbt;
      rbw = stbw;
      rbc = stbc;
      lbt = endbt;
      lbw = endbw;
      lbc = endbc;
    }

    // When all four widths and all four colors match, shorthand is used. For example, four 1pt
    // black sides give "border-width: 1.0pt;border-color: #000000;border-style: solid;". A zero
    // width here writes no border at all.
    if ((tbw == bbw) && (rbw == lbw) &&
        (tbw == rbw) &&
        (tbc == bbc) && (rbc == lbc) &&
        (tbc == rbc) )
    {
      if (tbw > 0 ) {
        style.append("border-width: " + f2s(tbw) + "pt;");
        style.append("border-color: "+ colorString(tbc)+";");
        style.append("border-style: solid;");
      }
    } else {
      // Otherwise each side is written on its own, and only when its width is positive. Every
      // border is written as solid.
      if (tbw > 0) {
        style.append ("border-top-width: "+f2s(tbw) + "pt;");
        style.append ("border-top-color: "+ colorString(tbc) +";");
        style.append ("border-top-style: solid;");
      }

      if (bbw > 0 ) {
        style.append ("border-bottom-width: "+f2s(bbw) + "pt;");
        style.append ("border-bottom-color: "+ colorString(bbc) +";");
        style.append ("border-bottom-style: solid;");
      }

      if (lbw > 0) {
        style.append ("border-left-width: "+f2s(lbw) + "pt;");
        style.append ("border-left-color: "+ colorString(lbc) +";");
        style.append ("border-left-style: solid;");
      }

      if (rbw > 0) {
        style.append ("border-right-width: "+f2s(rbw) + "pt;");
        style.append ("border-right-color: "+ colorString(rbc) +";");
        style.append ("border-right-style: solid;");
      }
    }

    if (width != 0) {
      style.append("width:"+f2s(width)+"pt;");
    }
    int type = cellAttr.getType();
    // With accessibility on, header cells get their column ID as id; String.valueOf writes a null
    // columnId as "null". Data cells name the row header only when rowId is not null or empty.
    if (this.mProps.mAccessible == true) {
      // cell types 0 and 1 are written as header cells
      if (type == 0 ||
          type == 1) {
        print ("<th id=\"" + escape(String.valueOf(columnId), false) + "\" ");
      } else {
        if (rowId != null &&
            !rowId.equals("")) {
          print ("<td headers=\"" + escape(rowId, false) + "\" ");
        } else {
          print ("<td ");
        }
      }
    } else {
      print ("<td ");
    }

    int col = cellAttr.getBackGroundColor();
    // The background is always written, so a color of 0 gives "#000000". The style is never empty,
    // so styleString always adds an attribute.
    style.append ("background-color: " + this.getColorStr(col) + ";");

    int rowspan = cellAttr.getRowSpan();
    int colspan = cellAttr.getColSpan();
    // A span is written only above 1, since 1 is the HTML default.
    if (rowspan > 1) {
      print (" rowspan=\""+ rowspan +"\"");
    }
    if (colspan > 1) {
      print (" colspan=\""+ colspan +"\"");
    }

    // This closes the opening tag. The caller writes the cell content before calling
    // renderCellEnd.
    print(styleString(style) +">");
  }

  /**
   * Write the end of a cell in table.
   *
   *
   * @param cellAttr an attribute object for the cell
   */
  public void
  renderCellEnd (CellAttribute cellAttr)
  {
    // Unlike renderCellStart, this does not check for null, so cellAttr must not be null.
    int type = cellAttr.getType();
    if (this.mProps.mAccessible == true) {
      if (type == 0 ||
          type == 1) {
        println("</th>");
      } else {
        println("</td>");
      }
    } else {
      println("</td>");
    }
  }

  /**
   * Return a string representing unique ID
   */
  public String
  getUniqueID()
  {
    // After the counter overflows past the largest int it starts again at 0, so the ID after the
    // largest one is "xdo_table_id0".
    mTableID ++;

    if (mTableID < 0) {
      mTableID = 0;
    }
    return "xdo_table_id" + mTableID;
  }

  /**
   * Write style information for the table.
   * Formatting the table margins and border collapse will be done
   * in this method.
   *
   * @param tableAttr a TableAttribute object for the table.
   * @param forListEnd is this table object for a list
   */
  public void
  renderTableStart(TableAttribute tableAttr, boolean forListEnd)
  {
    float beforeSpace = tableAttr.getSpaceBefore();
    float afterSpace = tableAttr.getSpaceAfter();
    float endSpace = tableAttr.getStartMargin();
    // Crossed again: endSpace holds the start margin and stSpace holds the end margin.
    float stSpace = tableAttr.getEndMargin();


    StringBuffer style = new StringBuffer ();

    // Negative spacing is clamped to 0, so the top and bottom margins are always written, even as
    // "0.0pt".
    if (beforeSpace < 0) beforeSpace = 0;
    if (afterSpace < 0) afterSpace= 0;

    style.append ("margin-top: " + f2s(beforeSpace) + "pt;");
    style.append ("margin-bottom: " + f2s(afterSpace) + "pt;");

    if (endSpace > 0) {
      // The start margin goes on the right in a bidi locale and on the left otherwise; the end
      // margin goes on the opposite side.
      if (isBidiLocale() ) {
        style.append ("margin-right: " + f2s(endSpace) + "pt;");
      } else {
        style.append ("margin-left: " + f2s(endSpace) + "pt;");
      }
    }
    if (stSpace > 0) {
      if (isBidiLocale() ) {
        style.append ("margin-left: " + f2s(stSpace) + "pt;");
      } else {
        style.append ("margin-right: " + f2s(stSpace) + "pt;");
      }
    }

    // Collapse makes adjacent cell borders share one line.
    style.append("border-collapse: collapse;");

    print ("<table" + styleString(style));

    if (this.mProps.mAccessible == true) {
      // The summary goes through String.valueOf, so a null summary is written as "null".
      println(" summary=\"" + escape(String.valueOf(tableAttr.getSummary()), false) + "\">");
    } else {
      println(">");
    }
  }
}
