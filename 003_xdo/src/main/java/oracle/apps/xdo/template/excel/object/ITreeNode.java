/*
 * Declares what nodes in the template tree share: four-item bounds, a level code, parent and child
 * links, and XSLT output that takes a row mark.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;

public interface ITreeNode
{
    public static final String RCS_ID =
            "$Header: ITreeNode.java 115.0 2006/08/15 17:54:45 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID,
                                           "oracle.apps.xdo.template.excel.object");

    /**
     * Level codes for setLevel; Group compares only against NODE_LEVEL_ROOT and starts at
     * NODE_LEVEL_INTERNAL.
     */
    public static final int NODE_LEVEL_ROOT = 0;
    public static final int NODE_LEVEL_INTERNAL = 1;
    public static final int NODE_LEVEL_LEAF = 2;

    /**
     * gets position
     * @return position arrays which holds int four items startRow, startCol, endRow, endCol
     */
    public int[] getPosition();

    public void setLevel(int aLevel);
    public void addChild(ITreeNode aNode);
    public void setParentGroup(Group aGroup);
    public Group getParentGroup();
    public void generateXSLT(PrintWriter stream, int rowMark);
}
