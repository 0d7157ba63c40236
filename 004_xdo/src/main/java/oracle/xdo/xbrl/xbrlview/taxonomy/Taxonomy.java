/*
 * Collects what was read from one taxonomy schema: identifying strings such as target namespace,
 * file name and spec version, plus ordered lists of linkbase references, role types, arc role
 * types, elements, references, complex types and enumerated complex types. Each put method appends
 * to its list, keeping insertion order and duplicates. Each array getter copies the current list
 * into a new typed array, so callers may reorder that array without affecting the taxonomy, though
 * the objects in it are shared. The namespace map is reachable only from this package.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

import java.util.ArrayList;
import java.util.HashMap;

public class Taxonomy
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/Taxonomy.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  private String _targetNameSpace = null; 
  private String _taxonomyFileName = null; 
  private String _specVersion = null; 
  private String _userDefinedName = null; 
  private String _originalLocURL = null;   
  /**
   * Null until setNamespaceMap is called, so getNamespaceMap returns null before then.
   */
  private HashMap _namespaceMap = null;
  private String _localName = null;
  /**
   * The lists start empty, so the array getters return zero-length arrays, not null, before any
   * put.
   */
  private ArrayList _linkbaseRef = new ArrayList(); 
  private ArrayList _roleType = new ArrayList(); 
  private ArrayList _arcroleType = new ArrayList(); 
  private ArrayList _element = new ArrayList();
  private ArrayList _reference = new ArrayList();
  private ArrayList _complextype = new ArrayList();
  private ArrayList _complextypeEnum = new ArrayList();


  /* Getter and Setter method */ 
  public String getLocalName()
  {
    return _localName;
  }
  
  public void setLocalName(String localName)
  {
    _localName = localName;
  }

  
  /* Getter and Setter method */ 
  public void setTargetNameSpace(String targetNameSpace)
  {
    _targetNameSpace = targetNameSpace;
  }

  public String getTargetNameSpace()
  {
    return _targetNameSpace;
  }

  public void setTaxonomyFileName(String taxonomyFileName)
  {
    _taxonomyFileName = taxonomyFileName;
  }

  public String getTaxonomyFileName()
  {
    return _taxonomyFileName;
  }

  public void setSpecVersion(String specVersion)
  {
    _specVersion = specVersion;
  }
  
  public String getSpecVersion()
  {
    return _specVersion;
  }

  public void setUserDefinedName(String userDefinedName)
  {
    _userDefinedName = userDefinedName;
  }

  public String getUserDefinedName()
  {
    return _userDefinedName;
  }


  public void putLinkbaseRef(TaxonomyLinkbaseRef taxonomyLinkbaseRef)
  {
    _linkbaseRef.add(taxonomyLinkbaseRef);
  }
  
  /**
   * Each call allocates a new array sized to the list, so calling this inside a loop copies the
   * list every time.
   */
  public TaxonomyLinkbaseRef[] getLinkbaseRef()
  {
    return (TaxonomyLinkbaseRef[])_linkbaseRef.toArray(new TaxonomyLinkbaseRef[0]);
  }

  public void putRoleType(TaxonomyRoleType taxonomyRoleType)
  {
    _roleType.add(taxonomyRoleType);
  }
  
  public TaxonomyRoleType[] getRoleType()
  {
    return (TaxonomyRoleType[])_roleType.toArray(new TaxonomyRoleType[0]);
  }
  
  
  public void putArcroleType(TaxonomyArcRoleType taxonomyArcroleType)
  {
    _arcroleType.add(taxonomyArcroleType);
  }
  
  public TaxonomyArcRoleType[] getArcroleType()
  {
    return (TaxonomyArcRoleType[])_arcroleType.toArray(new TaxonomyArcRoleType[0]);
  }


  public void putElement(TaxonomyElement taxonomyElement)
  {
    _element.add(taxonomyElement);
  }
  
  public TaxonomyElement[] getElement()
  {
    return (TaxonomyElement[])_element.toArray(new TaxonomyElement[0]);
  }

  public void putReference(TaxonomyReference taxonomyReference)
  {
    _reference.add(taxonomyReference);
  }
  
  public TaxonomyReference[] getReference()
  {
    return (TaxonomyReference[])_reference.toArray(new TaxonomyReference[0]);
  }

  /**
   * Stores the caller's map itself, so later changes the caller makes to it show through
   * getNamespaceMap.
   */
  void setNamespaceMap(HashMap namespaceMap)
  {
    _namespaceMap = namespaceMap;
  } 

  HashMap getNamespaceMap()
  {
    return _namespaceMap;
  }

  public void putComplextype(TaxonomyComplextype taxonomyComplextype)
  {
    _complextype.add(taxonomyComplextype);
  }
  
  public TaxonomyComplextype[] getComplextype()
  {
    return (TaxonomyComplextype[])_complextype.toArray(new TaxonomyComplextype[0]);
  }

  public void putComplextypeEnum(TaxonomyComplextypeEnum taxonomyComplextypeEnum)
  {
    _complextypeEnum.add(taxonomyComplextypeEnum);
  }
  
  public TaxonomyComplextypeEnum[] getComplextypeEnum()
  {
    return (TaxonomyComplextypeEnum[])_complextypeEnum.toArray(new TaxonomyComplextypeEnum[0]);
  }
  
  public void setOriginalLocURL(String originalLocURL)
  {
    _originalLocURL = originalLocURL;
  }

  public String getOriginalLocURL()
  {
    return _originalLocURL;
  }
}
