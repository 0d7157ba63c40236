/*
 * Builds an XSL variable whose select applies XPath not() to one operand. The Vector form of
 * create checks the operand count and delegates to the single-operand create. That create
 * validates, appends the variable and sets its select from makeExpression. main runs this twice on
 * the same stylesheet element, printing it after each call.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'not()', 'is not null' and 'is null'.
 *
 * @see XSLFunction
 */
public class XSLNot extends XSLFunction {
  public static final String RCS_ID =
    "$Header: XSLNot.java 115.0 2003/12/19 01:22:07 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

/*----------------------------------_
 *  Method implementation 0: Vector Parameters
 *----------------------------------*/
  public Element create(XMLDocument doc, Element ss, Vector params, String result) 
    throws ParseException {

    // Exactly one operand is allowed. An element that is not a SqlExpComponent fails the cast
    // below with ClassCastException, which is not turned into a ParseException.
    if (params.size() != 1)
      throw new ParseException ("NOT/IS NOT NULL/IS NULL operation don't accept "
                                + params.size() + " parameters");

    return create (doc, ss, (SqlExpComponent)params.elementAt (0), result);
  }

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *-----------------------------------------*/
  protected String makeExpression(SqlExpComponent notCol) {
    StringBuffer expression = new StringBuffer(100);

    /****** Method implementation */
    expression.append("not");
    expression.append("(");
    // XPath not() first converts its argument to boolean. An empty node-set, an empty string, zero
    // and NaN all yield true, so not(v1) is true when v1 selects no node.
    expression.append(XSLFunction.valueOf(notCol));
    expression.append(")");

    return expression.toString();
  }

/*-----------------------------------------_
 *  Method implementation 2
 *-----------------------------------------*/
  public Element create(XMLDocument doc, Element ss, SqlExpComponent notCol, String result) 
    throws ParseException {

    Element   var   = null; 
    // validate runs outside the try, so a ParseException from it reaches the caller unchanged.
    validate (notCol);

    try {
      var = XSLFunction.appendVariable (doc, ss, result);
      var.setAttribute ("select", makeExpression (notCol));
    } catch (Exception e) {
      // Only the message is kept; the original exception's type and stack trace are dropped.
      throw new ParseException (e.getMessage());
    }

    return var;
  }

/*-----------------------------------------_
 *  Validation routine
 *-----------------------------------------*/
  protected boolean validate(SqlExpComponent notCol) throws ParseException {
    /******
     * There is nothing to validate.
     */

    return true;
  }
  
/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    Logger.setLevel (Logger.STATEMENT);

    XMLDocument doc = new XMLDocument();
    Element ss = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLNot notXSL = new XSLNot();

    notXSL.create(doc, ss, new SqlExpComponent ("123", 111), "result");
    RTFProperty.output(ss);

    notXSL.create(doc, ss, new SqlExpComponent ("v1", 6000), "result");
    RTFProperty.output(ss);
  }

}
