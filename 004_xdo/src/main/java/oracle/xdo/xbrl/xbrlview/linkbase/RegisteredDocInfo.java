/*
 * Holds one registered document's namespace, href, spec version, key number, file name and
 * directory; RegisteredDocInfoMap reads these to build its lookup keys. Only setFilePath changes
 * its input; the other setters store values as given.
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

public class RegisteredDocInfo
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/linkbase/RegisteredDocInfo.java,v 1.3 2007/01/17 07:56:48 devuser Exp $";
  
  private String _targetnamespace = null; 
  /**
   * Zero until setTaxonomyLinkbaseRefPk is called.
   */
  private int _taxonomyLinkbaseRefPk = 0; 
  private String _fileName = null; 
  private String _href = null; 
  private String _specVersion = null; 
  /**
   * Directory part with no trailing slash, or an empty string when the given path had no slash;
   * null until setFilePath is called.
   */
  private String _filePath = null; 

  public void setTargetnamespace(String targetnamespace)
  {
    _targetnamespace = targetnamespace;
  }

  public String getTargetnamespace()
  {
    return _targetnamespace;
  }

  public void setTaxonomyLinkbaseRefPk(int taxonomyLinkbaseRefPk)
  {
    _taxonomyLinkbaseRefPk = taxonomyLinkbaseRefPk;
  }

  public int getTaxonomyLinkbaseRefPk()
  {
    return _taxonomyLinkbaseRefPk;
  }

  public void setFileName(String fileName)
  {
    _fileName = fileName;
  }

  public String getFileName()
  {
    return _fileName;
  }

  public void setHref(String href)
  {
    _href = href;
  }

  public String getHref()
  {
    return _href;
  }

  public void setSpecVersion(String specVersion)
  {
    _specVersion = specVersion;
  }

  public String getSpecVersion()
  {
    return _specVersion;
  }

  // Keeps only the directory part of the given path
  public void setFilePath(String filePath)
  {
    int lastSlashNo;
    
    // Example: "x/y/z.xsd" stores "x/y" and "z.xsd" stores "". A null path throws
    // NullPointerException at indexOf.
    if (filePath.indexOf("/") != -1) 
    {
      lastSlashNo = filePath.lastIndexOf("/");
      _filePath = filePath.substring(0, lastSlashNo);
    } 
    else 
    {
      _filePath = "";
    }
  }

  public String getFilePath()
  {
    return _filePath;
  }
}
