/*
 * Builds the XPath text for a two-argument addition and attaches it to the output stylesheet as a
 * variable named dvname. The Vector entry point checks that there are exactly two arguments and
 * hands them to the typed create. The typed create picks the date form when the first argument
 * reports a date type and the numeric form otherwise. Subclasses change the result by overriding
 * makeExpression, and validate is a hook that accepts every pair here.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * SQLFunction util class.
 */
public class XSLAdd extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLAdd.java 115.10 2006/03/17 17:29:17 mjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    // Any count but two is rejected before either element is read, so the elementAt calls below
    // stay in range.
    if (args.size() != 2)
    {
      throw new ParseException("Simple operation don't accept " + args.size() +
	                           " parameters");
    }

    SqlExpComponent p0 = (SqlExpComponent)args.elementAt(0);
    SqlExpComponent p1 = (SqlExpComponent)args.elementAt(1);
    return create(doc, parent, p0, p1, dvname);
  }

  /** Make expression for adding numbers */
  protected String makeExpression(SqlExpComponent p0, SqlExpComponent p1)
  {
    StringBuffer exstr = new StringBuffer(100);
    // Operands a and b give numberOf(a)+numberOf(b), with no spaces or parentheses added around
    // them.
    exstr.append(numberOf(p0)).append("+").append(numberOf(p1));
    return exstr.toString();
  }

  /** Make expression for adding an offset to a date */
  protected String makeExpression1(SqlExpComponent p0, SqlExpComponent p1)
  {
    StringBuffer exstr = new StringBuffer(100);
    // A date plus n becomes an ora_format_date_offset call with the date value, the number and the
    // literal '+' as its third argument.
    exstr.append("xdoxslt:").append("ora_format_date_offset(")
      .append(valueOf(p0))
      .append(",")
      .append(numberOf(p1))
      .append(", string('+')").append(")");
    return exstr.toString();
  }

  public Element create(XMLDocument doc,
                        Element parent,
                        SqlExpComponent p0,
                        SqlExpComponent p1,
                        String dvname)
    throws ParseException
  {
    Element replace = null;

    validate(p0, p1);

    try
      {
        // The null check guards the date test, so a null first argument falls through to the
        // numeric branch.
        if (p0 != null && p0.isDateType())
        {
          replace = appendVariable(doc, parent, dvname, makeExpression1(p0, p1));
        }
        else
        {
          replace = appendVariable(doc, parent, dvname, makeExpression(p0, p1));
        }
      }
    catch(Exception e)
      {
        // Any failure while building, runtime ones included, surfaces as a ParseException that
        // carries only the message.
        throw new ParseException(e.getMessage());
      }

    return replace;
  }
 
  protected boolean validate(SqlExpComponent p0,
                             SqlExpComponent p1)
    throws ParseException
  {
    return true;
  }


}
