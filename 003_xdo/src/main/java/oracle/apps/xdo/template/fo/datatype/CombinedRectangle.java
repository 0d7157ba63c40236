/*
 * Tracks a box's outer area rectangle and its inner content rectangle, which is the area minus
 * margin, border and padding. calcDiffs records how far the content's position and size differ
 * from the area's. Each setter or change method then applies that offset, or the same delta, to
 * the other rectangle so the two stay in step. For rotations of 90 or 270 the content width and
 * height are swapped, so content width pairs with area height and content height with area width.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class defines the area rectangle and its content,
 * addional rectangle will be considered in case of rotation
 *
 */
public class CombinedRectangle implements Serializable {
    public CombinedRectangle(AreaRectangle area, Padding padding,
                             BorderContainer bc, Margin margin, int rotation) {
        // Example: an area of 100x50 at (0,0), with margin, border and padding together taking 10
        // from each side, gives content of 80x30 at (10,10). The offsets are then mDx = mDy = 10
        // and mDWidth = mDHeight = -20.
        mArea = new AreaRectangle(area);
        mContent = new AreaRectangle(area);

        mContent.subtractMargin(margin);
        mContent.subtractBorder(bc);
        mContent.subtractPadding(padding);

        mAngle = rotation;

        // The offsets are taken before the swap below, so mDWidth and mDHeight describe the
        // unrotated sizes.
        calcDiffs();

        // At 90 degrees the example content becomes 30 wide and 80 tall.
        if ((rotation == 90) || (rotation == 270)) {
            int t = mContent.width;

            mContent.width = mContent.height;
            mContent.height = t;
        }
    }

    /**
     * Builds new AreaRectangle objects from the source's rectangles and takes over its offsets and
     * angle.
     */
    public CombinedRectangle(CombinedRectangle rect) {
        mArea = new AreaRectangle(rect.mArea);
        mContent = new AreaRectangle(rect.mContent);

        mDx = rect.mDx;
        mDy = rect.mDy;
        mDWidth = rect.mDWidth;
        mDHeight = rect.mDHeight;

        mAngle = rect.mAngle;
    }


    /**
     * The offsets are recomputed against the current area before the swap, so r must be given in
     * unrotated orientation.
     */
    public void setContentRect(AreaRectangle r) {
        mContent = new AreaRectangle(r);

        calcDiffs();

        if ((mAngle == 90) || (mAngle == 270)) {
            int t = mContent.width;

            mContent.width = mContent.height;
            mContent.height = t;
        }
    }


    public void moveLocation(int dx, int dy) {
        mArea.moveLocation(dx, dy);
        mContent.moveLocation(dx, dy);
    }

    /**
     * Keeps the content at its stored offset: moving the example area to (50, 50) puts the content
     * at (60, 60).
     */
    public void setAreaLocation(int x, int y) {
        mArea.setLocation(x, y);
        mContent.setLocation(x + mDx, y + mDy);
    }

    public void setContentLocation(int x, int y) {
        mContent.setLocation(x, y);
        mArea.setLocation(x - mDx, y - mDy);
    }

    /**
     * When rotated, content width maps to area height: in the rotated example, a width of 30 gives
     * an area height of 30 - (-20) = 50.
     */
    public void setContentWidth(int w) {
        mContent.width = w;

        if ((mAngle == 90) || (mAngle == 270)) {
            mArea.height = w - mDHeight;
        } else {
            mArea.width = w - mDWidth;
        }
    }

    public void setContentHeight(int h) {
        mContent.height = h;

        if ((mAngle == 90) || (mAngle == 270)) {
            mArea.width = h - mDWidth;
        } else {
            mArea.height = h - mDHeight;
        }
    }

    /**
     * Inverse of setContentWidth: with mDWidth = -20, area width 100 gives content width 80. When
     * rotated, content height is used instead.
     */
    public void setAreaWidth(int w) {
        mArea.width = w;

        if ((mAngle == 90) || (mAngle == 270)) {
            mContent.height = w + mDWidth;
        } else {
            mContent.width = w + mDWidth;
        }
    }

