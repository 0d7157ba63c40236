package oracle.apps.xdo.template.rtf.util;

import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.RTFContextProvider;

/**
 * A cache of RTFParser context.
 *
 */
public class ContextPool extends ContextCache
{
  public final static String RCS_ID = "$Header: ContextPool.java 115.17 2006/08/19 06:29:33 rsmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  /** context properties  */
  protected final static Hashtable mPool = new Hashtable(10);

  /* Predefined Context Type definition */  
  public static final int TYPE_MACRO            = 1;   // list of available macros
  /**
   * Each code picks a separate context entry under the same key in getContext and addContext. New
   * codes must not reuse a value already taken here.
   */
  public static final int TYPE_BOOKMARK_CACHE   = 2;   // Bookmark values list
  public static final int TYPE_CONTEXT_SWITCH   = 3;   // context for RTF
  public static final int TYPE_ATRF_STATUS      = 4;   // current node atRF status
  public static final int TYPE_ATRF_RENDERER    = 5;   // formatting info. for atRFs
  public static final int TYPE_ATRF_TEXT        = 6;   // fo:text element buffer in atRF
  public static final int TYPE_GLOBAL_SETTING   = 7;   // global projectId, templateId, etc. 
  public static final int TYPE_RUNTIME_OBJECT   = 8;   // runtime objects
  public static final int TYPE_ADJUST_CONTEXT   = 9;   // flag of whether adjusting fo tags
  public static final int TYPE_TRANS_UNIT       = 10;  // dynamic translation unit in XSL
  public static final int TYPE_XSLTFUNC_SEQ     = 11;  // Sequence created by xsltfuncs
  public static final int TYPE_ATTRSET_CHAIN    = 12;  // fo:attribute-set chain
  public static final int TYPE_IMPORT_SEQ_ID    = 13;  // xsl:import Sequence ID
  public static final int TYPE_XSLTFUNC_VAR     = 14;  // Variable created by xsltfuncs
  public static final int TYPE_PROPERTIES       = 15;
  public static final int TYPE_PAPER_COLOR      = 17;
  public static final int TYPE_XSL_SEQ_ID       = 18;
  public static final int TYPE_XSL_REP_CHARS    = 19;
  public static final int TYPE_RTF_TABLE_COUNT  = 20;
  public static final int TYPE_TRANS_TPL        = 21;  // tpl for translation units
  public static final int TYPE_XPATH_PARSER     = 22;  // XPath parser 
  public static final int TYPE_PARSER_DEBUG_MODE  = 23;  // isDebugMode at parser time
  public static final int TYPE_FORMATTER_LOCALE   = 24;  // formatter locale
  public static final int TYPE_FORMATTER_TIMEZONE = 25;  // formatter timezone
  public static final int TYPE_DATE_FORMATTER   = 26;
  public static final int TYPE_NUMBER_FORMATTER = 27;
  public static final int TYPE_BOOKMARKS        = 28;  // a vector of bookmark names
  public static final int TYPE_EMF_TAGS         = 29;  // a set of EMF tags
  public static final int TYPE_CALENDAR         = 30;  // a calendar instance
  public static final int TYPE_DATE_CAL_FORMATTER = 31;  // date formatter for calendar
  public static final int TYPE_DF_OVERRIDE      = 32;
  public static final int TYPE_LOCALE           = 33;
  public static final int TYPE_TIMEZONE         = 35;
  public static final int TYPE_CURRENT_REGION   = 36;
  public static final int TYPE_FO_TEMPLATE      = 37;
  public static final int TYPE_BACKGROUND_SVG   = 38;
  public static final int TYPE_CURRENCY_MASKS   = 40;
  public static final int TYPE_BARCODE_VENDORS  = 41;

  public static final int TYPE_ELEMENT_SOURCE   = 42;
  public static final int TYPE_ORDERED_TRANS_UNIT     = 43;
  public static final int TYPE_XSLTFUNC_BLOCK   = 44;
  public static final int TYPE_ALL_FIELDS       = 45;
  // SVG
  public static final int TYPE_SVG_PATTERN_COUNT   = 60;
  public static final int TYPE_SVG_X_RATIO         = 61;
  public static final int TYPE_SVG_Y_RATIO         = 62;
  public static final int TYPE_SVG_CLIPPATH_COUNT  = 63;
  public static final int TYPE_SVG_PATH_COUNT      = 64;
  public static final int TYPE_IMAGE_EXTENSION     = 70;

  
  // user define -- for test case
  public static final int TYPE_CUSTOM           = 100;

  /* Method definition Area */
  public static final Properties getProperties(Object aKey)
  {
    // The first request for a key creates an empty Properties object and registers it under
    // TYPE_PROPERTIES. Values set on it then stay visible to later calls with that key.
    Properties props = (Properties)getContext(aKey,TYPE_PROPERTIES);
    if (props == null)
    {
      props = new Properties();
      addContext(aKey, TYPE_PROPERTIES, props);
    }
    return props;
  }

  /**
   * This never returns null. A name with no value gives an empty string, so callers cannot tell a
   * missing name from an empty value.
   */
  public static final String getProperty(Object aKey, String aName)
  {
    String val = getProperties(aKey).getProperty(aName);
    if (val != null)
    {
      return val;
    }
    else
    {
      return "";
    }
  }

  /**
   * This method is used to track log message. 
   * All log message should pass this method, to set 
   * <code>[line:  n]</code> part at first.
   */
  public static final void log(Object aKey, Object aMessage, int aLevelInt)
  {
    // With a key, a message is written only when the runtime-object table holds a "parser" entry.
    // Without that entry the message is dropped, not logged unprefixed.
    if (aKey != null)
    {
      // This part is costly, seriously think about changing implementation.
      Hashtable ht = (Hashtable)getContext(aKey, TYPE_RUNTIME_OBJECT);

      RTFContextProvider p = (RTFContextProvider)ht.get("parser");

      if (p != null)
      {
        StringBuffer message = new StringBuffer(256);
        // For a parser at line 12 the message "bad field" becomes "[Line 12] bad field".
        message.append("[Line ").append(p.getLineNumber()).append("] ");
        message.append(aMessage);
        Logger.log(message.toString(), aLevelInt);
      }
    }
    else
    {
      // With no key there is no line prefix. String.valueOf turns a null message into the text
      // "null".
      Logger.log(String.valueOf(aMessage), aLevelInt);
    }
  }
}
