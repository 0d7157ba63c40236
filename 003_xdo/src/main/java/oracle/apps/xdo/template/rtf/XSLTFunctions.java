package oracle.apps.xdo.template.rtf;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.common.util.FormatUtil;
import oracle.apps.xdo.template.rtf.img.RTFChartUtil;
import oracle.apps.xdo.template.rtf.shape.RTFShapeSVGTranscoder;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.util.DateFormatUtil;
import oracle.apps.xdo.template.rtf.util.XDOBarcodeUtil;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Holds no instance state: every function is static, and anything kept between calls sits in
 * ContextCache, keyed per context string or per document.
 */
public class XSLTFunctions {

  public static final String RCS_ID = "$Header: XSLTFunctions.java 115.38 2006/09/20 18:19:34 devuser noship $";
  /**
   * Initialised when the class loads, so the header string is recorded through VersionInfo once
   * for each loading of the class.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");



  /**
   * Maps a format key to a SimpleDateFormat pattern for parsePLSQLDateFormat; the static block
   * puts only the DEFAULT_DATE_FORMAT entry, and parsePLSQLDateFormat falls back to that entry for
   * any key that is not present.
   */
  public static final Hashtable DATE_FORMAT_MAP_PLSQL = new Hashtable(10);
  /**
   * Starts with the \001 control character; create_groups appends it to the caller's root key to
   * name its lookup table among the variables and uses it as the value of the tree's root node,
   * and the same character joins path and value inside that table.
   */
  public static final String GROUPING_ROOT_KEY = "\001<ROOT>";
  public static final String DEFAULT_DATE_FORMAT = "YYMMDD";
  /**
   * Selectors for sysdate(String,int): the first three each pick a formatting path, and any other
   * value, DATE_FORMAT_TYPE_XSL included, yields an XSD date-time string.
   */
  public static final int DATE_FORMAT_TYPE_PLSQL = 1;
  public static final int DATE_FORMAT_TYPE_MS = 2;
  public static final int DATE_FORMAT_TYPE_JAVA = 3;
  public static final int DATE_FORMAT_TYPE_XSL = 4;

  /**
   * Braces that string_to_nodelist passes to RTFTextToken.tokenizeText as the start and end
   * markers of placeholder tokens.
   */
  public final static char[] TRANS_TOKEN_START = "{".toCharArray();
  public final static char[] TRANS_TOKEN_END = "}".toCharArray();

  /**
   * string_to_nodelist keeps one child element of this name under the target node and puts the
   * placeholder elements inside it, reusing the existing one before creating another.
   */
  public final static String TRANS_TEMP_NAME = "_TRANSTEMP";
  /**
   * Put in front of a token's value to name its placeholder element, so token AMT becomes
   * _TRANS_AMT.
   */
  public final static String TRANS_TPL_PREFIX = "_TRANS_";


  static {
    DATE_FORMAT_MAP_PLSQL.put(DEFAULT_DATE_FORMAT, "yyMMdd");
  }

  public XSLTFunctions() {
  }

  public static final String greeting(String name) {
    return new StringBuffer("Hello, ").append(name).append("!").toString();
  }

  /**
   * Writes the message at ERROR level whatever its content, and returns "" so that a call made
   * only to log leaves no text in the output.
   */
  public static final String log(String msg) {
    oracle.apps.xdo.common.log.Logger.log(msg, Logger.ERROR);
    return "";
  }

  /**
   * Only the first node of the list goes to RTFProperty.forceOutput; the rest of the list is
   * ignored.
   */
  public static final String lognode(NodeList nodeList) {
    RTFProperty.forceOutput(nodeList.item(0));
    return "";
  }

  /**
   * Serialises the chart element to XML text, then renders it with RTFChartUtil using the
   * Properties in context slot 10002 and the locale recorded for the same key. isLegend is a flag
   * where any positive value means true. Any exception along the way, in printing, lookup or
   * rendering, gives "", so a broken chart drops out of the output instead of stopping the
   * transformation.
   */
  public static final String chart_svg(String ctxKey, Element node,
                                       int width, int height, int isLegend,
                                       String fontName, String legFontName) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      // Elements whose class lies in the other tested package are printed through a reflective
      // call to their own print(PrintWriter); all other elements must be XMLNode, since they are
      // cast to it.
      if (node.getClass().getName().startsWith("oracle.xdo.")) {
        Class[] cls = { Class.forName("java.io.PrintWriter") };
        node.getClass().getMethod("print", cls).invoke(node, pw);
      } else {
        ((XMLNode)node).print(pw);
      }
      // Flushes the PrintWriter so every character written reaches the StringWriter before its
      // text is taken.
      pw.flush();
      Properties props =
        (Properties)ContextCache.getContext(makeKey(ctxKey), 10002);
      Locale loc = XDOFormatterUtil.getContextLocale(makeKey(ctxKey));
      return RTFChartUtil.generateChartAsBase64(sw.toString(), width,
                                                height, isLegend > 0,
                                                fontName, legFontName, props,
                                                loc);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Same serialisation and context lookup as chart_svg, but rendered as a gauge by
   * generateGaugeAsBase64; failures also give "".
   */
  public static final String gauge_svg(String ctxKey, Element node,
                                       int width, int height, int isLegend,
                                       String fontName, String legFontName) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      if (node.getClass().getName().startsWith("oracle.xdo.")) {
        Class[] cls = { Class.forName("java.io.PrintWriter") };
        node.getClass().getMethod("print", cls).invoke(node, pw);
      } else {
        ((XMLNode)node).print(pw);
      }
      pw.flush();
      Properties props =
        (Properties)ContextCache.getContext(makeKey(ctxKey), 10002);
      Locale loc = XDOFormatterUtil.getContextLocale(makeKey(ctxKey));
      return RTFChartUtil.generateGaugeAsBase64(sw.toString(), width, height,
                                                isLegend > 0, fontName,
                                                legFontName, props, loc);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Accepts a node list whose first item must be a DocumentFragment, or a DocumentFragment itself;
   * any other object is returned untouched. The fragment comes back unchanged unless
   * fontMappingAtt is exactly "true", and only then are glyphs merged into its first child using
   * the Properties in context slot 10002. A node list argument is answered with the fragment, not
   * with the list.
   */
  public static final Object attach_glyphs(String ctxKey, Object doc, String fontMappingAtt) {
    DocumentFragment fragment = null;
    if (doc instanceof NodeList) {
      fragment = (DocumentFragment)((NodeList)doc).item(0);
    } else if (doc instanceof DocumentFragment) {
      fragment = (DocumentFragment)doc;
    } else {
      return doc;
    }

    if(!"true".equals(fontMappingAtt))
      return fragment;

    Properties ctxProperties = (Properties)ContextCache.getContext(makeKey(ctxKey), 10002);
    RTFShapeSVGTranscoder.mergeUnicodeGlyphs((Element)fragment.getFirstChild(),
                                             ctxProperties, false);
    return fragment;
  }


  /**
   * Hands the element to RTFImage.renderExtensionImage together with the Hashtable kept under the
   * image-extension slot for this key.
   */
  public static final String image_extension(String ctxKey, Element node,
                                         String contentType, int width, int height) {
    return oracle.apps.xdo.template.rtf.img.RTFImage.renderExtensionImage(contentType, (Hashtable)ContextCache.getContext(makeKey(ctxKey),ContextPool.TYPE_IMAGE_EXTENSION), node, width, height);
  }


  /**
   * Variant of chart_svg without context: the same serialisation, rendered with only width and
   * height, so no legend, fonts, properties or locale are passed; any failure gives "".
   */
  public static final String chart(Element node, int width, int height) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      if (node.getClass().getName().startsWith("oracle.xdo.")) {
        Class[] cls = { Class.forName("java.io.PrintWriter") };
        node.getClass().getMethod("print", cls).invoke(node, pw);
      } else {
        ((XMLNode)node).print(pw);
      }
      pw.flush();
      return RTFChartUtil.generateChartAsBase64(sw.toString(), width, height);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Builds the Locale by splitting localeStr at its first underscore: "de_DE" gives language de
   * and country DE, "fr" gives country "", and "en_US_POSIX" gives country US_POSIX. A leading
   * underscore is not a split point, so "_US" is taken whole as the language. Any exception, such
   * as one from a null localeStr, returns the plain String.valueOf of the amount.
   */
  public static final String formatCurrency(double value, String localeStr) {
    // double, as a float loses the cents of amounts above 131072 (1234567.89 gave ...567,88)
    try {

      String lan;
      String country = "";
      int index = localeStr.indexOf("_");
      if (index > 0) {
        lan = localeStr.substring(0, index);
        country = localeStr.substring(index + 1, localeStr.length());
      } else {
        lan = localeStr;
      }
      Locale loc = new Locale(lan, country);
      NumberFormat nf = NumberFormat.getCurrencyInstance(loc);
      return nf.format(value);
    } catch (Exception e) {
      return String.valueOf(value);
    }
  }

  /**
   * Keeps the last two characters of "0" plus the number: 7 gives "07", 12 gives "12" and 123
   * gives "23".
   */
  protected static String formatDate(int d) {
    String s = new StringBuffer("0").append(String.valueOf(d)).toString();
    return s.substring(s.length() - 2, s.length());
  }


