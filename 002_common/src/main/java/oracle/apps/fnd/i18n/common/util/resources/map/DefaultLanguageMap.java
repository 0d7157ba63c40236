package oracle.apps.fnd.i18n.common.util.resources.map;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Table of Oracle NLS languages with their Java language code and language tag. When several rows
 * share a Java language, the first one is the one a Java language maps to.
 */
public class DefaultLanguageMap
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util.resources.map");

    // Oracle language, Java language, language tag
    static final String[][] LANGUAGES = {
        {"AMERICAN", "en", "en-US"},
        {"ENGLISH", "en", "en-GB"},
        {"ARABIC", "ar", "ar-SA"},
        {"EGYPTIAN", "ar", "ar-EG"},
        {"PORTUGUESE", "pt", "pt-PT"},
        {"BRAZILIAN PORTUGUESE", "pt", "pt-BR"},
        {"BULGARIAN", "bg", "bg-BG"},
        {"FRENCH", "fr", "fr-FR"},
        {"CANADIAN FRENCH", "fr", "fr-CA"},
        {"CATALAN", "ca", "ca-ES"},
        {"CROATIAN", "hr", "hr-HR"},
        {"CZECH", "cs", "cs-CZ"},
        {"DANISH", "da", "da-DK"},
        {"DUTCH", "nl", "nl-NL"},
        {"ESTONIAN", "et", "et-EE"},
        {"FINNISH", "fi", "fi-FI"},
        {"GERMAN", "de", "de-DE"},
        {"GREEK", "el", "el-GR"},
        {"HEBREW", "he", "he-IL"},
        {"HUNGARIAN", "hu", "hu-HU"},
        {"ICELANDIC", "is", "is-IS"},
        {"INDONESIAN", "id", "id-ID"},
        {"ITALIAN", "it", "it-IT"},
        {"JAPANESE", "ja", "ja-JP"},
        {"KOREAN", "ko", "ko-KR"},
        {"LATVIAN", "lv", "lv-LV"},
        {"LITHUANIAN", "lt", "lt-LT"},
        {"NORWEGIAN", "no", "no-NO"},
        {"POLISH", "pl", "pl-PL"},
        {"ROMANIAN", "ro", "ro-RO"},
        {"RUSSIAN", "ru", "ru-RU"},
        {"SIMPLIFIED CHINESE", "zh", "zh-CN"},
        {"TRADITIONAL CHINESE", "zh", "zh-TW"},
        {"SLOVAK", "sk", "sk-SK"},
        {"SLOVENIAN", "sl", "sl-SI"},
        {"SPANISH", "es", "es-ES"},
        {"MEXICAN SPANISH", "es", "es-MX"},
        {"SWEDISH", "sv", "sv-SE"},
        {"THAI", "th", "th-TH"},
        {"TURKISH", "tr", "tr-TR"},
        {"UKRAINIAN", "uk", "uk-UA"},
        {"VIETNAMESE", "vi", "vi-VN"}
    };

    static String find(int from, int to, String value, boolean ignoreCase)
    {
        for (int i = 0; i < LANGUAGES.length; i++)
        {
            String cell = LANGUAGES[i][from];
            if (ignoreCase ? cell.equalsIgnoreCase(value) : cell.equals(value))
                return LANGUAGES[i][to];
        }
        return null;
    }

    public static String getJavaLanguageFromOracle(String oracleLanguage)
    {
        return find(0, 1, oracleLanguage, true);
    }

    public static String getLanguageTagFromOracle(String oracleLanguage)
    {
        return find(0, 2, oracleLanguage, true);
    }

    /**
     * Takes a Java language ("fr") or a Java locale name ("fr_CA"); the locale name is matched
     * against the tags first.
     */
    public static String getOracleLanguageFromJava(String javaLanguage)
    {
        if (javaLanguage.indexOf('_') > 0)
        {
            String oracle = find(2, 0, javaLanguage.replace('_', '-'), true);
            if (oracle != null)
                return oracle;
            javaLanguage = javaLanguage.substring(0, javaLanguage.indexOf('_'));
        }
        return find(1, 0, javaLanguage.toLowerCase(), false);
    }

    /**
     * A tag not in the table is matched by its language part ("fr-BE" gives FRENCH).
     */
    public static String getOracleFromLanguageTag(String languageTag)
    {
        String oracle = find(2, 0, languageTag.replace('_', '-'), true);
        if (oracle == null && languageTag.length() > 1)
            oracle = find(1, 0, languageTag.split("[-_]")[0].toLowerCase(), false);
        return oracle;
    }
}
