/*
 * Turns one Paragraph into an HTML p or h1 to h6 element whose inline style carries the
 * paragraph's alignment, indent, line height, margins and borders. Start and end sides map to left
 * and right, and they swap when isBidiLocale() is true. Each content chunk is dispatched by its
 * type code to a printer that writes text spans, links, line breaks or embeds. Images go through a
 * fresh ImageRender. An element whose chunks hold no non-blank text gets a trailing br so it is
 * not left empty.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.chunks.Chunk;
import oracle.apps.xdo.flowgenerator.chunks.EmbedObject;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.chunks.LineBreak;
import oracle.apps.xdo.flowgenerator.chunks.LinkDest;
import oracle.apps.xdo.flowgenerator.chunks.LinkSrc;
import oracle.apps.xdo.flowgenerator.chunks.LinkURI;
import oracle.apps.xdo.flowgenerator.chunks.PageNumber;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.chunks.TotalNumberOfPages;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;

/**
 * renders a <CODE>Paragraph</CODE> as HTML.
 *
 */
public class ParagraphRender extends Render{
  public final static String RCS_ID="$Header: ParagraphRender.java 115.11 2006/03/20 12:20 asmith noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

  public ParagraphRender(TmpWriter out,HTMLGenProps props,CSS css,String locale){
    mOut=out;
    mProps=props;
    mCSS=css;
    mLocale=locale;
  }
  
  /**
   * Print a Chunk object.
   *
   */
  private void printChunk(Chunk c){
    // Dispatches on the chunk type code to the matching cast and printer. Any code not listed is
    // ignored, with nothing printed or logged.
    switch(c.getType()){
    case 0:
      printText((Text)c);break;
    case 1:
      printPageNumber((PageNumber)c);break;
    case 9:
      printTotalNumberOfPages((TotalNumberOfPages)c);break;
    case 7:
      printImage((Image)c);break;
    case 5:
      printLinkURI((LinkURI)c);break;
    case 3:
      printLinkSrc((LinkSrc)c);break;
    case 4:
      printLinkDest((LinkDest)c);break;
    case 10:
      printLineBreak((LineBreak)c);break;
    case 13:
      printEmbedObject((EmbedObject)c);break;
    default:
    }
  }

  /**
   * Print Line Break
   *
   */
  private void printLineBreak(LineBreak lb){
    print("<br/>");
  }

  /**
   * Print an image
   *
   */
  private void printImage(Image i){
    // The new ImageRender gets this renderer's writer, properties and locale, so the image markup
    // lands inline in the paragraph.
    ImageRender render=new ImageRender(mOut,mProps,mLocale);
    render.render(i);
  }

  /**
   * Print an object tag
   *
   */
  private void printEmbedObject(EmbedObject o){
    // Dimensions are written in points, and the URI, plugin page and MIME type each pass through
    // attrValue before printing.
    print("<embed style=\"width: ");print(f2s(o.getWidth()));
    print("pt; height: ");print(f2s(o.getHeight()));
    print("pt;\" src=\"");print(attrValue(o.getURI()));
    print("\" PLUGINSPAGE=\"");print(attrValue(o.getPluginSpace()));
    print("\" type=\"");print(attrValue(o.getMimeType()));println("\"/>");
  }

  /**
   * Escape a value for an attribute, keeping null as it is.
   *
   */
  private String attrValue(String s){
    return s==null?null:escape(s,false);
  }

  /**
   * Print a link souce
   *
   */
  private void printLinkSrc(LinkSrc l){
    // Link type 0 opens the anchor and any other value closes it, so link chunks are expected in
    // open and close pairs around the linked content.
    if(l.getLinkType()==0){
      print("<a href=\"#"+escape(l.getLinkID(),false)+"\">");
    }else{
      print("</a>");
    }
  }

  /**
   * Print a link destination
   *
   */
  private void printLinkDest(LinkDest l){
    // The link ID is written as both name and id, so the destination can be reached through either
    // attribute.
    if(l.getLinkType()==0){
      print("<a name=\""+escape(l.getLinkID(),false)+"\""+
            " id=\""+escape(l.getLinkID(),false)+"\">");
    }else{
      print("</a>");
    }
  }

  /**
   * Print a link
   *
   */
  private void printLinkURI(LinkURI l){
    if(l.getLinkType()==0){
      String target=l.getTarget();
      if(target==null){
        print("<a href=\""+escape(l.getURI(),false)+"\">");
      }else{
        print("<a href=\""+escape(l.getURI(),false)+"\" "+
              "target=\""+escape(target,false)+"\">");
      }
    }else{
      print("</a>");
    }
  }

