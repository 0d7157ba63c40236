/*
 * Turns a two-argument case conversion call into an xsl variable whose select expression calls the
 * xdoxslt convert_case extension. The Vector entry checks the count and passes both components to
 * create0. create0 first obtains the variable element from appendVariable and then sets its select
 * attribute.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * To upper/lower case and initial capital. 
 */
public class XSLCaseConversion extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLCaseConversion.java 115.2 2005/09/17 00:17:44 rbrown noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    // Only exactly two arguments pass, so both elementAt calls below stay in range.
    if (args.size() != 2)
    {
      throw new ParseException("case_Conversion needs 2 parameters");
    }

    SqlExpComponent p0 = (SqlExpComponent)args.elementAt(0);
    SqlExpComponent p1 = (SqlExpComponent)args.elementAt(1);
    return create0(doc, parent, p0, p1, dvname);
  }



  public Element create0(XMLDocument doc,
                         Element parent,
                         SqlExpComponent p0,
                         SqlExpComponent p1,
                         String dvname)
    throws ParseException
  {
    Element replace = null;

    try
      {
        // <xsl:variable name="dvname"
        //                select="expression" />
        replace = appendVariable(doc, parent, dvname);
        StringBuffer exstr = new StringBuffer(100);
        exstr.append("xdoxslt:").append("convert_case(");
        // Both arguments are wrapped in string(...), so inputs x and y give
        // xdoxslt:convert_case(string(x), string(y)).
        exstr.append("string(").append(valueOf(p0)).append(")");
        exstr.append(", string(").append(valueOf(p1)).append("))");

        replace.setAttribute("select", exstr.toString());
      }
    catch(Exception e)
      {
        // Only the message of any failure is kept when it is rethrown as ParseException.
        throw new ParseException(e.getMessage());
      }

    return replace;
  }

}
