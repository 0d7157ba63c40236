/*
 * Renders a List as an HTML ul or ol, picking the element from the label text of the first item
 * only. Each item becomes an li whose body paragraphs are handed to the ParagraphRender taken from
 * the TableRender passed to the constructor. Labels other than a middle dot or "1." fall back to a
 * bullet list, so the output is one of the two list forms.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.chunks.Chunk;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.table.TableRender;

public class ListRender extends Render{
  public final static String RCS_ID="$Header: ListRender.java 115.6 2005/05/14 01:03:12 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

  public final static int TYPE_DISC=0;
  public final static int TYPE_DECIMAL=1;
  public final static int TYPE_OTHER=2;
  private TableRender mTableRender;
  private ParagraphRender mParaRender;

  public ListRender(TmpWriter out,
                    TableRender tableRender,
                    HTMLGenProps props,
                    CSS css,
                    String locale){
    mOut=out;
    mTableRender=tableRender;
    mProps=props;
    mCSS=css;
    mParaRender=tableRender.getParagraphRender();
    mLocale=locale;
  }

  /**
   * Returns the text of the label's first chunk. It returns an empty string when the label is
   * empty or starts with a non-Text chunk, and that empty string then classifies as TYPE_OTHER.
   */
  private String getLabelString(ListItem item){
    Vector labels=item.getListLabel().getContents();
    if(labels.size()==0) return "";
    Chunk c=(Chunk)labels.elementAt(0);
    String ret="";
    if(c instanceof Text){
      ret=((Text)c).getText();
    }
    return ret;
  }

  // Check the label of this list.
  // "\u00b7" -> TYPE_DISC
  // "1." -> TYPE_DECIMAL
  // others -> TYPE_OTHER
  private int checkListType(List list){
    String bullet;
    int ret=TYPE_OTHER;
    Vector items=list.getListItems();
    if(items.isEmpty()){
      return TYPE_OTHER;
    }
    ListItem item=(ListItem)items.elementAt(0);
    bullet=getLabelString(item);
    if(bullet.equals("1.")){
      ret=TYPE_DECIMAL;
    }else if(bullet.equals("\u00b7")){
      ret=TYPE_DISC;
    }else{
      ret=TYPE_OTHER;
    }
    return ret;
  }

  /**
   * Negative spacing is clamped to 0 before it becomes the top and bottom margins. The default
   * branches open and close no wrapper element; render never reaches them, because it passes only
   * TYPE_DISC or TYPE_DECIMAL.
   */
  private void renderList(List list,int type){
    Paragraph p;
    ListItem item;
    float spaceBefore=list.getSpaceBefore();
    float spaceAfter=list.getSpaceAfter();
    StringBuffer style=new StringBuffer();
    // check each styles
    if(spaceBefore<0) spaceBefore=0;
    if(spaceAfter<0) spaceAfter=0;
    style.append("margin-top: "+f2s(spaceBefore)+"pt;");
    style.append("margin-bottom: "+f2s(spaceAfter)+"pt;");
    switch(type){
    case TYPE_DISC:
      // bullet list
      println("<ul"+styleString(style)+">");
      break;
    case TYPE_DECIMAL:
      // number list
      println("<ol"+styleString(style)+">");
      break;
    default:
      break;
    }
    Vector items=list.getListItems();
    for(int i=0;i<items.size();i++){
      print("<li>");
      item=(ListItem)items.elementAt(i);
      Vector contents=item.getListBody();
      // Render each paragraphs of the list item
      for(int j=0;j<contents.size();j++){
        p=(Paragraph)contents.elementAt(j);
        // Zeroes the paragraph's own indent, margins and spacing so the li provides the layout.
        // This mutates the paragraphs held by the list item, so a later pass over the same list
        // sees the zeroed values.
        p.setFirstLineIndent(0);
        p.setStartMargin(0);
        p.setEndMargin(0);
        p.setSpaceBefore(0);
        p.setSpaceAfter(0);
        mParaRender.render(p);
      }
      println("</li>");
    }
    switch(type){
    case TYPE_DISC:
      print("</ul>");
      break;
    case TYPE_DECIMAL:
      print("</ol>");
      break;
    }
  }

  public void render(List list){
    int type=checkListType(list);
    switch(type){
    case TYPE_DISC:
    case TYPE_DECIMAL:
      renderList(list,type);
      break;
    case TYPE_OTHER:
      renderList(list,TYPE_DISC);
      break;
    }
  }
}
