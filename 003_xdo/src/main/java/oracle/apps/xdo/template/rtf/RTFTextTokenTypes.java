/*
 * Constants shared by template text parsing. The int codes tag each kind of token found in
 * template text, and the strings are the markers and setting names that delimit and classify those
 * tokens. Implementing classes can use them without qualification.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>テキスト解析で使用される定数
 */

public interface RTFTextTokenTypes
{
    public static final String RCS_ID = "$Header: RTFTextTokenTypes.java 115.13 2006/03/17 17:52:36 rroe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    // Tokens
    public static final int TYPE_STRING = 0;
    public static final int TYPE_UNKNOWN_HOLDER = 1;
    public static final int TYPE_INLINE_ELEMENT_HOLDER = 2;
    public static final int TYPE_CONTEXT_START_HOLDER = 3;
    public static final int TYPE_CONTEXT_END_HOLDER = 4;
    public static final int TYPE_FO_HOLDER = 5;
    public static final int TYPE_CONTEXT_ELEMENT_HOLDER = 6;
    public static final int TYPE_BLOCK_ELEMENT_HOLDER = 7;
    public static final int TYPE_GLOBAL_CONTEXT_START_HOLDER = 8;
    public static final int TYPE_FX_HOLDER = 9;
    public static final int TYPE_SPECIAL_TREATMENT = 10;
    public static final int TYPE_GLOBAL_CONTEXT_ELEMENT_HOLDER = 11;
    public static final int TYPE_GLOBAL_CONTEXT_TOP_HOLDER = 12;
    public static final int TYPE_MACRO = 13;
    public static final int TYPE_SPECIAL_CONTEXT_TREATMENT = 14;
    public static final int TYPE_GLOBAL_ATTRIBUTE_TOP_HOLDER = 15;
    public static final int TYPE_XML_ELEMENT_HOLDER = 16;
    public static final int TYPE_INLINE_CONTEXT_HOLDER = 17;
    public static final int TYPE_XML_CONTEXT_START_HOLDER = 18;
    public static final int TYPE_XML_CONTEXT_END_HOLDER = 19;

    public static final int TYPE_COLUMN_CONTEXT_HOLDER = 20;
    public static final int TYPE_CELL_CONTEXT_HOLDER = 21;
    public static final int TYPE_SECTION_CONTEXT_HOLDER = 22;
    public static final int TYPE_COLUMNDEF_CONTEXT_HOLDER = 23;
    public static final int TYPE_ROW_CONTEXT_HOLDER = 24;
    public static final int TYPE_SHAPE_CONTEXT_HOLDER = 25;
    public static final int TYPE_SHAPE_TEXT_HOLDER = 26;
    public static final int TYPE_SHAPE_ATTRIBUTE_HOLDER = 27;

    public static final int TYPE_INLINE_CONTEXT2_HOLDER = 28;
    /**
     * The extension holder code stands apart from the 0-28 run used by the other holder codes.
     */
    public static final int TYPE_EXTENSION_HOLDER = 100;
    /**
     * Shares the value 0 with TYPE_STRING, so a test against either code matches both.
     */
    public static final int TYPE_WRONG_HOLDER = 0;    
    
    /**
     * COMMAND_DONE ends with a space, and COMMAND_XML_DONE begins with it. A prefix test for
     * COMMAND_DONE therefore also matches end xml, so the longer marker must be tested first where
     * the two differ.
     */
    public static final String COMMAND_DONE = "end ";
    public static final String COMMAND_XML_DONE="end xml";
    public static final String COMMAND_SYMBOL = ":";
    /**
     * Same value as GLOBAL_MACRO_KEY, so a # prefix alone does not tell the two apart.
     */
    public static final String CURRENCY_SYMBOL = "#";
    public static final String COMMAND_CTX_SYMBOL = "@";
    public static final String FO_SYMBOL = "fo:";
    public static final String MACRO_SYMBOL = "define:";
    public static final String FX_SYMBOL = "xdofx:";
    /**
     * TOKEN_START and TOKEN_END evaluate to <? and ?>.
     */
    public static final String TOKEN_START = "<"+'?'; 
    public static final String TOKEN_END = "?"+'>'; 
    /**
     * These escape delimiters are the same braces RTF uses for groups.
     */
    public static final String TOKEN_START_ESCAPE = "{"; 
    public static final String TOKEN_END_ESCAPE = "}"; 
    public static final String GLOBAL_MACRO_KEY= "#";
    public static final String ATTRIBUTE_SEPARATOR = ";";
    public static final String NONE_ATTRIBUTE = "";
    public static final String TOKEN_START_SETTING_NAME = "token_start";
    public static final String TOKEN_END_SETTING_NAME = "token_end";
    public static final String TEMPLATE_MATCH = "match";
    public static final String CALL_INLINE_TEMPLATE = "call-inline-template";
    public static final String CONTEXT_TREATMENT = "treatment";
    public static final String CONTEXT_PUREXSL="purexsl";

    public static final String CONTEXT_WRAPPER = "wrapper";    
    public static final String NAME_SQLRESULT="_FXRSLT";
}
