/*
 * Maps each XSL-FO property name to one AttrKey object, so that property tables can use shared
 * keys. A static Hashtable, sKeys, maps names to keys. getAttrKey looks a name up and, under a
 * lock on that table, creates and stores a key only when none is there. Every public constant is
 * made through getAttrKey while the class initializes, so each one is the registered instance for
 * its name. equals and hashCode depend on the name alone, so a key built with the constructor
 * still finds the same table entries, and readResolve swaps a deserialized key for the registered
 * one.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Key of an XSL-FO property in SimpleProperties and FOProperties. A key is its attribute name as it
 * stands in the XSL-FO document ("space-before.optimum", "xdofo:alt"; attributes of xdofo: elements
 * have no prefix). getAttrKey() hands out one shared instance a name, so keys may be compared with
 * ==; keys made with the constructor are equal to it by name. Names starting with '#' are internal
 * keys that hold objects, not attribute values.
 */
public class AttrKey implements Serializable {
  public static final String RCS_ID = "$Header: AttrKey.java 115.0 noship $";
  /**
   * This is initialized once, with the class, and it sits above the key constants, so the call
   * runs before any of them is built.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * This must stay above every constant. Static fields initialize in textual order, so a constant
   * declared earlier would call getAttrKey while sKeys is still null, and class initialization
   * would fail with NullPointerException. 512 is only the starting capacity; the table grows as
   * names are added, and nothing in this class removes an entry.
   */
  private static final Hashtable sKeys = new Hashtable(512);

