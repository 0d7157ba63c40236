/*
 * Integer rectangle with its top edge at y and bottom edge at y + height, which layout code
 * shrinks and grows by padding, borders, margins and spaces and also queries for overlap. The
 * subtract edge helpers move the origin inward and reduce the size for top and left, but only
 * reduce the size for bottom and right; the add helpers do the reverse, so subtracting and then
 * adding the same value restores the rectangle. Edge values of 0 or Integer.MIN_VALUE are skipped,
 * so MIN_VALUE works as "no value". The edge and move methods change this object, while
 * intersection, subtract, the clip methods and clone return new instances.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Simple class for the system side to handle rectangle information.
 */
public final class AreaRectangle implements Serializable
{
  public static final String
    RCS_ID = "$Header: AreaRectangle.java 115.14 2006/08/19 04:14:09 rroe noship $";
  public static final boolean
    RCS_ID_RECORDED = VersionInfo.recordClassVersion
      (RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Shared zero rectangle; subtract tests for it with ==, so another rectangle of size zero is not
   * treated as empty there, and subtract returns this very instance when no piece remains.
   */
  public static final AreaRectangle
    EMPTY_RECT = new AreaRectangle(0, 0, 0, 0);

  public int x;
  public int y;
  public int width;
  public int height;


  public AreaRectangle()
  {
    this(0, 0, 0, 0);
  }


  /**
   * Copy constructor; a null argument throws NullPointerException when its fields are read.
   */
  public AreaRectangle(AreaRectangle rect)
  {
    this(rect.x, rect.y, rect.width, rect.height);
  }


  public AreaRectangle(int w, int h)
  {
    this(0, 0, w, h);
  }


  public AreaRectangle(int x, int y, int w, int h)
  {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
  }


  public void moveToOriginPoint()
  {
    setLocation(0, 0);
  }


  public void setLocation(int x, int y)
  {
    this.x = x;
    this.y = y;
  }


  public void setSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }


  public void moveLocation(int xDiff, int yDiff)
  {
    x += xDiff;
    y += yDiff;
  }


  /**
   * Each side goes through its edge helper, so sides of 0 or Integer.MIN_VALUE leave the rectangle
   * unchanged on that side.
   */
  public void subtractPadding(Padding padding)
  {
    if (padding == null)
    {
      return;
    }

    subtractTop(padding.mTop);
    subtractBottom(padding.mBottom);
    subtractLeft(padding.mLeft);
    subtractRight(padding.mRight);
  }


  public void copy(AreaRectangle rect)
  {
    x = rect.x;
    y = rect.y;
    width = rect.width;
    height = rect.height;
  }


  /**
   * Sides with no border object are skipped; for the others the width reported by getWidth is
   * removed from that side.
   */
  public void subtractBorder(BorderContainer border)
  {
    if (border == null)
    {
      return;
    }

    if (border.mTop != null)
    {
      subtractTop(border.mTop.getWidth());
    }

    if (border.mBottom != null)
    {
      subtractBottom(border.mBottom.getWidth());
    }

    if (border.mLeft != null)
    {
      subtractLeft(border.mLeft.getWidth());
    }

    if (border.mRight != null)
    {
      subtractRight(border.mRight.getWidth());
    }
  }


  /**
   * Each border width is scaled and then truncated toward zero, e.g. width 1500 with factor 0.5
   * removes 750, and width 3 with factor 0.5 removes 1.
   */
  public void subtractBorder(BorderContainer border, float factor)
  {
    if (border == null)
    {
      return;
    }

    if (border.mTop != null)
    {
      subtractTop((int) (border.mTop.getWidth() * factor));
    }

    if (border.mBottom != null)
    {
      subtractBottom((int) (border.mBottom.getWidth() * factor));
    }

    if (border.mLeft != null)
    {
      subtractLeft((int) (border.mLeft.getWidth() * factor));
    }

    if (border.mRight != null)
    {
      subtractRight((int) (border.mRight.getWidth() * factor));
    }
  }


