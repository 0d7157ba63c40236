/*
 * Root of the bookmark outline. Once its content has been parsed, end outputs each direct
 * FOBookmark child, and each child in turn outputs its own descendants, so the whole outline
 * reaches the generator in one pass.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/**
 * This class outputs the bookmark objects.
 */
public class FOBookmarkTree  extends FOObject {
    public static final String RCS_ID =
        "$Header: FOBookmarkTree.java 115.0 2005/12/27 14:34 authora noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    /** init
     *
     * initializes this object
     *
     */
    public void init(FOObject parent, SimpleProperties props)
    {
        super.init(parent, props);
        mParent = parent;
    }

    public void end() {
        super.end();

        // Children that are not bookmarks are skipped; only FOBookmark entries produce output.
        for(int index=0, size=mChildren.size(); index<size; index++) {
            Object obj = mChildren.elementAt(index);
            if(!(obj instanceof FOBookmark)) {
                continue;
            }

            FOBookmark kid = (FOBookmark) obj;
            kid.doOutput();
        }
    }
}
