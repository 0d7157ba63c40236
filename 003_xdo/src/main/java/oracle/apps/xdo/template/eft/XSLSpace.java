/*
 * Builds an XSL variable whose select calls the xdoxslt:space extension on one number. The Vector
 * form of create checks for a single operand and delegates to the one-operand create. That create
 * validates, appends the variable and sets its select from makeExpression. main prints the
 * variable for 20.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'space()' operation.
 */
public class XSLSpace extends XSLFunction {

  public static final String RCS_ID =
    "$Header: XSLSpace.java 115.1 2003/12/19 01:22:12 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

/*----------------------------------_
 *  Method implementation 0: Vector Parameters
 *----------------------------------*/
  public Element create(XMLDocument doc, Element ss, Vector params, String result) 
    throws ParseException {

    // Exactly one operand is allowed; the element is then cast to SqlExpComponent outside any try.
    if (params.size() != 1)
      throw new ParseException ("SUM operation only accept 1 parameters");

    return create (doc, ss, (SqlExpComponent)params.elementAt (0), result);
  }

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *  
 *  xdoxslt:space(NUM)
 *-----------------------------------------*/
  protected String makeExpression (SqlExpComponent num) {
    StringBuffer expression = new StringBuffer (30);

    /****** Method implementation */
    expression.append ("xdoxslt:space(")
      .append ("number(")
      .append (XSLFunction.valueOf (num))
      .append ("))");

    return expression.toString();
  }

/*-----------------------------------------_
 *  Method implementation 2
 *-----------------------------------------*/
  public Element create(XMLDocument doc, Element ss, SqlExpComponent num, String result) 
    throws ParseException {

    Element   var   = null; 
    validate (num);

    try {
      var = XSLFunction.appendVariable (doc, ss, result);
      var.setAttribute ("select", makeExpression (num));
    } catch (Exception e) {
      // Only the message of the underlying exception is carried over.
      throw new ParseException (e.getMessage());
    }

    return var;
  }

/*-----------------------------------------_
 *  Validation routine
 *-----------------------------------------*/
  protected boolean validate(SqlExpComponent num1) throws ParseException {
    // Nothing is checked, so any operand type is accepted.
    return true;
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws ParseException {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLSpace spaceRoutine = new XSLSpace();
    spaceRoutine.create(doc, ss, new SqlExpComponent ("20", 111), "result");

    RTFProperty.output(ss);
  }
}
