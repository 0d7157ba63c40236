/*
 * Checks a parsed linkbase document against a form's spec version and against a registry of known
 * documents. The spec version is read from the document's root attributes each time it is needed.
 * The registration checks are lookups in the shared RegisteredDocInfoMap, whose keys join
 * namespace, href and spec version. The document and the map are fixed at construction, and this
 * class never changes either of them.
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LinkbaseValidation
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/linkbase/LinkbaseValidation.java,v 1.3 2007/01/17 07:56:48 devuser Exp $";
  
  private XMLDocument _doc = null;
  private RegisteredDocInfoMap _registeredDocInfo = null;

  public LinkbaseValidation(XMLDocument doc, RegisteredDocInfoMap registeredDocInfo) 
  {
    _doc = doc; 
    _registeredDocInfo = registeredDocInfo; 
  } 

  /**
   * Returns "2.0" or "2.1". In DOM, namespace declarations are root attributes too, so a matching
   * xmlns declaration is enough to give "2.0".
   */
  private String getSpecVersion()
  {
    NamedNodeMap attrs = (_doc.getDocumentElement()).getAttributes();
    
    // A root attribute holding the 2001 XLink linkbase namespace marks a 2.0 linkbase
    for (int i = 0; i < attrs.getLength(); i++) 
    {
      Node attr = attrs.item(i);
      
      if (attr.getNodeValue().equalsIgnoreCase("http://www.xbrl.org/2001/XLink/xbrllinkbase")) 
      {
        return "2.0";
      }
    }
    
    // A document without that value, including one whose root has no attributes, is treated as
    // 2.1.
    return "2.1";
  }

  /**
   * Works the version out again on each call. The comparison ignores case, and a null argument
   * gives false.
   */
  public boolean isSpecVersionCompatible(String formSpecVersion)
  {
    String docSpecVersion;
    
    docSpecVersion = getSpecVersion();

    if (docSpecVersion.equalsIgnoreCase(formSpecVersion)) 
    {
      return true;
    } 
    else 
    {
      return false;
    }
  }

  /**
   * True when the map holds an entry under the exact concatenation of the three arguments, so href
   * must be in the same directory-plus-name form the map used when storing.
   */
  public boolean isTaxonomyRegistered(String targetNamespace, 
                                      String href, 
                                      String specVersion)
  {
    Object obj;
    
    obj = _registeredDocInfo.get(targetNamespace, href, specVersion);
    
    if (obj != null) 
    {
      return true;
    } 
    else 
    {
      return false;
    }
  }

  /**
   * Returns the text after whichever of '/' or '\' comes last; for "a/b\c.xml" that is "c.xml".
   * With neither separator the index is -1, so the whole href is returned.
   */
  private String getFileName(String href)
  {
    String fileName;
    int index1, index2, index;
    
    index1 = href.lastIndexOf("/");
    index2 = href.lastIndexOf("\\");
    
    if (index1 > index2) 
    {
      index = index1;
    } 
    else 
    {
      index = index2;
    }
    
    fileName = href.substring(index+1);
    return fileName;
  }

  /**
   * Stricter than isTaxonomyRegistered: the entry must also carry a file name, which
   * RegisteredDocInfoMap.put(String, String, String) sets.
   */
  public boolean isLinkbaseRegistered(String targetNamespace, 
                                      String href, 
                                      String specVersion)
  {
    String fileName;
    RegisteredDocInfo obj;
    
    obj = _registeredDocInfo.get(targetNamespace, href, specVersion);    
    if (obj == null) 
    {
      return false;
    }
    fileName = obj.getFileName();
    if (fileName != null) 
    {
      return true;
    } 
    else 
    {
      return false;
    }
  }
}
