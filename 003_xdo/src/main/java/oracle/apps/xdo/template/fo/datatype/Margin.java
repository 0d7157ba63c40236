/*
 * Builds four absolute margins (top, bottom, left, right) and, where given, their Space objects
 * from a set of FO attributes. The constructor first expands a "margin" shorthand back into the
 * per-side attributes. It then reads those per-side values. Last, it lets any
 * space-start/end/before/after group replace the margin on the side the Edge maps it to. A side
 * with no value is held as Integer.MIN_VALUE rather than 0, and hasMargin treats both values as no
 * margin.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Class representing margin properties.
 */
public final class Margin implements Serializable
{
  public static final String RCS_ID =
    "$Header: Margin.java 115.13 2006/04/28 17:51 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Attribute keys read by the constructor and setSpaces; each relative space has a base key plus
   * optimum, minimum, maximum, precedence and conditionality components.
   */
  private final static AttrKey fPropMarginTop                 = AttrKey.FO_MARGIN_TOP;
  private final static AttrKey fPropMarginBottom              = AttrKey.FO_MARGIN_BOTTOM;
  private final static AttrKey fPropMarginLeft                = AttrKey.FO_MARGIN_LEFT;
  private final static AttrKey fPropMarginRight               = AttrKey.FO_MARGIN_RIGHT;
  private final static AttrKey fPropSpaceStart                = AttrKey.FO_SPACE_START;
  private final static AttrKey fPropSpaceStartOpt             = AttrKey.FO_SPACE_START_OPTIMUM;
  private final static AttrKey fPropSpaceStartMin             = AttrKey.FO_SPACE_START_MINIMUM;
  private final static AttrKey fPropSpaceStartMax             = AttrKey.FO_SPACE_START_MAXIMUM;
  private final static AttrKey fPropSpaceStartPre             = AttrKey.FO_SPACE_START_PRECEDENCE;
  private final static AttrKey fPropSpaceStartCon             = AttrKey.FO_SPACE_START_CONDITIONALITY;
  private final static AttrKey fPropSpaceEnd                  = AttrKey.FO_SPACE_END;
  private final static AttrKey fPropSpaceEndOpt               = AttrKey.FO_SPACE_END_OPTIMUM;
  private final static AttrKey fPropSpaceEndMin               = AttrKey.FO_SPACE_END_MINIMUM;
  private final static AttrKey fPropSpaceEndMax               = AttrKey.FO_SPACE_END_MAXIMUM;
  private final static AttrKey fPropSpaceEndPre               = AttrKey.FO_SPACE_END_PRECEDENCE;
  private final static AttrKey fPropSpaceEndCon               = AttrKey.FO_SPACE_END_CONDITIONALITY;
  private final static AttrKey fPropSpaceBefore               = AttrKey.FO_SPACE_BEFORE;
  private final static AttrKey fPropSpaceBeforeOpt            = AttrKey.FO_SPACE_BEFORE_OPTIMUM;
  private final static AttrKey fPropSpaceBeforeMin            = AttrKey.FO_SPACE_BEFORE_MINIMUM;
  private final static AttrKey fPropSpaceBeforeMax            = AttrKey.FO_SPACE_BEFORE_MAXIMUM;
  private final static AttrKey fPropSpaceBeforePre            = AttrKey.FO_SPACE_BEFORE_PRECEDENCE;
  private final static AttrKey fPropSpaceBeforeCon            = AttrKey.FO_SPACE_BEFORE_CONDITIONALITY;
  private final static AttrKey fPropSpaceAfter                = AttrKey.FO_SPACE_AFTER;
  private final static AttrKey fPropSpaceAfterOpt             = AttrKey.FO_SPACE_AFTER_OPTIMUM;
  private final static AttrKey fPropSpaceAfterMin             = AttrKey.FO_SPACE_AFTER_MINIMUM;
  private final static AttrKey fPropSpaceAfterMax             = AttrKey.FO_SPACE_AFTER_MAXIMUM;
  private final static AttrKey fPropSpaceAfterPre             = AttrKey.FO_SPACE_AFTER_PRECEDENCE;
  private final static AttrKey fPropSpaceAfterCon             = AttrKey.FO_SPACE_AFTER_CONDITIONALITY;

  /**
   * Margin per side, as given by Convert.convertLength. Once the FOProperties constructor has run,
   * Integer.MIN_VALUE marks a side with no attribute; the no-arg constructor leaves 0 instead.
   */
  public int mMarginTop;
  public int mMarginBottom;
  public int mMarginLeft;
  public int mMarginRight;
  /**
   * These stay null unless setSpaces found a base or optimum value for the relative edge that maps
   * to that side.
   */
  public Space mSpaceTop;
  public Space mSpaceBottom;
  public Space mSpaceRight;
  public Space mSpaceLeft;

  /**
   * Supplies the byte index that each relative space edge resolves to; setSpace reads 1 as top, 2
   * as left, 3 as bottom and 4 as right.
   */
  private Edge      mEdge;

