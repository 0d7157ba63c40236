/*
 * Translates a sysdate call that takes no arguments into an XSL variable element whose select
 * expression is xdoxslt:sysdate(). The Vector form of create only checks that no arguments were
 * given, then delegates to the three-argument form. That form appends a variable named var under e
 * and sets its select attribute. Any failure while building the element surfaces as ParseException
 * carrying only the original message.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Sysdate function for EFT. This function's name should be sysdate.
 */
public class XSLSysdate extends XSLFunction {
    public static final String   RCS_ID =
      "$Header: XSLSysdate.java 115.1 2003/12/19 01:22:15 devuser1 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");


    public XSLSysdate() {
        super();
    }


    public Element create(XMLDocument doc, Element e, Vector parameters,
                          String var) throws ParseException  {
        int pSize = parameters.size();
        // Any argument at all is an error, and a null Vector throws NullPointerException here
        // rather than ParseException.
        if (pSize != 0) {
            throw new ParseException("sysdate operation don't accept any parameters");
        }

        return create(doc, e, var);
    }

    public Element create(XMLDocument doc, Element e, String var) throws ParseException  {
        Element rtn = null;

        try {
            Element v;

            v = XSLFunction.appendVariable(doc, e, var);
            v.setAttribute("select", "xdoxslt:sysdate()");
            rtn = v;
        } catch (Exception ex) {
            // Only the message survives; the original exception and its stack trace are dropped.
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
        XSLSysdate xts;
        String var = "result";

        xts = new XSLSysdate();
        xts.create(doc, e, var);

        RTFProperty.output(e);
    }
}
