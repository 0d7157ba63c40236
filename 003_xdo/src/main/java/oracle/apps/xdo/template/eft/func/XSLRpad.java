/*
 * Builds an XSL variable that right-pads text with xdoxslt:rpad(string, number, string). The
 * Vector entry point accepts two or three components; with two it appends a single-space literal
 * as the pad text. makeExpression formats the call and the typed create hands it to
 * appendVariable. Any failure from appendVariable is rethrown as ParseException.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLRpad extends XSLFunction
{
  public static final String RCS_ID =
      "$Header: XSLRpad.java 115.7 2005/05/14 00:53:37 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  public XSLRpad()
  {

  }

  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName) throws ParseException {
    int nArguments = components.size();
    if (nArguments != 2 && nArguments != 3 )
      throw new ParseException(
        "RPAD/LPAD don't accept " + components.size()+
        " parameters");

    // This adds to the caller's own Vector, so after the call a two-element list holds three
    // components.
    if (nArguments == 2 )
     // need a space
     components.addElement(new SqlExpComponent("' '",
                                               34));

    return  create(xslDoc, node,
                   (SqlExpComponent)components.elementAt(0),
                   (SqlExpComponent)components.elementAt(1),
                   (SqlExpComponent)components.elementAt(2),
                   variableName);
  }

  /**
   * Example: A, 10 and ' ' give xdoxslt:rpad(string(A),number(10),string(' ')); the length goes
   * through number(), the text and pad through string().
   */
  protected String makeExpression(SqlExpComponent string1,
                                  SqlExpComponent string2,
                                  SqlExpComponent string3)
  {
    StringBuffer expressionBuffer = new StringBuffer(30);
    expressionBuffer.append("xdoxslt:").append("rpad(").
        append("string(").append(XSLFunction.valueOf(string1)).append("),").
        append("number(").append(XSLFunction.valueOf(string2)).
        append("),").append("string(").append(XSLFunction.valueOf(string3)).
        append("))");

    return expressionBuffer.toString();
  }

  public Element create(XMLDocument xslDoc, Element node,
                           SqlExpComponent string1, SqlExpComponent string2,
                           SqlExpComponent string3, String varName)
    throws ParseException
  {
    // validate returns true for every input and never throws, so creation always proceeds to
    // appendVariable.
    validate(string1, string2, string3);

    try
    {
      return appendVariable(xslDoc, node, varName,
                            makeExpression(string1, string2, string3));
    } catch (Exception e)
    {
      // Only the message of the caught exception survives.
      throw new ParseException(e.getMessage());
    }
  }

  public static boolean validate(SqlExpComponent string1, SqlExpComponent string2,
                             SqlExpComponent string3) throws ParseException
  {
    return true;
  }

}
