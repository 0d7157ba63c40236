/*
 * Converts SQL TO_CHAR with one or two operands into an XSL variable. One operand goes through
 * create, where the overridable one-argument makeExpression yields string(operand). XSLTrim,
 * XSLUpper, XSLToInteger and XSLToDecimal override only that method to emit other functions. Two
 * operands go through create0 and the two-argument makeExpression, so for those subclasses two
 * operands still produce xdoxslt:to_char. Any other count raises ParseException.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLToChar extends XSLFunction
{
  public static final String RCS_ID= "$Header: XSLToChar.java 115.10 2006/03/17 17:33:07 devowner noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLToChar()
  {

  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {
    if ((aList.size() != 2) && (aList.size() != 1))
      throw new ParseException("to_char/to_number operation don't accept "
                               + aList.size() + " parameters");
    Element result= null;
    // Two operands choose create0. With one operand the call uses create, which reaches a
    // subclass's makeExpression when the subclass overrides it.
    if(aList.size() == 2)
    {
      result= create0(aCreateXML, aMainElement,
                          (SqlExpComponent)aList.elementAt(0),
                          (SqlExpComponent)aList.elementAt(1),
                          aVariable);
    }
    else
      result= create(aCreateXML, aMainElement,
                     (SqlExpComponent)aList.elementAt(0), aVariable);

    return result;
  }

  protected String makeExpression(SqlExpComponent aVar1)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // An operand rendered as amt gives string(amt).
    lResultValue.append("string(").append(valueOf(aVar1)).append(")");

    return lResultValue.toString();
  }

  protected String makeExpression(SqlExpComponent aVar1,
                                  SqlExpComponent aVar2)
  {
    StringBuffer lResultValue= new StringBuffer(100);
    
    // Both operands are forced to strings: with a and b this yields
    // xdoxslt:to_char(string(a),string(b)), with no space after the comma.
    lResultValue.append("xdoxslt:").append("to_char(");
    lResultValue.append("string(").append(valueOf(aVar1)).append("),");
    lResultValue.append("string(").append(valueOf(aVar2)).append("))");

    return lResultValue.toString();
  }

  /**
   * Convert SQL's TO_CHAR( [value] )
   */
  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        SqlExpComponent aVar1, String aVariable)
    throws ParseException
  {
    Element lResult= null;

    validate(aVar1);
    try
    {
      lResult= appendVariable(aCreateXML, aMainElement, aVariable,
                              makeExpression(aVar1));
    }
    catch (java.lang.Exception e)
    {
      throw new ParseException(e.getMessage());
    }

    return lResult;
  }

  public Element create0(XMLDocument aCreateXML, Element aMainElement,
                        SqlExpComponent aParam1,
                        SqlExpComponent aParam2,
                        String aVariable)
    throws ParseException
  {
    Element lResult= null;

    // Only the first operand goes to validate, and its result is not used.
    validate(aParam1);
    try
    {
      lResult= appendVariable(aCreateXML, aMainElement, aVariable,
                              makeExpression(aParam1, aParam2));
    }
    catch (java.lang.Exception e)
    {
      // Any failure while building or appending is rethrown as a ParseException that keeps only
      // the message.
      throw new ParseException(e.getMessage());
    }

    return lResult;
  }

  protected boolean validate(SqlExpComponent aVar1) throws ParseException
  {
    return true;
  }
}
