/*
 * Holds the attributes of one linkbase reference: href, arc role, role, base, type, title and a
 * value string. Every field is stored and returned as given, and href is never resolved against
 * the base. The seven-argument constructor fills all fields in order; the no-argument one leaves
 * them null for the setters.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

public class TaxonomyLinkbaseRef
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/TaxonomyLinkbaseRef.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  private String _href = null; 
  private String _arcRole = null; 
  private String _role = null; 
  /**
   * Kept apart from href; combining the two into a full location is left to the caller.
   */
  private String _XMLBase = null; 
  private String _type = null; 
  private String _title = null; 
  private String _value = null; 

  /* Constructor */ 
  public TaxonomyLinkbaseRef()
  {
  }

  /* Constructor */ 
  public TaxonomyLinkbaseRef(String href, 
                             String arcRole, 
                             String role, 
                             String XMLBase, 
                             String type, 
                             String title,
                             String value)
  {
    // The arguments are all strings in the same order as the fields, so swapped arguments still
    // compile and end up in the wrong fields.
    _href = href; 
    _arcRole = arcRole; 
    _role = role; 
    _XMLBase = XMLBase; 
    _type = type; 
    _title = title; 
    _value = value; 
  }


  /* Getter and Setter method */ 
  public void setHref(String href)
  {
    _href = href;
  }

  public String getHref()
  {
    return _href;
  }

 
  public void setArcRole(String arcRole)
  {
    _arcRole = arcRole;
  }
  
  public String getArcRole()
  {
    return _arcRole;
  }
  
  public void setRole(String role)
  {
    _role = role;
  }

  public String getRole()
  {
    return _role;
  }

  public void setXMLBase(String XMLBase)
  {
    _XMLBase = XMLBase;
  }
  
  public String getXMLBase()
  {
    return _XMLBase;
  }


  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  public void setTitle(String title)
  {
    _title = title;
  }
  
  public String getTitle()
  {
    return _title;
  }

  public void setValue(String value)
  {
    _value = value;
  }
  
  public String getValue()
  {
    return _value;
  }




}
