/*
 * Turns one bookmark element into one entry of the output outline. init reads the internal
 * destination, the external destination and the starting state. A child FOBookmarkTitle fills in
 * the title text, style and color on this object. doOutput then hands the entry to the area tree's
 * generator together with its parent bookmark's ID, and recurses into child bookmarks. Parents are
 * therefore emitted before the children that name them as parent. Each instance takes a unique ID
 * from a static counter that all instances share.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Uri;

/**
 * This class represents an item in the bookmark tree.
 * Both the internal destination and the external destination are
 * passed to the generator.
 */
public class FOBookmark extends FOObject {
    public static final String RCS_ID =
        "$Header: FOBookmark.java 115.0 2005/12/27 14:33 authora noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    public static final int STARTING_STATE_UNDEFINE = 0;
    public static final int STARTING_STATE_SHOW = 1;
    public static final int STARTING_STATE_HIDE = 2;
    private String mExternalDest = "";

    protected String mInternalDest = "";
    protected int mStartingState = STARTING_STATE_UNDEFINE;
    protected String mTitleText = "";
    protected Color mTitleColor;
    protected int mTitleStyle = 0;
    /**
     * Assigned when the object is constructed, so the ID exists before init or doOutput run and
     * stays fixed for the object's life.
     */
    private String mID = genID();
    private static int mIdIndex = 0;
    /**
     * Synchronized so that bookmarks created on different threads never get the same number. The
     * counter only grows, so IDs run FOBMK1, FOBMK2, and so on across all bookmarks.
     */
    private static synchronized String genID() {
        mIdIndex++;
        return new StringBuffer("FOBMK").append(String.valueOf(mIdIndex)).toString();
    }


    protected void setTitleText(String title) {
        mTitleText = title;
    }

    /** init
     *
     * initializes this object
     *
     */
    public void init(FOObject parent, SimpleProperties props)
    {
        super.init(parent, props);
        mParent = parent;

        mInternalDest =
            mProperties.getProperty(AttrKey.FO_INTERNAL_DESTINATION, "");

        // The raw external-destination property is resolved through Uri using the tree's variable
        // properties before it is stored.
        mExternalDest = Uri.getURIString(
            mProperties.getProperty(AttrKey.FO_EXTERNAL_DESTINATION), mATree.mVariableProperties);
        // A null result becomes an empty string, so the generator gets "" rather than null.
        if(mExternalDest==null) mExternalDest="";

        // starting state (show or hide)
        String state =
            mProperties.getProperty(AttrKey.FO_STARTING_STATE);
        // Only the first character is checked: "hide" or "Hide" gives HIDE, and any other
        // non-empty value gives SHOW. An absent or empty property leaves UNDEFINE.
        if(state!=null && state.length()>0) {
            char chr = state.charAt(0);
            if(chr=='h' || chr=='H') {
                mStartingState = STARTING_STATE_HIDE;
            } else {
                mStartingState = STARTING_STATE_SHOW;
            }
        }
    }

    private String getIDString() {
        return mID;
    }

    protected void doOutput() {
        Generator gen = mATree.mGenerator;
        FOBookmark parent;
        // A top-level bookmark, whose parent is the bookmark tree rather than another FOBookmark,
        // is sent with an empty parent ID.
        String strParentID = "";
        if(mParent!=null && mParent instanceof FOBookmark) {
            parent = (FOBookmark) mParent;
            strParentID = parent.getIDString();
        }

        int color = -1; // no color specified
        if(mTitleColor!=null) {
            // Packs the components into one 0xRRGGBB int. For example, R=255, G=128, B=0 gives
            // 16711680 + 32768 + 0 = 16744448 (0xFF8000).
            color = (mTitleColor.mR<<16) | (mTitleColor.mG<<8) | mTitleColor.mB;
        }

        gen.newOutline(
            getIDString(), strParentID,
            mTitleText,
            mTitleStyle,
            color,
            mInternalDest,
            mExternalDest,
            mStartingState
            );

        // Depth-first pre-order walk. Non-bookmark children such as the title element are skipped,
        // and each child bookmark is output only after its parent's outline entry exists.
        for(int index=0; index<mChildren.size(); index++) {
            Object obj = mChildren.elementAt(index);
            if(!(obj instanceof FOBookmark)) {
                continue;
            }

            FOBookmark kid = (FOBookmark) obj;
            kid.doOutput();
        }
    }
}
