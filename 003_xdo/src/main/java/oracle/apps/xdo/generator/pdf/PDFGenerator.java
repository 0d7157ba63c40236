package oracle.apps.xdo.generator.pdf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.CharMap;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.font.Type1CustomFont;
import oracle.apps.xdo.common.font.Type1Font;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.nullg.NullImage;
import oracle.apps.xdo.svg.PDFCommandString;
import oracle.apps.xdo.svg.PDFDrawingString;
import oracle.apps.xdo.svg.PDFGradientString;
import oracle.apps.xdo.svg.PDFLinkString;
import oracle.apps.xdo.svg.PDFPatternString;
import oracle.apps.xdo.svg.PDFSVGImage;
import oracle.apps.xdo.svg.PDFTextString;
import oracle.apps.xdo.svg.SVGTranscoder;
import oracle.apps.xdo.svg.obj.SVGPDFInfo;

/**
 * PDF Generator model class.
 * <p>
 * After opened, application first draws documents then calls {@link #close}
 * to finalize and close. During document drawing, the model keeps the
 * current states (color, line width, font).
 * <p>
 * {@link #newPage} must be called before drawing to a page. When a page is
 * created, the current styles are output again to the new page.
 * <p>
 * Before creating a new page, the instance closes the current page for
 * writing and writes finished objects to output stream and make room in memory.
 * <p>
 * Drawing and text methods take coordinates in points; the Y coordinate
 * is transformed depending on the coordinate system set by
 * {@link #setCoordinateSystem}.
 */
public class PDFGenerator extends Generator
{
  public static final String RCS_ID = "$Header: PDFGenerator.java 115.37 2006/09/25 21:12:50 devuser noship $";
  public static final boolean RCS_ID_RECORDED;
  static
  {
    RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  }

  /** end of line */
  private String EOL = "\r\n";

  /** output filepath if specified (otherwise, this will be null ) */
  private String mOutputFilePath;

  /** output stream */
  private OutputStream mOut;

  /** number of bytes of the current PDF document */
  private long mCurOffset;

  /** close output stream on {@link close} if true */
  private boolean mCloseStreamWhenDone = false;

  /** XRef table */
  XRef mXRef = new XRef();

  /** output mode */
  private static final int MODE_TEXT = 0;
  private static final int MODE_GRAPHICS = 1;

  /** output mode, initialized by graphics mode */
  private int mMode = MODE_GRAPHICS;

  /**
   * Number of nested clippings.
   * {@link endClip} checks this count.
   */
  int mClipNestingCount;


  /** coordinate system */
  private int mCoordinateSystem = 1;

  /** linked list manager for PDF objects */
  private ObjectManager mObjManager;

  /** root object */
  private PDFCatalog mRoot;

  /** Document info */
  private PDFInfo mInfo;

  /** set of pages */
  private PDFPages mPages;

  /** resource dictionary */
  private PDFResources mResources;


  /** currently writing page */
  private PDFPage mCurPage;

  /** currently writing content stream */
  protected PDFStream mCurStream;

  /** instantiated PDF fonts */
  private Hashtable mPDFFonts;

  /** currently using font */
  private static final float FONTSIZE_NOT_SET = -1.0f;
  private Font mCurFont;

  /** currently using PDF font */
  protected PDFFont mCurPDFFont;

  /** size of mCurPDFFont */
  private float mCurPDFFontSize;


  /** text line height */
  private static final float TEXTLINEHEIGHT_NOT_SET = -1.0f;
  private float mCurTextLineHeight;

  /** Color space */
  private static final int COLORSPACE_NOT_SET = 0;
  private static final int COLORSPACE_GRAY = 1;
  private static final int COLORSPACE_RGB = 2;
  private int mCurColorSpace;

  /** current gray */
  private float mCurGray;

  /** currently using color R/G/B */
  private float mCurR;
  private float mCurG;
  private float mCurB;

  /** currently using linewidth */
  private static final float LINEWIDTH_NOT_SET = -1.0f;
  private float mCurLineWidth;

  /** key is image url, value is image reference; cache of image objects */
  private Hashtable mImageReferences;

  /** destination objects table; key is the destination name, value is PDFLinkDest */
  private Hashtable mLinkDests;

  /** File identifier */
  private byte[] mFileID;

  /** reference to PDFEncrypt object */
  private PDFEncrypt mPDFEncrypt;

  /** PDF security */
  private PDFStandardSecurity mSecurity;

  /** Locale */
  private String mLocale;

  /** character mapping */
  private CharMap mCharMap = new DefaultCharMap();

  /** key is Bookmark id, value is outline object */
  private Hashtable mOutlines;

  /** parent of all of outlines */
  private PDFOutline mRootOutline;

  /** total page number */
  private int mTotalPageNum;

  /** PDF properties data object */
  private PDFProperties mProps = new PDFProperties();

  /** counter used for names of graphics states and form XObjects */
  private int mFxoNo;

  /** previous stream being written when pattern mode active */
  private PDFStream   mSavedStream;

  private PDFResources mSavedResources;

  /**
   * Constructor.
   */
  public PDFGenerator()
  {
    super();

    // Fonts and properties are set up at construction, so getProperties works before open().
    initProperties();
  }

  /**
   * Sets current locale.
   * @param locale locale string
   */
  public void setLocale(String locale)
  {
    // if locale not given, use default one
    if (locale == null)
      locale = LocaleUtil.getDefaultLocaleString();

    // initialize fallback lists.
    initFallbackFonts(locale);
    // Re-registers the Default and GLFallback families for the locale; close() brings back the
    // default locale's choices through initProperties.
    initGLFallbackFonts(locale);

    mLocale = locale;
  }

  /**
   * Registers PDF fonts.
   * Type1 fonts are registered by name, TrueType fonts from the XDO
   * font directory.
   * The default fallback font is Helvetica (Latin1) or Albany (Dbyte).
   */
  private void initFonts()
  {
    // Clearing first drops fonts that setProperties added for the previous document.
    mFontFactory.clear();

    // Generic and common family names are aliased to the standard Type1 fonts; style codes are 0
    // normal, 1 bold, 2 italic and 3 bold italic.
    registerType1Font("serif", 0, "Times-Roman");
    registerType1Font("serif", 1, "Times-Bold");
    registerType1Font("serif", 2, "Times-Italic");
    registerType1Font("serif", 3, "Times-BoldItalic");
    registerType1Font("sans-serif", 0, "Helvetica");
    registerType1Font("sans-serif", 1, "Helvetica-Bold");
    registerType1Font("sans-serif", 2, "Helvetica-Oblique");
    registerType1Font("sans-serif", 3,
                      "Helvetica-BoldOblique");
    registerType1Font("monospace", 0, "Courier");
    registerType1Font("monospace", 1, "Courier-Bold");
    registerType1Font("monospace", 2, "Courier-Oblique");
    registerType1Font("monospace", 3,
                      "Courier-BoldOblique");

    registerType1Font("Courier", 0, "Courier");
    registerType1Font("Courier", 1, "Courier-Bold");
    registerType1Font("Courier", 2, "Courier-Oblique");
    registerType1Font("Courier", 3,
                      "Courier-BoldOblique");
    registerType1Font("Helvetica", 0, "Helvetica");
    registerType1Font("Helvetica", 1, "Helvetica-Bold");
    registerType1Font("Helvetica", 2, "Helvetica-Oblique");
    registerType1Font("Helvetica", 3,
                      "Helvetica-BoldOblique");
    registerType1Font("Times", 0, "Times-Roman");
    registerType1Font("Times", 1, "Times-Bold");
    registerType1Font("Times", 2, "Times-Italic");
    registerType1Font("Times", 3, "Times-BoldItalic");
    registerType1Font("Symbol", 0, "Symbol");
    registerType1Font("ZapfDingbats", 0, "ZapfDingbats");
    registerType1Font("Times New Roman", 0,
                      "Times-Roman");
    registerType1Font("Times New Roman", 1, "Times-Bold");
    registerType1Font("Times New Roman", 2,
                      "Times-Italic");
    registerType1Font("Times New Roman",
                      3, "Times-BoldItalic");
    registerType1Font("CG Times", 0, "Times-Roman");
    registerType1Font("CG Times", 1, "Times-Bold");
    registerType1Font("CG Times", 2, "Times-Italic");
    registerType1Font("CG Times", 3,
                      "Times-BoldItalic");
    registerType1Font("Courier New", 0, "Courier");
    registerType1Font("Courier New", 1, "Courier-Bold");
    registerType1Font("Courier New", 2,
                      "Courier-Oblique");
    registerType1Font("Courier New", 3,
                      "Courier-BoldOblique");

    String dir = ConfigLocation.getXDOFontDir();
    registerTrueTypeFont("Albany WT", 0,
                         dir + "ALBANYWT.ttf",
                         0);
    registerTrueTypeFont("Albany WT J", 0,
                         dir + "ALBANWTJ.ttf",
                         0);
    registerTrueTypeFont("Albany WT K", 0,
                         dir + "ALBANWTK.ttf",
                         0);
    registerTrueTypeFont("Albany WT SC", 0,
                         dir + "ALBANWTS.ttf",
                         0);
    registerTrueTypeFont("Albany WT TC", 0,
                         dir + "ALBANWTT.ttf",
                         0);

    // Andale Duospace WT
    String andaleDir = dir;
    registerTrueTypeFont("Andale Duospace WT", 0,
                         andaleDir + "ADUO.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT", 1,
                         andaleDir + "ADUOB.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT J", 0,
                         andaleDir + "ADUOJ.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT J", 1,
                         andaleDir + "ADUOJB.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT K", 0,
                         andaleDir + "ADUOK.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT K", 1,
                         andaleDir + "ADUOKB.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT SC", 0,
                         andaleDir + "ADUOSC.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT SC", 1,
                         andaleDir + "ADUOSCB.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT TC", 0,
                         andaleDir + "ADUOTC.ttf",
                         0);
    registerTrueTypeFont("Andale Duospace WT TC", 1,
                         andaleDir + "ADUOTCB.ttf",
                         0);

    // set fallback fonts for the default locale
    mLocale = LocaleUtil.getDefaultLocaleString();

    // Fallback choices follow the default locale until setLocale is called.
    initFallbackFonts(mLocale);
    initGLFallbackFonts(mLocale);
  }

  /**
   * Initializes fallback fonts.
   * Depending on the given locale, this module changes fallback font.
   */
  private void initFallbackFonts(String locale)
  {
    String dir = ConfigLocation.getXDOFontDir();

    // initialize fallback fonts; Latin1 default font must be Helvetica;
    // otherwise we want to use Albany WT{J, K, SC, TC} for dbyte chars.
    if (LocaleUtil.isLatin1(locale))
    {
      // LATIN1
      registerType1Font("Default", 0, "Helvetica");
      registerType1Font("Default", 1, "Helvetica-Bold");
      registerType1Font("Default", 2,
                        "Helvetica-Oblique");
      registerType1Font("Default", 3,
                        "Helvetica-BoldOblique");
    }
    else
    {
      // DBYTE: use Albany as default
      String path;
      // Latin-1 locales use Helvetica as Default. Other locales pick a TrueType file for Korean,
      // Simplified Chinese or Traditional Chinese, otherwise the Japanese one, and register it for
      // all four styles.
      if (LocaleUtil.isKorean(locale))
        path = dir + "ALBANWTK.ttf";
      else if (LocaleUtil.isSimplifiedChinese(locale))
        path = dir + "ALBANWTS.ttf";
      else if (LocaleUtil.isTraditionalChinese(locale))
        path = dir + "ALBANWTT.ttf";
      else
        // use Japanese font by default
        path = dir + "ALBANWTJ.ttf";

      // make sure these files can be read; this will prevent runtime
      // FileNotFoundException; if we catch runtime exception, it
      // makes hard to know what was broken.
      File fontFile = new File(path);
      if (fontFile.canRead())
      {
        registerTrueTypeFont("Default", 0, path,
                             0);
        registerTrueTypeFont("Default", 1, path,
                             0);
        registerTrueTypeFont("Default", 2, path,
                             0);
        registerTrueTypeFont("Default", 3, path,
                             0);
      }
      else
      {
        // use Helvetica as fallback font
        Logger.log(path +
                   " is not found. Use Helvetica instead for fallback.",
                   Logger.STATEMENT);

        registerType1Font("Default", 0, "Helvetica");
        registerType1Font("Default", 1, "Helvetica-Bold");
        registerType1Font("Default", 2,
                          "Helvetica-Oblique");
        registerType1Font("Default", 3,
                          "Helvetica-BoldOblique");
      }
    }
  }

