/*
 * Translates a one-argument to_char call into an XSL variable whose select expression is built by
 * makeExpression from that argument. The Vector form of create checks the argument count and
 * delegates to the SqlExpComponent form. That form calls validate, appends a variable named var
 * under e and sets its select attribute. Subclasses reuse this whole path and override only
 * makeExpression, so they change the wrapping XPath function and nothing else.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * to_char function for EFT.
 */
public class XSLToChar extends XSLFunction {
    public static final String   RCS_ID =
      "$Header: XSLToChar.java 115.1 2003/12/19 01:22:16 devuser1 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");


    public XSLToChar() {
        super();
    }


    public Element create(XMLDocument doc, Element e, Vector parameters,
                          String var) throws ParseException  {
        int pSize = parameters.size();
        if (pSize != 1) {
            // The message also names to_number because XSLToNumber inherits this method unchanged.
            throw new ParseException("to_char/to_number operation don't accept " + pSize + " parameters");
        }

        // The cast sits outside the try, so an argument that is not a SqlExpComponent raises
        // ClassCastException instead of ParseException.
        return create(doc, e, (SqlExpComponent)parameters.elementAt(0), var);
    }

    protected String makeExpression(SqlExpComponent se) {
        StringBuffer rtn;
        rtn = new StringBuffer(100);
        rtn.append("string(");
        rtn.append(XSLFunction.valueOf(se));
        rtn.append(")");

        return rtn.toString();
    }

    public Element create(XMLDocument doc, Element e,
                          SqlExpComponent parameter, String var)
        throws ParseException  {
        Element rtn;

        rtn = null;
        // The boolean result is ignored; only a ParseException thrown by an override can stop
        // generation.
        validate(parameter);

        try {
            Element v;

            v = XSLFunction.appendVariable(doc, e, var);
            v.setAttribute("select", makeExpression(parameter));
            rtn = v;
        } catch (Exception ex) {
            throw new ParseException(ex.getMessage());
        }

        return rtn;
    }

    protected boolean validate(SqlExpComponent parameter) throws ParseException {
        // Assume that all argument is correct..
        return true;
    }

    public static void main(String[] args) throws Exception {
        XMLDocument doc = new XMLDocument();
        Element e = XSLFunction.createXSLElement(doc, "stylesheet");
        XSLToChar xts;
        String var = "result";

        xts = new XSLToChar();
        xts.create(doc, e, new SqlExpComponent("123", 111), var);
        RTFProperty.output(e);

        xts.create(doc, e, new SqlExpComponent("v1", 6000), var);

        RTFProperty.output(e);
    }
}
