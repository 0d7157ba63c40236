/*
 * Describes one side of a border: a width converted from a keyword or length string, a color, a
 * style code parsed from a style name, the side byte, and optional area and clip rectangles. Style
 * codes are small bytes that index STYLE_PRECEDENCE. comparePrecedence checks hidden status first,
 * then width, then that table, to pick which of two meeting borders wins. Codes above SOLID count
 * as complex borders.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 *
 * Border class
 *
 */
public final class Border implements Serializable {
  /**
   * Width and side stay zero and the style is NONE; the color and both rectangles stay null until
   * set.
   */
  protected Border() {
    mColor = null;
    mRect = null;
    mClip = null;

    setStyle(NONE);
  }

  /**
   * Constructor for border definition.
   *
   * @param width The width of the border, like thin or 1.0pt.
   * @param style The style of the border, like dotted.
   * @param color The color of the border.
   * @param side The side definition.
   */
  public Border(String width, String style, Color color, byte side) {
    mRect = null;

    // Width must be set before style, because a "none" style overwrites mWidth with 0 and a later
    // setWidth would undo that.
    setWidth(width);
    setColor(color);
    setStyle(style);

    mSide = side;
  }

  public int getWidth() {
    return (mWidth);
  }

  public void setWidth(String width) {
    // The keywords medium, thin and thick become 1.0pt, 0.5pt and 2.0pt before conversion. Any
    // other text goes to Convert.convertLength unchanged, and a null width throws
    // NullPointerException here.
    if (width.equals("medium")) {
      width = "1.0pt";
    } else if (width.equals("thin")) {
      width = "0.5pt";
    } else if (width.equals("thick")) {
      width = "2.0pt";
    }

    mWidth = Convert.convertLength(width);

  }

  public void setWidth(int width) {
    mWidth = width;
  }

  public Color getColor() {
    return (mColor);
  }

  public void setColor(Color c) {
    mColor = c;
  }

  public byte getStyle() {
    return (mStyle);
  }

  public void setStyle(byte s) {
    mStyle = s;
  }

  public void setStyle(String style) {
    // A null name keeps the current style. Matching checks one or two letters, ignoring case, not
    // the whole word. An empty name throws, and so does a name starting with d or s that is
    // shorter than three characters.
    if (style == null) {
      return;
    }

    switch (style.charAt(0)) {
    case 'n':
    case 'N': // "none"

      // A "none" style also zeroes the width, so the border takes no space.
      mWidth = 0;
      mStyle = NONE;

      break;
    case 'h':
    case 'H': // "hidden"

      mStyle = HIDDEN;

      break;
    case 'd':
    case 'D':

      // Within the s group, length decides the style. A length of 7 ("dashdot") gives DASHDOT, a
      // length of 10 or more ("dashdotdot") gives DASHDOT2, and anything else, such as "dashed" at
      // 6, gives DASHED.
      switch (style.charAt(2)) { // to check three kinds of dashed

      case 's':
      case 'S': // "dashed"
        if (style.length() == 7) {
          // oracle extension
          mStyle = DASHDOT;
        } else {
          if (style.length() >= 10) { // size is for "dashdotdot"
            // oracle extension
            mStyle = DASHDOT2;
          } else {
            mStyle = DASHED;
          }
        }
        break;

      case 'u':
      case 'U': // "double"
        mStyle = DOUBLE;

        break;

      case 't':
      case 'T': // "dotted"
        mStyle = DOTTED;

        break;

      case 'l':
      case 'L':
      default:
        mStyle = SOLID;
      }

      break;
    case 't':
    case 'T': // "tripple"
      mStyle = TRIPPLE;

      break;
    case 'g':
    case 'G': // "groove"
      mStyle = GROOVE;

      break;
    case 'r':
    case 'R': // "ridge"
      mStyle = RIDGE;

      break;
    case 's':
    case 'S':

      // A third letter of a ("smalldash") gives SMALLDASH; "solid" and anything else give SOLID.
      switch (style.charAt(2)) {
      case 'a':
      case 'A':
        // oracle extension
        mStyle = SMALLDASH;

        break;
      case 'l':
      case 'L':
      default:
        mStyle = SOLID;
      }

      break;
    case 'i':
    case 'I': // "inset"
      mStyle = INSET;

      break;

    case 'o':
    case 'O':

      // Only the last letter is checked, so any name that starts with o and ends in t becomes
      // OUTSET.
      switch (style.charAt(style.length() - 1)) {
      case 't':
      case 'T': // "outset"
        mStyle = OUTSET;

        break;
      default:
        mStyle = SOLID;

      }

      break;
    default:
      mStyle = SOLID;
    }
  }

  public void setRectangle(AreaRectangle rect) {
    mRect = rect;
  }

  public AreaRectangle getRectangle() {
    return (mRect);
  }

  /**
   * A positive result means this border wins. A hidden border wins outright, and this one is
   * checked first, so two hidden borders give 1. Otherwise the wider border wins, then the higher
   * table entry: solid against dotted at equal width gives 10 - 5 = 5.
   */
  public int comparePrecedence(Border border) {
    if (mStyle == HIDDEN) {
      return (1);
    }

    if (border.mStyle == HIDDEN) {
      return ( - 1);
    }

    if (mWidth != border.mWidth) {
      return (mWidth - border.mWidth);
    }

    return (STYLE_PRECEDENCE[mStyle] - STYLE_PRECEDENCE[border.mStyle]);
  }

  public AreaRectangle getClipRectangle() {
    return (mClip);
  }

  public void setClipRectangle(AreaRectangle clip) {
    mClip = clip;
  }

  public byte getSide() {
    return (mSide);
  }

  public boolean isComplexBorder() {
    // DOUBLE, GROOVE, RIDGE, INSET, OUTSET and TRIPPLE are complex; NONE through SOLID are not.
    if (mStyle <= SOLID) {
      return (false);
    }

    return (true);
  }

  /**
   * The table is indexed by style code, so its order must match the constants below.
   */
  private static final byte[] STYLE_PRECEDENCE = {0, // none
      31, // hidden
      5, // dotted
      6, // dashed
      7, // smalldash
      8, // dashdot
      9, // dashdotdot
      10, // solid
      11, // double
      2, // groove
      4, // ridge
      1, // inset
      3, // outset
      12 // tripple
  };
  private AreaRectangle mRect;
  private AreaRectangle mClip;
  private Color mColor;
  private int mWidth;
  private byte mStyle;
  private byte mSide;
  static final public String RCS_ID =
    "$Header: Border.java 115.14 2006/08/19 04:16:57 devuser1 noship $";
  static final public boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  // Styles
  public static final transient byte NONE = (byte)0;
  public static final transient byte HIDDEN = (byte)1;
  public static final transient byte DOTTED = (byte)2;
  public static final transient byte DASHED = (byte)3;
  public static final transient byte SMALLDASH = (byte)4;

  // oracle extension
  public static final transient byte DASHDOT = (byte)5;

  // oracle extension
  public static final transient byte DASHDOT2 = (byte)6;
  public static final transient byte SOLID = (byte)7;
  public static final transient byte DOUBLE = (byte)8;
  public static final transient byte GROOVE = (byte)9;
  public static final transient byte RIDGE = (byte)10;
  public static final transient byte INSET = (byte)11;
  public static final transient byte OUTSET = (byte)12;
  public static final transient byte TRIPPLE = (byte)13;
}
