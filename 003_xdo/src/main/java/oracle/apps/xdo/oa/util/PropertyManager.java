package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class Manages property in XDO.
 * All properties and actions related to them should come here.
 */
public class PropertyManager
{
    public static final String RCS_ID=
        "$Header: PropertyManager.java 115.15 2005/04/04 17:32:15 devuser3 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

    /**
     * XDO Language filter list
     */
    public static final String XDO_SYNC_LANGUAGE_LIST="xdo.SyncLanguageList";

    /**
     * <p> XDO Content type filter list</p>
     */
    public static final String XDO_SYNC_CONTENT_TYPE_LIST = "xdo.SyncContentTypeList";

    /**
     * <p>
     * Whether to perform translation template validation</p>
     */
    public static final String XDO_TEMPLATE_VALIDATION = "xdo.TemplateValidation";

    /**
     * <p>
     * XDO configuration file</p>
     */
    public static final String XDO_CONFIG_FILE = "xdo.ConfigFile";

    /**
     * The constructor is private because the class has only static members.
     */
    private PropertyManager()
    {}

    /**
     * Get property.
     * @param key property key
     * @return value
     */
    public static String getProperty(String key)
    {
        // Reads JVM system properties only, so the keys above must be set with -D or
        // System.setProperty. Returns null when a key is unset.
        return System.getProperty(key);
    }
}
