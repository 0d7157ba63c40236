/*
 * Builds an XSL variable whose select calls the xdoxslt:replace extension with a source, a search
 * string and a replacement. The Vector form of create checks for three operands and passes them in
 * order to the three-operand create. That create appends the variable and writes the select
 * itself, without a makeExpression step. main fills a Vector and prints the result.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'REPLACE()'.
 */
public class XSLReplace extends XSLFunction {

  public static final String RCS_ID =
    "$Header: XSLReplace.java 115.1 2003/12/19 01:22:10 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

/*----------------------------------_
 *  Method implementation 0: Vector Parameters
 *----------------------------------*/
  public Element create(XMLDocument doc, Element ss, Vector params, String result) 
    throws ParseException {

    // Vector positions 0, 1 and 2 become src, str and repl. Any other count throws before any
    // element is touched.
    if (params.size() != 3)
      throw new ParseException ("Replace operation only accept 3 parameters");

    return create (doc, ss,
                   (SqlExpComponent)params.elementAt (0),
                   (SqlExpComponent)params.elementAt (1),
                   (SqlExpComponent)params.elementAt (2),
                   result);
  }

/*-----------------------------------------_
 *  Method implementation 
 *-----------------------------------------*/
  public Element create(XMLDocument doc, Element ss, 
                        SqlExpComponent src, SqlExpComponent str, SqlExpComponent repl,
                        String result) 
    throws ParseException {

    Element   var   = null; 

    try {
      var = XSLFunction.appendVariable (doc, ss, result);

      StringBuffer function = new StringBuffer (64);
      // Each argument goes through string(), so a node-set passes the string value of its first
      // node and a number passes its text. If valueOf keeps vv1, 'abc' and vv2 as written, the
      // select is xdoxslt:replace(string(vv1),string('abc'),string(vv2)).
      function.append ("xdoxslt:replace(")
        .append ("string(")
        .append (XSLFunction.valueOf (src))
        .append ("),")
        .append ("string(")
        .append (XSLFunction.valueOf (str))
        .append ("),")
        .append ("string(")
        .append (XSLFunction.valueOf (repl))
        .append ("))");

      var.setAttribute ("select", function.toString());
    } catch (Exception e) {
      // Any failure while appending or setting the attribute surfaces as a ParseException carrying
      // only the message.
      throw new ParseException (e.getMessage());
    }

    return var;
  }

/*-----------------------------------------_
 *  Validation routine
 *-----------------------------------------*/
  protected boolean validate(SqlExpComponent num1) throws ParseException {
    return true;
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element ss      = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLReplace replaceRoutine = new XSLReplace();

    Vector params = new Vector (3);
    params.addElement (new SqlExpComponent ("vv1", 6000));
    params.addElement (new SqlExpComponent ("'abc'", 121));
    params.addElement (new SqlExpComponent ("vv2", 6000));

    replaceRoutine.create(doc, ss, params, "result");

    RTFProperty.output(ss);
  }
}
