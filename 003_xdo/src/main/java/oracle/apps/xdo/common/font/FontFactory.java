package oracle.apps.xdo.common.font;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *  A factory class
 */
public class FontFactory
{
  public static final String RCS_ID = "$Header: FontFactory.java 115.15 2006/07/14 23:11:12 fontdev noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static final String GLFALLBACK = "GLFALLBACK";
  private static final String DEFAULT = "DEFAULT";
  private static final String UDC = "UDC";
  private static final int PLAIN = 0;
  private static final int BOLD = 1; 
  private static final int ITALIC = 2;

  /**
   * Both stay null until a getFont call follows a registry change and finds a GLFALLBACK or UDC
   * entry registered under PLAIN.
   */
  private BaseFont mGlyphLevelFallbackFont = null;
  private BaseFont mUDCFont = null;

  // Font base types
  protected static final int BASETYPE_TYPE1 = 0;
  protected static final int BASETYPE_TYPE1_CUSTOM = 1;
  protected static final int BASETYPE_TRUETYPE = 2;

  /**
   * Font definition 
   */
  private class FontDef
  {
    private String mPath;              // TTF Path
    /**
     * Index of the font inside a TrueType collection; 0 also covers a plain .ttf file.
     */
    private int mTTCNo;                // Number of TTF in TTC
    private int mType;
    private String mLogicalName; 
    private String mPFBPath;
    private String mPFMPath;

    /**
     *  Construct FontDef object for TrueType font
     */
    public FontDef(String path, int no) 
    {
      mType = BASETYPE_TRUETYPE;
      mPath = path;
      mTTCNo = no;
    }

    /**
     *  Construct FontDef object for Type1 font
     */
    public FontDef(String logicalName) 
    {
      mType = BASETYPE_TYPE1;
      mLogicalName = logicalName;
    }

    /**
     *  Construct FontDef object for Type1 custom font
     */
    public FontDef(String  pfbPath, String pfmPath) 
    {
      mType = BASETYPE_TYPE1_CUSTOM;
      mPFBPath = pfbPath;
      mPFMPath = pfmPath;
    }

    /**
     *  Get String representation
     */
    private String baseFontString() 
    {
      // This string is the key into mBaseFonts, so two definitions that produce the same string
      // share one BaseFont instance.
      String str;

      switch (mType)
      {
      case BASETYPE_TYPE1 :
        str = new StringBuffer("type1.").append(mLogicalName).toString();
        break;
      case BASETYPE_TYPE1_CUSTOM :
        str = new StringBuffer("type1custom.pfb=").append(mPFBPath)
          .append(";pfm=").append(mPFMPath).toString();
        break;
      case BASETYPE_TRUETYPE :
        // Index 0 leaves the "(n)" suffix off, so "truetype.a.ttf" and "truetype.a.ttf(0)" can
        // never both become keys.
        if (mTTCNo == 0) 
        {
          str = new StringBuffer("truetype.").append(mPath).toString();
        }
        else 
        {
          str = new StringBuffer("truetype.").append(mPath)
            .append("(").append(mTTCNo).append(")").toString();
        }
        break;
      default :
        str = "Invalid Font";
      }

      return str;
    }

    public String toString() 
    {
      return baseFontString();
    }

    public boolean isValid() 
    {
      // This loads and caches the BaseFont as a side effect, so checking validity may open the
      // font file.
      if (getBaseFont() != null) 
      {
        return true;
      }

      return false;
    }

    /**
     *  * Get a BaseFont from this definition  
     *  @return  Gotten BaseFont
     */
    public BaseFont getBaseFont() 
    {
      BaseFont obj;
      String str = baseFontString();

      // Search base font registry
      obj = (BaseFont)mBaseFonts.get(str);

      if (obj != null) 
      {
        return obj;
      }

      switch (mType)
      {
      case BASETYPE_TYPE1 :
        obj = new Type1Font(mLogicalName);
        Logger.log(this, new StringBuffer("Type1 font created: ")
                            .append(mLogicalName).toString(),
                   Logger.STATEMENT);
        break;
      case BASETYPE_TYPE1_CUSTOM :
        try 
        {
          obj = new Type1CustomFont(mPFBPath, mPFMPath);
          Logger.log(this, new StringBuffer("Type1 custom font created: ")
                              .append(mPFBPath).append("(").append(mPFMPath)
                              .append(")").toString(),
                     Logger.STATEMENT);
        } 
        catch (IOException e) 
        {
          Logger.log(this, 
                     new StringBuffer("Failed to open Type1 custom font: ")
                            .append(mPFBPath).append("(").append(mPFMPath)
                            .append(")").toString(),
                     Logger.ERROR);
          // Failures are not cached, so each later call tries to open the file again and logs
          // again.
          obj = null;
        }
        break;
      case BASETYPE_TRUETYPE :
        try 
        {
          obj = new TrueTypeFont(mPath, mTTCNo);
          Logger.log(this,
                     new StringBuffer("TrueType font created: ")
                            .append(mPath).append("(").append(mTTCNo)
                            .append(")").toString(),
                     Logger.STATEMENT);
        } 
        catch (IOException e) 
        {
          Logger.log(this,
                     new StringBuffer("Failed to open TrueType font: ")
                            .append(mPath).append("(").append(mTTCNo)
                            .append(")").toString(),
                     Logger.ERROR);
          obj = null;
        }
        break;
      }

      // Put it into the registry
      if (obj != null) 
      {
        mBaseFonts.put(str, obj);
      }

      return obj;
    }
  }

