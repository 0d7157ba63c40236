package oracle.apps.xdo.template.rtf.basic;

import oracle.apps.fnd.common.VersionInfo;

/** RTFTabStop
 * Tab stop position ('\tx') and type
 */
public
class RTFTabStop 
{
    public static final String RCS_ID = "$Header: RTFTabStop.java 115.8 2005/08/25 22:13:48 bokim noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

    /**
     * The stop type values are also what RTFTab.mStopType and its TABSTOP_FLUSHRIGHT check compare
     * against.
     */
    public static final int TABSTOP_NORMAL       = 0;
    public static final int TABSTOP_FLUSHRIGHT = 1;
    public static final int TABSTOP_CENTERED    = 2;
    public static final int TABSTOP_DECIMAL      = 3;

    protected int mTx;
    protected int mType = TABSTOP_NORMAL;
    protected String mStyle = "space";

    public RTFTabStop(int tx) 
    {
        // The one-argument constructor produces a normal stop with style "space"; the
        // two-argument form sets the type, and the three-argument form sets type and style.
        this(TABSTOP_NORMAL, tx);
    }

    // the given type is kept, the style is always "space"
    public RTFTabStop(int type, int tx) 
    {
        this(type, tx, "space");
    }

    public RTFTabStop(int type, int tx, String style)
    {
        mTx = tx;
        mType = type;

        mStyle = style;
    }

    public String getStyle() 
    {
        return mStyle;
    }

    public int getTx()
    {
        return mTx;
    }

    public int getType()
    {
        return mType;
    }

    public final String toString()
    {
        StringBuffer sb = new StringBuffer(16);
        // The alignment word precedes \tx. Example: a flush-right stop at 2880 gives
        // "\tqr\tx2880". Normal and unknown types write \tx alone.
        switch ( mType )
        {
        case TABSTOP_FLUSHRIGHT:
            sb.append("\\tqr");
            break;
        case TABSTOP_CENTERED:
            sb.append("\\tqc");
            break;
        case TABSTOP_DECIMAL:
            sb.append("\\tqdec");
            break;
        case TABSTOP_NORMAL:
        default:
            break;
        }

        sb.append("\\tx").append(mTx);
        return sb.toString();
    }



}
