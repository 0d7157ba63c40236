/*
 * Builds an XSL variable that rounds a number to a given count of decimal places. XPath round only
 * rounds to an integer, so the value is scaled up by pow(10, places), rounded, then divided back
 * down. The Vector entry point accepts one or two components and passes null for a missing second.
 * With null, both scaling steps are left out and plain round(number(x)) is produced. main builds a
 * sample stylesheet element and passes it to RTFProperty.forceOutput.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLRound extends XSLFunction
{
  public static final String RCS_ID =
      "$Header: XSLRound.java 115.5 2005/05/14 00:53:32 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  public XSLRound()
  {

  }

  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName)
    throws ParseException
  {

    if (components.size() < 1 || components.size() > 2)
    throw new ParseException("Round needs 1 or 2 parameters");

    // With one component the second argument is null, which create treats as no decimal places
    // argument.
    return  create(xslDoc, node,
                   (SqlExpComponent)components.elementAt(0),
                   (SqlExpComponent)((components.size()<2)? null:
                                     components.elementAt(1)),
                   variableName);
  }

  public Element create(XMLDocument xslDoc, Element node,
                     SqlExpComponent string1, SqlExpComponent string2,
                     String varName)
    throws ParseException
  {
    Element parent = null;
    validate(string1, string2);

    try
    {
      StringBuffer expressionBufStr = new StringBuffer(100);
      expressionBufStr.append("round(").
          append("number(").append(XSLFunction.valueOf(string1)).append(")");
      // Example with 10.12456723 and 2, taking pow(10,2) as 100:
      // round(number(10.12456723)*xdoxslt:pow(10,number(2))) div xdoxslt:pow(10,number(2)), so
      // round(1012.456723)=1012, then 1012 div 100 = 10.12.
      if (string2 != null)
      {
        expressionBufStr.append("*").
            append("xdoxslt:").append("pow(10,number(").
            append(XSLFunction.valueOf(string2)).append("))");
      }
      // This closes round( before the division, so only the scaled value is rounded and the
      // division applies to the rounded result.
      expressionBufStr.append(")");
      if (string2 != null)
      {
        expressionBufStr.append(" div ").append("xdoxslt:").append("pow(10,number(").
            append(XSLFunction.valueOf(string2)).append("))");
      }
      parent = appendVariable(xslDoc, node, varName,
                           expressionBufStr.toString());
    } catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
    return parent;
  }

  /**
   * Returns true for any pair, including a null second operand; create does not use the result.
   */
  protected boolean validate(SqlExpComponent comp1, SqlExpComponent comp2)
    throws ParseException
  {
    return true;
  }

  /**
   * Builds one variable named v2 under a stylesheet element from the literals 10.12456723 and 2.
   */
  public static void main( String[] args ) throws Exception{

    XMLDocument xslDoc = new XMLDocument();
    Element top = XSLFunction.createXSLElement(xslDoc, "stylesheet" );

    XSLRound op = new XSLRound();

    // Create arg
    SqlExpComponent comp1 = new SqlExpComponent("10.12456723",
                                                23);
    SqlExpComponent comp2 = new SqlExpComponent("2",
                                                23);

    Vector components = new Vector(10);
    components.addElement(comp1);
    components.addElement(comp2);
    // Passing top as the node puts the generated variable directly under the stylesheet element.
    op.create( xslDoc, top, components, "v2" );

    RTFProperty.forceOutput( top );

  }

}
