/*
 * Maps SQL-style operator and function names to shared XSLFunction instances, and offers static
 * helpers that build XSLT elements. A static initializer fills _FUNCTIONS by reflection when the
 * class loads. Callers look a name up with getFunction and call create, which each subclass
 * implements; XSLInStr, for example, appends xsl:variable elements under the parent it is given.
 * The append helpers all go through appendElement, which makes an "xsl:"-prefixed element,
 * attaches it to the parent and sets at most one attribute. valueOf turns a SqlExpComponent into
 * the XPath text that subclasses splice into select and test attributes.
 */
package oracle.apps.xdo.template.eft;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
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
 *
 * Model: XSLFunction()s - an element(s) in resultTree - result<br>
 * SQ: parameter (SqlExpComponent) lists<br>
 * [1] SqlExpComponent<br>
 * [2] result<br>
 *
 */
public abstract class XSLFunction implements XSLFOConstants {

  public static final String RCS_ID = 
    "$Header: XSLFunction.java 115.2 2003/12/20 01:23:41 devuser noship $";
  /**
   * Evaluated once when the class loads; it registers RCS_ID with VersionInfo under this package
   * name, and the boolean result is only kept in this field.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.eft");

  // Function name -> function instance.
  public static final Hashtable _FUNCTIONS = new Hashtable(20);
  static {
    // Registration runs in the listed order inside one try. If any Class.forName or newInstance
    // throws, every name after it stays unregistered and getFunction returns null for it.
    try {
      // Each entry holds one instance made through its no-argument constructor. getFunction
      // returns that same object to every caller, so the instance is shared across all lookups.
      _FUNCTIONS.put("+",    
                     Class.forName("oracle.apps.xdo.template.eft.XSLAdd").newInstance());
      _FUNCTIONS.put("-",    
                     Class.forName("oracle.apps.xdo.template.eft.XSLMinus").newInstance());
      _FUNCTIONS.put("*",    
                     Class.forName("oracle.apps.xdo.template.eft.XSLMultiple").newInstance());
      _FUNCTIONS.put("/",    
                     Class.forName("oracle.apps.xdo.template.eft.XSLDivide").newInstance());
      _FUNCTIONS.put("||",    
                     Class.forName("oracle.apps.xdo.template.eft.XSLConcat").newInstance());
      // "**" is a key of its own, separate from "*". Lookup is an exact string match, so the
      // caller must pass the whole token.
      _FUNCTIONS.put("**",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLExp").newInstance());
      _FUNCTIONS.put(">",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLGreater").newInstance());
      _FUNCTIONS.put("<",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLLittler").newInstance());
      _FUNCTIONS.put(">=",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLGreaterEQ").newInstance());
      _FUNCTIONS.put("<=",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLLittlerEQ").newInstance());
      _FUNCTIONS.put("!=",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLNotEQ").newInstance());
      _FUNCTIONS.put("=",    
                     Class.forName("oracle.apps.xdo.template.eft.XSLEQ").newInstance());
      // "<>" and "!=" both map to XSLNotEQ, and each key has its own instance.
      _FUNCTIONS.put("<>",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLNotEQ").newInstance());
      _FUNCTIONS.put("AND",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLAnd").newInstance());
      _FUNCTIONS.put("OR",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLOr").newInstance());
      _FUNCTIONS.put("NOT",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLNot").newInstance());
      // Keys with spaces, such as "IS NULL" and "IS NOT NULL", match only when the caller passes
      // upper-case words separated by exactly one space.
      _FUNCTIONS.put("IS NULL",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLIsNull").newInstance());
      _FUNCTIONS.put("IS NOT NULL",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLIsNotNull").newInstance());
      _FUNCTIONS.put("RPAD",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLRpad").newInstance());
      _FUNCTIONS.put("LPAD",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLLpad").newInstance());
      _FUNCTIONS.put("SUBSTR",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLSubStr").newInstance());
      _FUNCTIONS.put("TO_CHAR",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLToChar").newInstance());
      _FUNCTIONS.put("TO_NUMBER",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLToNumber").newInstance());
      _FUNCTIONS.put("DECODE",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLDecode").newInstance());
      _FUNCTIONS.put("INSTR",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLInStr").newInstance());
      _FUNCTIONS.put("SPACE",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLSpace").newInstance());
      _FUNCTIONS.put("SUM",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLSum").newInstance());
      _FUNCTIONS.put("TRIM",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLTrim").newInstance());
      _FUNCTIONS.put("LTRIM",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLLtrim").newInstance());
      _FUNCTIONS.put("RTRIM",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLRtrim").newInstance());
      _FUNCTIONS.put("SYSDATE",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLSysdate").newInstance());

      _FUNCTIONS.put("REPLACE",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLReplace").newInstance());
      // IF is registered last; XSLIf reshapes its three arguments and hands them to create0
      // inherited from XSLDecode.
      _FUNCTIONS.put("IF",   
                     Class.forName("oracle.apps.xdo.template.eft.XSLIf").newInstance());

    } catch (Exception ex) {
      // Registration failures are ignored.
    }
  }

  /**
   * Returns a function instance from its name.
   */
  public static XSLFunction getFunction(String funName) {
    // The key match is exact and case-sensitive, so "rpad" or an unregistered name returns null
    // rather than throwing; callers must check the result before calling create.
    return (XSLFunction)_FUNCTIONS.get(funName);
  }

