/*
 * Translates to_number by inheriting XSLToChar's argument check and variable creation and
 * replacing only the select expression, which wraps the argument's XPath rendering in number().
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * to_number function for EFT.
 */
public class XSLToNumber extends XSLToChar {
    public static final String   RCS_ID =
      "$Header: XSLToNumber.java 115.1 2003/12/19 01:22:17 devuser1 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");


    public XSLToNumber() {
        super();
    }


    /**
     * Reached from the inherited XSLToChar.create through dynamic dispatch, so the variable built
     * there gets number(...) instead of string(...).
     */
    protected String makeExpression(SqlExpComponent se) {
        StringBuffer rtn;
        rtn = new StringBuffer(100);
        rtn.append("number(");
        rtn.append(XSLFunction.valueOf(se));
        rtn.append(")");

        return rtn.toString();
    }

    public static void main(String[] args) throws Exception {
        XMLDocument doc = new XMLDocument();
        Element e = XSLFunction.createXSLElement(doc, "stylesheet");
        XSLToChar xts;
        String var = "result";

        // The XSLToChar-typed reference shows that the inherited create still picks up this
        // override.
        xts = new XSLToNumber();
        xts.create(doc, e, new SqlExpComponent("'123'", 121), var);
        RTFProperty.output(e);

        xts.create(doc, e, new SqlExpComponent("v2", 6000), var);

        RTFProperty.output(e);
    }
}
