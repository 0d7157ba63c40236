/*
 * Carries a bookmark's title. init copies the font weight, font style and color from its own
 * properties onto the parent FOBookmark. end runs after the children are parsed and copies their
 * character data into the parent's title text. Both methods cast the parent to FOBookmark, so any
 * other parent type throws ClassCastException.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.FOStringValue;

/**
 *  This class defines title of the bookmark.
 * The title can be styled and colored.
 */
public class FOBookmarkTitle extends FOObject {
    public static final String RCS_ID =
        "$Header: FOBookmarkTitle.java 115.0 2005/12/27 14:33 authora noship $";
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

        mCanHaveText = true;

        final String DEFAULTCOLOR = "#000";

        FOBookmark bookmark = (FOBookmark) parent;

        String weight =
            mProperties.getProperty(AttrKey.FO_FONT_WEIGHT);
        String style =
            mProperties.getProperty(AttrKey.FO_FONT_STYLE);
        String color = mProperties.getProperty(AttrKey.FO_COLOR, DEFAULTCOLOR);

        // The style is computed only when weight or style is given; otherwise the bookmark keeps
        // its style of 0.
        if(weight!=null || style!=null) {
            bookmark.mTitleStyle = FOStringValue.getFontStyle(style, weight);
        }

        // identity check: the default instance is returned when no color is set
        if(color != DEFAULTCOLOR) {
            // When no color is given, mTitleColor stays null and doOutput sends -1.
            bookmark.mTitleColor = mATree.mColorPool.getColor(color);
        }
    }


    public void end() {
        super.end();

        // Each text child overwrites the title, so if there are several FOPCData children the last
        // one wins.
        for(int index=0; index<mChildren.size(); index++) {
            Object obj = mChildren.elementAt(index);
            if(!(obj instanceof FOPCData)) {
                continue;
            }

            FOPCData data = (FOPCData) obj;
            FOBookmark bookmark = (FOBookmark) mParent;
            bookmark.setTitleText(data.mCDATA);
        }
    }
}