  /**
   * Initializes Global localization fallback fonts. The font set to
   * ALBANWTx.ttf with same locale file name:
   * ex) locale: ja_JP, fontFile: ALBANWTJ.ttf
   *     locale: ko_KR, fontFile: ALBANWTK.ttf
   *     locale: zh_TW, fontFile: ALBANWTT.ttf
   *     locale: zh_CN, fontFile: ALBANWTS.ttf
   *
   * @param locale locale string
   */
  private void initGLFallbackFonts(String locale)
  {
    String dir = ConfigLocation.getXDOFontDir(); // FONT DIR

    String path;

    if (LocaleUtil.isKorean(locale))
      path = dir + "ALBANWTK.ttf";
    else if (LocaleUtil.isSimplifiedChinese(locale))
      path = dir + "ALBANWTS.ttf";
    else if (LocaleUtil.isTraditionalChinese(locale))
      path = dir + "ALBANWTT.ttf";
    else
      path = dir + "ALBANWTJ.ttf";

    // make sure these files can be read; this will prevent runtime
    // FileNotFoundException; if we catch runtime exception, it
    // makes hard to know what was broken.
    File fontFile = new File(path);
    // Registers style 0 only, and only when the file is readable; otherwise nothing is registered
    // here.
    if (fontFile.canRead())
    {
      registerTrueTypeFont("GLFallback", 0, path,
                           0);
    }
  }

  /**
   * Initializes generator parameters.
   */
  public void initProperties()
  {
    initFonts();
    mProps.init();
  }

  /**
   * Gets the registered fonts together with the PDF properties.
   */
  public Properties getProperties()
  {
    // Font registrations come first, with the generator properties added on top.
    Properties props = mFontFactory.getRegisteredFonts();
    mProps.getProperties(props);

    return props;
  }

  /**
   * Sets control parameters.
   * @param properties properties to set
   */
  public void setProperties(Properties properties)
  {
    // Values must be Strings. Keys starting with "font." register fonts and all others go to the
    // generator properties; close() resets both, so settings last for one document.
    Enumeration allProps = properties.keys();

    while (allProps.hasMoreElements())
    {
      String propName = (String)allProps.nextElement();
      String propValue = (String)properties.get(propName);

      if (propName.startsWith("font."))
      {
        setFont(propName, propValue);
      }
      else
      {
        // update if exist
        mProps.setProperty(propName, propValue);
      }
    }
  }

  /**
   * Sets font property.
   * The name is font.family.slant.weight.
   */
  private void setFont(String name, String value)
  {
    // family.italic.bold
    StringTokenizer st = new StringTokenizer(name, ".");
    // Key form is font.<family>.<slant>.<weight>. The family cannot contain '.', and extra tokens
    // are ignored. The style code uses bit 1 for bold and bit 2 for italic, so font.X.italic.bold
    // gives 3. A slant other than italic, or a weight other than bold, counts as normal.
    String family, slant, weight;
    int type = 0;

    try
    {
      // skip first token
      st.nextToken();

      family = st.nextToken();
      // style is just italic or normal;
      slant = st.nextToken();
      weight = st.nextToken();

      if (slant.equals("italic"))
        type = 2;

      if (weight.equals("bold"))
        type |= 1;
    }
    catch (NoSuchElementException ex)
    {
      // Fewer than four tokens is logged and ignored.
      Logger.log("Invalid font property: "+ name + "=" + value,
                 Logger.STATEMENT);
      return;
    }

    // process the value.
    // must adopt one of the followings:
    // type1, type1custom, truetype
    if (value.startsWith("type1."))
    {
      // type1.<name>: the rest of the value is used as the Type1 font name.
      String path = value.substring("type1.".length());

      // Italic * , Bold *
      if (slant.equals("*") && weight.equals("*"))
      {
        // "*" registers both choices. Two stars fill all four styles, a star slant fills normal
        // and italic at the given weight, and a star weight fills normal and bold at the given
        // slant.
        mFontFactory.registerType1Font(family, 0, path);
        mFontFactory.registerType1Font(family, 1, path);
        mFontFactory.registerType1Font(family, 2, path);
        mFontFactory.registerType1Font(family, 3,
                                       path);
      }
      else
        // Italic *
        if (slant.equals("*"))
        {
          if (weight.equals("bold"))
          {
            mFontFactory.registerType1Font(family, 1, path);
            mFontFactory.registerType1Font(family,
                                           3, path);
          }
          else
          {
            mFontFactory.registerType1Font(family, 0,
                                           path);
            mFontFactory.registerType1Font(family, 2,
                                           path);
          }
        }
        else
          // Bold *
          if (weight.equals("*"))
          {
            if (slant.equals("italic"))
            {
              mFontFactory.registerType1Font(family, 2,
                                             path);
              mFontFactory.registerType1Font(family,
                                             3,
                                             path);
            }
            else
            {
              mFontFactory.registerType1Font(family, 0,
                                             path);
              mFontFactory.registerType1Font(family, 1,
                                             path);
            }
          }
          else
          {
            mFontFactory.registerType1Font(family, type, path);
          }
    }
    else if (value.startsWith("type1custom."))
    {
      String pfb = null;
      String pfm = null;
      // type1custom.pfb=<path>;pfm=<path>, in either order; a missing part stays null.
      String rest = value.substring("type1custom.".length());

      StringTokenizer st2 = new StringTokenizer(rest, ";");

      while (st2.hasMoreElements())
      {
        String path = st2.nextToken();
        if (path.startsWith("pfb="))
          pfb = path.substring("pfb=".length());
        else
          if (path.startsWith("pfm="))
            pfm = path.substring("pfm=".length());
      }

      // Italic * , Bold *
      if (slant.equals("*") && weight.equals("*"))
      {
        mFontFactory.registerType1CustomFont(family, 0,
                                             pfb, pfm);
        mFontFactory.registerType1CustomFont(family, 1,
                                             pfb, pfm);
        mFontFactory.registerType1CustomFont(family, 2,
                                             pfb, pfm);
        mFontFactory.registerType1CustomFont(family,
                                             3, pfb,
                                             pfm);
      }
      else
        // Italic *
        if (slant.equals("*"))
        {
          if (weight.equals("bold"))
          {
            mFontFactory.registerType1CustomFont(family, 1,
                                                 pfb, pfm);
            mFontFactory.registerType1CustomFont(family,
                                                 3,
                                                 pfb, pfm);
          }
          else
          {
            mFontFactory.registerType1CustomFont(family,
                                                 0, pfb,
                                                 pfm);
            mFontFactory.registerType1CustomFont(family, 2,
                                                 pfb, pfm);
          }
        }
        else
          // Bold *
          if (weight.equals("*"))
          {
            if (slant.equals("italic"))
            {
              mFontFactory.registerType1CustomFont(family,
                                                   2, pfb,
                                                   pfm);
              mFontFactory.registerType1CustomFont(family,
                                                   3,
                                                   pfb, pfm);
            }
            else
            {
              mFontFactory.registerType1CustomFont(family,
                                                   0,
                                                   pfb, pfm);
              mFontFactory.registerType1CustomFont(family, 1,
                                                   pfb, pfm);
            }
          }
          else
          {
            mFontFactory.registerType1CustomFont(family, type, pfb, pfm);
          }
    }
    else if (value.startsWith("truetype."))
    {
      String rest = value.substring("truetype.".length());
      // truetype.<path> or truetype.<path>(<n>). The path cannot contain parentheses, and a
      // non-numeric option throws NumberFormatException.
      StringTokenizer st2 = new StringTokenizer(rest, "()");
      String path = st2.nextToken();
      int option = 0;

      if (st2.hasMoreElements())
        option = Integer.parseInt(st2.nextToken());

      // Italic * , Bold *
      if (slant.equals("*") && weight.equals("*"))
      {
        mFontFactory.registerTrueTypeFont(family, 0, path,
                                          option);
        mFontFactory.registerTrueTypeFont(family, 1, path,
                                          option);
        mFontFactory.registerTrueTypeFont(family, 2, path,
                                          option);
        mFontFactory.registerTrueTypeFont(family, 3,
                                          path, option);
      }
      else
        // Italic *
        if (slant.equals("*"))
        {
          if (weight.equals("bold"))
          {
            mFontFactory.registerTrueTypeFont(family, 1,
                                              path, option);
            mFontFactory.registerTrueTypeFont(family,
                                              3, path,
                                              option);
          }
          else
          {
            mFontFactory.registerTrueTypeFont(family, 0,
                                              path, option);
            mFontFactory.registerTrueTypeFont(family, 2,
                                              path, option);
          }
        }
        else
          // Bold *
          if (weight.equals("*"))
          {
            if (slant.equals("italic"))
            {
              mFontFactory.registerTrueTypeFont(family, 2,
                                                path, option);
              mFontFactory.registerTrueTypeFont(family,
                                                3,
                                                path, option);
            }
            else
            {
              mFontFactory.registerTrueTypeFont(family, 0,
                                                path, option);
              mFontFactory.registerTrueTypeFont(family, 1,
                                                path, option);
            }
          }
          else
          {
            mFontFactory.registerTrueTypeFont(family, type, path, option);
          }
    }
    else
    {
      Logger.log("Invalid font property: "+ name + "=" + value,
                 Logger.STATEMENT);
    }
  }

  /**
   * Gets a new PDF object number.
   * Warning: Some object wants to allocate a new number before assigned
   * to the object table for allocating reference within the object.
   * If we add a object that not registered yet in {@link output} method,
   * it corrupts XRef table and crash output.
   */
  private int getNewObjNo()
  {
    // Returns the number the next addObject call will assign, without reserving it. An object
    // built with this number must reach registerObj before any other number is taken. After open()
    // without encryption, the catalog, info, pages and resources objects get 1, 2, 3 and 4,
    // because object 0 is the list head. With encryption the encrypt object takes 1 and the rest
    // shift up by one.
    return mObjManager.mTotal;
  }

  /**
   * Registers a new PDF object.
   */
  void registerObj(final PDFObject o)
  {
    // Security and compression are attached before the object enters the list, so both are in
    // place when the manager writes it. Every object built with getNewObjNo must pass through here
    // to keep the numbering in step.
    if (mProps.mDoEncrypt)
      o.setSecurity(mSecurity);

    o.doCompress(mProps.mDoCompress);

    mObjManager.addObject(o);
  }

  /** converts string form of FileID  to byte array. */
  private static byte[] fileIDStrToBytes(String fileID)
  {
    // Reads pairs of hex digits, so "0aFF" gives {0x0A, (byte)0xFF}. An odd trailing digit is
    // dropped, and a pair that is not hex throws NumberFormatException.
    int leng = fileID.length();
    byte[] ret = new byte[leng / 2];

    for (int i = 0; i < leng / 2; i++)
    {
      String sub = fileID.substring(i * 2, i * 2 + 2);
      ret[i] = (byte)Integer.parseInt(sub, 16);
    }

    return ret;
  }

  /** creates File identifier. */
  private byte[] createFileID()
  {
    // return File ID specified by PDFFileID property
    if (mProps.mFileID != null)
      return fileIDStrToBytes(mProps.mFileID);

    String seed;
    MessageDigest md;
    try
    {
      md = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException ex)
    {
      Logger.log("Unexpected error!! MD5 does not supported.", Logger.ERROR);
      return null;
    }

    // use current time with output file path or a random number
    if (mOutputFilePath != null)
      seed = System.currentTimeMillis() + "_" + mOutputFilePath;
    else
      seed = System.currentTimeMillis() + "_" + Math.random();

    // The time in the seed makes the ID differ from run to run; MD5 yields 16 bytes.
    return md.digest(seed.getBytes());
  }