  /**
   * Parses the XSD date string and lets FormatUtil shift it by offset and format it; a value that
   * does not parse comes back unchanged.
   */
  public static final String ora_format_date_offset(String value,
                                                    int offset, String formatStr) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);

    if (cal != null)
      return FormatUtil.getOraDateOffset(cal, offset, formatStr);
    else
      return value;
  }

  /**
   * Same parse; FormatUtil formats with formatStr, and an unparsable value is returned as it came.
   */
  public static final String ora_format_date(String value, String formatStr) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);

    if (cal != null)
      return FormatUtil.getOraDateFormat(cal, formatStr);
    else
      return value;
  }

  /**
   * A value that is not a date goes through convert_base_s with formatType as the target base,
   * which changes it only when formatType is BINARY or BCD in any case and the value is non-empty;
   * a null formatType, as to_char passes, returns the value unchanged.
   */
  public static final String ora_format_date(String value, String formatStr,
                                             String formatType) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);

    if (cal != null)
      return DateFormatUtil.getOraDateFormat(cal, formatStr, formatType);
    else
      return convert_base_s(value, formatType);
  }

  /**
   * A zone beginning with a digit is read as an int raw offset in milliseconds for a
   * SimpleTimeZone with a fixed ID, so "3600000" is one hour ahead of UTC. Any other text, or
   * digits that do not parse as an int, goes to TimeZone.getTimeZone, which gives GMT for an ID it
   * does not know. An empty zone fails at charAt, is caught, and is also looked up by name.
   */
  public static final String ora_format_date_tz(String value,
                                                String formatStr, String timeZone) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);

    if (cal != null) {
      TimeZone tz;
      try {
        if (Character.isDigit(timeZone.charAt(0)))
          tz =
              new SimpleTimeZone(Integer.parseInt(timeZone), "XDO");

        else
          tz = TimeZone.getTimeZone(timeZone);
      } catch (Exception e) {
        tz = TimeZone.getTimeZone(timeZone);
      }
      // the GMT fields become the instant first, so the zone moves the wall time
      cal.getTimeInMillis();
      cal.setTimeZone(tz);
      return FormatUtil.getOraDateFormat(cal, formatStr);

    } else {
      return value;
    }
  }

  /**
   * Null or empty input is returned at once, which also guarantees the First capital case a first
   * character to take. Case names match exactly and case-sensitively; Uppercase, Lowercase and
   * First capital use the context locale, while Title case goes through init_cap, which uses no
   * locale. Any other format name returns the text unchanged. Example: First capital on "hELLO
   * wORLD" gives "Hello world".
   */
  public static final String ms_format_string(String sCtxKey, 
                                              String sString2BeFormatted, 
                                              String sCaseFormat) {
    
    if( sString2BeFormatted == null || "".equals( sString2BeFormatted ) )
      return sString2BeFormatted;
    
    //Get contextual locale
    Locale cntLocale = XDOFormatterUtil.getCtxLocale(sCtxKey);
    String sFormattedString = null;
    
    if( "Uppercase".equals(sCaseFormat) )
      sFormattedString = sString2BeFormatted.toUpperCase(cntLocale);
    else if("Lowercase".equals(sCaseFormat))
      sFormattedString = sString2BeFormatted.toLowerCase(cntLocale);
    else if("Title case".equals(sCaseFormat))
      sFormattedString = init_cap( sString2BeFormatted );
    else if("First capital".equals(sCaseFormat))
      sFormattedString = 
        new StringBuffer( String.valueOf( sString2BeFormatted.substring(0,1).toUpperCase(cntLocale) ) ).
                                            append(sString2BeFormatted.substring(1,sString2BeFormatted.length()).toLowerCase(cntLocale)  ).
                                            toString();
    else 
      sFormattedString = sString2BeFormatted;
    return sFormattedString;
  }
  
  /**
   * Lets XDOFormatterUtil set up formatting for this key from the language, territory, variant and
   * type, registers the vendor string it returns with XDOBarcodeUtil, and returns that same
   * string, so it appears wherever the call's value is written.
   */
  public static final String set_xslt_locale(String ctxKey, String lang, 
                                             String territory, String variant, String type) {
    String locVendor = XDOFormatterUtil.initFormatter(makeKey(ctxKey), lang,
                                                      territory, variant,
                                                      type);
    XDOBarcodeUtil.registerVendor(locVendor);
    return locVendor;
  }

  /**
   * Turns the current time into an XSD string and formats it through xdo_format_date, which parses
   * it back in the template's zone before applying the pattern.
   */
  public static final String xdo_format_sysdate(String ctxKey, String pattern) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    return xdo_format_date(ctxKey,
                           FormatUtil.calendarToXSDString(cal), pattern);
  }


  /** The zone a formatted date is shown in: the given one, else the template's. */
  private static TimeZone shownIn(String ctxKey, String timeZone) {
    // TimeZone.getTimeZone gives GMT for an ID it does not know, so a misspelt zone is shown in
    // GMT rather than rejected.
    return timeZone != null ? TimeZone.getTimeZone(timeZone) : XDOFormatterUtil.getCtxTimeZone(ctxKey);
  }

  /**
   * Parses without a zone and passes isStd and timeZone straight to XDOFormatterUtil.formatDate;
   * an unparsable value or any formatting exception returns the value as given.
   */
  public static final String xdo_format_date_l(String ctxKey, String value,
                                               String pattern, String isStd, String timeZone) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);
    if (cal != null) {
      try {
        return XDOFormatterUtil.formatDate(ctxKey, cal, pattern, isStd,
                                           timeZone, 10);
      } catch (Exception fe) {
        return value;
      }
    } else {
      return value;
    }
  }


  /**
   * Passes a null zone, so both parsing and formatting use the zone stored for the template key.
   */
  public static final String xdo_format_date(String ctxKey, String value,
                                             String pattern) {
    return xdo_format_date_tz(ctxKey, value, pattern, null);
  }

  public static final String xdo_format_date_tz(String ctxKey, String value,
                                                String pattern, String timeZone) {
    // The string is parsed in the zone it will be shown in, from shownIn; with an explicit zone
    // formatDateTZ is used, and otherwise formatDate relies on the context's own zone. Failures
    // return the input unchanged.
    Calendar cal = FormatUtil.xsdStringToCalendar(value, shownIn(ctxKey, timeZone));
    if (cal != null) {
      try {
        if (timeZone != null) {
          return XDOFormatterUtil.formatDateTZ(ctxKey, cal, pattern, timeZone,
                                               10);
        } else {
          return XDOFormatterUtil.formatDate(ctxKey, cal, pattern,
                                             10);
        }
      } catch (Exception fe) {
        return value;
      }
    } else {
      return value;
    }
  }

  /**
   * Locale-specific form of xdo_format_date; the null zone means the template's zone.
   */
  public static final String xdo_format_date_c(String ctxKey, String value,
                                               String pattern, String locale) {
    return xdo_format_date_c_tz(ctxKey, value, pattern, locale, null);
  }


  public static final String xdo_format_date_c_tz(String ctxKey, String value,
                                                  String pattern,
                                                  String locale,
                                                  String timeZone) {
    // Mirrors xdo_format_date_tz with an added locale: parse in the shown zone, format with
    // formatDateTZ when a zone is named and with formatDate otherwise, and give back the input on
    // any failure.
    Calendar cal = FormatUtil.xsdStringToCalendar(value, shownIn(ctxKey, timeZone));

    if (cal != null) {
      try {
        if (timeZone != null) {
          return XDOFormatterUtil.formatDateTZ(ctxKey, cal, pattern, locale,
                                               timeZone, 10);
        } else {
          return XDOFormatterUtil.formatDate(ctxKey, cal, pattern, locale,
                                             10);
        }
      } catch (Exception fe) {
        return value;
      }
    } else {
      return value;
    }
  }

  /**
   * Null input and input without digits give "". The text is first cleaned by getValidNumber,
   * which keeps commas, so "1,234.50" survives cleaning but fails BigDecimal and is returned
   * cleaned but unformatted, with the error logged. A pattern containing '#' makes the call pass
   * 12 to XDOFormatterUtil.formatNumber, and any other pattern passes 10; a formatting failure, a
   * null pattern included, returns the cleaned number.
   */
  public static final String xdo_format_number(String ctxKey, String value,
                                               String pattern) {
    if (value == null)
      return "";

    String number = getValidNumber(value);
    if (number == null)
      return "";

    BigDecimal nb = null;
    try {
      nb = new BigDecimal(number);
    } catch (Exception nfe) {
      oracle.apps.xdo.common.log.Logger.log(nfe, Logger.ERROR);
      return number;
    }

    try {
      if (pattern.indexOf("#") >= 0)
        return XDOFormatterUtil.formatNumber(ctxKey, nb, pattern, 12);
      else
        return XDOFormatterUtil.formatNumber(ctxKey, nb, pattern, 10);
    } catch (Exception fe) {
      oracle.apps.xdo.common.log.Logger.log(fe, Logger.ERROR);
      return number;
    }
  }

  /**
   * Unlike xdo_format_number, null input or input without digits is formatted as zero instead of
   * giving "". A cleaned value that BigDecimal rejects is returned cleaned; a formatting failure
   * also returns the cleaned value, which is null when the input had no digits.
   */
  public static final String xdo_format_currency(String ctxKey, String value,
                                                 String pattern) {

    String number = (value == null ? null : getValidNumber(value));
    BigDecimal nb = null;
    if (number == null)
      nb = new BigDecimal(0);
    else {
      try {
        nb = new BigDecimal(number);
      } catch (Exception nfe) {
        oracle.apps.xdo.common.log.Logger.log(nfe, Logger.ERROR);
        return number;
      }
    }

    try {
      return XDOFormatterUtil.formatCurrency(ctxKey, nb, pattern, 10);
    } catch (Exception fe) {
      oracle.apps.xdo.common.log.Logger.log(fe, Logger.ERROR);
      return number;
    }
  }

  /**
   * Formats with an explicit locale and no context key; the same null, cleaning and failure rules
   * as xdo_format_number apply, but 10 is passed whatever the pattern contains.
   */
  public static final String xdo_format_number_l(String value, String pattern,
                                                 String locale) {
    if (value == null)
      return "";

    String number = getValidNumber(value);
    if (number == null)
      return "";

    BigDecimal nb = null;
    try {
      nb = new BigDecimal(number);
    } catch (Exception nfe) {
      oracle.apps.xdo.common.log.Logger.log(nfe, Logger.ERROR);
      return number;
    }

    try {
      return XDOFormatterUtil.formatNumber(nb, pattern, locale,
                                           10);
    } catch (Exception fe) {
      oracle.apps.xdo.common.log.Logger.log(fe, Logger.ERROR);
      return number;
    }

  }

  /**
   * Keeps digits, '.' and ',' in order, keeps '-' only as the first character of the part being
   * built, switches from mantissa to exponent at the first 'e' or 'E', and drops every other
   * character, later e's included. The parts are joined with "E" when the exponent is non-empty.
   * Examples: "-1.5e-3 kg" gives "-1.5E-3", "USD 12-3" gives "123", "e5" gives "E5", and text with
   * nothing kept gives null.
   */
  protected static final String getValidNumber(String str) {
    if (str == null)
      return null;

    StringBuffer sb = new StringBuffer(str.length());
    StringBuffer expo = new StringBuffer(str.length());
    StringBuffer current = sb;

    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if ((c >= '0' && c <= '9') || (c == '.') || (c == ',')) {
        current.append(c);
      } else if ((c == '-') && (current.length() == 0)) {
        current.append(c);
      } else if ((c == 'e' || c == 'E') && (current != expo)) {
        current = expo;
      }
    }
    String number = sb.append(expo.length() > 0 ? "E" : "").append(expo.toString()).toString();

    if (number.length() == 0)
      return null;
    else
      return number;
  }



  public static final String ifelse(boolean test, String trueVal,
                                    String falseVal) {
    if (test)
      return trueVal;
    else
      return falseVal;
  }

  /**
   * Capitalises each word. s is true while inside a word whose first letter came out title or
   * upper case, and the later letters of that word are lowered until a non-letter ends it. "hELLO
   * wORLD" gives "Hello World", "o'neil" gives "O'Neil" and "3rd" gives "3Rd", because a digit is
   * not a letter and leaves the next letter as a word start. Letters with no case leave s false,
   * so the following letter is capitalised as well.
   */
  public static final String init_cap(String value) {
    StringBuffer sb = new StringBuffer(value.length());
    char[] chars = value.toCharArray();
    boolean s = false;
    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      if (s) {
        if (Character.isLetter(c)) {
          c = Character.toLowerCase(c);
        } else {
          s = false;
        }
      } else {
        if (Character.isLetter(c) && !Character.isTitleCase(c)) {
          c = Character.toTitleCase(c);
        }
        s = Character.isLetter(c) && ((Character.isTitleCase(c)) || (Character.isUpperCase(c)));
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * A node list is answered with copied nodes by integer_part_nl; a Number is truncated toward
   * zero by longValue, so 3.9 gives "3" and -3.9 gives "-3"; anything else goes through its string
   * form.
   */
  public static final Object integer_part(Object value) {
    if (value instanceof NodeList)
      return integer_part_nl((NodeList)value);
    if (value instanceof Number) {
      return String.valueOf(((Number)value).longValue());
    }

    return integer_part_s(String.valueOf(value));
  }

  /**
   * There is no Number branch here: a number is written with String.valueOf and split at its '.',
   * so 3.25 gives "25".
   */
  public static final Object decimal_part(Object value) {
    if (value instanceof NodeList)
      return decimal_part_nl((NodeList)value);
    return decimal_part_s(String.valueOf(value));
  }

  public static final NodeList integer_part_nl(NodeList values) {
    return number_part(values, true);
  }

  public static final NodeList decimal_part_nl(NodeList values) {
    return number_part(values, false);
  }

  /**
   * Builds one new node per input: a shallow clone with no children, appended under the document
   * element of the first node's document, then given a single text child holding the integer or
   * decimal part of the source node's direct text. The copies stay in that document after the
   * call, so each call adds one element per input node. An empty list is returned unchanged.
   */
  protected static final NodeList number_part(NodeList values, boolean forInteger) {
    int size = values.getLength();
    if (size <= 0)
      return values;

    Node firstNode = values.item(0);
    Document doc = firstNode.getOwnerDocument();

    MyNodeList result = new MyNodeList(size);
    for (int i = 0; i < size; i++) {
      Node src = values.item(i);
      Node copy = src.cloneNode(false);
      result.addNode(copy);

      doc.getDocumentElement().appendChild(copy);

      String num = getNodeText(src);
      num = (forInteger ? integer_part_s(num) : decimal_part_s(num));
      copy.appendChild(doc.createTextNode(num));
    }

    return result;
  }

  /**
   * Both "" and a value starting with '.' give "0", and a value without '.' is returned whole.
   * Otherwise the result is the part before the first '.', so "12.75" gives "12" and "-0.5" gives
   * "-0". No numeric check is made.
   */
  public static final String integer_part_s(String value) {
    if (value.length() == 0)
      return "0";

    int pos = value.indexOf(".");
    if (pos == 0)
      return "0";

    if (pos < 0)
      return value;

    return value.substring(0, pos);
  }


  /**
   * "" stays "", and a value without '.' gives "0". Otherwise the result is everything after the
   * first '.', so "12.75" gives "75" and "12." gives "".
   */
  public static final String decimal_part_s(String value) {
    if (value.length() == 0)
      return value;

    int pos = value.indexOf(".");
    if (pos < 0)
      return "0";

    return value.substring(pos + 1, value.length());
  }

  /**
   * Adds exactly in BigDecimal over each node's direct text after getValidNumber cleaning. A node
   * with no digits makes getValidNumber return null, the BigDecimal constructor then fails, and
   * the node counts as 0, as does one whose cleaned text keeps a comma, such as "1,000". An empty
   * list gives "0".
   */
  public static final String sum(NodeList values) {
    int size = values.getLength();
    if (size <= 0)
      return "0";

    BigDecimal result = new BigDecimal(0);
    for (int i = 0; i < size; i++) {
      Node node = values.item(i);
      String value = getValidNumber(getNodeText(node));
      BigDecimal number;
      try {
        number = new BigDecimal(value);
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
        number = new BigDecimal(0);
      }
      result = result.add(number);
    }

    return String.valueOf(result);
  }

  /**
   * Value of a cell of a rendered table, as a Word table formula refers to it: row and col count
   * from 1 over all fo:table-row elements of the first table given and the fo:table-cell elements
   * of that row. A cell out of range gives "".
   */
  public static final String getCellValue(NodeList table, int row, int col) {
    if (table == null || table.getLength() == 0 || row < 1 || col < 1)
      return "";
    // Rows are gathered depth-first from the first node only, and the search continues inside each
    // matched row, so the rows of a table nested in a cell are numbered straight after their outer
    // row and shift the rows that follow.
    Vector rows = new Vector();
    collectFO(table.item(0), "table-row", rows);
    if (row > rows.size())
      return "";
    // Cells are counted among the row's direct children only, so a nested table's cells are never
    // counted here, though their text joins the text of the cell that holds them.
    int count = 0;
    for (Node cell = ((Node)rows.elementAt(row - 1)).getFirstChild(); cell != null;
         cell = cell.getNextSibling()) {
      if (isFO(cell, "table-cell") && ++count == col)
        return getDeepText(cell).trim();
    }
    return "";
  }

  /** True for an fo:name element, by qualified or local name. */
  private static boolean isFO(Node node, String name) {
    // Because the local name is accepted on its own, an element named table-row in any namespace
    // also matches; nodes built without namespace support have a null local name and match only by
    // their "fo:" name.
    return node.getNodeType() == Node.ELEMENT_NODE &&
      (("fo:" + name).equals(node.getNodeName()) || name.equals(node.getLocalName()));
  }

  /**
   * Pre-order walk that appends matches in document order and keeps descending into matched nodes.
   */
  private static void collectFO(Node node, String name, Vector result) {
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (isFO(n, name))
        result.addElement(n);
      collectFO(n, name, result);
    }
  }

  /**
   * Joins the values of all Text nodes below the node in document order, CDATA sections included
   * since they are Text; comments and processing instructions add nothing.
   */
  private static String getDeepText(Node node) {
    if (node instanceof Text)
      return node.getNodeValue();
    StringBuffer sb = new StringBuffer();
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
      sb.append(getDeepText(n));
    return sb.toString();
  }

  /**
   * Formats the current time with 12 passed to XDOFormatterUtil.formatDate; if that fails, the XSD
   * string of the same moment is returned instead.
   */
  public static final String ms_sysdate(String sCtxKey, String pattern) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    try {
      return XDOFormatterUtil.formatDate(sCtxKey, cal, pattern, 12);
    } catch (Exception e) {
      return FormatUtil.calendarToXSDString(cal);
    }
  }

  public static final String ms_format_date(String sCtxKey, String value,
                                            String pattern) {
    // Parsed in the template's zone, the one shownIn gives for a null zone; any parse or format
    // failure returns the input.
    Calendar cal = FormatUtil.xsdStringToCalendar(value, shownIn(sCtxKey, null));

    if (cal != null) {
      try {
        //Restore single and double quotes encoded as \001 and \002 in the date format string
        String formattedDateFormatString = pattern.replace('\001', '\'').replace('\002', '"');
        return XDOFormatterUtil.formatDate(sCtxKey, 
                                           cal, 
                                           formattedDateFormatString, 
                                           12);
      } catch (Exception e) {
        return value;
      }
    } else
      return value;
  }

  /**
   * Unlike ms_format_date, the value is parsed without a zone; the given zone and a null locale go
   * to formatDate with 12.
   */
  public static final String ms_format_date_tz(String sCtxKey, String value,
                                               String pattern, String timeZone) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);

    if (cal != null) {
      try {
        return XDOFormatterUtil.formatDate(sCtxKey, cal, pattern,
                                           null, timeZone,
                                           12);
      } catch (Exception e) {
        return value;
      }
    } else
      return value;


  }

  /**
   * Empty input gives "", and input without digits makes the BigDecimal constructor fail and comes
   * back unchanged. The pattern goes to a plain DecimalFormat in the JVM's default locale, with no
   * context key; an invalid pattern is logged and the number is written with the default
   * DecimalFormat pattern instead.
   */
  public static final String ms_format_number(String value, String pattern) {
    if (value.length() > 0) {
      BigDecimal bd = null;
      try {
        bd = new BigDecimal(getValidNumber(value));
      } catch (Exception e) {
        return value;
      }

      try {
        return new DecimalFormat(pattern).format(bd);
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
        return new DecimalFormat().format(bd);
      }

    } else
      return "";
  }

  /**
   * The emptiness test uses the trimmed text, so blank input gives "", while the number itself is
   * cleaned from the untrimmed text. Quote markers are restored as in ms_format_date before
   * XDOFormatterUtil formats with 12; a failure falls back without logging to the default
   * DecimalFormat.
   */
  public static final String ms_format_number(String sCtxKey, String value, String pattern) {
    if (value.trim().length() > 0) {
      BigDecimal bd = null;
      try{
        bd = new BigDecimal(getValidNumber(value));
      }
      catch(Exception e){
        return value;
      }

      try{
        String formattedPattern = pattern.replace('\001', '\'').replace('\002', '"');
        return XDOFormatterUtil.formatNumber(sCtxKey, 
                                             bd, 
                                             formattedPattern, 
                                             12
                                             );
      }
      catch (Exception nfe) {
        return new DecimalFormat().format(bd);
      }        
    }
    else
      return "";
  }

  /**
   * Returns a new, empty MyNodeList on each call.
   */
  public static final NodeList get_dummy_document() {
    return new MyNodeList();
  }

  public static final String mtranslate(String value, String tblName) {
    return value;
  }

  /**
   * Formats the current time with the DEFAULT_DATE_FORMAT key through DATE_FORMAT_TYPE_PLSQL, that
   * is through FormatUtil.getOraDateFormat, not through DATE_FORMAT_MAP_PLSQL.
   */
  public static final String sysdate() {
    return sysdate(DEFAULT_DATE_FORMAT);
  }

  public static final String sysdate_as_xsdformat() {
    return FormatUtil.dateToXSDString(new Date());
  }

  public static final String sysdate(String pattern) {
    return sysdate(pattern, DATE_FORMAT_TYPE_PLSQL);
  }

  /**
   * DATE_FORMAT_TYPE_PLSQL formats with FormatUtil.getOraDateFormat, DATE_FORMAT_TYPE_MS converts
   * the pattern with FormatUtil.convertMSDateFormat first, DATE_FORMAT_TYPE_JAVA uses the pattern
   * as a SimpleDateFormat pattern as is, and any other type returns the XSD string. The two
   * SimpleDateFormat paths use the default zone and locale, and an invalid pattern there throws
   * out of this method.
   */
  public static final String sysdate(String pattern, int type) {
    if (type == DATE_FORMAT_TYPE_PLSQL) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date());
      return FormatUtil.getOraDateFormat(cal, pattern);
    } else if (type == DATE_FORMAT_TYPE_MS) {
      return (new SimpleDateFormat(FormatUtil.convertMSDateFormat(pattern))).format(new Date());
    } else if (type == DATE_FORMAT_TYPE_JAVA) {
      return (new SimpleDateFormat(pattern)).format(new Date());
    } else
      return FormatUtil.dateToXSDString(new Date());
  }

  /**
   * An unparsable value gives 0, the epoch, rather than an error, so maximum_date and minimum_date
   * count it as the earliest instant.
   */
  public static final long time_in_millis(String value) {
    Calendar cal = FormatUtil.xsdStringToCalendar(value);

    if (cal != null)
      return cal.getTime().getTime();
    else
      return 0;
  }

  public static final String date_to_millis(String value) {
    return String.valueOf(time_in_millis(value));
  }

  /**
   * Expects whole milliseconds as text; Long.parseLong throws for anything else, and nothing here
   * catches it.
   */
  public static final String millis_to_date(String value) {
    return FormatUtil.dateToXSDString(new Date(Long.parseLong(value)));
  }

  /**
   * Any key without an entry is answered with the pattern stored for DEFAULT_DATE_FORMAT.
   */
  protected static final String parsePLSQLDateFormat(String formatStr) {
    String formatString = (String)DATE_FORMAT_MAP_PLSQL.get(formatStr);
    if (formatString == null)
      formatString = (String)DATE_FORMAT_MAP_PLSQL.get(DEFAULT_DATE_FORMAT);
    return formatString;
  }

  public static final boolean is_bidi_locale(String locale) {
    return LocaleUtil.isBidi(locale);
  }

  /**
   * Replaces every non-overlapping occurrence, scanning left to right, and never rescans inserted
   * text: replace("aaa","aa","b") gives "ba". An empty pattern returns the source unchanged, which
   * also keeps the loop from matching at the same index forever.
   */
  public static final String replace(String source, String pattern,
                                    String replacement) {
    int s = 0;
    int e = 0;
    StringBuffer result = new StringBuffer(source.length() * 2);
    int sourceLen = source.length();
    int patternLen = pattern.length();

    if (patternLen == 0)
      return source;
    while ((e < sourceLen) && ((s = source.indexOf(pattern, e)) >= 0)) {
      result.append(source.substring(e, s));
      result.append(replacement);
      e = s + patternLen;
    }
    if (e < sourceLen) {
      result.append(source.substring(e, sourceLen));
    }
    return result.toString();
  }

  /**
   * Search counted from 1: a positive position searches forward from that character, a negative
   * one counts back from the end and searches backwards, and occurrence picks the nth match; 0
   * means not found or bad arguments. instr("banana","an",1,2) finds index 1, then 3, and returns
   * 4; instr("banana","an",-1,1) starts at index 5 and returns 4.
   */
  public static final int instr(String string, String substring, int position,
                                int occurrence) {
    if ((string == null) || (substring == null))
      return 0;
    if (substring.length() == 0)
      return 0;
    // A zero position, or one beyond either end, gives 0 before any search, as does an occurrence
    // of 0 or below or one above the string length.
    if ((position == 0) || (position > string.length()) ||
        (position < -string.length()))
      return 0;
    if ((occurrence > string.length()) || (occurrence <= 0))
      return 0;
    int length = string.length();
    int index = 0;
    if (position > 0)
      index = position - 1;
    else
      index = length + position;
    while ((occurrence > 0) && (index < length) && (index >= 0)) {
      int found;
      if (position > 0)
        found = string.indexOf(substring, index);
      else {
        // The backward search cuts the string after the current index and takes the last match
        // inside it, so a match must end at or before that character; the next round starts just
        // before the match found.
        string = string.substring(0, index + 1);
        found = string.lastIndexOf(substring);
      }
      if (found < 0)
        return 0;
      else
        index = (position > 0 ? found + 1 : found - 1);
      occurrence--;
      if (occurrence == 0)
        return found + 1;
    }
    return 0;
  }

  /**
   * Returns exactly length characters only when string is shorter: the pad is repeated, cut to the
   * missing count and put in front, so lpad("7",3,"0") gives "007" and lpad("5",4,"ab") gives
   * "aba5". A longer string is returned whole, and lpadext cuts it. An empty pad gives "" for a
   * short string and the first length characters otherwise.
   */
  public static final String lpad(String string, int length,
                                  String pad) {
    int lenP = pad.length();
    int lenS = string.length();
    if ((lenP == 0) && (lenS < length))
      return "";
    if (lenP == 0)
      return string.substring(0, length);

    StringBuffer result = new StringBuffer(length);
    if (length > lenS) {
      for (int i = 0; i < length - lenS; i += lenP) {
        result.append(pad);
      }
      result.setLength(length - lenS);
    }
    result.append(string);
    return result.toString();
  }


  public static final String rpadext(String string, int length,
                                     String pad) {
    return rpad(string, length, pad).substring(0, length);
  }

  /**
   * lpad keeps a long string whole, so this cut gives exactly length characters:
   * lpadext("12345",3,"0") gives "123".
   */
  public static final String lpadext(String string, int length,
                                     String pad) {
    return lpad(string, length, pad).substring(0, length);
  }

  /**
   * Unlike lpad, the result is always cut to length, so a longer string is truncated:
   * rpad("abcdef",3,"x") gives "abc". A short string has the pad appended until at least length is
   * reached and is then cut: rpad("ab",5,"xy") builds "abxyxyxy" and gives "abxyx".
   */
  public static final String rpad(String string, int length,
                                  String pad) {
    int lenP = pad.length();
    int lenS = string.length();
    if ((lenP == 0) && (lenS < length))
      return "";
    if (lenP == 0)
      return string.substring(0, length);

    StringBuffer result = new StringBuffer(length);
    result.append(string);
    if (length > lenS) {
      for (int i = 0; i < length; i += lenP) {
        result.append(pad);
      }
      result.setLength(length);
    }
    return result.toString().substring(0, length);
  }

  public static final float max(float f1, float f2) {
    // If either argument is NaN the comparison is false and f2 is returned.
    return (f1 > f2) ? f1 : f2;
  }

  public static final float min(float f1, float f2) {
    return (f1 < f2) ? f1 : f2;
  }

  /**
   * A missing or non-list argument gives "NaN" and an empty list gives "". The result is the
   * latest instant as epoch milliseconds in text, not a date string, and millis_to_date turns it
   * back. Unparsable values count as 0 through time_in_millis, and an item that throws is set to
   * max - 1 so it cannot win.
   */
  public static final String maximum_date(Object param) {
    if (param == null)
      return "NaN";
    if (!(param instanceof NodeList))
      return "NaN";
    NodeList params = (NodeList)param;

    int size = params.getLength();
    if (size <= 0)
      return "";

    long max;
    try {
      Node item = params.item(0);
      max = time_in_millis(getNodeText(item));
    } catch (Exception e) {
      oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
      return "";
    }

    for (int i = 1; i < size; i++) {
      Node item = params.item(i);
      String v = getNodeText(item);
      long curr;
      try {
        curr = time_in_millis(v);
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
        curr = max - 1;
      }

      max = (max > curr ? max : curr);
    }

    return String.valueOf(max);
  }

  /**
   * The first item sets the starting maximum after getValidNumber cleaning, and if it does not
   * parse the whole result is "", even when later items are fine. Ties keep the earlier item, so
   * its text form survives: "1.50" then "1.5" gives "1.50".
   */
  public static final String maximum(Object param) {
    if (param == null)
      return "NaN";
    if (!(param instanceof NodeList))
      return "NaN";
    NodeList params = (NodeList)param;

    int size = params.getLength();
    if (size <= 0)
      return "";

    BigDecimal max;
    try {
      Node item = params.item(0);
      String s = getNodeText(item);
      String number = getValidNumber(s);
      max = new BigDecimal(number);
    } catch (Exception e) {
      oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
      return "";
    }

    for (int i = 1; i < size; i++) {
      Node item = params.item(i);
      String v = getNodeText(item);
      BigDecimal curr;
      try {
        // Later items are cleaned with getValidNumber like the first, and any that still fail
        // to parse are skipped.
        curr = new BigDecimal(getValidNumber(v));
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
        curr = max;
      }

      max = (max.compareTo(curr) > 0 ? max : curr);
    }

    return String.valueOf(max);
  }



  /**
   * Returns ct question marks; 0 gives "".
   */
  public static final String questionMark(int ct) {
    StringBuffer sb = new StringBuffer(ct);
    for (int i = 0; i < ct; i++) {
      sb.append("?");
    }
    return sb.toString();
  }



  /**
   * Same rules as maximum_date with the comparison reversed: an item that throws becomes min + 1
   * so it cannot be chosen, while an unparsable one counts as 0 and so becomes the minimum.
   */
  public static final String minimum_date(Object param) {
    if (param == null)
      return "NaN";
    if (!(param instanceof NodeList))
      return "NaN";
    NodeList params = (NodeList)param;

    int size = params.getLength();
    if (size <= 0)
      return "";

    Node item;
    long min;
    try {
      item = params.item(0);
      String v = getNodeText(item);
      min = time_in_millis(v);
    } catch (Exception e) {
      oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
      return "";
    }

    for (int i = 1; i < size; i++) {
      item = params.item(i);
      String v = getNodeText(item);
      long curr;
      try {
        curr = time_in_millis(v);
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
        curr = min + 1;
      }

      min = (min < curr ? min : curr);
    }

    return String.valueOf(min);
  }

  /**
   * As in maximum, a first item that does not parse gives "". Ties here take the later item, so
   * "1.50" then "1.5" gives "1.5".
   */
  public static final String minimum(Object param) {
    if (param == null)
      return "NaN";
    if (!(param instanceof NodeList))
      return "NaN";
    NodeList params = (NodeList)param;

    int size = params.getLength();
    if (size <= 0)
      return "";

    BigDecimal min;
    try {
      Node item = params.item(0);
      String s = getNodeText(item);
      String number = getValidNumber(s);
      min = new BigDecimal(number);

    } catch (Exception e) {
      oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
      return "";
    }

    for (int i = 1; i < size; i++) {
      Node item = params.item(i);
      String v = getNodeText(item);
      BigDecimal curr;
      try {
        // Items after the first are cleaned the same way, and failures are skipped, so a bad
        // item cannot become the minimum.
        curr = new BigDecimal(getValidNumber(v));
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
        curr = min;
      }

      min = min.compareTo(curr) < 0 ? min : curr;
    }

    return String.valueOf(min);
  }

  /**
   * lpad of "" with a one-space pad yields exactly count spaces; 0 gives "".
   */
  public static final String space(int count) {
    return lpad("", count, " ");
  }

  /**
   * The float cast turns results beyond float range into infinity, so pow(10,39) gives Infinity,
   * and a negative base with a fractional power gives NaN.
   */
  public static final float pow(float x, float y) {
    try {
      return (float)Math.pow(x, y);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Keeps ASCII digits, ASCII letters and the characters & - + * % / $, and turns every other
   * character into a space, one for one, so the length does not change: "Straße 5." gives "Stra e
   * 5 ".
   */
  public static final String german_eft_string(String value) {
    StringBuffer sb = new StringBuffer(value.length());
    char[] chars = value.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      char ch = chars[i];
      if ((ch >= '0' && ch <= '9') ||
          (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') ||
          (ch == '&') || (ch == '-') || (ch == '+') || (ch == '*') ||
          (ch == '%') || (ch == '/') || (ch == '$')) {
        sb.append(ch);
      } else {
        sb.append(' ');
      }
    }

    return sb.toString();
  }


  /**
   * Stores pairs in one Vector per key, each search string at an even index and its replacement at
   * the next. indexOf looks at every element, so a search string equal to any earlier search or
   * replacement is not added again, and the first registration stays in force.
   */
  public static final String register_replace_string(String sCtxKey, String seachStr, String replaceStr) {
    Object key = makeKey(sCtxKey);
    Vector strings = (Vector)ContextCache.getContext(key, ContextPool.TYPE_XSL_REP_CHARS);
    if (strings == null) {
      strings = new Vector(10);
      ContextCache.addContext(key, ContextPool.TYPE_XSL_REP_CHARS, strings);
    }

    int idx = strings.indexOf(seachStr);
    if (idx < 0) {
      strings.addElement(seachStr);
      strings.addElement(replaceStr);
    }
    return "";
  }

  /**
   * Applies the pairs in the order they were registered, each to the output of the one before, so
   * after registering "a" to "b" and then "b" to "c", "a" comes out as "c". With nothing
   * registered for the key, the value is returned as is.
   */
  public static final String normalize_string(String sCtxKey, String value) {
    Vector strings =
      (Vector)ContextCache.getContext(makeKey(sCtxKey), ContextPool.TYPE_XSL_REP_CHARS);
    if (strings == null)
      return value;

    String s = value;
    for (int i = 0; i < strings.size(); i = i + 2) {
      s = replace(s, (String)strings.elementAt(i), (String)strings.elementAt(i + 1));
    }
    return s;
  }

  /**
   * True for digits with at most one '.', in any position: "5." and "." pass, while "", "-1",
   * "1e3" and "1,000" do not.
   */
  public static final boolean is_numeric(String value) {
    if (value.length() == 0)
      return false;

    boolean dotFound = false;
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      if ((c < '0' || c > '9')) {
        if (!(c == '.' && (!dotFound))) {
          return false;
        } else {
          dotFound = true;
        }
      }
    }
    return true;
  }

  /**
   * Node-list functions share state per document: the key is the owner document of the first node,
   * so lists taken from one document see the same tables.
   */
  protected static final Object makeKey(NodeList nodeList) {
    Node node = nodeList.item(0);
    Document doc = node.getOwnerDocument();
    if (doc instanceof Document)
      return doc;
    return doc;
  }

  /**
   * String keys are used as given, so functions passed the same context string share tables.
   */
  protected static final Object makeKey(String sCtxKey) {
    return sCtxKey;
  }


  /**
   * Creates the counter table for the key on first use and puts a new counter under name,
   * replacing any earlier counter of that name. start is where reset returns, current is the first
   * value read, and max is the point past which nextNumber wraps; the constructor raises increment
   * to at least 1.
   */
  public static final String create_sequence_number(String ctxKey, String name,
                                                    int start, int max,
                                                    int current,
                                                    int increment) {

    Object key = makeKey(ctxKey);
    Object obj = ContextCache.getContext(key, ContextPool.TYPE_XSLTFUNC_SEQ);
    if (obj == null) {
      obj = new Hashtable(10);
      ContextCache.addContext(key, ContextPool.TYPE_XSLTFUNC_SEQ, obj);
    }

    MySequenceNumber seq =
        new MySequenceNumber(name, start, max, current, increment);
    ((Hashtable)obj).put(name, seq);
    return "";
  }

  /**
   * Gives the current value, or 0 for an unknown name; create_sequence_number must already have
   * run for this key, since the table is read directly.
   */
  public static final int sequence_number(String ctxKey, String name) {
    Object obj = ContextCache.getContext(makeKey(ctxKey), ContextPool.TYPE_XSLTFUNC_SEQ);
    Hashtable ht = (Hashtable)obj;
    MySequenceNumber seq = null;
    if (ht.containsKey(name))
      seq = (MySequenceNumber)ht.get(name);
    else
      return 0;

    return seq.getCurrentNumber();
  }

  /**
   * Advances the counter, then copies the new current value as text into the variable
   * SEQ_CURRENT_<name>_V so get_variable can read it. With start 1, current 1, increment 1 and max
   * 3, three calls store "2", "3" and then "1", since 4 passes max and nextNumber wraps to 1. An
   * unknown name does nothing.
   */
  public static final String next_sequence_number(String ctxKey, String name) {
    Object obj = ContextCache.getContext(makeKey(ctxKey), ContextPool.TYPE_XSLTFUNC_SEQ);
    Hashtable ht = (Hashtable)obj;
    MySequenceNumber seq = null;
    if (ht.containsKey(name)) {
      seq = (MySequenceNumber)ht.get(name);
    } else
      return "";
    seq.nextNumber();

    set_variable(ctxKey, "SEQ_CURRENT_" + name + "_V",
                 String.valueOf(seq.getCurrentNumber()));
    return "";
  }

  /**
   * Like create_sequence_number, but max is Integer.MAX_VALUE, so the wrap in nextNumber is not
   * reached in ordinary use; these counters are kept under the TYPE_XSLTFUNC_BLOCK slot.
   */
  public static final String create_block_counter(String ctxKey, String name,
                                                  int start, int current,
                                                  int increment) {

    Object key = makeKey(ctxKey);
    Object obj = ContextCache.getContext(key, ContextPool.TYPE_XSLTFUNC_BLOCK);
    if (obj == null) {
      obj = new Hashtable(10);
      ContextCache.addContext(key, ContextPool.TYPE_XSLTFUNC_BLOCK, obj);
    }

    MySequenceNumber seq =
        new MySequenceNumber(name, start, Integer.MAX_VALUE, current,
                             increment);
    ((Hashtable)obj).put(name, seq);
    return "";
  }

  /**
   * Reads like sequence_number, from the block-counter table; create_block_counter must have run
   * for the key.
   */
  public static final int block_counter(String ctxKey, String name) {
    Object obj = ContextCache.getContext(makeKey(ctxKey), ContextPool.TYPE_XSLTFUNC_BLOCK);
    Hashtable ht = (Hashtable)obj;
    MySequenceNumber seq = null;
    if (ht.containsKey(name))
      seq = (MySequenceNumber)ht.get(name);
    else
      return 0;

    return seq.getCurrentNumber();
  }

  /**
   * Advances the counter and stores the new value under BLK_<name>_V; with start 0, current 0 and
   * increment 2, the variable goes "2", "4", "6".
   */
  public static final String increment_block_counter(String ctxKey, String name) {
    Object obj = ContextCache.getContext(makeKey(ctxKey), ContextPool.TYPE_XSLTFUNC_BLOCK);
    Hashtable ht = (Hashtable)obj;
    MySequenceNumber seq = null;
    if (ht.containsKey(name)) {
      seq = (MySequenceNumber)ht.get(name);
    } else
      return "";

    seq.nextNumber();

    set_variable(ctxKey, "BLK_" + name + "_V",
                 String.valueOf(seq.getCurrentNumber()));
    return "";
  }

  /**
   * Deep-copies every node of the list into one new _group element made by the first node's
   * document; the element is not attached anywhere and is returned as a one-item list, so the
   * original nodes stay where they are.
   */
  public static final NodeList wrap_node(NodeList param) {
    Document doc = (Document)makeKey(param);
    Element e = doc.createElement("_group");
    int size = param.getLength();
    for (int i = 0; i < size; i++) {
      Node n = param.item(i);
      e.appendChild(n.cloneNode(true));
    }
    MyNodeList list = new MyNodeList(1);
    list.addNode(e);
    return list;
  }


  /**
   * Sets current back to start, not to the constructor's current, and republishes it in
   * SEQ_CURRENT_<name>_V.
   */
  public static final String reset_sequence_number(String ctxKey, String name) {
    Object obj = ContextCache.getContext(makeKey(ctxKey), ContextPool.TYPE_XSLTFUNC_SEQ);
    Hashtable ht = (Hashtable)obj;
    MySequenceNumber seq = null;
    if (ht.containsKey(name)) {
      seq = (MySequenceNumber)ht.get(name);
    } else
      return "";
    seq.reset();

    set_variable(ctxKey, "SEQ_CURRENT_" + name + "_V",
                 String.valueOf(seq.getCurrentNumber()));
    return "";
  }

  /**
   * Variables live in a Hashtable in slot 10001, created on first use. A null value is skipped, so
   * any earlier value stays; Hashtable could not store null anyway.
   */
  public static final String set_variable(String ctxKey, String name,
                                          Object value) {

    Object key = makeKey(ctxKey);
    Object obj = ContextCache.getContext(key, 10001);
    if (obj == null) {
      obj = new Hashtable(10);
      ContextCache.addContext(key, 10001, obj);
    }

    Hashtable ht = (Hashtable)obj;
    if (value != null) {
      ht.put(name, value);
    }


    return "";
  }

  /**
   * An unknown name gives "", and the table is created if it is missing. A value built by
   * append_to is a StringBuffer and is handed out as a String snapshot, so later appends do not
   * change what the caller received.
   */
  public static final Object get_variable(String ctxKey, String name) {
    Object key = makeKey(ctxKey);
    Object obj = ContextCache.getContext(key, 10001);

    Hashtable ht = null;
    if (obj == null) {
      ht = new Hashtable(10);
      ContextCache.addContext(key, 10001, ht);
    } else {
      ht = (Hashtable)obj;
    }

    Object ret = null;
    if (ht.containsKey(name))
      ret = ht.get(name);
    else
      return "";

    if (ret instanceof StringBuffer) {
      ret = ret.toString();
    }
    return ret;
  }

  /**
   * Same lookup as get_variable but returns the stored object itself, so append_to can keep
   * appending to the StringBuffer in place.
   */
  private static final Object get_variable_internal(String ctxKey,
                                                    String name) {
    Object key = makeKey(ctxKey);
    Object obj = ContextCache.getContext(key, 10001);

    Hashtable ht = null;
    if (obj == null) {
      ht = new Hashtable(10);
      ContextCache.addContext(key, 10001, ht);
    } else {
      ht = (Hashtable)obj;
    }

    if (ht.containsKey(name)) {
      return ht.get(name);
    } else {
      return "";
    }

  }

  /**
   * Adds offset to the variable's value and stores the sum as text, with both sides cleaned by
   * getValidNumber first: a value "10" with offset "-2.5" becomes "7.5". A missing variable takes
   * the cleaned offset as its value. The stored value must be a String, so a variable grown by
   * append_to cannot be offset.
   */
  public static final Object offset_variable(String sCtxKey,
                                             String varName, String offset) {
    Object key = makeKey(sCtxKey);
    Object obj = ContextCache.getContext(key, 10001);

    Hashtable ht = null;
    if (obj == null) {
      ht = new Hashtable(10);
      ContextCache.addContext(key, 10001, ht);
    } else {
      ht = (Hashtable)obj;
    }

    String newVal = null;
    offset = getValidNumber(offset);
    if (ht.containsKey(varName)) {
      String oldValue = (String)ht.get(varName);
      oldValue = getValidNumber(oldValue);
      BigDecimal bd =
        (new BigDecimal(oldValue)).add(new BigDecimal(offset));
      newVal = bd.toString();
    } else {
      newVal = offset;
    }
    ht.put(varName, newVal);
    return newVal;
  }


  /**
   * The first append copies the variable's current text, or "" for a missing variable, into a
   * StringBuffer and stores that in its place; later appends grow the same buffer. Appending "B"
   * then "C" to a variable holding "A" makes get_variable return "ABC".
   */
  public static final String append_to(String ctxKey, String varName,
                                       String value) {
    Object obj = get_variable_internal(ctxKey, varName);

    if (obj == null) {
      return "";
    }

    StringBuffer sb = null;

    if (obj instanceof StringBuffer) {       // must be a StringBuffer
      sb = (StringBuffer)obj;
    } else {
      sb = new StringBuffer(16 * 1024);
      sb.append(String.valueOf(obj));
      set_variable(ctxKey, varName, sb);
    }

    sb.append(value);
    return "";
  }

  /**
   * Passes the first node of the list itself, not its document, to ContextCache.removeAllContexts.
   */
  public static final String clean_cache(NodeList params) {
      ContextCache.removeAllContexts(params.item(0));
    return "";
  }

  /**
   * Position counted from 1 of a node in list, compared by identity, so an equal copy is not
   * found. Gives -1 for null arguments, an empty list, an argument that is neither a node nor a
   * list, or no match; only the first node of a list argument is looked for.
   */
  public static final int index_of(Object object,
                                   NodeList list) {
    if ((object == null) || (list == null))
      return -1;

    Node node = null;
    if (object instanceof NodeList) {
      if (((NodeList)object).getLength() < 1)
        return -1;
      node = ((NodeList)object).item(0);
    } else if (object instanceof Node) {
      node = (Node)object;
    } else
      return -1;

    for (int i = 0; i < list.getLength(); i++) {
      if (node == list.item(i))
        return i + 1;
    }
    return -1;
  }

  public static final NodeList foreach_number(String ctxKey,
                                              String start, String end,
                                              String interval) {
    // The strings are parsed as BigDecimal here, and a malformed one throws out of this function;
    // NumberNodeList makes its nodes on request.
    return new NumberNodeList(ctxKey, new BigDecimal(start),
                              new BigDecimal(end),
                              new BigDecimal(interval));
  }

  /**
   * Key separators are ',' or ';', and each key is trimmed. Every node must be an Element. Nodes
   * with the same key string from evaluateGroupValue share one _group element whose key attribute
   * holds the raw key list and whose value attribute holds the computed key. Groups come out in
   * first-seen order, and with groupContent each member is deep-copied into its group. If any key
   * cannot be evaluated, the whole result is emptied.
   */
  public static final NodeList regroup(NodeList nodes, String commaSeps,
                                       boolean groupContent) {
    int size = nodes.getLength();
    if (size == 0)
      return nodes;

    MyNodeList groups = new MyNodeList(size);

    StringTokenizer stringTokenizer = new StringTokenizer(commaSeps, ",;");
    if (stringTokenizer.countTokens() == 0)
      return groups;

    int index = 0;
    String[] keySet = new String[stringTokenizer.countTokens()];
    while (stringTokenizer.hasMoreTokens()) {
      keySet[index++] = stringTokenizer.nextToken().trim();
    }

    Hashtable groupMemberNodes = new Hashtable(size);
    Element group = null;
    String keyValue = null;
    Element child = null;
    for (int i = 0; i < size; i++) {
      child = (Element)nodes.item(i);

      //create keyValue
      if ((keyValue = evaluateGroupValue(child, keySet)) == null) {
        groups.clear();
        return groups;
      }

      //group내 동일 grouping value가 있는지 확인하고 없는 경우 신규생성
      if (groupMemberNodes.containsKey(keyValue)) {
        group = (Element)groupMemberNodes.get(keyValue);
      } else {
        group = child.getOwnerDocument().createElement("_group");
        group.setAttribute("key", commaSeps);
        group.setAttribute("value", keyValue);
        groupMemberNodes.put(keyValue, group);
        groups.addNode(group);
      }

      //Copy the member under its group when requested
      if (groupContent)
        group.appendChild(child.cloneNode(true));
    }

    return groups;
  }

  /**
   * Groups without copying members, so each _group carries only its key and value attributes; a
   * non-list argument gives an empty list.
   */
  public static final NodeList group(Object obj, String commaSeps) {
    if (obj instanceof NodeList) {
      NodeList nl = (NodeList)obj;
      return regroup(nl, commaSeps, false);
    } else {
      return new MyNodeList();
    }
  }

  /**
   * An attribute gives its value; any other node gives only its direct Text children joined, so
   * <A>1<B>2</B>3</A> gives "13", and a Text node passed in itself gives "" because it has no
   * children.
   */
  protected static final String getNodeText(Node node) {
    if (node instanceof Attr) {
      return node.getNodeValue();
    }

    NodeList children = node.getChildNodes();
    int length = children.getLength();

    StringBuffer result = new StringBuffer(20);

    for (int i = 0; i < length; i++) {
      Node child = children.item(i);
      if (child instanceof Text) {
        result.append(child.getNodeValue());
      }
    }
    return result.toString();
  }



  /**
   * Keeps the first node for each distinct direct-text value, in input order, and returns the
   * original nodes. Values are compared as exact strings, so "1" and "1.0" are both kept, and
   * Vector.contains makes the work grow with the square of the list length.
   */
  public static final NodeList distinct_values(NodeList nodes) {
    int length = nodes.getLength();
    MyNodeList result = new MyNodeList(length);

    Vector allStrings = new Vector(length);
    for (int i = 0; i < length; i++) {
      Node child = nodes.item(i);
      String v = getNodeText(child);

      if (!allStrings.contains(v)) {
        allStrings.addElement(v);
        result.addNode(child);
      }
    }
    return result;

  }

  /**
   * Looks up the table that create_groups stored under rootKey plus GROUPING_ROOT_KEY, using as
   * key the path without a leading '@', the \001 character and the group value. It returns that
   * group's node list, or an empty list when the value is unknown; create_groups must have run
   * with the same root key first.
   */
  public static final NodeList get_groups(String sCtxKey, String rootKey, String path,
                                          String letter) {
    Hashtable gtable = (Hashtable)ContextCache.getContext(makeKey(sCtxKey), 10001);
    MyNodeList nl = new MyNodeList(0);
    path = path.trim();
    if (path.startsWith("@"))
      path = path.substring(1, path.length());

    Hashtable parentNode =
      (Hashtable)gtable.get(rootKey + GROUPING_ROOT_KEY);
    letter = path + "\001" + letter;
    if (parentNode.containsKey(letter)) {
      nl =
          (MyNodeList)((GroupTreeNode)parentNode.get(letter)).getNodeList();
    }

    return nl;
  }

  public static final NodeList create_groups(String sCtxKey, NodeList nodeList, String paths,
                                             String rootKey) {
    // The variables table for this key must already exist, since the lookup table is stored in it
    // under rootKey plus GROUPING_ROOT_KEY. Nodes are matched to paths by tag name for elements,
    // by name for attributes and by node value otherwise.
    Hashtable ht = (Hashtable)ContextCache.getContext(makeKey(sCtxKey), 10001);
    int length = nodeList.getLength();
    StringTokenizer stringTokenizer = new StringTokenizer(paths, ";");
    int sz = stringTokenizer.countTokens();
    Hashtable keyValues = new Hashtable(sz * 10);
    ht.put(rootKey + GROUPING_ROOT_KEY, keyValues);

    GroupTreeNode root = new GroupTreeNode(GROUPING_ROOT_KEY);

    Hashtable map = new Hashtable(sz);

    int index = 0;
    String[] keySet = new String[sz];
    while (stringTokenizer.hasMoreTokens()) {
      String path = stringTokenizer.nextToken().trim();
      if (path.startsWith("@"))
        path = path.substring(1, path.length());
      map.put(path, new Integer(index));
      keySet[index++] = path;

    }

    String[] regists = new String[sz];
    Node[] keyNodes = new Node[sz];
    for (int i = 0; i < length; i++) {
      Node child = nodeList.item(i);
      String pathValue = null;
      if (child instanceof Element)
        pathValue = ((Element)child).getTagName();
      else if (child instanceof Attr)
        pathValue = ((Attr)child).getName();
      else
        pathValue = child.getNodeValue();

      String value = getNodeText(child);

      // A path already filled in regists means a new record has begun, so the current record is
      // replayed down the tree from level 0 up to its first empty slot and then cleared. With
      // paths "DEPT;EMP" and nodes DEPT 10, EMP a, DEPT 10, EMP b, DEPT 20, EMP c, the records
      // (10,a), (10,b) and (20,c) give root children 10 and 20 with a and b under 10, and
      // get_groups for DEPT and 10 then returns the nodes EMP a and EMP b.
      if (map.containsKey(pathValue)) {
        int idx = ((Integer)map.get(pathValue)).intValue();
        if (regists[idx] != null) {
          GroupTreeNode current = root;
          for (int r = 0; r < sz; r++) {
            if (regists[r] == null)
              break;
            current =
                current.addSubNode(keyNodes[r], regists[r]);
            // Only a tree node created by this step has count 1, so the table gets each value the
            // first time it appears; its key holds the path and value but no parent values.
            if (current.getCount() == 1)
              keyValues.put(keySet[r] +
                            "\001" +
                            regists[r],
                            current);
          }
          regists = new String[sz];
          keyNodes = new Node[sz];
        }
        regists[idx] = value;
        keyNodes[idx] = child;
      }

    }
    //Process remaining nodes

    if (regists[0] != null) {
      // The last record has no following repeat to trigger it, so it is replayed here, provided
      // its first-level value was seen.
      GroupTreeNode current = root;

      for (int r = 0; r < sz; r++) {
        if (regists[r] == null)
          break;
        current = current.addSubNode(keyNodes[r], regists[r]);
        if (current.getCount() == 1)
          keyValues.put(keySet[r] + "\001" + regists[r], current);
      }
    }
    // Returns, for each distinct first-level value, the node that introduced it, in first-seen
    // order.
    return root.getNodeList();
  }

  protected static final String evaluateGroupValue(Element source,
                                                   String[] keySet) {
    int size = keySet.length;
    StringBuffer sb = new StringBuffer(100);
    MyNodeList list = new MyNodeList();
    for (int i = 0; i < size; i++) {
      String key = keySet[i];
      if (!key.startsWith("@")) {

        try {
          selectNodes(list, source, key);
        } catch (Exception e) {
          oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
          return null;
        }

        int length = list.getLength();
        for (int j = 0; j < length; j++)
          sb.append("_").append(key).append(String.valueOf(j)).append(":").append(getNodeText(list.item(j)));

      } else
        sb.append("_").append(key).append(source.getAttribute(key.substring(1, key.length())));
    }
    return sb.toString();
  }

  /**
   * Unlike getValidNumber, this drops commas, exponents and any later '.' or '-': "-1,234.5.6"
   * gives "-1234.56", and text with nothing kept gives "0".
   */
  public static final String to_number(String value) {
    //keep digits, a leading '-' and the first '.'
    StringBuffer sb = new StringBuffer(value.length());
    boolean dotFound = false;
    char ch;
    for (int i = 0; i < value.length(); i++) {
      ch = value.charAt(i);
      if ((ch >= '0' && ch <= '9') || (ch == '-' && sb.length() == 0)) {
        sb.append(ch);
      } else if (ch == '.' && !dotFound) {
        dotFound = true;
        sb.append(ch);
      }
    }
    if (sb.length() == 0)
      sb.append('0');

    return sb.toString();
  }

  /**
   * A String argument gives an empty list. Otherwise the value is split into tokens by
   * RTFTextToken.tokenizeText with the brace markers, and the first node of the list becomes the
   * target that holds one _TRANSTEMP child. Text tokens become new, unattached text nodes. Every
   * other token becomes an element named _TRANS_ plus its value inside _TRANSTEMP, reused when one
   * of that name already exists, so the same name in later calls gets the same node. A failed
   * reflective call returns null.
   */
  public static final NodeList string_to_nodelist(Object doc,
                                                  String value) {
    if (doc instanceof String) {

      return new MyNodeList();
    }
    Document document = (Document)makeKey((NodeList)doc);
    Vector tokens = RTFTextToken.tokenizeText(new StringBuffer(10), value, true, document,
                                                             TRANS_TOKEN_START,
                                                             TRANS_TOKEN_END,
                                                             100);
    // Get destination node
    NodeList nl = null;
    Element dest = (Element)((NodeList)doc).item(0);
    // Elements from the other tested package are searched by a reflective call to
    // getChildrenByTagName; all others must be XMLElement.
    if (dest.getClass().getName().startsWith("oracle.xdo.")) {
      try {
        Class[] cls = { Class.forName("java.lang.String") };
        nl =
(NodeList)dest.getClass().getMethod("getChildrenByTagName",
                                    cls).invoke(dest,
                                                new Object[] { TRANS_TEMP_NAME });
      } catch (Exception e) {
        return null;
      }
    } else {
      //Temporary storage target
      nl = ((XMLElement)dest).getChildrenByTagName(TRANS_TEMP_NAME);
    }


    Element destElement;
    if (nl.getLength() == 0) {
      destElement = document.createElement(TRANS_TEMP_NAME);
      dest.appendChild(destElement);
    } else {
      destElement = (Element)nl.item(0);
    }

    int size = tokens.size();
    MyNodeList list = new MyNodeList(size);
    RTFTextToken token = null;
    for (int i = 0; i < size; i++) {
      token = (RTFTextToken)tokens.elementAt(i);
      Node logicNode;
      // type 0 is plain text
      if (token.getType() == 0) {
        logicNode = document.createTextNode(token.getValue());
      } else {
        String logicName = TRANS_TPL_PREFIX + token.getValue();
        if (destElement.getClass().getName().startsWith("oracle.xdo.")) {
          try {
            Class[] cls = { Class.forName("java.lang.String") };
            nl =
                (NodeList)destElement.getClass().getMethod("getChildrenByTagName",
                                                            cls).invoke(destElement,
                                                                        new Object[] { logicName });
          } catch (Exception e) {
            return null;
          }
        } else {
          //Temporary storage target
          nl =
              ((XMLElement)destElement).getChildrenByTagName(logicName);
        }

        if (nl.getLength() > 0)
          logicNode = (Element)nl.item(0);
        else {
          logicNode = document.createElement(logicName);
          destElement.appendChild(logicNode);
        }

      }
      list.addNode(logicNode);
    }
    return list;
  }


  /**
   * Follows a path of literal child tag names split at the first '/', looking only at element
   * children, and appends the elements reached by the last step in document order. There are no
   * wildcards or predicates, and a path starting with '/' is compared whole as one name and
   * selects nothing.
   */
  protected static final void selectNodes(MyNodeList list, Node current,
                                          String xpath) {

    String element = null;
    String remain = null;
    int pos = xpath.indexOf("/");

    if (pos > 0) {
      element = xpath.substring(0, pos);
      remain = xpath.substring(pos + 1, xpath.length());
    } else
      element = xpath;

    NodeList subNodes = current.getChildNodes();
    int size = subNodes.getLength();
    if (pos < 0) {
      for (int i = 0; i < size; i++) {
        Node node = subNodes.item(i);
        if (!(node instanceof Element))
          continue;
        if (element.equals(((Element)node).getTagName())) {
          list.addNode(node);
        }
      }

    } else {
      for (int i = 0; i < size; i++) {
        Node node = subNodes.item(i);
        if (!(node instanceof Element))
          continue;
        if (element.equals(((Element)node).getTagName())) {
          selectNodes(list, node, remain);
        }
      }
    }
  }

  /**
   * Keyed by the owner document of nlContext. Each call appends nodeList as a new entry of the
   * Vector under name in the variables table, so the array grows by one list per call; a null
   * nodeList adds nothing, though the table is still created.
   */
  public static final String add_group_array(NodeList nlContext,
                                             String name, NodeList nodeList) {

    Object key = makeKey(nlContext);
    Object obj = ContextCache.getContext(key, 10001);
    if (obj == null) {
      obj = new Hashtable(10);
      ContextCache.addContext(key, 10001, obj);
    }

    Hashtable ht = (Hashtable)obj;
    Vector v = (Vector)ht.get(name);
    if (nodeList == null || name == null)
      return "";

    if (v == null) {
      v = new Vector(10);
    }
    v.addElement(nodeList);
    ht.put(name, v);
    return "";
  }

  /**
   * index starts at 0 and must be below the array size, since Vector.elementAt throws otherwise;
   * an unknown or null name gives an empty list. The table must already exist for this document.
   */
  public static final NodeList get_group_array(NodeList nlContext,
                                               String name, int index) {
    Object key = makeKey(nlContext);
    Hashtable ht = (Hashtable)ContextCache.getContext(key, 10001);
    if (name != null) {
      Vector v = (Vector)ht.get(name);
      if (v != null) {
        return (NodeList)v.elementAt(index);
      }
    }
    return new MyNodeList(0);
  }

  /**
   * Number of lists stored under name, or 0.
   */
  public static final int get_group_array_size(NodeList nlContext,
                                               String name) {
    Object key = makeKey(nlContext);
    Hashtable ht = (Hashtable)ContextCache.getContext(key, 10001);
    if (name != null) {
      Vector v = (Vector)ht.get(name);
      if (v != null) {
        return v.size();
      }
    }
    return 0;
  }

  /**
   * Empties the array but keeps its entry, so its size reads 0 and later adds reuse the same
   * Vector.
   */
  public static final String clear_group_array(NodeList nlContext,
                                               String name) {
    Object key = makeKey(nlContext);
    Hashtable ht = (Hashtable)ContextCache.getContext(key, 10001);
    if (name != null && ht.containsKey(name)) {
      Vector v = (Vector)ht.get(name);
      v.removeAllElements();
    }
    return "";
  }

  /**
   * Drops the entry entirely, so later reads treat the name as unknown.
   */
  public static final String remove_group_array(NodeList nlContext,
                                                String name) {
    Object key = makeKey(nlContext);
    Hashtable ht = (Hashtable)ContextCache.getContext(key, 10001);
    if (name != null && ht.containsKey(name)) {
      ht.remove(name);
    }
    return "";
  }

  /**
   * Length of the longest list stored under name, or 0 when there is none.
   */
  public static final int max_group_array_size(NodeList nlContext,
                                               String name) {
    Object key = makeKey(nlContext);
    Hashtable ht = (Hashtable)ContextCache.getContext(key, 10001);
    if (name != null && ht.containsKey(name)) {
      Vector v = (Vector)ht.get(name);
      int maxSize = 0;
      for (int i = 0; i < v.size(); i++) {
        int size = ((NodeList)v.elementAt(i)).getLength();
        if (maxSize < size)
          maxSize = size;
      }
      return maxSize;
    }
    return 0;
  }

  /**
   * True when the first node of l2 is one of l1's nodes by identity; the rest of l2 is ignored.
   */
  public static final boolean contains_node(NodeList l1, NodeList l2) {
    Node element = l2.item(0);
    int size = l1.getLength();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        if (element == l1.item(i))
          return true;
      }
    } else
      return false;
    return false;
  }

  /**
   * Nodes of l1 that are also in l2 by identity, in l1's order; a node present twice in l2 is
   * added twice.
   */
  public static final NodeList intersect_nodelists(NodeList l1,
                                                   NodeList l2) {
    int s1 = l1.getLength();
    int s2 = l2.getLength();
    MyNodeList newList = new MyNodeList((s1 < s2 ? s1 : s2));
    if ((s1 > 0) && (s2 > 0)) {
      for (int i = 0; i < s1; i++) {
        Node element = l1.item(i);
        for (int j = 0; j < s2; j++) {
          if (element == l2.item(j)) {
            newList.addNode(element);
          }
        }
      }

      return newList;
    } else
      return newList;
  }


  public static final String add_intersect_nodelists_array(NodeList nlContext,
                                                           String name,
                                                           NodeList l1,
                                                           NodeList l2) {
    // Stores the intersection as the next entry of the named group array for nlContext's document.
    return add_group_array(nlContext, name, intersect_nodelists(l1, l2));
  }

  /**
   * Maps characters by position: a character equal to targetStr at the first matching index j
   * below replacementStr's length becomes replacementStr[j], one found in targetStr only at or
   * beyond that length is dropped, and others are kept. ora_translate("a-b_c","-_","/") gives
   * "a/bc". targetStr must be at least as long as replacementStr, since its character is read for
   * each j tried.
   */
  public static final String ora_translate(String value,
                                           String targetStr,
                                           String replacementStr) {
    StringBuffer result = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      Character c = new Character(value.charAt(i));
      for (int j = 0; j < replacementStr.length(); j++) {
        if (c.toString().equals(new Character(targetStr.charAt(j)).toString())) {
          result.append(replacementStr.charAt(j));
          break;
        }
      }
      if (targetStr.indexOf(c.toString()) == -1)
        result.append(c.toString());
    }
    return result.toString();
  }


  /**
   * Does nothing unless both vendor arguments are given, and passes the directory path as the
   * second argument to XDOBarcodeUtil.registerVendor.
   */
  public static final String register_barcode_vendor(String vndr, String vndr_div,
                                                     String barcodeDirPath) {
    if ((vndr == null) || (vndr_div == null))
      return "";

    XDOBarcodeUtil.registerVendor(vndr, barcodeDirPath, vndr_div);
    return "";
  }

  /**
   * Any null argument returns the value unchanged; otherwise XDOBarcodeUtil encodes it with the
   * context key.
   */
  public static final String format_barcode(String sCtxKey, String value, String format,
                                            String vendor) {
    if ((value == null) || (format == null) || (vendor == null))
      return value;

    return XDOBarcodeUtil.encodeBarcode(sCtxKey, value, format, vendor);
  }

  /**
   * Node lists are answered with converted copies through convert_base_nl, and anything else
   * through its string form.
   */
  public static final Object convert_base(Object param, String fromBase,
                                          String toBase) {
    if (param instanceof NodeList)
      return convert_base_nl((NodeList)param, fromBase, toBase);
    else
      return convert_base_s(String.valueOf(param), fromBase, toBase);
  }

  /**
   * Same copy scheme as number_part: shallow clones appended under the document element, each
   * given the converted text of its source node.
   */
  protected static final NodeList convert_base_nl(NodeList nlContext,
                                                  String fromBase,
                                                  String toBase) {
    int size = nlContext.getLength();
    if (size <= 0)
      return nlContext;

    Node firstNode = nlContext.item(0);
    Document doc = firstNode.getOwnerDocument();

    MyNodeList result = new MyNodeList(size);
    for (int i = 0; i < size; i++) {
      Node src = nlContext.item(i);
      Node copy = src.cloneNode(false);
      result.addNode(copy);

      doc.getDocumentElement().appendChild(copy);

      String num = getNodeText(src);
      num = convert_base_s(num, fromBase, toBase);
      copy.appendChild(doc.createTextNode(num));
    }

    return result;
  }

  /**
   * From HEX or BINARY the number is parsed and written in binary, padded with zeros to a multiple
   * of 8 bits, and toBase is not used: "1F" becomes "11111", (8 - 5) & 7 = 3 zeros are added,
   * giving "00011111", and nine bits get 7 zeros. Any other fromBase, or a parse failure, falls
   * through to convert_base_s(num, toBase).
   */
  public static String convert_base_s(String num, String fromBase, String toBase) {
    String retValue = null;
    try {
      if (fromBase.equalsIgnoreCase("HEX"))
        retValue = Long.toBinaryString(Long.parseLong(num, 16));
      else if (fromBase.equalsIgnoreCase("BINARY"))
        retValue = Long.toBinaryString(Long.parseLong(num, 2));
      if (retValue != null) {
        // left-pad with zeros to a multiple of 8 bits
        return new StringBuffer(String.valueOf("00000000".substring(0, (8 - retValue.length()) & 7))).append(retValue).toString();
      }
    } catch (Exception e) {
      oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
    }
    return convert_base_s(num, toBase);
  }


  public static String convert_base_s(String num, String toBase) {

    // A null target returns num unchanged, and so do an empty num and any target other than BINARY
    // or BCD, in any case.
    if (toBase == null)
      return num;

    Long longLong = null;
    if (num.length() > 0) {
      // BINARY drops any fraction and writes the long in binary: "12.9" gives "1100", and a
      // negative number gives its 64-bit two's complement.
      if (toBase.equalsIgnoreCase("BINARY")) {
        try {
          if (num.indexOf(".") > -1)
            num = new Long(num.substring(0, num.indexOf("."))).toString();
          longLong = new Long(num);
        } catch (Exception e) {
          oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
          return num;
        }

        return Long.toBinaryString(longLong);
      } else if (toBase.equalsIgnoreCase("BCD")) {
        if (num.indexOf(".") > -1)
          num = new Long(num.substring(0, num.indexOf("."))).toString();
        int digit = -1;
        StringBuffer _sbResult = new StringBuffer();
        for (int i = 0; i < num.length(); i++) {
          try {
            digit = Integer.parseInt(num.substring(i, i + 1));
          } catch (Exception e) {
            oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
            digit = -1;
          }
          String s = java.lang.Integer.toBinaryString(digit);
          // Short codes are zero-padded by inserting at the start of this digit's slot, so "11"
          // becomes "0011".
          if (s.length() <= 4) {
            int start = _sbResult.length();
            _sbResult.append(s);
            for (int a = 0; a < 4 - s.length(); a++) {
              _sbResult.insert(start, '0');
            }
          } else {
            _sbResult.append(s.substring(s.length() - 4, s.length()));
          }

        }
        return _sbResult.toString();
      }
    }

    return num;
  }


  /**
   * num is a bit string. With len above 0, a longer num gives len question marks; a shorter one
   * gets padStr added len - num.length() times, in front when direction is 1 and behind otherwise,
   * each add inserting the whole padStr. Otherwise it is padded until its length is a multiple of
   * size. Each size-bit group then becomes one char; an unparsable group is logged and skipped,
   * and trailing bits short of a group are ignored. Example: "1000001", len 8, size 8, direction
   * 1, pad "0" gives "01000001", 65, 'A'.
   */
  public static String bcd_to_ascii(String num, int len, int size,
                                    int direction, String padStr) {
    StringBuffer _sbResult = new StringBuffer();
    StringBuffer _sbNum = new StringBuffer(num);

    if (len > 0 && num.length() > len) {
      //out of range
      for (int i = 0; i < len; i++) {
        _sbResult.append('?');
      }
      return _sbResult.toString();
    } else if (num.length() < len) {
      //need to pad
      for (int i = 0; i < len - num.length(); i++) {
        if (direction == 1)
          _sbNum.insert(0, padStr);
        else
          _sbNum.append(padStr);
      }
    } else {
      //just pad to right size
      while (_sbNum.length() % size != 0) {
        if (direction == 1)
          _sbNum.insert(0, padStr);
        else
          _sbNum.append(padStr);
      }
    }
    int totalGroup = _sbNum.length() / size;
    for (int i = 1; i <= totalGroup; i++) {
      String s = _sbNum.toString().substring(i * size - size, i * size);
      try {
        _sbResult.append((char)Integer.parseInt(s, 2));
      } catch (Exception e) {
        oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
      }

    }
    return _sbResult.toString();
  }

  /**
   * Appends padStr until exactly size characters have been added, cutting the last copy:
   * fill_block("AB","xy",3) builds "ABxyxy" and returns "ABxyx". A null or empty pad returns num
   * unchanged.
   */
  public static String fill_block(String num, String padStr, int size) {
    if (padStr == null)
      return num;
    if (padStr.length() == 0)
      return num;

    int size0 = num.length();
    int num0 = size;
    StringBuffer sb = new StringBuffer(num);
    for (int i = 0; i < num0; i++) {
      if (sb.length() < size0 + num0)
        sb.append(padStr);
    }

    return sb.toString().substring(0, size0 + num0);
  }

  /**
   * Counts values at or above zero when isMoreG is true and below zero when it is false. Values
   * that do not parse, text without digits included, count as 0 and so as not negative: "5", "-2",
   * "x" give "2" for true and "1" for false. A non-list argument is judged as a single value,
   * giving "0" or "1", and an empty list gives "0".
   */
  public static final String count(Object param, boolean isMoreG) {
    int count = 0;
    BigDecimal num = new BigDecimal(0);
    if (param instanceof NodeList) {
      NodeList params = (NodeList)param;
      int size = params.getLength();
      if (size <= 0)
        return "0";

      for (int i = 0; i < size; i++) {
        Node node = params.item(i);
        String value = getNodeText(node);

        BigDecimal number;
        try {
          number = new BigDecimal(getValidNumber(value));
        } catch (Exception e) {
          oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
          number = new BigDecimal(0);
        }
        if ((number.compareTo(num) >= 0 && isMoreG) || (number.compareTo(num) < 0 && !isMoreG)){
          count++;
        }

      }
    } else {
      BigDecimal number;
      try{
        number = new BigDecimal(getValidNumber(String.valueOf(param)));
      }
      catch (Exception e) {
        number = new BigDecimal(0);
      }
      if ((number.compareTo(num) >= 0 && isMoreG) || (number.compareTo(num) < 0 && !isMoreG)){
        count++;
      }
    }
    return String.valueOf(count);
  }

  /**
   * param holds the comma-separated pieces to delete, and pattern is the text they are deleted
   * from, piece by piece in order: removeAll("a,b","cabbage") removes a to give "cbbge" and then b
   * to give "cge". StringTokenizer skips empty pieces between commas.
   */
  public static String removeAll(String param, String pattern){
    StringTokenizer tokens = new StringTokenizer(param, ",");
    
    while(tokens.hasMoreTokens())
      pattern = replace(pattern, tokens.nextToken(), "");
      
    return pattern;
  }
  
  /**
   * UPPER and LOWER are matched in any case and convert with the JVM's default locale; any other
   * code returns param unchanged.
   */
  public static String convert_case( String param, String caseCode ){
    if( caseCode.equalsIgnoreCase("UPPER") )
      return  param.toUpperCase();
    else if( caseCode.equalsIgnoreCase("LOWER") )
      return param.toLowerCase();
    else
      return param;
  }
  
  /**
   * Passes a null format type, so an unparsable date string comes back unchanged.
   */
  public static String to_char(String dateString, String dateFormat){
    return ora_format_date( dateString, dateFormat, null );    
  }
  
  /**
   * Parses asc as a long, keeps its low 8 bits and decodes that one byte with the named encoding:
   * "65" and "321" both give byte 65. A non-integer value or an unsupported encoding is logged and
   * gives "".
   */
  public static String chr(String asc, String encoding ){
    String result = "";
    
    try{
      byte[] reg_b = new byte[]{ new Long( asc ).byteValue() };
      result = new String( reg_b, 0, reg_b.length, encoding );    
    }
    catch(UnsupportedEncodingException e){
      Logger.log(e, Logger.ERROR);
    }
    catch(java.lang.NumberFormatException e){
      Logger.log(e, Logger.ERROR);
    }
    return result; 
  }
  
  /**
   * Divides the first number by the second, rounded half-even to 20 decimal places.
   * @param dividend
   * @param divisor
   * @return result, or "NaN" when the divisor is zero
   */
  public static String div(String dividend, String divisor){
    String result="";
    try{
      BigDecimal dividendD = new BigDecimal(getValidNumber(dividend));
      BigDecimal divisorD  = new BigDecimal(getValidNumber(divisor));

      // compareTo ignores scale, so "0.00" also counts as zero, where equals would not.
      if (divisorD.compareTo(new BigDecimal(0)) == 0) return "NaN";

      // Divided at scale 20, then written without trailing zeros or an exponent, so 1/4 gives
      // "0.25" and 0/100 gives "0". Inputs with no digits fail the parse and give "".
      BigDecimal r = dividendD.divide(divisorD, 20,BigDecimal.ROUND_HALF_EVEN);
      result       = r.stripTrailingZeros().toPlainString();
      
      return result;
    }
    catch(Exception e){
      oracle.apps.xdo.common.log.Logger.log(e, Logger.ERROR);
      return result;
    }  

  }
  
  /**
   * One node of the value tree that create_groups builds: mSubTreeNodes maps each distinct child
   * value to its subtree, mNodes keeps the node that first brought each child value, and mCount
   * counts how often this node's own value was added under its parent. Children inherit
   * mDefaultCount as their initial capacity.
   */
  static class GroupTreeNode {
    /** Default count */
    protected int mDefaultCount;

    /** Key string in this node */
    protected String mValue;

    /** Sub group nodes **/
    protected Hashtable mSubTreeNodes;

    /** Nodes that set of all sub element  **/
    protected MyNodeList mNodes;

    /** Count */
    protected int mCount;

    /**
     * This method returns a set
     * of Node which has same value.
     * @return the set of Node which has same value.
     */
    public NodeList getNodeList() {
      return mNodes;
    }
    
    /**
     * This returns the sub Group node
     * @return sub Group node
     */
    public Hashtable getSubNodes(){
      return mSubTreeNodes;
    }
    
    /**
     * This returns node name
     * @param key
     * @return node list 
     */
    public NodeList getSubNodeList(String key){
      if(mSubTreeNodes.containsKey(key))
        return ((GroupTreeNode)mSubTreeNodes.get(key)).getNodeList();
      else
        return new MyNodeList(0);  
    }

    /**
     * This returns node
     * @param key
     * @return node
     */
    public GroupTreeNode getSubNode(String key){
      return (GroupTreeNode)mSubTreeNodes.get(key);
    }
    
    /**
     * This returns count
     * @return count
     */
    public int getCount(){
      return mCount;
    }
    
    /**
     * This method creates the Group node which has the default size of
     * the sub element to 100.
     * @param value This value is the key of the Group node.
     */
    public GroupTreeNode(String value) {
      this(value, 100);
    }

    /**
     * This method creates the Group node for Group structure(like tree).
     * @param value This value is the key in the Group node.
     * @param defaultSize This value is the default size of the sub node.
     */
    public GroupTreeNode(String value, int defaultSize) {
      mValue =
value;
      mDefaultCount =
defaultSize;
      mSubTreeNodes =
new Hashtable(defaultSize);
      mNodes =
new MyNodeList(defaultSize);
      mCount =
1; //First count
    }


    /**
     * This method adds a Node element to the Group node.
     * @param newNode It adds this element to group.
     * @return This method returns the value for the new added
     * element. If the value is already exist, it returns the
     * exist node. Otherwise, returns the newly added element.
     */
    public GroupTreeNode addSubNode(Node newNode) {
      // Uses the node's direct text, as getNodeText reads it, as the value.
      return addSubNode(newNode, XSLTFunctions.getNodeText(newNode));
    }

    /**
     * This method adds a Node element to the Group node.
     * <b>'newNode'</b> is the node which is the parent node of the node
     * to be compared. Following example explains this situation.
     * <pre>
     * &lt;REQUEST_NODE&gt;
     *   &lt;!-- In case of 'Delimeter' value of Foreach-Group
     *       is "REQUEST_ID", the value of 'value' is "REQ1406587".
     *       'newNode' of this method is &lt;REQ_HEADER&gt; element.
     *       In other words, &lt;REQ_HEADER&gt; is the parent node of
     *       &lt;REQUEST_ID&value&gt; element. --&gt;
     *   &lt;REQ_HEADER&gt;
     *     &lt;REQUEST_ID&gt;REQ1406587&lt;/REQUEST_ID&gt;
     *     &lt;SITE_LOCATION&gt;NewYork&lt;/SITE_LOCATION&gt;
     *     ......
     * </pre>
     *
     * @param newNode The parent node of the node to be compared.
     * @param value It adds this element to group.
     * @return This method returns the value for the new added
     * element. If the value is already exist, it returns the
     * exist node. Otherwise, returns the newly added node.
     */
    public GroupTreeNode addSubNode(Node newNode, String value) {
      GroupTreeNode subNodes;
      if (!mSubTreeNodes.containsKey(value)) {
        //New value
        subNodes = new GroupTreeNode(value, mDefaultCount);
        mSubTreeNodes.put(value, subNodes);
        // Only the first node for each distinct value is recorded, so getNodeList yields one
        // representative per child value in first-seen order; repeats only raise the child's
        // count.
        mNodes.addNode(newNode);
      } else {
        subNodes =(GroupTreeNode)mSubTreeNodes.get(value);
        subNodes.addCount();
      }

      return subNodes;

    }

    /**
     * This method adds count by one.
     */
    public void addCount(){
      mCount++;
    }

    /**
     * This method returns a string value associated with this node.
     * The format is "<i>key value</i>(<i>count</i>)={<i>children node values</i>}"
     * @return a string value associated with this node.
     */
    public String toString() {
      StringBuffer sb =new StringBuffer(16 * 1024);
      sb.append(mValue).append('(').append(mCount).append(')');
      sb.append("={");
      // Children are listed in Hashtable enumeration order, which is not insertion order, so the
      // text can list them in any order.
      Enumeration enM=mSubTreeNodes.keys();
      while(enM.hasMoreElements()){
        String key=(String)enM.nextElement();
        sb.append(mSubTreeNodes.get(key));
        if(enM.hasMoreElements())
          sb.append(',');
      }
      sb.append("}");
      return sb.toString();
    }

  }
   /**
       * A static utility class for wrapping the foreach-number element.
       */
      static class NumberNodeList implements NodeList {
          /**
           * Items are not stored: the length is fixed in the constructor, and each item is
           * computed on request as start + index × interval in BigDecimal.
           */
          protected BigDecimal _start;
          protected BigDecimal _end;
          protected BigDecimal _interval;
          protected int _length;
          protected String _key;

          /**
           * The constructor.
           * @param start  the starting number.
           * @param end    the ending number.
           * @param interval the interval
           */
          public NumberNodeList(String ctxKey, BigDecimal start, BigDecimal end,
                                BigDecimal interval) {
              _start = start;
              _end = end;
              _interval = interval;
              // The length is computed in doubles, truncated toward zero, plus one: start 1, end
              // 10, interval 3 gives 9 / 3 + 1 = 4 items, namely 1, 4, 7 and 10. A zero interval
              // gives 0, and start 5, end 1, interval 1 gives -3, which getLength reports as 0.
              double dint = interval.doubleValue();
              if (dint != 0)
                  _length = (int)((end.doubleValue() - start.doubleValue()) / dint) + 1;
              else
                  _length = 0;
              _key = ctxKey;
          }


          /**
           * {@inheritDoc}
           */
          public Node item(int index) {
              // An out-of-range index gives null. Each call builds a new text node, so asking
              // twice for one index gives two distinct nodes that identity checks such as index_of
              // will not match.
              if (index >= _length || index < 0)
                  return null;
              else {
                  // The context key is tested as a class-name prefix to choose the text node
                  // class: a match builds the imported XMLText directly, and otherwise the class
                  // in the other package is instantiated by reflection, falling back to XMLText if
                  // that fails.
                  if (_key.startsWith("oracle.xml.parser.v2"))
                      return new XMLText(String.valueOf(_interval.multiply(new BigDecimal(index)).add(_start)));
                  else {
                      try {
                          Class cls = Class.forName("oracle.xdo.parser.v2.XMLText");
                          Node returnNode = (Node)cls.newInstance();
                          returnNode.setNodeValue(String.valueOf(_interval.multiply(new BigDecimal(index)).add(_start)));
                          return returnNode;

                      } catch (Exception e) {


                          return new XMLText(String.valueOf(_interval.multiply(new BigDecimal(index)).add(_start)));
                      }
                  }
              }
          }

          /**
           * {@inheritDoc}
           */
          public int getLength() {
              if (_length > 0)
                  return _length;
              else
                  return 0;
          }

      }
    static class ExcelNodeList implements NodeList {
      public ExcelNodeList(File fdata){
      }

      public int getLength() {
        return 0;
      }

      public Node item(int index) {
        return null;
      }
    }
      /**
 * A static utility class for wrapping the nodelist.
 */
