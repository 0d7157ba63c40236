/*
 * Translates trim by inheriting XSLToChar's argument check and variable creation and overriding
 * only makeExpression to wrap the argument in normalize-space().
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * trim function for EFT.
 */
public class XSLTrim extends XSLToChar {
    public static final String   RCS_ID =
      "$Header: XSLTrim.java 115.1 2003/12/19 01:22:18 devuser1 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");


    public XSLTrim() {
        super();
    }


    /**
     * XPath normalize-space strips leading and trailing whitespace and also collapses each inner
     * run of whitespace to one space, so '  a   b ' becomes 'a b', not just 'a   b'.
     */
    protected String makeExpression(SqlExpComponent se) {
        StringBuffer rtn;
        rtn = new StringBuffer(100);
        rtn.append("normalize-space(");
        rtn.append(XSLFunction.valueOf(se));
        rtn.append(")");

        return rtn.toString();
    }

    public static void main(String[] args) throws Exception {
        XMLDocument doc = new XMLDocument();
        Element e = XSLFunction.createXSLElement(doc, "stylesheet");
        XSLToChar xts;
        String var = "result";

        xts = new XSLTrim();
        xts.create(doc, e, new SqlExpComponent("'   123   '", 121), var);
        RTFProperty.output(e);

        xts.create(doc, e, new SqlExpComponent("v2", 6000), var);

        RTFProperty.output(e);
    }
}
