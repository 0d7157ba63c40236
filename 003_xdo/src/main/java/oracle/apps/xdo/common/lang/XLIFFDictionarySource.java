/*
 * Maps a dictionary name and locale to an .xlf file under a fixed base directory and loads it as
 * an XLIFFDictionary. It returns null whenever the file can't be opened or read, which lets
 * MessageDictionary move on to the next fallback locale. The class loader argument is not used.
 */
package oracle.apps.xdo.common.lang;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

public class XLIFFDictionarySource implements DictionarySource
{
  public static final String RCS_ID = "$Header: XLIFFDictionarySource.java 115.1 2006/03/24 11:21 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  public XLIFFDictionarySource(String basePath)
  {
     mBasePath = basePath;
  }

  public MessageDictionary getNewDictionary(String dname, Locale locale, ClassLoader loader)
  {
    // For name a.b.Msgs and locale es_ES this builds a/b/Msgs_es_ES.xlf; a null locale gives
    // a/b/Msgs.xlf.
    StringBuffer sb = new StringBuffer(dname.replace('.', '/'));
    if (locale != null)
      sb.append("_" + locale);
    
    sb.append(".xlf");

    File messageFile = new File(mBasePath, sb.toString());
    InputStream is = null;
    
    try
    {
      is = new BufferedInputStream(new FileInputStream(messageFile));
      return new XLIFFDictionary(is);
    }
    catch (Exception e)
    {
    } finally {
	if (is != null)
	try {is.close();} catch (Exception ignored) {}      
    }
    return null;
  }

  private String mBasePath;
}