  /**
   * Print a Text object
   *
   */
  private void printText(Text text){
    StringBuffer style=new StringBuffer();
    String str=text.getText();
    Font f=text.getFont();
    // Without a font, the text is written escaped with no span. With a font, style bits map to
    // markup: 1 bold, 2 italic, 4 underline, and 8 strike-through via del.
    if(f!=null){
      // hidden text is not printed
      if((f.getStyle()&0x10)!=0) return;
      style.append("font-family: '"+f.getFamily()+"';");
      style.append("font-size: "+f2s(f.getSize())+"pt;");
      style.append("color: "+colorString(f.getColor())+";");
      // A background color of -1 means none and emits no background-color.
      int bgcolor=f.getBGColor();
      if(bgcolor!=-1){
        style.append("background-color: "+colorString(bgcolor)+";");
      }
      if((f.getStyle()&4)!=0){
        style.append("text-decoration: underline;");
      }
      print("<span"+styleString(style)+">");
      // The b, i and del tags open in that order and close in reverse below, which keeps the
      // nesting well formed.
      if((f.getStyle()&1)!=0) print("<b>");
      if((f.getStyle()&2)!=0) print("<i>");
      if((f.getStyle()&8)!=0) print("<del>");
      
      if(mProps.mReplaceSmartQuotes){
        // Replace Smart Quote
        DefaultCharMap map=new DefaultCharMap();
        // Mapping runs before escaping, so any characters it produces are escaped as well.
        str=map.map(str);
      }
      print(escape(str,true));
      
      if((f.getStyle()&8)!=0) print("</del>");
      if((f.getStyle()&2)!=0) print("</i>");
      if((f.getStyle()&1)!=0) print("</b>");
      print("</span>");
    }else{
      print(escape(str,true));
    }
  }

  /**
   * Print a PageNumber object.
   * The page number is always printed as "1".
   *
   */
  private void printPageNumber(PageNumber p){
    Font f=p.getFont();
    // The placeholder goes through printText with the field's font, so it gets the same span
    // styling and is suppressed when that font is marked hidden.
    printText(new Text("1",f));
  }

  /**
   * Print a TotalNumberOfPage object.
   * The total number of pages is always printed as "1".
   *
   */
  private void printTotalNumberOfPages(TotalNumberOfPages p){
    Font f=p.getFont();
    printText(new Text("1",f));
  }

