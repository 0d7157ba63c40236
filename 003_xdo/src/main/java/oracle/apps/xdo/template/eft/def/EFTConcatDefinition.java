/*
 * Generates XSL that joins a value taken from every node matched by a base path into one string
 * held in a context variable. getXSL builds a top-level template CONCAT_<name> that clears
 * <name>_V and loops over BASE LEVEL. Each pass calls CONCAT_<name>_V, built by parsing ELEMENT
 * with <name>_TV as its variable argument, and appends the delimiter and <name>_TV to <name>_V. A
 * final step strips the leading delimiter. The static name helpers let other code build the same
 * template and variable names.
 */
package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Concatenation definition allow user to concatnate same elements
 * with delimiter.
 */
public class EFTConcatDefinition extends EFTDefinition
    implements XSLFOConstants {
    public static final String   RCS_ID =
      "$Header: EFTConcatDefinition.java 115.10 2006/08/20 06:19:16 devuser2 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.eft.def");


    public EFTConcatDefinition() {
        super();
    }

    public Element getXSL(XMLDocument doc, Element e) {
        String name = makeTemplateName(this.getName());
        String base = this.getParameter("BASE LEVEL");
        String delim = this.getParameter("DELIMITER");
        String element = this.getParameter("ELEMENT");
        String name2 = makeTemplateName2(this.getName());
        String workv = makeTempVariableName(this.getName());
        String variable = makeVariableName(this.getName());
        Element parse, template;
        Element forEach;
        String expValue;
        StringBuffer sb;
        int stLen;

        // <xsl:template name="base">
        // <xsl:variable name="ctxt_var" value=""
        // <xsl:for-each select="base">
        // <xsl-call-template name="elements template">
        // </xsl:for-each>
        // <xsl:value-of select="substring(ctxt_var,subs)
        // </xsl:template>


        // Parse the template element
        parse = _esfc.parse(element, name2, -1, null, workv);

        // Create Template
        template = XSLFunction.appendTemplate(doc,
                                              doc.getDocumentElement(),
                                              name);

        // Relative paths search all descendants: INVOICE becomes .//INVOICE, while /DATA/INVOICE
        // is kept; a missing BASE LEVEL throws NullPointerException here.
        if (!base.startsWith("/")) {
            base = new StringBuffer(".//").append(base).toString();
        }

        // Super.
        super.getXSL(doc, template);

        // Delimiter expression, "','" by default
        expValue =
                new StringBuffer("string(").append((delim != null) ? delim : "','").append(")").toString();
        // expValue is string(',') when DELIMITER is unset; a given delimiter is inserted unquoted,
        // so it must already be an XPath expression.
        sb = new StringBuffer(200);
        // <xsl:value-of select="set_variable({variable}, '')"/>
        sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '").append(variable).append("', ");
        // stLen marks the end of the set_variable prefix for <name>_V, so the buffer is cut back
        // to it and reused for the two later assignments.
        stLen = sb.length();
        sb.append("''").append(')');
        XSLFunction.appendValueOf(doc, template, sb.toString());

        // <xsl:for-each select="base">
        forEach =
                FOTemplate.createXSLElement(doc, "for-each");
        forEach.setAttribute("select", base);

        // <xsl:call-template name="elements template> if {child}
        XSLFunction.appendCall(doc, forEach, name2);

        // In debug mode, when base matches nothing, <name>_V is set to xdoxslt:questionMark(1)
        // instead, and both the loop and the final substring step sit in the otherwise branch.
        if (_esfc.getDebugMode() == true) {
            // Create <xsl:choose>
            Node choose =
                FOTemplate.createXSLElement(doc, "choose");
            // Create existence check if statement.
            Node when =
                FOTemplate.createXSLElement(doc, "when");
            ((Element)when).setAttribute("test", new StringBuffer("not(").append(base).append(")").toString());

            XSLFunction.appendValueOf(doc,
                                      (Element)when, new String(new StringBuffer("xdoxslt:set_variable($_XDOCTX, '").append(variable).append("',").append("xdoxslt:").append("questionMark").append("(1))").toString()));

            choose.appendChild(when);
            // Create otherwise node
            Node otherwise =
                FOTemplate.createXSLElement(doc, "otherwise");
            choose.appendChild(otherwise);
            // append for-each
            otherwise.appendChild(forEach);
            // add choose to template
            template.appendChild(choose);
        } else {
            template.appendChild(forEach);
        }

        // <xsl:value-of select="{variable} concat({variable}, element, {workv})"
        sb.setLength(stLen);
        // This is added after the call, so within each pass the element template runs first; for
        // values a and b with delimiter ',' the variable goes from '' to ',a' to ',a,b'.
        sb.append("concat(").append(getGVString(variable));
        sb.append(", ").append(expValue).append(", ").append(getGVString(workv)).append("))");
        XSLFunction.appendValueOf(doc, forEach, sb.toString());
        // <xsl:value-of select="substring(variable, string-length()+1)"
        sb.setLength(stLen);
        sb.append("substring(").append(getGVString(variable)).append(", string-length(").append(expValue).append(")+1))");
        // The parent is the template or, in debug mode, the otherwise node, so the strip runs once
        // after the loop: ',a,b' with a one-character delimiter becomes substring(',a,b', 2),
        // which is 'a,b'.
        XSLFunction.appendValueOf(doc, (Element)forEach.getParentNode(), sb.toString());

        // Add parsed object to doc
        doc.getDocumentElement().appendChild(parse);

        // e is returned untouched; every generated node goes under the document element.
        return e;
    }

    /**
     * Example: base N gives xdoxslt:get_variable($_XDOCTX, 'N_V'), the variable that holds the
     * joined result.
     */
    public final static String makeConcatValueOf(String base) {
        StringBuffer r = new StringBuffer(40);
        r.append(getGVString(makeVariableName(base)));

        return r.toString();
    }

    public final static String makeTemplateName(String base) {
        return new StringBuffer("CONCAT_").append(base).toString();
    }

    public final static String makeTemplateName2(String base) {
        return new StringBuffer("CONCAT_").append(base).append("_V").toString();
    }

    public final static String makeVariableName(String base) {
        return new StringBuffer(base + "_V").toString();
    }

    protected final static String makeTempVariableName(String base) {
        return new StringBuffer(base + "_TV").toString();
    }
}
