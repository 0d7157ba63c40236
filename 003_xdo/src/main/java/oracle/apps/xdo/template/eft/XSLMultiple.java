/*
 * Turns a SQL multiplication into an XPath select expression. Only makeExpression differs from
 * XSLAdd here, and main prints one variable built on a new stylesheet element.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert '*'.
 * 
 * @see XSLAdd
 */
public class XSLMultiple extends XSLAdd {
  public static final String RCS_ID =
    "$Header: XSLMultiple.java 115.1 2003/12/19 01:22:06 devuser noship $";
  /**
   * Runs during class initialization, so the header is recorded once per load.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft"); 

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *-----------------------------------------*/
  protected String makeExpression (SqlExpComponent num1, SqlExpComponent num2) {
    StringBuffer expression = new StringBuffer (100);

    /****** Method implementation */
    expression.append ("number(");
    expression.append (XSLFunction.valueOf (num1));
    // The asterisk comes right after a closing parenthesis, where XPath reads it as multiplication
    // and not as a name wildcard, as in number(v1)*number(123). A non-numeric side makes the
    // product NaN.
    expression.append (")*");
    expression.append ("number(");
    expression.append (XSLFunction.valueOf (num2));
    expression.append (")");

    return expression.toString();
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main (String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLAdd addRoutine = new XSLMultiple();
    addRoutine.create(
      doc, ss,
      new SqlExpComponent ("v1", 6000),
      new SqlExpComponent ("123",  111),
      "result");

    RTFProperty.output(ss);
  }
}
