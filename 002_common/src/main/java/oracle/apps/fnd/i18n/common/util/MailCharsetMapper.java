package oracle.apps.fnd.i18n.common.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Mail Charset Mapper class
 *
 * <BR>
 * Maps languages to mail encoding and
 * character set names
 */
public abstract class MailCharsetMapper extends CachedMapper
{
	// CVS revision to track versions
	public static final String RCS_ID =
        "$Header: MailCharsetMapper.java 115.3 2004/11/19 23:28:49 devuser noship $";
	public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

    /**
     * Defines constants for charset
     */
    public static final int CHARSET = 1;
    
    /**
     * Defines constants for encoding
     */
    public static final int ENCODING = 2;
    
    /**
     * Returns the default mail charset mapper
     */
    public static MailCharsetMapper getInstance()
    {
        // Shared mapper cached under the "Default" resource name.
        return(getInstance("Default"));
    }
    
    /**
     * Returns the cached mail charset mapper for the given resource
     */
    private static MailCharsetMapper getInstance(String aNlsDesc)
    {
        // The cached object is cast, so the "MailCharset" entry must be a MailCharsetMapper.
        return((MailCharsetMapper)getCachedMapper("MailCharset",aNlsDesc));
    }
    
    //=============================
    // Mapping functions
    //=============================
    
    /**
     * Standard interface
     */
    public abstract String getInfo(int aOutputInfoType, String aJavaLanguage);
    
    /**
     * @param aJavaLanguage is language in Java form
     * @return the character set for the language
     */
    public String getCharset(String aJavaLanguage)
    {
    	// CHARSET and ENCODING select which value getInfo returns. The language is passed on
    	// unchecked, including null.
    	return(getInfo(CHARSET, aJavaLanguage));
    }
    
    /**
     * @param aJavaLanguage is language in Java form
     * @return the encoding for the language
     */
    public String getEncoding(String aJavaLanguage)
    {
    	return(getInfo(ENCODING, aJavaLanguage));
    }
}
