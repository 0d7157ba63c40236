/*
 * Writes, through appendValueOf, an expression that reads a context variable keyed by the
 * variableName argument. The components must be non-empty but are not otherwise read.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLStructuredConcatenation extends XSLFunction
{
  public static final String RCS_ID =
      "$Header: XSLStructuredConcatenation.java 115.1 2006/06/22 22:06:58 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  public XSLStructuredConcatenation()
  {
  }

  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName)
    throws ParseException
  {
    // An empty list fails, and any non-zero count passes.
    if (components.size() == 0)
      throw new ParseException("Sequence number operation don't accept " +
                               components.size() + " parameters");

    // Returns whatever appendValueOf returns, rather than a new variable element.
    return appendValueOf(xslDoc, node, makeExpression(variableName));
  }

  /**
   * Example: seqVar V gives xdoxslt:get_variable($_XDOCTX, 'V').
   */
  public static final String makeExpression(String seqVar)
  {
    StringBuffer expressionBuffer = new StringBuffer(100);
    expressionBuffer.append("xdoxslt:").
        append("get_variable($").
        append("_XDOCTX").
        append(", '").append(seqVar).append("')");
    return expressionBuffer.toString();
  }
}
