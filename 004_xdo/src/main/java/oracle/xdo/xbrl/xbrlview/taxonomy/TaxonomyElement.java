/*
 * Describes one element declared in a taxonomy: its id, name, type, substitution group, nillable
 * flag, period type and balance, all as strings, plus the taxonomy it belongs to, its enumerated
 * values and its tuples. The put methods append to the lists, and the array getters copy them into
 * new arrays that keep insertion order and duplicates.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

import java.util.ArrayList;

public class TaxonomyElement
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/TaxonomyElement.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  /**
   * Neither constructor sets this, so it stays null until setTaxonomy is called.
   */
  private String _taxonomy = null; 
  private String _id = null; 
  private String _name = null; 
  private String _type = null; 
  private String _substitutionGroup = null; 
  /**
   * Kept as an unparsed string; "true" or "false" is not turned into a boolean.
   */
  private String _nillable = null; 
  private String _periodType = null; 
  private String _balance = null; 
  /**
   * Both lists start empty, so getEnumValues and getTuple return zero-length arrays before any
   * put.
   */
  private ArrayList _enumValues = new ArrayList();
  private ArrayList _tuple = new ArrayList();

  public TaxonomyElement() 
  {
  }

  /* Constructor */ 
  public TaxonomyElement(
                         String id, 
                         String name,
                         String type, 
                         String substitutionGroup,
                         String nillable, 
                         String periodType, 
                         String balance)
  {
    _id = id; 
    _name = name; 
    _type = type; 
    _substitutionGroup = substitutionGroup; 
    _nillable = nillable; 
    _periodType = periodType; 
    _balance = balance; 
  }



  /* Getter and Setter method */ 
  public void setTaxonomy(String taxonomy)
  {
    _taxonomy = taxonomy;
  }
  
  
  public String getTaxonomy()
  {
    return _taxonomy;
  }
  
  
  public void setId(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }


  public void setName(String name)
  {
    _name = name;
  }
  
  public String getName()
  {
    return _name;
  }
  

  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  public void setSubstitutionGroup(String substitutionGroup)
  {
    _substitutionGroup = substitutionGroup;
  }

  public String getSubstitutionGroup()
  {
    return _substitutionGroup;
  }

  public void setNilable(String nillable)
  {
    _nillable = nillable;
  }
  
  public String getNilable()
  {
    return _nillable;
  }

  public void setPeriodType(String periodType)
  {
    _periodType = periodType;
  }

  public String getPeriodType()
  {
    return _periodType;
  }

  public void setBalance(String balance)
  {
    _balance = balance;
  }
  
  public String getBalance()
  {
    return _balance;
  }

  public void putEnumValues(String enumValue)
  {
    _enumValues.add(enumValue);
  }
  
  /**
   * Each call returns a new array, and editing it does not change the element's list.
   */
  public String[] getEnumValues()
  {
    return (String[])_enumValues.toArray(new String[0]);
  }

  /**
   * TaxonomyTuple objects are stored as given, not copied.
   */
  public void putTuple(TaxonomyTuple taxonomyTuple)
  {
    _tuple.add(taxonomyTuple);
  }
  
  public TaxonomyTuple[] getTuple()
  {
    return (TaxonomyTuple[])_tuple.toArray(new TaxonomyTuple[0]);
  }

}
