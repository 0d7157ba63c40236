package oracle.apps.xdo.template.eft.func;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XSLFunction.java <br><br>
 *
 * This class is an abstract class for function.
 * This class contains several utilities about XML DOM.
 * All FUNCTIONS names and functionality inherit this base class.
 * (Newer form of template/eft/XSLFunction.)
 *
 * Model: XSLFunction()s - an element(s) in resultTree - result<br>
 * SQ: parameter (SqlExpComponent) lists<br>
 * [1] SqlExpComponent<br>
 * [2] result<br>
 *
 */
public abstract class XSLFunction implements XSLFOConstants {

  // Function name (upper case) or operator -> function instance, shared by every caller.
  public static final Hashtable _FUNCTIONS = new Hashtable(80);

  // Functions that may be written without parentheses, e.g. SYSDATE; any function may be written
  // with empty ones, e.g. POSITION().
  public static final Vector _FUNCTIONS_WITHOUT_PARAMETERS = new Vector(4);

  // Functions that aggregate over the records their argument reads (see SqlExpFunction).
  public static final Vector _AGGREGATE_FUNCTIONS = new Vector(3);

  // Functions whose create returns the element that later code goes into.
  public static final Vector _SPECIAL_FUNCTIONS = new Vector(1);

  static {
    // operators
    _FUNCTIONS.put("+", new XSLAdd());
    _FUNCTIONS.put("-", new XSLMinus());
    _FUNCTIONS.put("*", new XSLMultiple());
    _FUNCTIONS.put("/", new XSLDivide());
    _FUNCTIONS.put("||", new XSLConcat());
    _FUNCTIONS.put("**", new XSLExp());
    _FUNCTIONS.put(">", new XSLGreater());
    _FUNCTIONS.put("<", new XSLLittler());
    _FUNCTIONS.put(">=", new XSLGreaterEQ());
    _FUNCTIONS.put("<=", new XSLLittlerEQ());
    _FUNCTIONS.put("!=", new XSLNotEQ());
    _FUNCTIONS.put("<>", new XSLNotEQ());
    _FUNCTIONS.put("=", new XSLEQ());
    _FUNCTIONS.put("AND", new XSLAnd());
    _FUNCTIONS.put("OR", new XSLOr());
    _FUNCTIONS.put("NOT", new XSLNot());
    _FUNCTIONS.put("IS NULL", new XSLIsNull());
    _FUNCTIONS.put("IS NOT NULL", new XSLIsNotNull());

    // functions
    _FUNCTIONS.put("ABS", new XSLAbs());
    _FUNCTIONS.put("BCD_TO_ASCII", new XSLBCDToAscii());
    _FUNCTIONS.put("CEIL", new XSLCeil());
    _FUNCTIONS.put("CHR", new XSLChr());
    _FUNCTIONS.put("CONVERT_BASE", new XSLConvert());
    _FUNCTIONS.put("CONVERT_CASE", new XSLCaseConversion());
    _FUNCTIONS.put("COUNT", new XSLCount());
    _FUNCTIONS.put("DATE", new XSLDate());
    _FUNCTIONS.put("DECIMAL_PART", new XSLToDecimal());
    _FUNCTIONS.put("DECODE", new XSLDecode());
    _FUNCTIONS.put("EVALUATE", new XSLEvaluate());
    _FUNCTIONS.put("FLOOR", new XSLFloor());
    _FUNCTIONS.put("FORMAT_DATE", new XSLFormatDate());
    _FUNCTIONS.put("FORMAT_NUMBER", new XSLFormatNumber());
    _FUNCTIONS.put("FORMAT_NUMBER_LOCALE", new XSLFormatNumberLocale());
    _FUNCTIONS.put("INSTR", new XSLInStr());
    _FUNCTIONS.put("INTEGER_PART", new XSLToInteger());
    _FUNCTIONS.put("IS_NUMERIC", new XSLIsNumeric());
    _FUNCTIONS.put("LENGTH", new XSLLength());
    _FUNCTIONS.put("LOWER", new XSLLower());
    _FUNCTIONS.put("LPAD", new XSLLpad());
    _FUNCTIONS.put("LTRIM", new XSLLtrim());
    _FUNCTIONS.put("MAX", new XSLMax());
    _FUNCTIONS.put("MESSAGE_LENGTH", new XSLMessageLength());
    _FUNCTIONS.put("MIN", new XSLMin());
    _FUNCTIONS.put("NORMALIZE", new XSLNormalize());
    _FUNCTIONS.put("NVL", new XSLNVL());
    _FUNCTIONS.put("POSITION", new XSLPosition());
    _FUNCTIONS.put("RECORD_LENGTH", new XSLRecordLength());
    _FUNCTIONS.put("REPLACE", new XSLReplace());
    _FUNCTIONS.put("ROUND", new XSLRound());
    _FUNCTIONS.put("RPAD", new XSLRpad());
    _FUNCTIONS.put("RTRIM", new XSLRtrim());
    _FUNCTIONS.put("SEQUENCE_NUMBER", new XSLSequenceNumber());
    _FUNCTIONS.put("SPACE", new XSLSpace());
    _FUNCTIONS.put("SUBSTR", new XSLSubStr());
    _FUNCTIONS.put("SUM", new XSLSum());
    _FUNCTIONS.put("SYSDATE", new XSLSysdate());
    _FUNCTIONS.put("TO_CHAR", new XSLToChar());
    _FUNCTIONS.put("TO_DATE", new XSLToDate());
    _FUNCTIONS.put("TO_GROUP", new XSLToGroup());
    _FUNCTIONS.put("TO_NUMBER", new XSLToNumber());
    _FUNCTIONS.put("TRANSLATE", new XSLTranslate());
    _FUNCTIONS.put("TRIM", new XSLTrim());
    _FUNCTIONS.put("TRUNCATE", new XSLTruncate());
    _FUNCTIONS.put("UPPER", new XSLUpper());

    _FUNCTIONS_WITHOUT_PARAMETERS.addElement("SYSDATE");
    _FUNCTIONS_WITHOUT_PARAMETERS.addElement("RECORD_LENGTH");
    _FUNCTIONS_WITHOUT_PARAMETERS.addElement("MESSAGE_LENGTH");

    _AGGREGATE_FUNCTIONS.addElement("SUM");
    _AGGREGATE_FUNCTIONS.addElement("MIN");
    _AGGREGATE_FUNCTIONS.addElement("MAX");

    _SPECIAL_FUNCTIONS.addElement("SEQUENCE_NUMBER");
  }