  /**
   * Each constant is the registered key of its name, so a later getAttrKey("absolute-position")
   * anywhere returns this very object, and == against it holds.
   */
  public static final AttrKey FO_ABSOLUTE_POSITION = getAttrKey("absolute-position");
  public static final AttrKey FO_BACKGROUND_COLOR = getAttrKey("background-color");
  public static final AttrKey FO_BACKGROUND_IMAGE = getAttrKey("background-image");
  public static final AttrKey FO_BACKGROUND_POSITION_HORIZONTAL = getAttrKey("background-position-horizontal");
  public static final AttrKey FO_BACKGROUND_POSITION_VERTICAL = getAttrKey("background-position-vertical");
  public static final AttrKey FO_BASELINE_SHIFT = getAttrKey("baseline-shift");
  public static final AttrKey FO_BLANK_OR_NOT_BLANK = getAttrKey("blank-or-not-blank");
  /**
   * The shorthand "border" is a key of its own, distinct from "border-top" or "border-top-width";
   * nothing in this class relates a shorthand to its parts.
   */
  public static final AttrKey FO_BORDER = getAttrKey("border");
  public static final AttrKey FO_BORDER_AFTER_COLOR = getAttrKey("border-after-color");
  public static final AttrKey FO_BORDER_AFTER_STYLE = getAttrKey("border-after-style");
  public static final AttrKey FO_BORDER_AFTER_WIDTH = getAttrKey("border-after-width");
  public static final AttrKey FO_BORDER_BEFORE_COLOR = getAttrKey("border-before-color");
  public static final AttrKey FO_BORDER_BEFORE_STYLE = getAttrKey("border-before-style");
  public static final AttrKey FO_BORDER_BEFORE_WIDTH = getAttrKey("border-before-width");
  public static final AttrKey FO_BORDER_BOTTOM = getAttrKey("border-bottom");
  public static final AttrKey FO_BORDER_BOTTOM_COLOR = getAttrKey("border-bottom-color");
  public static final AttrKey FO_BORDER_BOTTOM_STYLE = getAttrKey("border-bottom-style");
  public static final AttrKey FO_BORDER_BOTTOM_WIDTH = getAttrKey("border-bottom-width");
  public static final AttrKey FO_BORDER_COLLAPSE = getAttrKey("border-collapse");
  public static final AttrKey FO_BORDER_COLOR = getAttrKey("border-color");
  public static final AttrKey FO_BORDER_END_COLOR = getAttrKey("border-end-color");
  public static final AttrKey FO_BORDER_END_STYLE = getAttrKey("border-end-style");
  public static final AttrKey FO_BORDER_END_WIDTH = getAttrKey("border-end-width");
  public static final AttrKey FO_BORDER_LEFT = getAttrKey("border-left");
  public static final AttrKey FO_BORDER_LEFT_COLOR = getAttrKey("border-left-color");
  public static final AttrKey FO_BORDER_LEFT_STYLE = getAttrKey("border-left-style");
  public static final AttrKey FO_BORDER_LEFT_WIDTH = getAttrKey("border-left-width");
  public static final AttrKey FO_BORDER_RIGHT = getAttrKey("border-right");
  public static final AttrKey FO_BORDER_RIGHT_COLOR = getAttrKey("border-right-color");
  public static final AttrKey FO_BORDER_RIGHT_STYLE = getAttrKey("border-right-style");
  public static final AttrKey FO_BORDER_RIGHT_WIDTH = getAttrKey("border-right-width");
  public static final AttrKey FO_BORDER_SEPARATION = getAttrKey("border-separation");
  public static final AttrKey FO_BORDER_SPACING = getAttrKey("border-spacing");
  public static final AttrKey FO_BORDER_START_COLOR = getAttrKey("border-start-color");
  public static final AttrKey FO_BORDER_START_STYLE = getAttrKey("border-start-style");
  public static final AttrKey FO_BORDER_START_WIDTH = getAttrKey("border-start-width");
  public static final AttrKey FO_BORDER_STYLE = getAttrKey("border-style");
  public static final AttrKey FO_BORDER_TOP = getAttrKey("border-top");
  public static final AttrKey FO_BORDER_TOP_COLOR = getAttrKey("border-top-color");
  public static final AttrKey FO_BORDER_TOP_STYLE = getAttrKey("border-top-style");
  public static final AttrKey FO_BORDER_TOP_WIDTH = getAttrKey("border-top-width");
  public static final AttrKey FO_BORDER_WIDTH = getAttrKey("border-width");
  public static final AttrKey FO_BREAK_AFTER = getAttrKey("break-after");
  public static final AttrKey FO_BREAK_AFTER_COLUMN_NUMBER = getAttrKey("break-after-column-number");
  public static final AttrKey FO_BREAK_BEFORE = getAttrKey("break-before");
  public static final AttrKey FO_BREAK_BEFORE_COLUMN_NUMBER = getAttrKey("break-before-column-number");
  public static final AttrKey FO_COLOR = getAttrKey("color");
  public static final AttrKey FO_COLUMN_WIDTH = getAttrKey("column-width");
  public static final AttrKey FO_COLUMN_COUNT = getAttrKey("column-count");
  public static final AttrKey FO_COLUMN_GAP = getAttrKey("column-gap");
  public static final AttrKey FO_CONTENT_HEIGHT = getAttrKey("content-height");
  public static final AttrKey FO_CONTENT_TYPE = getAttrKey("content-type");
  public static final AttrKey FO_CONTENT_WIDTH = getAttrKey("content-width");
  public static final AttrKey FO_DIRECTION = getAttrKey("direction");
  public static final AttrKey FO_DISPLAY_ALIGN = getAttrKey("display-align");
  public static final AttrKey FO_END_INDENT = getAttrKey("end-indent");
  public static final AttrKey FO_EXTENT = getAttrKey("extent");
  public static final AttrKey FO_EXTERNAL_DESTINATION = getAttrKey("external-destination");
  public static final AttrKey FO_FLOW_NAME = getAttrKey("flow-name");
  public static final AttrKey FO_FONT_FAMILY = getAttrKey("font-family");
  public static final AttrKey FO_FONT_SIZE = getAttrKey("font-size");
  public static final AttrKey FO_FONT_STYLE = getAttrKey("font-style");
  public static final AttrKey FO_FONT_WEIGHT = getAttrKey("font-weight");
  public static final AttrKey FO_FORCE_PAGE_COUNT = getAttrKey("force-page-count");
  /**
   * This key holds an object. Since '#' cannot start an XML attribute name, "#foreign-object"
   * cannot clash with a key taken from an attribute of an FO document.
   */
  public static final AttrKey FO_FOREIGN_OBJECT = getAttrKey("#foreign-object");
  public static final AttrKey FO_FORMAT = getAttrKey("format");
  public static final AttrKey FO_HEIGHT = getAttrKey("height");
  public static final AttrKey FO_ID = getAttrKey("id");
  public static final AttrKey FO_INITIAL_PAGE_NUMBER = getAttrKey("initial-page-number");
  public static final AttrKey FO_INTERNAL_DESTINATION = getAttrKey("internal-destination");
  public static final AttrKey FO_KEEP_TOGETHER = getAttrKey("keep-together");
  /**
   * Dotted names are separate keys: "keep-together.within-column" and "keep-together" are two
   * entries, so a value stored under one is not found under the other.
   */
  public static final AttrKey FO_KEEP_TOGETHER_WITHIN_COLUMN = getAttrKey("keep-together.within-column");
  public static final AttrKey FO_KEEP_TOGETHER_WITHIN_LINE = getAttrKey("keep-together.within-line");
  public static final AttrKey FO_KEEP_TOGETHER_WITHIN_PAGE = getAttrKey("keep-together.within-page");
  public static final AttrKey FO_KEEP_WITH_NEXT = getAttrKey("keep-with-next");
  public static final AttrKey FO_KEEP_WITH_NEXT_WITHIN_COLUMN = getAttrKey("keep-with-next.within-column");
  public static final AttrKey FO_KEEP_WITH_NEXT_WITHIN_LINE = getAttrKey("keep-with-next.within-line");
  public static final AttrKey FO_KEEP_WITH_NEXT_WITHIN_PAGE = getAttrKey("keep-with-next.within-page");
  public static final AttrKey FO_LEADER_CONTENT = getAttrKey("leader-content");
  public static final AttrKey FO_LEADER_LENGTH = getAttrKey("leader-length");
  public static final AttrKey FO_LEADER_LENGTH_OPTIMUM = getAttrKey("leader-length.optimum");
  public static final AttrKey FO_LEADER_PATTERN = getAttrKey("leader-pattern");
  public static final AttrKey FO_LEFT = getAttrKey("left");
  public static final AttrKey FO_LINEFEED_TREATMENT = getAttrKey("linefeed-treatment");
  public static final AttrKey FO_LINE_HEIGHT = getAttrKey("line-height");
  public static final AttrKey FO_MARGIN = getAttrKey("margin");
  public static final AttrKey FO_MARGIN_BOTTOM = getAttrKey("margin-bottom");
  public static final AttrKey FO_MARGIN_LEFT = getAttrKey("margin-left");
  public static final AttrKey FO_MARGIN_RIGHT = getAttrKey("margin-right");
  public static final AttrKey FO_MARGIN_TOP = getAttrKey("margin-top");
  public static final AttrKey FO_MASTER_NAME = getAttrKey("master-name");
  public static final AttrKey FO_MASTER_REFERENCE = getAttrKey("master-reference");
  public static final AttrKey FO_MAXIMUM_REPEATS = getAttrKey("maximum-repeats");
  public static final AttrKey FO_NAME = getAttrKey("name");
  public static final AttrKey FO_NUMBER_COLUMNS_REPEATED = getAttrKey("number-columns-repeated");
  public static final AttrKey FO_NUMBER_COLUMNS_SPANNED = getAttrKey("number-columns-spanned");
  public static final AttrKey FO_NUMBER_ROWS_SPANNED = getAttrKey("number-rows-spanned");
  public static final AttrKey FO_ODD_OR_EVEN = getAttrKey("odd-or-even");
  public static final AttrKey FO_OVERFLOW = getAttrKey("overflow");
  public static final AttrKey FO_PADDING = getAttrKey("padding");
  public static final AttrKey FO_PADDING_AFTER = getAttrKey("padding-after");
  public static final AttrKey FO_PADDING_BEFORE = getAttrKey("padding-before");
  public static final AttrKey FO_PADDING_BOTTOM = getAttrKey("padding-bottom");
  public static final AttrKey FO_PADDING_END = getAttrKey("padding-end");
  public static final AttrKey FO_PADDING_END_LENGTH = getAttrKey("padding-end.length");
  public static final AttrKey FO_PADDING_LEFT = getAttrKey("padding-left");
  public static final AttrKey FO_PADDING_RIGHT = getAttrKey("padding-right");
  public static final AttrKey FO_PADDING_START = getAttrKey("padding-start");
  public static final AttrKey FO_PADDING_START_LENGTH = getAttrKey("padding-start.length");
  public static final AttrKey FO_PADDING_TOP = getAttrKey("padding-top");
  public static final AttrKey FO_PAGE_BREAK_AFTER = getAttrKey("page-break-after");
  public static final AttrKey FO_PAGE_BREAK_BEFORE = getAttrKey("page-break-before");
  public static final AttrKey FO_PAGE_HEIGHT = getAttrKey("page-height");
  public static final AttrKey FO_PAGE_POSITION = getAttrKey("page-position");
  public static final AttrKey FO_PAGE_WIDTH = getAttrKey("page-width");
  public static final AttrKey FO_POSITION = getAttrKey("position");
  public static final AttrKey FO_PROVISIONAL_DISTANCE_BETWEEN_STARTS = getAttrKey("provisional-distance-between-starts");
  public static final AttrKey FO_PROVISIONAL_LABEL_SEPARATION = getAttrKey("provisional-label-separation");
  public static final AttrKey FO_REFERENCE_ORIENTATION = getAttrKey("reference-orientation");
  public static final AttrKey FO_REF_ID = getAttrKey("ref-id");
  public static final AttrKey FO_REGION_NAME = getAttrKey("region-name");
  public static final AttrKey FO_ROW_HEADER_COUNT = getAttrKey("row-header-count");
  public static final AttrKey FO_RULE_THICKNESS = getAttrKey("rule-thickness");
  public static final AttrKey FO_SPACE_AFTER = getAttrKey("space-after");
  /**
   * Each space-* property gets one key for the bare name plus one for each of its conditionality,
   * maximum, minimum, optimum and precedence components, so six keys per side: after, before, end
   * and start.
   */
  public static final AttrKey FO_SPACE_AFTER_CONDITIONALITY = getAttrKey("space-after.conditionality");
  public static final AttrKey FO_SPACE_AFTER_MAXIMUM = getAttrKey("space-after.maximum");
  public static final AttrKey FO_SPACE_AFTER_MINIMUM = getAttrKey("space-after.minimum");
  public static final AttrKey FO_SPACE_AFTER_OPTIMUM = getAttrKey("space-after.optimum");
  public static final AttrKey FO_SPACE_AFTER_PRECEDENCE = getAttrKey("space-after.precedence");
  public static final AttrKey FO_SPACE_BEFORE = getAttrKey("space-before");
  public static final AttrKey FO_SPACE_BEFORE_CONDITIONALITY = getAttrKey("space-before.conditionality");
  public static final AttrKey FO_SPACE_BEFORE_MAXIMUM = getAttrKey("space-before.maximum");
  public static final AttrKey FO_SPACE_BEFORE_MINIMUM = getAttrKey("space-before.minimum");
  public static final AttrKey FO_SPACE_BEFORE_OPTIMUM = getAttrKey("space-before.optimum");
  public static final AttrKey FO_SPACE_BEFORE_PRECEDENCE = getAttrKey("space-before.precedence");
  public static final AttrKey FO_SPACE_END = getAttrKey("space-end");
  public static final AttrKey FO_SPACE_END_CONDITIONALITY = getAttrKey("space-end.conditionality");
  public static final AttrKey FO_SPACE_END_MAXIMUM = getAttrKey("space-end.maximum");
  public static final AttrKey FO_SPACE_END_MINIMUM = getAttrKey("space-end.minimum");
  public static final AttrKey FO_SPACE_END_OPTIMUM = getAttrKey("space-end.optimum");
  public static final AttrKey FO_SPACE_END_PRECEDENCE = getAttrKey("space-end.precedence");
  public static final AttrKey FO_SPACE_START = getAttrKey("space-start");
  public static final AttrKey FO_SPACE_START_CONDITIONALITY = getAttrKey("space-start.conditionality");
  public static final AttrKey FO_SPACE_START_MAXIMUM = getAttrKey("space-start.maximum");
  public static final AttrKey FO_SPACE_START_MINIMUM = getAttrKey("space-start.minimum");
  public static final AttrKey FO_SPACE_START_OPTIMUM = getAttrKey("space-start.optimum");
  public static final AttrKey FO_SPACE_START_PRECEDENCE = getAttrKey("space-start.precedence");
  public static final AttrKey FO_SPAN = getAttrKey("span");
  public static final AttrKey FO_SRC = getAttrKey("src");
  public static final AttrKey FO_STARTING_STATE = getAttrKey("starting-state");
  public static final AttrKey FO_START_INDENT = getAttrKey("start-indent");
  /**
   * This is another '#' key, here for a table-column object. Like every key it compares by name,
   * so new AttrKey("#table-column") equals it.
   */
  public static final AttrKey FO_TABLE_COLUMN = getAttrKey("#table-column");
  public static final AttrKey FO_TABLE_OMIT_FOOTER_AT_BREAK = getAttrKey("table-omit-footer-at-break");
  public static final AttrKey FO_TABLE_OMIT_HEADER_AT_BREAK = getAttrKey("table-omit-header-at-break");
  public static final AttrKey FO_TEXT_ALIGN = getAttrKey("text-align");
  public static final AttrKey FO_TEXT_ALIGN_LAST = getAttrKey("text-align-last");
  public static final AttrKey FO_TEXT_DECORATION = getAttrKey("text-decoration");
  public static final AttrKey FO_TOP = getAttrKey("top");
  public static final AttrKey FO_UNICODE_BIDI = getAttrKey("unicode-bidi");
  public static final AttrKey FO_VALUE = getAttrKey("value");
  public static final AttrKey FO_VERTICAL_ALIGN = getAttrKey("vertical-align");
  public static final AttrKey FO_VISIBILITY = getAttrKey("visibility");
  public static final AttrKey FO_WHITE_SPACE_COLLAPSE = getAttrKey("white-space-collapse");
  public static final AttrKey FO_WHITE_SPACE_TREATMENT = getAttrKey("white-space-treatment");
  /**
   * Set on fo:instream-foreign-object, read by nothing: as "white-space-treatment" its value
   * "ignore" would strip every space from the foreign SVG markup.
   */
  public static final AttrKey FO_WHITESPACE_TREATMENT = getAttrKey("whitespace-treatment");
  public static final AttrKey FO_WIDTH = getAttrKey("width");
  public static final AttrKey FO_WRAP_OPTION = getAttrKey("wrap-option");
  public static final AttrKey FO_WRITING_MODE = getAttrKey("writing-mode");
  /**
   * Not every FO_XDOFO_ constant carries the prefix. This one is "xdofo:alt", while
   * FO_XDOFO_BEFORE_INDENT below is "before-indent", so the constant name does not show the key's
   * text.
   */
  public static final AttrKey FO_XDOFO_ALT = getAttrKey("xdofo:alt");
  public static final AttrKey FO_XDOFO_BEFORE_INDENT = getAttrKey("before-indent");
  public static final AttrKey FO_XDOFO_BLANK_ON = getAttrKey("xdofo:blank-on");
  public static final AttrKey FO_XDOFO_CHAR_FOLLOW = getAttrKey("char-follow");
  public static final AttrKey FO_XDOFO_DISPLAY_CONDITION = getAttrKey("display-condition");
  public static final AttrKey FO_XDOFO_FIRST_LINE_INDENT = getAttrKey("first-line-indent");
  public static final AttrKey FO_XDOFO_FORMAT_CODE = getAttrKey("format-code");
  public static final AttrKey FO_XDOFO_HEADER_ALIGN = getAttrKey("header-align");
  public static final AttrKey FO_XDOFO_HEADER_LEVEL = getAttrKey("xdofo:header-level");
  public static final AttrKey FO_XDOFO_HEADER_TEXT = getAttrKey("header-text");
  public static final AttrKey FO_XDOFO_INDENT = getAttrKey("indent");
  public static final AttrKey FO_XDOFO_INITIAL_VALUE = getAttrKey("initial-value");
  public static final AttrKey FO_XDOFO_LEFT_INDENT = getAttrKey("left-indent");
  public static final AttrKey FO_XDOFO_LINE_SPACING = getAttrKey("xdofo:line-spacing");
  public static final AttrKey FO_XDOFO_LIST_LEVEL = getAttrKey("xdofo:list-level");
  public static final AttrKey FO_XDOFO_LIST_STYLE = getAttrKey("xdofo:list-style");
  public static final AttrKey FO_XDOFO_LIST_TAB = getAttrKey("list-tab");
  public static final AttrKey FO_XDOFO_REPORT_PAGE_NUMBER = getAttrKey("xdofo:report-page-number");
  public static final AttrKey FO_XDOFO_ROWSPANCELL_REPEAT_NEXTPAGE = getAttrKey("xdofo:rowspancell-repeat-nextpage");
  /**
   * This is "xdofo:row-header-count", a different key from FO_ROW_HEADER_COUNT, which is
   * "row-header-count"; a value stored under one is not found under the other.
   */
  public static final AttrKey FO_XDOFO_ROW_HEADER_COUNT = getAttrKey("xdofo:row-header-count");
  /**
   * Unprefixed names such as "space" and "style" give the same key that getAttrKey returns for any
   * attribute with that name; the key itself does not record which element it came from.
   */
  public static final AttrKey FO_XDOFO_SPACE = getAttrKey("space");
  public static final AttrKey FO_XDOFO_START_AT = getAttrKey("start-at");
  public static final AttrKey FO_XDOFO_STYLE = getAttrKey("style");
  public static final AttrKey FO_XDOFO_STYLE_ID = getAttrKey("style-id");
  public static final AttrKey FO_XDOFO_TABLE_SUMMARY = getAttrKey("xdofo:table-summary");
  public static final AttrKey FO_XDOFO_TAB_STOPS = getAttrKey("xdofo:tab-stops");
  /**
   * Here the xdofo: prefix follows '#', so this name also cannot be an attribute name in a
   * document.
   */
  public static final AttrKey FO_XDOFO_TAB_STOP_INFO = getAttrKey("#xdofo:tab-stop-info");
  public static final AttrKey FO_XDOFO_TARGET_FRAME = getAttrKey("xdofo:target-frame");
  public static final AttrKey FO_XDOFO_TEMPLATE_ID = getAttrKey("template-id");
  public static final AttrKey FO_XDOFO_USE_ATTRIBUTE_SETS = getAttrKey("xdofo:use-attribute-sets");

