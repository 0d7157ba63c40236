package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * Make Extension function for chr function 
 *
 * Usage of This FUnction
 * chr (value [, value2])
 *
 */
public class XSLChr extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLChr.java 115.1 2006/03/21 15:42 mjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    int size = args.size();

    // One or two arguments; the second is optional in chr.
    if ((size != 1) && (size != 2))
    {
      throw new ParseException("format_date operation don't accept " + args.size() +
	                           " parameters");
    }

    return create0(doc, parent, args, dvname);
  }

  public Element create0(XMLDocument doc,
                         Element parent,
                         Vector args, /* of SQLExpComponents */
                         String dvname)
    throws ParseException
  {
    Element replace = null;

    try
      {
        replace = appendVariable(doc, parent, dvname, makeExpression(args));
      }
    catch(Exception e)
      {
        throw new ParseException(e.getMessage());
      }

    return replace;
  }



  protected String makeExpression(Vector args)
  {
    StringBuffer exstr = new StringBuffer(100);
    // Each argument's value is placed inside string(...), so it is evaluated as an expression. For
    // example, a value of 65 gives "xdoxslt:chr(string(65))".
    exstr.append("xdoxslt:").append("chr(")
      .append("string(").append(valueOf((SqlExpComponent)args.elementAt(0))).append(")");  
    
    // The second argument is appended only when it was supplied. It is the output character set
    // name, so it stays literal text.
    if (args.size() == 2)
    {
      exstr.append(", string('").append(valueOf((SqlExpComponent)args.elementAt(1))).append("')");
    }
    exstr.append(")");
    return exstr.toString();
  }
}
