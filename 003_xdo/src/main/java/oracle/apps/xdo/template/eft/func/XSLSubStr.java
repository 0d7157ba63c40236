/*
 * Turns a SQL-style SUBSTR call with two or three parsed operands into an XSL variable whose
 * select is an XPath substring() expression. The Vector-based create checks the operand count and
 * forwards to the typed create. The typed create builds the text in makeExpression and attaches it
 * through the inherited appendVariable. A null third operand means no length is given, so the
 * substring runs to the end of the string. Subclasses such as XSLToDate reuse this dispatch and
 * replace only makeExpression.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLSubStr extends XSLFunction
{
  public static final String RCS_ID= "$Header: XSLSubStr.java 115.7 2005/05/14 00:53:56 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLSubStr()
  {

  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {

    Element result= null;

    // Only two or three operands pass. With two, null is sent as the length so that makeExpression
    // leaves it out, and any other count, zero included, raises ParseException.
    switch (aList.size())
    {
    case 2:
      result= create(aCreateXML, aMainElement,
                     (SqlExpComponent)aList.elementAt(0),
                     (SqlExpComponent)aList.elementAt(1),
                     (SqlExpComponent)null, aVariable);
      break;
    case 3:
      result= create(aCreateXML, aMainElement,
                     (SqlExpComponent)aList.elementAt(0),
                     (SqlExpComponent)aList.elementAt(1),
                     (SqlExpComponent)aList.elementAt(2), aVariable);
      break;
    default:
      throw new ParseException("FUNCTION doesn't accept "
                               + aList.size() + " parameters");
    }

    return result;
  }

  /**
   * Wraps the source in string() and the position and length in number(), so each operand is
   * converted explicitly. If valueOf yields v, 10 and 12, the result is substring(string(v),
   * number(10), number(12)). XPath counts positions from 1.
   */
  protected String makeExpression(SqlExpComponent aVar1, SqlExpComponent aVar2,
                                  SqlExpComponent aVar3)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    lResultValue.append("substring(string(").append(valueOf(aVar1)).append("), ");
    lResultValue.append("number(").append(valueOf(aVar2)).append(")");
    if (aVar3 != null)
      lResultValue.append(", number(").append(valueOf(aVar3)).append(")");
    lResultValue.append(")");

    return lResultValue.toString();
  }

  /**
   * Convert SQL's SUBSTR() to XSL's substring( [source], [starting pos], [length])
   */
  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        SqlExpComponent aVar1, SqlExpComponent aVar2,
                        SqlExpComponent aVar3, String aVariable)
    throws ParseException
  {
    Element lResult= null;

    // The boolean result is not used; only a ParseException thrown here would stop the call.
    validate(aVar1, aVar2, aVar3);
    try
    {
      lResult= appendVariable(aCreateXML, aMainElement, aVariable,
                              makeExpression(aVar1, aVar2, aVar3));
    }
    catch (java.lang.Exception e)
    {
      // Any failure while building or appending is rethrown as a ParseException that keeps only
      // the message, so the original type and stack trace are lost.
      throw new ParseException(e.getMessage());
    }

    return lResult;
  }

  public static boolean validate(SqlExpComponent aVar1,
                                 SqlExpComponent aVar2,
                                 SqlExpComponent aVar3) throws ParseException
  {
    return true;
  }

  /**
   * Appends result1 with a length and result2 without one to the same stylesheet element, then
   * hands that element to RTFProperty.forceOutput.
   */
  public static void main(String[] args) throws Exception
  {
    XMLDocument lXMLDoc= new XMLDocument();
    Element     lStyleSheet= createXSLElement(lXMLDoc, "stylesheet");

    XSLSubStr  lTest= new XSLSubStr();

    SqlExpComponent lParam1= new SqlExpComponent("vv1", 6000);
    SqlExpComponent lParam2= new SqlExpComponent("10", 23);
    SqlExpComponent lParam3= new SqlExpComponent("12", 34);
    lTest.create(lXMLDoc, lStyleSheet, lParam1, lParam2, lParam3, "result1");
    lTest.create(lXMLDoc, lStyleSheet, lParam1, lParam2, (SqlExpComponent)null,
                 "result2");
    RTFProperty.forceOutput(lStyleSheet);

  }
}
