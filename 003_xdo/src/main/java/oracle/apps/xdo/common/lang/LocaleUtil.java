package oracle.apps.xdo.common.lang;

import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Simple Locale Utility <BR>
 * Works on locale strings such as "en-US" or "en_US".
 */
public class LocaleUtil
{
  public static final String RCS_ID = "$Header: LocaleUtil.java 115.2 2005/09/01 21:10:36 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");
  
  private static final String HE = "he"; 

  // Old ID for hebrew , but it still exists in jdk
  private static final String IW = "iw";
  
  private static final String AR = "ar";

  public LocaleUtil()
  {
  }

  /**
   * Get Language part of the locale str
   * @param locstr : locale string
   * @return iso language orthography
   */
  public static final String getLanguage(String locstr)
  {
    if(locstr==null)
      return null;

    // Only two-letter languages are accepted. "en_US" and "EN" give "en", while "eng" or "fil-PH"
    // give null because index 2 is not a separator.
    int len = locstr.length();
    if(len>2)
    {
      if(locstr.charAt(2)=='-' || locstr.charAt(2)=='_')
      {
        return locstr.substring(0, 2).toLowerCase();
      }
      else  // bad locale string
      {
        return null;
      }
    }
    else if(len==2)
    {
      return locstr.toLowerCase();
    }

    return null;
  }

  /**
   * Get Country part of the locale str
   * @param locstr : locale string
   * @return iso country orthography
   */
  public static final String getCountry(String locstr)
  {
    if(locstr==null)
      return null;
  
    int len = locstr.length();
    // The country must sit at indexes 3-4. "en-us" and "en_US_POSIX" give "US"; "en-USA" gives
    // null.
    if(len>5)
    {
      if(locstr.charAt(2)=='-' || locstr.charAt(2)=='_')
      {
        if(locstr.charAt(5)=='-' || locstr.charAt(5)=='_')
        {
          return locstr.substring(3,5).toUpperCase();
        }
        else  // bad locale string
        {
          return null;
        }
      }
      else  // bad locale string
      {
        return null;
      }
    }
    else if(len==5)
    {
      if(locstr.charAt(2)=='-' || locstr.charAt(2)=='_')
      {
        return locstr.substring(3).toUpperCase();
      }
      else  // bad locale string
      {
        return null;
      }
    }
    
    return null;
  }

  /**
   * Get Variant part of the locale str
   * @param locstr : locale string
   * @return variant orthography
   */
  public static final String getVariant(String locstr)
  {
    if(locstr==null)
      return null;
      
    // The variant is everything after index 6, with case kept. "en_US_POSIX" gives "POSIX", and
    // "en-US-" gives an empty string.
    if(locstr.length()>5)
    {
      if(locstr.charAt(2)=='-' || locstr.charAt(2)=='_')
      {
        if(locstr.charAt(5)=='-' || locstr.charAt(5)=='_')
        {
          return locstr.substring(6);
        }
        else  // bad locale string
        {
          return null;
        }
      }
      else  // bad locale string
      {
        return null;
      }
    }
    
    return null;
  }

  /**
   * Validate the locale string
   * It just ensures that underscore is converted to hyphen
   * @param locstr : locale string
   * @return validated string
   */
  public static String validate(String locstr)
  {
    if(locstr==null) return locstr;
    
    // Only the separator changes; case is untouched, so "en_us" becomes "en-us".
    return locstr.replace('_', '-');
  }
  
  /**
   * Check if this locale is Bi-directional<BR>
   * It uses "he", "iw" and "ar" to determine.
   * @param locstr : locale string
   * @return true if the specified locale is bi-directional
   */
  public static final boolean isBidi(String locstr)
  {
    // Decided by language alone; a null or malformed string gives false.
    if (isArabic(locstr) || isHebrew(locstr))
        return true;
    return false;
  }

  /**
   * Check if Arabic locale
   * It uses "ar" to determine.
   * @param locstr : locale string
   * @return true if Arabic locale
   */
  public static final boolean isArabic(String locstr)
  {
    String lang = LocaleUtil.getLanguage(locstr);
    if (lang != null && (lang.equalsIgnoreCase(AR)))
        return true;
    return false;
  }

  /**
   * Check if Hebrew locale
   * It uses "he" or "iw" to determine.
   * @param locstr : locale string
   * @return true if Hebrew locale
   */
  public static final boolean isHebrew(String locstr)
  {
    String lang = LocaleUtil.getLanguage(locstr);
    if (lang != null &&
        (lang.equalsIgnoreCase(HE) || lang.equalsIgnoreCase(IW)) )
      return true;
    return false;
  }

  /**
   * Get the locale string from the default locale
   * @return locale string
   */
  public static final String getDefaultLocaleString()
  {
    return LocaleUtil.getLocaleString(Locale.getDefault());
  }

  /**
   * Get the locale string from the specified locale
   * @param locale : Locale
   * @return locale string
   */
  public static final String getLocaleString(Locale locale)
  {
    // locale must not be null. The variant is dropped, and the result always uses a hyphen.
    String lang = locale.getLanguage();
    String country = locale.getCountry();

    // Maps the legacy Hebrew code so callers always see "he", for example iw_IL becomes "he-IL".
    if ( lang.equalsIgnoreCase(LocaleUtil.IW) )
      lang = LocaleUtil.HE;

    return country.equals("") ? lang
                              : lang + "-" + country;
  }

  /**
   * Get the Locale created from the locale string
   * @param locstr : locale string
   * @return Locale object
   */
  public static final Locale getLocale(String locstr)
  {
    String lang = "";
    String country = "";
    String variant = "";

    // A hyphen wins over an underscore when both appear. Unlike getLanguage, any language length
    // is allowed. "en_US_POSIX" gives en, US, POSIX. An empty string resolves to the default
    // locale. locstr must not be null.
    int index1 = locstr.indexOf("-");
    int index2 = locstr.indexOf("_");
    int inx1 = index1 >= 0 ? index1 : index2;

    if(inx1>0)
    {
      lang = locstr.substring(0, inx1);
      country = locstr.substring(inx1+1, locstr.length());
      index1 = country.indexOf("-");
      index2 = country.indexOf("_");
      inx1 = index1 >= 0 ? index1 : index2;
      if (inx1 > 0)
      {
        variant = country.substring(inx1+1, country.length());
        country = country.substring(0, inx1);
      }
    }
    else if(locstr.length()>0)
      lang = locstr;
    else
      return LocaleUtil.getLocale(LocaleUtil.getDefaultLocaleString());

    return new Locale(lang.toLowerCase(), country.toUpperCase(), variant);
  }

  /**
   * Check if Latin 1 Language
   * @param locstr : locale string
   * @return true if the specified locale is Latin 1 Language
   */
  public static final boolean isLatin1(String locstr)
  {
    // Only the language is checked, so the country is ignored; "pt-BR" and "pt_PT" both match.
    String lang = LocaleUtil.getLanguage(locstr);

    if (lang == null)
        return false;

    if (lang.equalsIgnoreCase("ca") ||
        lang.equalsIgnoreCase("da") ||
        lang.equalsIgnoreCase("de") ||
        lang.equalsIgnoreCase("en") ||
        lang.equalsIgnoreCase("es") ||
        lang.equalsIgnoreCase("fi") ||
        lang.equalsIgnoreCase("fr") ||
        lang.equalsIgnoreCase("is") ||
        lang.equalsIgnoreCase("it") ||
        lang.equalsIgnoreCase("ms") ||
        lang.equalsIgnoreCase("nb") ||
        lang.equalsIgnoreCase("nl") ||
        lang.equalsIgnoreCase("nn") ||
        lang.equalsIgnoreCase("no") ||
        lang.equalsIgnoreCase("pt") ||
        lang.equalsIgnoreCase("sv") )
        return true;
    else
        return false;
  }

  /**
   * Check if SimpleChinese 
   * @param locstr : locale string
   * @return true if the specified locale is Simple Chinese
   */
  public static final boolean isSimplifiedChinese(String locstr)
  {
    if(locstr==null)
      return false;

    // Compares the whole string, so "zh_CN" or "zh-CN-x" do not match; pass the string through
    // validate first.
    if(locstr.equalsIgnoreCase("zh-CN") 
    || locstr.equalsIgnoreCase("zh-SG") )
      return true;
    else
      return false;
  }

  /**
   * Check if Traditional Chinese 
   * @param locstr : locale string
   * @return true if the specified locale is Traditional Chinese
   */
  public static final boolean isTraditionalChinese(String locstr)
  {
    if(locstr==null)
      return false;

    // Same exact-match rule as isSimplifiedChinese: the separator must be a hyphen and there must
    // be no variant.
    if(locstr.equalsIgnoreCase("zh-TW") 
    || locstr.equalsIgnoreCase("zh-MO") 
    || locstr.equalsIgnoreCase("zh-HK")  )
      return true;
    else
      return false;
  }

  /**
   * Check if Japanese
   * @param locstr : locale string
   * @return true if the specified locale is Japanese
   */
  public static final boolean isJapanese(String locstr)
  {
    String lang = LocaleUtil.getLanguage(locstr);

    if (lang == null)
        return false;

    if (lang.equalsIgnoreCase("ja"))
        return true;
    else
        return false;
  }

  /**
   * Check if Korean
   * @param locstr : locale string
   * @return true if the specified locale is Korean
   */
  public static final boolean isKorean(String locstr)
  {
    String lang = LocaleUtil.getLanguage(locstr);

    if (lang == null)
        return false;

    if (lang.equalsIgnoreCase("ko"))
        return true;
    else
        return false;
  }

}
