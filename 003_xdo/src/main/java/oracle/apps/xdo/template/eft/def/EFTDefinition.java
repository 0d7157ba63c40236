package oracle.apps.xdo.template.eft.def;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLComment;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Super Class of EFTxxxDefinition. This is abstract class.
 */
public abstract class EFTDefinition implements EFTTextTokenTypes,
                                               XSLFOConstants {
    public static final String   RCS_ID =
      "$Header: EFTDefinition.java 115.9 2006/06/22 21:26:25 devuser2 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.eft.def");

    /**
     * Hashtable rejects null keys and values, so setParameter with a null throws
     * NullPointerException. getParameter returns null for a key never set.
     */
    private Hashtable _parameters;
    private String _name;
    protected EFTSQLFunctionConverter _esfc;
    protected boolean _userDefined;


    public EFTDefinition() {
        super();
        _parameters = new Hashtable(5);
        _userDefined = false;
    }

    public void setName(String n) {
        _name = n;
    }

    public void setParameter(String k, String v) {
        _parameters.put(k, v);
    }

    public void setSFC(EFTSQLFunctionConverter sfc) {
        _esfc = sfc;
    }

    public String getParameter(String k) {
        return (String)_parameters.get(k);
    }

    /**
     * Returns the live table, so changes made through it show up in getParameter.
     */
    public Hashtable getParameters() {
        return _parameters;
    }

    /**
     * Get XSL
     * @param doc XML Document.
     * @param targetNode Node to which the definition comment is appended.
     * @return targetNode.
     */
    public Element getXSL(XMLDocument doc, Element targetNode) {
        // Subclasses call this through super, so each generated block is marked with its
        // definition name.
        targetNode.appendChild(new XMLComment(new StringBuffer("Definition: ").append(_name).toString()));

        return targetNode;
    }

    public String getName() {
        return _name;
    }

    public void setUserDefined(boolean b) {
        _userDefined = b;
    }

    public boolean isUserDefined() {
        return _userDefined;
    }

    /**
     * This method will return get variable string in the GV/SV.
     * @param var variable name. var will be encloded in the '.
     * @return xdoxslt:get_variable($_XDOCTX, 'Var')
     */
    public final static String getGVString(String var) {
        // var is placed inside single quotes unescaped, so names must not contain an apostrophe.
        StringBuffer rtn = new StringBuffer(50);
        rtn.append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '").append(var).append("')");

        return rtn.toString();
    }

    /**
     * This method will return set variable string in the GV/SV.
     * @param var variable name. var will be encloded in the '.
     * @return xdoxslt:set_variable($_XDOCTX, 'Var', val)
     */
    public final static String getSVString(String var, String val) {
        // val goes in unquoted as an XPath expression. getSVString("X", "0") gives
        // xdoxslt:set_variable($_XDOCTX, 'X', 0); a string value needs its own quotes.
        StringBuffer rtn = new StringBuffer(70);
        rtn.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '").append(var).append("', ").append(val).append(")");
        return rtn.toString();
    }

}