  /**
   * Returns a function instance from its name.
   */
  public static XSLFunction getFunction(String funName) {
    // Lookup is an exact, case-sensitive key match, so "and" or "is null" finds nothing and
    // returns null. A null funName makes Hashtable.get throw NullPointerException.
    return (XSLFunction)_FUNCTIONS.get(funName);
  }

  /**
   * Appneds xsl:template node to a node.
   */
  public static Element appendTemplate(XMLDocument sheet, 
                                       Element parent, 
                                       String name) {
    return appendElement(sheet, parent, "template", "name", name);
  }

  /**
   * Appneds xsl:param node to a node.
   */
  public static Element appendParam(XMLDocument sheet, 
                                    Element parent, 
                                    String name) {
    return appendElement(sheet, parent, "param", "name", name);
  }

  /**
   * Appneds xsl:variable node to a node.
   */
  public static Element appendVariable(XMLDocument sheet, 
                                       Element parent, 
                                       String name) {
    return appendElement(sheet, parent, "variable", "name", name);
  }

  /**
   * Appends xsl:variable with a select expression to a node.
   */
  public static Element appendVariable(XMLDocument sheet,
                                       Element parent,
                                       String name,
                                       String select) {
    Element variable = appendVariable(sheet, parent, name);
    if (select != null)
      variable.setAttribute("select", select);
    return variable;
  }

  /**
   * Appneds xsl:call-template node to a node.
   */
  public static Element appendCall(XMLDocument sheet, 
                                   Element parent, 
                                   String name) {
    return appendElement(sheet, parent, "call-template", "name", name);
  }

  /**
   * Appneds xsl:value-of node to a node.
   */
  public static Element appendValueOf(XMLDocument sheet, 
                                      Element parent, 
                                      String selstr) {
    return appendElement(sheet, parent, "value-of", "select", selstr);
  }

  /**
   * Appneds xsl:with-param node to a node.
   */
  public static Element appendWithParam(XMLDocument sheet, 
                                        Element parent, 
                                        String name, 
                                        Object value) {
    // The with-param element is already attached to parent before its value is set.
    Element withParam = appendElement(sheet, parent, "with-param", "name", name);
    // A String becomes the select expression. Any other value must be a Node and is added as child
    // content; otherwise the cast throws ClassCastException.
    if (value instanceof String) {
      // Append an expression string.
      withParam.setAttribute("select", (String)value);
    } else {
      // Append a node.
      withParam.appendChild((Node)value);
    }
    return withParam;
  }

  /**
   * Appneds xsl:choose node to a node.
   */
  public static Element appendChoose(XMLDocument sheet, 
                                     Element parent) {
    // A null attribute name makes appendElement skip setAttribute, so xsl:choose is created with
    // no attributes.
    return appendElement(sheet, parent, "choose", null, null);
  }

  /**
   * Appneds xsl:when node to a node.
   */
  public static Element appendWhen(XMLDocument sheet, 
                                   Element parent, 
                                   String expression) {
    return appendElement(sheet, parent, "when", "test", expression);
  }

  /**
   * Appneds xsl:if node to a node.
   */
  public static Element appendIf(XMLDocument sheet, 
                                 Element parent, 
                                 String expression) {
    return appendElement(sheet, parent, "if", "test", expression);
  }