    public void setAreaHeight(int h) {
        mArea.height = h;

        if ((mAngle == 90) || (mAngle == 270)) {
            mContent.width = h + mDHeight;
        } else {
            mContent.height = h + mDHeight;
        }
    }

    public int getAreaHeight() {
        return (mArea.height);
    }

    public int getAreaWidth() {
        return (mArea.width);
    }

    public int getContentHeight() {
        return (mContent.height);
    }

    public int getContentWidth() {
        return (mContent.width);
    }

    public int getAreaX() {
        return (mArea.x);
    }

    public int getAreaY() {
        return (mArea.y);
    }

    public int getContentX() {
        return (mContent.x);
    }

    public int getContentY() {
        return (mContent.y);
    }

    public void changeY(int dy) {
        mArea.y = mArea.y + dy;
        mContent.y = mContent.y + dy;
    }

    public void changeX(int dx) {
        mArea.x = mArea.x + dx;
        mContent.x = mContent.x + dx;
    }

    /**
     * The same delta goes to the matching content side, so the stored offsets stay valid.
     */
    public void changeAreaWidth(int dx) {
        mArea.width = mArea.width + dx;

        if ((mAngle == 90) || (mAngle == 270)) {
            mContent.height = mContent.height + dx;
        } else {
            mContent.width = mContent.width + dx;
        }
    }

    public void changeAreaHeight(int dy) {
        mArea.height = mArea.height + dy;

        if ((mAngle == 90) || (mAngle == 270)) {
            mContent.width = mContent.width + dy;
        } else {
            mContent.height = mContent.height + dy;
        }
    }

    public void changeContentWidth(int dx) {
        mContent.width = mContent.width + dx;

        if ((mAngle == 90) || (mAngle == 270)) {
            mArea.height = mArea.height + dx;
        } else {
            mArea.width = mArea.width + dx;
        }
    }

    public void changeContentHeight(int dy) {
        mContent.height = mContent.height + dy;

        if ((mAngle == 90) || (mAngle == 270)) {
            mArea.width = mArea.width + dy;
        } else {
            mArea.height = mArea.height + dy;
        }
    }

    /**
     * Returns AreaRectangle which content rectangle represents
     *
     * @return AreaRectangle that content represents
     */
    public AreaRectangle getContentRect() {
        // Returns a new AreaRectangle object built from mContent, not mContent itself.
        return new AreaRectangle(mContent);
    }

    /**
     * Returns AreaRectangle which area rectangle represents
     *
     * @return AreaRectangle that area represents
     */
    public AreaRectangle getAreaRect() {
        return new AreaRectangle(mArea);
    }

    public void setAreaX(int x) {
        mArea.x = x;
        mContent.x = x + mDx;
    }

    public void setAreaY(int y) {
        mArea.y = y;
        mContent.y = y + mDy;
    }

    public void setContentX(int x) {
        mContent.x = x;
        mArea.x = x - mDx;
    }

    public void setContentY(int y) {
        mContent.y = y;
        mArea.y = y - mDy;
    }

    /**
     * Converts an area size to a content size without changing any state or applying the rotation
     * swap: 100 gives 80 in the example.
     */
    public int getContentPredefinedWidth(int w) {
        return w + mDWidth;
    }

    public int getContentPredefinedHeight(int h) {
        return h + mDHeight;
    }

    /**
     * Must run while both rectangles are in the same unrotated orientation, which is why the
     * constructor and setContentRect call it before swapping.
     */
    private void calcDiffs() {
        mDx = mContent.x - mArea.x;
        mDy = mContent.y - mArea.y;
        mDWidth = mContent.width - mArea.width;
        mDHeight = mContent.height - mArea.height;
    }

    private AreaRectangle mArea;
    private AreaRectangle mContent;
    private int mDx;
    private int mDy;
    private int mDWidth;
    private int mDHeight;
    /**
     * Only 90 and 270 change behavior; every other angle is handled as unrotated.
     */
    private int mAngle;
    static final public String RCS_ID =
        "$Header: CombinedRectangle.java 115.1 2006/08/15 17:58:31 devuser1 noship $";
    static final public boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.xdo.template.fo.datatype");
}
