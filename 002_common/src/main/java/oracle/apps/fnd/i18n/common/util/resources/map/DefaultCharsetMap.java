/*
 * Translates a character set name between the Oracle, Java and IANA naming schemes using one fixed
 * table. Each row holds the Oracle, Java and IANA name in that order. Every public method passes a
 * source column and a target column to the same private scan. The scan compares names without
 * regard to case and stops at the first matching row. Because of that, row order decides which
 * Oracle name a Java or IANA name shared by several rows maps back to.
 */
package oracle.apps.fnd.i18n.common.util.resources.map;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Oracle character sets with their Java and IANA names. When several rows share a Java or IANA
 * name, the first one is the one that name maps to. Java and IANA names match in any case.
 */
public class DefaultCharsetMap
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util.resources.map");

    // Oracle, Java, IANA
    private static final String[][] CHARSETS = {
        {"AL32UTF8", "UTF8", "UTF-8"},
        {"UTF8", "UTF8", "UTF-8"},
        {"US7ASCII", "ASCII", "US-ASCII"},
        {"WE8ISO8859P1", "ISO8859_1", "ISO-8859-1"},
        {"EE8ISO8859P2", "ISO8859_2", "ISO-8859-2"},
        {"CL8ISO8859P5", "ISO8859_5", "ISO-8859-5"},
        {"AR8ISO8859P6", "ISO8859_6", "ISO-8859-6"},
        {"EL8ISO8859P7", "ISO8859_7", "ISO-8859-7"},
        {"IW8ISO8859P8", "ISO8859_8", "ISO-8859-8"},
        {"WE8ISO8859P9", "ISO8859_9", "ISO-8859-9"},
        {"WE8ISO8859P15", "ISO8859_15", "ISO-8859-15"},
        {"EE8MSWIN1250", "Cp1250", "windows-1250"},
        {"CL8MSWIN1251", "Cp1251", "windows-1251"},
        {"WE8MSWIN1252", "Cp1252", "windows-1252"},
        {"EL8MSWIN1253", "Cp1253", "windows-1253"},
        {"TR8MSWIN1254", "Cp1254", "windows-1254"},
        {"IW8MSWIN1255", "Cp1255", "windows-1255"},
        {"AR8MSWIN1256", "Cp1256", "windows-1256"},
        {"BLT8MSWIN1257", "Cp1257", "windows-1257"},
        {"VN8MSWIN1258", "Cp1258", "windows-1258"},
        {"CL8KOI8R", "KOI8_R", "KOI8-R"},
        {"JA16SJIS", "SJIS", "Shift_JIS"},
        {"JA16EUC", "EUC_JP", "EUC-JP"},
        {"ZHS16GBK", "GBK", "GBK"},
        {"ZHS16CGB231280", "EUC_CN", "GB2312"},
        {"ZHS32GB18030", "GB18030", "GB18030"},
        {"ZHT16BIG5", "Big5", "Big5"},
        {"ZHT16HKSCS", "Big5_HKSCS", "Big5-HKSCS"},
        {"KO16KSC5601", "EUC_KR", "EUC-KR"},
        {"TH8TISASCII", "TIS620", "TIS-620"},
        {"AL16UTF16", "UnicodeBigUnmarked", "UTF-16BE"},
        {"AL16UTF16", "UnicodeBig", "UTF-16BE"}
    };

    /**
     * Columns are 0 for Oracle, 1 for Java and 2 for IANA. A null value matches no row because
     * equalsIgnoreCase returns false for null, so the scan ends with null.
     */
    private static String find(int from, int to, String value)
    {
        for (int i = 0; i < CHARSETS.length; i++)
            if (CHARSETS[i][from].equalsIgnoreCase(value))
                return CHARSETS[i][to];
        // An unknown name gives null, not a default, so callers must check the result.
        return null;
    }

    public static String getJavaCharsetFromOracle(String oracleCharset) { return find(0, 1, oracleCharset); }
    public static String getIANACharsetFromOracle(String oracleCharset) { return find(0, 2, oracleCharset); }
    /**
     * Java UTF8 appears in both the AL32UTF8 and UTF8 rows. The scan reaches AL32UTF8 first, so
     * "utf8" gives AL32UTF8.
     */
    public static String getOracleCharsetFromJava(String javaCharset)   { return find(1, 0, javaCharset); }
    public static String getIANACharsetFromJava(String javaCharset)     { return find(1, 2, javaCharset); }
    public static String getOracleCharsetFromIANA(String ianaCharset)   { return find(2, 0, ianaCharset); }
    /**
     * IANA UTF-16BE ends the last two rows, so this method returns UnicodeBigUnmarked, the earlier
     * of the two.
     */
    public static String getJavaCharsetFromIANA(String ianaCharset)     { return find(2, 1, ianaCharset); }
}
