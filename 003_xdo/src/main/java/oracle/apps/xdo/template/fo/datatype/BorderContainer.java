/*
 * Turns the border properties of a formatting-object property set into up to four Border objects,
 * one per physical side. The main constructor first expands shorthand values (border,
 * border-width, border-style, border-color, border-top and the like) by writing the matching
 * per-side longhand keys back into the caller's property set. It then reads the relative
 * before/after/start/end longhands, which an Edge maps to physical sides, and after them the
 * top/bottom/right/left longhands. Each side setter replaces its field, so a later step overrides
 * an earlier one. getBorderContainer builds nothing when no border key is present, and the width
 * getters report 0 for a side with no border.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;


/**
 * Holds the resolved border of each physical side, plus a simple-border flag and a parent clipping
 * rectangle that callers set and read back.
 */
public class BorderContainer implements Serializable
{
  public final static String RCS_ID = "$Header: BorderContainer.java 115.13 2005/12/27 11:31 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Used only as a set of keys (every value is TRUE). getBorderContainer checks it to decide
   * whether any border property exists; FO_COLOR is not in it, so a text color alone does not
   * create a container.
   */
  private static final transient Hashtable sAllBorderKeys = new Hashtable();
  static
  {
    sAllBorderKeys.put(AttrKey.FO_BORDER, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_AFTER_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_AFTER_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_AFTER_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BEFORE_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BEFORE_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BEFORE_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BOTTOM, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BOTTOM_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BOTTOM_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_COLLAPSE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_END_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_END_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_END_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_LEFT, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_LEFT_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_LEFT_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_LEFT_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_RIGHT, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_RIGHT_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_RIGHT_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_RIGHT_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_SEPARATION, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_SPACING, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_START_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_START_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_START_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_TOP, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_TOP_COLOR, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_TOP_STYLE, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_TOP_WIDTH, Boolean.TRUE);
    sAllBorderKeys.put(AttrKey.FO_BORDER_WIDTH, Boolean.TRUE);
  }


  /**
   * A null side means no border there, because its style was absent or "none". The width getters
   * turn null into 0, but getBorder and direct field access return the null itself.
   */
  public Border mTop;
  public Border mBottom;
  public Border mLeft;
  public Border mRight;

  /**
   * init sets it to true. In this class it is only stored and returned through setOnlySimpleBorder
   * and hasOnlySimpleBorder.
   */
  private boolean mOnlySimpleBorder;

  /**
   * Supplies the index of the physical side (1 top, 2 left, 3 bottom, 4 right) for each of before,
   * after, start and end. setBorderRelative reads it, so it must not be null when a relative
   * border is set.
   */
  private Edge mEdge;
  /**
   * Starts as null. It is only stored for callers through setParentClipping and getParentClipping.
   */
  private AreaRectangle mParentClip;

  /**
   * Builds an empty container with all sides null. It gets a new Edge, so the relative setters
   * still have an edge mapping to use.
   */
  public BorderContainer()
  {
    init();

    mEdge = new Edge();
  }

  public BorderContainer(Edge edge)
  {
    init();

    mEdge = edge;
  }

  /**
   * The order of the steps matters. The shorthand handlers only write longhand keys into
   * homogenizedProperties, which changes the caller's map, and nothing becomes a Border until the
   * longhand loops below. Among the shorthands, border goes first, then border-width, border-style
   * and border-color, then the single-side shorthands. So "border-top" given alongside "border"
   * wins for the top side.
   */
  public BorderContainer(FOProperties homogenizedProperties, Edge edge, ColorPool colorPool)
  {
    init();

    mEdge = edge;

    String str = null;

    // (4) border
    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER);
    // The border shorthand is read by position as width, then style, then color. A missing
    // trailing part leaves those longhand keys as they were.
    if(str != null)
    {
      doBorder(homogenizedProperties, str);
    }

