package oracle.apps.xdo.common.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
* DefaultHandler for xdo configuration file.
*/
public class ConfigReader extends HandlerBase
{
  public static final String RCS_ID = "$Header: ConfigReader.java 115.16 2006/07/14 22:53:34 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.config");

  /**
   * Parser states. Only PROPERTY changes behaviour, in characters(); the other values only record
   * the last element recognised.
   */
  private static final int ROOT = 0;
  private static final int FONTS = 1;
  private static final int FONT = 2;
  private static final int TRUETYPE = 3;
  private static final int TYPE1 = 4;
  private static final int PROPERTIES = 5;
  private static final int PROPERTY = 6;
  private static final int CURRENCY_FORMATS = 7;
  private static final int CURRENCY = 8;
  private static final int TYPE1CUSTOM = 9;

  private static final int OTHER = 999;

  private int mState = OTHER;
  protected Properties mProps;
  private String      mKey;
  private StringBuffer mValue;          // Text collected for the current property.
  private String      mLocale;          // Locale to be processed.
  private boolean     mLocaleMatched;   // This flag keeps the matching status of the
                                        // currently processed element against the
                                        // user specified locale.
                                        // We need to keep this status,
                                        // since the currently processing xml element
                                        // does not tell us the locale information.

  /**
   *
   * @param locale locale string (e.g. fr-ca).
   *               Locale string is not case-sensitve.
   *               This parameter can be null, in which case the default
   *               locale is used.
   */
  public ConfigReader(String locale)
  {
    // A null locale falls back to the default locale string.
    if(locale==null)
      mLocale = LocaleUtil.getDefaultLocaleString();
    else
      mLocale = locale;

    mProps = new Properties();
  }

  /**
   * @param props this Properties is used, i.e. modified, in the parsing.
   * @param locale locale string (e.g. fr-ca).
   *               Locale string is not case-sensitve.
   */
  public ConfigReader(Properties props, String locale)
  {
    if (locale==null)
      mLocale=LocaleUtil.getDefaultLocaleString();
    else
      mLocale=locale;

    // props is used directly, not copied, and parsing modifies it. update() passes a clone so the
    // caller's table is left unchanged.
    mProps=props;
  }

  public void startDocument() throws SAXException
  {
  }

  public void endDocument() throws SAXException
  {
  }

  /**
   * Checks if configLocal can be used in requestedLocale
   */
  private boolean testLocale(String configLocale, String requestedLocale)
  {
    // Very simple test: exact match, or a language-only locale
    // that is a prefix of the other (e.g. en matches en-US).

    // ignore the case.
    String cl = configLocale.toLowerCase();
    // configLocale is the reader's locale and requestedLocale is a token from a locales attribute.
    // Example: configLocale "en-US" with token "en" matches, while configLocale "en" with token
    // "en-US" does not.
    String rl = requestedLocale.toLowerCase();

    if (cl.equals(rl))
      return true;

    int clLength = cl.length();
    int rlLength = rl.length();

    if ((rl.indexOf('-')==-1) &&
        (clLength>rlLength) &&
        (cl.startsWith(rl)))
      return true;
    else
      return false;
  }

  /**
   * Checks if configLocal can be used in a locale in requestedLocales
   */
  private boolean testLocales(String configLocale, String requestedLocales)
  {
    // A group without a locales attribute applies to every locale. Tokens are separated by
    // whitespace.
    if (requestedLocales==null)
      return true;

    StringTokenizer st= new StringTokenizer (requestedLocales);
    while (st.hasMoreTokens()) {
      String rl = st.nextToken();

      if (testLocale(configLocale, rl))
        return true;
    }

    return false;
  }

  public void startElement(String name, AttributeList amap)
    throws SAXException
  {
    // all attribute values accessible through the HashTable.
    Hashtable attrTable = new Properties();
    for (int i=0; i<amap.getLength(); i++) {
      attrTable.put(amap.getName(i), amap.getValue(i));
    }

    if(name.equals("config"))
      mState = ROOT;
    else if(name.equals("fonts")) {
      mState = FONTS;

      String locales = (String)(attrTable.get("locales"));
      // This result governs every following font, font-substitute, truetype, type1 and property
      // element, until the next fonts, properties or currency-formats element resets it.
      mLocaleMatched = testLocales(mLocale, locales);
    }
    else if(name.equals("font")) {
      if(mLocaleMatched) {
        mState = FONT;

        // create a key for this element.
        String family = (String)(attrTable.get("family"));
        String style  = (String)(attrTable.get("style"));
        String weight = (String)(attrTable.get("weight"));
        // Example: family Arial, style italic, weight bold gives "font.Arial.italic.bold". A "*"
        // in style or weight is expanded later, in putFont. A missing attribute appears as the
        // text null in the key.
        mKey = "font." + family + "." + style + "." + weight;
      }
    }
    else if (name.equals("font-substitute")) {
      if(mLocaleMatched) {
        // This shares the FONT state. Its key does not start with "font.", so putFont stores it
        // without expansion.
        mState = FONT;
        // create a key for this element.
        String fontName  = (String)(attrTable.get("name"));
        mKey = "font-substitute." + fontName;
      }
    }
    else if(name.equals("truetype")) {
      if(mLocaleMatched) {
        mState=TRUETYPE;

        // create a value for this element.
        String value;
        String path  = (String)(attrTable.get("path"));
        String ttcno = (String)(attrTable.get("ttcno"));
        // The value is paired with mKey from the preceding font or font-substitute element.
        // Example: path /f/a.ttc with ttcno 0 gives "truetype./f/a.ttc(0)".
        if (ttcno!=null)
          value = "truetype." + path + "(" + ttcno + ")";
        else
          value = "truetype." + path;

        putFont(mKey, value);
      }
    }
    else if(name.equals("type1")) {
      if(mLocaleMatched) {
        mState=TYPE1;

        String value;
        // create a value for this element.
        String resource  = (String)(attrTable.get("name"));
        // A name attribute selects a named Type 1 font. Otherwise the pfb and pfm files are used,
        // e.g. "type1custom.pfb=a.pfb;pfm=a.pfm".
        if (resource!=null) {
          value = "type1." + resource;
          putFont(mKey, value);
        } else {
          String  pfb  = (String)(attrTable.get("pfb"));
          String  pfm  = (String)(attrTable.get("pfm"));
          value = "type1custom.pfb=" + pfb + ";pfm=" + pfm;
          putFont(mKey, value);
        }


      }
    }
    else if(name.equals("properties")) {
      mState=PROPERTIES;
      String locales = (String)(attrTable.get("locales"));
      mLocaleMatched = testLocales(mLocale, locales);
    }
    else if(name.equals("property")) {
      if(mLocaleMatched) {
        mState = PROPERTY;
        // Only the key is taken here; the value arrives as element text through characters().
        mKey = (String)(attrTable.get("name"));
        mValue = new StringBuffer();
      }
    }
    else if (name.equals("currency-formats")) {
      mState = CURRENCY_FORMATS;
      String locales = (String)(attrTable.get("locales"));
      mLocaleMatched = testLocales(mLocale, locales);
    }
    else if (name.equals("currency")) {
      // The state is set even when the locale does not match; only storing the entry depends on
      // the match. Example: code USD gives the key "currency-format.USD".
      mState = CURRENCY;
      if(mLocaleMatched) {
        String key = "currency-format." + (String)(attrTable.get("code"));
        String value = (String)(attrTable.get("mask"));
        mProps.put(key, value);
      }
    }
    else
      Logger.log("ConfigReader: Unknown element:" + name,
                 Logger.STATEMENT);
  }


  public void endElement(String name)
    throws SAXException
  {
  }

  /**
   * Puts a font value with a key.
   * When "*" is specified in the style or weight of the key ("*" means any
   * value), this method expands it into all possible values.
   *
   * When no "*" is specified, the pair is put into mProps as if a user
   * calls mProps.put(key, value).
   *
   * @param key String (currently only XDO config properties)
   * @param value anything can be put in here
   */
  public void putFont(String key, String value)
  {
    // Keys outside "font.", such as "font-substitute.", are stored exactly as given.
    if (!key.startsWith("font.")) // dont change anything
      mProps.put(key, value);
    else {
      String family = "";
      String style = "";
      String weight = "";

      // The key must split on dots into at least four parts. With fewer, the pair is logged and
      // nothing is stored.
      StringTokenizer st= new StringTokenizer (key, ".");
      try {
        st.nextToken(); // skip "font"
        family = st.nextToken();
        style  = st.nextToken();
        weight  = st.nextToken();
      }
      catch(NoSuchElementException e) {
        Logger.log("Invalid font property: " + key + "=" + value,
                   Logger.STATEMENT);
        return;
      }

      // Example: "font.Arial.*.*" stores four keys, covering normal and italic with normal and
      // bold, all sharing one value.
      if (style.equals("*") && weight.equals("*")) {
        mProps.put("font." + family + ".normal.normal", value);
        mProps.put("font." + family + ".italic.normal", value);
        mProps.put("font." + family + ".normal.bold", value);
        mProps.put("font." + family + ".italic.bold", value);
      } else if (style.equals("*")) {
        mProps.put("font." + family + "." + "normal." + weight, value);
        mProps.put("font." + family + "." + "italic." + weight, value);
      } else if (weight.equals("*")) {
        mProps.put("font." + family + "." + style + "." + "normal", value);
        mProps.put("font." + family + "." + style + "." + "bold", value);
      } else { // no * involved. Just put.
        mProps.put(key, value);
      }

    }
  }

  public void characters(char[] values, int start, int length)
    throws SAXException
  {
    // Text is kept only inside a locale-matched property. A property without a name attribute
    // leaves mKey null, and its text is dropped.
    if (mState == PROPERTY && mLocaleMatched) {
      String value = new String(values, start, length);

      if(mKey !=null && value != null) {
        mValue.append(value);
        mProps.put(mKey, mValue.toString());
      }
    }
  }

  /**
   * Reads configuration file specifed by the cfgFileName and the locale.
   *
   * @param cfgFileName config file name.
   * @param locale locale string in such as en-US, ja. This can be null.
   */
  static public Properties read(String cfgFileName, String locale)
    throws IOException
  {
    FileInputStream fis = new FileInputStream(cfgFileName);
    Properties props    = read(fis, locale);
    fis.close();
    return props;
  }


  /**
   * Reads configuration file specifed by the InputStream.
   *
   * @param is an InputStream for the config file.
   * @param locale locale string in such as en-US, ja. This can be null.
   */
  static public Properties read(InputStream is, String locale)
  {
    SAXParser parser  = new SAXParser();
    ConfigReader config  = new ConfigReader(locale);

    // Validation is off and ignorable whitespace is dropped before parsing.
    parser.setValidationMode(false);
    parser.setDocumentHandler(config);
    parser.setPreserveWhitespace(false);

    try {
      parser.parse(is);
    }
    catch(Exception e) {
      Logger.log(e);
    }

    return config.mProps;
  }

  /**
   * Update Properties.
   *
   * @param props original value in a Properties
   * @param cfgFileName config file name.
   * @param locale locale string in such as en-US, ja. This can be null.
   */
  static public Properties update(Properties props,
                                  String cfgFileName,
                                  String locale)
    throws FileNotFoundException
  {
      FileInputStream fis = new FileInputStream(cfgFileName);
      try {
        return update(props, fis, locale);
      }
      finally {
        try {
          fis.close();
        }
        catch(IOException e) {
          Logger.log(e);
        }
      }
  }

  /**
   * Copies only the entries held directly in props. Keys and values must be Strings.
   */
  static private Properties cloneProps(Properties props)
  {
    Properties newProps = new Properties();
    // copy over into the new properties.
    for(Enumeration propsKeys = props.keys();
        propsKeys.hasMoreElements();)
    {
      String key = (String)propsKeys.nextElement();
      String value = (String)props.get(key);
      newProps.put(key, value);
    }

    return newProps;
  }

  /**
   * Update Properties
   *
   * @param props original value in a Properties
   * @param is an input stream for the configuration XML file
   * @param locale locale string in such as en-US, ja. This can be null.
   */
  static public Properties update(Properties props,
                                  InputStream is,
                                  String locale)
  {
    SAXParser parser  = new SAXParser();
    // The parse writes into this copy. Entries from the file replace copied entries with the same
    // key.
    Properties newProps = cloneProps(props);
    // created a new ConfigReader with the new Properties.
    ConfigReader config  = new ConfigReader(newProps, locale);

    parser.setValidationMode(false);
    parser.setDocumentHandler(config);
    parser.setPreserveWhitespace(false);

    try {
      parser.parse(is);
    }
    catch(Exception e) {
      Logger.log(e);
    }

    return config.mProps;
  }
  /**
   * Update Properties
   */
  static public Properties update(Properties props, Properties other)
  {
    // Entries in other replace the same keys from props. Neither argument is modified.
    Properties newProps = cloneProps(props);
    for(Enumeration propsKeys = other.keys();
        propsKeys.hasMoreElements();)
    {
      String key = (String)propsKeys.nextElement();
      String value = (String)other.get(key);
      newProps.put(key, value);
    }
    return newProps;
  }
}
