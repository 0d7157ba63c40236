/*
 * Supplies locale-aware date, number and currency formatting to XSLT transforms, and builds the
 * extension-function calls that templates use to reach it. initFormatter must run first for a
 * context. It stores the locale, time zone, calendar, two DateFormatter instances, a
 * NumberFormatter, date-format overrides and currency masks in a Hashtable held by ContextCache.
 * It then returns the string key that later calls pass in as ctxKey. The formatDate, formatDateTZ,
 * formatNumber and formatCurrency variants read those cached objects back through that key. The
 * create*Element methods and getInitFormatterExpression only build XPath text, through
 * constructSelectStatement.
 */
package oracle.apps.xdo.template.rtf.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormatter;
import oracle.apps.fnd.i18n.common.text.NumberFormatter;
import oracle.apps.fnd.i18n.common.util.Calendar;
import oracle.apps.fnd.i18n.common.util.FormatMaskUtil;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XDOFormatterUtil implements XSLFOConstants
{
  /** CVS file revision information CONSTANT. */
  public static final String RCS_ID =
    "$Header: XDOFormatterUtil.java 115.11 2006/08/19 06:33:02 devuser noship $";

  /** Registration of this RCS_ID value at the <code>VersionInfo</code>. */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  /** The date formmater key CONSTANT. */
  public static final Integer DATE_FORMATTER_KEY = new Integer(26);
  /** The date formmater for a calendar CONSTANT. */
  public static final Integer DATE_CAL_FORMATTER_KEY = new Integer(31);
  /** The calendar key CONSTANT. */
  public static final Integer CALENDAR_KEY = new Integer(30);
  /** The number formatter key CONSTANT. */
  public static final Integer NUMBER_FORMATTER_KEY = new Integer(27);
  /** The override values key CONSTANT. */
  public static final Integer DF_OVERRIDE_KEY = new Integer(32);
  /** The mask values for currency key CONSTANT. */
  public static final Integer CURRENCY_MASKS_KEY = new Integer(40);
  /** The locale key CONSTANT. */
  public static final Integer LOCALE_KEY = new Integer(33);
  /** The time zone key CONSTANT. */
  public static final Integer TIME_ZONE_KEY = new Integer(35);

  /** The Oracle number format CONSTANT. */
  public static final int NF_ORACLE   = 10;
  /** The MS number format CONSTANT. */
  public static final int NF_MS       = 12;

  /** The Oracle date format CONSTANT. */
  public static final int DF_ORACLE   = 10;
  /** The MS date format CONSTANT. */
  public static final int DF_MS       = 12;


  // mapping between the format key names and values
  // The keys are upper cased
  /** The date format map CONSTANT. */
  public static final Hashtable DATE_FORMAT_MAP = new Hashtable(20);

  /** The calendar map CONSTANT. */
  public static final Hashtable CALENDAR_MAP = new Hashtable(20);

  static {
    // Upper-case style names map to the integer styles passed to DateFormatter.format.
    // parseOverrideValues and formatDate0 use the same integers as keys of the override table.
    DATE_FORMAT_MAP.put("SHORT",          new Integer(10));
    DATE_FORMAT_MAP.put("MEDIUM",         new Integer(11));
    DATE_FORMAT_MAP.put("LONG",           new Integer(12));
    DATE_FORMAT_MAP.put("SHORT_TIME",     new Integer(20));
    DATE_FORMAT_MAP.put("MEDIUM_TIME",    new Integer(21));
    DATE_FORMAT_MAP.put("LONG_TIME",      new Integer(22));
    DATE_FORMAT_MAP.put("SHORT_TIME_TZ",  new Integer(30));
    DATE_FORMAT_MAP.put("MEDIUM_TIME_TZ", new Integer(31));
    DATE_FORMAT_MAP.put("LONG_TIME_TZ",   new Integer(32));

    // Names map to calendar IDs for Calendar.getInstance. getCalendar(String, String) may add
    // further names that it finds by reflection.
    CALENDAR_MAP.put("GREGORIAN",        new Integer(0));
    CALENDAR_MAP.put("ARABIC_HIJRAH",    new Integer(4));
    CALENDAR_MAP.put("ENGLISH_HIJRAH",   new Integer(3));
    CALENDAR_MAP.put("JAPANESE_IMPERIAL",new Integer(1));
    CALENDAR_MAP.put("THAI_BUDDHA",      new Integer(2));
    CALENDAR_MAP.put("ROC_OFFICIAL",     new Integer(5));
  }

  /** The default date style CONSTANT. */
  public static final int DEFAULT_DATE_STYLE  = 12;
  /** The default date format mask CONSTANT. */
  public static final String DEFAULT_DATE_FORMAT_MASK = "MEDIUM";
  /** The default currency mask CONSTANT. */
  public static final String DEFAULT_CURRENCY_MASK = "FM9G990D00";

  protected static final Locale getLocale(String code)
  {
    return LocaleUtil.getLocale(code);
  }

  /**
   * TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelt zone formats
   * in GMT without any error.
   */
  private static final TimeZone getTimeZone(String time)
  {
    return TimeZone.getTimeZone(time);
  }

  /**
   * The context object together with the fixed id 10001 selects the cache. Calling again for the
   * same context overwrites every entry, so the locale and masks of the last call are the ones
   * used.
   */
  public final static String initFormatter(Object context,
                                           String locale,
                                           String time,
                                           String calendar,
                                           String overrideMasks)
  {
    Hashtable cache = (Hashtable)ContextCache.getContext(
                                            context, 10001);

    // When no cache was set up for this context, one is created and registered so that formatting
    // still works, and the missing setup is logged.
    if(cache == null) {
      cache = new Hashtable(50);
      ContextCache.addContext(context, 10001, cache);
      Logger.log("WARNING: xslt context not found", Logger.ERROR);
    }

    Locale loc = getLocale(locale);
    cache.put(LOCALE_KEY, loc);
    TimeZone tz = getTimeZone(time);
    cache.put(TIME_ZONE_KEY, tz);
    DateFormatter dformat = DateFormatter.getInstance(loc);
    Calendar cal = getCalendar(calendar);
    // The main formatter gets the chosen calendar. The calendar is also cached under CALENDAR_KEY
    // as the fallback for unknown calendar names in getCalendar(String, String).
    dformat.setCalendar(cal);
    cache.put(CALENDAR_KEY, cal);
    dformat.setTimeZone(tz);
    cache.put(DATE_FORMATTER_KEY, dformat);

    // for formatting a calendar
    dformat = DateFormatter.getInstance(loc);
    // Kept apart because formatDate0 calls setCalendar on it for per-call calendars, which would
    // otherwise change the main formatter's calendar.
    dformat.setTimeZone(getTimeZone(time));
    cache.put(DATE_CAL_FORMATTER_KEY, dformat);

    NumberFormatter nformat = NumberFormatter.getInstance(loc);
    cache.put(NUMBER_FORMATTER_KEY, nformat);

    // date format overrides and currency masks are separated by '|' (a character XML allows in
    // the stylesheet that passes them)
    String dfOverrides = "", currencyMasks = "";
    // Only the first '|' splits the text. Example: SHORT:dd/MM/yy|USD:FM999G990D00 gives the
    // override SHORT:dd/MM/yy and the mask USD:FM999G990D00. With no '|', everything is treated as
    // date overrides, and the currency masks come only from FormatMaskUtil.
    int sepIdx = overrideMasks.indexOf("|");
    if (sepIdx >= 0) {
      dfOverrides = overrideMasks.substring(0, sepIdx);
      currencyMasks = overrideMasks.substring(sepIdx+1, overrideMasks.length());
    } else {
      dfOverrides = overrideMasks;
    }

    cache.put(DF_OVERRIDE_KEY, parseOverrideValues(dfOverrides));
    cache.put(CURRENCY_MASKS_KEY, parseCurrencyMaskValues(currencyMasks));
    // The returned key is what the ctxKey parameters of the other methods look up.
    return ContextCache.makeKey(context, 10001);
  }


  /**
   * Looks up the cache by context object and 10001, whereas the ctxKey getters below use the
   * string key returned by initFormatter.
   */
  public final static Locale getContextLocale(Object context)
  {
    Hashtable cache = (Hashtable)ContextCache.getContext(
                                             context, 10001);
    return (Locale)cache.get(LOCALE_KEY);
  }

  public final static Locale getCtxLocale(String ctxKey)
  {
    return (Locale)getContextByKey(ctxKey, LOCALE_KEY);
  }


  public final static TimeZone getCtxTimeZone(String ctxKey)
  {
    return (TimeZone)getContextByKey(ctxKey, TIME_ZONE_KEY);
  }


  private final static Object getContextByKey(String ctxKey, Integer key)
  {
    return ((Hashtable)ContextCache.getContext(ctxKey)).get(key);
  }


  /**
   * Builds a new DateFormatter on each call, so the locale and time zone set here do not affect
   * the cached formatters; the cached override masks still apply. No calendar is set on this
   * formatter.
   */
  public final static String formatDate(String ctxKey, java.util.Calendar cal,
                                         String format, String locStr, String tzStr, int calFormatStyle)
  {
    Hashtable ctx = (Hashtable)ContextCache.getContext(ctxKey);
    DateFormatter df;

    if (locStr != null) {
      // locale may be changed dynamically
      df = DateFormatter.getInstance(getLocale(locStr));
    } else {
      df = DateFormatter.getInstance((Locale)ctx.get(LOCALE_KEY));
    }

    df.setTimeZone(getTimeZone(tzStr));
    return formatDate0(df, cal, format, (Hashtable)ctx.get(DF_OVERRIDE_KEY), calFormatStyle);
  }


  /**
   * Variants given a time zone string use it for this call. The others use the context zone,
   * because formatDate0 resets the cached formatter's zone on every call.
   */
  public final static String formatDateTZ(String ctxKey, java.util.Calendar cal,
                                          String format, String tzStr, int calFormatStyle)
  {
    return formatDate0(ctxKey, cal, format, null, calFormatStyle, getTimeZone(tzStr));
  }


  public final static String formatDate(String ctxKey, java.util.Calendar cal,
                                         String format, int calFormatStyle)
  {
    return formatDate0(ctxKey, cal, format, null, calFormatStyle, null);
  }


  public final static String formatDateTZ(String ctxKey, java.util.Calendar cal,
                                             String format, String calStr, String tzStr, int calFormatStyle)
  {
    return formatDate0(ctxKey, cal, format, getCalendar(ctxKey, calStr), calFormatStyle, getTimeZone(tzStr));
  }


  public final static String formatDate(String ctxKey, java.util.Calendar cal,
                                             String format, String calStr, int calFormatStyle)
  {
    return formatDate0(ctxKey, cal, format, getCalendar(ctxKey, calStr), calFormatStyle, null);
  }


  /**
   * The cached formatters are shared by all calls on this context and are changed in place. The
   * zone is set on every call, and the calendar formatter's calendar is set whenever calParam is
   * given, so each call must set what it relies on.
   */
  private final static String formatDate0(String ctxKey, java.util.Calendar cal,
                                         String format, Calendar calParam, int calFormatStyle, TimeZone tz)
  {
    Hashtable ctx = (Hashtable)ContextCache.getContext(ctxKey);
    DateFormatter df;

    if (calParam != null) {
      df = (DateFormatter)ctx.get(DATE_CAL_FORMATTER_KEY);
      df.setCalendar(calParam);
    } else {
      df = (DateFormatter)ctx.get(DATE_FORMATTER_KEY);
    }
    Hashtable ovMasks = (Hashtable)ctx.get(DF_OVERRIDE_KEY);
    if (tz == null) {
      df.setTimeZone((TimeZone)ctx.get(TIME_ZONE_KEY));
    } else {
      df.setTimeZone(tz);
    }
    return formatDate0(df, cal, format, ovMasks, calFormatStyle);
  }


  /**
   * An empty or blank mask becomes MEDIUM. A named style uses the override pattern for that style
   * if one was parsed, otherwise the style's integer. Any other mask is used as a pattern in its
   * original case. Example: 'long' upper-cases to LONG, style 12; with the override LONG:dd MMMM
   * yyyy, the pattern dd MMMM yyyy is formatted with calFormatStyle.
   */
  private final static String formatDate0(DateFormatter df, java.util.Calendar cal,
                                         String format, Hashtable ovMasks, int calFormatStyle)
  {
    Object dateFormatCode;
    String upperF = format.toUpperCase();
    if ("".equals(upperF.trim())) {
      upperF = DEFAULT_DATE_FORMAT_MASK;
    }
    if(DATE_FORMAT_MAP.containsKey(upperF)) {
      // static format: MEDIUM, LONG_TIME, etc., possibly overridden by a pattern
      dateFormatCode = DATE_FORMAT_MAP.get(upperF);
      if(ovMasks.containsKey(dateFormatCode)) {
        return df.format(cal.getTime(), calFormatStyle,
                                        (String)ovMasks.get(dateFormatCode),
                                        DateFormatter.RESOURCE_ORACLE);
      } else {
        return df.format(cal.getTime(), ((Integer)dateFormatCode).intValue());
      }
    } else {
      // the mask is used as a pattern
      return df.format(cal.getTime(), calFormatStyle,
                                                      format,
                                                      DateFormatter.RESOURCE_ORACLE);
    }
  }

  /**
   * Uses the cached formatter, so the context locale applies. numFormatStyle is passed through to
   * the formatter together with format.
   */
  public final static String formatNumber(String ctxKey, BigDecimal number, String format,
                                                                        int numFormatStyle)
  {
    Hashtable ctx = (Hashtable)ContextCache.getContext(ctxKey);
    NumberFormatter nf = (NumberFormatter)ctx.get(NUMBER_FORMATTER_KEY);
    return nf.format(number, numFormatStyle, format);
  }

  /**
   * Builds a formatter for locStr on each call, so it needs no context.
   */
  public final static String formatNumber(BigDecimal value, String format, String locStr, int numFormatStyle)
  {
    return (NumberFormatter.getInstance(getLocale(locStr))).format(value, numFormatStyle, format);
  }

  /**
   * The mask is chosen by currency code. Example: a code with no user or library entry is
   * formatted with FM9G990D00.
   */
  public final static String formatCurrency(String ctxKey, BigDecimal number, String currencyCode,
                                                                          int numFormatStyle)
  {
    Hashtable ctx = (Hashtable)ContextCache.getContext(ctxKey);
    NumberFormatter nf = (NumberFormatter)ctx.get(NUMBER_FORMATTER_KEY);

    return nf.format(number, numFormatStyle, getMaskByCurrencyCode(ctx, currencyCode));
  }

  private final static String getMaskByCurrencyCode(Hashtable cache, String currCode)
  {
    Hashtable formats = (Hashtable)(cache.get(CURRENCY_MASKS_KEY));
    // User masks from initFormatter sit in the same table as the library defaults and replace them
    // for the same code. DEFAULT_CURRENCY_MASK is used only when the code is absent.
    return (formats != null && formats.containsKey(currCode))?
            (String)formats.get(currCode):DEFAULT_CURRENCY_MASK;
  }


  /**
   * Produces xdoxslt:set_xslt_locale($_XDOCTX, $_XDOLOCALE, $_XDOTIMEZONE, $_XDOCALENDAR,
   * concat($_XDODFOVERRIDE,'|',$_XDOCURMASKS)). The concat joins both mask lists with the '|' that
   * initFormatter splits on.
   */
  public final static String getInitFormatterExpression()
  {
    StringBuffer expr = new StringBuffer(100);
    expr. append("xdoxslt:set_xslt_locale") .append("($"). append("_XDOCTX")
           .                 append(", $"). append("_XDOLOCALE")
           .                 append(", $"). append("_XDOTIMEZONE")
           .                 append(", $"). append("_XDOCALENDAR")
           .append(", concat($").append("_XDODFOVERRIDE")
           .                 append(",'|',$").append("_XDOCURMASKS").append("))");
    return expr.toString();
  }


  /**
   * A non-empty timezone attribute makes constructSelectStatement call the _tz variant, with the
   * zone as the last argument.
   */
  public final static Element createFormatDateElement(XMLDocument bdl, Element dateEl)
  {
    return FOTemplate.createXSLValueOfElement(bdl, constructSelectStatement(
      "xdoxslt:xdo_format_date", dateEl.getAttribute("select"), //date object
       dateEl.getAttribute("mask"), //format
       dateEl.getAttribute("timezone"), //time zone value
       null));
  }


  public final static Element createFormatDateAndCalendarElement(XMLDocument bdl, Element dateEl)
  {
    return FOTemplate.createXSLValueOfElement(bdl, constructSelectStatement(
      "xdoxslt:xdo_format_date_c", dateEl.getAttribute("select"), //date object
       dateEl.getAttribute("mask"), //format
       dateEl.getAttribute("timezone"), //time zone value
       dateEl.getAttribute("calendar"))); //calendar
  }

  /**
   * An empty time zone keeps the plain function name, and a null calendar leaves that argument
   * out.
   */
  public final static Element createFormatNumberElement(XMLDocument bdl, Element numberEl)
  {
    return FOTemplate.createXSLValueOfElement(bdl, constructSelectStatement(
      "xdoxslt:xdo_format_number", numberEl.getAttribute("select"), //number object
       numberEl.getAttribute("mask"), //format
       "", //time zone value
       null));
  }


  public final static Element createFormatCurrencyElement(XMLDocument bdl, Element currEl)
  {
    return FOTemplate.createXSLValueOfElement(bdl, constructSelectStatement(
      "xdoxslt:xdo_format_currency", currEl.getAttribute("select"), //number object
       currEl.getAttribute("mask"), //format
       "", //time zone value
       null));
  }

  /**
   * Parses NAME:pattern pairs separated by ';' into a table keyed by style integer. Names are
   * case-insensitive. Tokens with no colon after the first character, or with unknown names, are
   * dropped. Only the first colon splits, so a pattern such as HH:mm survives. Example: 'short:
   * dd/MM/yy;foo:x' yields {10 -> dd/MM/yy}. A later duplicate name replaces an earlier one.
   */
  private final static Hashtable parseOverrideValues(String conditions)
  {
    StringTokenizer tkz = new StringTokenizer(conditions, ";");
    final Hashtable map = new Hashtable(DATE_FORMAT_MAP.size());
    String token, key, value;
    int idx;

    while(tkz.hasMoreTokens()) {
      token = tkz.nextToken();
      idx = token.indexOf(":");

      if(idx > 0) {
        key = token.substring(0, idx).trim().toUpperCase();
        value = token.substring(idx+1, token.length()).trim();

        if(DATE_FORMAT_MAP.containsKey(key)) map.put(DATE_FORMAT_MAP.get(key), value);
      }
    }

    return map;
  }

  /**
   * Starts from the library default masks for style 10. The default table is cloned only when user
   * entries will be added, so this method never writes into it. Currency codes keep their case,
   * unlike date style names.
   */
  private final static Hashtable parseCurrencyMaskValues(String conditions)
  {
    StringTokenizer tkz = new StringTokenizer(conditions, ";");
    Hashtable defMasks = FormatMaskUtil.getCurrencyFormats(10);
    Hashtable map;
    if (defMasks == null) {
      map = new Hashtable(tkz.countTokens());
    } else {
      if (tkz.hasMoreTokens()) {
        map = (Hashtable)defMasks.clone();
      } else {
        map = defMasks;
      }
    }
    String token, key, value;
    int idx;

    while(tkz.hasMoreTokens()) {
      token = tkz.nextToken();
      idx = token.indexOf(":");

      if(idx > 0) {
        key = token.substring(0, idx).trim();
        value = token.substring(idx+1, token.length()).trim();
        map.put(key, value);
      }
    }

    return map;
  }


  /**
   * Names must match CALENDAR_MAP exactly, including case.
   */
  private final static Calendar getCalendar(String calStr) {
    if (CALENDAR_MAP.containsKey(calStr)) {
      return (Calendar.getInstance(((Integer)CALENDAR_MAP.get(calStr)).intValue()));
    } else {
      // unknown calendars fall back to Gregorian
      return (Calendar.getInstance(0));
    }
  }

  /**
   * Loaded on the first reflective lookup and reused afterwards.
   */
  static Class calendarClass;
  /**
   * Returns the int value of a public static field named calStr on the Calendar class. It returns
   * -1 when the lookup or the read fails.
   */
  private final static int getCalendarIdThruReflection(String calStr)
  {
    try {
      if (calendarClass == null) {
        calendarClass = loadClass("oracle.apps.fnd.i18n.common.util.Calendar");
      }
      Field field = calendarClass.getField(calStr);
      if (field != null) {
        return (field.getInt(null));
      } else {
        return (-1);
      }
    } catch (Exception e) {
      return (-1);
    }
  }

  /**
   * Resolution order: a name in CALENDAR_MAP, then a Calendar constant found by reflection, which
   * is put into CALENDAR_MAP for later calls. After that comes the context's cached calendar, and
   * finally calendar ID 0 (GREGORIAN in CALENDAR_MAP).
   */
  private final static Calendar getCalendar(String ctxKey, String calStr) {
    Calendar cal = null;
    if (CALENDAR_MAP.containsKey(calStr)) {
      cal = (Calendar.getInstance(((Integer)CALENDAR_MAP.get(calStr)).intValue()));
    } else {
      int calId = getCalendarIdThruReflection(calStr);
      if (calId < 0) {
        cal = (Calendar)getContextByKey(ctxKey, CALENDAR_KEY);
      } else {
        // CALENDAR_MAP is shared by all contexts, so the update is done under its lock.
        synchronized(CALENDAR_MAP) {
          Integer newKey = new Integer(calId);
          if (!CALENDAR_MAP.containsKey(newKey)) {
            CALENDAR_MAP.put(calStr, newKey);
          }
        }
        cal = (Calendar.getInstance(calId));
      }
    }
    if (cal == null) {
      cal = (Calendar.getInstance(0));
    }
    return (cal);
  }

  /**
   * Arguments are written in the order object, format, calendar, zone. Example:
   * xdoxslt:xdo_format_date with select D, an empty mask and timezone 'UTC' gives
   * xdoxslt:xdo_format_date_tz($_XDOXSLTCTX, D, '', 'UTC'). A blank format or calendar becomes ''
   * so the argument count stays fixed, while a null one drops that argument.
   */
  private final static String constructSelectStatement(String funcName, String objExpr, String formatExpr,
                                                       String timezoneExpr, String calExpr)
  {
    StringBuffer expr = new StringBuffer(objExpr.length()+30);
    expr.append(funcName).append("".equals(timezoneExpr)? "" : "_tz")
        .append("($"). append("_XDOXSLTCTX") .append(", ")
        .append(objExpr);

    if (formatExpr != null) {
      expr.append(", ");
      if (formatExpr.trim().length() == 0) {
        expr.append("''");
      } else {
        expr.append(formatExpr);
      }
    }
    if (calExpr != null) {
      expr.append(", ");
      if (calExpr.trim().length() == 0) {
        expr.append("''");
      } else {
        expr.append(calExpr);
      }
    }

    if (!"".equals(timezoneExpr)) {
      expr.append(", ") .append(timezoneExpr);
    }

    expr.append(")");
    return expr.toString();
  }
  /**
   * Turns a missing class into NoClassDefFoundError. That is an Error, so catch blocks for
   * Exception, like the one in getCalendarIdThruReflection, do not catch it.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
