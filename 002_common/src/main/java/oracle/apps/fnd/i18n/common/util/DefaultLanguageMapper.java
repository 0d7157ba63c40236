/*
 * Converts a language identifier among Oracle language, Java language, Oracle language code and
 * language tag forms with static lookups in DefaultLanguageMap and DefaultOracleLanguageMap. A
 * pair that includes the Oracle language uses one lookup; any other pair goes through the Oracle
 * language as an intermediate, converting to it first and then to the target. A null input gives
 * null, and a type pair with no case, including a type converted to itself, returns the input
 * unchanged.
 */
package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultLanguageMap;
import oracle.apps.fnd.i18n.common.util.resources.map.DefaultOracleLanguageMap;

/**
 * LanguageMapper object performs the language code conversion.<BR>
 *
 */
class DefaultLanguageMapper extends LanguageMapper {

  public final static String RCS_ID =
     "$Header: DefaultLanguageMapper.java 115.5 2004/11/19 23:28:24 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  // language types: 10 Oracle language, 11 Java language,
  // 12 Oracle language code, 13 language tag
  public String getLanguage(int fromLanguage, int toLanguage, String language) {

    if (language == null) {
      return null;
    }

    String convertedLanguage = language;
    switch(fromLanguage) {
      case ORACLE:
        switch(toLanguage) {
          case JAVA:
            convertedLanguage = DefaultLanguageMap.getJavaLanguageFromOracle(language);
            break;
          case ORACLE_CODE:
            convertedLanguage = DefaultOracleLanguageMap.getCodeFromLanguage(language);
            break;
          case LANGUAGE_TAG:
            convertedLanguage =
            DefaultLanguageMap.getLanguageTagFromOracle(language);
            break;
        }
        break;
      case JAVA:
        switch(toLanguage) {
          case ORACLE:
            convertedLanguage = DefaultLanguageMap.getOracleLanguageFromJava(language);
            break;
          case ORACLE_CODE:
            String oracleLanguage = DefaultLanguageMap.getOracleLanguageFromJava(language);
            // If the Java language has no Oracle language, the Java input is returned unchanged
            // instead of a code.
            if (oracleLanguage != null)
              convertedLanguage = DefaultOracleLanguageMap.getCodeFromLanguage(oracleLanguage);
            break;
          case LANGUAGE_TAG:
            // oracleLanguage was declared in the ORACLE_CODE case; its scope is the whole inner
            // switch block, so here it is only assigned.
            oracleLanguage = DefaultLanguageMap.getOracleLanguageFromJava(language);
            if (oracleLanguage != null)
              convertedLanguage = DefaultLanguageMap.getLanguageTagFromOracle(oracleLanguage);
            break;
        }
        break;
      case ORACLE_CODE:
        switch(toLanguage) {
          case ORACLE:
            convertedLanguage = DefaultOracleLanguageMap.getLanguageFromCode(language);
            break;
          // Java from an Oracle code takes two steps, code to Oracle language and then Oracle
          // language to Java; a missing intermediate keeps the input.
          case JAVA:
            String oracleLanguage = DefaultOracleLanguageMap.getLanguageFromCode(language);
            if (oracleLanguage != null)
              convertedLanguage = DefaultLanguageMap.getJavaLanguageFromOracle(oracleLanguage);
            break;
          case LANGUAGE_TAG:
            oracleLanguage = DefaultOracleLanguageMap.getLanguageFromCode(language);
            if (oracleLanguage != null)
              convertedLanguage = DefaultLanguageMap.getLanguageTagFromOracle(oracleLanguage);
            break;
        }
        break;
      case LANGUAGE_TAG:
        switch(toLanguage) {
          case ORACLE:
            convertedLanguage = DefaultLanguageMap.getOracleFromLanguageTag(language);
            break;
          case JAVA:
            // A tag to Java likewise goes through the Oracle language, keeping the input when the
            // tag has none.
            String oracleLanguage =
            DefaultLanguageMap.getOracleFromLanguageTag(language);
            if (oracleLanguage != null)
              convertedLanguage =
              DefaultLanguageMap.getJavaLanguageFromOracle(oracleLanguage);
            break;
          case ORACLE_CODE:
            oracleLanguage =
            DefaultLanguageMap.getOracleFromLanguageTag(language);
            convertedLanguage =
            DefaultOracleLanguageMap.getCodeFromLanguage(oracleLanguage);
            break;
        }
        break;
    }
    return convertedLanguage;
  }
}
