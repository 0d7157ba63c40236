/*
 * Loads message dictionaries through a static DictionarySource, which must be set before any
 * lookup, and caches them in one shared table keyed by name, locale and class loader. When the
 * source has nothing for a locale, the lookup retries with more general locales. Each dictionary
 * resolves a missing key the same way, by asking a parent dictionary that it fetches lazily for
 * its fallback locale. Subclasses supply only the key enumeration and the local lookup.
 */
package oracle.apps.xdo.common.lang;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

import oracle.apps.fnd.common.VersionInfo;

public abstract class MessageDictionary
{
  public static final String RCS_ID = "$Header: MessageDictionary.java 115.1 2006/03/24 11:19 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  protected String mName;
  protected Locale mLocale;
  protected MessageDictionary mParent;

  public static MessageDictionary getDictionary(String dname, Locale locale, ClassLoader loader)
    throws MissingResourceException
  {
     if (mDictionarySource == null)
        throw new MissingResourceException("DictionarySource not defined", dname, "");

    // First, look into the cache.
    DictionaryCacheKey key = new DictionaryCacheKey(dname, locale, loader);
    // The first read takes no lock; on a miss the table is read again under its lock, so two
    // threads don't both load and cache the same dictionary.
    MessageDictionary dictionary = (MessageDictionary)mDictionaryCache.get(key);

    // If not there, load the specified dictionary.
    if (dictionary == null)
    {
      synchronized(mDictionaryCache)
      {
         dictionary = (MessageDictionary)mDictionaryCache.get(key);
         if (dictionary == null)
         {
            // A null result means the source has nothing for this exact locale. Only non-null
            // results are stored, so a fallback hit is not cached under the requesting key, and
            // later calls ask the source again.
            dictionary = mDictionarySource.getNewDictionary(dname, locale, loader);
            if (dictionary != null)
            {
               dictionary.mLocale = locale;
               dictionary.mName = dname;
               mDictionaryCache.put(key, dictionary);
            }
            else
            {
               // didn't find it, try fallback locale (e.g. es_ES falls back to es)
               if (locale == null)
                  throw new MissingResourceException("", dname, "");

               // With a default locale of en_US, es_ES tries es, then en_US, then null. For a null
               // locale the source is asked for the unlocalized dictionary, and if that is absent
               // too, the exception above ends the chain.
               dictionary = getDictionary(dname, getFallbackLocale(locale), loader);
            }
         }
      }
    }
    return dictionary;
  }


  public static MessageDictionary getDictionary(String dname, Locale locale)
  {
     ClassLoader loader = null;
      
     try 
     {
       loader = Class.forName("oracle.apps.xdo.common.lang.MessageDictionary").getClassLoader();
     }
     catch (ClassNotFoundException ignored) 
     {
     }

    return getDictionary(dname, locale, loader);
  }

  public static void resetDictionaryCache()
  {
    synchronized(mDictionaryCache)
    {
        mDictionaryCache = new Hashtable();
    }
  }

  /**
    * Set the source for dictionaries
    * @param ds
    */
  public static void setDictionarySource(DictionarySource ds)
  {
    mDictionarySource = ds;
  }

  /**
   * Checks if there is a DictionarySource specified.
   * @return
   */
  public static boolean hasDictionarySource()
  {
    return mDictionarySource == null ? false : true;
  }

  public abstract Enumeration getKeys();

  /**
   * Only a missing key returns the default; a value that is not a String still fails with
   * ClassCastException.
   */
  public String getString(String key, String defaultString)
  {
    try
    {
      return getString(key);
    }
    catch (MissingResourceException e)
    {
      return defaultString;
    }
  }
  
  public String getString(String key) throws MissingResourceException
  {
    return (String) getObject(key);
  }


  public Object getObject(String key) throws MissingResourceException
  {
    Object result = getLocalObject(key);

    if (result == null)
    {
      // The parent is fetched once through the two-argument getDictionary, so it uses this class's
      // loader, and it is kept for later misses.
      if (mParent == null && mLocale != null)
        mParent = getDictionary(mName, getFallbackLocale(mLocale));

      // Only a dictionary with a null locale gets here without a parent; a failed fallback lookup
      // throws from getDictionary instead.
      if (mParent == null)
        throw new MissingResourceException("", mName, key);

      result = mParent.getObject(key);
    }
    return result;
  }

  public abstract Object getLocalObject(String key);

  /**
   * Null or the default locale gives null, a language-only locale gives the default, and any other
   * gives its language alone; for example fr_CA gives fr.
   */
  protected static Locale getFallbackLocale(Locale l)
  {
    if (l == null || l.equals(Locale.getDefault()))
      return null;

    if (l.getCountry().equals(""))
      return Locale.getDefault();

    return new Locale(l.getLanguage(), "");
  }

  // Dictionary Cache Key
  private static class DictionaryCacheKey
  {
    String mDName;
    Locale mLocale;
    ClassLoader mLoader;
    int mHashCode;

    DictionaryCacheKey(String dName, Locale locale, ClassLoader loader)
    {
      mDName = dName;
      mLocale = locale;
      mLoader = loader;
    }

    public boolean equals(Object a)
    {
      if (this == a)
        return true;

      try
      {
        DictionaryCacheKey ka = (DictionaryCacheKey) a;

        if (mDName.equals(ka.mDName) &&
            (mLocale == null ? ka.mLocale == null : mLocale.equals(ka.mLocale)) &&
            mLoader.equals(ka.mLoader)
           )
           return true;
      }
      catch (Exception e)
      {
      }
      return false;
    }


    public int hashCode()
    {
      // Zero marks a hash that has not been computed yet; a key whose real hash is zero is simply
      // recomputed on each call.
      if (mHashCode == 0)
      {
         mHashCode = mDName.hashCode();
         mHashCode ^= mLoader.hashCode();
         if (mLocale != null)
          mHashCode ^= mLocale.hashCode();
      }
      return mHashCode;
    }    
  }

  // This allows the project uses whatever resource source it wants. 
  private static DictionarySource mDictionarySource;
  private static Hashtable mDictionaryCache = new Hashtable();
}