  /**
   * All margins are 0 and there are no spaces, with an Edge built on a fresh Direction.
   */
  public Margin()
  {
    mMarginTop = 0;
    mMarginBottom = 0;
    mMarginLeft = 0;
    mMarginRight = 0;
    mSpaceTop = null;
    mSpaceBottom = null;
    mSpaceRight = null;
    mSpaceLeft = null;
    mEdge = new Edge(new Direction());
  }

  /**
   * Order matters here. doMargin must write the per-side attributes before they are read, and
   * setSpaces runs last so that a space group overrides the plain margin on its side.
   */
  public Margin(FOProperties atts, Edge edge)
  {
    mEdge = edge;

    String margin;

    // doMargin puts into atts, so the shorthand values replace any individual margin-top,
    // margin-left and similar entries already present in the same property set.
    if ((margin = atts.getProperty(AttrKey.FO_MARGIN)) != null)
      doMargin(atts, margin);

    setMMarginTop    (atts.getProperty(fPropMarginTop));
    setMMarginBottom (atts.getProperty(fPropMarginBottom));
    setMMarginLeft   (atts.getProperty(fPropMarginLeft));
    setMMarginRight  (atts.getProperty(fPropMarginRight));
    setSpaces(atts);
  }

  private void setSpaces(FOProperties atts)
  {
    String p = null;
    String o = null;
    String mi = null;
    String ma = null;
    String pre = null;
    String con = null;

    p       = atts.getProperty(fPropSpaceStart);
    o       = atts.getProperty(fPropSpaceStartOpt);
    mi      = atts.getProperty(fPropSpaceStartMin);
    ma      = atts.getProperty(fPropSpaceStartMax);
    pre     = atts.getProperty(fPropSpaceStartPre);
    con     = atts.getProperty(fPropSpaceStartCon);
    // A group is applied only when its base or optimum value is present; minimum, maximum,
    // precedence or conditionality on their own are ignored.
    if (p != null || o != null)
    {
      setSpace(mEdge.mEdgeStartIdx, p, o, mi, ma, pre, con);
    }

    p      = atts.getProperty(fPropSpaceEnd);
    o      = atts.getProperty(fPropSpaceEndOpt);
    mi     = atts.getProperty(fPropSpaceEndMin);
    ma     = atts.getProperty(fPropSpaceEndMax);
    pre    = atts.getProperty(fPropSpaceEndPre);
    con    = atts.getProperty(fPropSpaceEndCon);
    if (p != null || o != null)
    {
      setSpace(mEdge.mEdgeEndIdx, p, o, mi, ma, pre, con);
    }

    p       = atts.getProperty(fPropSpaceBefore);
    o       = atts.getProperty(fPropSpaceBeforeOpt);
    mi      = atts.getProperty(fPropSpaceBeforeMin);
    ma      = atts.getProperty(fPropSpaceBeforeMax);
    pre     = atts.getProperty(fPropSpaceBeforePre);
    con     = atts.getProperty(fPropSpaceBeforeCon);
    if (p != null || o != null)
    {
      setSpace(mEdge.mEdgeBeforeIdx, p, o, mi, ma, pre, con);
    }

    p       = atts.getProperty(fPropSpaceAfter);
    o       = atts.getProperty(fPropSpaceAfterOpt);
    mi      = atts.getProperty(fPropSpaceAfterMin);
    ma      = atts.getProperty(fPropSpaceAfterMax);
    pre     = atts.getProperty(fPropSpaceAfterPre);
    con     = atts.getProperty(fPropSpaceAfterCon);
    if (p != null || o != null)
    {
      setSpace(mEdge.mEdgeAfterIdx, p, o, mi, ma, pre, con);
    }
  }

  private void setSpace(
      byte edge, String p, String o, String mi,
      String ma, String pre, String con)
  {
    // Any index other than 1 to 4 leaves every field unchanged.
    switch (edge)
    {
    case 1: // top
      mSpaceTop = new Space(p);
      mSpaceTop.setMinimum(mi);
      mSpaceTop.setMaximum(ma);
      mSpaceTop.setOptimum(o);
      mSpaceTop.setPrecedence(pre);
      mSpaceTop.setConditionality(con);
      // The side's plain margin becomes the space's optimum, overwriting what setMMarginTop stored
      // earlier in the constructor; the other three cases do the same for their sides.
      mMarginTop = mSpaceTop.mOptimum;
      break;
    case 2: // left
      mSpaceLeft  = new Space(p);
      mSpaceLeft.setMinimum(mi);
      mSpaceLeft.setMaximum(ma);
      mSpaceLeft.setOptimum(o);
      mSpaceLeft.setPrecedence(pre);
      mSpaceLeft.setConditionality(con);
      mMarginLeft = mSpaceLeft.mOptimum;
      break;
    case 3: // bottom
      mSpaceBottom  = new Space(p);
      mSpaceBottom.setMinimum(mi);
      mSpaceBottom.setMaximum(ma);
      mSpaceBottom.setOptimum(o);
      mSpaceBottom.setPrecedence(pre);
      mSpaceBottom.setConditionality(con);
      mMarginBottom = mSpaceBottom.mOptimum;
      break;
    case 4: // right
      mSpaceRight  = new Space(p);
      mSpaceRight.setMinimum(mi);
      mSpaceRight.setMaximum(ma);
      mSpaceRight.setOptimum(o);
      mSpaceRight.setPrecedence(pre);
      mSpaceRight.setConditionality(con);
      mMarginRight = mSpaceRight.mOptimum;
      break;
    }
  }