  /**
   * This is the key's only state and it is final, so hashCode never changes while a key sits in a
   * Hashtable.
   */
  private final String mName;

  /**
   * Builds an unregistered key. It equals and hashes like the shared key of the same name, but it
   * is a different object, so == against a constant is false. A null name is accepted here, but
   * equals against another key and hashCode then throw NullPointerException.
   */
  public AttrKey(String name) {
    mName = name;
  }

  /**
   * Returns the shared key of the name, registering it on first use.
   */
  public static AttrKey getAttrKey(String name) {
    // The lookup and the put run under one lock on sKeys, so two threads asking for a new name at
    // once both get the same object. Hashtable locks each call on its own, which would leave a gap
    // between get and put. A null name throws NullPointerException from Hashtable.get.
    synchronized (sKeys) {
      AttrKey key = (AttrKey) sKeys.get(name);
      // This runs on the first request for a name. For example, getAttrKey("page-number") creates
      // the key and stores it, and every later call with that name returns the same instance.
      if (key == null) {
        key = new AttrKey(name);
        sKeys.put(name, key);
      }
      return key;
    }
  }

  public boolean equals(Object obj) {
    // The == check is a shortcut for shared keys. The instanceof test makes null, or any object
    // that is not an AttrKey, return false; otherwise the names decide, so new
    // AttrKey("color").equals(FO_COLOR) is true.
    return obj == this || (obj instanceof AttrKey && mName.equals(((AttrKey) obj).mName));
  }

  public int hashCode() {
    // This uses the name's hash, which matches equals, so an unregistered key finds an entry
    // stored under the shared key of the same name.
    return mName.hashCode();
  }

  public String toString() {
    // Returns the name exactly as registered, prefix or '#' included, e.g. "space-before.optimum"
    // or "#table-column".
    return mName;
  }

  /** A deserialized key becomes the shared instance again. */
  protected Object readResolve() {
    // Java serialization calls this after reading the object. Returning the registered key keeps
    // == comparisons valid for deserialized keys, and the call registers the name first if it is
    // not yet in sKeys.
    return getAttrKey(mName);
  }
}
