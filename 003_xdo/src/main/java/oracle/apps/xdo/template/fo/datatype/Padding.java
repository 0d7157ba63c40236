/*
 * Holds four absolute padding lengths built from FO attributes, starting at 0 on every side. The
 * constructor expands a "padding" shorthand into per-side attributes. It then applies
 * before/after/start/end through the Edge's mapping to absolute sides, and applies
 * top/bottom/left/right after that, so an absolute value wins over a relative one on the same
 * side. getPadding builds an instance only when some padding key is present, and
 * calcPaddingRectangle applies the result to a copy of a rectangle.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.util.Enumeration;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Class representing padding supported by this FO processor.
 */
public final class Padding implements Serializable
{
  public static final String RCS_ID =
    "$Header: Padding.java 115.12 2005/05/14 00:40:46 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Actual padding values
   */
  public int mTop;
  public int mBottom;
  public int mLeft;
  public int mRight;
  /**
   * Maps relative edges to absolute sides for setPaddingRelative.
   */
  private Edge   mEdge;

  /**
   * The set of keys whose presence makes getPadding create a Padding.
   */
  private final static transient AttrKey[] sAllPaddingKeys =
  {   AttrKey.FO_PADDING,
      AttrKey.FO_PADDING_AFTER,
      AttrKey.FO_PADDING_BEFORE,
      AttrKey.FO_PADDING_BOTTOM,
      AttrKey.FO_PADDING_END,
      AttrKey.FO_PADDING_END_LENGTH,
      AttrKey.FO_PADDING_LEFT,
      AttrKey.FO_PADDING_RIGHT,
      AttrKey.FO_PADDING_START,
      AttrKey.FO_PADDING_START_LENGTH,
      AttrKey.FO_PADDING_TOP
    };

  /**
   * All sides are 0 and a default Edge is used.
   */
  public Padding()
  {
    init();
    mEdge = new Edge();
  }

  public Padding(Edge edge)
  {
    init();
    mEdge = edge;
  }

  public Padding(FOProperties atts, Edge edge)
  {
    init();

    mEdge = edge;
    String padding;
    // doPadding writes into atts before the reads below, replacing any individual padding-top,
    // padding-left and similar entries.
    if ((padding = atts.getProperty(AttrKey.FO_PADDING)) != null)
      doPadding(atts, padding);

    setPaddingBefore (atts.getProperty(AttrKey.FO_PADDING_BEFORE));
    setPaddingAfter  (atts.getProperty(AttrKey.FO_PADDING_AFTER));
    setPaddingStart  (atts.getProperty(AttrKey.FO_PADDING_START));
    setPaddingEnd    (atts.getProperty(AttrKey.FO_PADDING_END));
    // The absolute sides come after the relative ones, so they overwrite any value that a relative
    // edge put on the same side.
    setPaddingTop    (atts.getProperty(AttrKey.FO_PADDING_TOP));
    setPaddingBottom (atts.getProperty(AttrKey.FO_PADDING_BOTTOM));
    setPaddingLeft   (atts.getProperty(AttrKey.FO_PADDING_LEFT));
    setPaddingRight  (atts.getProperty(AttrKey.FO_PADDING_RIGHT));
  }

  /**
   * Returns null when atts has none of sAllPaddingKeys, so callers can skip padding entirely. Keys
   * are compared by reference, not with equals.
   */
  public static Padding getPadding(FOProperties atts, Edge edge)
  {
    Enumeration e = atts.keys();
    while(e.hasMoreElements())
    {
      AttrKey key = (AttrKey)e.nextElement();
      for(int i = 0; i < sAllPaddingKeys.length; i++)
      {
        if(key == sAllPaddingKeys[i])
          return new Padding(atts, edge);
      }
    }
    return null;
  }

  /**
   * Leaves r unchanged, because the padding is added to a clone; a null rectangle yields null.
   */
  public AreaRectangle calcPaddingRectangle(AreaRectangle r)
  {
    if (r == null)
      return null;
    AreaRectangle result = (AreaRectangle)r.clone();
    result.addPadding(this);
    return result;
  }

