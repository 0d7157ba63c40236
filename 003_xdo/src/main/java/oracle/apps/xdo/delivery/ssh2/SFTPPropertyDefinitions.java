/*
 * Defines the property keys for SFTP delivery requests, on top of CommonPropertyDefinitions. Each
 * key is a name followed by a colon and a type name, and a property map is looked up by that key
 * string rather than by the constant's name. So SFTP_USERNAME and the two private-key constants
 * resolve to keys that start with SSH_. The two auth-type values are the strings "2" and "1",
 * produced by String.valueOf.
 */
package oracle.apps.xdo.delivery.ssh2;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

public interface SFTPPropertyDefinitions extends CommonPropertyDefinitions
{
    static final String RCS_ID = "$Header: SFTPPropertyDefinitions.java 115.0 2006/03/27 16:00 devuser1 noship $";
    /**
     * Evaluated during the interface's static initialisation; it registers RCS_ID with VersionInfo
     * under this package.
     */
    static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ssh2");
    

    static final String SFTP_HOST = "SFTP_HOST:String";
    static final String SFTP_PORT = "SFTP_PORT:Integer";
    static final String SFTP_USERNAME = "SSH_USERNAME:String";

    static final String SFTP_PASSWORD = "SFTP_PASSWORD:String";

    static final String SFTP_REMOTE_DIRECTORY = "SFTP_REMOTE_DIRECTORY:String";

    static final String SFTP_REMOTE_FILENAME = "SFTP_REMOTE_FILENAME:String";

    static final String SFTP_FILE_PERMISSION = "SFTP_FILE_PERMISSION:Integer";

    static final String SFTP_AUTH_TYPE = "SFTP_AUTH_TYPE:Integer";
    static final String SFTP_AUTH_TYPE_PASSWORD = String.valueOf(2);
    static final String SFTP_AUTH_TYPE_PUBLIC_KEY = String.valueOf(1);
    
    static final String SFTP_PRIVATE_KEY_FILE = "SSH_PRIVATEKEY_FILE:String";
    
    static final String SFTP_PRIVATE_KEY_PASSWORD = "SSH_PRIVATEKEY_PASSWORD:String";
    
    static final String SFTP_METHOD = "SFTP_METHOD:String";
}
