/*
 * Indexes RegisteredDocInfo entries in a Hashtable, keyed by namespace, resolved
 * directory-plus-href and spec version joined without separators. The constructor loads an array,
 * put(String, String, String) later marks an existing entry with a file name, and get is the
 * lookup LinkbaseValidation uses. To match a stored key, callers must pass href already joined to
 * its directory, e.g. "dir/x.xsd".
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

import java.util.Hashtable;

public class RegisteredDocInfoMap 
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/linkbase/RegisteredDocInfoMap.java,v 1.3 2007/01/17 07:56:48 devuser Exp $";
  
  private Hashtable _infoHash = null;

  public RegisteredDocInfoMap(RegisteredDocInfo[] registeredDocInfo) 
  {
    _infoHash = new Hashtable();
      
    // A null or empty array leaves the map empty.
    if (registeredDocInfo != null && registeredDocInfo.length > 0) 
    {
      for (int i = 0; i < registeredDocInfo.length; i++) 
      {
        put(registeredDocInfo[i]);
      }
    }
  }

  /**
   * An entry whose key matches an earlier one replaces it. The href must be non-null, since
   * startsWith is called on it.
   */
  public void put(RegisteredDocInfo registeredDocInfo)
  {
    String key;
    String filePath;
    String href;
    
    filePath = registeredDocInfo.getFilePath();
    href = registeredDocInfo.getHref();
    // Resolve leading "../" segments of the href against the file path
    while ((href.startsWith("../"))) 
    {
      href = href.substring(3);
      // Each "../" drops the last directory of the path. Example: path "a/b" and href "../c.xsd"
      // give "a/c.xsd". If no '/' is left in the path, it resolves to the top directory.
      int slash = filePath.lastIndexOf("/");
      filePath = (slash >= 0) ? filePath.substring(0, slash) : "";
    }
    
    // Example: namespace "N", path "a/b", href "../c.xsd" and version "2.1" give the key
    // "Na/c.xsd2.1".
    key = registeredDocInfo.getTargetnamespace() + 
          filePath +  "/" +
          href + registeredDocInfo.getSpecVersion();

    _infoHash.put(key, registeredDocInfo);
  }

  /**
   * Does nothing when no entry matches. Otherwise it stores the href's last segment as the file
   * name ("a/c.xsd" gives "c.xsd", and an href with no '/' is used whole), then stores the entry
   * again under the key built from its own path and href.
   */
  public void put(String targetnamespace, String href, String specVersion)
  {
    String key;
    
    key = targetnamespace + href + specVersion;
    
    Object obj = _infoHash.get(key);
    
    if (obj != null) 
    {
      RegisteredDocInfo registeredDocInfo = (RegisteredDocInfo)obj;
      registeredDocInfo.setFileName(href.substring(href.lastIndexOf("/")+1));
      put(registeredDocInfo);
    }
  }

  /**
   * Returns null when no entry has exactly this concatenated key.
   */
  public RegisteredDocInfo get(String targetnamespace, String href, String specVersion)
  {
    String key;
    
    key = targetnamespace + href + specVersion;
    
    Object obj = _infoHash.get(key);
    
    if (obj != null) 
    {
      return (RegisteredDocInfo)obj;
    } 
    else 
    {
      return null;
    }
  }
  
}
