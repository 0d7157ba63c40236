package oracle.apps.xdo.t2xml;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Captures all the lexical Tokens used in T2X.
 *
 * @version 115.1
 */

 public interface IParseProperties {
      /** RCS ID field */
    public static final String RCS_ID = "$Header: IParseProperties.java 115.1 2005/09/13 23:43:07 jdoe noship $";

    /** RCS ID recoded field */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml");

    /**
     * Code refers to these constant names, so changing a value changes the token text without any
     * compile error.
     */
    public static final String ROOT_ELEM= "t2xml:rootelem" ;
    public static final String IS_CONTAINER= "t2xml:container" ;
    public static final String CONTAINER_ENDTOKEN_FLATFILE = "t2xml:container_endtoken" ;

    /**
     * Values need not match names: CONTAINER_LENGTH is container_len and OBJECT_LEN is object_len.
     */
    public static final String CONTAINER_LENGTH = "t2xml:container_len";
    
    public static final String CONTAINER_DEF_ID = "t2xml:container_def_id" ;
    public static final String NEXT_POSSIBLE_CONTAINER = "t2xml:next_container";
    public static final String CONTAINER_POSITION = "t2xml:container_position" ;
    public static final String CONTAINER_TYPE = "t2xml:container_type" ;

    public static final String CONTAINER_OBJECT_SEP = "t2xml:object_sep" ;

    public static final String IS_OBJECT = "t2xml:object" ;
    public static final String IS_IGNORED = "t2xml:ignore" ;
    public static final String OBJECT_LEN = "t2xml:object_len" ;
    public static final String OBJECT_POSITION = "t2xml:object_position" ;

    public static final String ESCAPE_CHAR = "t2xml:escape_char";
    
    /**
     * This value and KEEP_CURRENT use hyphens where the others use underscores.
     */
    public static final String XPATH_DECLERATION = "t2xml:xpath-expr" ;

    public static final String KEEP_CURRENT = "t2xml:keep-current";
    
    /**
     * Token to indicate an Elem that can repeat in a xml. Such elements
     * will have text() as the child node in the XSD.
     */
    public static final String REPEATING_REC_SET = "t2xml:repeating_recset" ;
    
    public static final String CONTAINING_RECORDS = "t2xml:containing_records" ;
    
    /**
     * These three use the os: prefix instead of t2xml:.
     */
    public static final String TK_LINE_SEP = "os:linesep";
   public static final String TK_NEWLINE = "os:newline";
   public static final String TK_SPACECHAR = "os:spacechar";
}
