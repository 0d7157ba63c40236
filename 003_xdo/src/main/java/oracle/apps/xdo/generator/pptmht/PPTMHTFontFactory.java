/*
 * Turns a face, style and size into a Font built from registered TrueType definitions, using three
 * tables. The first is a registry of definitions keyed by upper-cased face and style, the second
 * caches Font objects keyed by face, style and size, and the third caches opened base fonts keyed
 * by the definition string. Registering a definition marks the Font cache stale, and the next
 * getFont discards it. An unregistered face falls back to Helvetica, and Type1 registration only
 * logs an error. clear closes every opened base font and replaces all three tables.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.Helvetica;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.log.Logger;

public class PPTMHTFontFactory
{

  /**
   * This class is inner, not static, so it shares the factory's base font cache. Two definitions
   * with the same path and collection number share one opened font.
   */
  private class FontDef
  {
    public FontDef(String path, int number)
    {
      mPath = path;
      mTTCNo = number;
    }
    
    private String baseFontString()
    {
      String name = "Invalid Font";

      switch(mType)
      {
      case BASETYPE_TRUETYPE:
        // A collection number of 0 is left out of the name, so (a.ttc, 0) gives truetype.a.ttc and
        // (a.ttc, 1) gives truetype.a.ttc(1).
        if (mTTCNo == 0) {
          name = new StringBuffer().append("truetype.").append(mPath).toString();
        } else {
          name = new StringBuffer().append("truetype.").
            append(mPath).append("(").append(mTTCNo).append(")").toString();
        }
        break;
      default:
      }
      return name;
    }

    public String toString()
    {
      return baseFontString();
    }

    public boolean isValid() {
      // Opens and caches the font as a side effect.
      BaseFont base = getBaseFont();
      if (base == null) {
        return false;
      } else {
        return true;
      }
    }

    public BaseFont getBaseFont()
    {
      String key = baseFontString();
      
      BaseFont base = (BaseFont)mBaseFonts.get(key);
      if (base != null) {
        return base;
      }
      
      switch(mType)
      {
      case BASETYPE_TRUETYPE:
        try {
          base = new TrueTypeFont(mPath,mTTCNo);
          Logger.log(this, new StringBuffer().append("TrueType font created: ").append(mPath).append("(").append(mTTCNo).append(")").toString(), 
                     Logger.STATEMENT);
        } catch (IOException e) {
          // A failed open is not cached, so each later call tries the file again and returns null.
          base = null;
          Logger.log(this, new StringBuffer().append("Failed to open TrueType font: ").append(mPath).append("(").append(mTTCNo).append(")").toString(), 
                     Logger.ERROR);
        }
        break;
      default:
        base = null;
      }

      if (base != null) {
        mBaseFonts.put(key, base);
      }
      return base;
    }


    private String mPath;
    private int mTTCNo;

    private int mType = BASETYPE_TRUETYPE;
  }
      
  public static final String RCS_ID =
    "$Header: PPTMHTFontFactory.java 115.0 2006/11/04 15:12:16 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  private static final int PLAIN = 0;
  private static final int BOLD = 1;
  private static final int ITALIC = 2;
  
  protected static final int BASETYPE_TRUETYPE = 2;

  private Hashtable mFonts; //HashTable<String, Font>;
  private Hashtable mRegistry; //HashTable<String, FontDef>;
  private Hashtable mBaseFonts; //HashTable<String, BaseFont>;

  // registry is changed ?
  private boolean mRegistryChanged = true;

  public PPTMHTFontFactory()
  {
    mFonts = new Hashtable();
    mRegistry = new Hashtable();
    mBaseFonts = new Hashtable();
  }

  private void closeFonts()
  {
    if (mBaseFonts == null) { return; }
    Enumeration keys = mBaseFonts.keys();
    while (keys.hasMoreElements()) {
      String key = (String)(keys.nextElement());
      BaseFont font = (BaseFont)mBaseFonts.get(key);
      try {
        // An error is logged and the loop goes on to the next font. The entries stay in the table
        // until clear replaces it.
        font.close();
        Logger.log(this, new StringBuffer().append(key).append(" closed.").toString(), Logger.STATEMENT);
      } catch (IOException e) {
        Logger.log(e);
      }
    }
  }

  public void clear()
  {
    closeFonts();
    mFonts = new Hashtable();
    mRegistry = new Hashtable();
    mBaseFonts = new Hashtable();
    return;
  }

  private void putFontDef(String face, int style, FontDef fd)
  {
    face = face.toUpperCase();
    // The key has the form FACE.style, such as ARIAL.1. Registering the same face and style again
    // replaces the earlier definition.
    String key = new StringBuffer().append(face).append(".").append(style).toString();
    mRegistry.put(key, fd);
    mRegistryChanged = true;
    return;
  }

  private FontDef getFontDef(String face, int style)
  {
    face = face.toUpperCase();
    String key = new StringBuffer().append(face).append(".").append(style).toString();
    return (FontDef)mRegistry.get(key);
  }

  public void registerType1Font(String face, int style, String afmPath)
  {
    Logger.log("Type1 font is not supported in this generator.", Logger.ERROR);
  }

  public void registerType1CustomFont(String face, int style, String afmPath,
                                      String encodingPath)
  {
    Logger.log("Type1 font is not supported in this generator.", Logger.ERROR);
  }

  public void registerTrueTypeFont(String face, int style, String fontPath,
                                   int TTCNo) {
    putFontDef(face, style, new FontDef(fontPath, TTCNo));
  }


  public Font getFont(String face, int style, float size)
  {
    String face_upper = face.toUpperCase();
    
    // The size enters the key as float text, so face arial, style 1 and size 12 give ARIAL.1.12.0.
    // Because the face is upper-cased, the first Font built, which keeps that caller's spelling,
    // is returned for every spelling of the face.
    String key = new StringBuffer().append(face_upper).append(".").append(style).append(".").append(size).toString();

    if (mRegistryChanged) {
      mFonts = new Hashtable();
      mRegistryChanged = false;
    }
    
    Font font = (Font)mFonts.get(key);
    if (font != null) { return font; }

    FontDef fd = getFontDef(face_upper, style);

    if (fd == null)
    {
      Logger.log(new StringBuffer().append("Font is not configured. Please define font for ").append(face).toString(), Logger.ERROR);
      // The fallback Font is cached like any other, so the error is logged once per face, style
      // and size until the cache is discarded.
      font = new Font(face, style, size, new Helvetica());
    }
    else
    {
      BaseFont base = fd.getBaseFont();
      // base is null when the font file failed to open, and that null is passed to Font as is.
      font = new Font(face, style, size, base);
    }

    mFonts.put(key, font);
    return font;
  }

  public boolean isRegistered(String family, int style)
  {
    // Matching ignores case, because getFontDef upper-cases the family.
    if (getFontDef(family, style) != null) { return true; }
    return false;
  }

  private String style2Str(int style)
  {
    switch(style)
    {
    case PLAIN:
      return ".normal.normal";
    case BOLD:
      return ".normal.bold";
    case ITALIC:
      return ".italic.normal";
    // BOLD and ITALIC combine as bits, so style 3 is bold italic. Any other value is logged and
    // treated as plain.
    case ITALIC | BOLD:
      return ".italic.bold";
    }
    Logger.log(new StringBuffer().append("Something wrong. style=").append(style).toString(), Logger.STATEMENT);
    return ".normal.normal";
  }

  public Properties getRegisteredFonts()
  {
    Properties props = new Properties();
    Enumeration keys = mRegistry.keys();
    while (keys.hasMoreElements())
    {
      // Rebuilds the face and style from the "FACE.style" key; the style follows the last ".", so
      // a face may contain ".".
      String key = (String)keys.nextElement();
      FontDef fd = (FontDef)mRegistry.get(key);
      String family = "";
      int style = PLAIN;
      try {
        int dot = key.lastIndexOf('.');
        family = key.substring(0, dot);
        style = Integer.parseInt(key.substring(dot + 1));
      } catch (Exception e) {
      }
      // For face Arial registered with style 3 from a.ttc number 1, the entry is
      // font.ARIAL.italic.bold = truetype.a.ttc(1).
      String out = new StringBuffer().append("font.").append(family).append(style2Str(style)).toString();
      props.put(out, fd.toString());
    }
    return props;
  }
}
