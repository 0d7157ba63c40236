/*
 * Maps Oracle territory names to two-letter country codes and back using one table, scanned in
 * order without regard to case. It also derives a default territory for an Oracle language by
 * combining with DefaultLanguageMap. The language's tag is looked up there, and the part after the
 * hyphen is treated as a country code. That code is then turned back into a territory name through
 * this class's reverse lookup.
 */
package oracle.apps.fnd.i18n.common.util.resources.map;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Oracle NLS territories and their ISO country codes (Java territories).
 */
public class DefaultTerritoryMap
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util.resources.map");

    private static final String[][] TERRITORIES = {
        {"AMERICA", "US"}, {"UNITED KINGDOM", "GB"}, {"ARGENTINA", "AR"}, {"AUSTRALIA", "AU"},
        {"AUSTRIA", "AT"}, {"BELGIUM", "BE"}, {"BRAZIL", "BR"}, {"BULGARIA", "BG"},
        {"CANADA", "CA"}, {"CHILE", "CL"}, {"CHINA", "CN"}, {"COLOMBIA", "CO"},
        {"CROATIA", "HR"}, {"CZECH REPUBLIC", "CZ"}, {"DENMARK", "DK"}, {"EGYPT", "EG"},
        {"ESTONIA", "EE"}, {"FINLAND", "FI"}, {"FRANCE", "FR"}, {"GERMANY", "DE"},
        {"GREECE", "GR"}, {"HONG KONG", "HK"}, {"HUNGARY", "HU"}, {"ICELAND", "IS"},
        {"INDIA", "IN"}, {"INDONESIA", "ID"}, {"IRELAND", "IE"}, {"ISRAEL", "IL"},
        {"ITALY", "IT"}, {"JAPAN", "JP"}, {"KOREA", "KR"}, {"LATVIA", "LV"},
        {"LITHUANIA", "LT"}, {"LUXEMBOURG", "LU"}, {"MALAYSIA", "MY"}, {"MEXICO", "MX"},
        {"NEW ZEALAND", "NZ"}, {"NORWAY", "NO"}, {"PERU", "PE"}, {"POLAND", "PL"},
        {"PORTUGAL", "PT"}, {"ROMANIA", "RO"}, {"RUSSIA", "RU"}, {"SAUDI ARABIA", "SA"},
        {"SINGAPORE", "SG"}, {"SLOVAKIA", "SK"}, {"SLOVENIA", "SI"}, {"SOUTH AFRICA", "ZA"},
        {"SPAIN", "ES"}, {"SWEDEN", "SE"}, {"SWITZERLAND", "CH"}, {"TAIWAN", "TW"},
        {"THAILAND", "TH"}, {"THE NETHERLANDS", "NL"}, {"TURKEY", "TR"}, {"UKRAINE", "UA"},
        {"UNITED ARAB EMIRATES", "AE"}, {"VENEZUELA", "VE"}, {"VIETNAM", "VN"}
    };

    public static String getJavaTerritoryFromOracle(String oracleTerritory)
    {
        // An unknown or null name gives null because equalsIgnoreCase never matches null.
        for (int i = 0; i < TERRITORIES.length; i++)
            if (TERRITORIES[i][0].equalsIgnoreCase(oracleTerritory))
                return TERRITORIES[i][1];
        return null;
    }

    public static String getOracleTerritoryFromJava(String javaTerritory)
    {
        // Each code appears in only one row, so "jp" and "JP" both give JAPAN.
        for (int i = 0; i < TERRITORIES.length; i++)
            if (TERRITORIES[i][1].equalsIgnoreCase(javaTerritory))
                return TERRITORIES[i][0];
        return null;
    }

    /**
     * The territory of the Oracle language's tag: AMERICAN gives AMERICA, FRENCH gives FRANCE.
     */
    public static String getDefualtOracleTerritory(String oracleLanguage)
    {
        // A language missing from DefaultLanguageMap gives a null tag, which short-circuits to
        // null below.
        String tag = DefaultLanguageMap.getLanguageTagFromOracle(oracleLanguage);
        // FRENCH gives the tag fr-FR, the text after the hyphen is FR, and FR gives FRANCE.
        // CATALAN gives ca-ES, which resolves to SPAIN. Every tag in DefaultLanguageMap has a
        // hyphen and a country present in this table. A tag without a hyphen would make indexOf
        // return -1, and the whole tag would then be looked up as a country code.
        return (tag == null) ? null : getOracleTerritoryFromJava(tag.substring(tag.indexOf('-') + 1));
    }
}
