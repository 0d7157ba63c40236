/*
 * Assigns each distinct colour value a stable index for an RTF colour table, keeping the colours
 * in index order with slot 0 left empty.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class ColorTable {
    public static final String RCS_ID = "$Header: ColorTable.java 115.6 2005/05/14 01:01:43 devuser2 noship $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    public ColorTable() {
        // Index 0 is reserved for the default color
        mColors.addElement(null);
        mColorHash = new Hashtable();
    }

    private Vector mColors = new Vector();
    private Hashtable mColorHash;
    
    /**
     * Returns the index already given to colorVal, or appends it at the next slot, e.g. the first
     * new colour gets 1 and a repeat of it gets 1 again.
     */
    public int getColorNo(int colorVal) {
        Integer colorInt = new Integer(colorVal);

        Integer color = (Integer) mColorHash.get(colorInt);
        if (color != null) {
            return color.intValue();
        }
        color = new Integer(mColors.size());
        mColorHash.put(colorInt, color);
        mColors.addElement(colorInt);
        return color.intValue();
    }
    
    public Vector getAllColors() {
        return mColors;
    }
}
