/*
 * Generates the XSL for a filler block. initializeBlockVariable is used at the block's start: it
 * emits a call to a start template that resets the block's counter variable and stores the current
 * MESSAGE value as the block's begin mark, then creates the counter. finalizeBlock emits the
 * filler-character template and a call to _BLOCK_FILLER whose parameters read those same context
 * variables back with xdoxslt get_variable. Every template and variable name is derived from
 * getName(), so two blocks with one name would share them.
 */
package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLComment;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Block component. This block allow user to define/initialize
 * block.
 */
public class EFTBlockDefinition extends EFTDefinition
    implements EFTTextTokenTypes, XSLFOConstants {
    public static final String   RCS_ID =
      "$Header: EFTBlockDefinition.java 115.5 2006/08/19 02:31:28 devuser2 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.eft.def");

    // Block Status
    public static final int EFT_BLOCK_STATUS_ACTIVE = 100;
    public static final int EFT_BLOCK_STATUS_INITALIZED = 200;
    public static final int EFT_BLOCK_STATUS_RECORDLENGTH_SET = 300;
    public static final int EFT_BLOCK_STATUS_NOTACTIVE = 0;


    private String mLastTemplateName = "MESSAGE";
    private int blockStatus = EFT_BLOCK_STATUS_NOTACTIVE;

    private Element rootTemplate;

    private boolean mDebugMode = false;

    /**
     * Wrapper types are needed because EFTDefinitionFactory matches constructors by the runtime
     * classes of its Vector elements, Boolean and Integer here; primitive parameters would not
     * match, and a null argument fails at unboxing.
     */
    public EFTBlockDefinition(Boolean debugMode, Integer blockStatus) {
        super();
        mDebugMode = debugMode.booleanValue();
        this.blockStatus = blockStatus.intValue();
    }

    public void setLastTemplateName(String name) {
        mLastTemplateName = name;
    }

    public String getLastTemplateName() {
        return mLastTemplateName;
    }

    public int getBlockStatus() {
        return this.blockStatus;
    }

    public void setBlockStatus(int stat) {
        this.blockStatus = stat;
    }


    /**
     * Example: " `#`\n" is stored as "'#'"; a null value throws NullPointerException at trim.
     */
    public void setParameter(String k, String v) {
        // Delete newline
        v = v.trim();
        // Convert "`" to "'" for the FILLER CHARACTER.
        v = v.replace('`', '\'');
        super.setParameter(k, v);
    }


    public Element getXSL(XMLDocument doc, Element e) {
        String fillerChar;

        Element template;

        fillerChar = this.getParameter("FILLER CHARACTER");

        // The call added to e, the name arguments given to parse and the variable read in the
        // debug check all use one string, such as _BLOCK_FILLER_CHAR_B1 for a block named B1.
        XSLFunction.appendCall(doc, e,
                               new StringBuffer("_BLOCK_FILLER_CHAR_").append(this.getName()).toString());

        template =
            this._esfc.parse(fillerChar, new StringBuffer("_BLOCK_FILLER_CHAR_").append(this.getName()).toString(), -1,
                             null, null,
                             new StringBuffer("_BLOCK_FILLER_CHAR_").append(this.getName()).toString());

        // In debug mode the parsed template gains a check that, when the stored filler value is
        // longer than one character, replaces it at run time with xdoxslt:questionMark(1).
        if (this.mDebugMode == true) {
            // Append an if node.
            StringBuffer sb = new StringBuffer(100);
            Element nn;
            // if the filler character is longer than one character
            sb.append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '").append("_BLOCK_FILLER_CHAR_").append(this.getName()).append("')");
            nn =
                    XSLFunction.appendIf(doc, template, new StringBuffer("string-length(").append(sb.toString()).append(")>1").toString());

            // set the filler variable to a question mark
            sb = new StringBuffer(100);
            sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '").append("_BLOCK_FILLER_CHAR_").append(this.getName()).append("',").append("xdoxslt:").append("questionMark(1))");
            XSLFunction.appendValueOf(doc, nn, sb.toString());
        }

        // Append template.
        template.appendChild(new XMLComment(new StringBuffer("Block Filler Character Definition Template: ").append(this.getName()).toString()));
        // Appending to the document element makes this a top-level template; the comment is added
        // first, so it precedes that move and ends up last inside the template.
        doc.getDocumentElement().appendChild(template);

        return template;
    }

    public void initializeBlockVariable(XMLDocument doc, Element targetElement) {
        // Call
        XSLFunction.appendCall(doc, targetElement,
                               new String(new StringBuffer("BLK_START_").append(this.getName()).append("_BC").toString()));

        // Create a variable (BLK....)
        StringBuffer sb = new StringBuffer(100);
        // For block B1 this yields xdoxslt:create_block_counter($_XDOCTX, string('BLK_B1_BC'),
        // number(0), xdoxslt:get_variable($_XDOCTX, 'BLK_B1_BC_V'), number(1)); the call emitted
        // just before runs the start template first, so the value read has already been reset to
        // 0.
        sb.append("xdoxslt:").append("create_block_counter($").append("_XDOCTX").append(", string('").append("BLK_").append(this.getName()).append("_BC").append("'), number(0), ").append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", 'BLK_").append(this.getName()).append("_BC").append("_V'), number(1))");
        XSLFunction.appendValueOf(doc, targetElement, sb.toString());

        // Create a set block counter Template
        Element stmn =
            XSLFunction.createXSLElement(doc, "template");
        // The start template goes before the document element's current last child rather than at
        // the end; if the root has no children, DOM insertBefore with a null reference appends it.
        stmn.setAttribute("name",
                          new StringBuffer("BLK_START_").append(this.getName()).append("_BC").toString());
        XSLFunction.appendValueOf(doc, stmn, new String(new StringBuffer("xdoxslt:set_variable($_XDOCTX, 'BLK_").append(this.getName()).append("_BC").append("_V', 0)").toString()));

        // Set b begin
        sb = new StringBuffer(100);
        // appendTemplateCall later passes BLK_<name>_BEGIN as BLOCK_BEGIN, paired with BLOCK_END,
        // which reads MESSAGE at the point of finalization.
        sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '").append("BLK_").append(this.getName()).append("_BEGIN',").append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '").append("MESSAGE").append("'))");
        XSLFunction.appendValueOf(doc, stmn, sb.toString());


        // Add to doc
        doc.getDocumentElement().insertBefore(stmn,
                                              doc.getDocumentElement().getLastChild());

        // Status is initialized.
        this.blockStatus = EFT_BLOCK_STATUS_INITALIZED;
    }


    public void finalizeBlock(XMLDocument doc, Element targetNode) {
        // Append template call.
        appendTemplateCall(doc, targetNode);
    }


    /**
     * getXSL runs first, so its call to the filler-character template precedes the _BLOCK_FILLER
     * call that reads _BLOCK_FILLER_CHAR_<name> as BLOCK_FILL_CHAR.
     */
    public void appendTemplateCall(XMLDocument doc, Element targetNode) {
        // Create the filler character template.
        getXSL(doc, targetNode);

        //Append a Call
        // <xsl:call-template name="_BLOCK_FILLER"/>
        {
            // Build express
            StringBuffer fillerInExp = new StringBuffer(100);
            fillerInExp.append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '").append("_BLOCK_FILLER_CHAR_").append(this.getName()).append("')");

            Element callNode =
                XSLFunction.appendCall(doc, targetNode, "_BLOCK_FILLER");

            XSLFunction.appendWithParam(doc, callNode,
                                        "BLOCK_BEGIN", new String(new StringBuffer("string(xdoxslt:get_variable($_XDOCTX, 'BLK_").append(this.getName()).append("_BEGIN'))").toString()));

            XSLFunction.appendWithParam(doc, callNode,
                                        "BLOCK_END", new String("string(xdoxslt:get_variable($_XDOCTX, 'MESSAGE'))"));

            // BLOCK SIZE is inserted verbatim, so it must be a valid XPath expression; for
            // example, 512 gives number(512).
            XSLFunction.appendWithParam(doc, callNode,
                                        "BLOCK_SPAN", new StringBuffer("number(").append(this.getParameter("BLOCK SIZE")).append(")").toString());

            XSLFunction.appendWithParam(doc, callNode,
                                        "BLOCK_FILL_CHAR",
                                        new StringBuffer("string(").append(fillerInExp.toString()).append(")").toString());

            XSLFunction.appendWithParam(doc, callNode,
                                        "BLOCK_RECORD_LENGTH", new String("number(xdoxslt:get_variable($_XDOCTX, 'BLOCK_RECORD_LENGTH'))"));

            XSLFunction.appendWithParam(doc, callNode,
                                        "RECORD_BREAK_LENGTH", new String("number(xdoxslt:get_variable($_XDOCTX, 'RECORD_BREAK_LENGTH'))"));

            // Passes the current value of the counter that initializeBlockVariable created under
            // BLK_<name>_BC.
            XSLFunction.appendWithParam(doc, callNode,
                                        "BLOCK_RECORD_COUNTER", new String(new StringBuffer("xdoxslt:block_counter($_XDOCTX,'BLK_").append(this.getName()).append("_BC").append("')").toString()));

        }
    }

}
