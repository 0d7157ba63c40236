/*
 * Tests the default language, territory, charset, mail charset and locale mappers obtained through
 * getInstance. Each assertion converts one value from one naming scheme to another. The cases
 * include names, codes and tags, lookups that ignore case, and a fallback for an unknown language.
 */
package oracle.apps.fnd.i18n.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MapperTest
{
    @Test
    void mapsOracleJavaAndIanaNamesBothWays()
    {
        LanguageMapper languages = LanguageMapper.getInstance();
        assertEquals("fr", languages.getJavaLanguage(LanguageMapper.ORACLE, "FRENCH"));
        assertEquals("FRENCH", languages.getOracleLanguage(LanguageMapper.JAVA, "fr"));
        assertEquals("D", languages.getOracleLanguageCode(LanguageMapper.JAVA, "de"));
        assertEquals("ja-JP", languages.getLanguageTag(LanguageMapper.ORACLE_CODE, "JA"));
        // pt-BR must pick the BRAZILIAN PORTUGUESE row, not the first row for pt.
        assertEquals("BRAZILIAN PORTUGUESE", languages.getOracleLanguage(LanguageMapper.LANGUAGE_TAG, "pt-BR"));

        TerritoryMapper territories = TerritoryMapper.getInstance();
        assertEquals("DE", territories.getJavaTerritory("GERMANY"));
        assertEquals("JAPAN", territories.getOracleTerritory("JP"));
        // The default territory comes from the language, so AMERICAN gives AMERICA.
        assertEquals("AMERICA", territories.getDefaultTerritory("AMERICAN"));

        CharsetMapper charsets = CharsetMapper.getInstance();
        assertEquals("Cp1252", charsets.getJavaCharset(CharsetMapper.ORACLE, "WE8MSWIN1252"));
        // The lookup ignores case, so utf-8 matches. AL32UTF8 is the first of the two UTF-8 rows
        // in DefaultCharsetMap.
        assertEquals("AL32UTF8", charsets.getOracleCharset(CharsetMapper.IANA, "utf-8"));
        assertEquals("Shift_JIS", charsets.getIANACharset(CharsetMapper.JAVA, "SJIS"));

        MailCharsetMapper mail = MailCharsetMapper.getInstance();
        assertEquals("ISO-2022-JP", mail.getCharset("ja"));
        assertEquals("B", mail.getEncoding("ja"));
        // An unknown language xx is expected to fall back to UTF-8 rather than null.
        assertEquals("UTF-8", mail.getCharset("xx"));

        assertEquals(Locale.JAPAN, LocaleMapper.getInstance().getLocale("JAPANESE", "JAPAN"));
    }
}