static class MyNodeList implements NodeList {
    /**
     * Default constructor.
     * This creates a buffer of initial size 10, but this is not a hard limit.
     * The size of this array list grows dynamically as needed.
     */
    public MyNodeList() {
      this(10);
    }
    /**
     * Constructor with initial array size parameter.
     * @param size initial array size
     */
    public MyNodeList(int size) {
      _list = new Vector( size );
    }
    
    /**
     * Backing store. addNode appends without checking for null or duplicates, and item answers
     * null out of range rather than throwing, as the NodeList interface specifies.
     */
    Vector _list;

    /**
     * {@inheritDoc}
     */
    public int getLength() {
        return _list.size();
    }

    /**
     * {@inheritDoc}
     */
    public Node item(int index) {
      if(index<0 || index>= _list.size())
        return null;
      else
        return (Node)_list.elementAt(index);
    }

    /**
     *
     * @param node
     */
    public void addNode(Node node) {
        _list.addElement(node);
    }

    /**
     * This method removes all of the elements from this list.
     * The list will be empty after this call returns.
     * This can be used to reuse this list instance.
     */
    public void clear(){
      // regroup empties its result with this when a key fails, so its caller gets an empty list
      // rather than partial groups.
      _list.removeAllElements();
    }
}
  /**
   * A counter stepped by nextNumber; callers in this class ignore the return value of nextNumber
   * and read getCurrentNumber afterwards, so the value they publish is the one after the step.
   */
  public static class MySequenceNumber {
          protected String _name;
          protected int _current;
          protected int _start;
          protected int _increment;
          protected int _max;

          public MySequenceNumber() {
              this("anonymous");
          }

          public MySequenceNumber(String name) {
              this(name, 1, 999999, 1, 1);
          }

          public MySequenceNumber(String name, int start, int max, int current,
                                  int increment) {
              _name = name;
              _start = start;
              _current = current;
              // A zero or negative increment becomes 1, so each step adds at least 1 before the
              // wrap check.
              _increment = (increment > 0 ? increment : 1);
              _max = max;
          }

          public void reset() {
              _current = _start;
          }

          /**
           * Returns the value before the step. Past max the counter wraps to 1 whatever start was:
           * start 5, max 7, current 7, increment 1 returns 7 and leaves current at 1.
           */
          public int nextNumber() {
              int current = _current;
              _current = _current + _increment;
              if (_current > _max)
                  _current = 1;
              return current;
          }

          public int getCurrentNumber() {
              return _current;
          }

          public String toString() {
              return String.valueOf(_current);
          }
      }   
}
