package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Language Mapper class
 *
 * <BR>
 * Converts in/out Oracle, java and language tag language names
 */
public abstract class LanguageMapper extends CachedMapper
{
	// CVS revision to track versions
	public static final String RCS_ID =
        "$Header: LanguageMapper.java 115.4 2004/11/19 23:28:41 devuser noship $";
	public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");
    
    /**
     * Defines constants for Oracle language
     */
    public static final int ORACLE = 10;
    
    /**
     * Defines constants for Oracle language code
     */
    public static final int ORACLE_CODE = 12;
    
    /**
     *  Defines constants for Java language
     */
    public static final int JAVA = 11;
    
    /**
     * Defines constants for language tag
     */
    public static final int LANGUAGE_TAG = 13;
    
    /**
     * Returns the default language mapper
     */
    public static LanguageMapper getInstance()
    {
        // Shared mapper cached under the "Default" resource name.
        return(getInstance("Default"));
    }
    
    /**
     * Returns the cached language mapper for the given resource
     */
    private static LanguageMapper getInstance(String aNlsDesc)
    {
        // The cached object is cast, so the "Language" entry must be a LanguageMapper.
        return((LanguageMapper)getCachedMapper("Language",aNlsDesc));
    }
    
    //==============================================
    // Basic Language mapping functions
    //==============================================
    
    /**
     *  Underlying language mapper routine
     */
    public abstract String getLanguage(int aInputType, int aOuputType, String aLanguageInput);
    
    //==============================================
    // Functions that get multiple language outputs
    //==============================================
    
    /**
     * Converts the given language into an Oracle language name
     */
    public String getOracleLanguage(int aInputType, String aLanguageInput)
    {
    	// Each converter forwards to getLanguage with the input type and a fixed output type. An
    	// input type other than the four constants matches no case and yields null. Same-type
    	// requests still go through getLanguage rather than returning the input as is.
    	String oracleLanguage = null;
    	switch(aInputType)
    	{
    		case ORACLE:
    			oracleLanguage = getLanguage(ORACLE, ORACLE, aLanguageInput);
    		break;
    		
    		case JAVA:
    			oracleLanguage = getLanguage(JAVA, ORACLE, aLanguageInput);
    		break;
    		
    		case ORACLE_CODE:
    			oracleLanguage = getLanguage(ORACLE_CODE, ORACLE, aLanguageInput);
    		break;
    		
    		case LANGUAGE_TAG:
    			oracleLanguage = getLanguage(LANGUAGE_TAG, ORACLE, aLanguageInput);
    		break;
    	}
    	
    	return (oracleLanguage);
    }
    
    /**
     * Converts the given language into an Oracle language code
     */
    public String getOracleLanguageCode(int aInputType, String aLanguageInput)
    {
    	// As in getOracleLanguage there is no null check, so a null input reaches getLanguage.
    	String oracleLanguageCode = null;
    	switch(aInputType)
    	{
    		case ORACLE:
    			oracleLanguageCode = getLanguage(ORACLE, ORACLE_CODE, aLanguageInput);
    		break;
    		
    		case JAVA:
    			oracleLanguageCode = getLanguage(JAVA, ORACLE_CODE, aLanguageInput);
    		break;
    		
    		case ORACLE_CODE:
    			oracleLanguageCode = getLanguage(ORACLE_CODE, ORACLE_CODE, aLanguageInput);
    		break;
    		
    		case LANGUAGE_TAG:
    			oracleLanguageCode = getLanguage(LANGUAGE_TAG, ORACLE_CODE, aLanguageInput);
    		break;
    	}
    	
    	return (oracleLanguageCode);
    }    
    
    /**
     * Converts the given language into a Java language
     */
    public String getJavaLanguage(int aInputType, String aLanguageInput)
    {
    	// A null input returns null without calling getLanguage. The two Oracle converters do not
    	// stop early this way.
    	if (aLanguageInput == null)
    	{
    		return(null);
    	}
    	
    	String javaLanguage = null;
    	
    	switch(aInputType)
    	{
    		case ORACLE:
    			javaLanguage = getLanguage(ORACLE, JAVA, aLanguageInput);
    		break;
    		
    		case JAVA:
    			javaLanguage = getLanguage(JAVA, JAVA, aLanguageInput);
    		break;
    		
    		case ORACLE_CODE:
    			javaLanguage = getLanguage(ORACLE_CODE, JAVA, aLanguageInput);
    		break;
    		
    		case LANGUAGE_TAG:
    			javaLanguage = getLanguage(LANGUAGE_TAG, JAVA, aLanguageInput);
    		break;
    	}
    	
    	return (javaLanguage);
    }
    
    /**
     * Converts the given language into a language tag
     */
    public String getLanguageTag(int aInputType, String aLanguageInput)
    {
    	// Same early null return as getJavaLanguage.
    	if (aLanguageInput == null)
    	{
    		return(null);
    	}
    	
    	String languageTag = null;
    	
    	switch(aInputType)
    	{
    		case ORACLE:
    			languageTag = getLanguage(ORACLE, LANGUAGE_TAG, aLanguageInput);
    		break;
    		
    		case JAVA:
    			languageTag = getLanguage(JAVA, LANGUAGE_TAG, aLanguageInput);
    		break;
    		
    		case ORACLE_CODE:
    			languageTag = getLanguage(ORACLE_CODE, LANGUAGE_TAG, aLanguageInput);
    		break;
    		
    		case LANGUAGE_TAG:
    			languageTag = getLanguage(LANGUAGE_TAG, LANGUAGE_TAG, aLanguageInput);
    		break;	
    	}
    	
    	 return(languageTag);
    }
}
