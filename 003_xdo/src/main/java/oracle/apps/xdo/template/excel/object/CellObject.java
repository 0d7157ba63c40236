/*
 * Pairs a cell index with the tree node placed in that cell and passes output generation on to
 * that node. generateXSLT dispatches on the node's concrete type to Group, CrosstabObject,
 * SimpleField or StaticField. generate_XDOXML handles only Group and SimpleField, so other node
 * types add nothing to the XDO XML.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;

public class CellObject
{
  public static final String RCS_ID =
    "$Header: CellObject.java 115.0 2006/08/15 17:53:29 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.excel.object");

  private int mCellIndex;
  /**
   * Null when the cell holds no node; both generate methods then write nothing.
   */
  private ITreeNode mObjectNode;

  // Constructor
  public CellObject(int cellIndex, ITreeNode node)
  {
    mCellIndex = cellIndex;
    mObjectNode = node;
  }

  public int getCellIndex()
  {
    return mCellIndex;
  }

  public ITreeNode getNode()
  {
    return mObjectNode;
  }

  public void generateXSLT(PrintWriter pw, int level)
  {
    // Check if node exists in the cell. Node might not exist in the cell.
    if (mObjectNode == null)
    {
      return;
    }

    // A node whose type is not one of the four listed here writes nothing.
    if (mObjectNode instanceof Group)
    {
      ((Group)mObjectNode).generateXSLT(pw, level);
    }
    else if (mObjectNode instanceof CrosstabObject)
    {
      ((CrosstabObject)mObjectNode).generateXSLT(pw, level);
    }
    else if (mObjectNode instanceof SimpleField)
    {
      ((SimpleField)mObjectNode).generateXSLT(pw, level);
    }
    else if (mObjectNode instanceof StaticField)
    {
      ((StaticField)mObjectNode).generateXSLT(pw, level);
    }

    return;
  }

  public void generate_XDOXML(PrintWriter pw)
  {
    // Check if node exists in the cell. Node might not exist in the cell.
    if (mObjectNode == null)
    {
      return;
    }

    if (mObjectNode instanceof Group)
    {
      ((Group)mObjectNode).generate_XDOXML(pw);
    }
    else if (mObjectNode instanceof SimpleField)
    {
      ((SimpleField)mObjectNode).generate_XDOXML(pw);
    }

    return;
  }
}