  public void subtractMargin(Margin margin)
  {
    if (margin == null)
    {
      return;
    }

    subtractTop(margin.mMarginTop);
    subtractBottom(margin.mMarginBottom);
    subtractLeft(margin.mMarginLeft);
    subtractRight(margin.mMarginRight);
  }

  /**
   * Inverse of subtractPadding: the rectangle grows outward by each padding side.
   */
  public void addPadding(Padding padding)
  {
    if (padding == null)
    {
      return;
    }

    addTop(padding.mTop);
    addBottom(padding.mBottom);
    addLeft(padding.mLeft);
    addRight(padding.mRight);
  }


  public void addBorder(BorderContainer border)
  {
    if (border == null)
    {
      return;
    }

    if (border.mTop != null)
    {
      addTop(border.mTop.getWidth());
    }

    if (border.mBottom != null)
    {
      addBottom(border.mBottom.getWidth());
    }

    if (border.mLeft != null)
    {
      addLeft(border.mLeft.getWidth());
    }

    if (border.mRight != null)
    {
      addRight(border.mRight.getWidth());
    }
  }

  public void addBorder(BorderContainer border, float factor)
  {
    if (border == null)
    {
      return;
    }

    if (border.mTop != null)
    {
      addTop((int) (border.mTop.getWidth() * factor));
    }

    if (border.mBottom != null)
    {
      addBottom((int) (border.mBottom.getWidth() * factor));
    }

    if (border.mLeft != null)
    {
      addLeft((int) (border.mLeft.getWidth() * factor));
    }

    if (border.mRight != null)
    {
      addRight((int) (border.mRight.getWidth() * factor));
    }
  }

  /**
   * Despite the name, each side grows by its border width plus half of it, e.g. a width of 1000
   * adds 1500, and 7 adds 7 + 3 = 10 because the shift rounds down.
   */
  public void addBorderHalf(BorderContainer border)
  {
    if (border == null)
    {
      return;
    }

    if (border.mTop != null)
    {
      addTopHalf(border.mTop.getWidth());
    }

    if (border.mBottom != null)
    {
      addBottomHalf(border.mBottom.getWidth());
    }

    if (border.mLeft != null)
    {
      addLeftHalf(border.mLeft.getWidth());
    }

    if (border.mRight != null)
    {
      addRightHalf(border.mRight.getWidth());
    }
  }


  public void addMargin(Margin margin)
  {
    if (margin == null)
    {
      return;
    }

    addTop(margin.mMarginTop);
    addBottom(margin.mMarginBottom);
    addLeft(margin.mMarginLeft);
    addRight(margin.mMarginRight);
  }


  /**
   * Example: y=100, height=500, top=20 gives y=120, height=480, so the bottom edge stays at 600.
   */
  public void subtractTop(int top)
  {
    if (top == 0 || top == Integer.MIN_VALUE)
    {
      return;
    }

    y += top;
    height -= top;
  }


  public void subtractBottom(int bottom)
  {
    if (bottom == 0 || bottom == Integer.MIN_VALUE)
    {
      return;
    }

    height -= bottom;
  }


  public void subtractLeft(int left)
  {
    if (left == 0 || left == Integer.MIN_VALUE)
    {
      return;
    }

    x += left;
    width -= left;
  }


  public void subtractRight(int right)
  {
    if (right == 0 || right == Integer.MIN_VALUE)
    {
      return;
    }

    width -= right;
  }


  /**
   * Example: y=100, height=500, top=20 gives y=80, height=520, so the bottom edge stays at 600.
   */
  public void addTop(int top)
  {
    if (top == 0 || top == Integer.MIN_VALUE)
    {
      return;
    }

    y -= top;
    height += top;
  }


  public void addBottom(int bottom)
  {
    if (bottom == 0 || bottom == Integer.MIN_VALUE)
    {
      return;
    }

    height += bottom;
  }


  public void addLeft(int left)
  {
    if (left == 0 || left == Integer.MIN_VALUE)
    {
      return;
    }

    x -= left;
    width += left;
  }


  public void addRight(int right)
  {
    if (right == 0 || right == Integer.MIN_VALUE)
    {
      return;
    }

    width += right;
  }


