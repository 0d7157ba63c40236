package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * SQLFunc abs.
 */
public class XSLAbs extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLAbs.java 115.0 2006/01/06 18:33:14 mjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc,
                        Element parent,
                        Vector args, /* of SQLExpComponents */
                        String dvname /* EMPTY Ok  */
                        )
    throws ParseException
  {
    // Exactly one argument is accepted; any other count fails before anything is added to the
    // tree.
    if (args.size() != 1)
    {
      throw new ParseException("Abs needs one 1 parameter");
    }

    SqlExpComponent arg  = (SqlExpComponent)args.elementAt(0);
    return this.create(doc, parent, arg, dvname);
  }
   
   
    
  protected boolean validate(SqlExpComponent p0)
    throws ParseException
  {
    return true;
  }


  public Element create(XMLDocument doc,
                        Element parent,
                        SqlExpComponent expr,
                        String dvname /* EMPTY Ok  */
                        )
    throws ParseException
  {
    validate(expr);

    try
      {
        // we multiply ABS by -1 if smaller than zero and leave it the same otherwise
        // we just take the sign of the incoming and mult by it
        StringBuffer exstr = new StringBuffer(100);
        // If numberOf yields X, the text is "X * xdoxslt:ifelse(X>=0, 1, -1)". For -3 that gives
        // -3 * -1 = 3; for 0 it gives 0 * 1 = 0.
        exstr.append(numberOf(expr)).append(" * ");
        exstr.append("xdoxslt:").append("ifelse(").append(numberOf(expr)).append(">=0, 1, -1)");
        
        
        return appendVariable(doc, parent, dvname, exstr.toString());
      }
    catch(Exception e)
      {
        // Any failure is rethrown as ParseException carrying only the original message.
        throw new ParseException(e.getMessage());
      }
  }
}
