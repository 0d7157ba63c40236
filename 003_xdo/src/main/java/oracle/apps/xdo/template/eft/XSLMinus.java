/*
 * Turns a SQL subtraction of two operands into an XPath select expression. Only makeExpression
 * differs from XSLAdd in this class, and main builds one variable on a new stylesheet element and
 * prints it.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert '-'.
 *
 * @see XSLAdd
 */
public class XSLMinus extends XSLAdd {
  public static final String RCS_ID =
    "$Header: XSLMinus.java 115.1 2003/12/19 01:22:05 devuser noship $";
  /**
   * Runs during class initialization, so the header is recorded once, when XSLMinus is first
   * loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft"); 

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *-----------------------------------------*/
  protected String makeExpression (SqlExpComponent col1, SqlExpComponent col2) {
    StringBuffer expression = new StringBuffer (100);

    /****** Method implementation */
    expression.append ("number(");
    expression.append (XSLFunction.valueOf (col1));
    // Each operand is wrapped in number() so the minus follows a closing parenthesis. A hyphen is
    // legal inside XML names, so v1-123 would read as one name, while number(v1)-number(123)
    // subtracts. A non-numeric operand gives NaN.
    expression.append (")-");
    expression.append ("number(");
    expression.append (XSLFunction.valueOf (col2));
    expression.append (")");

    return expression.toString();
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main (String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLAdd additionXSL = new XSLMinus();
    additionXSL.create (
      doc, ss,
      new SqlExpComponent ("v1", 6000),
      new SqlExpComponent ("123",  111),
      "result");

    RTFProperty.output(ss);
  }

}
