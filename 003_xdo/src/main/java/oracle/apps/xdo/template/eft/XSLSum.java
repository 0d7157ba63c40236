/*
 * Builds an XSL variable that totals a column with XPath sum() and rounds the total. The Vector
 * form of create checks for one operand and delegates to the one-operand create. That create
 * validates the operand type, appends the variable and sets its select from makeExpression. main
 * runs it on a type-2000 operand.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'sum()' operation.<BR>
 * Rounding accuracy will be zero. 
 */
public class XSLSum extends XSLFunction {

  public static final String RCS_ID =
    "$Header: XSLSum.java 115.1 2003/12/19 01:22:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

/*----------------------------------_
 *  Method implementation 0: Vector Parameters
 *----------------------------------*/
  public Element create(XMLDocument doc, Element ss, Vector params, String result) 
    throws ParseException {

    // One operand only; the cast below runs outside any try.
    if (params.size() != 1)
      throw new ParseException ("SUM operation only accept 1 parameters");

    return create (doc, ss, (SqlExpComponent)params.elementAt (0), result);
  }

/*-----------------------------------------_
 *  Method Implementation 1 (String)
 *-----------------------------------------*/
  protected String makeExpression(SqlExpComponent exp) {
    StringBuffer expression = new StringBuffer(100);

    /****** Method implementation */
    expression.append ("round");
    expression.append ("(");
    // sum() converts each selected node to a number and adds them, so one non-numeric node makes
    // the total NaN. round() then goes to the nearest integer, with halves toward positive
    // infinity: 2.5 gives 3 and -2.5 gives -2.
    expression.append ("sum");
    expression.append ("(");
    expression.append (XSLFunction.valueOf (exp));
    expression.append (")");
    expression.append (")");

    return expression.toString();
  }

/*-----------------------------------------_
 *  Method Implementation 2 (Element)
 *-----------------------------------------*/
  public Element create(XMLDocument doc, Element ss, SqlExpComponent exp, String result) 
    throws ParseException {

    Element   var   = null; 
    // Only the thrown exception matters here. create ignores the boolean that validate returns, so
    // an operand that passes goes on to the try.
    validate (exp);

    try {
      var = XSLFunction.appendVariable (doc, ss, result);
      var.setAttribute ("select", makeExpression (exp));
    } catch (Exception e) {
      throw new ParseException (e.getMessage());
    }

    return var;
  }

/*-----------------------------------------_
 *  Validation routine
 *-----------------------------------------*/
  protected boolean validate(SqlExpComponent exp) throws ParseException {
    // only column references (type 2000) can be summed
    if (exp.getType() != 2000) 
      throw new ParseException ("SUM function only accepts column name as parameter");

    return false;
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws ParseException {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLSum sumRoutine = new XSLSum();
    // The operand is built with type 2000, the only type validate lets through.
    sumRoutine.create(doc, ss, new SqlExpComponent ("number", 2000), "result");

    RTFProperty.output(ss);
  }
}