  /**
   * Appneds xsl:otherwise node to a node.
   */
  public static Element appendOtherwise(XMLDocument sheet, 
                                        Element parent) {
    return appendElement(sheet, parent, "otherwise", null, null);
  }

  /**
   * Appneds xsl:for-each node to a node.
   */
  public static Element appendForEach(XMLDocument sheet, 
                                      Element parent, 
                                      String selstr) {
    return appendElement(sheet, parent, "for-each", "select", selstr);
  }

  /**
   * Appends xsl:for-each-group (XSLT 2.0) grouping the selected nodes by an expression.
   */
  public static Element appendForEachGroup(XMLDocument sheet,
                                           Element parent,
                                           String selstr,
                                           String groupBy) {
    Element group = appendElement(sheet, parent, "for-each-group", "select", selstr);
    group.setAttribute("group-by", groupBy);
    return group;
  }

  /**
   * Appneds a node to a node.
   */
  public static Element appendElement(XMLDocument sheet, 
                                      Element parent, 
                                      String tag, 
                                      String attName, 
                                      String attValue) {
    Element thisNode = createXSLElement(sheet, tag);
    // With a null parent the element is returned unattached, and the caller must insert it.
    if (parent != null)
      parent.appendChild(thisNode);
    // The attribute is set only when both name and value are non-null, so a null expression gives
    // an element without select or test.
    if (attName != null && attValue != null)
      thisNode.setAttribute(attName, attValue);
    return thisNode;

  }

  public static Element createXSLElement(XMLDocument sheet,
                                         String name) {
    // The tag is the literal prefix plus the name, so "value-of" becomes "xsl:value-of". It is
    // created by the stylesheet document when there is one.
    String tag = new StringBuffer("xsl:").append(name).toString();
    return (sheet != null) ? sheet.createElement(tag) : (Element)new XMLElement(tag);
  }

  /**
   * Makes a temp name from a given name.
   */
  public static String makeTempName(String name, int index) {
    // The result is name + "t" + index, so ("v2", 0) gives "v2t0". The capacity is only a starting
    // size and grows for longer indexes.
    StringBuffer sb = new StringBuffer(name.length()+3);
    sb.append(name).append("t").append(String.valueOf(index));
    return sb.toString();
  }

  /**
   * Turns a component into XPath text according to its type code. A column gives its value,
   * passed through the registered character replacements.
   */
  public static String valueOf(SqlExpComponent name) {
    return valueOf(name, true);
  }

  /**
   * Turns a component into XPath text according to its type code.
   * @param asValue for a column, true gives its string value through
   *   xdoxslt:normalize_string, false the node path itself (for count(), for-each, dates).
   */
  public static String valueOf(SqlExpComponent name, boolean asValue) {
      String component = name.getComponent();
      switch (name.getType()) {
      // "aaa" gives ".//aaa", which matches that element at any depth below the context node.
      case 2000:
      case 8000:
          // Field reference
          return createColumnName(component, !asValue);
      // "v1" gives "$v1".
      case 6000:
          // Variable reference
          return new StringBuffer("$").append(component).toString();
      // Other types are copied unchanged, so literals must already carry their own quotes, as
      // "'123'" does.
      default:
          return component;
      }
  }

  /**
   * The node path of a column, e.g. to test whether it exists.
   */
  public static String valueXPath(SqlExpComponent name) {
    return valueOf(name, false);
  }

  /**
   * A component as a number: numeric literals as they are, anything else through number().
   */
  public static String numberOf(SqlExpComponent name) {
    if (name.isNumber())
      return name.getComponent();
    return new StringBuffer("number(").append(valueOf(name)).append(")").toString();
  }

  /**
   * Makes the XPath of a column name. A name without "/" is searched at any depth (".//AMOUNT");
   * a name starting with "xsl:" is taken as raw XPath.
   * @param nodePath true for the node path, false for its string value through
   *   xdoxslt:normalize_string.
   */
  public static String createColumnName(String s, boolean nodePath) {
    if (s.startsWith("xsl:"))
      return s.substring(4, s.length());
    StringBuffer sb = new StringBuffer(s.length() + 50);
    if (!nodePath)
      sb.append("xdoxslt:").append("normalize_string").append("($").append("_XDOCTX").append(", ");
    if (s.indexOf("/") < 0)
      sb.append(".//");
    sb.append(s);
    if (!nodePath)
      sb.append(")");
    return sb.toString();
  }

  /**
   * Creates FO tree.
   * @param sheet Stylesheet XML DOM.
   * @param parent Parent node that the function node will be added.
   * @param params List of all the parameters.
   * @return  Created node.
   */
  public abstract Element create(XMLDocument sheet, 
                                 Element parent, 
                                 Vector params, 
                                 String varName) throws ParseException;
}
