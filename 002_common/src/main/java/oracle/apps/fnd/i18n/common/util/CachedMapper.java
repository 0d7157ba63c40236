package oracle.apps.fnd.i18n.common.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
* Cached version of a mapper.<BR>
* <code>CachedMapper</code> is the parent class of the mappers. Mapper
* implementations are loaded by class name and cached.<BR>
* For instance:<BR>
* <UL>
* <LI><code>LanguageMapper</code> maps between language representations
* (Oracle language, Java language, Oracle language code etc.)</LI>
* <LI><code>CharsetMapper</code> maps between charset representations
* (Oracle charset, Java charset, IANA charset)</LI>
* </UL>
*
*/
abstract class CachedMapper {

  public final static String RCS_ID =
     "$Header: CachedMapper.java 115.5 2004/11/19 23:28:08 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");


  protected static final String CHARSET = "Charset";
  protected static final String LANGUAGE = "Language";
  protected static final String LOCALE = "Locale";
  protected static final String MAIL = "MailCharset";
  protected static final String TERRITORY = "Territory";
  protected static final String DEFAULT = "Default";

  private static final String DEFAULT_RESOURCE_ID = "Default";
  private static final String PACKAGE_NAME =
           "oracle.apps.fnd.i18n.common.util";
  private static Hashtable m_CachedMapper = new Hashtable();

  /**
   * The class name is the package, then the resource id, the mapper type and "Mapper". For
   * example, ("Charset", "Default") loads oracle.apps.fnd.i18n.common.util.DefaultCharsetMapper.
   * Lookup and caching are synchronized on the class.
   */
  static synchronized CachedMapper getCachedMapper(String mapperType, String resourceId) {

    StringBuffer resource = new StringBuffer(PACKAGE_NAME);
    resource.append('.');
    resource.append(resourceId);
    resource.append(mapperType);
    resource.append("Mapper");

    CachedMapper mapper =
        (CachedMapper) m_CachedMapper.get(resource.toString());
    if (mapper == null) {
      try {
        // The class needs a no-argument constructor. Any failure here falls back to the mapper
        // with resource id "Default"; a failing "Default" mapper gives null.
        mapper = (CachedMapper) Class.forName(resource.toString()).newInstance();
        // Only instances that load successfully are cached, so a failing resource id is tried
        // again on every call.
        m_CachedMapper.put(resource.toString(), mapper);
      }
      catch(Exception e) {
        // fall back to the default mapper of this type; if that one fails to load, there is none
        if (!DEFAULT_RESOURCE_ID.equals(resourceId))
          mapper = getCachedMapper(mapperType, DEFAULT_RESOURCE_ID);
      }
    }

    return mapper;
  }
}