  /**
   * Splits the shorthand on spaces into tokens and expands them in top, right, bottom, left order.
   * For example, "1in 2in" gives v = {"1in","2in"} and n = 2, so top and bottom get 1in while
   * right and left get 2in.
   */
  private void doMargin(FOProperties atts, String s)
  {
    String[] v = new String[4];
    int n = 1;
    int idx = 0;
    // Trimming removes leading and trailing whitespace, so a space found in the loop is always
    // followed by a non-space character and the run-skipping loop stays inside the array.
    char[] c = s.trim().toCharArray();
    int start = 0;
    int len = c.length;
    int i = 0;

    for (i = 0; i < len; i++)
    {
      if (c[i] != ' ')
        continue;
      // Each space closes the current token, and the loop that follows skips a run of spaces, so
      // "1in   2in" still yields two tokens. Only the space character separates tokens; a tab
      // stays inside a token.
      v[idx] = new String(c, start, i - start);
      idx++;
      n++;

      while(c[i + 1] == ' ') i++;
      start = i + 1;
    }
    // The token after the last space is stored here, once the loop ends with i equal to len.
    v[idx] = new String(c, start, i - start);

    // n counts tokens, which is one more than the number of separating space runs.
    switch(n)
    {
    // With one token, the whole untrimmed shorthand string is stored for every side rather than
    // v[0].
    case 1: // all
      atts.put(AttrKey.FO_MARGIN_TOP, s);
      atts.put(AttrKey.FO_MARGIN_BOTTOM, s);
      atts.put(AttrKey.FO_MARGIN_RIGHT, s);
      atts.put(AttrKey.FO_MARGIN_LEFT, s);
      break;
    case 2: // top-bottom, right-left
      atts.put(AttrKey.FO_MARGIN_TOP, v[0]);
      atts.put(AttrKey.FO_MARGIN_BOTTOM, v[0]);
      atts.put(AttrKey.FO_MARGIN_RIGHT, v[1]);
      atts.put(AttrKey.FO_MARGIN_LEFT, v[1]);
      break;
    case 3: // top, right-left, bottom
      atts.put(AttrKey.FO_MARGIN_TOP, v[0]);
      atts.put(AttrKey.FO_MARGIN_RIGHT, v[1]);
      atts.put(AttrKey.FO_MARGIN_LEFT, v[1]);
      atts.put(AttrKey.FO_MARGIN_BOTTOM, v[2]);
      break;
    case 4: // top, right, bottom, left
      atts.put(AttrKey.FO_MARGIN_TOP, v[0]);
      atts.put(AttrKey.FO_MARGIN_RIGHT, v[1]);
      atts.put(AttrKey.FO_MARGIN_BOTTOM, v[2]);
      atts.put(AttrKey.FO_MARGIN_LEFT, v[3]);
      break;
    }
  }

  /**
   * A null value records Integer.MIN_VALUE as "not specified"; any other value is converted with
   * Convert.convertLength. The other three margin setters follow the same rule.
   */
  public void setMMarginBottom(String s) {
    if (s == null)
    {
      mMarginBottom = Integer.MIN_VALUE ;
      return;
    }
    mMarginBottom = Convert.convertLength(s);
  }

  public void setMMarginLeft(String s) {
    if (s == null)
    {
      mMarginLeft = Integer.MIN_VALUE ;
      return;
    }
    mMarginLeft = Convert.convertLength(s);
  }

  public void setMMarginRight(String s) {
    if (s == null)
    {
      mMarginRight = Integer.MIN_VALUE ;
      return;
    }
    mMarginRight = Convert.convertLength(s);
  }

  public void setMMarginTop(String s) {
    if (s == null)
    {
      mMarginTop = Integer.MIN_VALUE ;
      return;
    }
    mMarginTop = Convert.convertLength(s);
  }

  /**
   * Returns true when any side holds a value other than 0 or the MIN_VALUE sentinel, so negative
   * values count as a margin. A null Margin, or one whose sides are all 0 or unset, gives false.
   */
  public static boolean hasMargin(Margin m)
  {
    boolean has = false;

    if (m == null)
      has = false;
    else if ((m.mMarginBottom != Integer.MIN_VALUE && m.mMarginBottom != 0)||
             (m.mMarginLeft != Integer.MIN_VALUE && m.mMarginLeft != 0)   ||
             (m.mMarginRight != Integer.MIN_VALUE && m.mMarginRight != 0) ||
             (m.mMarginTop != Integer.MIN_VALUE && m.mMarginTop != 0))
      has = true;

    return has;
  }

}
