/*
 * Returns the MIME charset or the header encoding for a Java language or locale name, read from
 * one fixed table. Both public methods share a two-pass scan that compares names without regard to
 * case. The first pass tries the whole name. If the name holds an underscore, the second pass
 * tries the part before the first underscore. A locale with no row of its own therefore falls back
 * to its language's row.
 */
package oracle.apps.fnd.i18n.common.util.resources.map;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The MIME charset and header encoding (Q quoted-printable, B base64) used for mail in a Java
 * language; a Java locale name ("zh_TW") is looked up before its language ("zh").
 */
public class DefaultMailCharsetMap
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util.resources.map");

    private static final String[][] MAIL = {
        {"en", "ISO-8859-1", "Q"}, {"fr", "ISO-8859-1", "Q"}, {"de", "ISO-8859-1", "Q"},
        {"it", "ISO-8859-1", "Q"}, {"es", "ISO-8859-1", "Q"}, {"pt", "ISO-8859-1", "Q"},
        {"nl", "ISO-8859-1", "Q"}, {"da", "ISO-8859-1", "Q"}, {"sv", "ISO-8859-1", "Q"},
        {"no", "ISO-8859-1", "Q"}, {"fi", "ISO-8859-1", "Q"}, {"is", "ISO-8859-1", "Q"},
        {"ca", "ISO-8859-1", "Q"}, {"cs", "ISO-8859-2", "Q"}, {"hu", "ISO-8859-2", "Q"},
        {"pl", "ISO-8859-2", "Q"}, {"ro", "ISO-8859-2", "Q"}, {"sk", "ISO-8859-2", "Q"},
        {"sl", "ISO-8859-2", "Q"}, {"hr", "ISO-8859-2", "Q"}, {"et", "ISO-8859-15", "Q"},
        {"lt", "ISO-8859-13", "Q"}, {"lv", "ISO-8859-13", "Q"}, {"el", "ISO-8859-7", "B"},
        {"tr", "ISO-8859-9", "Q"}, {"ru", "KOI8-R", "B"}, {"uk", "KOI8-U", "B"},
        {"bg", "windows-1251", "B"}, {"he", "ISO-8859-8", "B"}, {"ar", "windows-1256", "B"},
        {"th", "TIS-620", "B"}, {"ja", "ISO-2022-JP", "B"}, {"ko", "EUC-KR", "B"},
        {"zh", "GB2312", "B"}, {"zh_CN", "GB2312", "B"}, {"zh_TW", "Big5", "B"},
        {"zh_HK", "Big5", "B"}
    };

    private static String find(String language, int column)
    {
        // At most two passes run. "zh_SG" has no row, is cut to "zh" and gives GB2312. "xx_YY" is
        // cut to "xx", which also misses, and then the loop stops.
        for (int pass = 0; pass < 2; pass++)
        {
            for (int i = 0; i < MAIL.length; i++)
                if (MAIL[i][0].equalsIgnoreCase(language))
                    return MAIL[i][column];
            // A name with no underscore stops after one pass, so "xx" gives null. A null name
            // matches no row and then throws NullPointerException at indexOf.
            int cut = language.indexOf('_');
            if (cut < 0)
                break;
            language = language.substring(0, cut);
        }
        return null;
    }

    /**
     * "zh_TW" has its own row, so it gives Big5 instead of the GB2312 of its language "zh".
     */
    public static String getCharset(String javaLanguage)  { return find(javaLanguage, 1); }
    public static String getEncoding(String javaLanguage) { return find(javaLanguage, 2); }
}
