/*
 * Builds an XSL variable whose select expression negates a single SQL-expression operand. The
 * Vector entry point checks the count and hands the one operand to the typed create. That method
 * runs validate, turns the operand into not(...) through makeExpression, and passes it to
 * appendVariable. Subclasses reuse this one-operand flow by overriding makeExpression, as
 * XSLSequenceNumber does.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLNot extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLNot.java 115.7 2005/05/14 00:53:07 jdoe noship $";
  /**
   * Runs during class initialization, so the version string is registered with VersionInfo as soon
   * as the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLNot()
  {
  }

  /**
   * Any size other than one fails before XSL is written; the element is cast to SqlExpComponent,
   * so an entry of another type throws ClassCastException rather than ParseException.
   */
  public Element create(XMLDocument xslDoc, Element node, Vector components,
    String variableName)
    throws ParseException
  {
    if (components.size() != 1)
    throw new ParseException(
      "NOT/IS NOT NULL/IS NULL operation don't accept " + components.size()+
      " parameters");

    return  create(xslDoc, node,
        (SqlExpComponent)components.elementAt(0), variableName);
  }

  /**
   * If valueOf(operand) yields X, the result is not(X).
   */
  protected String makeExpression(SqlExpComponent operand) {
    StringBuffer expressionBuffer = new StringBuffer(100);
    expressionBuffer.append("not(").append(XSLFunction.valueOf(operand)).
      append(")");
    return expressionBuffer.toString();
  }


  public Element create(XMLDocument xslDoc, Element node,
                           SqlExpComponent operand, String variableName)
    throws ParseException
  {
    validate(operand);  // always true ...

    try {
      return appendVariable(xslDoc, node, variableName,
                            makeExpression(operand));
    } catch (Exception e)
    {
      // Only the message is kept; the original exception type and stack trace are dropped.
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * Hook for operand checks; throwing ParseException here stops creation before any node is
   * appended.
   */
  protected boolean validate(SqlExpComponent operand) throws ParseException
  {
    return true;
  }
}