  /**
   * Render the <CODE>Paragraph</CODE> object
   *
   * @param p a <CODE>Paragraph</CODE> object to be rendered
   *
   * @see oracle.apps.xdo.flowgenerator.Paragraph
   */
  public void render(Paragraph p){
    float spaceBefore=p.getSpaceBefore();
    float spaceAfter=p.getSpaceAfter();
    float startMargin=p.getStartMargin();
    float endMargin=p.getEndMargin();
    float topBWidth=p.getTopBorderWidth();
    float bottomBWidth=p.getBottomBorderWidth();
    float startBWidth=p.getStartBorderWidth();
    float endBWidth=p.getEndBorderWidth();
    String topBType=getBorderString(p.getTopBorderType());
    String bottomBType=getBorderString(p.getBottomBorderType());
    String startBType=getBorderString(p.getStartBorderType());
    String endBType=getBorderString(p.getEndBorderType());
    float indent=p.getFirstLineIndent();
    float lineHeight=p.getLineHeight();
    int topBColor=p.getTopBorderColor();
    int bottomBColor=p.getBottomBorderColor();
    int startBColor=p.getStartBorderColor();
    int endBColor=p.getEndBorderColor();
    int alignment=p.getAlignment();
    Vector chunks=p.getContents();
    StringBuffer style=new StringBuffer();

    // Now, process the attributes and convert them to CSS styles.
    //
    switch(alignment){
    // Alignment 1 becomes left under a bidi locale and right otherwise; 2 is center, 3 is right
    // and 4 is justify. Any other value adds no text-align.
    case 1:
      if(isBidiLocale()){
        style.append("text-align: left;");
      }else{
        style.append("text-align: right;");
      }
      break;
    case 2:
      style.append("text-align: center;");
      break;
    case 3:
      style.append("text-align: right;");
      break;
    case 4:
      style.append("text-align: justify;");
      break;
    default:
    }
    // Only a nonzero indent and a positive line height are written, while margin-top and
    // margin-bottom are written for every paragraph.
    if(indent!=0){
      style.append("text-indent: "+f2s(indent)+"pt;");
    }
    if(lineHeight>0){
      style.append("line-height: "+f2s(lineHeight)+"pt;");
    }
    if(spaceBefore==0) spaceBefore=0;
    if(spaceAfter==0) spaceAfter=0;
    style.append("margin-top: "+f2s(spaceBefore)+"pt;");
    style.append("margin-bottom: "+f2s(spaceAfter)+"pt;");
    // A start margin becomes margin-left, or margin-right under a bidi locale. The end margin
    // takes the opposite side in each case.
    if(startMargin!=0){
      if(isBidiLocale()){
        style.append("margin-right: "+f2s(startMargin)+"pt;");
      }else{
        style.append("margin-left: "+f2s(startMargin)+"pt;");
      }
    }
    if(endMargin!=0){
      if(isBidiLocale()){
        style.append("margin-left: "+f2s(endMargin)+"pt;");
      }else{
        style.append("margin-right: "+f2s(endMargin)+"pt;");
      }
    }
    // A border side is written only when its width is positive. Its color is added only when the
    // color value is above 0, and the style string comes from getBorderString.
    if(topBWidth>0){
      style.append("border-top-width: "+f2s(topBWidth)+"pt;");
      if(topBColor>0){
        style.append("border-top-color: "+colorString(topBColor)+";");
      }
      style.append("border-top-style: "+topBType+";");
    }
    if(bottomBWidth>0){
      style.append("border-bottom-width: "+f2s(bottomBWidth)+"pt;");
      if(bottomBColor>0){
        style.append("border-bottom-color: "+colorString(bottomBColor)+";");
      }
      style.append("border-bottom-style: "+bottomBType+";");
    }
    // Start and end borders follow the same bidi swap of physical sides as the margins.
    if(startBWidth>0){
      if(isBidiLocale()){
        style.append("border-right-width: "+f2s(startBWidth)+"pt;");
        if(startBColor>0){
          style.append("border-right-color: "+colorString(startBColor)+";");
        }
        style.append("border-right-style: "+startBType+";");
      }else{
        style.append("border-left-width: "+f2s(startBWidth)+"pt;");
        if(startBColor>0){
          style.append("border-left-color: "+colorString(startBColor)+";");
        }
        style.append("border-left-style: "+startBType+";");
      }
    }
    if(endBWidth>0){
      if(isBidiLocale()){
        style.append("border-left-width: "+f2s(endBWidth)+"pt;");
        if(endBColor>0){
          style.append("border-left-color: "+colorString(endBColor)+";");
        }
        style.append("border-left-style: "+endBType+";");
      }else{
        style.append("border-right-width: "+f2s(endBWidth)+"pt;");
        if(endBColor>0){
          style.append("border-right-color: "+colorString(endBColor)+";");
        }
        style.append("border-right-style: "+endBType+";");
      }
    }
    // all style attributes are set.
    int level = p.getHeaderLevel();
    // Header levels 1 to 6 use the matching hN tag, and level 0 or above 6 falls back to p. The
    // closing tag below repeats this same test on the same level, so the pair always matches.
    if(level==0 || level>6){
      print("<p"+styleString(style)+">");
    }else{
      print("<h"+level+" "+styleString(style)+">");
    }
    Chunk c;
    //
    // Print Contents
    // After all chunks are printed, check if
    // those chunks includes meaningfull text or not.
    // If those chunks don't include any text,
    // we may need to print <br/> to make empty
    // paragraphs visible.
    boolean needBR = true;
    for(int i=0;i<chunks.size();i++){
        c=(Chunk)chunks.elementAt(i);
        printChunk(c);
        if(hasMeaningfullText(c)){
          needBR = false;
        }
    }
    // For example, contents of one "  " text and an image leave needBR true, so a br follows the
    // image.
    if(needBR){
      print("<br/>");
    }
    if(level==0 || level>6){
      println("</p>");
    }else{
      println("</h"+level+">");
    }
  }

  /**
   * Check if this chunk includes meaningfull text or not.
   * A meaningfull text is such as standard string. space, tab and empty string are not.
   * @param c a chunk to be checked.
   * @return true if this chunk has meaningfull text.
   */
  public boolean hasMeaningfullText(Chunk c){
    // Only Text chunks, type 0, can count. A string is blank when every character is a space or
    // tab, so an empty string is blank while one holding only a newline is not.
    if(c.getType() != 0){
      return false;
    }
    Text t = (Text)c;
    String text = t.getText();
    for(int i=0;i<text.length();i++){
      char ch=text.charAt(i);
      if(ch != ' ' && ch != '\t'){
        return true;
      }
    }
    // This text consists of spaces only.
    return false;
  }
  
}
