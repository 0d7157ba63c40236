/*
 * Records the cell range of a crosstab name and its parent group as a leaf ITreeNode, since
 * setLevel and addChild do nothing. generateXSLT writes one Cell element indexed by the range's
 * first column, whose content comes from applying templates to the source data.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.Name;

public class CrosstabObject implements ITreeNode
{
  public static final String RCS_ID =
    "$Header: CrosstabObject.java 115.0 2006/08/15 17:54:18 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.excel.object");

  private int[] mPosition;
  private Group mParentGroup;

  public CrosstabObject(Name name)
  {
    CellRange range = name.getRange();
    mPosition = new int[4];
    // startrow, startcol, endrow, endcol
    mPosition[0] = range.getFirstRowNo();
    mPosition[1] = range.getFirstColNo();
    mPosition[2] = range.getLastRowNo();
    mPosition[3] = range.getLastColNo();
  }

  /**
   * Returns the internal array itself, so changes the caller makes to it alter this object's
   * position.
   */
  public int[] getPosition()
  {
    return mPosition;
  }

  public void setLevel(int level)
  {}

  public void addChild(ITreeNode child)
  {}

  public void setParentGroup(Group group)
  {
    mParentGroup = group;
  }

  public Group getParentGroup()
  {
    return mParentGroup;
  }

  public void generateXSLT(PrintWriter pw, int level)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<Cell Index=\"");
    // Only the first column is used, and the level argument is ignored; for example, a range
    // starting at column 3 gives Index="3".
    buffer.append(mPosition[1]);
    buffer.append("\">");
    buffer.append("<xsl:apply-templates/>");
    buffer.append("</Cell>");
    pw.println(buffer);
    buffer.setLength(0);
  }
}