  // Font table  
  private Hashtable mFonts;  

  // Font definition table
  private Hashtable mRegistry;

  // BaseFont table
  private Hashtable mBaseFonts;

  // flag for checking registray changes 
  private boolean mRegistryChanged = true;

  /**
   * Constructor
   */
  public FontFactory() 
  {
    mFonts = new Hashtable();
    mRegistry = new Hashtable();
    mBaseFonts = new Hashtable();

    // This gives the fallback chain a DEFAULT plain entry to end on before any other registration
    // is made.
    registerType1Font(DEFAULT, PLAIN, "Helvetica");
  }

  /**
   * This method closes all BaseFonts. 
   */
  private void closeFonts()
  {
    String key;
    BaseFont font;

    // Closed fonts stay in mBaseFonts; only clear() replaces the tables.
    if (mBaseFonts == null)
    {
      return; // Nothing to do
    }

    Enumeration keys = mBaseFonts.keys();

    while (keys.hasMoreElements()) 
    {
      key = (String)keys.nextElement();

      font = (BaseFont)mBaseFonts.get(key);

      // Close it
      try 
      {
        font.close();
        Logger.log(this, new StringBuffer(key).append(" closed.").toString(),
          Logger.STATEMENT);
      } 
      catch (IOException e) 
      {
        // One font failing to close is logged and does not stop the others from closing.
        Logger.log(e);
      }
    }
  }

  /*
   * This method clears the factory.
   */
  public void clear()
  {
    closeFonts();

    // This drops every registration, including the DEFAULT entry made by the constructor.
    mFonts = new Hashtable();
    mRegistry = new Hashtable();
    mBaseFonts = new Hashtable();
    mGlyphLevelFallbackFont = null;
    mUDCFont = null;
    mRegistryChanged = true;
  }
    
  /**
   *  This method saves given font definition into mRegistry.
   *  @param name  font family name
   *  @param style font style (java.awt.Font.PLAIN, BOLD, ITALIC)
   *  @param def   font definition
   */
  private void putFontDef(String name, int style, FontDef def) 
  {
    // The key is the upper-cased family, a dot and the style, e.g. ("Arial", BOLD) gives
    // "ARIAL.1". Lookups ignore case, and registering the same pair again replaces the entry.
    String str = name.toUpperCase();
    mRegistry.put(new StringBuffer(str).append(".").append(style).toString(), def);

    // Set dirty flag
    mRegistryChanged = true;
  }

  /**
   *  This method gets font definition from mRegistry
   *  @param name  font family name
   *  @param style font style (java.awt.Font.PLAIN, BOLD, ITALIC)
   *  @return  FontDef object 
   */
  private FontDef getFontDef(String name, int style) 
  {
    String str = name.toUpperCase();
    return (FontDef)mRegistry.get(new StringBuffer(str).append(".").append(style).toString());
  }

  /**
   *  Register a Type1 font.
   *  @see java.awt.Font
   */ 
  public void registerType1Font(String name, int style, String fontname) 
  {
    putFontDef(name, style, new FontDef(fontname));
  }

  /**
   * Register a Type1CustomFont
   */
  public void registerType1CustomFont(String name, int style, String pfbPath, String pfmPath) 
  {
    putFontDef(name, style, new FontDef(pfbPath, pfmPath));
  }

  /**
   * Register a TrueType font.
   * @see java.awt.Font
   * @param name the font family name.
   * @param style the Java font style.
   * @param path TTF file location.
   * @param no TTF No in TTC.
   */ 
  public void registerTrueTypeFont(String name, int style, String path, int no) 
  {
    putFontDef(name, style, new FontDef(path, no));
  }

  /**
   *  @param family family name
   *  @param style java font style
   */
  private FontDef getNearestFontDef(String family, int style)
  {
    // Family styles are tried first, then DEFAULT styles. Only the final DEFAULT plain entry is
    // returned without a validity check, and it may be null. Styles outside 0 to 3 go straight to
    // DEFAULT plain.
    FontDef fDef;

    switch (style)
    {
    case PLAIN :
      fDef = getFontDef(family, PLAIN);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
      fDef = getFontDef(DEFAULT, PLAIN);
      break;            
    case BOLD :
      fDef = getFontDef(family, BOLD);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(family, PLAIN);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(DEFAULT, BOLD);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(DEFAULT, PLAIN);
      break;

    case ITALIC :
      fDef = getFontDef(family, ITALIC);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(family, PLAIN);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(DEFAULT, ITALIC);
            
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(DEFAULT, PLAIN);
      break;

    // For bold italic, italic is tried before bold, both for the family and for DEFAULT.
    case BOLD | ITALIC:
      fDef = getFontDef(family, BOLD | ITALIC);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(family, ITALIC);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }

      fDef = getFontDef(family, BOLD);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(family, PLAIN);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }

