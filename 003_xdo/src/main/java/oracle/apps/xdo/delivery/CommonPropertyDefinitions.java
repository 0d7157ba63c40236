/*
 * Defines the property keys and fixed values that delivery components and the config reader share.
 * Each key names a property and, after the colon, the kind of value it should hold. The companion
 * constants are accepted values for some of those keys.
 */
package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public interface CommonPropertyDefinitions 
{
//--------------------------------------------------------------------------
// constant definition
//--------------------------------------------------------------------------
    // Will be used for SCCS versioning
    public static final String RCS_ID="$Header: CommonPropertyDefinitions.java 115.14 2007/01/09 23:09:05 jdoe noship $";
    /**
     * The initializer calls VersionInfo.recordClassVersion with RCS_ID and the package name, so
     * the record is made when this static field is initialized.
     */
    public static final boolean RCS_ID_RECORDED =  
      VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.delivery" );

    /**
     * The suffix is part of the key string itself. DeliveryConfigReader stores raw element text
     * under these keys, so a PORT value may arrive as a String, which
     * DeliveryComponent.getIntegerProperty also accepts.
     */
    public static final String HOST                    = "HOST:String";
    public static final String PORT                    = "PORT:Integer";
    public static final String URI                     = "URI:String";
    public static final String AUTHTYPE                = "AUTHTYPE:String";
    /**
     * Values for the AUTHTYPE key.
     */
    public static final String AUTHTYPE_NONE           = "none";
    public static final String AUTHTYPE_BASIC          = "basic";
    public static final String AUTHTYPE_DIGEST         = "digest";
    public static final String USERNAME                = "USERNAME:String";
    public static final String PASSWORD                = "PASSWORD:String";
    public static final String PROXY_HOST              = "PROXY_HOST:String";
    public static final String PROXY_PORT              = "PROXY_PORT:Integer";
    public static final String PROXY_AUTHTYPE          = "PROXY_AUTHTYPE:String";
    public static final String PROXY_USERNAME          = "PROXY_USERNAME:String";
    public static final String PROXY_PASSWORD          = "PROXY_PASSWORD:String";
    public static final String ENCTYPE                 = "ENCTYPE:String";
    /**
     * Values for the ENCTYPE key.
     */
    public static final String ENCTYPE_NONE            = "none";
    public static final String ENCTYPE_SSL             = "ssl";
    public static final String SSL_LIBRARY             = "SSL_LIBRARY:String";
    /**
     * Values for the SSL_LIBRARY key.
     */
    public static final String SSL_LIBRARY_ORACLE      = "oracle";
    public static final String SSL_LIBRARY_JSSE        = "jsse";
    public static final String URL_CHARACTER_ENCODING  = "URL_CHARACTER_ENCODING:String";
    public static final String TIMEOUT                 = "TIMEOUT:Integer";
    /**
     * Unlike the other keys, this one names an object of type XDOLog in its suffix rather than
     * text or a number.
     */
    public static final String LOG_INSTANCE            = "LOG_INSTANCE:XDOLog";
    // -----------------------------------
    // Content types
    // -----------------------------------
    public static final String CONTENT_TYPE_PDF          = "application/pdf";
    public static final String CONTENT_TYPE_POSTSCRIPT   = "application/postscript";
    public static final String CONTENT_TYPE_RTF          = "application/rtf";
    public static final String CONTENT_TYPE_OCTETSTREAM  = "application/octet-stream";
    public static final String CONTENT_TYPE_EXCEL        = "application/vnd.ms-excel";
    public static final String CONTENT_TYPE_XML          = "text/xml";
    public static final String CONTENT_TYPE_TEXT         = "text/plain";
    // -----------------------------------
    // Filtering properties
    // -----------------------------------
    public static final String FILTER                     = "FILTER:String";
    /**
     * In DeliveryConfigReader's table, only ipp_printer and ipp_fax servers map
     * filterOutputContentType to this key.
     */
    public static final String FILTER_OUTPUT_CONTENT_TYPE = "FILTER_OUTPUT_CONTENT_TYPE:String";
    
}