  private void addTopHalf(int top)
  {
    if (top == 0 || top == Integer.MIN_VALUE)
    {
      return;
    }

    // top>>1 is half the width rounded toward negative infinity, e.g. -7>>1 is -4.
    y -= (top + (top>>1));
    height += (top + (top>>1));
  }


  private void addBottomHalf(int bottom)
  {
    if (bottom == 0 || bottom == Integer.MIN_VALUE)
    {
      return;
    }

    height += (bottom + (bottom>>1));
  }


  private void addLeftHalf(int left)
  {
    if (left == 0 || left == Integer.MIN_VALUE)
    {
      return;
    }

    x -= (left + (left>>1));
    width += (left + (left>>1));
  }


  private void addRightHalf(int right)
  {
    if (right == 0 || right == Integer.MIN_VALUE)
    {
      return;
    }

    width += (right + (right>>1));
  }


  // loc: 1 = before (top), 2 = start (left), 3 = after (bottom), 4 = end (right)
  public void subtractSpace(int loc, Space space)
  {
    if (space == null)
    {
      return;
    }

    // Only the optimum value of the space is applied; a loc outside 1 to 4 changes nothing.
    int v = space.mOptimum;

    switch(loc)
    {
    case 1:
    {
      subtractTop(v);
      break;
    }
    case 2:
    {
      subtractLeft(v);
      break;
    }
    case 3:
    {
      subtractBottom(v);
      break;
    }
    case 4:
    {
      subtractRight(v);
      break;
    }
    }
  }


  /**
   * Mirror of subtractSpace with the same loc codes: 1 grows the top, 2 the left, 3 the bottom and
   * 4 the right.
   */
  public void addSpace(int loc, Space space)
  {
    if (space == null)
    {
      return;
    }

    int v = space.mOptimum;

    switch(loc)
    {
    case 1:
    {
      addTop(v);
      break;
    }
    case 2:
    {
      addLeft(v);
      break;
    }
    case 3:
    {
      addBottom(v);
      break;
    }
    case 4:
    {
      addRight(v);
      break;
    }
    }
  }


  /**
   * Returns a fresh copy through the copy constructor rather than through super.clone.
   */
  public Object clone()
  {
    return new AreaRectangle(this);
  }


  /**
   * Returns true only when both rectangles have positive size and their interiors overlap;
   * rectangles that merely share an edge do not intersect.
   */
  public boolean intersects(AreaRectangle r)
  {
    int tw = this.width;
    int th = this.height;
    int rw = r.width;
    int rh = r.height;

    if (rw <= 0 || rh <= 0 || tw <= 0 || th <= 0)
    {
      return false;
    }

    int tx = this.x;
    int ty = this.y;
    int rx = r.x;
    int ry = r.y;

    // The width and height turn into far-edge coordinates; a far edge smaller than its origin
    // means the int sum wrapped, and that case counts as reaching past the other rectangle.
    rw += rx;
    rh += ry;

    tw += tx;
    th += ty;

    // Example: this (0,0,10,10) and r (5,5,10,10) give r's far edges 15,15 > 0 and this far edges
    // 10,10 > 5, so true; r at (10,0) fails because 10 > 10 is false.
    return (
      // overflow || intersect
      (rw < rx || rw > tx) &&
      (rh < ry || rh > ty) &&
      (tw < tx || tw > rx) &&
      (th < ty || th > ry)
      );
  }


  /**
   * Far edges are computed as long so large coordinates cannot wrap; the origin becomes the larger
   * of the two origins and the far edge the smaller of the two far edges.
   */
  public AreaRectangle intersection(AreaRectangle r)
  {
    int tx1 = this.x;
    int ty1 = this.y;
    int rx1 = r.x;
    int ry1 = r.y;
    long tx2 = tx1 + (long) this.width;
    long ty2 = ty1 + (long) this.height;
    long rx2 = rx1 + (long) r.width;
    long ry2 = ry1 + (long) r.height;
    if (tx1 < rx1) tx1 = rx1;
    if (ty1 < ry1) ty1 = ry1;
    if (tx2 > rx2) tx2 = rx2;
    if (ty2 > ry2) ty2 = ry2;
    // Example: this (0,0,10,10) and r (5,5,10,10) give (5,5,5,5); for disjoint r (20,0,5,5) the
    // width becomes 10 - 20 = -10, so callers must check for a non-positive size.
    tx2 -= tx1;
    ty2 -= ty1;
    // tx2,ty2 will never overflow (they will never be
    // larger than the smallest of the two source w,h)
    // they might underflow, though...
    if (tx2 < Integer.MIN_VALUE) tx2 = Integer.MIN_VALUE;
    if (ty2 < Integer.MIN_VALUE) ty2 = Integer.MIN_VALUE;
    return new AreaRectangle(tx1, ty1, (int) tx2, (int) ty2);
  }


