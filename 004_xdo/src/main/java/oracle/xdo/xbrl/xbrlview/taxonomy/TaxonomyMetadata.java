/*
 * Describes a stored taxonomy by its key number, target namespace, file name and spec version. The
 * two-argument constructor sets only the namespace and version, leaving the file name null and the
 * key at -1.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

public class TaxonomyMetadata 
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/TaxonomyMetadata.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  /**
   * Stays -1 until setTaxonomyPK is called. RegisteredDocInfo's key number defaults to 0 instead,
   * so the two cannot be checked for an unset key the same way.
   */
  private int _taxonomyPK = -1;
  private String _targetNamespace = null;
  private String _fileName = null;
  private String _specVersion = null;

  /* Constructor */ 
  public TaxonomyMetadata()
  {
  }

  /* Constructor */ 

  public TaxonomyMetadata(String targetNamespace, String specVersion)
  {
    _targetNamespace = targetNamespace;
    _specVersion = specVersion;
  }
    
  /* Getter and Setter method */ 
  public void setTargetNamespace(String targetNamespace)
  {
    _targetNamespace = targetNamespace;
  }

  public String getTargetNamespace()
  {
    return _targetNamespace;
  }

  public void setSpecVersion(String specVersion)
  {
    _specVersion = specVersion;
  }
  
  public String getSpecVersion()
  {
    return _specVersion;
  }
  
  public void setFileName(String fileName)
  {
    _fileName = fileName;
  }

  public String getFileName()
  {
    return _fileName;
  }
  
  public void setTaxonomyPK(int taxonomyPK)
  {
    _taxonomyPK = taxonomyPK;
  }
  
  public int getTaxonomyPK()
  {
    return _taxonomyPK;
  }
}
