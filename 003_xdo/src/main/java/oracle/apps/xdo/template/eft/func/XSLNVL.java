/*
 * Implements NVL through a context variable whose name is aContext followed by "t". An xsl:choose
 * stores the first argument through set_variable on $_XDOCTX when it is non-empty, and otherwise
 * stores the second. An xsl:variable named aContext then reads the value back with get_variable.
 * The choose is appended before the variable so that the set comes before the get in document
 * order. The main method builds NVL(v1, 123) into a variable named result.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Creates a structure that implements CDL NVL().
 * see EFTFuncParser
 */
public class XSLNVL extends XSLFunction
{
  public static final String  RCS_ID = "$Header: XSLNVL.java 115.6 2006/01/13 18:17:08 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element
    create(XMLDocument doc, Element aRelative, Vector aParams, String aContext) throws ParseException
  {
    if (aParams.size() != 2)
      throw new ParseException(new StringBuffer("XSLNVL operation don't accept ")
                               .append(aParams.size()).append(" parameters").toString());
    return create(doc, aRelative, (SqlExpComponent)aParams.elementAt(0),
                                  (SqlExpComponent)aParams.elementAt(1), aContext);
  }

  public Element
    create(XMLDocument doc,Element aRelative,SqlExpComponent aParam1, SqlExpComponent aParam2,String aContext)
    throws ParseException
  {
    Element choose = null, when = null,other = null;

    try {
      choose = appendChoose(doc, aRelative);
      // The test compares against an empty string, so a missing node and empty text both fall to
      // the default.
      when = appendWhen(doc, choose, new StringBuffer(valueOf(aParam1)).append("!=''").toString());
      appendValueOf(doc, when, makeExpression1(aContext, valueOf(aParam1)));

      other = appendOtherwise(doc, choose);
      appendValueOf(doc, other, makeExpression1(aContext, valueOf(aParam2)));

      // The variable is appended after the choose, so its get_variable sees the value that the
      // branch just set.
      return appendVariable(doc, aRelative, aContext, makeExpression(aContext));
    }
    catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }

  protected String makeExpression(String node)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("xdoxslt:").append("get_variable($");
    buffer.append("_XDOCTX").append(", ");
    // Example: for aContext "result" this yields xdoxslt:get_variable($_XDOCTX, 'resultt'). It
    // must use the same suffixed name as makeExpression1.
    buffer.append("'").append(node)
          .append("t").append("'").append(")");
    return buffer.toString();
  }

  protected String makeExpression1(String node, String value)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("xdoxslt:").append("set_variable($");
    buffer.append("_XDOCTX").append(", ");
    buffer.append("'").append(node)
          .append("t").append("'").append(", ")
          .append(value);
    buffer.append(")");
    return buffer.toString();
  }

  public static void main(String[] args) throws Exception
  {
    Logger.setLevel(Logger.STATEMENT);
    XMLDocument doc = new XMLDocument();
    Element root = XSLFunction.createXSLElement(doc, "stylesheet");
    XSLNVL object = new XSLNVL();
    object.create(doc, root, new SqlExpComponent("v1", 6000), new SqlExpComponent("123", 23), "result");
    RTFProperty.output(root);
  }
}
