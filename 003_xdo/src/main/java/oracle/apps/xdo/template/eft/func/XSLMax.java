/*
 * Turns MAX, or MIN through the operator field, into XSLT. Outside aggregate mode, one or two
 * arguments become a single xsl variable built by makeExpression. In aggregate mode with one
 * argument, createAggregate emits an xsl:choose that keeps a running value in a global variable
 * and replaces it when the current row's value beats the stored one under _operator. The
 * no-argument constructor sets ">", and subclasses pass their own operator.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Creates a structure that implements CDL MAX/MIN().
 * see EFTFuncParser
 */
public class XSLMax extends XSLAggregateFunction
{
  public static final String  RCS_ID = "$Header: XSLMax.java 115.6 2006/10/24 23:34:40 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Placed between the row value and the stored value in createAggregate. With ">", a row replaces
   * the stored value only when it is larger.
   */
  protected String _operator;

  public
    XSLMax()
  {
    this(">");
  }
  public
    XSLMax(String oper)
  {
    _operator = oper;
  }

  /**
   * Generate XSLT constructs and insert it under aRelative.
   */
  public Element
    create(XMLDocument doc, Element aRelative, Vector aParams, String aContext) throws ParseException
  {
    int size = aParams.size();

    // The aggregate check comes before the count check, so a single argument in aggregate mode
    // never reaches the plain path.
    if (isAggregateMode() && size == 1)
      return createAggregate(doc, aRelative, (SqlExpComponent)aParams.elementAt(0), aContext);

    if (size != 1 && size != 2)
      throw new ParseException("MAX,MIN operation only accept 1 or 2 parameters");
    if (size == 1) {
      return create(doc, aRelative, (SqlExpComponent)aParams.elementAt(0), null, aContext);
    }
    else {
      return create(doc, aRelative, (SqlExpComponent)aParams.elementAt(0),
                                    (SqlExpComponent)aParams.elementAt(1), aContext);
    }
  }
  protected String
    makeExpression(SqlExpComponent aParam1, SqlExpComponent aParam2)
  {
    StringBuffer buffer = new StringBuffer(100);

    // Two arguments give a pairwise max. One argument gives maximum, or maximum_date when the
    // component is a date type.
    if (aParam2 != null) {
      buffer.append("xdoxslt:")
            .append("max(")
            .append(valueOf(aParam1))
            .append(",")
            .append(valueOf(aParam2))
            .append(")");
    }
    else
    {
      if (aParam1.isDateType())
        buffer.append("xdoxslt:")
              .append("maximum_date(")
              .append(valueOf(aParam1))
              .append(")");
      else
        buffer.append("xdoxslt:")
              .append("maximum(")
              .append(valueOf(aParam1))
              .append(")");
    }
    return buffer.toString();
  }

  public Element
    create(XMLDocument doc,Element aRelative,SqlExpComponent aParam1, SqlExpComponent aParam2, String aContext)
    throws ParseException
  {
    try {
      return appendVariable(doc, aRelative, aContext, makeExpression(aParam1, aParam2));
    }
    catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * Create a representation for aggregate functions.
   */
  public Element
    createAggregate(XMLDocument doc, Element aRelative, SqlExpComponent aParam1, String aContext)
    throws ParseException
  {
    Element choose, when;
    String prevName = createAggregateCall(doc, aRelative, aContext, "0"); // Get previous aggregate value.
    String newName  = EFTDefinition.getGVString(prevName);
    String newValue = valueOf(aParam1);

    // A date becomes milliseconds so that the stored value and the comparison below are numeric.
    if (aParam1.isDateType())
      newValue = new StringBuffer("xdoxslt:time_in_millis(").append(newValue).append(")").toString();

    choose = appendChoose(doc, aRelative);
    // The first row in position always seeds the stored value, so later rows have something to
    // compare against.
    when = appendWhen(doc, choose, "position()=1");
    String result = EFTDefinition.getSVString(prevName, newValue);
    appendValueOf(doc, when, result); // First value is always contained

    // Example with ">": if 5 is stored, a row value of 7 passes 7>number(stored) and is saved,
    // while 3 leaves 5. Row one matches the first when, and xsl:choose runs only the first match.
    when = appendWhen(doc, choose, new StringBuffer(newValue).append(_operator).append("number(").append(newName).append(")").toString());
    appendValueOf(doc, when, result);

    // Returns the choose element itself, not a variable node.
    return choose;
  }
}
