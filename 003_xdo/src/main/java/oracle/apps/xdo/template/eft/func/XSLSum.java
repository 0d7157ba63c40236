/*
 * Converts a one-operand SQL SUM into XSL. In normal mode it adds a variable whose select is
 * sum(operand). In aggregate mode, as reported by the inherited isAggregateMode,
 * createAggregateCall supplies a variable name, and a value-of element stores that name's current
 * value plus the operand, giving a running total. Any operand count other than one is rejected
 * with ParseException.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLSum extends XSLAggregateFunction
{
  public static final String RCS_ID= "$Header: XSLSum.java 115.7 2005/05/14 00:54:01 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");


  public XSLSum()
  {

  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {

    Element result= null;

    if (aList.size() != 1)
      throw new ParseException("SUM operation only accept 1 parameters");
    // The mode is read on every call, so one instance can produce either form depending on the
    // inherited state at that moment.
    if (isAggregateMode())
      result= createAggregate(aCreateXML, aMainElement,
                              (SqlExpComponent)aList.elementAt(0),
                              aVariable);
    else
      result= create(aCreateXML, aMainElement,
                     (SqlExpComponent)aList.elementAt(0), aVariable);

    return result;
  }

  protected String makeExpression(SqlExpComponent aVar1)
  {
    StringBuffer lResultValue= new StringBuffer(100);

    // An operand rendered as amt gives sum(amt), which XPath evaluates over the whole node set.
    lResultValue.append("sum(").append(valueOf(aVar1)).append(")");

    return lResultValue.toString();
  }

  /**
   * Convert SQL's SUM( [valo1] )
   */
  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        SqlExpComponent aVar1, String aVariable)
    throws ParseException
  {
    Element lResult= null;

    // The returned false is ignored and create goes on regardless.
    validate(aVar1);
    try
    {
      lResult= appendVariable(aCreateXML, aMainElement, aVariable,
                              makeExpression(aVar1));
    }
    catch (java.lang.Exception e)
    {
      // Any failure while building or appending becomes a ParseException carrying only the
      // original message.
      throw new ParseException(e.getMessage());
    }

    return lResult;
  }

  public Element createAggregate(XMLDocument aCreateXML, Element aMainElement,
                                 SqlExpComponent aVar1, String aVariable)
    throws ParseException
  {
    Element lResult= null;
    // The name returned here is passed both to getGVString and to getSVString, so the new value is
    // built from the value stored under the same name.
    String lLastVar= createAggregateCall(aCreateXML, aMainElement, aVariable,
                                         "0");
    String lValueOf= EFTDefinition.getGVString(lLastVar);

    StringBuffer lParamValue= new StringBuffer(100);

    // Both sides go through number(), so if the stored value reads 5 and the operand 3 the
    // expression yields 8 and not a string join.
    lParamValue.append("number(").append(lValueOf).append(") + number(").append(valueOf(aVar1)).append(")");
    lResult= appendValueOf(aCreateXML, aMainElement,
                           EFTDefinition.getSVString(lLastVar,
                                                     lParamValue.toString()));

    return lResult;
  }

  protected boolean validate(SqlExpComponent aVar1) throws ParseException
  {
    return false;
  }
}
