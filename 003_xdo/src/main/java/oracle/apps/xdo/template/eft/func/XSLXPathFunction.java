/*
 * Passes a named XPath function through to XSL. The constructor stores a prefixed name. create
 * builds a variable whose select is that name without its first six characters, followed by the
 * operands in parentheses, each rendered by valueOf and separated by commas. No operand count is
 * checked here.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLXPathFunction extends XSLFunction
{
  public static final String RCS_ID= "$Header: XSLXPathFunction.java 115.0 2006/07/20 21:51:17 devowner noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");
  /**
   * The full function name as given to the constructor, prefix included; makeExpression needs at
   * least six characters.
   */
  protected String mFuncName;

  public XSLXPathFunction(String aFuncName)
  {
    mFuncName= aFuncName;
  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {
    Element lResult= null;

    // makeExpression runs inside the try, so a name shorter than six characters surfaces as a
    // ParseException and not as a StringIndexOutOfBoundsException.
    try
    {
      lResult= appendVariable(aCreateXML, aMainElement, aVariable,
                              makeExpression(aList));
    }
    catch (java.lang.Exception e)
    {
      throw new ParseException(e.getMessage());
    }

    return lResult;

  }

  protected String makeExpression(Vector aList)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // drop the 6-character "xpath:" prefix to get the XPath function name
    lResultValue.append(mFuncName.substring(6, mFuncName.length())).append("(");
    // An empty list leaves just the parentheses, so xpath:last with no operands gives last().
    if (aList.size() > 0)
    {
      lResultValue.append(valueOf((SqlExpComponent)aList.elementAt(0)));
      for (int i= 1; i < aList.size() ; i++)
      {
        lResultValue.append(", ").append(valueOf((SqlExpComponent)aList.elementAt(i)));
      }
    }
    lResultValue.append(")");

    return lResultValue.toString();
  }

  public static void main(String[] args) throws Exception
  {
    XMLDocument lXMLDoc= new XMLDocument();
    Element     lStyleSheet= createXSLElement(lXMLDoc, "stylesheet");

    // With xpath:substring and three operands, this appends result1 as substring(a, b, c), each
    // part as valueOf renders it.
    XSLXPathFunction   lTest= new XSLXPathFunction("xpath:substring");

    SqlExpComponent lParam1= new SqlExpComponent("vv1", 6000);
    SqlExpComponent lParam2= new SqlExpComponent("10", 23);
    SqlExpComponent lParam3= new SqlExpComponent("12", 34);

    Vector lVec= new Vector(3);
    lVec.addElement(lParam1);
    lVec.addElement(lParam2);
    lVec.addElement(lParam3);

    lTest.create(lXMLDoc, lStyleSheet, lVec, "result1");

    RTFProperty.forceOutput(lStyleSheet);

  }
}
