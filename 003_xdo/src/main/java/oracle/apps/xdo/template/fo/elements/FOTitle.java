package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This class implements the title object.<br>
 */
public class FOTitle
  extends FOObject
  implements FOPageLevel {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FOTitle.java 115.12 2005/05/14 00:36:45 rpeters noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");

  /**
   * Constructor
   */
  public FOTitle() {
    super();
  }

  /**
   *  Initialize the Object.
   *
   *  @parent object for this node.
   *  @set attribute for this node.
   *  
   *  @return none
   */
  public void init(FOObject inParent , SimpleProperties inAttrSet) {
    super.init(inParent , inAttrSet);

    // Layout is inline
    mStackDir     = INLINEDIR;
    // Text is allowed so that character data children are kept for searchText to collect.
    mCanHaveText  = true;

  }

  /**
   *  Generate the area object representation of this object.
   *
   *  @parent tree of area.
   *  @page the page
   *  
   *  @return layout representation
   */
  public Status doLayout(AreaTree inATree, PageArea inPage) {
    // The whole title text is gathered on every call and no area is produced. An empty title
    // passes an empty string to setTitle.
    StringBuffer aBuf = new StringBuffer();

    // Derive the text within this object.
    searchText(this, aBuf);

    // Forward the information gathered to the area tree.
    inATree.setTitle(aBuf.toString());

    // Return nothing.. status says that the process
    // was done.
    return new Status(Status.ST_OK, (Vector) null);

  }

  /**
   *  Checks if there are more children to render on this element.
   *
   *  @return false
   */
  public boolean hasMoreElements() {
    // There are no more elements to process.
    return false;
  }

  /**
   *  Uses by compliance only.
   *
   *  @return void
   */
  public void unsetRenderStatus() {
  }

  /**
   *  Uses by compliance only.
   *
   *  @return void
   */
  public void removeRenderedElement() {
  }

  // Traversal method for deriving the textual information
  // contained by the passed object.
  private void searchText(FOObject inFoObj, StringBuffer inBuf) {
    // The parsed data will be appended to the inBuf.
    if( inFoObj instanceof FOPCData ) 
    {
      // A character data node is a leaf, so its own children are not visited.
      inBuf.append(((FOPCData)inFoObj).mCDATA);
      return ;
    }
    
    // Otherwise, process the children if any.
    int lastChild = inFoObj.mChildren.size();

    // Depth-first in child order, so the text keeps document order. For example, "A", an inline
    // holding "B", then "C" gives "ABC".
    for (int i = 0; i < lastChild; i++) {
      // Process children by recursively delegating the
      // traversal logic..
      searchText((FOObject) inFoObj.mChildren.elementAt(i) , inBuf);
    }
  }
}
