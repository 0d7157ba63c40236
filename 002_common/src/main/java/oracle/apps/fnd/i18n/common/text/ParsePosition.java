package oracle.apps.fnd.i18n.common.text;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Current position of a parse, and the position of the error when a parse fails (-1 if none).
 */
public class ParsePosition
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    int mIndex;
    int mErrorIndex = -1;

    public ParsePosition(int index)
    {
        mIndex = index;
    }
}
