package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 *
 * Make Extension function for Convertering a BCD-formatted Number
 * to an Ascii-Formatted Number 
 *
 * Usage of This FUnction
 * bcd_to_ascii (number, base-of-number, number-len, byte-order, conversion-type)
 * number            : Source number String (must be BCD foramtted)
 * Base-of-number    : Waht is the Base 
 * number-len        : How many Bytes of data for the number (input)
 * byte-order        : LH or HL, used to rearrange low-high
 * conversion-type	 : HBTOA or LBTOA, used to convert a half byte value to an ascii value
 *
 */
public class XSLBCDToAscii extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLBCDToAscii.java 115.5 2006/03/17 17:29:42 mjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname)
    throws ParseException
  {
    // Exactly five arguments; each one fills a fixed slot in the call below.
    if (args.size() != 5)
    {
      throw new ParseException("to_ascii needs  5 parameters");
    }

    SqlExpComponent p0 = (SqlExpComponent)args.elementAt(0);
    SqlExpComponent p1 = (SqlExpComponent)args.elementAt(1);
    SqlExpComponent p2 = (SqlExpComponent)args.elementAt(2);
    SqlExpComponent p3 = (SqlExpComponent)args.elementAt(3);
    SqlExpComponent p4 = (SqlExpComponent)args.elementAt(4);
    return create0(doc, parent, p0, p1, p2, p3, p4, dvname);
  }



  public Element create0(XMLDocument doc,
                         Element parent,
                         SqlExpComponent p0,
                         SqlExpComponent p1,
                         SqlExpComponent p2,
                         SqlExpComponent p3,
                         SqlExpComponent p4,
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
        // The result has the shape "xdoxslt:bcd_to_ascii(string(a), number(b), number(c),
        // number(d), string(e))". The first and last arguments are forced to strings and the
        // middle three to numbers, in the order p0 to p4.
        exstr.append("xdoxslt:").append("bcd_to_ascii(");
        exstr.append("string(").append(valueOf(p0)).append(")");	// source ascii data
        exstr.append(", number(").append(valueOf(p1)).append(")");	// how many bytes
        exstr.append(", number(").append(valueOf(p2)).append(")");	// 10, 8, or 16  
        exstr.append(", number(").append(valueOf(p3)).append(")");	// LH:0, HL:1
        exstr.append(", string(").append(valueOf(p4)).append("))");	// >hbtoa< or >lbtoa<

        // If building the expression throws, this line is never reached.
        replace.setAttribute("select", exstr.toString());
      }
    catch(Exception e)
      {
        throw new ParseException(e.getMessage());
      }

    return replace;
  }

}