  /**
   * Appneds xsl:template node to a node.
   */
  public static Element appendTemplate(XMLDocument sheet, 
                                       Element parent, 
                                       String name) {
    // Gives an xsl:template with its name attribute set. Like the other append helpers, it returns
    // the new element so the caller can add children under it.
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
    // Yields an xsl:variable with only its name set. The caller then sets select, as XSLInStr
    // does, or appends child content.
    return appendElement(sheet, parent, "variable", "name", name);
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
    // With a null selstr the xsl:value-of is created without a select attribute, because
    // appendElement skips the attribute when either part is null.
    return appendElement(sheet, parent, "value-of", "select", selstr);
  }

  /**
   * Appneds xsl:with-param node to a node.
   */
  public static Element appendWithParam(XMLDocument sheet, 
                                        Element parent, 
                                        String name, 
                                        Object value) {
    Element withParam = appendElement(sheet, parent, "with-param", "name", name);
    // A String value becomes the select attribute, e.g. "$v1"; anything else is cast to Node and
    // appended as the child, so a value that is neither throws ClassCastException.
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
    // Passing null for both attribute parts makes appendElement add a bare xsl:choose; xsl:when
    // and xsl:otherwise elements go under the returned element.
    return appendElement(sheet, parent, "choose", null, null);
  }

  /**
   * Appneds xsl:when node to a node.
   */
  public static Element appendWhen(XMLDocument sheet, 
                                   Element parent, 
                                   String expression) {
    // The expression is stored verbatim as the test attribute. A raw "<" is fine here because
    // setAttribute takes plain text and escaping happens only when the DOM is written out.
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
   * Appneds a node to a node.
   */
  public static Element appendElement(XMLDocument sheet, 
                                      Element parent, 
                                      String tag, 
                                      String attName, 
                                      String attValue) {
    // The element is created first and attached afterwards, so the returned node is always the one
    // just made, whether or not a parent exists.
    Element thisNode = createXSLElement(sheet, tag);
    // A null parent leaves the element detached, so it can be attached later, for instance as the
    // Node value given to appendWithParam.
    if (parent != null)
      parent.appendChild(thisNode);
    // The attribute is set only when both its name and value are non-null; this is how
    // appendChoose and appendOtherwise get bare elements.
    if (attName != null && attValue != null)
      thisNode.setAttribute(attName, attValue);
    return thisNode;

  }

  /**
   * Builds the tag by prefixing "xsl:" to the name, so "value-of" becomes "xsl:value-of". The new
   * element is not attached anywhere.
   */
  public static Element createXSLElement(XMLDocument sheet,
                                         String name) {
    return (Element)new XMLElement(new StringBuffer("xsl:").append(name).toString());
  }

  /**
   * Makes a temp name from a given name.
   */
  public static String makeTempName(String name, int index) {
    // Appends "t" and the index to the name, so ("v2", 0) gives "v2t0"; XSLInStr names one
    // intermediate variable per loop pass this way. The +3 capacity is only a starting size and
    // grows for longer indexes.
    StringBuffer sb = new StringBuffer(name.length()+3);
    sb.append(name).append("t").append(String.valueOf(index));
    return sb.toString();
  }

  /**
   * Converts by component type: a field "aaa" becomes ".//aaa", which selects matching descendants
   * of the context node. A variable "v1" becomes "$v1". Any other type is returned unchanged, e.g.
   * the literal "'123'".
   */
  protected static String valueOf(SqlExpComponent name) {
      String component = name.getComponent();
      switch (name.getType()) {
      case 2000:
          // Field reference
          return new StringBuffer(".//").append(component).toString();
      case 6000:
          // Variable reference
          return new StringBuffer("$").append(component).toString();
      default:
          return component;
      }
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
