package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Locale Mapper class
 *
 * <BR>
 * Converts language names and country to a Locale.
 */
public abstract class LocaleMapper extends CachedMapper
{
	// CVS revision to track versions
	public static final String RCS_ID =
        "$Header: LocaleMapper.java 115.3 2004/11/19 23:28:46 devuser noship $";
	public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");
    
    /**
     * Returns the default locale mapper
     */
    public static LocaleMapper getInstance()
    {
        // Shared mapper cached under the "Default" resource name.
        return(getInstance("Default"));
    }
    
    /**
     * Returns the cached locale mapper for the given resource
     */
    private static LocaleMapper getInstance(String aNlsDesc)
    {
        // The cached object is cast, so the "Locale" entry must be a LocaleMapper.
        return((LocaleMapper)getCachedMapper("Locale",aNlsDesc));
    }
    
    //=====================================
    // Locale mapping functions
    //=====================================
    
    /**
     * Convert a language string and country string into
     * an instance of Locale
     * @param aLanguageInput is the string form of language name, such as "FRENCH"
     * @param aCountryInput is the string form of country name such as "FRANCE"
     * @return a Locale instance
     */
    public abstract Locale getLocale(String aLanguageInput, String aCountryInput);
    
    /**
     * Convert a Java language string into an instance of Locale
     * @param aJavaLanguage is String form of language, such as FRENCH
     * @return a Locale instance, or null if the language is null
     */
    public Locale getLocale(String aJavaLanguage)
    {
    	// A null language returns null without calling the two-argument form.
    	if (aJavaLanguage == null)
    	{
    		return(null);
    	}
    	// No country is given, so the country argument is null.
    	return(getLocale(aJavaLanguage, null));
    }
}
