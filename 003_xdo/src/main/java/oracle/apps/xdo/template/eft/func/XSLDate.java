/*
 * Passes its single argument through unchanged: makeExpression returns just the argument's value
 * text, and create hands it to appendVariable under the name dvname. Only one argument is
 * accepted; other counts throw ParseException before the vector is read.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Date function; passes its single argument through as a variable.
 */
public class XSLDate extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLDate.java 115.1 2006/03/17 17:30:13 mjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    if ((args.size() != 1))
    {
      throw new ParseException("count operation don't accept " + args.size() +
                               " parameters");
    }

    return create(doc, parent, (SqlExpComponent)args.elementAt(0), dvname);
  }

  protected String makeExpression(SqlExpComponent p0)
  {
    StringBuffer exstr = new StringBuffer(100);

    // No conversion or wrapping is added, so the variable's expression is exactly valueOf(p0).
    exstr.append(valueOf(p0));
     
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
        // Exceptions from building the variable become ParseException carrying only the message.
        throw new ParseException(e.getMessage());
      }

    return replace;
  }


}
