/*
 * Pairs a type name with its restriction base, extension base and one enumerated value, each kept
 * as a plain string. The four-argument constructor sets all of them at once; the no-argument one
 * leaves them null for the setters.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

public class TaxonomyComplextypeEnum
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/TaxonomyComplextypeEnum.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  private String _name = null; 
  private String _restrictionBase = null; 
  private String _extensionBase = null; 
  /**
   * One value per instance, so a type with several enumerated values needs one instance for each
   * value.
   */
  private String _enumValue = null; 


  public TaxonomyComplextypeEnum(String name, 
                                 String restrictionBase,
                                 String extensionBase,
                                 String enumValue)
  {
    _name = name; 
    _restrictionBase = restrictionBase; 
    _extensionBase = extensionBase; 
    _enumValue = enumValue; 
  }

  
  public TaxonomyComplextypeEnum()
  {
  }


  /* Getter and Setter method */ 
  public void setName(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }


  public void setRestrictionBase(String restrictionBase)
  {
    _restrictionBase = restrictionBase;
  }
  
  public String getRestrictionBase()
  {
    return _restrictionBase;
  }


  public void setExtensionBase(String extensionBase)
  {
    _extensionBase = extensionBase;
  }


  public String getExtensionBase()
  {
    return _extensionBase;
  }


  public void setEnumValue(String enumValue)
  {
    _enumValue = enumValue;
  }
  
  public String getEnumValue()
  {
    return _enumValue;
  }

}
