/*
 * Collects the paragraphs of a field result. Each group at level 1 opens a new RTFParagraph that
 * takes the field's parent properties, and closing that group stores it in mExts. cleanText and
 * the transform work on these paragraphs when any exist; otherwise they fall back to the
 * superclass.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * Field result that may hold several paragraphs.
 */
public class RTFMultiFieldResult extends RTFFieldResult
{
  public static final String RCS_ID =
    "$Header: RTFMultiFieldResult.java 115.7 2005/08/25 21:22:21 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  // mExt elements represent paragraphs
  protected Vector mExts = new Vector(2);

  /**
   * The new paragraph receives the group's content through the callback set here.
   */
  public void begingroup()
  {
    super.begingroup();

    if (mLevel == 1)
    {
      mExt = new RTFParagraph();
      RTFField.copyParentProps((RTFParagraph)mExt, this);

      setCallBack();
      mExtLevel = -100;
    }
  }

  public void endgroup()
  {
    // The paragraph is stored when its level-1 group closes, before the superclass handles the
    // group's end.
    if (mLevel == 1)
    {
      if(mExt != null)
      {
        mExts.addElement(mExt);
      }
    }
    super.endgroup();
  }

  private boolean hasExtResult()
  {
    if(mExts.size() > 0)
    {
      return (mExts.elementAt(0) instanceof RTFParagraph);
    }
    return false;
  }

  /**
   * With paragraphs, all but the first are dropped and that one is cleaned; otherwise the
   * superclass cleans.
   */
  public void cleanText()
  {
    if(hasExtResult())
    {
      // keep only one paragraph
      mExts.setSize(1);
      ((RTFParagraph)mExts.elementAt(0)).cleanText();
    }
    else
    {
      super.cleanText();
    }
  }

  // implements FOTrasformable
  public Node getTransformedFO(XMLDocument doc,
                                     Node nodeBefore,
                                     Node rootNode)
  {
    // Each paragraph is transformed with the node returned by the previous one as its root,
    // starting from rootNode; the last returned node is the result.
    if(hasExtResult())
    {
      Node l_nodeBefore = rootNode;
      Node l_nodeToInsert = null;

      for (int i = 0; i < mExts.size(); i++)
      {
        l_nodeBefore = ((RTFParagraph)mExts.elementAt(i)).getTransformedFO(doc,
                                                                  nodeBefore,
                                                                  l_nodeBefore);
      }
      l_nodeToInsert = l_nodeBefore;

      return l_nodeToInsert;
    }
    else
    {
      return super.getTransformedFO(doc, nodeBefore, rootNode);
    }
  }

}
