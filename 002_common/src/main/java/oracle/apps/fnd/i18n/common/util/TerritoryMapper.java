package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Territory Mapper class
 *
 * <BR>
 * Converts Oracle territory names (AMERICA) and Java territory codes (US) into each other.
 */
public abstract class TerritoryMapper extends CachedMapper
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

    /**
     * Defines constants for Oracle territory
     */
    public static final int ORACLE = 1;

    /**
     * Defines constants for Java territory
     */
    public static final int JAVA = 2;

    /**
     * Returns the default territory mapper
     */
    public static TerritoryMapper getInstance()
    {
        return (TerritoryMapper)getCachedMapper(TERRITORY, DEFAULT);
    }

    /**
     * Underlying territory mapper routine
     */
    public abstract String getTerritory(int fromTerritory, int toTerritory, String territory);

    /**
     * Returns the Oracle territory used by default for an Oracle language
     */
    public abstract String getDefaultTerritory(String oracleLanguage);

    /**
     * Converts an Oracle territory into a Java territory
     */
    public String getJavaTerritory(String oracleTerritory)
    {
        return getTerritory(ORACLE, JAVA, oracleTerritory);
    }

    /**
     * Converts a Java territory into an Oracle territory
     */
    public String getOracleTerritory(String javaTerritory)
    {
        return getTerritory(JAVA, ORACLE, javaTerritory);
    }
}
