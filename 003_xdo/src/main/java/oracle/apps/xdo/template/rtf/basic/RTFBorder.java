/*
 * Holds one RTF border's location, style code, raw width in twips and color-table index, filled in
 * by keyword setters, and turns lists of such borders into XSL-FO border attributes. Subclasses
 * choose the location, and the type setters each overwrite the same style code, so the last
 * keyword seen wins. getWidth scales the raw width by the style, and setBorderAttributes combines
 * that width, a style name looked up in BORDER_STYLE and a color from RTFColor into attributes on
 * an FO element. getBorderWidth reads the scaled width of the first border found at a given side.
 */
package oracle.apps.xdo.template.rtf.basic;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.group.RTFColor;

import org.w3c.dom.Element;

/**
 * RTF Border.
 *
 */
public abstract class RTFBorder extends RTFProperty implements Cloneable
{
  /**
   * RCS Id
   */
  public static final String     RCS_ID
    = "$Header: RTFBorder.java 115.12 2006/03/17 17:43:50 jdoe noship $";
  
  public static final boolean    RCS_ID_RECORDED
    = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

  /** Border Location */
  public static final int BORDER_TOP             = 1;
  public static final int BORDER_LEFT            = 2;
  public static final int BORDER_RIGHT           = 3;
  public static final int BORDER_BOTTOM          = 4;
  public static final int BORDER_INSIDE_VERTICAL = 5;
  public static final int BORDER_INSIDE_HORIZONTAL = 6;

  /**
   * Color-table index handed to RTFColor.convertColor as the fallback when a border's own color
   * index is converted.
   */
  public static final int DEFAULT_BORDER_COLOR  = 0;

  /**
   * Indexed by mType, so each TYPE_ constant's value must equal the position of its name here:
   * TYPE_DOT 0x0b is 11, giving "dotted", and TYPE_ENGRAVE 0x21 is 33, giving "engrave". Positions
   * 3 to 10 have no constant and read "solid". A new type needs its name at the matching index.
   */
  public static final String[] BORDER_STYLE
  = new String[]
    {"none",
     "solid",
     "double",
     "solid",
     "solid",
     "solid",
     "solid",
     "solid",
     "solid",
     "solid",
     "solid",
     "dotted",
     "dashed",
     // HAIR
     "hair",
     // INSET
     "inset",
     // DASHSM
     "smalldash",
     // DASHD
     "dashdot",
     // DASHDD
     "dashdotdot",
     // OUTSET
     "outset",
     "triple",
     "thinthicksmall",
     "thickthinsmall",
     "thinthickthinsmall",
     "thinthickmedium",
     "thickthinmedium",
     "thinthickthinmedium",
     "thinthicklarge",
     "thickthinlarge",
     "thinthickthinlarge",
     "wavy",
     "doublewavy",
     "dashdotstring",
     "emboss",
     "engrave"
    };

  public static final int TYPE_NONE   = 0x00;
  public static final int TYPE_SINGLE = 0x01;
  public static final int TYPE_DOUBLE = 0x02;
  public static final int TYPE_DOT = 0x0b;
  public static final int TYPE_DASH = 0x0c;
  public static final int TYPE_HAIR = 0x0d;
  public static final int TYPE_INSET = 0x0e;
  public static final int TYPE_DASHSM = 0x0f;
  public static final int TYPE_DASHD = 0x10;
  public static final int TYPE_DASHDD = 0x11;
  public static final int TYPE_OUTSET = 0x12;
  public static final int TYPE_TRIPLE = 0x13;
  public static final int TYPE_TNTHSG = 0x14;
  public static final int TYPE_THTNSG = 0x15;
  public static final int TYPE_TNTHTNSG = 0x16;
  public static final int TYPE_TNTHMG = 0x17;
  public static final int TYPE_THTNMG = 0x18;
  public static final int TYPE_TNTHTNMG = 0x19;
  public static final int TYPE_TNTHLG = 0x1a;
  public static final int TYPE_THTNLG = 0x1b;
  public static final int TYPE_TNTHTNLG = 0x1c;
  public static final int TYPE_WAVY = 0x1d;
  public static final int TYPE_WAVYDB = 0x1e;
  public static final int TYPE_DASHDOTSTR = 0x1f;
  public static final int TYPE_EMBOSS = 0x20;
  public static final int TYPE_ENGRAVE = 0x21;