  /**
   * Similar means both origins lie within 500 units on each axis and at least one of width or
   * height differs by less than 1000. Example: (0,0,5000,5000) against (400,-300,7000,5500) gives
   * dx 400, dy 300 and dH 500, so true even though dW is 2000.
   */
  public boolean isSimilar(AreaRectangle r)
  {
    int distanceX = this.x - r.x;
    int distanceY = this.y - r.y;
    int distanceW = this.width  - r.width;
    int distanceH = this.height - r.height;

    if (distanceX < 0)
      distanceX = -distanceX;
    if (distanceY < 0)
      distanceY = -distanceY;

    if (distanceW < 0)
      distanceW = -distanceW;
    if (distanceH < 0)
      distanceH = -distanceH;

    return  (distanceX < 500 && distanceY < 500 &&
             (distanceW < 1000 || distanceH < 1000)) ?  true: false;
  }



  /**
   * True when either rectangle lies inside the other, with a tolerance of 2000 units on the left
   * and top edges and 4000 on the right and bottom. Example: this (0,0,10000,10000) holds r
   * (-1500,1000,12000,5000), because r sticks out by 1500 on the left and by 2000 on the right.
   */
  public boolean isCompleteOverlap(AreaRectangle r)
  {
    int       thisR;
    int       rR;
    int       thisT;
    int       rT;

    thisR = this.x + this.width;
    rR = r.x + r.width;

    thisT = this.y + this.height;
    rT = r.y + r.height;

    // checking edge of containee
    if ((this.x - 2000 <= r.x) &&
        (this.y - 2000 <= r.y) &&
        (thisR >= rR - 4000) &&
        (thisT >= rT - 4000))
    {
      return true;
    }
    // checking edge of container
    else if (
        (this.x >= r.x - 2000) &&
        (this.y >= r.y - 2000) &&
        (thisR - 4000 <= rR) &&
        (thisT - 4000 <= rT))
    {
      return true;
    }

    return false;
  }


