package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This class represents <fo:chunk-end> of formatting objects.
 * The doLayout of formatting object just returns the Status which records that this
 * chunk ends.
 */
public class FOChunkEnd extends FOBlock {
    public static final String RCS_ID =
        "$Header: FOChunkEnd.java 115.6 2005/05/14 00:34:19 authorb noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    /**
     * does nothing other than just returning the Result status which means last chunk
     */
    public Status doLayout(AreaTree tree, RegionArea rc) {
        // Both overloads behave the same: mark this object rendered, then report the chunk end.
        setRenderingStatus(RDR_FINISHED);
        // Status 12 marks the chunk end. Because the area is null, createResultStatus changes
        // neither the layout count nor any resume flag.
        return createResultStatus(Status.ST_CHUNK_END, null);
    }

    /**
     * same as the other doLayout: returns the last chunk status
     */
    public Status doLayout(AreaTree tree, AreaInfo ainfo) {
        setRenderingStatus(RDR_FINISHED);
        return createResultStatus(Status.ST_CHUNK_END, null);
    }
}
