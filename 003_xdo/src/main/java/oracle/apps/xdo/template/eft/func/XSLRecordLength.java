/*
 * Declares a template parameter instead of computing a value. From the given node it climbs parent
 * elements to the nearest enclosing xsl:template and records the variable name on it as a
 * paramName attribute. It then inserts an xsl:param of that name as the template's first child.
 * makeExpression separately builds a get_variable lookup keyed on the first four characters of a
 * component's text.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLRecordLength extends XSLFunction
{
  public static final String RCS_ID =
    "$Header: XSLRecordLength.java 115.2 2006/03/23 19:56:50 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  public XSLRecordLength()
  {
  }

  /**
   * Accepts no components; the return value is the node passed in, not the new xsl:param element.
   */
  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName)
    throws ParseException
  {
    if (components.size() != 0)
      throw new ParseException(
        "Message Length operation don't accept " + components.size() +
        " parameters");

    create(xslDoc, node, variableName);

    return node;
  }

  public Element create(XMLDocument xslDoc, Element node,
                           String variableName)
    throws ParseException
  {
    Element parent = node;

    // If no ancestor is xsl:template, the walk reaches a non-Element parent and the cast fails,
    // which surfaces as ParseException. Inserting before the first child puts the param ahead of
    // existing content, where XSLT requires xsl:param to be.
    try
    {
      // parent node traverse
      while (!"xsl:template".equals(parent.getTagName()))
        parent = (Element)parent.getParentNode();

      // set variable name to template node
      parent.setAttribute("paramName", variableName);

      // create param node
      Element paramElement = XSLFunction.createXSLElement(xslDoc, "param");

      // set param attributes
      paramElement.setAttribute("name", variableName);

      // prepend to original list
      parent.insertBefore(paramElement, parent.getFirstChild());

      return node;
    }
    catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * For component text ABCDEF the key is ABCD, giving xdoxslt:get_variable($_XDOCTX, 'ABCD'); text
   * shorter than four characters makes substring throw StringIndexOutOfBoundsException.
   */
  protected String makeExpression(SqlExpComponent parent)
  {
    StringBuffer expressionBuffer = new StringBuffer();

    expressionBuffer.append("xdoxslt:").append("get_variable($").
        append("_XDOCTX").append(", '").
        append(parent.getComponent().substring(0, 4));
    expressionBuffer.append("')");
    return expressionBuffer.toString();
  }
}