  // Returns the larger single rectangle of this that remains after removing rect.
  public AreaRectangle subtract(AreaRectangle rect)
  {
    // Every result starts as the shared EMPTY_RECT, so it is returned by reference when no strip
    // of this lies outside rect.
    AreaRectangle result1 = EMPTY_RECT;
    AreaRectangle result2 = EMPTY_RECT;
    AreaRectangle result = EMPTY_RECT;

    // Short cuts: an empty this is returned itself, while an empty or non-overlapping rect yields
    // a copy of this.
    if(this == EMPTY_RECT)
    {
      return this;
    }
    else if(rect == EMPTY_RECT)
    {
      return new AreaRectangle(this);
    }
    else if(!intersects(rect))
    {
      return new AreaRectangle(this);
    }

    int tRight, tLeft, tTop, tBottom; // Four sides of the this
    int rRight, rLeft, rTop, rBottom; // Four sides of the rect

    rLeft   = rect.x;
    rRight  = rect.x + rect.width;
    rTop    = rect.y;
    rBottom = rect.y + rect.height;

    tLeft   = this.x;
    tRight  = this.x + this.width;
    tTop    = this.y;
    tBottom = this.y + this.height;

    int hDiff1, hDiff2, vDiff1, vDiff2;

    // hDiff1 is the width of this left of rect and hDiff2 the width right of it; only the wider
    // strip, if positive, is kept at the full height of this, and equal widths keep neither.
    hDiff1 = rLeft - tLeft;
    hDiff2 = tRight - rRight;

    if(hDiff1 > hDiff2 && hDiff1 > 0)
    {
      //result1 is the rect: result1 is this with the intersection
      //region removed

      result1 = new AreaRectangle(tLeft, tTop, (rLeft - tLeft), height);
    }
    else if(hDiff2 > hDiff1 && hDiff2 > 0)
    {
      //result1 is the rect: result1 is this with the intersection
      //region removed

      result1 = new AreaRectangle(rRight, tTop, (tRight - rRight), height);

    }

    // The same test is run vertically: the taller of the strips above and below rect is kept at
    // the full width of this.
    vDiff1 = rTop - tTop;
    vDiff2 = tBottom - rBottom;

    if(vDiff1 > vDiff2 && vDiff1 > 0)
    {
      //result2 is the rect: result2 is this with the intersection
      //region removed

      result2 = new AreaRectangle(tLeft, tTop, width, (rTop - tTop));
    }
    else if(vDiff2 > vDiff1 && vDiff2 > 0)
    {
      //result2 is the rect: result2 is this with the intersection
      //region removed

      result2 = new AreaRectangle(tLeft, rBottom, width, (tBottom - rBottom));
    }

    // Areas are compared as doubles so products of large sizes cannot overflow; on a tie result2
    // wins. Example: this (0,0,100,100) minus (30,60,200,200) gives a left strip of 30x100 and a
    // top strip of 100x60, so the top strip (6000) is returned.
    if(result1 != EMPTY_RECT && result2 != EMPTY_RECT)
    {
      if((double) result1.width * result1.height >
         (double) result2.width * result2.height)
      {
        result = result1;
      }
      else
      {
        result = result2;
      }
    }
    else if(result1 != EMPTY_RECT)
    {
      result = result1;
    }
    else
    {
      result = result2;
    }

    return result;
  }


  /**
   * Keeps the bottom h units by moving y down by the excess, e.g. height 500 and h 200 give y+300
   * and height 200; when h is at least the height, a copy is returned.
   */
  public AreaRectangle clipTopTo(int h)
  {
    int topSize = height - h;

    if (topSize > 0)
    {
      return new AreaRectangle(x, y + topSize, width, h);
    }

    return new AreaRectangle(this);
  }


  /**
   * Keeps the top h units at the same origin, or returns a copy when nothing needs cutting.
   */
  public AreaRectangle clipBottomTo(int h)
  {
    int bottomSize = height - h;

    if (bottomSize > 0)
    {
      return new AreaRectangle(x, y, width, h);
    }

    return new AreaRectangle(this);
  }


  /**
   * Keeps the rightmost w units by moving x right by the excess, or returns a copy when w is at
   * least the width.
   */
  public AreaRectangle clipLeftTo(int w)
  {
    int leftSize = width - w;

    if (leftSize > 0)
    {
      return new AreaRectangle(x + leftSize, y, w, height);
    }

    return new AreaRectangle(this);
  }


  /**
   * Keeps the leftmost w units at the same origin, or returns a copy when nothing needs cutting.
   */
  public AreaRectangle clipRightTo(int w)
  {
    int rightSize = width - w;

    if (rightSize > 0)
    {
      return new AreaRectangle(x, y, w, height);
    }

    return new AreaRectangle(this);
  }


  /**
   * For 90 and 270 width and height are swapped at the same origin, and 180 yields an unchanged
   * copy; any other angle, including 0, returns this object itself, so changes to the result also
   * change the original.
   */
  public AreaRectangle getOrientedRectangle(int orient)
  {
    AreaRectangle rect = this;

    switch(orient)
    {
    case 90:
    {
      rect = new AreaRectangle(x, y, height, width);
      break;
    }
    case 180:
    {
      rect = new AreaRectangle(x, y, width, height);
      break;
    }
    case 270:
    {
      rect = new AreaRectangle(x, y, height, width);
      break;
    }
    }

    return rect;
  }


  public String toString()
  {
    return new StringBuffer().
      append("x=").append(x).
      append(", y=").append(y).
      append(", width=").append(width).
      append(", height=").append(height).
      toString();
  }
}
