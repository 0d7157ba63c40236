/*
 * Binds an XSL variable to the current context position, position(), and takes no operands.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLPosition extends XSLFunction
{
  public static final String RCS_ID =
    "$Header: XSLPosition.java 115.0 2006/03/21 15:11:35 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLPosition()
  {
  }

  /**
   * A non-empty component list is rejected; the locale argument is forwarded and lands in the
   * variable-name slot of appendVariable.
   */
  public Element create(XMLDocument xslDoc, Element node, Vector components, String locale)
    throws ParseException
  {
    if (components.size()!=0)
      throw new ParseException("position operation don't accept any parameters");

    return create(xslDoc, node, locale);
  }

  /**
   * formatNumber goes to appendVariable where other builders pass the variable name; the select is
   * the fixed text position().
   */
  public Element create(XMLDocument xslDoc, Element element,
    String formatNumber) throws ParseException
  {
    try
    {
      StringBuffer expressionBuffer= new StringBuffer(30);
      expressionBuffer.append("position()");
      return appendVariable(xslDoc, element, formatNumber, expressionBuffer
        .toString());

    }
    catch (Exception e)
    {
      // Any failure while appending is rethrown as ParseException carrying only the message.
      throw new ParseException(e.getMessage());
    }

  }
}