    // (4) border-width
    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_WIDTH);
    if(str != null)
    {
      // This runs after doBorder, so a border-width value replaces the widths that border set. It
      // also gives the style "solid" to any side whose style is still absent or "none".
      doBorderWidth(homogenizedProperties, str);
    }

    // (4) border-style
    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_STYLE);
    if(str != null)
    {
      // This runs after doBorderWidth, so an explicit border-style replaces any "solid" that was
      // filled in there.
      doBorderStyle(homogenizedProperties, str);
    }

    // (4) border-color
    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_COLOR);
    if(str != null)
    {
      doBorderColor(homogenizedProperties, str);
    }

    // (4) border-top|bottom|right|left
    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_TOP);
    if(str != null)
    {
      // Only the top keys are touched. It runs after the four-side shorthands, so its parts
      // override what they wrote for the top side.
      doBorderTop(homogenizedProperties, str);
    }

    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BOTTOM);
    if(str != null)
    {
      doBorderBottom(homogenizedProperties, str);
    }

    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_RIGHT);
    if(str != null)
    {
      doBorderRight(homogenizedProperties, str);
    }

    str = homogenizedProperties.getProperty(AttrKey.FO_BORDER_LEFT);
    if(str != null)
    {
      doBorderLeft(homogenizedProperties, str);
    }


    // From here on, each while(true) block runs once. Its break either skips a side whose style is
    // "none" or ends after that side is set. Relative sides are handled before absolute ones, so a
    // top/bottom/right/left longhand replaces a relative border that maps to the same side.
    String style;

    // (6) after border
    while(true)
    {
      // A missing style counts as "none", and the comparison ignores case. A side with only a
      // width or only a color therefore gets no border, unless doBorderWidth has already filled in
      // "solid".
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_AFTER_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      // The default "0.0pt" is used only when a style is present but no width is.
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_AFTER_WIDTH, "0.0pt");
      String colorStr;
      // The color is chosen in this order: the side-specific color, then FO_COLOR, then "#000".
      // colorPool turns the chosen string into a Color.
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_AFTER_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderAfter(width,
                     style,
                     colorPool.getColor(colorStr));

      break;
    }

    // (7) before border
    while(true)
    {
      // The before side follows the same steps as the after side, and setBorderBefore maps it
      // through mEdge.mEdgeBeforeIdx.
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BEFORE_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
      break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BEFORE_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BEFORE_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderBefore(width,
                      style,
                      colorPool.getColor(colorStr));

      break;
    }

    // (10) start border
    while(true)
    {
      // Start follows the same pattern. With the usual edge mapping, start and end land on the
      // left and right sides, but the actual side comes from mEdge.
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_START_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_START_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_START_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderStart(width,
                     style,
                     colorPool.getColor(colorStr));

      break;
    }

    // (11) end border
    while(true)
    {
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_END_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_END_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_END_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderEnd(width,
                   style,
                   colorPool.getColor(colorStr));

      break;
    }


    // (12) top border
    while(true)
    {
      // The absolute sides come last, so for example border-top-style "dashed" replaces a
      // border-before that maps to index 1 (top).
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_TOP_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_TOP_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_TOP_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderTop(width,
                   style,
                   colorPool.getColor(colorStr));

      break;
    }

    // (13) bottom border
    while(true)
    {
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BOTTOM_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BOTTOM_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BOTTOM_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderBottom(width,
                      style,
                      colorPool.getColor(colorStr));

      break;
    }

    // (14) right border
    while(true)
    {
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_RIGHT_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_RIGHT_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_RIGHT_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderRight(width,
                     style,
                     colorPool.getColor(colorStr));

      break;
    }

    // (15) left border
    while(true)
    {
      // This is the last step. After it, each field holds the border of the last block that set
      // its side, or null if none did.
      style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_LEFT_STYLE, "none");
      if(style.equalsIgnoreCase("none"))
      {
        break;
      }

      String width;
      width = homogenizedProperties.getProperty(AttrKey.FO_BORDER_LEFT_WIDTH, "0.0pt");
      String colorStr;
      colorStr = homogenizedProperties.getProperty(AttrKey.FO_BORDER_LEFT_COLOR, homogenizedProperties.getProperty(AttrKey.FO_COLOR, "#000"));

      // common implementation
      setBorderLeft(width,
                    style,
                    colorPool.getColor(colorStr));

      break;
    }

  }

  /**
   * This resets the four sides and the parent clipping to null and the simple-border flag to true.
   * Every constructor calls it before it sets mEdge.
   */
  private void init()
  {
    mTop = null;
    mBottom = null;
    mLeft = null;
    mRight = null;

    mOnlySimpleBorder = true;

    mParentClip = null;
  }

  /**
   * This lets callers avoid an empty container. It returns null unless at least one key of
   * homogenizedProperties is a border key. Otherwise it runs the full constructor, which may still
   * leave all sides null, for example when only border-color is given.
   */
  public static BorderContainer getBorderContainer(FOProperties homogenizedProperties, Edge edge, ColorPool colorPool)
  {
    for(Enumeration keys = homogenizedProperties.keys();
        keys.hasMoreElements();)
    {
      // The keys of the property set are cast to AttrKey, so every key in it must be an AttrKey.
      AttrKey key = (AttrKey)keys.nextElement();
      if(sAllBorderKeys.containsKey(key))
      {
        return new BorderContainer(homogenizedProperties, edge, colorPool);
      }
    }

    // A null result means "no border properties at all", which is not the same as a container
    // whose sides are all null.
    return null;
  }

  /**
   * A missing side counts as width 0, so callers can add the four widths without null checks. The
   * unit is whatever Border.getWidth returns.
   */
  public int getTopBorderWidth()
  {
    if(mTop == null)
    {
      return 0;
    }
    return mTop.getWidth();
  }

  public int getBottomBorderWidth()
  {
    if(mBottom == null)
    {
      return 0;
    }
    return mBottom.getWidth();
  }

  public int getRightBorderWidth()
  {
    if(mRight == null)
    {
      return 0;
    }
    return mRight.getWidth();
  }

  public int getLeftBorderWidth()
  {
    if(mLeft == null)
    {
      return 0;
    }
    return mLeft.getWidth();
  }

  /**
   * This maps the writing-mode-relative before side to a physical side through mEdge, then
   * delegates to the matching absolute setter.
   */
  public void setBorderBefore(String width, String style, Color color)
  {
    setBorderRelative(mEdge.mEdgeBeforeIdx, width, style, color);
  }

  public void setBorderAfter(String width, String style, Color color)
  {
    setBorderRelative(mEdge.mEdgeAfterIdx, width, style, color);
  }

  public void setBorderStart(String width, String style, Color color)
  {
    setBorderRelative(mEdge.mEdgeStartIdx, width, style, color);
  }

  public void setBorderEnd(String width, String style, Color color)
  {
    setBorderRelative(mEdge.mEdgeEndIdx, width, style, color);
  }

  // index: 1 = top, 2 = left, 3 = bottom, 4 = right
  private void setBorderRelative(int index, String width, String style, Color color)
  {
    // An index outside 1 to 4 matches no case, so nothing is set and the border is silently
    // dropped.
    switch(index)
    {
      case 1:
        setBorderTop(width, style, color);
        break;
      case 2:
        setBorderLeft(width, style, color);
        break;
      case 3:
        setBorderBottom(width, style, color);
        break;
      case 4:
        setBorderRight(width, style, color);
        break;
    }
  }


  /**
   * Each call builds a new Border and replaces any earlier top border. The byte passed as the side
   * code uses the same numbering as getBorder, where 1 is top.
   */
  public void setBorderTop(String width, String style, Color color)
  {
    mTop = new Border(width, style, color, (byte) 1);
  }

  public void setBorderBottom(String width, String style, Color color)
  {
    // Side code 3 is bottom, matching the numbering of setBorderRelative and getBorder.
    mBottom = new Border(width, style, color, (byte) 3);
  }

  public void setBorderLeft(String width, String style, Color color)
  {
    mLeft = new Border(width, style, color, (byte) 2);
  }

  public void setBorderRight(String width, String style, Color color)
  {
    mRight = new Border(width, style, color, (byte) 4);
  }

  /**
   * This splits the value on whitespace. Each token present is copied to all four sides for its
   * position. For example, "1pt solid red" sets all four widths to "1pt", all styles to "solid"
   * and all colors to "red". "2pt" alone sets only the widths, and an empty or blank value changes
   * nothing.
   */
  private void doBorder(FOProperties homogenizedProperties, String str)
  {
    StringTokenizer st = new StringTokenizer(str);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String width = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_TOP_WIDTH, width);
    homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, width);
    homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_WIDTH, width);
    homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_WIDTH, width);

    // Stopping early means the style keys are not written here. A later handler or an existing
    // longhand can still supply them.
    if(!st.hasMoreTokens())
    {
      return;
    }

    String style = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE, style);
    homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, style);
    homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE, style);
    homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE, style);

    if(!st.hasMoreTokens())
    {
      return;
    }

    String color = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_TOP_COLOR, color);
    homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_COLOR, color);
    homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_COLOR, color);
    homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_COLOR, color);
  }

  /**
   * This is the same as doBorder, but it writes only the top keys. For example, "3pt double" sets
   * the top width and style and leaves the top color alone.
   */
  private void doBorderTop(FOProperties homogenizedProperties, String str)
  {
    StringTokenizer st = new StringTokenizer(str);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String width = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_TOP_WIDTH, width);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String style = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE, style);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String color = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_TOP_COLOR, color);
  }

  private void doBorderBottom(FOProperties homogenizedProperties, String str)
  {
    StringTokenizer st = new StringTokenizer(str);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String width = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, width);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String style = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, style);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String color = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_COLOR, color);
  }

  /**
   * The left-side version of doBorderTop writes only the FO_BORDER_LEFT_* keys, by position as
   * width, style, color.
   */
  private void doBorderLeft(FOProperties homogenizedProperties, String str)
  {
    StringTokenizer st = new StringTokenizer(str);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String width = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_WIDTH, width);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String style = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE, style);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String color = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_COLOR, color);
  }

  private void doBorderRight(FOProperties homogenizedProperties, String str)
  {
    StringTokenizer st = new StringTokenizer(str);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String width = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_WIDTH, width);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String style = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE, style);
    if(!st.hasMoreTokens())
    {
      return;
    }

    String color = st.nextToken();
    homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_COLOR, color);
  }

  /**
   * The value is split into up to four space-separated parts and spread over the sides in
   * box-model order. With one value, all sides get it. With two, the first goes to top and bottom
   * and the second to left and right. With three, they go to top, left and right, then bottom.
   * With four, they go to top, right, bottom, left.
   */
  private void doBorderWidth(FOProperties homogenizedProperties, String str)
  {
    int numEle = 1;
    String[] propVals = new String[4];
    int idx = 0;
    // The trim means the text never ends in a space, so the look-ahead at chs[i+1] inside the loop
    // always stays within the array.
    char[] chs = str.trim().toCharArray();
    int chsLen = chs.length;
    int s = 0;
    int i;
    for(i = 0; i < chsLen; ++i)
    {
      if(chs[i] == ' ')
      {
        // Each space ends a part. numEle counts parts, not spaces, because a run of spaces is
        // skipped below before the next part starts.
        propVals[idx++] = new String(chs, s, i-s);
        ++numEle;

        // This skips repeated spaces so they count as one separator. Only the space character
        // separates parts here, so a tab stays inside a part.
        while(chs[i+1] == ' ')
        {
          ++i;
        }

        s = i+1;
      }
    }
    // This saves the last part, from s to the end of the text. Trace of "1pt  2pt 3pt": the parts
    // are "1pt", "2pt" and "3pt", and numEle is 3.
    propVals[idx] = new String(chs, s, i-s);

    switch(numEle)
    {
      case 1:
        // With a single part, the untrimmed original string is stored instead of propVals[0].
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_WIDTH,    str);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, str);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_WIDTH,   str);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_WIDTH,  str);
        break;

      case 2:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_WIDTH,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_WIDTH,   propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_WIDTH,  propVals[1]);
        break;

      // In the traced example "1pt  2pt 3pt", top becomes "1pt", left and right "2pt", and bottom
      // "3pt".
      case 3:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_WIDTH,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_WIDTH,   propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_WIDTH,  propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, propVals[2]);
        break;

      case 4:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_WIDTH,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_WIDTH,  propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_WIDTH, propVals[2]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_WIDTH,   propVals[3]);
        break;
    }

    // A width alone should make a visible border. So each side whose style is missing or "none"
    // (in any case) gets "solid", which keeps the style check in the constructor from skipping
    // that side. The constructor runs doBorderStyle after this, so an explicit border-style still
    // replaces it.
    String style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_TOP_STYLE, "none");
    if(style.equalsIgnoreCase("none"))
    {
      homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE, "solid");
    }
    style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_RIGHT_STYLE, "none");
    if(style.equalsIgnoreCase("none"))
    {
      homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE, "solid");
    }
    style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_BOTTOM_STYLE, "none");
    if(style.equalsIgnoreCase("none"))
    {
      homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, "solid");
    }
    style = homogenizedProperties.getProperty(AttrKey.FO_BORDER_LEFT_STYLE, "none");
    if(style.equalsIgnoreCase("none"))
    {
      homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE, "solid");
    }
  }

  /**
   * This splits the value and assigns it to the sides in the same way as doBorderWidth, but it
   * writes the style keys and adds no defaults. For example, "solid dotted" gives top and bottom
   * "solid" and left and right "dotted".
   */
  private void doBorderStyle(FOProperties homogenizedProperties, String str)
  {
    int numEle = 1;
    String[] propVals = new String[4];
    int idx = 0;
    char[] chs = str.trim().toCharArray();
    int chsLen = chs.length;
    int s = 0;
    int i;
    for(i = 0; i < chsLen; ++i)
    {
      if(chs[i] == ' ')
      {
        propVals[idx++] = new String(chs, s, i-s);
        ++numEle;

        while(chs[i+1] == ' ')
        {
          ++i;
        }

        s = i+1;
      }
    }
    propVals[idx] = new String(chs, s, i-s);

    switch(numEle)
    {
      case 1:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE,    str);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, str);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE,   str);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE,  str);
        break;

      case 2:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE,   propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE,  propVals[1]);
        break;

      case 3:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE,   propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE,  propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, propVals[2]);
        break;

      case 4:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_STYLE,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_STYLE,  propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_STYLE, propVals[2]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_STYLE,   propVals[3]);
        break;
    }
  }

  /**
   * This splits the value and assigns it to the sides in the same way as doBorderWidth, writing
   * the color keys. Any value with a space is split there, so a color string that contains spaces
   * is spread over several sides. It does not stay one color.
   */
  private void doBorderColor(FOProperties homogenizedProperties, String str)
  {
    int numEle = 1;
    String[] propVals = new String[4];
    int idx = 0;
    char[] chs = str.trim().toCharArray();
    int chsLen = chs.length;
    int s = 0;
    int i;
    for(i = 0; i < chsLen; ++i)
    {
      if(chs[i] == ' ')
      {
        propVals[idx++] = new String(chs, s, i-s);
        ++numEle;

        while(chs[i+1] == ' ')
        {
          ++i;
        }

        s = i+1;
      }
    }
    propVals[idx] = new String(chs, s, i-s);

    switch(numEle)
    {
      case 1:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_COLOR,    str);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_COLOR, str);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_COLOR,   str);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_COLOR,  str);
        break;

      case 2:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_COLOR,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_COLOR, propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_COLOR,   propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_COLOR,  propVals[1]);
        break;

      case 3:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_COLOR,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_COLOR,   propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_COLOR,  propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_COLOR, propVals[2]);
        break;

      case 4:
        homogenizedProperties.put(AttrKey.FO_BORDER_TOP_COLOR,    propVals[0]);
        homogenizedProperties.put(AttrKey.FO_BORDER_RIGHT_COLOR,  propVals[1]);
        homogenizedProperties.put(AttrKey.FO_BORDER_BOTTOM_COLOR, propVals[2]);
        homogenizedProperties.put(AttrKey.FO_BORDER_LEFT_COLOR,   propVals[3]);
        break;
    }
  }

  // side: 1 = top, 2 = left, 3 = bottom, 4 = right
  public Border getBorder(int side)
  {
    // The numbering matches setBorderRelative and the side codes given to Border. Any side outside
    // 1 to 4 returns null, the same as a side with no border.
    switch(side)
    {
      case 1:
        return mTop;

      case 2:
        return mLeft;

      case 3:
        return mBottom;

      case 4:
        return mRight;
    }

    return null;
  }

  /**
   * Only stores the flag, which init set to true. This class never reads it again, except through
   * hasOnlySimpleBorder.
   */
  public void setOnlySimpleBorder(boolean b)
  {
    mOnlySimpleBorder = b;
  }

  public boolean hasOnlySimpleBorder()
  {
    return mOnlySimpleBorder;
  }

  /**
   * Stores the reference as passed, which may be null, and getParentClipping returns it unchanged.
   */
  public void setParentClipping(AreaRectangle clipping)
  {
    mParentClip = clipping;
  }

  public AreaRectangle getParentClipping()
  {
    return mParentClip;
  }

}
