/*
 * Produces an xsl variable holding a count expression for one or two arguments. The Vector entry
 * dispatches on the argument count to the one- or two-component create. Each of those only asks
 * makeExpression for the text and passes it to appendVariable. With one argument a plain XPath
 * count() is used; with two, the xdoxslt count extension gets a boolean flag. An argument whose
 * type code is 7000 is appended as its own value rather than wrapped.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Count function
 */
public class XSLCount extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLCount.java 115.8 2005/05/14 00:50:41 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    // One or two arguments are accepted, and the branch below picks the matching create.
    if ((args.size() != 1) && (args.size() != 2))
    {
      throw new ParseException("count operation don't accept " + args.size() +
                               " parameters");
    }

    if (args.size() == 1)
    {
      return create(doc, parent, (SqlExpComponent)args.elementAt(0), dvname);
    }
    else
    {
      return create(doc, parent, (SqlExpComponent)args.elementAt(0),
                    (SqlExpComponent)args.elementAt(1), dvname);
    }
  }

  /** Count with a second argument; POSITIVE_NUMBER passes true() */
  protected String makeExpression(SqlExpComponent p0, SqlExpComponent p1)
  {
    StringBuffer exstr = new StringBuffer(100);

    // may have better type : sum(count())
    if (p0.getType() == 7000)
    {
      exstr.append(valueOf(p0));
    }
    else
    {
      exstr.append("xdoxslt:").append("count(")
        .append(valueOf(p0, false));
    }
    exstr.append(", ");
    // The flag test ignores case, so positive_number also gives true(); any other text gives
    // false(). A second argument POSITIVE_NUMBER with x first yields xdoxslt:count(valueOf(x,
    // false), true()).
    if (p1.getComponent().equalsIgnoreCase("POSITIVE_NUMBER"))
    {
      exstr.append("true()");
    }
    else
    {
      exstr.append("false()");
    }
    exstr.append(")");
    return exstr.toString();
  }

  protected String makeExpression(SqlExpComponent p0)
  {
    StringBuffer exstr = new StringBuffer(100);

    // may have better type : sum(count())
    if (p0.getType() == 7000)
    {
      exstr.append(valueOf(p0));
    }
    else
    {
      // A single argument a whose type code is not 7000 becomes count(valueOf(a, false)).
      exstr.append("count(")
        .append(valueOf(p0, false))
        .append(")");
    }
    return exstr.toString();
  }

  public Element create(XMLDocument doc,
                        Element parent,
                        SqlExpComponent p0,
                        String dvname
                        )
    throws ParseException
  {
    Element replace = null;

    try
      {
        replace = appendVariable(doc, parent, dvname, makeExpression(p0));
      }
    catch(Exception e)
      {
        throw new ParseException(e.getMessage());
      }

    return replace;
  }

  public Element create(XMLDocument doc,
                        Element parent,
                        SqlExpComponent p0,
                        SqlExpComponent p1,
                        String dvname
                        )
    throws ParseException
  {
    Element replace = null;

    try
      {
        replace = appendVariable(doc, parent, dvname, makeExpression(p0, p1));
      }
    catch(Exception e)
      {
        throw new ParseException(e.getMessage());
      }

    return replace;
  }

}
