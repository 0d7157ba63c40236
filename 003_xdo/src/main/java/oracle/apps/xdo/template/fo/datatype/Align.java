/*
 * Holds one text-alignment code as a byte and turns alignment keywords into that code. The string
 * setter maps a keyword onto one of the byte constants, while the byte setter stores any code
 * directly, including codes the keyword parser never produces.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public final class Align implements Serializable
{
  public static final String RCS_ID = "$Header: Align.java 115.12 2005/05/14 00:39:27 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Marks an unset alignment; both the no-argument constructor and a null keyword store it.
   */
  public static final byte NOTDEFINED = -1;

  public static final byte RIGHT = 2;
  public static final byte START = 3;
  public static final byte CENTER = 4;
  public static final byte END = 5;
  public static final byte JUSTIFY = 6;
  public static final byte INSIDE = 7;
  public static final byte OUTSIDE = 8;
  public static final byte LASTLINEJUSTIFY=11;

  public byte mAlign;
  
  public Align ()
  {
    setAlign (NOTDEFINED);
  }


  public Align (String align)
  {
    setAlign (align);
  }


  /**
   * The stored byte is widened to int, so NOTDEFINED comes back as -1.
   */
  public int getAlign()
  {
    return mAlign;
  }


  public void setAlign (byte align)
  {
    this.mAlign = align;
  }

    
  public void setAlign (String align)
  {
    // A null keyword resets the value to NOTDEFINED instead of keeping the previous one.
    if (align == null) {
      mAlign = NOTDEFINED;
      return;
    }

    // Keywords match case-insensitively; "left" shares START with "start", whereas "right" gets
    // its own RIGHT code rather than END. An unlisted keyword leaves the field as it was, e.g.
    // "middle" after "center" keeps CENTER.
    if (align.equalsIgnoreCase ("start")) {
      mAlign = START;
    } else if (align.equalsIgnoreCase ("center")) {
      mAlign = CENTER;
    } else if (align.equalsIgnoreCase ("end")) {
      mAlign = END;
    } else if (align.equalsIgnoreCase ("justify")) {
      mAlign = JUSTIFY;
    } else if (align.equalsIgnoreCase ("inside")) {
      mAlign = INSIDE;
    } else if (align.equalsIgnoreCase ("outside")) {
      mAlign = OUTSIDE;
    } else if (align.equalsIgnoreCase ("left")) {
      mAlign = START;
    } else if (align.equalsIgnoreCase ("right")) {
      mAlign = RIGHT;
    }

    return;
  }
}
