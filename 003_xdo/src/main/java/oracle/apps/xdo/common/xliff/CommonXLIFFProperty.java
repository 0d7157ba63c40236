/*
 * Holds the settings that decide how strings are picked for translation. loadProperties fills them
 * from a Properties object cached under a caller's key, and the getters expose them. canTranslate
 * and getExpandedWidth apply them to one string at a time. Text from "[&" to the next "]" is
 * treated as an embedded token: it adds no length and supplies no letters. Every field starts at
 * its declared default, and loadProperties overwrites all of them on each call, so the last load
 * wins.
 */
package oracle.apps.xdo.common.xliff;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.ContextPool;

public class CommonXLIFFProperty
{
  public static final String RCS_ID = "$Header: CommonXLIFFProperty.java 115.4 2006/09/28 23:18:54 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xliff");

  // General LT properties
  public static final String XLIFF_PRODUCT_NAME       = "xliff-product-name";

  // LT Translation properties
  public static final String XLIFF_TRANS_INDIVIDUAL   = "xliff-trans-individual";
  public static final String XLIFF_TRANS_EXPANSION    = "xliff-trans-expansion";
  public static final String XLIFF_TRANS_MIN_LEN      = "xliff-trans-min-length";
  public static final String XLIFF_TRANS_MAX_LEN      = "xliff-trans-max-length";
  public static final String XLIFF_TRANS_CONTEXT      = "xliff-trans-context";
  public static final String XLIFF_TRANS_NULL         = "xliff-trans-null";
  public static final String XLIFF_TRANS_SYMBOL       = "xliff-trans-symbol";
  public static final String XLIFF_TRANS_KEYWORD      = "xliff-trans-keyword";
  public static final String XLIFF_TRANS_RECON_NAME   = "xliff-trans-recon-name";
  
  public static final String XLIFF_EXTRACT_TOKENS     = "xliff-extract-tokens";
  

  // Default values
  public static final String  XLIFF_PROD_NAME_DEFAULT = "XDO";
  /**
   * Expansion is a percentage: 150 makes the allowed width one and a half times the measured
   * length.
   */
  public static final int     XLIFF_EXPANSION_DEFAULT = 150;
  public static final int     XLIFF_MIN_LEN_DEFAULT   = 15;
  public static final int     XLIFF_MAX_LEN_DEFAULT   = 4000;
  public static final String  XLIFF_CONTEXT_DEFAULT   = "";

  // General LT properties
  protected String mProdName   = XLIFF_PROD_NAME_DEFAULT;

  // LT Translation properties
  protected boolean mIndividual= true;
  protected int     mExpansion = XLIFF_EXPANSION_DEFAULT;
  protected int     mMinLength = XLIFF_MIN_LEN_DEFAULT;
  protected int     mMaxLength = XLIFF_MAX_LEN_DEFAULT;
  protected String  mContext   = XLIFF_CONTEXT_DEFAULT;
  /**
   * These flags relax canTranslate: blank text, text with an underscore, and text with no letters
   * outside tokens are each rejected unless the matching flag is true.
   */
  protected boolean mNull      = false;
  protected boolean mSymbol    = false;
  protected boolean mKeyword   = true;
  protected String  mReconName = "";

  protected boolean mExtractTokens = true;


  public CommonXLIFFProperty()
  {
  }

  public String getProductName()
  {
    return mProdName;
  }

  public boolean transIndividual()
  {
    return mIndividual;
  }

  public int getExpansion()
  {
    return mExpansion;
  }

  public int getMinLength()
  {
    return mMinLength;
  }

  public int getMaxLength()
  {
    return mMaxLength;
  }

  public String getContext()
  {
    return mContext;
  }

  public boolean transNull()
  {
    return mNull;
  }

  public boolean transSymbol()
  {
    return mSymbol;
  }

  public boolean transKeyword()
  {
    return mKeyword;
  }

  public boolean extractTokens()
  {
    return mExtractTokens;
  }

  public String getReconName()
  {
    return mReconName;
  }

  /**
   * Measures the string without tokens, raises it to mMinLength, scales it by mExpansion percent
   * rounding half up, then caps it at mMaxLength. For "Hello" with the defaults, 5 rises to 15,
   * then 15*150/100+0.5 gives 23.
   */
  public int getExpandedWidth(String value)
  {
    int strLen = getStringLength(value);
    if(strLen < mMinLength)
      strLen = mMinLength;
    int width = (int) ((strLen*mExpansion)/100.0f + 0.5f);
    if(width > mMaxLength)
      width = mMaxLength;
    return width;
  }

  /**
   * Skips the first token and recurses on the rest: for "ab[&x]cd" the token starts at 2 and
   * closes at 5, giving 2 plus the length of "cd", so 4. The first "]" in the whole string is
   * used, so when it comes before "[&" or right after it, as in "[&]", the full length is
   * returned. value must not be null.
   */
  public static final int getStringLength(String value)
  {
    int currentIndex = value.indexOf("[&");

    int strLen = value.length();

    int parenIndex = value.indexOf("]");

    if((currentIndex>=0) && (parenIndex>(currentIndex+2)))
    {
      return(currentIndex + getStringLength(value.substring(parenIndex+1, strLen)));
    }
    else
      return strLen;
  }

  public boolean canTranslate(String strData)
  {
    if (strData == null)
      return false;

    // Non-breaking spaces are treated as spaces, so text made only of them counts as blank once
    // trimmed.
    String tempData = strData.replace('\u00A0', ' '); // for Non-break space

    if ( (tempData.trim()).length() == 0 && !mNull)
      return false;

    if ((tempData.indexOf("_")>=0) && !mKeyword)
      return false;

    if (!hasWord(strData) && !mSymbol)
      return false;

    return true;
  }

  /**
   * Looks for a letter in the text before the first "[&", then recurses on what follows the first
   * "]", so letters inside tokens are ignored and "[&x]" yields false. If no "]" follows the "[&",
   * the whole string, tokens included, is scanned.
   */
  protected static final boolean hasWord(String data)
  {
    int currIndex = data.indexOf("[&");
    if(currIndex>=0)
    {
      int currBraceIndex = data.indexOf("]");
      if(currIndex<currBraceIndex)
      {
        if(hasWordOnly(data.substring(0, currIndex )))
          return true;
        return hasWord(data.substring(currBraceIndex+1, data.length()));
      }
    }

    return hasWordOnly(data);
  }

  /**
   * Character.isLetter accepts letters of any script, not only ASCII.
   */
  protected static final boolean hasWordOnly(String data)
  {
    char[] sourceData = data.toCharArray();
    for(int i=0; i<sourceData.length;i++)
       if(Character.isLetter(sourceData[i]))
         return true;

    return false;
  }

  /**
   * A missing cache entry is replaced by an empty Properties, so every field falls back to a
   * default. A missing product name or context becomes the empty string, not
   * XLIFF_PROD_NAME_DEFAULT.
   */
  public final void loadProperties(Object key)
  {
    Properties props;

    props = (Properties) ContextCache.getContext(key, ContextPool.TYPE_PROPERTIES);
    if(props == null)
    {
      props = new Properties();
    }

    mProdName   = getValidString(props.getProperty(XLIFF_PRODUCT_NAME));

    mIndividual = getValidBoolean(props.getProperty(XLIFF_TRANS_INDIVIDUAL), true);
    mExpansion  = getValidInt(props.getProperty(XLIFF_TRANS_EXPANSION), XLIFF_EXPANSION_DEFAULT);
    mContext    = getValidString(props.getProperty(XLIFF_TRANS_CONTEXT));
    mNull       = getValidBoolean(props.getProperty(XLIFF_TRANS_NULL), false);
    mSymbol     = getValidBoolean(props.getProperty(XLIFF_TRANS_SYMBOL), false);
    mKeyword    = getValidBoolean(props.getProperty(XLIFF_TRANS_KEYWORD), true);
    mMinLength  = getValidInt(props.getProperty(XLIFF_TRANS_MIN_LEN), XLIFF_MIN_LEN_DEFAULT);
    mMaxLength  = getValidInt(props.getProperty(XLIFF_TRANS_MAX_LEN), XLIFF_MAX_LEN_DEFAULT);
    mReconName  = getValidString(props.getProperty(XLIFF_TRANS_RECON_NAME));

    mExtractTokens = getValidBoolean(props.getProperty(XLIFF_EXTRACT_TOKENS), true);

  }

  /**
   * Only a case-insensitive "TRUE" gives true; any other present value, such as "yes" or "1",
   * gives false. The default applies only when the key is absent.
   */
  protected static final boolean getValidBoolean(String value, boolean defVal)
  {
    boolean intVal = defVal;
    if(value != null)
      intVal = "TRUE".equals(value.toUpperCase());

    return intVal;

  }


  protected static final String getValidString( String value )
  {
    if( value != null )
      return value;

    return "";
  }

  /**
   * Text that Integer.parseInt rejects, such as "150%", leaves the default in place. No range
   * check is made, so zero or negative values pass through.
   */
  protected static final int getValidInt(String value, int defVal )
  {
    int intVal = defVal;
    if(value != null)
    {
      try {
        intVal = Integer.parseInt(value);
      }catch(Exception ex){}
    }

    return intVal;

  }

}