  /** Initializes document. */
  private void initDocument()
  {
    // Called by both open methods after the header is written; the new ObjectManager writes to the
    // stream just placed in mOut.
    mMode = MODE_GRAPHICS;

    mObjManager = new ObjectManager(mXRef, mOut);

    mTotalPageNum = 0;

    mRoot = null;
    mInfo = null;
    mPages = null;
    mResources = null;

    mCurPage = null;
    mCurStream = null;

    mPDFFonts = new Hashtable();
    mCurFont = null;
    mCurPDFFont = null;
    mCurPDFFontSize = FONTSIZE_NOT_SET;

    mCurTextLineHeight = TEXTLINEHEIGHT_NOT_SET;

    mCurColorSpace = COLORSPACE_NOT_SET;
    // -1 lies outside the clamped 0-1 range, so the first setColor or setGray of a document always
    // emits operators.
    mCurR = -1;
    mCurG = -1;
    mCurB = -1;
    mCurGray = -1;
    mCurLineWidth = LINEWIDTH_NOT_SET;

    mImageReferences = new Hashtable();
    mCachedSVGImages.clear();

    mLinkDests = new Hashtable();

    mOutlines = new Hashtable();

    // The file ID must exist before the security objects, which take it as input, and before
    // close() writes it into the trailer.
    mFileID = createFileID();

    mRootOutline = null;

    if (mProps.mDoEncrypt)
    {
      int keyLength = mProps.getRC4KeyLen();
      int permissions = mProps.getPermissions();

      createSecurityObjects(mProps.mUserPass, mProps.mOwnerPass, mFileID,
                            permissions, keyLength);
    }
    else
    {
      mPDFEncrypt = null;
      mSecurity = null;
    }

    // will be registered to mObjManager
    PDFCatalog root = new PDFCatalog(getNewObjNo(), 0);
    // With encryption on, the encrypt object was registered just above and holds number 1, so the
    // catalog gets 2.
    registerObj(root);
    root.hideMenubar(mProps.mHideMenubar);
    root.hideToolbar(mProps.mHideToolbar);

    // will be registered to mObjManager
    PDFInfo info = new PDFInfo(getNewObjNo(), 0);
    registerObj(info);

    // will be registered to mObjManager
    PDFPages pages = new PDFPages(getNewObjNo(), 0);
    registerObj(pages);
    root.addPages(pages);

    // will be registered to mObjManager
    PDFResources resources = new PDFResources(getNewObjNo(), 0);
    // Every page is given this one resource dictionary, so fonts, images and shadings added on any
    // page are listed in it.
    registerObj(resources);

    mRoot = root;
    mInfo = info;
    mPages = pages;
    mResources = resources;
  }

  /**
   * Writes PDF header.
   */
  private void writePDFHeader()
  {
    String str = "%PDF-1.4" + EOL;

    try
    {
      mOut.write(str.getBytes());
      // Restarts byte counting for a new document. The header is ASCII, so its 10 characters are
      // 10 bytes, and every cross-reference offset is counted from here.
      mCurOffset = str.length();
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  /**
   * Outputs debug information about the current environment and XDO
   * parameters.
   */
  private void debugOut()
  {
    // The gathering below runs only when level 1 logging is enabled.
    if (!Logger.isEnabled(Logger.STATEMENT))
      return;

    String javahome = System.getProperty("java.home");
    String xdotop = ConfigLocation.getXDOTOP();
    String configPath = ConfigLocation.getPath(ConfigLocation.CORE);
    String debugCfgPath =
      ConfigLocation.getPath(ConfigLocation.DEBUG);
    String fontDir = ConfigLocation.getXDOFontDir();
    Properties pdfGeneratorProp = getProperties();
    String fallback = (String)pdfGeneratorProp.get("font.DEFAULT.normal.normal");

    Logger.log("[ PDF GENERATOR ]---------------------------------------------",
               Logger.STATEMENT);
    Logger.log("XDO version   = Oracle XML Publisher 5.6.3", Logger.STATEMENT);
    Logger.log("java.home     = " + javahome, Logger.STATEMENT);
    Logger.log("XDO_TOP       = " + xdotop, Logger.STATEMENT);
    Logger.log("Config Path   = " + configPath, Logger.STATEMENT);
    Logger.log("Debug Cfg Path= " + debugCfgPath, Logger.STATEMENT);
    Logger.log("Font dir      = " + fontDir, Logger.STATEMENT);
    Logger.log("Locale        = " + mLocale, Logger.STATEMENT);
    Logger.log("Fallback font = " + fallback, Logger.STATEMENT);

    PropsUtil.log(pdfGeneratorProp, " PDF GENERATOR PROPERTIES ");
  }

  /**
   * Starts generating the PDF document and outputs to the OutputStream.
   * The stream is not closed when close method is called.
   * @param out output stream to write
   */
  public void open(OutputStream out)
  {
    mOut = out;
    mCloseStreamWhenDone = false;
    // Must be set before initDocument, because createFileID seeds the file ID from it.
    mOutputFilePath = null;
    writePDFHeader();
    initDocument();

    debugOut();
  }

  /**
   * Starts generating the PDF document and outputs to the output file.
   * The stream will be closed when close method is called.
   * @param filepath filepath to write
   * @exception IOException file error
   */
  public void open(String filepath) throws IOException
  {
    mOut = new BufferedOutputStream(new FileOutputStream(filepath));
    mCloseStreamWhenDone = true;
    // Set before initDocument so the file ID seed includes the output path.
    mOutputFilePath = filepath;
    writePDFHeader();
    initDocument();

    debugOut();
  }

  /**
   * Closes the current document and flush output stream.
   */
  public void close()
  {
    // Finishing the last page draws its delayed SVG content and flushes its page and stream
    // objects before the remaining objects go out.
    closePage();

    try
    {
      // number of the last object
      int objct = mObjManager.getTotal() - 1;

      // write all objects
      mCurOffset = mObjManager.writeAll(mCurOffset);
      // After writeAll every object is out, so the running offset is exactly where the xref table
      // starts; startxref below must carry this value.
      long xref_offset = mCurOffset;

      // write xref table
      mXRef.output(mOut);

      StringBuffer buf = new StringBuffer();
      buf.append("trailer" + EOL); // trailer
      buf.append("<<" + EOL); // dictionary start
      // objct + 1 equals getTotal() and counts object 0; with 9 registered objects mTotal is 10
      // and /Size is 10.
      buf.append("/Size " + (objct + 1) + EOL);
      buf.append("/Root " + mRoot.getIDString() + "R" + EOL);
      buf.append("/Info " + mInfo.getIDString() + "R" + EOL);

      if (mProps.mDoEncrypt)
        buf.append("/Encrypt " + mPDFEncrypt.getIDString() + "R" + EOL);

      // The same file identifier fills both ID entries.
      buf.append("/ID [<" + PDFString.dump(mFileID) + ">" + "<" +
                 PDFString.dump(mFileID) + ">]" + EOL);
      buf.append(">>" + EOL); // dictionary close
      buf.append("startxref" + EOL);
      buf.append(xref_offset + EOL);
      buf.append("%%EOF" + EOL); // EOF

      mOut.write(buf.toString().getBytes());

      mOut.flush();
    }
    catch (IOException e)
    {
      Logger.log(e);
      throw new XDORuntimeException(e);
    }
    finally
    {
      // Only a stream opened by open(String) is closed here; a caller's stream is flushed and left
      // open.
      if (mCloseStreamWhenDone)
      {
        try
        {
          mOut.close();
        }
        catch (IOException e)
        {
          Logger.log(e);
        }
      }
    }

    // Fonts registered through setProperties or setLocale, and all generator properties, return to
    // their defaults, so they must be set again before the next open.
    initProperties(); // called every time to reset properties
  }

  /**
   * Creates a new page and set it as current page. Page size is set to
   * same size as previous page.
   */
  public void newPage()
  {
    // 612 by 792 pt is 8.5 by 11 inches at 72 pt per inch; later pages copy the current page's
    // size.
    if (mCurPage != null)
      newPage(mCurPage.getWidth(), mCurPage.getHeight());
    else
      // default US letter size
      newPage(612f, 792f);
  }

  /**
   * Creates a new page and set it as current page. Specifies a page size.
   * @param pageWidth page width (pt)
   * @param pageHeight page height (pt)
   */
  public void newPage(float pageWidth, float pageHeight)
  {
    // The previous page must be finished before its stream is replaced below.
    closePage();

    mTotalPageNum++;

    // will be registered to mObjManager
    PDFPage page = new PDFPage(getNewObjNo(), 0, mPages, mResources);
    // The page is registered before its stream, so the stream gets the next number, e.g. 5 and 6
    // for the first page of an unencrypted document.
    registerObj(page);
    page.setPageSize(pageWidth, pageHeight);

    mPages.addPage(page);

    // will be registered to mObjManager
    PDFStream stream = new PDFStream(getNewObjNo(), 0, 0);
    registerObj(stream);
    page.addContents(stream);

    mCurPage = page;
    mCurStream = stream;

    // re-appear current styles
    printCurrentStyles();
  }

  /**
   * Outputs styles.
   * Call this method immediately after newPage() called so that Generator
   * can keep the current states.
   */
  private void printCurrentStyles()
  {
    // A new content stream, or a Q, starts from the default graphics state while the mCur* fields
    // still hold the last values. Re-emitting them keeps stream and cache in agreement. Values
    // still at their not-set markers are skipped.
    if (mCurColorSpace == COLORSPACE_GRAY)
    {
      setMode(MODE_GRAPHICS);
      mCurStream.appendL(f2s(mCurGray) + " G " + f2s(mCurGray) + " g");
    }
    else
      if (mCurColorSpace == COLORSPACE_RGB)
      {
        setMode(MODE_GRAPHICS);
        mCurStream.appendL(f2s(mCurR) + " " + f2s(mCurG) + " " + f2s(mCurB) +
                           " RG " + f2s(mCurR) + " " + f2s(mCurG) + " " +
                           f2s(mCurB) + " rg");
      }

    if (mCurLineWidth != LINEWIDTH_NOT_SET)
    {
      setMode(MODE_GRAPHICS);
      mCurStream.appendL(f2s(mCurLineWidth) + " w");
    }

    // Leaves the stream in text mode whenever a font or leading is re-emitted; the next drawing
    // call switches back.
    if (mCurPDFFont != null)
    {
      setMode(MODE_TEXT);
      mCurStream.appendL(mCurPDFFont.getFontDisplayName() + " " +
                         f2s(mCurPDFFontSize) + " Tf");
    }

    if (mCurTextLineHeight != TEXTLINEHEIGHT_NOT_SET)
    {
      setMode(MODE_TEXT);
      mCurStream.appendL(f2s(mCurTextLineHeight) + " TL");
    }
  }

  /**
   * Closes current page.
   */
  private void closePage()
  {
    // Nothing to close before the first newPage.
    if (mCurStream == null)
      return;

    // draw delayed graphics contents
    drawDelayedSVG();

    // Delayed SVG is drawn first, while this page is still current, and any open text object is
    // closed before the page ends. endClip below pops at most one clip level.
    setMode(MODE_GRAPHICS);

    // end clipping if there is still one left
    endClip();

    // Only objects marked writable are flushed. The page and its stream go out now, along with
    // images and links marked earlier; the catalog, pages tree, resources and fonts stay in memory
    // until close().
    mCurPage.setWritable(true);
    mCurStream.setWritable(true);

    // write current page and contents stream
    mCurOffset = mObjManager.writeWritable(mCurOffset);
  }

  /**
   * Converts float number to pass it to the PDF stream.
   * @param x the number wants to convert
   */
  public static String f2s(float x)
  {
    // Truncates toward zero to three decimals: 1.23456 gives "1.234", -0.0015 gives "-0.001", 2
    // gives "2.0" and 0.0004 gives "0.0". The int cast saturates beyond about ±2147483.6, which
    // also keeps results below 10^7, where Float.toString would switch to E notation.
    return Float.toString((int)(x * 1000) / 1000f);
  }

  /**
   * Sets a coordinate system.
   * 1 means the PDF coordinate system (no Y transformation); any other
   * value transforms Y from the top of the page.
   * @param system coordinate system
   */
  public void setCoordinateSystem(int system)
  {
    mCoordinateSystem = system;
  }

  /**
   * Transforms Y.
   * Top-down coordinates must be transformed to the PDF
   * bottom-up coordinates.
   */
  private float transY(float y)
  {
    // Needs a current page for any coordinate system other than 1. On a 792 pt page, y 72 becomes
    // 720.
    if (mCoordinateSystem == 1)
      return y; // no transformation - default lower-left
    else
      return mCurPage.getHeight() - y; // java coord
  }

  /**
   * Sets output mode: PDF operators have different setting and different
   * rendering capabilities.
   * <p>
   * The text mode is only for export text and Others must be graphics mode.
   */
  protected void setMode(int newMode)
  {
    if (mCurStream == null)
      return;

    // BT opens a text object and ET closes it, so nothing may be emitted when the mode is already
    // set. mMode is the only record of whether a text object is open.
    if (mMode != newMode)
    {
      switch (newMode)
      {
        case MODE_TEXT:
        {
          mCurStream.appendL("BT");
          break;
        }
        case MODE_GRAPHICS:
        {
          mCurStream.appendL("ET");
          break;
        }
      }

      mMode = newMode;
    }
  }

  /**
   * Sets current RGB color.
   * Affects on both of Stroking and none-stroking.
   * @param p_r Red (0-1)
   * @param p_g Green (0-1)
   * @param p_b Blue (0-1)
   */
  public void setColor(float p_r, float p_g, float p_b)
  {
    if (mCurStream == null)
      return;

    // Clamped to 0-1 before the cache check, so 1.5 and 1.0 count as the same colour.
    if (p_r < 0.0f)
      p_r = 0f;
    else
      if (p_r > 1.0f)
        p_r = 1f;

    if (p_g < 0.0f)
      p_g = 0f;
    else
      if (p_g > 1.0f)
        p_g = 1f;

    if (p_b < 0.0f)
      p_b = 0.0f;
    else
      if (p_b > 1.0f)
        p_b = 1f;

    // A repeated identical colour emits nothing; a change of colour space always emits.
    if ((mCurColorSpace == COLORSPACE_RGB) && (p_r == mCurR) &&
        (p_g == mCurG) && (p_b == mCurB))
    {
      return;
    }

    // No setMode call is needed because colour operators are allowed both inside and outside a
    // text object. RG sets the stroking colour and rg the non-stroking one.
    mCurStream.appendL(f2s(p_r) + " " + f2s(p_g) + " " + f2s(p_b) + " RG " +
                       f2s(p_r) + " " + f2s(p_g) + " " + f2s(p_b) + " rg");

    mCurColorSpace = COLORSPACE_RGB;
    mCurR = p_r;
    mCurG = p_g;
    mCurB = p_b;
  }

  /**
   * Sets current RGB color.
   *
   * @param r Red (0-255)
   * @param g Green (0-255)
   * @param b Blue (0-255)
   */
  public void setColor(int r, int g, int b)
  {
    // Maps 0-255 onto 0-1, e.g. 128 gives about 0.502, written as "0.501"; values outside the
    // range are clamped by the float version.
    setColor((float)(r / 255.0), (float)(g / 255.0), (float)(b / 255.0));
  }

  /**
   * Sets current Gray.
   * Affects on both of Stroking and none-stroking.
   * @param gray Gray (0-1)
   */
  public void setGray(float gray)
  {
    if (mCurStream == null)
      return;

    if (gray < 0.0f)
      gray = 0f;
    else
      if (gray > 1.0f)
        gray = 1f;

    // The same gray after an RGB colour is still emitted, since the colour space differs.
    if ((mCurColorSpace == COLORSPACE_GRAY) && (gray == mCurGray))
    {
      return;
    }

    mCurStream.appendL(f2s(gray) + " G " + f2s(gray) + " g");

    mCurColorSpace = COLORSPACE_GRAY;
    mCurGray = gray;
  }

  /**
   * Sets line width (pt).
   * @param w line width (pt)
   */
  public void setLineWidth(float w)
  {
    if (mCurStream == null)
      return;

    // if same style as previous setting, do nothing
    if (mCurLineWidth == w)
      return;

    setMode(MODE_GRAPHICS);

    mCurStream.appendL(f2s(w) + " w");

    mCurLineWidth = w;
  }

  /**
   * Draws line (pt).
   * @param x1 start x (pt)
   * @param y1 start y (pt)
   * @param x2 end x (pt)
   * @param y2 end y (pt)
   */
  public void drawLine(float x1, float y1, float x2, float y2)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    mCurStream.appendL(f2s(x1) + " " + f2s(transY(y1)) + " m " + f2s(x2) +
                       " " + f2s(transY(y2)) + " l S");
  }

  /**
   * Draws path (pt).
   * Path will be closed and stroked.
   * @param x x of path (pt)
   * @param y y of path (pt)
   * @param npoints number of points
   */
  public void drawPath(float[] x, float[] y, int npoints)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    // A single point is no path; the arrays must hold at least npoints entries.
    if (npoints <= 1)
      return;

    // first
    mCurStream.appendL(f2s(x[0]) + " " + f2s(transY(y[0])) + " m");

    // other
    for (int i = 1; i < npoints; i++)
    {
      mCurStream.appendL(f2s(x[i]) + " " + f2s(transY(y[i])) + " l");
    }

    // h closes the path back to the first point before stroking.
    mCurStream.appendL("h S");
  }

