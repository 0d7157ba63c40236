/*
 * Writes each item of a List as one RTF paragraph to the shared output stream. It hands the label
 * and body paragraphs to a ParagraphRender, which does the chunk-level output. The paragraph
 * writer's font and color tables are picked up in the constructor. render surrounds each item with
 * its own paragraph controls, spacing, indent and tab stop.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpOutputStream;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.Paragraph;

public class ListRender extends Render
{
  public final static String RCS_ID = "$Header: ListRender.java 115.10 2006/11/09 01:08:54 devuser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

  private ParagraphRender mParaRender;

  private FontTable mFontTable;
  private ColorTable mColorTable;


  public ListRender(ParagraphRender paraRender, TmpOutputStream out, String locale) {
    mOut = out;
    mParaRender = paraRender;
    mFontTable = mParaRender.getFontTable();
    mColorTable = mParaRender.getColorTable();
    mLocale = locale;
  }

  public void render(List list, int nestLevel)
  {
    Vector listitems    = list.getListItems();
    int  nofitems = listitems.size();
    int  space_before = twips(list.getSpaceBefore());
    int  space_after = twips(list.getSpaceAfter());
    int  margin       = twips(list.getStartMargin());

    for(int i = 0; i < nofitems; i++) {
      ListItem listitem = (ListItem)listitems.elementAt(i);
      Paragraph listlable = listitem.getListLabel();
      Vector listbody = listitem.getListBody();
      
      // Each item is its own brace group, so its paragraph settings do not carry over to the next
      // item.
      print("{");
      if (nestLevel == 0) {
        print("\\pard");
      }else if (nestLevel == 1) {
        print("\\pard\\intbl");
      } else {
        print("\\pard\\intbl\\itap"+nestLevel);
      }

      if (isBidiLocale()) {
        print("\\rtlpar");
      }
      // Space before goes only on the first item and space after only on the last. With one item,
      // the else-if means \sb wins whenever space_before is positive, and \sa is written only when
      // it is not.
      if (i == 0 && space_before > 0)
        print("\\sb"+space_before);
      else if (i == nofitems - 1 && space_after > 0)
        print("\\sa"+space_after);
        
      int   listStyle  = listitem.getListStyle();
      int   indent     = twips(listitem.getLeftIndent());
      int   offset     = twips(listitem.getLabelOffset());
      boolean hasListLabel = false;

      // A positive style gives the label a \listtext group tied to list \ls and level \ilvl.
      // Otherwise the label is plain text followed by a tab, and the list start margin is added to
      // the indent.
      if (listStyle > 0)
        hasListLabel = true;
      else {
        indent += margin;
      }

      print("\\fi"+offset);
      print("\\lin"+indent);

      mParaRender.renderInList(listlable, hasListLabel);
      if (!hasListLabel)
        print("\\tab");
      // A tab stop at the left indent lets the label's tab jump to where the body text begins.
      print("\\tx"+indent);
      if (hasListLabel) {
        print("\\ls"+listitem.getListStyle());
        print("\\ilvl"+listitem.getListLevel());
      }
      for(int j = 0; j < listbody.size(); j++) {
        Paragraph para = (Paragraph)listbody.elementAt(j);
        mParaRender.renderInList(para, false);
        // Body paragraphs are joined with \line, so the whole item stays one RTF paragraph closed
        // by the single \par.
        if (j != listbody.size() - 1)
          println("\\line");
      }
      println("\\par");
      print("}");
    }
  }
}
