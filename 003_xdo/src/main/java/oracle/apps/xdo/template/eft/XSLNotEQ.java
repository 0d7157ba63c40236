/*
 * Makes the XPath inequality between two operands for a SQL not-equal comparison. Only
 * makeExpression differs from XSLEQ, and main builds and prints one such variable.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert the not-equal operator (!=).
 *
 * @see XSLEQ
 */
public class XSLNotEQ extends XSLEQ {
  public static final String RCS_ID =
    "$Header: XSLNotEQ.java 115.0 2003/12/19 01:22:08 devuser noship $";
  /**
   * Recorded once, when the class is initialized.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft"); 

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *-----------------------------------------*/
  protected String makeExpression(SqlExpComponent leftOp, SqlExpComponent rightOp) {
    StringBuffer expression = new StringBuffer(100);

    /****** Method implementation */
    expression.append(XSLFunction.valueOf(leftOp));
    // No spaces are needed because ! cannot occur in a name. When a side is a node-set, XPath !=
    // is true if any node's value differs, so a node-set holding a and b compared with 'a' is
    // true.
    expression.append("!=");
    expression.append(XSLFunction.valueOf(rightOp));

    return expression.toString();
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    Logger.setLevel (Logger.STATEMENT);

    XMLDocument doc = new XMLDocument();
    Element ss = XSLFunction.createXSLElement (doc, "stylesheet");
    XSLNotEQ eqRoutine = new XSLNotEQ();
    eqRoutine.create(doc, ss,
                     new SqlExpComponent("v1",  6000),
                     new SqlExpComponent("123", 111),
                     "result");

    RTFProperty.output(ss);
  }
}
