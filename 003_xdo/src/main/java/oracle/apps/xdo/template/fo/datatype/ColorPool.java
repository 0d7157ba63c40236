/*
 * Returns Color objects for color strings using a Hashtable. Each string is parsed into the
 * reusable mSample, which is the lookup key. On a miss, a newly parsed Color is stored under
 * mSample.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Color pool
 *
 */
public class ColorPool {
    public Color getColor(String color_str) {
        mSample.parseColorStr(color_str);

        Color color = (Color)mColors.get(mSample);

        if (color == null) {
            color = new Color(color_str);
            mColors.put(mSample, color);
        }

        return (color);
    }

    private Hashtable mColors = new Hashtable();
    private Color mSample = new Color("white");
    static final public String RCS_ID =
        "$Header: ColorPool.java 115.12 2005/05/14 00:40:06 devuser2 noship $";
    static final public boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.xdo.template.fo.datatype");
}
