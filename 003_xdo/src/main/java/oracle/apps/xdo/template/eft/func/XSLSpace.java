/*
 * Produces an XSL variable holding xdoxslt:space applied to one operand converted with number().
 * The Vector entry point requires exactly one component, and the typed create runs validate before
 * formatting the call. The result goes to appendVariable, and any failure is rethrown as
 * ParseException.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLSpace extends XSLFunction
{
  public static final String RCS_ID =
      "$Header: XSLSpace.java 115.7 2005/05/14 00:53:51 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");
  public XSLSpace()
  {
  }

  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName)
    throws ParseException
  {
    // Counts other than one fail before any node is created.
    if (components.size() != 1)
      throw new ParseException("SUM operation only accept 1 parameters");

    return  create(xslDoc, node, (SqlExpComponent)components.elementAt(0),
                   variableName);
  }

  /**
   * Example: operand 5 gives xdoxslt:space(number(5)); number() converts text input before the
   * call.
   */
  protected String makeExpression(SqlExpComponent token)
  {
    StringBuffer expressionBuffer = new StringBuffer(30);
    expressionBuffer.append("xdoxslt:").
        append("space(number(").append(XSLFunction.valueOf(token)).append("))");

    return expressionBuffer.toString();
  }

  public Element create(XMLDocument xslDoc, Element node,
                           SqlExpComponent token, String variableName)
    throws ParseException
  {
    validate(token);

    try
    {
      return appendVariable(xslDoc, node, variableName,
                            makeExpression(token));
    } catch (Exception e)
    {
      // Only the message of the caught exception is kept.
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * Accepts every operand; create ignores the result.
   */
  protected boolean validate(SqlExpComponent comp1) throws ParseException
  {
    return true;
  }
}