  private void init()
  {
    mTop = 0;
    mBottom = 0;
    mLeft = 0;
    mRight = 0;
    return;
  }

  public void setPaddingBefore(String s)
  {
    setPaddingRelative(mEdge.mEdgeBeforeIdx,s);
  }

  public void setPaddingAfter(String s)
  {
    setPaddingRelative(mEdge.mEdgeAfterIdx,s);
  }

  public void setPaddingStart(String s)
  {
    setPaddingRelative(mEdge.mEdgeStartIdx,s);
  }

  public void setPaddingEnd(String s)
  {
    setPaddingRelative(mEdge.mEdgeEndIdx,s);
  }

  /**
   * abs is the Edge index, where 1 is top, 2 left, 3 bottom and 4 right. A null value, or any
   * other index, changes nothing.
   */
  private void setPaddingRelative(int abs,String s)
  {
    if (s == null)
      return;
    switch (abs)
    {
    case 1: // top
      setPaddingTop(s);
      break;
    case 2: // left
      setPaddingLeft(s);
      break;
    case 3: // bottom
      setPaddingBottom(s);
      break;
    case 4: // right
      setPaddingRight(s);
      break;
    }
  }

  /**
   * Unlike Margin, a null value keeps the previous value (0 after init) instead of recording a
   * sentinel; the other three absolute setters behave alike.
   */
  public void setPaddingTop(String s)
  {
    if (s == null)
      return;
    mTop = Convert.convertLength(s);
  }

  public void setPaddingBottom(String s)
  {
    if (s == null)
      return;
    mBottom = Convert.convertLength(s);
  }

  public void setPaddingLeft(String s)
  {
    if (s == null)
      return;
    mLeft = Convert.convertLength(s);
  }

  public void setPaddingRight(String s)
  {
    if (s == null)
     return;
    mRight = Convert.convertLength(s);
  }

  /**
   * Uses the same tokenizing as Margin.doMargin. For example, "1pt 2pt 3pt" gives n = 3, so top is
   * 1pt, right and left are 2pt, and bottom is 3pt.
   */
  private void doPadding(FOProperties atts, String s)
  {
    String[] v = new String[4];
    int n = 1;
    int idx = 0;
    char[] c = s.trim().toCharArray();
    int start = 0;
    int len = c.length;
    int i = 0;
    for (i = 0; i < len; i++)
    {
      if (c[i] != ' ')
        continue;
      v[idx] = new String(c, start, i - start);
      idx++;
      n++;

      while(c[i + 1] == ' ') i++;
      start = i + 1;
    }
    v[idx] = new String(c, start, i - start);

    switch(n)
    {
    case 1: // all
      atts.put(AttrKey.FO_PADDING_TOP, s);
      atts.put(AttrKey.FO_PADDING_BOTTOM, s);
      atts.put(AttrKey.FO_PADDING_RIGHT, s);
      atts.put(AttrKey.FO_PADDING_LEFT, s);
      break;
    case 2: // top-bottom, right-left
      atts.put(AttrKey.FO_PADDING_TOP, v[0]);
      atts.put(AttrKey.FO_PADDING_BOTTOM, v[0]);
      atts.put(AttrKey.FO_PADDING_RIGHT, v[1]);
      atts.put(AttrKey.FO_PADDING_LEFT, v[1]);
      break;
    case 3: // top, right-left, bottom
      atts.put(AttrKey.FO_PADDING_TOP, v[0]);
      atts.put(AttrKey.FO_PADDING_RIGHT, v[1]);
      atts.put(AttrKey.FO_PADDING_LEFT, v[1]);
      atts.put(AttrKey.FO_PADDING_BOTTOM, v[2]);
      break;
    case 4: // top, right, bottom, left
      atts.put(AttrKey.FO_PADDING_TOP, v[0]);
      atts.put(AttrKey.FO_PADDING_RIGHT, v[1]);
      atts.put(AttrKey.FO_PADDING_BOTTOM, v[2]);
      atts.put(AttrKey.FO_PADDING_LEFT, v[3]);
      break;
    }
  }
}
