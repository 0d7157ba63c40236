/*
 * Resolves font names to loaded font objects for measuring text and checking glyphs, and keeps
 * TrueType alias names, keys and per-font subsets. Callers register fonts with mapFont and
 * addTTFNameInfo, whose keys pass through reformatToBaseFontName. The query methods look names up
 * as given, so callers must pass names already in that form. Every lookup goes through
 * getAvailableFontName, which may fall back to a "default" mapping or to Helvetica, and then
 * through getAvailableFont, which caches each loaded font. getGlyfID only works once a TrueType
 * font is cached by a metric, glyph or isTTFUsed call, and cleanup closes the cached TrueType
 * files.
 */
package oracle.apps.xdo.template.pdf.font;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.font.Type1Font;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class FontController{
  public final static String  RCS_ID =
    "$Header: FontController.java 115.15 2006/07/14 23:54:16 asmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.pdf.font");

  /**
   * The fourteen standard Type 1 names, filled by initialize; these resolve without any mapping.
   */
  private java.util.Vector type1Font = new java.util.Vector(14);
  /**
   * Cache of loaded fonts keyed by the resolved name, so a fallback is stored under "default" or
   * "Helvetica" rather than under the requested name.
   */
  private java.util.Hashtable baseFontStorage;
  private BaseFont baseFont;
  /**
   * Reformatted font name to FontValue, filled by mapFont and read when a font is first loaded.
   */
  private java.util.Hashtable mFontMapTable;
  /**
   * Resolved name to PDFTTFSubset, created lazily by getGlyfID and exposed by
   * getNewTTFSubsetTable.
   */
  private java.util.Hashtable mFontTTFSubsetTable;
  /**
   * Reformatted font name to FontAlias, filled by addTTFNameInfo.
   */
  private XDOTable  mTTFNameTable;

  private final String  defaultType1Font = "Helvetica";
  private final String  DEFAULT_LATIN1_TTF = "ALBANYWT.ttf";
  private final String  DEFAULT_KOREAN_TTF = "ALBANWTK.ttf";
  private final String  DEFAULT_SCHINESE_TTF = "ALBANWTS.ttf";
  private final String  DEFAULT_TCHINESE_TTF = "ALBANWTT.ttf";
  private final String  DEFAULT_OTHER_TTF = "ALBANWTJ.ttf";


  /**
   * Never null, because getAvailableLocale replaces a null argument; getDefaultTTFName relies on
   * this when it lowercases the value.
   */
  private String  mLocale;


  public FontController() {
    mFontMapTable = new java.util.Hashtable();
    baseFontStorage = new java.util.Hashtable();
    mTTFNameTable = new XDOTable();
    mFontTTFSubsetTable = new java.util.Hashtable();

    // A null locale makes initialize use the JVM default locale.
    initialize(null);

  }


  public FontController(String pLocale) {
    mFontMapTable = new java.util.Hashtable();
    baseFontStorage = new java.util.Hashtable();
    mTTFNameTable = new XDOTable();
    mFontTTFSubsetTable = new java.util.Hashtable();

    initialize(pLocale);

  }


  /**
   * Appends to type1Font without clearing it, so it is meant to run once per instance; both
   * constructors call it exactly once.
   */
  private void initialize(String pLocale){
    mLocale = getAvailableLocale(pLocale);

    type1Font.addElement("Courier");
    type1Font.addElement("Courier-Bold");
    type1Font.addElement("Courier-BoldOblique");
    type1Font.addElement("Courier-Oblique");
    type1Font.addElement("Helvetica");
    type1Font.addElement("Helvetica-Bold");
    type1Font.addElement("Helvetica-BoldOblique");
    type1Font.addElement("Helvetica-Oblique");
    type1Font.addElement("Times-Roman");
    type1Font.addElement("Times-Bold");
    type1Font.addElement("Times-Italic");
    type1Font.addElement("Times-BoldItalic");
    type1Font.addElement("Symbol");
    type1Font.addElement("ZapfDingbats");

  }


  /**
   * Like the other metric methods, this resolves the name through getAvailableFont, so an unknown
   * name is measured with the fallback font instead of failing.
   */
  public float getAscent(String fontName,float fontSize) {
    BaseFont bFont = getAvailableFont(fontName);
    return bFont.getAscent(fontSize);
  }


  public float getDescent(String fontName,float fontSize) {
    BaseFont bFont = getAvailableFont(fontName);
    return bFont.getDescent(fontSize);

  }

  public float getLeading(String fontName,float fontSize) {
    BaseFont bFont = getAvailableFont(fontName);
    return bFont.getLineGap(fontSize);

  }

  public float getLineHeight(String fontName,float fontSize) {
    BaseFont bFont = getAvailableFont(fontName);
    return bFont.getLineHeight(fontSize);

  }

  public float getTextWidth(String fontName, String text, float fontSize) {
    BaseFont bFont = getAvailableFont(fontName);

    return bFont.getWidth(text,fontSize);
  }

  public float getWidth(String fontName, char ch, float fontSize) {
    // Construct a String object from the char.
    return  getTextWidth(fontName, (new Character(ch)).toString(), fontSize);
  }

  /**
   * Resolution order is mapped name, then standard Type 1 name, then a mapped "default", then
   * Helvetica. For example, an unmapped "Arial" gives "default" if "default" is mapped, otherwise
   * "Helvetica". getDefaultTTFName never returns null, so only the "default" mapping decides the
   * third case.
   */
  private String getAvailableFontName(String fontName) {
    String retFontName = null;

    if (mFontMapTable.get(fontName) != null) {
      retFontName = fontName;
    } else if (type1Font.contains(fontName)) {
      retFontName = fontName;
    } else if ((getDefaultTTFName() != null) && 
               (mFontMapTable.get("default") != null)) {
      retFontName = "default";
    } else {
      retFontName = defaultType1Font;
    }

    return retFontName;
  }

  /*
   * Reuses an already loaded TrueTypeFont with the same path and TTC index,
   * otherwise loads a new one.
   */
  private BaseFont getTTF(FontValue fValue)
  {

      // Reuses a cached TrueType font opened from the same path (trimmed, case-insensitive) and
      // the same collection index, so one file registered under several names is opened once.
      Enumeration baseFontNames = baseFontStorage.keys();
      String baseFtName;

      while (baseFontNames.hasMoreElements()) {
          baseFtName = (String)baseFontNames.nextElement();

          // Cached non-standard names can only be mapped names or a mapped "default", so the
          // FontValue lookup below always finds an entry.
          if (!type1Font.contains(baseFtName)) {
              BaseFont bFont = (BaseFont)baseFontStorage.get(baseFtName);
              if (bFont instanceof TrueTypeFont) {		  
                  // TTC
                  FontValue fValue1 = (FontValue)mFontMapTable.get(baseFtName);
                  if (fValue.fontPath.trim().equalsIgnoreCase(fValue1.fontPath.trim())) {
                      if (fValue.ttcNo == fValue1.ttcNo) {
                          return bFont;
                      }
		  }
              }

          }
          
      }

    TrueTypeFont  ttf = null;

    // On an IOException the caller caches the returned Helvetica under the requested name, so
    // later lookups do not retry the file.
    try{
      Logger.log(fValue.fontPath + " TTF is instantiated......", Logger.STATEMENT);
      ttf = new TrueTypeFont(fValue.fontPath, fValue.ttcNo);
    } catch(IOException e){
      Logger.log(e);
      // If TTF fails to get initialized, use Helvetica as a default.
      return new Type1Font(defaultType1Font);
    }

    return (BaseFont)ttf;
  }


  /*
   * This method is private because the return value could be different 
   * from the requested baseFontName.
   */
  private BaseFont getAvailableFont(String fontName) {
    // The cache is checked before mFontMapTable, so a font loaded once stays in use even if
    // mapFont later replaces its mapping.
    String    baseFontName = getAvailableFontName(fontName);
    BaseFont  bFont = null;

    bFont = (BaseFont)baseFontStorage.get(baseFontName);

    if(bFont != null) {
      return bFont;
    } 

    // -----------------------------------------------------------------
    //           Get an available BaseFont
    // -----------------------------------------------------------------

    if (mFontMapTable.get(baseFontName) != null) {
    FontValue    fValue  = (FontValue)mFontMapTable.get(baseFontName);

      // Only the type string "truetype" (in any case) loads a file; any other type builds a
      // Type1Font from the name.
      if("truetype".equalsIgnoreCase(fValue.fontType))
      {
        bFont = getTTF(fValue);
      } 
      else {
        bFont = new Type1Font(baseFontName);
      }
    } else {
        // An unmapped name reaching here is always a standard Type 1 name, including the Helvetica
        // fallback.
        bFont = new Type1Font(baseFontName);
      }

    // Store the BaseFont into the Hashtable
    baseFontStorage.put(baseFontName, bFont);

    return  bFont;
  }

  /*
   * Add a specified BaseFont
   */
  public void mapFont(String baseFontName, FontValue font) {
    // A later call for the same reformatted name replaces the earlier FontValue.
    mFontMapTable.put(reformatToBaseFontName(baseFontName), font);
  }


  /**
   * Standard names are returned unchanged. Otherwise all whitespace is removed and a comma goes
   * before the first "Bold" or "Italic" token only, so "Arial Bold Italic" becomes
   * "Arial,BoldItalic" and "Times New Roman" becomes "TimesNewRoman".
   */
  public String reformatToBaseFontName(String baseFontName) {

    if ( type1Font.contains(baseFontName)) {
      return baseFontName;
    }

    //-----------------------------------------------------------
    // For the compatibilty with Type1Font, 
    //   the commas of a BaseFont name must be inserted 
    //   before the "Bold" & "Italic" parts. 
    //-----------------------------------------------------------

    // e.g.) Helvetica Bold  -->  Helvetica,Bold
    boolean   boldItalicChecker = false;
    StringBuffer sbFontName = new StringBuffer();
    StringTokenizer st = new StringTokenizer(baseFontName); 

    while(st.hasMoreTokens()) {
      String token = st.nextToken();	

      if(("Bold".equals(token) || "Italic".equals(token)) && !boldItalicChecker) {
        sbFontName.append(",");
        boldItalicChecker=true;
      }

      sbFontName.append(token);
    }

    return sbFontName.toString();
  }

  /**
   * The match is exact and case-sensitive against the fourteen standard names.
   */
  public boolean isAdobeType1Font(String baseFontName) {

    if (type1Font.indexOf(baseFontName) != -1) {
      return  true;
    }
    return  false;
  }

  /**
   * Returns the text unchanged when the resolved font is not cached or is not TrueType, for
   * example after a failed load was replaced by Helvetica. On the first TrueType call the subset
   * is built with the key that addTTFNameInfo registered under the resolved name, which must
   * already exist because fontKey is read directly.
   */
  public String getGlyfID(String baseFontName,String paramText)  
  {
    String    baseFontName1 = getAvailableFontName(baseFontName);
    BaseFont  bfont = (BaseFont)baseFontStorage.get(baseFontName1);


    if ((bfont == null) || !(bfont instanceof TrueTypeFont)) {
      return paramText;
	}

    PDFTTFSubset subset = (PDFTTFSubset) 
      mFontTTFSubsetTable.get(baseFontName1);

    if (subset == null) {
      TrueTypeFont font = (TrueTypeFont)bfont;
      FontAlias  fAlias  = (FontAlias) mTTFNameTable.getObject(baseFontName1);
      subset = new PDFTTFSubset(font, fAlias.fontKey);

      mFontTTFSubsetTable.put(baseFontName1, subset);       
    }

    return subset.addString(paramText);
  }

  /**
   * The alias is looked up under the resolved name, so an unmapped name returns the entry for
   * "default" or "Helvetica".
   */
  public FontAlias getNewFontInfo(String baseFontName){

    String    baseFontName1 = getAvailableFontName(baseFontName);

    return  (FontAlias) mTTFNameTable.getObject(baseFontName1);
  }

  public void addTTFNameInfo(String baseFontName,String fontAliasName, Integer fontKey){
    FontAlias  fontAlias = new FontAlias();

    fontAlias.fontAliasName = fontAliasName;
    fontAlias.fontKey = fontKey;

    mTTFNameTable.put(reformatToBaseFontName(baseFontName), fontAlias);
  }


  /**
   * Requires an alias registered under the resolved name, since its fontKey is read without a null
   * check.
   */
  public Integer getTTFKey(String baseFontName){
    Integer  fontKey;
    String    baseFontName1 = getAvailableFontName(baseFontName);

    fontKey = ((FontAlias) mTTFNameTable.getObject(baseFontName1)).fontKey;

    return fontKey;
  }


  public String getTTFAliasName(String baseFontName){

    String    baseFontName1 = getAvailableFontName(baseFontName);

    return  ((FontAlias) mTTFNameTable.getObject(baseFontName1)).fontAliasName;
  }

  /**
   * A null alias for "default", or a null alias name or key that Hashtable.put rejects, raises
   * NullPointerException, which is turned into a null return.
   */
  public Hashtable  getDefaultTTFTable(){
    FontAlias   fAlias;
    Hashtable   TTFHashtable;

    try {
    fAlias = (FontAlias) mTTFNameTable.getObject("default");
    TTFHashtable = new Hashtable(3);

    TTFHashtable.put("BaseFontName", "default");
    TTFHashtable.put("FontName",fAlias.fontAliasName);
    TTFHashtable.put("FontKey", fAlias.fontKey);

    } catch (java.lang.NullPointerException nullEx) {
      return null;
    }

    return TTFHashtable;
  }


  /**
   * Null or empty text counts as present. Otherwise each character is checked in the resolved
   * font, which is loaded and cached if needed, and the loop stops at the first missing glyph.
   */
  public boolean glyphExists(String baseFontName, String text) {

    if ((text == null) || ( "".equals(text))) {
      return true;
	}

    BaseFont      bFont = getAvailableFont(baseFontName);
    int           length = text.length(); 

    for (int i = 0; i < length; i++) {
      if (bFont.glyphExists(text.charAt(i)) == false) {
        return false;
      }
	}

    return true;
  }

  /**
   * Returns the live table rather than a copy, so changes by the caller affect later lookups here.
   */
  public XDOTable getNewTTFTable(){

    return mTTFNameTable;
  }

  public Hashtable  getNewTTFSubsetTable(){

    return mFontTTFSubsetTable;
  }


  /**
   * Loads the font if needed; a TrueType file that failed to load yields false because Helvetica
   * was cached in its place.
   */
  public boolean  isTTFUsed(String baseFontName){

    BaseFont  bFont = getAvailableFont(baseFontName);

    if ( bFont instanceof TrueTypeFont) {
      return true;
    }

    return  false;
  }


  /*
   * Closing the opened TTF files.
   */
  public void cleanup()
  {

    // The closed fonts stay in baseFontStorage. A failed close is logged and the loop moves on to
    // the next font.
    if (baseFontStorage != null)
    {   
      Enumeration   bFontElements = baseFontStorage.elements();

      while(bFontElements.hasMoreElements())
      {   
        BaseFont  bFont = (BaseFont)bFontElements.nextElement();

        if (bFont instanceof TrueTypeFont)
        {
          try {
            ((TrueTypeFont)bFont).close();
          } catch (IOException e) {
              Logger.log(e);
            }
        }

      }
    }
  }

  /**
   * The locale is lowercased before the LocaleUtil checks. Korean, Simplified Chinese and
   * Traditional Chinese each get their own file, and every other locale gets ALBANWTJ.ttf.
   */
  private String  getDefaultTTFName(){
    String  TTFName = null;

    String  locale = mLocale.toLowerCase();

    if (LocaleUtil.isKorean(locale)) {
      TTFName = DEFAULT_KOREAN_TTF;
    } else if (LocaleUtil.isSimplifiedChinese(locale)) {
      TTFName = DEFAULT_SCHINESE_TTF;
    }else if (LocaleUtil.isTraditionalChinese(locale)) {
      TTFName = DEFAULT_TCHINESE_TTF;
    } else {
      // All other languages use the default font.
      TTFName = DEFAULT_OTHER_TTF;
    }

    return TTFName;
  }

  /*
   * Returns "truetype." followed by the default TTF file path,
   * or null if the file is not available.
   */
  public String  getDefaultTTFPath(){

    // The directory and file name are joined without a separator, so the configured directory must
    // end with one. For a font directory "/fonts/" and a locale taking the last branch,
    // "/fonts/ALBANWTJ.ttf" is checked and "truetype./fonts/ALBANWTJ.ttf" is returned.
    StringBuffer  rtString = new StringBuffer();

    String  rtFontDir = ConfigLocation.getXDOFontDir();
    if (rtFontDir == null)
    {
        return null;
    }

    rtString.append(rtFontDir);
    String defaultTTF = getDefaultTTFName();
    
    if (defaultTTF == null)
    {
        return null;
    }
    
    rtString.append(defaultTTF);

    String fileName = rtString.toString();

    File file = new File(fileName);
    if (!file.exists()) {
        return null;
    }
    
    // The prefix is added only after the existence check, so the file test uses the bare path.
    rtString.insert(0, "truetype.");

    return rtString.toString();
  }// getDefaultTTFPath()


  /**
   * The new locale changes what getDefaultTTFPath returns later; fonts already mapped or cached
   * are left as they are.
   */
  public void	setLocale(String pLocale){

    mLocale = getAvailableLocale(pLocale);
  }


  public String	 getLocale(){
    return mLocale;
  }


  /**
   * A non-null argument is returned as given. For null, a JVM default of language "en" with
   * country "US" gives "en-US", and language "fr" with no country gives "fr".
   */
  private String getAvailableLocale(String pLocale)
  {
    if (pLocale == null) {
        Locale defaultLocale = Locale.getDefault();

        String language = defaultLocale.getLanguage();
        String country = defaultLocale.getCountry();

        if ("".equals(country)) {
            return language;
        } else if ("".equals(language)) {
            return "en";
        } else {
            return new StringBuffer(language).append("-").append(country).toString();
        }
    }
    return pLocale;
  }


}