      fDef = getFontDef(DEFAULT, BOLD | ITALIC);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(DEFAULT, ITALIC);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }

      fDef = getFontDef(DEFAULT, BOLD);
      if ((fDef != null) && fDef.isValid()) 
      {
        return fDef;
      }
            
      fDef = getFontDef(DEFAULT, PLAIN);
      break;
                        
    default:
      fDef = getFontDef(DEFAULT, PLAIN);
    }
    return fDef;
  }

  /**
   * Check Default.normal.normal and register Helvetica if it is invalid
   */
  private void checkDefault()
  {
    FontDef fDef = getFontDef(DEFAULT, PLAIN); 

    // Validity is checked here rather than at registration, so a broken DEFAULT is only detected
    // on the next getFont.
    if (fDef == null || !fDef.isValid())
    {
      Logger.log("Default.normal.normal is invalid. Set it to Helvetica", Logger.EXCEPTION);
      registerType1Font(DEFAULT, PLAIN, "Helvetica");        
    }
  }

  /**
   * Check glyph level fallback font
   */
  private void checkGlyphLevelFallbackFont()
  {
    FontDef fDef = getFontDef(GLFALLBACK, PLAIN); 

    // With no GLFALLBACK entry the previous value is kept. An entry whose file fails to open sets
    // it to null.
    if (fDef != null)
    {
      mGlyphLevelFallbackFont = fDef.getBaseFont();
    }
  }

  /**
   * Check UDC Font
   */
  private void checkUDCFont()
  {
    FontDef fDef = getFontDef(UDC, PLAIN); 

    if (fDef != null)
    {
      mUDCFont = fDef.getBaseFont();
    }
  }

  /**
   *  Get Font object.
   *  @return font object
   */
  public Font getFont(String family, int style, float size)
  {
    // The family is upper-cased so the cache key matches the registry key; ("Arial", BOLD, 12f)
    // gives "ARIAL.1.12.0".
    family = family.toUpperCase();

    String key= new StringBuffer(family).append(".")
                    .append(style).append(".").append(size).toString();

    FontDef fontDef;
       
    if (mRegistryChanged)
    {
      // Any registration discards all cached Font objects so they are rebuilt from the new
      // definitions.
      mFonts = new Hashtable();

      mRegistryChanged = false;

      // Whenever the registory is changed.
      // Check Default family, then set it to Helvetica
      checkDefault();  

      // Check Glyph level fallback font
      checkGlyphLevelFallbackFont();

      // Check UDC Font
      checkUDCFont();
    }
    Font font = (Font)mFonts.get(key);

    if (font != null) 
    {
      return font;
    }
    fontDef = getNearestFontDef(family, style);
    BaseFont bfont = fontDef.getBaseFont();
    // The Font keeps the requested family name even when the BaseFont comes from a fallback
    // family.
    font = new Font(family, style, size, bfont);

    if (mUDCFont != null)
    {
      font.addUDCFont(mUDCFont);
    }

    if (mGlyphLevelFallbackFont != null)
    {
      font.addGlyphLevelFallbackFont(mGlyphLevelFallbackFont);
    }
    mFonts.put(key, font);
    return font;   
  }

  /**
   * Return if the font is resitered or not
   */
  public boolean isRegistered(String family, int style)
  {
    // This is an exact family and style match only: no fallback and no validity check.
    FontDef fDef = getFontDef(family, style);

    if (fDef != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Convert style to sub part of properties
   * e.g.
   *  style2Str(BOLD | ITALIC) converts to .italic.bold
   * @param style java font style
   * @return .italic.bold like line 
   */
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
    case (BOLD | ITALIC) :
      return ".italic.bold";
    default:
      Logger.log(new StringBuffer("Something wrong. style=").append(style).toString(),
        Logger.STATEMENT);
    }

    return ".normal.normal";
  }

  /**
   * Converts font mapping informaton to properties
   *  font.Arial.italic.bold = ...
   */
  public Properties getRegisteredFonts()
  {
    Properties fontMap = new Properties();

    for (Enumeration e = mRegistry.keys(); e.hasMoreElements();)
    {
      String key = (String)e.nextElement();
      FontDef def = (FontDef)mRegistry.get(key);

      // get family and style from key
      String family = "";
      int style = PLAIN;

      try
      {
        int dot = key.lastIndexOf('.');
        family = key.substring(0, dot);
        style = Integer.parseInt(key.substring(dot + 1));
      }
      catch (Exception ex)
      {
        // family name may have '.' in it; keep what was parsed so far
      }

      // Create key again
      // font.family.italic.bold
      String propertyKey = new StringBuffer("font.").append(family)
                                  .append(style2Str(style)).toString();
      // The value is the definition's key form, e.g. "type1.Helvetica" for the constructor's
      // default.
      fontMap.put(propertyKey, def.toString());
    }

    return fontMap;
  }
}
