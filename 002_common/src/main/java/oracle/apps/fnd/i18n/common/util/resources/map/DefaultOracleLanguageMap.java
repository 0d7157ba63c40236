/*
 * Converts between Oracle NLS language names and Oracle language codes, in both directions, using
 * one two-column table. Each method scans the table in order, compares without regard to case, and
 * returns the other column of the first matching row. When no row matches, or the input is null,
 * the result is null.
 */
package oracle.apps.fnd.i18n.common.util.resources.map;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Oracle NLS languages and their Oracle language codes (AMERICAN is US, FRENCH is F...).
 */
public class DefaultOracleLanguageMap
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util.resources.map");

    private static final String[][] CODES = {
        {"AMERICAN", "US"}, {"ENGLISH", "GB"}, {"ARABIC", "AR"}, {"EGYPTIAN", "EG"},
        {"BRAZILIAN PORTUGUESE", "PTB"}, {"PORTUGUESE", "PT"}, {"BULGARIAN", "BG"},
        {"CANADIAN FRENCH", "FRC"}, {"FRENCH", "F"}, {"CATALAN", "CA"}, {"CROATIAN", "HR"},
        {"CZECH", "CS"}, {"DANISH", "DK"}, {"DUTCH", "NL"}, {"ESTONIAN", "ET"},
        {"FINNISH", "SF"}, {"GERMAN", "D"}, {"GREEK", "EL"}, {"HEBREW", "IW"},
        {"HUNGARIAN", "HU"}, {"ICELANDIC", "IS"}, {"INDONESIAN", "IN"}, {"ITALIAN", "I"},
        {"JAPANESE", "JA"}, {"KOREAN", "KO"}, {"LATVIAN", "LV"}, {"LITHUANIAN", "LT"},
        {"NORWEGIAN", "N"}, {"POLISH", "PL"}, {"ROMANIAN", "RO"}, {"RUSSIAN", "RU"},
        {"SIMPLIFIED CHINESE", "ZHS"}, {"TRADITIONAL CHINESE", "ZHT"}, {"SLOVAK", "SK"},
        {"SLOVENIAN", "SL"}, {"SPANISH", "E"}, {"MEXICAN SPANISH", "ESM"}, {"SWEDISH", "S"},
        {"THAI", "TH"}, {"TURKISH", "TR"}, {"UKRAINIAN", "UK"}, {"VIETNAMESE", "VN"}
    };

    public static String getCodeFromLanguage(String oracleLanguage)
    {
        // "french" matches the FRENCH row and gives F. A name outside the table, or a null name,
        // falls through to null.
        for (int i = 0; i < CODES.length; i++)
            if (CODES[i][0].equalsIgnoreCase(oracleLanguage))
                return CODES[i][1];
        return null;
    }

    public static String getLanguageFromCode(String code)
    {
        // Every code in the table is distinct, so this reverse lookup is one-to-one. A whole code
        // must match, so PT gives PORTUGUESE and never matches PTB.
        for (int i = 0; i < CODES.length; i++)
            if (CODES[i][1].equalsIgnoreCase(code))
                return CODES[i][0];
        return null;
    }
}
