/*
 * Builds an XSL variable whose select calls the xdoxslt:rpad extension with a value, a target size
 * and padding text. The Vector form of create checks for three operands and hands them in order to
 * the three-operand create. That create runs the static validate, appends the variable and sets
 * its select from makeExpression. main prints a single example.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'RPAD()' using 'xdoxslt:rpad()'.
 *
 * @see XSLFunction
 */
public class XSLRpad extends XSLFunction {

/*------------------------
 *  Class variables and constants
 *------------------------*/

  public static final String RCS_ID =
    "$Header: XSLRpad.java 115.1 2003/12/19 01:22:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

/*----------------------------------_
 *  Method implementation 0: Vector Parameters
 *----------------------------------*/
  public Element create(XMLDocument doc, Element ss, Vector params, String result) 
    throws ParseException {

    // Position 0 is the value, 1 the size and 2 the padding. Any other count throws before
    // anything is appended.
    if (params.size() != 3)
      throw new ParseException ("RPAD/LPAD don't accept "
                                + params.size() + " parameters");

    return create (doc, ss,
                   (SqlExpComponent)params.elementAt (0),
                   (SqlExpComponent)params.elementAt (1),
                   (SqlExpComponent)params.elementAt (2),
                   result);
  }

/*-----------------------------------------_
 *  Method Implementation 1 (String) (SqlExpCompnent parameters only)
 *-----------------------------------------*/
  protected String makeExpression(SqlExpComponent col, 
                                  SqlExpComponent sizeCol, SqlExpComponent paddingCol) {
    StringBuffer expression = new StringBuffer(30);

    /****** Method implementation */
    expression.append("xdoxslt")
      .append (":rpad(")
      .append ("string(")
      .append (XSLFunction.valueOf(col))
      .append ("),number(")
      .append (XSLFunction.valueOf(sizeCol))
      .append ("),string(")
      .append (XSLFunction.valueOf(paddingCol))
      .append ("))");

    return expression.toString();
  }

/*-----------------------------------------_
 *  Method Implementation 2 (Element) 
 *-----------------------------------------*/
  public Element create(XMLDocument doc, Element ss, 
                        SqlExpComponent col, SqlExpComponent sizeCol, SqlExpComponent paddingCol,
                        String result) 
    throws ParseException {

    Element   var   = null; 
    // The static validate always returns true and throws nothing, so create reaches the try for
    // every input.
    validate (col, sizeCol, paddingCol);

    try {
      var = XSLFunction.appendVariable (doc, ss, result);
      var.setAttribute ("select", makeExpression (col, sizeCol, paddingCol));
    } catch (Exception e) {
      // Failures from appendVariable or setAttribute become a ParseException carrying the message
      // only.
      throw new ParseException (e.getMessage());
    }

    return var;
  }

/*-----------------------------------------_
 *  Validation routine
 *-----------------------------------------*/
  public static boolean validate(SqlExpComponent col, 
                                 SqlExpComponent sizeCol, SqlExpComponent paddingCol)
    throws ParseException {
    /****** Nothing to check ******/
    return true;
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLRpad rpadRoutine = new XSLRpad();
    rpadRoutine.create(doc, ss,
                       new SqlExpComponent ("vv1", 6000),
                       new SqlExpComponent ("10", 111),
                       new SqlExpComponent ("'12'", 121),
                       "result");

    RTFProperty.output(ss);
  }
}
