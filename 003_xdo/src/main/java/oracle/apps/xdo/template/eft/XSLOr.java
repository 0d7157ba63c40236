/*
 * Joins two operands with the XPath or operator. Only makeExpression differs from XSLEQ, and main
 * prints one variable built from v1 and 123.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'OR' operator.
 *
 * @see XSLEQ
 */
public class XSLOr extends XSLEQ {
  public static final String RCS_ID =
    "$Header: XSLOr.java 115.0 2003/12/19 01:22:09 devuser noship $";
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

    // Method implementation
    expression.append(XSLFunction.valueOf(leftOp));
    // The spaces are required because or is made of name letters, so v1or123 would be read as a
    // single name. Each side is converted to boolean, so an empty node-set counts as false.
    expression.append(" or ");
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
    XSLOr eqRoutine = new XSLOr();
    eqRoutine.create(doc, ss,
                     new SqlExpComponent("v1",  6000),
                     new SqlExpComponent("123", 111),
                     "result");
    RTFProperty.output(ss);
  }
}
