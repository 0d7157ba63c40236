/*
 * Builds an XSL variable that takes part of a string with XPath substring(). The Vector form of
 * create checks for three operands and delegates to the three-operand create. That create calls
 * the static validate, appends the variable and sets its select from makeExpression. main prints
 * one example.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'substr()'. <P>'substr(VALUE, START, LENGTH)' is written
 * with the 'substring()' function of XSLT 1.0, with the value converted by
 * 'string()' and the position and length converted by 'number()'.
 *
 * @see XSLFunction
 */
public class XSLSubStr extends XSLFunction {
  public static final String RCS_ID =
    "$Header: XSLSubStr.java 115.1 2003/12/19 01:22:13 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

/*----------------------------------_
 *  Method implementation 0: Vector Parameters
 *----------------------------------*/
  public Element create(XMLDocument doc, Element ss, Vector params, String result) 
    throws ParseException {

    // Positions 0, 1 and 2 become the value, start and length. Other counts throw before anything
    // is appended.
    if (params.size() != 3)
      throw new ParseException ("SUBSTR don't accept "
                                + params.size() + " parameters");

    return create (doc, ss, 
                   (SqlExpComponent)params.elementAt (0),
                   (SqlExpComponent)params.elementAt (1),
                   (SqlExpComponent)params.elementAt (2),
                   result);
  }

/*-----------------------------------------_
 *  Method Implementation 1 (String)
 *-----------------------------------------*/
  protected String makeExpression(
    SqlExpComponent col, SqlExpComponent startCol, SqlExpComponent lengthCol) {

    StringBuffer expression = new StringBuffer(100);


    /****** Method implementation */
    expression.append ("substring");
    expression.append ("(");
    // string() turns a node-set into the string value of its first node, so only that node is cut
    // even when several match.
    expression.append ("string(")
      .append (XSLFunction.valueOf (col))
      .append (")");
    expression.append (", ");
    // XPath positions start at 1 and both numbers are rounded. The result holds each character at
    // position p with round(start) <= p < round(start)+round(length), so substring('12345', 2, 3)
    // is '234' and a start of 0 with length 3 gives '12'.
    expression.append ("number(")
      .append (XSLFunction.valueOf (startCol))
      .append (")");
    expression.append (", ");
    // A NaN start or length, such as one from a non-numeric column, gives the empty string.
    expression.append ("number(")
      .append (XSLFunction.valueOf (lengthCol))
      .append (")");
    expression.append (")");

    return expression.toString();
  }

/*-----------------------------------------_
 *  Method Implementation 2 (Element)
 *-----------------------------------------*/
  public Element create(XMLDocument doc, Element ss, 
                        SqlExpComponent col, SqlExpComponent startCol, SqlExpComponent lengthCol,
                        String result)
    throws ParseException {

    Element   var   = null; 
    // validate always returns true, so only appendVariable or setAttribute can fail, and those
    // failures become a ParseException.
    validate (col, startCol, lengthCol);

    try {
      var = XSLFunction.appendVariable (doc, ss, result);
      var.setAttribute ("select", makeExpression (col, startCol, lengthCol));
    } catch (Exception e) {
      throw new ParseException (e.getMessage());
    }

    return var;
  }

/*-----------------------------------------_
 *  Validation routine
 *-----------------------------------------*/
  public static boolean validate (SqlExpComponent col,
                                  SqlExpComponent startCol, SqlExpComponent lengthCol) 
    throws ParseException {
    return true;
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLSubStr substrRoutine = new XSLSubStr();
    substrRoutine.create(doc, ss,
                         new SqlExpComponent ("vv1", 6000),
                         new SqlExpComponent ("10", 111),
                         new SqlExpComponent ("12", 121),
                         "result");

    RTFProperty.output(ss);
  }
}
