package oracle.apps.fnd.i18n.common.text;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Names a field of formatted output (0 is the integer part of a number, 1 its fraction) and
 * receives the begin and end offsets of that field in the output.
 */
public class FieldPosition
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text");

    int mField;
    int mBeginIndex;
    int mEndIndex;

    public FieldPosition(int field)
    {
        mField = field;
    }

    public int getBeginIndex()
    {
        return mBeginIndex;
    }

    public int getEndIndex()
    {
        return mEndIndex;
    }

    public void setBeginIndex(int index)
    {
        mBeginIndex = index;
    }

    public void setEndIndex(int index)
    {
        mEndIndex = index;
    }
}
