/*
 * Turns SQL sysdate into an XSL variable that calls an xdoxslt: extension function. With no
 * operand the select is xdoxslt:sysdate_as_xsdformat(). With one operand it is
 * xdoxslt:sysdate(operand), where the operand is rendered through valueOf. Two or more operands
 * raise ParseException.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLSysdate extends XSLFunction
{
  public static final String RCS_ID= "$Header: XSLSysdate.java 115.10 2006/03/17 17:32:41 devowner noship $";
  public static final boolean RCS_ID_RECORDED=
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLSysdate()
  {
  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {
    Element result= null;

    // Counts above one are rejected; zero and one choose between the two select forms below.
    if (aList.size() > 1 || aList.size() < 0)
      throw new ParseException("sysdate operation don't accept any parameters");
    if (aList.size() == 0)
      result= create(aCreateXML, aMainElement, aVariable, null);
    else
    {
      result= create(aCreateXML, aMainElement, aVariable,
                     (SqlExpComponent)aList.elementAt(0));
    }

    return result;
  }

  /**
   * Convert SQL's sysdate to XSL's sysdate()
   */
  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        String aVariable, SqlExpComponent aVar1)
    throws ParseException
  {
    Element lResult= null;

    try
    {
      StringBuffer lBuff= new StringBuffer(30);

      // A null operand is how the Vector-based create passes on an empty list, and it selects the
      // function that takes no argument.
      if (aVar1 == null)
      {
        /* We will put it inside xdoxslt:sysdate as xsd format
         */
        lBuff.append("xdoxslt:").append("sysdate_as_xsdformat()");
      }
      else
      {
        lBuff.append("xdoxslt:").append("sysdate(");
        lBuff.append(valueOf(aVar1));
        lBuff.append(")");
      }


      lResult= appendVariable(aCreateXML, aMainElement, aVariable,
                              lBuff.toString());
    }
    catch (java.lang.Exception e)
    {
      // Failures from valueOf or appendVariable surface as ParseException with only their message.
      throw new ParseException(e.getMessage());
    }

    return lResult;
  }

  protected boolean validate(SqlExpComponent aVar1) throws ParseException
  {
    return true;
  }
}
