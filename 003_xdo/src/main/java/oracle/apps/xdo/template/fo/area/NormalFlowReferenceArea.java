/*
 * Holds a flow's content inside a region body as a block area with no border, no padding and no
 * fixed size. Each of its output methods positions and writes all children, then drops every child
 * except the last. The area keeps only the most recently placed block between output passes.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;

/**
 * BlockArea for flow in <region-body>.
 */
public class NormalFlowReferenceArea extends BlockArea
{
    public static final String RCS_ID =
      "$Header: NormalFlowReferenceArea.java 115.14 2006/08/31 17:39:46 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.fo.area");

    /**
     * Constructor.
     */
    public NormalFlowReferenceArea(AreaRectangle rect, Direction dir,
                                   Edge edge)
    {
        mDir = dir;
        mEdge = edge;
        // A value of -1 means no predefined height or width, so the size comes from the rectangle
        // and the content.
        mPredefinedHeight = -1;
        mPredefinedWidth = -1;
        mBorder = null;
        mPadding = null;
        mCombinedRect = new CombinedRectangle(rect, null, null,
                                              null, mReferenceOrientation);
    }


    public void doOutput(Generator out)
    {
        AreaObject tmpAreaObject = null;
        calculateAbsolutePosition();

        int size = mChildren.size();

        for (int i = 0; i < size; i++)
        {
            tmpAreaObject = (AreaObject) mChildren.elementAt(i);
            tmpAreaObject.doOutput(out);
        }
        // Keep only the last child.
        mChildren.removeAllElements();
        if(tmpAreaObject !=null)
            mChildren.addElement(tmpAreaObject);
    }

    public void doFlowOutput(FlowLayoutGenerator out)
    {
        AreaObject tmpAreaObject = null;

        // For flow output the area is placed at origin 0,0 before absolute positions are computed,
        // unlike doOutput.
        mCombinedRect.setAreaLocation(0, 0);
        calculateAbsolutePosition();

        int size = mChildren.size();

        for (int i = 0; i < size; i++)
        {
            tmpAreaObject = (AreaObject) mChildren.elementAt(i);
            tmpAreaObject.doFlowOutput(out);
        }
        // Keep only the last child.
        mChildren.removeAllElements();
        if(tmpAreaObject !=null)
            mChildren.addElement(tmpAreaObject);
    }
}
