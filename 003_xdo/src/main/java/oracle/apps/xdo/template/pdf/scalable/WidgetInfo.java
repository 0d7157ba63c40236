/*
 * Holds the properties read for one PDF widget annotation: its object number, page key, text
 * alignment, parsed font data, `/AP` and `/AS` values, rectangle, rotation, multiline flag and
 * format reference. Most setters only store a value. `setAPReference` and `setRect` also derive a
 * second field from the string they are given. `addAPReference` builds a name-to-object-number
 * table as an alternative to the single `/AP` reference. `toString` combines all of this into one
 * line for logging.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * This class has information about WidgetAnnotation
 * By using this class, other classes can easily get information from object
 * with public modifiers..
 */
public class WidgetInfo
{
  public static final String RCS_ID = "$Header: WidgetInfo.java 115.0 2006/06/05 17:43:01 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

  private String mPageKey;
  private String mWidgetKey;
  private int mAlignment;
  private DAStruct mFontInfo;
  /**
   * Derived from `mAPReference` and changed only inside `setAPReference`, so the two always match.
   */
  private String mAPKey;
  private String mAPReference;
  private String mAS;
  private String mRect;
  /**
   * Parsed from `mRect` and changed only inside `setRect`, so the string and the array stay in
   * step.
   */
  private float[] mRectCoords;

  // APReference4CheckRadio
  // K1 <- String(e.g. 6.0)
  // K2 <- String(e.g. 7.0)
  private XDOTable mAPTable4CheckRadio;

  private float mRotation;

  private boolean mIsMultiLineSupported = false;
  private String mFormatReference;

  public WidgetInfo()
  {
  }

  public void setObjectNumber(String aWidgetAnnotationNumber)
  {
    mWidgetKey = aWidgetAnnotationNumber;
  }

  public String getObjectNumber()
  {
    return mWidgetKey;
  }

  public void setAlignment(int aAlignment)
  {
    mAlignment = aAlignment;
  }

  public int getAlignment()
  {
    return mAlignment;
  }

  /**
   * The full reference is kept, and its first whitespace-delimited token becomes the key, so "12 0
   * R" gives the key "12". A null argument makes `StringTokenizer` throw `NullPointerException`,
   * and a blank one makes `nextToken` throw `NoSuchElementException`.
   */
  public void setAPReference(String aAPReference)
  {
    mAPReference = aAPReference;
    mAPKey = getObjectNumber(mAPReference);
  }

  private String getObjectNumber(String aAPKey)
  {
    StringTokenizer st = new StringTokenizer(aAPKey);
    return st.nextToken();
  }

  public void setAS(String aAS)
  {
    mAS = aAS;
  }

  public String getAS()
  {
    return mAS;
  }

  public void addAPReference(String aName, String aObjectNumber)
  {
    // The table is created on the first call, so `getAPReferences` returns null until at least one
    // name has been added.
    if(mAPTable4CheckRadio==null) {
      mAPTable4CheckRadio = new XDOTable(1, 1);
    }
    mAPTable4CheckRadio.addFieldInfo(aName, aObjectNumber);
  }

  public String getAPKey()
  {
    return mAPKey;
  }

  public String getAPReference()
  {
    return mAPReference;
  }

  public XDOTable getAPReferences()
  {
    return mAPTable4CheckRadio;
  }

  public void setFontInfo(String aFontInfo)
  {
    // Any `Throwable` from parsing is logged at statement level and swallowed, so the earlier font
    // value, or null, stays in place.
    try {
      mFontInfo = new DAStruct(aFontInfo);
    } catch(Throwable ex) {
      Logger.log(ex, Logger.STATEMENT);
    }
  }

  public DAStruct getFontInfo()
  {
    return mFontInfo;
  }

  public void setPageKey(String aPageKey)
  {
    mPageKey = aPageKey;
  }

  public String getPageKey()
  {
    return mPageKey;
  }

  public void setRect(String aRect)
  {
    mRect = aRect;
    // The coordinates are recomputed on every call. `getRectCoords` returns this same array
    // object.
    mRectCoords = PDFObjectUtil.getRectCoords(mRect);
  }

  public String getRect()
  {
    return mRect;
  }

  public float[] getRectCoords()
  {
    return mRectCoords;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    buf.append("WidgetKey : ").append(mWidgetKey).append(" , ");
    buf.append("PageKey : ").append(mPageKey).append(" , ");

    //
    // Align
    //
    buf.append("Alignment : ");
    // Only 0, 1 and 2 have labels. Any other value prints nothing between "Alignment : " and the
    // separator.
    switch(mAlignment) {
      case 0:
        buf.append("Left-justified");
        break;
      case 1:
        buf.append("Centered");
        break;
      case 2:
        buf.append("Right-justified");
        break;
    }
    buf.append(" , ");

    //
    // Font info
    //
    buf.append("FontInfo : ").append(mFontInfo).append(" , ");

    //
    // Rect
    //
    buf.append("Rect : ").append(mRect).append(" , ");

    if(mAS!=null) {
      //
      // AS
      //
      buf.append("/AS : ").append(mAS).append(" , ");
    }

    //
    // AP
    //
    buf.append("/AP : ");
    // A single `/AP` reference takes priority. Otherwise each table entry prints as "name
    // objectNumber", with spaces between entries, e.g. "K1 6.0 K2 7.0". If neither is set, a
    // placeholder is printed.
    if(mAPReference!=null) {
      buf.append(mAPReference);
    } else {
      if(mAPTable4CheckRadio != null) {
        Vector keys = mAPTable4CheckRadio.getKeys();
        int keyCount = keys.size();
        for(int i = 0; i < keyCount; i++) {
          if(i != 0) {
            buf.append(' ');
          }

          String name = (String)keys.elementAt(i);
          String apref = mAPTable4CheckRadio.getValue(i);
          buf.append(name).append(' ').append(apref);
        }
      } else {
        buf.append(" APReference is null");
      }
    }

    return buf.toString();
  }

  public void setRotation(float aRot)
  {
    mRotation = aRot;
  }

  public float getRotation()
  {
    return mRotation;
  }
  
  public boolean getMultiLine() 
  {
    return mIsMultiLineSupported;
  }


  public void setMultiLine(boolean aIsSupported) 
  {
    mIsMultiLineSupported = aIsSupported;
  }

  public void setFormatReference(String formatReference) {
    mFormatReference = formatReference;
  }

  public String getFormatReference() {
    return mFormatReference;
  }
}
