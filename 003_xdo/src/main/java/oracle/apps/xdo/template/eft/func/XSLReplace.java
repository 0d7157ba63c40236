/*
 * Emits an XSL variable computed by xdoxslt:replace over three operands, each wrapped in string().
 * The Vector entry point accepts two or three components; with two it supplies a '' literal as the
 * third. The variable is created first with appendVariable, and its select attribute is set
 * afterwards.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLReplace extends XSLFunction
{
  public static final String RCS_ID =
      "$Header: XSLReplace.java 115.7 2005/05/14 00:53:27 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  public XSLReplace()
  {

  }

  /**
   * Counts other than 2 or 3 fail before any node is created.
   */
  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName) throws ParseException {
    int nParameter = components.size();
    if (nParameter != 3 && nParameter != 2)
      throw new ParseException(
        "Replace operation only accept 3 or 2 parameters");

    if (nParameter == 3)
    {
      return  create(xslDoc, node,
                     (SqlExpComponent)components.elementAt(0),
                     (SqlExpComponent)components.elementAt(1),
                     (SqlExpComponent)components.elementAt(2),
                     variableName);
    } else
    {
      // With two components, a new SqlExpComponent with text '' becomes the third operand.
      return  create(xslDoc, node,
                     (SqlExpComponent)components.elementAt(0),
                     (SqlExpComponent)components.elementAt(1),
                     new SqlExpComponent("''", 34),
                     variableName);
    }
  }

  public Element create(XMLDocument xslDoc, Element element,
                        SqlExpComponent string1, SqlExpComponent string2,
                        SqlExpComponent string3, String varName)
    throws ParseException
  {
    Element parent = null;

    try
    {
      // This appendVariable overload takes no expression; the element it returns is the one that
      // receives the select attribute below.
      parent = appendVariable(xslDoc, element, varName);
      StringBuffer expressionBufStr = new StringBuffer(64);
      // Example: operands A, B and '' produce xdoxslt:replace(string(A),string(B),string(''));
      // string() converts a node-set to the text of its first node.
      expressionBufStr.append("xdoxslt:").append("replace").append("(").
        append("string(").append(XSLFunction.valueOf(string1)).append("),").
        append("string(").append(XSLFunction.valueOf(string2)).append("),").
        append("string(").append(XSLFunction.valueOf(string3)).append("))");
      parent.setAttribute("select", expressionBufStr.toString());
    } catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
    return parent;
  }

  /**
   * Accepts every operand and never throws.
   */
  protected boolean validate(SqlExpComponent string1) throws ParseException
  {
    return true;
  }

}