  /**
   * All four fields start at 0, so a new border has no location, type NONE, zero width and color
   * index 0; setBorderAttributes skips it because its width is 0.
   */
  protected int mLocation = 0;
  protected int mType     = 0;
  protected int mWidth    = 0;
  protected int mColor    = 0;

  /** Sets \brdrw */
  public final void setBrdrw(int i)
  {
    // Stored as given, in twips; getWidth applies the style factor on read.
    mWidth    = i;
  }

  /** Sets \brdrcf */
  public final void setBrdrcf(int i)
  {
    mColor    = i;
  }

  /** Sets border location */
  public final void setLocation(int location)
  {
    mLocation = location;
  }

  public final void setBrdrnil()
  {
    // Clears only the width and leaves the type alone; a zero width makes getWidth return 0, so
    // setBorderAttributes skips this border.
    mWidth = 0;
  }

  public final void setBrdrs()
  {
    mType = TYPE_SINGLE;
  }

  public final void setBrdrdot()
  {
    mType = TYPE_DOT;
  }

  public final void setBrdrdb()
  {
    mType = TYPE_DOUBLE;
  }

  public final void setBrdrtriple()
  {
    mType = TYPE_TRIPLE;
  }

  public final void setBrdrnone()
  {
    mType = TYPE_NONE;
  }

  public final void setBrdrdash()
  {
    mType = TYPE_DASH;
  }

  public final void setBrdrhair()
  {
    mType = TYPE_HAIR;
  }

  public final void setBrdrinset()
  {
    mType = TYPE_INSET;
  }

  public final void setBrdroutset()
  {
    mType = TYPE_OUTSET;
  }

  public final void setBrdrdashsm()
  {
    mType = TYPE_DASHSM;
  }

  public final void setBrdrdashd()
  {
    mType = TYPE_DASHD;
  }

  public final void setBrdrdashdd()
  {
    mType = TYPE_DASHDD;
  }

  public final void setBrdrtnthsg()
  {
    mType = TYPE_TNTHSG;
  }

  public final void setBrdrthtnsg()
  {
    mType = TYPE_THTNSG;
  }

  public final void setBrdrtnthtnsg()
  {
    mType = TYPE_TNTHTNSG;
  }

  public final void setBrdrtnthmg()
  {
    mType = TYPE_TNTHMG;
  }

  public final void setBrdrthtnmg()
  {
    mType = TYPE_THTNMG;
  }

  public final void setBrdrtnthtnmg()
  {
    mType = TYPE_TNTHTNMG;
  }

  public final void setBrdrtnthlg()
  {
    mType = TYPE_TNTHLG;
  }

  public final void setBrdrthtnlg()
  {
    mType = TYPE_THTNLG;
  }

  public final void setBrdrtnthtnlg()
  {
    mType = TYPE_TNTHTNLG;
  }

  public final void setBrdrwavy()
  {
    mType = TYPE_WAVY;
  }

  public final void setBrdrwavydb()
  {
    mType = TYPE_WAVYDB;
  }

  public final void setBrdrdashdotstr()
  {
    mType = TYPE_DASHDOTSTR;
  }

  public final void setBrdremboss()
  {
    mType = TYPE_EMBOSS;
  }

  public final void setBrdrengrave()
  {
    mType = TYPE_ENGRAVE;
  }

  /** Gets border location */
  public int getLocation()
  {
    return mLocation;
  }

  /** Gets border style */
  public int getType()
  {
    return mType;
  }

  /** Gets border color */
  public int getColor()
  {
    return mColor;
  }

  /** Gets original border width */
  public int getOriginalWidth()
  {
    // Returns the unscaled \brdrw value, unlike getWidth.
    return mWidth;
  }

