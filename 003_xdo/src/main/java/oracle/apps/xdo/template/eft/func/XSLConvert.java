/*
 * Builds an xsl variable whose select calls the xdoxslt convert_base extension with three
 * arguments. The Vector entry requires exactly three components and passes them to create0.
 * create0 gets the variable element from appendVariable and then fills its select attribute.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLConvert extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLConvert.java 115.2 2005/05/14 00:50:36 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    // Only a count of exactly three passes; fewer or more throw before any element is read.
    if (args.size() != 3)
    {
      throw new ParseException("Decode needs more than 3 parameters");
    }

    SqlExpComponent p0 = (SqlExpComponent)args.elementAt(0);
    SqlExpComponent p1 = (SqlExpComponent)args.elementAt(1);
    SqlExpComponent p2 = (SqlExpComponent)args.elementAt(2);
    return create0(doc, parent, p0, p1, p2, dvname);
  }



  public Element create0(XMLDocument doc,
                         Element parent,
                         SqlExpComponent p0,
                         SqlExpComponent p1,
                         SqlExpComponent p2, 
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
        exstr.append("xdoxslt:").append("convert_base(");
        
        // The first argument is wrapped in string(...) only when its type code is 6000. For any
        // other type its value text goes in as is, giving for example xdoxslt:convert_base(v,
        // string(b1), string(b2)).
        if (p0.getType() == 6000)
        {
          exstr.append("string(").append(valueOf(p0)).append(")");
        }
        else
        {
          exstr.append(valueOf(p0));
        }

        exstr.append(", string(").append(valueOf(p1)).append("), string(")
          .append(valueOf(p2)).append("))");

        replace.setAttribute("select", exstr.toString());
      }
    catch(Exception e)
      {
        // Any failure while building is rethrown as ParseException with only its message.
        throw new ParseException(e.getMessage());
      }

    return replace;
  }
}
