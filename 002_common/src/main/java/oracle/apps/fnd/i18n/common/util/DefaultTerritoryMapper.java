/*
 * Converts a territory between Oracle and Java forms through DefaultTerritoryMap, and gives the
 * default Oracle territory for an Oracle language.
 */
package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultTerritoryMap;

/**
 * TerritoryMapper object performs the territory code conversion.<BR>
 *
 */

class DefaultTerritoryMapper extends TerritoryMapper {

  public final static String RCS_ID =
     "$Header: DefaultTerritoryMapper.java 115.4 2004/11/19 23:28:37 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");


  // territory types: 1 Oracle territory, 2 Java territory
  public String getTerritory(int fromTerritory, int toTerritory, String territory) {
    if (territory == null) {
      return null;
    }

    String convertedTerritory = territory;
    // Only ORACLE to JAVA and JAVA to ORACLE are looked up; any other pair, such as a type to
    // itself, returns the input unchanged, and a null territory has already returned null.
    switch (fromTerritory) {
      case ORACLE:
        switch (toTerritory) {
          case JAVA:
            convertedTerritory = DefaultTerritoryMap.getJavaTerritoryFromOracle(territory);
            break;
        }
        break;
      case JAVA:
        switch (toTerritory) {
          case ORACLE:
            convertedTerritory = DefaultTerritoryMap.getOracleTerritoryFromJava(territory);
            break;
        }
        break;
    }
    return convertedTerritory;
  }

  /**
   * Unlike getTerritory, there is no null check here: the language goes to the lookup as given.
   */
  public String getDefaultTerritory(String oracleLanguage) {
    return DefaultTerritoryMap.getDefualtOracleTerritory(oracleLanguage);
  }
}
