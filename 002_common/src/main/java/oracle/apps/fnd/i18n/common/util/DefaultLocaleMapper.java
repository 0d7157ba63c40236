package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultLanguageMap;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultTerritoryMap;

/**
 * LocaleMapper object performs the locale code conversion. <BR>
 * Conversions between ORACLE locale code (Oracle Language and Oracle Territory)
 * and Java locale code (Java Local has information of language & territory) <BR>
 *
 */
class DefaultLocaleMapper extends LocaleMapper {
  public final static String RCS_ID =
     "$Header: DefaultLocaleMapper.java 115.4 2004/11/19 23:28:29 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  /**
   * Each part is mapped on its own and falls back to "en" or "US" when it is missing or unmapped.
   */
  public Locale getLocale(String oracleLanguage, String oracleTerritory) {
    String javaLanguage = null;
    String javaTerritory = null;

    // return null when both are null
    if (oracleLanguage == null && oracleTerritory == null) {
      return null;
    }

    if (oracleLanguage != null)
      javaLanguage = DefaultLanguageMap.getJavaLanguageFromOracle(oracleLanguage);
    if (oracleTerritory != null)
      javaTerritory = DefaultTerritoryMap.getJavaTerritoryFromOracle(oracleTerritory);

    if (javaLanguage == null)
      javaLanguage = "en";
    if (javaTerritory == null)
      javaTerritory = "US";

    return new Locale(javaLanguage, javaTerritory);
  }
}