  /** Gets border width */
  public float getWidth()
  {
    // Multi-line styles are widened: width 15 gives 45 for double, 75 for triple and about 25 for
    // the two small thin-thick styles. NONE always gives 0 whatever the width, and every other
    // style keeps factor 1.
    float factor = 1.0f;
    switch(mType)
    {
    case TYPE_NONE:
      factor = 0.0f;
      break;
    case TYPE_DOUBLE:
      factor = 3.0f;
      break;
    case TYPE_TRIPLE:
      factor = 5.0f;
      break;
    case TYPE_TNTHSG:
      factor = 1.6666666f;
      break;
    case TYPE_THTNSG:
      factor = 1.6666666f;
      break;
    }

    return mWidth * factor;
  }

  /**
   * Clone it
   */
  public synchronized Object clone()
  {
    try {
      // The four fields are primitives, so the copy is independent of this border; a
      // CloneNotSupportedException is logged and the method returns null.
      return (RTFBorder)super.clone();
    } catch(CloneNotSupportedException e) {
      Logger.log(e, Logger.ERROR);
    }
    return null;
  }

  /**
   * Gets the width of the border at the given location
   */
  public static final float getBorderWidth(Vector borders, int location)
  {
    RTFBorder border = null;
    // Linear scan in vector order, so the first border at the location wins; an empty vector or no
    // match gives 0. Every element must be an RTFBorder or the cast throws.
    for(int i = 0; i < borders.size(); i++)
    {
      border = (RTFBorder)borders.elementAt(i);
      if(border.getLocation() == location)
      {
        return border.getWidth();
      }
    }

    return 0;
  }

  /**
   * Set border attributes
   */
  public static final void setBorderAttributes(Element parent,
                                               Vector borders,
                                               Vector colors)
  {
    RTFBorder border = null;
    for(int i = 0; i < borders.size(); i++)
    {
      border = (RTFBorder)borders.elementAt(i);
      // Catches both zero raw width and TYPE_NONE, whose scaled width is always 0.
      if(border.getWidth() <= 0)
      {
        // For border 0, do nothing
        continue;
      }

      String borderName = null;
      // Left and right become FO start and end; the inside locations leave borderName null.
      switch(border.getLocation())
      {
      case BORDER_TOP:
        borderName = "border-top";
        break;
      case BORDER_LEFT:
        borderName = "border-start";
        break;
      case BORDER_RIGHT:
        borderName = "border-end";
        break;
      case BORDER_BOTTOM:
        borderName = "border-bottom";
        break;
      case BORDER_INSIDE_VERTICAL:
        break;
      case BORDER_INSIDE_HORIZONTAL:
        break;
      }

      if(borderName == null)
      {
        continue;
      }

      String widthString = RTFProperty.twipToPointString(border.getWidth());
      String styleString = "solid";
      String colorString = RTFColor.convertColor(colors,
                                                 border.getColor(),
                                                 RTFBorder.DEFAULT_BORDER_COLOR);

      int type = border.getType();
      // Starts as "solid"; single keeps it, and a type outside the array bounds also falls back to
      // "solid" instead of throwing.
      if((type != TYPE_SINGLE) && (type >= 0) && (type < BORDER_STYLE.length))
      {
        styleString = BORDER_STYLE[type];
      }

      // Identity comparison holds because borderName is only ever assigned these string literals,
      // which Java interns. Top and bottom get one shorthand value in the order width, style,
      // color.
      if((borderName == "border-top") || (borderName == "border-bottom"))
      {
        StringBuffer sb = new StringBuffer(20);
        sb.append(widthString)
          .append(' ')
          .append(styleString)
          .append(' ')
          .append(colorString);
        parent.setAttribute(borderName, sb.toString());
      }
      else
      {
        // Start and end get three separate attributes, such as border-start-width,
        // border-start-style and border-start-color.
        parent.setAttribute(borderName + "-" + "width", widthString);
        parent.setAttribute(borderName + "-" + "style", styleString);
        parent.setAttribute(borderName + "-" + "color", colorString);
      }
    }
  }
}
