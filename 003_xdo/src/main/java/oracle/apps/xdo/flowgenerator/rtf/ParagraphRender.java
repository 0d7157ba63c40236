/*
 * Turns Paragraph model objects into RTF text, written through print and println to the shared
 * output stream. render writes the paragraph controls (table nesting, right-to-left, alignment,
 * indent, line spacing, margins, borders, tab stops) and then passes each content chunk through
 * printChunk. renderInList writes only spacing, tab stops and chunks, because ListRender supplies
 * the paragraph controls. renderMarginParagraph writes a spacer paragraph. mCurPara and mCellAttr
 * are set by render and read while chunks print, so renderInList sees the values left by the last
 * render call. The font and color tables are shared with ListRender through the getters.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.chunks.Chunk;
import oracle.apps.xdo.flowgenerator.chunks.Comment;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.chunks.Leader;
import oracle.apps.xdo.flowgenerator.chunks.LineBreak;
import oracle.apps.xdo.flowgenerator.chunks.LinkDest;
import oracle.apps.xdo.flowgenerator.chunks.LinkSrc;
import oracle.apps.xdo.flowgenerator.chunks.LinkURI;
import oracle.apps.xdo.flowgenerator.chunks.PageNumber;
import oracle.apps.xdo.flowgenerator.chunks.PageRef;
import oracle.apps.xdo.flowgenerator.chunks.Tab;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.chunks.TextField;
import oracle.apps.xdo.flowgenerator.chunks.TotalNumberOfPages;

public class ParagraphRender extends Render
{
  public final static String RCS_ID = "$Header: ParagraphRender.java 115.15 2006/03/17 17:17 devuser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

  /**
   * The paragraph last passed to render; printLeader reads its alignment.
   */
  private Paragraph   mCurPara;
  FontTable   mFontTable;
  ColorTable  mColorTable;
  private RTFGenProps mProps;
  /**
   * Set on every render call and may be null; getTextAttr compares font backgrounds with its
   * background color.
   */
  private CellAttribute mCellAttr;

  public ParagraphRender(FontTable fonttable, ColorTable colortable,
                         TmpOutputStream out,
                         RTFGenProps props,
                         String locale) {
    mOut = out;
    mFontTable = fonttable;
    mColorTable = colortable;
    mLocale = locale;
    mProps = props;
  }

  public FontTable getFontTable()
  {
    return mFontTable;
  }

  public ColorTable getColorTable()
  {
    return mColorTable;
  }

  // Prints the RTF for a single chunk according to its type
  private void printChunk(Chunk chunk) {
    // Each case casts to the class matching the type code. A chunk whose getType disagrees with
    // its class throws ClassCastException, and codes not listed here write nothing.
    switch (chunk.getType()) {
    case 1:
      printPageNumber((PageNumber)chunk);
      break;
    case 0:
      printText((Text)chunk);
      break;
    case 2:
      printLeader((Leader)(chunk));
      break;
    case 3:
      printLinkSrc((LinkSrc)(chunk));
      break;
    case 4:
      printLinkDest((LinkDest)(chunk));
      break;
    case 5:
      printLinkURI((LinkURI)(chunk));
      break;
    case 6:
      printPageRef((PageRef)(chunk));
      break;
    case 9:
      printTotalNumberOfPages((TotalNumberOfPages)(chunk));
      break;
    case 7:
      printImage((Image)chunk);
      break;
    case 8:
      printTextField((TextField)(chunk));
      break;
    case 10:
      printLineBreak((LineBreak)(chunk));
      break;
    case 11:
      printComment((Comment)(chunk));
      break;
    case 12:
      printTab((Tab)(chunk));
      break;
    }
  }

  /**
   * Logs one line per chunk at STATEMENT level. Link chunks of link type 0 are logged as starts
   * and all others as ends; type codes 10 to 12 produce no line.
   */
  private void dumpChunks(Vector chunks) {
    Logger.log("--- Start chunk ---", Logger.STATEMENT);
    for (int i = 0; i < chunks.size(); i++) {
      Chunk chunk = (Chunk)chunks.elementAt(i);
      switch (chunk.getType()) {
      case 1:
        Logger.log("PAGENUMBER", Logger.STATEMENT);
        break;
      case 0:
        String tname = ((Text)chunk).getText();
        Logger.log("TEXT:"+tname, Logger.STATEMENT);
        break;
      case 2:
        Logger.log("LEADER", Logger.STATEMENT);
        break;
      case 3:
        if (((LinkSrc)chunk).getLinkType() == 0)
          Logger.log("LINKSRC(start):"+((LinkSrc)chunk).getLinkID(), Logger.STATEMENT);
        else
          Logger.log("LINKSRC(end):"+((LinkSrc)chunk).getLinkID(), Logger.STATEMENT);
        break;
      case 4:
        if (((LinkDest)chunk).getLinkType() == 0)
          Logger.log("LINKDEST(start):"+((LinkDest)chunk).getLinkID(), Logger.STATEMENT);
        else
          Logger.log("LINKDEST(end):"+((LinkDest)chunk).getLinkID(), Logger.STATEMENT);
        break;
      case 5:
        Logger.log("LINKURI", Logger.STATEMENT);
        break;
      case 6:
        Logger.log("PAGEREF", Logger.STATEMENT);
        break;
      case 9:
        Logger.log("TOTALNUMPAGES", Logger.STATEMENT);
        break;
      case 7:
        Logger.log("IMAGE", Logger.STATEMENT);
        break;
      case 8:
        Logger.log("TEXTFIELD", Logger.STATEMENT);
        break;
      }
    }
    Logger.log("--- End chunk ---", Logger.STATEMENT);
  }

  private void checkContents(Vector nodes)
  {
    //In addition to "\tab" and its attributes, "\tldot" and "\tx" should be specified
    //if leader is specified.
    //ex. leader for TOC.
    for (int i = 0; i < nodes.size(); i++) {
      Chunk chunk = (Chunk)nodes.elementAt(i);
      // Only the first leader counts: the return writes the dot leader and fixed tab stop at most
      // once, ahead of the paragraph's content.
      if (chunk.getType() == 2) {
        print("\\tldot\\tx6000 ");
        return;
      }
    }
  }

  private void printLineBreak(LineBreak linebreak) {
    // \line breaks the line without ending the paragraph. The trailing space ends the control word
    // and is not shown as text.
    print("\\line ");
  }

  private void printImage(Image image) {
    // A new ImageRender is made per image, sharing this writer's stream and properties.
    ImageRender render = new ImageRender(mOut, mProps);
    render.render(image);
  }

  private void printTextField(TextField textField) {
    // Builds a FORMTEXT form field. The default text goes into both ffdeftext and fldrslt, so the
    // visible text matches the field default; all user strings pass through escape.
    String attr = getTextAttr(textField.getFont());
    println("{\\field");
    println("{\\*\\fldinst {"+attr+" FORMTEXT}");
    println("{\\*\\formfield");
    println("{\\fftype0\\ffownstat\\fftypetxt0");
    println("{\\*\\ffname "+escape(textField.getFieldName())+"}");
    println("{\\*\\ffdeftext "+escape(textField.getDefaultText())+"}");
    println("{\\*\\ffstattext "+escape(textField.getHelpText())+"}}}}");
    println("{\\fldrslt {"+attr+" "+escape(textField.getDefaultText())+"}}}");
  }

  private void printComment(Comment comment) {
    String attr = getTextAttr(comment.getFont());
    // The author ID sits in hidden small text, \chatn anchors the annotation here, and the
    // annotation body carries the font's attributes.
    println("{\\v\\fs16 {\\atnid " + comment.getAuthorID() +"}\\chatn");
    println("{\\*\\annotation \\pard"+attr+" "+escape(comment.getComment())+"}");
    println("}");
  }

  private void printTab(Tab chunk) {
    Font font = chunk.getFont();
    String attr = getTextAttr(font);
    print ("{");
    // With no attributes the group holds a bare \tab; otherwise the attributes precede it so the
    // tab takes that font.
    if (attr.equals("")) {
      print("\\tab");
    } else {
      print(getTextAttr(font)+"\\tab");
    }
    print ("}");
  }

  /**
   * A leader is written as a plain tab; the dot leader and its tab stop come from checkContents.
   */
  private void printLeader(Leader leader) {
    if (mCurPara.getAlignment() == 4) {
      print("\\tab ");
    } else {
      print("\\tab ");
    }
  }

  private void printPageRef(PageRef pageref) {
    String idstr = idStr(pageref.getLinkID());
    Font font = pageref.getFont();

    // The field result 0 is what shows until the PAGEREF field is recomputed.
    println("{"+getTextAttr(font)+" {\\field{\\*\\fldinst PAGEREF "+idstr+"}"+
            "{\\fldrslt 0}}}");
  }

  private void printTotalNumberOfPages(TotalNumberOfPages pageref) {
    Font font = pageref.getFont();
    println("{"+getTextAttr(font)+" {\\field{\\*\\fldinst NUMPAGES}"+
            "{\\fldrslt 1}}}");
  }

  private void printLinkURI(LinkURI linkuri) {
    // Link type 0 opens the field and its result group, leaving two braces open; the matching end
    // chunk closes both with "}}", so the chunks between them become the link text. The Java
    // "\\\\t" emits \\t, an escaped backslash that gives the field instruction its \t target
    // switch.
    if (linkuri.getLinkType() == 0) {
      String target = linkuri.getTarget();
      if (target == null)
        print("{\\field"+" {\\*\\fldinst HYPERLINK \""+linkuri.getURI()+"\"}"+
              "{\\fldrslt ");
      else
        print("{\\field"+" {\\*\\fldinst HYPERLINK \""+linkuri.getURI()+"\""+
              " \\\\t \"" + linkuri.getTarget()+"\"}"+
              "{\\fldrslt ");
    } else {
      print("}}");
    }
  }

  private String idStr(String id) {
    // Hyphens become underscores, for example "toc-1" becomes "toc_1", so PAGEREF, HYPERLINK \l
    // and the bookmark names built here all match.
    return id.replace('-', '_');
  }
  
  private void printLinkSrc(LinkSrc linksrc) {
    if (linksrc.getLinkType() == 0) {
      // Opens a field jumping to a local bookmark through the \l switch; the end chunk closes it
      // the same way as printLinkURI.
      print("{\\field"+" {\\*\\fldinst HYPERLINK \\\\l "+ idStr(linksrc.getLinkID()) + "}"+"{\\fldrslt ");
    } else {
      print("}}");
    }
  }

  private void printLinkDest(LinkDest linkdest) {
    if (linkdest.getLinkType() == 0) {
      // The start and end chunks bracket the bookmarked text under the same converted ID.
      print("{\\*\\bkmkstart "+ idStr(linkdest.getLinkID())+"}");
    } else {
      print("{\\*\\bkmkend "+ idStr(linkdest.getLinkID())+"}");
    }
  }

  // Builds the RTF character formatting codes for the given font
  public String getTextAttr(Font font) {
    // Returns "" for a null font. Otherwise the order is hidden, font number, size, bold, italic,
    // underline, strike, color and highlight. For example, style 3 at size 12 gives
    // "\f<n>\fs24\b\i\cf<c>", with the numbers taken from the font and color tables.
    StringBuffer buff = new StringBuffer();
    if (font != null) {
      int style = font.getStyle();
      if ((style & 0x10) != 0) {
        buff.append("\\v");
      }
      buff.append("\\f"+mFontTable.getFontNo(font.getFamily()));
      // \fs is in half-points, so the size is doubled and truncated: 10.5 gives 21, and 10.3 gives
      // 20.
      buff.append("\\fs"+(int)(font.getSize()*2*1));
      if ((style & 1) != 0)
        buff.append("\\b");
      if ((style & 2) != 0)
        buff.append("\\i");
      if ((style & 4) != 0)
        buff.append("\\ul");
      if ((style & 8) != 0)
        buff.append("\\strike");
      int colbuff = font.getColor();
      int colorno = mColorTable.getColorNo(colbuff);
      // The foreground color is always written, even when no other attribute applies.
      buff.append("\\cf"+colorno);
      colbuff = font.getBGColor();
      // No highlight when the background matches the cell background
      if (colbuff != -1 && (mCellAttr == null || colbuff != mCellAttr.getBackGroundColor())) {
        colorno = mColorTable.getColorNo(colbuff);
        buff.append("\\highlight"+colorno);
      }
    }

    return buff.toString();
  }

  private void printRTFText(String text) {
    print(escape(text));
  }

  private void printText(Text text) {
    String tname = text.getText();
    Font  font   = text.getFont();
    // An empty attribute string lets the text inherit the surrounding formatting. Otherwise the
    // text is grouped, and the space separates the last control word from the text.
    if (getTextAttr(font).equals("")) {
      printRTFText(tname);
    } else {
      print("{"+getTextAttr(font)+" ");
      printRTFText(tname);
      print("}");
    }
  }

  private void printPageNumber(PageNumber chunk) {
    Font font = chunk.getFont();

    // \chpgn prints the current page number in the chunk's font.
    print("{"+getTextAttr(font)+" \\chpgn}");
  }

  /**
   * Writes one full paragraph: the nesting prefix comes first, then the remaining controls, then
   * the chunks. It stores the cell attributes and the paragraph before any chunk prints, so
   * getTextAttr and printLeader see this paragraph's values.
   */
  public void render(Paragraph paragraph, int nestLevel, CellAttribute cellAttr)
  {
    float  space_before = paragraph.getSpaceBefore();
    float  space_after = paragraph.getSpaceAfter();
    float  startMargin = paragraph.getStartMargin();
    float  endMargin = paragraph.getEndMargin();

    String topBorder    = getBorderString(paragraph.getTopBorderType(),    paragraph.getTopBorderWidth());
    String bottomBorder = getBorderString(paragraph.getBottomBorderType(), paragraph.getBottomBorderWidth());
    String startBorder  = getBorderString(paragraph.getStartBorderType(),  paragraph.getStartBorderWidth());
    String endBorder    = getBorderString(paragraph.getEndBorderType(),    paragraph.getEndBorderWidth());
    float  firstLineIndent = paragraph.getFirstLineIndent();
    float  lineHeight = paragraph.getLineHeight();
    int    lineHeightSpecType = paragraph.getLineLineSpacingType();

    int   topBCol = paragraph.getTopBorderColor();
    int   bottomBCol = paragraph.getBottomBorderColor();
    int   startBCol = paragraph.getStartBorderColor();
    int   endBCol = paragraph.getEndBorderColor();

    int alignment = paragraph.getAlignment();
    float[] tabStops = paragraph.getTabStops();
    int[]  tabStopTypes = paragraph.getTabStopTypes();
    int[]  tabStopStyles = paragraph.getTabStopStyles();

    mCellAttr = cellAttr;
    mCurPara = paragraph;
    Vector nodes = paragraph.getContents();

    // * 1) If paragraph is in table, \intbl is necessary.
    //      This must be the first statement of paragraph control codes.
    // * 2) \pard is necessary when cell has multiple paragraphs
    if (nestLevel == 0) {
      print("\\pard\\itap0");
    } else if (nestLevel == 1) {
      print("\\pard\\intbl");
    } else {
      // Deeper nesting names its depth, for example nestLevel 2 gives \pard\intbl\itap2.
      print("\\pard\\intbl\\itap"+nestLevel);
    }
    // Right to Left support
    if (isBidiLocale()) {
      print("\\rtlpar");
    }
    // Alignment support
    switch (alignment) {
    case 1:
      // Code 1 gives \qr in left-to-right locales and \ql in right-to-left ones, while code 3
      // always gives \qr. Codes outside 1 to 4 write nothing and leave the default.
      if (isBidiLocale()) {
        print("\\ql");
      }else{
        print("\\qr");
      }
      break;
    case 2:
      print("\\qc");
      break;
    case 3:
      print("\\qr");
      break;
    case 4:
      print("\\qj");
      break;
    }

    // First line indent
    if(firstLineIndent != 0) {
      print("\\fi"+twips(firstLineIndent));
    }

    // Line spacing
    switch (lineHeightSpecType) {
    case 0:
      print("\\sl0");
      break;
    case 1:
      print("\\sl"+twips(lineHeight));
      print("\\slmult1");
      break;
    case 2:
      print("\\sl"+twips(lineHeight));
      print("\\slmult0");
      break;
    case 3:
      print("\\sl-"+twips(lineHeight));
      print("\\slmult0");
      break;
    };

    // Zero values are left out, keeping the RTF defaults.
    if (space_before != 0)
      print("\\sb"+twips(space_before));
    if (space_after != 0)
      print("\\sa"+twips(space_after));
    // Margins
    if (startMargin != 0)
      print("\\lin"+twips(startMargin));
    if (endMargin != 0)
      print("\\rin"+twips(endMargin));

    // borders
    if (topBorder != null) {
      print("\\brdrt"+topBorder+"\\brsp20");
      if (topBCol > 0)
        print("\\brdrcf"+mColorTable.getColorNo(topBCol));
    }
    if (bottomBorder != null) {
      print("\\brdrb"+bottomBorder+"\\brsp20");
      if (bottomBCol > 0)
        print("\\brdrcf"+mColorTable.getColorNo(bottomBCol));
    }
    if (startBorder != null) {
      print("\\brdrl"+startBorder+"\\brsp20");
      if (startBCol > 0)
        print("\\brdrcf"+mColorTable.getColorNo(startBCol));
    }
    if (endBorder != null) {
      print("\\brdrr"+endBorder+"\\brsp20");
      if (endBCol > 0)
        print("\\brdrcf"+mColorTable.getColorNo(endBCol));
    }
    // Tab stops
    if (tabStops != null) {
      // tabStopStyles and tabStopTypes are indexed in step with tabStops and must be at least as
      // long. Leader and kind are written before the position, as RTF expects them ahead of \tx.
      for (int i = 0; i < tabStops.length; i++) {
        boolean writeTabX = true;
        // Leader style
        switch (tabStopStyles[i]) {
        case 1:
          print("\\tldot");
          break;
        case 2:
          print("\\tlul");
          break;
        case 3:
          print("\\tlmdot");
          break;
        case 4:
          print("\\tlhyph");
          break;
        }
        // Tab kind; a bar tab carries its own position
        switch (tabStopTypes[i]) {
        case 1:
          print("\\tqc");
          break;
        case 2:
          print("\\tqr");
          break;
        case 3:
          print("\\tqdec");
          break;
        case 4:
          print("\\tb"+twips(tabStops[i]));
          // A bar tab already carries its position in \tb, so \tx is suppressed.
          writeTabX = false;
          break;
        }
        if (writeTabX) {
          print("\\tx"+twips(tabStops[i]));
        }
      }
    }
    // The space ends the last control word so that the first chunk's text is not read as part of
    // it.
    print(" ");
    checkContents(nodes);
    for (int i = 0; i < nodes.size(); i++) {
      Chunk chunk = (Chunk)nodes.elementAt(i);
      printChunk(chunk);
    }
    // Nested paragraphs are left open here, and no \par is written for them.
    if (nestLevel == 0)
      println("\\par");
  }

  // In case of List/ListItem(or COLUMN ITEM)
  //
  public void renderInList(Paragraph paragraph, boolean hasListLabel)
  {
    float  space_before = paragraph.getSpaceBefore();
    float  space_after = paragraph.getSpaceAfter();
    int lineHeightSpecType = paragraph.getLineLineSpacingType();
    float   lineHeight = paragraph.getLineHeight();

    if (hasListLabel == true) {
      print("{\\listtext");
    }
    // Line spacing
    switch (lineHeightSpecType) {
    case 0:
      print("\\sl0");
      break;
    case 1:
      print("\\sl"+twips(lineHeight));
      print("\\slmult1");
      break;
    case 2:
      print("\\sl"+twips(lineHeight));
      print("\\slmult0");
      break;
    case 3:
      print("\\sl-"+twips(lineHeight));
      print("\\slmult0");
      break;
    };

    if (space_before != 0)
      print("\\sb"+twips(space_before));
    if (space_after != 0)
      print("\\sa"+twips(space_after));

    float[] tabStops = paragraph.getTabStops();
    int[]  tabStopTypes = paragraph.getTabStopTypes();
    int[]  tabStopStyles = paragraph.getTabStopStyles();

    if (tabStops != null) {
      for (int i = 0; i < tabStops.length; i++) {
        boolean writeTabX = true;
        // Leader style
        switch (tabStopStyles[i]) {
        case 1:
          print("\\tldot");
          break;
        case 2:
          print("\\tlul");
          break;
        case 3:
          print("\\tlmdot");
          break;
        case 4:
          print("\\tlhyph");
          break;
        }
        // Tab kind; a bar tab carries its own position
        switch (tabStopTypes[i]) {
        case 1:
          print("\\tqc");
          break;
        case 2:
          print("\\tqr");
          break;
        case 3:
          print("\\tqdec");
          break;
        case 4:
          print("\\tb"+twips(tabStops[i]));
          writeTabX = false;
          break;
        }
        if (writeTabX) {
          print("\\tx"+twips(tabStops[i]));
        }
      }
    }

    // CRITICAL NOTE:
    // No need to print paragraph control code for content node

    Vector nodes = paragraph.getContents();
    for (int i = 0; i < nodes.size(); i++) {
      Chunk chunk = (Chunk)nodes.elementAt(i);
      printChunk(chunk);
    }
    if (hasListLabel == true) {
      // The tab separates the label from the body, and the brace closes the \listtext group opened
      // above.
      print("\\tab}");
    }
  }

  // Prints an empty paragraph whose font size is derived from the given width
  public void renderMarginParagraph(float width, int nestLevel)
  {
    // The non-breaking space keeps the paragraph from being empty, so its height follows the font
    // size: a width of 7.5 gives \fs15.
    if (nestLevel == 0) {
      print("\\pard\\itap0 {\\f0\\fs"+(int)(width*2)+" \\~}");
    } else if (nestLevel == 1) {
      print("\\pard\\intbl {\\f0\\fs"+(int)(width*2)+" \\~}");
    } else {
      print("\\pard\\intbl\\itap"+nestLevel+" {\\f0\\fs"+(int)(width*2)+" \\~}");
    }
  }
}
