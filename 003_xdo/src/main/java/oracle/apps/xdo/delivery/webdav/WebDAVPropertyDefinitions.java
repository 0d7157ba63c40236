/*
 * Lists the property keys that configure a WebDAV delivery request, along with the accepted values
 * for authentication, encryption and SSL library. Each key is a name followed by a colon and a
 * type name, and a property map is looked up by that key string, not by the constant name. Several
 * keys here, such as HOST, PORT and USERNAME, therefore carry no WebDAV prefix.
 * WebDAVDeliveryRequestHandler reads these keys to build and send its PUT.
 */
package oracle.apps.xdo.delivery.webdav;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

public interface WebDAVPropertyDefinitions extends CommonPropertyDefinitions
{
    static final String RCS_ID = "$Header: WebDAVPropertyDefinitions.java 115.8 2006/03/23 19:44:31 devuser1 noship $";
    static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.webdav");
    
    static final String WEBDAV_CONTENT_TYPE = "CONTENT_TYPE:String";
    static final String WEBDAV_HOST = "HOST:String";
    static final String WEBDAV_PORT = "PORT:Integer";
    static final String WEBDAV_REMOTE_DIRECTORY = "WEBDAV_REMOTE_DIRECTORY:String";
    static final String WEBDAV_REMOTE_FILENAME = "WEBDAV_REMOTE_FILENAME:String";
    /**
     * The handler compares this key's value to WEBDAV_AUTHTYPE_BASIC case-sensitively; any other
     * value, including "none", gets digest once username and password are both set.
     */
    static final String WEBDAV_AUTHTYPE = "AUTHTYPE:String";
    static final String WEBDAV_AUTHTYPE_NONE = "none";
    static final String WEBDAV_AUTHTYPE_BASIC = "basic";
    static final String WEBDAV_AUTHTYPE_DIGEST = "digest";
    static final String WEBDAV_USERNAME = "USERNAME:String";
    static final String WEBDAV_PASSWORD = "PASSWORD:String";
    static final String WEBDAV_PROXY_HOST = "PROXY_HOST:String";
    static final String WEBDAV_PROXY_PORT = "PROXY_PORT:Integer";
    static final String WEBDAV_PROXY_AUTHTYPE = "PROXY_AUTHTYPE:String";
    static final String WEBDAV_PROXY_USERNAME = "PROXY_USERNAME:String";
    static final String WEBDAV_PROXY_PASSWORD = "PROXY_PASSWORD:String";
    /**
     * Matched case-insensitively against "ssl" to choose https and SSL; "none" or no value gives
     * plain http.
     */
    static final String WEBDAV_ENCTYPE = "ENCTYPE:String";
    static final String WEBDAV_ENCTYPE_NONE = "none";
    static final String WEBDAV_ENCTYPE_SSL = "ssl";
    static final String WEBDAV_SSL_LIBRARY = "SSL_LIBRARY:String";
    static final String WEBDAV_SSL_LIBRARY_ORACLE = "oracle";
    static final String WEBDAV_SSL_LIBRARY_JSSE = "jsse";
    static final String WEBDAV_TARGET_URL = "WEBDAV_TARGET_URL:String";

    static final String WEBDAV_TIMEOUT = "TIMEOUT:Integer";

    /**
     * Both flags are typed String but read as booleans; the request constructor seeds them with
     * "true" and "false".
     */
    static final String WEBDAV_USE_FULL_URL = "WEBDAV_USE_FULL_URL:String";
    
    static final String WEBDAV_USE_CHUNKED_BODY = "WEBDAV_USE_CHUNKED_BODY:String";
    
    /**
     * When set, this encoding is applied to the remote directory and filename before they go into
     * the URL.
     */
    static final String WEBDAV_URL_CHARACTER_ENCODING = "URL_CHARACTER_ENCODING:String";

    static final String WEBDAV_HTTP_REQUEST = "WEBDAV_HTTP_REQUEST:HTTPRequest";
}