  /**
   * Draws empty square (pt).
   * @param x x of left-top (pt)
   * @param y y of left-top (pt)
   * @param w width (pt)
   * @param h height (pt)
   */
  public void drawRect(float x, float y, float w, float h)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    // With system 1, (x, y) is used as the lower-left corner. Otherwise it is the top-left and the
    // bottom is transY(y) - h, e.g. y 100 and h 50 on a 792 pt page give 642.
    if (mCoordinateSystem == 1)
    {
      mCurStream.appendL(f2s(x) + " " + f2s(y) + " " + f2s(w) + " " + f2s(h) +
                         " " + "re S");
    }
    else
    {
      mCurStream.appendL(f2s(x) + " " + f2s(transY(y) - h) + " " + f2s(w) +
                         " " + f2s(h) + " " + "re S");
    }
  }

  /**
   * Draws path.
   * <p>
   * Path will be closed and filled with current color.
   * @param x x of path (pt)
   * @param y y of path (pt)
   * @param npoints number of points in path
   */
  public void fillPath(float[] x, float[] y, int npoints)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    if (npoints <= 1)
      return;

    // first
    mCurStream.appendL(f2s(x[0]) + " " + f2s(transY(y[0])) + " m");

    // other
    for (int i = 1; i < npoints; i++)
    {
      mCurStream.appendL(f2s(x[i]) + " " + f2s(transY(y[i])) + " l");
    }

    // f fills by the nonzero winding rule.
    mCurStream.appendL("h f");
  }

  /**
   * Draws path; fill with even-odd algorithm.
   * <p>
   * Path will be closed and filled with current color.
   * @param x x of path (pt)
   * @param y y of path (pt)
   * @param npoints number of points in path
   */
  public void fillPathEO(float[] x, float[] y, int npoints)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    if (npoints <= 1)
      return;

    // first
    mCurStream.appendL(f2s(x[0]) + " " + f2s(transY(y[0])) + " m");

    // other
    for (int i = 1; i < npoints; i++)
    {
      mCurStream.appendL(f2s(x[i]) + " " + f2s(transY(y[i])) + " l");
    }

    // f* fills by the even-odd rule.
    mCurStream.appendL("h f*");
  }

  /**
   * Draws filled square (pt).
   * @param x x of left-top (pt)
   * @param y y of left-top (pt)
   * @param w width (pt)
   * @param h height (pt)
   */
  public void fillRect(float x, float y, float w, float h)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    // Corner handling as in drawRect.
    if (mCoordinateSystem == 1)
    {
      mCurStream.appendL(f2s(x) + " " + f2s(y) + " " + f2s(w) + " " + f2s(h) +
                         " " + "re f");
    }
    else
    {
      mCurStream.appendL(f2s(x) + " " + f2s(transY(y) - h) + " " + f2s(w) +
                         " " + f2s(h) + " " + "re f");
    }
  }

  /**
   * Adjusts drawing position for text
   * @param x x (pt)
   * @param y y (pt)
   */
  public void setTextPosition(float x, float y)
  {
    setTextPosition(x, y, 0f);
  }

  /**
   * Adjusts drawing position for text
   * @param x transverse
   * @param y vertical
   * @param angle angle (rad)
   */
  public void setTextPosition(float x, float y, float angle)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_TEXT);

    // Tm replaces the whole text matrix rather than moving from the last position. With an angle
    // the matrix is cos, -sin, sin, cos, so a positive angle turns the baseline clockwise in PDF
    // space, and mCurTextHScaling is not applied. Without an angle the scaling is the first entry,
    // e.g. 0.8 draws glyphs at 80% width.
    if (angle != 0f)
    {
      float sin = (float)Math.sin(angle);
      float cos = (float)Math.cos(angle);

      mCurStream.appendL(f2s(cos) + ' ' + f2s(-sin) + ' ' + f2s(sin) + ' ' +
                         f2s(cos) + ' ' + f2s(x) + ' ' + f2s(transY(y)) +
                         " Tm");
    }
    else
    {
      // adjust if text HScaling != 1f
      if (mCurTextHScaling != 1f)
        mCurStream.appendL(f2s(mCurTextHScaling) + " 0 0 1 " + f2s(x) + " " +
                           f2s(transY(y)) +
                           " Tm");
      else
        mCurStream.appendL("1 0 0 1 " + f2s(x) + " " + f2s(transY(y)) +
                           " Tm");
    }
  }

  /**
   * Sets text line height.
   * @param height line height (pt)
   */
  public void setTextLineHeight(float height)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_TEXT);

    // TL sets the leading that T* moves down by; an unchanged leading emits nothing.
    if (mCurTextLineHeight == height)
      return;

    mCurStream.appendL(f2s(height) + " TL");

    mCurTextLineHeight = height;
  }

  /**
   * Starts new line.
   */
  public void newLine()
  {
    if (mCurStream == null)
      return;

    setMode(MODE_TEXT);

    // Moves to the next line by the leading last set with TL.
    mCurStream.appendL("T*");
  }

  /**
   * Sets current font's "BaseFont".
   * If required Font's spec equals already set PDF font object,
   * the method will not issue 'Tf' operation.
   */
  private void setCurrentFont(BaseFont befont, boolean isEmbed,
                              float fontsize)
  {
    // The first use of a base font creates, registers and lists its PDF font.
    PDFFont font = getPDFFont(befont, isEmbed);

    // Compared by identity; getPDFFont returns the cached object, so the same font at the same
    // size emits no Tf.
    if (font == mCurPDFFont && (mCurPDFFontSize == fontsize))
    {
      return;
    }

    mCurStream.appendL(font.getFontDisplayName() + " " + f2s(fontsize) +
                       " Tf");

    mCurPDFFont = font;
    mCurPDFFontSize = fontsize;
  }

  /**
   * Draws text for Type1 font.
   * @param str string to print
   * @param start startIndex to beginIndex
   * @param end startIndex to endIndex
   * @param font base font
   */
  private void drawTextType1(String str, int start, int end, BaseFont font)
  {
    StringBuffer txt = new StringBuffer(100);
    setCurrentFont(font, false, mCurFont.getSize());

    txt.append("(");
    for (int i = start; i < end; i++)
    {
      // A backslash goes before each parenthesis and backslash so the literal string stays
      // balanced, e.g. a(b is written (a\(b)Tj.
      char c = str.charAt(i);

      // escape for PDF. this order is important
      if ((c == '(') || (c == ')') || (c == '\\'))
        txt.append("\\");

      txt.append(c);
    }
    txt.append(")Tj");

    mCurStream.appendL(txt.toString());
  }

  /**
   * Draws text for TrueType font.
   * @param str string to print
   * @param start startIndex of string
   * @param end endIndex of string
   * @param font base font
   */
  private void drawTextTrueType(String str, int start, int end, BaseFont font)
  {
    // --------------<Embed>---------------- //
    if (mProps.mFontEmbedding)
    {
      // With embedding on, the whole range goes to the embedded font as hex codes.
      str = str.substring(start, end);
      setCurrentFont(font, true, mCurFont.getSize());

      mCurStream.appendL("<" + mCurPDFFont.addString(str) + "> Tj");

      return;
    }

    // --------------</Embed>---------------- //

    int i = start;

    // Without embedding, the text is split into alternating runs. Characters below 256 use the
    // non-embedded font as literal strings, and all others still use the embedded font. For "ab",
    // one character above 255, then "c", this writes (ab) Tj, a hex Tj and (c) Tj, with a Tf at
    // each font switch.
    do
    {
      // latin1 part
      StringBuffer latin1Buf = new StringBuffer();
      for (; i < end && isLatin1(str.charAt(i)); i++)
      {
        char c = str.charAt(i);

        // escape for PDF. this order is important
        if ((c == '(') || (c == ')') || (c == '\\'))
          latin1Buf.append("\\");

        latin1Buf.append(c);
      }

      if (latin1Buf.length() > 0)
      {
        setCurrentFont(font, false, mCurFont.getSize());
        mCurStream.appendL("(" + latin1Buf.toString() + ") Tj");
      }

      // non-latin1 part
      StringBuffer nonLatin1Buf = new StringBuffer();
      for (; i < end && !isLatin1(str.charAt(i)); i++)
      {
        nonLatin1Buf.append(str.charAt(i));
      }

      if (nonLatin1Buf.length() > 0)
      {
        setCurrentFont(font, true, mCurFont.getSize());
        mCurStream.appendL("<" + mCurPDFFont.addString(nonLatin1Buf.toString()) +
                           "> Tj");
      }
    }
    while (i < end);
  }

  /**
   * Checks if passed char is Latin-1.
   * This method may return incorrect result if we have custom
   * encoding that maps Dbyte chars to 255 or less mapping character
   * offset.
   */
  private boolean isLatin1(final char c)
  {
    // Code points U+0000 to U+00FF.
    if (c < 256)
      return true;
    else
      return false;
  }

  /**
   * Draws text with the given base font.
   * @param str string to print
   * @param start startIndex of string
   * @param end endIndex of string
   * @param font base font
   */
  private void drawText(String str, int start, int end, BaseFont font)
  {
    // Type codes as in createPDFFont: 0 is Type1, 3 is custom Type1 and 1 is TrueType; any other
    // type draws nothing.
    switch (font.getFontType())
    {
      case 0:
      case 3:
      {
        drawTextType1(str, start, end, font);
        break;
      }
      case 1:
      {
        drawTextTrueType(str, start, end, font);
        break;
      }
      default:
      {
        // not used
        break;
      }
    }
  }

  /**
   * Draws text.
   * Font colorspace is current color.
   * @param str string to print
   */
  public void drawText(String str)
  {
    drawText(str, false);
  }

  /**
   * Draws text.
   * Font colorspace is current color.
   * @param str string to print
   * @param outline draws outlined text if true
   */
  private void drawText(String str, boolean outline)
  {
    int max_i = str.length();

    // Empty text, no page or no current font draws nothing and leaves the mode unchanged.
    if ((mCurStream == null) || (mCurFont == null) || max_i == 0)
      return;

    setMode(MODE_TEXT);
    // Mode 1 strokes glyph outlines; it is reset to 0 (fill) at the end.
    if (outline)
    {
      // outlining
      mCurStream.appendL("1 Tr");
    }

    // Mapping happens before font lookup, so the fallback choice sees the replaced characters.
    if (mProps.mReplaceSmartQuotes)
      str = mCharMap.map(str);

    BaseFont prev_font;
    // Consecutive characters served by the same base font are drawn as one run; each change of
    // base font, such as a fallback for characters the current font lacks, starts a new run.
    prev_font = mCurFont.getBaseFontFor(str.charAt(0));

    int startfrom = 0;
    int i;

    for (i = 0; i < max_i; i++)
    {
      char ch = str.charAt(i);
      BaseFont font2 = mCurFont.getBaseFontFor(ch);

      if (font2 != prev_font)
      {
        drawText(str, startfrom, i, prev_font);
        prev_font = font2;
        startfrom = i;
      }
    }

    // Flushes the last run; i equals max_i here, and max_i > 0, so this run is never empty.
    drawText(str, startfrom, i, prev_font);

    if (outline)
    {
      // unset text rendering
      mCurStream.appendL("0 Tr");
    }
  }

  /**
   * Creates a PDF Type1 font object.
   * @param name used in reference name
   * @param font, the extended PDFFont
   * @return created PDFFont object (already registered to mObjManager)
   */
  private PDFFont createType1Font(String name, Type1Font font)
  {
    String basename = "/" + font.getLogicalName(); // must be a logical font name
    String encoding = font.getPDFEncoding();

    // A null encoding is passed on as null.
    if (encoding != null)
      encoding = "/" + encoding;

    // will be registered to objManager
    PDFFont fontobj = new PDFFont(getNewObjNo(), 0, name, basename, encoding);

    registerObj(fontobj);

    return fontobj;
  }

  /**
   * Creates a PDF CustomType1 font object.
   * @param name used in reference name
   * @param font, the extended PDFFont
   * @return created PDFFont object (already registered to mObjManager)
   */
  private PDFFont createType1CustomFont(String name, Type1CustomFont font)
  {
    // Each number is read just before its object is registered, so the three objects get
    // consecutive numbers in this order.
    int objnum = getNewObjNo();

    PDFFont fontobj = new PDFFont(objnum, 0, name, font);
    registerObj(fontobj);

    int fdnum = getNewObjNo();
    PDFFontDesc fd = new PDFFontDesc(fdnum, 0, font);
    registerObj(fd);

    int ffnum = getNewObjNo();
    PDFFontFile2 ff = new PDFFontFile2(ffnum, 0, font.getPFBPath());
    registerObj(ff);

    return fontobj;
  }

  /**
   * Creates a PDF TrueType font object.
   * @param name used in reference name
   * @param font base font
   * @return created PDFFont object (already registered to mObjManager)
   */
  private PDFFont createTrueTypeFont(String name, TrueTypeFont font)
  {
    // font descriptor num
    int fdnum = getNewObjNo() + 1;
    String basefont = PDFFont.getPDFFontName(font);

    PDFFont fonto = new PDFFont(getNewObjNo(), 0, name, basefont,
                                "/WinAnsiEncoding", font, fdnum);
    // will be registered to mObjManager
    registerObj(fonto);

    PDFFontDesc fd = new PDFFontDesc(fdnum, 0, font);
    // Must directly follow registerObj(fonto): fdnum was taken as the font's number plus one and
    // the font object already refers to it, so any object registered in between would take that
    // number.
    registerObj(fd); // must be after fontobj

    return fonto;
  }

  /**
   * Creates a PDF CID font object.
   * @param name used in reference name
   * @param font in source font
   * @return created PDFFont object (already registered to mObjManager)
   */
  private PDFFont createCIDType2Font(String name, TrueTypeFont font)
  {
    // All five numbers are reserved up front because these objects refer to each other. The
    // registerObj calls below must stay in this order (font, descendant, descriptor, font file,
    // ToUnicode) with nothing registered in between. If pdfnum is 10, they get 10 to 14.
    int pdfnum = getNewObjNo();
    int descendantnum = pdfnum + 1;
    int fdnum = pdfnum + 2;
    int ffnum = pdfnum + 3;
    int cmnum = pdfnum + 4;
    PDFTTFSubset subset = new PDFTTFSubset(font, pdfnum);
    subset.doCompress(mProps.mDoCompress);

    // this method does not register subset object
    subset.setSecurity(mSecurity);

    // add '?' char, used for non-supported charcode
    subset.addChar(63);

    // will be registered to objManager
    PDFFont fontobj = new PDFFont(pdfnum, 0, name, subset);
    registerObj(fontobj);

    // will be registered to objManager
    PDFFont descendant = new PDFFont(descendantnum, 0, subset);
    registerObj(descendant);

    // will be registered to objManager
    PDFFontDesc fd = new PDFFontDesc(fdnum, 0, subset);
    registerObj(fd);

    // will be registered to objManager
    PDFFontFile2 ff = new PDFFontFile2(ffnum, 0, subset);
    registerObj(ff);

    PDFToUnicode cmap = new PDFToUnicode(cmnum, 0, subset);
    registerObj(cmap);

    return fontobj;
  }

  /**
   * Create PDF font specified by class font
   */
  private PDFFont createPDFFont(BaseFont font, boolean isEmbed)
  {
    // Names run /F0, /F1 and so on because getPDFFont puts every created font into mPDFFonts
    // straight after this call; a font created without that put would reuse a name.
    String name = "/F" + mPDFFonts.size();
    PDFFont fontobj = null;
    switch (font.getFontType())
    {
      case 0:
      {
        fontobj = createType1Font(name, (Type1Font)font);
        break;
      }
      case 3:
      {
        fontobj = createType1CustomFont(name, (Type1CustomFont)font);
        break;
      }
      case 1:
      {
        if (isEmbed)
        {
          fontobj = createCIDType2Font(name, (TrueTypeFont)font);
        }
        else
        {
          fontobj = createTrueTypeFont(name, (TrueTypeFont)font);
        }
        break;
      }
      default:
      {
        // not used
        break;
      }
    }

    return fontobj;
  }

  /**
   * Return key for Hashtable for BaseFont object
   */
  private String getBaseFontHashKey(BaseFont font, boolean isEmbed)
  {
    String embed;
    if (isEmbed)
      embed = "emb";
    else
      embed = "noemb";

    // Type, embedding and full name together, e.g. "1_emb_<full name>", so one TrueType font can
    // have both an embedded and a non-embedded PDF font in the same document.
    return font.getFontType() + "_" + embed + "_" + font.getFullName();
  }

  /**
   * Returns a PDF font reference corresponding to the base font.
   * It will be instantiated if not instantiated.
   */
  private PDFFont getPDFFont(BaseFont font, boolean isEmbed)
  {
    String key = getBaseFontHashKey(font, isEmbed);
    // The cache lives for one document; initDocument replaces it, so font objects and /F names
    // restart with each document.
    PDFFont fo = (PDFFont)mPDFFonts.get(key);

    // if not instantiated yet
    if (fo == null)
    {
      fo = createPDFFont(font, isEmbed);
      // Listed in mResources, which is the page resources, or the pattern's own resources while a
      // pattern is being recorded.
      mResources.addFont(fo);

      // just buffer fo object
      mPDFFonts.put(key, fo);
    }

    return fo;
  }

  /**
   * Sets font to the current font.
   * Note: It does not set 'Tf'.
   */
  public void setFont(Font font)
  {
    // Tf is written later by drawText, once per base font actually used.
    mCurFont = font;
  }

  /**
   * Gets a specified font object.
   * @param family font family name
   * @param style font style
   * @param size font size
   * @return A Font object
   */
  public Font getFont(String family, int style, float size)
  {
    Font font = mFontFactory.getFont(family, style, size);

    if (mProps.mReplaceSmartQuotes)
      font.setCharMap(mCharMap); // auto smart char mapping

    return font;
  }

  /** cache for SVG images. */
  private Hashtable mCachedSVGImages = new Hashtable(10);

  /** for &lt;defs&gt; and &lt;use&gt; */
  private Vector mDelayedCommands = new Vector(10);

  /** for &lt;defs&gt; and &lt;use&gt; */
  private Vector mDelayedCommandZOrders = new Vector(10);

  /**
   *  Horizontal scaling value.
   *  Allows to scale text horizontally
   */
  private float mCurTextHScaling = 1.0f;

  /** number of &lt;svg&gt; tag in one document. */
  private int mSVGCount;

  /**
   * Creates gstate that sets stroke and non-stroke opacity
   * @param stroke stroking opacity
   * @param nonstroke non-stroking opacity
   */
  private String createGraphState(float stroke, float nonstroke)
  {
    // Every call creates a new ExtGState object and name, even for opacities used before; the
    // counter is shared with other generated names, so /GS names never repeat.
    String exgstateName = "/GS" + (++mFxoNo);

    // will be registered to objManager
    PDFExtGState gs = new PDFExtGState(getNewObjNo(), 0);
    gs.setOpacity(nonstroke);
    gs.setStrokeOpacity(stroke);
    gs.setName(exgstateName);

    registerObj(gs);
    mResources.addExtGState(gs);

    return exgstateName + " gs";
  }

  /**
   * Creates FXO that wraps object content.
   * Opacity set though this FXO attributes
   * Return reference to created object
   *
   * @param stroke stroking opacity
   * @param nonstroke non-stroking opacity
   * @param text graphics contents
   * @param patternNames patterns used in graphics contents, list of strings
   * @param shadingNames shadings used in graphics contents, list of strings
   */

  private String createFormXObject(float stroke, float nonstroke,
                                   String text,
                                   Vector patternNames, Vector shadingNames)
  {
    String fxoName = "/fxo" + (++mFxoNo);
    String exgstateName = "/GS" + (mFxoNo);

    // will be registered to objManager
    PDFExtGState gs = new PDFExtGState(getNewObjNo(), 0);
    gs.setOpacity(nonstroke);
    gs.setStrokeOpacity(stroke);
    gs.setName(exgstateName);

    registerObj(gs);

    PDFResources resources = new PDFResources(getNewObjNo(), 0);
    resources.addExtGState(gs);
    resources.setForXObject(true);
    // adding used patterns
    for (int i = 0; i < patternNames.size(); i++)
    {
      String patternName = (String)patternNames.elementAt(i);
      String _id = mResources.getPatternIDByName(patternName);
      if (_id != null)
        resources.addPattern(_id, patternName);
    }

    // adding used shadings
    for (int i = 0; i < shadingNames.size(); i++)
    {
      String shadingName = (String)shadingNames.elementAt(i);
      String _id = mResources.getShadingIDByName(shadingName);
      if (_id != null)
        resources.addShading(_id, shadingName);
    }

    registerObj(resources);
    int fxoId = getNewObjNo();

    text = exgstateName + " gs " + text;
    PDFFormXObject fxoObject =
      new PDFFormXObject(fxoId, 0, fxoName,
                         mCurPage.getWidth(), mCurPage.getHeight(), text,
                         resources);

    registerObj(fxoObject);

    mResources.addFormXObject(fxoObject);

    return fxoName + " Do";

  }

  /**
   * Creates pattern object. Optionally link into requested one
   *
   * The current stream is saved and all coming data is redirected into
   * this pattern's stream until the pattern is finalized.
   */
  private PDFPattern createPattern(String id, float w, float h,
                                   String linkedPattern)
  {
    PDFResources pres = new PDFResources(getNewObjNo(), 0);
    registerObj(pres);

    int ptrnNo = getNewObjNo();
    PDFPattern ptrn =
      new PDFPattern(ptrnNo, 0, id, w, h, pres, linkedPattern);
    registerObj(ptrn);
    mResources.addPattern(ptrn);

    // now redirect rendering to this pattern content
    PDFStream pStream = new PDFStream(ptrnNo, 0, 0);
    // Only one stream and one resources slot are saved, so each createPattern must be followed by
    // finalizePattern before the next one. pStream is never registered: it only collects the
    // pattern's content and carries the pattern's number. While recording, fonts, images and
    // shadings go into pres rather than the page resources.
    mSavedStream = mCurStream;
    mSavedResources = mResources;

    mCurStream = pStream;
    mResources = pres;

    return ptrn;
  }

  /**
   * Finalizes pattern object.
   */
  private void finalizePattern(PDFPattern ptrn)
  {
    // The collected bytes become the pattern's data. After the page stream and resources are
    // restored, the pattern is marked writable so it goes out at the next page close.
    ptrn.setData(mCurStream.getStreamAsBytes());

    mCurStream = mSavedStream;
    mResources = mSavedResources;

    ptrn.setWritable(true);
  }

  /**
   * Creates axial shading object
   */
  private void createAxialShading(String id, double[] startColor,
                                  double[] endColor,
                                  double x1, double x2, double y1, double y2)
  {
    // create function object
    int funNo = getNewObjNo();
    // Domain [0, 1] with exponent 1 is a linear blend from the first three start components to the
    // first three end components.
    float[] ffom = new float[2];
    ffom[1] = 1;
    PDFExpInterpolationFunction fnt =
      new PDFExpInterpolationFunction(funNo, 0, ffom,
                                      null,
                                      new float[] { (float)startColor[0],
                                                    (float)startColor[1],
                                                    (float)startColor[2] },
                                      new float[] { (float)endColor[0],
                                                    (float)endColor[1],
                                                    (float)endColor[2] }, 1f);

    registerObj(fnt);

    int objNo = getNewObjNo();

    // create axial shading object
    float[] fcomp = new float[2];
    fcomp[1] = 1.0f;

    // Parameters arrive as x1, x2, y1, y2 but Coords are written x1, y1, x2, y2, and the call site
    // passes them in parameter order. new boolean[2] is false, false, so the shading does not
    // extend past either end.
    PDFObject axsh =
      new PDFAxialShading(objNo, 0, fnt, fcomp,
                          new float[] { (float)x1, (float)y1, (float)x2,
                                        (float)y2 },
                          new boolean[2]);
    registerObj(axsh);
    // Listed under the gradient's name in the resources currently in effect.
    mResources.addShading(axsh.getIDString(), id);
  }


  /**
   * Creates radial shading object
   */
  private void createRadialShading(String id, double[] startColor, double[] endColor, double x1, double y1,
                                   double r1, double x2, double y2, double r2)
  {
    // create function object
    int funNo = getNewObjNo();

    float[] ffom = new float[2];
    ffom[1] = 1;
    PDFExpInterpolationFunction fnt =
      new PDFExpInterpolationFunction(funNo, 0, ffom,
                                      null,
                                      new float[]{(float)startColor[0], (float)startColor[1],
                                                                        (float)startColor[2]},
                                      new float[]{(float)endColor[0], (float)endColor[1],
                                                                      (float)endColor[2]}, 1f);

    registerObj(fnt);

    int objNo = getNewObjNo();

    // create radial shading object
    float[] fcomp = new float[2];
    fcomp[1] = 1.0f;

    // Coords are x1, y1, r1, x2, y2, r2, and the shading extends past both circles.
    PDFObject axsh =
      new PDFRadialShading(objNo, 0, fnt, fcomp,
                           new float[] { (float)x1, (float)y1, (float)r1, (float)x2, (float)y2,
                                         (float)r2 },
                           new boolean[] { true, true });
    registerObj(axsh);
    mResources.addShading(axsh.getIDString(), id);
  }

  /**
   * Gets cached image.
   * If no cached image for the href found, method will return null
   */
  private ImageReference getCachedImage(String href)
  {
    return (ImageReference)mCachedSVGImages.get(href);
  }

  /**
   * Caches image reference for later use.
   * Adds image reference to list of cached SVG images.
   * If image with same id already cached nothing will be done.
   *
   * @param id - a string id of the image
   * @param ir - an ImageReference object obtained for this image
   */
  private void cacheImage(String id, ImageReference ir)
  {
    // The first entry for an id wins.
    if (!mCachedSVGImages.containsKey(id))
    {
      mCachedSVGImages.put(id, ir);
    }
  }

  /**
   * Creates new delayed command, kept in order of the z-order.
   */
  private Vector newDelayedCommand(int zorder)
  {
    Vector cmds = new Vector(20);
    int i = 0;

    // Finds the insert point that keeps z-orders ascending, with equal z-orders placed after
    // existing ones: [1, 3] plus 3 gives [1, 3, 3], and plus 2 gives [1, 2, 3, 3].
    while ((i < mDelayedCommandZOrders.size()) &&
           (zorder >=
            ((Integer)mDelayedCommandZOrders.elementAt(i)).intValue()))
      i++;

    // insert zorder into collection
    mDelayedCommandZOrders.insertElementAt(new Integer(zorder), i);
    // Both vectors are updated at the same index, so they stay parallel.
    mDelayedCommands.insertElementAt(cmds, i);

    return cmds;
  }

  /**
   * Draws SVG image into the box specified by x, y, w1, h1.
   */
  public void drawSVG(float x, float y, float w1, float h1, String svg)
  {
    if ((mCurStream == null) || (svg == null))
      return;

    // The transcoder gets a copy of the generator properties plus a running SVG count, which is
    // taken even when the fragment turns out to be empty.
    Properties properties = new Properties();
    mProps.getProperties(properties);

    // add additional item to props

    properties.put("_INFO_COUNT", new Integer(mSVGCount++));

    SVGPDFInfo info =
      new SVGPDFInfo(this, mCurPage.getWidth(), mCurPage.getHeight(),
                     x, y, w1, h1,
                     (mCoordinateSystem != 1), mLocale,
                     properties);

    if (svg.length() == 0)
    {
      // empty SVG fragment
      return;
    }

    // Adds the xlink and xdofo namespace declarations to the first tag unless that tag already
    // declares them. "<svg width='1'>" becomes "<svg width='1' xmlns:xlink=... xmlns:xdofo=...>";
    // a fragment with no '>' is passed on unchanged.
    int idx = svg.indexOf(">");
    int xlinkix = svg.indexOf("xmlns:xlink");
    int xdofoix = svg.indexOf("xmlns:xdofo");

    if (idx >= 0)
    {
      StringBuffer sb = new StringBuffer(svg.length() + 100);

      sb.append(svg.substring(0, idx));

      if ((xlinkix < 0) || (xlinkix > idx))
        sb.append(" xmlns:xlink=\"http://www.w3.org/1999/xlink\"");

      if ((xdofoix < 0) || (xdofoix > idx))
        sb.append(" xmlns:xdofo=\"http://xmlns.oracle.com/oxp/fo/extensions\"");

      sb.append(svg.substring(idx, svg.length()));

      svg = sb.toString();
    }

    StringReader sr = new StringReader(svg);

    Vector objv = SVGTranscoder.transcode(sr, info);

    // Delayed groups from this fragment are held until the page closes.
    drawSVGObjects(objv, true);
  }

  /**
   * Renders objects delayed for rendering
   */
  private void drawDelayedSVG()
  {
    // Runs at page close in ascending z-order; shouldDelay is false, so markers inside a group are
    // ignored.
    for (int i = 0; i < mDelayedCommands.size(); i++)
    {
      Vector objv = (Vector)mDelayedCommands.elementAt(i);
      drawSVGObjects(objv, false);
    }

    // Cleared so groups never carry over into the next page.
    mDelayedCommands.removeAllElements();
    mDelayedCommandZOrders.removeAllElements();
  }

  /**
   * Render PDFCommandStrings
   * @param objv
   * @param shouldDelay determines whether contents must be delayed or not
   */
  private void drawSVGObjects(Vector objv, boolean shouldDelay)
  {
    // The cached PDF font is saved here and restored at the end because SVG text changes it.
    PDFFont oldPDFFont = mCurPDFFont;

    PDFPattern currentPtrn = null;
    PDFPatternString currentStr = null;
    Vector delayBuffer = null;

    // SVG commands are graphics operators, so any open text object is closed first.
    setMode(MODE_GRAPHICS);

    if (objv != null)
    {
      for (int i = 0; i < objv.size(); i++)
      {
        Object obj = objv.elementAt(i);

        if (obj instanceof String)
        {
          // check if we have commands that controls of start/stop of buffering
          if (((String)obj).startsWith("#"))
          {
            // Markers starting with "#" are never written. With delay on, "#ds...:<z>" opens a
            // buffer at the z-order after the first ':' ("#ds:5" gives 5; a non-integer throws
            // NumberFormatException), and "#de" closes it. While a buffer is open, strings and
            // command objects are stored and drawn later. With delay off, markers are dropped and
            // everything is drawn at once.
            if (shouldDelay)
            {
              String cmd = (String)obj;
              if (cmd.startsWith("#ds"))
              {
                delayBuffer =
                  newDelayedCommand(Integer.parseInt(cmd.substring(cmd.indexOf(":") +
                                                                   1,
                                                                   cmd.length())));
              }
              else
                if (cmd.startsWith("#de"))
                {
                  delayBuffer = null;
                }
            }
          }
          else
          //do buffering if buffer is open
          if (delayBuffer != null)
            delayBuffer.addElement(obj);
          else
            mCurStream.appendL(obj.toString());
        }
        else
          // buffer output if there is opened buffer
          if (delayBuffer != null)
            delayBuffer.addElement(obj);
          else
          if (obj instanceof PDFCommandString)
          {
            // Command types, as the casts show: 1 drawing, 2 text, 6 link, 3 image, 4 pattern, 5
            // gradient.
            int type = ((PDFCommandString)obj).getType();

            // drawing
            if (type == PDFCommandString.TYPE_DRAWING_COMMAND)
            {
              PDFDrawingString str = (PDFDrawingString)obj;

              // setting opacity
              if ((str.getStrokeOpacity() < 1f) ||
                  (str.getFillOpacity() < 1f))
              {
                mCurStream.appendL(createGraphState(str.getFillOpacity(),
                                                    str.getStrokeOpacity()));
              }

              mCurStream.appendL(str.getCommands());
            }
            else
              // text
              if (type == PDFCommandString.TYPE_TEXT_COMMAND)
              {
                // Each text gets its own text object and returns to graphics mode at the end.
                setMode(MODE_TEXT);

                PDFTextString str = (PDFTextString)obj;

                String xform = str.getTransform();

                // setting opacity
                if ((str.getStrokeOpacity() < 1f)
                    || (str.getFillOpacity() < 1f))
                {
                  mCurStream.appendL(createGraphState(str.getFillOpacity(),
                                                      str.getStrokeOpacity()));
                }

                if (xform != null)
                  mCurStream.appendL(xform);

                // setting color
                mCurStream.appendL(str.getColorString());

                // saving horisontal scaling
                float oldTextHScaling = mCurTextHScaling;
                // setTextPosition applies this scaling, and it is restored after drawing so it
                // affects only this string.
                mCurTextHScaling = str.getHScaling();
                // change text position
                setTextPosition((float)str.getX(), (float)str.getY(),
                                (float)str.getAngle());

                setFont(str.getFont());
                // Forces setCurrentFont to emit Tf in this text object even when the font matches
                // the cached one.
                mCurPDFFont = null; // must set to null

                // draw text
                drawText(str.getText(), str.isOutline());

                // restore horizontal scaling setting
                mCurTextHScaling = oldTextHScaling;

                // end writing text
                setMode(MODE_GRAPHICS);
              }
          else
          // link
          if (type == PDFCommandString.TYPE_LINK_COMMAND)
          {
            PDFLinkString str = (PDFLinkString)obj;
            String anchor = str.getLink();

            // "#name" links to a named destination in the document; anything else becomes a URI
            // link.
            if (anchor.startsWith("#"))
              setLinkSrc(anchor.substring(1, anchor.length()), (float)str.getX1(),
                         (float)str.getY1(), (float)str.getWidth(), (float)str.getHeight());
            else
              setLinkURI((float)str.getX1(), (float)str.getY1(),
                         (float)str.getWidth(), (float)str.getHeight(),
                         anchor);
          }
          else
          //draw SVG image
          if (type == PDFCommandString.TYPE_IMAGE_COMMAND)
          {
            // Inside a pattern, the image is loaded again from its data with the pattern's mask
            // colours and stretched over the whole pattern cell, ignoring its own position.
            PDFSVGImage str = (PDFSVGImage)obj;

            // image inside an active pattern

            if (currentPtrn != null)
              drawImage((float)str.getX(),
                        (float)str.getY(),
                        (float)str.getW(), (float)str.getH(),
                        getImage(str.getData(),
                                 currentStr.getMaskColors()), true,
                        currentPtrn.getWidth(),
                        currentPtrn.getHeight());
            else
            {
              String u = str.getUid();
              ImageReference ir = null;

              // get or load image
              if (u != null)
              {
                // Images with a uid are loaded once and reused; embedded data is preferred over
                // the URI.
                if ((ir = getCachedImage(u)) == null)
                {
                  if (str.getData() != null)
                    ir = (ImageReference)getImage(str.getData());
                  else
                    ir = (ImageReference)getImage(str.getUri());
                  cacheImage(u, ir);
                }
              }
              else
              {
                if (str.getData() != null)
                  ir = (ImageReference)getImage(str.getData());
                else
                  ir = (ImageReference)getImage(str.getUri());
              }

              drawImage((float)str.getX(),
                        (float)str.getY(), (float)str.getW(),
                        (float)str.getH(), ir, false, (float)str.getW(),
                        (float)str.getH());
            }
          }
          else
          // pattern instantiation
          if (type == PDFCommandString.TYPE_PATTERN_COMMAND)
          {
            // Status 1 starts recording a new pattern and status 2 finishes it; an end with no
            // open pattern is ignored.
            currentStr = (PDFPatternString)obj;

            // pattern start
            if (currentStr.getStatus() == PDFPatternString.STATUS_BEGIN)
            {
              currentPtrn =
                  createPattern(currentStr.getName(),
                                (float)currentStr.getWidth(),
                                (float)currentStr.getHeight(),
                                currentStr.getTransform());
            }
            else
              // pattern end
              if ((currentStr.getStatus() == PDFPatternString.STATUS_END)
                  && (currentPtrn != null))
              {
                finalizePattern(currentPtrn);
                currentPtrn = null;
                currentStr = null;
              }
          }
          else
          // shading instantiation
          if (type == PDFCommandString.TYPE_GRADIENT_COMMAND)
          {
            PDFGradientString grad = (PDFGradientString)obj;

            int gtype = grad.getGradientType();

            // Gradient type 2 makes an axial shading and 3 a radial one; other types are ignored.
            switch (gtype)
            {
                // axial gradient shading
              case PDFGradientString.GRADIENT_TYPE_AXIAL:
                createAxialShading(grad.getName(),
                                   grad.getStartColor().getColorAsArray(),
                                   grad.getEndColor().getColorAsArray(),
                                   grad.getX1(), grad.getX2(),
                                   grad.getY1(), grad.getY2());
                break;
                // radial gradient shading
              case PDFGradientString.GRADIENT_TYPE_RADIAL:
                createRadialShading(grad.getName(),
                                    grad.getStartColor().getColorAsArray(),
                                    grad.getEndColor().getColorAsArray(),
                                    grad.getX1(), grad.getY1(), grad.getR1(),
                                    grad.getX2(), grad.getY2(), grad.getR2());
                break;
              default:
                break;
            }
          }
        }
      }
    }

    // restore the font that was set before the SVG text output
    this.mCurPDFFont = oldPDFFont;
  }

  /**
   * Draws image (pt).
   * Image will be resized to fit the specified rectangular area.
   *
   * @param x x (pt)
   * @param y y (pt)
   * @param w width (pt)
   * @param h height (pt)
   */
  public void drawImage(float x, float y, float w, float h,
                        Image reference)
  {
    drawImage(x, y, w, h, reference, false, w, h);
  }

  /**
   * Draws image to the specified offset coordinate.
   * <p>
   * image will be resized to matches specified width and height by
   * data coordinate system parameter.
   *
   * @param x x (pt)
   * @param y y (pt)
   * @param w width (pt)
   * @param h height (pt)
   * @param reference image reference
   * @param inPattern true if the image is drawn inside a pattern
   * @param patternW - a width of the pattern
   * @param patternH - a height of the pattern
   */
  protected ImageReference drawImage(float x, float y, float w, float h,
                                     Image reference, boolean inPattern,
                                     float patternW, float patternH)
  {
    if ((mCurStream == null) || (reference == null))
    {
      return null;
    }

    setMode(MODE_GRAPHICS);

    // reference must be an ImageReference from getImage; any other Image throws
    // ClassCastException.
    ImageReference ref = (ImageReference)reference;
    String name = ref.getName();

    if (name == null)
    {
      Logger.log("drawImage: wrong Image object is specified.", Logger.ERROR);
      return null;
    }

    // An image fills the unit square, so cm scales it to w by h at (x, y), and q/Q keeps that
    // matrix from reaching later drawing. In the top-down system the bottom edge is transY(y) - h.
    // Inside a pattern the image is scaled to the pattern size at the origin, with no q/Q.
    if (!inPattern)
    {
      if (mCoordinateSystem == 1)
      {
        mCurStream.appendL("q " + f2s(w) + " 0 0 " + f2s(h) + " " + f2s(x) +
                           " " + f2s(y) +
                           " cm " + name + " Do Q");
      }
      else
      {
        mCurStream.appendL("q " + f2s(w) + " 0 0 " + f2s(h) + " " + f2s(x) +
                           " " + f2s(transY(y) - h) +
                           " cm " + name +
                           " Do Q");
      }
    }
    else
    {
      // setting coordinates
      mCurStream.appendL(f2s(patternW) + " 0 0 " + f2s(patternH) +
                         " 0 0 cm " + name + " Do");
    }

    return ref;
  }


  /**
   * Creates PDF image object.
   * This registers objects to object manager mObjManager and
   * resource mResources so that unregistered image
   * is useless.
   *
   * @param url URL of image
   * @return created object
   */
  private ImageReference createPDFImageReference(String url, byte[] data)
  {
    return createPDFImageReference(url, data, null);
  }

  /**
   * Creates PDF image object.
   * This registers objects to object manager mObjManager and
   * resource mResources so that unregistered image
   * is useless.
   *
   * @param url URL of image
   * @param data image data
   * @return created object
   */
  private ImageReference createPDFImageReference(String url, byte[] data,
                                                 int[] mask)
  {
    // Names follow the cache size. getImage(String) also stores failed URLs, so the count only
    // grows and names never repeat.
    String name = "/Im" + mImageReferences.size();

    ImageReader reader = new ImageReader();
    boolean imgok;

    if (data == null)
      imgok = reader.load(url);
    else
      imgok = reader.load(data, mask);

    // A failed load registers nothing.
    if (!imgok)
    {
      return null;
    }

    int format = reader.getFormat();

    PDFImage imageobj = new PDFImage(getNewObjNo(), 0, name,
                                     reader.getWidth(), reader.getHeight(),
                                     format);
    imageobj.setTransparentColors(reader.getTransparentColors());
    // The image is marked writable just below, so its data is written and released at the next
    // page close.
    registerObj(imageobj);

    mResources.addImage(imageobj);

    switch (format)
    {
      // Format 0 keeps the compressed bytes as DCT (JPEG) data; every other format is embedded as
      // decoded RGB.
      case 0:
      {
        // embed into PDF as JPEG.
        imageobj.setDCTData(reader.getBytes(),
                            reader.getNumberOfComponents());
        break;
      }
      default:
      {
        imageobj.setRGBData(reader.getRGBData());
        break;
      }
    }

    // setup output resolution
    ImageReference ref =
      new ImageReference(url, format, reader.getWidth(), reader.getHeight(),
                         reader.getXResolution(), reader.getYResolution(),
                         imageobj);

    // lets set imageobej for writing flag
    imageobj.setWritable(true);

    return ref;
  }

  /**
   * Gets PDF image object reference of the specified URL.
   * Load image if not loaded.
   */
  public Image getImage(String url)
  {
    if (url == null)
    {
      Logger.log("getImage(): Null uri specified.", Logger.ERROR);
      return null;
    }

    // Cached per document by URL. A failed URL is remembered as MISSING_IMAGE, so it is tried only
    // once and returns null from then on.
    Image i = (Image)mImageReferences.get(url);

    if (i == null)
    {
      i = createPDFImageReference(url, null);

      // i may be null here
      if (i == null)
      {
        Logger.log("Failed to load the image: " + url, Logger.ERROR);
        mImageReferences.put(url, NullImage.MISSING_IMAGE);
        i = null; // return null here
      }
      else
      {
        // image was loaded
        mImageReferences.put(url, i);
      }
    }
    else
    {
      if (i == NullImage.MISSING_IMAGE)
      {
        i = null; // return null here
      }
    }

    return i;
  }


  /**
   * Gets reference of the image data.
   * Load image if not loaded
   */
  public Image getImage(byte[] data)
  {
    return getImage(data, null);
  }


  /**
   * Gets reference of the PDF image data.
   * Load image if not loaded
   */
  private Image getImage(byte[] data, int[] mask)
  {
    // Every call gets a new key, so the same bytes passed twice produce two image objects.
    String key = "memory@" + mImageReferences.size();

    ImageReference i = createPDFImageReference(key, data, mask);

    // i may be null here
    if (i == null)
    {
      Logger.log("Failed to load the image: " + key, Logger.ERROR);
      return null;
    }

    mImageReferences.put(key, i);
    return i;
  }


  /**
   * Sets destination.
   * Destination object will be created if not exist.
   */
  public void setLinkDest(String name, float x, float y)
  {
    // The destination may already exist, created by a link or outline that named it first; this
    // sets its page and position. Needs a current page, and only y is transformed.
    PDFLinkDest dest = (PDFLinkDest)mLinkDests.get(name);

    if (dest == null)
    {
      // not found, create new one
      // will be registered to objManager
      dest = new PDFLinkDest(getNewObjNo(), 0, name);
      registerObj(dest);

      mLinkDests.put(name, dest);
    }

    // reset dest attributes
    dest.setDest(mCurPage, x, transY(y));
  }

  /**
   * Sets current link source.
   * Link source object will be created and added to the current page.
   */
  public void setLinkSrc(String to, float x, float y, float w, float h)
  {
    float x1,
          y1;

    // transform coordinate if required
    if (this.mCoordinateSystem == 1)
    {
      x1 = x;
      y1 = y;
    }
    else
    {
      x1 = x;
      // The annotation rectangle takes its lower edge, and in the top-down system y is the top
      // edge.
      y1 = transY(y) - h;
    }

    // create anchor
    PDFLinkDest dest = (PDFLinkDest)mLinkDests.get(to);

    // Forward references are allowed: the destination is created here without a position and
    // placed later by setLinkDest.
    if (dest == null)
    {
      // not found, create new one
      // will be registered to objManager
      dest = new PDFLinkDest(getNewObjNo(), 0, to);
      registerObj(dest);

      mLinkDests.put(to, dest);
    }

    // create link src
    // will be registered to mObjManager
    PDFLinkSrc link = new PDFLinkSrc(getNewObjNo(), 0, x1, y1, w, h, dest);
    registerObj(link);

    mCurPage.addAnnot(link);
    // Marked writable so it is written when this page closes.
    link.setWritable(true);
  }

  /**
   * Sets current link URI source.
   * Link source object will be created and added to the current page.
   */
  public void setLinkURI(float x, float y, float w, float h, String uri)
  {
    float x1,
          y1;

    // transform coordinate if required
    if (this.mCoordinateSystem == 1)
    {
      x1 = x;
      y1 = y;
    }
    else
    {
      x1 = x;
      y1 = transY(y) - h;
    }

    // create URI anchor
    // will be registered to mObjManager
    PDFLinkURI link = new PDFLinkURI(getNewObjNo(), 0, x1, y1, w, h, uri);
    registerObj(link);

    mCurPage.addAnnot(link);
    link.setWritable(true);
  }


  /**
   * Fixes the permission bits for the given security handler revision.
   */
  private int checkPermissions(int perm, int dict)
  {
    // remove first two bits because it must be zero
    int fix = perm & 0xfffffffc;

    // Bits are numbered from 1, as in the PDF permission flags, and bits 1 and 2 were cleared
    // above. For revision 2 (dict 2), bits 7 to 32 are forced on, so only bits 3 to 6 come from
    // the caller. For revision 3, bits 7, 8 and 13 to 32 are forced on, and bits 3 to 6 and 9 to
    // 12 come from the caller. Example: perm 0x804 gives 0xffffffc4 for revision 2 and 0xfffff8c4
    // for revision 3.
    if (dict == 2)
    {
      // 40-bit mode
      // bit 7 to 32 is set to 1
      fix |= 0xffffffc0;
    }
    else
    {
      // 128 bit mode
      // bit 9 to 12 is taken from the permissions
      fix |= 0xfffff0c0;
    }

    return fix;
  }

  /**
   * Set up user pass, owner pass, allocate keys and set up permission
   */
  private void createSecurityObjects(String upass, String opass, byte[] id,
                                     int p, int kl)
  {
    int dict;

    // Only a key length of exactly 128 selects revision 3; any other value, such as 56, becomes
    // 40-bit revision 2.
    if (kl == 128)
      dict = 3;
    else
    {
      dict = 2;
      kl = 40;
    }

    p = checkPermissions(p, dict);

    mProps.mDoEncrypt = true;
    mSecurity = new PDFStandardSecurity(upass, opass,
                                        id,
                                        dict, p, kl);
    // Called from initDocument before the catalog is created, so the encrypt object takes the
    // first object number.
    mPDFEncrypt = new PDFEncrypt(getNewObjNo(), 0, mSecurity);
    // register for output
    registerObj(mPDFEncrypt);
  }

  /**
   * Ends the current clipping and restores the current styles.
   */
  public void endClip()
  {
    // Unmatched calls are ignored, so an extra endClip emits no Q.
    if (mClipNestingCount <= 0)
      return;

    if (mCurStream == null)
      return;

    // Q is not allowed inside a text object.
    setMode(MODE_GRAPHICS);

    mCurStream.appendL("Q");
    mClipNestingCount--;

    // Q restores the state saved by startClip and drops colours and widths set since; re-emitting
    // them brings the stream back in line with the cache.
    printCurrentStyles();
  }

  /**
   * Starts clipping with the current path.
   * Unit is point.
   * @param x left-bottom of box (pt)
   * @param y left-bottom of box (pt)
   * @param w width (pt)
   * @param h height (pt)
   */
  public void startClip(float x, float y, float w, float h)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    // q saves the state so endClip can undo the clip; W n sets the clip without painting the
    // rectangle.
    if (mCoordinateSystem == 1)
    {
      mCurStream.appendL("q " + f2s(x) + " " + f2s(y) + " " + f2s(w) + " " +
                         f2s(h) + " " + "re W n");
    }
    else
    {
      mCurStream.appendL("q " + f2s(x) + " " + f2s(transY(y) - h) + " " +
                         f2s(w) + " " + f2s(h) + " " + "re W n");
    }

    // Each call must be matched by one endClip.
    mClipNestingCount++;
  }

  /**
   * Sets dash pattern.
   * @param dash dash pattern
   * @param phase phase
   */
  public void setDashPattern(int[] dash, int phase)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    float width = mCurLineWidth;

    // Dash lengths are multiples of the line width; a width below 0.1 pt, including the unset
    // value -1, counts as 0.5. Width 2, dash {3, 1} and phase 1 give "[6.0 2.0 ] 2.0 d"; a null
    // dash gives a solid line.
    if (width < 0.1f)
    {
      // width is too narrow or not set, fix to 0.5pt
      width = 0.5f;
    }

    // adjust width
    String str = "";

    // The dash is not part of the cached state, so it is not re-emitted on a new page or after
    // endClip or endRotation.
    if (dash != null)
    {
      for (int i = 0; i < dash.length; i++)
      {
        float fw = width * dash[i];

        str = str + f2s(fw) + " ";
      }
    }

    // convert dash pattern to PDF description
    mCurStream.appendL("[" + str + "] " + f2s(phase * width) + " d");
  }

  /**
   * Creates a new outline.
   * @param uid unique ID
   * @param parent unique ID of the parent outline
   * @param title outline title
   * @param strShowContent show content initially
   */
  public void newOutline(String uid, String parent, String title,
                         int fontStyle, int titleColor, String strDest,
                         String actionURL, int strShowContent)
  {
    // The root outline is created on first use and attached to the catalog.
    if (mRootOutline == null)
    {
      // will be registered to objManager
      mRootOutline =
          new PDFOutline(getNewObjNo(), 0, null, null, null, null);
      registerObj(mRootOutline);
      mRoot.addOutline(mRootOutline);
    }

    // find dest object
    PDFLinkDest dest = null;

    // An empty destination gives an outline with no destination; an unknown one is created here
    // and placed later by setLinkDest.
    if (strDest != null && strDest.length() > 0)
    {
      dest = (PDFLinkDest)mLinkDests.get(strDest);

      if (dest == null)
      {
        // not found, create new one
        // will be registered to objManager
        dest = new PDFLinkDest(getNewObjNo(), 0, strDest);
        registerObj(dest);

        mLinkDests.put(strDest, dest);
      }
    }

    // find parent outline
    PDFOutline parentOutline = null;
    // A parent must be added before its children; an unknown parent id yields null.
    if (parent != null && parent.length() > 0)
      parentOutline = (PDFOutline)mOutlines.get(parent);
    else
      parentOutline = mRootOutline;

    // will be registered to objManager
    PDFOutline outline =
      new PDFOutline(getNewObjNo(), 0, title, dest, actionURL, parentOutline);
    // register to the hash table
    registerObj(outline);
    // A duplicate uid replaces the earlier entry for later lookups.
    mOutlines.put(uid, outline);

    // set properties
    outline.setShowContent(strShowContent);
    outline.setFontStyle(fontStyle);
    outline.setTitleColor(titleColor);
  }

  /**
   * Starts rotation.
   * <p>
   * The content is translated by (dx, dy) and rotated by angle around
   * (x, y).
   * @param angle angle (degree)
   * @param x x (pt)
   * @param y y (pt)
   * @param dx right (pt)
   * @param dy up (pt)
   */
  public void startRotation(float angle, float x, float y, float dx,
                            float dy)
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    // 90 degrees gives sin 1 and a cos of about -4e-8, which f2s writes as "0.0".
    double rd = angle * Math.PI / 180f; // radian
    float sin = (float)Math.sin(rd);
    float cos = (float)Math.cos(rd);
    float p_sin = sin,
          p_cos = cos,
          i_w = x,
          i_h = transY(y);

    // for the non-PDF coordinate system DY must be inverted
    if (mCoordinateSystem != 1)
    {
      // In the top-down system, a positive dy moves content down the page.
      dy = -dy;
    }

    // Each cm multiplies onto the current matrix. Points are moved so the pivot is at the origin,
    // rotated counterclockwise in PDF space, moved back, then shifted by dx, dy. This q must be
    // matched by endRotation.
    mCurStream.appendL("q");
    // translate by dx, dy
    mCurStream.appendL("1 0 0 1 " + f2s(dx) + " " + f2s(dy) + " " + " cm");
    // rotate around x, y
    mCurStream.appendL("1 0 0 1 " + f2s(i_w) + " " + f2s(i_h) + " " + " cm");
    mCurStream.appendL(f2s(p_cos) + " " + f2s(p_sin) + " " + f2s(-p_sin) +
                       " " + f2s(p_cos) + " 0 0 cm");
    mCurStream.appendL("1 0 0 1 " + f2s(-i_w) + " " + f2s(-i_h) + " " +
                       " cm");
  }

  /**
   * Ends rotation.
   */
  public void endRotation()
  {
    if (mCurStream == null)
      return;

    setMode(MODE_GRAPHICS);

    // Q drops styles set inside the rotation; they are re-emitted below.
    mCurStream.appendL("Q");

    // setting styles
    printCurrentStyles();
  }

  /**
   * Gets total page number.
   * This method returns the number of pages created so far.
   */
  public int getTotalPageNumber()
  {
    // Counts newPage calls since open().
    return mTotalPageNum;
  }

  /**
   * PDF object manager class.
   * This module is a container of a linked list.
   */
  static class ObjectManager
  {
    /** total number of objects created */
    private int mTotal;

    /** The root item of linked list */
    private LinkedObject mRoot;

    /** The tail of linked list */
    private LinkedObject mTail;
    private XRef mXRef;

    /** stream for output write operation */
    private OutputStream mOut;

    /**
     * Constructor.
     * @param xref XRef instance
     */
    public ObjectManager(XRef xref, final OutputStream out)
    {
      // put first ever-present dummy (root hasn't any object)
      mTotal = 0;
      // Node 0 holds no object and is never written, so real objects are numbered from 1; mTotal
      // is 1 once this returns.
      mRoot = mTail = new LinkedObject(null, mTotal++);
      mXRef = xref;
      mOut = out;
    }

    /** Returns number of total objects created. */
    public int getTotal()
    {
      return mTotal;
    }

    /**
     * Adds new object to end of the list.
     * @param obj object for add
     * @return object number just assigned to added object
     */
    public int addObject(final PDFObject obj)
    {
      int ret;
      // create linked object
      LinkedObject newObj = new LinkedObject(obj, mTotal);

      mTail.mNext = newObj;
      mTail = newObj;

      // The number assigned here is mTotal before the increment, and it must equal the number
      // given to the object's constructor through getNewObjNo.
      ret = mTotal++;

      return ret;
    }

    /**
     * Writes all objects.
     * @param offset offset for current output
     * @return number of bytes written of the PDF document
     */
    public long writeAll(long offset)
    {
      return write(offset, true);
    }

    /**
     * Writes writable objects.
     * @param offset offset for current output
     * @return number of bytes written of the PDF document
     */
    public long writeWritable(long offset)
    {
      return write(offset, false);
    }

    /**
     * Writes objects.
     * @param offset offset for current output
     * @param flag if true, writes all objects; otherwise, only writable objects
     * @return number of bytes written of the PDF document
     */
    private long write(long offset, boolean flag)
    {
      PDFObject obj;

      try
      {
        // Walks the list after the head node. A written node is dropped by leaving prev where it
        // is, and a kept node is relinked to prev. After the loop only unwritten objects remain,
        // in their original order, so each object is output exactly once per document.
        LinkedObject prev = mRoot, next = prev.mNext;

        while (next != null)
        {
          obj = next.mObj;

          // The cross-reference entry must hold the byte offset where the object starts, so it is
          // set before output advances the offset.
          if (flag || obj.isWritable())
          {
            // write and delete if finished
            mXRef.set(next.mNo, offset);
            offset += obj.output(mOut);
            next = next.mNext;
          }
          else
          {
            prev.mNext = next;
            prev = next;
            next = next.mNext;
          }
        }

        // tail effected
        mTail = prev;
        // Cuts off written nodes that followed the last kept one; after writeAll the list holds
        // only the head node.
        mTail.mNext = null;
      }
      catch (Exception e)
      {
        // An object that fails to go out leaves the document broken, so the error reaches the
        // caller.
        Logger.log(e);
        throw new XDORuntimeException(e);
      }

      return offset;
    }
  }

  /**
   * Linked object.
   * This is a class for managing linked object.
   */
  static class LinkedObject
  {
    /** Next object */
    public LinkedObject mNext;

    /** Object wanted to manage */
    public PDFObject mObj;

    /** Object number */
    public int mNo;

    /**
     * Constructor.
     * @param obj object wanted to manage
     * @param no object number
     */
    public LinkedObject(final PDFObject obj, int no)
    {
      this(obj, no, null);
    }

    /**
     * Constructor.
     * @param obj object wanted to manage
     * @param no object number
     * @param next next of the object
     */
    public LinkedObject(final PDFObject obj, int no, LinkedObject next)
    {
      mObj = obj;
      mNo = no;
      mNext = next;
    }
  }

}
